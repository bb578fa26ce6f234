package webmanager.gui.util;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import webmanager.common.inter.ResourceManager;

/**
 * Read-only table model whose column headers are resource keys resolved when displayed.
 */
public class CLPTableModel extends DefaultTableModel {

    private String[] _columnKeys = null;

    private ResourceManager _resMgr = null;

    public CLPTableModel(String[] columnValue, ResourceManager resMgr) {
        super();
        this._resMgr = resMgr;
        setColumnNames(columnValue);
        return;
    }

    public CLPTableModel(ResourceManager resMgr){
        this._resMgr = resMgr;
    }

    public void setColumnNames(String[] columnValue) {

        this._columnKeys = columnValue;

        // Replaces the identifiers directly without firing a structure-change event.
        columnIdentifiers = new Vector();

        for (int i = 0; i < _columnKeys.length; i++) {
            columnIdentifiers.add(_columnKeys[i]);
        }

        return;
    }

    /**
     * The given vector is used as the backing data without copying; null becomes an empty table.
     * newRowsAdded pads or trims each row to the column count; the views are then told that all
     * the data changed, since the rows replace the old ones.
     */
    public void setData(Vector data) {
        if (data == null) {
            dataVector = new Vector(0);
        }
        else {
            dataVector = data;
        }
        newRowsAdded(new TableModelEvent(this, 0, getRowCount() - 1));
        fireTableDataChanged();
    }

    public void setData(Object[][] data) {
        setData(convertToVector(data));
        return;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public String getColumnName(int index) {
        String columnName = null;

        // Out-of-range indexes return null. An empty name becomes a single space, because an empty
        // header string can collapse the header row.
        if (index >= 0 && index < _columnKeys.length) {

            String key = _columnKeys[index];

            // Column keys are resolved through the resource manager; the raw key is the fallback
            try {
                columnName = _resMgr.getNoVerString(key);
            }
            catch (Exception e) {
                columnName = _columnKeys[index];
            }
        }

        return "".equals(columnName) ? " " : columnName;
    }

}
