/*
 * Loads a MirrorInfo through a MirrorDataCollector and hands it to an ActionMigerateControllor,
 * which tracks the chosen action type and its object and recovery source server indexes. From that
 * state it builds the description, confirmation and error strings, icons and button states for the
 * dialog. executeAction builds a MirrorAction from MirrorActionFactory for the current action type
 * and runs it; recover actions then mark the mirror as copying and start a Swing Timer that drives
 * ProgressCollectTask, while the other actions reload the mirror info. Registered
 * MirrorHelperListeners hear about every change through processEvent. initData must run before
 * anything else, because it sets the collector, the mirror info, the controller and the task that
 * the other methods dereference.
 */
package webmanager.gui.mirror;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.Timer;

import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * Use to manage the MirrorHelperDialog.
 * 
 */
public class MirrorHelperManager implements PollingListener {
    private MirrorInfo _mirrorInfo; // Mirror info
    private ActionMigerateControllor _migerateCtl; // Controller
    private MirrorDataCollector _mdc; // Data collector
    private WMClientApplet _mainWin; // Main window
    /**
     * Listeners are kept in registration order and notified in that order; the same listener can
     * be added more than once and is then notified once per entry.
     */
    private Vector _mhl = new Vector(); // MirrorHelperListener
    private ProgressCollectTask _task; // Collect the progress information
    private Timer _timer; // Timer
    /**
     * Copied from the applet's refresh interval each time updateTimer runs; a change in that
     * interval makes updateTimer build a new Timer.
     */
    private int _progressInterval; // Interval to get progress info, in milliseconds
    /**
     * Converted to milliseconds only in preserveThenUpdate, where it becomes the delay of a
     * one-shot timer.
     */
    private int _preserveTime; // Time to preserve the 100% progress info, in seconds
    private ResourceManager _resMgr;
    /**
     * Selected server index within each side's group, one entry per side (0 and 1), used only for
     * hybrid disks. For a non-hybrid mirror both entries are -1, so every lookup through it falls
     * back to the plain server names.
     */
    private int[] _svgCurrSvrIndex = {0,0};
    /**
     * The resource bundle must hold an integer under "interval.progress.preserve";
     * Integer.parseInt throws NumberFormatException otherwise, and the manager is never built.
     */
    public MirrorHelperManager(WMClientApplet mainWin) {
        this._mainWin = mainWin;
        this._resMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorHelperDialog");
        this._preserveTime = Integer.parseInt(_resMgr.getNoVerString("interval.progress.preserve"));
    }

    /**
     * Initialize the data. Get information.
     * 
     * @param mirrorName
     * @throws HttpException
     * @throws WMJSException
     */
    public void initData(MirrorParameter mirrorName) throws HttpException, WMJSException {
        // The collector comes from the applet's ClassManager rather than from a new instance, so
        // whatever state that manager holds for MirrorDataCollector is shared here.
        ClassManager clsMgr = _mainWin.getClassManager();
        this._mdc = (MirrorDataCollector) clsMgr.getInstanceByClass(MirrorDataCollector.class);
        
        this._mirrorInfo = _mdc.getMirrorInfo(mirrorName);
        
        // For hybrid disks the mirror info is cast to HibridDiskInfo, so isHibridDisk must agree
        // with the concrete type returned by getMirrorInfo.
        if(mirrorName.isHibridDisk()){
        	for(int i=0;i<2;i++){
        		_svgCurrSvrIndex[i] = ((HibridDiskInfo)_mirrorInfo).getCurrentSvrIndex(i);
        	}
        }else{
        	for(int i=0;i<2;i++){
        		_svgCurrSvrIndex[i] = -1;
        	}
        }
        
        // A new controller is created only here; updateData later reuses it and only feeds it
        // fresh info.
        this._migerateCtl = new ActionMigerateControllor(_mirrorInfo, _mainWin);
        // Create a task to collect the progress information.
        _task = new ProgressCollectTask(_mirrorInfo.getMirrorParameter());
        int[] colors = _mirrorInfo.getMirrorColors();
        // If the mirror is now recovering, then start the collecting task.
        if (colors[0] == 2 && colors[1] == 2) {
            this.startTask();
        } else {
            this.stopTask();
        }
    }

    /**
     * Reloads the mirror info for the same parameter, refreshes the current-server selections and
     * the controller, and notifies listeners before deciding whether progress polling should run.
     * Called from refreshData and pollingUpdate.
     */
    private void updateData(MirrorParameter mirrorName) throws HttpException, WMJSException {
        this._mirrorInfo = _mdc.getMirrorInfo(mirrorName);
        if(mirrorName.isHibridDisk()){
        	for(int i=0;i<2;i++){
        		_svgCurrSvrIndex[i] = ((HibridDiskInfo)_mirrorInfo).getCurrentSvrIndex(i);
        	}
        }else{
        	for(int i=0;i<2;i++){
        		_svgCurrSvrIndex[i] = -1;
        	}
        }
        _migerateCtl.updateData(_mirrorInfo);
        // Listeners are told about the new info before the timer is started or stopped, so they
        // redraw from the reloaded state.
        this.processEvent(new MirrorEvent(MirrorEvent.EVENT_ALL_INFO));
        // If the mirror is now recovering, then start the collecting task.
        int[] colors = _mirrorInfo.getMirrorColors();
        if (colors[0] == 2 && colors[1] == 2) {
            this.startTask();
        } else {
            this.stopTask();
        }
    }

