/*
 * Pairs a mirror name with a mirror type, either TYPE_MIRROR (0) or TYPE_HIBRID (1). The
 * constructor rejects a null name or any other type, so every instance carries a non-null name.
 * Actions use isHibridDisk to choose between hybrid and plain command names.
 */
package webmanager.gui.mirror;

public class MirrorParameter {

	/** ミラー名 */
	private String _mdName = null;

	/** ミラータイプ */
	private int _mirrorType = 0;

	/**
	 * ミラータイプの設定
	 *
	 * @param mdName ミラー名
	 * @param mdType ミラータイプ
	 */
	public MirrorParameter (String mdName, int mdType)
	{
		if (mdName == null) {
			throw new IllegalArgumentException ("Invalid parameters!" +
					"null parameter");
		}
		// The accepted range comes from MirrorInfo's constants. For example, 2 throws.
		if (mdType < MirrorInfo.TYPE_MIRROR
				|| mdType > MirrorInfo.TYPE_HIBRID) {
			throw new IllegalArgumentException ("Invalid parameters! " +
					"errpr mirror type : " + mdType);
		}
		_mdName = mdName;
		_mirrorType = mdType;
	}

	/**
	 * ミラー名の取得
	 * @return ミラー名
	 */
	public String getMirrorName ()
	{
		return _mdName;
	}

	/**
	 * ミラータイプの取得
	 * @return ミラータイプ
	 */
	public int getMirrorType ()
	{
		return _mirrorType;
	}

	/**
	 * 該当ミラーがハイブリッドタイプかどうかを返す。
	 * @return ハイブリッドならtrue
	 */
	public boolean isHibridDisk()
	{
		return (this._mirrorType == MirrorInfo.TYPE_HIBRID);
	}

	/**
	 *
	 * ミラー名の取得
	 */
	@Override
	public String toString ()
	{
		return _mdName;
	}

	/**
     *  ミラー名とミラータイプの同等性チェック
     *  @param  md 比較する対象
     *  @return ミラー名とミラータイプが同じならtrue
     */
    public boolean equals(MirrorParameter md) {
        // This takes a MirrorParameter argument, so it overloads equals rather than overriding it.
        // Calls typed as Object use Object.equals. Both the name and the type must match.
        if ((md == null)
              || !(md.getMirrorName().equals(_mdName))
              || (md.getMirrorType() != _mirrorType)) {
            return false;
        }
        return true;
    }
}
