package webmanager.gui.mirror;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;

/**
 * This abstract class represents the actions on mirror disks, 
 * Such as recover, activate etc.
 */
abstract class MirrorAction {
	
	/**
	 * The type of no action.
	 */
	public static final int NO_ACTION = 0;
	
	/**
	 * The type of normal different copy recovering.
	 */
	public static final int NORMAL_DIFF_RECOVER = 1;
	
	/**
	 * The type of normal full copy recovering.
	 */
	public static final int NORMAL_FULL_RECOVER = 11;
	/**
	 * The type of green to green different copy recovering.
	 */
	public static final int GREEN_GREEN_RECOVER = 2;
	/**
	 * The type of force recovering.
	 */
	public static final int FORCE_RECOVER = 3;
	/**
	 * The type of red->red different copy recovering.
	 */
	public static final int RED_RED_DIFF_RECOVER = 4;
	/**
	 * The type of red->red full copy recovering.
	 */
	public static final int RED_RED_FULL_RECOVER = 41;
	/**
	 * The type of orange->orange different copy recovering.
	 */
	public static final int ORANGE_ORANGE_DIFF_RECOVER = 12;
	/**
	 * The type of orange->orange full copy recovering.
	 */
	public static final int ORANGE_ORANGE_FULL_RECOVER = 13;
	/**
	 * The type of stopping recovering.
	 */
	public static final int STOP_RECOVER = 5;
	/**
	 * The type of on-line activate.
	 */
	public static final int ACTIVATE = 6;
	/**
	 * The type of off-line deactivate.
	 */
	public static final int DEACTIVATE = 7;
	/**
	 * The type of force isolate
	 */
	public static final int FORCE_ISOLATE = 8;
	/**
	 * The type of normal isolate
	 */
	public static final int NORMAL_ISOLATE = 9;
	
	/**
	 * This stays NO_ACTION until a subclass sets it, and execute() then sends nothing.
	 */
	protected int _actionType = NO_ACTION;
	
	/**
	 * The target Nmp name to perform the action.
	 */
	protected MirrorParameter _nmpName = null;
	
	/**
	 * The request on CGI server.
	 */
	protected RequestBody _request = null;
	
	/**the resource manager*/
	private ResourceManager _resMgr;
	
	/**
	 * Constructor.
	 * @param nmpName The target Nmp name to perform the action.
	 * @param cmd The file name of the underlying CGI module.
	 * @exception IllegalArgumentException if the argument is illegal.
	 */
	public MirrorAction(MirrorParameter nmpName, String cmd){
		if (null == nmpName) {
			throw new IllegalArgumentException(
					"Invalid parameters! null mirror name."); //$NON-NLS-1$
		}
		if( null == cmd ) {
			throw new IllegalArgumentException(
					"Invalid parameters! null command."); //$NON-NLS-1$
		}
			// The resource bundle is used to turn the server's error keys into messages for
			// versions other than 2.
			_resMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorHelperDialog"); //$NON-NLS-1$
		_nmpName = nmpName;
		_request = new RequestBody();
		_request.setCommand( cmd );
		// Every action request carries the mirror disk name, and subclasses add their own
		// parameters after this.
		_request.addParamater("MirrorDiskName", nmpName.getMirrorName()); //$NON-NLS-1$
	}
	
	/**
	 * Execute the action with the CGI server.
	 * @param mainWin the root window of the application.
	 * @exception WMJSException if execute unsuccessfully.
	 * @exception HttpException if execute unsuccessfully.
	 */
	public void execute(WMClientApplet mainWin) throws WMJSException, HttpException{
		// An action left as NO_ACTION returns at once without contacting the server.
		if( _actionType == NO_ACTION )
			return;
		HttpConnection httpConn = new HttpConnection(mainWin);
		ResponseAnalyzer resp = httpConn.requestWithTimeout(_request);
		
		// ErrorCode 0 means success. The codes -1, -2 and -3 map to specific WMJSException
		// numbers, and any other code maps to 1038.
		switch(resp.getIntByName("ErrorCode")){
		case 0:
			return;
		case -1:
		{
			String errMsg = resp.getValueByName("ErrMsg"); //$NON-NLS-1$
			// Version 2 shows ErrMsg as it was received. Other versions treat ErrMsg as a resource
			// key.
			if(mainWin.getVersion() == 2){
				throw new WMJSException(1039, new String[] { errMsg });
			}else{
				String errMsg1 = "";
				try{
					errMsg1 = _resMgr.getNoVerString(errMsg);
				}catch(Exception e){
					errMsg1 = _resMgr.getNoVerString("mdagent.internalerr");
				}
				throw new WMJSException(1039, new String[] { errMsg1 });
			}
		}
		case -2:
		{
			String svsName = mainWin.getMirrorServiceName();
			// Version 3 uses message 1041 for the service name, and all other versions use 1040.
			if(mainWin.getVersion() == 3){
				throw new WMJSException(1041,
						new String[]{svsName});
			}
			else{
				throw new WMJSException(1040,
						new String[]{svsName});
			}
		}
		case -3:
			throw new WMJSException(1042);
		default:
			throw new WMJSException(1038);
		}
	}
	
	/**
	 * Get the action type.
	 * @return The action type.
	 */
	public int getActionType() {
		return _actionType;
	}
	
}
