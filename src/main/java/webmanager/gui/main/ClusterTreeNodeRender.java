/*
 * Renders each cluster tree node as a label with the node's text, a status-colored icon and a
 * tooltip that joins a localized type string with a localized status string. The constructor loads
 * the status and type strings from resources into two tables, and rendering then only reads those
 * tables. For each cell, getTreeCellRendererComponent passes the tree node to getNodeToolTip and
 * its ClusterObject user object to getNodeImage. getNodeImage builds an image key from a type
 * prefix, a color suffix and, for the cluster root, edition and platform suffixes, and loads each
 * distinct image once into a cache. One label instance is reused for every row, so each call sets
 * its text, selection colors and opacity again.
 */
package webmanager.gui.main;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import webmanager.common.inter.ResourceManager;

/**
 * Tree cell renderer for the cluster tree nodes.
 */
public class ClusterTreeNodeRender extends JLabel implements TreeCellRenderer {

    /** Green key. */
    private static final String KEY_IMG_GREEN  = "_green";

    /** Yellow key. */
    private static final String KEY_IMG_YELLOW = "_yellow";

    /** Red key. */
    private static final String KEY_IMG_RED = "_red";
    
    /** Grey key. */
    private static final String KEY_IMG_GREY = "_grey";
    
    /** Unknown key. */
    private static final String KEY_IMG_UNKNOWN = "_unknown";

    
    /** Cluster root key. */
    private static final String KEY_IMG_CLUSTER_ROOT = "cluster";

    
    /** Servers key. */
    private static final String KEY_IMG_SERVERS = "servers";
    
    /** Groups key. */
    private static final String KEY_IMG_GROUPS = "groups";

    /** Monitors key. */
    private static final String KEY_IMG_MONITORS = "monitors";
    
    /** Server key. */
    private static final String KEY_IMG_SERVER = "server";

    /** VM server key. */
    private static final String KEY_IMG_VMSERVER = "vmserver";
    
    /** Group key. */
    private static final String KEY_IMG_GROUP = "group";

    /** Group shortcut key. */
    private static final String KEY_IMG_GRP_SHORTCUT = "shortcut";
    
    /** Monitor key. */
    private static final String KEY_IMG_MONITOR  = "monitor";
    
    /** LANHB key. */
    private static final String KEY_IMG_LANHB  = "lanhb";

    /** Com NP key. */
    private static final String KEY_IMG_COMNP  = "comhb";

    /** Disk NP key. */
    private static final String KEY_IMG_DISKNP  = "diskhb";

    /** DISK NETP key. */
    private static final String KEY_IMG_DISKNETP  = "disknetp";

    /** COM NETP key. */
    private static final String KEY_IMG_COMNETP  = "comnetp";

    /** PING NETP key. */
    private static final String KEY_IMG_PINGNETP  = "pingnetp";

	/** Majority NETP key. */
    private static final String KEY_IMG_MAJORITYNETP  = "majoritynetp";
    
    /** BMC HB key. */
    private static final String KEY_IMG_BMCHB = "bmchb";
    
    /** Disk resource key. */
    private static final String KEY_IMG_DISK  = "disk";
    
    /** Floating IP resource key. */
    private static final String KEY_IMG_FIP  = "fip";
    
    /** Raw resource key. */
    private static final String KEY_IMG_RAW  = "raw";
    
    /** Script resource key. */
    private static final String KEY_IMG_SCRIPT  = "script";
    
    /** Mirror disk resource key. */
    private static final String KEY_IMG_MIRROR  = "mirrordisk";
  

    /** Generic resource key. */
    private static final String KEY_IMG_RESOURCE  = "resource";

  
    /** gif extension. */
    private static final String KEY_IMG_EXTNAME  = ".gif";

    /** windows key. */
    private static final String KEY_IMG_WINDOWS  = "_windows";

    /** Linux key. */
    private static final String KEY_IMG_LINUX  = "_linux"; 
    
    /** Solaris key. */
    private static final String KEY_IMG_SOLARIS  = "_solaris"; 
    
    /** ClusterPro key. */
    private static final String KEY_IMG_CLUSTERPRO  = "_clusterpro"; 
    
    /** SSS key. */
    private static final String KEY_IMG_SSS  = "_sss"; 
    
    /** SIMULATION key. */
    private static final String KEY_IMG_SIMULATE  = "_simulate"; 
    
