package webmanager.gui.mirror;

/**
 * Callbacks from the mirror helper, each matching one MirrorEvent type.
 */
interface MirrorHelperListener
{
    /**
     * migeration started or stopped, need to update mirror info
     */
    void actionMigerated();

    /**
     * copy Start
     */
    void copyStarted();

    /**
     * progress changed, need to show the progress bar
     *
     * @param info
     *            the progress info
     */
    void progressChanged(ProgressInfo info);

    /**
     * mirror information changed, need to show new mirror info
     */
    void mirrorInfoChanged();

    /**
     * need to show message dialog
     *
     * @param e
     *            the dialog message
     */
    void showEventMessage(MirrorEvent e);

}
