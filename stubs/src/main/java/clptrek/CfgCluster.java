/*
 * Stand-in for the cluster builder applet (package clptrek): the builder's cluster configuration.
 */
package clptrek;

/** The cluster configuration the builder edits. */
public class CfgCluster {

    private DataCenter _dataCenter;

    CfgCluster(ClptrekHead head) {
        _dataCenter = new DataCenter(head);
    }

    public DataCenter getDataCenter() {
        return _dataCenter;
    }
}
