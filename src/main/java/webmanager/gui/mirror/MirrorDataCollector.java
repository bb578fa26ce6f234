package webmanager.gui.mirror;

import java.util.Vector;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.WMJSException;

/**
 * MirrorDataCollector is used to get informations from server. It help to convert the http response to readable data.
 * 
 *
 */
public class MirrorDataCollector 
{
	private HttpConnection _connection = null;
	private RequestBody	   _requestBody = null;
	private ResponseAnalyzer _analyzer = null;
	private WMClientApplet	 _mainWin=null;
	private ResourceManager 	_resMgr;

	/**
	 * A public method is to create a connection to web server then send the request to server.
	 * 
	 * @param mainWin main applet.
	 */
	public MirrorDataCollector( WMClientApplet mainWin )
	{
		// One connection and one request body are reused by every call, so commands and parameters
		// set by one request stay on the shared body for the next.
		_connection = new HttpConnection(mainWin);
		_requestBody = new RequestBody();
		_mainWin = mainWin;

		// Messages for the recovery progress errors are looked up in this bundle.
		_resMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorHelperDialog");
	}
	
	/**
	 * A public method is to create a connection to web server then send a GetMirrorDiskList request 
	 * to server for getting NMP List.
	 *  
	 * @return NMP List of this request.
	 * @throws HttpException HTTP communication failure.
	 * @throws WMJSException server return error messages.
	 */
	public MirrorListObject GetMirrorDiskList () throws HttpException, WMJSException
	{
		_requestBody.setCommand("GetMirrorDiskList");
		MirrorListObject mirrorDiskList=null;
		// The analyzer field is overwritten by each request, so earlier results cannot be read
		// after another call.
		_analyzer = _connection.requestWithRetry(_requestBody);
				
		int errorCode = _analyzer.getIntByName("ErrorCode");
		if(errorCode != 0)
		{
		    // Error code -2 maps to message 1036 and any other nonzero code maps to 1035.
		    if (errorCode == -2)
			throw new WMJSException(1036);
		    else
			throw new WMJSException(1035);
		}

		// get servers
		String tmpStr = _analyzer.getValueByName("Servers");
		// The server list is read before the mirror entries so the list object exists even if the
		// entries are absent.
		String[] servers = _analyzer.analyzeStructureToString(tmpStr);
		mirrorDiskList = new MirrorListObject(servers, _mainWin);

		// get mirrors
		String[] mirrors = _analyzer.getArrayToString("MirrorDiskInfos");
		// A missing MirrorDiskInfos array returns null instead of the server-only list object.
		if(mirrors == null)
			return null;

		String[] aMirror = null;
		for(int i = 0; i < mirrors.length; i++)
		{
			aMirror = _analyzer.analyzeStructureToString(mirrors[i]);

			// convert type
			if (_mainWin.getVersion() == 2)
			{
			    String mdName = aMirror[0];
			    String[] defSvrs = {  aMirror[1] , aMirror[2] };
			    // Each numeric field must parse as an int, or NumberFormatException escapes this
			    // method.
			    int syncMode = Integer.parseInt( aMirror[3] );
			    int diffCopy = Integer.parseInt( aMirror[4] );
			    int diff1 = Integer.parseInt( aMirror[5] );
			    // Diff and active status alternate per server: slot 5 and 6 are the first
			    // server's, 7 and 8 the second's.
			    int diff2 = Integer.parseInt( aMirror[7] );
			    int[] diffStatus = { diff1 , diff2 };
			    int act1 = Integer.parseInt( aMirror[6] );
			    int act2 = Integer.parseInt( aMirror[8] );
			    int[] actStatus = { act1, act2 };
			    int sourceServer = Integer.parseInt( aMirror[9] );
				
			    MirrorParameter mp = new MirrorParameter(mdName, 0);
			    mirrorDiskList.addNMP(mp, defSvrs, 
						  syncMode, diffCopy, 
						  diffStatus, actStatus, 
						  sourceServer, 0);
			}
			else
			{
			    String mdName = aMirror[0];
			    String[] defSvrs = {  aMirror[1] , aMirror[2] };
			    int syncMode = Integer.parseInt( aMirror[3] );
			    int diffCopy = Integer.parseInt( aMirror[4] );
			    // With the sync switch at slot 5, the per-server fields start at slot 6 and the
			    // source server moves to slot 10.
			    int syncSwitch = Integer.parseInt( aMirror[5] );
			    int diff1 = Integer.parseInt( aMirror[6] );
			    int diff2 = Integer.parseInt( aMirror[8] );
			    int[] diffStatus = { diff1 , diff2 };
			    int act1 = Integer.parseInt( aMirror[7] );
			    int act2 = Integer.parseInt( aMirror[9] );
			    int[] actStatus = { act1, act2 };
			    int sourceServer = Integer.parseInt( aMirror[10] );
			    
			    MirrorParameter mp = new MirrorParameter(mdName, 0);
				mirrorDiskList.addNMP(mp, defSvrs, 
						  syncMode, diffCopy, 
						  diffStatus, actStatus, 
						  sourceServer, syncSwitch);
			}
		}

		return mirrorDiskList;
	}
	
