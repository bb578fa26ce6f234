/*
 * Swing helpers: one positions a dialog centered over its parent or the screen and keeps it on
 * screen, the other walks a container tree and turns off opaque painting so the background shows
 * through.
 */
package webmanager.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CLPGuiUtil{

	public static final int ICONFIED_SIZE = -30000;

public static void setLocation(Container parent, JDialog dlg) {
		if (dlg == null) {
			throw new IllegalArgumentException("Invalid parameters: null dialog");
		}

		Dimension size = dlg.getSize();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
	    Point pLocation = null;
		Dimension pSize = null;
		int pointX = 0;
		int pointY = 0;

		if (parent == null) {
			pLocation = new Point(0, 0);
			pSize = screenSize;
		}
		else {
			pLocation = parent.getLocationOnScreen();
			pSize = parent.getSize();
		}

		// An iconified parent reports a far off-screen location; center on the screen instead
		if ( pLocation.x < ICONFIED_SIZE && pLocation.y < ICONFIED_SIZE ) {
			pLocation = new Point(0, 0);
			pSize = screenSize;
		}
		// Example: a null parent on a 1920x1080 screen with a 400x300 dialog gives 960-200=760 and
		// 540-150=390.
		pointX = pLocation.x + pSize.width  / 2 - size.width  / 2;
    	pointY = pLocation.y + pSize.height / 2 - size.height / 2;

		if (pointX < 0){
			pointX = 0;
		}
		// The right-edge clamp runs after the left one, so a dialog wider than the screen ends
		// with a negative x; the same holds for y below.
		if ((pointX + size.width) > screenSize.width){
			pointX = screenSize.width - size.width;
		}
		if (pointY < 0){
			pointY = 0;
		}
		if ((pointY + size.height) > screenSize.height){
			pointY = screenSize.height - size.height;
		}

		dlg.setLocation(pointX, pointY);

	}

	public static void setTransparency( Container pnl ) {
		if( pnl instanceof JComponent ) {
			((JComponent)pnl).setOpaque( false );
		}

		if( pnl instanceof JTable ) {
			JTable tempTable = (JTable)pnl;
			TableCellRenderer renderer = null;
			for( int i=0; i < tempTable.getColumnCount(); i++ ) {
				renderer = tempTable.getColumnModel().getColumn( i ).getCellRenderer();
				// Renderers already set on a column are cast to JLabel, so they must be JLabel
				// subclasses; columns without one get a TransparencyTableCellRenderer.
				if( renderer != null ) {
					((JLabel)renderer).setOpaque( false );
				}
				else {
					tempTable.getColumnModel().getColumn( i ).setCellRenderer( new TransparencyTableCellRenderer() );
				}
			}
		}
		else if( pnl instanceof JButton ) {
			((JButton)pnl).setContentAreaFilled( false );
		}

		Component[] c = pnl.getComponents();
		for( int i=0; i < c.length; i++ ) {
			// JComponent is itself a Container, so every child container is visited, including
			// those inside tables and buttons.
			if( c[i] instanceof JComponent || c[i] instanceof Container ) {
				setTransparency( (Container)c[i] );
			}
		}
	}

}
