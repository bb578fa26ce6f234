package webmanager.gui.mirror;

import webmanager.gui.main.WMClientApplet;

/**
 * ミラーディスクの情報を保持するクラスです。<br>
 * このクラスは抽象クラスです。<BR>
 * 生成されるインスタンスの種類によって、このクラスの子クラスを生成します。<br>
 */
abstract class MirrorObject {
  /** GREEN */
  public static final int MD_COLOR_GREEN = 0x1;
  /** Yellow */
  public static final int MD_COLOR_YELLOW = 0x02;
  /** RED */
  public static final int MD_COLOR_RED = 0x4;
  /** GRAY */
  public static final int MD_COLOR_GRAY = 0x8;
  /** BLUE */
  public static final int MD_COLOR_BLUE = 0x10;
  /** ミラーディスクの状態：非アクティブ */
  public static final int MD_STATUS_INACTIVE = 0;
  /** ミラーディスクの状態：アクティブ */
  public static final int MD_STATUS_ACTIVE = 1;
  /** ミラーディスクの状態：強制アクティブ */
  public static final int MD_STATUS_FORCE_ACTIVE = 2;
  /** ミラーディスクの状態：不明 */
  public static final int MD_STATUS_ACTUNKNOWN = 3;
  /** メディアの状態：異常不明 */
  public static final int MD_MEDIA_ERROR_UNKNOWN = -1;
  /** メディアの状態：正常 */
  public static final int MD_MEDIA_ERROR_NO = 0;
  /** メディアの状態：異常 */
  public static final int MD_MEDIA_ERROR_YES = 1;
  /** ミラーリソースのCPエラーの状態：YES */
  public static final int MD_CP_ERROR_YES = 1;
  /** ミラーリソースのDPエラーの状態：YES */
  public static final int MD_DP_ERROR_YES = 2;
  /** ミラーリソースのCPDPエラーの状態：YES */
  public static final int MD_CPDP_ERROR_YES = 3;
  /** ミラーディスクのIOエラーの状態：異常不明 */
  public static final int MD_IO_ERROR_UNKNOWN = -1;
  /** ミラーディスクのIOエラーの状態：正常 */
  public static final int MD_IO_ERROR_NO = 0;
  // CPエラー：正常
  public static final int CP_ERR_NOERROR = 0;
  // CPエラー：異常
  public static final int CP_ERR_ISERROR = 1;
  // DPエラー：正常
  public static final int DISK_ERR_NOERROR = 0;
  // DPエラー：異常
  public static final int DISK_ERR_ISERROR = 1;
  /** ミラーディスクの再接続状態：接続完了 */
  public static final int MD_SECURITY = 0;
  /** ミラーディスクの再接続状態：接続中 */
  public static final int MD_DIRTY = 1;
  /** サーバ名の属性値の位置 */
  protected int _indexSvrname;
  /** 差分コピーの属性値の位置 */
  protected int _indexDiffCopy;
  /** 活動の属性値の位置 */
  protected int _indexActiveStatus;
  /** メディアエラーの属性値の位置 */
  protected int _indexMediaErr;
  /** ブレイク時間の属性値の位置 */
  protected int _indexBreakTime;
  /** 最更新日時 */
  protected int _indexLastUpdateTime;
  /** 同期率 */
  protected int _indexDiffPercent;
  /** 全blk数 */
  protected int _indexNmpSize;
  /** ミラー元ディバイス名　*/
  protected int _indexDeviceName;
  /** FS正常率 */
  protected int _indexFSValidPercent;
  /** Int値情報の位置 */
  protected int[] _intIndex;
  /** String値情報の位置 */
  protected int[] _strIndex;
  /** ミラーディスクの色 */
  protected int _mirrorColor = -1;
  //  ミラーディスクの情報
  protected Object[] _mirrorInfo = null;
  /** ミラーの再接続の状態：0:接続完了、1:接続中 */
  private int _dirty = MD_SECURITY;
  
  //  CPエラーの状態
  private int _cpErr;
  //  DPエラーの状態
  private int _diskErr;
  /** クラスタの型 */
  int _type;

  /** メインウインドウ */
  protected WMClientApplet _mainWin = null;

