package webmanager.common.polling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import webmanager.common.http.ConnectTimeout;
import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.PollingThread;
import webmanager.common.http.RealTimeUpdate;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.gui.alert.AlertEventPanel;
import webmanager.gui.main.AlertTimeInfoCollector;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * PollingManager Class.
 * It manages the time period from GUI or HTTP.
 * The purpose is to send polling HTTP request, such as GetPollingStatus.
 * 
 */
public class PollingManager implements ActionListener {

    private static final int UPDATE_TYPE_RELOAD = 0;

    private static final int UPDATE_TYPE_POLLING = 1;

    private static final int UPDATE_TYPE_REDO = 2;

    /**
     * Support the Time info.
     */
    public static final int SUPPORT_TIMEINFO = 0x01;

    private ConnectTimeout _timeout = null;

    private PollingThread _pollingThread = null;

    private WMClientApplet _mainWin = null;

    private Vector<PollingListener> _list = new Vector<PollingListener>();

    private Timer _timer = null;

    private int _pollingStatus = 0;

    private String _serverName = null;
    
    private boolean _isUpdating=false;

    /**
     * @param main
     */
    public void init( WMClientApplet main ) {
        _mainWin = main;
        updateTimer();
        updateRetryTimeout();
    }

    private void updateRetryTimeout() {
        long timeout = _mainWin.getRetryTimeout();

        if ( _timeout == null ) {
            _timeout = new ConnectTimeout( timeout, _mainWin );
        } else {
            _timeout.setTimeoutTime( timeout );
        }
    }

    /**
     * update the timer with the polling time.
     */
    private void updateTimer() {

        if ( _timer != null ) {
            _timer.stop();
        }

        int interval = _mainWin.getPollingInterval();
        if ( interval > 0 ) {
            _timer = new Timer( interval, this );
        } else {
            _timer = null;
        }
    }

    /**
     * Reload the GUI.
     */
    public void reload() {
        update( UPDATE_TYPE_RELOAD );
    }

    /**
     * Update the GUI only when the reload type is right.
     * @return false, the update is abandoned, true, the update type is right.
     * 
     * @param obj
     */
    public boolean reload( Vector<Integer> obj ) {
        return update( UPDATE_TYPE_RELOAD, obj );
    }

    /**
     * Redo the last action, such as OK/Test actions.
     */
    public void redoUpdate() {
        update( UPDATE_TYPE_REDO );
    }

    /**
     * start timer.
     */
    public void start() {
        if ( _timer != null ) {
            _timer.restart();
        }
    }

    /**
     * stop timer.
     */
    public void stop() {
        if ( _timer != null ) {
            _timer.stop();
        }
    }

    /**
     * 
     * @param l PollingListener
     */
    public void addPollingListener( PollingListener l ) {

        if ( l == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null PollingListener" );
        }

        _list.add( l );
    }

    /**
     * 
     * @param l PollingListener
     */
    public void removePollingListener( PollingListener l ) {
        if ( l == null ) {
            throw new IllegalArgumentException( "Invalid parameters: null PollingListener" );
        }

        _list.remove( l );
    }

    /**
     * how to get the timer event.
     */
    public void actionPerformed( ActionEvent e ) {
        if (isUpdating()||_mainWin.isOptTimeoutStarted()) {
            return;
        } else {
            update( UPDATE_TYPE_POLLING );
        }
    }

    private void update( int type ) {

        if ( _timer != null ) {
            _timer.stop();
        }

        // The single element is an update-type bitmask: 1 means alert events only in builder mode,
        // and 13 (1|4|8) means events, time info and other panels.
        Vector<Integer> lock = new Vector<Integer>();

        if ( _mainWin.isBuilderMode() ) {
            lock.add( Integer.valueOf( 1 ) );
        } else {
            lock.add( Integer.valueOf( 13 ) );
        }

        UpdateThread updateThread = new UpdateThread( lock, type );

        // The update runs on the Swing event thread; the polling timer was stopped above and is
        // restarted in UpdateThread's finally block.
        SwingUtilities.invokeLater( updateThread );
    }

