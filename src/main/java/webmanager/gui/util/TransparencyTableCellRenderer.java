package webmanager.gui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that paints no background, so that the background image shows through.
 */
public class TransparencyTableCellRenderer extends DefaultTableCellRenderer {

    public TransparencyTableCellRenderer() {
        setOpaque(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reset after each super call so the renderer stays non-opaque whatever the superclass
        // set.
        setOpaque(false);
        return this;
    }
}
