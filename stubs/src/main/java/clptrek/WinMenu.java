/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's menu bar and toolbar.
 * Its configurations are in the stand-in server's data format (standin.ClusterModel).
 */
package clptrek;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import standin.ClusterModel;

/** The builder's menus and their actions. */
public class WinMenu {

    static final String VERSION = "1.0";

    private ClptrekHead _head;
    private JMenuBar _menuBar = new JMenuBar();
    private JToolBar _toolBar = new JToolBar();

    WinMenu(ClptrekHead head) {
        _head = head;
        JMenu file = new JMenu("File");
        file.add(item("Online open", e -> jMenuFileOnlineOpen_actionPerformed(e, false)));
        file.add(item("New (wizard)", this::jMenuFileWizard_actionPerformed));
        file.add(item("Import", this::jMenuFileChange_actionPerformed));
        file.add(new JMenuItem("Close"));
        _menuBar.add(file);
        JMenu help = new JMenu("Help");
        help.add(item("About", this::jMenuHelpAbout_actionPerformed));
        _menuBar.add(help);
        _toolBar.add(item("Online open", e -> jMenuFileOnlineOpen_actionPerformed(e, false)));
    }

    private static JMenuItem item(String text, java.awt.event.ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    public JMenuBar getMenuBar() {
        return _menuBar;
    }

    public JToolBar getToolBar() {
        return _toolBar;
    }

    /** Fetches the running configuration from the server and shows it. */
    public void jMenuFileOnlineOpen_actionPerformed(ActionEvent e, boolean quiet) {
        try {
            List<String> lines = new ArrayList<String>();
            _head.request("GetConfiguration").forEach((name, line) -> {
                if (name.startsWith("Configuration[")) {
                    lines.add(line);
                }
            });
            _head.show(new ClusterModel(lines), false);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(_head.getMainApplet(), ex.getMessage());
        }
    }

    /** Makes a new configuration from a cluster name and server names. */
    public void jMenuFileWizard_actionPerformed(ActionEvent e) {
        String cluster = ask("Cluster name:");
        String servers = cluster == null ? null : ask("Server names (separated by commas):");
        if (servers == null) {
            return;
        }
        List<String> lines = new ArrayList<String>(List.of("cluster name=" + cluster));
        for (String server : servers.split(",")) {
            lines.add("server name=" + server.trim());
        }
        try {
            _head.show(new ClusterModel(lines), true);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(_head.getMainApplet(), ex.getMessage());
        }
    }

    /** Asks until a name is given; null when cancelled. */
    private String ask(String question) {
        while (true) {
            String answer = JOptionPane.showInputDialog(_head.getMainApplet(), question);
            if (answer == null || !answer.trim().isEmpty()) {
                return answer == null ? null : answer.trim();
            }
            JOptionPane.showMessageDialog(_head.getMainApplet(), "A name is required.");
        }
    }

    /** Imports a configuration file chosen by the user. */
    public void jMenuFileChange_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(_head.getMainApplet()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            _head.show(new ClusterModel(chooser.getSelectedFile()), true);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(_head.getMainApplet(), ex.getMessage());
        }
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(_head.getMainApplet(), "Cluster builder (stand-in), version " + VERSION);
    }
}
