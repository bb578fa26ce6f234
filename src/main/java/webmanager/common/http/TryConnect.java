package webmanager.common.http;

import java.util.Timer;
import java.util.TimerTask;

import webmanager.common.polling.PollingManager;
import webmanager.gui.main.WMClientApplet;

/**
 * TryConnect class is used to try http connection with a timer. It sends 'GetPollingStatus'
 * request in case running network detection.
 */
public class TryConnect {

    private HttpRetryResult _lock = null;
    private Timer _timer = null;
    private long _period = -1L;
    private ConnectTimeout _timeout = null;
    private RequestBody _req = null;
    private WMClientApplet _mainWin = null;
    private PollingManager _pm = null;

    /**
     * Create the Timer for doing HTTP Connection again with the retry interval period.
     */
    public TryConnect( HttpRetryResult lock, WMClientApplet mainWin ) {

        _mainWin = mainWin;
        _lock = lock;

        _pm = ( PollingManager ) _mainWin.getClassManager().getInstanceByClass( PollingManager.class );

        // get the connect timeout instance from PollingManager.
        _timeout = _pm.getConnectTimeout();

        // get the period from PollingManager.
        _period = _pm.getRetryInterval();

        // create the timer.
        _timer = new Timer();
        _mainWin.addTimer( _timer );

        _req = new RequestBody( "GetPollingStatus" );
    }

    /**
     * Start trying http connect.
     */
    public void start() {
        // The first attempt waits one full retry interval, and each attempt then repeats every
        // interval until the timer is cancelled.
        _timer.schedule( new TryConnectTask(), _period, _period );
    }

    /**
     * Stop retrying.
     */
    public void cancelTimer() {
        _timer.cancel();
        _mainWin.removeTimer( _timer );
    }

    /**
     * Cancel retrying, clear the timeout, set the result on the lock and notify its waiter.
     * 
     * @param result task result.
     */
    private void cancelAndNotify( int result ) {
        // The timer is cancelled before the lock is notified, so the woken waiter never races one
        // more scheduled attempt.
        cancelTimer();
        _timeout.clearTimeout();
        _lock.setResult( result );
        // Callers hold the monitor of _lock at this point, as notify requires; calling this
        // outside synchronized (_lock) throws IllegalMonitorStateException.
        _lock.notify();
    }

    /**
     * This timer will send 'GetPollingStatus' request each retry interval in case running network detection.
     */
    class TryConnectTask extends TimerTask {

        /**
         * Send request till success or canceled.
         */
        @Override
        public void run() {

            // The thread is registered so that the main window can interrupt an attempt in flight;
            // every return path below unregisters it again.
            _mainWin.addInterruptObject( Thread.currentThread() );

            synchronized ( _lock ) {
                if ( Thread.currentThread().isInterrupted() ) {
                    cancelAndNotify( -1 );
                    _mainWin.removeInterruptObject( Thread.currentThread() );
                    return;
                }

                ResponseAnalyzer analyzer = null;

                try {
                    analyzer = new HttpConnection( _mainWin ).requestWithTimeout( _req, false );

                    int errorCode = analyzer.getIntByName( "ErrorCode" );

                    if ( errorCode >= 0 ) {
                        String connTimeout = analyzer.getValueByName( "ConnectTimeout" );
                        long timeout = Long.parseLong( connTimeout );
                        _mainWin.setConnectTimeout( timeout );
                    }
                } catch ( HttpException e ) {
                    if ( Thread.currentThread().isInterrupted() ) {
                        cancelAndNotify( -1 );
                        _mainWin.removeInterruptObject( Thread.currentThread() );
                        return;
                    }

                    // Connect failure: keep retrying with the timer until the timeout expires.
                    if ( e.getErrorID() == 255 ) {

                        if ( _timeout.isTimeout() ) {
                            cancelTimer();
                            _lock.setResult( 1 );
                            _lock.notify();
                        }

                        _mainWin.removeInterruptObject( Thread.currentThread() );
                        return;
                    }

                } catch ( HttpInterruptException err ) {
                    cancelAndNotify( -1 );
                    _mainWin.removeInterruptObject( Thread.currentThread() );
                    return;
                }

                // A response may come back after an interrupt; the interrupt still wins and the
                // result is -1 instead of success.
                if ( Thread.currentThread().isInterrupted() ) {
                    cancelAndNotify( -1 );
                    _mainWin.removeInterruptObject( Thread.currentThread() );
                    return;
                }

                // cancel the timer, and notify the event.
                cancelAndNotify( 0 );
                _mainWin.removeInterruptObject( Thread.currentThread() );
            }
        }
    }

}
