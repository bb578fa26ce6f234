package webmanager.gui.main;

import static jaldenix.gui.main.ClientUnderTest.answer;
import static jaldenix.gui.main.ClientUnderTest.choose;
import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.item;
import static jaldenix.gui.main.ClientUnderTest.pressDefault;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import jaldenix.gui.main.ClientUnderTest;
import standin.ClusterModel;
import standin.ClusterModel.Entry;
import webmanager.gui.util.WMOptionPane;

/** The operations of the tree's popup menus, carried out by the stand-in server on its model. */
public class ClusterTreePanelOperationsTest {

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");
    /**
     * Initialised after client, in textual order, so the rule's model is already there.
     */
    private final ClusterModel model = client.model;

    private String value(List<Entry> list, String name, String key) {
        synchronized (model) {
            return model.find(list, name).get(key);
        }
    }

    @Test
    public void clusterStopFromTheClusterServiceMenu() throws Exception {
        // The two keys lead from the Cluster service submenu to its stop item.
        choose(item(client.rightClick("testcluster", -1), "menu.item.clsservice.text", "menu.item.clsstop.text"));
        answer();
        waitFor(() -> {
            synchronized (model) {
                return "stopped".equals(model.cluster.get("state"));
            }
        });
        // Stopping the cluster also leaves server alpha at status "2" in the model.
        assertEquals("2", value(model.servers, "alpha", "status"));
    }

    @Test
    public void serverStartOfAnOfflineServer() throws Exception {
        choose(item(client.rightClick("beta", 10), "menu.item.svrservice.text", "menu.item.svrstart.text"));
        answer();
        waitFor(() -> "1".equals(value(model.servers, "beta", "status")));
    }

    @Test
    public void groupStartOnTheServerChosenInTheDialog() throws Exception {
        choose(item(client.rightClick("db", 30), "menu.item.grpstart.text"));
        pressDefault(dialog(ServerSelectDialog.class));
        waitFor(() -> "1".equals(value(model.groups, "db", "status")));
        // The default button picks alpha, which becomes the group's current server.
        assertEquals("alpha", value(model.groups, "db", "current"));
        // The model changes first and the tree follows only on a later update, hence a second
        // wait.
        waitFor(() -> client.tree().getTreeObject("db", 30).getStatus() == 1);
    }

    @Test
    public void resourceStop() throws Exception {
        choose(item(client.rightClick("webip", 31), "menu.item.rscstop.text"));
        answer();
        waitFor(() -> "2".equals(value(model.resources, "webip", "status")));
    }

    @Test
    public void monitorSuspendOnTheTickedServers() throws Exception {
        choose(item(client.rightClick("ipw1", 50), "menu.item.monsuspend.text"));
        pressDefault(dialog(MultiServerSelectDialog.class));
        waitFor(() -> "10".equals(value(model.monitors, "ipw1", "on.alpha")));
    }

    @Test
    public void aGroupStartOnAServerThatWentDownIsRefused() throws Exception {
        synchronized (model) {
            model.find(model.servers, "alpha").put("status", "2"); // down since the client's last poll
        }
        choose(item(client.rightClick("db", 30), "menu.item.grpstart.text"));
        pressDefault(dialog(ServerSelectDialog.class));
        // The refusal is error 263 for db on alpha, and db keeps status "2", the value the tree
        // shows for it on start.
        assertEquals(WMOptionPane.getErrorMessage(263, new String[] {"db", "alpha"}), answer());
        assertEquals("2", value(model.groups, "db", "status"));
    }
}