    /** SIMULATING key. */
    private static final String KEY_IMG_SIMULATING  = "_simulating"; 
    
    /** NORECOVERY key. */
    private static final String KEY_IMG_NORECOVERY  = "_norecovery"; 

    /** ResourceManager. */
    private ResourceManager _resMgr = null;

    /**
     * Image cache.
     * Key = combined key built in this class
     * Value = image.
     */
    private Hashtable _imgs = new Hashtable();

    /** Default text color. */
    private Color _defaultColor = null;
    
    /** Text color of a selected node. */
    private Color _defaultSelColor = null;
    
    /** Background color of a selected node. */
    private Color _defaultSelBakColor = null;

    /** Icon resource key prefixes. */
    private final String[] _iconResPreKeys =
    {
        /* Cluster     */ KEY_IMG_CLUSTER_ROOT,
        /* Servers     */ KEY_IMG_SERVERS,
        /* Groups      */ KEY_IMG_GROUPS,
        /* Monitors    */ KEY_IMG_MONITORS,
        /* Server      */ KEY_IMG_SERVER,
        /* Group       */ KEY_IMG_GROUP,
        /* Monitor     */ KEY_IMG_MONITOR,
        /* LanHB       */ KEY_IMG_LANHB,
        /* ComNP       */ KEY_IMG_COMNP,
        /* DiskNP      */ KEY_IMG_DISKNP,
        /* Disk        */ KEY_IMG_DISK,
        /* FIP         */ KEY_IMG_FIP,
        /* Raw         */ KEY_IMG_RAW,
        /* Script      */ KEY_IMG_SCRIPT,
        /* MIRROR      */ KEY_IMG_MIRROR,
        /* Resource    */ KEY_IMG_RESOURCE,
        /* DiskNetP    */ KEY_IMG_DISKNETP,
        /* COMNETP     */ KEY_IMG_COMNETP,
        /* PINGNETP    */ KEY_IMG_PINGNETP,
        /* MajorityNetP */ KEY_IMG_MAJORITYNETP
    };
    
    /** Icon resource key suffixes. */
    private final String[] _iconResPostKeys =
    {
        /* GREEN  */ KEY_IMG_GREEN,
        /* YELLOW */ KEY_IMG_YELLOW,
        /* RED    */ KEY_IMG_RED,
        /* GREY   */ KEY_IMG_GREY
    };

    /** Status strings keyed by status key. */
    private Hashtable _statusStrings = new Hashtable();
    
    /** Type strings keyed by node type. */
    private Hashtable _typeStrings = new Hashtable();

    /** type <-> ResourceKey map (for _typeStrings). */
    private final Object[][] _typeToResMap = {
    {new Integer(0),  "type.cluster.text"},
    {new Integer(10), "type.servers.text"},
    {new Integer(11), "type.server.text"},
    {new Integer(12), "type.vmserver.text"},
    {new Integer(20), "type.hbnp.lanhb.text"},
    {new Integer(21), "type.hbnp.disknp.text"},
    {new Integer(22), "type.hbnp.comnp.text"},
    {new Integer(23), "type.hbnp.kernel.text"},
    {new Integer(24), "type.hbnp.disknetp.text"},
    {new Integer(25), "type.hbnp.comnetp.text"},
    {new Integer(26), "type.hbnp.pingnetp.text"},
    {new Integer(27), "type.hbnp.majoritynetp.text"},
    {new Integer(28), "type.hbnp.bmchb.text"},
    {new Integer(30), "type.groups.text"},
    {new Integer(31), "type.group.text"},
    {new Integer(40), "type.res.disk.text"},
    {new Integer(42), "type.res.nas.text"},
    {new Integer(41), "type.res.raw.text"},
    {new Integer(43), "type.res.fip.text"},
    {new Integer(44), "type.res.script.text"},
    {new Integer(45), "type.res.mirror.text"},
    {new Integer(46), "type.res.vxdg.text"},
    {new Integer(47), "type.res.vxvol.text"},
    {new Integer(50), "type.monitors.text"},
    {new Integer(51), "type.simulate.text"},
    {new Integer(52), "type.norecovery.text"},
    {new Integer(53), "type.simulate.norecovery.text"},
    {new Integer(60), "type.monitor.disk.text"},
    {new Integer(61), "type.monitor.ip.text"},
    {new Integer(62), "type.monitor.pid.text"},
    {new Integer(63), "type.monitor.usermode.text"},
    {new Integer(64), "type.monitor.mirrordisk.text"},
    {new Integer(65), "type.monitor.mirrorconnect.text"},
    {new Integer(66), "type.monitor.raw.text"},
    {new Integer(67), "type.monitor.vxdg.text"},
    {new Integer(68), "type.monitor.vxvol.text"},
    {new Integer(69), "type.monitor.niclink.text"},
    {new Integer(70), "type.monitor.mtw.text"}
};

