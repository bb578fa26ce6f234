/*
 * Copies one file to another path in 4096-byte chunks and reports the outcome as a string: null
 * when the copy finished, otherwise the localized message of the I/O exception that stopped it.
 * Both streams are closed on every path, and errors while closing are ignored.
 */
package webmanager.gui.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CLPFile {

    protected CLPFile() {
    }

    public static String fileCopy(String fFrom, String fTo) {
        InputStream is = null;
        OutputStream os = null;
        String ret = null;
        try {
            is = new FileInputStream(fFrom);
            os = new FileOutputStream(fTo);
        }
        catch (IOException e) {
            // If the target cannot be opened, the source stream opened just before must still be
            // closed.
            try {
                if (is != null){
                    is.close();
                }
            }
            catch (IOException e_is) {

            }

            try {
                if (os != null){
                    os.close();
                }
            }
            catch (IOException e_os) {

            }

            return e.getLocalizedMessage();
        }

        int count = 0;
        byte[] b = new byte[4096];

        try {

            while ( (count = is.read(b)) != -1) {
                os.write(b, 0, count);
            }
        }
        catch (IOException e) {
            // A failure mid-copy leaves the partly written target file in place.
            System.out.println("CLPFile filecopy catch IOException:" + e);
            ret = e.getLocalizedMessage();
        }
        finally {
            try {
                is.close();
            }
            catch (IOException e) {

            }

            try {
                os.close();
            }
            catch (IOException e) {

            }
        }

        return ret;
    }
}
