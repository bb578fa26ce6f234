package jaldenix.action;

import javax.swing.JToolBar;

/**
 * One node in a ring of tool bars; ToolManager links two nodes to each other so switching
 * alternates between them.
 */
public class ToolBarNode {
    /** 
     * Hold a reference to the current tool bar.
     */
    private JToolBar currentToolBar = null;

    /** 
     * Hold a reference to the next tool bar.
     */
    private ToolBarNode nextNode = null;
    
    public ToolBarNode(JToolBar current) {
        currentToolBar = current;
    }
    
    public ToolBarNode(JToolBar current, ToolBarNode next) {
        this(current);
        nextNode = next;
    }
    
    public JToolBar getToolBar() {
        return currentToolBar;
    }
    
    private void setToolBar(JToolBar currentToolBar) {
        this.currentToolBar = currentToolBar;
    }
    
    public ToolBarNode getNextNode() {
        return nextNode;
    }
    
    public void setNextNode(ToolBarNode nextNode) {
        this.nextNode = nextNode;
    }
}
