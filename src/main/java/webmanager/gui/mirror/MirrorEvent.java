package webmanager.gui.mirror;

/**
 * the mirror helper event
 */
public class MirrorEvent
{
    /** the event type: nothing changed */
    public static final int EVENT_NOTHING = 0;
    /** the event type: migeration started or stopped */
    public static final int EVENT_MIGERATION = 1;
    /** the event type: copy started */
    public static final int EVENT_COPY_START = 2;
    /** the event type: progress information */
    public static final int EVENT_PROGRESS = 3;
    /** the event type: mg : copy information */
    public static final int EVENT_ALL_INFO = 4;
    /** the event type: need to show error message */
    public static final int EVENT_SHOW_MESSAGE = 5;
    /** the dialog type:  error */
    public static final int MESSAGE_TYPE_ERROR = 1;
    /** the dialog type: warning */
    public static final int MESSAGE_TYPE_WARNING = 2;
    /** the dialog type: info */
    public static final int MESSAGE_TYPE_INFO = 3;

    /** the message dialog type */
    private int                   _msgType        = MESSAGE_TYPE_ERROR;
    /** the event type */
    private int                   _eventType      = EVENT_NOTHING;
    /** the progress object */
    private ProgressInfo          _progress       = null;
    /** the error message */
    private String                _errMsg         = null;

    /**
     * constructor of a MirrorEvent
     *
     * @param type
     *            the event type
     */
    public MirrorEvent(int type)
    {
        // Accepts only types 0 to 5; the progress and message types are normally set by their own
        // constructors.
        if (type < EVENT_NOTHING || type > EVENT_SHOW_MESSAGE)
        {
            throw new IllegalArgumentException(
                "Invalid parameters! invalid event type");
        }

        _eventType = type;
    }

    /**
     * constructor of a MirrorEvent with Progress
     *
     * @param progress
     *            the progress object
     */
    public MirrorEvent(ProgressInfo progress)
    {
        if (progress == null)
        {
            throw new IllegalArgumentException(
                "Invalid parameters! null progress");
        }

        _eventType = EVENT_PROGRESS;
        _progress = progress;
    }

    /**
     * constructor of a MirrorEvent with message
     *
     * @param errMsg
     *            the error message
     */
    public MirrorEvent(String errMsg)
    {
        if (errMsg == null)
        {
            throw new IllegalArgumentException(
                "Invalid parameters! null errMsg");
        }

        _eventType = EVENT_SHOW_MESSAGE;
        _errMsg = errMsg;
    }

    /**
     * get event type
     *
     * @return the event type
     */
    public int getEventType()
    {
        return _eventType;
    }

    /**
     * get progress info
     *
     * @return the progress info
     */
    public ProgressInfo getProgressInfo()
    {
        return _progress;
    }

    /**
     * get error message string
     *
     * @return the error message string
     */
    public String getErrMsg()
    {
        return _errMsg;
    }

    /**
     * get message type
     *
     * @return the message type
     */
    public int getMsgType()
    {
        return _msgType;
    }

    /**
     * To set the message type
     *
     * @param type the message type
     */
    public void setMsgType(int type)
    {
        // Out-of-range values are silently ignored, leaving the previous type, which defaults to
        // error.
        if (type < MESSAGE_TYPE_ERROR || type > MESSAGE_TYPE_INFO)
        {
            return;
        }
        _msgType = type;
    }
}
