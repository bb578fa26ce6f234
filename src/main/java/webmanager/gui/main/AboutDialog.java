/*
 * Shows a modal about box with a fixed product label, a version read from the main resource bundle
 * and a close button. The constructor rejects a null applet, loads both resource bundles, lays out
 * and sizes the dialog, and only then registers listeners. That order matters because the listener
 * step captures the final size and needs the close button to exist already. Any resize is undone
 * by restoring the captured size, and the button disposes the dialog.
 */
package webmanager.gui.main;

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

/**
 * AboutDialogクラス
 */
public class AboutDialog extends JDialog {

    // リソース
    private ResourceManager mainResMgr = null;

    private ResourceManager aboutResMgr = null;
    
    // WMClientApplet
    private WMClientApplet clsMgrApplet = null;

    // 閉じるボタン
    private JButton closeButton = null;
    

    /**
     * 本クラスを構築します。
     * @param main WMClientApplet
     */
    public AboutDialog(WMClientApplet main) {
        super();
        // Checked first so that no resource bundle is loaded for an invalid call.
        if (main == null) {	
            throw new IllegalArgumentException("Invalid parameters: WMClientApplet is null.");
        }
        clsMgrApplet = main;
        // Used only for the ProductVersion key; all other texts come from the about bundle.
        mainResMgr = new ResourceManager("webmanager.resources.gui.main.WMClientApplet");
        aboutResMgr = new ResourceManager("webmanager.resources.gui.main.AboutDialog");
        initComponent();
        initListener();
    }

    /**
     * コンポーネントの初期化を行います。
     */
    private void initComponent() {
        // Title
        this.setTitle(aboutResMgr.getNoVerString("AboutDialogTitle"));

        // Layout
        this.setLayout(new GridBagLayout());
        this.setModal(true);

        GridBagConstraints constraints = new GridBagConstraints();

        // Product Name & Version
        constraints.gridx = 0;
        // Row 0 is set here but overwritten with 1 before the first add, so the product label sits
        // in row 1 and row 0 stays empty.
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        String productStr = "Cluster Manager/Builder";
        JLabel productLabel = new JLabel(productStr);
        constraints.insets = new Insets(8,10,0,0);
        constraints.gridy = 1;
        this.add(productLabel, constraints);

        String versionStr = mainResMgr.getNoVerString("ProductVersion");
        JLabel versionLabel = new JLabel("Version "+versionStr);
        constraints.gridy = 2;
        constraints.insets = new Insets(2,10,0,0);
        this.add(versionLabel, constraints);
        // Close button
        closeButton = new JButton(aboutResMgr.getNoVerString("text.button.close"));
        closeButton.setPreferredSize(new Dimension(75, 25));
        constraints.gridy = 3;
        constraints.insets = new Insets(15,0,15,0);
        // With weightx 1 carried over from the labels, the button's cell spans the full width, so
        // CENTER centres the button while the labels stay left-aligned.
        constraints.anchor = GridBagConstraints.CENTER;
        this.add(closeButton, constraints);

        this.pack();
        // Positioning runs while the dialog still has its packed size; the following setSize
        // changes only the size, to 220 by 150.
        CLPGuiUtil.setLocation(clsMgrApplet.getTopFrame(), this);
        this.setSize(220, 150);
        
    }

    /**
     * リスナーの登録を行います。
     */
    private void initListener() {

        // AboutDialog: サイズ変更を元に戻す
        final Dimension size = this.getSize();
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Restores the 220 by 150 size captured above whenever the dialog is resized.
                AboutDialog.this.setSize(size);
            }
        });

        // Close button
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AboutDialog.this.dispose();
            }
        });

    }

}
