/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's head object, which
 * holds its tree, table, menus and configuration.
 */
package clptrek;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import jaldenix.gui.main.MainApplet;
import standin.ClusterModel;

/** The builder's head: its views, menus and the configuration it shows. */
public class ClptrekHead {

    private URL _rootUrl;
    private MainApplet _mainApplet;
    private String _configAuthorize = null;
    private boolean _editConfig = false;
    private WinTableMain _winTable = new WinTableMain();
    private WinTree _winTree = new WinTree(_winTable);
    private WinMenu _winMenu = new WinMenu(this);
    private CfgCluster _cfgCluster = new CfgCluster(this);

    ClptrekHead(URL rootUrl, MainApplet mainApplet) {
        _rootUrl = rootUrl;
        _mainApplet = mainApplet;
    }

    public WinTree getWinTree() {
        return _winTree;
    }

    public WinTableMain getWinTable() {
        return _winTable;
    }

    public WinMenu getWinMenu() {
        return _winMenu;
    }

    public CfgCluster getCfgCluster() {
        return _cfgCluster;
    }

    public void setConfigAuthorize(String authorize) {
        _configAuthorize = authorize;
    }

    boolean isEditConfig() {
        return _editConfig;
    }

    /** Shows a configuration; made or changed here (wizard, import) it is being edited. */
    void show(ClusterModel config, boolean edited) {
        _winTree.show(config);
        _editConfig = edited;
    }

    MainApplet getMainApplet() {
        return _mainApplet;
    }

    /** Sends a command to the manager server and returns its "name=value" lines. */
    Map<String, String> request(String command) throws IOException {
        URL url = new URL(_rootUrl + command + ".js?");
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (_configAuthorize != null) {
            con.setRequestProperty("Authorization", _configAuthorize);
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(command + ": HTTP " + con.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            in.transferTo(out);
        }
        Map<String, String> answer = new LinkedHashMap<String, String>();
        for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                answer.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return answer;
    }
}
