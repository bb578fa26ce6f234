/*
 * Repeatedly sends GetPollingStatus until a request ends without error 255, then redoes the
 * polling manager's update and re-enables the applet. The constructor takes the shared
 * ConnectTimeout and the retry interval from the PollingManager and registers its Timer with the
 * main window. start schedules PollingTask to run first one interval after the call and then once
 * every interval. Each run sends its request without the wait cursor. The timer is cancelled once
 * a run gets past the error 255 check or is interrupted.
 */
package webmanager.common.http;

import java.util.Timer;
import java.util.TimerTask;

import webmanager.common.polling.PollingManager;
import webmanager.gui.main.WMClientApplet;

/**
 * Polling thread implement class 
 *
 */
public class PollingThread
{
    private Timer _timer = null;
    private long _period = -1l;
    private ConnectTimeout _timeout = null;
    private RequestBody _req = null;
    private WMClientApplet _mainWin = null;
    private PollingManager _pm = null;

    /**
     * PollingThread constructor
     * @param mainWin WMClientApplet instance.
     */
     public PollingThread(WMClientApplet mainWin)
     {
         _mainWin = mainWin;
         _pm = (PollingManager)_mainWin.getClassManager().getInstanceByClass(PollingManager.class);
         _timeout = _pm.getConnectTimeout();
         _period = _pm.getRetryInterval();
         _timer = new Timer();
         _mainWin.addTimer(_timer);
         _req = new RequestBody("GetPollingStatus");
     }

     /**
      * Start the polling thread.
      */
     public void start()
     {
         PollingTask task = new PollingTask();
         _timer.schedule(task, _period, _period);
     }

     /**
      * Cancel the timer.
      */
     public void cancelTimer()
     {
         _timer.cancel();
         _mainWin.removeTimer(_timer);
     }

     /**
      * The inner PollingTask class.
      *
      */
     class PollingTask extends TimerTask
     {
         public void run()
         {
             _mainWin.addInterruptObject(Thread.currentThread());
             try
             {
                 HttpConnection httpConnection = new HttpConnection(_mainWin);
                 ResponseAnalyzer analyzer = httpConnection.requestWithTimeout(_req, false);
                 int errorCode = analyzer.getIntByName("ErrorCode");
                 // When the reply reports an ErrorCode of 0 or more, its ConnectTimeout value
                 // becomes the main window's connect timeout, which later requests use.
                 if (errorCode >= 0)
                 {
                     String connTimeout = analyzer.getValueByName("ConnectTimeout");
                     long timeout = Long.parseLong(connTimeout);
                     _mainWin.setConnectTimeout(timeout);
                 }
             }
             catch (HttpException e)
             {
                 // Error 255 leaves the timer running, so the next period tries again. If the
                 // shared timeout has fired by then and controls are still enabled, they are
                 // disabled first. Other HttpException ids fall through and are handled like a
                 // reply.
                 if (e.getErrorID() == 255)
                 {
                     if (_mainWin.isAllDisabled())
                         return;

                     if (_timeout.isTimeout())
                         _mainWin.setAllDisabled();
                     return;
                 }
             }
             catch (HttpInterruptException err)
             {
                 // An interrupt stops polling and resets the shared timeout.
                 cancelTimer();
                 _timeout.clearTimeout();
                 System.out.println(err.getMessage() + "from PollingThread.");
                 return;
             }
             finally
             {
                 _mainWin.removeInterruptObject(Thread.currentThread());
             }

             // The server answered, so the update is redone and controls are re-enabled. The timer
             // is cancelled from inside its own task, which makes this run the last one. The
             // shared timeout is cleared, so the next failure in requestWithRetry starts a fresh
             // window.
             _pm.redoUpdate();
             if (_mainWin.isAllDisabled())
                 _mainWin.setAllEnabled();
             cancelTimer();
             _timeout.clearTimeout();
         }
     }
}
