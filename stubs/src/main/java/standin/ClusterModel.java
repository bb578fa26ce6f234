/*
 * Stand-in for the cluster manager server's cluster: the state that the real server reads from the
 * cluster nodes is here loaded from a data file (format below) and changed in memory.
 *
 * Data file format: one entry a line, '#' starts a comment. Each line is a kind followed by
 * key=value pairs; a value with spaces is written in double quotes.
 *   product version=3 edition=1 standard=0 solaris=0 pollingtime=3000 timeinfo=1 licenseshow=1
 *           realtime=1 (changes are pushed over the real-time channel instead of found by polling)
 *           password.admin=<md5 hex or empty> password.user=<md5 hex or empty>
 *           ipreference=<client addresses that may only view, comma separated>
 *           (with an admin password, or from such an address, operations need "admin:<md5>" rights)
 *   cluster name=cluster1 state=running          (running | stopped | suspended | none = no configuration;
 *                                                 mdagent=0: the mirror agent is stopped)
 *   server name=server1 ip=127.0.0.1 status=1     (1 online, 2 offline, 16 isolated)
 *   hb name=lanhb1 type=20 status=1               (heartbeat / network partition node, types 20..28)
 *   group name=failover1 current=server1 status=1 policy=server1,server2 type=failover
 *   resource group=failover1 name=fip1 type=fip status=1 label="Floating IP resource"
 *   monitor name=ipw1 type=ipw status=1 label="IP monitor"     (on.server2=10: its status on one server)
 *   Time info (Tool > Alert time info), times as "yyyy/MM/dd HH:mm:ss": addtime= on a server;
 *   acttime.<server>= and deacttime.<server>= on a group; actfailtime.<server>= and
 *   deactfailtime.<server>= on a resource; failtime.<server>= on a monitor.
 *   mirror name=md1 type=md servers=server1,server2 colors=1,1 active=1,0 diffcopy=1
 *           (type md or hd; per side: colour 1 normal, 2 recovering, 4 error, 8 unknown, and active 0/1;
 *           diffcopy=0: only a full copy can recover)
 *   alert level=3 time="2024/01/02 10:00:00" server=server1 module=rm id=1 message="Cluster started."
 *   license id=PRODUCT type=1 start=2026/01/01 end=2027/01/01   (type 0 official, 1 trial)
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cluster as the stand-in server knows it. */
public class ClusterModel {

    private static final Pattern PAIR = Pattern.compile("([\\w.]+)=(\"[^\"]*\"|\\S*)");
    /** The keys of the time info: when a server joined, a group started or stopped, a resource or monitor failed. */
    public static final String TIME_INFO_KEY = "(addtime|acttime|deacttime|actfailtime|deactfailtime|failtime)\\b.*";

    /** One entry of the data file: its kind and its values. */
    public static class Entry extends LinkedHashMap<String, String> {

        public String name() {
            return get("name");
        }

        public int getInt(String key) {
            return Integer.parseInt(getOrDefault(key, "0"));
        }
    }

    private final File _file;
    private long _loaded = 0;
    private int _pollingStatus = 1;
    private final List<Consumer<String>> _listeners = new CopyOnWriteArrayList<Consumer<String>>();
    public Entry product;
    public Entry cluster;
    public final List<Entry> servers = new ArrayList<Entry>();
    public final List<Entry> hbs = new ArrayList<Entry>();
    public final List<Entry> groups = new ArrayList<Entry>();
    public final List<Entry> resources = new ArrayList<Entry>();
    public final List<Entry> monitors = new ArrayList<Entry>();
    public final List<Entry> mirrors = new ArrayList<Entry>();
    public final List<Entry> alerts = new ArrayList<Entry>();
    public final List<Entry> licenses = new ArrayList<Entry>();

    public ClusterModel(File file) throws IOException {
        _file = file;
        load();
    }

    /** A model of the lines of a data file, such as the configuration the builder fetches or makes. */
    public ClusterModel(List<String> lines) throws IOException {
        _file = null;
        parse(lines);
    }

    /**
     * Reads the data file again when it changed on disk; a change bumps the polling status, and
     * new alerts and changed time info are pushed as their own events.
     */
    public synchronized void reloadIfChanged() throws IOException {
        if (_file.lastModified() != _loaded) {
            String alertsBefore = alerts.toString();
            String timeInfoBefore = timeInfo();
            String timeInfoStatus = cluster.getOrDefault("timeinfostatus", "0");
            load();
            changed();
            if (!alerts.toString().equals(alertsBefore)) {
                push("EVENT_ALERT");
            }
            if (!timeInfo().equals(timeInfoBefore)) {
                cluster.put("timeinfostatus", timeInfoStatus);
                timeInfoChanged();
            }
        }
    }

