/*
 * Builds the applet's named Swing actions, keyed by the string constants below, and keeps their
 * labels and enabled state in step with the cluster manager's mode. initAction must run first: it
 * fills the enable lists and the action map, and wires the alert-filter and log-collect actions as
 * change listeners. initializeActionStatus then registers for disabled and polling callbacks,
 * loads text, tooltips, accelerators, mnemonics and icons from a resource bundle, and applies the
 * first enable rules. After that each polling round calls updateActionStatus, which runs the
 * enable rules over every action again.
 */
package jaldenix.action;

import jaldenix.gui.main.MainApplet;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import webmanager.common.http.HttpException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.common.polling.PollingManager;
import webmanager.gui.alert.AlertFilterDialog;
import webmanager.gui.main.AlertTimeInfoCollector;
import webmanager.gui.main.AlertTimeInfoDialog;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.OptionSetDialog;
import webmanager.gui.util.WMChangeListener;

public class ActionManager implements DisabledListener,PollingListener{
	/**
	 * Each key is the map key, the prefix of its resource keys and the base name of its icon file.
	 */
	public static final String ACTION_FILTER_ALERT = "ACTION_FILTER_ALERT";
	public static final String ACTION_COLLECT_LOG ="ACTION_COLLECT_LOG";
	public static final String ACTION_CHANGE_OPERATE_MODE ="ACTION_CHANGE_OPERATE_MODE";
	public static final String ACTION_CHANGE_REFERENCE_MODE ="ACTION_CHANGE_REFERENCE_MODE";
	public static final String ACTION_CHANGE_BUILDER_MODE ="ACTION_CHANGE_BUILDER_MODE";
	public static final String ACTION_CHANGE_SIMULATE_MODE ="ACTION_CHANGE_SIMULATE_MODE";
	public static final String ACTION_EXIT ="ACTION_EXIT";
	public static final String ACTION_START_CLUSTER ="ACTION_START_CLUSTER";
	public static final String ACTION_STOP_CLUSTER ="ACTION_STOP_CLUSTER";
	public static final String ACTION_SUSPEND_CLUSTER ="ACTION_SUSPEND_CLUSTER";
	public static final String ACTION_RESUME_CLUSTER ="ACTION_RESUME_CLUSTER";
	public static final String ACTION_RESTART_MANAGER ="ACTION_RESTART_MANAGER";
	public static final String ACTION_RELOAD ="ACTION_RELOAD";
	public static final String ACTION_OPTION ="ACTION_OPTION";
	public static final String ACTION_CLUSTERLIST ="ACTION_CLUSTERLIST";
    public static final String ACTION_ALERT_TIME_INFO ="ACTION_ALERT_TIME_INFO";
	public static final String ACTION_ABOUT ="ACTION_ABOUT";
	public static final String ACTION_LICENSE ="ACTION_LICENSE";

    public static final String MODULE_CLUSTER_MANAGER = "Cluster Manager";
    public static final String MODULE_BUILDER = "Builder";
    
	/**
	 * These suffixes are appended to an action key to form resource keys, e.g. "ACTION_EXIT" +
	 * ".txt" gives "ACTION_EXIT.txt"; IMG_PATH + key + ".gif" is the classpath icon.
	 */
	private static final String TXT_SUFFIX =".txt";
	private static final String TOOLTIP_SUFFIX =".tooltip";
	private static final String ACCELERATOR_SUFFIX =".accelerator";
	private static final String MNEMONIC_SUFFIX =".mnemonic";
	private static final String MNEMONIC_INDEX =".index";
	private static final String IMG_SUFFIX =".gif";
	private static final String IMG_PATH = "/jaldenix/gui/img/";
	
	/**
	 * Stays null until initAction runs, so any getAction call before that throws
	 * NullPointerException.
	 */
	private HashMap<String,Action> actionList = null;
	private MainApplet mainApplet = null;
	/**
	 * Assigned in initializeActionStatus; initActionProperties depends on it being set first.
	 */
	private ResourceManager resMgr = null;

	/**
	 * alwaysEnableList holds actions that stay enabled even when everything is disabled;
	 * dummyEnableList and refEnableList hold the only actions that may be enabled in dummy-config
	 * and reference modes.
	 */
	private final ArrayList<String> alwaysEnableList = new ArrayList<String>();
	private final ArrayList<String> dummyEnableList = new ArrayList<String>();
	private final ArrayList<String> refEnableList = new ArrayList<String>();		

	public Action getAction(String name){
		// Returns null for an unknown name, and callers that chain setEnabled on the result then
		// fail.
		return actionList.get(name);
	}
	
