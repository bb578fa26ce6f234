/*
 * Draws each cell of an AlertTimeInfoTable in one of two modes chosen by isClear. Merged rows
 * always look like the header, with its colours, an empty border and the raw text. In normal mode,
 * other cells are white and turn red from the error start row onward when they hold a real value
 * outside column 0. In clear mode, every data cell outside column 0 shows the NULL_VALUE dash.
 */
package webmanager.gui.main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**        
* 类说明(方法说明可写于此处):  系统稼动情报鼠标提示Render类 <br>
*/
class AlertTimeInfoTableRender extends DefaultTableCellRenderer
{
    private boolean isClear = false;
    
    public AlertTimeInfoTableRender(boolean isClear)
    {
        this.isClear = isClear;
    }
    
    public void setIsClear(boolean isClear)
    {
        this.isClear = isClear;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (!isClear)
        {
            // Because of this cast, the renderer only works inside an AlertTimeInfoTable.
            if (((AlertTimeInfoTable) table).isMergeCell(row))
            {
                setText(value == null ? "" : value.toString());
                setBackground(table.getTableHeader().getBackground());
                setForeground(table.getTableHeader().getForeground());
                setBorder(new EmptyBorder(1, 1, 1, 1));
            }
            else
            {
                setText((value == null || value.equals("")) ? AlertTimeInfoTable.NULL_VALUE : value.toString());
                // This is set before the super call because DefaultTableCellRenderer keeps it as
                // the unselected background that it applies there.
                setBackground(Color.WHITE);
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // A start row of zero or below turns highlighting off. For example, with a start
                // row of 3, row 5, column 2 holding "12" is drawn red, while column 0 or a dash
                // keeps the header colour.
                if (row >= ((AlertTimeInfoTable) table).getErrorStartRow() && ((AlertTimeInfoTable) table).getErrorStartRow() > 0
                        && !AlertTimeInfoTable.NULL_VALUE.equals(table.getValueAt(row, column)) && (null != table.getValueAt(row, column))
                        && column != 0)
                {
                    // The foreground is set after super so that it overrides the selection colour
                    // that call applied.
                    setForeground(Color.RED);
                }
                else
                {
                    setForeground(table.getTableHeader().getForeground());
                }
            }            
        }
        else
        {
            if (((AlertTimeInfoTable) table).isMergeCell(row))
            {
                setText(value == null ? "" : value.toString());
                setBackground(table.getTableHeader().getBackground());
                setForeground(table.getTableHeader().getForeground());
                setBorder(new EmptyBorder(1, 1, 1, 1));
            }
            else
            {
                setBackground(Color.WHITE);
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (column != 0)
                {
                    // This is set after super because that call replaces the text with the cell
                    // value; column 0 keeps its label.
                    setText(AlertTimeInfoTable.NULL_VALUE);
                }
            }
        }
        
        return this;
    }
}
