/*
 * Builds a modal dialog where the user chooses how alerts are searched: by a result count, or by a
 * filter of alert type, server name, module name, event ID and a start and end time, plus a
 * rows-per-page value. The constructor runs init, which creates the controls and wires each radio
 * button or checkbox to the inputs it enables. init then loads the last saved SearchCondition from
 * the shared AlertCollector, attaches listeners and lays out the window. On OK,
 * creatSearchCondition validates the inputs and builds a new SearchCondition, which is stored back
 * into AlertCollector before an AlertViewDialog is opened. A failed check raises InputException,
 * which is shown as an error with focus moved to the offending field. Cancel and window closing
 * both unregister the dialog from the main window and dispose it, while the DisabledListener
 * callbacks only toggle the OK button.
 */
package webmanager.gui.alert;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.AnkDocument;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.SpinnerPanel;
import webmanager.gui.util.WMOptionPane;

/**
 * Alertフィルタの設定画面を表すクラスです。
 * Alertフィルタを指定し、Alert画面のオブジェクトを生成します。
 * @see AlertViewDialog
 *
 */
public class AlertFilterDialog extends JDialog implements DisabledListener
{
	// 表示系
	/** ResourceManagerオブジェクト */
	private ResourceManager _resMgr = null;
	/** WMClientApplet(親Frame)オブジェクト */
	private WMClientApplet _mainWin = null;
	/**「検索数で指定」ラジオボタン*/
	private JRadioButton _rdoBtnSrchNum = new JRadioButton();
	/** 「検索数指定用」テキストフィールド */
	private JTextField _txtSrchNum = new JTextField();
	/**「フィルタ指定」ラジオボタン*/
	private JRadioButton _rdoBtnFilter = new JRadioButton();
	/**「Alert種別」チェックボックス*/
	private JCheckBox _chboxType = new JCheckBox();
	/** 「Alert種別用」コンボボックス */
	private JComboBox<String> _comboxType = new JComboBox<String>();
	/**「サーバ名」チェックボックス*/
	private JCheckBox _chboxSvrName = new JCheckBox();
	/** 「サーバ名用」テキストフィールド */
	private JTextField _txtSvrName = new JTextField();
	/**「モジュール名」チェックボックス*/
	private JCheckBox _chboxModuleName = new JCheckBox();
	/** 「モジュール名用」テキストフィールド */
	private JTextField _txtModuleName = new JTextField();
	/**「イベントID」チェックボックス*/
	private JCheckBox _chboxEvtID = new JCheckBox();
	/** 「イベントID用」テキストフィールド */
	private JTextField _txtEvtID = new JTextField();
	/**「開始時刻」チェックボックス*/
	private JCheckBox _chboxStart = new JCheckBox();
	/**
	 * Text fields for the six start-time parts; initProperty limits each to digits and wraps it in
	 * a SpinnerPanel, and creatSearchCondition joins their texts into one date string.
	 */
	private JTextField _txtStartYY = new JTextField();
	private JTextField _txtStartMon = new JTextField();
	private JTextField _txtStartDD = new JTextField();
	private JTextField _txtStartHH = new JTextField();
	private JTextField _txtStartMM = new JTextField();
	private JTextField _txtStartSS = new JTextField();
	/**
	 * These panels stay null until initProperty builds them, and initActRelation and getDatePanel
	 * use them rather than the bare text fields.
	 */
	private SpinnerPanel _spnStartYY = null;
	private SpinnerPanel _spnStartMon = null;
	private SpinnerPanel _spnStartDD = null;
	private SpinnerPanel _spnStartHH = null;
	private SpinnerPanel _spnStartMM = null;
	private SpinnerPanel _spnStartSS = null;
	/**
	 * Unit labels that getDatePanel places after each start-time spinner; initText sets their
	 * texts from the lbl.* resources.
	 */
	private JLabel _startDateSplit1 = new JLabel();
	private JLabel _startDateSplit2 = new JLabel();
	private JLabel _startDateSplit3 = new JLabel();
	private JLabel _startDateSplit4 = new JLabel();
	private JLabel _startDateSplit5 = new JLabel();
	private JLabel _startDateSplit6 = new JLabel();
	/**「終了時刻」チェックボックス*/
	private JCheckBox _chboxEnd = new JCheckBox();
	/**
	 * End-time counterparts of the start-time fields, handled the same way but parsed and
	 * validated separately.
	 */
	private JTextField _txtEndYY = new JTextField();
	private JTextField _txtEndMon = new JTextField();
	private JTextField _txtEndDD = new JTextField();
	private JTextField _txtEndHH = new JTextField();
	private JTextField _txtEndMM = new JTextField();
	private JTextField _txtEndSS = new JTextField();
	/**
	 * End-time spinners, also null until initProperty creates them.
	 */
	private SpinnerPanel _spnEndYY = null;
	private SpinnerPanel _spnEndMon = null;
	private SpinnerPanel _spnEndDD = null;
	private SpinnerPanel _spnEndHH = null;
	private SpinnerPanel _spnEndMM = null;
	private SpinnerPanel _spnEndSS = null;
	/**
	 * Unit labels for the end-time row, read from the same resource keys as the start row.
	 */
	private JLabel _endDateSplit1 = new JLabel();
	private JLabel _endDateSplit2 = new JLabel();
	private JLabel _endDateSplit3 = new JLabel();
	private JLabel _endDateSplit4 = new JLabel();
	private JLabel _endDateSplit5 = new JLabel();
	private JLabel _endDateSplit6 = new JLabel();
	/**「1ページ行数」ラベル*/
	private JLabel _lblPageCount = new JLabel();
	/** 「1ページ行数用」テキストフィールド */
	private JTextField _txtPageCount = new JTextField();
	/**「OK」ボタン*/
	private JButton _btnOK = new JButton();
	/**「Cancel」ボタン*/
	private JButton _btnCancel = new JButton();
	/**ClassManagerオブジェクト*/
	private ClassManager _clsMgr = null;

