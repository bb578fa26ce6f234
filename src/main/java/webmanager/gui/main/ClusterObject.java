/*
 * ClusterObject models one node of a cluster tree: its name, numeric type, status bitmask,
 * resource type, parent identity and a loose per-node property map. Both constructors validate or
 * copy these values and then derive an id by joining parent name, parent type, name and type.
 * Every setter that changes one of those four parts recomputes the id, and equals compares ids.
 * Status values pair a base state with flag bits; statusFormate strips the simulation and
 * no-recovery bits before validation, and getName shows those bits as a localized suffix on
 * monitor-group nodes.
 */
package webmanager.gui.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.property.PropertyData;
import webmanager.gui.property.PropertyStruct;

public class ClusterObject
{
	/**
	 * Node type codes. Several share a value: TREENODE_HBNP and HBNP_LANHB are both 20,
	 * TREENODE_RESOURCE and RESOURCE_DISK are both 40, and TREENODE_MONITOR and MONITOR_DISK are
	 * both 60, so a stored type cannot tell these pairs apart.
	 */
	public static final int TREENODE_ROOT = 0;
	public static final int TREENODE_SERVERS = 10;
	public static final int TREENODE_SERVER = 11;
	public static final int TREENODE_VMSERVER = 12;
	public static final int TREENODE_HBNP = 20;
	public static final int HBNP_LANHB = 20;
	public static final int HBNP_DISKNP = 21;
	public static final int HBNP_COMNP = 22;
	public static final int HBNP_KERNELHB = 23;
	public static final int HBNP_DISKNETP = 24;
	public static final int HBNP_COMNETP = 25;
	public static final int HBNP_PINGNETP = 26;
	public static final int HBNP_MAJORITYNETP = 27;
	public static final int HBNP_BMCHB = 28;
	public static final int TREENODE_GROUPS = 30;
	public static final int TREENODE_GROUP = 31;
	public static final int TREENODE_RESOURCE = 40;
	public static final int RESOURCE_DISK = 40;
	public static final int RESOURCE_RAW = 41;
	public static final int RESOURCE_NAS = 42;
	public static final int RESOURCE_FIP = 43;
	public static final int RESOURCE_SCRIPT = 44;
	public static final int RESOURCE_MIRROR = 45;
	public static final int RESOURCE_VXDG = 46;
	public static final int RESOURCE_VXVOL = 47;
	public static final int RESOURCE_PLUGIN = 100;
	public static final int TREENODE_MONITORS = 50;
	/**
	 * Codes 51 to 53 are not listed in isValidType, so the validating constructor and setType
	 * reject them.
	 */
	public static final int TREENODE_SIMULATE = 51;
	public static final int TREENODE_NORECOVERY = 52;
	public static final int TREENODE_SIMULATE_NORECOVERY = 53;
	public static final int TREENODE_MONITOR = 60;
	public static final int MONITOR_DISK = 60;
	public static final int MONITOR_IP = 61;
	public static final int MONITOR_PID = 62;
	public static final int MONITOR_USERMODE = 63;
	public static final String VM_GROUP = "virtualmachine";
	public static final int MONITOR_MIRRORDISK = 64;
	public static final int MONITOR_MIRRORCONNECT = 65;
	public static final int MONITOR_RAWW = 66;
	public static final int MONITOR_VXDW = 67;
	public static final int MONITOR_VXVOLW = 68;
	public static final int MONITOR_NICLINK = 69;
	public static final int MONITOR_MTW = 70;