    /**
     * status <-> ResourceKey map (for _statusStrings).
     * 1) A key of the form (Type)"_"(Status) is used when present.
     * 2) Otherwise the key (Status) alone is used as a fallback.
     */
    private final String[][] _statusToResMap = {
{ "0_0", "status.cluster.normal"},
{ "0_3", "status.cluster.caution"},
{ "0_4", "status.cluster.error"},
{ "0_9", "status.cluster.unknown"},
{ "0_1", "status.cluster.online"},
{ "0_2", "status.cluster.offline"},
{ "0_65537", "status.cluster.onlinepend"},
{ "0_65538", "status.cluster.offlinepend"},
{ "0_16", "status.cluster.isolated"},
{ "0_65536", "status.cluster.pend"},
{ "0_257", "status.cluster.onlinefail"},
{ "0_258", "status.cluster.offlinefail"},
{ "0_10", "status.cluster.suspend"},
{ "0_15", "status.cluster.unused"},
{ "10_0", "status.servers.normal"},
{ "10_3", "status.servers.caution"},
{ "10_9", "status.servers.unknown"},
{ "11_1", "status.server.online"},
{ "11_2", "status.server.offline"},
{ "11_9", "status.server.unknown"},
{ "11_65537", "status.server.onlinepend"},
{ "11_65538", "status.server.offlinepend"},
{ "11_16", "status.server.isolated"},
{ "11_65536", "status.server.pend"},
{ "11_3", "status.server.caution"},
{ "12_1", "status.server.online"},
{ "12_2", "status.server.offline"},
{ "12_9", "status.server.unknown"},
{ "12_65537", "status.server.onlinepend"},
{ "12_65538", "status.server.offlinepend"},
{ "12_16", "status.server.isolated"},
{ "12_65536", "status.server.pend"},
{ "12_3", "status.server.caution"},
{ "20_0", "status.hbnp.normal"},
{ "20_3", "status.hbnp.caution"},
{ "20_4", "status.hbnp.error"},
{ "20_9", "status.hbnp.unknown"},
{ "30_0", "status.groups.normal"},
{ "30_3", "status.groups.caution"},
{ "30_4", "status.groups.error"},
{ "30_9", "status.groups.unknown"},
{ "31_1", "status.group.online"},
{ "31_2", "status.group.offline"},
{ "31_65537", "status.group.onlinepend"},
{ "31_65538", "status.group.offlinepend"},
{ "31_4", "status.group.error"},
{ "31_9", "status.group.unknown"},
{ "40_1", "status.groupres.online"},
{ "40_2", "status.groupres.offline"},
{ "40_65537", "status.groupres.onlinepend"},
{ "40_65538", "status.groupres.offlinepend"},
{ "40_257", "status.groupres.onlinefail"},
{ "40_258", "status.groupres.offlinefail"},
{ "50_0", "status.monitors.normal"},
{ "50_3", "status.monitors.caution"},
{ "50_4", "status.monitors.error"},
{ "50_9", "status.monitors.unknown"},
{ "60_0", "status.monitorres.normal"},
{ "60_3", "status.monitorres.caution"},
{ "60_4", "status.monitorres.error"},
{ "60_15", "status.monitorres.unused"},
{ "60_9", "status.monitorres.unknown"},
{ "60_10", "status.monitorres.suspend"},
{ "60_65537", "status.monitorres.onlinepend"},
{ "60_65538", "status.monitorres.offlinepend"},
{ Integer.toString(0), "status.default.normal"},
{ Integer.toString(3), "status.default.caution"},
{ Integer.toString(4), "status.default.error"},
{ Integer.toString(1), "status.default.online"},
{ Integer.toString(2), "status.default.offline"},
{ Integer.toString(65537), "status.default.onlinepend"},
{ Integer.toString(65538), "status.default.offlinepend"},
{ Integer.toString(257), "status.default.onlinefail"},
{ Integer.toString(258), "status.default.offlinefail"},
{ Integer.toString(15), "status.default.unused"},
{ Integer.toString(9), "status.default.unknown"},
{ Integer.toString(-1), "status.default.unknown"},
{ Integer.toString(16), "status.default.isolated"},
{ Integer.toString(65536), "status.default.pend"},
{ Integer.toString(10), "status.default.suspend"},
    };

