/*
 * Fetches the property data of one cluster tree object from the server and writes it onto that
 * object. collectProperty builds a request whose command and parameters depend on the object's
 * type code (for type 100, also on the parent's type), sends it with retry, and wraps the response
 * in PropertyData. It then checks the ErrorCode before anything is stored on the object. After
 * that it sets the status, the full property data, and the type-specific values the tree and
 * context menus read. The polling manager looked up in the constructor supplies the updating flag
 * for every dialog here and receives the connect timeout derived from cluster heartbeat settings.
 */
package webmanager.gui.property;

import java.util.Vector;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * クラスタオブジェクトのプロパティ情報を取得し、オブジェクトに設定する.<br>
 */
public class PropertyDataCenter implements PropertyNames
{
    /** メインアプレット */
    private WMClientApplet mainApplet = null;

    /**
     * Polling manager taken from the applet's class manager; it is used for the updating flag
     * passed to dialogs and for the connect timeout set in the cluster case.
     */
    private PollingManager pollingMgr = null;

    /**
     * プロパティデータコンストラクタ.<br>
     * @param paraMainApplet メインアプレット
     */
    public PropertyDataCenter(WMClientApplet paraMainApplet)
    {
        mainApplet = paraMainApplet;
        // The applet's class manager must already hold a PollingManager instance when this object
        // is built, since every error path and the cluster case dereference it.
        pollingMgr = (PollingManager)mainApplet.getClassManager().getInstanceByClass(PollingManager.class);
    }

    /**
     * プロパティ情報を取得する.<br>
     * @param clsObj クラスタオブジェクト
     * @return 設定結果(true:設定済み,false:未設定)
     */
    public boolean collectProperty(ClusterObject clsObj)
    {
        // Order matters: analyzeErrorCode runs before any setter, so an error code other than 0 or
        // 1 throws and leaves clsObj untouched, while code 1 only warns and the data is still
        // stored.
        try
        {
            //プロパティ情報を取得する
            HttpConnection conn = new HttpConnection(mainApplet);
            ResponseAnalyzer analyzer = conn.requestWithRetry(getPropertyRequest(clsObj));
            PropertyData propertyData = new PropertyData(analyzer, mainApplet.isStandard());
            //エラーコードの解析
            analyzeErrorCode(propertyData);

            //ステータスの設定
            clsObj.setStatus(propertyData.getIntByName("Status"));
            // The whole PropertyData is kept on the object, and setObjectData then copies selected
            // fields into separate keys from PropertyNames.
            clsObj.setPropertyData(propertyData);

            //ツリーで使用する詳細情報を設定する
            setObjectData(clsObj, propertyData);

            // True is returned only when the request, the error check and every setter finished
            // without one of the two caught exceptions.
            return true;
        }
        catch (WMJSException jsException)
        {
            // This exception is raised by analyzeErrorCode for unexpected error codes; its message
            // is shown and nothing on clsObj has been changed.
            WMOptionPane.showErrorDialog(mainApplet.getTopFrame(), jsException.getMessage(), pollingMgr.isUpdating());
            return false;
        }
        catch (HttpException exp)
        {
            // An HttpException with error ID 255 makes the method return false without any dialog;
            // any other ID shows the exception message first.
            if(exp.getErrorID() != 255)
            {
                WMOptionPane.showErrorDialog(mainApplet.getTopFrame(),exp.getMessage(), pollingMgr.isUpdating());
            }
            return false;
        }
    }

