/*
 * Stand-in for the cluster manager server: the answers to the property commands that fill the
 * client's property panel, computed from the ClusterModel.
 */
package standin;

import static standin.ManagerServer.struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ClusterModel.Entry;
import standin.ManagerServer.Answer;

/** The property commands of the stand-in server. */
class PropertyAnswers {

    private static final Map<String, Integer> HB_COMMANDS = Map.of("GetLANHBProperty", 20,
        "GetDISKNPProperty", 21, "GetCOMNPProperty", 22, "GetKERNELHBProperty", 23, "GetDISKNETPProperty", 24,
        "GetCOMNETPProperty", 25, "GetPINGNETPProperty", 26, "GetMAJORITYNETPProperty", 27, "GetBMCHBProperty", 28);

    /** Fills the answer of a property command; false when the command is not one. */
    static boolean answer(ClusterModel model, String command, Map<String, String> p, Answer a) {
        Entry conn = model.connectServer();
        switch (command) {
        case "GetClusterproInfo":
            a.put("ErrorCode", 0).put("Status", ManagerServer.clusterStatus(model)).put("HBTimeOut", 90000)
                .put("TimeOutMultiple", 1).put("ServerName", conn == null ? "" : conn.name())
                .put("ClusterName", model.cluster.name()).put("Description", model.cluster.getOrDefault("description", ""));
            servers(model, a);
            a.array("Groups", perServer(model, model.groups, true)).array("Monitors", perServer(model, model.monitors, false));
            return true;
        case "GetServerList":
            a.put("ErrorCode", 0).put("Status", ManagerServer.worst(model.servers));
            servers(model, a);
            a.array("HBNodeMap", perServer(model, hbs(model, true), false))
                .array("NPNodeMap", perServer(model, hbs(model, false), false)).array("SVGList", List.of());
            return true;
        case "GetServerProperty": {
            Entry s = model.find(model.servers, p.get("ServerName"));
            int version = model.product.getInt("version");
            a.put("ErrorCode", 0).put("Status", s.getInt("status")).put("ConnectServer", conn == null ? "" : conn.name())
                .put("CPUFreqFlag", 1).put("CPUFreqStat", cpuFreq(s.getOrDefault("cpufreq", "reset"), version))
                .put("VMServerFlag", 0).put("ServerName", s.name())
                .put("Product", "Cluster server").put("Version", version).put("InternalVersion", version)
                .put("Platform", version == 2 ? "Windows" : model.product.getInt("solaris") == 1 ? "Solaris" : "Linux")
                .put("Edition", model.product.getInt("edition")).put("Description", s.getOrDefault("description", ""));
            a.array("HBNodeMap", statuses(hbs(model, true), s)).array("NPNodeMap", statuses(hbs(model, false), s));
            for (String empty : new String[] {"MdcAddr", "NetWarningLightAddr", "IPMIAddr", "DiskIOLockoutDevice"}) {
                a.array(empty, List.of());
            }
            return true;
        }
        case "GetGroupList":
            a.put("ErrorCode", 0).put("Status", ManagerServer.worst(model.groups));
            servers(model, a);
            a.array("Groups", perServer(model, model.groups, true));
            return true;
        case "GetGroupProperty": {
            Entry g = model.find(model.groups, p.get("GroupName"));
            List<String> policy = new ArrayList<String>();
            for (String server : g.getOrDefault("policy", "").split(",")) {
                policy.add(struct(server));
            }
            List<String> rscs = new ArrayList<String>();
            for (Entry r : model.resourcesOf(g.name())) {
                rscs.add(struct(r.name(), r.getInt("status")));
            }
            a.put("ErrorCode", 0).put("Status", g.getInt("status")).put("GroupName", g.name())
                .put("GroupType", g.getOrDefault("type", "failover")).put("MigFlg", "virtualmachine".equals(g.get("type")) ? 1 : 0)
                .put("StartedServer", g.getOrDefault("current", "")).put("HasServerGroup", 0)
                .put("Description", g.getOrDefault("description", ""))
                .array("FailoverPolicy", policy).array("ResourcesStatus", rscs);
            return true;
        }
        case "GetMonitorProperty": {
            a.put("ErrorCode", 0).put("Status", ManagerServer.worst(model.monitors));
            servers(model, a);
            a.array("Monitors", perServer(model, model.monitors, false));
            List<String> suspend = new ArrayList<String>();
            List<String> resume = new ArrayList<String>();
            List<String> simulated = new ArrayList<String>();
            for (Entry s : model.servers) {
                if (s.getInt("status") != 1) {
                    continue; // a server that is down has nothing to suspend, resume or stop
                }
                for (Entry m : model.monitors) {
                    int status = model.statusOn(m, s);
                    List<String> list = (status & 0x100000) != 0 ? simulated : status == 10 ? resume : suspend;
                    if (!list.contains(struct(s.name()))) {
                        list.add(struct(s.name()));
                    }
                }
            }
            a.array("SuspendList", suspend).array("ResumeList", resume).array("SimulateStopList", simulated);
            return true;
        }
        case "GetGroupResourceProperty": {
            Entry r = null;
            for (Entry e : model.resourcesOf(p.get("GroupName"))) {
                r = e.name().equals(p.get("ResourceName")) ? e : r;
            }
            Entry g = model.find(model.groups, p.get("GroupName"));
            a.put("ErrorCode", 0).put("Status", r.getInt("status")).put("StartedServer", g.getOrDefault("current", ""));
            a.array("Properties", List.of(struct("Type", r.get("type"), "1", "0", "0"),
                struct("Description", r.getOrDefault("label", ""), "1", "0", "0")));
            a.array("SvrDiffList", List.of()).array("DefinedStartableSrvs", serverNames(model, false))
                .array("StartableSrvNames", serverNames(model, true));
            return true;
        }
        case "GetMonitorResourceProperty": {
            Entry m = model.find(model.monitors, p.get("ResourceName"));
            List<String> onServers = new ArrayList<String>();
            for (Entry s : model.servers) {
                onServers.add(struct(s.name(), s.getInt("status") == 1 ? model.statusOn(m, s) : 9));
            }
            a.put("ErrorCode", 0).put("Status", m.getInt("status")).array("ServerStatus", onServers);
            a.array("Properties", List.of(struct("Type", m.get("type"), "1", "0", "0"),
                struct("MonitorSuspendFlag", "1", "2", "0", "0"), struct("MonitorSimulateFlag", "1", "2", "0", "0")));
            a.array("SvrDiffList", List.of()).array("DefinedStartableSrvs", serverNames(model, false));
            return true;
        }
        default:
            Integer type = HB_COMMANDS.get(command);
            if (type == null) {
                return false;
            }
            Entry hb = model.find(model.hbs, p.get("NodeMapName"));
            List<String> list = new ArrayList<String>();
            for (Entry s : model.servers) {
                list.add(struct(s.name(), s.getInt("status") == 1 ? hb.getInt("status") : 2));
            }
            a.put("ErrorCode", 0).put("Status", hb.getInt("status")).put("NodeMapName", hb.name()).put("Type", type)
                .put("Info", hb.getOrDefault("info", "")).array("Servers", list);
            return true;
        }
    }

