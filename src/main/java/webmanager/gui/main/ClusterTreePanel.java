/*
 * Builds the left-hand cluster tree panel and runs the actions offered on it. Cluster data is
 * fetched through a TreeDataCollector and shown in a ClusterTree, with one right-click popup per
 * node kind plus a cluster-service menu that the title panel repeats as a popup and as a JMenu.
 * Selecting a node shows its properties. Right-clicking a node enables each item from the node's
 * status and properties, and each item sends a command over HttpConnection after a confirmation or
 * server-selection dialog. The PollingManager calls pollingUpdate to refresh the tree in place or
 * swap it for a single-node placeholder, and _treeStatus, _isTreeShowing and _treeEventFlag record
 * which state is live.
 */
package webmanager.gui.main;

import jaldenix.gui.main.MainApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.common.polling.PollingManager;
import webmanager.gui.mirror.BallonHelperDialog;
import webmanager.gui.mirror.MirrorDiskListDialog;
import webmanager.gui.mirror.MirrorHelperDialog;
import webmanager.gui.mirror.MirrorParameter;
import webmanager.gui.property.PropertyNames;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * Class of Left operate Panel
 */ 
public class ClusterTreePanel extends JPanel implements PollingListener, DisabledListener, PropertyNames {

	/**
	 * Operate Kind constants
	 */
	
	private static final int ACT_CLS_SHUTDOWN = 0;
	private static final int ACT_CLS_REBOOT = 1;
	private static final int ACT_SVR_SHUTDOWN = 2;
	private static final int ACT_SVR_REBOOT = 3;
	private static final int ACT_GRP_START = 4;
	private static final int ACT_GRP_STOP = 5;
	private static final int ACT_GRP_MOVE = 6;
	private static final int ACT_CLS_SUSPEND = 7;
	private static final int ACT_CLS_RESUME = 8;
	private static final int ACT_CLS_START = 9;
	private static final int ACT_CLS_STOP = 10;
	private static final int ACT_CLS_MGRSRVRESTART = 11;
	private static final int ACT_SVR_START = 12;
	private static final int ACT_SVR_STOP = 13;
	private static final int ACT_SVR_RECOVER = 14;
	private static final int ACT_SVR_RESET = 15;
	private static final int ACT_RSC_START = 16;
	private static final int ACT_RSC_STOP = 17;
	private static final int ACT_MONS_SUSPEND = 18;
	private static final int ACT_MONS_RESUME = 19;
	private static final int ACT_MON_SUSPEND = 20;
	private static final int ACT_MON_RESUME = 21;
	private static final int ACT_MDAGENT_START = 22;
	private static final int ACT_MDAGENT_STOP = 23;
	private static final int ACT_SVR_CPUFREQHIGH = 24;
	private static final int ACT_SVR_CPUFREQLOW = 25;
	private static final int ACT_SVR_CPUFREQRESET = 26;
	private static final int ACT_GRP_MIGRATION = 27;
	/**
	 * ACT_ALL_MONS_SIMULATE_STOP through ACT_MON_SIMULATE_STOP are handled only by
	 * doMonitorOperation; doOperation has no case for them and isActionConfirmed has no message
	 * for them.
	 */
	private static final int ACT_ALL_MONS_SIMULATE_STOP = 28;
	private static final int ACT_MON_SIMULATE_START = 29;
	private static final int ACT_MON_SIMULATE_STOP = 30;

	/**
	 * Server names that getRelatedMenu collects for a monitor node in simulate mode, which
	 * doMonitorOperation later offers for simulate start and stop. Both are cleared and refilled
	 * on each such right click, so they describe the monitor whose menu was built last.
	 */
	private Vector  simulateStartSrv = new Vector();
	private Vector  simulateStopSrv = new Vector();
	/**
	 * Error kind in tree message 
	 */
	public static final int TREE_INTERERROR = -1;
	/**
	 * _treeStatus holds one of these codes. setRootMenuStatus switches on them to decide which
	 * cluster-service items are enabled, and getAllServers answers only in TREE_NORMAL or
	 * TREE_PARTFAIL.
	 */
	public static final int TREE_NORMAL = 0;
	public static final int TREE_PARTFAIL = 1;
	public static final int TREE_DUMMYCONFIG = 2;
	public static final int TREE_SERVICESTOP = 3;
	public static final int TREE_SERVICESUSPEND = 4;

	/**
	 * Constants for conversion between shortcut and actual group nodes in left tree
	 */ 
	private static final int CONVERT_SHORTCUT2ACTUAL = 0;
	/**
	 * Passed to getRelativeNode. CONVERT_SHORTCUT2ACTUAL searches for the group name under a type
	 * 30 parent; any other value searches under type 11 when the object's parent is 11 and type 12
	 * otherwise.
	 */
	private static final int CONVERT_ACTUAL2SHORTCUT = 1;
	
	/**
	 * Variable for manual CPUFreq mode
	 */
	private static final String HIGH_CFS_WIN	= "high (manual)";
	/**
	 * setCpuFreqButton compares a server's CPUFreqStat with these strings: the WIN set when
	 * getVersion() is 2 and the LINUX set when it is 3. The "(manual)" texts select high or low,
	 * and the bare texts select reset.
	 */
	private static final String LOW_CFS_WIN		= "low (manual)";
    private static final String MANUAL1_CFS_WIN	= "low";
	private static final String MANUAL2_CFS_WIN	= "high";
	private static final String HIGH_CFS_LINUX	= "performance (manual)";
	private static final String LOW_CFS_LINUX	= "powersave (manual)";
	private static final String MANUAL1_CFS_LINUX	= "performance";	
	private static final String MANUAL2_CFS_LINUX	= "powersave";
	
	/**
	 * Current status of left tree panel
	 */
	private int _treeStatus = TREE_INTERERROR - 1;

	/**
	 * Cluster MenuItem Num
	 */
	private int _clsMenuItemNum = 0;
	
	/**
	 * MainWin
	 */
	private WMClientApplet _mainWin = null;
	
	/**
	 * Polling Manager
	 */
	private PollingManager _pm = null;

	/**
	 * Resource Manager
	 */
	private ResourceManager _resMgr = null;

	/**
	 * Construct Object
	 */
	private JScrollPane _scrollPane = new JScrollPane();
	/**
	 * Null until initClusterTree succeeds. Members that use it either check for null or rely on
	 * _isTreeShowing, which becomes true only after a tree has been built.
	 */
	private ClusterTree _tree = null;
	private JPopupMenu _clusterPopupMenu = new JPopupMenu();
	private JPopupMenu _serverPopupMenu = new JPopupMenu();
	private JPopupMenu _groupPopupMenu = new JPopupMenu();
	private JPopupMenu _resourcePopupMenu = new JPopupMenu();
	private JPopupMenu _monitorPopupMenu = new JPopupMenu();
	private JPopupMenu _monitorsPopupMenu = new JPopupMenu();
	/**
	 * The title panel offers the same cluster-service actions twice, as this popup and as
	 * _titlepnlMenu. initTitlepanelMenu fills both with parallel items that share one listener per
	 * action.
	 */
	private JPopupMenu _titlepnlPopupMenu = new JPopupMenu();
	private JMenu _titlepnlMenu = new JMenu();
	/**
	 * Returned for type 10 nodes only when getEdition() is 1 and isSolaris() is false.
	 * createPopupMenu adds the mirror list items only when isStandard() is false.
	 */
	private JPopupMenu _serversPopupMenu = new JPopupMenu();
	private JMenuItem _mirrorDiskListItem = new JMenuItem();
	private JMenuItem _mirrorExcList = new JMenuItem();
	/**
	 * Popup for type 45 nodes; it holds _recoveryItem, which getRelatedMenu enables before
	 * returning this menu.
	 */
	private JPopupMenu _mirrorDiskPopupMenu = new JPopupMenu();
	private JMenuItem _recoveryItem = new JMenuItem();

	private JMenuItem _clusterStartItem = new JMenuItem();
	private JMenuItem _clusterStopItem = new JMenuItem();
	private JMenuItem _clusterSuspendItem = new JMenuItem();
	private JMenuItem _clusterResumeItem = new JMenuItem();
	private JMenuItem _managerServiceRestartItem = new JMenuItem();
	private JMenuItem _mdAgentStartItem = new JMenuItem();
	private JMenuItem _mdAgentStopItem = new JMenuItem();

	private JMenuItem _titlepnlPopupStartItem = new JMenuItem();
	private JMenuItem _titlepnlPopupStopItem = new JMenuItem();
	private JMenuItem _titlepnlPopupSuspendItem = new JMenuItem();
	private JMenuItem _titlepnlPopupResumeItem = new JMenuItem();
	private JMenuItem _titlepnlPopupRestartItem = new JMenuItem();
	private JMenuItem _titlepnlPopupMDStartItem = new JMenuItem();
	private JMenuItem _titlepnlPopupMDStopItem = new JMenuItem();

	private JMenuItem _titlepnlMenuStartItem = new JMenuItem();
	private JMenuItem _titlepnlMenuStopItem = new JMenuItem();
	private JMenuItem _titlepnlMenuSuspendItem = new JMenuItem();
	private JMenuItem _titlepnlMenuResumeItem = new JMenuItem();
	private JMenuItem _titlepnlMenuRestartItem = new JMenuItem();
	private JMenuItem _titlepnlMenuMDStartItem = new JMenuItem();
	private JMenuItem _titlepnlMenuMDStopItem = new JMenuItem();

	private JMenu _clusterServiceMenu = new JMenu();
	private JMenuItem _serverStartItem = new JMenuItem();
	private JMenuItem _serverStopItem = new JMenuItem();

	private JMenuItem _serverRecoverItem = new JMenuItem();

	private JMenuItem _serverStatisticsResetItem = new JMenuItem();
	
	private JMenu _serverServiceMenu = new JMenu();
	
	private JMenu _serverCpuFreqMenu = new JMenu();

	private JMenuItem _resourceStartItem = new JMenuItem();
	private JMenuItem _resourceStopItem = new JMenuItem();

	private JMenuItem _monitorSuspendItem = new JMenuItem();
	private JMenuItem _monitorResumeItem = new JMenuItem();

	private JMenuItem _monitorsSuspendItem = new JMenuItem();
	private JMenuItem _monitorsResumeItem = new JMenuItem();
	private JMenuItem _monitors_SimulateStopItem = new JMenuItem();

	private JMenuItem _monitor_SimulateStopItem = new JMenuItem();
	private JMenuItem _monitor_SimulateStartItem = new JMenuItem();

	/**
	 * Server names for which the last monitor popup offered suspend or resume. getRelatedMenu
	 * fills them without duplicates, and doMonitorOperation copies them into the selection dialog
	 * for ACT_MON_SUSPEND and ACT_MON_RESUME.
	 */
	private Vector _monSuspendSvr = new Vector();
	private Vector _monResumeSvr = new Vector();

	/**
	 * Resource type of the node whose popup was last shown by a right click. updateMenu keeps an
	 * open menu after polling only while the selected node still has this type.
	 */
	private String _oldResourceType = null;

	/**
	 * One ButtonGroup holds the four CPU frequency radio items, so selecting any one of them
	 * deselects the others.
	 */
	ButtonGroup _buttonGroup = new ButtonGroup();
	private JRadioButtonMenuItem _serverCpuFreqHighMenu
								= new JRadioButtonMenuItem();
	private JRadioButtonMenuItem _serverCpuFreqLowMenu
								= new JRadioButtonMenuItem();
	private JRadioButtonMenuItem _serverCpuFreqResetMenu
								= new JRadioButtonMenuItem();
	private JRadioButtonMenuItem _hideMenu
								= new JRadioButtonMenuItem();
	
	/**
	 * ActionListener of cluster operation command
	 */
	private ActionListener _clsStart = null;
	/**
	 * Created by initTitlepanelMenu and shared through _clsListeners by the title panel items and
	 * the cluster popup items, so both paths run the same doOperation code.
	 */
	private ActionListener _clsStop = null;
	private ActionListener _clsSuspend = null;
	private ActionListener _clsResume = null;
	private ActionListener _clsRestart = null;
	private ActionListener _mdAgentStart = null;
	private ActionListener _mdAgentStop = null;

	/**
	 * Cluster menu items of all standard
	 */
	private JMenuItem[] _clsPopupItems = new JMenuItem[]{
		_clusterSuspendItem,
		_clusterResumeItem,
		_clusterStartItem,
		_clusterStopItem,
		_managerServiceRestartItem,
		_mdAgentStartItem,
		_mdAgentStopItem,
	};

	/**
	 * Popup menu items of left title panel of standard
	 */
	private JMenuItem[] _titlepnlPopItems = new JMenuItem[]{
		_titlepnlPopupSuspendItem,
		_titlepnlPopupResumeItem,
		_titlepnlPopupStartItem,
		_titlepnlPopupStopItem,
		_titlepnlPopupRestartItem,
		_titlepnlPopupMDStartItem,
		_titlepnlPopupMDStopItem,
	};

	/**
	 * Jmenu items of left title panel of standard
	 */
	private JMenuItem[] _titlepnlMenuItems = new JMenuItem[]{
		_titlepnlMenuSuspendItem,
		_titlepnlMenuResumeItem,
		_titlepnlMenuStartItem,
		_titlepnlMenuStopItem,
		_titlepnlMenuRestartItem,
		_titlepnlMenuMDStartItem,
		_titlepnlMenuMDStopItem,
	};
	
	/**
	 * ActionListener of cluster operation command group
	 */
	private ActionListener[] _clsListeners ;
	
	/**
	 * Message Key of cluster operation command menu item
	 */
	private String[] _clsMenus = new String[]{
		"menu.item.clssuspend",
		"menu.item.clsresume",
		"menu.item.clsstart",
		"menu.item.clsstop",
		"menu.item.mgrsrvrestart",
		"menu.item.mdstart",
		"menu.item.mdstop",
	};
	
	/**
	 * Error Tree
	 */
	private JTree _errorTree = null;

	/**
	 * Whether the tree has been showing
	 */
	private boolean _isTreeShowing = false;

	/**
	 * Construct Object
	 */
	private JMenuItem _clusterDownItem = new JMenuItem();
	private JMenuItem _clusterRebootItem = new JMenuItem();
	private JMenuItem _serverDownItem = new JMenuItem();
	private JMenuItem _serverRebootItem = new JMenuItem();
	private JMenuItem _groupStartItem = new JMenuItem();
	private JMenuItem _groupStopItem = new JMenuItem();
	private JMenuItem _groupMoveItem = new JMenuItem();
	private JMenuItem _vmGroupMigrationItem = new JMenuItem();
	private JMenuItem _passwdLoginItem = new JMenuItem();
	
	/**
	 * Whether response the event from the Tree
	 */
	private boolean _treeEventFlag = true;
	
	/**
	 * Whether response the Menu event
	 */
	private boolean _allDisable = false;
	
	/**
	 * MenuCtrl hashtable
	 */
	private Hashtable _menuCtrl = new Hashtable();
	
	/**
	 * Flag for monitor MDAgen menu item enable or disable
	 */
	public static final int MDAGENT_START_MENU = 1;
	/**
	 * Keys accepted by addMenuCtrlFlag. When getVersion() is 3, setRootMenuStatus reads them
	 * through getMenuCtrl to set the mirror-agent start and stop items.
	 */
	public static final int MDAGENT_STOP_MENU = 2;
	
	/**
	 * Constants for control menu' s status 
	 */
	public static final int MENU_ENABLE = 1;
	/**
	 * getMenuCtrl treats only MENU_ENABLE as enabled; MENU_DISABLE or any other stored value
	 * disables the item.
	 */
	public static final int MENU_DISABLE = 0;
	
	/**
	 * Returns one of the TREE_* codes, or TREE_INTERERROR - 1 (that is, -2) while no status has
	 * been assigned yet, for example after init failed with an HttpException.
	 */
	public int get_TreeStatus(){
		return _treeStatus;
	}
	
	/**
	 * Constructor
	 */
	public ClusterTreePanel(WMClientApplet frame) {
		// A null frame is rejected at once because the constructor immediately reads the class
		// manager, polling manager and platform checks from it.
		if(frame == null) {
			throw new IllegalArgumentException("Invalid parameters!");
		}
		_resMgr = new ResourceManager(this);
		_mainWin = frame;
		// The PollingManager is fetched once. initListener registers the panel with it, and its
		// isUpdating flag is passed to the dialogs this panel shows.
		_pm = (PollingManager) _mainWin.getClassManager().getInstanceByClass(PollingManager.class);
		initPanelProprty();
		// _clsMenuItemNum is the number of cluster-service entries, out of seven, that are built.
		// With 5, the last two entries of the parallel arrays (the mdAgent start and stop items)
		// are never titled, wired or added. Solaris, edition 2 or version 2 gets 5; otherwise a
		// non-standard setup gets 7 and a standard one gets 5.
		if(_mainWin.isSolaris() || _mainWin.getEdition() == 2 ||
			_mainWin.getVersion() == 2) {
			_clsMenuItemNum = 5;
		} else {
			if(!_mainWin.isStandard()) {
				_clsMenuItemNum = 7;
			} else {
				_clsMenuItemNum = 5;
			}
		}
	}
	