	/**
	 * A public method is to create a connection to web server then send a GetHDMirrorDiskList request 
	 * to server for getting NMP List.
	 *  
	 * @return NMP List of this request.
	 * @throws HttpException HTTP communication failure.
	 * @throws WMJSException server return error messages.
	 */
	public MirrorListObject GetHDMirrorDiskList (String[] servers)
		throws HttpException, WMJSException
	{
		_requestBody.setCommand("GetHDMirrorDiskList");
		MirrorListObject mirrorDiskList=null;
		_analyzer = _connection.requestWithRetry(_requestBody);
		
		int errorCode = _analyzer.getIntByName("ErrorCode");
		if (errorCode != 0)
		{
		    if (errorCode == -2)
			throw new WMJSException(1036);
		    else
			throw new WMJSException(1035);
		}

		// A caller-supplied server list takes priority over the one in the response.
		if (servers == null)
		{
			// get servers
			String tmpStr = _analyzer.getValueByName("Servers");
			servers = _analyzer.analyzeStructureToString(tmpStr);
		}

		mirrorDiskList = new MirrorListObject(servers, _mainWin);

		// get mirrors
		String[] mirrors = _analyzer.getArrayToString("MirrorDiskInfos");
		if(mirrors == null)
			return null;

		// example:
		// MirrorName, SyncMode, diffCopy, SyncSw, SourceSvr, DestSvr
		String[] aMirror = null;

		String sourceServer = null, destServer = null;
		for(int i = 0; i < mirrors.length; i++)
		{
			aMirror = _analyzer.analyzeStructureToString(mirrors[i]);

			String mdName = aMirror[0];
			int syncMode = Integer.parseInt( aMirror[1] );
			int diffCopy = Integer.parseInt( aMirror[2] );
			int syncSwitch = Integer.parseInt( aMirror[3] );
			// Source and destination are kept as names here, while the plain mirror list uses an
			// index.
			sourceServer = aMirror[4];
			destServer = aMirror[5];

			// Each mirror's servers come from a key built from its position, for example the third
			// entry reads "MD2.ServerInfos".
			String[] mdServers = _analyzer.getArrayToString("MD" + i + ".ServerInfos");
			// A missing server array for a mirror would throw here, because length is read without
			// a null check.
			int count_defSvr = mdServers.length;
			String[] defSvrs = new String[count_defSvr];

			int[] diffStatus = new int[count_defSvr];
			int[] actStatus = new int[count_defSvr];
			int[] ioErrStatus = new int[count_defSvr];
			String[] status_svr_mirror = null;

			for (int j = 0; j < count_defSvr; j++)
			{
				// get ServerName, DiffStatus, ActStatus, SrcDiskHealth
			    status_svr_mirror = _analyzer.analyzeStructureToString(mdServers[j]);

			    defSvrs[j] = status_svr_mirror[0];

			    diffStatus[j] = Integer.parseInt(status_svr_mirror[1]);
			    actStatus[j] = Integer.parseInt(status_svr_mirror[2]);
			    ioErrStatus[j] = Integer.parseInt(status_svr_mirror[3]);
			}
			// The second argument 1 marks the parameter as a hybrid disk, so later info and
			// progress requests take the HD commands.
			MirrorParameter mp = new MirrorParameter(mdName, 1);
			mirrorDiskList.addNMP(mp, servers, syncMode, syncSwitch, diffCopy, 
					      defSvrs, diffStatus, actStatus, ioErrStatus, 
					      sourceServer, destServer);
		}
		return mirrorDiskList;
	}
	
