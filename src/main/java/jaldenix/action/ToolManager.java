/*
 * Builds the class manager's tool bar from a fixed list of action names and places a
 * mode-selection combo box at its front. It also links that bar with the builder applet's tool bar
 * in a two-node ring of ToolBarNode objects, so changeToolBar alternates between them. Choosing a
 * combo item turns the action name into a mode number through actionToModeMap and asks
 * mainApplet.changeMode. The selection sticks only if the action is enabled and changeMode returns
 * true. initClsMgrToolBar must run before initBuilderToolBar, changeToolBar, getCurrentToolBar and
 * updateCurrentMode, since they all read the nodes or the combo box it creates.
 */
package jaldenix.action;

import jaldenix.gui.main.MainApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import webmanager.gui.main.ClassManager;
import webmanager.gui.main.LicenseInfoCollector;

/**
 * Class ToolManager is mainly used to implement operation of tool bar. It
 * provides tool bar to GUI, including tool button.
 * 
 */
public class ToolManager {

    /**
     * Public constants define type of component separator in menu bar and tool
     * bar.
     */
    public static final String MENUBAR_SEPARATOR = "MENUBAR_SEPARATOR";

    private MainApplet mainApplet = null;
    /**
     * The bar returned by getCurrentToolBar; it stays null until initClsMgrToolBar runs.
     */
    private ToolBarNode curToolBarNode = null;

    /**
     * Saved button names for configuration item.
     */
    private final ArrayList<String> actionList = new ArrayList<String>();

    /**
     * Fixed start of the ring; initBuilderToolBar links the builder node after it.
     */
    private ToolBarNode clsMgrNode = null;
    
    /**
     * Action name to mode number, e.g. "ACTION_CHANGE_BUILDER_MODE" to 3; modeToActionMap holds
     * the inverse pairs, and simulate mode 4 is present only when isLITE is false.
     */
    private final HashMap<String, Integer> actionToModeMap = new HashMap<String, Integer>();
    private final HashMap<Integer, String> modeToActionMap = new HashMap<Integer, String>();
    private ModeComboBox chgModeComboBox = null;
    /**
     * Icons keyed by action name, taken from each action's "SmallIcon" value and read by
     * ComboBoxRenderer.
     */
    private final HashMap<String, ImageIcon> comboBoxIconMap = new HashMap<String, ImageIcon>();

    /**
     * Read once from isStandard at construction; when true, setActionList, initModeParameter and
     * initModeComboBox leave out the simulate mode and cluster list entries.
     */
    private boolean isLITE = false;
    
    /**
     * Constructor of ToolManager.
     * 
     * @param main Reference of MainApplet.
     */
    public ToolManager(MainApplet main) {
	if (main == null) {
	    throw new IllegalArgumentException("Invalid parameters: " +
		"MainApplet is null.");
	}
	mainApplet = main;
	this.isLITE = mainApplet.getClsmgrApplet().isStandard();
    }
	
    public void initClsMgrToolBar() {
		// The order matters: actionList must be filled before createToolBar, and the mode maps
		// before initModeComboBox, which selects through modeToActionMap. curToolBarNode must be
		// set before addModeBtnToCurrentBar reads it.
		setActionList();
		initModeParameter();
		JToolBar clsMgrToolBar = createToolBar(actionList);
		clsMgrToolBar.setFloatable(false);
		clsMgrNode = new ToolBarNode(clsMgrToolBar);
		curToolBarNode = clsMgrNode;
		initModeComboBox();
		addModeBtnToCurrentBar();
	}
	
    /**
     * Needs clsMgrNode from initClsMgrToolBar, otherwise the setNextNode call below fails on null.
     */
    public void initBuilderToolBar() {
		JToolBar builderToolBar =
		    mainApplet.getBuilderApplet().getHead().getWinMenu().getToolBar();
		builderToolBar.setFloatable(false);
		// The separator at index 0 ends up just after the combo box when addModeBtnToCurrentBar
		// inserts the box at index 0 of this bar.
		builderToolBar.add(new JToolBar.Separator(), 0);
	
		ToolBarNode builderNode = new ToolBarNode(builderToolBar);
		// The two nodes point at each other, so each changeToolBar call flips between the class
		// manager bar and the builder bar.
		clsMgrNode.setNextNode(builderNode);
		builderNode.setNextNode(clsMgrNode);
	}