    /**
     * 構造体から各親オブジェクトで必要な情報を取得する.<br>
     * @param clsObj クラスタオブジェクト
     * @param analyzer 構造体解析クラス
     */
    private void setObjectData(ClusterObject clsObj, PropertyData analyzer)
    {
        // These arrays are shared between the Monitor and resource cases.
        String[] serverName;
        String[] resumelist;

        // Types without a case here (for example 10, 20 to 28 and 30) get only their status and
        // property data from collectProperty.
        switch(clsObj.getType())
        {
          //クラスタ
          case 0:
            int hbTimeout = analyzer.getIntByName("HBTimeOut");
            int timeoutRatio = analyzer.getIntByName("TimeOutMultiple");
            // The timeout is HBTimeOut times TimeOutMultiple plus a fixed 30000; for example 10000
            // and 3 give 60000. The product is computed in int before it is widened to long.
            long timeout = hbTimeout * timeoutRatio + 30000;
            pollingMgr.getConnectTimeout().setTimeoutTime(timeout);
            //リソースで接続先として使用する情報（Versionが2の時のみ設定）
            if(mainApplet.getVersion() == 2)
            {
                // The cluster-level connect server is stored only when the applet version is 2;
                // otherwise this key keeps whatever value the object already had.
                clsObj.setProperty(PropertyNames.CONNECT_SERVER, analyzer.getValueByName("ServerName"));
            }
            break;

          //サーバ
          case 11:
          // Types 11 and 12 share the same handling, matching the shared request in
          // getPropertyRequest.
          case 12:
            //リソースで接続先として使用する情報
            clsObj.setProperty(PropertyNames.CONNECT_SERVER,
                               analyzer.getValueByName("ConnectServer"));

            //コンテキストメニューの設定用に使用する情報
            int cpuFreqFlag = analyzer.getIntByName("CPUFreqFlag");
            clsObj.setProperty(PropertyNames.CPU_FREQENCE_FLAG, cpuFreqFlag);

            //仮想サーバ種別を設定
            String vmServerType = analyzer.getValueByName("VMServerType");
            clsObj.setProperty(PropertyNames.VM_SERVER_TYPE, vmServerType);

            //仮想サーバかどうかをFlagで表す
            int vmServerFlag = analyzer.getIntByName("VMServerFlag");
            clsObj.setProperty(PropertyNames.VM_SERVER_FLAG, vmServerFlag);

            // On Solaris the CPU frequency status is not read, so that key is left as it was.
            if(mainApplet.isSolaris() == false)//SOLARIS以外のみ設定する
            {
                clsObj.setProperty(PropertyNames.CPU_FREQENCE_STATUS,
                                   analyzer.getValueByName("CPUFreqStat"));
            }

            break;

          //グループ
          case 31:
            //コンテキストメニューの設定用に使用する情報
            //グループの種別
            clsObj.setProperty(GROUP_TYPE, analyzer.getValueByName("GroupType"));
            //移動可能かどうかのフラグ
            clsObj.setProperty(MIGRATION_FLAG, analyzer.getIntByName("MigFlg"));

            //グループのステータス表示する時の場所情報
            clsObj.setProperty(GROUP_STARTED_SERVER, analyzer.getValueByName("StartedServer"));

            //移動先サーバの情報
            Vector<String> failoverServer = new Vector<String>();
            // Each FailoverPolicy entry is itself a structure, parsed below into a string array.
            String[] failoverStrings = analyzer.getArrayToString("FailoverPolicy");
            String[] svgStrings = null;
            int hasSvgGroup = analyzer.getIntByName("HasServerGroup");
            for(int index = 0; index < failoverStrings.length; index++)
            {
                svgStrings = analyzer.analyzeStructureToString(failoverStrings[index]);

                // Without server groups only element 0 of each entry is kept. With server groups,
                // element 0 is skipped and elements 1 onward are appended. For example, an entry
                // parsed to {X, srvA, srvB} adds srvA and srvB.
                if(hasSvgGroup == 0)
                {
                    //サーバグループなし
                    failoverServer.add(svgStrings[0]);
                }
                else
                {
                    //サーバグループあり
                    for(int svrIndex = 1; svrIndex < svgStrings.length; svrIndex++)
                    {
                        failoverServer.add(svgStrings[svrIndex]);
                    }
                }
            }
            // The list keeps policy order, and a server appearing in several entries is added once
            // per entry.
            clsObj.setProperty(FAILOVER_SERVER, failoverServer);
            break;

          //Monitor
          case 50:
            //サスペンド対象のMonitorリソース一覧
            serverName = analyzer.getArrayToString("SuspendList");
            for(int index = 0; index < serverName.length; index++)
            {
                // Each raw element is replaced in place by its content, so the stored array holds
                // the extracted values rather than the raw entries.
                serverName[index] = analyzer.getContent(serverName[index]);
            }
            clsObj.setProperty(PropertyNames.MONITORS_SUSPEND_LIST, serverName);
            //サスペンド復帰対象のMonitorリソース一覧
            resumelist = analyzer.getArrayToString("ResumeList");
            for(int index = 0; index < resumelist.length; index++)
            {
                resumelist[index] = analyzer.getContent(resumelist[index]);
            }
            clsObj.setProperty(PropertyNames.MONITORS_RESUME_LIST, resumelist);
            //模擬異常停止対象のMonitorリソース一覧
            resumelist = analyzer.getArrayToString("SimulateStopList");
            for(int index = 0; index < resumelist.length; index++)
            {
                resumelist[index] = analyzer.getContent(resumelist[index]);
            }
            clsObj.setProperty(PropertyNames.MONITORS_SIMULATE_STOP_LIST, resumelist);
            break;

          //リソース
          case 100:
            //Monitorリソースの場合はサスペンド情報を設定する
            if(clsObj.getParentType() == 50)
            {
                // For monitor resources (parent type 50), the ServerStatus column is read into a
                // list of string rows, which is stored as the per-server suspend information.
                StructHorizontalCell structReader = new StructHorizontalCell(
                                                    new String[]{"ServerStatus"});
                Vector<Vector<String>> suspendList = structReader.collectProperty(analyzer);
                clsObj.setProperty(SUSPEND_SERVERS, suspendList);

                String monitorOperateFlag = analyzer.getPropertyValueByName(
                                                           "Properties", "MonitorSuspendFlag");

                // A missing MonitorSuspendFlag is stored as -1. A present value is parsed as a
                // decimal int, so readers can compare it against MONITOR_CAN_SUSPEND.
                if(monitorOperateFlag != null)
                {
                    clsObj.setProperty(MONITOR_SUSPEND_FLAG, Integer.parseInt(monitorOperateFlag));
                }
                else
                {
                    clsObj.setProperty(MONITOR_SUSPEND_FLAG, -1);
                }

                //模擬異常の対象フラグ
                String monitorSimulateFlag = analyzer.getPropertyValueByName(
                        "Properties", "MonitorSimulateFlag");
                // The simulate flag follows the same rule: -1 when absent, otherwise the parsed
                // int, to compare against MONITOR_CAN_SIMULATE.
                if(null != monitorSimulateFlag)
                {
                    clsObj.setProperty(MONITOR_SIMULATE_FLAG, Integer.parseInt(monitorSimulateFlag));
                }
                else
                {
                    clsObj.setProperty(MONITOR_SIMULATE_FLAG, -1);
                }
            }
            else
            {
                //リソースのステータス表示する時の場所情報（起動可能サーバ）
                serverName = analyzer.getArrayToString("StartableSrvNames");
                // When no StartableSrvNames array is returned, the online-server key is not set at
                // all, and any earlier value stays on the object.
                if(serverName != null)
                {
                    Vector<String> onlineServers = new Vector<String>();
                    for(int i = 0 ; i < serverName.length; i++)
                    {
                        onlineServers.add(analyzer.getContent(serverName[i]));
                    }
                    clsObj.setProperty(GRPRSC_ONLINE_SERVER, onlineServers);
                }
            }
            break;
          // Other type codes store no extra values.
          default:
            // ignored
        }
    }

