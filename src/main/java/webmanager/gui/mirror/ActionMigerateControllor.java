/*
 * Tracks, for a mirror of two servers, which action the user has picked on each server, and
 * derives a recovery direction, a recovery source and status icons from that choice. The
 * constructor, refreshData and updateData all go through rebuild, which builds one option list per
 * server from the mirror colors and active flags and resets every selection to option 0.
 * statusMigerate moves the selected server's pointer through its list and updates _dir and
 * _RecoverSource, while getActionType reads the option under that pointer. IconConvertor reads the
 * same shared state to compose an image file name, which it loads through ResourceManager.
 */
package webmanager.gui.mirror;

import java.util.Vector;

import javax.swing.ImageIcon;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;

public class ActionMigerateControllor{
    /**
     * One int[] of action codes per server, at positions 0 and 1, filled by rebuild; each list
     * starts with 0, meaning no action.
     */
    private Vector _opts = new Vector();
    /**
     * Position of the current choice in each server's option list; rebuild replaces it with a
     * zeroed array, so both servers fall back to option 0.
     */
    private int[] _pointer = null;
    private int _objectIndex = 0;
    private int _RecoverSource = -1; // -1: no source, 0:host "A", 1: host "B"
    /**
     * Recovery direction as a server index, set together with _RecoverSource; -1 when the chosen
     * action has no direction.
     */
    private int _dir = -1;
    private MirrorInfo _mirrorInfo = null;
    private IconConvertor _iconConverter = null;
    private int _type;

    /**
     * rebuild runs before the icon converter exists, which is fine because rebuild does not use
     * it.
     */
    public ActionMigerateControllor(MirrorInfo mdInfo, WMClientApplet mainWin) {
        if(mdInfo == null) {
            throw new IllegalArgumentException("Invalid parameters! null mirror info.");
        }
        if(mainWin == null) {
            throw new IllegalArgumentException("Invalid parameters! null mainWin.");
        }
        _type = mainWin.getVersion();
        this.rebuild(mdInfo);
        _iconConverter = new IconConvertor();
    }

    /**
     * Moves to the next option for the given server and wraps to 0 after the last one. For
     * example, with options {0,2,9} and pointer 2, the pointer goes back to 0. Returns false, and
     * leaves the pointer alone, when the list holds only option 0.
     */
    public boolean statusMigerate(int index) {
        if(index < 0 || index >= _mirrorInfo.getServerCount()) {
            throw new IllegalArgumentException("Invalid parameters! invalid server index.");
        }
        // Each server keeps its own pointer, so switching servers resumes that server's earlier
        // choice.
        if(index != _objectIndex){
            _objectIndex = index;
        }

        // Get options of the object
        int[] opts = this.getMirrorOptions(_objectIndex);
        if(opts.length == 1){
            // no option for this action
            return false;
        }

        if(_pointer[_objectIndex] == opts.length - 1){
            _pointer[_objectIndex] = 0;
        } else {
            _pointer[_objectIndex] ++;
        }

        // change the recovery dir
        switch(getMirrorOption(_objectIndex, _pointer[_objectIndex])){
            case 0:
                _dir = _RecoverSource = _mirrorInfo.getSourceServerIndex();
                break;
            case 1:
            case 11:
                _RecoverSource = _dir = 1 - _objectIndex;
                break;
            // With action 2, recovery comes from the peer when the peer is active, and otherwise
            // from this server.
            case 2:
                int[] actStatus = _mirrorInfo.getMirrorActiveStatus();
                if(actStatus[1-_objectIndex] == 1){
                    _RecoverSource = _dir = 1 - _objectIndex;
                } else{
                    _RecoverSource = _dir = _objectIndex;
                }
                break;
            case 4:
            case 12:
            case 13:
            case 41:
                _RecoverSource = _dir = _objectIndex;
                break;
            // Action 5 has no direction, but the source server is still kept so the icons can tell
            // the two servers apart.
            case 5:
                _dir = -1;
                _RecoverSource = _mirrorInfo.getSourceServerIndex();
                break;
            // Codes 3, 6, 7, 8 and 9 land here and clear both the direction and the source.
            default:
                _RecoverSource = -1;
                _dir = -1;
                break;
        }
        return true;
    }

    public int getActionType(){
        // Falls back to 0, the no-action code, when no valid server or pointer is selected.
        if(_objectIndex < 0 || _pointer[_objectIndex] < 0){
            return 0;
        }

        return getMirrorOption(_objectIndex, _pointer[_objectIndex]);
    }

    /**
     * Rebuilds from the current info, so all selections return to option 0.
     */
    public void refreshData() {
        this.rebuild(_mirrorInfo);
    }

