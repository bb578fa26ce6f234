/*
 * Carries an HTTP failure either as a numeric error id, whose text is looked up through
 * WMOptionPane, or as a ready-made message with id -1. Callers branch on the id; for example, 255
 * triggers a retry.
 */
package webmanager.common.http;

import webmanager.gui.util.WMOptionPane;

/**
 * This class indicate the HTTP connection exception.
 *
 */
public class HttpException extends Exception
{
    private int _errorID = -1;
    private String _message = null;

    public HttpException(int errID)
    {
        this._errorID = errID;
        if (this._message == null)
            this._message = WMOptionPane.getErrorMessage(_errorID); 
    }

    public HttpException(String msg)
    {
        this._message = msg;
        this._errorID = -1;
    }
  
    public String getMessage()
    {
        return _message;
    }

    public int getErrorID()
    {
        return this._errorID;
    }
}
