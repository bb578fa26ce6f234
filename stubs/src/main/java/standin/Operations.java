/*
 * Stand-in for the cluster manager server: carries out the operation commands (cluster, server,
 * group, resource and monitor) on the ClusterModel instead of on the cluster nodes. An operation
 * that the model's state does not allow answers a non-zero ErrorCode and changes nothing; one that
 * is done bumps the polling status and adds an alert. Rebooted servers come back after REBOOT_MILLIS.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import standin.ClusterModel.Entry;
import standin.ManagerServer.Answer;

/** The operation commands of the stand-in server. */
class Operations {

    static final long REBOOT_MILLIS = 5000;
    private static final Timer TIMER = new Timer(true);
    private static final List<Integer> SUSPENDABLE = Arrays.asList(1, 3, 257, 65537);
    private static final int SIMULATED = 0x100000;

    /** Carries out an operation and answers its ErrorCode; false when the command is not one. */
    static boolean answer(ClusterModel model, String command, Map<String, String> p, Answer a) {
        Integer error = run(model, command, p);
        if (error == null) {
            return false;
        }
        a.put("ErrorCode", error);
        return true;
    }

    private static Integer run(ClusterModel m, String command, Map<String, String> p) {
        String state = m.cluster.getOrDefault("state", "running");
        Entry server = m.find(m.servers, p.getOrDefault("ServerName", ""));
        Entry group = m.find(m.groups, p.getOrDefault("GroupName", ""));
        boolean serverOnline = server != null && server.getInt("status") == 1;
        switch (command) {
        case "ClusterStart":
            if (!state.equals("stopped") && !onlineServers(m).isEmpty()) {
                return 1;
            }
            m.cluster.put("state", "running");
            startServers(m);
            return done(m, null, "Cluster started.");
        case "ClusterStop":
            if (!state.equals("running") || onlineServers(m).isEmpty()) {
                return -1;
            }
            m.cluster.put("state", "stopped");
            m.servers.forEach(s -> down(m, s));
            return done(m, null, "Cluster stopped.");
        case "ClusterSuspend":
            if (!state.equals("running") || onlineServers(m).size() != m.servers.size()) {
                return -1;
            }
            m.cluster.put("state", "suspended");
            return done(m, null, "Cluster suspended.");
        case "ClusterResume":
            if (!state.equals("suspended")) {
                return 1;
            }
            m.cluster.put("state", "running");
            return done(m, null, "Cluster resumed.");
        case "ClusterShutdown":
        case "ClusterReboot":
            m.servers.forEach(s -> down(m, s));
            if (command.equals("ClusterReboot")) {
                later(m, () -> startServers(m));
            }
            return done(m, null, command.equals("ClusterReboot") ? "Cluster rebooting." : "Cluster shut down.");
        case "ManagerServiceRestart":
            return done(m, null, "Manager service restarted.");
        case "StartMirrorDiskAgent":
        case "StopMirrorDiskAgent":
            String agent = command.startsWith("Start") ? "1" : "0";
            if (m.cluster.getOrDefault("mdagent", "1").equals(agent)) {
                return -1;
            }
            m.cluster.put("mdagent", agent);
            return done(m, null, "Mirror agent " + (agent.equals("1") ? "started." : "stopped."));
        case "ServerShutdown":
        case "ServerReboot":
        case "ServerStop":
            if (!serverOnline) {
                return -1;
            }
            down(m, server);
            if (command.equals("ServerReboot")) {
                later(m, () -> server.put("status", "1"));
            }
            return done(m, server, command.substring(6) + " of server " + server.name() + ".");
        case "ServerStart":
        case "ServerRecover":
            if (server == null || server.getInt("status") != (command.equals("ServerStart") ? 2 : 16)) {
                return -1;
            }
            server.put("status", "1");
            m.timeInfo(server, "addtime");
            return done(m, server, "Server " + server.name() + " " + (command.equals("ServerStart") ? "started." : "recovered."));
        case "ServerStatisticsReset":
        case "ServerCpuFreqSet":
            if (!serverOnline) {
                return -1;
            }
            if (command.equals("ServerCpuFreqSet")) {
                server.put("cpufreq", p.get("Value"));
            }
            return done(m, server, command + " on server " + server.name() + ".");
        case "GroupStart":
            if (group == null || group.getInt("status") != 2 || !canRun(group, server)) {
                return -1;
            }
            setGroup(m, group, server.name(), 1);
            return done(m, server, "Group " + group.name() + " started.");
        case "GroupStop":
            if (group == null || group.getInt("status") != 1 && group.getInt("status") != 4) {
                return -1;
            }
            setGroup(m, group, group.get("current"), 2);
            return done(m, null, "Group " + group.name() + " stopped.");
        case "GroupMove":
        case "GroupMigration":
            if (group == null || group.getInt("status") != 1 || !canRun(group, server)
                || server.name().equals(group.get("current"))
                || command.equals("GroupMigration") && !"virtualmachine".equals(group.get("type"))) {
                return -1;
            }
            m.timeInfo(group, "deacttime." + group.get("current"));
            setGroup(m, group, server.name(), 1);
            return done(m, server, "Group " + group.name() + (command.equals("GroupMove") ? " moved to " : " migrated to ")
                + server.name() + ".");
        case "ResourceStart":
        case "ResourceStop":
            return resource(m, command.equals("ResourceStart"), group, server, p.get("ResourceName"));
        default:
            if (!command.contains("Monitor")) {
                return null;
            }
            return monitors(m, command, p);
        }
    }

