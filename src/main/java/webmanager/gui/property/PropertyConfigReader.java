/*
 * Builds, once at construction, the layouts of the property tables shown for each kind of cluster
 * tree node, and answers lookups for those layouts and their localized titles. The constructor
 * fills a map from numeric node type codes to property-name keys. Each init method then stores a
 * PropertyStruct under the decimal string of a type code, or stores a RelatedTables under one of
 * two prefix keys for type 100 nodes. Layouts depend on the applet's version, Solaris flag and
 * standard-edition flag, and these are read only while constructing. Titles and tab names pass
 * through the PropertyI18N instance obtained from the applet's class manager.
 */
package webmanager.gui.property;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.WMClientApplet;

/**
 * class for property configuration file.
 */
public class PropertyConfigReader {

    /**
     * Key for the group-resource RelatedTables in pluginMap. getTableStruct picks it when a type
     * 100 object's parent type is 31.
     */
    private final String GRP_RSC_PREFIX = "GroupResource";

    /**
     * Key for the monitor-resource RelatedTables. getTableStruct uses it for every type 100 object
     * whose parent type is not 31.
     */
    private final String MON_RES_PREFIX = "MonitorResource";

    /**
     * Holds exactly two entries after construction, one per prefix key, put there by
     * initGroupResource and initMonitorResource.
     */
    private HashMap<String, RelatedTables> pluginMap = null;

    /**
     * Layouts keyed by Integer.toString of the node type code, for example "31". The init methods
     * fill it and the public methods only read it; type 100 never has an entry here.
     */
    private HashMap<String, PropertyStruct<PropertyTable>> tableStructHashMap = null;

    /**
     * Source of the version, Solaris and standard-edition flags and of the class manager. It is
     * set once in the constructor and passed on to the table headers and to RelatedTables.
     */
    private WMClientApplet mainApplet;

    // property i18n
    private PropertyI18N i18ner;

    /**
     * Maps type codes to the property-name keys that the two title methods hand to i18ner. Type
     * 100 has no entry and takes its name from the object's own type string instead.
     */
    private final HashMap<Integer, String> typeString = new HashMap<>();

    /**
     * Rejects a null applet with IllegalArgumentException, but only after typeString has been
     * filled. mainApplet, i18ner and both maps must be assigned before initDisplayParameter runs,
     * because the init methods read the applet flags, translate tab titles and put into the maps.
     */
    public PropertyConfigReader(WMClientApplet paraMainWin) {
        typeString.put(0, "Cluster");
        typeString.put(10, "Servers");
        typeString.put(11, "Server");
        typeString.put(12, "VMserver");
        typeString.put(20, "LanHB");
        typeString.put(21, "DiskHB");
        typeString.put(22, "ComHB");
        typeString.put(23, "KernelHB");
        typeString.put(24, "DiskNETP");
        typeString.put(25, "ComNETP");
        typeString.put(28, "BmcHB");
        typeString.put(26, "PingNETP");
        typeString.put(27, "MajorityNETP");

        // 分组
        typeString.put(30, "Groups");
        typeString.put(31, "Group");
        typeString.put(50, "Monitors");
        if (paraMainWin == null) {
            throw new IllegalArgumentException("parameter:paraMainWin is null!");
        }
        mainApplet = paraMainWin;
        tableStructHashMap = new HashMap<String, PropertyStruct<PropertyTable>>();
        pluginMap = new HashMap<String, RelatedTables>();
        // The init methods called next use i18ner, so this lookup must come before them. The cast
        // expects the class manager to return a PropertyI18N for that class.
        i18ner = (PropertyI18N) mainApplet.getClassManager().getInstanceByClass(PropertyI18N.class);
        initDisplayParameter();
    }

    // add all display parameter init methods here.
    private void initDisplayParameter() {
        // Every call stores under its own keys, so no later call overwrites an earlier one.
        // initRootInfo translates tab titles and so depends on i18ner being set already.
        initRootInfo();
        initServersInfo();
        initServerInfo();
        initHBInfo();
        initGroupsInfo();
        initGroupInfo();
        initGroupResource();
        initMonitorsInfo();
        initMonitorResource();
    }

    // get method for outside class
    public PropertyStruct<PropertyTable> getTableStruct(ClusterObject object) {
        String keyString = Integer.toString(object.getType());
        if (object.getType() == 100) {
            RelatedTables tables = null;
            if (object.getParentType() == 31) {
                tables = pluginMap.get(GRP_RSC_PREFIX);
                return tables.getPropertyTableStruct(i18ner);
            }
            // Reached for every type 100 object whose parent type is anything other than 31.
            tables = pluginMap.get(MON_RES_PREFIX);
            return tables.getPropertyTableStruct(i18ner);
        }
        return tableStructHashMap.get(keyString);
    }

