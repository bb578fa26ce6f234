/*
 * Modal dialog that asks the user to start the setup wizard, import settings or close. Each button
 * stores its option number in selectOpt and disposes the dialog, so a caller reads getSelectOpt
 * once the modal display returns. Layout is built and packed first, then listeners are attached,
 * and the packed size is frozen against later resizing.
 */
package jaldenix.gui.main;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;

/*
 * ConstructOptionDialog - コンストラクションオプション選択ダイアログ.
 */
public class ConstructOptionDialog extends JDialog {

    /*――――――――――――――――――――――――――――― FIELDS ―――――――――――――――――――――――――――――*/
    //# セットアップ構築ウィザード・ボタン
    private JButton startWzdBtn  = new JButton();
    //# 設定を取り込むボタン
    private JButton importCfgBtn = new JButton();
    //# 終了ボタン
    private JButton closeBtn     = new JButton();
    //# リソースマネージャ
    private ResourceManager resMgr = null;

    // ＜オブジェクト参照＞
    //# メインアプレットクラス
    private MainApplet mainApplet  = null;
    //# 選択したオプション番号 (1: 選択なし, 2: ウィザード起動, 3: 設定取込み)
    private int selectOpt = 1;
    //---------------------------------------------------------------------------------//

    /**
     * Constructor of ConstructOptionDialog class.
     *
     * @param main 親コンポーネント
     */
    public ConstructOptionDialog(MainApplet main) {
        // Passing true makes the dialog modal over the applet's top frame, so showing it blocks
        // the caller until a button disposes it.
        super(main.getTopFrame(), true);
        this.mainApplet = main;
        initComponent();
        initListener();
    }

    /**
     * Initialize component.
     */
    private void initComponent() {
        // All dialog texts are looked up by key from this named resource bundle.
        this.resMgr = new ResourceManager(
                "jaldenix.resources.gui.main.ConstructOptionDialog");
        // ダイアログタイトルを設定する.
        this.setTitle(resMgr.getNoVerString("dialog.title.text"));
        
        // One GridBagConstraints object is reused for every child; GridBagLayout stores a copy on
        // each add, so changing fields afterwards does not affect components already added.
        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // ＜説明ラベル＞
        JLabel tipLabel = new JLabel();
        tipLabel.setText(resMgr.getNoVerString("label.tip.text"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10,10,0,0);
        this.add(tipLabel, constraints);

        // ＜セットアップ構築ウィザードボタン＞
        this.startWzdBtn.setText(resMgr.getNoVerString("btn.startwzd.text"));
        // Only the fields changed here differ from the label's settings; weights, fill and gridx
        // carry over from the label.
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.EAST;
        // The 60-pixel left inset indents the buttons relative to the tip label, and EAST anchors
        // them to the right edge of their cell.
        constraints.insets = new Insets(10,60,0,20);
        this.add(this.startWzdBtn, constraints);
        
        // ＜設定を取込むボタン＞
        this.importCfgBtn.setText(resMgr.getNoVerString("btn.importcfg.text"));
        constraints.gridy = 2;
        this.add(this.importCfgBtn, constraints);
        
        // ＜終了ボタン＞
        this.closeBtn.setText(resMgr.getNoVerString("btn.close.text"));
        constraints.gridy = 3;
        // The extra 20-pixel bottom inset leaves a margin under the last button.
        constraints.insets = new Insets(10,0,20,20);
        this.add(this.closeBtn, constraints);
        
        // Packing must come before positioning so the dialog has its real size, and before
        // initListener, which captures getSize() as the size to keep.
        this.pack();
        // ダイアログロケーション設定
        CLPGuiUtil.setLocation(mainApplet.getTopFrame(), this);
    }

    /**
     * Initialize listener.
     */
    private void initListener() {
        // セットアップ構築ウィザードボタン リスナ設定
        this.startWzdBtn.addActionListener(new ActionListener() {
            // Option 2 means the wizard was chosen; dispose ends the modal wait so the caller can
            // read it.
            public void actionPerformed(ActionEvent e) {
                //# 選択オプションを更新
                ConstructOptionDialog.this.selectOpt = 2;
                ConstructOptionDialog.this.dispose();
            }
        });
        
        // 設定を取込むボタン リスナ設定
        this.importCfgBtn.addActionListener(new ActionListener() {
            // Option 3 means settings import was chosen.
            public void actionPerformed(ActionEvent e) {
                //# 選択オプションを更新
                ConstructOptionDialog.this.selectOpt = 3;
                ConstructOptionDialog.this.dispose();
            }
        });

        // 終了ボタン リスナ設定
        this.closeBtn.addActionListener(new ActionListener() {
            // Close writes back 1, the same value as the initial "no selection" state.
            public void actionPerformed(ActionEvent e) {
                //# 選択オプションを更新
                ConstructOptionDialog.this.selectOpt = 1;
                ConstructOptionDialog.this.dispose();
            }
        });
        
        // サイズ固定 (リサイズ時に初期サイズへ戻す)
        final Dimension size = this.getSize();
        // Any resize is undone by resetting to the size captured after pack, which keeps the
        // dialog at its packed dimensions.
        this.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
                ConstructOptionDialog.this.setSize(size);
            }
        });
            
    }

    /**
     * 選択したオプションを取得する.
     *
     * @return  選択したコンストラクトオプション<br>
     *          (未選択の場合は 1 を返す)
     */
    public int getSelectOpt() {
        // Stays 1 unless one of the first two buttons was pressed before the dialog closed.
        return this.selectOpt;
    }
    
}
