package webmanager.gui.alert;

import java.util.Date;

/**
 * Immutable filter for alert searches. The *_SELECTED constants are distinct bits that can be
 * combined. For example, SVR_NAME_SELECTED | START_TIME_SELECTED = 2 | 16 = 18.
 * ALERT_TYPE_SELECTED equals ALERT_TYPE_ERROR (both 1) but belongs to a separate scheme. -1 marks
 * an unused numeric field.
 */
class SearchCondition {
    
    ////////////////////////////////////////////////////////////////////
    // Vars
    ///////////////////////////////////////////////////////////////////
    
    /** Search the latest alerts*/
    public static final int SEARCH_TYPE_LATEST = 0;
    
    /** Search by filter*/
    public static final int SEARCH_TYPE_FILTER = 1;

    /** Severity - Error*/
    public static final int ALERT_TYPE_ERROR = 1;

    /** Severity - Warning*/
    public static final int ALERT_TYPE_WARNING = 2;

    /** Severity - Info*/
    public static final int ALERT_TYPE_INFO = 3;

    /** selected the alert type*/
    public static final int ALERT_TYPE_SELECTED = 1 << 0;
    
    /** selected the server name*/
    public static final int SVR_NAME_SELECTED = 1 << 1;
    
    /** selected the module name*/
    public static final int MODULE_NAME_SELECTED = 1 << 2;
    
    /** selected the alert event ID*/
    public static final int EVT_ID_SELECTED = 1 << 3;
    
    /** selected the start time*/
    public static final int START_TIME_SELECTED  = 1 << 4;
    
    /** selected the end time*/
    public static final int END_TIME_SELECTED  = 1 << 5;
    
    ////////////////////////////////////////////////////////////////////
    // Instance Vars
    ///////////////////////////////////////////////////////////////////
    /** the search type*/
    private int _searchType = SEARCH_TYPE_LATEST;
    
    /** the srchNum*/
    private int _srchNum = -1;
    
    /** the alert type*/
    private int _alertType = -1;
    
    /** the server name*/
    private String _svrName = null;
    
    /** the module name*/
    private String _moduleName = null;
    
    /** the alert event ID*/
    private int _evtID = -1;
    
    /** the start  time*/
    private Date _start = null;
    
    /** the end  time*/
    private Date _end = null;
    
    /** the Check status */
    private int _chkStatus = -1;
    
    /** the count per page*/
    private int _pageCount = -1;

    ////////////////////////////////////////////////////////////////////
    // Instance Methods
    ///////////////////////////////////////////////////////////////////


    /**
     * SearchCondition constructor
     * 
     * @param srchNum
     * @param pageCount count per page
     */
    public SearchCondition(int srchNum, int pageCount) {
        // Latest search
        this(SEARCH_TYPE_LATEST, srchNum, ALERT_TYPE_ERROR, null, null, -1, 
                null, null, pageCount, 0);
    }

    /**
     * SearchCondition constructor
     * 
     * @param alertType
     * @param svrName
     * @param moduleName
     * @param evtID
     * @param start
     * @param end
     * @param pageCount count per page
     * @param chkStatus the status
     */
    public SearchCondition(int alertType, String svrName, String moduleName, 
            int evtID, Date start, Date end, int pageCount, int chkStatus) {
        // Filter search
        this(SEARCH_TYPE_FILTER, -1, alertType, svrName, moduleName, evtID, 
                start, end, pageCount, chkStatus);
    }


    /**
     * SearchCondition constructor
     * 
     * @param searchType the search type
     * @param srchNum
     * @param alertType
     * @param svrName
     * @param moduleName
     * @param evtID
     * @param start
     * @param end
     * @param pageCount
     * @param chkStatus 
     */
    private SearchCondition(int searchType, int srchNum, int alertType, 
            String svrName, String moduleName, int evtID, Date start, 
            Date end, int pageCount, int chkStatus) 
    {
        // Only searchType and alertType are checked. The latest-search constructor always passes
        // ALERT_TYPE_ERROR, evtID -1 and chkStatus 0, and the filter constructor passes srchNum
        // -1.
        if (searchType != SEARCH_TYPE_LATEST && 
                searchType != SEARCH_TYPE_FILTER) 
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        if (alertType < ALERT_TYPE_ERROR || alertType > ALERT_TYPE_INFO) {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        
        _searchType = searchType;
        _srchNum = srchNum;
        _alertType = alertType;
        _svrName = svrName;
        _moduleName = moduleName;
        _evtID = evtID;
        // The caller's Date objects are held as given, so changing them later changes this
        // condition.
        _start = start;
        _end = end;
        
        _pageCount = pageCount;
        _chkStatus = chkStatus;
    }

    
    /**
     * getSearchType
     * 
     * @return searchType
     */
    public int getSearchType() {
        return _searchType;
    }
    
    /**
     * getSrchNum
     * 
     * @return srchNum
     */
    public int getSrchNum() {
        return _srchNum;
    }
    
    /**
     * getAlertType
     * 
     * @return alertType
     */
    public int getAlertType() {
        return _alertType;
    }

    /**
     * getSvrName
     * 
     * @return svrName
     */
    public String getSvrName() {
        return _svrName;
    }
    
    /**
     * getModuleName
     * 
     * @return moduleName
     */
    public String getModuleName() {
        return _moduleName;
    }

    /**
     * getEvtID
     * 
     * @return evtID
     */
    public int getEvtID() {
        return _evtID;
    }
    
    /**
     * getStartTime
     * 
     * @return start
     */
    public Date getStartTime() {
        return _start;
    }

    /**
     * getEndTime
     * 
     * @return end
     */
    public Date getEndTime() {
        return _end;
    }

    /**
     * getEachPageCount
     * 
     * @return pageCount count per page
     */
    public int getEachPageCount() {
        return _pageCount;
    }
    
    /**
     * getChkStatus
     * 
     * @return chkStatus the check status
     */
    public int getChkStatus() {
        return _chkStatus;
    }
    
}
