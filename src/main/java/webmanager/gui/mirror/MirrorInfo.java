/*
 * Holds one mirror's state for the GUI: a name and type, a diff-copy mode, a source server name
 * and a list of per-server MirrorObject entries that subclasses fill into _mirrorDisks. Every
 * array getter walks that list in order, so index i refers to the same server across colors,
 * active states and names. getMirrorInfos turns each entry into label and value rows, and the
 * subclass's convertToCellObject formats each value. isValueValid cross-checks colors, active
 * states and the source server for a two-server pair.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.util.Vector;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;

/**
 * ミラーディスクの情報を保持するクラスです。<br>
 * このクラスは抽象クラスです。<BR>
 * 保持するミラーディスクの情報は「MirrorObject」のサブクラスを使用します。
 */
abstract class MirrorInfo {
  /** クラスタ構成におけるサーバノードの台数 */
  public static final int MIRROR_SERVER_COUNT = 2;
  /**
   * ミラータイプ（数値版）：ミラー.<BR>
   */
  public static final int TYPE_MIRROR = 0;
  /**
   * ミラータイプ（数値版）：ハイブリッド.<BR>
   */
  public static final int TYPE_HIBRID = 1;
  //  ミラーの同期状態：エラー
  public static final int SYNC_MODE_ERROR = -1;
  //  ミラーの同期状態：同期していない
  public static final int SYNC_MODE_NOSYNC = 0;
  //  ミラーの同期状態：同期している
  public static final int SYNC_MODE_SYNC = 1;
  //  差分コピーの状態：エラー
  public static final int DIFFCOPY_MODE_ERROR = -2;
  //  差分コピーの状態：未設定
  public static final int DIFFCOPY_MODE_NONE = -1;
  //  差分コピーの状態：不可能
  public static final int DIFFCOPY_MODE_CANNOT = 0;
  //  差分コピーの状態：可能
  public static final int DIFFCOPY_MODE_CAN = 1;
  /** 同期の状態：同期OFF */
  public static final int SYNC_SWITCH_OFF = 0;
  /** 同期の状態：同期ON */
  public static final int SYNC_SWITCH_ON = 1;
  /** ミラー名（及び、ミラータイプ） */
  private MirrorParameter _mirrorName = null;
  /** ミラーディスクのリスト */
  protected Vector _mirrorDisks = new Vector();
  /**
   * 差分コピーの状態.<BR>
   * 初期値は-2（エラー）です。
   */
  private int _diffCopy = -2;
  /**
   * ソースサーバのサーバ名.
   * 未設定の場合、このメンバは空文字列を保持します。
   * @see #getSourceServerIndex()
   * @see #setSourceServer(String)
   */
  private String _sourceServer = "";
  /** リソースマネージャ */
  private ResourceManager _resMgr = null;
  /** リソースマネージャ */
  protected ResourceManager _renderResMgr = null;
  /** メインウインドウ */
  protected WMClientApplet _mainWin;

  /**
   * コンストラクタです。
   * このクラスは抽象クラスなので、子クラスからのみコンストラクタを呼び出します。
   * @param mirrorName ミラーディスク名（及び、ミラータイプ）
   * @param diffCopy 差分コピー状態
   * @param sourceServer SVRソースサーバのサーバ名
   * @param mainWin メインウインドウ
   * @throw IllegalArgumentException 引数の値が不正
   */
  public MirrorInfo(MirrorParameter mirrorName, int diffCopy, String sourceServer, WMClientApplet mainWin) {
    // 引数チェック
    if (mirrorName == null) {
      // The constructor validates every argument before storing any of them, so a failed check
      // leaves no half-built object.
      throw new IllegalArgumentException("Invalid parameters! null mirror name.");
    }
    // Only -2 through 1 are accepted; for example, 2 or -3 throws.
    if (diffCopy < DIFFCOPY_MODE_ERROR || diffCopy > DIFFCOPY_MODE_CAN) {
      throw new IllegalArgumentException("Invalid parameters! invalid diff mode");
    }
    if (sourceServer == null) {
      throw new IllegalArgumentException("Invalid parameters! null sourceServer.");
    }
    if (mainWin == null) {
      throw new IllegalArgumentException("Invalid parameters! null mainWin.");
    }
    // 保持する情報を更新します
    _mainWin = mainWin;
    // _resMgr supplies the row labels in getMirrorInfos, and _renderResMgr supplies the status
    // text in analyzeStatus.
    _resMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorInfo");
    _renderResMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorTableRender");
    _mirrorName = mirrorName;
    _diffCopy = diffCopy;
    _sourceServer = sourceServer;
  }

