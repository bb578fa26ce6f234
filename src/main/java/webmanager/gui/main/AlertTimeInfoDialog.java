/*
 * Shows a non-modal dialog with three tabs of alert-time tables (servers, groups, monitors),
 * filled from the shared AlertTimeInfoCollector, with Clear, Update and Close buttons. The
 * constructor builds the layout once through initLayout and initListener and registers the dialog
 * with the main window. updateAction asks the collector to refresh and, only when it reports a
 * change, discards and rebuilds the whole content pane, then restores the selected tabs and the
 * group table column widths. clearAction sends a clear request for the selected tab and, in update
 * mode 0, follows it with updateAction. Button enablement is recomputed from the main applet's
 * tree status and mode whenever the DisabledListener callbacks fire.
 */
package webmanager.gui.main;

import jaldenix.gui.main.MainApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.ComponentSizer;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * Nonmodal dialog box showing alert time information for
 * servers, groups and monitors, with actions to clear and
 * update the shown information.
 */
public class AlertTimeInfoDialog extends JDialog implements DisabledListener
{
    /**
     * Prefix of the collector keys for groups: group i is looked up as "G" followed by its
     * position in the group list, not by its name.
     */
    private static final String G_HEAD = "G";

    /**
     * These values follow the order the tabs are added in initMainTab, and the selected index is
     * sent unchanged as the ClearType of the clear request, so reordering tabs changes what the
     * server is asked to clear.
     */
    private final int TAB_SERVERS = 0;
    private final int TAB_GROUPS  = 1;
    private final int TAB_MONITORS = 2;

    private JPanel mainPanel = null;

    private JTabbedPane groupTabPane = null;
    private JTabbedPane mainTab      = null;

    private JButton clearButton  = null;
    private JButton updateButton = null;
    private JButton closeButton  = null;
	
	private JPanel buttonPanel;
	private AlertTimeInfoTable serverTable;
	private AlertTimeInfoTable monitorTable;
	/**
	 * Maps each group name to exactly two tables: index 0 holds the activation table and index 1
	 * the deactivation table. genGroupTab replaces the whole map on every rebuild, and a repeated
	 * group name keeps only its last pair.
	 */
	private HashMap<String,ArrayList<AlertTimeInfoTable>> groupTablesMap;
	private PollingManager _pm = null;
	private AlertTimeInfoCollector collector = null;
    /**
     * Put back on the alert-time action after a successful clear.
     */
    private final ImageIcon NORMAL_ICON = ResourceManager.getImageIcon("timeinfo_normal.gif");

	private ResourceManager _resMgr = null;
    private WMClientApplet _mainWin = null;

