/*
 * Sends requests built from a RequestBody to the applet's root URL and turns a successful reply
 * into a ResponseAnalyzer, reporting failures as an HttpException with a numeric error id or as an
 * HttpInterruptException. requestWithTimeout runs the private send on a worker thread and polls a
 * shared HttpRequestResult until the worker finishes or the applet's connect timeout runs out.
 * requestWithRetry wraps that call. On error 255 it checks the PollingManager's shared
 * ConnectTimeout, runs a TryConnect thread and waits on an HttpRetryResult. It then repeats the
 * request, hands recovery to the polling thread, or fails once the timeout window has expired.
 */
package webmanager.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import webmanager.common.polling.PollingManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMOptionPane;

/**
 * The http connection implement class.
 * 
 */
public class HttpConnection 
{
    /**
     * Content type of the last reply that returned HTTP 200. send clears it before connecting, so
     * it stays null after a request that fails past that point. It is written on the worker thread
     * of requestWithTimeout.
     */
    private String _curRespContentType = null;
    private WMClientApplet _mainWin = null;
    private PollingManager _pm = null;

    /**
     * HttpConnection constructor
     * @param mainWin WMClientApplet instance.
     */
    public HttpConnection(WMClientApplet mainWin)
    {
        _mainWin = mainWin;
        // The polling manager is looked up once here. requestWithRetry uses it for the shared
        // ConnectTimeout, for its updating flag and to start polling.
        _pm = (PollingManager)mainWin.getClassManager().getInstanceByClass(PollingManager.class);
    }
   
    /**
     * Get the content type of the previous http response.
     * @return String
     */
    public String getRespContentType()
    {
        return _curRespContentType;
    }

    /**
     * Send http request and wait response until receive the response.
     * The http request will be terminated if no response within fixed time. 
     * @param req RequestBody http request body instance
     * @return ResponseAnalyzer http response result.
     * @exception HttpException 
     * @exception HttpInterruptException 
     */
    public ResponseAnalyzer requestWithTimeout(RequestBody req, boolean hasWaitCursor)
         throws HttpException
    {
        // The cursor is turned back off on the finished and expired paths below.
        if (hasWaitCursor)
            _mainWin.setWaitCursor(true);
        final RequestBody req_ = req;
        HttpRequestResult result = new HttpRequestResult();
        // The worker sends the request and records one outcome in result; the calling thread only
        // reads it. While the send runs, the worker is registered with the main window as an
        // interrupt object, and send detects an interrupt through isInterrupted.
        Thread th = new Thread()
        {
            public void run()
            {
                _mainWin.addInterruptObject(Thread.currentThread());
                try
                { 
                    ResponseAnalyzer res = send(req_);
                    result.setAnalyzer(res);
                    result.setResult(HttpRequestResult.RESULT_SUCCESS);
                }
                catch(HttpInterruptException e)
                {
                    result.setException(e);
                    result.setResult(HttpRequestResult.RESULT_INTERRUPT);
                }
                catch(HttpException e)
                {
                    result.setException(e);
                    result.setResult(HttpRequestResult.RESULT_EXCEPTION);
                }
                finally
                {
                    _mainWin.removeInterruptObject(Thread.currentThread());
                }
            }
        };

        th.start();              
        long timeout = _mainWin.getConnectTimeout();                   
        // The wait is spent in 10 ms sleeps, so the loop count is the timeout divided by 10. A
        // timeout of 30000 gives 3000 checks, about 30 seconds; a timeout under 10 gives zero
        // passes and goes straight to error 255.
        long time = timeout / 10;
        for(int i = 0; i < time; i++)
        {
            // An interrupt of the calling thread while it sleeps ends the wait as an
            // HttpInterruptException.
            try { Thread.sleep(10L); }
            catch (Exception e)
            {
                throw new HttpInterruptException("Http connection request is terminated!");
            }

            // Until the worker sets a result, isFinished is false and the loop keeps sleeping.
            if (!result.isFinished())
                continue;

            if (hasWaitCursor)
                _mainWin.setWaitCursor(false);
            // The worker's stored exception is rethrown as is, so callers see the same error id or
            // interrupt message that send produced.
            switch (result.getResult())
            {
                case HttpRequestResult.RESULT_SUCCESS:
                    return result.getAnalyzer();
                case HttpRequestResult.RESULT_EXCEPTION:
                    throw (HttpException)result.getException();
                case HttpRequestResult.RESULT_INTERRUPT:
                    throw (HttpInterruptException)result.getException();
            }
            break;
        }

        // Reached when the loop runs out before the worker finishes; the worker is not joined, and
        // its later result is discarded. Error 255 matches the id send uses for I/O failures, so
        // requestWithRetry treats a slow reply like a failed connection.
        if (hasWaitCursor)
            _mainWin.setWaitCursor(false);
        throw new HttpException(255);
    } 

