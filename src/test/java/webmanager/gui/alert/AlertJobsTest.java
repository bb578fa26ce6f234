package webmanager.gui.alert;

import static jaldenix.gui.main.ClientUnderTest.answer;
import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.find;
import static jaldenix.gui.main.ClientUnderTest.onEdt;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import jaldenix.action.ActionManager;
import jaldenix.gui.main.ClientUnderTest;
import standin.ClusterModel;
import webmanager.gui.main.AlertTimeInfoDialog;

/** Tool > Filter alerts and Tool > Alert time info against the stand-in's alerts and time info. */
public class AlertJobsTest {

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");
    private AlertFilterDialog filter;

    @Before
    public void start() throws Exception {
        client.perform(ActionManager.ACTION_FILTER_ALERT);
        filter = dialog(AlertFilterDialog.class);
    }

    private void tick(String box) throws Exception {
        ((AbstractButton) field(filter, box)).setSelected(true);
    }

    private void type(String textField, String text) throws Exception {
        ((JTextField) field(filter, textField)).setText(text);
    }

    /**
     * Ticks _chboxStart or _chboxEnd, then fills its six fields in the order YY, Mon, DD, HH, MM,
     * SS, so the first value goes to _txtStartYY or _txtEndYY.
     */
    private void time(String startOrEnd, String... yearToSecond) throws Exception {
        tick("_chbox" + startOrEnd);
        String[] parts = {"YY", "Mon", "DD", "HH", "MM", "SS"};
        for (int i = 0; i < parts.length; i++) {
            type("_txt" + startOrEnd + parts[i], yearToSecond[i]);
        }
    }

    /** Fills the filter dialog from the condition mode with nothing ticked, then presses OK. */
    private void search(Callable<?> fill) throws Exception {
        // The reset matters because one test reuses the same dialog for several searches: without
        // it, the server-name box ticked for one refused case would still be ticked in the next.
        onEdt(() -> {
            tick("_rdoBtnFilter");
            for (String box : new String[] {"Type", "SvrName", "ModuleName", "EvtID", "Start", "End"}) {
                ((AbstractButton) field(filter, "_chbox" + box)).setSelected(false);
            }
            // A valid page count is set each time, so only the case that clears it meets the
            // per-page message.
            type("_txtPageCount", "50");
            return fill.call();
        });
        JButton ok = field(filter, "_btnOK");
        // Posted rather than clicked here, so that if OK opens a modal dialog the test thread is
        // not held and can go on to answer or dialog.
        SwingUtilities.invokeLater(ok::doClick);
    }

    private String refused(Callable<?> fill) throws Exception {
        search(fill);
        return answer();
    }

    @Test
    public void searchByConditionsShowsOnlyTheMatchingAlerts() throws Exception {
        search(() -> {
            tick("_chboxSvrName");
            type("_txtSvrName", "alpha");
            tick("_chboxModuleName");
            type("_txtModuleName", "rm");
            time("Start", "2026", "12", "02", "00", "00", "00");
            return null;
        });
        AlertTable table = find(dialog(AlertViewDialog.class), AlertTable.class);
        // Waiting for a first row before counting keeps the count from being read while the table
        // is still empty.
        waitFor(() -> table.getRowCount() > 0);
        assertEquals(1, table.getRowCount());
        assertEquals("2", table.getValueAt(0, 5).toString());
    }

    @Test
    public void badInputsAreRefusedWithTheirMessages() throws Exception {
        assertEquals("The number of alerts must be a number greater than 0.", refused(() -> {
            tick("_rdoBtnSrchNum");
            type("_txtSrchNum", "0");
            return null;
        }));
        assertEquals("Enter the server name.", refused(() -> {
            tick("_chboxSvrName");
            // A name of only spaces is refused like an empty one.
            type("_txtSvrName", "  ");
            return null;
        }));
        assertEquals("The event ID must be a number of at least 1.", refused(() -> {
            tick("_chboxEvtID");
            type("_txtEvtID", "0");
            return null;
        }));
        assertEquals("The start time is not a valid date.", refused(() -> {
            // The 30th of February does not exist in any year.
            time("Start", "2026", "02", "30", "00", "00", "00");
            return null;
        }));
        assertEquals("The start time is after the end time.", refused(() -> {
            time("Start", "2026", "12", "03", "00", "00", "00");
            time("End", "2026", "12", "01", "00", "00", "00");
            return null;
        }));
        assertEquals("Enter the number of alerts per page.", refused(() -> {
            type("_txtPageCount", "");
            return null;
        }));
        search(() -> {
            // With one alert per page, page 9 lies past the last page, which the message below
            // confirms.
            type("_txtPageCount", "1");
            return null;
        });
        AlertViewDialog view = dialog(AlertViewDialog.class);
        waitFor(() -> view.isShowing() && find(view, AlertTable.class).getRowCount() > 0);
        JTextField page = field(view, "_txtPage");
        JButton go = field(view, "_btnGo");
        onEdt(() -> {
            page.setText("9");
            return null;
        });
        SwingUtilities.invokeLater(go::doClick);
        assertEquals("The page does not exist.", answer());
    }

    @Test
    public void clearOnTheMonitorsTabClearsOnlyTheMonitorFailTimes() throws Exception {
        onEdt(() -> {
            filter.dispose();
            return null;
        });
        client.perform(ActionManager.ACTION_ALERT_TIME_INFO);
        AlertTimeInfoDialog info = dialog(AlertTimeInfoDialog.class);
        // Index 2 is the tab whose Clear is under test; the checks below show it removed ipw1's
        // failtime.alpha while web's acttime.alpha stayed.
        onEdt(() -> {
            ((JTabbedPane) field(info, "mainTab")).setSelectedIndex(2);
            ((JButton) field(info, "clearButton")).doClick();
            return null;
        });
        ClusterModel model = client.model;
        synchronized (model) {
            assertFalse(model.find(model.monitors, "ipw1").containsKey("failtime.alpha"));
            assertTrue(model.find(model.groups, "web").containsKey("acttime.alpha"));
        }
    }
}
