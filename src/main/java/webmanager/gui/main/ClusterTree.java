package webmanager.gui.main;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import webmanager.gui.util.CLPToolTipTree;

/**
 * Tree view of the cluster objects from a TreeDataCollector; the collector and the model are
 * replaced together so the collector always describes the tree on screen.
 */
public class ClusterTree extends CLPToolTipTree {
    private static final String KEY_SELECTEDOBJ = "SELECTED_CLUSTEROBJ";
    private TreeDataCollector _collector = null;
    private DefaultTreeModel _model = null;
    private ClusterTreeNode _rootNode = null;
    private ClusterTreeNodeRender _treeRender = null;    
    private Hashtable _hashOldStatus = null;


    /**
     * The collector must hold at least one node, and node 0 becomes the root; a null collector, an
     * empty tree or a layout that cannot be rebuilt throws IllegalArgumentException.
     */
    public ClusterTree(TreeDataCollector  collector, WMClientApplet mainWin) {
        if ( collector == null ) {
            throw( new IllegalArgumentException("Invalid parameters!") );
        }
        UITreeObject uiTree = collector.getTreeData();
        if ( uiTree == null ||
             uiTree.getNodeNum() < 1 ) {
            throw( new IllegalArgumentException("Invalid parameters!") );
        }
        // create model
        DefaultTreeModel tempModel = createModel(collector);
        if ( tempModel == null ) {
            throw( new IllegalArgumentException("Invalid parameters!") );
        }
        _model = tempModel;
        _collector = collector;
        _rootNode = (ClusterTreeNode)_model.getRoot();
        
        // The renderer comes from mainWin's class manager, so mainWin must not be null even though
        // only the collector is checked.
        _treeRender = (ClusterTreeNodeRender)mainWin.getClassManager().getInstanceByClass(ClusterTreeNodeRender.class);
        
        //initialize
        setModel(_model);        
        
        // message part
        DefaultTreeSelectionModel selModel =
            new DefaultTreeSelectionModel();
        selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        setSelectionModel(selModel);
        
        setCellRenderer(_treeRender);
        TreePath path = new TreePath(_rootNode.getPath());
        setSelectionPath(path); // select the root node in default
        
        // Only nodes at level 0 and 1 are expanded, and nodes of type 50 never are, whatever their
        // level.
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        ClusterTreeNode node = null;
        int nodeType = 0;
        //only expand to cluster level
        while ( breadthEnum.hasMoreElements() ) {
            node = (ClusterTreeNode)breadthEnum.nextElement();
            nodeType = ((ClusterObject)node.getUserObject()).getType();
            if ( nodeType != 50 &&
                 node.getLevel() < 2 ) {
                /*
                 * the menu extension should not be expanded
                 */            
                expandPath(new TreePath(node.getPath()));
            }
        }
    }


    /**
     * @param allDisable: if true, don't check whether the states of two trees are the same,
     *                which means the two trees are definitely different.
     */
    public int updateWithDiff(TreeDataCollector newCollector, boolean allDisable) {
        if ( newCollector == null ) {
            return (-1);
        }
        UITreeObject uiTree = newCollector.getTreeData();
        if ( uiTree == null ||
             uiTree.getNodeNum() < 1 ) {
            return (-1);
        }
        
        /*
         * should clear the detail properties of all cluster tree objects.
         * in fact, since only the obj in the new node will be used, 
         * we should keep only the detail of changed obj.
         */
        clearClusterObjDetail();
        
        // With allDisable set, the diff is skipped and the default of 2 forces a full rebuild.
        int diffResult = 2;
        Vector diffRet = null;
        if ( allDisable == false ) {
            diffRet = _collector.differentTo(newCollector);
            diffResult = ((Integer)diffRet.get(0)).intValue();
        }

        switch ( diffResult ) {
        case 0:
            //already consistent with server
            break;

        case 1:
            // On a small diff only the changed objects are patched in place, so expansion and
            // selection stay as they were.
            Vector diffObjs  = (Vector)diffRet.get(1);
            changeTreeNode(diffObjs);
            _collector = newCollector;
            break;

        case 2:
            // a lot of diff, change the whole model
            // keep all states
            saveStatus();
            // If the new layout cannot be rebuilt, createModel returns null and the current tree is
            // kept as it is.
            DefaultTreeModel tempModel = createModel(newCollector);
            if ( tempModel == null ) {
                return (-1);
            }
            _model = tempModel;
            _rootNode = (ClusterTreeNode)_model.getRoot();
            
            //initialize
            setModel(_model);        
            
            // message part
            resumeStatus();
            _collector = newCollector;
            break;

        default:
            return (-1);
        }
        return (0);
    }

    
    private void clearClusterObjDetail() {
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        ClusterTreeNode node = null;
        ClusterObject clusterObj = null;

        while ( breadthEnum.hasMoreElements() ) {
            node = (ClusterTreeNode)breadthEnum.nextElement();
            clusterObj = (ClusterObject)node.getUserObject();
            clusterObj.clearPropertise();
        }
    }



