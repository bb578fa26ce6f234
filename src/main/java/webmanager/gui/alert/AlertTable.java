/*
 * Sets up a single-selection table with a fixed column order and no auto-resizing, and draws
 * column 0 with the icon renderer. It also keeps every column the model had at construction, so
 * addColumn can put one back later at a chosen position.
 */
package webmanager.gui.alert;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class AlertTable extends JTable {

    private Vector<TableColumn> _tableColumnList = new Vector<TableColumn>();

    public AlertTable (TableModel tableModel){
        super(tableModel);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AlertTableCellRenderer cellRenderer = new AlertTableCellRenderer();

        // Log Level Column
        getColumnModel().getColumn(0).setCellRenderer(cellRenderer);

        getTableHeader().setReorderingAllowed(false);

        // Snapshot of the column model right after creation. addColumn looks columns up here by
        // model index, even after they have been removed from view.
        for (int index = 0; index < tableModel.getColumnCount(); index++) {
            _tableColumnList.add(columnModel.getColumn(index));
        }
    }

    public void addColumn (int columnIndex, int targetIndex) {

        columnModel.addColumn(_tableColumnList.get(columnIndex));
        // addColumn appends at the end, so the new column sits at count-1 before it is moved; e.g.
        // with 5 visible columns it moves from index 5 to targetIndex.
        columnModel.moveColumn(columnModel.getColumnCount() - 1, targetIndex);

    }
}
