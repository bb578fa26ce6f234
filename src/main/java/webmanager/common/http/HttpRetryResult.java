package webmanager.common.http;

/**
 * This class indicate the HTTP retry to connect result.
 * TryConnect thread will distribute the result to this class
 * When trying to connect remote. 
 *
 */
class HttpRetryResult
{
     public static final int RESULT_INTERRUPT = -1;
     public static final int RESULT_CONNECTED = 0;
     public static final int RESULT_CONNECT_FAIL = 1;

     private int _result = RESULT_CONNECT_FAIL;

     /**
      * HttpRetryResult Contructor.
      */
     public HttpRetryResult()
     {
     }

     /**
      * Set result, the result can be RESULT_INTERRUPT,
      * RESULT_CONNECTED, RESULT_CONNECT_FAIL.
      * @param result int the running result.
      */
     public void setResult(int result)
     {
         // Only the three RESULT constants, -1 to 1, are accepted.
         if (result < -1 || result > 1)
             throw new IllegalArgumentException("Invalid parameters!");

         _result = result;
     }

    /**
     * Get the running result.
     * @return int
     */  
     public int getResult() { return _result; }
}
