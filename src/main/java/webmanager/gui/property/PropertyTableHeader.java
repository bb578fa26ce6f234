/*
 * Supplies the column names for a property table through subclasses, and sizes that table's
 * columns. In detail mode it splits half the screen width between two columns; in normal mode it
 * gives the columns fixed widths. Subclasses must implement clone so that callers can copy a
 * header together with its detail flag.
 */
package webmanager.gui.property;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public abstract  class PropertyTableHeader implements Cloneable 
{
	protected boolean isDetailHeader = false;
	
	public PropertyTableHeader() 
	{
		
	}
	
	public void setDetailHeader(boolean detail)
	{
		isDetailHeader = detail;
	}
	
	public abstract Vector<String> getColumnNames(PropertyData analyzer,PropertyI18N i18ner);

	public void renderHeader(JTable propertyTable)
	{
		;
	}
	
	public void setTableColumnSize(PropertyTable propertyTable)
	{
		// Detail example: on a 1920-pixel-wide screen, 1920 * 0.5 - 20 = 940, so each of the two
		// columns gets 470. In detail mode, a table with any other column count keeps its widths.
		if(isDetailHeader)
		{
			int tableWidth = (int)((Toolkit.getDefaultToolkit().getScreenSize().width * 0.5)) - 20;
			TableColumnModel tableColModel = propertyTable.getColumnModel();
			if(tableColModel.getColumnCount()==2)
			{
				tableColModel.getColumn(0).setPreferredWidth(tableWidth / 2);
				tableColModel.getColumn(1).setPreferredWidth(tableWidth / 2);
			}
		}
		else
		{
			TableColumnModel tableColModel = propertyTable.getColumnModel();
			if(tableColModel.getColumnCount()>0)
			{
				tableColModel.getColumn(0).setPreferredWidth(180);
				for(int index = 1;index < tableColModel.getColumnCount();index ++)
				{
					tableColModel.getColumn(index).setPreferredWidth(250);
				}
			}
		}
	}
	
	public abstract PropertyTableHeader clone();
	
}
