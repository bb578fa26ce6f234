/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's settings table.
 */
package clptrek;

import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the selected configuration node's settings, on the right of the builder view. */
public class WinTableMain extends JScrollPane {

    private DefaultTableModel _rows = new DefaultTableModel(new Object[] {"Name", "Value"}, 0);

    public WinTableMain() {
        setViewportView(new JTable(_rows));
    }

    /** Lists the settings of a node, or nothing for a folder. */
    void show(Map<String, String> settings) {
        _rows.setRowCount(0);
        if (settings != null) {
            settings.forEach((name, value) -> _rows.addRow(new Object[] {name, value}));
        }
    }
}