    /**
     * Rebuilds only when the server count, the source index or any color or active flag differs;
     * otherwise the current selections survive. _mirrorInfo is replaced in both cases, so later
     * reads use the new data.
     */
    public void updateData(MirrorInfo mdInfo){
        if(mdInfo == null) {
            throw new IllegalArgumentException("Invalid parameters! null mirror info.");
        }
        // if data changed, rebuild the control
        boolean isChanged = false;
        int[] oldDiffStatus = _mirrorInfo.getMirrorColors();
        int[] oldActStatus = _mirrorInfo.getMirrorActiveStatus();
        int[] diffStatus = mdInfo.getMirrorColors();
        int[] actStatus = mdInfo.getMirrorActiveStatus();
        if(_mirrorInfo.getServerCount() == mdInfo.getServerCount()
            && _mirrorInfo.getSourceServerIndex() == mdInfo.getSourceServerIndex()
            ){
                // Walks the old arrays' length, which relies on the old and new arrays having the
                // same size when the server counts match.
                for(int i=0; i<oldDiffStatus.length; i++){
                    if(oldDiffStatus[i] != diffStatus[i] || oldActStatus[i] != actStatus[i]){
                        isChanged = true;
                        break;
                    }
                }
        } else {
            isChanged = true;
        }
        if(isChanged) {
            this.rebuild(mdInfo);
        }
        _mirrorInfo = mdInfo;
    }

    public int getRecoverDir(){
        return _dir;
    }

    public String getObjectServerName(){
        if(_objectIndex == -1){
            return null;
        }
        return _mirrorInfo.getServerName(_objectIndex);
    }

    public int getObjectServerIndex(){
        return _objectIndex;
    }

    public int getRecoveringSourceIndex(){
        return _RecoverSource;
    }

    public ImageIcon getImageIcon(int index){
        return _iconConverter.getStatusIcon(index);
    }

    /**
     * Sets _mirrorInfo first because createOptionsList reads isFullCopy from it.
     */
    private void rebuild(MirrorInfo mdInfo){
        _mirrorInfo = mdInfo;
        int[] colors = mdInfo.getMirrorColors();
        int[] actStatus = mdInfo.getMirrorActiveStatus();
        _opts.clear();
        // Each list is built from that server's own state first and its peer's state second.
        _opts.add(0, this.createOptionsList(colors[0], actStatus[0], colors[1], actStatus[1]));
        _opts.add(1, this.createOptionsList(colors[1], actStatus[1], colors[0], actStatus[0]));
        _pointer = new int[2];
        _objectIndex = 0;
        // When server 0 shows color 2, both the direction and the source start at the source
        // server; otherwise both start at -1.
        if(colors[0] == 2){
            _RecoverSource = _dir = _mirrorInfo.getSourceServerIndex();
        }else{
            _RecoverSource = -1;
            _dir = -1;
        }
    }

    /**
     * Maps this server's color and active flag, plus the peer's, to the available action codes.
     * For example, with color0=4, actStatus0=0, color1=1 and no full copy, opts becomes {1,11,6}
     * and the method returns {0,1,11,6}. In full-copy mode, codes 1, 4 and 12 are left out.
     */
    private int[] createOptionsList(int color0, int actStatus0, int color1, int actStatus1){
        int[] opts = null;
        if(color0 == 1 && actStatus0 == 0){
            if(color1 == 1){
                opts = new int[]{
                    2,
                    9
                };
            } else {
                opts = new int[] {
                    8
                };
            }
        } else if(color0 == 4 && actStatus0 == 1){
            // host has been activated
            opts = new int[] {
                7
            };
        } else if(color0 == 4 && actStatus0 == 0){
            //NOTE: if is full_copy, the user can choose value 11 only
            if(color1 == 1){
                if(_mirrorInfo.isFullCopy() == true){
                    opts = new int[]{
                        11,
                        6
                    };
                } else {
                    opts = new int[]{
                        1,
                        11,
                        6
                    };
                }
            }
            // The checks on color1 here and below cannot overlap, so at most one of them assigns
            // opts. Any other peer color leaves opts null.
            if((color1 == 8)
                || (color1 == 4 && actStatus1 == 1)
                ){
                opts = new int[]{
                    3,
                    6
                };
            }
            if(color1 == 4 && actStatus1 == 0){
                if(_mirrorInfo.isFullCopy() == true){
                    opts = new int[]{
                        3,
                        41,
                        6
                    };
                }else{
                    opts = new int[]{
                        3,
                        4,
                        41,
                        6
                    };
                }
            }
        } else if(color0 == 2 && actStatus0 == 0 && color1 == 2){
            opts = new int[] {
                5
            };
        } else if(color0 == 32 && actStatus0 == 0 &&
            color1 == 32 && actStatus1 == 0 ){
            if(_mirrorInfo.isFullCopy() == true){
                opts = new int[]{
                    13
                };
            } else {
                opts = new int[]{
                    12,
                    13
                };
            }
        } else if(color0 == 32 && actStatus0 == 0 && color1 == 8){
            opts = new int[]{
                3
            };
        }

        // A lone {0} makes statusMigerate return false for this server.
        if(opts == null){
            // no action after object server
            return new int[] {
                0
            };
        }

        // option 0 (no action) always comes first
        int[] ret = new int[opts.length + 1];
        ret[0] = 0;
        System.arraycopy(opts, 0, ret, 1, opts.length);

        return ret;
    }

