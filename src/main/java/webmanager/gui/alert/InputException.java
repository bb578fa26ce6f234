package webmanager.gui.alert;

import java.text.MessageFormat;

import javax.swing.JComponent;

import webmanager.common.inter.ResourceManager;

/**
 * Validation error for one search input. It carries the offending component and a message key
 * chosen by two indexes.
 */
class InputException extends Exception {
    
    ////////////////////////////////////////////////////////////////////
    // Vars
    ///////////////////////////////////////////////////////////////////

    // Error type 1
    /** Error type - Search Number */
    public static final int ERR_SRCH_NUM = 0;
    
    /** Error type - Server Name */
    public static final int ERR_SVR_NAME = 1;
    
    /** Error type - Module name */
    public static final int ERR_MODULE_NAME = 2;
    
    /** Error type - Alert event ID */
    public static final int ERR_EVT_ID = 3;
    
    /** Error type - Start time */
    public static final int ERR_START_TIME = 4;
    
    /** Error type - End time */
    public static final int ERR_END_TIME = 5;
    
    /** Error type - each page count */
    public static final int ERR_EACH_PG_COUNT = 6;
    
    /** Error type - page number */
    public static final int ERR_PG_NUMBER = 7;
    
    
    // Error type 2
    /** Error type 2 - Search number is null */
    public static final int ERR_SRCH_NUM_NULL = 0;
    
    /** Error type 2 - Search number is too small */
    public static final int ERR_SRCH_NUM_LESS = 1;
    
    /** Error type 2 - Server Name is null */
    public static final int ERR_SVR_NAME_NULL = 0;
    
    /** Error type 2 - Module name is null */
    public static final int ERR_MODULE_NAME_NULL = 0;
    
    /** Error type 2 - Alert event ID is null */
    public static final int ERR_EVT_ID_NULL = 0;
    
    /** Error type 2 - Alert event ID is too small */
    public static final int ERR_EVT_ID_LESS = 1;
    
    /** Error type 2 - Start time is not date */
    public static final int ERR_START_TIME_ERR = 0;
    
    /** Error type 2 - Start time is later than end time */
    public static final int ERR_START_TIME_LATER = 1;
    
    /** Error type 2 - End time is not date */
    public static final int ERR_END_TIME_ERR = 0;
    
    /** Error type 2 - each page count is null */
    public static final int ERR_EACH_PG_COUNT_NULL = 0;
    
    /** Error type 2 - each page count is out of range */
    public static final int ERR_EACH_PG_COUNT_OUT_OF_RANGE = 1;
    
    /** Error type 2 - page number is null */
    public static final int ERR_PG_NUMBER_NULL = 0;
    
    /** Error type 2 - page number is too small */
    public static final int ERR_PG_NUMBER_LESS = 1;
    
    /** Error type 2 - page number is too large */
    public static final int ERR_PG_NUMBER_MORE = 2;
    
    ////////////////////////////////////////////////////////////////////
    // Class Vars
    ///////////////////////////////////////////////////////////////////
    
    /** message key map, indexed by error type 1 and error type 2 */
    private static String[][] _msgKeys = null;
    
    static {
        // Key names encode their position: msgXY sits at _msgKeys[X][Y], where X is error type 1
        // and Y is error type 2.
        String msg00 = "inputerr.msg00";
        String msg01 = "inputerr.msg01";
        String msg10 = "inputerr.msg10";
        String msg20 = "inputerr.msg20";
        String msg30 = "inputerr.msg30";
        String msg31 = "inputerr.msg31";
        String msg40 = "inputerr.msg40";
        String msg41 = "inputerr.msg41";
        String msg50 = "inputerr.msg50";
        String msg60 = "inputerr.msg60";
        String msg61 = "inputerr.msg61";
        String msg70 = "inputerr.msg70";
        String msg71 = "inputerr.msg71";
        String msg72 = "inputerr.msg72";

        // Row lengths define which pairs are valid. For example, (ERR_PG_NUMBER = 7,
        // ERR_PG_NUMBER_MORE = 2) gives "inputerr.msg72", while (ERR_SVR_NAME = 1, 1) is out of
        // range. A new type-2 code needs a key added to its row.
        _msgKeys = new String[][] {
                { msg00, msg01},
                { msg10 },
                { msg20 },
                { msg30, msg31 },
                { msg40, msg41 },
                { msg50 },
                { msg60, msg61 },
                { msg70, msg71, msg72 },

        };
    }
    

    ////////////////////////////////////////////////////////////////////
    // Instance Vars
    ///////////////////////////////////////////////////////////////////
    
    /** resource manager */
    private ResourceManager _resMgr = null;

    /** JComponent where the error occurs */
    private JComponent _errComponent = null;
    
    /** message key */
    private String _msgKey = null;
    /** arguments */
    private Object[] _args = null;

    ////////////////////////////////////////////////////////////////////
    // Instance Methods
    ///////////////////////////////////////////////////////////////////
    
    /**
     * InputException constructor
     * 
     * @param errType1 
     * @param errType2 
     * @param errComponent the component where the error occurs
     */
    public InputException(int errType1, int errType2, JComponent errComponent) {
        // A component is required.
        if (errComponent == null) {
             throw new IllegalArgumentException("Invalid parameters!"); 
        }
        
        _resMgr = new ResourceManager(this);
        // Type-2 codes restart at 0 for each type 1, so one is only meaningful with its type 1. An
        // out-of-range pair fails the array index and is rethrown below as
        // IllegalArgumentException.
        try {
            // Get the corresponding message key
            _msgKey = _msgKeys[errType1][errType2];
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Invalid parameter: error type.");
        }
        
        _errComponent = errComponent;
    }
    
    /**
     * InputException constructor
     * 
     * @param errType1 
     * @param errType2 
     * @param errComponent the component where the error occurs
     * @param args the arguments for the output message
     */
    public InputException(int errType1, int errType2, JComponent errComponent, 
            Object[] args)
    {
        if (errComponent == null) {
             throw new IllegalArgumentException("Invalid parameters!"); 
        }
        
        _resMgr = new ResourceManager(this);
        try {
            // Get the corresponding message key
            _msgKey = _msgKeys[errType1][errType2];
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Invalid parameter: error type.");
        }
        
        _errComponent = errComponent;
        _args = args;
    }
    /* (non-Javadoc)
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
        // The text is looked up when requested, not when the exception is built.
        String pattern = _resMgr.getNoVerString(_msgKey);
        if (_args  == null) {
            return pattern;
        } else {
            // MessageFormat fills {0}, {1} and so on from _args. A single quote in the pattern
            // starts quoted text.
            return MessageFormat.format(pattern, _args);
        }
    }
    
    /**
     * getErrComponent
     * 
     * @return the JComponent where error occurs
     */
    public JComponent getErrComponent() {
        return _errComponent;
    }

}
