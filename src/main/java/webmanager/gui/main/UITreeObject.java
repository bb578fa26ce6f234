/*
 * Holds the tree's nodes in a flat Vector in pre-order, each node followed by its subtree, as
 * TreeDataCollector builds it. Structure is read from the levels of neighbouring entries rather
 * than from child links. Id lookups are linear scans, and index-based calls return null, -1 or
 * false out of range instead of throwing.
 */
package webmanager.gui.main;

import java.util.Vector;

/**
 * 整个树结构的数据，该数据供界面显示使用
 */
public class UITreeObject
{
	private Vector _vecNodes = null;
	
	public UITreeObject()
	{
		_vecNodes = new Vector();
	}

    /**
     * Appends to the end; insertion order is what defines the structure.
     */
    public int addNode(UITreeNode node)
    {
    	if(node == null)
    	{
    		return -1;
    	}
    	_vecNodes.add(node);
    	return 0;
    }
    /**
     * Removes only the first node with a matching id; its descendants stay in the list.
     */
    public int removeNode(UITreeNode node)
    {
    	if(node == null)
    	{
    		return -1;
    	}
    	for(int i = 0; i < _vecNodes.size(); i++)
    	{
    		UITreeNode tempNode = (UITreeNode)_vecNodes.get(i);
    		if(tempNode.getId().equals(node.getId()))
    		{
    			_vecNodes.remove(i);
    			return 0;
    		}
    	}
    	return -1;
    }
    /**
     * Find a node specified by nodeId. */
    public UITreeNode findNode(String nodeId)
    {
    	if(nodeId == null)
    	{
			return null;
		}
    	for(int i = 0; i < _vecNodes.size(); i++)
    	{
    		UITreeNode tempNode = (UITreeNode)_vecNodes.get(i);
    		if(tempNode.getId().equals(nodeId))
    		{
    			return tempNode;
    		}
    	}
    	return null;
    }
    public UITreeNode getNode(int index)
    {
		if(index >= 0 && index < _vecNodes.size())
		{
			return (UITreeNode)_vecNodes.get(index);
		}
		return null;
    }
    /**
     * Returns the node that was replaced, or null when nothing was set.
     */
    public UITreeNode setNode(int index, UITreeNode node)
    {
		if(node == null)
		{
			return null;
		}
    	if(index >= 0 && index < _vecNodes.size())
    	{
    		return (UITreeNode)_vecNodes.set(index, node);
    	}
    	return null;
    }
    public int getNodeNum()
    {
    	return _vecNodes.size();
    }
    /**
     * True only when the next entry is exactly one level deeper: levels 1 then 2 give true, 1 then
     * 1 give false, and the last index gives false.
     */
    public boolean hasSubtree(int index)
    {
		if(index < 0 || index > (_vecNodes.size() - 1))
		{
			return false;
		}
		if(index < (_vecNodes.size() - 1))
		{
			UITreeNode node = (UITreeNode)_vecNodes.get(index);
			UITreeNode nextNode = (UITreeNode)_vecNodes.get(index + 1);
			if(node.getLevel() == (nextNode.getLevel() - 1))
			{
				return true;
			}
		}
		return false;
    }
    /**
     * Levels [1, 2, 2, 1] at index 0 give true; [1, 2, 0] give false.
     */
    public boolean hasRightBrother(int index)
    {
		if(index < 0 || index > (_vecNodes.size() - 1))
		{
			return false;
		}
		if(index < (_vecNodes.size() - 1))
		{
			UITreeNode node = (UITreeNode)_vecNodes.get(index);
			for(int i = index + 1; i < _vecNodes.size(); i++)
			{
				UITreeNode nextNode = (UITreeNode)_vecNodes.get(i);
				// Nodes of this node's subtree are skipped; the first node at the same or a
				// higher level decides.
				if(node.getLevel() == nextNode.getLevel())
				{
					return true;
				}
				if(nextNode.getLevel() < node.getLevel())
				{
					return false;
				}
			}
		}
		return false;
    }

}// UITreeObject