  /**
   * ミラーディスクの情報を表形式で獲得します。<br>
   * 戻り値は以下の形式となります。（サイズはミラーディスク数）：<br>
   * tbInfo : {line1,line2,line3,...,lineN}<br>
   * line[n] : {key,value} where 0 <=n <= N<br>
   * @return ミラーディスクの状態表示のための2次元配列
   */
  public Vector[] getMirrorInfos() {
    // The result has one Vector per disk. Each Vector holds one row per header key, and each row
    // is a {label, cell} pair. Two disks with five keys each give an array of length 2 with five
    // rows in each element.
    int lenMirror = _mirrorDisks.size();
    // VECTORの初期化
    Vector[] tbInfo = new Vector[lenMirror];
    for (int i = 0; i < lenMirror; i++) {
      tbInfo[i] = new Vector();
      // ミラーディスク情報の取得
      MirrorObject mo = (MirrorObject)_mirrorDisks.get(i);
      // The header count sets the loop bound, and property j is read at the same position as key
      // j. This relies on the subclass keeping both arrays in the same order, with the property
      // array at least as long as the header array.
      String[] headerKeys = mo.getHeaderkeys();
      Object[] mirrorInfo = mo.getMirrorProperty();
      int infoLen = headerKeys.length;
      // 各項目ごとに表形式のデータを作成します。
      for (int j = 0; j < infoLen; j++) {
    	  // データの作成（情報1行分）
    	  Vector lineData = new Vector();
    	  lineData.add(_resMgr.getNoVerString(headerKeys[j]));
    	  // The position j is passed along so the subclass can decide how to format that item.
    	  lineData.add(convertToCellObject(j,mirrorInfo[j]));
    	  tbInfo[i].add(lineData);
      }
    }
    return tbInfo;
  }

  /**
	* ミラーディスクの状態をParse
	*
	*/
  protected CellObject analyzeStatus(int diffStatus) {
    // Maps a MirrorObject color constant to localized status text and a font color. For example,
    // MD_COLOR_YELLOW gives the recovering text in orange (255,165,0). Unlisted values, including
    // 0, fall to the same gray unknown result as MD_COLOR_GRAY.
    String objectStatus = null;
    Color _fontColor = null;

  	switch (diffStatus) {
  	case MirrorObject.MD_COLOR_GREEN:
  		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_NORMAL");
  		_fontColor = new Color(0,128,0);
  		break;
  	case MirrorObject.MD_COLOR_YELLOW:
  		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_RECOVERING");
  		_fontColor = new Color(255,165,0);
  		break;
  	case MirrorObject.MD_COLOR_RED:
  		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_ABNORMAL");
  		_fontColor = Color.red;
  		break;
    case MirrorObject.MD_COLOR_GRAY:
    		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_UNKNOWN");
      _fontColor = Color.gray;
      break;
    case MirrorObject.MD_COLOR_BLUE:
  		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_BOTHACTIVE");
  		_fontColor = Color.BLUE;
  		break;
      // 保留状態
      case 32:
          // 32 is the next power of two after MD_COLOR_BLUE (0x10), and it is handled here as
          // pending. isValueValid also treats it specially.
          objectStatus = _renderResMgr.getNoVerString("MD_STATUS_PENDING");
          _fontColor = new Color(255,200,0);
          break;
  	default:
  		objectStatus = _renderResMgr.getNoVerString("MD_STATUS_UNKNOWN");
  		_fontColor = Color.gray;
  		break;
  	}
  	return new CellObject(objectStatus,_fontColor);
  }

  /**
   * 表に表示するミラーディスクの値を変換する
   * returns ミラーディスクの値
   * @param objectInfo 変換する情報
   * @param index 項目インデックス
   * @return 変換したい情報のValue
   * @see getMirrorInfos
   */
  abstract CellObject convertToCellObject(int index,Object objectInfo);

