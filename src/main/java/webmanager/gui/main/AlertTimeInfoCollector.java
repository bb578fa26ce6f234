/*
 * Polls the server for alert time information with GetAlertTimeInfo requests, sending CheckFlag
 * "0" for a full fetch and "1" for a check. The result is shown through the small icon of the
 * ACTION_ALERT_TIME_INFO action. A full fetch stores the response analyzer, the status and the
 * server name. A check compares a new status and server name with the stored ones and switches to
 * the update icon when the status rises or the server changes. pollingUpdate chooses between the
 * two, where a status of -1 means no full fetch has stored a status yet, and the list getters read
 * from the analyzer stored by the last successful full fetch.
 */
package webmanager.gui.main;

import jaldenix.gui.main.MainApplet;

import javax.swing.Action;
import javax.swing.ImageIcon;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.gui.util.WMJSException;

/**
 * 本クラスはアラート時刻情報を収集するクラスです。
 */
public class AlertTimeInfoCollector implements PollingListener {

    /**
     * Suffixes appended to a caller-supplied prefix to form response keys; for a prefix "A",
     * getGroupActTime reads the key "AActTime".
     */
    public static final String ACT_TIME = "ActTime";

    public static final String ACT_FAIL_TIME = "ResActFailTime";

    public static final String DEACT_TIME = "DeactTime";

    public static final String DEACT_FAIL_TIME = "ResDeactFailTime";

    public static final String INFO_STATUS = "AlertTimeInfoStatus";

    public static final String SERVER_NAME = "ServerName";

    public static final String CHECK_FLAG = "CheckFlag";

    /**
     * Values sent as the CheckFlag parameter by requestAnalyzer: "1" from checkAlertTimeInfo and
     * "0" from getAlertTimeInfo.
     */
    public static final String TYPE_CHECK = "1";

    public static final String TYPE_GET = "0";

    /**
     * Only ErrorCode 0 counts as success; every other code is handled as an error.
     */
    private static final int ERRORCODE_NORMAL = 0;

    private static final int ERRORCODE_ERROR = -1;

    // 正常アイコン
    final ImageIcon NORMAL_ICON = ResourceManager.getImageIcon("timeinfo_normal.gif");

    // メッセージあり
    final ImageIcon UPDATE_ICON = ResourceManager.getImageIcon("timeinfo_update.gif");

    // WMClientApplet
    private WMClientApplet _mainWin = null;

    // アラーム情報リスト
    private ResponseAnalyzer analyzer = null;

    // アラーム情報の有無
    private int infoStatus = -1;

    // サーバ名
    private String serverName = null;

    // 強制的に更新する場合
    private boolean isMustUpdate = false;

    // 前のクリアアクション(手動クリア)
    private boolean isFirstClearAction = false;

    /**
     * コンストラクタ
     * 
     * @param _mainWin
     *            WMClientApplet
     */
    public AlertTimeInfoCollector(WMClientApplet _mainWin) throws WMJSException, HttpException {
        this._mainWin = _mainWin;
    }

    /**
     * アラーム情報を取得します。
     */
    public void getAlertTimeInfo() throws WMJSException, HttpException {

        // The request is sent before the support check, so an HttpException can propagate even
        // when time info is unsupported, and in that case the response is discarded.
        ResponseAnalyzer analyzer = requestAnalyzer(AlertTimeInfoCollector.TYPE_GET);

        // 時刻情報がサポートされていない場合、即時返却
        if (_mainWin.getSupportTimeInfo() != 1)
            return;

        // analyzerがnull
        if (null == analyzer) {
            return;
        }

        int errCode = analyzer.getIntByName("ErrorCode");
        // The update flag, status and server name are stored before the error code is examined, so
        // a non-zero code still overwrites them before the exception is thrown.
        setMustUpdate(true);

        setInfoStatus(analyzer.getIntByName(AlertTimeInfoCollector.INFO_STATUS));
        setServerName(analyzer.getValueByName(AlertTimeInfoCollector.SERVER_NAME));

        switch (errCode) {
        // 通信正常
        case ERRORCODE_NORMAL:
            // The analyzer is kept only on success, and the list getters read this stored copy, so
            // after an error they keep returning data from the previous successful fetch.
            setAnalyzer(analyzer);
            // アイコンを変更する
            ((MainApplet) _mainWin.getMainApplet()).getActionManager()
                    .getAction("ACTION_ALERT_TIME_INFO")
                    .putValue(Action.SMALL_ICON, NORMAL_ICON);
            break;
        // エラー
        default:
            // When reached through getAlertTimeInfoBackUP, this exception is swallowed.
            throw new WMJSException(773);

        }
    }

