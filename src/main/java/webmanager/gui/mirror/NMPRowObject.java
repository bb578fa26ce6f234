package webmanager.gui.mirror;

import java.awt.Color;
import java.util.Vector;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;

/**
 * Builds one mirror table row as a Vector of CellObject. Column 0 is the name, 1 the sync mode,
 * and 2 the sync switch (only for version 3). The diff copy sits in the last base column, and one
 * status column per server in allSvr follows it.
 */
class NMPRowObject
{
	//inner members
	private static final Color DEFAULT_COLOR = Color.BLACK;
	/**
	 * Every cell is added through setValue, so cells must be added in ascending column order.
	 */
	private ResourceManager _resMgr = null;
	private Vector _cells = new Vector();
	private int _type;

	/**
	 * public constructor
	 * @param nmpName
	 * @param syncMode
	 * @param defSvrs
	 * @param diffCopy 
	 * @param diffStatus: server diff status
	 * @param actStatus
	 * @param sourceSvr: source server index
	 * @param allSvr 
	 * @param syncSwitch
	 * @param mainWin
	 */
	public NMPRowObject(MirrorParameter nmpName ,
							String[] defSvrs,
							int syncMode,
							int diffCopy, 
							int[] diffStatus,
							int[] actStatus,
							int sourceSvr,
							String[] allSvr,
							int syncSwitch,
							WMClientApplet mainWin
							)
	{
		if( nmpName == null || defSvrs == null || diffStatus == null
			|| actStatus == null || allSvr == null )
		{
			throw new IllegalArgumentException("Invalid parameters! null parameter");
		}
		
		if( defSvrs.length < 2  || allSvr.length < 2)
		{
			throw new IllegalArgumentException("Invalid parameters! server count is not right");
		}
		
		// -1 is accepted and matches no server, so no status gets the source tag.
		if( sourceSvr < -1 || sourceSvr >= defSvrs.length )
		{
			throw new IllegalArgumentException("Invalid parameters! sourceSvr index is not right");
		}
		
		// findIndex returns indexes into defSvrs, which are then used on both status arrays, so
		// all three lengths must match.
		if( defSvrs.length != diffStatus.length
			|| defSvrs.length != actStatus.length)
		{
			throw new IllegalArgumentException("Invalid parameters! arrays length are not equals");
		}
		
		if( mainWin == null )
		{
			throw new IllegalArgumentException("Invalid parameters! null mainWin.");
		}
		
		//server status is unknown when no server is defined
		boolean hasDefSvr = true;
		if("".equals(defSvrs[0]))
		{
			hasDefSvr = false;
		}

		// Picks the header set and decides whether the sync switch column exists; it must be set
		// before any setter runs.
		_type = mainWin.getVersion();
		_resMgr  = new ResourceManager("webmanager.resources.gui.mirror.MirrorTableRender");

		// set NMP name
		setValue( 0, nmpName, DEFAULT_COLOR );

		//set sync mode
		setSyncMode( syncMode );

		// set sync switch status
		setSyncSwitch( syncSwitch );

		// set diff copy
		setDiffCopy( diffCopy );

		// set server status
		int baseCount;
		// Must match the column count computed in setDiffCopy, or server cells would not follow
		// the diff copy cell.
		if( _type == 2 )	//windows
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS.length;
		}
		else
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_LINUX.length;
		}
		// Status columns follow allSvr order; a name missing from defSvrs gets "notdefine" in
		// black.
		for( int i=0; i<allSvr.length; i++ )
		{
			String tmp;
			Color color;
			if( !hasDefSvr )
			{
				tmp = _resMgr.getNoVerString("MD_STATUS_UNKNOWN");
				color = Color.gray;
			}
			else
			{
				int index = findIndex(allSvr[i], defSvrs);
				if( index != -1 )
				{
					// The source tag is only added while recovering, see convertToString.
					tmp = convertToString( diffStatus[index], actStatus[index], sourceSvr == index);
					color = getForeColor( diffStatus[index]);
				}
				else//cannot find
				{
					tmp = _resMgr.getNoVerString("notdefine");
					color = DEFAULT_COLOR;
				}
			}
			setValue( baseCount+i, tmp, color );
		}

	}
	
	/**
	 * create a new NMPRowObject for Mirror Disk
	 * @param nmpName: NMP name
	 * @param allSvr: all server name in cluster
	 * @param syncMode: NMP sync mode
	 * @param syncSwitch: NMP sync switch data
	 * @param diffCopy: NMP diff copy
	 * @param defSvrs: server name array of actMirrors
	 * @param diffStatus: server diff status array of actMirrors
	 * @param actStatus: server active status array of actMirrors
	 * @param ioErrStatus: server IO error status array of actMirrors
	 * @param sourceSvr: source server name in cluster
	 * @param destSvr: destination server name in cluster
	 * @param mainWin: Cluster Manager Client Applet
	 */
	public NMPRowObject(MirrorParameter nmpName,
						String[] allSvr,
						int syncMode,
						int syncSwitch,
						int diffCopy,
						String[] defSvrs,
						int[] diffStatus,
						int[] actStatus,
						int[] ioErrStatus,
						String sourceSvr,
						String destSvr,
						WMClientApplet mainWin)
	{
		if( nmpName == null || allSvr == null || defSvrs == null || diffStatus == null || actStatus == null )
		{
			throw new IllegalArgumentException("Invalid parameters! null parameter");
		}
		
		// Source and destination are matched by name with equals, so null is rejected here instead
		// of never matching.
		if( (sourceSvr == null) || (destSvr == null) )
		{
			throw new IllegalArgumentException("Invalid parameters! null parameter");
		}
		
		if( defSvrs.length < 2  || allSvr.length < 2)
		{
			throw new IllegalArgumentException("Invalid parameters! server count is not right");
		}
		
		if( defSvrs.length != diffStatus.length
			|| defSvrs.length != actStatus.length)
		{
			throw new IllegalArgumentException("Invalid parameters! arrays length are not equals");
		}
		
		// The I/O error array is only length-checked for hybrid disks.
		if(nmpName.isHibridDisk() && (defSvrs.length != ioErrStatus.length))
		{
			throw new IllegalArgumentException("Invalid parameters! arrays length are not equals");
		}
		
		if( mainWin == null )
		{
			throw new IllegalArgumentException("Invalid parameters! null mainWin.");
		}
		
		//server status is unknown when no server is defined
		boolean hasDefSvr = true;
		if("".equals(defSvrs[0]))
		{
			hasDefSvr = false;
		}

		_type = mainWin.getVersion();
		_resMgr  = new ResourceManager("webmanager.resources.gui.mirror.MirrorTableRender");

		// set NMP name
		setValue( 0, nmpName, DEFAULT_COLOR );

		//set sync mode
		setSyncMode( syncMode );

		// set sync switch status
		setSyncSwitch( syncSwitch );
		
		// set diff copy
		setDiffCopy( diffCopy );

		// set server status
		int baseCount;
		if( _type == 2 )	//windows
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS.length;
		}
		else
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_LINUX.length;
		}
		
		// Every branch below assigns color, so no cell gets the null value.
		Color color = null;
		
		for( int i=0; i<allSvr.length; i++ )
		{
			String tmp;
			
			if( !hasDefSvr )
			{
				tmp = _resMgr.getNoVerString("MD_STATUS_UNKNOWN");
				color = Color.gray;
			}
			else
			{
				int index = findIndex(allSvr[i], defSvrs);
				if( index != -1 )
				{
					// A null I/O error array is passed as 0, which means no I/O error suffix.
					if(ioErrStatus != null)
					{
						tmp = convertToString( diffStatus[index], actStatus[index], ioErrStatus[index],
								defSvrs[index].equals(sourceSvr),
								defSvrs[index].equals(destSvr));
					}
					else
					{
						tmp = convertToString( diffStatus[index], actStatus[index], 0,
								defSvrs[index].equals(sourceSvr),
								defSvrs[index].equals(destSvr));
					}
					color = getForeColor( diffStatus[index]);
				}
				else//cannot find
				{
					tmp = _resMgr.getNoVerString("notdefine");
					color = DEFAULT_COLOR;
				}
			}
			
			setValue( baseCount+i, tmp, color );
		}
	}
	
	/**
	 * @return row cells in Vector
	 */
	public Vector getRowCells()
	{
		return _cells;
	}
	
	/**
	 * set value to cells
	 * @param index
	 * @param value
	 * @param color
	 */
	private void setValue(int index, Object value, Color color)
	{
		// Vector.add inserts at index and shifts later cells; the index must not exceed the
		// current size or an exception is thrown.
		_cells.add( index, new CellObject( value, color) );
	}

	/**
	 * @param server
	 * @param defSvrs
	 * @return the index of server's name in the array
	 */
	private int findIndex(String server, String[] defSvrs)
	{
		//Cannot find
		int ret = -1;
		
		//invalid parameter
		if( server == null )
		{
			return ret;
		}
		
		//find from servers
		for( int i=0; i<defSvrs.length; i++ )
		{
			// Null entries are skipped, and the first match wins if a name repeats.
			if( defSvrs[i] != null && server.equals(defSvrs[i]) )
			{
				ret = i;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Convert the differential data status into a string
	 * @param diffStatus
	 * @param actStatus
	 * @return String
	 */
	private String convertToString(int diffStatus, int actStatus, boolean isSource )
	{
		String objectStatus = null;
		// Only normal and abnormal fall through to the active suffix. For example, normal with
		// actStatus 2 gives the normal text followed by the active text in parentheses. Every
		// other status returns early.
		switch( diffStatus )
		{
			case 1 :	//normal
				objectStatus = _resMgr.getNoVerString("MD_STATUS_NORMAL") ;
				break;
			case 2 :	//recovering
				objectStatus = _resMgr.getNoVerString("MD_STATUS_RECOVERING");
				// A recovering row shows the source tag instead of the active suffix.
				if( isSource )
				{
					objectStatus += '(' + _resMgr.getNoVerString("source") + ')';
				}
				return objectStatus ;
			case 4 :	//abnormal
				objectStatus = _resMgr.getNoVerString("MD_STATUS_ABNORMAL") ;
				break;
			case 8 :	//unknown
				objectStatus = _resMgr.getNoVerString("MD_STATUS_UNKNOWN") ;
				//"MD_STATUS_UNKNOWN" does not have Active status
				return objectStatus ;
			case 16 :	//both active
				objectStatus = _resMgr.getNoVerString("MD_STATUS_BOTHACTIVE") ;
				//"MD_STATUS_BOTHACTIVE" does not have Active status
				return objectStatus ;
			default :
				objectStatus = _resMgr.getNoVerString("MD_STATUS_UNKNOWN");
				//"ERROR" does not have Active status
				return objectStatus ;
		}
		if(actStatus==1
		|| actStatus==2)
		{
			String actStr =  _resMgr.getNoVerString("MD_STATUS_ACTIVE") ;
			objectStatus += '(' + actStr + ')';
		}
		return objectStatus ;
	}

	/**
	 * Convert the differential data status into a string
	 * @param diffStatus
	 * @param actStatus
	 * @param isSource
	 * @param isDestination
	 * @return String
	 */
	private String convertToString(int diffStatus, int actStatus, int ioErrStatus, boolean isSource, boolean isDestination )
	{
		String objectStatus = null;
		switch( diffStatus )
		{
			case 1 :	//normal
				objectStatus = _resMgr.getNoVerString("MD_STATUS_NORMAL") ;
				break;
			case 2 :	//recovering
				objectStatus = _resMgr.getNoVerString("MD_STATUS_RECOVERING");
				// Source takes precedence if a server is both source and destination.
				if( isSource )
				{
					objectStatus += '(' + _resMgr.getNoVerString("source") + ')';
				}
				else if(isDestination)
				{
					objectStatus += '(' + _resMgr.getNoVerString("destination") + ')';
				}
				return objectStatus ;
			case 4 :	//abnormal
				objectStatus = _resMgr.getNoVerString("MD_STATUS_ABNORMAL") ;
				// -1 and 0 mean no I/O error, so abnormal then falls through to the active suffix.
				// Any other value adds the I/O error tag and skips the active suffix.
				if(ioErrStatus == -1 || ioErrStatus == 0)
				{
					break;
				}
				String actStr =  _resMgr.getNoVerString("MD_STATUS_IOERR") ;
				objectStatus += '(' + actStr + ')';
				return objectStatus;
				
			case 8 :	//unknown
				objectStatus = _resMgr.getNoVerString("MD_STATUS_UNKNOWN") ;
				//"MD_STATUS_UNKNOWN" does not have Active status
				return objectStatus ;
			case 16 :	//both active
				objectStatus = _resMgr.getNoVerString("MD_STATUS_BOTHACTIVE") ;
				//"MD_STATUS_BOTHACTIVE" does not have Active status
				return objectStatus ;
			case 32 :	//pending
				objectStatus = _resMgr.getNoVerString("MD_STATUS_PENDING") ;
				//"MD_STATUS_PENDING" does not have Active status
				return objectStatus ;
			default :
				// -1 is a stopped server; every other unlisted value shows as unknown.
				switch( diffStatus)
				{
					case -1:
						objectStatus = _resMgr.getNoVerString("SERVER_STATUS_STOP");	//stop
						return objectStatus;
				}
				objectStatus = _resMgr.getNoVerString("MD_STATUS_UNKNOWN") ;
				//"ERROR" does not have Active status
				return objectStatus ;
		}
		if( actStatus==1
		||  actStatus==2)
		{
			String actStr =  _resMgr.getNoVerString("MD_STATUS_ACTIVE") ;
			objectStatus += '(' + actStr + ')';
		}
			return objectStatus ;
	}
		

	/**
	 * Determine the string color from the differential data status
	 * @param diffStatus
	 * @return Color
	 */
	private Color getForeColor( int diffStatus)
	{
		Color color = DEFAULT_COLOR;
		
		// Unknown (8), stop (-1) and unlisted values all end up gray.
		switch( diffStatus )
		{
			case  1 :	//normal
				color = new Color( 0, 128, 0 );	//green
				break;
			case  2 :	//recovering
				// An explicit RGB orange is used here; Color.orange, used for pending, is a
				// lighter (255, 200, 0).
				color = new Color( 255, 165, 0 );	//orange
				break;
			case  4 :	//abnormal
				color = Color.red;	//red
				break;
			case  16 :	//both active
				color = Color.BLUE;	//blue
				break;
			case  32 :	//pending
				color = Color.orange;	//orange
				break;
			case -1:	//stop
				color = Color.gray;	//gray
				break;
			default:
				color = Color.gray;	//gray
				break;	
		}
		
		return color;
	}
	
	/**
	 * set sync mode
	 * @param syncMode
	 */
	private void setSyncMode(int syncMode)
	{
		String tmp;
		switch( syncMode )
		{
			case 0:
				tmp = _resMgr.getNoVerString( "SYNC_MODE_NOSYNC" );
				break;
			case 1:
				tmp = _resMgr.getNoVerString( "SYNC_MODE_SYNC" );
				break;
			default:
				tmp = _resMgr.getNoVerString( "ERROR" );
				break;
		}
		// Out-of-range modes still fill column 1 with the error text, so later columns keep their
		// positions.
		setValue( 1, tmp, DEFAULT_COLOR );
	}
	
	/**
	 * set sync switch
	 * @param syncSwitch
	 */
	private void setSyncSwitch(int syncSwitch)
	{
		// Only version 3 has this column; for other versions nothing is added, so the following
		// indexes shift down by one.
		if(_type == 3)
		{
			String tmp;
			switch( syncSwitch )
			{
				case 0:
					tmp = _resMgr.getNoVerString( "SYNC_SWITCH_OFF" );
					break;
				case 1:
					tmp = _resMgr.getNoVerString( "SYNC_SWITCH_ON" );
					break;
				default:
					tmp = _resMgr.getNoVerString( "ERROR" );
					break;
			}
			setValue( 2, tmp, DEFAULT_COLOR );
		}
	}
		
	/**
	 * set differential 
	 * @param diffCopy
	 */
	private void setDiffCopy(int diffCopy)
	{
		String tmp = MirrorTableRender.getDiffCopyString(diffCopy);

		int baseCount;
		if( _type == 2 )	//windows
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS.length;
		}
		else
		{
			baseCount = MirrorListObject.COLUMN_BASE_HEADERS_LINUX.length;
		}
		// The diff copy is always the last base column; for example, with 4 base headers it goes
		// to index 3.
		setValue( baseCount-1, tmp, DEFAULT_COLOR );
	}
}
