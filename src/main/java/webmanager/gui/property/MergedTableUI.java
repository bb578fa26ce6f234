/*
 * Paints a PropertyTable by its cell groups instead of cell by cell. For each group it draws a
 * bottom and a right grid line around the full spanned area, then paints one renderer across that
 * area using the renderer of the group's top-left cell. Cells covered by no group are not painted.
 */
package webmanager.gui.property;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class MergedTableUI extends BasicTableUI{
    
    /**
     * The table must be a PropertyTable or the cast fails; the groups are painted in list order,
     * without regard to the clip.
     */
    @Override
    public void paint(Graphics g, JComponent c){
        // get all cell groups
        ArrayList<GridGroup> gridList = ((PropertyTable) table).getGridGroupList();
        for (GridGroup grid :gridList) {
            paintGrid(g,grid);
        }
        // Clears the renderer components left in rendererPane after painting.
        rendererPane.removeAll();
    }

    private void paintGrid(Graphics g,GridGroup grid) {
        g.setColor(table.getGridColor());
        Rectangle rectArea = getRectangle(grid, true);
        //draw the right and bottom line for the rect
        int lowerRightX = rectArea.x + rectArea.width;
        int lowerRightY = rectArea.y + rectArea.height;
        // The lines sit on the last pixel inside the rectangle; for example, x = 0 and width = 50
        // put the vertical line at x = 49.
        g.drawLine(rectArea.x, lowerRightY - 1, lowerRightX - 1, lowerRightY - 1);
        g.drawLine(lowerRightX - 1, rectArea.y, lowerRightX - 1, lowerRightY - 1);
        // paint the content
        rectArea = getRectangle(grid, false);
        int row =  grid.getPosRow();
        int column =  grid.getPosCol();
        TableCellRenderer renderer = table.getCellRenderer(row,column);
        Component component = table.prepareRenderer(renderer, row, column);
        rendererPane.paintComponent(g,component, table, rectArea.x, rectArea.y,rectArea.width, rectArea.height, true);
    }

    /**
     * Get the rectangle the gridGroup
     * 
     * @param grid
     * @param includeSpacing
     * @return Rectangle
     */
    private Rectangle getRectangle(GridGroup grid, boolean includeSpacing) {
        Rectangle firstRowRect = table .getCellRect(grid.getPosRow(), grid.getPosCol(),includeSpacing);
        Rectangle lastRowRect = table.getCellRect(grid.getPosRow()+ grid.getSpanRow() - 1, grid.getPosCol()+ grid.getSpanCol() - 1,includeSpacing);
        // The union of the top-left and bottom-right cell rectangles covers the whole block. For
        // example, a group at row 1, col 2 spanning 2 rows and 3 columns unites cells (1,2) and
        // (2,4).
        Rectangle rectangle= firstRowRect.union(lastRowRect);
        return rectangle;
    }
    
}
