/*
 * Replaces the table's painting so that rows listed as merged draw as one cell across the full
 * width. Each cell draws its own bottom line. In ordinary rows, each cell also draws its right
 * line and its renderer output. In merged rows only column 0 paints, stretched over all columns,
 * and only the last column draws a right edge.
 */
package webmanager.gui.main;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**        
* 类说明(方法说明可写于此处):  系统稼动情报鼠标提示TableUI类 <br>
*/
class AlertTimeInfoTableUI extends BasicTableUI
{
    @Override
    public void paint(Graphics g, JComponent c)
    {
        // The grid lines use the table's grid colour, and the base painting is not called, so
        // these lines are the only grid drawn.
        g.setColor(table.getGridColor());
        for (int i = 0; i < table.getRowCount(); i++)// 遍历所有行,列
        {
            for (int j = 0; j < table.getColumnCount(); j++)
            {
                Rectangle rect = table.getCellRect(i, j, false);// 获取当前单元格呈现方框
                int x = rect.x;
                int y = rect.y;
                int w = rect.width;
                int h = rect.height;
                g.drawLine(x, y + h, x + w, y + h);// 绘制每个单元格底部横线
                if (!((AlertTimeInfoTable) table).isMergeCell(i)) // 不合并
                {
                    g.drawLine(x + w, y, x + w, y + h);//绘制每个单元格右方竖线
                    // The cast assumes that AlertTimeInfoTableRender, the table's default
                    // renderer, is used for every cell.
                    AlertTimeInfoTableRender tmprender = (AlertTimeInfoTableRender) table.getCellRenderer(i, j);
                    Component component = table.prepareRenderer(tmprender, i, j);
                    rendererPane.paintComponent(g, component, table, x, y, (rect.width), rect.height, true);
                }
                else // 合并
                {
                    if (j == 0)
                    {
                        AlertTimeInfoTableRender tmprender = (AlertTimeInfoTableRender) table.getCellRenderer(i, j);
                        Component component = table.prepareRenderer(tmprender, i, j);
                        // Painting column 0 across the whole width covers the later cells of the
                        // row, so those cells draw no content or inner lines.
                        rendererPane.paintComponent(g, component, table, x, y, (getTableWidth(table) -1), rect.height, true);
                    }
                    if (j == table.getColumnCount() - 1)
                    {
                        g.drawLine(x + w, y, x + w, y + h);
                    }
                }
            }
        }
    }
    
    private int getTableWidth(JTable table)
    {
        int width = 0;
        for (int j = 0; j < table.getColumnCount(); j++)
        {
            Rectangle rect = table.getCellRect(0, j, false);
            int w = rect.width;
            width += w;
        }
        // getCellRect without spacing leaves out the one-pixel grid gap per column, so that gap is
        // added back here. For example, widths of 190, 220 and 220 give 630 + 3 = 633, which is
        // painted as 632. Row 0 is used because every row shares the same column widths.
        return width + table.getColumnCount();
    }
}
