/*
 * Tests the mirror disk helper both through MirrorHelperManager directly and through the dialogs
 * opened from the Servers popup. This class registers itself as the helper's listener, recording
 * each recover progress value and each error message in copy-on-write lists, as callbacks may
 * arrive off the test thread. An action is chosen by calling statusMigerate(1) until
 * getCurrentAction matches, and then executed. Results are read from the model's mirrors as their
 * colors and active values, under the model's lock. The helper's task is stopped after each test.
 */
package webmanager.gui.mirror;

import static jaldenix.gui.main.ClientUnderTest.choose;
import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.find;
import static jaldenix.gui.main.ClientUnderTest.item;
import static jaldenix.gui.main.ClientUnderTest.onEdt;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import jaldenix.gui.main.ClientUnderTest;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.WMOptionPane;

/** The mirror disk error list, and the mirror disk helper's actions, carried out by the stand-in on the mirrors of its model. */
public class MirrorHelperManagerTest implements MirrorHelperListener {

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");
    /**
     * A new helper for each test, created in start with this class as its listener.
     */
    private MirrorHelperManager helper;
    /**
     * Progress values in the order they arrive; copy-on-write so that adds from other threads and
     * reads by the test do not clash.
     */
    private final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
    private final List<String> messages = new CopyOnWriteArrayList<String>();

    @Before
    public void start() throws Exception {
        helper = new MirrorHelperManager(client.manager());
        helper.addMirrorHelperListener(this);
    }

    @After
    public void stop() throws Exception {
        helper.stopTask();
    }

    /**
     * Callbacks the tests do not check are left empty.
     */
    public void actionMigerated() {
    }

    public void copyStarted() {
    }

    public void progressChanged(ProgressInfo info) {
        progress.add(info.getRecoverProgress());
    }

    public void mirrorInfoChanged() {
    }

    public void showEventMessage(MirrorEvent e) {
        messages.add(e.getErrMsg());
    }

    /** Opens the mirror, clicks the second server (beta) until the action is chosen, and executes it. */
    private void execute(String mirror, int action) throws Exception {
        onEdt(() -> {
            helper.initData(new MirrorParameter(mirror, 0));
            // Each statusMigerate(1) moves to another action; after 5 tries the assert fails if
            // the wanted action was not reached.
            for (int clicks = 0; helper.getCurrentAction() != action && clicks < 5; clicks++) {
                helper.statusMigerate(1);
            }
            assertEquals(action, helper.getCurrentAction());
            helper.executeAction();
            return null;
        });
    }

    /**
     * Joins colors and active with a space, as in "2,2 1,0", read under the model's lock.
     */
    private String state(String mirror) {
        synchronized (client.model) {
            return client.model.find(client.model.mirrors, mirror).get("colors") + " "
                + client.model.find(client.model.mirrors, mirror).get("active");
        }
    }

