package webmanager.gui.mirror;

/**
 * MirrorDeactivateAction is used as a inactive (stop) operation of 
 * an existing NMP.
 * 
 */
class MirrorDeactivateAction extends MirrorAction
{
    /**
     * This used to construct a MirrorDeactivateAction.
     * 
     * @param nmpName NMPName
     * @param srcSvrName server name sent with the request.
     */
    public MirrorDeactivateAction(MirrorParameter nmpName, String srcSvrName)
    {
        // Hybrid disks take the HD command; the rest take the plain deactivate command.
        super(nmpName, nmpName.isHibridDisk() ? "HDMirrorDeactivate" : "MirrorDeactivate");
        _request.addParamater("ServerName", srcSvrName);
        // Action type 7 identifies this deactivate request to the base action.
        _actionType = 7;
    }
}
