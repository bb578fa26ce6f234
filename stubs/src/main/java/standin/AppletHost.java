/*
 * Stand-in for the applet host (the browser plug-in or Web Start) that loaded MainApplet from the
 * cluster manager server: a window holding the applet, with its code base and parameters.
 *
 * Usage: java standin.AppletHost <server URL> [name=value ...]   (isJwsMode=1 unless given;
 *        code=<applet class> as an applet tag's code, jaldenix.gui.main.MainApplet unless given)
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import jaldenix.gui.main.MainApplet;

/** The applet host. */
public class AppletHost implements AppletStub, AppletContext {

    private final URL _codeBase;
    private final Map<String, String> _params = new HashMap<String, String>();
    private final JFrame _frame = new JFrame();
    private final Applet _applet;

    public AppletHost(URL codeBase, String... params) {
        _codeBase = codeBase;
        _params.put("isJwsMode", "1");
        for (String param : params) {
            int eq = param.indexOf('=');
            _params.put(param.substring(0, eq), param.substring(eq + 1));
        }
        try {
            _applet = (Applet) Class.forName(_params.getOrDefault("code", MainApplet.class.getName()))
                .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no applet class " + _params.get("code"), e);
        }
        _applet.setStub(this);
        _applet.setVisible(false);
        _frame.add(_applet);
        _frame.setSize(1000, 700);
    }

    public static void main(String[] args) throws Exception {
        String[] params = new String[args.length - 1];
        System.arraycopy(args, 1, params, 0, params.length);
        AppletHost host = new AppletHost(new URL(args[0]), params);
        host.getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // closing the window ends the program
        host.start();
    }

    /** Loads the applet as a browser does: the page shows, init, the applet shows, start. */
    public Applet start() {
        _frame.setVisible(true);
        _applet.init();
        _applet.setVisible(true);
        _frame.validate();
        _applet.start();
        return _applet;
    }

    public JFrame getFrame() {
        return _frame;
    }

    /**
     * Always true here, even before start; a browser's applet is active only from just before
     * start until just before stop.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return _codeBase;
    }

    public URL getCodeBase() {
        return _codeBase;
    }

    public String getParameter(String name) {
        return _params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return java.awt.Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.<Applet>singletonList(_applet));
    }

    /** Opens the page in the desktop browser where there is one, else in a window of the host's own. */
    public void showDocument(URL url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
            JEditorPane page = new JEditorPane(url);
            page.setEditable(false);
            JFrame window = new JFrame(url.toString());
            window.add(new JScrollPane(page));
            window.setSize(600, 300);
            window.setVisible(true);
        } catch (Exception e) {
            System.out.println("Cannot open " + url + ": " + e);
        }
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public void showStatus(String status) {
    }

    /**
     * The stream is dropped, so getStream gives null for every key, unlike an AppletContext, which
     * keeps streams by key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