    /**
     * Create tool bar according to given button names.
     * 
     * @param   actions ArrayList Names of button to create tool bar.
     * @return  JToolBar The instance of JToolBar.
     */
    private JToolBar createToolBar(ArrayList<String> actions) {

	JToolBar toolBar = new JToolBar();

	AbstractButton tempButton = null;
	for(String actionName : actions) {

	    if(MENUBAR_SEPARATOR.equals(actionName)) {
		toolBar.add(new JToolBar.Separator());
	    } else {
		tempButton = new ToolBarButton(actionName);
		toolBar.add(tempButton);
	    }
	}

	ClassManager _clsMgr = mainApplet.getClsmgrApplet().getClassManager();
	LicenseInfoCollector collector = (LicenseInfoCollector)_clsMgr.getInstanceByClass(LicenseInfoCollector.class);
	// The config value is cast to Integer and unboxed; the license label appears only when it
	// equals 1 and the collector reports a trial license.
	boolean licCfgShow = 1 == (Integer)mainApplet.getClsmgrApplet().getConfig("LICENSESHOW");
	
	if (licCfgShow && collector.hasTrailLic()) {
		JLabel licInfoLabel = new JLabel(collector.getShowDateI18NMsg());

		if (collector.isRedColor()) {
			licInfoLabel.setForeground(Color.RED);
		}
		
		toolBar.add(new JToolBar.Separator());
		toolBar.add(licInfoLabel);
	}

	return toolBar;
    }
    
    class ModeComboBox extends JComboBox {
    	private StateChangeableComboBoxUI stateUI = null;
    	
    	public ModeComboBox(Object[] items) {
    		super(items);
    		
    		stateUI = new StateChangeableComboBoxUI();
		this.setUI(stateUI);
    	}
    	
    	/**
    	 * -1 clears the selection and any other out-of-range index is ignored. For a valid index,
    	 * a disabled action is ignored too; otherwise the item's mode goes to changeMode. For
    	 * example, index 1 gives "ACTION_CHANGE_BUILDER_MODE", which is mode 3, and the box is
    	 * updated only if changeMode returns true.
    	 */
    	public void setSelectedIndex(int anIndex) {
    		int size = dataModel.getSize();

		if (anIndex == -1) {
		    setSelectedItem(null);
		} else if ( anIndex < -1 || anIndex >= size ) {
		    return;
		} else {
			String selValue = (String)dataModel.getElementAt(anIndex);
			if (!mainApplet.getActionManager().getAction(selValue).isEnabled()) {
	    		return;
	    	}
			
			boolean result = mainApplet.changeMode(actionToModeMap.get(selValue));
			if (result) {
			    super.setSelectedIndex(anIndex);
			}
		}
    	}
    	
    	
        public void processKeyEvent(KeyEvent e) {
           if (e.getKeyCode() == KeyEvent.VK_TAB) {
              // Tab closes the popup before normal focus handling runs.
              this.hidePopup();
           }
           if (e.getKeyCode() == KeyEvent.VK_ENTER
               || e.getKeyCode() == KeyEvent.VK_SPACE) {
              // Enter or space commits the item highlighted in the popup list through the mode
              // change check above. A refused mode is not passed on to the default key action,
              // which would select it without the check, so the popup stays open as on a mouse
              // release.
              setSelectedIndex(stateUI.getList().getSelectedIndex());
              if (getSelectedIndex() != stateUI.getList().getSelectedIndex()) {
                 e.consume();
              }
           }
           super.processKeyEvent(e);
	}
    }
    
    class StateChangeableComboBoxUI extends MetalComboBoxUI {
    	public StateChangeableComboBoxUI() {
    		
    	}
    	
        protected ComboPopup createPopup() {
		return new StateChangeableComboPopup(comboBox);
        }
        
	/**
	 * Arrow keys only move the popup list's highlight and stop at the ends without wrapping; they
	 * never change the combo's selection, so no mode change happens until Enter, space or a mouse
	 * release.
	 */
	protected void selectNextPossibleValue() {
		int si = listBox.getSelectedIndex();
		
		if ( si < comboBox.getModel().getSize() - 1 ) {
				listBox.setSelectedIndex(si+1);
				listBox.ensureIndexIsVisible(si+1);
				comboBox.repaint();
	    }
	}

	protected void selectPreviousPossibleValue() {
		int si = listBox.getSelectedIndex();
		if ( si > 0 ) {
				listBox.setSelectedIndex(si-1);
				listBox.ensureIndexIsVisible(si-1);
				comboBox.repaint();
	    }
	}
	
