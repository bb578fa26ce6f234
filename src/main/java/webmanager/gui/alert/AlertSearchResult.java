package webmanager.gui.alert;

import java.util.Vector;

/**
 * The class <code>AlertSearchResult</code> is the result of the alert 
 * information search.
 */
class AlertSearchResult {
    
    /**
     * The searched alert data vector.
     */
    private Vector _data = null;
            
    /**
     * The total page count in the search result.
     */
    private int _total = 0;
    
    /**
     * The current search result page.
     */
    private int _current = 0;

    /**
     * The constructor.
     *
     * @param   data                   The alert data.
     * @param   total                  The total page count.
     * @param   current                The current page.
     */
    public AlertSearchResult(Vector data, int total, int current) {
        // The data vector is stored as given; holders of it see later changes.
        _data = data;
        // The total is expected to be at least the current page; srchAlert rejects responses where
        // it is not.
        _total = total;
        _current = current;
    }
    
    /**
     * Returns the alert data.
     *
     * @return  The alert data.
     */
    public Vector getAlertData(){
        return _data;
    }

    /**
     * Returns the total page number while the condition of this search result.
     *
     * @return  The total page number.
     */
    public int getTotalPageCount(){
        return _total;
    }

    /**
     * Returns the current page number of search result.
     *
     * @return  The current page of result.
     */
    public int getCurrentPageCount() {
        return _current;
    }
}

// end of class
