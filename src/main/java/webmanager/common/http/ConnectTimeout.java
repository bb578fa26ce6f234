package webmanager.common.http;

import java.util.Timer;
import java.util.TimerTask;

import webmanager.gui.main.WMClientApplet;

/**
 * This class is used to timeout when no response within fixed time. 
 *
 */
public class ConnectTimeout
{
    private Timer _timer = null;
    private long _timeout = -1l;
    private boolean _isTimeoutStart = false;
    private boolean _isTimeout = false;
    private WMClientApplet _mainWin = null;

    /**
     * ConnectTimeout constructor
     * @param defaultTimeout long the default http connect timeout period.
     * @param mainWin WMClientApplet instance
     */
    public ConnectTimeout(long defaultTimeout, WMClientApplet mainWin)
    {
        // Only a positive period is accepted, so every started timer has a delay above zero.
        if (defaultTimeout <= 0)
            throw new IllegalArgumentException("Invalid parameters: nagative timeout!");

        _timeout = defaultTimeout;
        _mainWin = mainWin;
    } 

    /**
     * Start the timeout timer.
     */
    public synchronized void startTimeout()
    {
        // Starting is ignored while a timer is already running, so repeated failures do not
        // restart the window.
        if (!_isTimeoutStart && _timeout > 0)
        {
            _timer = new Timer(); 
            // The timer is registered with the main window so it can be cancelled when the window
            // goes away.
            _mainWin.addTimer(_timer);
            TimerTask task = new TimerTask()
            {
                public void run() 
                {
                    setTimeout();
                }
            };
            this._isTimeoutStart = true;
            this._timer.schedule(task, _timeout);
        }
    }

    /**
     * Runs on the timer thread; it only marks expiry while a start is active, so a late task after
     * clearTimeout has no effect.
     */
    private synchronized void setTimeout()
    {
        if (_isTimeoutStart && (!_isTimeout))
            _isTimeout = true;
    }

    /**
     * Set the current timeout time.
     * @param time long timeout period.
     */
    public synchronized void setTimeoutTime(long time)
    {
        if (time <= 0)
            throw new IllegalArgumentException("Invalid parameters: negative timeout!");
        // The new period applies only to the next startTimeout, not to a timer already running.
        _timeout = time;
    }

    /**
     * Reset the timeout flag and timer.
     */
    public synchronized void clearTimeout() 
    {
        _isTimeoutStart = false;
        _isTimeout = false;
        cancelTimer();
    }

    /**
     * Cancel the timer.
     */
    public void cancelTimer()
    {
        if (_timer != null)
        {
            _mainWin.removeTimer(_timer);
            _timer.cancel();
            _timer = null;
        }
    }

    /**
     * Get whether timeout or not.
     * @return boolean 
     */
    public boolean isTimeout() { return this._isTimeout; }

    /**
     * Get whether timer start or not.
     * @return boolean
     */
    public boolean isTimeoutStart() { return this._isTimeoutStart; }
}