	//localserver mirror
	public static final int MD_BASE_DIFF			= 0x20000;
	public static final int MD_BASE_ACTIVE		= 0x30000;
	/**
	 * Each mirror colour sets one low bit on top of 0x20000, so GREEN is 0x20001 and BLUE is
	 * 0x20020. statusFormate keeps bit 0x20000, so these values reach isValidStatus unchanged;
	 * COLOR_ERROR and the MD_STATUS_* values are not among its accepted cases.
	 */
	public static final int MIRROR_STATUS_COLOR_GREEN		= MD_BASE_DIFF | 0x00001;
	public static final int MIRROR_STATUS_COLOR_YELLOW		= MD_BASE_DIFF | 0x00002;
	public static final int MIRROR_STATUS_COLOR_RED		= MD_BASE_DIFF | 0x00004;
	public static final int MIRROR_STATUS_COLOR_BLACK		= MD_BASE_DIFF | 0x00008;
	public static final int MIRROR_STATUS_COLOR_GRAY		= MD_BASE_DIFF | 0x00010;
	public static final int MIRROR_STATUS_COLOR_BLUE		= MD_BASE_DIFF | 0x00020;
	public static final int MIRROR_STATUS_COLOR_ERROR		= MD_BASE_DIFF | 0x00100;
	public static final int MD_STATUS_ACTIVE				= MD_BASE_ACTIVE | 0x00001;
	public static final int MD_STATUS_INACTIVE			= MD_BASE_ACTIVE | 0x00000;
	public static final int MD_STATUS_ACTUNKNOWN			= MD_BASE_ACTIVE | 0x00002;

	public static final int CLP_TYPE_INTERVAL = 10;

	/**
	 * Base states use the low bits, while the flags from 0x100 upward use separate bits, so a
	 * status can hold one base state plus flags.
	 */
	public static final int CLP_STATUS_NORMAL = 0x00000000;
	public static final int CLP_STATUS_ONLINE = 0x00000001;
	public static final int CLP_STATUS_OFFLINE = 0x00000002;
	public static final int CLP_STATUS_CAUTION = 0x00000003;
	public static final int CLP_STATUS_ERROR = 0x00000004;
	public static final int CLP_STATUS_UNKNOWN = 0x00000009;
	public static final int CLP_STATUS_SUSPEND = 0x0000000A;
	public static final int CLP_STATUS_UNUSED = 0x0000000F;
	public static final int CLP_STATUS_ISOLATED = 0x00000010;

	public static final int CLP_STATUS_FAILURE = 0x00000100;
	public static final int CLP_STATUS_PENDING = 0x00010000;
	public static final int CLP_STATUS_SIMULATION = 0x00100000;
	public static final int CLP_STATUS_NORECOVERY = 0x01000000;

	/**
	 * Combined values, for example ONLINE_FAILURE = 0x1 | 0x100 = 0x101, matched exactly by
	 * isValidStatus.
	 */
	public static final int CLP_STATUS_ONLINE_FAILURE = CLP_STATUS_ONLINE | CLP_STATUS_FAILURE;
	public static final int CLP_STATUS_OFFLINE_FAILURE = CLP_STATUS_OFFLINE | CLP_STATUS_FAILURE;
	public static final int CLP_STATUS_ONLINE_PENDING = CLP_STATUS_ONLINE | CLP_STATUS_PENDING;
	public static final int CLP_STATUS_OFFLINE_PENDING = CLP_STATUS_OFFLINE | CLP_STATUS_PENDING;

	/**
	 * Same value as CLP_TYPE_UNKNOWN (-1), which also serves as the default for unset ints in this
	 * class.
	 */
	public static final int CLP_STATUS_API_ERROR = -1;
	public static final String CLP_NAME_EMPTY = "EMPTY";
	public static final int CLP_TYPE_UNKNOWN = -1;



	public static final int PLUGIN_DISK = 1;
	public static final int PLUGIN_NETWORK = 2;
	public static final int PLUGIN_AP = 3;
	public static final int PLUGIN_MIRROR_DISK = 4;
	public static final int PLUGIN_NETWORK_DISK = 5;
	public static final int PLUGIN_OTHER = 128;

