/*
 * Stand-in for the cluster manager server: the mirror disk (md) and hybrid disk (hd) commands,
 * answered from the mirrors of the ClusterModel instead of the mirror agents of the cluster nodes.
 * Each mirror has two sides (servers; for a hybrid disk, the current server of each server group)
 * with a colour (1 normal, 2 recovering, 4 error, 8 unknown) and an active flag. A recovery advances
 * at each progress request and ends with both sides normal; an action the state does not allow
 * answers ErrorCode -1 with the message key mdagent.badstatus (the text itself on version 2).
 */
package standin;

import static standin.ManagerServer.struct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ClusterModel.Entry;
import standin.ManagerServer.Answer;

/** The mirror disk commands of the stand-in server. */
class Mirrors {

    private static final List<String> COMMANDS = Arrays.asList("GetMirrorDiskList", "GetErrorMirrorList",
        "GetMirrorDiffInfo", "GetMirrorInfo", "GetRecoveryProgress", "MirrorRecovery", "CancelMirrorRecovery",
        "MirrorActivate", "MirrorDeactivate", "MirrorIsolate");

    /** Fills the answer of a mirror command ("HD" in its name for a hybrid disk); false when the command is not one. */
    static boolean answer(ClusterModel m, String command, Map<String, String> p, Answer a) {
        String base = command.replace("HD", "");
        String type = command.contains("HD") ? "hd" : "md";
        if (!COMMANDS.contains(base)) {
            return false;
        }
        if ("0".equals(m.cluster.get("mdagent"))) {
            a.put("ErrorCode", -2);
            return true;
        }
        if (base.equals("GetMirrorDiskList") || base.equals("GetErrorMirrorList")) {
            list(m, type, base.equals("GetErrorMirrorList"), a);
            return true;
        }
        Entry e = m.find(m.mirrors, p.getOrDefault("MirrorDiskName", ""));
        if (e == null || !type.equals(e.get("type"))) {
            refuse(m, a);
            return true;
        }
        int[] colors = ints(e, "colors");
        switch (base) {
        case "GetMirrorDiffInfo":
            a.put("ErrorCode", 0).put("DiffStatus", struct(colors[0], colors[1]));
            return true;
        case "GetMirrorInfo":
            info(m, e, a);
            return true;
        case "GetRecoveryProgress":
            progress(m, e, a);
            return true;
        default:
            if (act(e, base, p)) {
                a.put("ErrorCode", 0);
                m.alert(3, p.getOrDefault("ServerName", p.getOrDefault("SrcSvrName", "")), "mm", 1,
                    base + " of " + e.name() + ".");
                m.changed();
            } else {
                refuse(m, a);
            }
            return true;
        }
    }

    private static void refuse(ClusterModel m, Answer a) {
        a.put("ErrorCode", -1).put("ErrMsg", m.product.getInt("version") == 2
            ? "The mirror disk's state does not allow this action." : "mdagent.badstatus");
    }

    private static int[] ints(Entry e, String key) {
        return Arrays.stream(e.getOrDefault(key, "0,0").split(",")).mapToInt(Integer::parseInt).toArray();
    }

    private static void put(Entry e, String key, int[] values) {
        e.put(key, values[0] + "," + values[1]);
    }

    private static String[] sides(Entry e) {
        return e.get("servers").split(",");
    }

    /** Carries out an action on a mirror; false when its state does not allow it. */
    private static boolean act(Entry e, String action, Map<String, String> p) {
        int[] colors = ints(e, "colors");
        int[] active = ints(e, "active");
        List<String> sides = Arrays.asList(sides(e));
        boolean recovering = e.containsKey("source");
        int side = sides.indexOf(p.getOrDefault("ServerName", p.getOrDefault("SrcSvrName", "")));
        if (side < 0 || recovering != action.equals("CancelMirrorRecovery")) {
            return false;
        }
        switch (action) {
        case "MirrorRecovery":
            int type = Integer.parseInt(p.get("Type"));
            if (type == 1) { // forced: this side's data becomes the latest, without a copy
                if (colors[side] != 4 || active[side] != 0) {
                    return false;
                }
                colors[side] = 1;
                break;
            }
            int dest = 1 - side;
            boolean fromNormal = type == 4 || type == 5;
            if (!sides.get(dest).equals(p.get("DesSvrName")) || active[dest] != 0
                || fromNormal != (colors[side] == 1) || !fromNormal && colors[dest] != colors[side]
                || (type == 4 || type == 2) && "0".equals(e.get("diffcopy"))) {
                return false;
            }
            e.put("source", "" + side);
            e.put("step", type == 4 || type == 2 ? "50" : "25");
            e.put("polls", "0");
            colors = new int[] {2, 2};
            break;
        case "CancelMirrorRecovery":
            int source = Integer.parseInt(e.remove("source"));
            colors[source] = 1;
            colors[1 - source] = 4;
            break;
        case "MirrorActivate":
        case "MirrorDeactivate":
            boolean activate = action.equals("MirrorActivate");
            if (active[side] == (activate ? 1 : 0) || activate && colors[side] != 4) {
                return false;
            }
            active[side] = activate ? 1 : 0;
            break;
        default: // MirrorIsolate: Type 0 needs the other side normal too, Type 1 (forced) does not
            if (colors[side] != 1 || active[side] != 0 || "0".equals(p.get("Type")) && colors[1 - side] != 1) {
                return false;
            }
            colors[side] = 4;
            break;
        }
        put(e, "colors", colors);
        put(e, "active", active);
        return true;
    }

