package webmanager.gui.mirror;

import java.util.Vector;

import webmanager.gui.main.WMClientApplet;

/**
 * This object represents a mirror hibrid disk.
 */
public class HibridDiskObject extends MirrorObject{
	
	/**
	 * This const is value of the mirror disk highlighted color. 
	 */
	public static final int MD_COLOR_ORANGE = 32;

	public static final int SERVER_STATUS_STOP = -1;	
	
	/**
	 * The names of the keys in the hashtable for storing the mirror info on a
	 * linux system. 
	 */
	public static final String[] PROPERTY_NAME_KEY_LINUX = {
			"ServerGroup", //$NON-NLS-1$
			"CurrentServer", //$NON-NLS-1$
			"DiffCopy", //$NON-NLS-1$
			"ActiveStatus", //$NON-NLS-1$
			"MediaError", //$NON-NLS-1$
			"MirrorBreakTime", //$NON-NLS-1$
			"LastDataUpdateTime", //$NON-NLS-1$
			"DeviceName", //$NON-NLS-1$
			"DiffPercent", //$NON-NLS-1$
			"FSValidPercent", //$NON-NLS-1$
			"NMPSize" //$NON-NLS-1$
	};

	/**
	 * The names of the keys in the hashtable for storing the mirror info on a
	 * windows system. 
	 */
	public static final String[] PROPERTY_NAME_KEY_WINDOWS = {
			"ServerGroup", //$NON-NLS-1$
			"CurrentServer", //$NON-NLS-1$
			"DiffCopy", //$NON-NLS-1$
			"ActiveStatus", //$NON-NLS-1$
			"MirrorBreakTime", //$NON-NLS-1$
			"LastDataUpdateTime", //$NON-NLS-1$
			"DiffPercent", //$NON-NLS-1$
			"FSValidPercent", //$NON-NLS-1$
	};

	
	/**
	 * Hibrid disk status is server down.
	 */
	public static final int HD_STATUS_SERVER_DOWN = 0;
	/**
	 * Hibrid disk status is server normal.
	 */
	public static final int HD_STATUS_SERVER_NORMAL = 1;
	/**
	 * Hibrid disk status is server pending.
	 */
	public static final int HD_STATUS_SERVER_PENDING = 2;
	/**
	 * Hibrid disk status is server unknown.
	 */
	public static final int HD_STATUS_SERVER_UNKNOWN = 3;
	
	/**
	 * The index of the different copy policy.
	 */
	public static final int INDEX_DIFFCOPY = 2;
	/**
	 * The index of the active status.
	 */
	public static final int INDEX_ACTIVESTATUS = 3;
	/**
	 * The index of the media error info.
	 */
	public static final int INDEX_MEDIAERROR = 4;
	
	// static fields end
	
	/**
	 * The index of the server group name.
	 */
	private int _indexGrpName = 0;
	
	/**
	 * The server group name.
	 */

	String _grpSvrName;
	/**
	 * The current server name.
	 */
	String _currentServerName;

	/**
	 * The servers info of the disk.
	 */
	private Vector _serverInfo = new Vector();
	
	/**
	 * Constructor.
	 * @param info the general info of the disk.
	 * @param serverInfo the server info of the disk.
	 * @param color the color of the disk as 
	 * <code>MD_COLOR_GREEN 1,
	 * MD_COLOR_YELLOW 2,
	 * MD_COLOR_PINK 4,
	 * MD_COLOR_GRAY 8,
	 * MD_COLOR_ORANGE 32</code>
	 * @param dirty equals to 1 if has the srcError, 0 else.
	 * @param cpErr equals to 1 if has the mirrorConnectStatus, 0 else.
	 * @param diskErr equals to 1 if has the mirrorDiskIsDirty, 0 else.
	 * @param mainWin the main window.
	 * @exception IllegalArgumentException if the arguments are invalid.
	 */
	public HibridDiskObject(Object[] info, Vector serverInfo, int color,
			int dirty, int cpErr, int diskErr, WMClientApplet mainWin){
		// The superclass constructor runs first, so the serverInfo checks below only run after it
		// has finished.
		super(info, color, dirty, cpErr, diskErr, mainWin);
		
		if (null == serverInfo) {
			throw new IllegalArgumentException(
					"Invalid parameters! null serverInfo."); //$NON-NLS-1$
		}
		// An empty server list is rejected so that every later loop over _serverInfo has at least
		// one entry.
		if (serverInfo.size() < 1) {
			throw new IllegalArgumentException(
					"Invalid parameters! Server Number < 1."); //$NON-NLS-1$
		}			
		_serverInfo = serverInfo;

		// _indexSvrname is not assigned in this class before this line, so its value depends on
		// the superclass constructor.
		_grpSvrName = (String)info[_indexGrpName];
		_currentServerName = (String)info[_indexSvrname];
	}
	
	/**
	 * Returns the group name taken from info when the object was built.
	 */
	public String getSvrGrpName(){
		return _grpSvrName;
	}
	
	/**
	 * The returned names follow the order of _serverInfo, so index i matches getGrpSvrStatus() and
	 * the error checks.
	 */
	public String[] getGrpSvrNames(){
		String[] names = new String[_serverInfo.size()];
		for(int i = 0; i < _serverInfo.size(); i++){
			names[i] = ((ServerInfo)_serverInfo.get(i)).getServerName();
		}
		return names;
	}
	