	/**
	 * 初始化所有Action对象
	 * @param main
	 */
	public void initAction(MainApplet main){
		if(main == null)
			throw new IllegalArgumentException("Invalid parameters: MainApplet is null.");
		mainApplet = main;
		// The enable lists are filled before any action exists; a second initAction call appends
		// duplicates, which contains() checks still handle.
		initEnableList();
		actionList = new HashMap<String,Action>();
		
		Action filterAlertAction = new NameAndStatusChangableAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
				AlertFilterDialog filter = new AlertFilterDialog(mainApplet.getClsmgrApplet());
                filter.setVisible(true);				
			}			
		};
		actionList.put(ACTION_FILTER_ALERT,filterAlertAction);
        // The cast works because NameAndStatusChangableAction implements WMChangeListener;
        // registering under the same key lets the cluster manager applet push name, status and
        // tooltip changes into this action.
        main.getClsmgrApplet().addChangeListener(ACTION_FILTER_ALERT,
            (WMChangeListener)filterAlertAction);
        
        Action collectLogAction = new NameAndStatusChangableAction() {          
            @Override
            public void actionPerformed(ActionEvent e) {
                mainApplet.getClsmgrApplet().getTitlePanel().doLogCollect();
            }
        };
        actionList.put(ACTION_COLLECT_LOG,collectLogAction);
        main.getClsmgrApplet().addChangeListener(ACTION_COLLECT_LOG,
            (WMChangeListener)collectLogAction);

        Action changeOptModeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                mainApplet.changeMode(1);
            }            
        };
        actionList.put(ACTION_CHANGE_OPERATE_MODE,changeOptModeAction);                
        
        Action changeRefModeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                mainApplet.changeMode(2);
            }            
        };
        actionList.put(ACTION_CHANGE_REFERENCE_MODE,changeRefModeAction);                        
     
        Action changeBldModeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                mainApplet.changeMode(3);
            }            
        };
        actionList.put(ACTION_CHANGE_BUILDER_MODE,changeBldModeAction);
        
        Action changeSimulateModeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                mainApplet.changeMode(4);
            }            
        };
        actionList.put(ACTION_CHANGE_SIMULATE_MODE,changeSimulateModeAction);
        
        Action exitAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                mainApplet.destroy();
            }            
        };
        actionList.put(ACTION_EXIT,exitAction);
        
        // PollingManager is looked up from the class manager on every invocation, not cached.
        Action reloadAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
            	((PollingManager)mainApplet.getClsmgrApplet().getClassManager()
            			.getInstanceByClass(PollingManager.class)).reload();
            }            
        };
        actionList.put(ACTION_RELOAD,reloadAction);
        
        Action optionAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
            	OptionSetDialog dlg = new OptionSetDialog(mainApplet.getClsmgrApplet());
                dlg.setVisible(true);
            }            
        };
        actionList.put(ACTION_OPTION,optionAction);
        
        /**
         * 打开告警时间信息对话框
         */
        Action alertTimeInfoAction  = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                // Deferred to the event dispatch thread; the dialog is stored in the dlg field so
                // later setEnabled passes can switch its contents on or off, and it is shown only
                // when updateAction returns true.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dlg = (AlertTimeInfoDialog)mainApplet.getClsmgrApplet()
                                .getClassManager().getInstanceByClass(AlertTimeInfoDialog.class);
                        if (dlg.updateAction()) {
                            dlg.setVisible(true);
                        } 
                    }
                });
            }            
        };
        actionList.put(ACTION_ALERT_TIME_INFO,alertTimeInfoAction);
        
        Action clsListAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
		    	try { 
            		URL httpUrl = null;
            		// The root URL string is concatenated directly with the file name, so it must
            		// end with a path separator; the page opens in a new window ("_blank").
            		if(mainApplet.getJwsMode()){
            			httpUrl = new URL(mainApplet.getRootUrl().toString() + "clusterlist.jnlp");
            		}
            		else {
            			httpUrl = new URL(mainApplet.getRootUrl().toString() + "clusterlist.htm");
            		}
            		mainApplet.getAppletContext().showDocument(httpUrl, "_blank");
		    	} catch (Exception err) {
		    		System.out.println (err.getMessage()); 
		    	} 

            }            
        };
        
        actionList.put(ACTION_CLUSTERLIST,clsListAction);
        
        Action aboutAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
            	// 在后台线程中等待Builder初始化完成后再执行Help About
            	Thread thread = new Thread(){
            		public void run(){
            			setEnabled(false);
            			mainApplet.waitBuilderInitFinished();
            			mainApplet.getBuilderApplet().getHead().getWinMenu().jMenuHelpAbout_actionPerformed(null);
            			setEnabled(true);
            		}
            	};
            	thread.start();
            }            
        };
        actionList.put(ACTION_ABOUT,aboutAction);
        
        Action licenseAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
            	mainApplet.getClsmgrApplet().showLicenseDetailDialog();
            }            
        };
        actionList.put(ACTION_LICENSE,licenseAction);
	}

	/**
	 * 设置Action属性和位状态
	 */
	public void initializeActionStatus(){
		// Adds this manager as a disabled listener and polling listener; pollingUpdate then
		// refreshes action status on each poll.
		mainApplet.getClsmgrApplet().addDisabledListener(this);
		((PollingManager)mainApplet.getClsmgrApplet().getClassManager().getInstanceByClass(PollingManager.class))
		 	.addPollingListener(this);//产品状态实时更新
		//产品告警时间更新
		((PollingManager)mainApplet.getClsmgrApplet().getClassManager().getInstanceByClass(PollingManager.class))
		 	.addPollingListener((PollingListener)mainApplet.getClsmgrApplet().getClassManager().getInstanceByClass(AlertTimeInfoCollector.class));						  		 	
		// Base name of the resource bundle that supplies the per-action text, tooltip,
		// accelerator, mnemonic and index values.
		resMgr = new ResourceManager("jaldenix.resources.action.ActionManager");	
		// Properties are loaded before enabling because the alert-time-info branch of setEnabled
		// reads the SMALL_ICON set here; the mode rules run last so they override the general pass
		// for the four mode actions.
		initActionProperties();	
		setAllActionEnabled(true);
		setActionStatusAccdToMode();
	}
	
	/**
	 * In IP reference mode only the reference-mode switch stays enabled; otherwise all four mode
	 * switches are enabled, regardless of what setEnabled decided for them.
	 */
	private void setActionStatusAccdToMode(){
		if(mainApplet.getClsmgrApplet().isIPReference()){
			getAction(ACTION_CHANGE_OPERATE_MODE).setEnabled(false);
			getAction(ACTION_CHANGE_BUILDER_MODE).setEnabled(false);
			getAction(ACTION_CHANGE_SIMULATE_MODE).setEnabled(false);
			getAction(ACTION_CHANGE_REFERENCE_MODE).setEnabled(true);
		}
		else{
			getAction(ACTION_CHANGE_OPERATE_MODE).setEnabled(true);
			getAction(ACTION_CHANGE_BUILDER_MODE).setEnabled(true);
			getAction(ACTION_CHANGE_SIMULATE_MODE).setEnabled(true);
			getAction(ACTION_CHANGE_REFERENCE_MODE).setEnabled(true);
		}
		
	}
	
	/**
	 * Walks every registered action and fills its Swing properties from the bundle; each optional
	 * property is wrapped in its own try so one bad value does not stop the rest.
	 */
	private void initActionProperties(){
		Iterator<String> actionKeySet = actionList.keySet().iterator();
		Action tempAction = null;
		String actionName = null;
		while(actionKeySet.hasNext()){
			actionName = (String)actionKeySet.next();						
			tempAction = actionList.get(actionName);
			String mnemonicKey = resMgr.getNoVerString(actionName+MNEMONIC_SUFFIX);
			String textStr = resMgr.getNoVerString(actionName+TXT_SUFFIX);
			// Case-insensitive check: text "About" with mnemonic "H" becomes "About(H)", while
			// "Exit" with "X" stays unchanged; an empty mnemonic is always "contained", so nothing
			// is appended.
			if(!textStr.toLowerCase().contains(mnemonicKey.toLowerCase()))
				textStr += "(" + mnemonicKey +")";
			tempAction.putValue(AbstractAction.NAME,textStr);
			
			try{
			String tooltipText = resMgr.getNoVerString(actionName+TOOLTIP_SUFFIX);
			// An empty tooltip falls back to the label with the appended "(mnemonic)" removed,
			// e.g. "About(H)" gives "About"; the cut only happens when "(" is not the first
			// character.
			if(tooltipText.length()>0)
				tempAction.putValue(AbstractAction.SHORT_DESCRIPTION,tooltipText);
			else{
				//缺省去掉加括号的快捷键
				if(textStr.indexOf("(") > 0 )
					textStr = textStr.substring(0,textStr.indexOf("("));
				tempAction.putValue(AbstractAction.SHORT_DESCRIPTION,textStr);
			}
			}
			catch(Exception e){}
			

						
			try{
			String acceleratorKey = resMgr.getNoVerString(actionName+ACCELERATOR_SUFFIX);
			// KeyStroke.getKeyStroke(String) parses text such as "ctrl R" and returns null for
			// text it cannot parse.
			if(acceleratorKey.length() >0)
				tempAction.putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke(acceleratorKey));
			}
			catch(Exception e){}
			

			try{
			if(mnemonicKey.length()>0)
				tempAction.putValue(AbstractAction.MNEMONIC_KEY,(int)mnemonicKey.charAt(0));
			}catch(Exception e){}
			
			try{
				// Stored under the plain string key "MNEMONIC_INDEX", so readers must use that
				// same string; a missing or non-numeric value is skipped.
				int mnemonicIndex = Integer.parseInt(resMgr.getNoVerString(actionName+MNEMONIC_INDEX));
				tempAction.putValue("MNEMONIC_INDEX",mnemonicIndex);
			}catch(Exception e){}


			try{
			// When the icon resource is absent, getResource returns null, the ImageIcon
			// constructor throws, and the action is left without an icon.
			ImageIcon icon = new ImageIcon(getClass().getResource(IMG_PATH+actionName+IMG_SUFFIX));
			tempAction.putValue(AbstractAction.SMALL_ICON,icon);
			}catch(Exception e){}

		}		
	}
	
	private void setAllActionEnabled(boolean enabled){
		Iterator<String> actionKeySet = actionList.keySet().iterator();
		while(actionKeySet.hasNext()){
			setEnabled(actionKeySet.next(),enabled);
		}
	}
	
	/**
	 * Enabling applies the first matching rule in this order: reference mode, dummy config, alert
	 * filter, alert time info, else plain enable; disabling keeps only alwaysEnableList actions
	 * enabled.
	 */
	private void setEnabled(String action,boolean enabled){
		if(enabled){
			/**
			 * ref模式下不在refEnableList中的action置为不可用
			 */
			if(mainApplet.getClsmgrApplet().isReference() && !refEnableList.contains(action))
				this.getAction(action).setEnabled(false);				
			else if(mainApplet.getClsmgrApplet().isDummyConfig() && !dummyEnableList.contains(action))
				this.getAction(action).setEnabled(false);
			/*
			 * alert enable放入pollingUpdate里，改为持续去setEnabled接口
			 */
			else if(action.equals(ACTION_FILTER_ALERT))
				getAction(action).setEnabled(mainApplet.getClsmgrApplet().getTitlePanel().isAlertEnable());	
			
			/**
			 * 对于隐藏和显示，根据是否支持而灰态和正常态 
			 */
			else if(action.equals(ACTION_ALERT_TIME_INFO)) {
			    // The icon is cleared before being put back, so property listeners get a change
			    // event even when the same icon object is restored.
			    ImageIcon oldIcon = (ImageIcon)getAction(action).getValue(AbstractAction.SMALL_ICON);
    	        // Enabled only when the support flag equals 1 and the tree status is not 2, 3 or
    	        // 4; e.g. flag 1 with status 3 (isTreeStop) takes the disabled branch.
    	        boolean supportTimeInfo = mainApplet.getClsmgrApplet().getSupportTimeInfo() == 1;
    	        boolean isTreeStop = mainApplet.getClsmgrApplet().getTreePanel().get_TreeStatus() == 3 ;
    	        boolean isTreeSuspend = mainApplet.getClsmgrApplet().getTreePanel().get_TreeStatus() == 4 ;
    	        boolean treeDummy = mainApplet.getClsmgrApplet().getTreePanel().get_TreeStatus() == 2 ;
    	        getAction(action).putValue(AbstractAction.SMALL_ICON,null);
    	        if(supportTimeInfo && !isTreeStop && !isTreeSuspend && !treeDummy) {
    	            getAction(action).putValue(AbstractAction.SMALL_ICON, oldIcon);
    	            getAction(action).setEnabled(true);
        	        // dlg stays null until the alert-time-info action has run once, so the dialog
        	        // is skipped before then.
        	        if (null != dlg) {
        	            dlg.setAllEnabled();
        	        }

        	        AlertTimeInfoCollector collector = 
        	        	(AlertTimeInfoCollector)mainApplet.getClsmgrApplet()
        	        									.getClassManager().getInstanceByClass(AlertTimeInfoCollector.class);
        	        // Each enabled pass also asks the collector to check alert time info, so this
        	        // runs on every poll while the action is available.
        	        collector.checkAlertTimeInfo();
    	        }
    	        else {
    	            ImageIcon NORMAL_ICON = ResourceManager.getImageIcon("timeinfo_normal.gif");
    	            getAction(action).putValue(AbstractAction.SMALL_ICON, NORMAL_ICON);
    	            getAction(action).setEnabled(false);
        	        if (null != dlg) {
        	            dlg.setAllDisabled();
        	        }
    	        }
			}
			else
				getAction(action).setEnabled(true);
		}
		else{
			// Disabling is not unconditional: the five always-enabled actions are switched back
			// on.
			if(alwaysEnableList.contains(action))
				getAction(action).setEnabled(true);
			else
				getAction(action).setEnabled(false);
		}
	}
		
	public void setAllDisabled(){
		setAllActionEnabled(false);
	}

	public void setAllEnabled(){
		setAllActionEnabled(true);
	}
	
	/**
	 * Called on every poll: general rules first, then mode rules, then About follows whether
	 * Builder initialization has started; since About is not in alwaysEnableList, passing false
	 * disables it.
	 */
	public void updateActionStatus(){
		setAllActionEnabled(true);
		setActionStatusAccdToMode();
		//根据Builder初始化是否已开始，设置AboutAction是否灰态
		setActionAboutStatus(mainApplet.getisBldInitStarted());
	}
	
	/**
	 * Removes only the disabled-listener registration made in initializeActionStatus.
	 */
	public void destory(){
		mainApplet.getClsmgrApplet().removeDisabledListener(this);
	}
	public void setActionAboutStatus(boolean enabled){
		setEnabled(ACTION_ABOUT,enabled);
	}
	
	/**
	 * alwaysEnableList is copied into both other lists, so its five actions remain allowed in
	 * reference and dummy modes; only the reference list also allows alert time info.
	 */
	private void initEnableList(){
		alwaysEnableList.add(ACTION_RELOAD);
		alwaysEnableList.add(ACTION_OPTION);
		alwaysEnableList.add(ACTION_CLUSTERLIST);
		alwaysEnableList.add(ACTION_LICENSE);
		alwaysEnableList.add(ACTION_EXIT);
		dummyEnableList.add(ACTION_FILTER_ALERT);
		dummyEnableList.addAll(alwaysEnableList);
		dummyEnableList.add(ACTION_ABOUT);
		dummyEnableList.add(ACTION_CHANGE_OPERATE_MODE);
		dummyEnableList.add(ACTION_CHANGE_REFERENCE_MODE);
		dummyEnableList.add(ACTION_CHANGE_BUILDER_MODE);
		dummyEnableList.add(ACTION_CHANGE_SIMULATE_MODE);

		refEnableList.add(ACTION_FILTER_ALERT);
		refEnableList.addAll(alwaysEnableList);
		refEnableList.add(ACTION_ABOUT);
		refEnableList.add(ACTION_CHANGE_OPERATE_MODE);
		refEnableList.add(ACTION_CHANGE_REFERENCE_MODE);
		refEnableList.add(ACTION_CHANGE_BUILDER_MODE);
		refEnableList.add(ACTION_CHANGE_SIMULATE_MODE);
		refEnableList.add(ACTION_ALERT_TIME_INFO);
	}
	
	/**
	 * 能通过代码来改变名字和状态的Action
	 * 如果状态和名字有改变，那么使用者只要将这个前台控件上的状态，名字
	 * 连接到这个消息上，那么就能够永远保持一致。
	 */
	abstract class NameAndStatusChangableAction extends AbstractAction implements WMChangeListener{
		public void nameChanged(String name){
			// Needs MNEMONIC_KEY to be set, which happens only for a non-empty mnemonic resource;
			// otherwise unboxing null throws. Unlike initActionProperties, this check is
			// case-sensitive, e.g. "filter" with mnemonic 'F' becomes "filter(F)".
			String mnemonicKey = String.valueOf((char)((Integer)this.getValue(AbstractAction.MNEMONIC_KEY)).intValue());
			if(name != null && !name.contains(mnemonicKey))
				name += "("+mnemonicKey+")";
			putValue(AbstractAction.NAME,name);			
		}
		public void statusChanged(boolean isEnable){
			// This is AbstractAction's setEnabled, not the manager's rule method, so a pushed
			// status bypasses the mode rules until the next poll reapplies them.
			setEnabled(isEnable);
		}
		public void toolTipChanged(String tip){
			putValue(AbstractAction.SHORT_DESCRIPTION,tip);			
		}
	}

	/**
	 * Polling callback; the declared HttpException is never thrown by the work done here.
	 */
	public void pollingUpdate() throws HttpException {
		//轮询时更新Action的status
		updateActionStatus();		
	}
	
	/**
	 * 告警时间信息对话框，用于更新其内部元素的状态
	 */
	private AlertTimeInfoDialog dlg = null;
};