    /** One progress request: preparing, then copying a step at a time, then closing, when both sides are normal. */
    private static void progress(ClusterModel m, Entry e, Answer a) {
        int status = 0;
        int percent = 0;
        if (e.containsKey("source")) {
            int polls = Integer.parseInt(e.get("polls")) + 1;
            e.put("polls", "" + polls);
            percent = Math.min(100, (polls - 1) * Integer.parseInt(e.get("step")));
            status = polls == 1 ? 1 : percent < 100 ? 2 : 3;
            if (percent == 100) {
                e.remove("source");
                put(e, "colors", new int[] {1, 1});
                m.alert(3, sides(e)[0], "mm", 2, "Recovery of " + e.name() + " completed.");
                m.changed();
            }
        }
        int[] active = ints(e, "active");
        a.put("ErrorCode", 0).put("RecoveryStatus", status).put("Percent", percent)
            .put("LeftTime", status == 0 ? -1 : (100 - percent) / 25 * 2).put("ActiveStatus", struct(active[0], active[1]));
    }

    /** The state of both sides, as GetMirrorInfo or GetHDMirrorInfo reports it. */
    private static void info(ClusterModel m, Entry e, Answer a) {
        String[] sides = sides(e);
        int[] colors = ints(e, "colors");
        int[] active = ints(e, "active");
        String source = e.getOrDefault("source", "-1");
        boolean hd = e.get("type").equals("hd");
        a.put("ErrorCode", 0);
        if (hd) {
            a.put("ServerGroup", struct(sides[0] + "-group", sides[1] + "-group")).put("CurrentServer", struct((Object[]) sides));
        } else {
            a.put("ServerName", struct((Object[]) sides));
        }
        a.put("DiffCopy", Integer.parseInt(e.getOrDefault("diffcopy", "1"))).put("ActiveStatus", struct(active[0], active[1]))
            .put("MediaError", 0).put("MirrorBreakTime", struct("")).put("LastDataUpdateTime", struct(""))
            .put("DeviceName", struct("/dev/NMP1")).put("DiffPercent", struct(colors[0] == 1 && colors[1] == 1 ? "0%" : "-"))
            .put("FSValidPercent", struct("100%")).put("NMPSize", struct("1024MB")).put("DirtyFlag", struct(0, 0)).put("CPError", struct(0, 0))
            .put("DiskError", struct(0, 0)).put("DiffStatus", struct(colors[0], colors[1]))
            .put("SourceServer", hd ? (source.equals("-1") ? "" : sides[Integer.parseInt(source)]) : source);
        for (int i = 0; hd && i < 2; i++) {
            a.array("SG" + i + "ServerInfo", List.of(struct(sides[i], 1, 0, 0)));
        }
    }

    /** The mirror disk list, or the list of mirrors with a side in error, of one type. */
    private static void list(ClusterModel m, String type, boolean errorsOnly, Answer a) {
        List<Object> servers = new ArrayList<Object>();
        m.servers.forEach(s -> servers.add(s.name()));
        List<String> rows = new ArrayList<String>();
        a.put("ErrorCode", 0).put("Servers", struct(servers.toArray()));
        for (Entry e : m.mirrors) {
            int[] colors = ints(e, "colors");
            int[] active = ints(e, "active");
            String[] sides = sides(e);
            int source = Integer.parseInt(e.getOrDefault("source", "-1"));
            int diffCopy = Integer.parseInt(e.getOrDefault("diffcopy", "1"));
            if (!type.equals(e.get("type")) || errorsOnly && colors[0] != 4 && colors[1] != 4) {
                continue;
            }
            if (errorsOnly) { // error type 0 a mirror disk error, 1 a hybrid disk error
                rows.add(struct(e.name(), type.equals("hd") ? 1 : 0));
            } else if (type.equals("hd")) {
                a.array("MD" + rows.size() + ".ServerInfos",
                    List.of(struct(sides[0], colors[0], active[0], 0), struct(sides[1], colors[1], active[1], 0)));
                rows.add(struct(e.name(), 1, diffCopy, 1, source < 0 ? "" : sides[source], source < 0 ? "" : sides[1 - source]));
            } else if (m.product.getInt("version") == 2) {
                rows.add(struct(e.name(), sides[0], sides[1], 1, diffCopy, colors[0], active[0], colors[1], active[1], source));
            } else {
                rows.add(struct(e.name(), sides[0], sides[1], 1, diffCopy, 1, colors[0], active[0], colors[1], active[1], source));
            }
        }
        a.array(errorsOnly ? "MirrorList" : "MirrorDiskInfos", rows);
    }
}