    /**
     * Returns a one-element vector holding the localized heading of the object's property table.
     * The node kind comes from the object's own type string for type 100 and from typeString
     * otherwise. It is localized and then formatted into a pattern together with the object's
     * name.
     */
    public Vector<String> getPropertyTitle(ClusterObject object) {
        String[] titleStrings = null;
        String nodeString = null;
        if (object.getType() == 100) {
            nodeString = object.getTypeString();
        } else {
            nodeString = typeString.get(object.getType());
        }

        nodeString = i18ner.convertPropertyName(nodeString);
        Object[] arguments = {nodeString, object.getName()};

        String pattern = "";
        // Types 11, 12 and 31 (Server, VMserver and Group in typeString) use the NodeName pattern.
        // Every other type, including 100, uses NodeName1.
        if (object.getType() != 11 && object.getType() != 12 && object.getType() != 31) {
            pattern = i18ner.convertPropertyName("NodeName1");
        } else {

            pattern = i18ner.convertPropertyName("NodeName");
        }

        // MessageFormat fills {0} with the localized kind and {1} with the name. For a type 31
        // object named web1, {0} is the translation of Group and {1} is web1.
        String nodeName = MessageFormat.format(pattern, arguments);
        titleStrings = new String[] { nodeName };
        return new Vector<String>(Arrays.asList(titleStrings));

    }
    /**
     * Builds the detail dialog title from the DetailNodeName pattern, the localized node kind and
     * the object's name. The node kind is resolved the same way as in getPropertyTitle.
     */
    public String getDetailPropertyDialogTitle(ClusterObject clsObject) {
        String titlePattern = i18ner.convertPropertyName("DetailNodeName");
        String nodeType = "";
        if (clsObject.getType() == 100) {
            nodeType = clsObject.getTypeString();
        } else {
            nodeType = typeString.get(clsObject.getType());
        }

        nodeType = i18ner.convertPropertyName(nodeType);
        // Type 10 skips the pattern and returns the localized SvgList text alone. For types 30 and
        // 50 the pattern is cut just before its first "(", so any arguments placed after it are
        // dropped; a pattern of "{0}({1})" becomes "{0}", which shows only the kind. This step
        // requires the localized pattern to contain "(", because indexOf gives -1 otherwise and
        // substring would throw.
        switch (clsObject.getType()) {
            case 10:
                return i18ner.convertPropertyName("SvgList");
            case 50:
            case 30:
                titlePattern = titlePattern.substring(0, titlePattern.indexOf("("));
                break;
            default:
                break;
        }
        Object[] arguments = { nodeType, clsObject.getName() };

        String title = MessageFormat.format(titlePattern, arguments);
        return title;
    }