    /**
     * アラーム情報の有無をチェックします。
     */
    public void checkAlertTimeInfo() {

        String newServerName;
        int newStatus;

        // 時刻情報がサポートされていない場合、即時返却
        if (_mainWin.getSupportTimeInfo() != 1)
            return;

        // Only HttpException is caught here and reported on standard output; the poll then ends
        // without changing any state.
        try {
            ResponseAnalyzer analyzer = requestAnalyzer(AlertTimeInfoCollector.TYPE_CHECK);

            // analyzerがnull
            if (null == analyzer) {
                return;
            }

            int errCode = analyzer.getIntByName("ErrorCode");
            newServerName = analyzer.getValueByName(AlertTimeInfoCollector.SERVER_NAME);
            newStatus = analyzer.getIntByName(AlertTimeInfoCollector.INFO_STATUS);

            switch (errCode) {
            // 通信正常
            case AlertTimeInfoCollector.ERRORCODE_NORMAL:
                // For the same server, a higher status switches to the update icon but leaves the
                // stored status unchanged, so every later check sets the icon again until a full
                // fetch stores the new value. For example, stored 0 and new 2 sets the icon, while
                // stored 2 and new 0 stores 0. A null server name falls to the else branch.
                if ((null != newServerName && newServerName.equals(getServerName()))) {
                    // ステータスが変換された場合、
                    if (getInfoStatus() < newStatus) {
                        // アイコンを変更する
                        ((MainApplet) _mainWin.getMainApplet()).getActionManager()
                                .getAction("ACTION_ALERT_TIME_INFO")
                                .putValue(Action.SMALL_ICON, UPDATE_ICON);
                    } else { // 変換した以外、状態を保存する
                        setInfoStatus(newStatus);
                    }
                } else { // 別のサーバからの場合、
                    // A different server replaces the stored name but not the stored status, and
                    // it always shows the update icon.
                    setServerName(newServerName);
                    // アイコン変更
                    ((MainApplet) _mainWin.getMainApplet()).getActionManager()
                            .getAction("ACTION_ALERT_TIME_INFO")
                            .putValue(Action.SMALL_ICON, UPDATE_ICON);
                }
                break;
            // エラー場合
            default:
                // Non-zero error codes are ignored, leaving the icon and the stored state as they
                // were.
                break;

            }
        } catch (HttpException e) {
            // 通信エラー
            System.out.println("Can not connect to http server when get AlertTimeInfo.");
        }

    }

    /**
     * Requestリクエストを発行しResponseAnalyzerを返します。<br>
     * 
     * @param type CheckFlag
     * @return ResponseAnalyzer
     * @throws HttpException
     */
    public ResponseAnalyzer requestAnalyzer(String type) throws HttpException {
        RequestBody req = new RequestBody("GetAlertTimeInfo");
        req.addParamater(AlertTimeInfoCollector.CHECK_FLAG, type);
        ResponseAnalyzer analyzer = null;

        // Callers treat a null result as no data and return early.
        analyzer = (new HttpConnection(_mainWin)).requestWithRetry(req);

        return analyzer;
    }

    /**
     * データをStringの配列取得のため
     * 
     * @param name
     * @return
     */
    private String[] getDataArray(String name) {
        String[] dataArray;
        // analyzerがnullでない場合
        if (null != analyzer) {
            String tempStr = analyzer.getValueByName(name);

            // A missing or empty value yields an empty array rather than null, as does the absence
            // of a stored analyzer.
            if (null != tempStr && tempStr.length() > 0) {
                dataArray = analyzer.analyzeStructureToString(tempStr);
                return dataArray;
            }
        }
        return new String[0];

    }

    /**
     * データの配列 取得のため
     * 
     * @param name
     * @return
     */
    private String[][] get_2D_DataArray(String name) {

        String[][] data = null;
        String[] tempStr;
        int row = 0;

        if (null != analyzer) {
            // Stringの配列に取得する
            tempStr = analyzer.getArrayToString(name);

            // With a stored analyzer but no array under the name, data stays null and null is
            // returned; only a missing analyzer gives an empty array. Two entries in tempStr give
            // two rows, each holding the parsed structure of one entry.
            if (null != tempStr) {
                row = tempStr.length;
                data = new String[row][];

                for (int i = 0; i < tempStr.length; i++) {
                    // パースした後の値は2回目の配列要素にセットする
                    String[] tempStr2 = analyzer.analyzeStructureToString(tempStr[i]);
                    data[i] = tempStr2;
                }
            }
            return data;
        }
        return new String[0][];
    }

    /**
     * サーバリスト取得のため
     * 
     * @return
     */
    public String[] getServerList() {

        String[] serverList = getDataArray("ServerList");
        return serverList;
    }

