/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's menu bar and toolbar.
 */
package clptrek;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/** The builder's menus and their actions. */
public class WinMenu {

    private ClptrekHead _head;
    private JMenuBar _menuBar = new JMenuBar();
    private JToolBar _toolBar = new JToolBar();

    WinMenu(ClptrekHead head) {
        _head = head;
        JMenu file = new JMenu("File");
        JMenuItem online = new JMenuItem("Online open");
        online.addActionListener(e -> jMenuFileOnlineOpen_actionPerformed(e, false));
        file.add(online);
        JMenuItem close = new JMenuItem("Close");
        file.add(close);
        _menuBar.add(file);
        JMenu help = new JMenu("Help");
        JMenuItem about = new JMenuItem("About");
        about.addActionListener(e -> jMenuHelpAbout_actionPerformed(e));
        help.add(about);
        _menuBar.add(help);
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
            Map<String, String> tree = _head.request("GetClusterTree");
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(tree.get("ConnectServer"));
            _head.getWinTree().setRoot(root);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(_head.getMainApplet(), ex.getMessage());
        }
    }

    public void jMenuFileWizard_actionPerformed(ActionEvent e) {
    }

    public void jMenuFileChange_actionPerformed(ActionEvent e) {
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(_head.getMainApplet(), "Cluster builder (stand-in)");
    }
}
