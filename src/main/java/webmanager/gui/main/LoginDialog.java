/*
 * Implements a modal login dialog in which the user picks a permission level allowed by the
 * applet's current state, enters a password, and sends a Login request over HTTP. The constructor
 * registers the dialog with the applet as a disabled listener and as a popup window, and dispose
 * removes both, so the applet can toggle the OK button while the dialog is open. On OK, the chosen
 * role and the password digest are stored through setConfigAuthorize before the request is sent.
 * The previous value is restored on ErrorCode -1 or on an HttpException. Callers read getResult
 * and getAuth once the dialog has closed.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.MessageDigest;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.WMOptionPane;

/**
 * 登录窗口。
 */
public class LoginDialog extends JDialog implements DisabledListener {
	/**
	 * _result stays AUTHORIZE_FAILED unless the server answers ErrorCode 0.
	 */
	public static final int AUTHORIZE_FAILED = -1;
	public static final int AUTHORIZE_SUCCESS = 1;

	// 主窗口对象引用。
	private WMClientApplet _mainWin;
	// 返回值。
	private int _result = AUTHORIZE_FAILED;
	// 确定按钮。
	private JButton _btnOk = new JButton();
	// 取消按钮。
	private JButton _btnCancel = new JButton();

	private JPasswordField _passwdField = new JPasswordField();
	// 组合框。
	private JComboBox _userList = new JComboBox();
	// （机能）登录次数计数。
	private int _times = 1;
	// 权限值。
	private int _auth = AUTHORIZE_FAILED;
	// 资源管理类。
	private ResourceManager _resMgr = null;
	// 权限标签。
	private JLabel _permission = new JLabel();
	// 密码标签。
	private JLabel _password = new JLabel();

	/**
	 * 登录窗口构造子，初始化窗口。
	 * 
	 * @param mainWin
	 */
	public LoginDialog(WMClientApplet mainWin) {
		// The dialog is modal, but the constructor does not show it; the caller does.
		super(mainWin.getTopFrame(), true);
		_mainWin = mainWin;
		_resMgr = new ResourceManager(this);
		// 初始化登录窗口。
		init();
		CLPGuiUtil.setLocation(mainWin.getTopFrame(), this);
		// Both registrations are undone in the overridden dispose, so every close path unregisters
		// the dialog.
		_mainWin.addDisabledListener(this);
        _mainWin.addPopupWindow(this);
	}

	/**
	 * 初始化登录窗口。
	 * 
	 * @return void
	 */
	private void init() {
		// Order matters: text and combo items and preferred sizes must be set before initLayout
		// packs and captures the final size.
		initText();
		initProperty();
		addListener();
		initLayout();
	}

	/**
	 * 取消按钮的实现。
	 * 
	 * @return void
	 * 
	 */
	private void doBtnCancelAction() {
		dispose();
	}

	/**
	 * 初始化登录窗口文字。
	 * 
	 * @return void
	 * 
	 */
	private void initText() {
		setTitle(_resMgr.getNoVerString("title"));
		_permission.setText(_resMgr.getNoVerString("lbl.permission"));
		_password.setText(_resMgr.getNoVerString("lbl.password")); // 密码
		_btnOk.setText(_resMgr.getNoVerString("btn.ok")); // 确认
		_btnCancel.setText(_resMgr.getNoVerString("btn.cancel")); // 取消

		/*
		 * IP引用时只能选择引用；尚未初始化时可选择操作和引用；
		 * 当前为引用时只能选择操作；其它情况只能选择引用。
		 */
		if (_mainWin.isIPReference()) {
			_userList.addItem(_resMgr.getNoVerString("referencepmn"));
		} else if (!(_mainWin.isInitialized())) {
			_userList.addItem(_resMgr.getNoVerString("operationpmn"));
			_userList.addItem(_resMgr.getNoVerString("referencepmn"));
		} else if (_mainWin.isReference()) {
			_userList.addItem(_resMgr.getNoVerString("operationpmn"));
		} else {
			_userList.addItem(_resMgr.getNoVerString("referencepmn"));
		}
	}

