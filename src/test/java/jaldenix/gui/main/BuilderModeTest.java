/*
 * Starts the client against a data file and checks the builder's tree after builder mode opens,
 * either directly from a running configuration or through the construction wizard. Each test makes
 * its own client, and the @After method closes it.
 */
package jaldenix.gui.main;

import static jaldenix.gui.main.ClientUnderTest.answer;
import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.find;
import static jaldenix.gui.main.ClientUnderTest.onEdt;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/** Builder mode: the builder shows the online configuration, or a new one from the wizard. */
public class BuilderModeTest {

    private ClientUnderTest client;

    @After
    public void stop() throws Exception {
        // Each test must assign client, because this is the only cleanup.
        client.close();
    }

    /** The names in the builder's tree, in order. */
    private List<String> builderTree() throws Exception {
        // Runs on the event thread; preorder lists the root first and then each subtree
        // depth-first, which is the order the expected lists use.
        return onEdt(() -> {
            JTree tree = find(client.applet.getBuilderApplet().getHead().getWinTree(), JTree.class);
            List<String> names = new ArrayList<String>();
            for (Object node : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration())) {
                names.add(node.toString());
            }
            return names;
        });
    }

    @Test
    public void builderModeOpensTheRunningConfiguration() throws Exception {
        client = new ClientUnderTest("src/test/resources/cluster.txt");
        assertTrue(onEdt(() -> client.applet.changeMode(MainApplet.BUILDER_MODE)));
        assertEquals(List.of("testcluster", "Servers", "alpha", "beta", "Groups", "web", "webip", "db", "dbdisk",
            "Monitors", "ipw1"), builderTree());
    }

    @Test
    public void withoutAConfigurationTheStartOffersTheWizard() throws Exception {
        client = new ClientUnderTest("src/test/resources/unconfigured.txt");
        ConstructOptionDialog options = dialog(ConstructOptionDialog.class);
        JButton wizard = field(options, "startWzdBtn");
        // invokeLater keeps this thread free while the click opens the wizard's modal prompts,
        // which answer then fills with the cluster name and then the server list.
        SwingUtilities.invokeLater(wizard::doClick);
        answer("newcluster");
        answer("n1, n2");
        // The mode switch happens after the wizard's prompts close, so the test polls for it.
        waitFor(() -> client.applet.getCurrentMode() == MainApplet.BUILDER_MODE);
        // A new cluster has its two servers but empty Groups and Monitors.
        assertEquals(List.of("newcluster", "Servers", "n1", "n2", "Groups", "Monitors"), builderTree());
        assertTrue(client.applet.getBuilderApplet().isEditConfig());
    }
}