  /**
   * ミラーディスクの色情報をサーバのノード個数分の配列で獲得します。<br>
   * @return ミラーディスクの色属性
   * @see #getMirrorActiveStatus()
   */
  public int[] getMirrorColors() {
    // Each of these array getters sizes its result from _mirrorDisks and keeps list order.
    // isValueValid pairs colors[i] with actStatus[i] on that basis.
    int[] colors = new int[_mirrorDisks.size()];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = ((MirrorObject)_mirrorDisks.get(i)).getColor();
    }
    return colors;
  }

  /**
   * ミラーディスクのアクティブ状態をサーバのノード個数分の配列で獲得します。
   * @return ミラーディスクのアクティブ属性
   * @see #getMirrorColors()
   */
  public int[] getMirrorActiveStatus() {
    int[] actStatus = new int[_mirrorDisks.size()];
    for (int i = 0; i < actStatus.length; i++) {
      actStatus[i] = ((MirrorObject)_mirrorDisks.get(i)).getActiveStatus();
    }
    return actStatus;
  }

  /**
   * クラスタ内のサーバノード個数を返します。
   * @return サーバノード個数
   * @see #MIRROR_SERVER_COUNT
   * @see #getServerNames()
   */
  public int getServerCount() {
    // The count is the list size, not MIRROR_SERVER_COUNT. isValueValid rejects anything other
    // than 2.
    return _mirrorDisks.size();
  }

  /**
   * サーバのサーバ名をサーバノード個数の配列で返します。<br>
   * @return サーバ名配列
   * @see #getServerCount()
   */
  public String[] getServerNames() {
    String[] svrNames = new String[_mirrorDisks.size()];
    for (int i = 0; i < svrNames.length; i++) {
      svrNames[i] = ((MirrorObject)_mirrorDisks.get(i)).getSvrName();
    }
    return svrNames;
  }

  /**
   * 指定インデックスのサーバ名を返します。
   * @param index サーバノードインデックス(0 or 1)
   * @return サーバ名
   */
  public String getServerName(int index) {
    // An index outside the list throws ArrayIndexOutOfBoundsException from Vector.get.
    return ((MirrorObject)_mirrorDisks.get(index)).getSvrName();
  }

  /**
   * 現在、フルコピー状態であるかを確認します。
   * @return フルコピー状態である場合true、そうでない場合false
   */
  public boolean isFullCopy() {
    // Only DIFFCOPY_MODE_CANNOT (0) counts as full copy. ERROR (-2), NONE (-1) and CAN (1) all
    // return false.
    return _diffCopy == DIFFCOPY_MODE_CANNOT;
  }

  /**
   * 指定インデックスのミラーディスクの再接続状態を返します。
   * @param index ミラーディスクインデックス
   * @return 再接続状態（接続中: true、接続完了: false）
   */
  public boolean isDirty(int index) {
    return ((MirrorObject)_mirrorDisks.get(index)).isDirty();
  }

  /**
   * 指定インデックスのミラーディスクのCPエラー状態を返します。
   * @param index ミラーディスクインデックス
   * @return CPエラー状態
   */
  public boolean isCPErrror(int index) {
    return ((MirrorObject)_mirrorDisks.get(index)).isCpError();
  }

  /**
   * 指定インデックスのミラーディスクのDPエラー状態を返します。
   * @param index ミラーディスクインデックス
   * @return DPエラー状態
   */
  public boolean isDiskErrror(int index) {
    return ((MirrorObject)_mirrorDisks.get(index)).isDiskError();
  }

  /**
   * ミラー名を返します。
   * @return ミラー名
   */
  public MirrorParameter getMirrorParameter() {
    return _mirrorName;
  }

  /**
   * ソースサーバのサーバインデックスを返します。
   * @return ソースサーバのインデックス（見つからない場合-1）
   */
  public int getSourceServerIndex() {
    // An empty name means unset and returns -1 at once. Otherwise the first disk whose server name
    // equals it exactly wins, and no match also gives -1.
    int ret = -1;
    // ソースサーバが未設定の場合
    if ("".equals(_sourceServer)) {
      return ret;
    }
    for (int i = 0; i < _mirrorDisks.size(); i++) {
      String svrName = ((MirrorObject)_mirrorDisks.get(i)).getSvrName();
      if (svrName.equals(_sourceServer)) {
        ret = i;
        break;
      }
    }
    return ret;
  }

  /**
   * すべてのミラーディスクの状態をUNKNOWNに設定します。
   */
  public void setUnknown() {
    for (int i = 0; i < _mirrorDisks.size(); i++) {
      ((MirrorObject)_mirrorDisks.get(i)).setUnknown();
    }
  }

    /**
     * すべてのミラーディスクの状態をYellowに設定します。
     */
    public void setYellow() {
        for (int i = 0; i < _mirrorDisks.size(); i++) {
          ((MirrorObject)_mirrorDisks.get(i)).setYellow();
        }
      }

  /**
   * 全ミラーディスクのアクティブ状態を設定します。
   * @param activeStatus アクティブ状態配列
   * @return 状態変更する場合true、そうでない場合false
   */
  public boolean setActiveStatus(int[] activeStatus) {
    // A null array or one whose length differs from the disk count returns false before any disk
    // is touched.
    if (activeStatus == null || activeStatus.length != _mirrorDisks.size()) {
      return false;
    }
    boolean ret = false;
    // The |= operator does not short-circuit, so every disk is updated. The method returns true if
    // at least one disk reported a change.
    for (int i = 0; i < _mirrorDisks.size(); i++) {
      // 強制アクティブ状態の場合、アクティブ状態にアレンジする
      ret |= ((MirrorObject)_mirrorDisks.get(i)).setActiveStatus(activeStatus[i]);
    }
    return ret;
  }

  /**
   * ソースサーバを設定します。
   * @param sourceServer ソースサーバ
   */
  public void setSourceServer(String sourceServer) {
    // Null is ignored and the old value is kept. Passing "" clears the source server, which makes
    // getSourceServerIndex return -1.
    if (sourceServer != null) {
      _sourceServer = sourceServer;
    }
  }

  /**
   * ミラーディスクの状態をチェックして、異常な状態が無いかを確認します。
   * @return 状態は正常な場合true、そうでない場合false
   */
  public boolean isValueValid() {
    // サーバカウントは不正の場合
    if (getServerCount() != 2) {
      // The checks below read indexes 0 and 1 directly, so any count other than two is rejected
      // first.
      return false;
    }
    // 色状態の取得
    int[] colors = getMirrorColors();
    // アクティブ状態の取得
    int[] actStatus = getMirrorActiveStatus();
    // 片方でも黄色の場合
    if (colors[0] == MirrorObject.MD_COLOR_YELLOW || colors[1] == MirrorObject.MD_COLOR_YELLOW) {
      // 色状態が異なる場合
      if (colors[0] != colors[1]) {
        // 不正な状態
        return false;
      }
      // 両方がアクティブ状態がある場合
      if (actStatus[0] == MirrorObject.MD_STATUS_ACTIVE
        && actStatus[1] == MirrorObject.MD_STATUS_ACTIVE) {
        return false;
      }
      // ソースサーバは不正の場合
      if (_sourceServer.equals("")) {
        // When yellow is involved, both sides must be yellow and they must not both be active. A
        // source server must also be set.
        return false;
      }
      // ソースサーバ関連のチェック
      if (actStatus[0] == MirrorObject.MD_STATUS_ACTIVE
        && !(_sourceServer.equals(((MirrorObject)_mirrorDisks.get(0)).getSvrName()))) {
        // An active side must be the source server. For example, with both yellow, disk 0 active
        // and _sourceServer equal to disk 1's name, the result is false.
        return false;
      }
      if (actStatus[1] == MirrorObject.MD_STATUS_ACTIVE
        && !(_sourceServer.equals(((MirrorObject)_mirrorDisks.get(1)).getSvrName()))) {
        return false;
      }
    }
    else {
      // 両方が黄色ではない場合
      // ソースサーバが設定した場合：不正な状態
      if (!_sourceServer.equals("")) {
        // Without yellow, any non-empty source server makes the state invalid, so it must be
        // cleared with setSourceServer("").
        return false;
      }
    }
    // 片方のみが青色の場合
    if ((colors[0] == MirrorObject.MD_COLOR_BLUE || colors[1] == MirrorObject.MD_COLOR_BLUE)
      && colors[0] != colors[1]) {
      // Blue on one side only, such as {BLUE, GREEN}, fails. Both blue passes this check.
      // MirrorObject forces blue disks to active, and the green check below does not apply to
      // blue.
      return false;
    }
    // 両方がアクティブ状態の場合
    if (colors[0] == MirrorObject.MD_COLOR_GREEN
      && colors[1] == MirrorObject.MD_COLOR_GREEN
      && actStatus[0] == MirrorObject.MD_STATUS_ACTIVE
      && actStatus[1] == MirrorObject.MD_STATUS_ACTIVE) {
      // Two green disks that are both active fail.
      return false;
    }
    // ミラーディスクの状態チェック（保留状態：32）
    if (colors[0] == 32 || colors[1] == 32) {
        // 保留状態の場合、ミラーディスクのActive値はアクティブであってはならない
        if (actStatus[0] == MirrorObject.MD_STATUS_ACTIVE
          || actStatus[1] == MirrorObject.MD_STATUS_ACTIVE) {
          // A pending color on either side forbids an active state on both sides.
          return false;
        }
        // 保留状態カラーの組み合わせチェック（相手側は灰色のみ可）
        if (colors[0] != colors[1]) {
            // Mixed colors pass only as pending paired with gray. {32, GRAY} is accepted and {32,
            // GREEN} is rejected.
            if (!(colors[0] == 32 && colors[1] == MirrorObject.MD_COLOR_GRAY)
              && !(colors[1] == 32 && colors[0] == MirrorObject.MD_COLOR_GRAY)) {
              return false;
            }
          }
    }
    // Reached only when none of the checks above rejected the state.
    return true;
  }
}
