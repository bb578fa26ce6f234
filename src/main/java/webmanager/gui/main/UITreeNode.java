/*
 * Holds one node of the flattened cluster tree: its level, name, type, status, resource type and a
 * link to its parent. Its id comes from ClusterObject.generateId over the parent's name and type
 * and its own name and type, and is recomputed whenever the name, type or parent changes. Both
 * constructors validate type and status through ClusterObject and require the parent to sit
 * exactly one level above, or no parent at level 0; otherwise they throw IllegalArgumentException.
 * The setters report the same kinds of rejection by returning -1 instead.
 */
package webmanager.gui.main;

/**
 * 树结构的节点数据
 */
public class UITreeNode
{
    // Id of the node
    private String _id = null; 
	// Level of the node    
    private int _level = -1;     
    // Name of the node                             
    private String _name = null;            
    // Type of the node
    private int _type = -1;  
    // Status of the node                            
    private int _status = -1;          
    /**
     * Used for the id and by differentTo to find the parent type when looking up the displayed
     * object.
     */
    private UITreeNode _parent = null;
	// Content Description of the node                        
    private String _typeString = null;
    // Icon of the node
    private int _iconType = -1;    
    //资源类型;
    private String _resourceType = null;
    // Number of fields in a raw node
    private final int _nodePorpNum = 7;
    
    /**
     * Creates a new instance of UITreeNode */
    public UITreeNode(String[] rawNode, UITreeNode parent)
    {
    	// Raw layout: [0] level, [1] type, [2] name, [3] status, [4] type string, [5] icon type,
    	// [6] resource type. A non-numeric level, type or status throws NumberFormatException,
    	// itself an IllegalArgumentException.
    	if(rawNode == null || rawNode.length != _nodePorpNum)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        int tempLevel = Integer.parseInt(rawNode[0]);
        int tempType = Integer.parseInt(rawNode[1]);
        int tempStatus = Integer.parseInt(rawNode[3]);
        if(!isValidType(tempType) || !isValidStatus(tempStatus))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        if(!isValidParent(parent, tempLevel))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        if(rawNode[2] == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        _level = tempLevel;
        _name = rawNode[2];
		_type = tempType;
        _status = tempStatus;
		// Fields 4 and 5 are read only for type 100; other types keep null and -1 there.
		if(_type == 100)
		{
			_typeString = rawNode[4];
			_iconType = Integer.parseInt(rawNode[5]);
		}
		// Unlike the other constructor, a null resource type is accepted here.
		_resourceType = rawNode[6];
        _parent = parent;
        // Must come last because generateId reads the _parent, _name and _type fields, not its
        // arguments.
        _id = generateId(_parent, _name, _type);
    }
    /**
     * Runs the same checks as the raw-array constructor but sets no type string or icon, and
     * rejects a null resource type.
     */
    public UITreeNode(int level,String name,int type,int status,String resourceType,UITreeNode parent)
    {
    	if(name == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
		else if(!isValidType(type) || !isValidStatus(status))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
		else if(!isValidParent(parent, level))
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        else if(resourceType == null)
        {
            throw new IllegalArgumentException("Invalid parameters!");
        }
        _level = level;
        _name = name;
        _type = type;
        _status = status;
        _parent = parent;
        _resourceType = resourceType;
        _id = generateId(_parent, _name, _type);
    }
    /**
     * A level 2 node needs a level 1 parent; a null parent passes only at level 0.
     */
    private boolean isValidParent(UITreeNode parent, int level)
    {
        if(parent == null)
        {
            if(level == 0)
            {
                return true;
            }
        }
        else if(parent.getLevel() == (level - 1))
        {
            return true;
        }
        return false;
    }
    private boolean isValidType(int type)
    {
        return ClusterObject.isValidType(type);
    }
    private boolean isValidStatus(int status)
    {
        return ClusterObject.isValidStatus(status);
    }
    /**
     * A root uses "EMPTY" and -1 in place of a parent name and type.
     */
    private String generateId(UITreeNode parent, String name, int type)
    {
        String retValue = null;
        if(_parent != null)
        {
            retValue = ClusterObject.generateId(_parent.getName(), _parent.getType(), _name, _type);
        }
        else
        {
            retValue = ClusterObject.generateId("EMPTY", -1, _name, _type);
        }
        return retValue;
    }
    public int getLevel()
    {
        return _level;
    }
    public String getName()
    {
        return _name;
    }
    public int getType()
    {
        return _type;
    }
    public int getStatus()
    {
        return _status;
    }
    public UITreeNode getParent()
    {
        return _parent;
    }
    public String getTypeString()
    {
        return _typeString;
    }
    public int getIconType()
    {
        return _iconType;
    }
	/**
	 * Neither revalidates against the parent nor recomputes the id, so the level can disagree with
	 * the parent until setParent is called.
	 */
	public void setLevel(int level)
    {
        _level = level;
    }
    public int setName(String name)
    {
		if(name != null)
		{
        	_name = name;
            _id = generateId(_parent, _name, _type);
            return 0;
        }
        else
        {
        	return -1;
        }
    }
    public int setType(int type)
    {
		if(isValidType(type))
		{
        	_type = type;
            _id = generateId(_parent, _name, _type);
            return 0;
        }
        else
        {
        	return -1;
        }
    }
    /**
     * Status is not part of the id, so it is left as is; differentTo compares statuses separately.
     */
    public int setStatus(int status)
    {
        if(isValidStatus(status))
        {
        	_status = status;
        	return 0;
        }
        else
        {
        	return -1;
        }
    }
    /**
     * Checked against the current level, so setLevel must come first when moving a node to another
     * depth.
     */
    public int setParent(UITreeNode parent)
    {
		if(isValidParent(parent, _level))
		{
        	_parent = parent;
            _id = generateId(_parent, _name, _type);
			return 0;
		}
		else
		{
        	return -1;
        }
    }
    /**
     * Convert this tree node to ClusterObject. */
    public ClusterObject toClusterObject()
    {
        // Creates a new ClusterObject on each call.
        return new ClusterObject(this);
    }
    /**
     * Id of the node. */
    public String getId()
    {
        return _id;
    }
    public String getResourceType()
    {
		return _resourceType;
    }

}// UITreeNode
