/*
 * Stand-in for the cluster builder applet (package clptrek), which the manager's MainApplet hosts
 * as its builder mode. The real builder is a separate product part and is not available here;
 * this one keeps only the members MainApplet and its managers call.
 */
package clptrek;

import java.awt.Window;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JWindow;

import jaldenix.gui.main.MainApplet;

/** The builder applet. */
public class clptrek_2 extends JApplet {

    private boolean _windowsServer = false;
    private URL _rootUrl = null;
    private String _connectedIp = null;
    private String _configAuthorize = null;
    private MainApplet _mainApplet = null;
    private boolean _loadWindowShowing = true;
    private JWindow _loadWindow = null;
    private ClptrekHead _head = null;

    public void setWindowsServer(boolean windowsServer) {
        _windowsServer = windowsServer;
    }

    public void setRootURL(URL rootUrl) {
        _rootUrl = rootUrl;
    }

    public void setConnectedIp(String ip) {
        _connectedIp = ip;
    }

    public void setConfigAuthorize(String authorize) {
        _configAuthorize = authorize;
    }

    public void setMainApplet(MainApplet mainApplet) {
        _mainApplet = mainApplet;
    }

    public void setLoadWindowShowing(boolean showing) {
        _loadWindowShowing = showing;
    }

    /** The window shown while the builder initialises. */
    public synchronized Window getLoadWindow() {
        if (_loadWindow == null) {
            _loadWindow = new JWindow(_mainApplet == null ? null : _mainApplet.getTopFrame());
            _loadWindow.add(new JLabel("  Loading the cluster builder...  "));
            _loadWindow.pack();
            _loadWindow.setLocationRelativeTo(_mainApplet);
        }
        return _loadWindow;
    }

    public void init() {
        if (_loadWindowShowing) {
            getLoadWindow().setVisible(true);
        }
        if (Thread.currentThread().isInterrupted()) {
            throw new HttpInterruptException("builder initialisation interrupted");
        }
        ClptrekHead head = new ClptrekHead(_rootUrl, _mainApplet);
        head.setConfigAuthorize(_configAuthorize);
        _head = head;
    }

    public void start() {
        if (_loadWindow != null) {
            _loadWindow.setVisible(false);
        }
    }

    public void destroy() {
        if (_loadWindow != null) {
            _loadWindow.dispose();
        }
    }

    public boolean isEditConfig() {
        return _head != null && _head.isEditConfig();
    }

    public ClptrekHead getHead() {
        return _head;
    }
}