    @Test
    public void aDifferentialRecoveryRunsToTheEndWithBothSidesNormal() throws Exception {
        execute("md1", 1);
        // Just after execute the recovery is under way as colors 2,2; once progress reaches 100
        // the mirror must read 1,1.
        assertEquals("2,2 1,0", state("md1"));
        waitFor(() -> progress.contains(100));
        long shown = System.currentTimeMillis();
        // An empty EDT task must finish within 2000 ms of progress reaching 100.
        onEdt(() -> null); // the window stays responsive while the 100% progress is kept on view
        assertTrue(System.currentTimeMillis() - shown < 2000);
        assertEquals("1,1 1,0", state("md1"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void activateThenDeactivateTheIsolatedSide() throws Exception {
        execute("md1", 6);
        // Activating sets active to 1,1 and deactivating sets it back to 1,0, while colors stays
        // 1,4.
        assertEquals("1,4 1,1", state("md1"));
        execute("md1", 7);
        assertEquals("1,4 1,0", state("md1"));
    }

    @Test
    public void isolateANormalSide() throws Exception {
        execute("md2", 9);
        assertEquals("1,4 1,0", state("md2"));
    }

    @Test
    public void anActionTheStateNoLongerAllowsIsRefusedWithItsMessage() throws Exception {
        onEdt(() -> {
            // The helper reads md2 while it is inactive, and then the model is changed under it so
            // the chosen action no longer fits.
            helper.initData(new MirrorParameter("md2", 0));
            return null;
        });
        synchronized (client.model) {
            client.model.find(client.model.mirrors, "md2").put("active", "1,1"); // activated meanwhile
        }
        onEdt(() -> {
            // Two steps from the start reach action 9, the same action isolateANormalSide runs.
            helper.statusMigerate(1);
            helper.statusMigerate(1);
            assertEquals(9, helper.getCurrentAction());
            helper.executeAction();
            return null;
        });
        String reason = new ResourceManager("webmanager.resources.gui.mirror.MirrorHelperDialog").getNoVerString("mdagent.badstatus");
        // Exactly one message is expected, error 1039 with the bad-status reason, and md2 keeps
        // the state the test gave it.
        assertEquals(List.of(WMOptionPane.getErrorMessage(1039, new String[] {reason})), messages);
        assertEquals("1,1 1,1", state("md2"));
    }

    /** Opens the mirror disk error list from the Servers popup. */
    private BallonHelperDialog errorList() throws Exception {
        choose(item(client.rightClick("Servers", 0), "menu.item.mderrlist.text"));
        return dialog(BallonHelperDialog.class);
    }

    /** Opens the helper of the error list's first mirror (md1) through its Details button. */
    private MirrorHelperDialog helperOfTheFirst(BallonHelperDialog list) throws Exception {
        JTable table = find(list, JTable.class);
        // Waits for both error rows before selecting row 0, which is md1.
        waitFor(() -> table.getRowCount() == 2);
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        // Clicked later because the helper dialog is modal; dialog() then finds it.
        SwingUtilities.invokeLater(((JButton) field(list, "_btnDetail"))::doClick);
        return dialog(MirrorHelperDialog.class);
    }

    /** The error list shows each mirror in error with its type; its Details button opens the helper, which describes the mirror. */
    @Test
    public void theErrorListShowsEachMirrorInErrorAndOpensItsHelper() throws Exception {
        BallonHelperDialog list = errorList();
        JTable table = find(list, JTable.class);
        waitFor(() -> table.getRowCount() == 2);
        assertEquals("md1 Mirror disk error", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1));
        assertEquals("hd1 Hybrid disk error", table.getValueAt(1, 0) + " " + table.getValueAt(1, 1));
        MirrorHelperDialog helper = helperOfTheFirst(list);
        JButton details = field(helper, "_btnDetail");
        waitFor(() -> { // the helper opens with its details hidden
            // field() throws checked exceptions, so they are wrapped here for the lambda to return
            // a boolean.
            try {
                return !(Boolean) field(helper, "_isDetailShowing");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Details", details.getText());
        assertEquals("The mirror disk is abnormal. The data on alpha is the newest. The mirror disk is active on alpha. "
            + "Choose an action and click Execute.", ((JTextArea) field(helper, "_description")).getText());
        // One click shows the details and switches the button text.
        onEdt(() -> {
            details.doClick();
            return null;
        });
        assertEquals("Hide details", details.getText());
    }

    /** A row chosen in the helper's table stays within its rows when a recovery refills the table. */
    @Test
    public void aRecoveryRefillsTheHelpersTablesWithoutAStaleSelection() throws Exception {
        MirrorHelperDialog helper = helperOfTheFirst(errorList());
        // The helper's first table is the view inside the _scrollPnlTbl1 viewport.
        JTable first = (JTable) ((JScrollPane) field(helper, "_scrollPnlTbl1")).getViewport().getView();
        onEdt(() -> {
            // Row 1 is selected before the recovery refills the table, so a selection beyond the
            // new rows would show up in the check below.
            first.setRowSelectionInterval(1, 1);
            ((JButton) field(helper, "_btnMirror2")).doClick(); // a differential recovery from alpha
            ((JButton) field(helper, "_btnExecute")).doClick();
            return null;
        });
        assertEquals("2,2 1,0", state("md1"));
        assertTrue(onEdt(() -> first.getSelectedRow() < first.getRowCount()));
        // Closed later so the test does not block while the dialog closes.
        SwingUtilities.invokeLater(((JButton) field(helper, "_btnClose"))::doClick); // stops its progress task
    }
}
