package webmanager.gui.mirror;

import java.util.Vector;

import webmanager.gui.main.WMClientApplet;

/**
 * Mirror info whose child rows are HibridDiskObject entries, one per server group. Every
 * index-based accessor below casts _mirrorDisks entries to HibridDiskObject, so only
 * addHibridDiskObject should populate it.
 */
public class HibridDiskInfo extends MirrorInfo
{
	/**
	* Constructor of HibridDiskInfo.
	* Construct this object and a Vector of HibridDiskObject 
	* inside will be the child rows of this object.
	*
	* @param mirrorName the MirrorParameter represents the name of this mirror disk
	* @param diffCopy indicate whether this mirror disk is differential copy mirror disk 
	* @param sourceServer name of source server
	* @param mainWin instance of WMClientApplet
	*/
	public HibridDiskInfo(MirrorParameter mirrorName, int diffCopy, String sourceServer, 
						WMClientApplet mainWin) {
		super(mirrorName, diffCopy, sourceServer, mainWin);
	}
	
	// Because HibridDiskInfo contains sub-items, definition of HibridDiskInfo and
	// MirrorInfo is similar. Only several interfaces are distinctive.
	public void addHibridDiskObject(Object info[], Vector svrInfo, int color, int dirty,
						 int cpErr, int diskErr) {
		_mirrorDisks.add(new HibridDiskObject(info, svrInfo, color, dirty, cpErr, diskErr, _mainWin));
	}

	/**
	* This method is used to convert data from its format to our wanted format
	*
	* @param row indicate the disk index
	* @param value object stored in our disk unit
	* @return required Object wrapped with CellObject
	*/
	@Override
	protected CellObject convertToCellObject(int row, Object value) {
		// row selects the column: 2 is the differential copy flag, 3 is the active status (0
		// inactive, 1 active, anything else unknown), and 4 is the media error, which is
		// translated only when the main window version is 3. Other columns must already hold a
		// String.
		String dispStr = "";
		CellObject ret = null;
		switch(row) {
			case 2:
				// to change table item to be language string.
				int diffCopy = ((Integer)value).intValue();
				dispStr = MirrorTableRender.getDiffCopyString(diffCopy);
				ret = new CellObject(dispStr, null);
				break;
			case 3:
				// to change table item to be language string.
				int activeStatus = ((Integer)value).intValue();
				switch (activeStatus)
				{
					case 0:
						dispStr = _renderResMgr.getNoVerString("MD_STATUS_INACTIVE");
						break;
					case 1:
						dispStr = _renderResMgr.getNoVerString("MD_STATUS_ACTIVE");
						break;
					default:
						dispStr = _renderResMgr.getNoVerString("MD_STATUS_UNKNOWN");
						break;
				}
				ret = new CellObject(dispStr, null);
				break;
			case 4:
				if (_mainWin.getVersion() == 3) {
					int mediaErr = ((Integer)value).intValue();
					switch (mediaErr)
					{
						case 0:
							dispStr = _renderResMgr.getNoVerString("mediaerr.no");
							break;
						case 1:
							dispStr = _renderResMgr.getNoVerString("mediaerr.yes");
							break;
						default:
							dispStr = _renderResMgr.getVerString("mediaerr.unknown", _mainWin);
					}
					ret = new CellObject(dispStr, null);
					break;
				}
				// other versions fall through to the default display
			default :
				ret = new CellObject((String)value, null);
		}
		return ret;

	}
	
	/**
	* This method is used to get the name of the appointed server group.
	* 
	* @param index the index of the wanted server group
	* @return name of the server group
	*/
	public String getServerGroupName(int index) {
	
		return ((HibridDiskObject)_mirrorDisks.get(index)).getSvrGrpName();
	}

	/**
	* This method is used to get the name of the current server of the appointed server group.
	*
	* @param index the index of the wanted server group
	* @return name of the current server
	*/
	public String getCurrentServerName(int index) {
		
		return ((HibridDiskObject)_mirrorDisks.get(index)).getSvrName();
	}
	
	/**
	* This method is used to set current server name list. The new current server
	* names will be stored.
	*
	* @param destCurrentServer the names which will be assigned to the _mirrorDisks
	* @return true when success, else false
	*/
	public boolean setCurrentServerNames(String[] destCurrentServer) {
		
		// The array must have exactly one name per server group, in the same order as
		// _mirrorDisks.
		if (destCurrentServer == null || destCurrentServer.length != _mirrorDisks.size()) {
			return false;
		}
		boolean result = false;
		// Stops at the first rejected name. Groups before it keep their new current server, so a
		// false result can leave a partial update.
		for (int i=0; i<destCurrentServer.length; i++) 
		{
			result = ((HibridDiskObject)_mirrorDisks.get(i)).setCurrentServer(destCurrentServer[i]);
			if (!result)
				return false;
		}
		return true;
	}

	/**
	* This method is used to get the names of all server groups.
	*
	* @return an array including the names of all server groups
	*/
	public String[] getSvrGrpNames() {
		
		String[] svrGrpNames = new String[_mirrorDisks.size()];
		for (int i=0; i<svrGrpNames.length; i++) 
		{
			svrGrpNames[i] = ((HibridDiskObject)_mirrorDisks.get(i)).getSvrGrpName();
		}
		
		return svrGrpNames;
	}

	/**
	* This method is used to get the server names of the appointed server group.
	*
	* @param index the index of the wanted server group
	* @return an array including names of all the servers appointed by the index
	*/
	public String[] getGrpSvrNames(int index) {
		
		return ((HibridDiskObject)_mirrorDisks.get(index)).getGrpSvrNames();
	}
	
	/**
	* This method is used to get the status of the servers of the appointed server group.
	*
	* @param index the index of the wanted server group
	* @return an int array including status information of the servers
	*/
	public int[] getGrpSvrStatus(int index) {
		
		return ((HibridDiskObject)_mirrorDisks.get(index)).getGrpSvrStatus();
	}
	
	/**
	* This method is used to get the appointed current server index.
	*
	* @param index the index of the appointed group information
	* @return the wanted index
	* @see HibridDiskObject#getCurrentSvrIndex()
	*/
	public int getCurrentSvrIndex(int index) {
		
		return ((HibridDiskObject)_mirrorDisks.get(index)).getCurrentSvrIndex();
	}
	
	/**
	* This method is used to judge whether the appointed server is in CP error status.
	*
	* @param grpIndex the index of the appointed server group
	* @param svrIndex the index of the appointed server 
	* @return the judgement result
	*/
	public boolean isServerCPErr(int grpIndex, int svrIndex) {
		
		return ((HibridDiskObject)_mirrorDisks.get(grpIndex)).isServerCpError(svrIndex);
	}
	
	/**
	* This method is used to judge whether the appointed server is in DP error status
	*
	* @param grpIndex the index of the appointed server group
	* @param svrIndex the index of the appointed server
	* @return the judgement result
	*/
	public boolean isServerDPErr(int grpIndex, int svrIndex) {
		
		return ((HibridDiskObject)_mirrorDisks.get(grpIndex)).isServerDpError(svrIndex);
	}
}