  /**
   * コンストラクタです。
   * このクラスは抽象クラスなので、子クラスからのみコンストラクタを呼び出します。
   * @param info ミラーディスクの情報配列
   * @param mirrorColor 色
   * @param dirty 再接続の状態
   * @param cpErr CPエラーの状態
   * @param diskErr ディスクエラーの状態
   * @param mainWin 対象ウインドウ
   * @throw IllegalArgumentException 引数の値が不正
   */
  public MirrorObject(Object[] info,int mirrorColor,int dirty, int cpErr, int diskErr, WMClientApplet mainWin) {
    if(mainWin == null){
      throw new IllegalArgumentException("Invalid parameters! null mainWin.");
    }
    // 初期化
    _mainWin = mainWin;
    _type = mainWin.getVersion();
    // getPropertyLength is called on the subclass before its constructor has run, so it must not
    // depend on subclass fields.
    int lenProperty = getPropertyLength();
    // 引数チェック
    if (info == null || info.length != lenProperty) {
      throw new IllegalArgumentException("Invalid parameters! invalid array");
    }
    //  その他変数の初期化
    // ミラーデスク情報プロパティー
    _mirrorInfo = info;
    //  フラッグの取得
    this._dirty = dirty;
    this._cpErr = cpErr;
    this._diskErr = diskErr;
    //  ミラーディスクの色
    _mirrorColor = mirrorColor;
    // checkValues runs last because it needs _mirrorInfo, _dirty and _mirrorColor to be set
    // already.
    checkValues();
  }

  /**
   * ミラーディスクの状態をチェックして、異常な状態が無いかを確認します。
   * 異常がある場合、IllegalArgumentException例外を抛出します。
   * @throw IllegalArgumentException 不正のミラー状態がある
   */
  private void checkValues() {
    if (_dirty < MD_SECURITY || _dirty > MD_DIRTY) {
      throw new IllegalArgumentException("Invalid parameters! invalid dirty flag");
    }
    // 変数の初期化
    initVars();
    // 各属性値の型チェック
    for (int i = 0; i < _intIndex.length; i++) {
      if (!(_mirrorInfo[_intIndex[i]] instanceof Integer)) {
        throw new IllegalArgumentException("Invalid parameters! invalid info type: index=" + _intIndex[i]);
      }
    }
    for (int i = 0; i < _strIndex.length; i++) {
      if (!(_mirrorInfo[_strIndex[i]] instanceof String)) {
        throw new IllegalArgumentException("Invalid parameters! invalid info type: index=" + _strIndex[i]);
      }
    }
    // サーバ名
    if (((String)_mirrorInfo[_indexSvrname]) == null) {
      throw new IllegalArgumentException("Invalid parameters! server name is null");
    }
    //  色値チェック
    if(!isColorValid(_mirrorColor)){
      throw new IllegalArgumentException("Invalid parameters! invalid color:" + _mirrorColor);
    }
    // アクティブチェック
    int actStatus = ((Integer)_mirrorInfo[_indexActiveStatus]).intValue();
    if (actStatus < MD_STATUS_INACTIVE || actStatus > MD_STATUS_ACTUNKNOWN) {
      throw new IllegalArgumentException("Invalid parameters! invalid active status:" + actStatus);
    }
    // メディアエラーチェック（MirrorDiskObject以外は正常とみなす）
    int mediaErr;
    // Only MirrorDiskObject has a media error slot; other subclasses are treated as having no
    // media error.
    if (this instanceof MirrorDiskObject)
    {
    	mediaErr = ((Integer)_mirrorInfo[_indexMediaErr]).intValue();
    } else {
    	mediaErr = MirrorObject.MD_MEDIA_ERROR_NO;
    }
    if (mediaErr < MD_MEDIA_ERROR_UNKNOWN || mediaErr > MD_MEDIA_ERROR_YES) {
      throw new IllegalArgumentException("Invalid parameters! invalid media error:" + mediaErr);
    }
    //特殊な場合の状態設定
    //  青色の場合、アクティブ状態に設定する
   if (this.getColor() == MirrorObject.MD_COLOR_BLUE) {
      this._mirrorInfo[_indexActiveStatus] = new Integer(MD_STATUS_ACTIVE);
    }
    //  灰色の場合、アクティブ状態をunknownに設定する
    if (this.getColor() == MirrorObject.MD_COLOR_GRAY) {
      this._mirrorInfo[_indexActiveStatus] = new Integer(MD_STATUS_ACTUNKNOWN);
    }
    //  活動状態が強制アクティブに設定したの場合、アクティブ状態に設定する
    if (this.getActiveStatus() == MD_STATUS_FORCE_ACTIVE) {
      this._mirrorInfo[_indexActiveStatus] = new Integer(MD_STATUS_ACTIVE);
    }
  }