    /**
     * Builds the cluster root layout under key "0": one top row showing group and monitor status
     * per server, then one detail tab for each group of setting names collected in detailCells.
     * Version 2 takes the first branch, otherwise Solaris takes the second, and every remaining
     * case takes the third. Within the first and third branches the standard edition drops several
     * keys and whole groups.
     */
    private void initRootInfo() {
        PropertyStruct<PropertyTable> tableStruct;
        String[] clusterCell = new String[] { "Groups", "Monitors" };
        String[] titleList = new String[] { "GrpOnSvrStatus", "MonOnSvrStatus" };

        // Each inner list becomes one KeyValueTableCell, and so one detail tab, in insertion
        // order. The position of each list must match the position of the tab title built for it
        // further down.
        ArrayList<ArrayList<String>> detailCells = new ArrayList<ArrayList<String>>();
        // basic structure for detail property table.
        String[] detailColumnNames = { "Property", "Value" };

        // This branch adds 10 groups for the standard edition and 14 otherwise. The groups at
        // positions 5, 10, 12 and 13 exist only outside the standard edition.
        if (mainApplet.getVersion() == 2) {
            ArrayList<String> w1 = new ArrayList<String>();
            w1.add("ClusterName");
            w1.add("Description");
            w1.add("Status");
            detailCells.add(w1);

            ArrayList<String> w2 = new ArrayList<String>();
            w2.add("ServerDownNotify");
            if (!mainApplet.isStandard()) {
                w2.add("CastMethod");
            }
            detailCells.add(w2);

            ArrayList<String> w3 = new ArrayList<String>();
            w3.add("NpRecoveryAct");
            detailCells.add(w3);

            ArrayList<String> w4 = new ArrayList<String>();
            w4.add("BootTimeOut");
            w4.add("HBTimeOut");
            w4.add("HBInterval");
            w4.add("APITimeout");
            w4.add("TimeOutMultiple");
            detailCells.add(w4);

            ArrayList<String> w5 = new ArrayList<String>();
            w5.add("APIPort");
            w5.add("TransPort");
            w5.add("KernelHBPort");
            if (!mainApplet.isStandard()) {
                w5.add("ClientServicePortNumber");
            }
            w5.add("HTTPPort");
            w5.add("AlertSyncPort");
            w5.add("DiskAgentPortNumber");
            if (!mainApplet.isStandard()) {
                w5.add("MirrorDriverPortNum");
            }
            detailCells.add(w5);

            if (!mainApplet.isStandard()) {
                ArrayList<String> w6 = new ArrayList<String>();
                w6.add("SysinfoCollect");
                detailCells.add(w6);
            }

            ArrayList<String> w7 = new ArrayList<String>();
            w7.add("MaxRebootCount");
            w7.add("ResetTime");
            if (!mainApplet.isStandard()) {
                w7.add("FStopFlag");
                w7.add("FStopAct");
                w7.add("FStopTo");
                w7.add("FStopScriptFlag");
                w7.add("ProcRecoveryAct");
                w7.add("HaRecoveryRetry");
                w7.add("HaRecoveryAct");
                w7.add("NotRecoveryAct");
                w7.add("RscRecoveryAct");
                w7.add("RscAct");
                w7.add("RscDeact");
                w7.add("Monitor");
            }
            detailCells.add(w7);

            ArrayList<String> w8 = new ArrayList<String>();
            w8.add("MailAddr");
            if (!mainApplet.isStandard()) {
                w8.add("UseNetWarningLight");
                w8.add("CIAlertFlag");
                w8.add("EnableAlertSetting");
            }
            detailCells.add(w8);

            ArrayList<String> w9 = new ArrayList<String>();
            w9.add("HBDelayWarn");
            w9.add("MonitorDelayWarn");
            w9.add("COMDelayWarn");
            detailCells.add(w9);

            ArrayList<String> w10 = new ArrayList<String>();
            w10.add("SDDeactRetryCnt");
            w10.add("SDDeactTimeout");
            w10.add("SDDeactRetryInt");
            w10.add("SDDeactAction");
            detailCells.add(w10);

            if (!mainApplet.isStandard()) {
                ArrayList<String> w11 = new ArrayList<String>();
                w11.add("AutoFirstConstruction");
                w11.add("AutoRecovery");
                w11.add("CollectMirrorMessage");
                w11.add("MDDeactRetryCnt");
                w11.add("MDDeactTimeout");
                w11.add("MDDeactRetryInt");
                w11.add("MDDeactAction");
                detailCells.add(w11);
            }

            ArrayList<String> w12 = new ArrayList<String>();
            w12.add("AutoReturn");
            detailCells.add(w12);

            if (!mainApplet.isStandard()) {
                ArrayList<String> w13 = new ArrayList<String>();
                w13.add("CPUFreqFlag");
                detailCells.add(w13);
            }
            if (!mainApplet.isStandard()) {
                ArrayList<String> w14 = new ArrayList<String>();
                w14.add("InstPath");
                w14.add("HeapSize");
                w14.add("LoadBalancer");
                w14.add("LogLevel");
                w14.add("LogGenNum");
                w14.add("LogRotateMethod");
                w14.add("LogSize");
                w14.add("LogStartTime");
                w14.add("LogRotateInt");
                w14.add("MeaRetry");
                w14.add("ChangeCnt");
                w14.add("MeaInt");
                w14.add("GcMeaInt");
                w14.add("WLMeaRetry");
                w14.add("WLChangeCnt");
                w14.add("WLMeaInt");
                w14.add("WLAveMeaInt");
                w14.add("AdminPort");
                w14.add("ConRetry");
                w14.add("ConWait");
                w14.add("LBAdminPort");
                w14.add("HealthChk");
                w14.add("HtmlDir");
                w14.add("HtmlFile");
                w14.add("HtmlReFile");
                w14.add("HtmlRetry");
                w14.add("HtmlWait");
                w14.add("ManagementIp");
                w14.add("ConnectPort");
                detailCells.add(w14);
            }
        } else if (mainApplet.isSolaris()) {
            ArrayList<String> s1 = new ArrayList<String>();
            s1.add("ClusterName");
            s1.add("Description");
            s1.add("Status");
            detailCells.add(s1);

            ArrayList<String> s2 = new ArrayList<String>();
            s2.add("ServerDownNotify");
            detailCells.add(s2);

            ArrayList<String> s3 = new ArrayList<String>();
            s3.add("NpRecoveryAct");
            detailCells.add(s3);

            ArrayList<String> s4 = new ArrayList<String>();
            s4.add("BootTimeOut");
            s4.add("HBTimeOut");
            s4.add("HBInterval");
            s4.add("APITimeout");
            s4.add("TimeOutMultiple");
            detailCells.add(s4);

            ArrayList<String> s5 = new ArrayList<String>();
            s5.add("APIPort");
            s5.add("TransPort");
            s5.add("HBPort");
            s5.add("HTTPPort");
            s5.add("AlertSyncPort");
            detailCells.add(s5);

            ArrayList<String> s6 = new ArrayList<String>();
            s6.add("LogMethod");
            s6.add("LogPort");
            detailCells.add(s6);

            ArrayList<String> s7 = new ArrayList<String>();
            s7.add("ShutdownMonitor");
            s7.add("ShutdownMethod");
            s7.add("Action");
            s7.add("Sigtermhandler");
            s7.add("UseHBtimeout");
            s7.add("MonTimeout");
            s7.add("SysinfoCollect");
            detailCells.add(s7);

            ArrayList<String> s8 = new ArrayList<String>();
            s8.add("MaxRebootCount");
            s8.add("MaxCountResetTime");
            s8.add("FStopFlag");
            s8.add("FStopAct");
            s8.add("FStopTo");
            s8.add("FStopScriptFlag");
            s8.add("ProcRecoveryAct");
            s8.add("HaRecoveryRetry");
            s8.add("HaRecoveryAct");
            s8.add("AutoStartFlag");
            s8.add("NotRecoveryAct");
            s8.add("RscRecoveryAct");
            s8.add("RscAct");
            s8.add("RscDeact");
            s8.add("Monitor");
            detailCells.add(s8);

            ArrayList<String> s9 = new ArrayList<String>();
            s9.add("MailAddr");
            s9.add("UseNetWarningLight");
            s9.add("UseSNMPTrap");
            s9.add("CIAlertFlag");
            s9.add("EnableAlertSetting");
            detailCells.add(s9);

            ArrayList<String> s10 = new ArrayList<String>();
            s10.add("HBDelayWarn");
            s10.add("MonitorDelayWarn");
            detailCells.add(s10);

            ArrayList<String> s11 = new ArrayList<String>();
            s11.add("MountExclusion");
            detailCells.add(s11);

            ArrayList<String> s12 = new ArrayList<String>();
            s12.add("InstPath");
            s12.add("HeapSize");
            s12.add("LoadBalancer");
            s12.add("LogLevel");
            s12.add("LogGenNum");
            s12.add("LogRotateMethod");
            s12.add("LogSize");
            s12.add("LogStartTime");
            s12.add("LogRotateInt");
            s12.add("MeaRetry");
            s12.add("ChangeCnt");
            s12.add("MeaInt");
            s12.add("GcMeaInt");
            s12.add("WLMeaRetry");
            s12.add("WLChangeCnt");
            s12.add("WLMeaInt");
            s12.add("WLAveMeaInt");
            s12.add("AdminPort");
            s12.add("ConRetry");
            s12.add("ConWait");
            s12.add("LBAdminPort");
            s12.add("HealthChk");
            s12.add("HtmlDir");
            s12.add("HtmlFile");
            s12.add("HtmlReFile");
            s12.add("HtmlRetry");
            s12.add("HtmlWait");
            s12.add("ManagementIp");
            s12.add("ConnectPort");
            detailCells.add(s12);
        } else {
            // This branch adds 16 groups outside the standard edition and 10 within it. The
            // optional groups sit at positions 5, 11, 12, 13, 14 and 15.
            ArrayList<String> L1 = new ArrayList<String>();
            L1.add("ClusterName");
            L1.add("Description");
            L1.add("Status");
            detailCells.add(L1);

            ArrayList<String> L2 = new ArrayList<String>();
            L2.add("ServerDownNotify");
            detailCells.add(L2);

            ArrayList<String> L3 = new ArrayList<String>();
            L3.add("NpRecoveryAct");
            detailCells.add(L3);

            ArrayList<String> L4 = new ArrayList<String>();
            L4.add("BootTimeOut");
            L4.add("HBTimeOut");
            L4.add("HBInterval");
            L4.add("APITimeout");
            L4.add("TimeOutMultiple");
            detailCells.add(L4);

            ArrayList<String> L5 = new ArrayList<String>();
            L5.add("APIPort");
            L5.add("TransPort");
            L5.add("HBPort");
            L5.add("KernelHBPort");
            L5.add("HTTPPort");
            L5.add("AlertSyncPort");
            detailCells.add(L5);

            if (!mainApplet.isStandard()) {
                ArrayList<String> L6 = new ArrayList<String>();
                L6.add("MirrorAgentPortNum");
                detailCells.add(L6);
            }

            ArrayList<String> L7 = new ArrayList<String>();
            L7.add("LogMethod");
            L7.add("LogPort");
            detailCells.add(L7);

            ArrayList<String> L8 = new ArrayList<String>();
            L8.add("ShutdownMonitor");
            L8.add("ShutdownMethod");
            L8.add("Action");
            L8.add("Sigtermhandler");
            L8.add("UseHBtimeout");
            L8.add("MonTimeout");
            if (!mainApplet.isStandard()) {
                L8.add("SysinfoCollect");
            }
            detailCells.add(L8);

            ArrayList<String> L9 = new ArrayList<String>();
            L9.add("MaxRebootCount");
            L9.add("MaxCountResetTime");
            // In the standard edition this group holds only MaxRebootCount, MaxCountResetTime and
            // AutoStartFlag, in that order.
            if (!mainApplet.isStandard()) {
                L9.add("FStopFlag");
                L9.add("FStopAct");
                L9.add("FStopTo");
                L9.add("FStopScriptFlag");
            }
            if (!mainApplet.isStandard()) {
                L9.add("ProcRecoveryAct");
                L9.add("HaRecoveryRetry");
                L9.add("HaRecoveryAct");
            }
            L9.add("AutoStartFlag");
            if (!mainApplet.isStandard()) {
                L9.add("NotRecoveryAct");
                L9.add("RscRecoveryAct");
                L9.add("RscAct");
                L9.add("RscDeact");
                L9.add("Monitor");
            }
            detailCells.add(L9);

            ArrayList<String> L10 = new ArrayList<String>();
            L10.add("MailAddr");
            if (!mainApplet.isStandard()) {
                L10.add("UseNetWarningLight");
                L10.add("UseSNMPTrap");
                L10.add("CIAlertFlag");
                L10.add("EnableAlertSetting");
            }
            detailCells.add(L10);

            ArrayList<String> L11 = new ArrayList<String>();
            L11.add("HBDelayWarn");
            L11.add("MonitorDelayWarn");
            detailCells.add(L11);

            if (!mainApplet.isStandard()) {
                ArrayList<String> L12 = new ArrayList<String>();
                L12.add("MountExclusion");
                detailCells.add(L12);
            }
            if (!mainApplet.isStandard()) {
                ArrayList<String> L13 = new ArrayList<String>();
                L13.add("AutoMirrorRecovery");
                L13.add("CollectMirrorMessage");
                L13.add("ReceiveTimeout");
                L13.add("SendTimeout");
                L13.add("RecoveryDataSize");
                L13.add("RecoveryRetryCount");
                L13.add("StartWaitTime");
                L13.add("CPIOTimeout");
                detailCells.add(L13);
            }
            if (!mainApplet.isStandard()) {
                ArrayList<String> L14 = new ArrayList<String>();
                L14.add("RequestQueueMaximumNumber");
                L14.add("BitmapUpdateInterval");
                L14.add("ClusterPartitionOperation");
                L14.add("DataPartitionOperation");
                detailCells.add(L14);
            }

            if (!mainApplet.isStandard()) {
                ArrayList<String> L15 = new ArrayList<String>();
                L15.add("CPUFreqFlag");

                detailCells.add(L15);
            }
            if (!mainApplet.isStandard()) {
                ArrayList<String> L16 = new ArrayList<String>();
                L16.add("InstPath");
                L16.add("HeapSize");
                L16.add("LoadBalancer");
                L16.add("LogLevel");
                L16.add("LogGenNum");
                L16.add("LogRotateMethod");
                L16.add("LogSize");
                L16.add("LogStartTime");
                L16.add("LogRotateInt");
                L16.add("MeaRetry");
                L16.add("ChangeCnt");
                L16.add("MeaInt");
                L16.add("GcMeaInt");
                L16.add("WLMeaRetry");
                L16.add("WLChangeCnt");
                L16.add("WLMeaInt");
                L16.add("WLAveMeaInt");
                L16.add("AdminPort");
                L16.add("ConRetry");
                L16.add("ConWait");
                L16.add("LBAdminPort");
                L16.add("HealthChk");
                L16.add("HtmlDir");
                L16.add("HtmlFile");
                L16.add("HtmlReFile");
                L16.add("HtmlRetry");
                L16.add("HtmlWait");
                L16.add("ManagementIp");
                L16.add("ConnectPort");
                detailCells.add(L16);
            }
        }
        // prepare table struct for cluster.
        tableStruct = new PropertyStruct<PropertyTable>();
        // The top row pairs the Groups and Monitors keys with their status titles, with one render
        // type per key in the same order, under a header built from the applet.
        StructHorizontalCell normalCell = new StructHorizontalCell(clusterCell, titleList);
        normalCell.setRenderType(new Integer[] { 5, 8 });
        tableStruct.addRowElement(new PropertyTable(normalCell, new ServerStatusTableHeader(mainApplet)));

        KeyValueTableCell detailCell = null;
        PropertyTableHeader detailCommonHeader = null;
        PropertyTable table = null;
        ArrayList<String> title = new ArrayList<String>();
        // tab titles are skipped for the detail tables that the standard edition leaves out
        if (mainApplet.getVersion() == 2) {
            // The skipped indices are exactly the positions of the groups the version 2 branch
            // leaves out for the standard edition, so title and detailCells keep the same length
            // and order. If a group is added or removed above, this loop's bound or skip list must
            // change too, or title.get(index) below picks the wrong name or runs past the end of
            // the list.
            for (int i = 0; i <= 13; i++) {
                if (mainApplet.isStandard() && (i == 5 || i == 10 || i == 12 || i == 13)) {
                    continue;
                }
                title.add(i18ner.convertPropertyName("title.root.tab" + i));
            }
        } else if (mainApplet.isSolaris()) {
            // Twelve titles, tab0 through tab11, one per Solaris group.
            for (int i = 0; i <= 11; i++) {
                title.add(i18ner.convertPropertyName("title.root.tab" + i));
            }
        } else {
            // Skips positions 5 and 11 to 15, the groups this branch adds only outside the
            // standard edition.
            for (int i = 0; i <= 15; i++) {
                if (mainApplet.isStandard() && (i == 5 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15)) {
                    continue;
                }
                title.add(i18ner.convertPropertyName("title.root.tab" + i));
            }
        }

        // Pairs each group with the title at the same index. A new header is built for every tab
        // rather than shared among tabs.
        for (int index = 0; index < detailCells.size(); index++) {
            detailCell = new KeyValueTableCell(arrayListToStringArray(detailCells.get(index)));
            // Only the first group (ClusterName, Description, Status) gets per-row render types,
            // one per key in order.
            if (index == 0) {
                detailCell.setRenderType(new Integer[] { -1, -1, 0 });
            }
            detailCommonHeader = new CommonTableHeader(detailColumnNames);
            detailCommonHeader.setDetailHeader(true);
            table = new PropertyTable(detailCell, detailCommonHeader);
            table.setName(title.get(index).toString());
            tableStruct.addAdditionalElement(table);
        }
        tableStructHashMap.put(Integer.toString(0), tableStruct);

    }

