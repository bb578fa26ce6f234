/*
 * Stacks named child components on a CardLayout so only one is visible at a time, and flips
 * between them in the order they were added. Components are registered under a string name, and
 * the show methods move the visible card forward, backward or to either end.
 */
package jaldenix.gui.main;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ChangeableContentPanel extends JPanel {
    
    /*―――――――――――――――――――― STATIC CONSTANTS ――――――――――――――――――――*/
    //# コンテンツパネル名
    public static final String CLUSTER_MANAGER_CONTENT_PANE =
                               "CLUSTER_MANAGER_CONTENT_PANE";
    public static final String BUILDER_CONTENT_PANE =
                               "BUILDER_CONTENT_PANE";
    //――――――――――――――――――――――――――――――――――――――――――――//
    
    /*―――――――――――――――――――――――― FIELDS ――――――――――――――――――――――――*/
    //# カードレイアウトマネージャ
    private CardLayout cardLayout = null;
    //――――――――――――――――――――――――――――――――――――――――――――//
    
    public ChangeableContentPanel() {
        this.cardLayout = new CardLayout();
        // The layout is kept in a field because every navigation method must call it with this
        // panel as the parent.
        this.setLayout(this.cardLayout);
    }

    public void addConponet(Component comp, String name) {
        this.add(comp, name);
    }
    
    public void showPreviousComponent() {
        this.cardLayout.previous(this);
    }
    
    /**
     * CardLayout wraps around, so from the last card this returns to the first; with exactly two
     * cards each call toggles between them.
     */
    public void showNextComponent() {
        this.cardLayout.next(this);
    }
    
    public void showFirstComponent() {
        this.cardLayout.first(this);
    }
    
    public void showLastComponent() {
        this.cardLayout.last(this);
    }
    
}
