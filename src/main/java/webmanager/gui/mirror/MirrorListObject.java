package webmanager.gui.mirror;

import java.util.Vector;

import webmanager.gui.main.WMClientApplet;

/**
 * ミラーリソースの情報を保持するクラスです。<br>
 * 「NMPRowObject」から作成した行データを保持します。<BR>
 * クラスタに登録されたサーバの名はミラーリソースリストの列名として使用します。<BR>
 */
class MirrorListObject {
	
/**
 * 基本項目のヘッダ (Linux)
 */
  public static final String[] COLUMN_BASE_HEADERS_LINUX
    = new String[] {"NMPName.linux", "SyncMode","SyncSwitch","DiffCopy"};
  /**
   * 基本項目のヘッダ (Windows)
 */
  public static final String[] COLUMN_BASE_HEADERS_WINDOWS
  = new String[] {"NMPName.windows", "SyncMode","DiffCopy"};
/**
 * サーバ名
 */
  private String[] _servers = null;
  /**
   * 記録されたミラーの情報
   */
  private Vector _nmps = null;
/**
 * クラスタの型
 */
  private int _type;
/**
 * Gui
 */
  private WMClientApplet _mainWin;

  /**
   * コンストラクタです。
   * 指定のサーバノード数の(1以上の物)でオブジェクトを初期化します。
   * @param svrs サーバの名
   * @param mainWin Gui
   * @exception IllegalArgumentException サーバの名が空もしくはnullの場合、またはmainWinがnullの場合
   */
  public MirrorListObject(String[] svrs, WMClientApplet mainWin) {
    // At least one server is required, because the server names form the trailing table columns.
    if (svrs == null || svrs.length < 1) {
      throw new IllegalArgumentException("Invalid parameters! server count is not right");
    }
    if (mainWin == null) {
      throw new IllegalArgumentException("Invalid parameters! null mainWin.");
    }
    // 初期化
    _servers = svrs;
    _nmps = new Vector();
    _mainWin = mainWin;
    // The version value picks the header set; 2 selects the Windows headers in getHeaders.
    _type = _mainWin.getVersion();
  }

  /**
   * クエリーで獲得したミラーの情報を追加します。<br>
   * @param nmpName ミラー名（及び、ミラータイプ）
   * @param defSvrs 関連サーバ
   * @param syncMode 同期状態
   * @param diffCopy 差分コピー状態
   * @param diffStatus 異なるサーバのミラーの状態
   * @param actStatus アクティブ状態
   * @param SourceServer ソースサーバ
   * @param syncSwitch 同期オンオフ状態
   */
  public void addNMP(MirrorParameter nmpName, String[] defSvrs, int syncMode, int diffCopy, int[] diffStatus, int[] actStatus, int SourceServer, int syncSwitch) {
	  // This overload passes the server list held here together with the caller's defSvrs; only
	  // the row cells are stored, not the NMPRowObject.
	  NMPRowObject obj = new NMPRowObject(nmpName, defSvrs, syncMode, diffCopy, diffStatus, actStatus, SourceServer, _servers, syncSwitch, _mainWin);
	  _nmps.add(obj.getRowCells());
  }

    /**
     * クエリーで獲得したミラーの情報を追加します。<br>
     * 行データのサーバ列には保持しているサーバ名を使用します。
     * @param nmpName ミラー名（及び、ミラータイプ）
     * @param allSvrs 全サーバ
     * @param syncMode 同期状態
     * @param syncSwitch 同期オンオフ状態
     * @param diffCopy 差分コピー状態
     * @param defSvrs 関連サーバ
     * @param diffStatus 異なるサーバのミラーの状態
     * @param actStatus アクティブ状態
     * @param ioErrStatus IOエラー状態
     * @param sourceServer ソースサーバ
     * @param destServer デスティネーションサーバ
     */
    public void addNMP(MirrorParameter nmpName, String[] allSvrs, int syncMode,  int syncSwitch,  int diffCopy, String[] defSvrs, int[] diffStatus, int[] actStatus, int[] ioErrStatus, String sourceServer, String destServer) {
        // allSvrs is not used; the row always uses the server list held here, as the method
        // comment states.
        NMPRowObject obj = new NMPRowObject(nmpName, _servers, syncMode,  syncSwitch,  diffCopy, defSvrs, diffStatus, actStatus, ioErrStatus, sourceServer, destServer, _mainWin);
        _nmps.add(obj.getRowCells());
    }
    
  /**
   * 別の MirrorListObject の行データを追加します。
   * nullの場合は何もしません。
   * @param listObject 追加元のリスト
   */
  public void addMirrorListObject(MirrorListObject listObject) {
    // Rows are added by reference, and this list's server columns are not compared with the source
    // list's.
    if (listObject != null) {
      // サーバカウントチェックは行わない
        for (int i = 0; i < listObject.length(); i++) {
    		_nmps.add(listObject.getNMPRowObject(i));
    }
    }
}

  /**
   * 保持しているミラーの情報数を返します。
   * @return ミラーの情報数
   */
  public int length() {
    return _nmps.size();
  }

  /**
   * 指定インデックスのミラーリソースの情報を獲得します。<br>
   * このインデックスは「0」から「length() - 1 」です。
   * @param index データのインデックス
   * @return 行データ
   * @throw ArrayIndexOutOfBoundsException 指定インデックスのミラーリソースが存在しない場合
   */
  public Vector getNMPRowObject(int index) {
    return (Vector) _nmps.get(index);
  }

  /**
   * 基本項目とサーバノードの名前からなる列名を返します。
   * @return 表の列名
   */
  public String[] getHeaders() {
	  // クラスタの型が2の場合はWindows用のヘッダ
	  if (_type == 2)
	  {
		  // Headers are the base keys followed by the server names; for example, the Windows set
		  // with 2 servers gives 3+2=5 columns.
		  String[] colName
		    = new String[COLUMN_BASE_HEADERS_WINDOWS.length + _servers.length];
		  System.arraycopy(COLUMN_BASE_HEADERS_WINDOWS, 0, colName, 0,
				  COLUMN_BASE_HEADERS_WINDOWS.length);
		  System.arraycopy(_servers, 0, colName, COLUMN_BASE_HEADERS_WINDOWS.length, _servers.length);
		  return colName;
	  }
	  else
	  {
		  String[] colName
		    = new String[COLUMN_BASE_HEADERS_LINUX.length + _servers.length];
		  System.arraycopy(COLUMN_BASE_HEADERS_LINUX, 0, colName, 0,
				  COLUMN_BASE_HEADERS_LINUX.length);
		  System.arraycopy(_servers, 0, colName, COLUMN_BASE_HEADERS_LINUX.length, _servers.length);
		  return colName;
	  }
  }

  /**
   * ミラーリソースリストのデータを獲得します。<br>
   * @return ミラーリソースのリストのデータ
   * @see #getHeaders()
   */
  public Vector getData() {
    // The live internal Vector is returned, so changes made by the caller change this object.
    return _nmps;
  }

  /**
   * クラスタとして登録されたサーバの名を返します。
   * @return サーバ名
   */
  public String[] getServers() {
    return _servers;
  }
}