	/**
	 * Derived key kept in step with _parentName, _parentType, _name and _type; it is only assigned
	 * through generateId.
	 */
	private String _id = null;
	private String _name = null;
	private int _type = CLP_TYPE_UNKNOWN;
	private int _status = CLP_TYPE_UNKNOWN;
	/**
	 * _typeString and _iconType are filled only for RESOURCE_PLUGIN nodes built from a UITreeNode;
	 * otherwise they stay null and -1.
	 */
	private String _typeString = null;
	private int _iconType = CLP_TYPE_UNKNOWN;
	private String _resourceType = null;
	private String _currentServer = null;
	/**
	 * Column widths and tab selections are stored as the caller passes them and are read back by
	 * reference.
	 */
	private PropertyStruct<ArrayList<Integer>> _tableColWidthStruct = null;
	private ArrayList<Integer> _selectTabList = null;

	private PropertyData _propertyData = null;


	// the resource type
	public static final String CLP_TYPE_RSC_DISK = "disk";
	public static final String CLP_TYPE_RSC_EXEC = "exec";
	public static final String CLP_TYPE_RSC_FIP = "fip";
	public static final String CLP_TYPE_RSC_MD = "md";
	public static final String CLP_TYPE_RSC_HD = "hd";
	public static final String CLP_TYPE_RSC_NAS = "nas";
	public static final String CLP_TYPE_RSC_RAW = "raw";
	public static final String CLP_TYPE_RSC_VXDG = "vxdg";
	public static final String CLP_TYPE_RSC_VXVOL = "vxvol";
	public static final String CLP_TYPE_RSC_VM = "vm";

	// the monitor type
	public static final String CLP_TYPE_MON_DISKW	= "diskw";
	public static final String CLP_TYPE_MON_RAWW	= "raww";
	public static final String CLP_TYPE_MON_IPW		= "ipw";
	public static final String CLP_TYPE_MON_MDW		= "mdw";
	public static final String CLP_TYPE_MON_MDNW	= "mdnw";
	public static final String CLP_TYPE_MON_PIDW	= "pidw";
	public static final String CLP_TYPE_MON_USERW	= "userw";
	public static final String CLP_TYPE_MON_VXDW	= "vxdw";
	public static final String CLP_TYPE_MON_VXVOLW	= "vxvolw";
	public static final String CLP_TYPE_MON_MIIW	= "miiw";
	public static final String CLP_TYPE_MON_MTW	= "mtw";


	/**
	 * Root nodes get CLP_NAME_EMPTY and -1 here instead of null, so generateId always receives a
	 * parent name.
	 */
	private String _parentName = null;
	private int _parentType = CLP_TYPE_UNKNOWN;
	/**
	 * Keyed by property name; the typed getters below cast whatever value was stored under that
	 * key.
	 */
	private HashMap<String, Object> _propertyDataHashMap = new HashMap<String, Object>();

	/**
	 * Shared by all instances; used only to supply a localized fallback type string for plugin
	 * nodes.
	 */
	private static ResourceManager _resMgr = new ResourceManager("webmanager.resources.gui.property.PropertyI18N");

	/**
	 * constructor
	 *
	 * @param name node name
	 * @param type node type
	 * @param status node status (online, offline, ...)
	 * @param parentName the name of parent node
	 * @param resourceType the resource type
	 * @param parentType the type of parent node
	 */
	public ClusterObject(String name, int type, int status, String parentName, String resourceType, int parentType)
	{
		// Checks run before any field is set, so a rejected call leaves no half-built object.
		if (name == null)
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}