	/**
	 * Statuses use the same order as getGrpSvrNames(), so the two arrays can be read side by side.
	 */
	public int[] getGrpSvrStatus(){
		int[] status = new int[_serverInfo.size()];
		for(int i = 0; i < _serverInfo.size(); i++){
			status[i] = ((ServerInfo)_serverInfo.get(i)).getServerStatus();
		}
		return status;
	}
	
	/**
	 * An index outside the server list gives false instead of throwing.
	 */
	public boolean isServerCpError(int index){
		if(index >= 0 && index < _serverInfo.size()){
			return ((ServerInfo)_serverInfo.get(index)).isCpError();
		}
		return false;
	}
	
	/**
	 * Like isServerCpError, an index outside the server list gives false.
	 */
	public boolean isServerDpError(int index){
		if(index >= 0 && index < _serverInfo.size())
			return ((ServerInfo)_serverInfo.get(index)).isDiskError();
		return false;
	}
	
	public String getCurrentServer(){
		return _currentServerName;
	}
	
	/**
	 * A null name is refused with false. Otherwise the name is stored both in the field and in
	 * _mirrorInfo, so the two stay in step.
	 */
	public boolean setCurrentServer(String currentServer){
		if (null == currentServer)
			return false;
		this._currentServerName = currentServer;
		this._mirrorInfo[_indexSvrname] = currentServer;
		return true;	
	}
	
	/**
	 * Returns -1 when no current server is set (empty name) or the name is not in the server list.
	 */
	public int getCurrentSvrIndex(){
		int index = -1;

		// setUnknown() clears the current server to "", so the search is skipped in that state.
		if("".equals(_currentServerName))
			return index;

		for(int i = 0; i < _serverInfo.size(); i++){
			if(_currentServerName.equals(((ServerInfo)_serverInfo.get(i)).getServerName())){
				index = i;
				break;
			}
		}
		return index;
	}
	
	void initVars(){
		// In version 3 the media error, device name and NMP size columns are present. This matches
		// the eleven LINUX keys.
		if (_mainWin.getVersion() == 3){
            this._indexSvrname = 1;
            this._indexDiffCopy = 2;
            this._indexActiveStatus = 3;
            this._indexMediaErr = 4;
            this._indexBreakTime = 5;
            this._indexLastUpdateTime = 6;
            this._indexDeviceName = 7;
            this._indexDiffPercent = 8;
            this._indexFSValidPercent = 9;
            this._indexNmpSize = 10;
            // _intIndex lists the columns holding Integer values; _strIndex lists the columns
            // holding String values.
            this._intIndex = new int[]{_indexDiffCopy, _indexActiveStatus, _indexMediaErr};
            this._strIndex = new int[]{_indexGrpName, _indexSvrname, _indexBreakTime, 
            		_indexLastUpdateTime, _indexDeviceName, _indexDiffPercent,
            		_indexFSValidPercent, _indexNmpSize};
		}else{
			// In other versions those three columns are absent, so break time and the later
			// columns move down. This matches the eight WINDOWS keys.
			this._indexSvrname = 1;
			this._indexDiffCopy = 2;
			this._indexActiveStatus = 3;
			this._indexBreakTime = 4;
			this._indexLastUpdateTime = 5;
			this._indexDiffPercent = 6;
			this._indexFSValidPercent = 7;
            this._intIndex = new int[]{_indexDiffCopy, _indexActiveStatus};
            this._strIndex = new int[]{_indexGrpName, _indexSvrname, _indexBreakTime, 
            		_indexLastUpdateTime, _indexDiffPercent, _indexFSValidPercent};
		}
	}
	
	/**
	 * The key count must match the column layout chosen in initVars(). For example, _type 2 gives
	 * 8 and any other _type gives 11.
	 */
	int getPropertyLength(){
		int lenProperty;
		if (_type == 2){
			lenProperty = PROPERTY_NAME_KEY_WINDOWS.length;
		}else{
			lenProperty = PROPERTY_NAME_KEY_LINUX.length;
		}
		return lenProperty;
	}
	String[] getHeaderkeys(){
		if (_type == 2)
			return PROPERTY_NAME_KEY_WINDOWS;
		return PROPERTY_NAME_KEY_LINUX;
	}
	
	/**
	 * Any value from 1 to 32 is accepted, so it is a range check, not a test against the listed
	 * color constants.
	 */
	boolean isColorValid(int color){
		if (color < 1 
                || color > MD_COLOR_ORANGE)
			return false;
		return true;
	}
	
	/**
	 * set the mirror UNKNOWN
	 */ 	
	public void setUnknown() {
		// Both the current server name and its _mirrorInfo entry are cleared together, so
		// getCurrentSvrIndex() then returns -1.
		this._mirrorColor = 8;
		this._mirrorInfo[_indexActiveStatus] = new Integer(HD_STATUS_SERVER_UNKNOWN);
		this._mirrorInfo[_indexSvrname] = "";//$NON-NLS-1$
		this._currentServerName =""; //$NON-NLS-1$
		for(int i = 0; i < _serverInfo.size(); i++){
			((ServerInfo)_serverInfo.get(i)).setServerUnknown();
		}
		        
    }
	
	
}
