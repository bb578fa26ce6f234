package webmanager.gui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Static helpers that size table columns and the table from the preferred sizes of rendered cells
 * and headers.
 */
public class TableSizeAdjuster 
{
    /**
     * <p>Get minimum width of table column
     * </p>
     *
     * @param table table class
     * @param columnIndex id of columen
     * @exception IllegalArgumentException
     * @return minimum width
     */
    public static int getMinTableColumnWidth(JTable table, int columnIndex)
    {
        if(table == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null table!");
        }

        // Column index is in view order, as used by JTable.getCellRenderer and getValueAt.
        if(columnIndex < 0 || columnIndex >= table.getColumnCount())
        {
            throw new IllegalArgumentException("Invalid parameters: columnIndex :" + columnIndex );
        }

        int         minWidth    = 0;
        TableColumnModel columnModel = table.getColumnModel();

        // Every row is rendered once, so the cost grows with the row count.
        for(int row = 0; row < table.getRowCount(); row++) //iterate through each cell in the column
        {
            TableCellRenderer rend = table.getCellRenderer(row, columnIndex); //get the renderer
            Object            value = table.getValueAt(row, columnIndex); //get the value

            //get a component to determine preferred size
            Component comp = rend.getTableCellRendererComponent(table, value, false, false, row, columnIndex);

            minWidth = Math.max(comp.getPreferredSize().width, minWidth); //update the width as needed
        }

        //now take into account the width of the table column header cell
        TableColumn  column = columnModel.getColumn(columnIndex); //get the column
        TableCellRenderer headerRenderer = column.getHeaderRenderer(); //get the header renderer

        // Columns without their own header renderer use the table header's default, so the header
        // text still counts.
        if(headerRenderer == null) //use the default header renderer if no other is set
        {
            headerRenderer = table.getTableHeader().getDefaultRenderer(); //get the header renderer
        }

        Object headerValue = column.getHeaderValue(); //get the header value
        Component comp = headerRenderer.getTableCellRendererComponent(table,
                headerValue, false, false, 0, columnIndex); //get a component to determine preferred size

        // 15 pixels of padding are added once per column after taking the larger of cell and
        // header width, e.g. cells 80 and header 60 give 95.
        minWidth = Math.max(comp.getPreferredSize().width, minWidth) + 15; //check if it is bigger

        return minWidth;
    }

    public static int[] getMinTableColumnWidths(JTable table)
    {
        if(table == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null table!");
        }

        TableColumnModel columnModel = table.getColumnModel(); //get the column model
        // A negative count is treated as zero so the array allocation cannot fail.
        int columnCount = columnModel.getColumnCount() < 0 ? 0 :columnModel.getColumnCount();
        int[] minWidths = new int[columnCount];

        for(int index = 0; index < columnCount; index ++)
        {
            minWidths[index] = getMinTableColumnWidth(table, index);
        }

        return minWidths;
    }

    /**
     * Sets only each column's minimum width; the preferred width is left for the layout to decide.
     */
    public static void adjustTableWidth(JTable table)
    {
        if(table == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null table!");
        }

        for(int col = 0; col < table.getColumnCount(); col++) //iterate over all columns
        {
            int colWidth = getMinTableColumnWidth(table, col);
            table.getColumnModel().getColumn(col).setMinWidth(colWidth);
        }
    }

    public static int getMinTableHeight(JTable table)
    {
        if(table == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null table!");
        }

        // Assumes all rows have the same height; per-row heights set on the table are not taken
        // into account.
        int height = table.getTableHeader().getPreferredSize().height;
        height += (table.getRowHeight() * table.getRowCount());
        return height;
    }

    public static int getMinTableWidth(JTable table)
    {
        if(table == null)
        {
            throw new IllegalArgumentException("Invalid parameters: null table!");
        }

        int minWidth = 0;
        int[] widths = getMinTableColumnWidths(table);

        // Relies on the view column count matching the column model count used to build widths.
        for(int col = 0; col < table.getColumnCount(); col++) //iterate over all columns
        {
            minWidth += widths[col];
        }

        return minWidth;
    }
}
