package webmanager.gui.main;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ClusterTreeNode: exactly the same as DefaultMutableTreeNode.
 *     But it can judge and specify the leaf attribute itself
 *
 */
public class ClusterTreeNode extends DefaultMutableTreeNode
{    
    /**
     * constructor
     */
    public ClusterTreeNode(ClusterObject userObj) {
        super(userObj);
    }


    /**
     * Types 20 to 29, 40 to 49, 60 to 70, 100, and 31 under parent types 11 or 12 are always
     * leaves, so they never get an expand handle even with children.
     */
    public boolean isLeaf() {
        ClusterObject clusterObj = (ClusterObject)getUserObject();
        int    type = clusterObj.getType();

        // priority from high to low!
        if ( type >= 20 &&
             type <  30 ) 
        {
            return (true);
        }
        if ( type >= 40 &&
             type < 50 ) 
        {
            /* these type nodes are treated just like
             * leaf node -- the open controller
             * (as the text box) should not be created.
             */
            return (true);
        }

        if ( type >= 60 &&
             type <= 70)
        {
            return (true);
        }
        if(type == 100){
        	return true;
        }
        
        if (type == 31 && (getParentType() == 11 || getParentType() == 12)){
        	return true;
        }
        /*
         * nodes of other types are leaves only while they have no children,
         * so the expansion controller shows up once children are loaded
         */
        if ( getChildCount() == 0 ) {
            return true;
        }
        
        return (false);
    }

    /**
     * The root is decided by the user object's type, 0, and not by the node's place in the tree.
     */
    public boolean isRoot() {
        ClusterObject clusterObj = (ClusterObject)getUserObject();
        if ( clusterObj.getType() == 0 ) {
            return (true);
        }
        return (false);
    }

    /**
     * A node without a user object shows as an empty string in the tree.
     */
    public String toString() {
        String retValue = "";
        ClusterObject clusterObj = (ClusterObject)getUserObject();

        if ( clusterObj != null ) {
            retValue = clusterObj.getName();
        }
        return (retValue);
    }

    // get the name
    public String getNodeName() {
        // These getters return null or -1 when there is no user object, so callers can look up a
        // node without checking that it has one.
        ClusterObject  userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (null); }
        return userObj.getName();
    }

    // get the type
    public int getNodeType() {
        ClusterObject  userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (-1); }
        return userObj.getType();
    }

    // get the status
    public int getNodeStatus() {
        ClusterObject  userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (-1); }
        return userObj.getStatus();
    }

    // get the id
    public String getNodeId() {
        ClusterObject  userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (null); }
        return userObj.getId();
    }

    // get the type string
    public String getTypeString() {
        ClusterObject userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (null); }
        return userObj.getTypeString();
    }

    // get the icon type
    public int getIconType() {
        ClusterObject userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (-1); }
        return userObj.getIconType();
    }

    // get the parent type
    public int getParentType() {
        ClusterObject  userObj = (ClusterObject)getUserObject();
        if ( userObj == null ) { return (-1); }
        return userObj.getParentType();
    }

    //get the resource type
    public String getResourceType(){
    	ClusterObject userObj = (ClusterObject)getUserObject();
    	if(userObj == null) return null;
    	return userObj.getResourceType();
    }
}
