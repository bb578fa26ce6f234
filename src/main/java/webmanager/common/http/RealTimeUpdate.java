/*
 * Keeps a long-lived socket to the server for pushed updates, and falls back to polling when the
 * server refuses the real-time mode. run() loops through three phases: it connects with retries,
 * disabling the UI once the connection timeout expires; it registers by sending RealTimeRefresh
 * and reading an ErrorCode line; then it reads blank-line-terminated event blocks and heartbeat
 * responses. Each finished block is queued in _updateQueue and handed by doUpdate to a worker
 * thread, which merges the queued blocks into one update-type bit mask for PollingManager.reload.
 * interrupt() sets a flag and closes the input stream, so a blocked read fails and each phase can
 * deregister, close the socket and return.
 */
package webmanager.common.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Vector;

import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.ThreadInterruptListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMOptionPane;

/**
 * The thread running run(), the caller of interrupt() and the worker started by doUpdate share
 * _hasInterruptRequest, _isDataUpdating and _updateQueue.
 */
public class RealTimeUpdate implements Runnable, ThreadInterruptListener
{
    private WMClientApplet _mainWin = null;
    /**
     * Host name used only when no InetAddress was given; the InetAddress constructor leaves it
     * null.
     */
    private String _serverAdrr = null;
    private int _port = -1;
    private Socket _socket = null;

    private ResourceManager _resMgr = null;
    private ClassManager _clsMgr = null;
    private PollingManager _pm = null;
    /**
     * Milliseconds slept between connection attempts and after a refused registration, read from
     * the applet at construction.
     */
    private long _retryInterval = -1;

    /**
     * _isRealtime keeps the outer loop of run() alive, _isConnected drives the connect loop and
     * _canDoUpdate drives the event-reading loop. Clearing _isConnected together with _canDoUpdate
     * sends run() back to reconnect, and clearing _isRealtime ends the thread.
     */
    private boolean _isRealtime = false;
    private boolean _isConnected = false;
    private boolean _canDoUpdate = false;
    private InputStream _inStream = null;
    private BufferedReader _in = null;
    private PrintWriter _out = null;

    private ConnectTimeout _connectTimeout = null;

    /**
     * Last line read from the socket; getName and getValue split it at its first '='.
     */
    private String _currLine = null;
    /**
     * Values that can follow ErrorCode= in the registration reply: 0 accepts, 1 switches the
     * client to polling, and -1 or 2 make the thread wait and reconnect.
     */
    private final static int ERR_CONNECT_SUCCEED = 0;
    private final static int ERR_CONNECT_FAIL = -1;
    private final static int ERR_WRONGUPDATEMODE = 1;
    private final static int ERR_CONNECT_MAXIMUM = 2;
    private final static char EQUAL = '=';

    /**
     * Event blocks collected by the reader thread, each holding the lines read before a blank
     * line; the doUpdate worker drains the queue.
     */
    private Vector<Vector<String>> _updateQueue = new Vector<Vector<String>>();

    /**
     * Set after the first refused registration, so the warning dialog appears once per instance.
     */
    private boolean _confirmed = false;
    /**
     * Set by interrupt(); each phase of run() checks it before retrying or continuing.
     */
    private boolean _hasInterruptRequest = false;

    private InetAddress _address = null;

    /**
     * _startTime marks when the current read began, and _timeout is the socket read timeout in
     * milliseconds, shrunk by updateSocketTimeout and reset by initSocketTimeout.
     */
    private long _startTime = -1;
    private int _timeout = -1;
    /**
     * Grace period added to the heartbeat interval before isHBTimeout reports the server as gone.
     */
    private final static int SERVERWAITTIME = 5000; // millisecond

    /**
     * Time of the last HeartBeatResponse, checked by isHBTimeout; run() first sets it one interval
     * ahead of the current time.
     */
    private long _HBResponseTime = -1;
    /**
     * True while the worker thread started by doUpdate is running, so doUpdate starts no second
     * worker.
     */
    private boolean _isDataUpdating = false;