    /**
     * Send http request and wait response until receive it.
     * @param req RequestBody http request body instance
     * @return ResponseAnalyzer http response result.
     * @exception HttpException
     * @exception HttpInterruptException
     */
    public ResponseAnalyzer requestWithTimeout(RequestBody req)
         throws HttpException
    {
        // Shows the wait cursor for the duration of the request.
        return requestWithTimeout(req, true);
    }

    private ResponseAnalyzer send(RequestBody req)
        throws HttpException
    {
        ResponseBody response = null;
        URL rootUrl = _mainWin.getRootUrl();
        // Interrupt checks are repeated after each blocking step below, so an interrupt raised
        // during connect or the header read ends the request as an interrupt rather than as a
        // reply.
        if(Thread.currentThread().isInterrupted() || rootUrl == null)
            throw new HttpInterruptException("Http connection request is terminated!");

        URL httpUrl = null;
        int contentLen;
        HttpURLConnection connection = null;
        String contentType = null;
        _curRespContentType = null;
        try
        { 
            // The request text is appended to the root URL. A result that URL cannot parse gives
            // error 250 from the outer catch.
            httpUrl = new URL(rootUrl.toString() + req.toString());                
            contentLen = -1;
            try
            {
                connection = (HttpURLConnection)httpUrl.openConnection();
                connection.setRequestProperty("Pragma", "no-cache");
                connection.setRequestProperty("CharSet", _mainWin.getLocaleCharSet());
                connection.setRequestProperty("Authorization", _mainWin.getConfigAuthorize());
                // The same millisecond value bounds both connecting and reading, but only when the
                // main window asks for it. Otherwise only the polling loop in requestWithTimeout
                // limits the wait.
                if (_mainWin.needSetReadTimeout())
                {
                    int timeout = (int)_mainWin.getConnectTimeout();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                }
                connection.connect();
                if (Thread.currentThread().isInterrupted())
                {
                    throw new HttpInterruptException("Http connection request is terminated!");
                }

                contentLen = connection.getContentLength();                
                int responseCode = connection.getResponseCode();       
                if(Thread.currentThread().isInterrupted())
                {
                    throw new HttpInterruptException("Http connection request is terminated!");
                }            

                // Any status other than 200, including other 2xx codes, becomes an error. Statuses
                // 500 to 505 map to message id code % 500 + 16, so 503 gives 19. A 403 throws
                // error 270 at once. Statuses 400 to 415 map to code % 400, so 404 gives 4, and
                // anything else, such as 302, gives 16.
                if (responseCode != HttpURLConnection.HTTP_OK)
                {
                    String[] args = new String[2];
                    int id;
                    if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR 
                        && responseCode <= HttpURLConnection.HTTP_VERSION)
                        id = (responseCode % 500) + 16;
                    else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN)
                        throw new HttpException(270);  
                    else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                              && responseCode <= HttpURLConnection.HTTP_UNSUPPORTED_TYPE)
                             id = responseCode % 400;
                         else
                             id = 16;
                    // 506 lies above the 500 to 505 range, so it first gets id 16 above and is
                    // then turned into error 271 here.
                    if (responseCode == 506) 
                        throw new HttpException(271);
                    

                    // The message is built from template 254 with the status code and the mapped
                    // text. The resulting exception carries error id -1, so requestWithRetry never
                    // retries it.
                    args[0] = String.valueOf(responseCode);
                    args[1] = WMOptionPane.getErrorMessage(id);
                    String message = WMOptionPane.getErrorMessage(254, args);
                    throw new HttpException(message);
                }
       