    // use the clusterobject coming from the node "set detail"
    public int changeTreeNode(ClusterObject clusterObj) {
        if ( clusterObj == null ) return (-1);
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        ClusterTreeNode node = null;
        while ( breadthEnum.hasMoreElements() ) {
            node = (ClusterTreeNode)breadthEnum.nextElement();
            ClusterObject tempObj = (ClusterObject)node.getUserObject();
            if ( tempObj.equals(clusterObj) ) {
                node.setUserObject(clusterObj);
                //synchronize
                _model.nodeChanged(node);
                /**
                 * synchronize the collector
                 */
                UITreeObject uiTree = _collector.getTreeData();
                //should have the id of root node!!
                UITreeNode uiNode = uiTree.findNode(clusterObj.getId());
                uiNode.setStatus(clusterObj.getStatus());
                return (0);
            }
        }
        return (-1);
    }

    
    /**
     * Return values of the single-object updates are ignored, so objects with no matching node are
     * skipped quietly.
     */
    private int changeTreeNode(Vector clusterObjs) {
        if ( clusterObjs == null ) {
            return (-1);
        }
        for ( int i = 0; i < clusterObjs.size(); i++ ) {
            changeTreeNode((ClusterObject)clusterObjs.get(i));
        }
        return (0);
    }

    
    /**
     * Returns the children of the first type-10 node in breadth-first order, or an empty Vector
     * when there is no such node.
     */
    public Vector getAllServers() {
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        Vector retValue = new Vector();
        ClusterTreeNode node = null;
        while ( breadthEnum.hasMoreElements() ) {
            ClusterTreeNode tempNode = (ClusterTreeNode)breadthEnum.nextElement();
            int nodeType = tempNode.getNodeType();
            if ( nodeType == 10 ) {
                node = tempNode;
                break;
            }
        }
        if ( node != null ) {  //add all the children nodes to the vector
            int serverNum = node.getChildCount();
            for ( int i = 0; i < serverNum; i++ ) {
                ClusterTreeNode serverNode = (ClusterTreeNode)node.getChildAt(i);
                retValue.add(serverNode.getUserObject());
            }
        }
        return (retValue);
    }

    public ClusterObject getSelClusterObj() {
        TreePath path = getSelectionPath();
        if ( path != null ) {
            ClusterTreeNode selectedNode   = (ClusterTreeNode)path.getLastPathComponent();
            return ((ClusterObject)selectedNode.getUserObject());
        }
        return (null);      
    }
    
    private DefaultTreeModel createModel(TreeDataCollector collector) {
        /**
         * get all the nodes and their relations
         * the first node should be root
         */

        UITreeObject rawTree = collector.getTreeData();
        int nodeNum = rawTree.getNodeNum();
        // the first node should be root
        ClusterTreeNode rootNode = new ClusterTreeNode(rawTree.getNode(0).toClusterObject());
        // Nodes arrive in preorder, so the stack holds the parents still waiting for children, and
        // the node on top owns the next node in the list.
        Stack parentStack = new Stack(); // stack to store all pending parents.
        ClusterTreeNode parent = null;
        parentStack.push(rootNode);

        //all the nodes comes according to the layout
        for ( int i = 1; i < rawTree.getNodeNum(); i++ ) {
            ClusterObject clusterObj = rawTree.getNode(i).toClusterObject();
            ClusterTreeNode node = new ClusterTreeNode(clusterObj); //create a node
            // Every node after the first pops one pending parent; if the stack is ever empty here,
            // pop throws EmptyStackException instead of this method returning null.
            parent = (ClusterTreeNode)parentStack.pop(); // get one parent
            parent.add(node); //add to the parent
            // A node with a subtree is pushed above its parent, so its first child is read next
            // and the parent comes back once that subtree ends.
            if ( rawTree.hasSubtree(i) ) {
                //if there is subtree, push the parent and itself
                parentStack.push(parent);
                parentStack.push(node);
            }
            else if ( rawTree.hasRightBrother(i) ) {
                /**
                 * if there is a right brother
                 * only push the parent
                 */
                parentStack.push(parent);
            }
            /**
             * otherwise, if the node is not the last one,
             * pop the pending parents until the parent of the next node is found
             * and push it back as the next anchor
             */
            else if ( i < nodeNum-1 ) { // if not the last one
                // After the last child of a subtree, pending parents are discarded until the next
                // node's parent id matches; a node whose parent has already left the stack makes
                // the whole build fail with null.
                UITreeNode nextParent = rawTree.getNode(i+1).getParent();
                if ( nextParent != null ) {
                    String nextParentId = nextParent.getId();
                    parent = null;
                    while ( parentStack.isEmpty() == false ) {
                        ClusterTreeNode tempParent = (ClusterTreeNode)parentStack.pop();
                        if ( tempParent.getNodeId().equals(nextParentId) ) {
                            parent = tempParent;
                            break;
                        }
                    }
                    // The layout does not fit the pending parents, so no model is built and the
                    // constructor rejects the collector.
                    if ( parent == null ) {
                        return (null);
                    }
                    parentStack.push(parent);
                }
            }
        }
        DefaultTreeModel retValue = new DefaultTreeModel(rootNode);
        return (retValue);
    }

