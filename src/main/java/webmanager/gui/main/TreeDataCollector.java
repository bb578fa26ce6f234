/*
 * Sends a GetClusterTree request to the web server and turns the returned flat TreeNodeList into a
 * UITreeObject, which it keeps as the current cluster snapshot. Call collect() first: until then
 * getTreeData() returns an empty tree. Besides building the tree, collect() pushes the connection
 * IP, the current server and, for version 3, two menu flags into the WMClientApplet. differentTo()
 * compares this snapshot with another collector's snapshot position by position. It tells the UI
 * whether to rebuild fully, update only the nodes whose status changed, or do nothing, and it
 * carries over tab and column settings from the tree on display.
 */
package webmanager.gui.main;

import java.util.Vector;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.polling.PollingManager;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * Collect the whole cluster and resource information from the web server and stored in UITreeObject */
public class TreeDataCollector
{
	/**
	 * Codes placed in the first element of the Vector that differentTo returns; that method also
	 * uses -1, which has no constant here.
	 */
	public static final int NO_DIFF = 0;
	public static final int SIMPLE_DIFF = 1;
	public static final int COMPLEX_DIFF = 2;
	
	// Data structure of the whole cluster 
	private UITreeObject _clusterTree = null;
	
	/**
	 * Supplies the display modes, the version, the tree panel and the top frame, and receives the
	 * server details read in collect().
	 */
	private WMClientApplet _mainWin = null;
	
	/**
	 * Create a new instance of TreeDataCollector */
	public TreeDataCollector(WMClientApplet mainWin)
	{
		_mainWin = mainWin;
		// Starts empty, so getTreeData and differentTo see zero nodes before the first successful
		// collect.
		_clusterTree = new UITreeObject();
	}
	
