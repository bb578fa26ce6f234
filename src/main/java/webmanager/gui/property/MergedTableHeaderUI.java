/*
 * Replaces the basic header painting: paint walks the header's grid groups in list order, and
 * paintGrid computes each group's area and renders it through the inherited rendererPane.
 */
package webmanager.gui.property;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Paints the header of a MergedTableHeader: each grid group of the header is drawn as one cell
 * spanning its columns, with the renderer and value of its first column.
 */
public class MergedTableHeaderUI extends BasicTableHeaderUI {

    private MergedTableHeader _header = null;

    public MergedTableHeaderUI(MergedTableHeader header) {
        _header = header;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        for (GridGroup grid : _header.getGridGroupList()) {
            paintGrid(g, grid);
        }
        // Clears the renderer components that painting left in rendererPane.
        rendererPane.removeAll();
    }

    private void paintGrid(Graphics g, GridGroup grid) {
        int column = grid.getPosCol();
        // For example, posCol 2 with spanCol 3 covers the union of the rectangles of columns 2 and
        // 4; spanCol must be at least 1 and within the column count.
        Rectangle rectArea = _header.getHeaderRect(column)
            .union(_header.getHeaderRect(column + grid.getSpanCol() - 1));
        TableColumn tableColumn = _header.getColumnModel().getColumn(column);
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = _header.getDefaultRenderer();
        }
        Component component = renderer.getTableCellRendererComponent(_header.getTable(),
            tableColumn.getHeaderValue(), false, false, -1, column);
        // The final true validates the component before it is painted at the group's rectangle.
        rendererPane.paintComponent(g, component, _header, rectArea.x, rectArea.y,
            rectArea.width, rectArea.height, true);
    }
}
