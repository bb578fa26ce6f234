package webmanager.gui.mirror;

import webmanager.gui.main.WMClientApplet;

/**
 * This factory creates different mirror disk action instances.
 */
public class MirrorActionFactory {

	/**
	 * Create force mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The force mirror recover action.
	 */
	public static MirrorAction createForceMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String curSvrName, WMClientApplet mainWin){
		// A force recover has no destination server, so null is passed in that position.
		return new MirrorRecoverAction (nmpName, MirrorAction.FORCE_RECOVER, srcSvrName, null, curSvrName, mainWin);
	}
	
	/**
	 * Create green->green mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param mainWin The main window of the application.
	 * @param curSvrName The current server name.
	 * @return The green->green mirror recover action.
	 */
	public static MirrorAction createGreenGreenMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName, WMClientApplet mainWin, String curSvrName) {
		// This method takes mainWin before curSvrName, unlike the other recover factories. The
		// arguments are reordered here to fit the MirrorRecoverAction signature.
		return new MirrorRecoverAction (nmpName, MirrorAction.GREEN_GREEN_RECOVER, srcSvrName, desSvrName, curSvrName, mainWin);
	}
	
	/**
	 * Create red->red different copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The red->red different copy mirror recover action.
	 */
	public static MirrorAction createRedRedDiffMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// All recover factories build the same MirrorRecoverAction. Only the action type constant
		// differs, for example RED_RED_DIFF_RECOVER = 4.
		return new MirrorRecoverAction (nmpName, MirrorAction.RED_RED_DIFF_RECOVER, srcSvrName, desSvrName, curSvrName, mainWin);
	}
	/**
	 * Create red->red full copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The red->red full copy mirror recover action.
	 */
	public static MirrorAction createRedRedFullMirrorRecoverAction (MirrorParameter nmpName, 
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// The full copy variant uses RED_RED_FULL_RECOVER = 41, which is distinct from the diff
		// value 4.
		return new MirrorRecoverAction (nmpName, MirrorAction.RED_RED_FULL_RECOVER, 
				srcSvrName, desSvrName, curSvrName, mainWin);
	}
	/**
	 * Create orange->orange different copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The orange->orange different copy mirror recover action.
	 */
	public static MirrorAction createOrangeOrangeDiffMirrorRecoverAction (MirrorParameter nmpName, 
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// The orange diff variant uses ORANGE_ORANGE_DIFF_RECOVER = 12.
		return new MirrorRecoverAction (nmpName, MirrorAction.ORANGE_ORANGE_DIFF_RECOVER, 
				srcSvrName, desSvrName, curSvrName, mainWin);
	}
	/**
	 * Create orange->orange full copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The orange->orange full copy mirror recover action.
	 */
	public static MirrorAction createOrangeOrangeFullMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// The orange full variant uses ORANGE_ORANGE_FULL_RECOVER = 13.
		return new MirrorRecoverAction (nmpName, MirrorAction.ORANGE_ORANGE_FULL_RECOVER, 
				srcSvrName, desSvrName, curSvrName, mainWin);
	}
	
	/**
	 * Create normal different copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The normal different copy mirror recover action.
	 */
	public static MirrorAction createNormalDiffMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// The normal diff variant uses NORMAL_DIFF_RECOVER = 1.
		return new MirrorRecoverAction (nmpName, MirrorAction.NORMAL_DIFF_RECOVER, 
				srcSvrName, desSvrName, curSvrName, mainWin);
	}
	
	/**
	 * Create normal full copy mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @param curSvrName The current server name.
	 * @param mainWin The main window of the application.
	 * @return The normal full copy mirror recover action.
	 */
	public static MirrorAction createNormalFULLMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName, String curSvrName, WMClientApplet mainWin){
		// The normal full variant uses NORMAL_FULL_RECOVER = 11.
		return new MirrorRecoverAction(nmpName, MirrorAction.NORMAL_FULL_RECOVER,
				srcSvrName, desSvrName, curSvrName, mainWin);
	}
	
	/**
	 * Create stop mirror recover action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @param desSvrName The destination server name.
	 * @return The stop mirror recover action.
	 */
	public static MirrorAction createStopMirrorRecoverAction (MirrorParameter nmpName,
			String srcSvrName, String desSvrName) {
		// Stopping a recovery needs no current server or main window, only the two server names.
		return new MirrorRecoverStopAction (nmpName, srcSvrName, desSvrName);
	}
	
	/**
	 * Create mirror activate action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @return The mirror activate action.
	 */
	public static MirrorAction createMirrorActivateAction (MirrorParameter nmpName, String srcSvrName) {
		// Activation needs only the server the command is sent to.
		return new MirrorActivateAction (nmpName, srcSvrName);
	}
	
	/**
	 * Create mirror deactivate action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @return The mirror deactivate action.
	 */
	public static MirrorAction createMirrorDeactivateAction(MirrorParameter nmpName, String srcSvrName) {
		// Deactivation needs only the server the command is sent to.
		return new MirrorDeactivateAction (nmpName, srcSvrName);
	}
	
	/**
	 * Create normal mirror isolate action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName the commanded server name.
	 * @return The mirror normal isolate action.
	 */
	public static MirrorAction createNormalMirrorIsolateAction(MirrorParameter nmpName, String srcSvrName) {
		// Normal and force isolate share one class and differ only in the type constant passed.
		return new MirrorIsolateAction (nmpName, MirrorAction.NORMAL_ISOLATE, srcSvrName);
	}
	
	/**
	 * Create force mirror isolate action.
	 * @param nmpName The parameter of the mirror disk.
	 * @param srcSvrName The source server name.
	 * @return The mirror force isolate action.
	 */
	public static MirrorAction createForceMirrorIsolateAction(MirrorParameter nmpName, String srcSvrName) {
		// The force variant passes FORCE_ISOLATE = 8, while normal isolate passes 9.
		return new MirrorIsolateAction (nmpName, MirrorAction.FORCE_ISOLATE, srcSvrName);
	}
}
