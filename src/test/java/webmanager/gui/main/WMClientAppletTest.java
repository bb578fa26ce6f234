package webmanager.gui.main;

import static jaldenix.gui.main.ClientUnderTest.answer;
import static jaldenix.gui.main.ClientUnderTest.choose;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.item;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jaldenix.gui.main.ClientUnderTest;
import standin.ClusterModel;

public class WMClientAppletTest {

    /** Listeners hear only the transitions, once each, even when registered twice. */
    @Test
    public void disabledListenersHearOnlyTransitions() {
        WMClientApplet applet = new WMClientApplet();
        List<String> heard = new ArrayList<String>();
        DisabledListener listener = new DisabledListener() {
            public void setAllDisabled() {
                // Recording isAllDisabled inside the callback shows the flag has already changed
                // when listeners hear, as the expected "disabled true" and "enabled false"
                // confirm.
                heard.add("disabled " + applet.isAllDisabled());
            }

            public void setAllEnabled() {
                heard.add("enabled " + applet.isAllDisabled());
            }
        };
        applet.addDisabledListener(listener);
        applet.addDisabledListener(listener);

        applet.setAllDisabled();
        // The repeated calls cause no transition, so they add nothing to heard.
        applet.setAllDisabled();
        assertTrue(applet.isAllDisabled());
        applet.setAllEnabled();
        applet.setAllEnabled();
        assertFalse(applet.isAllDisabled());

        assertEquals(List.of("disabled true", "enabled false"), heard);
    }

    /** On its own, the applet has no simulate mode: a monitor's and the monitors' popups show without their simulate items. */
    @Test
    public void onItsOwnTheMonitorPopupsShowWithoutSimulateItems() throws Exception {
        ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt", "code=webmanager.gui.main.WMClientApplet");
        try {
            JPopupMenu monitor = client.rightClick("ipw1", 50);
            assertTrue(item(monitor, "menu.item.monsuspend.text").isVisible());
            assertFalse(item(monitor, "menu.item.monsimulatestop.text").isVisible());
            // The Monitors node is found with type 0 and has its own simulate key,
            // monssimulatestop, distinct from a single monitor's.
            assertFalse(item(client.rightClick("Monitors", 0), "menu.item.monssimulatestop.text").isVisible());
        } finally {
            client.close();
        }
    }

    /** Loaded on its own, the applet shows its title panel, whose cluster service button stops the cluster. */
    @Test
    public void onItsOwnTheTitlePanelsServiceButtonStopsTheCluster() throws Exception {
        ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt", "code=webmanager.gui.main.WMClientApplet");
        try {
            TitlePanel title = client.manager().getTitlePanel();
            assertTrue(title.isShowing());
            // Posted to the event queue so the test thread is free to wait for the popup; both
            // components are private fields reached through field.
            SwingUtilities.invokeLater(((PopMenuButton) field(title, "_clsService"))::doClick);
            JPopupMenu service = field(title, "_clsServicePopupMenu");
            waitFor(service::isShowing);
            choose(item(service, "menu.item.clsstop.text"));
            answer();
            ClusterModel model = client.model;
            waitFor(() -> {
                synchronized (model) {
                    return "stopped".equals(model.cluster.get("state"));
                }
            });
        } finally {
            client.close();
        }
    }
}
