/*
 * Callbacks for changes to a name, enabled status or tooltip.
 */
package webmanager.gui.util;

public interface WMChangeListener
{
    public void nameChanged(String name);
    public void statusChanged(boolean enable);
    public void toolTipChanged(String tooltip);
}
