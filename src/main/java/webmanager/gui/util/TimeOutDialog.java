/*
 * Closes a dialog automatically a given number of milliseconds after it is first shown. A Swing
 * timer is created in init, started when the window opens, and disposes the dialog when it fires.
 * dispose stops the timer, so closing the dialog earlier also cancels the countdown.
 */
package webmanager.gui.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.Timer;

public class TimeOutDialog extends JDialog
{
    private Timer _timer    = null;
    /**
     * Both constructors replace this default before init builds the timer.
     */
    private int  _timeout   = 600000;

    public TimeOutDialog(Frame frame, String title, boolean modal,
                         final int timeout)
    {
        super(frame, title, modal);

        _timeout = timeout;
        init();
    }

    /**
     * constructor
     *
     * @param dlg Dialog
     * @param title dialog title
     * @param modal modal mode
     * @param timeout milliseconds
     */
    public TimeOutDialog(Dialog dlg, String title, boolean modal,
                         final int timeout)
    {
        super(dlg, title, modal);

        _timeout = timeout;
        init();
    }

    private void init()
    {
        _timer = new Timer(_timeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TimeOutDialog.this.dispose();
            }
        });

        this.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Starting on windowOpened rather than in the constructor measures the timeout
                // from when the dialog is displayed, not from when it is created.
                _timer.start();
            }
        });
    }

    public void dispose()
    {
        super.dispose();

        _timer.stop();
    }
}
