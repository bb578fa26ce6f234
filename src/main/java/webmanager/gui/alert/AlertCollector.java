package webmanager.gui.alert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * The class <code>AlertCollector</code> is to collect the alert information.
 */
public class AlertCollector {

    // The resource manager instance.
    private ResourceManager _resMgr = null;
    
    // The user's alert filter.
    private SearchCondition _filter = null;

    // The main window.
    private WMClientApplet _mainWin = null;

    /**
     * The constructor.
     *
     * @param   mainWin      The main window.
     */
    public AlertCollector(WMClientApplet mainWin) {
        _mainWin = mainWin;
        _resMgr = new ResourceManager(this);
        
        // These initial values are always overwritten below; a missing or non-numeric resource
        // string makes Integer.parseInt throw NumberFormatException and the collector is never
        // built.
        int latestNum = 50;
        int eachPgNum = 50;
        String strNum = _resMgr.getNoVerString("default.latest.num");
        latestNum = Integer.parseInt(strNum);
        strNum = _resMgr.getNoVerString("default.eachpage.num");
        eachPgNum = Integer.parseInt(strNum);

        // Sets the default search condition.
        _filter = new SearchCondition(latestNum, eachPgNum);
    }

    /**
     * Searches the alert information by opted filter setting and target page.
     *
     * @param   pg      The target page.(If pg<1,throws exception)
     *
     * @return  The alert information and search result.
     *
     * @throws  HttpException      If a HTTP communication error occurs.
     * @throws  WMJSException      If any other error occurs.
     */
    public AlertSearchResult srchAlert(int pg) 
    throws HttpException, WMJSException {
        if (pg < 1) {
            throw new IllegalArgumentException(
                    "Invalid parameters:page less than 1!");
        }
        String key_eachPagecount = "EachPageCount";
        String key_page = "Page";

        RequestBody req = new RequestBody();
        ResponseAnalyzer response = null;
        
        String value_eachPagecount = 
            String.valueOf(_filter.getEachPageCount());
        String value_page = String.valueOf(pg);
        
        // Search type 0 selects the count-based command; any other value selects the
        // condition-based command, so the filter's type decides which parameter set is sent.
        if (_filter.getSearchType() == 0) {
            // The command is "FilterAlertbyCount".
            String cmd1 = "FilterAlertbyCount";
            
            // Required parameters.
            String key_alertCount = "AlertCount";
            String value_alertCount = String.valueOf(_filter.getSrchNum());
            
            // Sets the command and parameters to request body.
            req.setCommand(cmd1);
            req.addParamater(key_alertCount, value_alertCount);
            req.addParamater(key_eachPagecount, value_eachPagecount);
            req.addParamater(key_page, value_page);
            
        } else {
            // The command is "FilterAlertbyCondition".
            String cmd1 = "FilterAlertbyCondition";
            
            // Required parameters.
            String key_alertType = "AlertType";
            String key_svrName = "AlertServer";
            String key_moduleName = "ModuleName";
            String key_evtId = "EventID";
            String key_fromData = "FromDate";
            String key_endData = "EndDate";

            String value_alertType = null;
            // Bit 1 of the check status marks the alert type as active; when it is clear the
            // parameter is added with a null value.
            if ((_filter.getChkStatus() & 1) != 0) {
                value_alertType = String.valueOf(_filter.getAlertType());
            }
            String value_svrName = _filter.getSvrName();
            String value_moduleName = _filter.getModuleName();
            String value_evtId = null;
            // Bit 8 of the check status marks the event ID as active; when it is clear the event
            // ID parameter is null.
            if ((_filter.getChkStatus() & 8) != 0) {
                value_evtId = String.valueOf(_filter.getEvtID());
            }
            // An unset start or end time is sent as an empty string rather than null, as handled
            // in convertToStrParam.
            String value_fromData = convertToStrParam(_filter.getStartTime());
            String value_endData = convertToStrParam(_filter.getEndTime());
            
            // Sets the command and parameters to request body.
            req.setCommand(cmd1);
            req.addParamater(key_alertType, value_alertType);
            req.addParamater(key_svrName, value_svrName);
            req.addParamater(key_moduleName, value_moduleName);
            req.addParamater(key_evtId, value_evtId);
            req.addParamater(key_fromData, value_fromData);
            req.addParamater(key_endData, value_endData);
            req.addParamater(key_eachPagecount, value_eachPagecount);
            req.addParamater(key_page, value_page);
        }
        
        // Sends the request to  server.
        response = new HttpConnection(_mainWin)
                    .requestWithRetry(req);
        
        // Checks the "ErrorCode" of response.
        String key_errCode = "ErrorCode";
        int errCode = response.getIntByName(key_errCode);
        
        // Any non-zero error code fails the whole search; no partial data is returned.
        if (errCode != 0) {
            throw new WMJSException(769);
        }
    
        // Checks the total page and the current page.
        String key_total = "TotalPage";
        String key_current = "CurrentPage";
        int total = 0;
        int current = 0;
        total = response.getIntByName(key_total);
        current = response.getIntByName(key_current);
        // A current page beyond the total page count is treated as an inconsistent response and
        // rejected before any rows are parsed.
        if (total < current) {
            throw new WMJSException(770);
        }
        
        String key_alert = "AlertLog";
        String[] alertLogs = response.getArrayToString(key_alert);
        
        Vector alertData = new Vector();
        // A null alert array yields an empty result rather than an exception.
        if (alertLogs != null) {
            for (int i = 0; i < alertLogs.length; i++) {
                Object[] tmpLog = response.analyzeStructureToString(alertLogs[i]);
                Vector log = new Vector();
    
                for (int j = 0; j < tmpLog.length; j++) {
                    // Field 5 of each alert record is the alert ID and is stored as an Integer so
                    // it compares and sorts numerically; a non-numeric value throws
                    // NumberFormatException.
                    if (j == 5) {
                        // Specially process the alert ID. 
                        String tmp = (String)tmpLog[j];
                        log.add(new Integer(tmp));
                    } else {
                        log.add(tmpLog[j]);
                    }
                }
                alertData.add(log);
            }
        }
        
        AlertSearchResult result = 
            new AlertSearchResult(alertData, total, current);
        return result;
    }