	public AlertTimeInfoDialog(WMClientApplet _mainWin) {
		super(_mainWin.getTopFrame(), false);

		this._mainWin = _mainWin;
		_resMgr = new ResourceManager(this);
		setTitle(_resMgr.getNoVerString("dialog.title"));

        ClassManager clsMgr = _mainWin.getClassManager();

		_pm = (PollingManager)clsMgr.getInstanceByClass(PollingManager.class);
		collector = (AlertTimeInfoCollector)_mainWin.getClassManager().getInstanceByClass(AlertTimeInfoCollector.class);

		// The resource size is used only when both sides exceed half the screen; otherwise half
		// the screen is used, widened by 35. For example, on a 1920x1080 screen with a resource
		// size of 800x600, the width check fails and the dialog gets 995x540.
		int width = Integer.parseInt(_resMgr.getNoVerString("dialog.width"));
        int height = Integer.parseInt(_resMgr.getNoVerString("dialog.height"));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int dialogWidth = screenSize.width/2;
        int dialogHeight = screenSize.height/2;

		if(width > dialogWidth && height > dialogHeight)
		    setPreferredSize(new Dimension(width, height));
		else
		    setPreferredSize(new Dimension(dialogWidth+35, dialogHeight));

        initLayout();
		initListener();
        // The same registration is repeated in setVisible, because closeAction removes it and the
        // dialog is only hidden, not disposed.
        _mainWin.addDisabledListener(this);
        _mainWin.addPopupWindow(this);

        new ComponentSizer(this);
		pack();
		CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);
	}

	/**
	 * Called from the constructor and again by updateAction after removeAll, so it must create
	 * every component from scratch, including the buttons whose listeners then have to be attached
	 * again.
	 */
	public void initLayout() {
		// Initialize the main panel;
		// all other panels and components will use it
		// either directly or indirectly
        mainPanel = new JPanel(new BorderLayout());

		initMainTab();
		initButtonPanel();

        getContentPane().add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Re-registers with the main window each time the dialog is shown again after closeAction has
	 * removed it.
	 */
	public void setVisible(boolean visible) {
	    super.setVisible(visible);
	    if(visible) {
	        _mainWin.addDisabledListener(this);
	        _mainWin.addPopupWindow(this);
	    }
	}

	private void initButtonPanel() {
		JPanel tempPanel = new JPanel();
		clearButton = new JButton(_resMgr.getNoVerString("btn.clear"));
		updateButton = new JButton(_resMgr.getNoVerString("btn.update"));
		closeButton = new JButton(_resMgr.getNoVerString("btn.close"));
		// Set again in initListener and at the end of updateAction, since the rebuild creates a
		// new closeButton.
		getRootPane().setDefaultButton(closeButton);

		int btnWidth = Integer.parseInt(_resMgr.getNoVerString("btn.width"));
		int btnHeight = Integer.parseInt(_resMgr.getNoVerString("btn.height"));
		Dimension btnSize = new Dimension(btnWidth, btnHeight);

		clearButton.setPreferredSize(btnSize);
		updateButton.setPreferredSize(btnSize);
		closeButton.setPreferredSize(btnSize);

		tempPanel.add(clearButton);
		tempPanel.add(updateButton);
		tempPanel.add(closeButton);

		buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(tempPanel, BorderLayout.CENTER);

		// This may leave buttons disabled, because it checks the current tree status and mode
		// rather than enabling them unconditionally.
		setAllEnabled();

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private void initMainTab(){
		mainTab = new JTabbedPane();
		JPanel serversPanel = new JPanel(new BorderLayout());
		JPanel groupsPanel = new JPanel(new BorderLayout());
		JPanel monitorPanel = new JPanel(new BorderLayout());
		
		//set up server tab
		setServerTable();
		JScrollPane serverScrollPane = new JScrollPane(serverTable); 
		serverScrollPane.getViewport().setBackground(Color.WHITE);
		serversPanel.add(serverScrollPane,BorderLayout.CENTER);
		
		//set up group tab
		groupsPanel.add(genGroupTab(),BorderLayout.CENTER);
		groupsPanel.setBackground(Color.WHITE);
		
		//set up monitor tab
		genMonitorTab();
		JScrollPane monitorScrollPane = new JScrollPane(monitorTable); 
		monitorScrollPane.getViewport().setBackground(Color.WHITE);
		monitorPanel.add(monitorScrollPane,BorderLayout.CENTER);

		mainTab.add(serversPanel, _resMgr.getNoVerString("tab.server"));
		mainTab.add(groupsPanel, _resMgr.getNoVerString("tab.group"));
		mainTab.add(monitorPanel, _resMgr.getNoVerString("tab.monitor"));
		mainPanel.add(mainTab, BorderLayout.CENTER);		
	}

	/**
	 * Builds the column header as one blank column followed by the collector's server names; for
	 * servers {a, b} the result is {"", "a", "b"}. Every table uses this, so all tables have one
	 * column per server plus a leading label column.
	 */
	public String[] getTableHead(){
		String [] blank = {""};
		//set up serverTab table head
		String [] serverList = collector.getServerList();
		String [] tableHead = new String[collector.getServerList().length+1];
		System.arraycopy(blank, 0, tableHead, 0, blank.length);
		System.arraycopy(serverList, 0, tableHead, blank.length, serverList.length);
		return tableHead;
	}

	/**
	 * Builds a two-row model: row 0 is the label row, marked for merged cells, and row 1 holds the
	 * add times per server. The final -1 is the start-row argument that the group and monitor
	 * tables set to their first detail row.
	 */
	public void setServerTable(){
		Set<Integer> mergeCellRows = new HashSet<Integer>();
		String [] serverAddLabel = {_resMgr.getNoVerString("head.clusterAdd")};
		String [] serverAddTimeList = collector.getServerAddTimeList();
		String [][] tableDate = new String[2][];
		tableDate[0] = serverAddLabel;
		mergeCellRows.add(0);
		tableDate[1] = serverAddTimeList;
		AlertTimeInfoTableModel model = new AlertTimeInfoTableModel(tableDate, getTableHead(),mergeCellRows,-1);
		// serverTable is never reset during a rebuild, so on refresh the existing table keeps its
		// column widths by storing them, swapping the model and restoring them, instead of being
		// recreated like the group tables.
		if(null!=serverTable){
			serverTable.storeTableWidth();
			serverTable.setModel(model);
			serverTable.resumeClearTable();
			serverTable.resumeTableWidth();
		}else
			serverTable = new AlertTimeInfoTable(model, false);
	}

	/**
	 * Creates one sub-tab per group, each holding an activation table above a deactivation table
	 * separated by a blank spacer row. Both tables are recreated on every call, which is why
	 * updateAction saves and restores their column widths itself.
	 */
	public JTabbedPane genGroupTab() {
		groupTabPane = new JTabbedPane();
		// store tables
		groupTablesMap = new HashMap<String,ArrayList<AlertTimeInfoTable>>(); 
		ArrayList<AlertTimeInfoTable> table_up_down = null;
		// set up group table head
		String[] groupList = collector.getGroupList();
		String labelAct = _resMgr.getNoVerString("head.active");
		String labelActFail = _resMgr.getNoVerString("head.activeFail");
		String labelDeact = _resMgr.getNoVerString("head.deactive");
		String labelDeactFail = _resMgr.getNoVerString("head.deactiveFail");
		int ROW_0 = 0;
		int ROW_2 = 2;
		int ROW_3 = 3;
		for (int i = 0; i < groupList.length; i++) {
			// up and down two tables
			table_up_down = new ArrayList<AlertTimeInfoTable>();
			// the panel put in tab
			JPanel tempPanel = new JPanel(new GridBagLayout());
			// up table group-active-time
			Set<Integer> mergeCellRows_up = new HashSet<Integer>();
			String[] labelActRow = { labelAct };
			// The collector is queried by position ("G0", "G1", ...), so the data for group i
			// depends on the collector's own ordering matching getGroupList.
			String[] groupActRow = collector.getGroupActTime(G_HEAD+i);
			String[] labelActFailRow = { labelActFail };
			String[][] groupResActFailData = collector.getGroupResActFailTime(G_HEAD+i);
			// Rows 0 and 2 are merged label rows, row 1 holds the group times and rows from 3 on
			// hold one row per failing resource. With two resource rows the table has 5 rows, and
			// with none it has only the 3 fixed rows.
			String[][] tableActDate = new String[3 + groupResActFailData.length][];
			tableActDate[ROW_0] = labelActRow;
			mergeCellRows_up.add(ROW_0);
			tableActDate[1] = groupActRow;
			tableActDate[ROW_2] = labelActFailRow;
			mergeCellRows_up.add(ROW_2);
			for (int j = 0; j < groupResActFailData.length; j++)
				tableActDate[3 + j] = groupResActFailData[j];
			// Passed as the start row of the resource detail rows; both tables of a group use the
			// same value because their fixed rows have the same shape.
			int redStartRow = 3;
			AlertTimeInfoTableModel model_up = new AlertTimeInfoTableModel(tableActDate,getTableHead(), mergeCellRows_up, redStartRow);
			AlertTimeInfoTable table_up = new AlertTimeInfoTable(model_up,false);
			table_up_down.add(table_up);
			JScrollPane scrollPane_up = new JScrollPane(table_up);
			scrollPane_up.getViewport().setBackground(Color.WHITE);
			// down table group-deactive-time
			Set<Integer> mergeCellRows_down = new HashSet<Integer>();
			String[] labelDeactRow = { labelDeact };
			String[] groupDeactRow = collector.getGroupDeactTime(G_HEAD+i);
			String[] labelDeactFailRow = { labelDeactFail };
			String[][] groupResDeactFailData = collector.getGroupResDeactFailTime(G_HEAD+i);
			String[][] tableDeactDate = new String[3 + groupResDeactFailData.length][];
			tableDeactDate[ROW_0] = labelDeactRow;
			mergeCellRows_down.add(ROW_0);
			tableDeactDate[1] = groupDeactRow;
			tableDeactDate[ROW_2] = labelDeactFailRow;
			mergeCellRows_down.add(ROW_2);
			for (int j = 0; j < groupResDeactFailData.length; j++)
				tableDeactDate[3 + j] = groupResDeactFailData[j];
			AlertTimeInfoTableModel model_down = new AlertTimeInfoTableModel(tableDeactDate,getTableHead(), mergeCellRows_down, redStartRow);
			AlertTimeInfoTable table_down = new AlertTimeInfoTable(model_down,false);
			table_up_down.add(table_down);
			JScrollPane scrollPane_down = new JScrollPane(table_down);
			scrollPane_down.getViewport().setBackground(Color.WHITE);
			// two tables add to the panel
			// up table
			tempPanel.add(scrollPane_up, new GridBagConstraints(0, 0, 1, 1, 1.0,
					1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			// blank panel between up&down tables
			JPanel blankPanel = new JPanel();
			blankPanel.add(new JLabel(" "));
			tempPanel.add(blankPanel, 
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
							GridBagConstraints.NORTH,
							GridBagConstraints.HORIZONTAL, 
							new Insets(0, 0, 0, 0), 0, 0));
			// down table
			tempPanel.add(scrollPane_down, new GridBagConstraints(0, 2, 1, 1,
					1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			// add to groupTab
			groupTabPane.add(groupList[i], tempPanel);
			//store tables
			groupTablesMap.put(groupList[i],table_up_down);
		}
		return groupTabPane;
	}

	/**
	 * Like setServerTable, reuses monitorTable across rebuilds so its column widths survive. Row 0
	 * is the merged label and each monitor row follows from row 1, which is the start row passed
	 * to the model.
	 */
	public void genMonitorTab(){
		// set up table
		Set<Integer> mergeCellRows = new HashSet<Integer>();
		String labelFail = _resMgr.getNoVerString("head.monitorFail");
		String[] labelDeactRow = { labelFail };
		String[][] monitorFailTime = collector.getMonitorFailTime();
		// Sized one larger than the collector data to leave room for the label row, so an empty
		// result still yields a one-row table.
		String[][] tableData = new String[1+monitorFailTime.length][];
		tableData[0] = labelDeactRow;
		mergeCellRows.add(0);
		int failStartRow = 1;
		for(int i=0;i<monitorFailTime.length;i++)
			tableData[1+i] = monitorFailTime[i];
		AlertTimeInfoTableModel model = new AlertTimeInfoTableModel(tableData,getTableHead(), mergeCellRows, failStartRow);
		if(null!=monitorTable){
			monitorTable.storeTableWidth();
			monitorTable.setModel(model);
			monitorTable.resumeClearTable();
			monitorTable.resumeTableWidth();
		}else
			monitorTable = new AlertTimeInfoTable(model,false);
	}
	
	/**
	 * Must run after initButtonPanel has created the buttons, and again after every rebuild,
	 * because the new buttons carry no listeners.
	 */
	public void initListener() {
		getRootPane().setDefaultButton(closeButton);

		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearAction();
			}
		});

		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateAction();
			}
		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeAction();
			}
		});

		// Closing from the window frame goes through closeAction, so the main-window
		// deregistration happens for every way of closing.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeAction();
			}

			public void windowOpened(WindowEvent e) {
                closeButton.requestFocus(true);
			}
		});
	}

	/**
	 * Sends the clear request for the selected tab and, only on ErrorCode 0, empties the matching
	 * local tables and resets the toolbar action icon. An HttpException from the request is shown
	 * on the top frame.
	 */
	public void clearAction(){
		try{

			int tabIndex = mainTab.getSelectedIndex();
		    RequestBody req = new RequestBody("AlertFailTimeInfoClear");
			req.addParamater("ClearType", String.valueOf(tabIndex));
			ResponseAnalyzer analyzer = new HttpConnection(_mainWin).requestWithTimeout(req);
			int errCode = analyzer.getIntByName("ErrorCode");
			// A nonzero code leaves every table and the icon unchanged.
			if(errCode != 0) {
				WMOptionPane.showErrorDialog(this, 775, _pm.isUpdating());
			}else{
				collector.setFirstClearAction(true);
				// The default branch covers the servers tab. For groups, only names still present
				// both in the collector list and in the current map are cleared.
				switch(tabIndex){
				case TAB_GROUPS:
					String [] tempGroupList = collector.getGroupList();
				    for(int i=0;i<tempGroupList.length;i++){
				    	if(groupTablesMap.containsKey(tempGroupList[i])){
					    	groupTablesMap.get(tempGroupList[i]).get(0).clearTable();
					    	groupTablesMap.get(tempGroupList[i]).get(1).clearTable();
				    	}
				    }
					break;

				case TAB_MONITORS:
					monitorTable.clearTable();
					break;

				default:
					serverTable.clearTable();
					break;
				}
				
				((MainApplet)_mainWin.getMainApplet()).getActionManager().getAction("ACTION_ALERT_TIME_INFO").
				    putValue(Action.SMALL_ICON, NORMAL_ICON);
				// In update mode 0 the method sleeps 500 ms on the calling thread and then
				// refreshes through updateAction; an interrupt only prints the stack trace and
				// skips the refresh.
				if(_mainWin.getUpdateMode() == 0){
					try{
						Thread.sleep(500L);
						updateAction();		
					}catch(InterruptedException e){
						e.printStackTrace();	
					}
				}
			}
		}catch(HttpException e){
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e.getMessage(),false);
		}
	}

	/**
	 * Returns false when the collector fetch fails with an HttpException or with WMJSException
	 * 773. Any other WMJSException is shown and processing continues with whatever the collector
	 * holds.
	 */
	public boolean updateAction() {
		final int DEFAULT_INXEX=TAB_SERVERS;
		final int DEFAULT_GROUP_INDEX=1;
		
		int mainIndex = mainTab.getSelectedIndex();
		int groupIndex = -1;
		String groupName_old = "";
		// Takes a snapshot of the group names, the selected group title and every group table's
		// column widths before refreshing, because a rebuild replaces groupTablesMap and all group
		// tables.
		Object [] tempGroupListBefore = groupTablesMap.keySet().toArray();
		HashMap<String,ArrayList<ArrayList<Integer>>> tablesWidthMap = new HashMap<String,ArrayList<ArrayList<Integer>>>();
		if(mainIndex==TAB_GROUPS&&tempGroupListBefore.length>0){
			groupIndex = groupTabPane.getSelectedIndex();
			groupName_old = groupTabPane.getTitleAt(groupIndex);
		}
		
		//store tables width -->HashMap<String=groupName,ArrayList<ArrayList<Integer>>>
		for(int i=0;i<tempGroupListBefore.length;i++){
			ArrayList<ArrayList<Integer>> tableWidth_up_down = new ArrayList<ArrayList<Integer>>();
	        ArrayList<Integer> tableWidthList_up = null;
	        ArrayList<Integer> tableWidthList_down = null;
			String groupName = tempGroupListBefore[i].toString();
			tableWidthList_up = groupTablesMap.get(groupName).get(0).getTableWidthList();
			tableWidthList_down = groupTablesMap.get(groupName).get(1).getTableWidthList();
			tableWidth_up_down.add(tableWidthList_up);
			tableWidth_up_down.add(tableWidthList_down);
			tablesWidthMap.put(groupName, tableWidth_up_down);
		}

		try {
		    // Error dialogs are parented to this dialog only while it is visible; otherwise they
		    // go to the top frame.
		    collector.getAlertTimeInfo();
		} catch(WMJSException e1){
			if(isVisible())
				WMOptionPane.showErrorDialog(this, e1.getErrorID(), _pm.isUpdating());	
			else
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e1.getErrorID(),_pm.isUpdating());
			if(e1.getErrorID()==773)
				return false;		
		} catch(HttpException e1){
			// Error 255 is silent. Other HTTP errors are shown later through invokeLater, and both
			// cases return false without touching the layout.
			if(e1.getErrorID() == 255){
				; // nop	
			}else{
				final String errMsg = e1.getMessage();
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errMsg,false);
					}
				});
			}
			return false;			
		}
				
		// If the collector reports nothing to update, the existing components stay as they are and
		// true is returned.
		if (!collector.isMustUpdate()) return true;
		
			
        // Rebuilds the whole dialog: the server and monitor tables are reused with new models,
        // while the group tabs and map are created new.
        getContentPane().removeAll();
        initLayout();
		initListener();
		String []tempGroupListAfter = collector.getGroupList();

		// resume tab index
		mainTab.setSelectedIndex(mainIndex);
		
		// resume tables width
		for(int i=0;i<tempGroupListAfter.length;i++){
			// Widths are restored only for groups that existed before the refresh, but
			// resumeClearTable runs on both tables of every current group.
			String groupName = tempGroupListAfter[i];
			if(tablesWidthMap.containsKey(groupName)){
		        ArrayList<Integer> tableWidthList_up = tablesWidthMap.get(groupName).get(0);
		        ArrayList<Integer> tableWidthList_down = tablesWidthMap.get(groupName).get(1);
				groupTablesMap.get(groupName).get(0).resumeTableWidth(tableWidthList_up);
				groupTablesMap.get(groupName).get(1).resumeTableWidth(tableWidthList_down);
			}
			groupTablesMap.get(groupName).get(0).resumeClearTable();
			groupTablesMap.get(groupName).get(1).resumeClearTable();
		}
		
		// resume group tab index
		if(groupIndex>=0){
			// If the old group index is now out of range, the old group is looked up by name; when
			// it is not found, the first sub-tab (index 0) is selected. For example, with groups
			// [A, B, C] and C selected, a refresh to [C] gives index 2 > 0 and C is found at 0.
			if(groupIndex>tempGroupListAfter.length-1){
				for(int i=0;i<tempGroupListAfter.length;i++){
					if(groupName_old.equals(tempGroupListAfter[i])){
						groupTabPane.setSelectedIndex(i);
						break;
					}
					if(i==tempGroupListAfter.length-1)
						groupTabPane.setSelectedIndex(DEFAULT_INXEX);
				}
			}else{
				// The index still fits, but a group may have been inserted or removed before it,
				// so the name is compared and searched for when it differs, with the same fallback
				// to index 0.
				String groupName_new = tempGroupListAfter[groupIndex];
				if(!groupName_old.equals(groupName_new)){
					for(int i=0;i<tempGroupListAfter.length;i++){
						if(groupName_old.equals(tempGroupListAfter[i])){
							groupTabPane.setSelectedIndex(i);
							break;
						}
						if(i==tempGroupListAfter.length-1)
							groupTabPane.setSelectedIndex(DEFAULT_INXEX);
					}
				}else
					groupTabPane.setSelectedIndex(groupIndex);
			}
		}

		// Needed after removeAll and re-adding the content so that Swing lays out and paints the
		// new components.
		validate();
		repaint();	
		
		getRootPane().setDefaultButton(closeButton);
		closeButton.requestFocus(true);
		
		return true;
	}

    /**
     * Only hides the dialog and stops it receiving disable callbacks; the instance and its tables
     * are kept for the next setVisible(true).
     */
    public void closeAction() {
        _mainWin.removeDisabledListener(this);
        _mainWin.removePopupWindow(this);
		setVisible(false);
	}
	
    /**
     * Disables both buttons unconditionally, while setAllEnabled re-evaluates the tree status.
     */
    public void setAllDisabled() {
        setClearButtonEnabed(false);
        setUpdateButtonEnabled(false);
    }

    public void setAllEnabled() {
        setClearButtonEnabed(true);
        setUpdateButtonEnabled(true);
    }

    /**
     * Clear needs time-info support to equal 1 and the tree status not to be 3, 4 or 2; unlike
     * update, it is also blocked while the current mode is 2.
     */
    private void setClearButtonEnabed(boolean enable) {
        if(enable) {
            // tree status 3: stopped, 4: suspended, 2: dummy; mode 2: reference
            boolean treeStopd = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 3;
            boolean treeSuspend = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 4;
            boolean treeDummy = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 2;
            boolean refernceMode = ((MainApplet)_mainWin.getMainApplet()).getCurrentMode() ==
                2;
            boolean supportTimeInfo = ((MainApplet)_mainWin.getMainApplet()).
                getClsmgrApplet().getSupportTimeInfo() == 1;

            clearButton.setEnabled(supportTimeInfo && !treeStopd && !treeSuspend &&
                                   !treeDummy && !refernceMode);
        }else
            clearButton.setEnabled(false);
    }

    /**
     * Same checks as for the clear button except the mode, so Update stays usable in mode 2.
     */
    private void setUpdateButtonEnabled(boolean enable) {
        if(enable) {
            // tree status 3: stopped, 4: suspended, 2: dummy
            boolean treeStopd = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 3;
            boolean treeSuspend = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 4;
            boolean treeDummy = ((MainApplet)_mainWin.getMainApplet()).getClsmgrApplet().getTreePanel().
                get_TreeStatus() == 2;
            boolean supportTimeInfo = ((MainApplet)_mainWin.getMainApplet()).
                getClsmgrApplet().getSupportTimeInfo() == 1;

            updateButton.setEnabled(supportTimeInfo && !treeStopd && !treeSuspend && !treeDummy);
        }else
            updateButton.setEnabled(false);
    }
}