    /**
     * The quotes are part of each constant, so EventType="EVENT_ALERT" does not match a line
     * carrying EventType="EVENT_ALERT_TIMEINFO".
     */
    private final static String EVENT_TYPE_ALERT = "\"EVENT_ALERT\"";
    private final static String EVENT_TYPE_ENTITY = "\"EVENT_ENTITY\"";
    private final static String EVENT_TYPE_ALERT_TIMEINFO = "\"EVENT_ALERT_TIMEINFO\"";
    private final static String EVENT_TYPE_ALL = "\"EVENT_ALL\"";
    private final static String  EVENT_STRING_PRE = "EventType=";

    /**
     * Bits combined by analyzeUpdateType and passed to PollingManager.reload; zero means no
     * recognised event type was seen.
     */
    public final static int UPDATE_TYPE_ALL = 0x0;
    public final static int UPDATE_TYPE_ALERT_EVENT_PANEL = 0x1;
    public final static int UPDATE_TYPE_EXCEPT_ALERT_EVENT_PANEL =  0x4;
    public final static int UPDATE_TYPE_ALERT_TIME_INFO = 0x8;

    /**
     * Constructor.
     * 
     * @param mainWin
     * @param address
     * @param port
     * @throws IllegalArgumentException
     */
    public RealTimeUpdate(WMClientApplet mainWin, String address, int port)
    {
        // check parameters
        if((mainWin == null) || (address == null) || (port <= 0) || (port > 65535))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        _mainWin = mainWin;
        _serverAdrr = address;
        _port = port;
        // The PollingManager and its ConnectTimeout are fetched once here and shared by every
        // later reconnect attempt.
        _clsMgr = _mainWin.getClassManager();
        _pm = (PollingManager)_clsMgr.getInstanceByClass(PollingManager.class);
        _retryInterval = _mainWin.getRetryInterval();
        _connectTimeout = _pm.getConnectTimeout();
        // Registering with the applet lets it call interrupt() on this object; every return from
        // run() removes the registration again.
        _mainWin.addInterruptObject(this);

        // set real-time daemon
        _isRealtime = true;
    }

    /**
     * Constructor.
     * 
     * @param mainWin
     * @param addr
     * @param port
     * @throws IllegalArgumentException
     */
    public RealTimeUpdate(WMClientApplet mainWin, InetAddress addr,
                          int port)
    {
        // check parameters
        if((mainWin == null) || (addr == null) || (port <= 0)
                || (port > 65535))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        _mainWin = mainWin;
        // Setting _address makes run() connect by InetAddress instead of by host name.
        _address = addr;
        _port = port;
        _clsMgr = _mainWin.getClassManager();
        _pm = (PollingManager)_clsMgr.getInstanceByClass(PollingManager.class);
        _retryInterval = _mainWin.getRetryInterval();
        _connectTimeout = _pm.getConnectTimeout();
        _mainWin.addInterruptObject(this);

        // set real-time daemon
        _isRealtime = true;
    }

