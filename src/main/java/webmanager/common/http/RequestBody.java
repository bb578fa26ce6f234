package webmanager.common.http;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to construct a http request body.
 * 
 */
public class RequestBody
{
    /** JSP command suffix */
    public static final String CMD_SUFFIX = ".js?";

    /** linkage sign */
    private static final String LINK_CODE = "=";

    /** separator between two name-value pairs */
    private static final String SEPARATER = "&";

    /** jsp command string */
    private String _command = null;

    /** a vector to contains parameters */
    private Vector _params = new Vector();

    /**
     * Constructor, no parameter.
     */
    public RequestBody()
    {}

    /**
     * Constructor, initial with command.
     * 
     * @param cmd
     *            command value
     * @throws IllegalArgumentException
     */
    public RequestBody(String cmd)
    {
        if(cmd == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        // set the command and remove all elements in vector
        _command = cmd;
        // _params holds names and values alternately, so its size is always even; toString reads
        // them back in pairs.
        _params.removeAllElements();
    }

    /**
     * Set the command string.
     * 
     * @param cmd
     *            http command string
     * @throws IllegalArgumentException
     */
    public void setCommand(String cmd)
    {
        if(cmd == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        _command = cmd;
        _params.removeAllElements();
    }

    /**
     * Get the command string.
     * 
     * @return command string
     */
    public String getCommand()
    {
        return _command;
    }

    /**
     * Get parameters.
     * 
     * @return an array of Object which contains all parameters for this command
     */
    public Object[] getParamaters()
    {
        int length = _params.size();
        Object[] pArray = new Object[length];
        for(int i = 0; i < length; i++)
        {
            pArray[i] = _params.get(i);
        }
        return pArray;
    }

    /**
     * Add parameters to parameter list. Supported format must be name-value
     * pair.
     * 
     * @param name
     *            parameter name of this entry
     * @param value
     *            parameter value of this entry
     * @return boolean if succeed, return true
     * @throws IllegalArgumentException
     */
    public boolean addParamater(String name, String value)
    {
        if(name == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        // add name
        _params.add(name);
        // A null value is stored as an empty string, so toString emits "name=" for it.
        String val = (value == null ? "" : value);
        // add value
        _params.add(val);
        // return success
        return true;
    }

    /**
     * Get the request content.
     * 
     * @return a byte array of generated request content
     */
    public byte[] getRequestContent()
    {
        String reqString = this.toString();
        if(reqString == null)
        {
            // no command set
            return null;
        }
        else
        {
            // Uses the platform default charset. No URL encoding is applied, so names or values
            // containing '&' or '=' change how the query string splits.
            return reqString.getBytes();
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        String reqString = null;
        if(_command != null)
        {
            String name = null;
            String value = null;
            boolean paramStart = false;
            // add command string
            reqString = _command + CMD_SUFFIX;
            for(Enumeration elements = _params.elements(); elements
                .hasMoreElements();)
            {
                name = (String)elements.nextElement();
                value = (String)elements.nextElement();
                if(paramStart)
                {
                    reqString += SEPARATER + name + LINK_CODE + value;
                }
                else
                {
                    paramStart = true;
                    reqString += name + LINK_CODE + value;
                }
            }
            paramStart = false;
        }
        return reqString;
    }
}