    // get the status of all the nodes
    private int saveStatus() {
        // Keys are the user objects themselves, so a restore can only find a node whose new object
        // equals the old one.
        _hashOldStatus = new Hashtable();
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        ClusterTreeNode node = null;
        while ( breadthEnum.hasMoreElements() ) {
            Boolean nodeStatus = null;
            node = (ClusterTreeNode)breadthEnum.nextElement();
            TreePath path = new TreePath(node.getPath());
            nodeStatus = new Boolean(isExpanded(path));
            _hashOldStatus.put(node.getUserObject(), nodeStatus);
        }
        TreePath selPath   = getSelectionPath();
        if ( selPath == null ) {
            // An Integer stands in for the selected object when nothing is selected, so the resume
            // step can tell it apart from a ClusterObject.
            _hashOldStatus.put(KEY_SELECTEDOBJ, new Integer(-1));
        }
        else {
            ClusterTreeNode selNode   = (ClusterTreeNode)selPath.getLastPathComponent();
            _hashOldStatus.put(KEY_SELECTEDOBJ, selNode.getUserObject());
        }
        return (0);
    }

    
    // resume the status of all the nodes
    private int resumeStatus() {
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        ClusterTreeNode node = null;
        ClusterObject clusterObj = null;
        ClusterObject selObj = null;
        Object tempObj = _hashOldStatus.get(KEY_SELECTEDOBJ);
        if ( tempObj instanceof ClusterObject ) {
            selObj = (ClusterObject)tempObj;
        }
        TreePath selPath = null;
        while ( breadthEnum.hasMoreElements() ) {
            node = (ClusterTreeNode)breadthEnum.nextElement();
            clusterObj = (ClusterObject)node.getUserObject();
            //if the object is the same as selected object, select it
            if ( clusterObj.equals(selObj) ) {
                selPath = new TreePath(node.getPath());
                //duplicate the selection list
                clusterObj.setSelectTabList(selObj.getSelectTabList());
            }
            Boolean nodeStatus = (Boolean)_hashOldStatus.get(clusterObj);
            if ( nodeStatus != null ) {
                TreePath path = new TreePath(node.getPath());
                if ( nodeStatus.booleanValue() ) {
                    expandPath(path);
                }
            }
        }
        // select the node
        if ( selPath == null ) {
            // If the selected object is gone, its parent is selected instead, found by name and
            // type; if there was no selection, the root is selected.
            if ( selObj != null ) {
                selPath = getClosestPathForObj(selObj);
            }
            else {
                selPath = new TreePath(_rootNode.getPath());
            }
        }
        setSelectionPath(selPath);
        scrollPathToVisible(selPath);
        return (0);
    }

    
    /**
     * Matches the first node in breadth-first order whose name and type equal the object's parent
     * name and parent type, and falls back to the root.
     */
    private TreePath getClosestPathForObj(ClusterObject obj) {
        TreePath retValue = null;
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();
        String parentName = obj.getParentName();
        int parentType = obj.getParentType();
        ClusterTreeNode parentNode = null;
        while ( breadthEnum.hasMoreElements() ) {
            ClusterTreeNode node = (ClusterTreeNode)breadthEnum.nextElement();
            if ( node.getNodeName().equals(parentName) &&
                 node.getNodeType() == parentType ) {
                parentNode = node;
                break;
            }
        }
        if ( parentNode != null ) {
            retValue = new TreePath(parentNode.getPath());
        }
        else {
            retValue = new TreePath(_rootNode.getPath());
        }
        return (retValue);
    }

    public void setColor(Color c) {
    }

    public ClusterObject getTreeObject(String name, int parentType)
    {
    	ClusterTreeNode node = getTreeNodeObject(name,parentType);
    	if(node != null)
    		return (ClusterObject)(node.getUserObject());
    	else
    		return null;
    }
    
    /**
     * Name and parent type are both matched, so the same name under a different parent type is not
     * found; returns null when nothing matches.
     */
    public ClusterTreeNode getTreeNodeObject(String  name, int parentType){
        Enumeration breadthEnum = _rootNode.breadthFirstEnumeration();        
        while (breadthEnum.hasMoreElements()){
        	ClusterTreeNode tempNode = (ClusterTreeNode) breadthEnum.nextElement();
        	if(tempNode!=null){
        		String  tempNodeName = tempNode.getNodeName();
        		if((tempNodeName != null) && (tempNodeName.equals(name)) && (parentType==tempNode.getParentType())){
        			return tempNode;
        		}
        	}
        }
        return null;
    }
}
