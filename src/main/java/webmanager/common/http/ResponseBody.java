package webmanager.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * This class implements the http response for application/octet-stream
 * by reading the primitive InputStream <code>_length</code> bytes, and then 
 * return a StringReader, or throw a HttpException.
 */
public class ResponseBody {

    private InputStream _in = null;
    private String _charSet = new String( "UTF8" );
    private int _length = -1;

    public ResponseBody( InputStream inValue, int length ) {

        if ( inValue == null || length == -1 ) {
            throw new IllegalArgumentException( "Invalid parameters: null InputStream" );
        }

        _in = inValue;
        _length = length;
    }

    /**
     * Set the body encoding str.
     * 
     * @param charSet
     */
    public void setCharSet( String charSet ) {
        if ( ( charSet != null ) && !( charSet.equals( "" ) ) ) {
            _charSet = charSet;
        }
    }

    /**
     * Read the http response body by app/octet-stream format.
     * 
     * @return StringReader contains raw response body.
     * @throws HttpException If reading the InputStream has failured, or the length is not equal to the
     * <code>_length</code>.
     */
    public StringReader getInput() throws HttpException {

        try {

            // The buffer is sized once from the declared length, so a negative length other than
            // -1 fails here before any read.
            byte[] sb = new byte[_length];

            int off = 0;
            int rdRet = 0;

            // A short read just advances the offset; the loop ends on end of stream or once
            // exactly _length bytes are held.
            while ( rdRet != -1 ) {

                rdRet = _in.read( sb, off, _length - off );

                if ( rdRet >= 0 ){
                    off += rdRet;
                }

                if ( off == _length ){
                    break;
                }
            }

            // End of stream before _length bytes arrived leaves the buffer partly filled, so it is
            // rejected rather than decoded.
            if ( off != _length ) {
                throw new HttpException( 249 );
            }

            // Decoding uses the charset from setCharSet, falling back to UTF8; an unknown name
            // raises an IOException and ends as error 252.
            return new StringReader( new String( sb, _charSet ) );

        } catch ( IOException e ) {
            throw new HttpException( 252 );
        }
    }
}