    /**
     * Update the GUI only when the reload lock is right.
     * 
     * @param obj
     */
    private boolean update( int type, Vector<Integer> obj ) {

        if ( _timer != null ) {
            _timer.stop();
        }

        // In builder mode only requests that carry the alert-event bit (1) are accepted, and the
        // mask is reduced to just that bit.
        if ( _mainWin.isBuilderMode() ) {
            if ( null == obj ) {
                return false;
            }

            boolean hasAlertEventUpdate = false;
            for ( int i = 0; i < obj.size(); i++ ) {
                int type2 = obj.get( i ).intValue();
                hasAlertEventUpdate = hasAlertEventUpdate || ( ( type2 & 1 ) == 1 );
            }
            if ( !hasAlertEventUpdate ) {
                return false;
            }

            obj.removeAllElements();
            obj.add( Integer.valueOf( 1 ) );
        }

        UpdateThread updateThread = new UpdateThread( obj, type );
        SwingUtilities.invokeLater( updateThread );

        return true;
    }

    /**
     * start polling http thread when the http connec failed or reloaded.
     */
    synchronized public void startPollingThread() {
        // The polling thread is only for polling update mode, and only when no periodic timer
        // exists, for example because the polling interval is 0.
        if ( _timer == null && _mainWin.getUpdateMode() == 0 ) {
            _pollingThread = new PollingThread( _mainWin );
            _pollingThread.start();
        }
    }
    
    /**
     * There is a updating request now? or not.
     * @return true: there is a updating request from GUI. false: no updating request.
     */
    public boolean isUpdating(){
        return _isUpdating;
    }

    /**
     * get the ConnectTimeout instance, because this class manages the retry interval timer.
     * @return ConnectTimeout instance.
     */
    public ConnectTimeout getConnectTimeout() {
        return _timeout;
    }

    /**
     * get the retry interval from WMClientApplet.
     * @return retry interval.
     */
    public long getRetryInterval() {
        return _mainWin.getRetryInterval();
    }
    
    /**
     * set the updating flag.
     * @param isUpdating
     */
    public void setUpdating(boolean isUpdating ){
        _isUpdating = isUpdating;
    }
    
    /**
     * Thread for update the polling listener.
     */
    class UpdateThread implements Runnable {
        private Vector<Integer> _lock = null;

        private int _type;

        public UpdateThread( Vector<Integer> obj, int type ) {
            _lock = obj;
            _type = type;
        }