    /**
     * run
     * 
     */
    @Override
    public void run()
    {
        // Each pass connects, registers and then reads events until the connection drops; only a
        // wrong-mode reply clears _isRealtime and ends the loop.
        while(_isRealtime)
        {
            // connect
            while(!_isConnected)
            {
                try
                {
                    // use the host name when constructed without an InetAddress
                    _socket = (_address != null) ? new Socket(_address, _port)
                            : new Socket(_serverAdrr, _port);
                    _socket.setKeepAlive( true );
                    _inStream = _socket.getInputStream();
                    _in = new BufferedReader(new InputStreamReader(_inStream));
                    _out = new PrintWriter(_socket.getOutputStream());
                    _isConnected = true;
                    _canDoUpdate = true;
                    // connected to the server, then we need to redo polling update
                    _pm.redoUpdate();
                    // An earlier failed pass may have disabled the applet through the connection
                    // timeout, so it is re-enabled once the link is back.
                    if(_mainWin.isAllDisabled())
                    {
                        _mainWin.setAllEnabled();
                    }
                    // clear the connection timeout notification
                    _connectTimeout.clearTimeout();
                }
                catch(IOException e)
                {
                    // user click the cancel, just return
                    if(_hasInterruptRequest)
                    {
                        _mainWin.removeInterruptObject(this);
                        closeSocket();
                        return;
                    }
                    // The first failure starts the connection timeout. Later failures only check
                    // it, and once it has expired the whole applet is disabled while the retries
                    // continue.
                    if(_connectTimeout.isTimeoutStart())
                    {
                        if(_connectTimeout.isTimeout())
                        {
                            // connection time out, disable all components
                            _mainWin.setAllDisabled();
                        }
                    }
                    else
                    {
                        _connectTimeout.startTimeout();
                    }
                    // Sleeping paces the retries; an InterruptedException ends the thread after
                    // deregistering and closing.
                    try
                    {
                        Thread.sleep(_retryInterval);
                    }
                    catch(InterruptedException ex)
                    {
                        System.out.println(ex.getMessage()
                                + " from RealtimeUpdate create socket.");
                        _mainWin.removeInterruptObject(this);
                        // finalization
                        closeSocket();
                        return;
                    }
                    closeSocket();
                }
            } // end while
            // registration
            try
            {
                // Registration request as CRLF-terminated text; the reply is read under the full
                // heartbeat read timeout set just below.
                _out.print("RealTimeRefresh\r\n");
                _out.flush();
                // stop thread
                if(_hasInterruptRequest)
                {
                    _mainWin.removeInterruptObject(this);
                    closeSocket();
                    System.out.println("Real-time update thread is terminated.");
                    return;
                }
                initSocketTimeout();
                try
                {
                    // A read timeout is rethrown as a plain IOException, so the outer catch
                    // handles it as a failed registration and reconnects.
                    _currLine = _in.readLine();
                }catch(java.net.SocketTimeoutException e)
                {
                    throw new IOException();
                }
                if(_currLine == null)
                {
                    throw new IOException();
                }
                _currLine = _currLine.trim();
                // The reply must have the form ErrorCode=<n>, and everything after the first '='
                // is parsed as an int. A non-numeric value throws NumberFormatException, which the
                // catch(Exception) below also treats as a failed registration.
                if(_currLine.indexOf("ErrorCode=") == -1)
                {
                    throw new IOException();
                }
                String strErr = _currLine.substring(
                        _currLine.indexOf(EQUAL) + 1, _currLine.length());
                int errorCode = Integer.parseInt(strErr);
                switch(errorCode)
                {
                case ERR_WRONGUPDATEMODE:
                    // stop real time update
                    _canDoUpdate = false;
                    // Clearing both flags skips the event loop and ends run(), leaving updates to
                    // polling.
                    _isRealtime = false;
                    // set to polling
                    _mainWin.setUpdateMode(0);
                    // set the polling update
                    _pm.start();
                    break;
                case ERR_CONNECT_MAXIMUM:
                case ERR_CONNECT_FAIL:
                    // connection fail, wait for retry unless the thread is stopped
                    if(_hasInterruptRequest)
                    {
                        _mainWin.removeInterruptObject(this);
                        closeSocket();
                        return;
                    }
                    // show warning
                    if(!_confirmed)
                    {
                        // The warning dialog appears only on the first refusal; later refusals
                        // just wait and retry.
                        WMOptionPane.showWarningDialog(_mainWin.getTopFrame(),
                                287, true);
                        _confirmed = true;
                    }
                    try
                    {
                        Thread.sleep(_retryInterval);
                    }
                    catch(InterruptedException ex)
                    {
                        // just launch a normal end and return
                        System.out.println(ex.getMessage()
                                + " from RealtimeUpdate reconnect.");
                        _mainWin.removeInterruptObject(this);
                        // finalization
                        closeSocket();
                        return;
                    }
                    // Marking the connection as down makes the next outer pass open a fresh
                    // socket. The old socket is closed here.
                    _isConnected = false;
                    _canDoUpdate = false;
                    closeSocket();
                    break;
                case ERR_CONNECT_SUCCEED:
                    _canDoUpdate = true;
                    break;
                default:
                    // do nothing and reconnect
                    _isConnected = false;
                    _canDoUpdate = false;
                    break;
                }
                // check end of response string
                _currLine = _in.readLine();
                if(_currLine == null)
                {
                    throw new IOException();
                }
            }
            catch(Exception ex)
            {
                // stop thread
                if(_hasInterruptRequest)
                {
                    _mainWin.removeInterruptObject(this);
                    closeSocket();
                    System.out.println(ex.getMessage()
                            + " from RealTimeUpdate#interrupt");
                    return;
                }
                // registration fail, reconnect
                _isConnected = false;
                _canDoUpdate = false;
                closeSocket();
            }
            initSocketTimeout();
            // The heartbeat deadline starts one full interval in the future. Example: with an
            // interval of 10000 ms and a ratio of 3, the read timeout is 30000 ms, and isHBTimeout
            // first reports a timeout only after 30000 + 30000 + 5000 = 65000 ms without a
            // response.
            _HBResponseTime = System.currentTimeMillis();
            _HBResponseTime += (int)_mainWin.getRetryInterval()*_mainWin.getRatio();
            // Each pass reads one event block or one heartbeat response, until an I/O error clears
            // _canDoUpdate or an interrupt request ends the thread.
            while(_canDoUpdate)
            {
                try
                {
                    // stop thread
                    if(_hasInterruptRequest)
                    {
                        _mainWin.removeInterruptObject(this);
                        closeSocket();
                        return;
                    }
                    // at this point, registration is complete
                    Vector<String> updateList = new Vector<String>();
                    _startTime = System.currentTimeMillis();
                    try
                    {
                        while(true)
                        {
                            // Lines accumulate until a blank line closes an event block or a
                            // HeartBeatResponse line arrives; end of stream counts as a lost
                            // connection.
                            _currLine = _in.readLine();
                            if(_currLine == null) throw new IOException();
                            if(_currLine.equals(""))
                            {
                                // If doUpdate starts no worker, the block stays queued, and the
                                // running worker or a later call picks it up.
                                _updateQueue.add(updateList);
                                doUpdate();
                                // Subtracting the time spent keeps the read deadline anchored to
                                // the last full reset, so a heartbeat request goes out once per
                                // full interval even while events keep arriving.
                                updateSocketTimeout();
                                break;
                            }else if (_currLine.equals("HeartBeatResponse"))
                            {
                                _HBResponseTime = System.currentTimeMillis();
                                updateSocketTimeout();
                                break;
                            }else
                            {
                                updateList.add(_currLine);
                            }
                        }  
                    }catch(SocketTimeoutException e)
                    {
                        // A read timeout means a full interval has passed. The full timeout is
                        // restored; if the last heartbeat response is older than the limit, the
                        // connection is dropped, and otherwise the server is asked for a
                        // heartbeat.
                        initSocketTimeout();
                        if(isHBTimeout()) throw new IOException();
                        _out.print("HeartBeatRequest\r\n");
                        _out.flush();
                    }
                }
                catch(IOException ee)
                {
                    // stop thread
                    if(_hasInterruptRequest)
                    {
                        _mainWin.removeInterruptObject(this);
                        closeSocket();
                        System.out.println(ee.getMessage()
                                + " from RealTimeUpdate#interrupt");
                        return;
                    }
                    // need to reconnect
                    _canDoUpdate = false;
                    // Clearing both flags drops back to the outer loop, which reconnects and
                    // registers again.
                    _isConnected = false;
                    closeSocket();
                }
            } // end while
        }

        // real-time update daemon will be killed
        _mainWin.removeInterruptObject(this);
        // This cleanup ends the wrong-mode path, the only place where _isRealtime becomes false.
        closeSocket();
    }