		if (!ClusterObject.isValidType(type) ||
				!ClusterObject.isValidStatus(status))
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}

		// Only a TREENODE_ROOT node may omit its parent.
		if (parentName == null && type != TREENODE_ROOT)
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}

		// parentType is validated only when a parent is given; for a root it is replaced by -1
		// below.
		if (parentName != null && !ClusterObject.isValidType(parentType))
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}

		if (resourceType == null)
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}

		this._name = name;
		this._type = type;
		this._status = status;
		this._resourceType = resourceType;

		if (parentName != null)
		{
			this._parentName = parentName;
			this._parentType = parentType;
		}
		else
		{
			this._parentName = CLP_NAME_EMPTY;
			this._parentType = CLP_TYPE_UNKNOWN;
		}
		// Example: parent "groups" of type 30 and name "g1" of type 31 give the id "groups30g131".
		_id = generateId(_parentName, _parentType, _name, _type);
	}

	/**
	 * constructor to construct a UI tree node
	 *
	 * @param node a UITreeNode instance
	 */
	public ClusterObject(UITreeNode node)
	{
		// Unlike the other constructor, this one copies the node's values without passing them
		// through isValidType or isValidStatus.
		if (node == null)
		{
			throw new NullPointerException("Parameter is null!");
		}

		this._name = node.getName();
		this._type = node.getType();
		this._status = node.getStatus();
		this._resourceType = node.getResourceType();

		if (_type == RESOURCE_PLUGIN)
		{
			this._typeString = node.getTypeString();
			this._iconType = node.getIconType();

			// An empty plugin type string is replaced by the localized "Resource" text.
			if (_typeString.equals(""))
				_typeString = _resMgr.getNoVerString("Resource");
		}

		// Parent identity comes from the tree itself, so a node without a parent is treated as a
		// root.
		UITreeNode parentNode = node.getParent();
		if (parentNode != null)
		{
			this._parentName = parentNode.getName();
			this._parentType = parentNode.getType();
		}
		else
		{
			this._parentName = CLP_NAME_EMPTY;
			this._parentType = CLP_TYPE_UNKNOWN;
		}
		_id = generateId(_parentName, _parentType, _name, _type);
	}

	/**
	 * Returns -1 and leaves the object unchanged on null; returns 0 otherwise. The id is rebuilt,
	 * so equality follows the new name.
	 */
	public int setName(String name)
	{
		if (name == null)
		{
			return -1;
		}

		this._name = name;
		_id = generateId(_parentName, _parentType, _name, _type);
		return 0;
	}

	/**
	 * Same -1/0 contract as setName; an unlisted type code is rejected and the id is rebuilt on
	 * success.
	 */
	public int setType(int type)
	{
		if (!ClusterObject.isValidType(type))
		{
			return -1;
		}

		this._type = type;
		_id = generateId(_parentName, _parentType, _name, _type);
		return 0;
	}

	/**
	 * Status is not part of the id, so changing it never affects equals.
	 */
	public int setStatus(int status)
	{
		if (!ClusterObject.isValidStatus(status))
		{
			return -1;
		}

		this._status = status;
		return 0;
	}

	/**
	 * A new ResourceManager is built on every call. Only TREENODE_MONITORS nodes get a suffix. The
	 * combined check must come first: status 0x01100001 has both flags and gets the
	 * simulate-norecovery text instead of only the simulate text.
	 */
	public String getName()
	{
		String resStr = "webmanager.resources.gui.main.ClusterTreeNodeRender";
		ResourceManager tempResMgr = new ResourceManager(resStr);

		if (_type == TREENODE_MONITORS)
		{
			String tempName = _name;
			if ((_status & CLP_STATUS_SIMULATION) > 0 && (_status & CLP_STATUS_NORECOVERY) > 0)
			{
				return (tempName + " (" + tempResMgr.getNoVerString("type.simulate.norecovery.text")+ ")");
			}
			else if ((_status & CLP_STATUS_SIMULATION) > 0)
			{
				return (tempName + " (" + tempResMgr.getNoVerString("type.simulate.text")+ ")");
			}
			else if ((_status & CLP_STATUS_NORECOVERY) > 0)
			{
				return (tempName + " (" + tempResMgr.getNoVerString("type.norecovery.text") + ")");
			}
		}

		return this._name;
	}

	public String getResourceType()
	{
		return this._resourceType;
	}

	public int getType()
	{
		return this._type;
	}

	public int getStatus()
	{
		return this._status;
	}

	public String getTypeString()
	{
		return this._typeString ;
	}

	public int getIconType()
	{
		return this._iconType;
	}


	/**
	 * Equality is by id, so two objects with the same parent, name and type are equal even when
	 * their status or properties differ.
	 */
	@Override
	public boolean equals(Object target)
	{
		if (this == target)
			return true;

		if (target instanceof ClusterObject)
		{
			ClusterObject tempObj = (ClusterObject)target;

			if (_id.equals(tempObj.getId()))
				return true;
		}

		return false;
	}


	/**
	 * The hash depends only on the node type, so every node of one type falls into the same bucket
	 * and equals separates them.
	 */
	@Override
	public int hashCode()
	{
		return _type;
	}

	@Override
	public String toString()
	{
		return _name + "/" + _type + "/" + _status;
	}

	/**
	 * Accepts only the listed codes. Codes that share a value with a listed one, such as
	 * TREENODE_HBNP, pass as well.
	 */
	public static boolean isValidType(int type)
	{

		switch(type)
		{
			case TREENODE_ROOT:
			case TREENODE_SERVERS:
			case TREENODE_SERVER:
			case TREENODE_VMSERVER:
			case HBNP_LANHB:
			case HBNP_DISKNP:
			case HBNP_COMNP:
			case HBNP_KERNELHB:
			case HBNP_DISKNETP:
			case HBNP_COMNETP:
			case HBNP_PINGNETP:
			case HBNP_MAJORITYNETP:
			case HBNP_BMCHB:
			case TREENODE_GROUPS:
			case TREENODE_GROUP:
			case RESOURCE_DISK:
			case RESOURCE_RAW:
			case RESOURCE_NAS:
			case RESOURCE_FIP:
			case RESOURCE_SCRIPT:
			case RESOURCE_MIRROR:
			case RESOURCE_VXDG:
			case RESOURCE_VXVOL:
			case TREENODE_MONITORS:
			case MONITOR_DISK:
			case MONITOR_IP:
			case MONITOR_PID:
			case MONITOR_USERMODE:
			case MONITOR_MIRRORDISK:
			case MONITOR_MIRRORCONNECT:
			case MONITOR_RAWW:
			case MONITOR_VXDW:
			case MONITOR_VXVOLW:
			case MONITOR_NICLINK:
			case MONITOR_MTW:
			case RESOURCE_PLUGIN:
				return true;

			default:
				return false;
		}
	}
	/**
	 * format status.clear 0x00100000(for simulate), 0x01000000(for no recovery)
	 */
	public static int statusFormate(int status){
		// -1 is returned as is because masking would turn it into 0xfeefffff, which matches no
		// status. Otherwise the mask clears bits 0x00100000 and 0x01000000, for example 0x01000001
		// becomes 0x00000001.
		if(status == -1){
			return status;
		}else{
			return  status & 0xfeefffff;
		}

	}

	/**
	 * Example: 0x00110001 (online, pending, simulation) formats to 0x00010001, which matches
	 * ONLINE_PENDING and is accepted. 0x00010101, with pending and failure together, matches no
	 * case and is rejected.
	 */
	public static boolean isValidStatus(int status)
	{
		status = statusFormate(status);

		switch (status)
		{
			case CLP_STATUS_API_ERROR:
			case CLP_STATUS_NORMAL:
			case CLP_STATUS_ONLINE:
			case CLP_STATUS_OFFLINE:
			case CLP_STATUS_CAUTION:
			case CLP_STATUS_ERROR:
			case CLP_STATUS_UNKNOWN:
			case CLP_STATUS_SUSPEND:
			case CLP_STATUS_UNUSED:
			case CLP_STATUS_ISOLATED:
			case CLP_STATUS_ONLINE_FAILURE:
			case CLP_STATUS_OFFLINE_FAILURE:
			case CLP_STATUS_PENDING:
			case CLP_STATUS_ONLINE_PENDING:
			case CLP_STATUS_OFFLINE_PENDING:
			case CLP_STATUS_SIMULATION:
			case CLP_STATUS_NORECOVERY:
			case MIRROR_STATUS_COLOR_GREEN:
			case MIRROR_STATUS_COLOR_YELLOW:
			case MIRROR_STATUS_COLOR_RED:
			case MIRROR_STATUS_COLOR_BLACK:
			case MIRROR_STATUS_COLOR_GRAY:
			case MIRROR_STATUS_COLOR_BLUE:
				return true;

			default:
				return false;
		}
	}

	/**
	 * Returns null when either name is missing; otherwise it is a plain concatenation with no
	 * separator.
	 */
	public static String generateId(String parentName, int parentType, String name, int type)
	{
		if ((name == null) || (parentName == null))
			return null;

		String retValue = parentName + parentType + name + type;
		return retValue;
	}

	public String getParentName()
	{
		return this._parentName;
	}

	public int getParentType()
	{
		return this._parentType;
	}

	public String getId()
	{
		return this._id;
	}

	/**
	 * A null parent resets the node to root defaults without checking parentType. An invalid type
	 * returns -1 and keeps the old parent and id.
	 */
	public int setParent(String parentName, int parentType)
	{
		if (parentName == null)
		{
			this._parentName = CLP_NAME_EMPTY;
			this._parentType = CLP_TYPE_UNKNOWN;
		}
		else
		{
			if (!ClusterObject.isValidType(parentType))
				return -1;

			this._parentName = parentName;
			this._parentType = parentType;
		}

		_id = generateId(_parentName, _parentType, _name, _type);
		return 0;
	}

	/**
	 * Clears only the property map and PropertyData; column widths and the tab list are kept.
	 */
	public void clearPropertise()
	{
		this._propertyDataHashMap.clear();
		this._propertyData = null;
	}

	public void setProperty(String propertyName, Object value)
	{
		_propertyDataHashMap.put(propertyName, value);
	}

	/**
	 * A missing key yields -1, which cannot be told apart from a stored -1. A value of another
	 * type causes a ClassCastException.
	 */
	public int getIntegerProperty(String propertyName)
	{
		Object value = _propertyDataHashMap.get(propertyName);
		if (value == null)
			return -1;

		return ((Integer)value).intValue();
	}

	/**
	 * Returns null for a missing key; a non-String value causes a ClassCastException.
	 */
	public String getStringProperty(String propertyName)
	{
		Object value = _propertyDataHashMap.get(propertyName);
		if (value == null)
			return null;

		return (String)value;
	}

	/**
	 * Returns the stored raw Vector itself, not a copy, or null when the key is absent.
	 */
	public Vector getVectorProperty(String propertyName)
	{
		Object value = _propertyDataHashMap.get(propertyName);
		if (value == null)
			return null;

		return (Vector)value;
	}

	/**
	 * Returns null for a missing key; a value that is not a String[] causes a ClassCastException.
	 */
	public String[] getStringArrayProperty(String propertyName)
	{
		Object value = _propertyDataHashMap.get(propertyName);
		if (value == null)
			return null;

		return (String [])(String[])value;
	}

	public PropertyData getPropertyData()
	{
		return this._propertyData;
	}

	public void setPropertyData(PropertyData propertyData)
	{
		this._propertyData = propertyData;
	}

	public ArrayList<Integer> getSelectTabList()
	{
		return this._selectTabList;
	}

	public void setSelectTabList(ArrayList<Integer> tablist)
	{
		this._selectTabList = tablist;
	}

	/**
	 * Requires an earlier setSelectTabList with a list of more than panelIndex entries; otherwise
	 * the call throws a NullPointerException or an IndexOutOfBoundsException.
	 */
	public void setSelectTabIndex(int panelIndex, int selectIndex)
	{
		this._selectTabList.set(panelIndex, selectIndex);
	}

	public PropertyStruct<ArrayList<Integer>> getColWidthStruct()
	{
		return _tableColWidthStruct;
	}

	/**
	 * The struct is kept by reference, so later changes the caller makes to it show through
	 * getColWidthStruct.
	 */
	public void setColWidthStruct(PropertyStruct<ArrayList<Integer>> tableColWidthStruct)
	{
		this._tableColWidthStruct = tableColWidthStruct;
	}

}