    /**
     * サーバ追加時刻情報リストを取得します
     * 
     * @return ServerAddTimeInfoの配列
     */
    public String[] getServerAddTimeList() {

        String[] serverTimeList = getDataArray("ServerAddTimeInfo");
        return serverTimeList;
    }

    /**
     * グループリスト取得のため
     * 
     * @return
     */
    public String[] getGroupList() {

        String[] groupList = getDataArray("GroupList");
        return groupList;
    }

    /**
     * グループ活性時刻取得のため
     * 
     * @param failOver
     * @return
     */
    public String[] getGroupActTime(String failOver) {

        String timeOutList[] = getDataArray(failOver + AlertTimeInfoCollector.ACT_TIME);
        return timeOutList;
    }

    /**
     * リソース活性失敗時刻取得のため
     * 
     * @param failOver
     * @return
     */
    public String[][] getGroupResActFailTime(String failOver) {

        String disTimeList[][] = get_2D_DataArray(failOver + AlertTimeInfoCollector.ACT_FAIL_TIME);
        return disTimeList;

    }

    /**
     * グループ非活性時刻取得のため
     * 
     * @param failOver
     * @return
     */
    public String[] getGroupDeactTime(String failOver) {

        String timeOutList[] = getDataArray(failOver + AlertTimeInfoCollector.DEACT_TIME);
        return timeOutList;
    }

    /**
     * リソース非活性失敗時刻取得のため
     * 
     * @param failOver
     * @return
     */
    public String[][] getGroupResDeactFailTime(String failOver) {

        String disTimeList[][] = get_2D_DataArray(failOver + AlertTimeInfoCollector.DEACT_FAIL_TIME);
        return disTimeList;

    }

    /**
     * モニター失敗情報取得のため
     * 
     * @return
     */
    public String[][] getMonitorFailTime() {

        String disTimeList[][] = get_2D_DataArray("MonitorList");
        return disTimeList;

    }

    /**
     * @return analyzer を返します。
     */
    public ResponseAnalyzer getAnalyzer() {
        return analyzer;
    }

    /**
     * @param analyzer
     *            analyzer を設定します。
     */
    public void setAnalyzer(ResponseAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    /**
     * @return infoStatus を返します。
     */
    public int getInfoStatus() {
        return infoStatus;
    }

    /**
     * @param newInfoStatus
     *            infoStatus を設定します。
     */
    public void setInfoStatus(int newInfoStatus) {
        this.infoStatus = newInfoStatus;
    }

    /**
     * @return serverName を返します。
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName
     *            serverName を設定します。
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return isMustUpdate を返します。
     */
    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    /**
     * @param isMustUpdate
     *            isMustUpdate を設定します。
     */
    public void setMustUpdate(boolean isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    /**
     * @return Returns the isFirstClearAction.
     */
    public boolean isFirstClearAction() {
        return isFirstClearAction;
    }

    /**
     * @param isFirstClearAction
     *            The isFirstClearAction to set.
     */
    public void setFirstClearAction(boolean isFirstClearAction) {
        this.isFirstClearAction = isFirstClearAction;
    }

    /**
     * アラーム情報を取得します。
     */
    public void getAlertTimeInfoBackUP() throws HttpException {
        try {
            // Wraps the full fetch so its WMJSException is dropped, while an HttpException still
            // propagates to the poller.
            getAlertTimeInfo();
        } catch (WMJSException wmjse) {
        }

    }

    /**
     * ポーリングする時に、実行します。
     * 
     * @see webmanager.common.polling.PollingListener#pollingUpdate()
     */
    public void pollingUpdate() throws HttpException {
        // The initial status is -1. getAlertTimeInfo returns before setting a status when time
        // info is unsupported or the response is null, so in those cases every poll repeats the
        // full fetch.
        if (getInfoStatus() == -1) {
            getAlertTimeInfoBackUP();
        } else {
            // When the first-clear flag is set, this poll skips the check, refreshes the dialog
            // only in update mode 1, and clears the flag so that the next poll checks again.
            if (isFirstClearAction() == true) {
                // 更新モードが1の場合
                if (_mainWin.getUpdateMode() == 1) {
                    // The dialog is looked up through the class manager and cast, so the lookup
                    // must return an AlertTimeInfoDialog instance.
                    AlertTimeInfoDialog dlg = (AlertTimeInfoDialog) _mainWin.getClassManager()
                            .getInstanceByClass(AlertTimeInfoDialog.class);
                    dlg.updateAction();
                }
                setFirstClearAction(false);
            } else {
                checkAlertTimeInfo();
            }
        }
    }
}
