/*
 * Metal tabbed-pane UI that lets callers set the selected tab's background colour.
 */
package webmanager.gui.alert;

import java.awt.Color;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

class ColoredTabbedPaneUI extends MetalTabbedPaneUI{
    public void setSelectedTabBackground(Color color) {
        selectColor = color;
    }
}
