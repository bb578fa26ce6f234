/*
 * Gives a fixed, wrapping focus order over a component list copied at construction. Forward and
 * backward moves wrap at both ends. The first and default components are both element 0. The
 * container argument is ignored.
 */
package webmanager.gui.alert;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

class DetailDialogTraversalPolicy
        extends FocusTraversalPolicy {

    /** Ordered list of components */
    Vector<Component> _order;

    /**
     * Constructs a new DetailDialogTraversalPolicy with the indicated
     * order.
     * @param order the components in traversal order
     */
    public DetailDialogTraversalPolicy(Vector<Component> order) {
        _order = new Vector<Component>(order.size());
        _order.addAll(order);
    }

    public Component getComponentAfter(Container aContainer, Component aComponent)
    {
        // A component not in the list gives -1 + 1 = 0, so the first one. With 10 entries, index 9
        // wraps to (9 + 1) % 10 = 0.
        int idx = (_order.indexOf(aComponent) + 1) % _order.size();
        
        return _order.get(idx);
    }

    public Component getComponentBefore(Container aContainer, Component aComponent)
    {
        // Moving back from index 0, or from a component not in the list (-1 - 1 = -2), lands on
        // the last entry.
        int idx = _order.indexOf(aComponent) - 1;
        if (idx < 0) {
            idx = _order.size() - 1;
        }

        return _order.get(idx);
    }

    public Component getDefaultComponent(Container aContainer)
    {
        return _order.get(0);
    }

    public Component getLastComponent(Container aContainer)
    {
        return _order.lastElement();
    }

    public Component getFirstComponent(Container aContainer)
    {
        return _order.get(0);
    }

}