                contentType = connection.getContentType();
                _curRespContentType = contentType;
            }
            catch(IOException e)
            {
                // An IOException that comes with an interrupt is reported as an interrupt. Every
                // other one, including connect and read timeouts, becomes error 255, the id that
                // requestWithRetry retries. The HttpExceptions thrown above are not IOExceptions
                // and pass through unchanged.
                if(Thread.currentThread().isInterrupted())
                {
                    throw new HttpInterruptException("Http connection request is terminated!");
                }
                throw new HttpException(255);
            }

            if(Thread.currentThread().isInterrupted())
            {
                throw new HttpInterruptException("Http connection request is terminated!");
            }

            // Only the exact type application/x-javascript is accepted. Any other value, a value
            // with parameters such as a charset, or null gives error 249.
            if ("application/x-javascript".equals(contentType))
            {
                try
                {      
                    // Any failure while opening or reading the body becomes error 252. For the
                    // four listed commands, the body's character set is taken from the main
                    // window.
                    InputStream in = connection.getInputStream();
                    response = new ResponseBody(in, contentLen);  
                    if (req.getCommand().equals("FilterAlertbyCount") 
                        || req.getCommand().equals("FilterAlertbyCondition")
                        || req.getCommand().equals("LatestAlert")
                        || req.getCommand().equals("GetLicenseInfo"))
                        response.setCharSet(this._mainWin.getCharSet());
                }
                catch(Exception e)
                {
                    throw new HttpException(252);
                }

                return new ResponseAnalyzer(response);
            }               
            else
                throw new HttpException(249);
         }
         catch(MalformedURLException e)
         {
            throw new HttpException(250);
         }
    }

    /**
     * Send http request. This call will retry auto when 
     * the connection to the server fails.
     * @param req RequestBody http request body instance.
     * @return ResponseAnalyzer the http response result. 
     */
    public ResponseAnalyzer requestWithRetry(RequestBody req)
        throws HttpException
    {
        // The cursor is handled here rather than by requestWithTimeout, so it stays on across
        // retries. The finally block resets it and records the event-enabled time on every exit,
        // including the exits of recursive retries.
        try 
        {
            _mainWin.setWaitCursor(true);
            ResponseAnalyzer analyzer = requestWithTimeout(req, false);
            return analyzer;
        }
        catch (HttpException e)
        {
            // Only error 255 is retried, and only while the applet is initialized and the polling
            // manager is not updating. Every other failure goes straight to the caller.
            if (_pm.isUpdating()
                || (!_mainWin.isInitialized()) 
                || (e.getErrorID() != 255))
                throw e;

            ConnectTimeout timeout = _pm.getConnectTimeout();
            // The ConnectTimeout is shared with PollingThread. Holding its monitor makes
            // check-then-start one step, because its own methods lock the same object. The first
            // 255 starts the timer and goes on to retry, as does a later one before expiry. Once
            // the timer has fired, all controls are disabled and the error is thrown.
            synchronized (timeout)
            {
                if (!timeout.isTimeoutStart())
                    timeout.startTimeout();
                else if (timeout.isTimeout())
                {
                    _mainWin.setAllDisabled();
                    throw e; 
                }
            }

            HttpRetryResult result = new HttpRetryResult();
            // The monitor of result is taken before TryConnect starts, so a notify sent under this
            // monitor cannot happen before wait has released it. If this thread wakes without a
            // result being set, the default RESULT_CONNECT_FAIL applies.
            synchronized (result)
            {                                          
                TryConnect th = new TryConnect(result, _mainWin);
                th.start();
                // An interrupt while waiting ends the request as an HttpInterruptException.
                try { result.wait(); }
                catch (Exception err)
                {
                    throw new HttpInterruptException("Http connection request is terminated!");
                }  

                switch (result.getResult()) 
                {
                    case HttpRetryResult.RESULT_INTERRUPT:
                        throw new HttpInterruptException("Http connection request is terminated!");
                    case HttpRetryResult.RESULT_CONNECTED:
                        // After a successful reconnect, the whole request is sent again from the
                        // start. The shared timeout keeps running, so repeated failures end in the
                        // expiry branch above.
                        return requestWithRetry(req);
                    case HttpRetryResult.RESULT_CONNECT_FAIL:
                        // A failed reconnect disables all controls and hands recovery to the
                        // polling thread before the original error is rethrown.
                        _mainWin.setAllDisabled();
                        _pm.startPollingThread();
                        throw e;
                }

                return null;
            }
        }
        finally
        {
            _mainWin.setWaitCursor(false);
            _mainWin.setEventEnabledTime();
        }
    } 

    /**
     * The inner class indicate the http request result.
     *
     */
    class HttpRequestResult
    {
        public static final int RESULT_INTERRUPT = -1;
        public static final int RESULT_EXCEPTION = -2;
        public static final int RESULT_SUCCESS = 0;
        /**
         * RESULT_INITIAL marks an unfinished request. The worker replaces it with one of the other
         * three outcomes, which is what isFinished tests.
         */
        public static final int RESULT_INITIAL = 1;

        private int _result = RESULT_INITIAL;
        private ResponseAnalyzer _analyzer = null;
        private Exception _exp = null;

        /**
         * HttpRequestResult constructor
         */
        public HttpRequestResult()
        {
        }

        /**
         * Set run result.
         * @param result int the running result. 
         */
        public void setResult(int result)
        {
            // The accepted range -2 to 1 covers exactly the four constants above.
            if (result < -2 || result > 1)
                throw new IllegalArgumentException("Invalid parameters!");

            _result = result;
        }

        /**
         * Set the analyzed response result.
         * @param analyzer ResponseAnalyzer the http response result.
         */
        public void setAnalyzer(ResponseAnalyzer analyzer)
        {
            _analyzer = analyzer;
        }

        /**
         * Set the exception occured when executing.
         * @param exp Exception the exception occured when executing.
         */
        public void setException(Exception exp)
        {
            _exp = exp;
        }

        /**
         * Return the result analyzer.
         * @return ResponseAnalyzer
         */
        public ResponseAnalyzer getAnalyzer() { return _analyzer; }

        /**
         * Return the exception.
         * @return Exception
         */  
        public Exception getException() { return _exp; }

        /**
         * Get running result.
         * @return int
         */  
        public int getResult() { return _result; }

        /**
         * Return true if execute finish(sucess or exception), otherwise, return false.
         * @return boolean
         */  
        public boolean isFinished()
        {
            return (_result != RESULT_INITIAL);
        }  
    }
}
