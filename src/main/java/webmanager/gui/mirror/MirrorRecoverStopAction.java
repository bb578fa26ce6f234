package webmanager.gui.mirror;

/**
 * ミラーの復帰停止用のアクションです。<br>
 *
 */
class MirrorRecoverStopAction extends MirrorAction {
  /**
   * コンストラクタです。<br>
   * 指定のミラー名（及び、ミラータイプ）とサーバ名をリクエストに設定します。<br>
   * @param nmpName NMP名（及び、ミラータイプ）
   * @param srcSvrName ソースサーバのサーバ名
   * @param desSvrName デスティネーションサーバのサーバ名
   */
  public MirrorRecoverStopAction(MirrorParameter nmpName, String srcSvrName, String desSvrName) {
    super(nmpName, nmpName.isHibridDisk() ? "CancelHDMirrorRecovery" : "CancelMirrorRecovery");
    _request.addParamater("SrcSvrName", srcSvrName);
    _request.addParamater("DesSvrName", desSvrName);
    // 復帰停止のアクションタイプ
    _actionType = 5;
  }
}
