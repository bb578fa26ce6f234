package jaldenix.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import standin.ClusterModel;
import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.ClusterTree;

/** Starts MainApplet the way the host does, against the stand-in server on a free loopback port. */
public class MainAppletStartTest {

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");

    @Test
    public void treeShowsTheServersAndGroupsWithTheirStatuses() {
        assertTrue(client.manager().isInitialized());
        ClusterTree tree = client.tree();
        // Type 10 is the one used for alpha and beta, the two nodes getAllServers counts; type 30
        // is used for the groups web and db.
        assertEquals(1, tree.getTreeObject("alpha", 10).getStatus());
        assertEquals(2, tree.getTreeObject("beta", 10).getStatus());
        assertEquals(1, tree.getTreeObject("web", 30).getStatus());
        assertEquals(2, tree.getTreeObject("db", 30).getStatus());
        assertEquals(2, tree.getAllServers().size());
    }

    @Test
    public void treeFollowsAStatusChangeByPolling() throws Exception {
        ClusterModel model = client.model;
        synchronized (model) {
            model.find(model.groups, "db").put("status", "4");
            model.changed();
        }
        ClientUnderTest.waitFor(() -> {
            ClusterObject db = client.tree().getTreeObject("db", 30);
            return db != null && db.getStatus() == 4;
        });
    }
}