    /**
     * 取得するプロパティ情報ごとに必要なパラメーター情報一覧を設定する.<br>
     * @param clsObj クラスタオブジェクト
     * @return パラメーター情報
     */
    private RequestBody getPropertyRequest(ClusterObject clsObj)
    {
        // A new request is built on every call, with its command and parameters chosen from the
        // object's type code.
        RequestBody requestBody = new RequestBody();

        switch(clsObj.getType())
        {
        //クラスタ
        case 0:
            requestBody.setCommand("GetClusterproInfo");
            break;

        //サーバ一覧
        case 10:
            requestBody.setCommand("GetServerList");
            break;

        //サーバ
        case 11:
        case 12:
            requestBody.setCommand("GetServerProperty");
            requestBody.addParamater("ServerName", clsObj.getName());
            break;

        //HB、NP系リソース
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
            // The heartbeat and network partition types 20 to 28 each have their own command; the
            // shared parameters are added in initHBNPRequestParameter.
            this.initHBNPRequestParameter(clsObj, requestBody);
            break;

        //グループ一覧
        case 30:
            requestBody.setCommand("GetGroupList");
            break;

        //グループ
        case 31:
            requestBody.setCommand("GetGroupProperty");
            requestBody.addParamater("GroupName", clsObj.getName());
            break;

        //Monitor
        case 50:
            requestBody.setCommand("GetMonitorProperty");
            break;

        //グループリソース、Monitorリソース
        case 100:
            // Only parent type 31 selects the group-resource command, which also needs GroupName.
            // Every other parent type, including 50, is sent as a monitor resource request.
            if(clsObj.getParentType() == 31)
            {
                //グループ
                requestBody.setCommand("GetGroupResourceProperty");
                requestBody.addParamater("ResourceName", clsObj.getName());
                requestBody.addParamater("ResourceType", clsObj.getResourceType());
                requestBody.addParamater("GroupName", clsObj.getParentName());
            }
            else
            {
                //モニタ
                requestBody.setCommand("GetMonitorResourceProperty");
                requestBody.addParamater("ResourceName", clsObj.getName());
                requestBody.addParamater("ResourceType", clsObj.getResourceType());
            }
            break;
        // For an unknown type, the request is returned without any command having been set.
        default:
            //do nothing
        }

        return requestBody;
    }

