package webmanager.gui.mirror;

import webmanager.gui.main.WMClientApplet;

/**
 * A derived class of MirrorInfo holding mirror disk information.
 * 
 */

public class MirrorDiskInfo extends MirrorInfo 
{
    /**
     * Constructs this class.
     * 
     * @param mirrorName Mirror Disk Name
     * @param diffCopy Flag of diff copy.
     * @param sourceServer source server name.
     * @param mainWin WMClientApplet
     */
    public MirrorDiskInfo(MirrorParameter mirrorName, int diffCopy, 
			  String sourceServer, WMClientApplet mainWin)
    {
	super(mirrorName, diffCopy, sourceServer, mainWin);
    }
    
    /**
     * Adds Mirror Disk Object to MirrorDiskInfo.
     *  
     * @param info MirrorDiskObject information.
     * @param color Mirror status.  
     * @param dirty Dirty flag.
     * @param cpErr CP Error flag.
     * @param diskErr Disk error flag.
     */
    public void addMirrorDiskObject(Object[] info, int color, int dirty, 
				    int cpErr, int diskErr)
    {
	// The column order of info must match the row numbers used in convertToCellObject.
	_mirrorDisks.add( new MirrorDiskObject(info, color, dirty, 
					       cpErr, diskErr, _mainWin) );
    }


    @Override
    protected CellObject convertToCellObject(int row, Object value)
    {
	CellObject ret;
	String dispStr;
	// Rows 1 to 3 must hold Integer values, or the cast throws ClassCastException; other rows must
	// hold String.
	switch(row)
	{
	case 1:
	    int diffCopy = ((Integer) value).intValue();
	    dispStr = MirrorTableRender.getDiffCopyString(diffCopy);
	    ret = new CellObject(dispStr, null);
	    break;
	case 2:
	    int activeStatus = ((Integer) value).intValue();
	    // Only 0 and 1 have their own text; any other active status shows as unknown.
	    switch(activeStatus)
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
	case 3:
	    int mediaErr = ((Integer) value).intValue();
	    switch(mediaErr)
	    {
	    case 0:
		dispStr = _renderResMgr.getNoVerString("mediaerr.no");
		break;
	    case 1:
		dispStr = _renderResMgr.getNoVerString("mediaerr.yes");
		break;
	    default:
		// The unknown media error text is looked up per version, unlike the other texts.
		dispStr = _renderResMgr.getVerString("mediaerr.unknown", _mainWin);
	    }
	    ret = new CellObject(dispStr, null);
	    break;
	default:
	    ret = new CellObject((String)value, null);
	    break;
	}
	return ret;
    }	    
}