	/**
	 * this method is to choose the method for getting mirror disk information.
	 * 
	 * @param mirrorName Name of query mirror disk.
	 * @return MirrorInfo Include Dirty flag, Data and Data's tool tips.
	 * @throws HttpException Http Communication failure.
	 * @throws WMJSException Server return error message.
	 */
	public MirrorInfo getMirrorInfo(MirrorParameter mirrorName) throws HttpException,WMJSException
	{
		// Routes to the hybrid or mirror disk request by the parameter's flag.
		if (mirrorName.isHibridDisk())
		{
			return getHibridDiskInfo(mirrorName);
		}
		else
		{
			return getMirrorDiskInfo(mirrorName);
		}
	}
			
	/**
	 * A public method is to create a connection to web server then send a GetMirrorInfo request 
	 * to server for getting MirrorDisk information.
	 * 
	 * @param mirrorName Name of query mirror disk.
	 * @return MirrorDiskInfo Include Dirty flag, Data and Data's tool tips.
	 * @throws HttpException Http Communication failure.
	 * @throws WMJSException Server return error message.
	 */
	public MirrorInfo getMirrorDiskInfo(MirrorParameter mirrorName) 
	    throws HttpException, WMJSException
	{
		_requestBody.setCommand("GetMirrorInfo");
		_requestBody.addParamater("MirrorDiskName", mirrorName.getMirrorName());
		_analyzer = _connection.requestWithRetry(_requestBody);
		
		int i, index;
		
		int errorCode = _analyzer.getIntByName("ErrorCode");
		// -2 is checked first so it gets its own message; every other nonzero code gets 1029.
		if(errorCode == -2)
			throw new WMJSException(1030);
		if(errorCode != 0)
			throw new WMJSException(1029);

		// server 0  & server 1
		int len;
		if (_mainWin.getVersion() == 2)
		    len = MirrorDiskObject.PROPERTY_NAME_KEY_WINDOWS.length;
		else
		    len = MirrorDiskObject.PROPERTY_NAME_KEY_LINUX.length;
		// Row 0 and row 1 hold the two servers; each column is one property key.
		Object[][] info = new Object[2][len];
		
		for (index = 0; index < len; index++)
		{
		    String tmpStr;
		    if (_mainWin.getVersion() == 2)
			tmpStr = _analyzer.getValueByName(
			    MirrorDiskObject.PROPERTY_NAME_KEY_WINDOWS[index]);
		    else
			tmpStr = _analyzer.getValueByName(
			    MirrorDiskObject.PROPERTY_NAME_KEY_LINUX[index]);
		    String[] values = _analyzer.analyzeStructureToString(tmpStr);

		    // When the server sends a single value for a property, it is copied into both server
		    // rows, so one value serves both rows.
		    if(values.length < info.length)
		    {
				// server don't send value for this type of data. 
				String temp = values[0];
				values = new String[info.length];
				for(i = 0; i < info.length; i++)
				    values[i] = temp;
		    }
		    
		    // Columns 1 to 3 are stored as Integer because the table renderer casts them back;
		    // others stay String.
		    switch (index)
		    {
		    case 1: // DiffCopy (change to integer)
		    case 2: // ActiveStatus (change to integer)
		    case 3: // MediaError (change to integer)
			for (i = 0; i < info.length; i++)
			    info[i][index] = new Integer(values[i]);
			break;
		    default:
			for(i = 0; i < info.length; i++)
			    info[i][index] = values[i];
			break;
		    }
		}
		
		String tmpString = _analyzer.getValueByName("DirtyFlag");
		String[] dirtyFlg = _analyzer.analyzeStructureToString(tmpString);
		tmpString = _analyzer.getValueByName("CPError");
		String[] cpErr = _analyzer.analyzeStructureToString(tmpString);
		tmpString = _analyzer.getValueByName("DiskError");
		String[] diskErr = _analyzer.analyzeStructureToString(tmpString);
	    tmpString = _analyzer.getValueByName("DiffStatus");
	    String[] diffStatus = _analyzer.analyzeStructureToString (tmpString);
	    
		// Get SrcServer
		int sourceSvr = _analyzer.getIntByName("SourceServer");
		// get Diff copy
		int diffCopy = _analyzer.getIntByName("DiffCopy");

		String sourceServer = null;
		// The source server index picks the name in column 0 of that row; any other value gives an
		// empty name.
		switch(sourceSvr) {
		case 0: sourceServer = (String)info[0][0]; break;
		case 1: sourceServer = (String)info[1][0]; break;
		default: sourceServer = ""; break;
		}
		
		MirrorDiskInfo ret = new MirrorDiskInfo(mirrorName, diffCopy, sourceServer, _mainWin);
		for(i = 0; i < info.length; i++)
		    ret.addMirrorDiskObject(info[i], 
					    Integer.parseInt( diffStatus[i] ),
					    Integer.parseInt( dirtyFlg[i] ),
					    Integer.parseInt( cpErr[i] ),
					    Integer.parseInt( diskErr[i] ) );
		// The built result is checked as a whole and rejected with the same message as a server
		// error.
		if(! ret.isValueValid())
			throw new WMJSException(1029);
		
		return ret;
	}
    
	
	/**
	 * A public method is to create a connection to web server then send a GetHDMirrorInfo request 
	 * to server for getting MirrorDisk information.
	 * 
	 * <p>Use this for only hybrid cluster.
	 * 
	 * @param mirrorName Name of query mirror disk.
	 * @return HibridDiskInfo Include Dirty flag, Data and Data's tool tips.
	 * @throws HttpException Http Communication failure.
	 * @throws WMJSException Server return error message.
	 */
	public MirrorInfo getHibridDiskInfo(MirrorParameter mirrorName) 
	    throws HttpException, WMJSException
	{
		_requestBody.setCommand("GetHDMirrorInfo");
		_requestBody.addParamater("MirrorDiskName", mirrorName.getMirrorName());
		_analyzer = _connection.requestWithRetry(_requestBody);
		int len;
		
		int errorCode = _analyzer.getIntByName("ErrorCode");
		if (errorCode != 0)
			throw new WMJSException(1029);
		
		// server 0  & server 1
		if (_mainWin.getVersion() == 2)
		    len = HibridDiskObject.PROPERTY_NAME_KEY_WINDOWS.length;
		else
		    len = HibridDiskObject.PROPERTY_NAME_KEY_LINUX.length;
		Object[][] info = new Object[2][len];
		
		for (int index = 0; index < len; index++)
		{
		    String tmpStr;
		    if (_mainWin.getVersion() == 2)
			tmpStr = _analyzer.getValueByName(
			    HibridDiskObject.PROPERTY_NAME_KEY_WINDOWS[index]);
		    else
			tmpStr = _analyzer.getValueByName( 
			    HibridDiskObject.PROPERTY_NAME_KEY_LINUX[index]);
		    String[] values = _analyzer.analyzeStructureToString(tmpStr);

		    if( values.length < info.length )
		    {
				// server don't send value for this type of data. 
				String temp = values[0];
				values = new String[info.length];
				for(int i = 0; i < info.length; i++)
				    values[i] = temp;
		    }
		    
		    switch (index)
		    {
		    case 2: // DiffCopy (change to integer)
		    case 3: // ActiveStatus
		    	for(int i = 0; i < info.length; i++)
		    		info[i][index] = new Integer(values[i]);
		    	break;
		    // DiskHealth becomes Integer only for version 3; otherwise it falls through to the
		    // default and stays a String.
		    case 4: // DiskHealth (change to Integer)
		    	if (_mainWin.getVersion() == 3)
		    	{
		    	    for (int i = 0; i < info.length; i++)
		    		info[i][index] = new Integer(values[i]);
		    	    break;
		    	}
		    default:
		    	for(int i = 0; i < info.length; i++)
		    		info[i][index] = values[i];

		    }
		}

		String tmpString = _analyzer.getValueByName("DirtyFlag");
		String[] dirtyFlg = _analyzer.analyzeStructureToString(tmpString);
		tmpString = _analyzer.getValueByName("CPError");
		String[] cpErr = _analyzer.analyzeStructureToString(tmpString);
		tmpString = _analyzer.getValueByName("DiskError");
		String[] diskErr = _analyzer.analyzeStructureToString(tmpString);
		tmpString = _analyzer.getValueByName("DiffStatus");
		String[] diffStatus = _analyzer.analyzeStructureToString(tmpString);
		
		// Get SrcServer
		String sourceSvr = _analyzer.getValueByName("SourceServer");
		// get Diff copy
		int diffCopy = _analyzer.getIntByName("DiffCopy");

		HibridDiskInfo ret = new HibridDiskInfo(mirrorName, diffCopy, sourceSvr, _mainWin);
		
		for (int i = 0; i < info.length; i++)
		{
		    Vector svrInfo = new Vector();
		    // Server group rows use keys like "SG0ServerInfo" and "SG1ServerInfo", one per info
		    // row.
		    String key = "SG" + i + "ServerInfo";
		    String[] svrs = _analyzer.getArrayToString(key);
		    String[] names = new String[svrs.length];
		    int[] status = new int[svrs.length];
		    int[] cpError = new int[svrs.length];
		    int[] diskError = new int[svrs.length];
			ServerInfo tmpSvr = null;

		    for (int k = 0; k < svrs.length; k++)
		    {
			String[] infos = _analyzer.analyzeStructureToString(svrs[k]);

			names[k] = infos[0];
			status[k] = Integer.parseInt( infos[1] );
			cpError[k] = Integer.parseInt( infos[2] );
			diskError[k] = Integer.parseInt( infos[3] );
			
			tmpSvr = new ServerInfo(names[k], status[k], cpError[k], diskError[k]);
			svrInfo.add(tmpSvr);
		    }

		    ret.addHibridDiskObject(info[i], svrInfo, 
					    Integer.parseInt( diffStatus[i] ),
					    Integer.parseInt( dirtyFlg[i] ),
					    Integer.parseInt( cpErr[i] ),
					    Integer.parseInt( diskErr[i] ));
		}

		if(! ret.isValueValid())
			throw new WMJSException(1029);
		
		return ret;
	}