	/**
	 * Exposes the protected listBox so ModeComboBox can read the highlighted index on Enter or
	 * space.
	 */
	public JList getList() {
		return listBox;
	}
    }
    
    class StateChangeableComboPopup extends BasicComboPopup{
    	public StateChangeableComboPopup(JComboBox combox) {
    		super(combox);
    	}
    	
		/**
		 * Replaces the default list mouse listener so a release is checked before it selects
		 * anything.
		 */
		protected MouseListener createListMouseListener() {
	    	return new ListMouseHandler();
	    }

		protected class ListMouseHandler extends MouseAdapter {
			/**
			 * A release on a disabled action returns with the popup still open. Otherwise the
			 * selection goes through ModeComboBox.setSelectedIndex, and the popup closes even when
			 * changeMode refuses.
			 */
			public void mouseReleased(MouseEvent anEvent) {
				String value = (String)list.getSelectedValue();
				if (!mainApplet.getActionManager().getAction(value).isEnabled()) {
		    		return;
		    	}
				
				comboBox.setSelectedIndex(list.getSelectedIndex());
				comboBox.setPopupVisible(false);

				if (comboBox.isEditable() && comboBox.getEditor() != null) {
					comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
				}
			}
		}
    }
    
    private void initModeComboBox() {
    	String[] comboBoxTextList = null;
    	
    	// The item order here sets the combo indexes that setSelectedIndex maps back to action
    	// names.
    	if (this.isLITE) {
    		comboBoxTextList = new String[]{"ACTION_CHANGE_OPERATE_MODE", 
					    						"ACTION_CHANGE_BUILDER_MODE",
					    						"ACTION_CHANGE_REFERENCE_MODE"};
    	} else {
    		comboBoxTextList = new String[]{"ACTION_CHANGE_OPERATE_MODE", 
    											"ACTION_CHANGE_BUILDER_MODE",
    											"ACTION_CHANGE_REFERENCE_MODE", 
    											"ACTION_CHANGE_SIMULATE_MODE"};
    	}

    	comboBoxIconMap.put("ACTION_CHANGE_OPERATE_MODE", 
    			(ImageIcon)mainApplet.getActionManager().getAction("ACTION_CHANGE_OPERATE_MODE").getValue("SmallIcon"));
    	comboBoxIconMap.put("ACTION_CHANGE_BUILDER_MODE", 
    			(ImageIcon)mainApplet.getActionManager().getAction("ACTION_CHANGE_BUILDER_MODE").getValue("SmallIcon"));
    	comboBoxIconMap.put("ACTION_CHANGE_REFERENCE_MODE", 
    			(ImageIcon)mainApplet.getActionManager().getAction("ACTION_CHANGE_REFERENCE_MODE").getValue("SmallIcon"));
    	if (!this.isLITE) {
	    	comboBoxIconMap.put("ACTION_CHANGE_SIMULATE_MODE",
	    			(ImageIcon)mainApplet.getActionManager().getAction("ACTION_CHANGE_SIMULATE_MODE").getValue("SmallIcon"));
    	}
    	
    	chgModeComboBox = new ModeComboBox(comboBoxTextList);
    	ComboBoxRenderer renderer = new ComboBoxRenderer();
    	renderer.setPreferredSize(new Dimension(120, 20));
    	chgModeComboBox.setRenderer(renderer);
    	// The initial selection follows the applet's current mode; a mode with no map entry gives
    	// null.
    	chgModeComboBox.setSelectedItem(modeToActionMap.get(mainApplet.getCurrentMode()));
    }
    
