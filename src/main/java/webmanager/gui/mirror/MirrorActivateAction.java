package webmanager.gui.mirror;

/**
 * This action is for mirror activate:
 */
class MirrorActivateAction extends MirrorAction {
	
	/**
	 * Constructor.
	 * @param nmpName The nmp name to perform this action on it.
	 * @param srcSvrName The source server name.
	 */
	public MirrorActivateAction(MirrorParameter nmpName, String srcSvrName){
		// nmpName is used here before the base constructor's null check runs, so a null nmpName
		// throws NullPointerException.
		super(nmpName, 
				nmpName.isHibridDisk()?"HDMirrorActivate":"MirrorActivate"); //$NON-NLS-1$ //$NON-NLS-2$
		// The server name is added to the request after MirrorDiskName.
		_request.addParamater("ServerName", srcSvrName); //$NON-NLS-1$
		_actionType = ACTIVATE;
	}

}