    private int[] getMirrorOptions(int svrIndex){
        // The stored entry is cast back to int[], so _opts must only ever hold int arrays.
        return (int[]) _opts.get(svrIndex);
    }

    private int getMirrorOption(int svrIndex, int pointer){
        int[] opts = (int[]) _opts.get(svrIndex);
        return opts[pointer];
    }

    /**
     * This subclass is used to convert the status of the server to corresponding icon in the
     * ActionDialog.
     */
    class IconConvertor {
        private static final String KEY_IMG_GREEN = "_green";
        private static final String KEY_IMG_RED = "_red";
        private static final String KEY_IMG_YELLOW = "_yellow";
        private static final String KEY_IMG_GREY = "_unknown";
        private static final String KEY_IMG_BLUE = "_blue";
        private static final String KEY_IMG_ORANGE = "_orange";
        private static final String KEY_IMG_ACTIVE = "_active";
        private static final String KEY_IMG_INACTIVE = "_inactive";
        private static final String KEY_IMG_PRENAME = "mirror";
        private static final String KEY_ACTION_RECOVER = "_recover";
        private static final String KEY_ACTION_ISOLATE = "_isolate";
        private static final String KEY_ACTION_ACTIVATE = "_activate";
        private static final String KEY_ACTION_DEACTIVATE = "_deactivate";
        private static final String KEY_ACTION_STOP_GREEN = "_stop_green";
        private static final String KEY_ACTION_STOP_RED = "_stop_red";
        private static final String KEY_IMG_EXTNAME = ".gif";

        /**
         * Builds "mirror" + color key + active key + an optional action key + ".gif". For example,
         * index 0 with color 4, inactive, selected, and action 6 gives
         * "mirror_red_inactive_activate.gif".
         */
        public ImageIcon getStatusIcon(int index)
        {
            int[] diffStatus = _mirrorInfo.getMirrorColors();
            int[] activeStatus = _mirrorInfo.getMirrorActiveStatus();
            int action = getActionType();
            String fileName = KEY_IMG_PRENAME;

            switch(diffStatus[index]){
                case 1:
                    fileName = fileName + KEY_IMG_GREEN;
                    if(activeStatus[index] == 1){
                        fileName = fileName + KEY_IMG_ACTIVE;
                    } else {
                        fileName = fileName + KEY_IMG_INACTIVE;
                    }
                    // The isolate suffix is added only to the selected server, and only for codes
                    // 8 and 9.
                    if(_objectIndex == index
                        && (action == 8
                        || action == 9 )){
                        fileName = fileName + KEY_ACTION_ISOLATE;
                    }
                    break;
                case 2:
                    fileName = fileName + KEY_IMG_YELLOW;
                    if(activeStatus[index] == 1){
                        fileName = fileName + KEY_IMG_ACTIVE;
                    } else {
                        fileName = fileName + KEY_IMG_INACTIVE;
                    }
                    // With action 5, the recovering source gets the green stop icon and the other
                    // server gets the red one.
                    if(action == 5){
                        if(_RecoverSource == index){
                            fileName = fileName + KEY_ACTION_STOP_GREEN;
                        } else {
                            fileName = fileName + KEY_ACTION_STOP_RED;
                        }
                    }
                    break;
                case 4:
                    fileName = fileName + KEY_IMG_RED;
                    if(activeStatus[index] == 1){
                        fileName = fileName + KEY_IMG_ACTIVE;
                    } else {
                        fileName = fileName + KEY_IMG_INACTIVE;
                    }
                    if(_objectIndex == index){
                        switch(action){
                            case 1:
                            case 3:
                            case 11:
                                fileName = fileName + KEY_ACTION_RECOVER;
                                break;
                            case 6:
                                fileName = fileName + KEY_ACTION_ACTIVATE;
                                break;
                            case 7:
                                fileName = fileName + KEY_ACTION_DEACTIVATE;
                                break;
                            default:
                                break;
                        }
                    }
                    // Codes 4 and 41 add the recover suffix to every red server, not just the
                    // selected one; the inner switch has no case for them, so only one suffix is
                    // added.
                    if(action == 4
                        || action == 41){
                        fileName = fileName + KEY_ACTION_RECOVER;
                    }
                    break;
                // Blue adds no active or inactive key.
                case 16:
                    fileName = fileName + KEY_IMG_BLUE;
                    break;
                // Orange is always drawn as inactive, whatever the active flag says.
                case 32:
                    fileName = fileName + KEY_IMG_ORANGE;
                    fileName = fileName + KEY_IMG_INACTIVE;
                    if(_objectIndex == index) {
                        switch(action) {
                            case 3:
                                fileName = fileName + KEY_ACTION_RECOVER;
                                break;
                            default:
                                break;
                        }
                    }
                    if(action == 12
                        || action == 13){
                        fileName = fileName + KEY_ACTION_RECOVER;
                    }
                    break;
                // Any color without a case here gets the unknown image.
                default:
                    fileName = fileName + KEY_IMG_GREY;
                    break;
            }
            fileName = fileName + KEY_IMG_EXTNAME;
            return ResourceManager.getImageIcon(fileName);
        }
    }
}
