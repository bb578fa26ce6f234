package jaldenix.action;

import jaldenix.gui.main.MainApplet;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import webmanager.common.inter.ResourceManager;

/**
 * Class MenuManager is mainly used to implement operation of menu. It provides
 * menu bar to GUI, including menu and menu item.
 * 
 */
public class MenuManager {

    /** Public constants define each name of menu in menu bar. */
    public static final String MENU_FILE	 		 = "File";
    public static final String MENU_VIEW			 = "View";
    public static final String MENU_SERVICE		 = "Service";
    public static final String MENU_TOOL			 = "Tool";
    public static final String MENU_HELP			 = "Help";

    public static final String MENU_CHANGE_MODE      	 = "ChangeMode";

    private static final String ACCELERATOR_SUFFIX = ".accelerator";
    private static final String MNEMONIC_SUFFIX = ".mnemonic";
    private static final String TXT_SUFFIX = ".txt";

    /** Hold a reference to MainApplet. */
    private MainApplet mainApplet = null;

    /** Hold current menu bar. */
    private MenuBarNode curNode = null;

    /** ResourceManager used to get information from resource bundle. */
    private ResourceManager resMgr = null;

    private MenuBarNode clsMgrNode = null;

    /**
     * Constructor of MenuManager.
     * 
     * @param main Reference of MainApplet.
     */
    public MenuManager(MainApplet main) {
	if (main == null) {
	    throw new IllegalArgumentException("Invalid parameters: " +
		"MainApplet is null.");
	}
	mainApplet = main;
	resMgr = new ResourceManager
	    ("jaldenix.resources.action.MenuManager");
    }
	
    public void initClsMgrMenuBar() {
		// The map keeps insertion order, so the menus appear as File, View, Tool, Help before
		// Service is inserted.
		LinkedHashMap<String, ArrayList<Object>> clsMgrMenuList = initClsMgrMenu();
		JMenuBar clsMgrMenuBar = createMenuBar(clsMgrMenuList);
		
		JMenu serviceMenu = mainApplet.getClsmgrApplet().getTreePanel().getMenu();
		serviceMenu.setText(MENU_SERVICE);
		setProperties(serviceMenu);
		// The service menu comes from the tree panel rather than the item map, and is inserted at
		// index 2, between View and Tool.
		clsMgrMenuBar.add(serviceMenu, 2);
	
		clsMgrNode = new MenuBarNode(clsMgrMenuBar);
		curNode = clsMgrNode;
	}
	
    public void initBuilderMenuBar() {
		JMenuBar builderMenuBar =
		   	mainApplet.getBuilderApplet().getHead().getWinMenu().getMenuBar();
		
		JMenu fileMenu = builderMenuBar.getMenu(0);
		int itemCount = fileMenu.getItemCount();
		// replace the last item of the builder's file menu with the exit item
		fileMenu.remove(itemCount - 1);
		JMenuItem exitItem = new MenuItemWithoutIcon("ACTION_EXIT");
		fileMenu.add(exitItem, itemCount - 1);
	
		// The mode items are built here and added to a new View menu placed at index 1, right
		// after the builder's File menu.
		JMenuItem optItem = new MenuItemWithoutIcon("ACTION_CHANGE_OPERATE_MODE");
		optItem.setAction(mainApplet.getActionManager().getAction("ACTION_CHANGE_OPERATE_MODE"));
	
		JMenuItem bldItem = new MenuItemWithoutIcon("ACTION_CHANGE_BUILDER_MODE");
		bldItem.setAction(mainApplet.getActionManager().getAction("ACTION_CHANGE_BUILDER_MODE"));
		
		JMenuItem refItem = new MenuItemWithoutIcon("ACTION_CHANGE_REFERENCE_MODE");
		refItem.setAction(mainApplet.getActionManager().getAction("ACTION_CHANGE_REFERENCE_MODE"));
		
		JMenuItem simulateItem = new MenuItemWithoutIcon("ACTION_CHANGE_SIMULATE_MODE");
		simulateItem.setAction(mainApplet.getActionManager().getAction("ACTION_CHANGE_SIMULATE_MODE"));
		
		JMenu viewMenu = new JMenu(MENU_VIEW);
		setProperties(viewMenu);
		
		viewMenu.add(optItem);
		viewMenu.add(bldItem);  
		viewMenu.add(refItem);
		// The simulate item is left out when the class manager applet reports standard, matching
		// the View menu built by initClsMgrMenu.
		if (!mainApplet.getClsmgrApplet().isStandard()) {
			viewMenu.add(simulateItem);
		}
		builderMenuBar.add(viewMenu, 1);
		
		// The two menu bar nodes point at each other, so changeMenuBar alternates between the
		// class manager bar and the builder bar. This must run after initClsMgrMenuBar, or
		// clsMgrNode is still null.
		MenuBarNode builderNode = new MenuBarNode(builderMenuBar);
		clsMgrNode.setNextNode(builderNode);
		builderNode.setNextNode(clsMgrNode);
	}