    private static Integer resource(ClusterModel m, boolean start, Entry group, Entry server, String name) {
        Entry r = group == null ? null : m.find(m.resourcesOf(group.name()), name);
        if (r == null) {
            return -1;
        }
        if (!start) {
            if (!Arrays.asList(1, 257, 258).contains(r.getInt("status"))) {
                return -1;
            }
            r.put("status", "2");
            return done(m, null, "Resource " + name + " stopped.");
        }
        boolean groupOffline = group.getInt("status") == 2;
        if (r.getInt("status") != 2 || server == null || server.getInt("status") != 1
            || !groupOffline && !server.name().equals(group.get("current"))) {
            return -1;
        }
        if (groupOffline) {
            group.put("current", server.name());
            group.put("status", "1");
        }
        r.put("status", "1");
        return done(m, server, "Resource " + name + " started.");
    }

    /** The monitor commands: one monitor (MonName) or all, on the servers Svr1..Svr<SvrLen>. */
    private static Integer monitors(ClusterModel m, String command, Map<String, String> p) {
        List<Entry> servers = new ArrayList<Entry>();
        for (int i = 1; i <= Integer.parseInt(p.getOrDefault("SvrLen", "0")); i++) {
            Entry s = m.find(m.servers, p.getOrDefault("Svr" + i, ""));
            if (s == null || s.getInt("status") != 1) {
                return -1;
            }
            servers.add(s);
        }
        Entry one = m.find(m.monitors, p.getOrDefault("MonName", ""));
        if (!command.startsWith("All") && one == null) {
            return -1;
        }
        String action = command.replaceFirst("^All", "").replaceFirst("^Monitor", "");
        List<Runnable> changes = new ArrayList<Runnable>();
        for (Entry mon : command.startsWith("All") ? m.monitors : List.of(one)) {
            for (Entry s : servers) {
                int status = m.statusOn(mon, s);
                int next = action.equals("Suspend") && SUSPENDABLE.contains(status) ? 10
                    : action.equals("Resume") && status == 10 ? 1
                    : action.equals("SimulateStart") && (status == 1 || status == 3) ? SIMULATED | 257
                    : action.equals("SimulateStop") && (status & SIMULATED) != 0 ? 1 : status;
                if (next == status && one != null) {
                    return -1;
                }
                if (next != status) {
                    changes.add(() -> setMonitor(m, mon, s, next));
                }
            }
        }
        changes.forEach(Runnable::run);
        return changes.isEmpty() ? 1 : done(m, null, command + (one == null ? "" : " " + one.name()) + ".");
    }

    /** Sets a monitor's status on one server; its own status follows when all servers agree. */
    private static void setMonitor(ClusterModel m, Entry mon, Entry server, int status) {
        for (Entry s : m.servers) {
            mon.put("on." + s.name(), "" + m.statusOn(mon, s));
        }
        mon.put("on." + server.name(), "" + status);
        if ((status & 0xFFFF) == 257) {
            m.timeInfo(mon, "failtime." + server.name());
        }
        int common = status;
        int flags = 0;
        for (Entry s : m.servers) {
            int on = m.statusOn(mon, s);
            common = on == common ? common : 3;
            flags |= on & SIMULATED;
        }
        mon.put("status", "" + (common == 3 ? 3 | flags : common));
    }

    private static List<Entry> onlineServers(ClusterModel m) {
        List<Entry> online = new ArrayList<Entry>();
        for (Entry s : m.servers) {
            if (s.getInt("status") == 1) {
                online.add(s);
            }
        }
        return online;
    }

    private static boolean canRun(Entry group, Entry server) {
        return server != null && server.getInt("status") == 1
            && Arrays.asList(group.getOrDefault("policy", "").split(",")).contains(server.name());
    }

    private static void setGroup(ClusterModel m, Entry group, String current, int status) {
        group.put("current", current);
        group.put("status", "" + status);
        m.timeInfo(group, (status == 1 ? "acttime." : "deacttime.") + current);
        for (Entry r : m.resourcesOf(group.name())) {
            r.put("status", "" + status);
        }
    }

    /** A server goes down: its groups fail over to the next online server of their policy, or stop. */
    private static void down(ClusterModel m, Entry server) {
        server.put("status", "2");
        for (Entry g : m.groups) {
            if (server.name().equals(g.get("current")) && g.getInt("status") != 2) {
                Entry next = null;
                for (String name : g.getOrDefault("policy", "").split(",")) {
                    Entry s = m.find(m.servers, name);
                    next = next == null && s != null && s.getInt("status") == 1 ? s : next;
                }
                if (next == null) {
                    setGroup(m, g, server.name(), 2);
                } else {
                    g.put("current", next.name());
                }
            }
        }
    }

    /** Every server comes up, and each stopped group starts on the first online server of its policy. */
    private static void startServers(ClusterModel m) {
        m.servers.forEach(s -> s.put("status", "1"));
        for (Entry g : m.groups) {
            if (g.getInt("status") == 2) {
                setGroup(m, g, g.getOrDefault("policy", "").split(",")[0], 1);
            }
        }
    }

    private static void later(ClusterModel m, Runnable change) {
        TIMER.schedule(new TimerTask() {
            public void run() {
                synchronized (m) {
                    change.run();
                    done(m, null, "Servers are up again.");
                }
            }
        }, REBOOT_MILLIS);
    }

    private static int done(ClusterModel m, Entry server, String message) {
        Entry conn = m.connectServer();
        m.alert(3, server != null ? server.name() : conn == null ? "" : conn.name(), "apisv", 1, message);
        m.changed();
        return 0;
    }
}
