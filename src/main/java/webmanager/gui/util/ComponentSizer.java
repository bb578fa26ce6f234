/*
 * Keeps a component's size within rules after each resize: per axis, the size may be free, at
 * most, at least or exactly the specified size. A listener installed at construction compares the
 * new size with the specified size and calls setSize when a rule is broken; any resize this
 * triggers already complies, so it stops there. dipose removes the listener.
 */
package webmanager.gui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public final class ComponentSizer {
    public static final int ATTR_FREE = 0;

    /**
     * SMALLER caps the size at the specified one, LARGER makes it a minimum, FIXED forces it;
     * width and height constants share values, so either name works in either switch.
     */
    public static final int ATTR_WIDTH_SMALLER  = 1;
    public static final int ATTR_HEIGHT_SMALLER = 1;

    public static final int ATTR_WIDTH_LARGER   = 2;
    public static final int ATTR_HEIGHT_LARGER  = 2;

    public static final int ATTR_WIDTH_FIXED    = 3;
    public static final int ATTR_HEIGHT_FIXED   = 3;

    private Component _component;
    private ComponentListener _listener;
    private int _attr_width;
    private int _attr_height;
    private Dimension _specified_size;

    /**
     * Unknown attribute values fall back to fixed.
     */
    private static final int FAIL_VALUE_ATTR_WIDTH  = 3;
    private static final int FAIL_VALUE_ATTR_HEIGHT = 3;
    private static final int FAIL_VALUE_WIDTH=300;
    private static final int FAIL_VALUE_HEIGHT=300;

    public ComponentSizer(Component cmp, Dimension size, int attrw, int attrh) {
        _component = cmp;

        setSpecifiedSize(size);
        setAttr(attrw, attrh);

        if ( _component != null ) {
            _listener = new _ComponentAdapter();
            _component.addComponentListener( _listener );
        }
    }

    public ComponentSizer(Component cmp, Dimension size) {
        this(cmp, size, ATTR_WIDTH_LARGER, ATTR_HEIGHT_LARGER);
    }

    public ComponentSizer(Component cmp) {
        this(cmp, null, ATTR_WIDTH_LARGER, ATTR_HEIGHT_LARGER);
    }

    public void setSpecifiedSize(Dimension size) {
        // Stored as given, not copied, so later changes to this Dimension take effect at the next
        // resize; null means use the preferred size.
        _specified_size = size;
    }

    /**
     * Synchronized like the getters the listener uses, so attributes can change while resizes are
     * being handled.
     */
    public final synchronized void setAttrWidth(int attr) {
        if ( attr < ATTR_FREE || attr > ATTR_WIDTH_FIXED ) {
            attr = FAIL_VALUE_ATTR_WIDTH;
        }
        _attr_width = attr;
    }

    public final synchronized void setAttrHeight(int attr) {
        if ( attr < ATTR_FREE || attr > ATTR_HEIGHT_FIXED ) {
            attr = FAIL_VALUE_ATTR_HEIGHT;
        }
        _attr_height = attr;
    }

    public final synchronized void setAttr(int attrw, int attrh) {
        setAttrWidth(attrw);
        setAttrHeight(attrh);
    }

    public Dimension getSpecifiedSize() {
        // Without a specified size the component's preferred size is used, or 300x300 after
        // dipose.
        if ( _specified_size == null ) {
            if ( _component != null ) {
                return _component.getPreferredSize();
            }
            return new Dimension(FAIL_VALUE_WIDTH,FAIL_VALUE_HEIGHT);
        }
        return _specified_size;
    }

    public final synchronized int getAttrWidth() {
        return _attr_width;
    }

    public final synchronized int getAttrHeight() {
        return _attr_height;
    }

    /**
     * After this the object no longer reacts to resizes, and calling it again does nothing.
     */
    public final void dipose() {
        if ( _component != null ) {
            _component.removeComponentListener(_listener);
            _component = null;
            _listener = null;
            _specified_size = null;
        }
    }

    private class _ComponentAdapter extends ComponentAdapter {
        /**
         * Reused for every event rather than allocated each time.
         */
        private final Dimension _new_size;

        public _ComponentAdapter() {
            _new_size = new Dimension();
        }

        @Override
        public void componentResized(ComponentEvent event) {
            int attr_width  = ComponentSizer.this.getAttrWidth();
            int attr_height = ComponentSizer.this.getAttrHeight();

            // Both axes free: nothing to enforce, so the specified size is not even looked up.
            if ( attr_width == ATTR_FREE && attr_height == ATTR_FREE ) {
                return;
            }

            Component cmp = (Component)event.getSource();
            Dimension preferred = ComponentSizer.this.getSpecifiedSize();
            Dimension current = cmp.getSize();
            _new_size.setSize( current );

            switch( attr_width ) {
            case ATTR_WIDTH_SMALLER:
                if ( current.width > preferred.width ) {
                    _new_size.width = preferred.width;
                }
                break;

            // With a specified width of 400, a resize to 350 is set back to 400 while 500 is kept.
            case ATTR_WIDTH_LARGER:
                if ( current.width < preferred.width ) {
                    _new_size.width = preferred.width;
                }
                break;

            case ATTR_WIDTH_FIXED:
                if ( current.width != preferred.width ) {
                    _new_size.width = preferred.width;
                }
                break;
            }

            switch( attr_height ) {
            case ATTR_HEIGHT_SMALLER:
                if ( current.height > preferred.height ) {
                    _new_size.height = preferred.height;
                }
                break;

            case ATTR_HEIGHT_LARGER:
                if ( current.height < preferred.height ) {
                    _new_size.height = preferred.height;
                }
                break;

            case ATTR_HEIGHT_FIXED:
                if ( current.height != preferred.height ) {
                    _new_size.height = preferred.height;
                }
                break;
            }

            // Skipping equal sizes stops the loop: setSize triggers another resize, which then
            // finds nothing to change.
            if ( !current.equals(_new_size) ) {
                cmp.setSize(_new_size);
            }
        }
    }
}