    /** Main applet window. */
    private WMClientApplet _mainWin			= null;

    /**
     * Constructor.
     * @param win mainWin
     */
    public ClusterTreeNodeRender(WMClientApplet win)
    {
    	// Stored for getNodeImage, which reads the window's edition, version and Solaris flag, and
    	// only for the cluster root node (type 0).
    	_mainWin = win;
    	
        // The resource manager must exist before the two init calls below, because both read their
        // strings through it.
        _resMgr = new ResourceManager(this);
        // Every status and type string is resolved once here, so rendering a row does table
        // lookups and no resource reads.
        initStatusStrings();
        initTypeStrings();

        // The look-and-feel colors are read once at construction and kept in fields, so a later
        // look-and-feel change does not reach this renderer.
        _defaultColor = UIManager.getColor("Tree.textForeground");
        _defaultSelColor = UIManager.getColor("Tree.selectionForeground");
        _defaultSelBakColor = UIManager.getColor("Tree.selectionBackground");
    }

    /**
     * Renders the node at the specified row in the tree.
     * @param tree JTree
     * @param value the tree node to render
     * @param selected true if the cell is selected
     * @param expanded true if the node is expanded
     * @param leaf true if the node is a leaf
     * @param row the row being rendered
     * @param hasFocus true if the cell has the focus
     * @return this component
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        // The label text is the node's toString value and is set before the cast below.
        setText(value.toString());

        // Every value rendered here is expected to be a ClusterTreeNode; any other node class
        // makes the cast throw ClassCastException.
        ClusterTreeNode node = (ClusterTreeNode)value;
        if (node != null) {
         	// The tooltip comes from the tree node's own type, status and parent type getters.
         	this.setToolTipText(getNodeToolTip(node));
         	// The icon comes from the node's user object, cast to ClusterObject, whose type and
         	// status are read separately from the tree node getters used for the tooltip.
         	this.setIcon(getNodeImage((ClusterObject)node.getUserObject()));

        }

        // Because the same label paints every row, both branches set opacity and foreground. Only
        // the selected branch sets the background, and a non-opaque label does not paint its
        // background.
        if (selected) 
        {
            setOpaque(true);
            setBackground(_defaultSelBakColor);
            setForeground(_defaultSelColor);
        }
        else
        {
            setOpaque(false);
            setForeground(_defaultColor);
        }

        // The same component is returned for every cell, and JTree paints it and then reuses it
        // for the next row.
        return this;
    }

    /**
     * Fills _statusStrings from the resources.
     */
    private void initStatusStrings()
    {
        // Each row of _statusToResMap becomes one entry. Keys such as "11_1" are type-specific,
        // and bare keys such as "1" are the fallbacks used by getNodeToolTip. A repeated key would
        // keep the text from its last row.
        for (int i=0; i<_statusToResMap.length; i++)
        {
            String key = _statusToResMap[i][0];
            // The second column is a resource key, and the resolved text is what gets stored.
            String statusStr = _resMgr.getNoVerString(_statusToResMap[i][1]);
            _statusStrings.put(key, statusStr);
        }
    }
    
    /**
     * Fills _typeStrings from the resources.
     */
    private void initTypeStrings()
    {
        // The keys stay Integer objects so that the new Integer(type) lookups in getNodeToolTip
        // match them by equals.
        for (int i=0; i<_typeToResMap.length; i++)
        {
            Integer key = (Integer)_typeToResMap[i][0];
            String typeString = _resMgr.getNoVerString((String)_typeToResMap[i][1]);
            _typeStrings.put(key, typeString);
        }
    }

