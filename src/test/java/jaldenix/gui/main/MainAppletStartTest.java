package jaldenix.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.AppletHost;
import standin.ClusterModel;
import standin.ManagerServer;
import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.ClusterTree;

/** Starts MainApplet the way the host does, against the stand-in server on a free loopback port. */
public class MainAppletStartTest {

    private ManagerServer server;
    private AppletHost host;
    private MainApplet applet;

    @Before
    public void start() throws Exception {
        server = new ManagerServer(0, new ClusterModel(new File("src/test/resources/cluster.txt")));
        new Thread(server).start();
        host = new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"));
        applet = host.start();
    }

    @After
    public void stop() throws Exception {
        applet.destroy();
        host.getFrame().dispose();
        server.close();
    }

    @Test
    public void treeShowsTheServersAndGroupsWithTheirStatuses() {
        assertTrue(applet.getClsmgrApplet().isInitialized());
        ClusterTree tree = find(applet.getClsmgrApplet().getTreePanel(), ClusterTree.class);
        assertEquals(1, tree.getTreeObject("alpha", 10).getStatus());
        assertEquals(2, tree.getTreeObject("beta", 10).getStatus());
        assertEquals(1, tree.getTreeObject("web", 30).getStatus());
        assertEquals(2, tree.getTreeObject("db", 30).getStatus());
        assertEquals(2, tree.getAllServers().size());
    }

    @Test
    public void treeFollowsAStatusChangeByPolling() throws Exception {
        ClusterModel model = server.getModel();
        synchronized (model) {
            model.find(model.groups, "db").put("status", "4");
            model.changed();
        }
        long end = System.currentTimeMillis() + 15000;
        int status = -1;
        while (status != 4 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            ClusterTree tree = find(applet.getClsmgrApplet().getTreePanel(), ClusterTree.class);
            ClusterObject db = tree.getTreeObject("db", 30);
            status = db == null ? -1 : db.getStatus();
        }
        assertEquals(4, status);
    }

    static <T> T find(Container parent, Class<T> type) {
        T found = search(parent, type);
        assertNotNull(type.getName(), found);
        return found;
    }

    private static <T> T search(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = search((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
