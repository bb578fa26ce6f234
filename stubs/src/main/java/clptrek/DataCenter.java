/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's data access to the
 * manager server.
 */
package clptrek;

import java.io.IOException;
import java.util.Map;

/** The builder's server data: here only the licence information. */
public class DataCenter {

    private ClptrekHead _head;
    private Map<String, String> _licenseInfo = null;

    DataCenter(ClptrekHead head) {
        _head = head;
    }

    /** Asks the server for its licences and keeps the answer. */
    public Map<String, String> getLicenseInfo() {
        try {
            _licenseInfo = _head.request("GetLicenseInfo");
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        return _licenseInfo;
    }
}