    /**
     * パラメーター情報設定.<br>
     * @param clsObj クラスタオブジェクト
     * @param requestBody パラメーター情報
     */
    private void initHBNPRequestParameter(ClusterObject clsObj, RequestBody requestBody)
    {
        // The command is chosen per type code. The default branch leaves the command unset, but
        // both parameters below are still added.
        switch(clsObj.getType())
        {
        //LAN HB
        case 20:
            requestBody.setCommand("GetLANHBProperty");
            break;
        //DISK NP
        case 21:
            requestBody.setCommand("GetDISKNPProperty");
            break;
        //COM NP
        case 22:
            requestBody.setCommand("GetCOMNPProperty");
            break;
        //Kernel HB
        case 23:
            requestBody.setCommand("GetKERNELHBProperty");
            break;
        //DISK NETP
        case 24:
            requestBody.setCommand("GetDISKNETPProperty");
            break;
        //COM NETP
        case 25:
            requestBody.setCommand("GetCOMNETPProperty");
            break;
        //PING NETP
        case 26:
            requestBody.setCommand("GetPINGNETPProperty");
            break;
        //MAJORITY NETP
        case 27:
            requestBody.setCommand("GetMAJORITYNETPProperty");
            break;
        //BMC HB
        case 28:
            requestBody.setCommand("GetBMCHBProperty");
            break;
        default:
            //do nothing
        }

        // For these objects the parent's name serves as the server name, and the object's own name
        // serves as the node map name.
        requestBody.addParamater("ServerName", clsObj.getParentName());
        requestBody.addParamater("NodeMapName", clsObj.getName());
    }

    /**
     * レスポンスコードのエラー判定を行う.<br>
     * 権限エラーの場合は警告を表示し、それ以外のエラーの場合は例外処理を行う.<br>
     * @param analyzer 構造体解析クラス
     * @throws WMJSException Client内のエラー
     */
    private void analyzeErrorCode(PropertyData analyzer)
    throws WMJSException
    {
        // ErrorCode is read from the response. Any value other than 0 or 1 falls to the default
        // branch.
        int errorCode = -1;
        errorCode = analyzer.getIntByName("ErrorCode");

        switch(errorCode)
        {
        //サービス正常
        case 0:
            break;
        //クライアント権限異常
        case 1:
            // Code 1 shows warning message 522 and returns normally, so collectProperty goes on
            // and stores the data.
            WMOptionPane.showWarningDialog(mainApplet.getTopFrame(), 522, pollingMgr.isUpdating());
            break;
        //その他のエラー
        default:
            // Every other code ends in WMJSException 512, which collectProperty catches and shows
            // as an error dialog.
            throw new WMJSException(512);
        }
    }
}