    /**
     * ツールチップを求める（状態を含む）ための文字列を作成する。
     * @param node	TreeObject
     * @return	ツールチップする文字列
     */
    private String getNodeToolTip(ClusterTreeNode node)
    {
        // Type selects the status-key prefix, and the raw status supplies both the formatted
        // status and the mode bits tested further down.
        int type = node.getNodeType();
        int status = node.getNodeStatus();
        String preKey = null;
        // 種別、HBNP種別のうち、同じステータス文字列をとるものを同じキーにする。
        switch (type)
        {
        // heartbeat / network partition types
        case 20:
        case 21:
        case 22:
        case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
			// Heartbeat and network partition types 20 to 28 share the "20_*" status strings. For
			// example, type 24 with formatted status 3 looks up "20_3", which is
			// status.hbnp.caution.
			preKey = Integer.toString(20);
			break;
		// group resource types
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
			// Group resource types 40 to 47 share the "40_*" strings, so a script resource (44)
			// that is online uses "40_1".
			preKey = Integer.toString(40);
			break;
		// monitor resource types
		case 60:
		case 61:
		case 62:
		case 63:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 70:
			// Monitor resource types 60 to 70 share the "60_*" strings.
			preKey = Integer.toString(60);
			break;
		// shortcut node: keyed by its parent
		case 100:
			// A type 100 shortcut borrows the group resource strings when its parent is a group
			// (31) and the monitor resource strings when its parent is the Monitors node (50). Any
			// other parent leaves preKey null, and the prefix becomes "100".
			if(node.getParentType() == 31) {
				preKey = Integer.toString(40);
			}
			else if(node.getParentType() == 50) {
				preKey = Integer.toString(60);
			}
			break;
		default:
            break;
        }
        if (preKey == null) {
        	// Types outside the groups above keep their own number as the prefix, for example 11
        	// for a server or 31 for a group.
        	preKey = Integer.toString(type);
        }

        // The key is built from the formatted status returned by ClusterObject.statusFormate. The
        // simulation and no-recovery bit tests below use the raw status instead.
        int formateStatus = ClusterObject.statusFormate(status);
        String key = preKey + "_" + Integer.toString(formateStatus);

        String statusStr = (String)_statusStrings.get(key);
        // 取得できなければステータス単独でとりなおす。
        if (statusStr == null) {
            // When no type-specific string exists, the bare status is used. For example, type 10
            // with status 1 has no "10_1" entry, so "1" gives status.default.online. If neither
            // key exists, statusStr stays null and MessageFormat shows it as the text null.
            statusStr = (String)_statusStrings.get(Integer.toString(formateStatus));
        }
       
        String typeStr = null;
        if(type != 100) {
         	// Types missing from _typeToResMap give a null type string here.
         	typeStr =(String)_typeStrings.get(new Integer(type));        
        }
        else {
        	// A shortcut supplies its own type text from the node and does not use the type table.
        	typeStr =node.getTypeString();
        }
        // Monitorsのシミュレーションとノーリカバリの状態表示をする。
        // (0x100000 = simulation mode, 0x1000000 = no-recovery mode)
        if(type == 50) {
        	// シミュレーション＋ノーリカバリ
        	if(( status & 0x100000) >0 && ( status & 0x1000000) >0 ) {	
            	// With both bits set, only the combined text of type 53 is appended. For example,
            	// raw status 0x1100000 gives "Monitors (text53)" and not two separate labels.
            	typeStr = typeStr + " ";
            	typeStr = typeStr + ("(" + (String)_typeStrings.get(new Integer(53)) + ")");
         }else {
        		// Here at most one bit is set, because the both-set case was handled above, so at
        		// most one of these two labels is appended.
        		if(( status & 0x100000) >0) {
                	typeStr = typeStr + " ";
                	typeStr = typeStr + ("(" + (String)_typeStrings.get(new Integer(51)) + ")"); 	
            	}
        		if(( status & 0x1000000) >0 ) {
                	typeStr = typeStr + " ";
                	typeStr = typeStr + ("(" + (String)_typeStrings.get(new Integer(52)) + ")"); 		
            	}
           }

        }       
        
        
        // Children of the Monitors node in simulation mode also get the type.monitor.simulate
        // text, appended with no separating space.
        if(node.getParentType() == 50) {
        		if(( status & 0x100000) >0) {
                	typeStr = typeStr + _resMgr.getNoVerString("type.monitor.simulate"); 	
        	}
        		}  
        
        
        
        // リソースのパターンで文字列を作成
        String tipPattern = _resMgr.getNoVerString("tip.text");
        Object[] arguments = {typeStr, statusStr};
        // The "tip.text" pattern receives the type string as argument {0} and the status string as
        // {1}, so the pattern decides their order and the surrounding text.
        String retValue= MessageFormat.format(tipPattern, arguments);
        // 表示するTooltipStringの作成 -> "Type" + "Status"
        return retValue;
    }

