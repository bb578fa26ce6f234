/*
 * An arrow button fixed at 16 by 10 pixels for both its preferred and minimum size, whatever its
 * direction.
 */
package webmanager.gui.util;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

class SmallArrowButton extends BasicArrowButton {
    public SmallArrowButton(int direction) {
        super(direction);
    }
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16,10);
    }
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(16,10);
    }
}
