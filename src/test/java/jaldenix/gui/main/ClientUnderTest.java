package jaldenix.gui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import standin.AppletHost;
import standin.ClusterModel;
import standin.ManagerServer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.ClusterTree;
import webmanager.gui.main.ClusterTreeNode;
import webmanager.gui.main.WMClientApplet;

/**
 * MainApplet started the way the host does, against the stand-in server on a free loopback port,
 * with the user's gestures: right-clicks on tree nodes, menu items and dialog buttons. As a rule
 * field, it is made for each test and closed after it.
 */
public class ClientUnderTest implements TestRule {

    public final ManagerServer server;
    public final ClusterModel model;
    public final AppletHost host;
    /** The MainApplet, or null when the host loads WMClientApplet on its own (code=...). */
    public final MainApplet applet;
    private final Applet loaded;

    public ClientUnderTest(String dataFile, String... params) {
        try {
            model = new ClusterModel(new File(dataFile));
            // Port 0 lets the server take a free port; the URL uses the one it reports.
            server = new ManagerServer(0, model);
            host = new AppletHost(new URL("http://127.0.0.1:" + server.getPort() + "/"), params);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The server runs on its own thread before the host starts, so the applet's start-up
        // requests can be answered.
        new Thread(server).start();
        loaded = host.start();
        applet = loaded instanceof MainApplet ? (MainApplet) loaded : null;
    }

    public Statement apply(Statement test, Description description) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    // As a rule, cleanup runs even when the test fails.
                    close();
                }
            }
        };
    }

    public void close() throws Exception {
        // Leftover dialogs are disposed first so later dialog() or showing() calls do not return
        // them.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog) {
                w.dispose();
            }
        }
        loaded.destroy();
        host.getFrame().dispose();
        server.close();
    }

    public WMClientApplet manager() {
        return applet != null ? applet.getClsmgrApplet() : (WMClientApplet) loaded;
    }

    public ClusterTree tree() {
        return find(manager().getTreePanel(), ClusterTree.class);
    }

    /** Right-clicks a tree node (as the user does: press selects it, click shows its popup) and returns the popup. */
    public JPopupMenu rightClick(String name, int parentType) throws Exception {
        return onEdt(() -> {
            ClusterTree tree = tree();
            ClusterTreeNode node = tree.getTreeNodeObject(name, parentType);
            assertNotNull(name, node);
            TreePath path = new TreePath(node.getPath());
            tree.makeVisible(path);
            Rectangle r = tree.getPathBounds(path);
            // Pressing selects the node and clicking shows its popup, both with the right button.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED}) {
                // Aimed 5 px into the node's label, at the middle of its row.
                tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
                    r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON3));
            }
            MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
            assertTrue("popup for " + name, shown.length > 0);
            // The first element of the selected path is the popup that was shown.
            return (JPopupMenu) shown[0];
        });
    }

    /** The menu item reached from a menu bar or popup through the items whose texts have these resource keys. */
    public static JMenuItem item(MenuElement menu, String... keys) {
        // Texts come from the ClusterTreePanel resources, so only keys of that bundle match.
        ResourceManager res = new ResourceManager("webmanager.resources.gui.main.ClusterTreePanel");
        MenuElement current = menu;
        for (String key : keys) {
            MenuElement next = null;
            for (MenuElement e : subElements(current)) {
                // When several items carry the same text, the last one wins.
                next = e instanceof JMenuItem && res.getNoVerString(key).equals(((JMenuItem) e).getText()) ? e : next;
            }
            assertNotNull(key, next);
            current = next;
        }
        return (JMenuItem) current;
    }

    private static MenuElement[] subElements(MenuElement e) {
        MenuElement[] sub = e.getSubElements();
        // A menu's only sub-element is its popup, so it is unwrapped to reach the items.
        return sub.length == 1 && sub[0] instanceof JPopupMenu ? sub[0].getSubElements() : sub;
    }

    /** Chooses an enabled menu item later on the event thread, as a click does, so that its dialogs can be answered. */
    public static void choose(JMenuItem item) {
        assertTrue(item.getText() + " enabled", item.isEnabled());
        // Later on the event thread, so a modal dialog opened by the click does not block the test
        // thread.
        SwingUtilities.invokeLater(item::doClick);
    }

    /** Performs an enabled action of the menus and toolbar later on the event thread, as its menu item does. */
    public void perform(String actionName) {
        Action action = applet.getActionManager().getAction(actionName);
        assertTrue(actionName + " enabled", action.isEnabled());
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(applet, ActionEvent.ACTION_PERFORMED, actionName)));
    }

    /** A private field of a dialog, to fill in or press what the user would. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Waits for a dialog of the type to show and returns it (the newest). */
    public static <T extends Window> T dialog(Class<T> type) throws Exception {
        return type.cast(showing(type::isInstance));
    }

    /** Waits for a dialog that the predicate accepts to show and returns it (the newest). */
    public static Window showing(Predicate<Window> which) throws Exception {
        AtomicReference<Window> shown = new AtomicReference<Window>();
        waitFor(() -> {
            // Keeps the last matching showing dialog in getWindows() order.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && which.test(w)) {
                    shown.set(w);
                }
            }
            return shown.get() != null;
        });
        return shown.get();
    }

    /** Waits for an option pane dialog, presses its first button (OK, Yes) and returns its message. */
    public static String answer() throws Exception {
        return answer(null);
    }

    /** The same, typing the text first into its input field when it asks for one. */
    public static String answer(String typed) throws Exception {
        Window d = showing(w -> search(w, JOptionPane.class) != null);
        JOptionPane pane = find(d, JOptionPane.class);
        onEdt(() -> {
            if (typed != null) {
                find(pane, JTextField.class).setText(typed);
            }
            // The first button in component order is pressed, taken to be OK or Yes.
            find(pane, AbstractButton.class).doClick();
            return null;
        });
        // String.valueOf so a non-string message still gives text, and null gives "null".
        return String.valueOf(pane.getMessage());
    }

    /** Presses a dialog's default button (OK) once it is enabled. */
    public static void pressDefault(JDialog d) throws Exception {
        // Waits until the default button is enabled before pressing it.
        waitFor(() -> d.getRootPane().getDefaultButton().isEnabled());
        onEdt(() -> {
            d.getRootPane().getDefaultButton().doClick();
            return null;
        });
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 15 seconds.
        waitFor(condition, 15000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Polls every 100 ms; the condition is checked at least once, and an assertion fails
            // when time runs out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<Object>();
        // Must not be called on the event thread, where invokeAndWait throws; errors raised there
        // are rethrown here as AssertionError so the test fails.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Throwable t) {
                result.set(t);
            }
        });
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    public static <T> T find(Container parent, Class<T> type) {
        T found = search(parent, type);
        assertNotNull(type.getName(), found);
        return found;
    }

    public static <T> T search(Container parent, Class<T> type) {
        // Depth-first in component order; the first match wins, and the parent itself is never
        // matched.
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