    /**
     * Disabled actions are drawn in light gray whether or not they are highlighted, and a
     * highlighted row keeps the list's selection background.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
    	public ComboBoxRenderer() {
	       setOpaque(true);
	       setHorizontalAlignment(LEFT);
	       setVerticalAlignment(CENTER);
	    }

	    /*
	     * This method finds the image and text corresponding
	     * to the selected value and returns the label, set up
	     * to display the text and image.
	     */
	    public Component getListCellRendererComponent(
	                                       JList list,
	                                       Object value,
	                                       int index,
	                                       boolean isSelected,
	                                       boolean cellHasFocus) {
    		if (isSelected) {
    			if(!mainApplet.getActionManager().getAction(value.toString()).isEnabled()) {
    				setForeground(Color.LIGHT_GRAY);
    				setBackground(list.getSelectionBackground());
    			} else {
    				setBackground(list.getSelectionBackground());
    				setForeground(list.getSelectionForeground());
    			}
		} else {
		    if(!mainApplet.getActionManager().getAction(value.toString()).isEnabled()) {
		    	setForeground(Color.LIGHT_GRAY);
			    setBackground(list.getBackground());
		    } else {
		    	setBackground(list.getBackground());
		    	setForeground(list.getForeground());
		    }
		}
	    
	        // Set the text.
	        setText(getComboxItemText((String)value));

            // Set the icon ImageIcon by current string.
            setIcon(comboBoxIconMap.get(value));

	        return this;
        }
    }
	
	/**
	 * Keeps the combo box in step with the applet's mode through the same action-name lookup.
	 */
	public void updateCurrentMode() {
		chgModeComboBox.setSelectedItem(modeToActionMap.get(mainApplet.getCurrentMode()));
    }
	
	/**
	 * Cuts the action's display name at its first "(", so a name like "Mode(M)" shows as "Mode"; a
	 * name with no "(" is used whole.
	 */
	private String getComboxItemText(String actionName) {
		String comboItemString = (String) 
			mainApplet.getActionManager().getAction(actionName).getValue(Action.NAME);
		int endIndex = comboItemString.indexOf("(");
		if (endIndex > -1) {
			comboItemString = comboItemString.substring(0, endIndex);
		}
		
		return comboItemString;
	}
	
	private void addModeBtnToCurrentBar() {
		JToolBar curToolBar = curToolBarNode.getToolBar();
		// A left-aligned flow layout with 1-pixel horizontal gaps packs the combo box and buttons
		// tightly.
		curToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		// A Swing component has one parent, so adding the shared combo box here moves it off the
		// other bar.
		curToolBar.add(chgModeComboBox, 0);
	}

    public JToolBar getCurrentToolBar() {
	return curToolBarNode.getToolBar();
    }

    public JToolBar changeToolBar() {
    	// With no builder node linked yet the current bar is kept, but the combo box is still
    	// re-added to it.
    	if ( curToolBarNode.getNextNode() != null ) {
    	    curToolBarNode = curToolBarNode.getNextNode();
    	}
    	addModeBtnToCurrentBar();
    	return curToolBarNode.getToolBar();
    }

    /**
     * Buttons show only the action's icon: getText returns an empty string and setMnemonic does
     * nothing.
     */
    public class ToolBarButton extends JButton {
        public ToolBarButton(String name) {
        	Action tempAction = mainApplet.getActionManager().getAction(name);
        	this.setAction(tempAction);
        }

        /**
         * Returns empty text so that no text is displayed on the tool bar button.
         *
         * @return String
         */
        public String getText() {
        	return "";
        }

        /**
         * Ignores any mnemonic for the tool bar button.
         *
         * @param mnemonic A char with its key code.
         */
        public void setMnemonic(int mnemonic) {
        }
    }

    /**
     * Each call appends to actionList without clearing it, so the order of separators and names
     * here is the order on the bar.
     */
    public void setActionList() {
	actionList.add(MENUBAR_SEPARATOR);
	actionList.add("ACTION_FILTER_ALERT");    
	actionList.add("ACTION_COLLECT_LOG");
	actionList.add("ACTION_RELOAD");
	actionList.add("ACTION_OPTION");
	actionList.add("ACTION_ALERT_TIME_INFO");
	
	actionList.add(MENUBAR_SEPARATOR);
	if (!this.isLITE) {
		actionList.add("ACTION_CLUSTERLIST");
	}
    }
    
    /**
     * Mode numbers as this class uses them: operate 1, reference 2, builder 3, simulate 4.
     */
    public void initModeParameter() {
    	actionToModeMap.put("ACTION_CHANGE_OPERATE_MODE", 1);
        actionToModeMap.put("ACTION_CHANGE_BUILDER_MODE", 3);
        actionToModeMap.put("ACTION_CHANGE_REFERENCE_MODE", 2);
        if (!this.isLITE) {
        	actionToModeMap.put("ACTION_CHANGE_SIMULATE_MODE", 4);
        }
        
        modeToActionMap.put(1, "ACTION_CHANGE_OPERATE_MODE");
        modeToActionMap.put(3, "ACTION_CHANGE_BUILDER_MODE");
        modeToActionMap.put(2, "ACTION_CHANGE_REFERENCE_MODE");
        if (!this.isLITE) {
        	modeToActionMap.put(4, "ACTION_CHANGE_SIMULATE_MODE");
        }
    }
}