    public boolean isCurrentServerSelectable(int index) {
        // Defaults to false, so action 0 and any type not listed below never allow the server at
        // index to be chosen.
        boolean isSelectable = false;
        int action = _migerateCtl.getActionType();
        // 1: Recovering(Normal copy) 11:fullcopy(double active) 6:activate
        // 12:Recovering(orange normal) 13: Recovering(fullcopy orange) 41 :Recovering redred full copy
        switch (action) {
        case 1:
        case 11:
            // For actions 1 and 11, a side that is both normal and active (color 1, active 1)
            // cannot be picked and the other side can. With colors {1,4} and actives {1,0},
            // GreenIndex is 0, so index 0 returns false and index 1 returns true; if no side
            // qualifies, both are selectable.
            int GreenIndex = getIndexOfGASvg();
            if (GreenIndex < 0) {
                isSelectable = true;
            } else {
                if (GreenIndex == index) {
                    isSelectable = false;
                } else {
                    isSelectable = true;
                }
            }
            break;
        case 2:// Recovering(fullcopy green green)
            // Action 2 allows either side only when no side is both normal and active; otherwise
            // neither side can be chosen.
            if (getIndexOfGASvg() < 0) {
                isSelectable = true;
            } else {
                isSelectable = false;
            }
            break;
        case 4:
        case 12:
        case 13:
        case 41:
            isSelectable = true;
            break;

        case 6:// Activate
            // When activating, only the controller's object server can be picked.
            if (_migerateCtl.getObjectServerIndex() == index) {
                isSelectable = true;
            } else {
                isSelectable = false;
            }
            break;

        default:
            break;
        }
        return isSelectable;
    }