    /**
     * Searches the latest alert information at the latest times.
     *
     * @return  if there is no alert,the length is 0.
     *
     * @throws  HttpException      If a HTTP communication error occurs.
     * @throws  WMJSException      If any other error occurs.
     */
    public Vector getLatestAlert() throws HttpException, WMJSException {
        RequestBody req = new RequestBody();

        // The command is "LatestAlert".
        String cmd = "LatestAlert";

        req.setCommand(cmd);

        // Sends the request to  server.
        ResponseAnalyzer response = new HttpConnection(_mainWin)
                                        .requestWithRetry(req);

        // Checks the "ErrorCode" of response.
        String key_errCode = "ErrorCode";
        int errCode = response.getIntByName(key_errCode);
        
        // Only -1 and 2 abort the fetch; code 1 shows a warning and still returns the alerts, and
        // other codes are not checked.
        if (errCode == -1) {
            throw new WMJSException(768);
        }
        if (errCode == 2) {
        	throw new WMJSException(771);
        }
        if (errCode == 1) {
            PollingManager pm = 
                    (PollingManager)_mainWin.getClassManager()
                    .getInstanceByClass(PollingManager.class);
            // The dialog is shown while the response is still being read, so the caller gets the
            // data after the warning is handled.
            WMOptionPane.showWarningDialog(_mainWin.getTopFrame(),
                            772,
                            pm.isUpdating());
        }
        String key_alert = "AlertLog";
        String[] alertLogs = response.getArrayToString(key_alert);
        Vector alertData = new Vector();
        // As in srchAlert, a response without an alert array yields an empty vector.
        for (int i = 0; alertLogs != null && i < alertLogs.length; i++) {
            Object[] tmpLog = response.analyzeStructureToString(alertLogs[i]);
            Vector log = new Vector();

            for (int j = 0; j < tmpLog.length; j++) {
                if (j == 5) {
                    // Specially process the alert ID. 
                    String tmp = (String)tmpLog[j];
                    log.add(new Integer(tmp));
                } else {
                    log.add(tmpLog[j]);
                }
            }
            alertData.add(log);
        }
        return alertData;
    }

    /**
     * Returns the user's present alert search filter.
     *
     * @return  The user's present alert search filter.
     */
    public SearchCondition getFilter() {
        return _filter;
    }
    
    /**
     * Changes the present filter setting by using specified setting.
     *
     * @param   filter      The new filter setting.
     *
     * @throws  java.lang.IllegalArgumentException     If the parameter is null.
     */
    public void setFilter(SearchCondition filter) {
        // Rejecting null keeps _filter non-null, which srchAlert relies on.
        if (filter == null) {
            throw new IllegalArgumentException("Invalid parameters: null filter");
        }
        _filter = filter;
    }

    /**
     * To convert the date to string parameter of value.
     *
     * @param   time  The "DATE" type value.
     *
     * @return        The string parameter of "DATE" type.
     */
    private String convertToStrParam(Date time) {
        // A null date becomes an empty string so the parameter is still present in the request.
        if (time == null) {
            return "";
        }
        // The pattern is read from resources on each call, so the wire format of dates follows the
        // "date.fmt" entry.
        String pattern = _resMgr.getNoVerString("date.fmt");
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(time);
    }
}

// end of class
