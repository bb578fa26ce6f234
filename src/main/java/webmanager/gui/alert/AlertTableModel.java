/*
 * Holds alert rows for the view table: seven fixed columns, no editable cells, and headers looked
 * up by key in the resource manager. setData replaces the rows wholesale and fires an insert event
 * that covers every new row.
 */
package webmanager.gui.alert;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import webmanager.common.inter.ResourceManager;

class AlertTableModel extends DefaultTableModel {

    private ResourceManager _resMgr = null;

    private String[] _columnKeys = new String[]{
        "LogLevel","RecieveTime", "Time", "ServerName", "Module", "AlertID", "Message"
    };

    /**
     * Model index of the Message column, the last of the seven keys.
     */
    public static int MESSAGE_INDEX = 6;

    public AlertTableModel(){ 
        super();
        _resMgr = new ResourceManager(this);
        columnIdentifiers = new Vector();
        for(int i=0; i<_columnKeys.length; i++)
            columnIdentifiers.add(_columnKeys[i]);
    }

    public void setData(Vector data) {
        if (data == null)
            dataVector = new Vector(0);
        else
            dataVector = data;
        // The event spans rows 0 to getRowCount()-1; with a null or empty vector that range is 0
        // to -1.
        newRowsAdded(new TableModelEvent(this, 0, getRowCount()-1, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT));
    }

    public void setData(Object[][] data) {
	    setData(convertToVector(data));
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public String getColumnName(int index) {
        String columnName = null;
        if(index >= 0 && index < _columnKeys.length) {
            String key = _columnKeys[index];
            columnName = _resMgr.getNoVerString(key);
        }

        // Falls back to DefaultTableModel's name, taken from the columnIdentifiers filled in the
        // constructor, so the raw key such as "LogLevel" is shown.
        if(columnName == null)
            columnName = super.getColumnName(index);

        // An empty name becomes a single space, e.g. for a key whose resource text is empty.
        return "".equals(columnName) ? " " : columnName;
    }
}
