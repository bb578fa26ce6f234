/*
 * Shows a caller-supplied detail panel in a modal dialog with a Close button. The caller
 * constructs the dialog and then calls setDetailDialogParameter, which sets the title, builds the
 * layout, sizes the dialog from the screen, positions it against the applet's top frame and
 * registers it as a popup window of the applet. Every close path ends in the overridden dispose,
 * which unregisters the dialog before releasing it. setColor can separately repaint the
 * backgrounds of a list of property tables.
 */
package webmanager.gui.property;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;

/**
 * プロパティの詳細情報を表示するダイアログ.<br>
 */
public class PropertyDetailDialog extends JDialog
{
    /** メインアプレット */
    private WMClientApplet  mainApplet  = null;

    /** リソースマネージャ */
    private ResourceManager resMgr      = null;

    /** Closeボタン */
    private JButton         closeButton = null;


    /**
     * ダイアログのコンストラクタ.<br>
     * 親ウィンドウ設定
     * @param mainWin メインウィンドウ
     */
    public PropertyDetailDialog(WMClientApplet mainWin)
    {
        // The owner is the applet's top frame, and being modal, the dialog blocks input to that
        // frame while it is shown.
        super(mainWin.getTopFrame());
        setModal(true);

        mainApplet = mainWin;
        // The resource manager is bound to this dialog and supplies the localized Close label.
        resMgr = new ResourceManager(this);
    }

    /**
     * ダイアログのパラメーター設定.<br>
     * <br>
     * @param title 表のタイトル
     * @param detailPanel 詳細情報を含むパネル
     */
    public void setDetailDialogParameter(final String title,  final JPanel detailPanel)
    {
        this.setTitle(title);
        // initLayout calls pack, but the setSize call below then overrides the packed size.
        this.initLayout(detailPanel);

        //画面サイズの半分を基準にダイアログサイズを決める
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The width and height start at half the screen size, and 35 is added to the width. For
        // example, a 1920x1080 screen gives a 995x540 dialog.
        int dialogWidth = screenSize.width  / 2;
        int dialogHeight = screenSize.height  / 2;

        this.setSize(new Dimension(dialogWidth + 35, dialogHeight));
        // Positioning happens after sizing, so the placement uses the final dimensions.
        CLPGuiUtil.setLocation(mainApplet.getTopFrame(), this);

        // Registration with the applet is undone in dispose, so every dialog that is opened must
        // be closed through dispose.
        mainApplet.addPopupWindow(this);
    }

    /**
     * レイアウトの初期化.<br>
     * スクロールバーの設置
     * @param detailPanel 詳細情報を表示するパネル
     */
    private void initLayout(JPanel detailPanel)
    {
        //クローズボタンを設置
        this.closeButton = new JButton(resMgr.getNoVerString("Close"));
        // The minimum size keeps the button from shrinking below 75x25 inside the grid bag layout.
        this.closeButton.setMinimumSize(new Dimension(75, 25));
        this.closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                //閉じるボタン押下
                dispose();
            }
        });

        // Row 0 of the grid bag holds the content and row 1 holds the button. Row 0 has weights of
        // 10.0 and BOTH fill, so it takes all extra space while the button row keeps its natural
        // height.
        JPanel panel = new JPanel(new GridBagLayout());
        //ボタンを配置する
        panel.add(this.closeButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                    new java.awt.Insets(10, 0, 5, 0), 2, 2));

        //詳細パネルのコンポーネント数に応じて配置方法を変える
        if(detailPanel.getComponentCount() == 1)
        {
            //コンポーネントが一つの場合はスクロールなしで配置する
            panel.add(detailPanel, new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 50, 50));
        }
        else
        {//スクロールバーを配置する
            // With more than one component, the panel is wrapped in a scroll pane so that content
            // larger than the fixed dialog size stays reachable.
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setViewportView(detailPanel);

            panel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 10.0, 10.0,
                                                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0), 50, 50));
        }

        this.setContentPane(panel);
        this.pack();
        // The default button lets Enter close the dialog.
        this.getRootPane().setDefaultButton(closeButton);

        // Closing by the window frame also goes through dispose, so the popup registration is
        // removed on both close paths.
        this.addWindowListener(new WindowAdapter()
        {
            //Frameのクローズ
            public void windowClosing(final WindowEvent e)
            {
                dispose();
            }
            //Closeボタンにフォーカスを当てる
            public void windowOpened(final WindowEvent e)
            {
                // Focus is given to Close when the window first opens, so Enter and Space act on
                // it at once.
                closeButton.requestFocus(true);
            }
        });
    }

    /**
     * ダイアログを閉じる
     */
    public void dispose()
    {
        // The dialog is removed from the applet's popup list first, then the window resources are
        // released.
        mainApplet.removePopupWindow(this);
        super.dispose();
    }

    /**
     * 指定されたPropertyTableの背景色を設定する.<br>
     * @param color 背景色
     * @param tableList PropertyTableのリスト
     */
    public void setColor(final Color color, final ArrayList<PropertyTable> tableList)
    {
        // A null color does nothing, and null entries in the list are skipped. Both the table and
        // its parent container are colored, so the area around the rows matches the rows.
        if(color != null)
        {
            PropertyTable table = null;
            for(int row = 0 ; row < tableList.size(); row++ )
            {
                table = tableList.get(row);
                if(table != null)
                {
                    table.setBackground(color);
                    table.getParent().setBackground(color);
                }
            }
        }
    }
}
