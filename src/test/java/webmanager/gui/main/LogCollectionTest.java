/*
 * Runs the collect-logs action end to end: the option dialog narrowed to one server, the progress
 * dialog, and the save dialog whose written file is then checked. Two tests skip the action and
 * build CollectLogSaveOption with a URL served by an HttpServer the test starts. One checks that a
 * body is saved whole with or without a length or file name; the other checks that exiting the
 * client ends the thread waiting on a download. The client and the temporary folder are JUnit
 * rules, so each test gets a fresh client, and servers started by serve are stopped after each
 * test.
 */
package webmanager.gui.main;

import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.find;
import static jaldenix.gui.main.ClientUnderTest.onEdt;
import static jaldenix.gui.main.ClientUnderTest.pressDefault;
import static jaldenix.gui.main.ClientUnderTest.showing;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import jaldenix.action.ActionManager;
import jaldenix.gui.main.ClientUnderTest;

/** Tool > Collect logs: the option dialog, the progress dialog and the save dialog against the stand-in. */
public class LogCollectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * As a rule, the client is started before each test and closed after it.
     */
    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");

    /** Collects from the first server only (alpha) and returns the progress dialog. */
    private CollectProgressDialog collectFromAlpha() throws Exception {
        client.perform(ActionManager.ACTION_COLLECT_LOG);
        CollectOptionSetDialog options = dialog(CollectOptionSetDialog.class);
        onEdt(() -> {
            // Edited on the EDT. Row 1, column 0 is the second server's tick box.
            find(options, JTable.class).setValueAt(Boolean.FALSE, 1, 0);
            return null;
        });
        pressDefault(options);
        return dialog(CollectProgressDialog.class);
    }

    /**
     * Every server serve starts is kept here so that each one is stopped after the test, whatever
     * its outcome.
     */
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    @After
    public void stopServers() {
        // stop(0) closes each server without waiting for open exchanges.
        servers.forEach(http -> http.stop(0));
    }

    /** A server of the test's own that answers the log download as the handler says, and the download's URL. */
    private String serve(HttpHandler download) throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/log", download);
        http.start();
        servers.add(http);
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/log";
    }

    /** Chooses the target in the save dialog once it shows. */
    private static File approve(File target) throws Exception {
        // Waits for any window holding a JFileChooser, then sets and approves the file on the EDT;
        // the target is returned so callers can read it.
        Window save = showing(w -> ClientUnderTest.search(w, JFileChooser.class) != null);
        onEdt(() -> {
            JFileChooser chooser = find(save, JFileChooser.class);
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return null;
        });
        return target;
    }

    @Test
    public void theSavedArchiveHoldsTheChosenServersFiles() throws Exception {
        collectFromAlpha();
        File target = approve(new File(folder.getRoot(), "alpha.tar.gz"));
        List<String> names = new ArrayList<String>();
        // The archive is written in the background, so it is reread until it parses as a whole
        // gzip tar. A partial file throws and the check runs again, with names cleared first so no
        // half read is kept.
        waitFor(() -> {
            names.clear();
            try (TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(new FileInputStream(target)))) {
                for (TarArchiveEntry e = tar.getNextEntry(); e != null; e = tar.getNextEntry()) {
                    names.add(e.getName());
                }
            } catch (Exception notYetWhole) {
                return false;
            }
            return true;
        });
        // Only alpha's two files, in this order, show that the unticked server was left out.
        assertEquals(List.of("alpha/status.txt", "alpha/alerts.txt"), names);
    }

    @Test
    public void abortCancelsTheRunningCollection() throws Exception {
        CollectProgressDialog progress = collectFromAlpha();
        JTable table = find(progress, JTable.class);
        // A row must appear before the abort, so the collection is running when it is cancelled.
        waitFor(() -> table.getRowCount() == 1);
        onEdt(() -> {
            ((JButton) field(progress, "_btnAbort")).doClick();
            return null;
        });
        // After the abort, column 4 of the row reads 1 and the title panel no longer reports
        // collecting.
        assertEquals(1, ((Number) table.getValueAt(0, 4)).intValue());
        assertFalse(client.manager().getTitlePanel().isCollectting());
    }

    @Test
    public void aLogSentWithoutAFileNameOrWithoutALengthIsSavedWhole() throws Exception {
        byte[] log = "log".getBytes();
        // With a length of 3 the body goes out with Content-Length and no file name. With 0,
        // HttpServer sends it chunked and the handler adds a file name in Content-disposition
        // instead. Both times the saved file must hold all 3 bytes.
        for (long length : new long[] {log.length, 0}) { // 0: sent in chunks, with no length
            String url = serve(x -> {
                if (length == 0) {
                    x.getResponseHeaders().add("Content-disposition", "attachment; filename=log.tar.gz");
                }
                x.sendResponseHeaders(200, length);
                x.getResponseBody().write(log);
                x.close();
            });
            // Constructing the option is enough for the save dialog to show, which approve then
            // waits for.
            new CollectLogSaveOption(client.manager(), null, url);
            File target = approve(new File(folder.getRoot(), length + ".tar.gz"));
            waitFor(() -> target.length() == log.length);
        }
    }

    @Test
    public void exitDuringTheDownloadEndsTheWaitForIt() throws Exception {
        CountDownLatch exited = new CountDownLatch(1);
        String url = serve(x -> {
            // Promises 2 bytes but sends 1 and holds back the rest until the client has exited, so
            // the download is still in progress at exit.
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write('l');
            x.getResponseBody().flush();
            try {
                exited.await();
            } catch (InterruptedException e) {
            }
            x.getResponseBody().write('g');
            x.close();
        });
        CollectLogSaveOption save = new CollectLogSaveOption(client.manager(), null, url);
        approve(new File(folder.getRoot(), "log.tar.gz"));
        // The object's own waiting thread; TIMED_WAITING shows it is inside its wait when the exit
        // comes.
        Thread waiting = field(save, "fileChooserThread");
        waitFor(() -> waiting.getState() == Thread.State.TIMED_WAITING);
        client.perform(ActionManager.ACTION_EXIT);
        waitFor(() -> !client.manager().isInitialized());
        exited.countDown();
        // Once the latch frees the handler, the thread must end within the 3000 limit given to
        // waitFor.
        waitFor(() -> !waiting.isAlive(), 3000);
    }
}
