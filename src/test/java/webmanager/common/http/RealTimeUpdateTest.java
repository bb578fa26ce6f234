package webmanager.common.http;

import static jaldenix.gui.main.ClientUnderTest.waitFor;

import org.junit.Rule;
import org.junit.Test;

import jaldenix.gui.main.ClientUnderTest;
import standin.ClusterModel;
import webmanager.gui.main.ClusterObject;

/** Real-time mode: the stand-in pushes its changes and the tree follows without polling. */
public class RealTimeUpdateTest {

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/realtime.txt");

    @Test
    public void theTreeFollowsAPushedChange() throws Exception {
        waitFor(() -> client.manager().getUpdateMode() == 1);
        Thread.sleep(1000); // the channel registers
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
}
