/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's configuration tree.
 */
package clptrek;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import standin.ClusterModel;
import standin.ClusterModel.Entry;

/** The configuration tree shown on the left of the builder view: its selection fills the table. */
public class WinTree extends JScrollPane {

    private JTree _tree = new JTree(new DefaultMutableTreeNode("Cluster"));
    private Map<Object, Entry> _entries = new HashMap<Object, Entry>();

    WinTree(WinTableMain table) {
        setViewportView(_tree);
        _tree.addTreeSelectionListener(e -> table.show(_entries.get(e.getPath().getLastPathComponent())));
    }

    /** Shows a configuration: the cluster, its servers, its groups with their resources, its monitors. */
    void show(ClusterModel config) {
        _entries.clear();
        DefaultMutableTreeNode root = node(config.cluster);
        root.add(folder("Servers", config.servers));
        DefaultMutableTreeNode groups = folder("Groups", config.groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            DefaultMutableTreeNode group = (DefaultMutableTreeNode) groups.getChildAt(i);
            for (Entry resource : config.resourcesOf(group.toString())) {
                group.add(node(resource));
            }
        }
        root.add(groups);
        root.add(folder("Monitors", config.monitors));
        _tree.setModel(new DefaultTreeModel(root));
        for (int row = 0; row < _tree.getRowCount(); row++) {
            _tree.expandRow(row);
        }
    }

    private DefaultMutableTreeNode folder(String name, List<Entry> entries) {
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode(name);
        entries.forEach(e -> folder.add(node(e)));
        return folder;
    }

    private DefaultMutableTreeNode node(Entry e) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(e.name());
        _entries.put(node, e);
        return node;
    }
}
