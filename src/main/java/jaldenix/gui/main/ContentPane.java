/*
 * Main content area of the applet: a toolbar strip at the top and, below it, a card panel that
 * switches between a cluster-manager view and a builder view, with an alert panel underneath. The
 * constructor only builds the toolbar strip; initClsMgrComponent must run next because it creates
 * the card panel, and initBuilderComponent then adds the builder view as the second card.
 * changeMode swaps the toolbar through the tool manager and advances the card panel, so with these
 * two cards it toggles between the views. The two divider methods copy one split pane's divider
 * position to the other.
 */
package jaldenix.gui.main;

import clptrek.ClptrekHead;
import clptrek.WinTableMain;
import clptrek.WinTree;
import clptrek.clptrek_2;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import webmanager.gui.alert.AlertEventPanel;
import webmanager.gui.main.ClusterTreePanel;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.property.PropertyPanel;

public class ContentPane extends JPanel {

    /*―――――――――――――――――――――――――――――― FIELDS ―――――――――――――――――――――――――――――*/
    // ＜オブジェクト参照＞
    //# メインアプレットクラス
    private MainApplet mainApplet = null;
    //---------------------------------------------------------------------------------//
    // ＜コンポーネント＞
    //# ツールバーパネル
    private JPanel toolBarPanel = null;
    //# 可変コンテンツパネル
    private ChangeableContentPanel contentPanel = null;
    //# クラスタマネージャ用スプリットペイン
    private JSplitPane clsmgrSplitPane = null;
    //# コンストラクション用スプリットペイン
    private JSplitPane builderSplitPane = null;
    //---------------------------------------------------------------------------------//

    /**
     * Constructor of ContentPane class.
     *
     * @param main 親コンポーネント
     */
    public ContentPane(MainApplet main) {
        // A null applet is rejected at once because every later step reads its tool manager or
        // sub-applets.
        if(main == null) {
            throw new IllegalArgumentException(
                    "Invalid parameters: MainApplet is null.");
        }

        this.mainApplet = main;
        this.setLayout(new BorderLayout());

        this.toolBarPanel = new JPanel();
        this.toolBarPanel.setLayout(new BorderLayout());
        // The toolbar is wrapped in its own panel so changeMode can later remove and replace it
        // without touching the rest of the layout.
        this.toolBarPanel.add(this.mainApplet.getToolManager().getCurrentToolBar(),
                              BorderLayout.CENTER);
        this.add(this.toolBarPanel, BorderLayout.NORTH);
    }

    /**
     * クラスタマネージャ用コンポーネントの初期化処理.<br>
     */
    public void initClsMgrComponent() {
        WMClientApplet clsmgrApplet = this.mainApplet.getClsmgrApplet();

        // Resize weight 0.3 gives the left tree 30% of any extra width and the property panel the
        // other 70%.
        this.clsmgrSplitPane = new JSplitPane();
        this.clsmgrSplitPane.setDividerSize(7);
        this.clsmgrSplitPane.setOneTouchExpandable(true);
        this.clsmgrSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.clsmgrSplitPane.setResizeWeight(0.3);

        ClusterTreePanel treePanel = clsmgrApplet.getTreePanel();
        PropertyPanel propertyPanel = clsmgrApplet.getPropertyPanel();
        this.clsmgrSplitPane.setTopComponent(treePanel);
        this.clsmgrSplitPane.setBottomComponent(propertyPanel);

        // The card panel is created here, not in the constructor, so initBuilderComponent depends
        // on this method having run first.
        this.contentPanel = new ChangeableContentPanel();
        // The constant is passed as the add constraint, which CardLayout uses as the card's name;
        // this pane becomes the first, initially shown card.
        this.contentPanel.add(this.clsmgrSplitPane,
                         ChangeableContentPanel.CLUSTER_MANAGER_CONTENT_PANE);

        AlertEventPanel alertPanel = clsmgrApplet.getAlertEventPanel();
        JSplitPane contentAndAlertSplitPane = new JSplitPane();
        contentAndAlertSplitPane.setDividerSize(7);
        contentAndAlertSplitPane.setOneTouchExpandable(true);
        contentAndAlertSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The vertical split gives 70% of extra height to the card panel and 30% to the alert
        // panel.
        contentAndAlertSplitPane.setResizeWeight(0.7);
        contentAndAlertSplitPane.setTopComponent(this.contentPanel);
        contentAndAlertSplitPane.setBottomComponent(alertPanel);

        // With no constraint, BorderLayout places the split pane in CENTER, filling the space
        // under the toolbar strip.
        this.add(contentAndAlertSplitPane);
    }

    /**
     * コンストラクション用コンポーネントの初期化処理.<br>
     */
    public void initBuilderComponent() {
        // ＜ツリーパネル＞
        //# コンストラクション用アプレットを取得
        clptrek_2 builderApplet = this.mainApplet.getBuilderApplet();
        ClptrekHead head = builderApplet.getHead();
        WinTree tree = head.getWinTree();

        // ＜ウィンテーブル＞
        WinTableMain tableMain = head.getWinTable();

        this.builderSplitPane = new JSplitPane();
        this.builderSplitPane.setDividerSize(7);
        this.builderSplitPane.setOneTouchExpandable(true);
        this.builderSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.builderSplitPane.setResizeWeight(0.3);

        this.builderSplitPane.setTopComponent(tree);
        this.builderSplitPane.setBottomComponent(tableMain);
        // Added second, so from the cluster-manager card a single showNextComponent reaches it.
        this.contentPanel.add(this.builderSplitPane,
                         ChangeableContentPanel.BUILDER_CONTENT_PANE);
    }

    /**
     * ツールバー, コンテンツパネルから対応した表示用コンポーネントに切り替える.<br>
     */
    public void changeMode() {
        // The current toolbar is removed before changeToolBar is called, so removal targets the
        // bar that is still current.
        this.toolBarPanel.remove(this.mainApplet.getToolManager().getCurrentToolBar());
        this.toolBarPanel.add(this.mainApplet.getToolManager().changeToolBar(),
                              BorderLayout.NORTH);
        // After swapping children the panel must be revalidated and repainted, or the old bar can
        // remain visible until the next layout pass.
        this.toolBarPanel.revalidate();
        this.toolBarPanel.repaint();

        // With two cards, next wraps around, so successive calls alternate between the
        // cluster-manager and builder views.
        this.contentPanel.showNextComponent();
    }

    /**
     * クラスタマネージャ用スプリットペインの区切り位置設定.
     */
    public void setClsmgrDividerLocation() {
        // The builder pane exists only after initBuilderComponent, so before that the
        // cluster-manager divider is left as is; the cluster-manager pane itself must already
        // exist.
        if(this.builderSplitPane != null) {
            this.clsmgrSplitPane.setDividerLocation(
                    this.builderSplitPane.getDividerLocation());
        }
    }

    /**
     * コンストラクション用スプリットペインの区切り位置設定.
     */
    public void setBldDividerLocation() {
        // No null check here: both init methods must have run, or this throws a
        // NullPointerException.
        this.builderSplitPane.setDividerLocation(this.clsmgrSplitPane.getDividerLocation());
    }

}