    /**
     * Copies a list into a new String array of the same length and order. A null list gives null.
     * An element that is not a String makes the cast fail, and the catch turns that into a null
     * result too.
     */
    private String[] arrayListToStringArray(List lstArray) {
        String[] strTempArray = null;
        try {
            if (lstArray != null) {
                strTempArray = new String[lstArray.size()];
                for (int i = 0; i < lstArray.size(); i++) {
                    strTempArray[i] = (String) lstArray.get(i);
                }
            }
        } catch (Exception e) {
            strTempArray = null;
        }
        return strTempArray;
    }

    /**
     * Layout for type 10. The top row covers the HBNodeMap and NPNodeMap keys with their status
     * titles. One detail table follows, in which RelatedArrayStruct relates the SVGList key to the
     * ServerList key under ServerGroup and SvrName columns.
     */
    private void initServersInfo() {
        String[] serversCell = new String[] { "HBNodeMap", "NPNodeMap" };
        String[] titleList = new String[] { "HBStatus", "NPStatus" };
        String[] detailString = new String[] { "SVGList", "ServerList" };
        // basic structure for detail property table.
        String[] detailColumnNames = new String[] { "ServerGroup", "SvrName" };

        StructHorizontalCell cell = new StructHorizontalCell(serversCell, titleList);
        cell.setRenderType(new Integer[] { 3, 3 });

        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();
        tableStruct.addRowElement(new PropertyTable(cell, new ServerStatusTableHeader(mainApplet)));

        RelatedArrayStruct detailCell = new RelatedArrayStruct(detailString[0], detailString[1]);

        PropertyTableHeader detailHeader = new CommonTableHeader(detailColumnNames);
        detailHeader.setDetailHeader(true);
        tableStruct.addAdditionalElement(new PropertyTable(detailCell, detailHeader));

        tableStructHashMap.put(Integer.toString(10), tableStruct);

    }

