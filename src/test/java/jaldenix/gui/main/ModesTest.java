/*
 * Drives the client through its start-up and mode changes by way of its user interface. It covers
 * the login dialog refusing one password and accepting another, the trial licence notice with its
 * detail dialog, starting and stopping a simulated failure, and an Enter key on the mode combo
 * box. Where a dialog blocks start-up, the client is built on another thread with
 * CompletableFuture.supplyAsync, so the test thread can find and answer the dialog before joining
 * the future with a 30-second limit. Every test stores its client in the field so the @After
 * method can close it.
 */
package jaldenix.gui.main;

import static jaldenix.gui.main.ClientUnderTest.answer;
import static jaldenix.gui.main.ClientUnderTest.choose;
import static jaldenix.gui.main.ClientUnderTest.dialog;
import static jaldenix.gui.main.ClientUnderTest.field;
import static jaldenix.gui.main.ClientUnderTest.item;
import static jaldenix.gui.main.ClientUnderTest.onEdt;
import static jaldenix.gui.main.ClientUnderTest.pressDefault;
import static jaldenix.gui.main.ClientUnderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.After;
import org.junit.Test;

import jaldenix.action.ActionManager;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.LicenseInfoDetailDialog;
import webmanager.gui.main.LicenseInfoDialog;
import webmanager.gui.main.LoginDialog;
import webmanager.gui.main.MultiServerSelectDialog;

/** The login and the trial licence notice at the start, and the simulate mode. */
public class ModesTest {

    /**
     * Each test sets this field. In the first two tests it is set only once start-up has finished.
     */
    private ClientUnderTest client;

    @After
    public void stop() throws Exception {
        client.close();
    }

    /**
     * Fills in the user and the password on the EDT, then clicks OK with invokeLater so the helper
     * returns at once, even if the click opens a modal message that the caller answers next.
     */
    private static void login(LoginDialog login, String password) throws Exception {
        onEdt(() -> {
            // The user entry is chosen by its localised text from the login dialog's resources,
            // not by a fixed string.
            ResourceManager res = new ResourceManager("webmanager.resources.gui.main.LoginDialog");
            ((JComboBox<?>) field(login, "_userList")).setSelectedItem(res.getNoVerString("operationpmn"));
            ((JPasswordField) field(login, "_passwdField")).setText(password);
            return null;
        });
        JButton ok = field(login, "_btnOk");
        SwingUtilities.invokeLater(ok::doClick);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensOperateMode() throws Exception {
        // Built off the test thread because the constructor does not return until the login is
        // done; meanwhile dialog() finds the login dialog.
        CompletableFuture<ClientUnderTest> started =
            CompletableFuture.supplyAsync(() -> new ClientUnderTest("src/test/resources/secured.txt"));
        LoginDialog dialog = dialog(LoginDialog.class);
        login(dialog, "wrong");
        // The wrong password must bring the incorrect-password message, compared with the text
        // answer() gives back for it.
        assertEquals(new ResourceManager("webmanager.resources.gui.main.LoginDialog").getNoVerString("message.pwdincorrect"),
            answer());
        login(dialog, "secret");
        client = started.get(30, TimeUnit.SECONDS);
        // Operate mode is checked as the client not being in reference mode, and the stored
        // authorisation as the user name plus the expected digest.
        assertFalse(client.manager().isReference());
        assertEquals("admin:5ebe2294ecd0e0f08eab7690d2a6ee69", client.manager().getConfigAuthorize());
    }

    @Test
    public void theTrialLicenceNoticeShowsTheDaysLeftAndItsDetailsAtTheStart() throws Exception {
        CompletableFuture<ClientUnderTest> started =
            CompletableFuture.supplyAsync(() -> new ClientUnderTest("src/test/resources/trial.txt"));
        LicenseInfoDialog notice = dialog(LicenseInfoDialog.class);
        // The label counts whole days from today to the expected end, so if that end is 100 days
        // ahead the text is "100 days remain.".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 1, 1));
        assertEquals(days + " days remain.", ((JLabel) field(notice, "dayLabel2")).getText());
        // Clicked later so that pressDefault can find and close the modal detail dialog before the
        // notice itself is closed.
        SwingUtilities.invokeLater(((JButton) field(notice, "btnDetail"))::doClick);
        pressDefault(dialog(LicenseInfoDetailDialog.class));
        pressDefault(notice);
        client = started.get(30, TimeUnit.SECONDS);
        assertTrue(client.manager().isInitialized());
    }

    @Test
    public void aSimulatedFailureShowsAndIsStoppedOnLeavingSimulateMode() throws Exception {
        // No dialog blocks this start, so the client is made on the test thread.
        client = new ClientUnderTest("src/test/resources/cluster.txt");
        client.perform(ActionManager.ACTION_CHANGE_SIMULATE_MODE);
        // The applet reports mode 4 after the simulate-mode action, and the popup item used next
        // is only reached once it does.
        waitFor(() -> client.applet.getCurrentMode() == 4);
        choose(item(client.rightClick("ipw1", 50), "menu.item.monsimulatestart.text"));
        pressDefault(dialog(MultiServerSelectDialog.class));
        // Waits until bit 0x100000 is set in the tree object's status after the start is
        // confirmed.
        waitFor(() -> (client.tree().getTreeObject("ipw1", 50).getStatus() & 0x100000) != 0);
        client.perform(ActionManager.ACTION_CHANGE_OPERATE_MODE);
        // Leaving the mode asks a question, which must be answered before the mode can switch to
        // 1.
        answer();
        waitFor(() -> client.applet.getCurrentMode() == 1);
        waitFor(() -> {
            // Reads under the model's lock because the model is changed from other threads; status
            // 1 shows the simulated failure has been stopped.
            synchronized (client.model) {
                return client.model.find(client.model.monitors, "ipw1").getInt("status") == 1;
            }
        });
    }

    @Test
    public void enterOnAModeThatCannotBeChosenLeavesTheShownModeAsItIs() throws Exception {
        // A temporary copy of the cluster data with ipreference set to a local address, under
        // which the client ends in mode 2 here.
        Path data = Files.createTempFile("ipreference", ".txt");
        data.toFile().deleteOnExit();
        Files.writeString(data, Files.readString(Path.of("src/test/resources/cluster.txt"))
            .replace("ipreference=", "ipreference=127.0.0.1"));
        client = new ClientUnderTest(data.toString());
        JComboBox<?> modes = field(client.applet.getToolManager(), "chgModeComboBox");
        onEdt(() -> {
            // Opens the popup and highlights index 1 in its list without choosing it. It then
            // calls processKeyEvent directly, so the combo box handles Enter as if typed, without
            // needing focus.
            modes.showPopup();
            ((ComboPopup) modes.getUI().getAccessibleChild(modes, 0)).getList().setSelectedIndex(1);
            Method keys = modes.getClass().getMethod("processKeyEvent", KeyEvent.class);
            keys.setAccessible(true);
            keys.invoke(modes, new KeyEvent(modes, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
        // Both the applet's mode and the shown item must stay on reference mode.
        assertEquals(2, client.applet.getCurrentMode());
        assertEquals(ActionManager.ACTION_CHANGE_REFERENCE_MODE, modes.getSelectedItem());
    }
}
