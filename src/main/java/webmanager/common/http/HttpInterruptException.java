package webmanager.common.http;

/**
 * This class indicate the HTTP connection interrupt exception.
 *
 */
public class HttpInterruptException extends RuntimeException
{
     public HttpInterruptException(String msg)
     {
         super(msg);
     }
}
