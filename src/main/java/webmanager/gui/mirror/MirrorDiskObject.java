package webmanager.gui.mirror;

import webmanager.gui.main.WMClientApplet;

/**
 * define the MirrorDiskList Object.
 *
 */
public class MirrorDiskObject
    extends MirrorObject
{

    /**The MD list data for headers of linux*/
    public static final String[] PROPERTY_NAME_KEY_LINUX = {
        "ServerName", "DiffCopy", "ActiveStatus",
        "MediaError", "MirrorBreakTime", "LastDataUpdateTime",
        "DeviceName", "DiffPercent", "FSValidPercent",
        "NMPSize"           };

    /**The MD list data for headers of windows*/
    public static final String[] PROPERTY_NAME_KEY_WINDOWS = {
        "ServerName", "DiffCopy", "ActiveStatus",
        "MediaError", "MirrorBreakTime", "LastDataUpdateTime",
        "DiffPercent", "FSValidPercent", "NMPSize"           };


    /** index of different copy  */
    public static final int INDEX_DIFFCOPY = 1;
    /** index of active status  */
    public static final int INDEX_ACTIVESTATUS = 2;
    /** index of media error  */
    public static final int INDEX_MEDIAERROR = 3;

    /**
     * The constructor
     * @param info
     *         MirrorDisk Info
     * @param mirrorColor
     *         mirror color
     * @param dirty
     *     mirror dirty
     * @param cpErr
     *     mirror cpErr
     * @param diskErr
     *     mirror diskErr
     * @param mainWin
     *            main Windows
     */

    public MirrorDiskObject(Object[] info,
        int mirrorColor, int dirty, int cpErr,
        int diskErr, WMClientApplet mainWin)
    {
        super(info, mirrorColor, dirty, cpErr, diskErr, mainWin);
    }

    /**
    * init vars
    *
    */
    void initVars()
    {

        // Version 3 has an extra DeviceName column at index 6, which shifts the later indices up
        // by one compared with the 9-column layout.
        if (_mainWin.getVersion() == 3)
        {
            _indexSvrname = 0;
            _indexDiffCopy = INDEX_DIFFCOPY;

            _indexActiveStatus = INDEX_ACTIVESTATUS;
            _indexMediaErr = INDEX_MEDIAERROR;
            _indexBreakTime = 4;
            _indexLastUpdateTime = 5;
            _indexDeviceName = 6;
            _indexDiffPercent = 7;
            _indexFSValidPercent = 8;

            _indexNmpSize = 9;

        }
        else
        {
            _indexSvrname = 0;
            _indexDiffCopy = INDEX_DIFFCOPY;

            _indexActiveStatus = INDEX_ACTIVESTATUS;
            _indexMediaErr = INDEX_MEDIAERROR;
            _indexBreakTime = 4;
            _indexLastUpdateTime = 5;

            _indexDiffPercent = 6;
            _indexFSValidPercent = 7;

            _indexNmpSize = 8;
        }

        // Columns shown as integer status values; the rest listed in _strIndex are strings.
        // DeviceName is in neither list.
        int [] temp = {_indexDiffCopy,  _indexActiveStatus, _indexMediaErr};
        _intIndex = temp;

        if (_mainWin.getVersion() == 3)
        {

            int [] temp2 = {_indexSvrname,
                    _indexBreakTime, _indexLastUpdateTime,
                    _indexDiffPercent,_indexFSValidPercent,
                    _indexNmpSize};
            _strIndex = temp2;
        }
        else
        {

            int [] temp2 = {_indexSvrname,
                    _indexBreakTime, _indexLastUpdateTime,
                    _indexDiffPercent,_indexFSValidPercent,
                    _indexNmpSize};
            _strIndex = temp2;
        }
    }

    /**
     * Get property length
     *
     * @return property length
     */

    int getPropertyLength()
    {
        int lenProperty = 0;

        //windows
        if (_type == 2)
        {
            lenProperty = PROPERTY_NAME_KEY_WINDOWS.length;
        }
        else
        {
            lenProperty = PROPERTY_NAME_KEY_LINUX.length;
        }

        return lenProperty;

    }

    String[] getHeaderkeys()
    {
        if (_type == 2)
        {
            return PROPERTY_NAME_KEY_WINDOWS;
        }
        else
        {
            return PROPERTY_NAME_KEY_LINUX;
        }
    }

    /**
     * To judge if the color is valid
     *
     * @param color the mirror color info
     * @return true if the given color is valid
     */
    boolean isColorValid(int color)
    {
        //mirror color 1~16 is always valid
        if (color >= 1 && color <= 16)
        {
            return true;
        }

        return false;
    }

    /**
     * To set active status unknown
     *
     */
    public void setUnknown()
    {
        // Color 8 together with active status 3 marks the mirror state as unknown.
        _mirrorColor = 8;
        _mirrorInfo[_indexActiveStatus] = new Integer(3);
    }

}