    /*
     * (non-Javadoc)
     * @see webmanager.gui.main.ThreadInterruptListener#interrupt()
     */
    @Override
    public void interrupt()
    {
        // Closing the input stream unblocks a readLine waiting in run(), which then sees the flag,
        // deregisters and returns; a thread sleeping before a retry is not woken and stops at its
        // next flag check.
        _hasInterruptRequest = true;
        try
        {
            _inStream.close();
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage()
                    + " from RealTimeUpdate stream close.");
            return;
        }
        finally
        {
            // The stream reference is dropped even when closing threw.
            _inStream = null;
        }
    }

    /**
     * Get name of current line.
     * 
     * @return current line name
     */
    private String getName()
    {
        // Text before the first '='; for ErrorCode=2, getName gives ErrorCode and getValue gives
        // 2.
        return _currLine.substring(0, _currLine.indexOf(EQUAL));
    }

    /**
     * Get value of current line.
     * 
     * @return current line value
     */
    private String getValue()
    {
        return _currLine.substring(_currLine.indexOf(EQUAL) + 1, _currLine
            .length());
    }

    /**
     * doUpdate
     * 
     */
    private void doUpdate()
    {
        // a data updating thread is already running or the operation timeout has started:
        // return directly
        if((_isDataUpdating) ||
           (_mainWin.isOptTimeoutStarted()))
        {
            return;
        }
        // start a thread to handle a real-time update event
        new Thread()
        {
            public void run()
            {
                _isDataUpdating = true;
                // Blocks queued while a reload runs are handled in the next pass, so one worker
                // covers a burst of events, and each pass merges every queued block into one
                // update type.
                while(! _updateQueue.isEmpty())
                {
                    // analyze the polling update type
                    int updateType = analyzeUpdateType();
                    // initialize the update queue for caching next update request from real-time update
                    _updateQueue.removeAllElements();
                    // re-load
                    Vector<Integer> lock = new Vector<Integer>();
                    // The lock vector carries the update type to PollingManager.reload and is also
                    // the monitor this thread waits on.
                    lock.add(updateType);
                    // When reload returns true, this thread waits on the lock vector until it is
                    // notified that the job is done.
                    // wait for job done or interrupt
                    synchronized(lock)
                    {
                        boolean needWait = _pm.reload(lock);
                        if(! needWait)
                        {
                            // When no wait is needed the worker goes straight to the next pass,
                            // which ends if nothing new was queued.
                            continue;
                        }
                        try
                        {
                            lock.wait();
                        }
                        catch(Exception ee)
                        {
                            System.out
                                .println("Wait is terminated from RealTimeUpdate");
                        }
                        // An interrupt request ends the worker here, without clearing
                        // _isDataUpdating.
                        if(_hasInterruptRequest)
                        {
                            return;
                        }
                    }
                }
                // Cleared only after the queue was found empty, which lets the next doUpdate call
                // start a new worker.
                _isDataUpdating = false;
                return;
            }
        }.start();
    }

    /**
     * Reset the socket read timeout to the full heartbeat interval.
     */
    private void initSocketTimeout()
    {
		// The full read timeout is the retry interval times the applet ratio; setSoTimeout
		// failures, such as on a closed socket, are ignored.
		_timeout = (int)_mainWin.getRetryInterval()*_mainWin.getRatio();
		try{
		_socket.setSoTimeout(_timeout);
		}catch(Exception e){}
    }
    
    private void updateSocketTimeout()
    {
    	long endTime = System.currentTimeMillis();
    	// Example: a 30000 ms timeout and a block that took 12000 ms leave 18000 ms. The 1 ms
    	// floor matters because a socket timeout of zero means waiting forever.
    	_timeout = (int) (_timeout - (endTime - _startTime));
    	if(_timeout <= 0)
    	{
    		_timeout = 1;
    	}
    	try{
    	_socket.setSoTimeout(_timeout);
    	}catch(Exception e){}
    }
    
    private boolean isHBTimeout() {
    	long currTime = System.currentTimeMillis();
    	long diffTime = currTime - _HBResponseTime;
    	// The limit is one interval plus SERVERWAITTIME; with 30000 ms and 5000 ms, a response
    	// older than 35000 ms counts as timed out.
    	long hbTimeout = (int) _mainWin.getRetryInterval()*_mainWin.getRatio();
    	hbTimeout += SERVERWAITTIME;
    	if(diffTime < hbTimeout)
    	{
    		return false;
    	}
    	else
    	{
    		return true;
    	}
    }

    /**
     * Close the reader, the writer and the socket.
     */
    private void closeSocket()
    {
    	// The reader and writer are closed before the socket. If a close throws, the remaining
    	// closes are skipped and the error is only logged.
    	if(_socket != null)
    	{
    		try
    		{
    			if(_in != null)
    				_in.close();
    			if(_out != null)
    				_out.close();
    			_socket.close();
    		}
    		catch (IOException e)
    		{
    			System.out.println(e.getMessage()
                        + " from RealTimeUpdate socket close");
    		}
    	}
    }

    private int analyzeUpdateType()
    {
        // Only the first line of each block is checked for its EventType.
        boolean hasAlertEvent = false;
        boolean hasEntityEvent = false;
        boolean hasAlertEventTimeInfoEvent = false;
        int updateType = UPDATE_TYPE_ALL;
        Enumeration<Vector<String>> updateQueueEnum = _updateQueue.elements();
        while(updateQueueEnum.hasMoreElements())
        {
            // An empty block (two consecutive blank lines) carries no event type and is skipped.
            Vector<String> updateEvent = updateQueueEnum.nextElement();
            if(updateEvent.isEmpty())
            {
                continue;
            }
            // all event types have occurred, need not to check again
            if(hasAlertEvent && hasEntityEvent && hasAlertEventTimeInfoEvent)
            {
                break;
            }
            // check event type of alert and entity
            if (updateEvent.get(0).contains(EVENT_STRING_PRE + EVENT_TYPE_ALL))
            {
                hasAlertEvent = true;
                hasEntityEvent = true;
                continue;
            }
            if(! hasAlertEvent && updateEvent.get(0).contains(EVENT_STRING_PRE + EVENT_TYPE_ALERT))
            {
                hasAlertEvent = true;
                continue;
            }
            if(! hasEntityEvent && updateEvent.get(0).contains(EVENT_STRING_PRE + EVENT_TYPE_ENTITY))
            {
                hasEntityEvent = true;
                continue;
            }
            if(! hasAlertEventTimeInfoEvent
                && updateEvent.get(0).contains(EVENT_STRING_PRE + EVENT_TYPE_ALERT_TIMEINFO))
            {
                hasAlertEventTimeInfoEvent = true;
            }
        }

        // calculate update type
        int temp = 0;
        // Example: blocks of type alert and alert time info give 0x1 | 0x8 = 0x9. A queue holding
        // only empty or unrecognised blocks yields 0, which equals UPDATE_TYPE_ALL.
        if(hasAlertEvent)
        {
            temp |= UPDATE_TYPE_ALERT_EVENT_PANEL;
        }
        if(hasEntityEvent)
        {
            temp |= UPDATE_TYPE_EXCEPT_ALERT_EVENT_PANEL;
        }
        if(hasAlertEventTimeInfoEvent)
        {
            temp |= UPDATE_TYPE_ALERT_TIME_INFO;
        }
        updateType = temp;
        
        return updateType;
    }
}
