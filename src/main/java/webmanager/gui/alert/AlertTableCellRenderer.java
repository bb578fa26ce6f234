/*
 * Renders the log-level cell as a centred icon with no text. The cell value, a String holding 1, 2
 * or 3, picks one of three icons loaded once through the resource manager when the renderer is
 * built.
 */
package webmanager.gui.alert;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import webmanager.common.inter.ResourceManager;

class AlertTableCellRenderer extends DefaultTableCellRenderer {

    private ImageIcon[] _imageIcons = null;

    public AlertTableCellRenderer () {
        super();
        _imageIcons = new ImageIcon[]{
            ResourceManager.getImageIcon("alert.gif"),
            ResourceManager.getImageIcon("warning.gif"),
            ResourceManager.getImageIcon("info.gif") };
    }

    public Component getTableCellRendererComponent (JTable table, Object value
            , boolean isSelected, boolean hasFocus, int row, int col) {

        // Passes an empty string so the base renderer applies colours, selection and focus but
        // shows no text; the icon is set afterwards.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);

        try {
            ImageIcon imageicon = null;
            if (!(value instanceof String)) {
                throw new IllegalStateException ("Illegal Table value State");
            }
            // Non-numeric text throws NumberFormatException, which the catch below handles like
            // any other bad value.
            int intValue = Integer.parseInt((String) value);
            switch (intValue) {
            // Level 1 maps to the first icon, 2 to the second and 3 to the third; e.g. the value
            // "2" yields the icon from warning.gif.
            case 1:
                imageicon = _imageIcons[0];
                break;
            case 2:
                imageicon = _imageIcons[1];
                break;
            case 3:
                imageicon = _imageIcons[2];
                break;
            default:
                throw new IllegalStateException ("Illegal Table value State");
            }
            setIcon(imageicon);
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        } catch (Exception e) {}
        return null;
    }
}