	/**
	 * 初始化属性。
	 * 
	 * @return void
	 * 
	 */
	private void initProperty() {
		/* 密码控件的大小和位置 */
		int pwdfileWidth = Integer.parseInt(_resMgr
				.getNoVerString("pwdfile.size.width"));
		int pwdfileHeight = Integer.parseInt(_resMgr
				.getNoVerString("pwdfile.size.height"));
		Dimension pwdfileSize = new Dimension(pwdfileWidth, pwdfileHeight);
		// The resource values go through Integer.parseInt, so a non-numeric entry throws
		// NumberFormatException out of the constructor.
		_passwdField.setPreferredSize(pwdfileSize);

		/* 按钮的大小 */
		int btnWidth = Integer.parseInt(_resMgr.getNoVerString("btn.size.width"));
		int btnHeight = Integer.parseInt(_resMgr.getNoVerString("btn.size.height"));
		Dimension btnSize = new Dimension(btnWidth, btnHeight);
		_btnOk.setPreferredSize(btnSize);
		_btnCancel.setPreferredSize(btnSize);
	}

	/**
	 * 添加对按钮的动作侦听器和弹出窗口的动作侦听器。
	 * 
	 * @return void
	 * 
	 */
	private void addListener() {
		_btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doBtnOkAction();
			}

		});

		_btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doBtnCancelAction();
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}

			public void windowOpened(WindowEvent we) {
				// Puts the caret in the password field as soon as the window first opens, because
				// the role usually comes preselected.
				_passwdField.requestFocus(true);
			}
		});
	}

	/**
	 * 设置界面布局管理。
	 * 
	 * @return void
	 * 
	 */
	private void initLayout() {
		JPanel panel1 = new JPanel(new GridBagLayout());
		getContentPane().add(panel1);

		// 权限标签和权限选择框
		panel1.add(_permission, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						15, 10, 0, 5), 0, 0));
		panel1.add(_userList, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(15, 0, 0, 15), 0, 0));
		// 密码标签和密码输入框
		panel1.add(_password, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						15, 10, 0, 5), 0, 0));
		panel1.add(_passwdField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(15, 0, 0, 15), 0, 0));
		// 按钮“确定”和“取消”
		JPanel btnPnl = new JPanel(new GridBagLayout());
		btnPnl.add(_btnOk, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 10), 0, 0));
		btnPnl.add(_btnCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		// Row 2 is empty and GridBagLayout gives empty rows no height, so the buttons sit directly
		// below the password row.
		panel1.add(btnPnl, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(20, 0, 10, 0), 0, 0));

		pack();
		/* 为了在窗口创建时控制窗口大小不变 */
		Dimension size = this.getSize();
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				setSize(size);
			}
		});
		// Pressing Enter anywhere in the dialog triggers the OK action.
		getRootPane().setDefaultButton(_btnOk);
	}

	/**
	 * 实现确定按钮的动作。
	 * 
	 * @return void
	 * 
	 */
	private void doBtnOkAction() {

		// Combo items are localized strings, so the role is recognised by comparing text with the
		// same resource keys used in initText.
		String user = (String) _userList.getSelectedItem();
		// 密码框中填的密码
		String pwd = new String(_passwdField.getPassword());
		// 密码框中填的密码（加密后）
		String encodePwd = "";
		// 保存之前的配置权限信息
		String oldAuthorize = _mainWin.getConfigAuthorize();

		// An empty password sends an empty string instead of the digest of an empty string.
		if (!pwd.equals("")) {
			encodePwd = getEncodePasswd(pwd);
		}

		// The operation role maps to _auth 1 and "admin", and the reference role maps to _auth 0
		// and "user".
		if (user.equals(_resMgr.getNoVerString("operationpmn"))) {
			_auth = 1;
			_mainWin.setConfigAuthorize("admin", encodePwd);
		} else if (user.equals(_resMgr.getNoVerString("referencepmn"))) {
			_auth = 0;
			_mainWin.setConfigAuthorize("user", encodePwd);
		}

		try {
			// The request body carries only the name; HttpConnection is built from the applet,
			// whose authorize setting was just updated.
			RequestBody req = new RequestBody("Login");
			ResponseAnalyzer analyzer = new HttpConnection(_mainWin)
					.requestWithTimeout(req);
			// ErrorCode 0 marks success; -1 shows a failure message and restores the old setting;
			// any other code leaves the new setting and _result failed, and the dialog still
			// closes.
			int errCode = analyzer.getIntByName("ErrorCode");
			if (errCode == 0) {
				_result = AUTHORIZE_SUCCESS;
			} else if (errCode == -1) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), _resMgr
						.getNoVerString("message.loginfail"), false);
				_mainWin.setConfigAuthorize(oldAuthorize);
			}
		} catch (HttpException he) {
			_mainWin.setConfigAuthorize(oldAuthorize);
			// For error ID 270 the user may retry while _times is below logintimes; with
			// logintimes 3, attempts 1 and 2 clear the field and keep the dialog open, and attempt
			// 3 shows message.notry and closes.
			if (he.getErrorID() == 270) {
				int maxTimes = Integer.parseInt(_resMgr
						.getNoVerString("logintimes"));
				if (_times < maxTimes) {
					WMOptionPane.showErrorDialog(this, _resMgr
							.getNoVerString("message.pwdincorrect"), false);
					_passwdField.setText("");
					_passwdField.requestFocus(true);
					_times++;
					// Returning here skips dispose so the user can try again.
					return;
				} else {
					WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
							_resMgr.getNoVerString("message.notry"), false);
				}
			} else if (he.getErrorID() == 271) {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), _resMgr
						.getNoVerString("message.loginfail"), false);
			} else {
				WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), he
						.getMessage(), false);
			}
		}
		// Every path except the retry branch closes the dialog, so getResult is final once the
		// dialog is gone.
		dispose();
	}

	/**
	 * 获得权限值。
	 * 
	 * @return int 权限值
	 */
	public int getResult() {
		return _result;
	}

	/**
	 * 获得当前角色值。
	 * 
	 * @return int 角色权限
	 */
	public int getAuth() {
		return _auth;
	}

	/**
	 * 置按钮的“OK”按钮为不可操作状态。
	 * 
	 * @return void
	 * 
	 */
	public void setAllDisabled() {
		// Only OK is toggled by the applet; Cancel stays usable so the dialog can always be
		// closed.
		_btnOk.setEnabled(false);
	}

	/**
	 * 置按钮的“OK”按钮为可操作状态。
	 * 
	 * @return void
	 * 
	 */
	public void setAllEnabled() {
		_btnOk.setEnabled(true);
	}

	/**
	 * 关闭窗口的时的动作，不再对其进行禁止和可启动窗口动作。
	 * 
	 * @return void
	 * 
	 */
	public void dispose() {
		// Unregisters before super.dispose, matching the registration made in the constructor.
		_mainWin.removeDisabledListener(this);
        _mainWin.removePopupWindow(this);
		super.dispose();
	}

	private String getEncodePasswd(String pwd) {
		String ret = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The password is encoded with the platform default charset before hashing with MD5.
			byte[] tmp = digest.digest(pwd.getBytes());
			StringBuffer strbuf = new StringBuffer();
			for (int i = 0; i < tmp.length; i++) {
				// The high nibble and then the low nibble are each written as one lowercase hex
				// digit, so every byte gives exactly two characters; byte 0x0a gives "0a", -1
				// gives "ff", and the 16-byte digest gives 32 characters.
				strbuf.append(Integer.toString((tmp[i] & 0xf0) >> 4, 16));
				strbuf.append(Integer.toString((tmp[i] & 0xf), 16));
			}
			ret = strbuf.toString();
		} catch (Exception e) {
			System.out.println(e);
		}
		return ret;
	}
}
