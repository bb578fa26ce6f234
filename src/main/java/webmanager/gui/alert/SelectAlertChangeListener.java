package webmanager.gui.alert;

/**
 * Notified when the selected alert changes. Implementations re-read the selection themselves.
 */
public interface SelectAlertChangeListener {
	
    /**
     * selectAlertChanged
     * 
     * event of selected alert changed
     */
	public void selectAlertChanged();
}
