/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's configuration tree.
 */
package clptrek;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** The configuration tree shown on the left of the builder view. */
public class WinTree extends JScrollPane {

    private JTree _tree = new JTree(new DefaultMutableTreeNode("Cluster"));

    public WinTree() {
        setViewportView(_tree);
    }

    void setRoot(DefaultMutableTreeNode root) {
        _tree.setModel(new DefaultTreeModel(root));
        for (int row = 0; row < _tree.getRowCount(); row++) {
            _tree.expandRow(row);
        }
    }
}
