/*
 * Modal dialog that asks the user to pick one server name from a non-empty list and keeps that
 * choice after it closes. The constructor checks the list, then builds the title, layout, sizes
 * and button labels from resource strings. It then registers the dialog with the main window, both
 * for disable/enable notices and as a popup window; dispose removes both registrations. OK stores
 * the combo box selection before disposing, while Cancel and the window close button only dispose,
 * so getSelectServer stays null unless OK was pressed.
 */
package webmanager.gui.main;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.ComponentSizer;

/**
 * 服务器节点选择界面。
 */
public class ServerSelectDialog extends JDialog implements DisabledListener {
	/** ResourceManager 对象。 */
	private ResourceManager _resMgr = null;

	/** WMClientApplet 对象。 */
	private WMClientApplet _mainWin = null;

	/** 说明信息。 */
	private JLabel _importString = null;

	/** 服务器列表。 */
	private JComboBox _listCombox = null;

	/** 服务器列表 */
	private String[] _svrNameList = null;

	/** 用户选择的服务器。 */
	private String _selectSvrName = null;

	/** 确定按钮。 */
	private JButton _okButton = null;

	/** 取消按钮。 */
	private JButton _cancelButton = null;

	/** 操作标识 */
	private String _actType = null;
	

	/**
	 *  构造函数。
	 *
	 * @param mainWin WMClientApplet 对象
	 * @param svrNameList 服务器列表
	 * @param actType 操作标识
	 */
	public ServerSelectDialog(WMClientApplet mainWin, String[] svrNameList, String actType) {
		// The dialog is modal and owned by the main window's top frame; because super must come
		// first, this call runs before the list is checked.
		super(mainWin.getTopFrame(), true);

		// 服务器列表不能为空
		if (null == svrNameList || svrNameList.length == 0)
		{
			throw new IllegalArgumentException("Invalid parameters!");
		}
		
		_mainWin = mainWin;
		_svrNameList = svrNameList;
		_actType = actType;

		// Every title, label, size and button text below is read through this manager, so it must
		// exist before initDialogPropety runs.
		_resMgr = new ResourceManager(this);

		initDialogPropety();
		// Registration comes after the controls are built, so the default button that
		// setAllDisabled and setAllEnabled look up already exists when notices arrive.
		_mainWin.addDisabledListener(this);
		_mainWin.addPopupWindow(this);
	}

	/**
	 * 显示界面。
	 */
	private void initDialogPropety() {

		// 获得传递过来的操作标识
		if (_actType == null) {

			// 没有传递过来就获得系统默认的名称
			setTitle(_resMgr.getNoVerString("dialog.title.default"));
		} else {
			// 设置界面标题
			String titlePattern = _resMgr.getNoVerString("dialog.title");
			// 参数化传递过来的标识
			Object[] arguments = { _actType };
			// 获得标题模式与操作标识的复合字符串
			String title = MessageFormat.format(titlePattern, arguments);
			// 设置为界面的标题
			setTitle(title);
		}
		
		// 获得显示内容面板
		Container contentPane = getContentPane();
		// 设置版面管理。
		contentPane.setLayout(new GridBagLayout());

		// 获得说明内容并构造 JLabel 对象
		String txtLbl = _resMgr.getNoVerString("lbl.notice");
		_importString = new JLabel(txtLbl);

		// 构造服务器列表容器
		_listCombox = new JComboBox(_svrNameList);

		_listCombox.setPreferredSize(new Dimension(120, 24));

		// 设置按钮的文字和大小
		String txtOkBtn = _resMgr.getNoVerString("btn.ok");
		// Button width is parsed from a resource string, so a non-numeric value makes the
		// constructor throw NumberFormatException; the height of 24 matches the combo box.
		int widthBtn = Integer.parseInt(_resMgr.getNoVerString("btn.width"));

		_okButton = new JButton(txtOkBtn);
		_okButton.setPreferredSize(new Dimension(widthBtn, 24));

		String txtCancelBtn = _resMgr.getNoVerString("btn.cancel");
		_cancelButton = new JButton(txtCancelBtn);
		_cancelButton.setPreferredSize(new Dimension(widthBtn, 24));

		// 创建按钮面板
		JPanel bntPanel = new JPanel();

		// 设置按钮放置的版面属性
		bntPanel.setLayout(new GridBagLayout());

		// 把确定按钮放置到按钮面板上
		bntPanel.add(_okButton,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
										   GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
										   new Insets(0, 0, 10, 5), 0, 0));

