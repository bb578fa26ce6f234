/*
 * Keys under which property values are stored on cluster objects, plus the int values that the
 * stored flags are compared against. Most keys use the same text as the server field they are
 * copied from. Some keys differ from their field, such as failoverServer and suspendServer, which
 * hold lists built by the client rather than raw fields.
 */
package webmanager.gui.property;

/**
 * プロパティのキー定義.<br>
 */
public interface PropertyNames
{
    // プロパティ項目を保持するテーブル
    String PROPERTY_TABLE = "Property_Table_Struct";
    // サーバ名
    String CURRENT_SERVER = "ServerName";
    // リソースの接続先のサーバ名
    String CONNECT_SERVER = "ConnectServer";
    // CPUの周波数制御フラグ
    String CPU_FREQENCE_FLAG = "CPUFreqFlag";
    // 仮想サーバの種類
    String VM_SERVER_TYPE = "VMServerType";
    // 仮想サーバかどうかを判定するフラグキー
    String VM_SERVER_FLAG = "VMServerFlag";
    // CPUの周波数制御機能のステータス
    String CPU_FREQENCE_STATUS = "CPUFreqStat";

    // グループの種別
    String GROUP_TYPE = "GroupType";
    // グループが移動可能かどうかのフラグ
    String MIGRATION_FLAG = "MigFlg";

    // グループのフェイルオーバ先サーバ
    String FAILOVER_SERVER = "failoverServer";
    // サーバ毎のサスペンド情報
    String SUSPEND_SERVERS = "suspendServer";
    // グループ起動中サーバ
    String GROUP_STARTED_SERVER = "StartedServer";
    // グループリソースの起動可能サーバリスト
    String GRPRSC_ONLINE_SERVER = "StartableSrvNames";

    // Monitorリソースのサスペンド対象フラグ
    String MONITOR_SUSPEND_FLAG = "MonitorSuspendFlag";
    // サスペンド対象Monitorリソースのリスト
    String MONITORS_SUSPEND_LIST = "SuspendList";
    // サスペンド復帰対象Monitorリソースのリスト
    String MONITORS_RESUME_LIST = "ResumeList";
    // 模擬異常停止対象Monitorリソースのリスト
    String MONITORS_SIMULATE_STOP_LIST = "SimulateStopList";
    // Monitor 模擬異常対象フラグ
    String MONITOR_SIMULATE_FLAG = "MonitorSimulateFlag";


    /**
     * The value 1 matches the parsed MonitorSimulateFlag when a monitor resource can be simulated.
     * An absent flag is stored as -1, so it never equals this value.
     */
    int MONITOR_CAN_SIMULATE      = 1;

    //移動可能
    int CAN_MIGRATE_FLAG          = 1;
    //CPUの周波数制御可能なステータス
    int CPU_FREQUENCE_ENABLE      = 1;
    //Monitorリソースがサスペンド可能な場合のフラグ
    int MONITOR_CAN_SUSPEND       = 1;
    //サーバが仮想の場合のフラグ
    int VM_SERVER_FLAG_ISVM       = 1;
}