    /**
     * Returns the display image of the node, caching it by key.
     * @param node Node
     * @return display image of the node
     */
    public ImageIcon getNodeImage(ClusterObject node)
    {
        ImageIcon icon = null;
        String imageKey = null;
        // The type and status read here come from the ClusterObject, not the tree node.
        int type = node.getType();
        int status = node.getStatus();
        String preImgKey = null;
        String postImgKey = null;
        switch (type)
        {
        case 0:
            preImgKey = KEY_IMG_CLUSTER_ROOT;
            break;
        case 10:
            preImgKey = KEY_IMG_SERVERS;
            break;
        case 11:
            preImgKey = KEY_IMG_SERVER;
            break;
		case 12:
			preImgKey = KEY_IMG_VMSERVER;
			break;
        case 30:
            preImgKey = KEY_IMG_GROUPS;
            break;
        case 31:
            // a group under a server is shown as a shortcut
            if(node.getParentType() == 11 ||
                node.getParentType() == 12) {
              // A group whose parent is a server (11) or a VM server (12) is drawn with the
              // shortcut icon, and a group anywhere else uses the plain group icon.
              preImgKey = KEY_IMG_GRP_SHORTCUT;
            }
            else {
                preImgKey = KEY_IMG_GROUP;
            } 
            break;
        case 40:
            preImgKey = KEY_IMG_DISK;
            break;
        case 41:
            preImgKey = KEY_IMG_RAW;
            break;
 	   	case 42:
 	   	case 46:
 	   	case 47:
 	   		// NAS (42) and the two resources of types 46 and 47 have no icon of their own and use
 	   		// the generic resource icon.
 	   		preImgKey = KEY_IMG_RESOURCE;
 	   		break;
        case 43:
            preImgKey = KEY_IMG_FIP; 
            break;
        case 44:
            preImgKey = KEY_IMG_SCRIPT;
            break;
        case 45:
            preImgKey = KEY_IMG_MIRROR; 
            break;
        case 50:
            preImgKey = KEY_IMG_MONITORS;
            // These prefixes are literals and not constants. Both bits give
            // "monitors_simulate_norecovery". If only one bit is set, only one of the two inner
            // ifs matches.
            if (( status & 0x100000) >0 && ( status & 0x1000000) >0) {
            	preImgKey =  "monitors_simulate_norecovery";
            } else
            {
	            if ((status & 0x100000) >0) {
	            	preImgKey =  "monitors_simulate";
	            }
	            if ((status & 0x1000000) >0) {
	            	preImgKey =  "monitors_norecovery";
	            }
            }
            break;
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
            preImgKey = KEY_IMG_MONITOR;
            if ((status & 0x100000) >0) {
            	// A monitor resource in simulation mode uses the prefix "monitor_simulate", so an
            	// online one becomes "monitor_simulate_green".
            	preImgKey = KEY_IMG_MONITOR + KEY_IMG_SIMULATE;
            }
            break;
        case 100:
        	if(node.getParentType() == 31) {
        		// Under a group, the shortcut's icon type picks the resource icon: 1 disk, 2
        		// floating IP, 3 script, 4 mirror disk. Value 5 and any other value use the
        		// generic resource icon.
        		switch(node.getIconType()) {
        		case 1:
        			preImgKey = KEY_IMG_DISK;
        			break;
        		case 2:
        			preImgKey = KEY_IMG_FIP; 
        			break;
        		case 3:
        			preImgKey = KEY_IMG_SCRIPT;
        			break;
        		case 4:
        			preImgKey = KEY_IMG_MIRROR;
        			break;
        		case 5:
        			preImgKey = KEY_IMG_RESOURCE;
        			break;
        		default :
        			preImgKey = KEY_IMG_RESOURCE;
        			break;
        		}
        	}
        	else {
                // Shortcuts under any parent other than a group are drawn as monitors. In
                // simulation mode their prefix is "monitor_simulating", which the check after the
                // color switch forces to red.
                preImgKey = KEY_IMG_MONITOR;
                if ((status & 0x100000) >0) {
                	preImgKey = KEY_IMG_MONITOR + KEY_IMG_SIMULATING;
                }       		
        	}
            break;
        case 20:
        case 23:
            // LAN heartbeat (20) and type 23 share the LAN heartbeat icon.
            preImgKey = KEY_IMG_LANHB;
            break;
        case 22:
        	preImgKey = KEY_IMG_COMNP;
            break;
        case 21:
            preImgKey = KEY_IMG_DISKNP;
            break;
        case 24:
            preImgKey = KEY_IMG_DISKNETP;
            break;
        case 25:
        	preImgKey = KEY_IMG_COMNETP;
            break;
        case 26:
            preImgKey = KEY_IMG_PINGNETP;
           	break;
        case 27:
            preImgKey = KEY_IMG_MAJORITYNETP;
            break;
        case 28:
            preImgKey = KEY_IMG_BMCHB;
            break;
        default:
            break;
        }
        
        // The color suffix depends only on the formatted status, except for the two type checks
        // inside the switch.
        int tempStatus = ClusterObject.statusFormate(status);
        switch(tempStatus)
        {
        case 9:
        	// Only the cluster root chooses grey here. This assignment is then overwritten by the
        	// grey case it falls into.
        	switch(type){
        	case 0:
                postImgKey = KEY_IMG_GREY;
        		break;
        	default:
                postImgKey = KEY_IMG_UNKNOWN;
        		break;
        	}
        	// falls through: an unknown status ends up grey
        case -1:
        case 15:
        case 65538:
        case 65537:
            // Statuses -1, 15, 65537 and 65538 are grey, and so is 9, which reaches this case from
            // the one above.
            postImgKey = KEY_IMG_GREY;
        	break;
        case 0:
        case 1:
            // Normal (0) and online (1) are green.
            postImgKey = KEY_IMG_GREEN;
            break;
        case 3:
        case 10:
        case 65536:
            // Caution (3), suspend (10) and pending (65536) are yellow.
            postImgKey = KEY_IMG_YELLOW;
            break;
        case 4:
        case 258:
        case 257:
        case 16:
            // Error (4), online or offline failure (257, 258) and isolated (16) are red.
            postImgKey = KEY_IMG_RED;
            break;
        case 2:
            // Offline is red for servers and VM servers and grey for everything else, so an
            // offline group ends with "_grey". A formatted status with no case here leaves
            // postImgKey null, and the concatenation below then adds the text null.
            if(type == 11 ||
            	type == 12){
               postImgKey = KEY_IMG_RED;
            }else{
               postImgKey = KEY_IMG_GREY;
            }
            break;
        }
      
        //シミュレーションモードのアイコンを切り替える
        if (preImgKey.endsWith(KEY_IMG_SIMULATING) )
        {
        	// Only the shortcut-monitor prefix ends with "_simulating", and it is red whatever the
        	// status is, giving "monitor_simulating_red".
        	postImgKey = KEY_IMG_RED;
        }

       
        // Combines prefix and color. For example, an online server gives "server" + "_green" =
        // "server_green", which is loaded from "server_green.gif".
        imageKey = preImgKey + postImgKey; 
        // Only the cluster root adds product and platform suffixes. Edition 2 adds "_sss" and any
        // other edition adds "_clusterpro". Version 2 adds "_windows", otherwise a Solaris flag
        // adds "_solaris", and otherwise "_linux" is added. For example, a normal cluster root
        // gives "cluster_green_clusterpro_linux".
        if (type ==  0) {
        	if (_mainWin.getEdition() == 2) {
        		imageKey = imageKey +  KEY_IMG_SSS;
        	}
        	else {
        		imageKey = imageKey +  KEY_IMG_CLUSTERPRO;
        	}
        	if (_mainWin.getVersion() == 2) {
        		imageKey = imageKey +  KEY_IMG_WINDOWS;
        	}
        	else if (_mainWin.isSolaris()) {
        		imageKey = imageKey +  KEY_IMG_SOLARIS;
        	}
        	else {
        		imageKey = imageKey +  KEY_IMG_LINUX;
        	}
        }

        // Check the cached image.
        icon = (ImageIcon)_imgs.get(imageKey);
        // The cache key is the full image key without ".gif". The first render of a key loads the
        // image, and later renders reuse the cached icon.
        if (icon == null)
        {
            // Not cached yet: load and cache it.
            icon = ResourceManager.getImageIcon(imageKey + KEY_IMG_EXTNAME);
            // The icon is stored under the key without its extension, which matches the lookup
            // just above.
            _imgs.put(imageKey, icon);
        }

        // The shared icon object is returned, so every row with the same key displays the same
        // ImageIcon instance.
        return icon;
    }


}
