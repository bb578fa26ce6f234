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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jaldenix.action.ActionManager;
import jaldenix.gui.main.ClientUnderTest;

/** Tool > Collect logs: the option dialog, the progress dialog and the save dialog against the stand-in. */
public class LogCollectionTest {

    /**
     * JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final ClientUnderTest client = new ClientUnderTest("src/test/resources/cluster.txt");

    /** Collects from the first server only (alpha) and returns the progress dialog. */
    private CollectProgressDialog collectFromAlpha() throws Exception {
        client.perform(ActionManager.ACTION_COLLECT_LOG);
        CollectOptionSetDialog options = dialog(CollectOptionSetDialog.class);
        onEdt(() -> {
            // Row 1, column 0 is the second server's tick box; clearing it leaves only alpha.
            find(options, JTable.class).setValueAt(Boolean.FALSE, 1, 0);
            return null;
        });
        pressDefault(options);
        return dialog(CollectProgressDialog.class);
    }

    @Test
    public void theSavedArchiveHoldsTheChosenServersFiles() throws Exception {
        collectFromAlpha();
        // The save dialog is found as any showing window that holds a JFileChooser, because its
        // class is not fixed.
        Window save = showing(w -> ClientUnderTest.search(w, JFileChooser.class) != null);
        File target = new File(folder.getRoot(), "alpha.tar.gz");
        onEdt(() -> {
            JFileChooser chooser = find(save, JFileChooser.class);
            // Approving on the chooser picks the file without typing into its name field.
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return null;
        });
        List<String> names = new ArrayList<String>();
        // The archive is written after the chooser closes. Reading fails until the file is whole,
        // so the wait retries, clearing the names so a partial read leaves no duplicates.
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
        // List equality, so entry order counts too.
        assertEquals(List.of("alpha/status.txt", "alpha/alerts.txt"), names);
    }

    @Test
    public void abortCancelsTheRunningCollection() throws Exception {
        CollectProgressDialog progress = collectFromAlpha();
        JTable table = find(progress, JTable.class);
        // Waits for the row so that a collection is running when Abort is pressed.
        waitFor(() -> table.getRowCount() == 1);
        onEdt(() -> {
            ((JButton) field(progress, "_btnAbort")).doClick();
            return null;
        });
        // Read right after the click, so the abort has to update the row within doClick.
        assertEquals(1, ((Number) table.getValueAt(0, 4)).intValue());
        assertFalse(client.manager().getTitlePanel().isCollectting());
    }
}
