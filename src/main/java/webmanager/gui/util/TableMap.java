package webmanager.gui.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that forwards every call to a wrapped model, so subclasses can override only what
 * they change.
 */
public class TableMap extends AbstractTableModel implements TableModelListener
{
    /** Table model */
    protected TableModel _model = null;

    /**
     * The model must not be null; this registers the map as a listener, so model changes reach
     * this map's own listeners.
     */
    public void setModel(TableModel model)
    {
        _model = model;
        _model.addTableModelListener(this);
    }

    // By default, Implement TableModel by forwarding all messages 
    // to the model. 

    public String getColumnName(int column)
    {
        // With no model set, the map reports an empty table with no columns.
        return  _model == null ? "" :_model.getColumnName(column);
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        return _model == null ? null : _model.getValueAt(aRow, aColumn);
    }

    public int getRowCount()
    {
        return _model == null ? 0 : _model.getRowCount();
    }

    public int getColumnCount()
    {
        return _model == null ? 0 :_model.getColumnCount();
    }

  //
  // Implementation of the TableModelListener interface, 
  //

  // By default forward all events to all the listeners. 
  public void tableChanged(TableModelEvent e) 
  {
    // Events from the wrapped model are passed on unchanged to this model's listeners.
    fireTableChanged(e);
  }
}