    /**
     * Initialize class manager menu items.
     * 
     * @return LinkedHashMap the container of class manager menu items.
     */
    private LinkedHashMap<String, ArrayList<Object>> initClsMgrMenu(){
	
		// Each value list holds action names (String), JSeparator instances or nested maps for
		// submenus; constructMenus relies on these three kinds.
		LinkedHashMap<String, ArrayList<Object>> clsMgrMenuToItem = null;
		clsMgrMenuToItem = new LinkedHashMap<String, ArrayList<Object>>();
	
		ArrayList<Object> menuItemList = new ArrayList<Object>();
		menuItemList.add("ACTION_EXIT");    
		clsMgrMenuToItem.put(MENU_FILE, menuItemList);
	
		menuItemList = new ArrayList<Object>();
		menuItemList.add("ACTION_CHANGE_OPERATE_MODE");
		menuItemList.add("ACTION_CHANGE_BUILDER_MODE");
		menuItemList.add("ACTION_CHANGE_REFERENCE_MODE");
		
		if (!mainApplet.getClsmgrApplet().isStandard()) {
			menuItemList.add("ACTION_CHANGE_SIMULATE_MODE");
		}
	
		clsMgrMenuToItem.put(MENU_VIEW, menuItemList);
	
		menuItemList = new ArrayList<Object>();
		menuItemList.add("ACTION_FILTER_ALERT");
		menuItemList.add("ACTION_COLLECT_LOG");
		menuItemList.add("ACTION_RELOAD");
		menuItemList.add("ACTION_OPTION");
		menuItemList.add("ACTION_ALERT_TIME_INFO");
		
		if (!mainApplet.getClsmgrApplet().isStandard()) {
		menuItemList.add("ACTION_CLUSTERLIST");
		}
	
		clsMgrMenuToItem.put(MENU_TOOL, menuItemList);
	
		menuItemList = new ArrayList<Object>();
		if (!mainApplet.getClsmgrApplet().isStandard()) {
		menuItemList.add("ACTION_LICENSE");
		}
		menuItemList.add("ACTION_ABOUT");
	
		clsMgrMenuToItem.put(MENU_HELP, menuItemList);
		
		return clsMgrMenuToItem;
    }

    /**
     * Create menu bar.
     * 
     * @param   itemList The object which could be used to configure menu bar.
     * @return  JMenuBar The instance of JMenuBar.
     */
    private JMenuBar createMenuBar(LinkedHashMap<String, ArrayList<Object>> itemList) {

	JMenuBar menuBar = new JMenuBar();

	constructMenus(menuBar, itemList);
	
	return menuBar;
    }

    /**
     * Create menu bar.
     * 
     * @param  parent Container of sub menu from its parent menu.
     * @param  item The object which could be used to configure menu bar.
     */
    private void constructMenus(JComponent parent, HashMap<String, ArrayList<Object>> item) {

	Iterator<String> tempIterator = item.keySet().iterator();

	String tempString = null;
	JMenu tempMenu = null;
	ArrayList<Object> tempArrayList = null;
	JMenuItem tempMenuItem = null;

	while(tempIterator.hasNext()) {

	    tempString = tempIterator.next();
	    tempMenu = new JMenu(tempString);
	    setProperties(tempMenu);

	    tempArrayList = item.get(tempString);

	    for(Object tempoObject : tempArrayList) {
		if(tempoObject instanceof JSeparator) {
		    tempMenu.add((JSeparator)tempoObject);
		} else if(tempoObject instanceof String) {
			tempMenuItem = new MenuItemWithoutIcon((String)tempoObject);
		    tempMenu.add(tempMenuItem);
		} else {
		    // Anything that is neither a JSeparator nor a String is cast to a map and built as a
		    // submenu, so any other type fails with ClassCastException.
		    constructMenus(tempMenu, (HashMap<String, ArrayList<Object>>)tempoObject);
		}
	    }

	    parent.add(tempMenu);
	}
    }
    
    class MenuItemWithoutIcon extends JMenuItem {
    	public MenuItemWithoutIcon(String name) {
    		// The action must exist for this name; a null action makes the getValue call throw.
    		Action action = mainApplet.getActionManager().getAction(name);
        	this.setAction(action);
        	
        	// The index is applied only when the action stores an Integer under MNEMONIC_INDEX.
        	Object index = action.getValue("MNEMONIC_INDEX");
        	if (index != null && index instanceof Integer) {
        		this.setDisplayedMnemonicIndex((Integer)index);
        	}
    	}
    	
    	public Icon getIcon() {
    		return null;
    	}
    	
    	public String getToolTipText() {
    		return "";
    	}
    	
    	public String getToolTipText(MouseEvent mouseEvent) {
    		return "";
    	}
    }

    /**
     * Configure component properties.
     * 
     * @param menu Target of menu item.
     */
    public void setProperties(JMenuItem menu) {

    	// The menu text on entry is the resource key stem, for example "View" looks up
    	// "View.mnemonic" and "View.txt"; after this call the text is replaced by the localized
    	// string, so calling it twice on one menu looks up the localized text as a key.
    	String menuName = menu.getText();
    	// A failed mnemonic lookup is ignored, leaving the menu without a mnemonic, but the text
    	// lookup below is not guarded.
    	try {
    		String mnemonicKey = resMgr.getNoVerString(menuName + MNEMONIC_SUFFIX);
        
    		if(mnemonicKey.length() > 0) {
    			menu.setMnemonic(mnemonicKey.charAt(0));
    		}
    	} catch (Exception e) {}

    	String txtString = resMgr.getNoVerString(menuName + TXT_SUFFIX);
    	menu.setText(txtString);
    }

    /**
     * Get current menu bar.
     * 
     * @return JMenuBar Current menu bar.
     */
    public JMenuBar getCurrentMenuBar() {
    	return curNode.getMenuBar();
    }

    /**
     * Change menu bar.
     * 
     * @return JMenuBar Changed menu bar
     */
    public JMenuBar changeMenuBar() {
    	// Assumes both bars are initialized and linked; before initBuilderMenuBar the next node is
    	// null and this throws.
    	curNode = curNode.getNextNode(); 
    	return curNode.getMenuBar();
    }

}