    /** The time info keys of all entries with their values. */
    private String timeInfo() {
        StringBuilder times = new StringBuilder();
        for (List<Entry> list : List.of(servers, groups, resources, monitors)) {
            list.forEach(e -> e.forEach((k, v) -> times.append(k.matches(TIME_INFO_KEY) ? e.name() + " " + k + "=" + v + "\n" : "")));
        }
        return times.toString();
    }

    private void load() throws IOException {
        _loaded = _file.lastModified();
        parse(Files.readAllLines(_file.toPath(), StandardCharsets.UTF_8));
    }

    /** A file beside the data file, such as an image that the server serves under its root. */
    public File fileBeside(String name) {
        return new File(_file.getAbsoluteFile().getParentFile(), name);
    }

    /** The configuration lines of the data file: product, cluster and what the cluster is made of. */
    public List<String> configuration() throws IOException {
        List<String> lines = new ArrayList<String>(Files.readAllLines(_file.toPath(), StandardCharsets.UTF_8));
        lines.removeIf(line -> !line.matches("\\s*(product|cluster|server|hb|group|resource|monitor|mirror)\\s.*"));
        return lines;
    }

    private void parse(List<String> lines) throws IOException {
        product = new Entry();
        cluster = new Entry();
        for (List<Entry> list : List.of(servers, hbs, groups, resources, monitors, mirrors, alerts, licenses)) {
            list.clear();
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String kind = line.split("\\s+")[0];
            Entry entry = kind.equals("product") ? product : kind.equals("cluster") ? cluster : new Entry();
            Matcher m = PAIR.matcher(line);
            while (m.find()) {
                entry.put(m.group(1), m.group(2).replaceAll("^\"|\"$", ""));
            }
            List<Entry> list = Map.of("server", servers, "hb", hbs, "group", groups, "resource", resources,
                "monitor", monitors, "mirror", mirrors, "alert", alerts, "license", licenses).get(kind);
            if (list != null) {
                list.add(entry);
            } else if (entry != product && entry != cluster) {
                throw new IOException("unknown entry: " + line);
            }
        }
    }

    /** Every change of state bumps the polling status, so that polling clients refresh, and is pushed to real-time ones. */
    public synchronized void changed() {
        _pollingStatus++;
        push("EVENT_ENTITY");
    }

    private void push(String event) {
        _listeners.forEach(l -> l.accept(event));
    }

    /** A real-time client's channel: it receives the event type of each change. */
    public void addListener(Consumer<String> listener) {
        _listeners.add(listener);
    }

    public void removeListener(Consumer<String> listener) {
        _listeners.remove(listener);
    }

    public synchronized int getPollingStatus() {
        return _pollingStatus;
    }

    public Entry find(List<Entry> list, String name) {
        for (Entry e : list) {
            if (e.name().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /** The status of a monitor on one server: its own "on.<server>" value, else its status. */
    public int statusOn(Entry monitor, Entry server) {
        return Integer.parseInt(monitor.getOrDefault("on." + server.name(), monitor.get("status")));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
    }

    /** Stamps a time info key of an entry with now; the time info status counts the changes. */
    public void timeInfo(Entry e, String key) {
        e.put(key, now());
        timeInfoChanged();
    }

    private void timeInfoChanged() {
        cluster.put("timeinfostatus", "" + (cluster.getInt("timeinfostatus") + 1));
        push("EVENT_ALERT_TIMEINFO");
    }

    /** Adds an alert stamped now. */
    public void alert(int level, String server, String module, int id, String message) {
        Entry e = new Entry();
        e.put("level", "" + level);
        e.put("time", now());
        e.put("server", server);
        e.put("module", module);
        e.put("id", "" + id);
        e.put("message", message);
        alerts.add(e);
        push("EVENT_ALERT");
    }

    public List<Entry> resourcesOf(String group) {
        List<Entry> list = new ArrayList<Entry>();
        for (Entry e : resources) {
            if (e.get("group").equals(group)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The server answering the client: the first online one. */
    public Entry connectServer() {
        for (Entry s : servers) {
            if (s.getInt("status") == 1) {
                return s;
            }
        }
        return servers.isEmpty() ? null : servers.get(0);
    }
}
