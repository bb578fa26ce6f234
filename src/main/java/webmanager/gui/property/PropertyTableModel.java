/*
 * A table model built from row vectors and column names that refuses every edit, so each cell of
 * the property table is read-only.
 */
package webmanager.gui.property;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PropertyTableModel extends DefaultTableModel
{
    public PropertyTableModel()
    {
		super();
    }
    
	public PropertyTableModel(Vector<Vector<String>> paraData, Vector<String> paraColumnNames) 
	{
		super(paraData, paraColumnNames);
	}
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
}