	/**
	 * Collect the whole cluster and resource information from the web server
	 * @exception HttpException Remote Server Exception
	 * @exception WMJSException Web Server Exception */
	public void collect() throws HttpException, WMJSException
	{
		ResponseAnalyzer response = null;
		
    	// Send command GetClusterTree, to get the cluster tree data
    	RequestBody req = new RequestBody();
    	req.setCommand("GetClusterTree");
    	boolean groupDisplay = _mainWin.getGrpDisplayMode();
    	boolean hbNpDisplay = _mainWin.getHbNPDisplayMode();
    	int dataType = 0;
    	
    	// The two display flags are packed into one number: group display adds 2 and the HbNP mode
    	// adds 1. For example, group only gives 2 and both give 3.
    	if(groupDisplay && hbNpDisplay)
    		dataType = 3;
    	else if(groupDisplay)
    		dataType = 2;
    	else if(hbNpDisplay)
    		dataType = 1;
    	else
    		dataType = 0;
    	req.addParamater("DataType", String.valueOf(dataType));
    	response = new HttpConnection(_mainWin).requestWithRetry(req);
    	int errCode = 0;
        errCode = response.getIntByName("ErrorCode");
        // Only for version 3 are MDStart and MDStop parsed, as menu control flags 1 and 2; a
        // non-numeric value throws NumberFormatException here.
        if(_mainWin.getVersion() == 3)
        {
        	int mdStartFlag = Integer.valueOf(response.getValueByName("MDStart")).intValue();
        	int mdStopFlag = Integer.valueOf(response.getValueByName("MDStop")).intValue();
        	_mainWin.getTreePanel().addMenuCtrlFlag(1, mdStartFlag);
        	_mainWin.getTreePanel().addMenuCtrlFlag(2, mdStopFlag);        
        }
        
        // The IP is recorded before the error code is checked, so it is updated even when one of
        // the exceptions below follows.
        String connectIp = response.getValueByName("ConnectIP");
        _mainWin.setCurSerIP(connectIp);
        if (errCode != 0)
        {
            // Code 1 is only a warning: the dialog is shown and the tree is still built. Codes 2,
            // 3 and 4, and any other non-zero code, throw with their own message numbers and leave
            // _clusterTree unchanged.
            if (errCode == 1)
            {
                PollingManager pm = (PollingManager) _mainWin.getClassManager().getInstanceByClass(PollingManager.class);
                WMOptionPane.showWarningDialog(_mainWin.getTopFrame(), 266, pm.isUpdating());
            }
            else if (errCode == 2)
    			throw new WMJSException(290);
            else if (errCode == 3)
    			throw new WMJSException(295);
            else if (errCode == 4)
    			throw new WMJSException(304);
    		else
    			throw new WMJSException(258);
        }
        
        String currServer = response.getValueByName("ConnectServer");
        _mainWin.getTreePanel().setCurrentServer(currServer);
        
        //用Web服务器返回的数据构造UI树;
        UITreeObject tempTree = createUITree(response);
        // A null tree means TreeNodeList was empty. Because the field is assigned only on the next
        // line, any failure here or inside createUITree keeps the previous snapshot.
        if(tempTree == null)
        {
        	throw new WMJSException(258);
        }
        _clusterTree = tempTree;
	}
	/**用Web服务器传送的字符串数组创建UI树.
     * @param response Web服务器的应答;
     * @return 做好数据更新的客户端的UI树的数据结构;
	 */
	private UITreeObject createUITree(ResponseAnalyzer response)
	{
		// Each entry is a structure string split into the seven UITreeNode fields, with the level
		// in field 0, listed root first and in pre-order.
		String[] treeNodes = response.getArrayToString("TreeNodeList");
		
		// Have no tree data - not possible
        if(treeNodes.length <= 0)
            return null;
        UITreeObject retValue = new UITreeObject();
        // A node is inserted at the index equal to its level only when the next entry is one level
        // deeper, so get(level - 1) yields the nearest preceding node one level up. For levels 0,
        // 1, 2, 1, A (level 1) goes in at index 1, its child gets A, and the last node gets the
        // root.
        Vector parents = new Vector();
        String[] rawNode = response.analyzeStructureToString(treeNodes[0]);
        UITreeNode root = new UITreeNode(rawNode,null);	//创建根节点;
        parents.add(0,root);
        retValue.addNode(root);
        String[] rawNextNode = null;
        // The next entry is parsed one step early so the loop knows whether the current node will
        // have children before the parent list needs it.
        if(treeNodes.length > 1)
        {
            rawNextNode = response.analyzeStructureToString(treeNodes[1]); 
        }
        //将整个树构造出来;
        for(int i = 1; i < treeNodes.length; i++)
        {
            rawNode = rawNextNode;
            int level = Integer.parseInt(rawNode[0]);
            UITreeNode node = new UITreeNode(rawNode,(UITreeNode)parents.get(level - 1));
            if(i < (treeNodes.length - 1))
            {
                // Get next node data
                rawNextNode = response.analyzeStructureToString(treeNodes[i + 1]);
                int nextLevel = Integer.parseInt(rawNextNode[0]);
                if(nextLevel == (level + 1))
                {
                    parents.add(level, node);
                }
            }
            // Nodes are appended in list order, which keeps the pre-order layout that
            // UITreeObject's hasSubtree and hasRightBrother read.
            retValue.addNode(node);
        }
        return retValue;
	}
    /**获取Tree数据结构;
     */
    public UITreeObject getTreeData()
    {
    	// Returns the field itself, so callers share this instance with differentTo.
    	return _clusterTree;
    }
    /**比较当前树与另一棵树，返回差别类型及状态改变了的节点 */
	public Vector differentTo(TreeDataCollector target)
	{
		// First element: -1 for a null target, COMPLEX_DIFF, SIMPLE_DIFF followed by a Vector of
		// ClusterObjects, or NO_DIFF. Because positions are compared index by index, the same
		// nodes in a different order count as a complex difference.
		Vector ret = new Vector();
		Vector result = new Vector();
		if(target == null)
		{
			ret.add(new Integer(-1));
			return ret;
		}
		UITreeObject tgtTree = target.getTreeData();
		
		//两棵树的相同位置的节点，ID 和 Meta Data 都必须相同;
		//如果树的节点数目不相同，或者ID 和 Meta Data 有一个不同则返回COMPLEX_DIFF 提示客户端整体刷新.
		int srcNodeNum = _clusterTree.getNodeNum();
		int tgtNodeNum = tgtTree.getNodeNum();
		if(srcNodeNum != tgtNodeNum)
		{
			ret.add(new Integer(COMPLEX_DIFF));
			return ret;
		}
		for(int i = 0; i < srcNodeNum; i++)
		{
			UITreeNode srcNode = _clusterTree.getNode(i);
			UITreeNode tgtNode = tgtTree.getNode(i);
			// The id is built from the parent's name and type and the node's own name and type, so
			// a rename, a type change or a move shows up here.
			if (!(srcNode.getId().equals(tgtNode.getId()) && 
				srcNode.getResourceType().equals(tgtNode.getResourceType())))
			{
				ret.add(new Integer(COMPLEX_DIFF));
				return ret;
			}
			else if(srcNode.getStatus() != tgtNode.getStatus())
			{
                // Built from the target node, so the object carries the target's status.
                ClusterObject clusterObj = tgtNode.toClusterObject();
                String nodeName = srcNode.getName();
                
                ClusterTreePanel treePanel = _mainWin.getTreePanel();
                if(treePanel != null)
                {
                	ClusterTree clusterTree = treePanel.getClusterTree();
                	if(clusterTree != null)
                	{
                		UITreeNode parentNode = srcNode.getParent();
                		// A root has no parent and is looked up with parent type -1.
                		int parentType = -1;
                		if(parentNode != null)
                		{
                			parentType = parentNode.getType();
                		}
                		ClusterObject oldObj = clusterTree.getTreeObject(nodeName,parentType);
                		// Copying the selected tabs and column widths from the object on display
                		// keeps the user's view settings across the status refresh.
                		if(oldObj != null && clusterObj != null)
                		{
                			clusterObj.setSelectTabList(oldObj.getSelectTabList());
                			clusterObj.setColWidthStruct(oldObj.getColWidthStruct());
                		}
                	}
                }
                if(clusterObj == null)
                {
                	ret.add(new Integer(-1));
                	return ret;
                }
                result.add(clusterObj);
			}
		}
		
		// Reached only when no position held a complex difference; an earlier complex difference
		// returns at once and drops the status changes gathered so far.
		if(result.size() > 0)
		{
			ret.add(new Integer(SIMPLE_DIFF));
			ret.add(result);
			return ret;
		}
		ret.add(new Integer(NO_DIFF));
		
		return ret;
	}
}
