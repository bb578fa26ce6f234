/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's settings table.
 */
package clptrek;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the selected configuration node's settings, on the right of the builder view. */
public class WinTableMain extends JScrollPane {

    public WinTableMain() {
        setViewportView(new JTable(new DefaultTableModel(new Object[] {"Name", "Value"}, 0)));
    }
}