		// 把取消按钮放置到按钮面板上
		bntPanel.add(_cancelButton,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
										   GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
										   new Insets(0, 5, 10, 0), 0, 0));

		// 把说明放置到主面板上
		contentPane.add(_importString,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										   GridBagConstraints.CENTER, GridBagConstraints.NONE,
										   new Insets(20, 10, 0, 5), 0, 0));

		// 把服务器列表放置到主面板上
		contentPane.add(_listCombox,
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
										   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
										   new Insets(20, 5, 0, 10), 0, 0));

		// 把按钮面板放置到主面板上
		contentPane.add(bntPanel,
					new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
										   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
										   new Insets(15, 0, 0, 0), 0, 0));

		// The key "dialog.with" is used as spelled; these two parsed values set the root pane's
		// preferred size, which pack() below sizes the dialog to.
		int dlgWith = Integer.parseInt(_resMgr.getNoVerString("dialog.with"));
		int dlgHeight = Integer.parseInt(_resMgr.getNoVerString("dialog.height"));

		getRootPane().setPreferredSize(new Dimension(dlgWith, dlgHeight));

		// 使该界面的大小自适应
		new ComponentSizer(this);

		// 设置默认界面大小
		pack();

		_okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButton_actionPerformed();
			}
		});

		_cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButton_actionPerformed();
			}
		});

		// Closing from the title bar disposes without recording a selection, so it has the same
		// result as Cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// 设置该界面在顶级窗口中的位置
		CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);

		// OK becomes the default button, so Enter triggers it; it is also the only button that
		// setAllDisabled and setAllEnabled toggle, so Cancel stays usable.
		getRootPane().setDefaultButton(_okButton);
	}

	/**
	 * 当点击确定按钮时，触发的事件
	 */
	private void OkButton_actionPerformed() {

		// 获得用户在界面中选中的服务器名
		_selectSvrName = (String) _listCombox.getSelectedItem();
		
		// 销毁窗口对象的对等本地组件
		dispose();
	}

	/**
	 * 当点击取消按钮时，触发的事件
	 */
	private void CancelButton_actionPerformed() {
		
		// 销毁窗口对象的对等本地组件
		dispose();
	}

	/**
	 * 获取被选择的服务器名称
	 *
	 * @return 被选择的服务器名称
	 */
	public String getSelectServer() {
		// This is null after Cancel or a window close, and after OK it is the item shown in the
		// combo box. Because the dialog is modal, a caller that shows it can read this once the
		// show call returns.
		return _selectSvrName;
	}

	/**
	 * 当需要设置该组件为 disabled 时被调用
	 */
	public void setAllDisabled() {

		// 获得默认按钮
		JButton btn = getRootPane().getDefaultButton();
		// The null guard covers a root pane with no default button; here initDialogPropety always
		// sets it to OK.
		if (btn != null) {

			// 将按钮设置为 disabled
			btn.setEnabled(false);
		}
	}

	/**
	 * 当需要设置该组件为 enabled 时被调用
	 */
	public void setAllEnabled() {

		// 获得默认按钮，并设置为 enabled
		JButton btn = getRootPane().getDefaultButton();
		if (btn != null) {
			btn.setEnabled(true);
		}
	}

	/**
	 * 销毁该窗口对象的对等本地组件
	 */
	public void dispose() {
		// Deregistering first stops the main window from sending disable/enable notices to, or
		// tracking, a dialog that is closing; every exit path (OK, Cancel, window close) comes
		// through here.
		_mainWin.removeDisabledListener(this);
		_mainWin.removePopupWindow(this);
		super.dispose();
	}

}
