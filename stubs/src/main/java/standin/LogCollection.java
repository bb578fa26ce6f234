/*
 * Stand-in for the cluster manager server: log collection. Instead of fetching the logs of the
 * cluster nodes, a task writes each chosen server's status and alerts from the ClusterModel as text
 * files into an archive: log.tar.gz, or log.cab (uncompressed cabinet) on version 2. Its progress
 * advances at each progress request; a server that is not online fails with a communication error.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import standin.ClusterModel.Entry;
import standin.ManagerServer.Answer;

/** The log collection tasks of the stand-in server. */
class LogCollection {

    /** One collection: the chosen servers with their patterns, and how far it went. */
    private static class Task {
        final Map<String, String> patterns = new LinkedHashMap<String, String>();
        int polls = 0;
        boolean cancelled = false;

        boolean running() {
            return !cancelled && polls < patterns.size() + 3;
        }
    }

    private final Map<String, Task> _tasks = new HashMap<String, Task>();
    private Task _last = null;

    /** Fills the answer of a log collection command; false when the command is not one. */
    boolean answer(ClusterModel m, String command, Map<String, String> p, Answer a) {
        Task task = _tasks.get(p.getOrDefault("TaskID", ""));
        switch (command) {
        case "GetLogCollectServerList":
            List<String> names = new ArrayList<String>();
            m.servers.forEach(s -> names.add(ManagerServer.struct(s.name())));
            a.put("ErrorCode", 0).array("Servers", names);
            return true;
        case "LogCollect":
            if (_last != null && _last.running()) {
                a.put("ErrorCode", -2);
                return true;
            }
            Task started = new Task();
            for (int i = 1; i <= Integer.parseInt(p.getOrDefault("Len", "0")); i++) {
                if (m.find(m.servers, p.getOrDefault("Svr" + i, "")) == null) {
                    a.put("ErrorCode", -1);
                    return true;
                }
                started.patterns.put(p.get("Svr" + i), p.getOrDefault("Pat" + i, "type1"));
            }
            String id = "task" + (_tasks.size() + 1);
            _tasks.put(id, started);
            _last = started;
            a.put("ErrorCode", started.patterns.isEmpty() ? -1 : 0).put("TaskID", id);
            return true;
        case "GetLogCollectProgress":
        case "CancelLogCollect":
            if (task == null) {
                a.put("ErrorCode", -1);
                return true;
            }
            if (command.equals("CancelLogCollect")) {
                task.cancelled = true;
            } else if (task.running()) {
                task.polls++;
            }
            a.put("ErrorCode", command.equals("CancelLogCollect") || task.running() ? 0 : 1)
                .array("ProgressData", progress(m, task));
            return true;
        default:
            return false;
        }
    }

    /** Rows of (server, address, status, progress, result): the servers advance one after another. */
    private static List<String> progress(ClusterModel m, Task task) {
        List<String> rows = new ArrayList<String>();
        int i = 0;
        for (String name : task.patterns.keySet()) {
            Entry s = m.find(m.servers, name);
            int percent = Math.max(0, Math.min(100, (task.polls - i++) * 25));
            boolean down = s.getInt("status") != 1;
            int status = down || percent == 100 ? 5 : percent == 0 ? 1 : percent < 50 ? 2 : 3;
            int result = down ? 3 : task.cancelled && percent < 100 ? 1 : 0;
            rows.add(ManagerServer.struct(name, s.getOrDefault("ip", ""), status, down ? 0 : percent, result));
        }
        return rows;
    }

    /** The file name and bytes of a finished task's archive, or null when there is none. */
    Map.Entry<String, byte[]> archive(ClusterModel m, String taskId) throws IOException {
        Task task = _tasks.get(taskId);
        if (task == null || task.running()) {
            return null;
        }
        Map<String, String> files = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> chosen : task.patterns.entrySet()) {
            Entry s = m.find(m.servers, chosen.getKey());
            if (s.getInt("status") != 1) {
                continue;
            }
            StringBuilder status = new StringBuilder("server " + s.name() + " status " + s.get("status")
                + "\npattern " + chosen.getValue() + "\n");
            for (Entry g : m.groups) {
                if (s.name().equals(g.get("current"))) {
                    status.append("group ").append(g.name()).append(" status ").append(g.get("status")).append('\n');
                }
            }
            StringBuilder alerts = new StringBuilder();
            for (Entry e : m.alerts) {
                if (s.name().equals(e.get("server"))) {
                    alerts.append(e.get("time")).append(' ').append(e.get("module")).append(' ').append(e.get("id"))
                        .append(' ').append(e.get("message")).append('\n');
                }
            }
            files.put(s.name() + "/status.txt", status.toString());
            files.put(s.name() + "/alerts.txt", alerts.toString());
        }
        boolean windows = m.product.getInt("version") == 2;
        return Map.entry(windows ? "log.cab" : "log.tar.gz", windows ? cab(files) : tarGz(files));
    }

    private static byte[] tarGz(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                byte[] content = f.getValue().getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(f.getKey());
                entry.setSize(content.length);
                tar.putArchiveEntry(entry);
                tar.write(content);
                tar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A cabinet of one folder stored without compression: header, folder, file entries, data blocks. */
    private static byte[] cab(Map<String, String> files) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int entriesSize = 0;
        for (Map.Entry<String, String> f : files.entrySet()) {
            data.writeBytes(f.getValue().getBytes(StandardCharsets.UTF_8));
            entriesSize += 16 + f.getKey().length() + 1;
        }
        byte[] content = data.toByteArray();
        int blocks = Math.max(1, (content.length + 32767) / 32768);
        int dataStart = 36 + 8 + entriesSize;
        LocalDate today = LocalDate.now();
        short date = (short) ((today.getYear() - 1980) << 9 | today.getMonthValue() << 5 | today.getDayOfMonth());
        ByteBuffer cab = ByteBuffer.allocate(dataStart + blocks * 8 + content.length).order(ByteOrder.LITTLE_ENDIAN);
        cab.put("MSCF".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(cab.capacity()).putInt(0).putInt(44).putInt(0)
            .put((byte) 3).put((byte) 1).putShort((short) 1).putShort((short) files.size()).putShort((short) 0)
            .putShort((short) 0).putShort((short) 0);
        cab.putInt(dataStart).putShort((short) blocks).putShort((short) 0);
        int offset = 0;
        for (Map.Entry<String, String> f : files.entrySet()) {
            int size = f.getValue().getBytes(StandardCharsets.UTF_8).length;
            cab.putInt(size).putInt(offset).putShort((short) 0).putShort(date).putShort((short) 0)
                .putShort((short) 0x20).put(f.getKey().replace('/', '\\').getBytes(StandardCharsets.US_ASCII)).put((byte) 0);
            offset += size;
        }
        for (int block = 0; block < blocks; block++) {
            int length = Math.min(32768, content.length - block * 32768);
            cab.putInt(0).putShort((short) length).putShort((short) length).put(content, block * 32768, length);
        }
        return cab.array();
    }
}