        public void run() {

            boolean hasConnectFail = false;

            try {
                _isUpdating = true;
                
                _mainWin.setWaitCursor( true );

                RequestBody req;
                ResponseAnalyzer analyzer;
                int err;
                int status = -1;
                String svrName = null;

                // send 'GetPollingStatus' HTTP request.
                req = new RequestBody( "GetPollingStatus" );
                analyzer = new HttpConnection( _mainWin ).requestWithRetry( req );

                err = analyzer.getIntByName( "ErrorCode" );

                // start the real-time update while still in polling mode.
                if ( _mainWin.getUpdateMode() == 0 ) {

                    // Error code 1 in polling mode switches to real-time updates over a separate
                    // connection to the root URL's host and port.
                    if ( err == -1 ) {
                        throw new WMJSException( 253 );
                    } else if ( err == 1 ) {

                        URL url = _mainWin.getRootUrl(); // the first URL.
                        String address = url.getHost();
                        int port = url.getPort();
                        InetAddress addr = null;

                        // resolve the host address.
                        try {
                            addr = InetAddress.getByName( address );
                        } catch ( UnknownHostException ee ) {
                            System.out.println( ee.getMessage() + "from PollingManager#getSocketAddress" );
                            // This return skips the listener updates, but the finally block still
                            // restores the cursor and notifies the waiter.
                            return;
                        }

                        // create the thread.
                        RealTimeUpdate realtime = new RealTimeUpdate( _mainWin, addr, port );
                        Thread realtimeThread = new Thread( realtime );

                        // set the update mode.
                        _mainWin.setUpdateMode( 1 );

                        realtimeThread.start();
                    }
                } else {
                    if ( err == -1 ) {
                        throw new WMJSException( 253 );
                    }
                }

                // ratio
                int value = analyzer.getIntByName( "Ratio" );
                // The setters return true only when a value changed, so the retry timeout and the
                // timer are rebuilt only on a change.
                if ( _mainWin.setRatio( value ) ) {
                    updateRetryTimeout();
                }

                // polling time
                value = analyzer.getIntByName( "PollingTime" );
                if ( _mainWin.setPollingInterval( value ) ) {
                    updateTimer();
                }

                // charSet
                String charSet = analyzer.getValueByName( "CharSet" );
                _mainWin.setCharSet( charSet );

                // pollingStatus, serverName
                status = analyzer.getIntByName( "PollingStatus" );
                svrName = analyzer.getValueByName( "ServerName" );

                // connect timeout
                String connTimeout = analyzer.getValueByName( "ConnectTimeout" );
                long timeout = Long.parseLong( connTimeout );
                _mainWin.setConnectTimeout( timeout );

                // opt timeout
                String optTimeout = analyzer.getValueByName( "OptTimeout" );
                _mainWin.setOptTimeout( Long.parseLong( optTimeout ) );

                // supportTimeInfo
                int supportTimeInfo = analyzer.getIntByName( "SupportTimeInfo" );
                _mainWin.setSupportTimeInfo( supportTimeInfo );

                // Polling ticks notify listeners only when the server name or polling status
                // changed; reload and redo always notify.
                if ( _type == UPDATE_TYPE_RELOAD || _type == UPDATE_TYPE_REDO || _serverName == null
                        || !( _serverName.equals( svrName ) ) || status != _pollingStatus ) {

                    int updateType = _lock.get( 0 ).intValue();
                    Enumeration<PollingListener> elements = _list.elements();

                    while ( elements.hasMoreElements() ) {
                        PollingListener listener = elements.nextElement();
                        
                        // Update All, if the object is not the AlertTimeInfoCollector.
                        if ( updateType == 0 && !( listener instanceof AlertTimeInfoCollector ) ) {
                            listener.pollingUpdate();
                            continue;
                        }
                        
                        // event update goes to the AlertEventPanel.
                        if ( ( updateType & 1 ) == 1 && listener instanceof AlertEventPanel ) {
                            listener.pollingUpdate();
                        }
                        
                        // time info update goes to the AlertTimeInfoCollector.
                        if ( ( updateType & 8 ) == 8 && listener instanceof AlertTimeInfoCollector ) {
                            listener.pollingUpdate();
                        }

                        // other update goes to all remaining listeners.
                        if ( ( updateType & 4 ) == 4 && !( listener instanceof AlertEventPanel ) && !( listener instanceof AlertTimeInfoCollector ) ) {
                            listener.pollingUpdate();
                        }
                    }

                    _pollingStatus = status;
                    _serverName = svrName;
                }

                if ( ( _type == UPDATE_TYPE_RELOAD || _type == UPDATE_TYPE_POLLING ) && _mainWin.isAllDisabled() ) {
                    _mainWin.setAllEnabled(); // enable all buttons
                    _timeout.clearTimeout();
                }

            } catch ( HttpException e ) {

                // A connect failure outside reload starts the shared retry timeout once and hands
                // over to the polling thread instead of showing an error.
                if ( e.getErrorID() == 255 && _type != UPDATE_TYPE_RELOAD ) {
                    hasConnectFail = true; // if hasConnectFail, do not restart polling timer.

                    synchronized ( _timeout ) {
                        if ( !( _timeout.isTimeoutStart() ) ) {
                            _timeout.startTimeout();
                        }
                    }

                    // only the polling update mode uses the Polling Thread.
                    if ( _mainWin.getUpdateMode() == 0 ) {
                        _pollingThread = new PollingThread( _mainWin );
                        _pollingThread.start();
                    }

                    return;
                }
                WMOptionPane.showErrorDialog( _mainWin.getTopFrame(), e.getMessage(), _isUpdating );

            } catch ( WMJSException e ) {
                WMOptionPane.showErrorDialog( _mainWin.getTopFrame(), e.getMessage(), _isUpdating );

            } catch ( HttpInterruptException e ) {
                System.out.println( e.getMessage() + "from PollingManager" );

            } finally {
                // After a connect failure the timer stays stopped, so the polling thread is left
                // to detect recovery.
                if ( ( _timer != null ) && !( hasConnectFail ) && ( _mainWin.getUpdateMode() == 0 ) ) {
                    _timer.restart(); // restart polling while it is not "connection failed"
                }

                if ( !Thread.currentThread().isInterrupted() ) {
                    _mainWin.setWaitCursor( false );
                }

                // This wakes any caller waiting on the lock vector, on every exit path, including
                // early returns.
                synchronized ( _lock ) {
                    _lock.notify();
                }
             
                _isUpdating = false;
            }
        }
    }
}