    /** The CPU frequency state as the server reports it: "high", "low" (manual) or "reset" (automatic). */
    private static String cpuFreq(String value, int version) {
        String name = version == 2 ? value.replace("reset", "high") : value.replace("high", "performance")
            .replace("low", "powersave").replace("reset", "performance");
        return value.equals("reset") ? name : name + " (manual)";
    }

    private static void servers(ClusterModel model, Answer a) {
        List<String> list = new ArrayList<String>();
        for (Entry s : model.servers) {
            list.add(struct(s.name(), s.getInt("status"), 11));
        }
        a.array("Servers", list);
    }

    /** Heartbeats (LAN, kernel and BMC) or network partitions. */
    private static List<Entry> hbs(ClusterModel model, boolean heartbeats) {
        List<Entry> list = new ArrayList<Entry>();
        for (Entry hb : model.hbs) {
            int type = hb.getInt("type");
            if (heartbeats == (type == 20 || type == 23 || type == 28)) {
                list.add(hb);
            }
        }
        return list;
    }

    /** Rows of (name, status on each server): a group is online only on its current server. */
    private static List<String> perServer(ClusterModel model, List<Entry> entries, boolean groups) {
        List<String> rows = new ArrayList<String>();
        for (Entry e : entries) {
            List<Object> row = new ArrayList<Object>();
            row.add(e.name());
            for (Entry s : model.servers) {
                boolean here = !groups || s.name().equals(e.get("current"));
                row.add(s.getInt("status") != 1 || !here ? (groups ? 2 : 9) : groups ? e.getInt("status") : model.statusOn(e, s));
            }
            rows.add(struct(row.toArray()));
        }
        return rows;
    }

    /** Rows of (name, status) for the entries on one server. */
    private static List<String> statuses(List<Entry> entries, Entry server) {
        List<String> rows = new ArrayList<String>();
        for (Entry e : entries) {
            rows.add(struct(e.name(), server.getInt("status") == 1 ? e.getInt("status") : 9));
        }
        return rows;
    }

    private static List<String> serverNames(ClusterModel model, boolean onlineOnly) {
        List<String> names = new ArrayList<String>();
        for (Entry s : model.servers) {
            if (!onlineOnly || s.getInt("status") == 1) {
                names.add(struct(s.name()));
            }
        }
        return names;
    }
}
