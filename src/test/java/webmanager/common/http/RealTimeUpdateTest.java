/*
 * Runs the client on a temporary copy of realtime.txt and waits until the manager reports update
 * mode 1, plus a second for registration. Each test then changes the model or appends an alert
 * line to the copy, and waits up to five seconds for the tree or the alert table to follow.
 */
package webmanager.common.http;

import static jaldenix.gui.main.ClientUnderTest.find;
import static jaldenix.gui.main.ClientUnderTest.waitFor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

import jaldenix.gui.main.ClientUnderTest;
import standin.ClusterModel;
import webmanager.gui.main.ClusterObject;

/** Real-time mode: the stand-in pushes its changes and the tree follows without polling. */
public class RealTimeUpdateTest {

    /**
     * Declared before client so that it is set first: instance initialisers run in textual order,
     * and the rule reads data.toString().
     */
    private final Path data = copy();

    @Rule
    public final ClientUnderTest client = new ClientUnderTest(data.toString());

    /** A copy of the data file, which a test edits as the user does. */
    private static Path copy() {
        try {
            Path copy = Files.createTempFile("realtime", ".txt");
            copy.toFile().deleteOnExit();
            // REPLACE_EXISTING is needed because createTempFile has already created the target;
            // without it Files.copy would throw FileAlreadyExistsException.
            return Files.copy(Paths.get("src/test/resources/realtime.txt"), copy, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void registered() throws InterruptedException {
        waitFor(() -> client.manager().getUpdateMode() == 1);
        Thread.sleep(1000); // the channel registers
    }

    @Test
    public void theTreeFollowsAPushedChange() throws Exception {
        registered();
        ClusterModel model = client.model;
        synchronized (model) {
            model.find(model.groups, "web").put("status", "2");
            model.changed();
        }
        // well before the client's 15 s heartbeat timeout, whose reconnection would reload too
        waitFor(() -> {
            ClusterObject web = client.tree().getTreeObject("web", 30);
            return web != null && web.getStatus() == 2;
        }, 5000);
    }

    @Test
    public void anAlertAddedToTheDataFileReachesTheAlertPane() throws Exception {
        registered();
        Files.write(data, List.of("alert level=1 time=\"2026/12/12 10:00:00\" server=alpha module=rm id=5 message=\"Pushed.\""),
            StandardOpenOption.APPEND);
        JTable alerts = find(client.manager().getAlertEventPanel(), JTable.class);
        // Column 6 of the alert table is compared with the message text of the appended line.
        waitFor(() -> alerts.getRowCount() == 1 && "Pushed.".equals(alerts.getValueAt(0, 6)), 5000);
    }
}