	/**
	 * AlertFilterDialogオブジェクトを生成します。
	 * @param mainWin WMClientAppletオブジェクト
	 */
	public AlertFilterDialog(WMClientApplet mainWin)
	{
		// Passing true makes the dialog modal over the applet's top frame.
		super(mainWin.getTopFrame(), true);
		// ClassManagerインスタンス取得
		_mainWin = mainWin;
		// Both managers must be set before init, because initStatus reads the saved filter through
		// _clsMgr and every getStr call goes through _resMgr.
		_clsMgr = _mainWin.getClassManager();
		_resMgr = new ResourceManager(this);
		// 初期化
		init();
		// ダイヤログを出現位置設定
		CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);
		// DisabledListenerを登録
		_mainWin.addDisabledListener(this);
		// ポップアップウィンドウとして登録
		_mainWin.addPopupWindow(this);
	}

	/**
	 * 本ダイヤログの初期化を行います。
	 */
	private void init()
	{
		// プロパティ設定
		initProperty();
		// 各テキスト項目の初期化
		initText();
		// 各コントロール項目の関係
		initActRelation();
		// 初期化状態設定
		initStatus();
		// イベントリスナーの追加(WindowLister/ ActionListener/ ...)
		addListener();
		// 各ウインドウ項目をダイヤログにレイアウト
		initLayout();
	}

	/**
	 * 各テキスト項目の初期化を行います。
	 */
	private void initText()
	{
		// 画面タイトル
		setTitle(getStr("title"));
		// 「検索数で指定」ラジオボタン
		_rdoBtnSrchNum.setText(getStr("radiobut.srchnum"));
		// 「フィルタ指定」ラジオボタン
		_rdoBtnFilter.setText(getStr("radiobut.filter"));
		// 「Alert種別」チェックボックス
		_chboxType.setText(getStr("checkbox.type"));
		// 「Alert種別」Alert種別（msg/WARN/ERROR）
		_comboxType.addItem(getStr("type0"));
		// Items are added in a fixed order so an index maps to an alert type: creatSearchCondition
		// stores index plus one and initStatus selects type minus one, so the second item is index
		// 1 and type 2.
		_comboxType.addItem(getStr("type1"));
		_comboxType.addItem(getStr("type2"));
		// 「サーバ名」チェックボックス
		_chboxSvrName.setText(getStr("checkbox.svrname"));
		// 「モジュール名」チェックボックス
		_chboxModuleName.setText(getStr("checkbox.modulename"));
		// 「イベントID」チェックボックス
		_chboxEvtID.setText(getStr("checkbox.evtid"));
		// 「開始時刻」チェックボックス
		_chboxStart.setText(getStr("checkbox.start"));
		// 「終了時刻」チェックボックス
		_chboxEnd.setText(getStr("checkbox.end"));

		// The start and end rows show the same unit texts, so both rows read the same keys.
		_startDateSplit1.setText(getStr("lbl.year"));
		_startDateSplit2.setText(getStr("lbl.month"));
		_startDateSplit3.setText(getStr("lbl.day"));
		_startDateSplit4.setText(getStr("lbl.hour"));
		_startDateSplit5.setText(getStr("lbl.minute"));
		_startDateSplit6.setText(getStr("lbl.second"));

		_endDateSplit1.setText(getStr("lbl.year"));
		_endDateSplit2.setText(getStr("lbl.month"));
		_endDateSplit3.setText(getStr("lbl.day"));
		_endDateSplit4.setText(getStr("lbl.hour"));
		_endDateSplit5.setText(getStr("lbl.minute"));
		_endDateSplit6.setText(getStr("lbl.second"));
		// 「1ページ行数」ラベル
		_lblPageCount.setText(getStr("lbl.eachpagecount"));
		// 「OK」ボタン
		_btnOK.setText(getStr("but.ok"));
		// 「Cancel」ボタン
		_btnCancel.setText(getStr("but.cancel"));
	}

	/**
	 * 各GUIオブジェクトのプロパティ設定を行います。
	 */
	private void initProperty()
	{
		// 開始時刻・終了時刻のスピナー
		_spnStartYY = new SpinnerPanel(_txtStartYY, 1, 9999);
		// Each spinner gets the range of its calendar part: year 1 to 9999, month 1 to 12, day 1
		// to 31, hour 0 to 23, minute and second 0 to 59. The day is not checked against the month
		// here; the strict parse in creatSearchCondition catches that.
		_spnStartMon = new SpinnerPanel(_txtStartMon, 1, 12);
		_spnStartDD = new SpinnerPanel(_txtStartDD, 1, 31);
		_spnStartHH = new SpinnerPanel(_txtStartHH, 0, 23);
		_spnStartMM = new SpinnerPanel(_txtStartMM, 0, 59);
		_spnStartSS = new SpinnerPanel(_txtStartSS, 0, 59);
		_spnEndYY = new SpinnerPanel(_txtEndYY, 1, 9999);
		_spnEndMon = new SpinnerPanel(_txtEndMon, 1, 12);
		_spnEndDD = new SpinnerPanel(_txtEndDD, 1, 31);
		_spnEndHH = new SpinnerPanel(_txtEndHH, 0, 23);
		_spnEndMM = new SpinnerPanel(_txtEndMM, 0, 59);
		_spnEndSS = new SpinnerPanel(_txtEndSS, 0, 59);
		// 各テキスト項目段階入力制限
		// サーバ名
		_txtSvrName.setDocument(new AnkDocument(3));
		// モジュール名
		_txtModuleName.setDocument(new AnkDocument(3));
		// 検索数指定はコンテンツ＝1-999999999
		_txtSrchNum.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 9));
		// イベントID コンテンツ = 数字　文字数=9
		_txtEvtID.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 9));
		// 開始時刻 year =　文字数=4　1-9999
		_txtStartYY.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 4));
		// 開始時刻 mon　文字数=2 1-12
		_txtStartMon.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 開始時刻 day 文字数=2 1-31
		_txtStartDD.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 開始時刻hour　文字数=2　0-23
		_txtStartHH.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 開始時刻min＞文字数=2＜0-59＞
		_txtStartMM.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 開始時刻sec＞文字数=2＜0-59＞
		_txtStartSS.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 終了時刻year＞文字数=4＜1-9999＞
		_txtEndYY.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 4));
		// 終了時刻mon＞文字数=2＜1-12＞
		_txtEndMon.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 終了時刻day＞文字数=2＜1-31＞
		_txtEndDD.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 終了時刻hour＞文字数=2＜0-23＞
		_txtEndHH.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 終了時刻min＞文字数=2＜0-59＞
		_txtEndMM.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 終了時刻sec＞文字数=2＜0-59＞
		_txtEndSS.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 2));
		// 1ページ行数　コンテンツ = 数字　文字数=9
		_txtPageCount.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 9));
		// 入力文字の制限
		_txtSrchNum.enableInputMethods(false);
		// Input methods are turned off on every numeric field, so characters go straight into the
		// digit-only document instead of through input-method composition. The two name fields
		// keep theirs.
		_txtEvtID.enableInputMethods(false);
		_txtStartYY.enableInputMethods(false);
		_txtStartMon.enableInputMethods(false);
		_txtStartDD.enableInputMethods(false);
		_txtStartHH.enableInputMethods(false);
		_txtStartMM.enableInputMethods(false);
		_txtStartSS.enableInputMethods(false);
		_txtEndYY.enableInputMethods(false);
		_txtEndMon.enableInputMethods(false);
		_txtEndDD.enableInputMethods(false);
		_txtEndHH.enableInputMethods(false);
		_txtEndMM.enableInputMethods(false);
		_txtEndSS.enableInputMethods(false);
		_txtPageCount.enableInputMethods(false);
		// One shared size keeps the count, type, name, event ID and page-count inputs the same
		// width.
		Dimension inputSize = new Dimension(90, 22);// 入力項目サイズ(検索数指定・Alert種別・...... サーバ名用・......)
		_txtSrchNum.setPreferredSize(inputSize);
		_comboxType.setPreferredSize(inputSize);
		_txtSvrName.setPreferredSize(inputSize);
		_txtModuleName.setPreferredSize(inputSize);
		_txtEvtID.setPreferredSize(inputSize);
		_txtPageCount.setPreferredSize(inputSize);

		// The year field is wider because it holds four digits, while the other parts hold two.
		Dimension dateYear = new Dimension(40, 20);// 時間入力項目サイズ(年部分）
		Dimension dateOther = new Dimension(23, 20);// 時間入力項目サイズ(年以外部分）
		_txtStartYY.setPreferredSize(dateYear);
		_txtStartMon.setPreferredSize(dateOther);
		_txtStartDD.setPreferredSize(dateOther);
		_txtStartHH.setPreferredSize(dateOther);
		_txtStartMM.setPreferredSize(dateOther);
		_txtStartSS.setPreferredSize(dateOther);
		_txtEndYY.setPreferredSize(dateYear);
		_txtEndMon.setPreferredSize(dateOther);
		_txtEndDD.setPreferredSize(dateOther);
		_txtEndHH.setPreferredSize(dateOther);
		_txtEndMM.setPreferredSize(dateOther);
		_txtEndSS.setPreferredSize(dateOther);

		// The button size comes from resource strings, so both buttons share whatever width and
		// height the resources give; a non-numeric value makes parseInt throw during construction.
		int btnWidth = Integer.parseInt(getStr("but.size.width"));// ボタン長方形
		int btnHeight = Integer.parseInt(getStr("but.size.height"));// ボタン長方形
		Dimension btnSize = new Dimension(btnWidth, btnHeight);// ボタンサイズ(OK/Cancel)
		_btnOK.setPreferredSize(btnSize);
		_btnCancel.setPreferredSize(btnSize);
	}

	/**
	 * （子）コンポーネントを追加します。
	 */
	private void initLayout()
	{
		// Panel1(カウンタ指定)を定義
		JPanel pnl1 = new JPanel(new GridBagLayout());
		// Row 0 holds the search-count radio and its field. The field's column takes the spare
		// width (weightx 1) but is anchored east with a 50-pixel right inset, so the field sits
		// toward the right. Row 1 holds the filter radio alone.
		pnl1.add(_rdoBtnSrchNum, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnl1.add(_txtSrchNum, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 50), 0, 0));
		pnl1.add(_rdoBtnFilter, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		// Panel2(フィルタ指定)を定義
		JPanel pnl21 = new JPanel(new GridBagLayout());
		// The four check-and-input pairs form a two-by-two grid: type and module name in columns 0
		// and 1, server name and event ID in columns 2 and 3.
		pnl21.add(_chboxType, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnl21.add(_comboxType, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));// 1,0
		pnl21.add(_chboxModuleName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnl21.add(_txtModuleName, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));// 1,1
		pnl21.add(_chboxSvrName, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnl21.add(_txtSvrName, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));// 2,0
		pnl21.add(_chboxEvtID, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		pnl21.add(_txtEvtID, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));// 2,1
		// Panel2(フィルタ指定)-TiteldBorderを定義
		JPanel pnl22 = getDatePanel();
		// Panel2(フィルタ指定)
		JPanel pnl2 = new JPanel(new GridBagLayout());
		// The filter panel stacks the name and ID grid over the titled date panel and draws an
		// etched border around both, grouping everything the filter radio governs.
		pnl2.add(pnl21, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnl2.add(pnl22, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnl2.setBorder(new EtchedBorder());// Panel2(フィルタ指定)-EtchedBorder
		// Panel3(1ページ行数)
		JPanel pnl3 = new JPanel(new GridBagLayout());
		pnl3.add(_lblPageCount, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		pnl3.add(_txtPageCount, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0));
		// Panel4(OK、Cancelボタン)
		JPanel pnl4 = new JPanel(new GridBagLayout());
		pnl4.add(_btnOK, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));
		pnl4.add(_btnCancel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 10, 5, 0), 0, 0));

		// ルート(Alertフィルタ設定)
		JPanel rootPane = new JPanel(new GridBagLayout());
		// The root stacks four rows: mode choice, filter panel, rows-per-page and buttons; every
		// row fills horizontally.
		rootPane.add(pnl1, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		rootPane.add(pnl2, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
		rootPane.add(pnl3, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 5), 0, 0));
		rootPane.add(pnl4, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		setContentPane(rootPane);
		// pack must run after all content is added, because the size captured next is the packed
		// size that the dialog is locked to.
		pack();// サイズの設定
		// 画面サイズ固定
		Dimension size = getSize();
		// Any resize is answered by restoring the packed size, so the dialog keeps a fixed size.
		// The size is captured once here and never updated.
		addComponentListener(new ComponentAdapter() {
			@Override
            public void componentResized(ComponentEvent e)
			{
				// ウィンドウサイズ更新防御
				setSize(size);
			}
		});
		// デフォルトボタン
		getRootPane().setDefaultButton(_btnOK);
	}

	/**
	 * 各コントロール項目の関係を設定します。
	 */
	private void initActRelation()
	{
		// 「検索数指定」・「フィルタ指定」のグループ化
		ButtonGroup group = new ButtonGroup();
		// The group makes the two mode buttons mutually exclusive, so exactly one branch of
		// creatSearchCondition applies once initStatus has selected one of them.
		group.add(_rdoBtnSrchNum);
		group.add(_rdoBtnFilter);
		// 各テキスト項目にイベントリスナーを追加
		// 検索数指定の下部テキスト項目 VS. 検索数指定ラジオボタン
		addControl(_rdoBtnSrchNum, new JComponent[] { _txtSrchNum });
		// フィルタ指定の左側チェックボックス VS. フィルタ指定ラジオボタン
		JComponent[] rdoBut2Ctrl = { _chboxType, _chboxSvrName, _chboxModuleName, _chboxEvtID, _chboxStart, _chboxEnd };
		// The filter radio governs only the six checkboxes. Disabling a checkbox also fires its
		// ChangeListener, so switching to count mode disables every filter input behind the
		// checkboxes while keeping their checked state.
		addControl(_rdoBtnFilter, rdoBut2Ctrl);
		// フィルタ指定の下部テキスト項目 VS. フィルタ指定左側チェックボックス
		addControl(_chboxType, new JComponent[] { _comboxType });
		addControl(_chboxSvrName, new JComponent[] { _txtSvrName });
		addControl(_chboxModuleName, new JComponent[] { _txtModuleName });
		addControl(_chboxEvtID, new JComponent[] { _txtEvtID });
		// These are SpinnerPanels, not JTextFields, so addControl only calls setEnabled on them
		// and skips the setEditable branch.
		JComponent[] startCtrl = { _spnStartYY, _spnStartMon, _spnStartDD, _spnStartHH, _spnStartMM, _spnStartSS };
		addControl(_chboxStart, startCtrl);
		JComponent[] endCtrl = { _spnEndYY, _spnEndMon, _spnEndDD, _spnEndHH, _spnEndMM, _spnEndSS };
		addControl(_chboxEnd, endCtrl);
	}

	/**
	 * 初期化状態を設定します。
	 */
	private void initStatus()
	{
		// okButton_actionPerformed writes to this same AlertCollector, so reopening the dialog
		// shows the conditions last accepted with OK. initStatus runs after initActRelation so
		// that the setSelected calls below fire the listeners and enable the matching inputs.
		SearchCondition filter = ((AlertCollector) _clsMgr.getInstanceByClass(AlertCollector.class)).getFilter();
		// A search type of 0 restores count mode; any other value restores filter mode, and the
		// filter inputs stay blank in count mode.
		if (filter.getSearchType() == 0)
		{// 検索数で指定
			_rdoBtnSrchNum.setSelected(true);
			_txtSrchNum.setText(String.valueOf(filter.getSrchNum()));
		}
		else
		{// フィルタ指定
			_rdoBtnFilter.setSelected(true);
			int chkStatus = filter.getChkStatus();
			// 「Alert種別」チェックボックス・「Alert種別」コンボボックス表示
			boolean select;
			// Each checkbox owns one bit of chkStatus, the same bits creatSearchCondition sets: 1
			// type, 2 server, 4 module, 8 event ID, 0x10 start, 0x20 end. For example, 0x11 checks
			// only type and start time.
			select = (chkStatus & 1) != 0;
			_chboxType.setSelected(select);
			// Alert types start at 1 while combo indices start at 0, so the default alertType of 1
			// selects the first item.
			_comboxType.setSelectedIndex(filter.getAlertType() - 1);
			// 「サーバ名」チェックボックス・「サーバ名」テキストフィールド表示
			select = (chkStatus & 2) != 0;
			_chboxSvrName.setSelected(select);
			_txtSvrName.setText(filter.getSvrName());
			// 「モジュール名」・「モジュール名」テキストフィールド表示
			select = (chkStatus & 4) != 0;
			_chboxModuleName.setSelected(select);
			_txtModuleName.setText(filter.getModuleName());
			// 「イベントID」チェックボックス・「イベントID」テキストフィールド表示
			select = (chkStatus & 8) != 0;
			_chboxEvtID.setSelected(select);
			// The stored event ID is shown even when its checkbox is clear.
			_txtEvtID.setText(String.valueOf(filter.getEvtID()));
			// 「開始時刻」チェックボックス表示
			select = (chkStatus & 0x10) != 0;
			_chboxStart.setSelected(select);
			// The time fields are filled whenever a stored time exists, whatever the checkbox bit,
			// and stay blank when it is null.
			if (filter.getStartTime() != null)
			{
				// 「開始時刻」テキストフィールド表示
				Calendar startTime = Calendar.getInstance();
				startTime.setTime(filter.getStartTime());
				_txtStartYY.setText(String.valueOf(startTime.get(Calendar.YEAR)));
				// 注意 Caledndar.get(int field) 月は0～11で取られる。
				_txtStartMon.setText(String.valueOf(startTime.get(Calendar.MONTH) + 1));
				_txtStartDD.setText(String.valueOf(startTime.get(Calendar.DAY_OF_MONTH)));
				// Calendar.HOUR 12時間形式AM/PM
				_txtStartHH.setText(String.valueOf(startTime.get(Calendar.HOUR_OF_DAY)));
				_txtStartMM.setText(String.valueOf(startTime.get(Calendar.MINUTE)));
				_txtStartSS.setText(String.valueOf(startTime.get(Calendar.SECOND)));
			}
			// 「終了時刻」チェックボックス表示
			select = (chkStatus & 0x20) != 0;
			_chboxEnd.setSelected(select);
			if (filter.getEndTime() != null)
			{
				// 「終了時刻」テキストフィールド表示
				Calendar endTime = Calendar.getInstance();
				endTime.setTime(filter.getEndTime());
				_txtEndYY.setText(String.valueOf(endTime.get(Calendar.YEAR)));
				// 注意 Caledndar.get(int field) 月は0～11で取られる。
				_txtEndMon.setText(String.valueOf(endTime.get(Calendar.MONTH) + 1));
				_txtEndDD.setText(String.valueOf(endTime.get(Calendar.DAY_OF_MONTH)));
				// Calendar.HOUR 12時間形式AM/PM
				_txtEndHH.setText(String.valueOf(endTime.get(Calendar.HOUR_OF_DAY)));
				_txtEndMM.setText(String.valueOf(endTime.get(Calendar.MINUTE)));
				_txtEndSS.setText(String.valueOf(endTime.get(Calendar.SECOND)));
			}
		}
		// 「1ページ行数」テキストフィールド表示
		_txtPageCount.setText(String.valueOf(filter.getEachPageCount()));
	}

	/**
	 * イベントリスナーの追加を行います。
	 */
	private void addListener()
	{
		// 「OK」ボタン
		_btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				// The button handlers only delegate, so OK and Cancel logic each lives in one
				// method that other paths can share.
				okButton_actionPerformed();
			}
		});
		// 「Cancel」ボタン
		_btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				cancelButton_actionPerformed();
			}
		});
		// Window Listener(ADD)で、以下の用件を設定
		// ・Window(this)閉じる指示の分析・対処
		// ・DefaultFocusコンポー ネントの設定
		addWindowListener(new WindowAdapter()
		{
			/**
			 * ダイヤログの表示時、テキストフィールド_txtSrchNumはDefaultFocus
			 */
			@Override
            public void windowOpened(WindowEvent e)
			{
				// In count mode the count field gets first focus. Otherwise that field is
				// disabled, and focus goes to the page-count field, which no toggle governs.
				if (_txtSrchNum.isEnabled())
				{
					_txtSrchNum.requestFocus(true);
				}
				else
				{
					_txtPageCount.requestFocus(true);
				}
			}

			/**
			 * Window(this)はClosingすると、cancelButton_actionPerformedメソッドを呼び出す
			 */
			@Override
            public void windowClosing(WindowEvent e)
			{
				// Closing from the title bar does the same cleanup as Cancel, so a dialog closed
				// either way is removed from the main window's listeners and popup list.
				cancelButton_actionPerformed();
			}
		});
	}

	/**
	 * 「OK」ボタンクリック時に"AlertViewDialog"ダイアログを表示します。
	 */
	private void okButton_actionPerformed()
	{
		// Disabling OK first stops a second click from building another view while this one is
		// being created and shown.
		_btnOK.setEnabled(false);
		try
		{
			// creatSearchCondition throws before anything is stored, so a validation error leaves
			// the saved filter unchanged.
			SearchCondition con = creatSearchCondition();
			((AlertCollector) _clsMgr.getInstanceByClass(AlertCollector.class)).setFilter(con);
			AlertViewDialog dlg = new AlertViewDialog(this, _mainWin);
			dlg.setVisible(true);
			// OK is re-enabled only if the main window has not disabled everything in the
			// meantime; in that case setAllEnabled turns it back on later.
			if (!_mainWin.isAllDisabled())
			{
				_btnOK.setEnabled(true);
			}
		}
		catch (InputException e)
		{
			PollingManager pm = (PollingManager) _mainWin.getClassManager().getInstanceByClass(PollingManager.class);
			// 入力チェックエラー
			WMOptionPane.showErrorDialog(this, e.getMessage(), pm.isUpdating());
			// The exception carries the field that failed. That field gets focus, and a text field
			// also has its content selected so the user can retype it at once.
			JComponent errCom = e.getErrComponent();
			errCom.requestFocus(true);
			// エラーTextComponentの場合全文選択
			if (errCom instanceof JTextField)
			{
				((JTextField) errCom).selectAll();
			}
			// OK is re-enabled after an error so the user can correct the input and try again.
			_btnOK.setEnabled(true);
		}
	}

	/**
	 * ユーザーの設定しているサーチ条件を元に、サーチ条件オブジェクトを生成します。
	 * @return サーチ条件オブジェクト(SearchCondition)
	 */
	private SearchCondition creatSearchCondition() throws InputException
	{
		// In filter mode, any unchecked criterion keeps these defaults: type 1, null names, event
		// ID -1 and null times, with its chkStatus bit left at 0.
		SearchCondition ret = null;
		int srchNum = 0;
		int alertType = 1;
		String svrName = null;
		String moduleName = null;
		int evtID = -1;
		Date start = null;
		Date end = null;
		int chkStatus = 0;
		int eachPgCount = 0;
		// 「検索数で指定」ラジオボタン選択ある場合
		if (_rdoBtnSrchNum.isSelected())
		{
			String strSrchNum = _txtSrchNum.getText();
			// Each InputException names the failing field and two numbers. The first number stays
			// the same for each field; the second is 0 for a missing or unparsable value and 1 for
			// a value out of range or, for the start time, later than the end time.
			if ("".equals(strSrchNum) || strSrchNum == null)
			{
				throw new InputException(0, 0, _txtSrchNum);
			}
			// At most nine digits, up to 999999999, still fit in an int; a value of 0 or 000
			// parses and is then rejected below.
			srchNum = Integer.parseInt(strSrchNum);
			if (srchNum < 1)
			{
				throw new InputException(0, 1, _txtSrchNum);
			}
		}
		// 「フィルタ指定」ラジオボタン選択場合
		else
		{
			if (_chboxType.isSelected())
			{
				// For example, the third combo item, index 2, becomes alertType 3 and sets bit 1.
				alertType = _comboxType.getSelectedIndex() + 1;
				chkStatus = chkStatus | 1;
			}
			if (_chboxSvrName.isSelected())
			{
				// Names are trimmed, so a value made only of spaces counts as empty and is
				// rejected.
				svrName = _txtSvrName.getText().trim();
				if ("".equals(svrName) || svrName == null)
				{
					throw new InputException(1, 0, _txtSvrName);
				}
				chkStatus = chkStatus | 2;
			}
			if (_chboxModuleName.isSelected())
			{
				moduleName = _txtModuleName.getText().trim();
				if ("".equals(moduleName) || moduleName == null)
				{
					throw new InputException(2, 0, _txtModuleName);
				}
				chkStatus = chkStatus | 4;
			}
			if (_chboxEvtID.isSelected())
			{
				String strEvtID = _txtEvtID.getText();
				if ("".equals(strEvtID) || strEvtID == null)
				{
					throw new InputException(3, 0, _txtEvtID);
				}
				// As with the count, at most nine digits are parsed, and 0 is rejected because it
				// is below 1.
				evtID = Integer.parseInt(strEvtID);
				if (evtID < 1)
				{
					throw new InputException(3, 1, _txtEvtID);
				}
				chkStatus = chkStatus | 8;
			}
			if (_chboxStart.isSelected())
			{
				// 開始日時データ構成
				String txtStartYY = _txtStartYY.getText();
				String txtStartMon = _txtStartMon.getText();
				String txtStartDD = _txtStartDD.getText();
				String txtStartHH = _txtStartHH.getText();
				String txtStartMM = _txtStartMM.getText();
				String txtStartSS = _txtStartSS.getText();
				// The six parts are joined in the pattern's order with a slash after each one. The
				// final slash is left unparsed, which parse(String) allows because it need not
				// consume the whole text, and a single-digit part such as month 3 still matches
				// MM.
				String sStart = txtStartYY + "/"
						+ txtStartMon + "/"
						+ txtStartDD + "/"
						+ txtStartHH + "/"
						+ txtStartMM + "/"
						+ txtStartSS + "/";
				// All six parts must be present; an empty one is reported against the year field,
				// which is where focus goes.
				if ("".equals(txtStartYY) || txtStartYY == null
						|| "".equals(txtStartMon) || txtStartMon == null
						|| "".equals(txtStartDD) || txtStartDD == null
						|| "".equals(txtStartHH) || txtStartHH == null
						|| "".equals(txtStartMM) || txtStartMM == null
						|| "".equals(txtStartSS) || txtStartSS == null)
				{
					throw new InputException(4, 0, _txtStartYY);
				}
				try
				{
					// 厳密な日付解析(存在しない日付はエラー)
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
					simpledateformat.setLenient(false);
					start = simpledateformat.parse(sStart);
					// The bit is set only after a successful parse, so a checked but invalid start
					// time never reaches the condition.
					chkStatus = chkStatus | 0x10;
				}
				catch (ParseException e)
				{
					throw new InputException(4, 0, _txtStartYY);
				}
			}
			if (_chboxEnd.isSelected())
			{
				// 終了日時データ構成
				String txtEndYY = _txtEndYY.getText();
				String txtEndMon = _txtEndMon.getText();
				String txtEndDD = _txtEndDD.getText();
				String txtEndHH = _txtEndHH.getText();
				String txtEndMM = _txtEndMM.getText();
				String txtEndSS = _txtEndSS.getText();
				// The end time is built and checked exactly like the start time, with errors
				// reported against the end-year field.
				String sEnd = txtEndYY + "/"
						+ txtEndMon + "/"
						+ txtEndDD + "/"
						+ txtEndHH + "/"
						+ txtEndMM + "/"
						+ txtEndSS + "/";
				if ("".equals(txtEndYY) || txtEndYY == null
						|| "".equals(txtEndMon) || txtEndMon == null
						|| "".equals(txtEndDD) || txtEndDD == null
						|| "".equals(txtEndHH) || txtEndHH == null
						|| "".equals(txtEndMM) || txtEndMM == null
						|| "".equals(txtEndSS) || txtEndSS == null)
				{
					throw new InputException(5, 0, _txtEndYY);
				}
				try
				{
					// 厳密な日付解析(存在しない日付はエラー)
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
					simpledateformat.setLenient(false);
					end = simpledateformat.parse(sEnd);
					chkStatus = chkStatus | 0x20;
				}
				catch (ParseException e)
				{
					throw new InputException(5, 0, _txtEndYY);
				}
			}
		}
		// Both times are non-null only in filter mode with both boxes checked. Equal times pass,
		// and only a start strictly after the end fails.
		if (start != null && end != null)
		{
			// 開始時刻 > 終了時刻の場合
			if (start.compareTo(end) > 0)
			{
				throw new InputException(4, 1, _txtStartYY);
			}
		}
		// 1ページ行数入力チェック
		String strEachPgCount = _txtPageCount.getText();
		// The page count is checked in both modes because both SearchCondition constructors take
		// it.
		if ("".equals(strEachPgCount) || strEachPgCount == null)
		{
			throw new InputException(6, 0, _txtPageCount);
		}
		else
		{
			eachPgCount = Integer.parseInt(strEachPgCount);
			// The upper limit comes from the max.eachpage.num resource, read without the
			// alert.filter prefix, and a limit of 0 or less means no upper bound. With a limit of
			// 500, 0 and 501 are rejected and 500 passes; the limit is passed along with the
			// exception.
			int maxNum = Integer.parseInt(_resMgr.getNoVerString("max.eachpage.num"));
			if (eachPgCount < 1 || (maxNum > 0 && eachPgCount > maxNum))
			{
				throw new InputException(6, 1, _txtPageCount,
						new Object[] { new Integer(maxNum) });
			}
		}
		// Count mode keeps only the count and the page size. Filter mode passes every criterion
		// together with chkStatus, which marks the criteria that apply.
		if (_rdoBtnSrchNum.isSelected())
		{
			/* 種類：検索数指定のサーチ条件オブジェクトを生成 */
			ret = new SearchCondition(srchNum, eachPgCount);
		}
		else
		{
			/* 種類：フィルタ指定のサーチ条件オブジェクトを生成 */
			ret = new SearchCondition(alertType, svrName, moduleName, evtID, start, end, eachPgCount, chkStatus);
		}
		return ret;
	}

	/**
	 * 「Cancel」ボタンクリック時に、AlertFilterダイアログを閉じます。
	 */
	private void cancelButton_actionPerformed()
	{
		// リスナー削除
		_mainWin.removeDisabledListener(this);
		// This undoes both registrations made in the constructor before the window is disposed.
		_mainWin.removePopupWindow(this);
		this.dispose();// Window dispose
	}

	// Panel2(フィルタ指定)-TiteldBorderを定義
	private JPanel getDatePanel()
	{
		// Builds the titled date panel: one row per time, each a checkbox followed by alternating
		// spinners and unit labels.
		JPanel retPane = new JPanel(new GridBagLayout());
		String borderTitle = getStr("border.title");
		retPane.setBorder(new TitledBorder(new EtchedBorder(), borderTitle));
		JComponent[] start_Date =
		{	_chboxStart, _spnStartYY, _startDateSplit1, _spnStartMon, _startDateSplit2, _spnStartDD, _startDateSplit3,
				_spnStartHH, _startDateSplit4, _spnStartMM, _startDateSplit5, _spnStartSS, _startDateSplit6
		};
		JComponent[] end_Date =
		{	_chboxEnd, _spnEndYY, _endDateSplit1, _spnEndMon, _endDateSplit2, _spnEndDD, _endDateSplit3, _spnEndHH,
				_endDateSplit4, _spnEndMM, _endDateSplit5, _spnEndSS, _endDateSplit6
		};
		JPanel panel1 = new JPanel(new GridBagLayout());
		// With 13 components, index 0 (the checkbox) gets weight 1 and a left inset of 5, and
		// index 12 gets a right inset of 5. The rest get weight 0 and a 1-pixel left gap, so spare
		// width goes to the checkbox column.
		int countS = start_Date.length;
		for (int i = 0; i < countS; i++)
		{
			double gridx = 0;
			int left = 1;
			int right = 0;
			if (i == 0)
			{
				gridx = 1;
				left = 5;
			}
			if (i == (countS - 1))
			{
				right = 5;
			}
			panel1.add(start_Date[i], new GridBagConstraints(i, 0, 1, 1, gridx, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, left, 5, right), 0, 0));
		}
		JPanel panel2 = new JPanel(new GridBagLayout());
		int countE = end_Date.length;
		for (int i = 0; i < countE; i++)
		{
			double gridx = 0;
			int left = 1;
			int right = 0;
			if (i == 0)
			{
				gridx = 1;
				left = 5;
			}
			if (i == (countE - 1))
			{
				right = 5;
			}
			panel2.add(end_Date[i], new GridBagConstraints(i, 0, 1, 1, gridx, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, left, 5, right), 0, 0));
		}
		retPane.add(panel1, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		retPane.add(panel2, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		// 推奨サイズの幅に余白を加算
		int width = retPane.getPreferredSize().width + 15;
		int height = retPane.getPreferredSize().height;
		// Setting the preferred size fixes this panel at 15 pixels wider than its content, and
		// pack in initLayout then uses that width.
		retPane.setPreferredSize(new Dimension(width, height));
		return retPane;
	}

	/**
	 * トグルボタンの選択状態・有効状態に合わせて、関連コンポーネントの有効/編集可否を切り替えます。
	 */
	private void addControl(JToggleButton select, final JComponent[] components)
	{
		// The current state is applied at once because the listener only reacts to later changes.
		// At this point no toggle is selected yet, so every governed component starts disabled
		// until initStatus selects something.
		boolean isSelect = select.isSelected();
		boolean isEnable = select.isEnabled();
		for (int i = 0; i < components.length; i++)
		{
			components[i].setEnabled(isSelect && isEnable);
			if (components[i] instanceof JTextField)
			{
				((JTextField) components[i]).setEditable(isSelect && isEnable);
			}
		}
		// フィルタ指定ChangeListener項目
		select.addChangeListener(new ChangeListener()
		{
			// This fires on any change to the toggle's model, including selection and enabled
			// state. It applies the same rule each time: a component is usable only when its
			// toggle is both selected and enabled.
			public void stateChanged(ChangeEvent propertyChangeEvent)
			{
				boolean isSelect = select.isSelected();
				boolean isEnable = select.isEnabled();
				for (int i = 0; i < components.length; i++)
				{
					components[i].setEnabled(isSelect && isEnable);
					if (components[i] instanceof JTextField)
					{
						((JTextField) components[i]).setEditable(isSelect && isEnable);
					}
				}
			}
		});
	}

	/**
	 * リソース内のKEYに対応する文字列を取得します。
	 * @param key リソース内のKEY
	 */
	private String getStr(String key)
	{
		// For example, getStr("title") reads the resource key alert.filter.title.
		String pre = "alert.filter.";
		return _resMgr.getNoVerString(pre + key);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAllEnabled()
	{
		// Only OK is affected; the input fields keep their state while the main window is
		// disabled.
		_btnOK.setEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAllDisabled()
	{
		// The main window calls this through the DisabledListener registered in the constructor,
		// which stops OK from opening a new view.
		_btnOK.setEnabled(false);
	}

}
