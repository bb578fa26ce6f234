/*
 * Exception carrying an error ID and the message looked up for it through
 * WMOptionPane.getErrorMessage, optionally with substitution arguments. The String constructor
 * stores its message directly and leaves the ID at -1. getMessage returns this stored text rather
 * than the superclass message, which super() leaves unset.
 */
package webmanager.gui.util;

public class WMJSException extends Exception
{
    /**Error ID*/
    private int _errorID = -1;
    private String _message = null;
    private String[] _arguments = null;

    /**
     * Construction method
     * @param errID int
     */
    public WMJSException(int errID)
    {
        super();
        _errorID = errID;
        _message = WMOptionPane.getErrorMessage(_errorID);
    }

    public WMJSException(int errID, String[] arguments)
    {
        super();

        if(arguments == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }

        _errorID = errID;
        _arguments = arguments;
        _message = WMOptionPane.getErrorMessage(_errorID, arguments);
    }

    public WMJSException(String mesg)
    {
        super();
        _message = mesg;
    }

    public int getErrorID()
    {
        return _errorID;
    }

    public String getMessage()
    {
        return _message;
    }

    public String[] getArguments()
    {
        return _arguments;
    }
}