    // Index of the server that is both normal and active, or -1.
    private int getIndexOfGASvg() {
        // Arrays of unequal length return -1 without checking any entry, and the first qualifying
        // side wins, so {1,1} colors with {1,1} actives give 0.
        int[] colors = getMirrorInfo().getMirrorColors();
        int[] actives = getMirrorInfo().getMirrorActiveStatus();
        if (colors.length == actives.length) {
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == 1 && actives[i] == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Execute an action.
     */
    public void executeAction() {
        try {
            // The object and current server names are read once before the switch; the recover
            // branches fetch the current server again.
            int action = _migerateCtl.getActionType();
            MirrorParameter mdName = _mirrorInfo.getMirrorParameter();
            String objServe = this.getObjectServerName();
            String curSvr = this.getSrcCurrentServer();
            String srcSvr, desSvr;
            MirrorAction mdAction;
            // Recover types (1, 2, 4, 11, 12, 13, 41) return straight after setYellow, which
            // starts progress polling. Types 3, 5, 6, 7, 8 and 9 reload the mirror info through
            // refreshData instead. Type 0 or any unlisted value does nothing.
            switch (action) {
            case 1:
                // Create a copy action
                srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                
                mdAction = MirrorActionFactory.createNormalDiffMirrorRecoverAction(mdName, srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
                return;
            case 2:
                // Create a copy action
                srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                // This factory method takes the current server as its last argument, unlike the
                // other recover factories.
                mdAction = MirrorActionFactory.createGreenGreenMirrorRecoverAction(mdName, srcSvr, desSvr, _mainWin,curSvr);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
                return;
            case 4:
                srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                mdAction = MirrorActionFactory.createRedRedDiffMirrorRecoverAction(mdName, srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
                return;
            
            case 11:
            	srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                mdAction = MirrorActionFactory.createNormalFULLMirrorRecoverAction(mdName, srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
                return;
            case 12:
            	srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                mdAction = MirrorActionFactory.createOrangeOrangeDiffMirrorRecoverAction(mdName,srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
               return;
            case 13:
            	srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                mdAction = MirrorActionFactory.createOrangeOrangeFullMirrorRecoverAction(mdName, srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
               return;
            case 3:
                // The forced recover passes the object server name as both its source and
                // destination arguments.
                mdAction = MirrorActionFactory.createForceMirrorRecoverAction(mdName, objServe, objServe, _mainWin);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;
            case 41:
                srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                curSvr = getSrcCurrentServer();
                mdAction = MirrorActionFactory.createRedRedFullMirrorRecoverAction(mdName, srcSvr, desSvr, curSvr, _mainWin);
                mdAction.execute(_mainWin);
                // Mark the mirror as recovering.
                setYellow();
                return;
                
            case 5:
                srcSvr = getRecoverSourceServer();
                desSvr = getRecoverDestServer();
                // Stopping a recovery passes only the source and destination names; no current
                // server and no window are given to the factory.
                mdAction = MirrorActionFactory.createStopMirrorRecoverAction(mdName, srcSvr, desSvr);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;

            case 6:
                mdAction = MirrorActionFactory.createMirrorActivateAction(mdName, objServe);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;

            case 7:
                mdAction = MirrorActionFactory.createMirrorDeactivateAction(mdName, objServe);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;

            case 8:
                mdAction = MirrorActionFactory.createForceMirrorIsolateAction(mdName, objServe);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;

            case 9:
                mdAction = MirrorActionFactory.createNormalMirrorIsolateAction(mdName, objServe);
                mdAction.execute(_mainWin);
                // Refresh the image and description.
                refreshData();
                break;
            }

        } catch (HttpException e) {
            // Any HTTP failure puts the mirror into the unknown state, which also stops the
            // progress timer, before the message reaches the listeners.
            setUnknown();
            this.processEvent(new MirrorEvent(e.getMessage()));
        } catch (HttpInterruptException e2) {
            // An interrupted request is only logged to stdout; no state changes and no event is
            // sent.
            System.out.println(e2.getMessage() + "from MirrorHelperManager#executeAction");
            return;
        } catch (WMJSException e) {
            // Error IDs 1041 and 1040 put the mirror into the unknown state; any other script
            // error reloads the mirror info. In both cases the message is then passed to the
            // listeners.
            if (e.getErrorID() == 1041
                    || e.getErrorID() == 1040) {
                setUnknown();
            } else {
                refreshData();
            }
            this.processEvent(new MirrorEvent(e.getMessage()));
        }
    }

    /**
     * Get the description text of current action.
     * 
     * @return
     */
    public String getDescriptionText() {
        String ret = "";
        // Action type 0 means no action is chosen, so the text describes the current mirror state
        // instead of an action.
        if (_migerateCtl.getActionType() == 0) {
            int[] colors = _mirrorInfo.getMirrorColors();
            int[] actives = _mirrorInfo.getMirrorActiveStatus();
            String[] svrs = _mirrorInfo.getServerNames();
            String mirrorStatus = null;
            if (_mirrorInfo.getMirrorParameter().isHibridDisk()) {
                // For hybrid disks, the status text names server groups, and any blank server name
                // is replaced with its group name before the connect text is built. With svrs {"",
                // "b"} and groups {"G1", "G2"}, the connect text sees {"G1", "b"}.
                String[] svrGrps = ((HibridDiskInfo) _mirrorInfo).getSvrGrpNames();
                mirrorStatus = this.getMirrorStatusStr(colors, svrGrps);
                for (int i = 0; i < svrs.length; i++) {
                    if ("".equals(svrs[i])) {
                        svrs[i] = svrGrps[i];
                    }
                }
            } else {
                mirrorStatus = this.getMirrorStatusStr(colors, svrs);
            }

            String connectStatus = this.getConnectStatusStr(actives, svrs);
            String oprerate = this.getOperationStr(colors, actives);
            // The three parts are joined with no separator, so any spacing between them must come
            // from the resource strings.
            ret = mirrorStatus + connectStatus + oprerate;
        } else {
            ret = this.getActionString();
        }
        return ret;
    }

    /**
     * Get the descripiton before copy starts.
     * 
     * @return
     */
    public String getCopyPreparingDescription() {
        return _resMgr.getNoVerString("descrip.recovery.preparing");
    }

    /**
     * Transfer the actions.
     * 
     * @param index
     */
    public void statusMigerate(int index) {
        // The controller decides whether the click at index changes the action; listeners are told
        // only when it reports true.
        if (_migerateCtl.statusMigerate(index)) {
            this.processEvent(new MirrorEvent(MirrorEvent.EVENT_MIGERATION));
        }
    }

    /**
     * Return the current action .
     * 
     * @return
     */
    public int getCurrentAction() {
        return _migerateCtl.getActionType();
    }

    /**
     * Any exception while reloading, including HttpException, puts the mirror into the unknown
     * state instead of reaching the caller.
     */
    private void refreshData() {
        try {
            updateData(_mirrorInfo.getMirrorParameter());
        } catch (Exception err) {
            this.setUnknown();
        }
    }

    // get description string about STATUS_COLOR
    private String getMirrorStatusStr(int[] colors, String[] svrNames) {
        String ret = null;
        // Both sides at 1 count as normal, and color 2 on side 0 counts as a copy in progress. Any
        // other pair is abnormal, with a suffix that names the side at 1 (side 0 first), reports
        // "no new data" when both sides are 4, and reports "unknown" otherwise. For example, {4,1}
        // gives the abnormal text followed by data.new with svrNames[1].
        if (colors[0] == 1 && colors[1] == 1) {
            ret = _resMgr.getNoVerString("descrip.mdstatus.normal");
        } else if (colors[0] == 2) {
            ret = _resMgr.getNoVerString("descrip.mdstatus.data.copy");
        } else {
            ret = _resMgr.getNoVerString("descrip.mdstatus.abnormal");
            if (colors[0] == 1) {
                // The server name fills argument {0} of the data.new pattern through
                // MessageFormat.
                ret += this.getStrByArguments("descrip.mdstatus.data.new",
                        new String[] { svrNames[0] });
            } else if (colors[1] == 1) {
                ret += this.getStrByArguments("descrip.mdstatus.data.new",
                        new String[] { svrNames[1] });
            } else if (colors[0] == 4
                    && colors[1] == 4) {
                ret += _resMgr.getNoVerString("descrip.mdstatus.data.nonew");
            } else {
                ret += _resMgr.getNoVerString("descrip.mdstatus.data.unknown");
            }
        }

        return ret;
    }

    private String getConnectStatusStr(int[] activeStatus, String[] svrs) {
        String ret = "";
        // The checks run in order: both active, both 3, both 0, then the single active side, side
        // 0 first. In the last two cases both server names are passed, as arguments {0} and {1}.
        if (activeStatus[0] == 1
                && activeStatus[1] == 1) {
            ret = _resMgr.getNoVerString("descrip.connect.bothactive");
        } else if (activeStatus[0] == 3
                && activeStatus[1] == 3) {
            ret = _resMgr.getNoVerString("descrip.connect.unknown");
        } else if (activeStatus[0] == 0
                && activeStatus[1] == 0) {
            ret = _resMgr.getNoVerString("descrip.connect.bothinactive");
        } else if (activeStatus[0] == 1) {
            ret = this.getStrByArguments("descrip.connect.oneactive", new String[] { svrs[0] });
        } else if (activeStatus[1] == 1) {
            ret = this.getStrByArguments("descrip.connect.oneactive", new String[] { svrs[1] });
        } else if (activeStatus[0] == 0) {
            ret = this.getStrByArguments("descrip.connect.inactive.gray", svrs);
        } else {
            ret = this.getStrByArguments("descrip.connect.gray.inactive", svrs);
        }
        return ret;
    }

    /**
     * Check whether this mirror data can be operated.
     * 
     * @param colors
     * @param activeStatus
     * @return
     */
    private String getOperationStr(int[] colors, int[] activeStatus) {
        // Each side "blocks" operation when it is normal and active, or has color 8 or 16. The
        // "can" text is returned unless both sides block. Colors {1,1} with actives {1,1} give
        // "cannot"; colors {1,4} with actives {1,0} give "can", because side 1 does not block.
        if (!(((colors[0] == 1 && activeStatus[0] == 1)
                || colors[0] == 8 || colors[0] == 16) && ((colors[1] == 1 && activeStatus[1] == 1)
                || colors[1] == 8 || colors[1] == 16))) {
            return _resMgr.getNoVerString("descrip.operation.can");
        } else {
            return _resMgr.getNoVerString("descrip.operation.cannot");
        }
    }

    /**
     * Get the current server name.
     * 
     * @return
     */
    private String getObjectServerName() {
        String data = null;
        int objIndex = _migerateCtl.getObjectServerIndex();
        // Only indexes 0 and 1 name a side; any other value, such as -1 when the controller has no
        // object server, gives null.
        if (objIndex < 0 || objIndex > 1) {
            return null;
        }
        MirrorParameter md = _mirrorInfo.getMirrorParameter();
        if (md.isHibridDisk()) {
            String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(objIndex);
            // For hybrid disks the name is taken from the side's group using the selected index,
            // and stays null when that selection is -1 or past the end of the group list.
            int svrIndex = _svgCurrSvrIndex[objIndex];
            if(svrIndex > -1 && svrIndex < servers.length){
            	data = servers[svrIndex];
            }
        }else{
        	data = _mirrorInfo.getServerName(objIndex);
        }
        return data;
    }

    /**
     * Get the description text of current action.
     * 
     * @return
     */
    private String getActionString() {
        String ret = "";
        int actionType = _migerateCtl.getActionType();
        String sourceSvr = "";
        String desSvr = "";
        // The object server name is looked up before the switch even for actions that do not use
        // it; it may be null, and MessageFormat then fills the pattern with "null".
        String objectSvr = this.getObjectServerName();
        switch (actionType) {
        case 3:
            ret = getStrByArguments("descrip.action.forcerecover",
                    new String[] { objectSvr });
            break;
        // Types 1, 4 and 12 use the normal-copy text, and 11, 2, 13 and 41 use the full-copy text;
        // both fill {0} with the source and {1} with the destination.
        case 1:
        case 4:
        case 12:
            sourceSvr = getRecoverSourceServer();
            desSvr = getRecoverDestServer();
            ret = getStrByArguments("descrip.action.normalcopy",new String[] { sourceSvr, desSvr });
            break;
        case 11:
        case 2:
        case 13:
        case 41:
            sourceSvr = getRecoverSourceServer();
            desSvr = getRecoverDestServer();
            ret = this.getStrByArguments("descrip.action.fullcopy", new String[] {sourceSvr, desSvr });
            break;
        case 5:
            ret = _resMgr.getNoVerString("descrip.action.stoprecover");
            break;
        case 6:
            ret = getStrByArguments("descrip.action.activate",
                    new String[] { objectSvr });
            break;
        case 7:
            ret = getStrByArguments("descrip.action.deactivate",
                    new String[] { objectSvr });
            break;
        case 8:
            ret = getStrByArguments("descrip.action.force.isolate",
                    new String[] { objectSvr });
            break;
        case 9:
            // Normal isolation takes no server argument, unlike forced isolation.
            ret = _resMgr.getNoVerString("descrip.action.normal.isolate");
            break;
        default:
            break;
        }
        return ret;
    }

    private String getStrByArguments(String patternKey, Object[] args) {
        String pattern = _resMgr.getNoVerString(patternKey);
        // A null args array returns the pattern untouched, skipping MessageFormat, so quote and
        // brace characters in the pattern are not processed.
        if (args == null) {
            return pattern;
        }
        return MessageFormat.format(pattern, args);
    }

    /**
     * @return <tt>true</tt> if it is dirty. <tt>false</tt> if not.
     */
    private boolean isCurrentSvrDirty() {
        // Checks only the controller's object server side; hasDirtyFlag in the task checks both
        // sides.
        return this._mirrorInfo.isDirty(_migerateCtl.getObjectServerIndex());
    }

    /**
     * @return the MirrorInfo
     */
    public MirrorInfo getMirrorInfo() {
        return _mirrorInfo;
    }

    /**
     * Return the image icon of the current action.
     * 
     * @param index
     * @return
     */
    public ImageIcon getImageIcon(int index) {
        return _migerateCtl.getImageIcon(index);
    }

    /**
     * Return whether the execute button is active now.
     * 
     * @return
     */
    public boolean getExecuteBtnStatus() {
        // Enabled only when an action is chosen and the applet is neither fully disabled nor in
        // reference mode.
        if (_migerateCtl.getActionType() != 0
                 && !_mainWin.isAllDisabled() && !_mainWin.isReference()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the direction of the action.
     * 
     * @return
     */
    public int getDirection() {
        return _migerateCtl.getRecoverDir();
    }

    /**
     * Accepts only a two-element array and keeps that array itself, not a copy, so later changes
     * by the caller, and the writes initData and updateData make into _svgCurrSvrIndex, are shared
     * with it. Null or wrong-length input is ignored.
     */
    public void setSelectCurrSvr(final int[] servers) {
        if (servers != null && servers.length == 2) {
            _svgCurrSvrIndex = servers;
        }
    }

    /**
     * Returns the live selection array, not a copy.
     */
    public int[] getSelectCurrSvr() {
        return _svgCurrSvrIndex;
    }

    public String getCopyString() {
        String ret = "";
        // Returns the full-copy label for the same action types that getActionString treats as
        // full copies, and an empty string for all others.
        switch (_migerateCtl.getActionType()) {
        case 11:
        case 2:
        case 13:
        case 41:
            ret = _resMgr.getNoVerString("FullCopy");
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * Return the recover source server.
     * 
     * @return null if there is no current action.
     */
    public String getRecoverSourceServer() {
        String server = null;
        MirrorParameter md = _mirrorInfo.getMirrorParameter();
        // The controller's source index picks the side, and the destination is always the other
        // side.
        int srcIndex = _migerateCtl.getRecoveringSourceIndex();
        if (srcIndex < 0 || srcIndex > 1) {
            return null;
        }
        if (md.isHibridDisk()) {
            // Hybrid disks resolve the side to the server selected within its group; the result is
            // null when that selection is out of range.
            String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(srcIndex);
            int svrIndex = _svgCurrSvrIndex[srcIndex];
            if(svrIndex > -1 && svrIndex < servers.length){
            	server = servers[svrIndex];
            }
        }else{
        	server = _mirrorInfo.getServerName(srcIndex);
        }
        return server;
    }

    /**
     * Return the recover destination server.
     * 
     * @return null if there is no current action.
     */
    public String getRecoverDestServer() {
        String server = null;
        MirrorParameter md = _mirrorInfo.getMirrorParameter();
        // The destination side is 1 - srcIndex: source 0 gives destination 1, and source 1 gives
        // destination 0.
        int srcIndex = _migerateCtl.getRecoveringSourceIndex();
        if (srcIndex < 0 || srcIndex > 1) {
            return null;
        }
        if (md.isHibridDisk()) {
            String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(1 - srcIndex);
            int svrIndex = _svgCurrSvrIndex[1 - srcIndex];
            if(svrIndex > -1 && svrIndex < servers.length){
            	server = servers[svrIndex];
            }
        }else{
        	server = _mirrorInfo.getServerName(1 - srcIndex);
        }
        
        return server;
    }

    private String getSrcCurrentServer() {
        String ret = null;
        MirrorParameter md = _mirrorInfo.getMirrorParameter();
        int srcIndex = _migerateCtl.getRecoveringSourceIndex();
        if (srcIndex < 0 || srcIndex > 1) {
            return null;
        }
        if (md.isHibridDisk()) {
            // Unlike getRecoverSourceServer, hybrid disks here use the current server name stored
            // in HibridDiskInfo, not the user's selection.
            ret = ((HibridDiskInfo) _mirrorInfo).getCurrentServerName(srcIndex);
        } else {
            ret = _mirrorInfo.getServerName(srcIndex);
        }
        return ret;
    }

    public String getErrorString() {
        String ret = null;
        // Collects communication-path and disk-path error flags for the object server's selected
        // member and for the selected member on the opposite side. getRecoverErrorMsg then checks
        // them in priority order.
        int objSvrIndex = _migerateCtl.getObjectServerIndex();
    	boolean cpErrClick = ((HibridDiskInfo) _mirrorInfo).isServerCPErr(objSvrIndex,_svgCurrSvrIndex[objSvrIndex]);
        boolean dpErrClick = ((HibridDiskInfo) _mirrorInfo).isServerDPErr(objSvrIndex,_svgCurrSvrIndex[objSvrIndex]);
        boolean cpErrOpposite = ((HibridDiskInfo) _mirrorInfo).isServerCPErr(1-objSvrIndex,_svgCurrSvrIndex[1-objSvrIndex]);
        boolean dpErrOpposite = ((HibridDiskInfo) _mirrorInfo).isServerDPErr(1-objSvrIndex,_svgCurrSvrIndex[1-objSvrIndex]);

        switch (getCurrentAction()) {
        case 1: // Recover(Normal copy)
        case 11:
            // For actions 1 and 11, when a side is both normal and active, only the clicked side's
            // errors count; otherwise errors on both sides are reported.
            if (getIndexOfGASvg() > -1) {//condition diff copy
            	ret = this.getRecoverErrorMsg(cpErrClick, dpErrClick, false, false);
            } else {//condition double copy
                ret = this.getRecoverErrorMsg(cpErrClick, dpErrClick, cpErrOpposite, dpErrOpposite);
            }
            break;
        case 2: // Recovering(Full copy)
        	// Action 2 reports errors only when no side is both normal and active; otherwise the
        	// result stays null.
        	if (getIndexOfGASvg() < 0) {
                ret = this.getRecoverErrorMsg(cpErrClick, dpErrClick, cpErrOpposite, dpErrOpposite);
            }
            break;
        case 4:
        case 12:
        case 13:
        case 41:
        	ret = this.getRecoverErrorMsg(cpErrClick, dpErrClick, cpErrOpposite, dpErrOpposite);
            break;
        default:
            break;
        }

        // Null means no error text applies, which is also the result for action types not listed
        // above.
        return ret;
    }

    private String getRecoverErrorMsg(boolean cpErr0, boolean dpErr0, boolean cpErr1, boolean dpErr1) {
        String ret = null;
        String pattern = null;
        int objSvrIndex = _migerateCtl.getObjectServerIndex();
        // Returns null unless the object index is 0 or 1, which also keeps 1 - objSvrIndex within
        // 0..1.
        if (objSvrIndex > 1 || objSvrIndex < 0) {
            return null;
        }
        // Only the first true flag is reported, in this order: clicked side's path error, clicked
        // side's disk error, opposite side's path error, opposite side's disk error. With flags
        // (false, true, true, false), the disk-path text names the clicked side's server.
        if (cpErr0) {
            // Communication Path error exists
            pattern = _resMgr.getNoVerString("err.recovercp.txt");
            String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(objSvrIndex);
            String server = servers[_svgCurrSvrIndex[objSvrIndex]];
            ret  = MessageFormat.format(pattern, server);
        } else if (dpErr0) {
            // Disk path error exists
            pattern = _resMgr.getNoVerString("err.recoverdp.txt");
            String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(objSvrIndex);
            String server = servers[_svgCurrSvrIndex[objSvrIndex]];
            ret = MessageFormat.format(pattern, server);
        } else if (cpErr1) {
        	pattern = _resMgr.getNoVerString("err.recovercp.txt");
        	String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(1-objSvrIndex);
            String server = servers[_svgCurrSvrIndex[1-objSvrIndex]];
            ret = MessageFormat.format(pattern, server);
        } else if (dpErr1) {
        	pattern = _resMgr.getNoVerString("err.recoverdp.txt");
        	String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(1-objSvrIndex);
            String server = servers[_svgCurrSvrIndex[1-objSvrIndex]];
            ret = MessageFormat.format(pattern, server);
        }

        return ret;
    }

    public String getConfirmString() {
        String ret = null;
        String pattern = null;
        MirrorParameter md = _mirrorInfo.getMirrorParameter();
        switch (getCurrentAction()) {
        case 3:
            // For applet version 3 on a non-hybrid mirror, the text depends on the dirty flag of
            // the object server and on whether the opposite side's color is 8. Dirty picks the
            // single or normal forced-dirty text filled with the object server name; not dirty
            // with color 8 gives the single-recover text; otherwise the result stays null.
            if ((_mainWin.getVersion() == 3) && !md.isHibridDisk()) {
                int[] colors = _mirrorInfo.getMirrorColors();
                // The color is checked on the side opposite the object server; object index 0
                // reads colors[1].
                int index = 1 - _migerateCtl.getObjectServerIndex();
                if (this.isCurrentSvrDirty()) {
                    // Exists dirty flag.
                    if (colors[index] == 8) {
                        pattern = _resMgr.getNoVerString("confirm.singleforce.dirty.txt");
                        String objectSvr = this.getObjectServerName();
                        ret = MessageFormat.format(pattern, objectSvr);
                    } else {
                        pattern = _resMgr.getNoVerString("confirm.force.dirty.txt");
                        String objectSvr = this.getObjectServerName();
                        ret = MessageFormat.format(pattern, objectSvr);
                    }
                } else {
                    if (colors[index] == 8) {
                        ret = _resMgr.getNoVerString("confirm.singlerecover.txt");
                    }
                }
                break;
            }
        // Case 3 reaches this branch by fall-through when the version is not 3 or the disk is
        // hybrid, so forced recover then uses the same error checks as actions 1 and 11.
        case 11:
        case 1:
            // For version 2 on non-hybrid mirrors, only the object server's errors are checked,
            // and both together take precedence over either alone.
            if ((_mainWin.getVersion() == 2) && !md.isHibridDisk()) {
                int objIndex = _migerateCtl.getObjectServerIndex();
                boolean cpErr = _mirrorInfo.isCPErrror(objIndex);
                boolean diskErr = _mirrorInfo.isDiskErrror(objIndex);
                if (cpErr && diskErr) {
                    ret = _resMgr.getNoVerString("confirm.cperr.diskerr.txt");
                } else if (cpErr) {
                    ret = _resMgr.getNoVerString("confirm.cperr.txt");
                } else if (diskErr) {
                    ret = _resMgr.getNoVerString("confirm.diskerr.txt");
                }
            }
            break;
        case 2:
            ret = _resMgr.getNoVerString("confirm.recover.txt");
            break;
        case 41:
        case 4:
            if ((_mainWin.getVersion() == 2) && !md.isHibridDisk()) {
                // Actions 41 and 4 look for errors on either server rather than only on the object
                // server.
                boolean hasCpErr = _mirrorInfo.isCPErrror(0) || _mirrorInfo.isCPErrror(1);
                boolean hasDiskErr = _mirrorInfo.isDiskErrror(0) || _mirrorInfo.isDiskErrror(1);
                if (hasCpErr && hasDiskErr) {
                    ret = _resMgr.getNoVerString("confirm.cperr.diskerr.txt");
                } else if (hasCpErr) {
                    ret = _resMgr.getNoVerString("confirm.cperr.txt");
                } else if (hasDiskErr) {
                    ret = _resMgr.getNoVerString("confirm.diskerr.txt");
                }
            }
            break;
        case 5:
            pattern = _resMgr.getNoVerString("confirm.stop.txt");
            // The stop confirmation is filled with the mirror's name rather than a server name.
            ret = MessageFormat.format(pattern, _mirrorInfo.getMirrorParameter().getMirrorName());
            break;
        case 6:
            if (this.isCurrentSvrDirty()) {
                pattern = _resMgr.getNoVerString("confirm.dirty.txt");
                String objectSvr = this.getObjectServerName();
                ret = MessageFormat.format(pattern, objectSvr);
            }
            break;
        default:
            break;
        }
        // If need confirmation message, show this message.
        return ret;
    }

    public void addMirrorHelperListener(MirrorHelperListener l) {
        // Null is rejected here so that processEvent never calls a method on a null entry.
        if (l == null) {
            throw new IllegalArgumentException("Invalid parameters! null listener.");
        }
        this._mhl.add(l);
    }

    public void removeMirrorHelperListener(MirrorHelperListener l) {
        if (l == null) {
            throw new IllegalArgumentException("Invalid parameters! null listener.");
        }
        // Vector.remove drops only the first matching entry, so a listener added twice is still
        // notified once after one removal.
        this._mhl.remove(l);
    }

    /*
     * (non-Javadoc)
     * @see webmanager.common.polling.PollingListener#pollingUpdate()
     */
    public void pollingUpdate() throws HttpException {
        try {
            // While side 0 has color 2, reloading is left to the progress timer so the two do not
            // both query the mirror; HttpException is passed on to the poller.
            int[] colors = _mirrorInfo.getMirrorColors();
            // If it is in recovering, get the progress information later.
            if (colors[0] != 2) {
                this.updateData(_mirrorInfo.getMirrorParameter());
            }
        } catch (WMJSException e) {
            this.setUnknown();
        }
    }

    private void startTask() {
        // The timer is set up before the flags are cleared, so the first tick, which fires
        // immediately because of the zero initial delay, starts with a clean status-none flag.
        this.updateTimer();
        this._task.clearFlags();
        this._timer.start();
    }

    public void stopTask() {
        if (this._timer != null) {
            this._timer.stop();
        }
    }

    // Update the timer to set the refresh interval.
    private void updateTimer() {
        int freshInterval = _mainWin.getFreshInterval();
        // A new Timer is built only when none exists or the applet's refresh interval has changed
        // since the last call; otherwise the existing timer is restarted.
        if (this._timer == null || _progressInterval != freshInterval) {
            this._progressInterval = freshInterval;
            this._timer = new Timer(this._progressInterval, this._task);
            // A zero initial delay makes the first progress poll run as soon as start is called,
            // then once every interval.
            this._timer.setInitialDelay(0);
        }
    }

    // Process the MirrorEvent
    private void processEvent(MirrorEvent evt) {
        // The event type number selects one listener callback; any other value is silently skipped
        // for each listener.
        for (int i = 0; i < _mhl.size(); i++) {
            MirrorHelperListener l = (MirrorHelperListener) _mhl.get(i);
            switch (evt.getEventType()) {
            case 2:
                l.copyStarted();
                break;
            case 3:
                l.progressChanged(evt.getProgressInfo());
                break;
            case 1:
                l.actionMigerated();
                break;
            case 4:
                l.mirrorInfoChanged();
                break;
            case 5:
                l.showEventMessage(evt);
                break;
            }

        }
    }

    /**
     * Set the unknown status.
     */
    public void setUnknown() {
        // The order matters: the info is marked unknown before the controller refreshes from it,
        // and polling stops before listeners redraw, so no timer tick overwrites the unknown
        // state.
        _mirrorInfo.setUnknown();
        _migerateCtl.refreshData();
        stopTask();
        this.processEvent(new MirrorEvent(MirrorEvent.EVENT_ALL_INFO));
    }

    /**
     * Set the active statuses.
     *
     * @param actStatus
     *        The active statuses of the servers
     * @return
     */
    public boolean setRecoveringActiveStatus(int[] actStatus) {
        // The controller is refreshed only when the info reports that it accepted the new
        // statuses, and the return value passes that result on.
        if (_mirrorInfo.setActiveStatus(actStatus)) {
            _migerateCtl.refreshData();
            return true;
        }
        return false;
    }

    /**
     * Set this mirror as RECOVERING.
     */
    private void setYellow() {
        // Marks the info as copying and records the source server. For hybrid disks it also stores
        // the selected member of each group as the current servers, so later progress polls and
        // getSrcCurrentServer use them. The controller is refreshed and polling started before
        // listeners hear that the copy began.
        _mirrorInfo.setYellow();
        String sourceServer = this.getRecoverSourceServer();
        _mirrorInfo.setSourceServer(sourceServer);
        if (_mirrorInfo.getMirrorParameter().isHibridDisk()) {
	        String[] selectCurServer = this.getSelectServers();
	        ((HibridDiskInfo) _mirrorInfo).setCurrentServerNames(selectCurServer);
        }
        _migerateCtl.refreshData();
        this.startTask();
        this.processEvent(new MirrorEvent(MirrorEvent.EVENT_COPY_START));
    }

    /**
     * Returns null for non-hybrid mirrors; setYellow calls it only for hybrid disks. A side with
     * no valid selection gets an empty name.
     */
    private String[] getSelectServers() {
    	String[] server = null;
    	MirrorParameter md = _mirrorInfo.getMirrorParameter();
        if (md.isHibridDisk()) {
        	server = new String[_mirrorInfo.getServerCount()];
        	for(int i=0;i<_mirrorInfo.getServerCount();i++){
        		String[] servers = ((HibridDiskInfo) _mirrorInfo).getGrpSvrNames(i);
        		int svrIndex = _svgCurrSvrIndex[i];
                if(svrIndex > -1 && svrIndex < servers.length){
                	server[i] = servers[svrIndex];
                }else{
                	server[i] = "";
                }
        	}
        }
		return server;
    }
    
    /**
     * This class is used to collecte the mirror progress info.
     */
    class ProgressCollectTask implements ActionListener {
        /**
         * Set after one tick with a status other than 1, 2 or 3, so only a second such tick in a
         * row ends polling; any status 1, 2 or 3 in between resets it.
         */
        private boolean _hasStatusNothing = false;
        private MirrorParameter _mdName = null;
        /**
         * Stays null for non-hybrid mirrors; for hybrid disks it is re-read on every tick, so a
         * change of selection affects the next poll.
         */
        private String _sourceServer = null;
        public ProgressCollectTask(MirrorParameter mirrorName) {
            this._mdName = mirrorName;
        }

        /*
         * (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            try {
                // Collect the progress info.
            	if(_mdName.isHibridDisk()){
            		_sourceServer = getRecoverSourceServer();
            	}
                ProgressInfo progress = _mdc.getProgressInfo(_mdName,_sourceServer);
                // Status 1 only resets the flag, status 2 forwards the progress, and status 3
                // forwards it pinned at 99 percent. Any other status counts as "nothing": the
                // first one sets the flag, and the second in a row stops the timer and reloads the
                // mirror info.
                switch (progress.getRecoverStatus()) {
                case 1:
                    _hasStatusNothing = false;
                    break;
                case 2:
                    _hasStatusNothing = false;
                    processEvent(new MirrorEvent(progress));
                    break;
                case 3:// Stopping
                	/**
                	 * when stopping, the percentage will be 99, not to be 100 percent
                	 */
                	progress.setProgress(99,1);
                    _hasStatusNothing = false; 
                    processEvent(new MirrorEvent(progress));
                    break;
                default:
                    // If the status is none.
                    if (!_hasStatusNothing) {
                        _hasStatusNothing = true;
                    } else {
                        // Stop the timer.
                        stopTask();
                        try {
                            // The field is replaced by freshly loaded info before any checks, so
                            // the dirty test and the colors below reflect the mirror after the
                            // copy.
                            _mirrorInfo = _mdc.getMirrorInfo(_mdName);

                            int[] colors = _mirrorInfo.getMirrorColors();
                            boolean preserved = false;
                            // Has the dirty flag or not.
                            if (!hasDirtyFlag()) {
                                // A clean finish (both colors 1, no dirty flag) sends a 100
                                // percent event and defers the image update. Any other outcome
                                // sends a warning or error message and updates the image at once.
                                if (colors[0] == 1 && colors[1] == 1) {
                                    progress.setProgress(100, 0);
                                    processEvent(new MirrorEvent(progress));
                                    // Delays the image update so the 100% progress stays
                                    // visible for _preserveTime seconds, without blocking the
                                    // event dispatch thread.
                                    preserveThenUpdate(_preserveTime);
                                    // Marks the image update as handled by the delayed timer, so
                                    // it is not also done immediately below.
                                    preserved = true;
                                } else {
                                    // Some other error exist
                                    String err = WMOptionPane.getErrorMessage(1045);
                                    MirrorEvent evt = new MirrorEvent(err);
                                    evt.setMsgType(MirrorEvent.MESSAGE_TYPE_WARNING);
                                    processEvent(evt);
                                }
                            } else {
                                // Dirty flag exists.
                                String err = WMOptionPane.getErrorMessage(1027);
                                processEvent(new MirrorEvent(err));
                            }
                            // Update the image.
                            if (!preserved) {
                                _migerateCtl.updateData(_mirrorInfo);
                                processEvent(new MirrorEvent(MirrorEvent.EVENT_ALL_INFO));
                            }
                            // If both colors are still 2 after the reload, polling resumes and
                            // clearFlags resets the two-tick count; otherwise the already stopped
                            // timer stays stopped.
                            if (colors[0] == 2 && colors[1] == 2) {
                                // If the color is still RECOVERING.
                            	startTask();
                            } else {
                            	stopTask();
                            }
                        } catch (HttpException err) {
                            // HTTP failures are re-thrown to the outer handler so they get the
                            // same unknown-state handling as a failed progress poll.
                            throw err;
                        } catch (Exception err) {
                            // Any other failure during the reload ends in the unknown state and
                            // error message 1027.
                            setUnknown();
                            String errM = WMOptionPane.getErrorMessage(1027);
                            processEvent(new MirrorEvent(errM));
                        }
                    }
                }
            } catch (HttpException err) {
                // Error ID 255 still sets the unknown state and stops polling, but sends no
                // message to the listeners.
                setUnknown();
                stopTask();
                if(err.getErrorID() != 255){
                	processEvent(new MirrorEvent(err.getMessage()));
                }
            } catch(HttpInterruptException exp){
            	stopTask();
            	System.out.println(exp.getMessage() + "from ProgressCollectTask#actionPerformed");
            } catch (WMJSException ee) {
                stopTask();
                // The timer is stopped first, so a refreshData that finds both colors at 2 can
                // start it again; IDs 1041 and 1040 go to the unknown state instead, which keeps
                // it stopped.
                if(ee.getErrorID() == 1041 || ee.getErrorID() == 1040  ){
                	setUnknown();//If no service,will not refresh
                }else{
                	refreshData();
                }
                processEvent(new MirrorEvent(ee.getMessage()));
            }
        }
        
        /**
         * Updates the image after the given seconds, without blocking the GUI.
         * 
         * @param time
         */
        private void preserveThenUpdate(int time) {
            // A one-shot Swing timer fires once on the event dispatch thread after time seconds;
            // with _preserveTime 3 that is 3000 ms. It reads _mirrorInfo when it fires, so any
            // reload in between is what gets drawn.
            Timer delay = new Timer(time * 1000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        _migerateCtl.updateData(_mirrorInfo);
                        processEvent(new MirrorEvent(MirrorEvent.EVENT_ALL_INFO));
                    } catch (Exception err) {
                        setUnknown();
                    }
                }
            });
            delay.setRepeats(false);
            delay.start();
        }

        /**
         * @return <tt>true</tt> if it has dirty flag. <tt>false</tt> if not.
         */
        private boolean hasDirtyFlag() {
            // The object server side and the opposite side are both checked, so either side's
            // dirty flag counts.
            return _mirrorInfo.isDirty(_migerateCtl.getObjectServerIndex())
                    || _mirrorInfo.isDirty(1 - _migerateCtl.getObjectServerIndex());
        }

        /**
         * Called by startTask so every restart of polling needs two fresh consecutive "nothing"
         * statuses before it ends.
         */
        public void clearFlags() {
            this._hasStatusNothing = false;
        }
    }
}
