/*
 * Single-method callback contract: implementers receive an interrupt() notification.
 */
package webmanager.gui.main;

public interface ThreadInterruptListener
{
	public void interrupt();
}
