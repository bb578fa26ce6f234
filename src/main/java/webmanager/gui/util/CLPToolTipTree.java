/*
 * A tree that shows the tooltip of whichever sub-component of the rendered cell lies under the
 * mouse. Each mouse move finds that component and remembers it; getToolTipText then returns its
 * tooltip, and the shared tooltip manager is told of an exit and entry whenever the component
 * changes so the old tip is dropped.
 */
package webmanager.gui.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CLPToolTipTree extends JTree implements MouseMotionListener {

	private JComponent _toolTipComponent;


	public CLPToolTipTree() {
		super();
		addMouseMotionListener(this);
		ToolTipManager.sharedInstance().registerComponent(this);
	}


	public CLPToolTipTree(TreeModel model) {
		super(model);
		addMouseMotionListener(this);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void mouseMoved(MouseEvent e) {
		updateToolTipComponent( e );
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		return _toolTipComponent != null ? _toolTipComponent.getToolTipText() : null;
	}

	public void mouseDragged(MouseEvent e) {}

	private void updateToolTipComponent( MouseEvent e ) {
		JComponent tip = getToolTipComponent(e);
		// Same component: let the tip follow the mouse; a different one restarts the tooltip, and
		// none leaves it hidden.
		if (tip == _toolTipComponent) {
			ToolTipManager.sharedInstance().mouseMoved(e);
		} else {
			ToolTipManager.sharedInstance().mouseExited(e);
			if (tip != null) {
				ToolTipManager.sharedInstance().mouseEntered(e);
			}
		}

		_toolTipComponent = tip;
	}

	// Finds the component inside the cell renderer that lies under the mouse
	private JComponent getToolTipComponent(MouseEvent e) {
		if (e == null) {
			return null;
		}

		TreeCellRenderer r = getCellRenderer();
		if (r == null) {
			return null;
		}

		Point p = e.getPoint();
		int selRow = getRowForLocation(p.x, p.y);
		if (selRow == -1) {
			return null;
		}

		TreePath path = getPathForRow(selRow);
		Object lastPath = path.getLastPathComponent();
		Component comp = r.getTreeCellRendererComponent( this, lastPath, isRowSelected(selRow), isExpanded(selRow),
				getModel().isLeaf(lastPath), selRow, true);

        if (!(comp instanceof JComponent) ) {
            return null;
        }

        Rectangle pathBounds = getPathBounds(path);
        // The renderer component is not in the tree's hierarchy, so it is sized to the cell and
        // laid out before hit-testing its children.
        comp.setBounds(pathBounds);
        comp.doLayout();

        // Moves the mouse point into the cell's own coordinates.
        p.translate(-pathBounds.x, -pathBounds.y);

        Component tip = ((JComponent)comp).findComponentAt(p);
        if ( tip != null && tip instanceof JComponent ) {
        		return (JComponent)tip;
        }
        return null;
	}
}