	/**
	 * A public method is to create a connection to web server then send a recovery progress request 
	 * to server for getting progress information.
	 *  
	 * @param mirrorName
	 * @param SourceServer
	 * @return ProgressInfo
	 * @throws HttpException
	 * @throws WMJSException
	 */
	public ProgressInfo getProgressInfo(MirrorParameter mirrorName, String SourceServer) 
	    throws HttpException, WMJSException
	{
	    String cmd; 
	    if (mirrorName.isHibridDisk())
		cmd = "GetHDRecoveryProgress";
	    else
		cmd = "GetRecoveryProgress";

	    _requestBody.setCommand( cmd );
	    _requestBody.addParamater("MirrorDiskName", mirrorName.getMirrorName());
	    // Only the hybrid command sends the source server name.
	    if (mirrorName.isHibridDisk())
		_requestBody.addParamater("SrcSvrName", SourceServer);

	    _analyzer = _connection.requestWithRetry(_requestBody);
	    
	    int errCode = _analyzer.getIntByName("ErrorCode");
	    String svsName;
	    String errMsg;
			
	    switch(errCode)
	    {
	    // Each negative code maps to its own message; unknown codes fall to 1038.
	    case -3:
		throw new WMJSException(1042);

	    case -2:
		svsName = _mainWin.getMirrorServiceName();
		// The service name message differs between version 3 and other versions.
		if (_mainWin.getVersion() == 3) 
		    throw new WMJSException(1041, new String[] { svsName } );
		else
		    throw new WMJSException(1040, new String[] { svsName } );

	    case -1:
		errMsg = _analyzer.getValueByName("ErrMsg");
		if(_mainWin.getVersion() == 2)
		    throw new WMJSException(1039, new String[] { errMsg });
		else
		{
		    String str = "";
		    // When the server message key has no entry in the bundle, a generic internal error
		    // text is shown instead.
		    try{
			str = _resMgr.getNoVerString(errMsg);
		    }
		    catch(Exception e){
			str = _resMgr.getNoVerString(
			    "mdagent.internalerr");
		    }
		    throw new WMJSException(1039, 
				    new String[] { str } );
		}
		
	    case 0:
		int recoveryStatus = _analyzer.getIntByName(
		    "RecoveryStatus");
		int percent = _analyzer.getIntByName("Percent");
		int leftTime = _analyzer.getIntByName("LeftTime");
		if (_mainWin.getVersion() == 3)
		{
		    String statusStr = 
			_analyzer.getValueByName("ActiveStatus");
		    String[] tmpActStatus = 
			_analyzer.analyzeStructureToString(statusStr);
		    int[] actStatus = new int[tmpActStatus.length];
		    for (int i = 0; i < actStatus.length; i++)
		    {
			actStatus[i] = Integer.parseInt( tmpActStatus[i] );
			// Active status 2 is reported as 1, so the progress view sees only 0, 1 and other
			// codes.
			if(actStatus[i] == 2)
			    actStatus[i] = 1;
		    }
		    return new ProgressInfo(percent, 
					    leftTime, 
					    recoveryStatus, 
					    actStatus);
		}
		// Only version 3 adds per-server active status to the progress.
		return new ProgressInfo(percent, leftTime, recoveryStatus);
	    default:
		throw new WMJSException(1038);
	    }
	}
}
