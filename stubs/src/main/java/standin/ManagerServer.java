/*
 * Stand-in for the cluster manager server that the client applet talks to over HTTP (the real one
 * runs on the cluster nodes and commands them; it is not rebuilt here). It answers the client's
 * "<Command>.js?name=value&..." requests from a ClusterModel loaded from a data file, and serves the
 * other files under its root (images such as brand.gif) from the data file's folder.
 *
 * Usage: java standin.ManagerServer <port> <data file>     (listens on 127.0.0.1 only)
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.ClusterModel.Entry;

/** The stand-in manager server. */
public class ManagerServer implements Runnable {

    private final ClusterModel _model;
    private final ServerSocket _socket;
    private final LogCollection _logs = new LogCollection();
    private final Timer _watch = new Timer(true);
    private static final List<String> READ_ONLY = Arrays.asList("Login", "LatestAlert", "FilterAlertbyCount",
        "FilterAlertbyCondition");

    public ManagerServer(int port, ClusterModel model) throws IOException {
        _model = model;
        _socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        _watch.schedule(new TimerTask() { // edits of the data file reach polling and real-time clients
            public void run() {
                synchronized (model) {
                    try {
                        model.reloadIfChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000, 1000);
    }

    public static void main(String[] args) throws IOException {
        new ManagerServer(Integer.parseInt(args[0]), new ClusterModel(new File(args[1]))).run();
    }

    public int getPort() {
        return _socket.getLocalPort();
    }

    public ClusterModel getModel() {
        return _model;
    }

    public void close() throws IOException {
        _watch.cancel();
        _socket.close();
    }

    /** Accepts connections until the socket is closed. */
    public void run() {
        while (!_socket.isClosed()) {
            try {
                Socket client = _socket.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            if (requestLine.equals("RealTimeRefresh")) { // the real-time channel has no headers
                realTime(in, s.getOutputStream());
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            // method first, version last, the raw (unencoded) target between them
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            headers.put("remote", s.getInetAddress().getHostAddress());
            handle(target, headers, s.getOutputStream());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The real-time channel: registers the client (ErrorCode 1 sends it back to polling when the data
     * does not select real-time mode), pushes an event block for each change, answers heartbeats.
     */
    private void realTime(InputStream in, OutputStream out) throws IOException {
        boolean realTime = _model.product.getInt("realtime") == 1;
        Consumer<String> push = event -> send(out, "EventType=\"" + event + "\"\n\n");
        send(out, "ErrorCode=" + (realTime ? 0 : 1) + "\nRealTimeRefresh\n");
        if (realTime) {
            _model.addListener(push);
        }
        try {
            for (String line = readLine(in); line != null; line = readLine(in)) {
                if (line.equals("HeartBeatRequest")) {
                    send(out, "HeartBeatResponse\n");
                }
            }
        } finally {
            _model.removeListener(push);
        }
    }

    private static void send(OutputStream out, String text) {
        synchronized (out) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // the client has gone; its reader ends the channel
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return (c == -1 && line.size() == 0) ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private void handle(String target, Map<String, String> headers, OutputStream out) throws IOException {
        int q = target.indexOf('?');
        String path = (q < 0) ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<String, String>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        String command = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.js$", "");
        Answer answer = new Answer();
        int status;
        byte[] body;
        String type = "Content-Type: application/x-javascript\r\n";
        synchronized (_model) {
            Map.Entry<String, byte[]> archive = command.equals("GetLogCollectResult")
                ? _logs.archive(_model, params.getOrDefault("TaskID", "")) : null;
            if (archive != null) {
                status = 200;
                body = archive.getValue();
                type = "Content-Type: application/octet-stream\r\nContent-Disposition: attachment; filename="
                    + archive.getKey() + "\r\n";
            } else if (command.startsWith("clusterlist.")) {
                status = 200;
                body = clusterList(command.endsWith(".jnlp"), headers.getOrDefault("host", "")).getBytes(StandardCharsets.UTF_8);
                type = command.endsWith(".jnlp") ? "Content-Type: application/x-java-jnlp-file\r\n"
                    : "Content-Type: text/html; charset=UTF-8\r\n";
            } else if (!path.endsWith(".js")) { // a plain file under the root, such as an image: from the data file's folder
                File file = _model.fileBeside(command);
                status = file.isFile() ? 200 : 404;
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                type = "Content-Type: " + Objects.toString(URLConnection.guessContentTypeFromName(command), "application/octet-stream") + "\r\n";
            } else {
                status = answer(command, params, headers, answer);
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n" + type
            + "Content-Length: " + body.length + "\r\n"
            + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The body of an answer: "name=value" lines and arrays. */
    static class Answer {
        private final StringBuilder _text = new StringBuilder();

        Answer put(String name, Object value) {
            _text.append(name).append('=').append(value).append('\n');
            return this;
        }

        Answer array(String name, List<String> elements) {
            put(name + ".Length", elements.size());
            for (int i = 0; i < elements.size(); i++) {
                put(name + "[" + i + "]", elements.get(i));
            }
            return this;
        }

        public String toString() {
            return _text.toString();
        }
    }

    /** A struct field list: strings quoted, numbers bare. */
    static String struct(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fields) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(f instanceof Integer ? f.toString() : "\"" + f + "\"");
        }
        return sb.toString();
    }

    /** Fills the answer for a command and returns the HTTP status. */
    int answer(String command, Map<String, String> p, Map<String, String> headers, Answer a) throws IOException {
        String authorization = headers.getOrDefault("authorization", "");
        boolean referenceOnly = Arrays.asList(_model.product.getOrDefault("ipreference", "").split(","))
            .contains(headers.get("remote"));
        String adminPassword = _model.product.getOrDefault("password.admin", "");
        if (!command.startsWith("Get") && !READ_ONLY.contains(command)
            && (referenceOnly || !adminPassword.isEmpty() && !authorization.equalsIgnoreCase("admin:" + adminPassword))) {
            return 403; // an operation without operation rights
        }
        switch (command) {
        case "GetPollingStatus":
            Entry product = _model.product;
            Entry conn = _model.connectServer();
            a.put("ErrorCode", product.getInt("realtime") == 1 ? 1 : 0).put("Ratio", 3).put("PollingTime", product.getOrDefault("pollingtime", "3000"))
                .put("CharSet", "UTF-8").put("PollingStatus", _model.getPollingStatus())
                .put("ServerName", conn == null ? "" : conn.name()).put("ConnectTimeout", 30000)
                .put("OptTimeout", 10000).put("SupportTimeInfo", product.getInt("timeinfo"))
                .put("Version", product.getInt("version")).put("Edition", product.getInt("edition"))
                .put("Standard", product.getInt("standard")).put("Solaris", product.getInt("solaris"))
                .put("NeedPasswdAuth", product.getOrDefault("password.admin", "").isEmpty() ? 0 : 1)
                .put("IPReference", referenceOnly ? 1 : 0)
                .put("LicenseShow", product.getInt("licenseshow"));
            return 200;
        case "Login":
            return login(authorization, a);
        case "GetClusterTree":
            clusterTree(Integer.parseInt(p.getOrDefault("DataType", "0")), a);
            return 200;
        case "LatestAlert":
            a.put("ErrorCode", 0).array("AlertLog", alertLog(_model.alerts));
            return 200;
        case "FilterAlertbyCount":
        case "FilterAlertbyCondition":
            filterAlerts(p, a);
            return 200;
        case "GetConfiguration":
            a.put("ErrorCode", 0).array("Configuration", _model.configuration());
            return 200;
        case "GetLicenseInfo":
            licenseInfo(a);
            return 200;
        case "GetAlertTimeInfo":
            alertTimeInfo(!"1".equals(p.get("CheckFlag")), a);
            return 200;
        case "AlertFailTimeInfoClear":
            clearTimeInfo(p.get("ClearType"));
            a.put("ErrorCode", 0);
            return 200;
        default:
            if (PropertyAnswers.answer(_model, command, p, a) || Operations.answer(_model, command, p, a)
                || _logs.answer(_model, command, p, a) || Mirrors.answer(_model, command, p, a)) {
                return 200;
            }
            return 404;
        }
    }

    /** The cluster list page (or, for Web Start, its JNLP file that starts the manager of the cluster). */
    private String clusterList(boolean jnlp, String host) {
        String root = "http://" + host + "/";
        if (jnlp) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jnlp spec=\"1.0+\" codebase=\"" + root + "\">\n"
                + "  <information><title>" + _model.cluster.name() + "</title><vendor>Cluster manager</vendor></information>\n"
                + "  <applet-desc main-class=\"jaldenix.gui.main.MainApplet\" name=\"" + _model.cluster.name()
                + "\" width=\"1000\" height=\"700\"/>\n</jnlp>\n";
        }
        StringBuilder servers = new StringBuilder();
        for (Entry s : _model.servers) {
            servers.append(servers.length() == 0 ? "" : ", ").append(s.name()).append(" (").append(s.get("ip")).append(')');
        }
        return "<html><head><title>Cluster list</title></head><body><h1>Cluster list</h1>\n<table border=\"1\">"
            + "<tr><th>Cluster</th><th>Servers</th><th>Manager</th></tr>\n<tr><td>" + _model.cluster.name() + "</td><td>"
            + servers + "</td><td><a href=\"" + root + "\">" + root + "</a></td></tr>\n</table></body></html>\n";
    }

    private int login(String authorization, Answer a) {
        int colon = authorization.indexOf(':');
        String user = colon < 0 ? "" : authorization.substring(0, colon);
        String password = colon < 0 ? "" : authorization.substring(colon + 1);
        String expected = _model.product.getOrDefault("password." + user, "");
        if (!user.equals("admin") && !user.equals("user") || !expected.equalsIgnoreCase(password)) {
            return 403;
        }
        a.put("ErrorCode", 0);
        return 200;
    }

    private void clusterTree(int dataType, Answer a) {
        Entry conn = _model.connectServer();
        String state = _model.cluster.getOrDefault("state", "running");
        int error = Map.of("running", 0, "none", 2, "stopped", 3, "suspended", 4).get(state);
        a.put("ErrorCode", error);
        if (_model.product.getInt("version") == 3) {
            int agent = Integer.parseInt(_model.cluster.getOrDefault("mdagent", "1"));
            a.put("MDStart", 1 - agent).put("MDStop", agent);
        }
        a.put("ConnectIP", conn == null ? "" : conn.getOrDefault("ip", "127.0.0.1"));
        a.put("ConnectServer", conn == null ? "" : conn.name());
        if (error != 0) {
            return;
        }
        List<String> nodes = new ArrayList<String>();
        nodes.add(node(0, 0, _model.cluster.name(), clusterStatus(_model)));
        nodes.add(node(1, 10, "Servers", worst(_model.servers)));
        for (Entry s : _model.servers) {
            nodes.add(node(2, 11, s.name(), s.getInt("status")));
            if ((dataType & 1) != 0) {
                for (Entry hb : _model.hbs) {
                    nodes.add(node(3, hb.getInt("type"), hb.name(), hb.getInt("status")));
                }
            }
            if ((dataType & 2) != 0) {
                for (Entry g : _model.groups) {
                    if (s.name().equals(g.get("current"))) {
                        nodes.add(node(3, 31, g.name(), g.getInt("status")));
                    }
                }
            }
        }
        nodes.add(node(1, 30, "Groups", worst(_model.groups)));
        for (Entry g : _model.groups) {
            nodes.add(node(2, 31, g.name(), g.getInt("status")));
            for (Entry r : _model.resourcesOf(g.name())) {
                nodes.add(struct(3, 100, r.name(), r.getInt("status"), r.getOrDefault("label", ""),
                    iconType(r.get("type")), r.get("type")));
            }
        }
        nodes.add(node(1, 50, "Monitors", worst(_model.monitors)));
        for (Entry m : _model.monitors) {
            nodes.add(struct(2, 100, m.name(), m.getInt("status"), m.getOrDefault("label", ""), -1, m.get("type")));
        }
        a.array("TreeNodeList", nodes);
    }

    private static String node(int level, int type, String name, int status) {
        return struct(level, type, name, status, "", -1, "");
    }

    private static int iconType(String resourceType) {
        return Map.of("disk", 1, "fip", 2, "exec", 3, "md", 4, "hd", 4).getOrDefault(resourceType, 5);
    }

    static int clusterStatus(ClusterModel model) {
        for (Entry s : model.servers) {
            if (s.getInt("status") == 1) {
                return 1;
            }
        }
        return 4;
    }

    /** The status of a container: error when a member failed, caution when one is down. */
    static int worst(List<Entry> members) {
        int worst = 1;
        for (Entry e : members) {
            int status = e.getInt("status") & 0xFFFF;
            if (status == 4 || status == 257 || status == 258) {
                return 4;
            }
            if (status != 0 && status != 1) {
                worst = 3;
            }
        }
        return worst;
    }

    private void licenseInfo(Answer a) {
        List<String> list = new ArrayList<String>();
        LocalDate today = LocalDate.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        for (Entry l : _model.licenses) {
            LocalDate start = LocalDate.parse(l.get("start"), f);
            LocalDate end = LocalDate.parse(l.get("end"), f);
            int flag = today.isBefore(start) ? -1 : today.isAfter(end) ? 1 : 0;
            int days = flag == -1 ? 32766 : (int) Math.max(0, ChronoUnit.DAYS.between(today, end));
            list.add(struct(l.get("id"), l.getInt("type"), l.get("start"), l.get("end"), flag, days));
        }
        a.put("ErrorCode", 0).array("LicenseInfo", list);
    }

    private static List<String> alertLog(List<Entry> alerts) {
        List<String> log = new ArrayList<String>();
        for (Entry e : alerts) {
            log.add(struct(e.getInt("level"), e.get("time"), e.get("time"), e.get("server"), e.get("module"),
                e.getInt("id"), e.get("message")));
        }
        return log;
    }

    /**
     * The alert search: the newest AlertCount alerts, or those matching every given condition
     * (level, server, module, event id, time range), newest first, one page of EachPageCount.
     */
    private void filterAlerts(Map<String, String> p, Answer a) {
        List<Entry> found = new ArrayList<Entry>(_model.alerts);
        found.sort((x, y) -> y.get("time").compareTo(x.get("time")));
        if (p.containsKey("AlertCount")) {
            found = found.subList(0, Math.min(found.size(), Integer.parseInt(p.get("AlertCount"))));
        } else {
            String from = p.getOrDefault("FromDate", "");
            String end = p.getOrDefault("EndDate", "");
            found.removeIf(e -> !matches(p.get("AlertType"), e.get("level")) || !matches(p.get("AlertServer"), e.get("server"))
                || !matches(p.get("ModuleName"), e.get("module")) || !matches(p.get("EventID"), e.get("id"))
                || !from.isEmpty() && e.get("time").compareTo(from) < 0 || !end.isEmpty() && e.get("time").compareTo(end) > 0);
        }
        int each = Integer.parseInt(p.get("EachPageCount"));
        int total = Math.max(1, (found.size() + each - 1) / each);
        int page = Math.min(Integer.parseInt(p.get("Page")), total);
        a.put("ErrorCode", 0).put("TotalPage", total).put("CurrentPage", page)
            .array("AlertLog", alertLog(found.subList(Math.min(found.size(), (page - 1) * each), Math.min(found.size(), page * each))));
    }

    private static boolean matches(String condition, String value) {
        return condition == null || condition.isEmpty() || condition.equals(value);
    }

    /** A row of times, one per server (blank when there is none), after a label. */
    private String times(String label, Function<Entry, String> timeOn) {
        List<Object> row = new ArrayList<Object>();
        row.add(label);
        for (Entry s : _model.servers) {
            row.add(timeOn.apply(s));
        }
        return struct(row.toArray());
    }

    private static Function<Entry, String> timeOf(Entry e, String key) {
        return s -> e.getOrDefault(key + "." + s.name(), "");
    }

    /** The rows of the entries that have a time under the key on some server. */
    private List<String> timeRows(List<Entry> entries, String key) {
        List<String> rows = new ArrayList<String>();
        for (Entry e : entries) {
            if (e.keySet().stream().anyMatch(k -> k.startsWith(key + "."))) {
                rows.add(times(e.name(), timeOf(e, key)));
            }
        }
        return rows;
    }

    /** The time info: when servers joined, groups started and stopped, and resources and monitors failed. */
    private void alertTimeInfo(boolean full, Answer a) {
        Entry conn = _model.connectServer();
        a.put("ErrorCode", 0).put("AlertTimeInfoStatus", _model.cluster.getInt("timeinfostatus"))
            .put("ServerName", conn == null ? "" : conn.name());
        if (!full) {
            return;
        }
        List<Object> servers = new ArrayList<Object>();
        List<Object> groups = new ArrayList<Object>();
        _model.servers.forEach(s -> servers.add(s.name()));
        _model.groups.forEach(g -> groups.add(g.name()));
        a.put("ServerList", struct(servers.toArray())).put("ServerAddTimeInfo", times("", s -> s.getOrDefault("addtime", "")))
            .put("GroupList", struct(groups.toArray()));
        for (int i = 0; i < groups.size(); i++) {
            Entry g = _model.groups.get(i);
            List<Entry> resources = _model.resourcesOf(g.name());
            a.put("G" + i + "ActTime", times("", timeOf(g, "acttime"))).array("G" + i + "ResActFailTime", timeRows(resources, "actfailtime"))
                .put("G" + i + "DeactTime", times("", timeOf(g, "deacttime")))
                .array("G" + i + "ResDeactFailTime", timeRows(resources, "deactfailtime"));
        }
        a.array("MonitorList", timeRows(_model.monitors, "failtime"));
    }

    /** Clears the time info of one tab: 0 servers, 1 groups, 2 monitors. */
    private void clearTimeInfo(String type) {
        List<Entry> entries = new ArrayList<Entry>();
        if ("0".equals(type)) {
            entries.addAll(_model.servers);
        } else if ("1".equals(type)) {
            entries.addAll(_model.groups);
            entries.addAll(_model.resources);
        } else {
            entries.addAll(_model.monitors);
        }
        for (Entry e : entries) {
            e.keySet().removeIf(k -> k.matches(ClusterModel.TIME_INFO_KEY));
        }
    }
}