    /**
     * Types 11 and 12 get the same layout. Each comes from its own call to initServerTableStruct,
     * so they hold separate but equal structs.
     */
    private void initServerInfo() {
        initCommonServerInfo();
        initVMServerInfo();

    }

    /**
     * Builds the single-server layout. The top row combines key/value rows with node-map status
     * cells. The detail table stacks five cells in order: a key/value list, a special struct cell,
     * a vertical struct cell, and two more key/value lists. The key lists differ for version 2,
     * for Solaris and for all other cases.
     */
    private PropertyStruct<PropertyTable> initServerTableStruct() {

        String[] cellKeyValueList = null;
        String[] cellstructKeyList = new String[] { "HBNodeMap", "NPNodeMap" };
        String[] celltitleList = new String[] { "HBStatus", "NPStatus" };
        String[] detailKeyValueList1 = null;
        String[] detailSpecStructkeyList = null;
        String[] detailStructKeyList = null;
        String[] detailKeyValueList2 = null;
        String[] detailKeyValueList3 = null;
        String[] columnNames = new String[] { "Property", "Value" };
        if (mainApplet.getVersion() == 2) {
            cellKeyValueList = new String[] { "Description", "VMServerType", "Product", "InternalVersion", "InstallPath",
            "Status" };
            detailKeyValueList1 = new String[] { "ServerName" };
            detailSpecStructkeyList = new String[] { "MdcAddr", "NetWarningLightAddr" };
            detailStructKeyList = new String[] { "IPMIAddr" };
            detailKeyValueList2 = new String[] { "CPUFreqStat" };
            detailKeyValueList3 = new String[] { "Survive" };
        } else if (mainApplet.isSolaris()) {
            cellKeyValueList = new String[] { "Description", "VMServerType", "Product", "Version", "Platform", "Status" };
            detailKeyValueList1 = new String[] { "ServerName", "Edition" };
            detailSpecStructkeyList = new String[] { "NetWarningLightAddr" };
            detailStructKeyList = new String[] { "IPMIAddr" };
            detailKeyValueList2 = new String[] { "Survive" };
            // On Solaris the Survive key moves up into the second list, leaving the third list
            // empty, so the detail table still receives five cells.
            detailKeyValueList3 = new String[] {};
        } else {
            cellKeyValueList = new String[] { "Description", "VMServerType", "Product", "Version", "Platform", "Status" };
            detailKeyValueList1 = new String[] { "ServerName", "Edition" };
            detailSpecStructkeyList = new String[] { "MdcAddr", "NetWarningLightAddr" };
            detailStructKeyList = new String[] { "DiskIOLockoutDevice", "IPMIAddr" };
            detailKeyValueList2 = new String[] { "CPUFreqStat" };
            detailKeyValueList3 = new String[] { "Survive" };
        }
        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();

        KeyValueTableCell keyValueCell = new KeyValueTableCell(cellKeyValueList);
        keyValueCell.setRenderType(2);
        TableCellList listcell = new TableCellList();
        listcell.addPropertyTableCell(keyValueCell);
        StructHorizontalCell cell = new StructHorizontalCell(cellstructKeyList, celltitleList);
        cell.setRenderType(new Integer[] { 3, 3 });
        listcell.addPropertyTableCell(cell);

        // Assigning a new list here starts the detail table's cells; the top row table keeps the
        // earlier list.
        tableStruct.addRowElement(new PropertyTable(listcell, new CommonTableHeader(columnNames)));
        listcell = new TableCellList();

        keyValueCell = new KeyValueTableCell(detailKeyValueList1);
        listcell.addPropertyTableCell(keyValueCell);

        listcell.addPropertyTableCell(new SpecialStructCell(detailSpecStructkeyList));
        StructVerticalCell structVerticalCell = new StructVerticalCell(detailStructKeyList);
        listcell.addPropertyTableCell(structVerticalCell);
        keyValueCell = new KeyValueTableCell(detailKeyValueList2);
        listcell.addPropertyTableCell(keyValueCell);

        keyValueCell = new KeyValueTableCell(detailKeyValueList3);
        listcell.addPropertyTableCell(keyValueCell);

        PropertyTableHeader detailHeader = new CommonTableHeader(columnNames);
        detailHeader.setDetailHeader(true);
        // Both tables use the Property/Value column names but have separate header objects, and
        // only this one is flagged as a detail header.
        tableStruct.addAdditionalElement(new PropertyTable(listcell, detailHeader));

        return tableStruct;
    }

