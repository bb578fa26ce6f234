/*
 * Shows a modal dialog that summarizes license validity taken from a LicenseInfoCollector; the
 * constructor builds it, packs it, centres it on the applet's top frame and shows it. initLayout
 * builds the message panel through initLincenceInfoPanel, which fills the day labels via
 * updateDayLabels. It also builds a detail panel that is kept in a field and handed to
 * LicenseInfoDetailDialog when the detail button is pressed. initAction then pins the dialog to
 * the preferred size that initLayout set from resources.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.parser.ParserDelegator;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;

public class LicenseInfoDialog extends JDialog {
	private ResourceManager _resMgr = null;

	private WMClientApplet _mainWin = null;

	// 按钮
	private JButton btnOk;

	private JButton btnDetail;

	// 授权信息
	private JPanel msgPanelDetail;

	private LicenseInfoCollector collector;

	// 提示信息的两个标签
	private JLabel dayLabel1;

	private JLabel dayLabel2;

	// 详细信息里的提示标签
	private JLabel detailDayLabel1;

	private JLabel detailDayLabel2;

	// 保存自己的引用
	private LicenseInfoDialog liDialog;

	/**
	 * 构造方法
	 * 
	 * @param mainWin
	 * @param collector
	 */
	public LicenseInfoDialog(WMClientApplet mainWin,
			LicenseInfoCollector collector) {
		// The dialog is modal and owned by the applet's top frame, so input to that frame is
		// blocked while it is shown.
		super(mainWin.getTopFrame(), true);
		_mainWin = mainWin;
		this.collector = collector;
		_resMgr = new ResourceManager(this);
		// The anonymous detail-button listener in initAction passes this reference as the owner of
		// the detail dialog.
		liDialog = this;
		// initLayout must run before initAction, because initAction reads the preferred size set
		// here and attaches listeners to buttons created here.
		initLayout();
		initAction();
		pack();
		CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);
		// Because the dialog is modal, this call returns only after the dialog is hidden, so the
		// constructor does not return while the dialog is open.
		setVisible(true);
	}

	/**
	 * 初始化对话框布局
	 */
	public void initLayout() {
		/* 按钮的大小 */
		int btnWidth = Integer.parseInt(_resMgr
				.getNoVerString("but.size.width"));
		int btnHeight = Integer.parseInt(_resMgr
				.getNoVerString("but.size.height"));
		// Sizes come from resource strings through Integer.parseInt, so a missing or non-numeric
		// value throws NumberFormatException out of the constructor.
		Dimension btnSize = new Dimension(btnWidth, btnHeight);

		/* 按钮 */
		this.btnOk = new JButton(_resMgr.getNoVerString("exitStr"));
		this.btnDetail = new JButton(_resMgr.getNoVerString("detailStr"));

		/* 设置按钮的大小 */
		this.btnOk.setPreferredSize(btnSize);
		this.btnDetail.setPreferredSize(btnSize);

		// Building this panel also calls updateDayLabels, which packs the dialog before the
		// buttons are added; the pack in the constructor sizes the finished dialog.
		JPanel dayInfoPanel = initLincenceInfoPanel();
		getContentPane().add(dayInfoPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BorderLayout());

		JPanel tempPanel = new JPanel();
		tempPanel.add(this.btnOk);
		tempPanel.add(this.btnDetail);

		buttonPane.add(tempPanel, BorderLayout.SOUTH);

		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		setTitle(_resMgr.getNoVerString("titleStr"));

		// 设置对话框的大小
		int width = Integer.parseInt(_resMgr.getNoVerString("width"));
		int height = Integer.parseInt(_resMgr.getNoVerString("height"));
		// This fixed preferred size is what pack() applies and what initAction captures as the
		// size to hold.
		this.setPreferredSize(new Dimension(width, height));

		getRootPane().setDefaultButton(this.btnOk); // 设置默认按钮
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * 更新日期
	 */
	public void updateDayLabels() {
		String labelStr1 = "";
		String labelStr2 = "";
		int remainDay = collector.getLicenceInfo().getRemainDay();
		String endDate = collector.getLicenceInfo().getEndDate();
		String startDate = collector.getLicenceInfo().getStartDate();

		// Any flag other than 1, -1 or 0 leaves both labels as empty strings.
		int dateFlag = collector.getLicenceInfo().getDateFlag();
		// 过期
		if (dateFlag == 1) {
			String[] args = { endDate };
			labelStr1 = _resMgr.getNoVerString("expiredStr1");
			labelStr2 = _resMgr.getNoVerString("expiredStr2", args);
		} else if (dateFlag == -1) {// 尚未开始
			String[] args = { startDate };
			labelStr1 = _resMgr.getNoVerString("preStartStr1");
			labelStr2 = _resMgr.getNoVerString("preStartStr2", args);
		} else if (dateFlag == 0) {
			// The remaining day count is formatted into messageStr2; for example, remainDay 30
			// passes {"30"} as the argument.
			String[] args = { String.valueOf(remainDay) };
			labelStr1 = _resMgr.getNoVerString("messageStr1");
			labelStr2 = _resMgr.getNoVerString("messageStr2", args);
		}
		dayLabel1.setText(labelStr1);
		dayLabel2.setText(labelStr2);

		// Re-packs so the dialog reflects the new label text when this is called after
		// construction.
		pack();
	}

	/**
	 * 添加动作
	 */
	public void initAction() {
		// The size is read once, after initLayout, so the resize listener always restores the
		// resource-defined width and height.
		Dimension size = getPreferredSize();
		// 阻止Dialog大小变化
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Any resize, including one by the user, is immediately undone by setting the
				// captured size again.
				setSize(size);
			}
		});
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
		// msgPanelDetail is created only in initLincenceInfoPanel, so this listener relies on
		// initLayout having run first.
		btnDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 实例化详细对话框
				new LicenseInfoDetailDialog(
						liDialog, _mainWin, msgPanelDetail, (collector
								.getLicenceInfo()).getLicenceDetail());
				// Re-packs this dialog after the detail dialog's constructor has returned.
				LicenseInfoDialog.this.pack();
			}
		});
	}

	/**
	 * 初始化授权主要信息用户的界面
	 * 
	 * @return JPanel 返回面板
	 */
	public JPanel initLincenceInfoPanel() {
		new ParserDelegator();
		// A single column with any number of rows gives the message panel and the alert panel
		// equal heights.
		JPanel infoPanel = new JPanel(new GridLayout(0, 1));
		infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// 第一部分，提示信息
		JPanel msgPanel = new JPanel();
		BoxLayout boxLayout1 = new BoxLayout(msgPanel, BoxLayout.Y_AXIS);
		msgPanel.setLayout(boxLayout1);
		msgPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		dayLabel1 = new JLabel("", JLabel.CENTER);
		msgPanel.add(dayLabel1);
		dayLabel2 = new JLabel("", JLabel.CENTER);
		msgPanel.add(dayLabel2);

		infoPanel.add(msgPanel);
		// This must come after dayLabel1 and dayLabel2 are created, otherwise setText fails on
		// null, and before the detail labels copy their text.
		updateDayLabels();

		// 第二部分，详细信息
		msgPanelDetail = new JPanel();
		BoxLayout boxLayout2 = new BoxLayout(msgPanelDetail, BoxLayout.Y_AXIS);
		msgPanelDetail.setLayout(boxLayout2);
		msgPanelDetail.setBorder(BorderFactory.createLineBorder(Color.black));
		// The text is copied once, so later calls to updateDayLabels do not change the detail
		// labels.
		detailDayLabel1 = new JLabel(dayLabel1.getText(), JLabel.CENTER);
		msgPanelDetail.add(detailDayLabel1);
		detailDayLabel2 = new JLabel(dayLabel2.getText(), JLabel.CENTER);
		msgPanelDetail.add(detailDayLabel2);

		// 第3部分，警告信息
		JPanel alertPanel = new JPanel(new GridLayout(0, 1));
		// The icon is loaded through a static ResourceManager method and is set only on the first
		// alert line.
		ImageIcon alertIcon = ResourceManager.getImageIcon("licensealert.gif");
		JLabel alertLabel = new JLabel(_resMgr.getNoVerString("alertStr1"),
				JLabel.CENTER);
		alertLabel.setIcon(alertIcon);
		alertPanel.add(alertLabel);
		// The variable is reused; the first label has already been added to alertPanel, so it is
		// not lost.
		alertLabel = new JLabel(_resMgr.getNoVerString("alertStr2"),
				JLabel.CENTER);
		alertPanel.add(alertLabel);
		infoPanel.add(alertPanel);
		return infoPanel;
	}
}