  /**
   * サーバ名を獲得します。
   * @return サーバ名
   */
  public String getSvrName() {
    return _mirrorInfo[_indexSvrname].toString();
  }

  /**
   * ミラーディスクの色を獲得します。
   * @return ミラーディスクの色
   * @see MD_COLOR_GREEN
   * @see MD_COLOR_BLUE
   * @see MD_COLOR_YELLOW
   * @see MD_COLOR_RED
   * @see MD_COLOR_GRAY
   * @see #getActiveStatus()
   */
  public int getColor() {
    return this._mirrorColor;
  }

  /**
   * 活動状態を獲得します。
   * @return 活動状態
   * @see MD_STATUS_ACTIVE
   * @see MD_STATUS_INACTIVE
   * @see MD_STATUS_ACTUNKNOWN
   * @see #getColor()
   */
  public int getActiveStatus() {
    return ((Integer)_mirrorInfo[_indexActiveStatus]).intValue();
  }

  /**
   * ミラーディスクの情報を獲得します。
   * ここでのミラーディスクの情報とはConstructorで指定した情報配列そのものです。
   * @return ミラーディスクの情報
   */
  public Object[] getMirrorProperty() {
    return _mirrorInfo;
  }

  /**
   * ミラーディスクの色を黄色に設定します。
   */
  public void setYellow() {
    _mirrorColor = MirrorObject.MD_COLOR_YELLOW;
  }

  /**
   * ミラーディスクのアクティブ状態を設定します。<br>
   * 渡される情報は内部情報の属性値を置き換えます。
   * 強制アクティブはアクティブとして設定されます。<br>
   * 現在の値と引数が同じ場合、またはアクティブ状態の範囲外の場合はfalseを返します。
   * @param activeStatus アクティブ状態
   * @return 設定が変化した場合true、そうでない場合false
   * @see #_indexActiveStatus
   */
  public boolean setActiveStatus(int activeStatus) {
    // Values outside 0..3 are rejected without changing anything.
    if (activeStatus < MD_STATUS_INACTIVE || activeStatus > MD_STATUS_ACTUNKNOWN) {
      return false;
    }
    // 強制アクティブ状態をアクティブ状態にアレンジする
    int tmpActive = activeStatus;
    if (activeStatus == MD_STATUS_FORCE_ACTIVE) {
         tmpActive = MD_STATUS_ACTIVE;
    }
    // The comparison uses the raw argument, so forced-active on an already active disk still
    // rewrites the value and returns true.
    if (getActiveStatus() != activeStatus) {
      this._mirrorInfo[_indexActiveStatus] = new Integer(tmpActive);
      return true;
    }
    return false;
  }

  /**
   * ミラーの再接続状態を確認します。
   * @return 接続中の場合　true
   */
  public boolean isDirty() {
    return this._dirty == MD_DIRTY;
  }

  /**
   * CPにエラーが発生したかを確認します。
   * @return　CPにエラーが発生した場合　true
   */
  public boolean isCpError() {
    // Any nonzero CP or disk error value counts as an error.
    return this._cpErr != CP_ERR_NOERROR;
  }

  /**
   * DPにエラーが発生したかを確認します。
   * @return　DPにエラーが発生した場合　true
   */
  public boolean isDiskError() {
    return this._diskErr != DISK_ERR_NOERROR;
  }

  /**
   * サーバ名属性値のインデックスを獲得します。<br>
   * @return サーバ名属性値のindex
   */
  public int getServerNameIndex() {
    return _indexSvrname;
  }

  /**
   * 情報属性値の個数を獲得します。<br>
   * コンストラクタに渡される情報配列はこのサイズである必要があります。
   * @return 情報属性値の個数
   */
  abstract int getPropertyLength();

  /**
   * 変数を初期化します。（抽象）<BR>
   * このメソッドは子クラスが必ず実装するメソッドで、<BR>
   * 各属性値のインデックスを用意するのに使われます。<br>
   * また、このメソッドは、このクラスのコンストラクタ中に呼び出されるため、<br>
   * 子クラスのフィールドが初期化される前に実行されます。
   */
  abstract void initVars();

  /**
   * 各項目の表示名のキーを返します。
   * @return 表示名のキー
   */
  abstract String[] getHeaderkeys();

  /**
   * 指定の色が有効かを確認します。
   * @param color 色
   * @return 有効な場合true
   */
  abstract boolean isColorValid(int color);

  /**
   * ミラーディスクの状態をUNKNOWNに設定します。(抽象メソッド)
   */
  abstract void setUnknown();
}