	/**
	 * Initiate tree panel, and add MouseListener of tree, 
	 * and add to polling manager, add Disabledlistener.
	 * @return  0 for successful,
	 *          -1 for has update config but not init the daemon	
	 * @exception HttpException failed to get cluster information from server
	 */	
	public int init() throws HttpException {
		// Construction runs only while no tree is showing. Once a tree exists, later calls skip
		// straight to initListener and return 0.
		if(!_isTreeShowing) {
			try {
				// Order matters. initTitlepanelMenu creates the listeners that createPopupMenu
				// attaches to the cluster popup items. initClusterTree can throw after both menus
				// are already built, leaving menus but no tree.
				initTitlepanelMenu();
				createPopupMenu();
				initClusterTree();				
				_treeStatus = TREE_NORMAL;
			} catch (HttpException e) {
				// On an HTTP failure the internal-error placeholder is shown and the panel is
				// still registered for polling, so a later pollingUpdate can replace the
				// placeholder. The exception is then rethrown, and _treeStatus keeps its previous
				// value.
				_errorTree = createSingleNodeTree(TREE_INTERERROR);
				add(_errorTree, BorderLayout.CENTER);
				initListener();
				throw e;
			} catch (WMJSException e) {
				// Error IDs 290, 295 and 304 each get their own placeholder tree and TREE_*
				// status. All four WMJSException branches return -1, and only an unlisted ID also
				// shows an error dialog.
				if (e.getErrorID() == 290) {
					_treeStatus = TREE_DUMMYCONFIG;					
					_errorTree = createSingleNodeTree(TREE_DUMMYCONFIG);
					add(_errorTree, BorderLayout.CENTER);
					initListener();
					return -1;
				} else if (e.getErrorID() == 295) {
					_treeStatus = TREE_SERVICESTOP;
					_errorTree = createSingleNodeTree(TREE_SERVICESTOP);
					add (_errorTree, BorderLayout.CENTER);
					initListener();
					return -1;
				} else if (e.getErrorID() == 304) {
					_treeStatus = TREE_SERVICESUSPEND;
					_errorTree = createSingleNodeTree(TREE_SERVICESUSPEND);
					add(_errorTree, BorderLayout.CENTER);
					initListener();
					return -1;
				} else {
					_errorTree = createSingleNodeTree(TREE_INTERERROR);
					_treeStatus = TREE_INTERERROR;
					add(_errorTree, BorderLayout.CENTER);
					initListener();
					WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getErrorID(), _pm.isUpdating());					
					return -1;
				}
			}
		}
		// Reached only when construction succeeded or was skipped. Setting _isTreeShowing makes
		// pollingUpdate diff the existing tree instead of rebuilding it.
		initListener();
		_isTreeShowing = true;
		return 0;
	}

	/**
	 * Initiate the Title Panel pupup menu and Jmenu
	 */
	private void initTitlepanelMenu() {
		// Each cluster-service listener catches HttpInterruptException and only prints it with the
		// listener's name, so an interrupted request ends the action without a dialog.
		_clsStart = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_CLS_START);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#clusterStartItemListener");
				}
			}
		};
		_clsStop = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_CLS_STOP);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#clusterStopItemListener");
				}
			}
		};
		_clsSuspend = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_CLS_SUSPEND);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#clusterSuspendItemListener");
				}
			}
		};
		_clsResume = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_CLS_RESUME);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#clusterResumeItemListener");
				}
			}
		};
		_clsRestart = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_CLS_MGRSRVRESTART);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#managerServiceRestartItemListener");
				}
			}
		};
		_mdAgentStart = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_MDAGENT_START);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#mdAgentStartItemListener");
				}
			}
		};
		_mdAgentStop = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_MDAGENT_STOP);
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#mdAgentStopItemListener");
				}
			}
		};
		
		// The order here must match _clsMenus, _clsPopupItems, _titlepnlPopItems and
		// _titlepnlMenuItems, because the loops below and in createPopupMenu pair them by index.
		// With _clsMenuItemNum at 5, the last two listeners are never attached.
		_clsListeners = new ActionListener[] {
			_clsSuspend,
			_clsResume,
			_clsStart,
			_clsStop,
			_clsRestart,
			_mdAgentStart,
			_mdAgentStop,
		};

		String tempStr = null;
		// For each entry the "<key>.text" resource gives the label and the first character of
		// "<key>.hotkey" gives the mnemonic, applied to the popup item and its JMenu twin alike.
		for(int i = 0; i < _clsMenuItemNum; i++) {
			tempStr = _resMgr.getNoVerString(_clsMenus[i] + ".text");
			_titlepnlPopItems[i].setText(tempStr);
			_titlepnlMenuItems[i].setText(tempStr);
			tempStr = _resMgr.getNoVerString(_clsMenus[i] + ".hotkey");
			_titlepnlPopItems[i].setMnemonic(tempStr.charAt(0));
			_titlepnlMenuItems[i].setMnemonic(tempStr.charAt(0));
			// Each popup item and its JMenu twin get the same listener instance, so both run the
			// identical action.
			_titlepnlPopItems[i].addActionListener(_clsListeners[i]);
			_titlepnlMenuItems[i].addActionListener(_clsListeners[i]);

			_titlepnlPopupMenu.add(_titlepnlPopItems[i]);
			_titlepnlMenu.add(_titlepnlMenuItems[i]);			
		}
		
		_titlepnlMenu.setText(_resMgr.getNoVerString("menu.item.clsservice.text"));
	}
	
	/**
	 * Initiate panel propertys
	 */
	private void initPanelProprty() {
		Border border1 = BorderFactory.createLineBorder(Color.GRAY);
		setBorder(border1);
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
		// The minimum size is half the preferred size in each direction: 120x215 against 240x430.
		setMinimumSize(new Dimension(120, 215));
		setPreferredSize(new Dimension(240, 430));
	}

	/**
	 * Add left tree to polling manager and to disabled listeners
	 */
	private void initListener() {
		// Registers for polling callbacks and main-window disable notifications. init calls it on
		// every path, including failures, so a placeholder tree can still be replaced by
		// pollingUpdate.
		_pm.addPollingListener(this);
		_mainWin.addDisabledListener(this);
	}
	
	/**
	 * Construct Cluster Tree
	 * @exception HttpException failed to get cluster information from server
	 */
	private void initClusterTree() throws HttpException, WMJSException {		
		TreeDataCollector collector = new TreeDataCollector(_mainWin);
		//Here the system will execute collect method to the new
		//collector, if it failed the system will throw exception,
		//and then the new collector will be never used.
		collector.collect();
		
		// The new ClusterTree replaces any previous one. Its mouse listener opens right-click
		// menus, and its selection listener below shows properties.
		_tree = new ClusterTree(collector, _mainWin);
		_tree.addMouseListener(new ClusterTreeMouseListener());
				
		_tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Selection events are ignored while _treeEventFlag is false. pollingUpdate clears
				// the flag during its update, and this listener clears it while restoring a
				// selection.
				if(!_treeEventFlag) {
					return;
				}

				TreePath path = _tree.getSelectionPath();
				// A cleared selection is undone by reselecting the previous lead path. Events are
				// disabled around the restore so the reselection does not re-enter this listener.
				if (path == null) { //If the tree is invalid
					disableTreeEvent();
					if (_tree.isValid()) { // If the tree is currently valid
						_tree.setSelectionPath(e.getOldLeadSelectionPath());
					}
					enableTreeEvent();
					return;
				}

				ClusterTreeNode selectedNode = (ClusterTreeNode) path.getLastPathComponent();
				ClusterObject userObj = (ClusterObject) selectedNode.getUserObject();
				try {
					// Properties are fetched through doPropertyShow. HttpException ID 255 is not
					// reported; any other HTTP error gets a dialog, and an interrupt is only
					// printed.
					doPropertyShow(userObj);
				} catch (HttpException exp) {
					if(exp.getErrorID() != 255) {
						WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
													 exp.getMessage(), _pm.isUpdating());
					}
				} catch (HttpInterruptException exp) {
					System.out.println(exp.getMessage() +
									   "from ClusterTreePanel#TreeSelectionListener");
				}				
			}
		});

		_scrollPane.setBorder(BorderFactory.createMatteBorder(0,0,-2,-2, Color.black));
		_scrollPane.setWheelScrollingEnabled(true);
		setColor(_mainWin.getColor());

		_scrollPane.setViewportView(_tree);
		// removeAll drops any placeholder tree added by init or pollingUpdate before the scroll
		// pane holding the real tree is added.
		removeAll();
		add(_scrollPane, BorderLayout.CENTER);
		_tree.requestFocus();
	}

	/**
	 * Create a tree with a single node 
	 * @param treeType : if treeType is TREE_DUMMYCONFIG, tree root node text is 'Dummy Configuration'
	 *                   if treeType is TREE_INTERERROR, tree root node text is 'Interanal Error'
	 * @return          JTree object
	 */
	private JTree createSingleNodeTree(int treeType) {
		// Builds a one-node tree whose root does not allow children, so the renderer draws it with
		// the leaf icon set below. An unlisted treeType leaves both text and icon null.
		String nodeText = null;
		ImageIcon rootIcon = null;
		switch (treeType) {
		case TREE_INTERERROR :
			nodeText = _resMgr.getNoVerString("tree.root.error.text");
			rootIcon = ResourceManager.getImageIcon("alert.gif");
			break;
		case TREE_DUMMYCONFIG :
			nodeText = _resMgr.getNoVerString("tree.root.dummy.text");
			// The dummy-configuration icon comes from the shared ClusterTreeNodeRender, rendered
			// for a placeholder UITreeNode, instead of from an image file as in the other cases.
			ClusterTreeNodeRender treeRender = (ClusterTreeNodeRender)
				_mainWin.getClassManager().getInstanceByClass(ClusterTreeNodeRender.class);
			UITreeNode dummyNode = new UITreeNode(0,
												  "", 0, 9, "", null);
			rootIcon = treeRender.getNodeImage(new ClusterObject(dummyNode));
			break;
		case TREE_SERVICESTOP :
			nodeText = _resMgr.getNoVerString("tree.root.servicedown.text");
			rootIcon = ResourceManager.getImageIcon("warning.gif");
			break;
		case TREE_SERVICESUSPEND :
			nodeText = _resMgr.getNoVerString("tree.root.servicesuspend.text");
			rootIcon = ResourceManager.getImageIcon("warning.gif");
			break;
		default:
			break;
		}
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(nodeText, false);
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		JTree tree = new JTree(model);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(rootIcon);
		tree.setCellRenderer(renderer);
		return tree;
	}

	/**
	 * Create Pop-Up menu
	 */
	private void createPopupMenu() {
		//Cluster popup menu items
		_passwdLoginItem.setText(_resMgr.getNoVerString("menu.item.prmnswitch.text"));
		// Every item in this method follows one pattern: text from "<key>.text", mnemonic from the
		// first character of "<key>.hotkey", and a listener that prints any
		// HttpInterruptException.
		String tempStr = _resMgr.getNoVerString("menu.item.prmnswitch.hotkey");
		_passwdLoginItem.setMnemonic(tempStr.charAt(0));
		_passwdLoginItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doPermissionSwitch() ;
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#permissionSwitchItemListener");
					}
				}
			});

		_clusterDownItem.setText(_resMgr.getNoVerString("menu.item.clsdown.text"));
		tempStr = _resMgr.getNoVerString("menu.item.clsdown.hotkey");
		_clusterDownItem.setMnemonic(tempStr.charAt(0));
		_clusterDownItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doClusterShutdown();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#clusterDownItemListener");
					}
				}
			});

		_clusterRebootItem.setText(_resMgr.getNoVerString("menu.item.clsboot.text"));
		tempStr = _resMgr.getNoVerString("menu.item.clsboot.hotkey");
		_clusterRebootItem.setMnemonic(tempStr.charAt(0));
		_clusterRebootItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doClusterReboot();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#clusterRebootItemListener");
					}
				}
			});
		//Set the text for all popup menu items of standard
		for(int i = 0; i < _clsMenuItemNum; i++) {
			// Titles the first _clsMenuItemNum cluster popup items and attaches the shared
			// _clsListeners. This relies on initTitlepanelMenu having filled that array before
			// this method runs.
			tempStr = _resMgr.getNoVerString(_clsMenus[i] + ".text");
			_clsPopupItems[i].setText(tempStr);
			tempStr = _resMgr.getNoVerString(_clsMenus[i] + ".hotkey");
			_clsPopupItems[i].setMnemonic(tempStr.charAt(0));
			_clsPopupItems[i].addActionListener(_clsListeners[i]);
		}

		_clusterPopupMenu.add(_clusterDownItem);
		_clusterPopupMenu.add(_clusterRebootItem);
		_clusterPopupMenu.addSeparator();
		//Cluster Service popup menu
		for(int i = 0; i < _clsMenuItemNum; i++) {
			_clusterServiceMenu.add(_clsPopupItems[i]);
		}
		_clusterServiceMenu.setText(_resMgr.getNoVerString("menu.item.clsservice.text"));
		_clusterPopupMenu.add(_clusterServiceMenu);

		//Password login item only when there is no main applet
		if(_mainWin.getMainApplet() == null) {
			_clusterPopupMenu.addSeparator();
			_clusterPopupMenu.add(_passwdLoginItem);
		}
		/*************************************************************************
		 ****Server popup menu
		 *************************************************************************/
		_serverDownItem.setText(_resMgr.getNoVerString("menu.item.svrdown.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrdown.hotkey");
		_serverDownItem.setMnemonic(tempStr.charAt(0));
		_serverDownItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doServerShutdown();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#serverDownItemListener");
					}
				}
			});

		_serverRebootItem.setText(_resMgr.getNoVerString("menu.item.svrboot.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrboot.hotkey");
		_serverRebootItem.setMnemonic(tempStr.charAt(0));
		_serverRebootItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doServerReboot();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#serverRebootItemListener");
					}
				}
			});

		_serverStartItem.setText(_resMgr.getNoVerString("menu.item.svrstart.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrstart.hotkey");
		_serverStartItem.setMnemonic(tempStr.charAt(0));
		_serverStartItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doOperation(ACT_SVR_START);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#serverStartItemListener");
					}
				}
			});

		_serverStopItem.setText(_resMgr.getNoVerString("menu.item.svrstop.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrstop.hotkey");
		_serverStopItem.setMnemonic(tempStr.charAt(0));
		_serverStopItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doOperation(ACT_SVR_STOP);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#serverStopItemListener");
					}
				}
			});
		
		_serverServiceMenu.setText(_resMgr.getNoVerString("menu.item.svrservice.text"));
		_serverServiceMenu.add(_serverStartItem);
		_serverServiceMenu.add(_serverStopItem);
		
		// ServerCPUFreqMenu
		_serverCpuFreqHighMenu.setText(
			_resMgr.getNoVerString("menu.item.svrcpufreqhigh.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrcpufreqhigh.hotkey");
		_serverCpuFreqHighMenu.setMnemonic(tempStr.charAt(0));
		_serverCpuFreqHighMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_SVR_CPUFREQHIGH);
				} catch (HttpInterruptException err) {
					System.out.println( err.getMessage() +
						"from ClusterTreePanel#serverCpuFrequenceHighItemListener");
				}
			}
		});

		_serverCpuFreqLowMenu.setText(
			_resMgr.getNoVerString("menu.item.svrcpufreqlow.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrcpufreqlow.hotkey");
		_serverCpuFreqLowMenu.setMnemonic(tempStr.charAt(0));
		_serverCpuFreqLowMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_SVR_CPUFREQLOW);
				} catch (HttpInterruptException err) {
					System.out.println( err.getMessage() +
						"from ClusterTreePanel#serverCpuFrequenceLowItemListener");
				}
			}
		});
		
		_serverCpuFreqResetMenu.setText(
			_resMgr.getNoVerString("menu.item.svrcpufreqreset.text"));
		tempStr = _resMgr.getNoVerString("menu.item.svrcpufreqreset.hotkey");
		_serverCpuFreqResetMenu.setMnemonic(tempStr.charAt(0));
		_serverCpuFreqResetMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doOperation(ACT_SVR_CPUFREQRESET);
				} catch (HttpInterruptException err) {
					System.out.println( err.getMessage() +
						"from ClusterTreePanel#serverCpuFrequenceResetItemListener");
				}
			}
		});


		// _hideMenu is never visible but belongs to the ButtonGroup, so setCpuFreqButton can
		// select it to leave none of the three visible CPU choices checked.
		_hideMenu.setVisible(false);
		_buttonGroup.add(_serverCpuFreqHighMenu);
		_buttonGroup.add(_serverCpuFreqLowMenu);
		_buttonGroup.add(_serverCpuFreqResetMenu);
		_buttonGroup.add(_hideMenu);

		_serverCpuFreqMenu.setText(
			_resMgr.getNoVerString("menu.item.svrcpufreq.text"));
		_serverCpuFreqMenu.add(_serverCpuFreqHighMenu);
		_serverCpuFreqMenu.add(_serverCpuFreqLowMenu);
		_serverCpuFreqMenu.add(_serverCpuFreqResetMenu);
		_serverCpuFreqMenu.add(_hideMenu);
				
		// The recover and statistics-reset items are configured only for version 2. Otherwise they
		// stay untitled and are never added to a menu, though getRelatedMenu still sets their
		// enabled state.
		if(_mainWin.getVersion() == 2) {
			_serverRecoverItem.setText(_resMgr.getNoVerString("menu.item.svrrecover.text"));
			tempStr = _resMgr.getNoVerString("menu.item.svrrecover.hotkey");
			_serverRecoverItem.setMnemonic(tempStr.charAt(0));
			_serverRecoverItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							doOperation(ACT_SVR_RECOVER); //do server recovery
						} catch (HttpInterruptException err) {
							System.out.println(err.getMessage() +
											   "from ClusterTreePanel#serverRecoverItemListener");
						}
					}
				});

			_serverStatisticsResetItem.setText(_resMgr.getNoVerString("menu.item.svrstatisticsreset.text"));
			tempStr = _resMgr.getNoVerString("menu.item.svrstatisticsreset.hotkey");
			_serverStatisticsResetItem.setMnemonic(tempStr.charAt(0));
			_serverStatisticsResetItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							doOperation(ACT_SVR_RESET); //do server statistics reset
						} catch (HttpInterruptException err) {
							System.out.println(err.getMessage() +
												"from ClusterTreePanel#statisticsResetItemListener");
						}
					}
				});
		}

		_serverPopupMenu.add(_serverDownItem);
		_serverPopupMenu.add(_serverRebootItem);

		// The server popup holds shutdown and reboot, then [recover], the service submenu, [CPU
		// frequency submenu] and [statistics reset], each section after a separator. Bracketed
		// sections depend on the version and platform checks.
		if(_mainWin.getVersion() == 2) {
			_serverPopupMenu.addSeparator();
			_serverPopupMenu.add(_serverRecoverItem);
		}
		
		_serverPopupMenu.addSeparator();
		_serverPopupMenu.add(_serverServiceMenu);
		// The CPU frequency submenu appears only when isSolaris() and isStandard() are both false.
		if( !_mainWin.isSolaris() && !_mainWin.isStandard()) {
			_serverPopupMenu.addSeparator();
			_serverPopupMenu.add(_serverCpuFreqMenu);
		}

		if (_mainWin.getVersion() == 2) {
			_serverPopupMenu.addSeparator();
			_serverPopupMenu.add(_serverStatisticsResetItem);
		}
		
		/*************************************************************************
		 ****Group popup menu
		 *************************************************************************/
		_groupStartItem.setText(_resMgr.getNoVerString("menu.item.grpstart.text"));
		tempStr = _resMgr.getNoVerString("menu.item.grpstart.hotkey");
		_groupStartItem.setMnemonic(tempStr.charAt(0));
		_groupStartItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doGroupStart();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#groupStartItemListener");
					}
				}
			});
		
		_groupStopItem.setText(_resMgr.getNoVerString("menu.item.grpstop.text"));
		tempStr = _resMgr.getNoVerString("menu.item.grpstop.hotkey");
		_groupStopItem.setMnemonic(tempStr.charAt(0));
		_groupStopItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doGroupStop();
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#groupStopItemListener");
					}
				}
			});
		
		_groupMoveItem.setText(_resMgr.getNoVerString("menu.item.grpmove.text"));
		tempStr = _resMgr.getNoVerString("menu.item.grpmove.hotkey");
		_groupMoveItem.setMnemonic(tempStr.charAt(0));
		_groupMoveItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doGroupMoveorMigration("GroupMove");
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#groupMoveItemListener");
					}
				}
			});

		// The migration label is the only item text read with getVerString and the main window;
		// the other items use getNoVerString.
		_vmGroupMigrationItem.setText(_resMgr.getVerString("menu.item.grpmigration.text", _mainWin));
		tempStr = _resMgr.getNoVerString("menu.item.grpmigration.hotkey");
		_vmGroupMigrationItem.setMnemonic(tempStr.charAt(0));
		_vmGroupMigrationItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doGroupMoveorMigration("GroupMigration");
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#groupMigrationItemListener");
					}
				}
			});
		
		// The migration item is not added here. getRelatedMenu rebuilds this menu on each right
		// click and appends it only for groups whose GroupType is "virtualmachine".
		_groupPopupMenu.add(_groupStartItem);
		_groupPopupMenu.add(_groupStopItem);
		_groupPopupMenu.add(_groupMoveItem);
		
		/*************************************************************************
		 ****Resource popup menu
		 *************************************************************************/
		_resourceStartItem.setText(_resMgr.getNoVerString("menu.item.rscstart.text"));
		tempStr = _resMgr.getNoVerString("menu.item.rscstart.hotkey");
		_resourceStartItem.setMnemonic(tempStr.charAt(0));
		_resourceStartItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doResourceStart();
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#resourceStartItemListener");
				}
			}
		});

		_resourceStopItem.setText(_resMgr.getNoVerString("menu.item.rscstop.text"));
		tempStr = _resMgr.getNoVerString("menu.item.rscstop.hotkey");
		_resourceStopItem.setMnemonic(tempStr.charAt(0));
		_resourceStopItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doResourceStop();
				} catch (HttpInterruptException err) {
					System.out.println(err.getMessage() +
									   "from ClusterTreePanel#resourceStopItemListener");
				}
			}
		});

		
		/*************************************************************************
		 ****MirrorDisk Exception List menu item
		 *************************************************************************/
		_mirrorDiskListItem.setText(_resMgr.getNoVerString("menu.item.mdlist.text"));
		tempStr = _resMgr.getNoVerString("menu.item.mdlist.hotkey");
		_mirrorDiskListItem.setMnemonic(tempStr.charAt(0));
		_mirrorDiskListItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						showMirrorDiskList() ;						
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#mirrorDiskListItemListener");
					}
				}
			});

		_mirrorExcList.setText(_resMgr.getNoVerString("menu.item.mderrlist.text"));
		tempStr = _resMgr.getNoVerString("menu.item.mderrlist.hotkey");
		_mirrorExcList.setMnemonic(tempStr.charAt(0));
		_mirrorExcList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						showMirrorExceptionList();						
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#mirrorExceptionListItemListener");
					}
				}
			});
		
		// Mirror disk list and mirror exception list are offered only when isStandard() is false.
		if(!_mainWin.isStandard()) {
			_serversPopupMenu.add(_mirrorDiskListItem);
			_serversPopupMenu.add(_mirrorExcList);
		}
		
		_recoveryItem.setText(_resMgr.getNoVerString("menu.item.detail.text"));
		tempStr = _resMgr.getNoVerString("menu.item.detail.hotkey");
		_recoveryItem.setMnemonic(tempStr.charAt(0));
		// Opens the mirror recovery helper for the selected node; getRelatedMenu enables it each
		// time it offers the item.
		_recoveryItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						doRecovery();
				}
			});
		
		_mirrorDiskPopupMenu.add(_recoveryItem);

		
		
		/*************************************************************************
		 ****Monitor popup menu
		 *************************************************************************/
		_monitorSuspendItem.setText(_resMgr.getNoVerString("menu.item.monsuspend.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monsuspend.hotkey");
		_monitorSuspendItem.setMnemonic(tempStr.charAt(0));
		_monitorSuspendItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MON_SUSPEND);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#monitorSuspendItemListener");
					}
				}
			});
		
		_monitorResumeItem.setText(_resMgr.getNoVerString("menu.item.monresume.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monresume.hotkey");
		_monitorResumeItem.setMnemonic(tempStr.charAt(0));
		_monitorResumeItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MON_RESUME);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#monitorResumeItemListener");
					}
				}
			});
		
		_monitor_SimulateStopItem.setText(_resMgr.getNoVerString("menu.item.monsimulatestop.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monsimulatestop.hotkey");
		_monitor_SimulateStopItem.setMnemonic(tempStr.charAt(0));
		_monitor_SimulateStopItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MON_SIMULATE_STOP);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#_monitor_SimulateStopItemListener");
					}
				}
			});

		_monitor_SimulateStartItem.setText(_resMgr.getNoVerString("menu.item.monsimulatestart.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monsimulatestart.hotkey");
		_monitor_SimulateStartItem.setMnemonic(tempStr.charAt(0));
		_monitor_SimulateStartItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MON_SIMULATE_START);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#_monitor_SimulateStartItemListener");
					}
				}
			});

		// Resume is listed before suspend. getRelatedMenu shows or hides the two simulate items
		// according to the applet mode.
		_monitorPopupMenu.add(_monitorResumeItem);
		_monitorPopupMenu.add(_monitorSuspendItem);
		_monitorPopupMenu.add(_monitor_SimulateStartItem);
		_monitorPopupMenu.add(_monitor_SimulateStopItem);

		/*************************************************************************
		 ****Monitors popup menu
		 *************************************************************************/
		_monitorsSuspendItem.setText(_resMgr.getNoVerString("menu.item.monssuspend.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monssuspend.hotkey");
		_monitorsSuspendItem.setMnemonic(tempStr.charAt(0));
		_monitorsSuspendItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MONS_SUSPEND);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#monitorsSuspendItemListener");
					}
				}
			});
		
		_monitorsResumeItem.setText(_resMgr.getNoVerString("menu.item.monsresume.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monsresume.hotkey");
		_monitorsResumeItem.setMnemonic(tempStr.charAt(0));
		_monitorsResumeItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_MONS_RESUME);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#monitorsResumeItemListener");
					}
				}
			});

		_monitors_SimulateStopItem.setText(_resMgr.getNoVerString("menu.item.monssimulatestop.text"));
		tempStr = _resMgr.getNoVerString("menu.item.monssimulatestop.hotkey");
		_monitors_SimulateStopItem.setMnemonic(tempStr.charAt(0));
		_monitors_SimulateStopItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doMonitorOperation(ACT_ALL_MONS_SIMULATE_STOP);
					} catch (HttpInterruptException err) {
						System.out.println(err.getMessage() +
										   "from ClusterTreePanel#_monitors_SimulateStopItemListener");
					}
				}
			});


		_monitorsPopupMenu.add(_monitorsResumeItem);
		_monitorsPopupMenu.add(_monitorsSuspendItem);
		_monitorsPopupMenu.add(_monitors_SimulateStopItem);
	}	

	private void disableTreeEvent() {
		_treeEventFlag = false;
	}

	private void enableTreeEvent() {
		_treeEventFlag = true;
	}

	/**
	 * Set menu items on pup-up menu
	 */
	private void updateMenu() {
		// Finds which popup is open and records the node type that opens it. When several are
		// showing, the later check wins. The resource and monitor menus both record 100 because
		// both open on type 100 nodes that differ only by parent type.
		int oldType = -1;
		JPopupMenu showingMenu = null;
		if(_clusterPopupMenu.isShowing()) {
			oldType = 0;
			showingMenu = _clusterPopupMenu;
		} 
		
		// _serversPopupMenu is considered only for edition 1, the same condition getRelatedMenu
		// uses before returning it.
		if(_mainWin.getEdition() == 1) {
			if(_serversPopupMenu.isShowing()) {
				oldType = 10;
				showingMenu = _serversPopupMenu;
			}
		}
		
		if(_mirrorDiskPopupMenu.isShowing()) {
			oldType = 45;
			showingMenu = _mirrorDiskPopupMenu;
		}
		
		if(_serverPopupMenu.isShowing()) {
			oldType = 11;
			showingMenu = _serverPopupMenu;	
		}	
		
		if(_groupPopupMenu.isShowing()) {
			oldType = 31;
			showingMenu = _groupPopupMenu;
		}
		
		if(_monitorsPopupMenu.isShowing()) {
			oldType = 50;
			showingMenu = _monitorsPopupMenu;
		}	
		
		if(_resourcePopupMenu.isShowing()) {
			oldType = 100;
			showingMenu = _resourcePopupMenu;
		}	
					
		if(_monitorPopupMenu.isShowing()) {
			oldType = 100;
			showingMenu = _monitorPopupMenu;
		}
		
		if(showingMenu == null) {
			return;
		}
		
		ClusterObject tempObject = getSelClusterObj();
		if(tempObject == null) {
			showingMenu.setVisible(false);
			return;
		}
		
		// The open menu is closed when the selection now has another type, or the same type with a
		// resource type other than the one recorded at right click. Otherwise getRelatedMenu
		// re-evaluates the enabled states in place; its return value is not needed because the
		// same menu objects are reused.
		if(getSelClusterObj().getType() != oldType) {
			showingMenu.setVisible(false);
		} else {
			if(_oldResourceType.equals(getSelClusterObj().getResourceType())) {
				TreePath path = _tree.getSelectionPath();
				ClusterTreeNode selectedNode = (ClusterTreeNode) path.getLastPathComponent();
				getRelatedMenu(selectedNode);
			} else {
				showingMenu.setVisible(false);
			}
		}
	}
		
	////////////////////////////////////////////////////////////////////
	/**
	 * Callback method used in {@link PollingManager}
	 * @exception HttpException failed to get cluster information from server
	 */
	public void pollingUpdate()  throws HttpException {
		// When a tree is showing, it is updated with the diff against freshly collected data.
		// Otherwise initClusterTree builds a new tree in place of the placeholder. In both cases
		// the selected node's properties are shown again.
		try {			
			if(_isTreeShowing) {
				// Tree events are off during the update, so selection changes caused by
				// updateWithDiff do not trigger property requests. The finally block turns them
				// back on only if a tree is showing.
				disableTreeEvent();
				TreeDataCollector newCollector = new TreeDataCollector(_mainWin);
				newCollector.collect();
			
				// Passes _allDisable, which setAllDisabled sets to true, along with the new data.
				_tree.updateWithDiff(newCollector, _allDisable);
				ClusterObject clsObj = _tree.getSelClusterObj();
				if(clsObj != null) {
					doPropertyShow(clsObj);
				}
				// updateMenu refreshes or closes any popup that was open while the data changed.
				updateMenu();
				_treeStatus = TREE_NORMAL;
			} else {
				initClusterTree();
				ClusterObject clsObj = _tree.getSelClusterObj();
				if(clsObj != null) {
					doPropertyShow(clsObj);
				}
				_isTreeShowing = true;
				_treeStatus = TREE_NORMAL;
			}
		} catch (HttpException e) {
			// HTTP failures go to the PollingManager unchanged and _treeStatus is not modified;
			// the finally block still recomputes the root menu state.
			throw e;
		} catch (WMJSException e) {
			// IDs 290, 295 and 304 replace the tree with their placeholder and empty the property
			// panel. They also set _isTreeShowing to false, so the next successful poll rebuilds
			// the tree through initClusterTree.
			if (e.getErrorID() == 290) {
				removeAll();
				JTree dummyTree = createSingleNodeTree(TREE_DUMMYCONFIG);
				add(dummyTree, BorderLayout.CENTER);
				revalidate();
				_isTreeShowing = false;
				_treeStatus = TREE_DUMMYCONFIG;
				_mainWin.getPropertyPanel().setEmpty();
			} else if (e.getErrorID() == 295) {
				removeAll();
				JTree errorTree = createSingleNodeTree(TREE_SERVICESTOP);
				add(errorTree, BorderLayout.CENTER);
				revalidate();
				_isTreeShowing = false;
				_treeStatus = TREE_SERVICESTOP;
				_mainWin.getPropertyPanel().setEmpty();
			} else if (e.getErrorID() == 304) {
				removeAll();
				JTree errorTree = createSingleNodeTree(TREE_SERVICESUSPEND);
				add(errorTree, BorderLayout.CENTER);
				revalidate();
				_isTreeShowing = false;
				_treeStatus = TREE_SERVICESUSPEND;
				_mainWin.getPropertyPanel().setEmpty();
			} else {
				// Any other WMJSException keeps the current content, except that a dummy,
				// service-stop or service-suspend placeholder is swapped for the internal-error
				// one. The error dialog is shown on every poll that fails this way.
				if ((_treeStatus == TREE_DUMMYCONFIG) || (_treeStatus == TREE_SERVICESTOP)
					|| (_treeStatus == TREE_SERVICESUSPEND)) {
					removeAll();
					JTree errorTree = createSingleNodeTree(TREE_INTERERROR);
					add(errorTree, BorderLayout.CENTER);
					revalidate();
				}
				_treeStatus = TREE_INTERERROR;
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			}
			// updateMenu closes an open popup when getSelClusterObj finds no selection, which is
			// always the result once _isTreeShowing is false.
			updateMenu();
			return;
		} finally {
			// Runs on every exit, so the cluster-service items always reflect the latest
			// _treeStatus.
			setRootMenuStatus(_treeStatus);
			if(_isTreeShowing) {
				enableTreeEvent();
			}
		}
	}
	////////////////////////////////////////////////////////////////////
	

	/**
	 * Get which standby server can be used to start group 
	 * @param clsObj	group object
	 * @return Vector	standby server name
	 */
	private Vector getGrpStartableSvrs(ClusterObject clsObj) {
		// Only type 31 objects are handled. Other types return null, which getRelatedMenu and
		// selectServer treat as "no server".
		if(clsObj.getType() != 31) {
			return null;
		}
		
		Vector ret = new Vector();
		String currentSvr;
		
		// Status 2 gives the failover servers minus those removeStoppedServers drops, for example
		// [A, B] with B at status 2 in the tree gives [A]. Status 4 gives just StartedServer, or
		// an empty Vector when that property is an empty string. Any other status gives an empty
		// Vector.
		switch (clsObj.getStatus()) {
		case 2:
			ret = clsObj.getVectorProperty("failoverServer");
			if ((ret == null) || (ret.size() == 0)) {
				return null;
			}
			removeStoppedServers(ret);
			break;
		case 4:
			//get current started server
			currentSvr = clsObj.getStringProperty("StartedServer");
			if(currentSvr == null) {
				return null;
			}
			//avoid to get unkown Group property in the middle state of group moving
			if (!"".equals(currentSvr)) {
				ret.add(currentSvr);
			}
			break;
		default:
			break;
		}
		return ret;
	}
		
	/**
	 * Get which standby server the group can be moved or migrated to
	 * @param clsObj	group object
	 * @return Vector	standby server name
	 */
	private Vector getGrpMovableSvrs(ClusterObject clsObj) {
		// Candidates are the failover servers minus the server the group runs on and minus those
		// removeStoppedServers drops. Example: failoverServer [A, B, C], StartedServer A and C at
		// status 2 gives [B]. A null or empty result disables move and migration in
		// getRelatedMenu.
		if(clsObj.getType() != 31) {
			return null;
		}

		Vector ret = clsObj.getVectorProperty("failoverServer");
		if((ret == null) || (ret.size() == 0)) {
			return null;
		}
		
		String currentSvr = clsObj.getStringProperty("StartedServer");
		if((currentSvr != null) && !"".equals(currentSvr)) {
			ret.remove(currentSvr);
		}
		
		removeStoppedServers(ret);
		
		return ret;
	}
	
	/**
	 * Get which standby server can be used to start group resource
	 * @param clsObj	resource object
	 * @return Vector	startable server naem
	 */
	public Vector getResourceStartableSvrs(ClusterObject clsObj) {
		// Returns StartableSrvNames filtered by removeStoppedServers, or null when the property is
		// missing or empty. The filtered result itself can be empty.
		if(clsObj == null) {
			throw new IllegalArgumentException("Invalid parameters!");
		}
		
		Vector retServers = clsObj.getVectorProperty("StartableSrvNames");
		if((retServers != null) && (retServers.size() > 0)) {
			removeStoppedServers(retServers);
		} else {
			return null;
		}
		return retServers;
	}

	/**
	 * Remove stopped servers (and, for version 2, servers in status 65537/65538) from Vector
	 * @param servers	Vector which contents servers' name
	 */
	private void removeStoppedServers(Vector servers) {
		// Each server in the tree is checked by status and its name removed from the list: status
		// 2 always, 65537 and 65538 only when getVersion() is 2. Example: on version 3 a server at
		// 65537 stays. With no tree, the list is left unchanged.
		if(_tree != null) {
			Vector serverVector = _tree.getAllServers();
			if(serverVector != null) {
				Enumeration serverEmu = serverVector.elements();
				while(serverEmu.hasMoreElements()) {
					ClusterObject tmpObj = (ClusterObject) serverEmu.nextElement();
					int serverStatus = tmpObj.getStatus();
					
					switch (serverStatus) {
					case 2:
						servers.remove(tmpObj.getName());
						break;
					case 65537:
					case 65538:
						if(_mainWin.getVersion() == 2) {
							servers.remove(tmpObj.getName());
						}
						break;
					default:
						break;
					}
				}	
			}
		}
	}

	/**
	 * Get Pop-Up menu on title panel
	 * @return PopupMenu 
	 */
	public JPopupMenu getPopupMenu() {
		// The item states are recomputed each time the title panel asks for its popup or menu, so
		// they match the current _treeStatus and authorization.
		setRootMenuStatus(_treeStatus);
		return _titlepnlPopupMenu;
	}

	/**
	 * get  Menu on title panel
	 */
	public JMenu getMenu() {
		setRootMenuStatus(_treeStatus);
		return _titlepnlMenu;
	}

	/**
	 * Get popup menu by tree node kind
	 * @param node	ClusterTreeNode
	 * @return PopupMenu, or null if the node has no menu
	 */
	private JPopupMenu getRelatedMenu(ClusterTreeNode node) {
		// Picks and prepares the popup for a node: it sets every item of that menu from the node's
		// type, status and properties, then returns the menu, or null for a null node or a type
		// without a menu. setAllDisabled and updateMenu call it only for the enabling side
		// effects.
		if(node == null) {
			return null;
		}
		int status = node.getNodeStatus();
		int type = node.getNodeType();
		JPopupMenu retValue = null;
		Vector servers = null;
		ClusterObject clsObj = (ClusterObject) node.getUserObject();
		
		switch (type) {
		// The cluster menu's item states come from setRootMenuStatus, not from the node's own
		// status.
		case 0:
			setRootMenuStatus(_treeStatus);
			retValue = _clusterPopupMenu;
			break;
		// Type 10 has a menu only for edition 1 when isSolaris() is false; otherwise null is
		// returned and no popup opens.
		case 10:
			if(_mainWin.getEdition() == 1) {
				if(!_mainWin.isSolaris()) {
					retValue = _serversPopupMenu;
					_mirrorDiskListItem.setEnabled(true);
					_mirrorExcList.setEnabled(true);
				}
			}
			break;
		// Types 11 and 12 share the server menu. setMenuEnabled enables only outside reference
		// mode, while setEnabled(false) disables in every mode. Statuses 1 and 3 allow shutdown,
		// reboot, stop, statistics reset and CPU frequency. Status 2 allows only start, 16 adds
		// recover to the status 1 set, and 65536 allows shutdown, reboot and stop. Every other
		// status disables all of them.
		case 11:
		case 12:
			switch (status) {
			case 1:
				setMenuEnabled(_serverDownItem);
				setMenuEnabled(_serverRebootItem);
				setMenuEnabled(_serverStopItem);
				setMenuEnabled(_serverStatisticsResetItem);
				_serverStartItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				setMenuEnabled(_serverCpuFreqHighMenu);
				setMenuEnabled(_serverCpuFreqLowMenu);
				setMenuEnabled(_serverCpuFreqResetMenu);
				break;
			case 2:
				setMenuEnabled(_serverStartItem);
				_serverDownItem.setEnabled(false);
				_serverRebootItem.setEnabled(false);
				_serverStopItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				_serverStatisticsResetItem.setEnabled(false);
				
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

				break;
			case 3:
				setMenuEnabled(_serverDownItem);
				setMenuEnabled(_serverRebootItem);
				setMenuEnabled(_serverStopItem);
				setMenuEnabled(_serverStatisticsResetItem);
				_serverStartItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				setMenuEnabled(_serverCpuFreqHighMenu);
				setMenuEnabled(_serverCpuFreqLowMenu);
				setMenuEnabled(_serverCpuFreqResetMenu);
				
				break;
			case 9:
				_serverDownItem.setEnabled(false);
				_serverRebootItem.setEnabled(false);
				_serverStartItem.setEnabled(false);
				_serverStopItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				_serverStatisticsResetItem.setEnabled(false);
				
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

				break;
			case 16:
				setMenuEnabled(_serverDownItem);
				setMenuEnabled(_serverRebootItem);
				setMenuEnabled(_serverStopItem);
				_serverStartItem.setEnabled(false);
				
				setMenuEnabled(_serverRecoverItem);
				setMenuEnabled(_serverStatisticsResetItem);
				
				setMenuEnabled(_serverCpuFreqHighMenu);
				setMenuEnabled(_serverCpuFreqLowMenu);
				setMenuEnabled(_serverCpuFreqResetMenu);

				break;
			case 65536:
				setMenuEnabled(_serverDownItem);
				setMenuEnabled(_serverRebootItem);
				setMenuEnabled(_serverStopItem);
				_serverStartItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				_serverStatisticsResetItem.setEnabled(false);
				
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

				break;
			case 65537:
			case 65538:
				_serverDownItem.setEnabled(false);
				_serverRebootItem.setEnabled(false);
				_serverStartItem.setEnabled(false);
				_serverStopItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				_serverStatisticsResetItem.setEnabled(false);
				
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

				break;
			default:
				_serverDownItem.setEnabled(false);
				_serverRebootItem.setEnabled(false);
				_serverStartItem.setEnabled(false);
				_serverStopItem.setEnabled(false);
				
				_serverRecoverItem.setEnabled(false);
				
				_serverStatisticsResetItem.setEnabled(false);
				
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

				break;
			}

			//CPU frequency items are usable only when the flag is 1
			if(clsObj.getIntegerProperty("CPUFreqFlag") != 1){
				// This check runs after the status switch, so it can only turn the CPU items off,
				// never on.
				_serverCpuFreqHighMenu.setEnabled(false);
				_serverCpuFreqLowMenu.setEnabled(false);
				_serverCpuFreqResetMenu.setEnabled(false);

			}else{
				// With CPUFreqFlag 1, the radio selection is synced to the server's reported
				// CPUFreqStat.
				setCpuFreqButton(clsObj.getStringProperty("CPUFreqStat"));
			}
			retValue = _serverPopupMenu;
			break;
		// When the clicked node is a shortcut, the server lists and VM checks use the actual group
		// node found under a type 30 parent, while the status switch still uses the clicked node's
		// status.
		case 31:
			ClusterObject realObject = clsObj;
			ClusterTreeNode realNode = node;
			if (isShorcutNode(clsObj)) {
				realNode = (ClusterTreeNode)getRelativeNode(clsObj, CONVERT_SHORTCUT2ACTUAL);
				realObject = (ClusterObject)realNode.getUserObject();
			}
			switch (status) {
			// Status 1 enables stop, and enables move and migration only when a movable server
			// exists. Status 2 enables start only when a startable server exists. Status 4 enables
			// only stop. Every other status disables all four items.
			case 1:
				servers = getGrpMovableSvrs(realObject);
					if((servers == null) || (servers.size() == 0)) {
						_groupMoveItem.setEnabled(false);
						_vmGroupMigrationItem.setEnabled(false);
					} else {
						setMenuEnabled(_groupMoveItem);
						setMenuEnabled(_vmGroupMigrationItem);
					}
				setMenuEnabled(_groupStopItem);
				_groupStartItem.setEnabled(false);
				break;
			case 2:
				servers = getGrpStartableSvrs(realObject);
				if((servers == null) || (servers.size() == 0)) {
					_groupStartItem.setEnabled(false);
				} else {
					setMenuEnabled(_groupStartItem);
				}
				_groupMoveItem.setEnabled(false);
				_vmGroupMigrationItem.setEnabled(false);
				_groupStopItem.setEnabled(false);
				break;
			case 4:
				_groupStartItem.setEnabled(false);
				_groupMoveItem.setEnabled(false);
				_vmGroupMigrationItem.setEnabled(false);
				setMenuEnabled(_groupStopItem);
				break;
			case 9:
			case 65537:
			case 65538:
				_groupStartItem.setEnabled(false);
				_groupStopItem.setEnabled(false);
				_groupMoveItem.setEnabled(false);
				_vmGroupMigrationItem.setEnabled(false);
				break;
			default:
				_groupStartItem.setEnabled(false);
				_groupStopItem.setEnabled(false);
				_groupMoveItem.setEnabled(false);
				_vmGroupMigrationItem.setEnabled(false);
				break;
			}

			// The group menu is rebuilt on every call so the migration item is present only for VM
			// groups.
			_groupPopupMenu.removeAll();
			_groupPopupMenu.add(_groupStartItem);
			_groupPopupMenu.add(_groupStopItem);
			_groupPopupMenu.add(_groupMoveItem);
			
			if("virtualmachine".equals(realObject.getStringProperty("GroupType"))) {
				int migrateFlag = realObject.getIntegerProperty("MigFlg");
				//disable GroupMigration unless the flag is 1 and no vm resource is stopped
				if (migrateFlag != 1 || hasStoppedVmResource(realNode)) {
					_vmGroupMigrationItem.setEnabled(false);
				}
				_groupPopupMenu.add(_vmGroupMigrationItem);
			}
			retValue = _groupPopupMenu;
			break;
		case 100:
			// A resource node gets the resource menu when its parent is type 31 and the monitor
			// menu when its parent is type 50. Any other parent leaves retValue null.
			String resourceType = node.getResourceType();
			if(node.getParentType() == 31) {
				switch (status) {
				// Statuses 1, 257 and 258 allow stop. Status 2 allows start only if a startable
				// server remains after filtering. Every other status disables both.
				case 1:
				case 257:
				case 258:
					_resourceStartItem.setEnabled(false);
					setMenuEnabled(_resourceStopItem);
					break;
				case 2:
					_resourceStopItem.setEnabled(false);
					servers = getResourceStartableSvrs(clsObj);
					if(servers == null || servers.size() == 0) {
						_resourceStartItem.setEnabled(false);
					} else {
						setMenuEnabled(_resourceStartItem);
					}
					break;
				case 9:
				case 65537:
				case 65538:
					_resourceStartItem.setEnabled(false);
					_resourceStopItem.setEnabled(false);
					break;
				default:
					_resourceStartItem.setEnabled(false);
					_resourceStopItem.setEnabled(false);
					break;
				}
				
				_resourcePopupMenu.removeAll();				
				// Only md and hd resources get the recovery item, always enabled, placed ahead of
				// start and stop.
				if ((resourceType.equals("md"))||(resourceType.equals("hd"))) {
					_recoveryItem.setEnabled(true);
					_resourcePopupMenu.add(_recoveryItem);
				}
				_resourcePopupMenu.add(_resourceStartItem);
				_resourcePopupMenu.add(_resourceStopItem);
				
				retValue = _resourcePopupMenu;
			
			}else if(node.getParentType() == 50) {
				// This cast assumes getMainApplet() is a MainApplet when it is non-null. Mode 4 is
				// the only mode that shows the simulate items.
				int currentMode = (_mainWin.getMainApplet() == null) ? -1 :
					((MainApplet)_mainWin.getMainApplet()).getCurrentMode();
				// With no main applet the mode is -1, so the simulate items stay hidden.
				if (currentMode != MainApplet.SIMULATE_MODE) {
					_monitor_SimulateStopItem.setVisible(false);
					_monitor_SimulateStartItem.setVisible(false);
				}else{
					_monitor_SimulateStopItem.setVisible(true);
					_monitor_SimulateStartItem.setVisible(true);
				}
				
				
				ClusterObject tempObj = (ClusterObject) node.getUserObject();
				if (tempObj != null){
					// The simulate server lists are rebuilt only in mode 4. In other modes they
					// keep their previous contents while the items are hidden.
					if (currentMode == 4){
						int simulateFlag = 
							tempObj.getIntegerProperty("MonitorSimulateFlag");
						simulateStartSrv.removeAllElements();
						simulateStopSrv.removeAllElements();
						int nodeStatus ;
						Vector svrStatusList = 
							clsObj.getVectorProperty("suspendServer");
						if (svrStatusList != null){
							// With MonitorSimulateFlag 1, each suspendServer entry is a [name,
							// status] pair. A status without bit 0x100000 and not in the excluded
							// list goes to simulateStartSrv; a status with the bit goes to
							// simulateStopSrv. Example: 1 goes to start, 0x100001 to stop, and 2
							// to neither.
							if (simulateFlag == 1){
								for(int j = 0; j < svrStatusList.size(); j++) {
									nodeStatus = Integer.parseInt(((Vector)svrStatusList.get(j)).get(1).toString());
									
									String serverName = ((Vector)svrStatusList.get(j)).get(0).toString();
									//0x100000 marks a simulated stop
									if ( (nodeStatus & 0x100000) == 0
										  && (nodeStatus != 257) 
										  && (nodeStatus != 258)
										  && (nodeStatus != 9) 
										  && (nodeStatus != 2)
										  && (nodeStatus != 4)
										  && (nodeStatus != 16)
										  && (nodeStatus != 15)
										  && (nodeStatus != 65537)
										  && (nodeStatus != 65538)
										  && (nodeStatus != -1)) {
										simulateStartSrv.add(serverName);
									} else if ((nodeStatus & 0x100000) > 0){
										simulateStopSrv.add(serverName);
									}
								}
							}			
						}
							
						// Each simulate item is enabled only when its list is non-empty. When the
						// flag is not 1 or suspendServer is missing, both lists stay empty and
						// both items are disabled.
						if (simulateStartSrv.size() != 0){
							setMenuEnabled(_monitor_SimulateStartItem);
						}else {
							_monitor_SimulateStartItem.setEnabled(false);
						}
						if (simulateStopSrv.size() != 0){
							setMenuEnabled(_monitor_SimulateStopItem);
						} else {
							_monitor_SimulateStopItem.setEnabled(false);
						}
					}
					
					
					int supendFlag = 
						tempObj.getIntegerProperty(
							"MonitorSuspendFlag");				
					// The suspend and resume lists are built on version 2 regardless of the flag,
					// and otherwise only when MonitorSuspendFlag is 1. Statuses are normalised
					// with ClusterObject.statusFormate. Then 1, 3, 257 and 65537 add the server to
					// the suspend list, 10 adds it to the resume list, and 2, 9, 15, 258 and 65538
					// add nothing.
					if((_mainWin.getVersion() == 2) || 
						(supendFlag == 1)) {
						_monSuspendSvr.removeAllElements();
						_monResumeSvr.removeAllElements();
						int nodeStatus ;
						Vector suspendSvrList = clsObj.getVectorProperty("suspendServer");						
						if(suspendSvrList != null) {
							for(int j = 0; j < suspendSvrList.size(); j++) {
								nodeStatus = Integer.parseInt(((Vector)suspendSvrList.get(j)).get(1).toString());
								nodeStatus = ClusterObject.statusFormate(nodeStatus);
								String serverName = ((Vector)suspendSvrList.get(j)).get(0).toString();
								switch (nodeStatus) {
								case 1:
									if(!_monSuspendSvr.contains(serverName)) {
										_monSuspendSvr.add(serverName);
									}
									break;
								case 2:
								case 9:
								case 15:
								case 258:
								case 65538:
									break;
								case 3:
									if(!_monSuspendSvr.contains(serverName)) {
										_monSuspendSvr.add(serverName);
									}
									break;
								case 10:
									if(!_monResumeSvr.contains(serverName)) {
										_monResumeSvr.add(serverName);
									}
									break;
								case 257:
									if(!_monSuspendSvr.contains(serverName)) {
										_monSuspendSvr.add(serverName);
									}
									break;
								case 65537:
									if(!_monSuspendSvr.contains(serverName)) {
										_monSuspendSvr.add(serverName);
									}
									break;
								// An unlisted status disables both items here, but the size checks
								// after the loop run last and re-enable any item whose list is
								// non-empty.
								default:
									_monitorSuspendItem.setEnabled(false);
									_monitorResumeItem.setEnabled(false);
								break;
								}
							}
						}
						
						if(_monSuspendSvr.size() != 0) {
							setMenuEnabled(_monitorSuspendItem);
						} else {
							_monitorSuspendItem.setEnabled(false);
						}
						
						if(_monResumeSvr.size() != 0) {
							setMenuEnabled(_monitorResumeItem);
						} else {
							_monitorResumeItem.setEnabled(false);
						}
					} else {
						_monitorSuspendItem.setEnabled(false);
						_monitorResumeItem.setEnabled(false);
					}
				} else {
					_monitorSuspendItem.setEnabled(false);
					_monitorResumeItem.setEnabled(false);
					_monitor_SimulateStopItem.setEnabled(false);
					_monitor_SimulateStartItem.setEnabled(false);
					System.out.println ("tempObj is null in getRelatedMenu()!") ;
				}				
				retValue = _monitorPopupMenu;
			}
			break;
		// Type 45 uses the mirror disk popup, with its single recovery item always enabled.
		case 45:
			retValue = _mirrorDiskPopupMenu;
			_recoveryItem.setEnabled(true);
			break;
		// Type 50 shows simulate-stop only in simulate mode, enabled when SimulateStopList has
		// entries. A node with no children disables suspend and resume outright; otherwise each
		// follows whether SuspendList or ResumeList has entries.
		case 50:
			{
				int currentMode = (_mainWin.getMainApplet() == null) ? -1 :
					((MainApplet)_mainWin.getMainApplet()).getCurrentMode();
				if (currentMode != MainApplet.SIMULATE_MODE) {
					_monitors_SimulateStopItem.setVisible(false);
				}else{
					_monitors_SimulateStopItem.setVisible(true);

					String[] simulateStopList = 
						clsObj.getStringArrayProperty("SimulateStopList");
					if (null == simulateStopList || 
						simulateStopList.length == 0){
							_monitors_SimulateStopItem.setEnabled(false);
						}else {
							_monitors_SimulateStopItem.setEnabled(true);
					}

				}
				
				if(node.getChildCount() == 0) {
					_monitorsResumeItem.setEnabled(false);
					_monitorsSuspendItem.setEnabled(false);
				} else {
					String[] suspendList = 
						clsObj.getStringArrayProperty("SuspendList");				
					if(suspendList != null && suspendList.length > 0) {
						setMenuEnabled(_monitorsSuspendItem);
					} else {
						_monitorsSuspendItem.setEnabled(false);
					}
					String[] resumeList = 
						clsObj.getStringArrayProperty("ResumeList");
					if(resumeList != null && resumeList.length > 0) {
						setMenuEnabled(_monitorsResumeItem);
					} else {
						_monitorsResumeItem.setEnabled(false);
					}
				}
				retValue = _monitorsPopupMenu;
				break;
			}
		default:
			break;
		}
		
		return retValue;
	}

	/**
	 * Get selected ClusterObject
	 * @return ClusterObject
	 */
	public ClusterObject getSelClusterObj() {
		// Returns null while a placeholder is shown, which updateMenu and doOperation use to tell
		// that no real selection exists.
		if(_isTreeShowing) {
			return _tree.getSelClusterObj();
		} else {
			return null;
		}
	}
	
	/**
	 * Change tree node property.
	 * @param clusterObj	the object needed change
	 * @return -1 when the tree is not showing, otherwise the result of the tree
	 */
	public int changeTreeNode(ClusterObject clusterObj) {
		if(_isTreeShowing) {
			return _tree.changeTreeNode(clusterObj);
		} 
		return -1;
	}

	/**
	 * Judge whether the group node has a vm resource whose status is not 1
	 * @param clsTreeNode	the tree needed judge; should be group node
	 * @return boolean	
	 **/
	private boolean hasStoppedVmResource(ClusterTreeNode clsTreeNode) {
		
		// Walks the breadth-first enumeration but examines only direct children whose resource
		// type is "vm". It returns true at the first such child whose status is not 1, and false
		// for non-group nodes or groups without vm children.
		if(clsTreeNode.getNodeType() != 31) {
			return false;
		}
		
		Enumeration breadthEnum = clsTreeNode.breadthFirstEnumeration();
		ClusterTreeNode tempNode = null;
		while(breadthEnum.hasMoreElements()) {
			tempNode = (ClusterTreeNode) breadthEnum.nextElement();
			if((tempNode.getParent() == clsTreeNode) && tempNode.getResourceType().equals("vm")) {
				//	find the Vm resource, and judge its status
				ClusterObject tempObj = (ClusterObject)tempNode.getUserObject();
				if (tempObj.getStatus() != 1)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Judge whether ClusterTree has recovering mirror resource 
	 * @param clsTreeNode	the tree needed judge; should be group node
	 * @return boolean	
	 **/
	private boolean hasRecoveringMirror(ClusterTreeNode clsTreeNode) {
		
		// Examines only direct md and hd children, calling isRecovering for each. That costs one
		// server request per mirror resource until one reports recovering.
		if(clsTreeNode.getNodeType() != 31) {
			return false;
		}
		
		Enumeration breadthEnum = clsTreeNode.breadthFirstEnumeration();
		ClusterTreeNode tempNode = null;
		while(breadthEnum.hasMoreElements()) {
			tempNode = (ClusterTreeNode) breadthEnum.nextElement();
			if((tempNode.getParent() == clsTreeNode) && 
               (tempNode.getResourceType().equals("md")||tempNode.getResourceType().equals("hd"))) {
				//	find the recovering mirror resource, and judge its status
				ClusterObject tempObj = (ClusterObject)tempNode.getUserObject();
				if (isRecovering(tempObj))
					return true;
			}
		}
		return false;
	}
	
   
	/**
	 * judge whether mirror disk is recovering or not, if currently recovering return true,else return false;
	 */
	private boolean isRecovering(ClusterObject clsObject) {
		// Both branches send the resource name as MirrorDiskName. Only the command differs:
		// GetHDMirrorDiffInfo for "hd", GetMirrorDiffInfo for anything else.
		RequestBody req = new RequestBody();
        String paramRscName_key = null;
		String paramRscName_value = null;
		String cmd = null;
		String rscType = clsObject.getResourceType();
		if (rscType.equals("hd")){
			cmd = "GetHDMirrorDiffInfo";
			paramRscName_key = "MirrorDiskName";
			paramRscName_value = clsObject.getName();
			req.setCommand(cmd);
			req.addParamater(paramRscName_key,paramRscName_value);
		}else{
			cmd = "GetMirrorDiffInfo";
		    paramRscName_key = "MirrorDiskName";
		    paramRscName_value = clsObject.getName();
			req.setCommand(cmd);
			req.addParamater(paramRscName_key,paramRscName_value);
		}
        ResponseAnalyzer analyzer = null;
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
			// A non-zero ErrorCode, like an HttpException, is read as "not recovering", so a
			// failed query never blocks the calling action.
			int errorCode = analyzer.getIntByName("ErrorCode");
			if (errorCode != 0)						
				return false;
			else{
				String diffStatus = analyzer.getValueByName("DiffStatus");
				// DiffStatus is split into fields, and the first two are parsed as integers. The
				// disk counts as recovering only when both equal 2. Example: [2, 2] gives true and
				// [2, 1] gives false.
				String[] values = analyzer.analyzeStructureToString(diffStatus);            	        				
				int status1  = Integer.parseInt(values[0]);
				int status2  = Integer.parseInt(values[1]);
				if ((status1 != 2)||(status2 != 2))
					return false;
				else
				    return true;
			}
		} catch (HttpException e) {
			return false;
		}
	}
	
	/**
	 * judge whether left tree is dummy or not.
	 */
	public boolean isDummyConfig()
	{
		if (_treeStatus == TREE_DUMMYCONFIG)
			return true;
		else 
			return false;
	}
	
	
	
	
	/**
	 * Show action confirming dialog
	 * @param actType	operate kind
	 * @param targetName target
	 * @return true: operate,false: nothing to do
	 */
	private boolean isActionConfirmed(int actType, String targetName) {
		// isOkDefault is passed as the last argument of showConfirmDialog. It is false for server
		// shutdown and reboot, and for server stop on version 2; every other action keeps true.
		String msgPattern = null;
		boolean isOkDefault = true;
		
		switch (actType) {
		case ACT_CLS_SHUTDOWN :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsdown.text");
			break;
			
		case ACT_CLS_REBOOT :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsboot.text");
			break;
					
		case ACT_SVR_SHUTDOWN :
			msgPattern = _resMgr.getVerString("confirmmsg.act.svrdown.text", _mainWin);
			isOkDefault = false;
			break;
			
		case ACT_SVR_REBOOT :
			msgPattern = _resMgr.getVerString("confirmmsg.act.svrboot.text", _mainWin);
			isOkDefault = false;
			break;	
			
		case ACT_GRP_START :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.grpstart.text");
			break;
			
		case ACT_GRP_STOP :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.grpstop.text");
			break;
			
		case ACT_GRP_MOVE :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.grpmove.text");
			break;
			
		// The cluster suspend, resume, start and stop cases use a ".noname" message when
		// targetName is null. That happens when doOperation could not read a root name because no
		// tree is showing.
		case ACT_CLS_SUSPEND :
			if(targetName != null){
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clssuspend.text");
			} else 
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clssuspend.noname.text");
			break;
			
		case ACT_CLS_RESUME :
			if(targetName != null) {
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsresume.text");
			} else {
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsresume.noname.text");
			}
			break;
			
		case ACT_CLS_START :
			if(targetName != null){
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsstart.text");
			} else 
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsstart.noname.text");
			break;
			
		case ACT_CLS_STOP :
			if(targetName != null) {
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsstop.text");
			} else {
				msgPattern = _resMgr.getNoVerString("confirmmsg.act.clsstop.noname.text");
			}
			break;
			
		case ACT_CLS_MGRSRVRESTART: {
			msgPattern = _resMgr.getVerString("confirmmsg.act.mgrsrvrestart.text", _mainWin);
			break;
		}
			
		case ACT_SVR_START :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrstart.text");
			break;
			
		case ACT_SVR_STOP :
			msgPattern = _resMgr.getVerString("confirmmsg.act.svrstop.text", _mainWin);
			if(_mainWin.getVersion() == 2) {
				isOkDefault = false;
			}
			break;
			
		case ACT_SVR_RECOVER :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrrecover.text");
			break;
			
		case ACT_SVR_RESET :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrreset.text");
			break;
			
		case ACT_RSC_START :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.rscstart.text");
			break;
			
		case ACT_RSC_STOP :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.rscstop.text");
			break;
			
		case ACT_MDAGENT_START :
			msgPattern = _resMgr.getVerString("confirmmsg.act.mdagentstart.text", _mainWin);
			break;
			
		case ACT_MDAGENT_STOP :		
			msgPattern = _resMgr.getVerString("confirmmsg.act.mdagentstop.text", _mainWin);
			break;

		case ACT_SVR_CPUFREQHIGH :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrrcpufreqhigh.text");
			break;

		case ACT_SVR_CPUFREQLOW :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrrcpufreqlow.text");
			break;

		case ACT_SVR_CPUFREQRESET :
			msgPattern = _resMgr.getNoVerString("confirmmsg.act.svrrcpufreqreset.text");
			break;

		default :
			break;
		}
		
		// Codes without a case here, such as ACT_GRP_MIGRATION or the monitor codes, leave
		// msgPattern null, and the action is treated as not confirmed.
		if(msgPattern == null) {
			System.out.println("The confirm message of operate is null!!");
			return false;
		}
		
		// The target name fills placeholder {0}. MessageFormat renders a null argument as the text
		// "null" wherever the pattern uses it.
		Object [] params = {targetName};
		String msg = MessageFormat.format(msgPattern, params);
				
		int ret = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(), msg, _pm.isUpdating(), isOkDefault);
		// Only a dialog result of 0 confirms the action.
		if(ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Set all properties disable include menu and clear all properties 
	 * Be called when update failed
	 */
	public void setAllDisabled() {
		// Sets every node object's status to 9, then calls getRelatedMenu for each node to
		// recompute its menu's item states. A popup that is currently showing also has all its
		// items disabled directly. Each node is redrawn with nodeChanged.
		if(_tree != null) {
			_allDisable = true;
			DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
			ClusterTreeNode rootNode = (ClusterTreeNode) treeModel.getRoot();
			JPopupMenu showingMenu = null;
			
			Enumeration breadthEnum = rootNode.breadthFirstEnumeration();
			while(breadthEnum.hasMoreElements()) {
				ClusterTreeNode node = (ClusterTreeNode) breadthEnum.nextElement();
				ClusterObject clsObj = (ClusterObject) node.getUserObject();
				clsObj.setStatus(9);
				
				showingMenu = getRelatedMenu(node);
				if(showingMenu != null && showingMenu.isShowing()) {
					JMenuItem item = null;
					for(int i = 0; i < showingMenu.getComponentCount(); i++) {
						Component tempCmp = showingMenu.getComponent(i);
						// Separators are skipped. A JMenu entry, such as the service or CPU
						// frequency submenu, has each of its own items disabled instead.
						if(tempCmp instanceof JPopupMenu.Separator) {
							continue;
						} else {
							item = (JMenuItem) showingMenu.getComponent(i);
							if(tempCmp instanceof JMenu) {
								JMenu tempJmenu = (JMenu) tempCmp;
								for(int j = 0; j < tempJmenu.getItemCount(); j++) {
									tempJmenu.getItem(j).setEnabled(false);
								}
							} else {
								item.setEnabled(false);
							}
						}
					}
				}
				treeModel.nodeChanged(node);
			}
			// The property panel shows the root object again. Any exception from that call is
			// dropped so the title panel items below are still disabled.
			try {
				_mainWin.getPropertyPanel().showProperty(((ClusterObject)rootNode.getUserObject()));
			} catch (Exception e) {
			}
		}
		// Runs even without a tree and covers all seven title panel entries, not just the first
		// _clsMenuItemNum.
		for(int i = 0; i < _titlepnlPopItems.length; i++) {
			_titlepnlPopItems[i].setEnabled(false);
			_titlepnlMenuItems[i].setEnabled(false);
		}
	}

	/**
	 * Refresh the property of the selected node
	 * Be called when update recovered
	 */
	public void setAllEnabled() {
		// Only re-fetches the selected node's properties; it does not enable any menu items
		// itself. Any exception is dropped.
		try {
			if(_isTreeShowing) {
				ClusterObject clsObj = _tree.getSelClusterObj();			
				if(clsObj != null) {					
					doPropertyShow(clsObj);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Show mirror disk list
	 */
	private void showMirrorDiskList() {
		// A dialog registered under MIRROR_DISK_LIST_DIALOG is refreshed and reused; otherwise a
		// new one is created. HttpException ID 255 is not reported.
		ClassManager clsMgr = _mainWin.getClassManager();
		MirrorDiskListDialog dlg = (MirrorDiskListDialog)clsMgr.getInstanceByKey("MIRROR_DISK_LIST_DIALOG");
		try {
			if(dlg != null) {
				dlg.updateData();
			} else {
				dlg = new MirrorDiskListDialog(_mainWin);
			}
			dlg.setVisible(true);
		} catch (WMJSException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getErrorID(), _pm.isUpdating());
			return;
		} catch (HttpException e) {
			if(e.getErrorID() != 255) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			}
		} catch (HttpInterruptException exp) {
			System.out.println(exp.getMessage() + "from ClusterTreePanel#showMirrorDiskList");
			return;
		}
	}
	
	/**
	 * Show MirrorException List
	 */
	private void showMirrorExceptionList() {
		try {
			// Same reuse pattern as showMirrorDiskList, using the dialog registered under
			// BALLON_HELPER_DIALOG.
			BallonHelperDialog dlg = (BallonHelperDialog)_mainWin.getClassManager().getInstanceByKey("BALLON_HELPER_DIALOG");
			if(dlg == null) {
				dlg = new BallonHelperDialog(_mainWin);
			} else {
				dlg.updateInfo();
			}
			dlg.setVisible(true);
		} catch (WMJSException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
		} catch (HttpException e) {
			if(e.getErrorID() != 255){
				// This branch parents the error dialog on the panel instead of the top frame.
				WMOptionPane.showErrorDialog(this, e.getMessage(),_pm.isUpdating());
			}
		} catch (HttpInterruptException exp) {
			System.out.println(exp.getMessage() + "from ClusterTreePanel#showMirrorExceptionList");
			return;
		}
	}


	/**
	 * 	Recovery Mirror Disk
	 */
	private void doRecovery() {		
		// Works on the current selection. An "hd" resource gives MirrorParameter the value 1, and
		// any other type gives 0.
		String name = _tree.getSelClusterObj().getName();
		String mirrorType = _tree.getSelClusterObj().getResourceType();
		
		MirrorParameter param;
		if ("hd".equals(mirrorType)){			
			param = new MirrorParameter(name, 1);
		} else{
			param = new MirrorParameter(name, 0);
		}
		ClassManager clsMgr = _mainWin.getClassManager();
		// RECOVERY_IMG_TABLE maps a mirror name to its helper dialog. An existing entry is reshown
		// instead of a second dialog being created.
		Hashtable recoveryList = (Hashtable)clsMgr.getInstanceByKey("RECOVERY_IMG_TABLE");
		MirrorHelperDialog dlg = (MirrorHelperDialog)recoveryList.get(name);
		
        //show the dialog that is still open for this mirror disk.
		if(dlg != null) {
			dlg.setVisible(true);
			return;
		}

		try {	
				dlg = new MirrorHelperDialog(_mainWin, param);
				dlg.setVisible(true);
		} catch (WMJSException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
		} catch (HttpException e) {			
			if(e.getErrorID() != 255) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			}
		} catch (HttpInterruptException exp) {
			System.out.println(exp.getMessage() + "from ClusterTreePanel#doRecovery");
			return;
		}		
	}

	/**
	 * Cluster Shuntdown Item Listner
	 */
	private void doClusterShutdown() {
		// Confirms, starts the operation timeout, and sends ClusterShutdown on an HttpSendThread,
		// so the event thread does not wait for the reply. The response is never inspected.
		String targetName = getSelClusterObj().getName();
		if (!isActionConfirmed(ACT_CLS_SHUTDOWN, targetName)) {
			return;
		}
		// The timeout starts only after confirmation, so a cancelled dialog leaves the main window
		// untouched.
		_mainWin.startOptTimeout();
					
		RequestBody req = new RequestBody();
		req.setCommand("ClusterShutdown");
		HttpSendThread t = new HttpSendThread(req);
		t.start();
	}

	/**
	 * Cluster Reboot Item Listner
	 */
	private void doClusterReboot() {
		// Same sequence as doClusterShutdown, with the ClusterReboot command.
		String targetName = getSelClusterObj().getName();
		if (!isActionConfirmed(ACT_CLS_REBOOT, targetName)) {
			return;
		}
		_mainWin.startOptTimeout();
					
		RequestBody req = new RequestBody();
		req.setCommand("ClusterReboot");
		HttpSendThread t = new HttpSendThread(req);
		t.start();
	}

	/**
	 * PermissionSwitch Item Listner
	 * Show Login dialog
	 * @ return true: operated and OK, false: cancel or operated but failed
	 */
	public boolean doPermissionSwitch() {
		// Outside reference mode, authorization is set to 0. In reference mode with password
		// authentication, a LoginDialog decides, and only result 1 applies its auth value.
		// Otherwise authorization is set to 1. Only a cancelled or failed login returns false.
		boolean ret = true;
		if(!_mainWin.isReference()) {
			_mainWin.setAuthorization(0);
		} else if (_mainWin.isNeedPasswdAuth()) {	
			LoginDialog loginDlg = new LoginDialog(_mainWin);
			loginDlg.setVisible(true);
			int result = loginDlg.getResult();
			int auth = loginDlg.getAuth();
			if (result == 1) {
				_mainWin.setAuthorization(auth);
			}  else {
				ret = false;
			}
		} else {
			_mainWin.setAuthorization(1);
		}
		// setMenuEnabled depends on isReference, so the root menu states are recomputed after the
		// authorization change.
		setRootMenuStatus(_treeStatus);
		return ret;
	}

	/**
	 * Server Shuntdown Item Listner
	 */
	private void doServerShutdown() {
		String targetName = getSelClusterObj().getName();
		if (!isActionConfirmed(ACT_SVR_SHUTDOWN, targetName)) {
			return;
		}
		
		// The operation timeout starts only when ConnectServer is empty or names the target.
		// Example: with ConnectServer "A" and target "B", the request is sent without a timeout.
		String connectServer = getSelClusterObj().getStringProperty("ConnectServer");
		if(connectServer.equals("") || targetName.equals(connectServer)) {
			_mainWin.startOptTimeout();
		}
				
		RequestBody req = new RequestBody();
		req.setCommand("ServerShutdown");
		req.addParamater("ServerName", targetName);
		HttpSendThread t = new HttpSendThread(req);
		t.start();
	}
	
	/**
	 * Cluster operation Listener When operated when update
	 * @param optKind		cluster operate kind
	 */
	private void doOperation(int optKind) {
		// Builds the command, error message ID and target for the action code, confirms, sends on
		// the calling thread and reports a non-zero ErrorCode. A code without a case leaves
		// errorId at -1 and returns before any dialog.
		boolean needStartTimeout = false;

		ClusterObject clsObj = getSelClusterObj();
		DefaultTreeModel treeModel = null;
		ClusterTreeNode rootNode = null;
		RequestBody req = new RequestBody();
		ResponseAnalyzer analyzer = null;
		int errorId = -1;
		String rootName = null;
		String targetName = null;

		// targetName starts as the selected node's name. The four cluster actions replace it with
		// the root node name, which is null when no tree is showing.
		if (clsObj != null)
		{
			targetName = getSelClusterObj().getName();
		}
		
		if(_isTreeShowing) {
			treeModel = (DefaultTreeModel) _tree.getModel();
			rootNode = (ClusterTreeNode) treeModel.getRoot();
			rootName = rootNode.getNodeName();			
		}	
		
		switch (optKind) {
		// For the cluster actions the error ID depends on whether a node is selected: suspend, for
		// example, uses 293 with no selection and 275 otherwise. Only suspend and stop request the
		// timeout here.
		case ACT_CLS_SUSPEND :
			needStartTimeout = true;
			req.setCommand("ClusterSuspend");
			
			if(clsObj == null) {
				errorId = 293;
			} else {
				errorId = 275;
			}
			targetName = rootName;
			break;
		case ACT_CLS_RESUME :
			req.setCommand("ClusterResume");
			
			if(clsObj == null) {
				errorId = 294;
			} else {
				errorId = 276;
			}
			targetName = rootName;
			break;
		case ACT_CLS_START:
			req.setCommand("ClusterStart");
			if(clsObj == null) {
				errorId = 291;
			} else {
				errorId = 273;
			}
			targetName = rootName;
			break;
		case ACT_CLS_STOP :
			req.setCommand("ClusterStop");
			needStartTimeout = true;
			if(clsObj == null) {
				errorId = 292;
			} else {
				errorId = 274;
			}
			targetName = rootName;
			break;
		// Manager service restart uses error ID 277 on version 2 and 303 otherwise. Its targetName
		// stays the selected node's name, which is null without a selection.
		case ACT_CLS_MGRSRVRESTART :
			req.setCommand("ManagerServiceRestart");
			if(_mainWin.getVersion() == 2) {
				errorId = 277;
			} else {
				errorId = 303;				
			}
			break;
		case ACT_SVR_START :
			req.setCommand("ServerStart");
			req.addParamater("ServerName", targetName);
			errorId = 278;
			break;
		case ACT_SVR_STOP :
			// Same connected-server rule as doServerShutdown: the timeout starts only when
			// ConnectServer is empty or equals the target.
			String connectServer = getSelClusterObj().getStringProperty("ConnectServer");
			if(connectServer.equals("") || targetName.equals(connectServer)) {
				needStartTimeout = true;
			}
			req.setCommand("ServerStop");
			req.addParamater("ServerName", targetName);
			errorId = 279;
			break;
		case ACT_SVR_RECOVER :
			req.setCommand("ServerRecover");
			req.addParamater("ServerName", targetName);
			errorId = 280;
			break;
		case ACT_SVR_RESET :
			req.setCommand("ServerStatisticsReset");
			req.addParamater("ServerName", targetName);
			errorId = 281;
			break;
		case ACT_MDAGENT_START :
			req.setCommand("StartMirrorDiskAgent");
			errorId = 298;
			break;
		case ACT_MDAGENT_STOP :
			req.setCommand("StopMirrorDiskAgent");
			errorId = 299;
			break;
		// All three CPU frequency actions send ServerCpuFreqSet for the selected server and differ
		// only in Value: "high", "low" or "reset".
		case ACT_SVR_CPUFREQHIGH :
			req.setCommand("ServerCpuFreqSet");
			req.addParamater("ServerName", targetName);
			req.addParamater("Value", "high");
			errorId = 305;
			break;
		case ACT_SVR_CPUFREQLOW :
			req.setCommand("ServerCpuFreqSet");
			req.addParamater("ServerName", targetName);
			req.addParamater("Value", "low");
			errorId = 306;
			break;
		case ACT_SVR_CPUFREQRESET :
			req.setCommand("ServerCpuFreqSet");
			req.addParamater("ServerName", targetName);
			req.addParamater("Value", "reset");
			errorId = 307;
			break;
		default :
			break;
		}
		// An unknown code ends here, with no confirmation and no request.
		if(errorId < 0) {
			return;
		}
		
		if (!isActionConfirmed(optKind, targetName)){
			return;
		}
		
		if(needStartTimeout) {
			_mainWin.startOptTimeout();
		}
		try {
			// The request runs on the calling thread, unlike shutdown and reboot, which use
			// HttpSendThread.
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e){
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			return;
		}

		// args fills {0} of the error message. ErrorCode 1 is remapped to 320 for resume and 321
		// for start; any other non-zero code keeps the ID chosen in the switch. Example:
		// ClusterStart with a selection shows 321 for ErrorCode 1 and 273 for ErrorCode 5.
		String[] args = {targetName};
		int errCode = analyzer.getIntByName("ErrorCode");
		if(errCode != 0) {
			if (errCode == 1) {
				if (ACT_CLS_RESUME == optKind) {
					errorId = 320;
				}
				
				if (ACT_CLS_START == optKind) {
					errorId = 321;
				}
			}
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 
									  errorId,	args, _pm.isUpdating());
		} 
	}

	/**
	 * Server reboot item listener
	 */
	private void doServerReboot() {
		// Same sequence as doServerShutdown, with the ServerReboot command.
		String targetName = getSelClusterObj().getName();
		if (!isActionConfirmed(ACT_SVR_REBOOT, targetName)) {
			return;
		}
		
		String connectServer = getSelClusterObj().getStringProperty("ConnectServer");
		if(connectServer.equals("") || targetName.equals(connectServer)) {
			_mainWin.startOptTimeout();
		}

		RequestBody req = new RequestBody();
		req.setCommand("ServerReboot");
		req.addParamater("ServerName", targetName);
		HttpSendThread t = new HttpSendThread(req);
		t.start();
	}
	
	/**
	 * Group startup item listner.
	 * Show Server selection dialog, when choosed one 
	 * start group on this server
	 */
	private void doGroupStart() {
		// The request names the actual group even when a shortcut was clicked; the tree node is
		// used only for the mirror check.
		ClusterTreeNode clsTreeNode = (ClusterTreeNode)_tree.getSelectionPath().getLastPathComponent();
		ClusterObject group = getSelClusterObj();
		ClusterTreeNode realNode = clsTreeNode;
		ClusterObject realObject = group;

		if (isShorcutNode(group)) {
			realNode = (ClusterTreeNode)getRelativeNode(group, CONVERT_SHORTCUT2ACTUAL);
			realObject = (ClusterObject)realNode.getUserObject();
		}

		// A group with a recovering md or hd resource cannot be started on versions other than 2
		// (message 300). On version 2, an extra confirmation lets the user continue.
		if(hasRecoveringMirror(realNode))
		{
			if(_mainWin.getVersion() != 2){		
			 WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 300, true);
			  return;
			}else{
			    int result = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(),							
						_resMgr.getNoVerString("confirmmsg.act.groupstart.text"), _pm.isUpdating());	
				if(result != 0){
				   return;
				}	
			}
		}

		// selectServer returns null for a null list or an empty selection, and either ends the
		// action.
		Vector servers = getGrpStartableSvrs(realObject);
		String selSvrName = selectServer(_resMgr.getNoVerString("action.grpstart.text"), servers);
		if(selSvrName == null) {
			return;
		}
		
		String cmd = "GroupStart";
		String paramGrpName_key = "GroupName", 
		paramGrpName_value = realObject.getName();
		String paramSvrName_key = "ServerName", 
		paramSvrName_value = selSvrName;
		
		RequestBody req = new RequestBody();
		req.setCommand(cmd);
		req.addParamater(paramGrpName_key, paramGrpName_value);
		req.addParamater(paramSvrName_key, paramSvrName_value);
		ResponseAnalyzer analyzer = null;
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			return;
		}

		String retKey_errCode = "ErrorCode";
		int retValue_errCode = analyzer.getIntByName(retKey_errCode);
		
		String[] args = {paramGrpName_value, paramSvrName_value};
		if(retValue_errCode != 0) {
			// ErrorCode -1 shows message 263 with group and server as arguments. Any other
			// non-zero code is shown as its own message ID after the remapping; for example,
			// 134217748 becomes 134221909.
			switch (retValue_errCode) {
			case -1:
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
												 263, args, _pm.isUpdating());
				break;
			default:
				//map server error codes to client message ids
				if (retValue_errCode == 134217792)
					retValue_errCode = 134221908; 
				if (retValue_errCode == 134217748)
					retValue_errCode = 134221909;
				if (retValue_errCode == 134217750)
					retValue_errCode = 134221912;
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),retValue_errCode, _pm.isUpdating());
				break;
			}
		}
	}

	/**
	 * Group stop item listener
	 * Comfirm dialog will popup 
	 */	
	private void doGroupStop() {
		// On version 2 with a recovering mirror, a mirror-specific confirmation replaces the usual
		// ACT_GRP_STOP one. Unlike doGroupStart, no version blocks the stop here.
		ClusterTreeNode clsTreeNode = (ClusterTreeNode)_tree.getSelectionPath().getLastPathComponent();
		ClusterObject groupObject = getSelClusterObj();
		String paramGrpName_value = groupObject.getName();
		ClusterTreeNode realNode = clsTreeNode;
		if(isShorcutNode(groupObject) ) {
			realNode = (ClusterTreeNode)getRelativeNode(groupObject, CONVERT_SHORTCUT2ACTUAL);
		}
		if(_mainWin.getVersion() == 2 && hasRecoveringMirror(realNode))
		{
		    int result = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(),							
					_resMgr.getNoVerString("confirmmsg.act.groupstop.text"), _pm.isUpdating());	
			if(result != 0){
				return;
		    }	
		}else{
		    if(!isActionConfirmed(ACT_GRP_STOP, paramGrpName_value)) {
			  return;
			}
		}
		RequestBody req = new RequestBody();
		req.setCommand("GroupStop");
		req.addParamater("GroupName", paramGrpName_value);
		ResponseAnalyzer analyzer = null;
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());		
			return;
		}

		// Same handling as doGroupStart, but -1 shows message 264, and two mapped codes go to
		// other IDs: 134217748 to 134221910 and 134217750 to 134221913.
		int errCode = analyzer.getIntByName("ErrorCode");
		String[] args = {paramGrpName_value};
		if(errCode != 0) {
			switch(errCode) {
			case -1:
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 264, args, _pm.isUpdating());
				break;
			default:
				//map server error codes to client message ids
				if (errCode == 134217792)
					errCode = 134221908;
				if (errCode == 134217748)
					errCode = 134221910;
				if (errCode == 134217750)
					errCode = 134221913;
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errCode, _pm.isUpdating());
				break;
			}
		}
	}
	/**
	 * Resource start item listener
	 * If cluster have other online server, show
	 * server selection dlg
	 */		
	private void doResourceStart(){
		// A recovering md or hd resource blocks the start on versions other than 2 (message 301)
		// and needs an extra confirmation on version 2.
		ClusterObject clsObject = getSelClusterObj();
		String rscType = clsObject.getResourceType();
		ClusterTreeNode node = (ClusterTreeNode)_tree.getSelectionPath().getLastPathComponent();
		RequestBody req = new RequestBody();	
		if((rscType.equals("md")||rscType.equals("hd"))&&isRecovering(clsObject)){
			if(_mainWin.getVersion() != 2){		
			 WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 301, true);
			  return;
			}else{
			    int ret = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(),							
						_resMgr.getNoVerString("confirmmsg.act.mdstart.text"), _pm.isUpdating());	
				if(ret != 0){
				   return;
				}
			}
		}	
		String serverName = null;
		String targetName = clsObject.getName();
		// Startable servers are filtered as in getResourceStartableSvrs. A missing or empty list
		// shows message 282. A list emptied by filtering skips the dialog and returns without a
		// message.
		Vector onlineServer = clsObject.getVectorProperty("StartableSrvNames");
		if ((onlineServer != null)&&(onlineServer.size() > 0)) {
			removeStoppedServers(onlineServer);
			if (onlineServer.size() >= 1){
				serverName = selectServer(_resMgr.getNoVerString(
					"action.rscstart.text"),onlineServer);
			}
			if(serverName == null) {
				return;
			}
			
			req.setCommand("ResourceStart");
			// The group name is taken from the resource's parent name.
			req.addParamater("GroupName", clsObject.getParentName());
			req.addParamater("ResourceName", clsObject.getName());
			req.addParamater("ResourceType", clsObject.getResourceType());
			req.addParamater("ServerName",serverName);
			ResponseAnalyzer analyzer = null;
			try {
				analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
			} catch (HttpException e){
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
				return;
			}
			String[] args = {targetName};
			int errCode = analyzer.getIntByName("ErrorCode");
			// Any non-zero ErrorCode shows message 289? No: message 288, with the resource name as
			// argument.
			if(errCode != 0) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 
											 288, args,
											 _pm.isUpdating());
			}
		} else {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 
										 282, _pm.isUpdating());
		}
	}
	/**
	 * Resource stop item listener
	 * Comfirm dialog will popup 
	 */	
	private void doResourceStop(){
		ClusterObject clsObject = getSelClusterObj();
		String rscType = clsObject.getResourceType();
		String targetName = clsObject.getName();
		RequestBody req = new RequestBody();
		// isRecovering is evaluated only for md or hd resources on version 2, because of
		// short-circuit evaluation, so other stops cost no extra request. No server is chosen;
		// only group, resource name and type are sent.
		if(_mainWin.getVersion() == 2 && 
            (rscType.equals("md")||rscType.equals("hd"))&&isRecovering(clsObject)){
			int ret = WMOptionPane.showConfirmDialog(_mainWin.getTopFrame(),
			   _resMgr.getNoVerString("confirmmsg.act.mdstop.text"), _pm.isUpdating());	
			if(ret != 0){
			   return;
			}
		}else{
		    if(!isActionConfirmed(ACT_RSC_STOP, targetName)) {
				return;
		    }
		}
		
		req.setCommand("ResourceStop");
		req.addParamater("GroupName", clsObject.getParentName());
		req.addParamater("ResourceName", clsObject.getName());
		req.addParamater("ResourceType", clsObject.getResourceType());
		
		ResponseAnalyzer analyzer = null;
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e){
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			return;
		}
		
		String[] args = {targetName};
		int errCode = analyzer.getIntByName("ErrorCode");
		// Any non-zero ErrorCode shows message 289 with the resource name.
		if(errCode != 0) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 
										 289, args, 
										 _pm.isUpdating());
		}
	}

	/**
	 * Monitor suspend/resume and simulate start/stop operations
	 */
	private void doMonitorOperation(int optKind){
		// The action code chooses the command, the servers offered in MultiServerSelectDialog, the
		// dialog title and the error ID. All-monitor actions take servers from the node's
		// SuspendList, ResumeList or SimulateStopList. Single-monitor actions copy the lists
		// getRelatedMenu built for the last right-clicked monitor.
		ClusterObject clsObj = getSelClusterObj();
		String targetName = clsObj.getName();
		String[] args = {targetName};
		String[] server = null;
		String dlgTitle = null;
		String tblTitle = _resMgr.getNoVerString("table.title");
		String notice = _resMgr.getNoVerString("label.notice");
		String strStsbar = null;
		String msgPtn = null;
		int errorId = -1;
		
		RequestBody req = new RequestBody();
		ResponseAnalyzer analyzer = null;
		switch (optKind) {
		case ACT_MONS_SUSPEND :
			req.setCommand("AllMonitorSuspend");
			server = clsObj.getStringArrayProperty("SuspendList");
			dlgTitle = _resMgr.getNoVerString("title.monssuspend.text");
			errorId = 285;
			break;
			
		case ACT_MONS_RESUME : 
			req.setCommand("AllMonitorResume");
			server = clsObj.getStringArrayProperty("ResumeList");
			dlgTitle = _resMgr.getNoVerString("title.monsresume.text"); 
			errorId = 286;
			break;
			
		case ACT_MON_SUSPEND : 
			req.setCommand("MonitorSuspend");
			// The Vector contents are copied into a String array for the dialog. The counter i
			// declared here is reused by the later cases.
			server=new String[_monSuspendSvr.size()];
			int i=0;
			for (i=0; i < server.length; i++){
				server[i] = (String)_monSuspendSvr.elementAt(i);
			}
			msgPtn = _resMgr.getNoVerString("title.monsuspend.text"); 
			dlgTitle = MessageFormat.format(msgPtn, targetName);
			errorId =  283;
			break;
		case ACT_MON_RESUME : 
			req.setCommand("MonitorResume");
			server = new String[_monResumeSvr.size()];
			for (i=0; i < server.length; i++){
				server[i] = (String)_monResumeSvr.elementAt(i);
			}
			msgPtn = _resMgr.getNoVerString("title.monresume.text"); 
			dlgTitle = MessageFormat.format(msgPtn, targetName);
			errorId = 284;
			break;
		case ACT_ALL_MONS_SIMULATE_STOP :
			req.setCommand("AllMonitorSimulateStop");
			server = clsObj.getStringArrayProperty("SimulateStopList");
			dlgTitle = _resMgr.getNoVerString("title.monssimulatestop.text");
			errorId =  310;
			break;
			
		case ACT_MON_SIMULATE_START : 
			req.setCommand("MonitorSimulateStart");
			server = new String[simulateStartSrv.size()];
			for (i=0; i < server.length; i++){
				server[i] = (String)simulateStartSrv.elementAt(i);
			}
			msgPtn = _resMgr.getNoVerString("title.monsimulatestart.text"); 
			dlgTitle = MessageFormat.format(msgPtn, targetName);
			errorId =  312;
			break;
		case ACT_MON_SIMULATE_STOP : 
			req.setCommand("MonitorSimulateStop");
			server = new String[simulateStopSrv.size()];
			for (i=0; i < server.length; i++){
				server[i] = (String)simulateStopSrv.elementAt(i);
			}
			msgPtn = _resMgr.getNoVerString("title.monsimulatestop.text"); 
			dlgTitle = MessageFormat.format(msgPtn, targetName);
			errorId = 313;
			break;
		default: 
			break;
		}
		
		MultiServerSelectDialog dlg = new MultiServerSelectDialog(_mainWin, server, dlgTitle, notice, tblTitle);
		dlg.setVisible(true);
		// A request is sent only when the dialog result is 1. The chosen names go out as SvrLen
		// plus Svr1..SvrN; for example, picking B and C sends SvrLen=2, Svr1=B, Svr2=C.
		if(dlg.getResult() == 1) {
			//get selected server & add it to request body parameter
			Vector selectSrv = dlg.getSelect(); 
			req.addParamater("SvrLen", String.valueOf(selectSrv.size()));
			for(int i = 1; i <= selectSrv.size(); i++) {
				String value = (String)selectSrv.elementAt(i-1);
				req.addParamater("Svr"+i, value);
			}

			// Single-monitor actions also send the monitor's resource type and name; all-monitor
			// actions do not.
			if (optKind == ACT_MON_SUSPEND || ACT_MON_RESUME == optKind
				|| ACT_MON_SIMULATE_START == optKind
				|| ACT_MON_SIMULATE_STOP == optKind) {
				req.addParamater("MonType", clsObj.getResourceType());
				req.addParamater("MonName", clsObj.getName());
			}
			
			try {
				analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
			} catch (HttpException e) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
				return;
			}
			
			int errCode = analyzer.getIntByName("ErrorCode");
			
			// ErrorCode 1 remaps only the all-monitor actions, to 296, 297 or 311. Other non-zero
			// codes, and all single-monitor actions, keep the ID chosen in the first switch.
			if(errCode != 0) {
				if(errCode ==1) {
				switch (optKind) {
				case ACT_MONS_SUSPEND :
					errorId = 296;
					break;
			
				case ACT_MONS_RESUME :
					errorId = 297;
					break;
				case ACT_ALL_MONS_SIMULATE_STOP :
					errorId = 311;
					break;
				default : 
					break;
				}
				}

				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errorId,
												args, _pm.isUpdating());

			}
		}
	}

	/**
	 * Do something before leave simulate mode.
	 */
	public void doBeforeLeaveSimulate(){
		// Reads its message through a ResourceManager built from a bundle name, not through the
		// panel's _resMgr.
		ResourceManager resMgr = new ResourceManager("webmanager.resources.gui.main.ClusterTreePanel");
		String tempMessage = resMgr.getNoVerString("confirmmsg.act.allsimulatestop");
		// Only option 0 proceeds. The server list is fetched fresh with GetMonitorProperty rather
		// than taken from the tree, and nothing is sent when it is null or empty.
		int option = WMOptionPane.showYesNoDialog(_mainWin.getTopFrame(), tempMessage, false);
		if(option == 0){
			//Execute all simulate stop command again.
			int errorId = 310;
			RequestBody req = new RequestBody();
			ResponseAnalyzer analyzer = null;
			req.setCommand("AllMonitorSimulateStop");
			String[] server = null;
			server = getMonsSimulateServerList();
			if (null == server || server.length == 0){
				return;
			}
			// Same SvrLen/SvrN parameter layout as doMonitorOperation.
			req.addParamater("SvrLen", String.valueOf(server.length));
			for(int i = 1; i <= server.length; i++) {
				String value = (String)server[i-1];
				req.addParamater("Svr"+i, value);
			}
			//set operate list
			try {
				analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
			} catch (HttpException e) {
			    WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
				return;
			}
			int errCode = analyzer.getIntByName("ErrorCode");
			// ErrorCode 1 shows message 311 and any other non-zero code shows 310, both without
			// arguments.
			if(errCode != 0) {
				if(errCode ==1) {
					errorId = 311;
				}
				//show error dialog
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errorId,
						null, _pm.isUpdating());
			}
		}
	}
	
	/**
	 *  
	 *  return:
	 * 			The monitors that have been stop simulately or not resumed.
	 *  
	 */
	private String[] getMonsSimulateServerList(){
		// Returns null when the request fails (after showing its error) or ErrorCode is non-zero.
		// Otherwise each SimulateStopList entry is replaced by analyzer.getContent of that entry.
		RequestBody req = new RequestBody();
		ResponseAnalyzer analyzer = null;
		//set cmd
		String[] simulateStop = null;
		req.setCommand("GetMonitorProperty");
		
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());
			return simulateStop;
		}
		
		int errCode = analyzer.getIntByName("ErrorCode");
		if(errCode == 0) {
			simulateStop = analyzer.getArrayToString("SimulateStopList");
			for (int index = 0; index < simulateStop.length; index++){
				simulateStop[index] = analyzer.getContent(simulateStop[index]);
			}
		}
		return simulateStop;
	}
	
	/**
	 * Group move or migration item listner. Dialog will popup to select destination server
	 */
	private void doGroupMoveorMigration(String cmdString) {
		// cmdString is both the HTTP command and the selector for message IDs. "GroupMove" uses
		// 302, 265 and action.grpmove.text; "GroupMigration" uses 308, 309 and
		// action.grpmigration.text.
		int isRecoveryErrId = -1; // error shown when the group has a recovering mirror disk
		int failedErrId = -1; // move or migration failed.
		String key = ""; // message key of the server selection dialog.
		
		if("GroupMove".equals(cmdString)) {
			isRecoveryErrId = 302;
			failedErrId = 265;
			key = "action.grpmove.text";
		} else if ("GroupMigration".equals(cmdString)) {
			isRecoveryErrId = 308;
			failedErrId = 309;
			key = "action.grpmigration.text";
		}

		ClusterTreeNode selNode = (ClusterTreeNode) _tree.getSelectionPath().getLastPathComponent();
		ClusterObject group = getSelClusterObj();
		ClusterTreeNode realNode = selNode;
		ClusterObject realObject = group;

		if (isShorcutNode(group)) {
			realNode = (ClusterTreeNode)getRelativeNode(group, CONVERT_SHORTCUT2ACTUAL);
			realObject = (ClusterObject)realNode.getUserObject();
		}

		// Movable servers come from the actual group object, so a shortcut offers the same
		// targets. Only version 3 refuses to continue when the group has a recovering md or hd
		// resource; other versions do not run hasRecoveringMirror at all.
		Vector servers = getGrpMovableSvrs(realObject);
        
		//if there are recovering mirrordisk resources in the group, can't move.
		if (_mainWin.getVersion() == 3  
			&& hasRecoveringMirror(realNode)) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), isRecoveryErrId, _pm.isUpdating());
			return;
		}
		
		String selSvrName = selectServer(_resMgr.getNoVerString(key), servers);
		
		if(selSvrName == null) {
			return;
		}

		String paramGrpName_key = "GroupName", 
			   paramGrpName_value = realObject.getName();
		String paramSvrName_key = "ServerName", 
			   paramSvrName_value = selSvrName;
		
		RequestBody req = new RequestBody();
		req.setCommand(cmdString);
		req.addParamater(paramGrpName_key, paramGrpName_value);
		req.addParamater(paramSvrName_key, paramSvrName_value);
		ResponseAnalyzer analyzer = null;
		try {
			analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
		} catch (HttpException e) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(), _pm.isUpdating());	
			return;
		}
		String retKey_errCode = "ErrorCode";
		int retValue_errCode = analyzer.getIntByName(retKey_errCode);

		String[] args = {paramGrpName_value, paramSvrName_value};
		if(retValue_errCode != 0) {
			// -1 shows the action's failure message with group and server, 1 shows 267, and any
			// other code is shown by its own ID after 134217792 is mapped to 134221908.
			switch(retValue_errCode) {
			case -1:
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), failedErrId, args, _pm.isUpdating());
				break;
			case 1:
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 267, _pm.isUpdating());
				break;
			default:
				if (retValue_errCode == 134217792) {
					retValue_errCode = 134221908;
				}
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), retValue_errCode, _pm.isUpdating());
				break;
			}
		}
	}

	/**
	 * Pop up server selection dialog
	 * @param actName Info label
	 * @param servers Server list
	 * @return selected server string
	 */
	private String selectServer(String actName, Vector servers){
		// Returns null for a null list or when the dialog yields no choice. List elements are cast
		// to String. Example: [A, B] shows two choices and returns the one picked.
		if(servers == null) return null;
		
		int svrCount = servers.size();
		String[] svrNames = new String[svrCount];
		for(int i = 0; i < svrCount; i ++) {
			svrNames[i] = (String) servers.get(i);
		}
		ServerSelectDialog selectDialog = null;
		selectDialog = new ServerSelectDialog(_mainWin, svrNames,  actName);
		selectDialog.setVisible(true);
		return selectDialog.getSelectServer();
	}

	/**
	 * Show selected property
	 * @param obj	The selected object
	 * @exception HttpException failed to get cluster information from server
	 */
	private void doPropertyShow(ClusterObject obj) throws HttpException {
		// The status is read before showProperty and compared after it. When it differs, the node
		// and any shortcut or actual counterpart are redrawn with the new status.
		int oldStatus = obj.getStatus();
		ClusterObject showObject = obj;
		ClusterObject relativeObject = null;
		ClusterTreeNode node = null;

		// A shortcut shows the actual group's properties and becomes relativeObject itself. A
		// group under a type 30 parent looks up its shortcut, which may be absent (node stays
		// null).
		if (isShorcutNode(obj)) {
			node = (ClusterTreeNode)getRelativeNode(obj, CONVERT_SHORTCUT2ACTUAL);
			showObject = (ClusterObject)node.getUserObject();
			relativeObject = obj;
		} else if (isShorcutNodeExistable(obj)) {
			//has shortcut link, find it and get property
			node = (ClusterTreeNode)getRelativeNode(obj, CONVERT_ACTUAL2SHORTCUT);
			if (node != null) {
				relativeObject = (ClusterObject)node.getUserObject();
			}
		}

		_mainWin.getPropertyPanel().showProperty(showObject);
		
		//if status changed, update treenode and menu
		if (showObject.getStatus() != oldStatus) {
			_tree.changeTreeNode(showObject);
			if (relativeObject != null) {
				// The counterpart gets the shown object's status copied, so both tree entries
				// display the same status.
				relativeObject.setStatus(showObject.getStatus());
				_tree.changeTreeNode(relativeObject);
			}
		}
	}
	
	/**
	 * Check the object is a group shortcut node under a server
	 * @param obj target from tree
	 * @return boolean value indicate whether virtual object or not
	 */
	private boolean isShorcutNode(ClusterObject obj) {
		// A type 31 object counts as a shortcut when its parent type is 11 or 12.
		boolean isShortcut = false;
		
		int nodeType = obj.getType();
		switch (nodeType) {
		case 31:
			if (obj.getParentType() == 11 || obj.getParentType() == 12) {
				isShortcut = true;
			}
			break;
		default:
			isShortcut = false;
		}
		
		return isShortcut;
	}
	
	/**
	 * Check object has its own virtual object
	 * @param obj target from tree
	 * @return boolean value indicate whether object has shortcut node
	 */
	private boolean isShorcutNodeExistable(ClusterObject obj) {
		// A type 31 object under a type 30 parent is the actual group whose shortcut
		// doPropertyShow then tries to find.
		boolean hasShortcutNode = false;
		
		int nodeType = obj.getType();
		switch (nodeType) {
		case 31:
			if (obj.getParentType() == 30) {
				hasShortcutNode = true;
			}
			break;
		default:
			hasShortcutNode = false;
		}
		
		return hasShortcutNode;
	}
	
	/**
	 * Get actual node or shortcut node
	 * @param obj target from tree
	 * @param convertType conversion type to get the acutal or shortcut node
	 * @return actual node or shortcut node which is converted
	 */
	private ClusterTreeNode getRelativeNode(ClusterObject obj, int convertType) {
		// Searches the tree by group name and destination parent type. CONVERT_SHORTCUT2ACTUAL
		// always asks for parent type 30; otherwise the type is 11 when the object's parent is 11
		// and 12 in any other case. Non-group objects return null.
		ClusterTreeNode destTreeNode = null;
		int destNodeParentType = -1;
		
		switch (obj.getType()) {
		case 31:
			if (obj.getParentType() == 11) {
				destNodeParentType = 11;
				if (convertType == CONVERT_SHORTCUT2ACTUAL) {
					destNodeParentType = 30;
				}
				destTreeNode = _tree.getTreeNodeObject(obj.getName(), destNodeParentType);
			} else {
				destNodeParentType = 12;
				if (convertType == CONVERT_SHORTCUT2ACTUAL) {
					destNodeParentType = 30;
				}
				destTreeNode = _tree.getTreeNodeObject(obj.getName(), destNodeParentType);
			}
			
			break;
		default:
			break;
		}

		return destTreeNode;
	}

	/////////////////////////////////////////////////////////////////////////
	/**
	 * Tree Mouse Listener
	 */
	class ClusterTreeMouseListener extends MouseAdapter {
		/**
		 * Mouse click listener
		 */
		public void mouseClicked(MouseEvent e) {
			// Only right-button clicks on a node open a menu. The menu is built from the current
			// selection, which mousePressed has already moved to the clicked node.
			if(!_treeEventFlag) {
				return;
			}
			if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {				
				TreePath treePath = _tree.getPathForLocation(e.getX(), e.getY());
				if(treePath == null) {
					return;
				}
				TreePath path = _tree.getSelectionPath();

				ClusterTreeNode selectedNode = (ClusterTreeNode) path.getLastPathComponent();
				JPopupMenu popupMenu = null;
				// No menu is built or shown while the main window reports everything disabled.
				if(!_mainWin.isAllDisabled()) {
					popupMenu = getRelatedMenu(selectedNode);
				}

				if(_mainWin.isAllDisabled() || popupMenu == null) {
					return;
				}
				// The resource type is stored only when non-null, so updateMenu compares against
				// the last clicked node that had one.
				popupMenu.show(_tree, e.getX(), e.getY());				
				String resourceType = selectedNode.getResourceType();
				if(resourceType != null) {
					_oldResourceType = resourceType;
				}
			}
		}

		/**
		 * Mouse released listener
		 */
		public void mouseReleased(MouseEvent e) {
			return;
		}

		/**
		 * Mouse press listener
		 */
		public void mousePressed(MouseEvent e) {
			if (!_treeEventFlag) {
				return;
			}
			if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				TreePath treePath = _tree.getPathForLocation(e.getX(), e.getY());
				if(treePath == null) {
					return;
				}
				
				// Selecting on press makes a right click pick the node before mouseClicked builds
				// the menu from the selection.
				_tree.setSelectionPath(treePath);
			}
		}
	}

	/**
	 * Thread for send HTTP request to server.
	 */
	class HttpSendThread extends Thread {
		/**
		 * Request body
		 */
		private RequestBody _req = null;

		/**
		 * Constructor
		 * @param req Request body
		 */
		public HttpSendThread (RequestBody req) {
			_req = req;
		}

		/**
		 * Write the content of request body to servlet
		 */
		public void run() {
			// The thread registers itself through addInterruptObject while the request runs and
			// always unregisters in finally. An HttpInterruptException is only printed.
			_mainWin.addInterruptObject(Thread.currentThread());
			try {
				// The response is discarded. Only HTTP errors other than ID 255 are shown to the
				// user.
				new HttpConnection(_mainWin).requestWithTimeout(_req);
			} catch (HttpException e) {
				if(e.getErrorID() != 255){
					WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
												 e.getMessage(), _pm.isUpdating());		
				}
				return;
			} catch (HttpInterruptException exp) {
					System.out.println(exp.getMessage() +
									   "from ClusterTreePanel#HttpSendThread");
					return;
			} finally {
				_mainWin.removeInterruptObject(Thread.currentThread());
			}
		}
	}
	////////////////////////////////////////////////////////////////////////

	/**
	 * Enable the menu item unless in reference mode
	 */
	private void setMenuEnabled(JMenuItem menu) {
		// Reference mode forces the item off even when the caller wants it on. Callers use plain
		// setEnabled(false) where an item must be off in every mode.
		if(!_mainWin.isReference()) {
			menu.setEnabled(true);
		} else {
			menu.setEnabled(false);
		}
	}
	
	/**
	 * Set left tree backgroup color
	 */
	public void setColor(Color c){
		// Does nothing before a tree exists. The color goes both to the JTree background and to
		// ClusterTree.setColor.
		if(_tree != null) {
			_tree.setBackground(c);
			_tree.setColor(c);
		}
	}

	/**
	 * Set Rootnode's menu
	 */
	public void setRootMenuStatus(int status) {
		
		// On version 3 the mdAgent start and stop items follow the flags stored with
		// addMenuCtrlFlag, on the cluster popup and on both title panel copies. Both keys must
		// already be stored, because getMenuCtrl unboxes the stored value.
		if(_mainWin.getVersion() == 3){
			boolean isMDStartEnable = getMenuCtrl(MDAGENT_START_MENU); //set MDAgentStartMenu status
			if (isMDStartEnable){
				setMenuEnabled(_mdAgentStartItem);
				setMenuEnabled(_titlepnlPopupMDStartItem);
				setMenuEnabled(_titlepnlMenuMDStartItem);
			}else{
				_mdAgentStartItem.setEnabled(false);
				_titlepnlPopupMDStartItem.setEnabled(false);
				_titlepnlMenuMDStartItem.setEnabled(false);
			}

			boolean isMDStopEnable = getMenuCtrl(MDAGENT_STOP_MENU); //set MDAgentStopMenu status
			if (isMDStopEnable){
				setMenuEnabled(_mdAgentStopItem);
				setMenuEnabled(_titlepnlPopupMDStopItem);
				setMenuEnabled(_titlepnlMenuMDStopItem);
			}else{
				_mdAgentStopItem.setEnabled(false);
				_titlepnlPopupMDStopItem.setEnabled(false);
				_titlepnlMenuMDStopItem.setEnabled(false);
			}
		}

		// Placeholder states enable only the actions that fit them: restart in each one, plus
		// start in TREE_SERVICESTOP and resume in TREE_SERVICESUSPEND. These branches change only
		// the title panel items; the cluster popup items keep their previous states.
		switch (status) {
		case TREE_DUMMYCONFIG:
			_titlepnlPopupStartItem.setEnabled(false);
			_titlepnlPopupStopItem.setEnabled(false);
			_titlepnlPopupSuspendItem.setEnabled(false);
			_titlepnlPopupResumeItem.setEnabled(false);
			setMenuEnabled(_titlepnlPopupRestartItem);

			_titlepnlMenuStartItem.setEnabled(false);
			_titlepnlMenuStopItem.setEnabled(false);
			_titlepnlMenuSuspendItem.setEnabled(false);
			_titlepnlMenuResumeItem.setEnabled(false);
			setMenuEnabled(_titlepnlMenuRestartItem);
			break;
		case TREE_SERVICESTOP:
			setMenuEnabled(_titlepnlMenuStartItem);
			setMenuEnabled(_titlepnlMenuRestartItem); 
			_titlepnlMenuStopItem.setEnabled(false);
			_titlepnlMenuSuspendItem.setEnabled(false);
			_titlepnlMenuResumeItem.setEnabled(false);		

			setMenuEnabled(_titlepnlPopupStartItem);
			setMenuEnabled(_titlepnlPopupRestartItem);
			_titlepnlPopupStopItem.setEnabled(false);
			_titlepnlPopupSuspendItem.setEnabled(false);
			_titlepnlPopupResumeItem.setEnabled(false);
			break;
		case TREE_SERVICESUSPEND:
			setMenuEnabled(_titlepnlMenuResumeItem);
			setMenuEnabled(_titlepnlMenuRestartItem);
			_titlepnlMenuStopItem.setEnabled(false);
			_titlepnlMenuSuspendItem.setEnabled(false);
			_titlepnlMenuStartItem.setEnabled(false);

			setMenuEnabled(_titlepnlPopupResumeItem);
			setMenuEnabled(_titlepnlPopupRestartItem);
			_titlepnlPopupStopItem.setEnabled(false);
			_titlepnlPopupSuspendItem.setEnabled(false);
			_titlepnlPopupStartItem.setEnabled(false);
			break;
		// Covers TREE_NORMAL, TREE_PARTFAIL, TREE_INTERERROR and the initial value.
		default:
			setMenuEnabled(_clusterDownItem);
			setMenuEnabled(_clusterRebootItem);

			// The password login item ignores reference mode and depends only on password
			// authentication being needed and isIPReference being false.
			if(_mainWin.isNeedPasswdAuth() && !_mainWin.isIPReference()) {
				_passwdLoginItem.setEnabled(true);
			} else {
				_passwdLoginItem.setEnabled(false);
			}
				
			if(_tree != null) {
				Vector srvVec = _tree.getAllServers();

				Enumeration srvEnum = srvVec.elements();

				// Setting count or suspItemCt to the server total marks stop or suspend as
				// unavailable. Status 2 or 9 does this for suspend and adds one to count, 65537
				// does it for stop, and 65538 does it for both. Example: three servers at 2, 9 and
				// 1 give count 2 and suspItemCt 3, so stop stays enabled and suspend is disabled.
				// With no servers, both are disabled.
				int count = 0;
				int suspItemCt = 0;
				int serverStatus;
				ClusterObject clsObject = null;
				while(srvEnum.hasMoreElements()) {
					clsObject = (ClusterObject) srvEnum.nextElement();
					serverStatus = clsObject.getStatus();
					
					switch (serverStatus) {
					case 2:
					case 9:
						suspItemCt = srvVec.size();
						++count;
						break;
					case 65537:
						count = srvVec.size();
						break;
					case 65538:
						count = srvVec.size();
						suspItemCt = srvVec.size();
						break;
					default:
						break;
					}
					
					// The loop ends as soon as both counters equal the server total.
					if((suspItemCt == srvVec.size()) && (count == srvVec.size())) {
						break;
					}
				}

				// On version 2, cluster shutdown and reboot follow the same decision as stop.
				if(count == srvVec.size()) {
					if(_mainWin.getVersion() == 2) {
						_clusterDownItem.setEnabled(false);
						_clusterRebootItem.setEnabled(false);
					}
					_clusterStopItem.setEnabled(false);
					_titlepnlPopupStopItem.setEnabled(false);
					_titlepnlMenuStopItem.setEnabled(false);
				} else {
					if(_mainWin.getVersion() == 2) {
						setMenuEnabled(_clusterDownItem);
						setMenuEnabled(_clusterRebootItem);
					}
					setMenuEnabled(_clusterStopItem);
					setMenuEnabled(_titlepnlPopupStopItem);
					setMenuEnabled(_titlepnlMenuStopItem);
				}

				if(suspItemCt == srvVec.size()) {
					_clusterSuspendItem.setEnabled(false);
					_titlepnlPopupSuspendItem.setEnabled(false);
					_titlepnlMenuSuspendItem.setEnabled(false);
				} else {
					setMenuEnabled(_clusterSuspendItem);
					setMenuEnabled(_titlepnlPopupSuspendItem);
					setMenuEnabled(_titlepnlMenuSuspendItem);
				}

				// Start and resume depend on the server named in the root object's ConnectServer.
				// They are enabled only when that name is found among type 11 or 12 servers and
				// that server's status is 2; if the name is not found, they are disabled.
				ClusterTreeNode treeNode = (ClusterTreeNode) 
					_tree.getModel().getRoot();
				ClusterObject clsObj = (ClusterObject) treeNode.getUserObject();
				String conSrv = clsObj.getStringProperty("ConnectServer");
				
				srvEnum = srvVec.elements();
				boolean findConServer = false;
				while(srvEnum.hasMoreElements()) {
					ClusterObject object = (ClusterObject) srvEnum.nextElement();
					if(object.getType() != 11 && object.getType() != 12) {
						continue;
					}
					
					if(object.getName().equals(conSrv)) {
						findConServer = true;
						if(object.getStatus() == 2) {
							setMenuEnabled(_clusterResumeItem);
							setMenuEnabled(_clusterStartItem);
							setMenuEnabled(_titlepnlPopupResumeItem);
							setMenuEnabled(_titlepnlPopupStartItem);
							setMenuEnabled(_titlepnlMenuResumeItem);
							setMenuEnabled(_titlepnlMenuStartItem);
						} else {
							_clusterResumeItem.setEnabled(false);
							_clusterStartItem.setEnabled(false);
							_titlepnlPopupResumeItem.setEnabled(false);
							_titlepnlPopupStartItem.setEnabled(false);
							_titlepnlMenuResumeItem.setEnabled(false);
							_titlepnlMenuStartItem.setEnabled(false);
						}
						
						break;
					}
				}
			
				if(!findConServer) {
					_clusterResumeItem.setEnabled(false);
					_clusterStartItem.setEnabled(false);					
					_titlepnlPopupResumeItem.setEnabled(false);
					_titlepnlPopupStartItem.setEnabled(false);					
					_titlepnlMenuResumeItem.setEnabled(false);
					_titlepnlMenuStartItem.setEnabled(false);
				}
				
				// Restart is offered whenever a tree object exists.
				setMenuEnabled(_managerServiceRestartItem);
				setMenuEnabled(_titlepnlPopupRestartItem);
				setMenuEnabled(_titlepnlMenuRestartItem);
			}
			
			// This branch reads the _treeStatus field rather than the status argument and runs
			// even without a tree. It leaves only restart available and overrides the server-based
			// choices above.
			if(_treeStatus == TREE_INTERERROR) {
				setMenuEnabled(_managerServiceRestartItem);
				_clusterStartItem.setEnabled(false);
				_clusterStopItem.setEnabled(false);
				_clusterSuspendItem.setEnabled(false);
				_clusterResumeItem.setEnabled(false);

				setMenuEnabled(_titlepnlPopupRestartItem);
				_titlepnlPopupStartItem.setEnabled(false);
				_titlepnlPopupStopItem.setEnabled(false);
				_titlepnlPopupSuspendItem.setEnabled(false);
				_titlepnlPopupResumeItem.setEnabled(false);

				setMenuEnabled(_titlepnlMenuRestartItem); 
				_titlepnlMenuStartItem.setEnabled(false);
				_titlepnlMenuStopItem.setEnabled(false);
				_titlepnlMenuSuspendItem.setEnabled(false);
				_titlepnlMenuResumeItem.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Set the connected server name on the root object
	 * @param serverName	connected server name
	 */
	public void setCurrentServer(String serverName) {
		// Does nothing until a tree with a root object exists. The stored ConnectServer is the
		// value setRootMenuStatus compares against the server list.
		if(_tree == null) {
			return;
		}
		
		ClusterTreeNode rootNode = (ClusterTreeNode) _tree.getModel().getRoot();
		if(rootNode == null) {
			return;
		}
		
		ClusterObject rootObject = (ClusterObject) rootNode.getUserObject();
		if(rootObject == null) {
			return;
		}
		
		rootObject.setProperty("ConnectServer", serverName);
	}

	/**
	 * @return all servers of the tree, or null when the tree is not available
	 */
	public Vector getAllServers() {
		// Returns null in placeholder and error states even when an older tree object still
		// exists.
		if((_tree != null) && ((_treeStatus == TREE_NORMAL) || 
				(_treeStatus == TREE_PARTFAIL))) {
			return _tree.getAllServers();
		}
		return null;
	}

	/**
	 * @return the cluster tree
	 */
	public ClusterTree getClusterTree() {
		return _tree;
	}

	/**
	 * Add objects and enabled flag to menuCtrl hashtable
	 * @param menuKey	the flag that indicate which menu will be add
	 * @param enableFlag	enabled flag
	 */
	public void addMenuCtrlFlag(int menuKey, int enableFlag) {
		// Only the two mdAgent keys are accepted. The int values are autoboxed into the Hashtable,
		// and a repeated key replaces the earlier flag.
		if((menuKey == MDAGENT_START_MENU) || (menuKey == MDAGENT_STOP_MENU)) {
			_menuCtrl.put(menuKey, enableFlag);
		} else {
			throw new IllegalArgumentException(
				   "Invalid menuKey in ClusterTreePanel:addMenuCtrlFlag(int menuKey,int enableFlag)");
		}	
	}

	/**
	 * Get the menuCtrl obj and return it's enabled flag
	 */
	public boolean getMenuCtrl(int menuKey) {
		// The key must have been stored by addMenuCtrlFlag beforehand, since the stored Integer is
		// unboxed directly.
		int flag = (Integer) _menuCtrl.get(menuKey);
		if(flag == MENU_ENABLE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Select cpufreq menu button by manual status
	 *
	 * @param  cpuFreq value of cpufreq manual status.
	 */
	private void setCpuFreqButton(String cpuFreq) {
		// Version 2 compares against the WIN strings and version 3 against the LINUX strings;
		// other versions leave the selection unchanged. Example on version 3: "powersave (manual)"
		// selects low, "powersave" selects reset, and any other text selects the hidden item so no
		// visible choice is checked.
		if (_mainWin.getVersion() == 2) {
            if (HIGH_CFS_WIN.equals(cpuFreq)) {
				_serverCpuFreqHighMenu.setSelected(true);
			} else if (LOW_CFS_WIN.equals(cpuFreq)) {
				_serverCpuFreqLowMenu.setSelected(true);
			} else if (MANUAL1_CFS_WIN.equals(cpuFreq) || 
					   MANUAL2_CFS_WIN.equals(cpuFreq)){
				// cpufreqstatus low or high means the manual status is reset.
				_serverCpuFreqResetMenu.setSelected(true);
			} else {
				_hideMenu.setSelected(true);
			}
        } else if (_mainWin.getVersion() == 3) {
            if (HIGH_CFS_LINUX.equals(cpuFreq)) {
				_serverCpuFreqHighMenu.setSelected(true);
			} else if (LOW_CFS_LINUX.equals(cpuFreq)) {
				_serverCpuFreqLowMenu.setSelected(true);
			} else if (MANUAL1_CFS_LINUX.equals(cpuFreq) ||
					   MANUAL2_CFS_LINUX.equals(cpuFreq)) {
				_serverCpuFreqResetMenu.setSelected(true);
			} else {
				_hideMenu.setSelected(true);
			}
		}
	}
}