    private void initCommonServerInfo() {
        PropertyStruct<PropertyTable> tableStruct = null;

        tableStruct = initServerTableStruct();
        tableStructHashMap.put(Integer.toString(11), tableStruct);
    }

    private void initVMServerInfo() {
        PropertyStruct<PropertyTable> tableStruct = null;

        tableStruct = initServerTableStruct();
        tableStructHashMap.put(Integer.toString(12), tableStruct);

    }

    /**
     * Registers one layout for each of the type codes 20 to 28. Each call stores its result under
     * its own code, so the call order has no effect on the map.
     */
    private void initHBInfo() {
        getHBNPPropertyStruct(25);
        getHBNPPropertyStruct(22);
        getHBNPPropertyStruct(24);
        getHBNPPropertyStruct(21);
        getHBNPPropertyStruct(20);
        getHBNPPropertyStruct(27);
        getHBNPPropertyStruct(26);
        getHBNPPropertyStruct(23);
        getHBNPPropertyStruct(28);

    }

    /**
     * Builds and stores the layout for one type code. It has a top row listing servers under
     * SvrName and Status columns, and a detail key/value table whose keys depend on the code.
     * displayName is the label given to the Info row, and it stays null for codes whose key list
     * has no Info entry.
     */
    private void getHBNPPropertyStruct(int type) {
        String[] serversCell = new String[] { "Servers" };
        String[] normalHeaderStrings = new String[] { "SvrName", "Status" };
        String[] detailHeaderStrings = new String[] { "Property", "Value" };
        String[] detailKeyListStr = null;
        String displayName = null;
        // Every code passed in from initHBInfo has its own case, so the default list is used only
        // if some other code is passed.
        switch (type) {
            case 20:
            case 23:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info" };
                displayName = "IPAddr";
                break;
            // On Solaris, code 21 shows the Info row labelled RawDevice. Elsewhere the Info row is
            // labelled Device and RawDevice becomes a separate row.
            case 21:
                if (mainApplet.isSolaris()) {
                    detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info" };
                    displayName = "RawDevice";
                } else {
                    detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info", "RawDevice" };
                    displayName = "Device";
                }
                break;
            case 22:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info" };
                displayName = "Device";
                break;
            case 24:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "VolumeMountPoint",
                "IoTimeout" };
                break;
            case 25:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "PortName" };
                break;
            case 26:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "IPAddresslist",
                "PingInterval", "PingTimeout", "PingRetryThreshold" };
                break;
            case 27:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status" };
                break;
            case 28:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info" };
                displayName = "IPAddr";
                break;
            default:
                detailKeyListStr = new String[] { "NodeMapName", "Type", "Description", "Status", "Info" };
                break;
        }

        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();

        StructHorizontalCell normalCell = new StructHorizontalCell(serversCell);
        normalCell.setRenderType(new Integer[] { 3 });
        tableStruct.addRowElement(new PropertyTable(normalCell, new CommonTableHeader(normalHeaderStrings)));

        KeyValueTableCell cell = new KeyValueTableCell(detailKeyListStr);
        cell.setRenderType(3);
        // Called even when displayName is null, as it is for codes 24 to 27.
        cell.setDisplayName("Info", displayName);
        CommonTableHeader detailHeader = new CommonTableHeader(detailHeaderStrings);
        detailHeader.setDetailHeader(true);
        tableStruct.addAdditionalElement(new PropertyTable(cell, detailHeader));

        tableStructHashMap.put(Integer.toString(type), tableStruct);

    }

    /**
     * Layout for type 30: a single status row over the Groups key with a server-status header, and
     * no detail tables.
     */
    private void initGroupsInfo() {
        String[] serversCell = new String[] { "Groups" };
        String[] titleList = new String[] { "GrpOnSvrStatus" };

        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();

        StructHorizontalCell normalCell = new StructHorizontalCell(serversCell, titleList);
        normalCell.setRenderType(new Integer[] { 5 });
        tableStruct.addRowElement(new PropertyTable(normalCell, new ServerStatusTableHeader(mainApplet)));

        tableStructHashMap.put(Integer.toString(30), tableStruct);
    }

    /**
     * Layout for type 31. The top row lists Description, Status and StartedServer plus a
     * ResourcesStatus struct cell. The detail table lists the group attributes followed by a
     * vertical FailoverPolicy cell. The standard edition leaves GroupType and ExclusiveAttribute
     * out of the detail keys.
     */
    private void initGroupInfo() {
        String[] normalkeyValueStrings = new String[] { "Description", "Status", "StartedServer" };
        String[] serversCell = new String[] { "ResourcesStatus" };
        String[] titleList = new String[] { "ResourceStatus" };
        String[] detailKeyList = null;
        if (mainApplet.isStandard()) {
            detailKeyList = new String[] { "GroupName", "StartAttribute", "FailbackAttribute", "FailoverAttribute" };
        } else {
            detailKeyList = new String[] { "GroupName", "GroupType", "StartAttribute", "ExclusiveAttribute",
            "FailbackAttribute", "FailoverAttribute" };
        }
        String[] detailStructStrings = new String[] { "FailoverPolicy" };
        String[] columnNames = new String[] { "Property", "Value" };

        KeyValueTableCell keyValueCell = new KeyValueTableCell(normalkeyValueStrings);
        keyValueCell.setRenderType(5);
        TableCellList listcell = new TableCellList();
        listcell.addPropertyTableCell(keyValueCell);
        StructHorizontalCell structCell = new StructHorizontalCell(serversCell, titleList);
        structCell.setRenderType(new Integer[] { 6 });
        listcell.addPropertyTableCell(structCell);

        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();
        tableStruct.addRowElement(new PropertyTable(listcell, new CommonTableHeader(columnNames)));

        listcell = new TableCellList();
        listcell.addPropertyTableCell(new KeyValueTableCell(detailKeyList));
        listcell.addPropertyTableCell(new StructVerticalCell(detailStructStrings));

        PropertyTableHeader detailHeader = new CommonTableHeader(columnNames);
        detailHeader.setDetailHeader(true);
        tableStruct.addAdditionalElement(new PropertyTable(listcell, detailHeader));

        tableStructHashMap.put(Integer.toString(31), tableStruct);
    }

    /**
     * Layout for type 50: a single status row over the Monitors key, and no detail tables.
     */
    private void initMonitorsInfo() {
        String[] serversCell = new String[] { "Monitors" };
        String[] titleList = new String[] { "MonOnSvrStatus" };

        PropertyStruct<PropertyTable> tableStruct = new PropertyStruct<PropertyTable>();

        StructHorizontalCell structCell = new StructHorizontalCell(serversCell, titleList);
        structCell.setRenderType(new Integer[] { 8 });
        tableStruct.addRowElement(new PropertyTable(structCell, new ServerStatusTableHeader(mainApplet)));

        tableStructHashMap.put(Integer.toString(50), tableStruct);
    }

    /**
     * Tables for type 100 objects whose parent type is 31: a RelatedTables with a Property/Value
     * header, with a Status and StartedServer key/value cell appended to its common table.
     */
    private void initGroupResource() {
        String[] commonColumnNames = new String[] { "Property", "Value" };
        String[] appendStrings = new String[] { "Status", "StartedServer" };

        KeyValueTableCell statusCell = null;

        statusCell = new KeyValueTableCell(appendStrings);
        statusCell.setRenderType(6);

        RelatedTables pluginTables = new RelatedTables(mainApplet, new CommonTableHeader(commonColumnNames));

        pluginTables.appendNormalTable2Common(statusCell);

        pluginMap.put(GRP_RSC_PREFIX, pluginTables);

    }

    /**
     * Tables for every other type 100 object. The appended common cells are a Status row and a
     * ServerStatus struct cell. setStructInfo gives that struct its SvrName and Status columns,
     * keyed by the same ServerStatus name the cell was built with.
     */
    private void initMonitorResource() {
        String[] commonColumnNames = new String[] { "Property", "Value" };
        String[] statusStrings = new String[] { "Status" };
        String[] monitorStrings = new String[] { "ServerStatus" };
        String[] monitorTitleStrings = new String[] { "ResOnSvrStatus" };
        String[] monitorColumnNames = new String[] { "SvrName", "Status" };

        TableCellList cellList = new TableCellList();

        KeyValueTableCell statusCell = new KeyValueTableCell(statusStrings);
        statusCell.setRenderType(8);
        cellList.addPropertyTableCell(statusCell);

        StructHorizontalCell cell = new StructHorizontalCell(monitorStrings, monitorTitleStrings);
        cell.setStructInfo(monitorStrings[0], monitorColumnNames);
        cell.setRenderType(new Integer[] { 8 });
        cellList.addPropertyTableCell(cell);

        RelatedTables pluginTables = new RelatedTables(mainApplet, new CommonTableHeader(commonColumnNames));

        pluginTables.appendNormalTable2Common(cellList);

        pluginMap.put(MON_RES_PREFIX, pluginTables);

    }
}
