/*
 * Modal dialog with two checkboxes that mirror the applet's group display mode and HB/NP display
 * mode. OK writes any changed values back to the applet and then either reloads the PollingManager
 * obtained from the ClassManager, or shows an info message when the applet is all-disabled. When
 * neither box changed, OK does neither. OK, Cancel and window close all end in cancelButtonAction,
 * which unregisters the popup window and disposes.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.WMOptionPane;

/**
 * WebManagerのオプション設定ダイアログ。
 */
public class OptionSetDialog extends JDialog {
	/* ClientAplletのインスタンス */
	private WMClientApplet _mainWin = null;

	/* 各種リソースを出力ためのリソースマネージャ */
	private ResourceManager _resMgr = null;

	/* GUI関連 */
	/* OKボタン */
	private JButton _okButton = null;
	/* Cancelボタン */
	private JButton _cancelButton = null;
	/* パネリング表示機能を使うかチェックボックス */
	private JCheckBox _grpDisplayCheckBox = null;
	/* 主で表示されるHPの状態にHB,NPも表示するかどうかチェックボックス */
	private JCheckBox _hpNpDispalyCheckBox = null;

	/**
	 * コンストラクタ。
	 * @param frame WebManagerのインスタンス
	 */
	public OptionSetDialog(WMClientApplet frame) {

		// A null frame passes a null owner to super so that the check below, rather than a
		// NullPointerException, reports it.
		super(frame == null ? null : frame.getTopFrame(), true);

		if (frame == null)
			throw new IllegalArgumentException("Invalid parameters!");

		_mainWin = frame;

		_resMgr = new ResourceManager(this);
		// initGUI reads _resMgr, so the manager must be created first.
		initGUI();

		/* ダイアログを主ウィンドウ下部に表示させる */
		CLPGuiUtil.setLocation(frame.getTopFrame(), this);

		/* PopupWindowをグレーアウト対象として登録 */
		_mainWin.addPopupWindow(this);
	}

	/**
	 * オプション設定ダイアログのGUIの構築
	 */
	private void initGUI() {
		//Title Set
		setTitle(_resMgr.getNoVerString("dialog.title"));

		//Button Set
		initButton();

		//パネリング表示機能を使うかチェックボックス
		_grpDisplayCheckBox = new JCheckBox();
		// Both boxes start from the applet's current state, which lets OK detect whether anything
		// changed.
		_grpDisplayCheckBox.setText(_resMgr.getNoVerString("checkbox.GrpDisplayMode.txt"));

		//現在のグループ表示モードを適用
		_grpDisplayCheckBox.setSelected(_mainWin.getGrpDisplayMode());

		//主で表示されるHPの状態にHB,NPも表示するかどうかチェックボックス
		_hpNpDispalyCheckBox = new JCheckBox();
		_hpNpDispalyCheckBox.setText(_resMgr.getNoVerString("checkbox.LanDisplayMode.txt"));

		//現在のHB,NP表示モードを適用
		_hpNpDispalyCheckBox.setSelected(_mainWin.getHbNPDisplayMode());

		//---------- Panel Set ----------//
		//Button Panel
		JPanel btnPane = new JPanel(new GridBagLayout());
		btnPane.add(_okButton,new GridBagConstraints(
			0,0,
			1,1,
			0.0,0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE,
			new Insets(10,0,10,10),
				0,0));
		btnPane.add(_cancelButton, new GridBagConstraints(
				1,0,
				1,1,
				0.0,0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(10,0,10,0),
					0,0));

		JPanel contentPane = new JPanel();

		contentPane.setLayout(new GridBagLayout());

		// The checkboxes sit in grid rows 1 and 2, with the button panel in row 3.
		contentPane.add(_grpDisplayCheckBox, new GridBagConstraints(
			0,1,
			1,1,
			0.0,0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(15,10,0,10),
				0,0));
		contentPane.add(_hpNpDispalyCheckBox, new GridBagConstraints(
			0,2,
			1,1,
			0.0,0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(15,10,0,10),
				0,0));
		contentPane.add(btnPane, new GridBagConstraints(
			0,3,
			2,1,
			0.0,0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets(5,20,0,20),
				0,0));

		getContentPane().add(contentPane, BorderLayout.CENTER);

		pack();

		// Pressing Enter fires OK.
		getRootPane().setDefaultButton(_okButton);

		//---------- リスナー追加 ----------//
		//Window Listener
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				cancelButtonAction();
			}

			public void windowOpened (WindowEvent e) {
				// Focus goes to OK when the dialog opens.
				_okButton.requestFocus(true);
			}
		});
		//サイズの固定化
		final Dimension size = this.getSize();

		// Any resize snaps the dialog back to the packed size, keeping its size fixed.
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {

				OptionSetDialog.this.setSize(size);
			}
		});
	}

	/**
	 * オプション設定ダイアログの各種ボタンの生成
	 */
	private void initButton() {
		//ボタンのサイズ
		String strWidth = _resMgr.getNoVerString("btn.size.width");
		// A non-numeric resource value makes parseInt throw NumberFormatException.
		int btnWidth = Integer.parseInt(strWidth);
		String strHeight = _resMgr.getNoVerString("btn.size.height");
		int btnHeight = Integer.parseInt(strHeight);

		Dimension btnSize = new Dimension(btnWidth , btnHeight);

		//OKボタン
		_okButton = new JButton();
		_okButton.setPreferredSize(btnSize);
		_okButton.setMinimumSize(btnSize);
		_okButton.setText(_resMgr.getNoVerString("btn.ok.txt"));
		_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				okButtonAction();
			}
		});

		//Cancelボタン
		_cancelButton = new JButton();
		_cancelButton.setPreferredSize(btnSize);
		_cancelButton.setMinimumSize(btnSize);
		_cancelButton.setText(_resMgr.getNoVerString("btn.cancel.txt"));
		_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelButtonAction();
			}
		});
	}

	/**
	 * OKボタン押下時の処理<br>
	 * 変更点があった場合のみ、ポーリングマネージャをリロード。
	 */
	private void okButtonAction() {

		// Acts only if either box differs from the applet; for example, group mode true with its
		// box still true but HB/NP false with its box checked still triggers, and both values are
		// written.
		if(_mainWin.getGrpDisplayMode() != _grpDisplayCheckBox.isSelected()
			|| _mainWin.getHbNPDisplayMode() != _hpNpDispalyCheckBox.isSelected()) {

			/* 変更された値を設定 */
			_mainWin.setGrpDisplayMode(_grpDisplayCheckBox.isSelected());
			_mainWin.sethbNPDisplayMode(_hpNpDispalyCheckBox.isSelected());

			// The new modes are stored either way, but polling is reloaded only while the applet
			// is not all-disabled; otherwise the user gets an info message.
			if(!_mainWin.isAllDisabled()) {
				/* クラスマネージャの取得 */
				ClassManager clsMgr = _mainWin.getClassManager();

				/* 管理するインスタンスを取得 */
				PollingManager pollMgr = (PollingManager)clsMgr.getInstanceByClass(PollingManager.class);

				pollMgr.reload();
			} else {
				//Message Get
				String msg = _resMgr.getNoVerString("message.disabled");

				WMOptionPane.showInfoDialog(_mainWin.getTopFrame(), msg, false);
			}
		}

		// Shares the cancel cleanup so the popup registration is always removed before dispose.
		cancelButtonAction();
	}

	/**
	 * キャンセルボタン 及び Closeボタン押下時の処理
	 */
	private void cancelButtonAction() {

		/* PopupWindowをグレーアウト対象解除 */
		_mainWin.removePopupWindow(this);

		dispose();
	}
}
