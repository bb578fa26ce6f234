/*
 * Modal dialog that lists the given server names in a two-column table, with a Boolean check
 * column whose rows all start checked and a read-only name column, and lets the user choose
 * servers before confirming. The caller builds it, shows it, then reads getResult() and
 * getSelect(). The OK button follows the selection and the parent's greyed-out state through three
 * paths: the table model listener, the window-opened handler and the DisabledListener callbacks.
 * The header checkbox on the first column toggles every row and is itself re-synced whenever all
 * rows become checked or any row becomes unchecked. The constructor registers the dialog with the
 * parent as a disabled listener and as a popup window, and both OK and Cancel remove those
 * registrations before disposing.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;

/*
 * マルチサーバへの接続で選択するダイアログ
 */
public class MultiServerSelectDialog
	extends JDialog
	implements DisabledListener {

	/* 戻り値 */
	/** OK */
	public static final int OK = 1;
	/** CANCEL */
	public static final int CANCEL = 0;

	/* 戻り値 */
	private int _result = CANCEL;

	/* JButtonインスタンス（デフォルト） */
	private JButton _btnDefault = null;
	/* JButtonインスタンス（OK） */
	private JButton _btnOK = null;
	/* JButtonインスタンス（CANCEL） */
	private JButton _btnCancel = null;

	/* 親のフレームインスタンス */
	private WMClientApplet _mainWin = null;
	/* サーバ名リスト */
	private String[] _svrs = null;
	/* タイトル */
	private String _title = null;
	/* コメント */
	private String _notice = null;
	/* リソースファイル */
	private ResourceManager _resMgr = null;
	/* テーブルのカラム名 */
	private String _colName = null;

	/* サーバ名リスト */
	private JTable _table = null;

	/**
	 * コンストラクタ。
	 * @param mainWin 親のフレームインスタンス
	 * @param svrs サーバ名リスト
	 * @param title タイトル
	 * @param notice コメント
	 * @param colName テーブルのカラム名
	 */
	public MultiServerSelectDialog(
		WMClientApplet mainWin,
		String[] svrs,
		String title,
		String notice,
		String colName) {

		// Modal and owned by the applet's top frame; because super must come first, a null mainWin
		// fails here with a NullPointerException rather than with the check below.
		super(mainWin.getTopFrame(), true);

		/* パラメータチェック */
		if ((svrs == null || svrs.length == 0)
			|| (title == null)
			|| (notice == null)
			|| (colName == null)) {

			// An empty server list is rejected as well as null, which matters because
			// SelectTableModel.getColumnClass reads row 0.
			throw new IllegalArgumentException("Invalid parameters!");
		}

		/* パラメータ設定 */
		_mainWin = mainWin;
		_svrs = svrs;
		_title = title;
		_notice = notice;
		_colName = colName;

		setTitle(_title);

		// The resource manager must exist before initLayout, which reads every label and size
		// through it.
		_resMgr = new ResourceManager(this);

		// initLayout creates the buttons and _table, so initListener has to run after it.
		initLayout();

		initListener();

		/* ダイアログを主ウィンドウ下部に表示させる */
		CLPGuiUtil.setLocation(mainWin.getTopFrame(), this);

		/* グレーアウトイベントリスナ登録 */
		_mainWin.addDisabledListener(this);
		/* PopupWindowをグレーアウト対象として登録 */
		_mainWin.addPopupWindow(this);
	}

	/* ******************** GUIの構築 ******************** */
	/**
	 * ダイアログの各画面部品を初期化する。
	 */
	private void initLayout() {

		JPanel jp1 = new JPanel(new GridBagLayout());

		JPanel jp2 = new JPanel(new GridBagLayout());

		JPanel jp4 = new JPanel(new GridBagLayout());

		JPanel jp6 = new JPanel(new GridBagLayout());

		/* ラベル */
		JLabel lab7 = new JLabel(_notice);

		// Button texts come from resource keys rather than literals.
		_btnDefault = new JButton(_resMgr.getNoVerString("btn.default"));

		_btnOK = new JButton(_resMgr.getNoVerString("btn.ok"));

		_btnCancel = new JButton(_resMgr.getNoVerString("btn.cancel"));

		/* ボタンサイズ */
		String strWidth = _resMgr.getNoVerString("btn.size.width");
		String strHeight = _resMgr.getNoVerString("btn.size.height");

		// A non-numeric resource value makes parseInt throw NumberFormatException out of the
		// constructor.
		int width = Integer.parseInt(strWidth);
		int height = Integer.parseInt(strHeight);

		Dimension dim1 = new Dimension(width, height);

		_btnDefault.setPreferredSize(dim1);

		_btnOK.setPreferredSize(dim1);

		// OK starts disabled and is enabled by the windowOpened handler once the dialog is shown.
		_btnOK.setEnabled(false);

		_btnCancel.setPreferredSize(dim1);

		/* コンポーネント追加 */
		jp1.add(
			lab7,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 10),
				0,
				0));

		// Besides building the scroll pane, this call assigns _table and registers its listeners,
		// so everything that later touches _table depends on it.
		JScrollPane jp3 = creatSelectTablePanel(_svrs, _colName);

		jp1.add(
			jp3,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(10, 15, 5, 20),
				0,
				0));

		jp4.add(
			_btnOK,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(15, 10, 5, 5),
				0,
				0));

		jp4.add(
			_btnCancel,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(15, 0, 5, 5),
				0,
				0));

		jp4.add(
			_btnDefault,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(15, 0, 5, 10),
				0,
				0));

		/* パネル追加 */
		getContentPane().add(jp1, BorderLayout.NORTH);
		// The notice and table sit at the top and the three buttons at the bottom.
		getContentPane().add(jp4, BorderLayout.SOUTH);

		/* pack */
		pack();

		// Pressing Enter fires OK whenever OK is enabled.
		getRootPane().setDefaultButton(_btnOK);

		/* サイズのリサイズ */
		final Dimension size = this.getSize();

		// Any resize snaps the dialog back to the packed size captured above, keeping its size
		// fixed.
		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent ev) {

				MultiServerSelectDialog.this.setSize(size);
			}
		});
	}

	/**
	 * リスナーを各画面コンポーネントに登録する。
	 */
	private void initListener() {

		_btnDefault.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {

				defaultBtnAction();
			}
		});

		_btnOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {

				okBtnAction();
			}
		});

		_btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ev) {

				cancelBtnAction();
			}
		});

		addWindowListener(new WindowAdapter() {

			public void windowOpened(WindowEvent e) {

				// OK ボタン押下口を示すためにフォーカス(考慮的に)
				_btnOK.requestFocus();
				// At open time every row is still checked from creatSelectTablePanel, so at least
				// one server is selected when OK is enabled here.
				_btnOK.setEnabled(true);
			}

			// Closing from the window frame goes through the same path as Cancel, so the parent
			// registrations are removed and the result stays CANCEL.
			public void windowClosing(WindowEvent we) {

				// ウィンドウのmenu close時の処理を制御
				cancelBtnAction();
			}

		});
	}

	/* ******************** 関数 ******************** */
	//  Action
	/**
	 * OKボタン押下時の処理
	 */
	private void okBtnAction() {

		/* グレーアウトイベントリスナ削除 */
		_mainWin.removeDisabledListener(this);
		/* PopupWindowをグレーアウト対象解除 */
		_mainWin.removePopupWindow(this);

		dispose();
		// The caller reads this through getResult once the modal show has returned.
		_result = OK;
	}

	/**
	 * CANCELボタン押下時の処理
	 */
	private void cancelBtnAction() {

		/* グレーアウトイベントリスナ削除 */
		_mainWin.removeDisabledListener(this);
		/* PopupWindowをグレーアウト対象解除 */
		_mainWin.removePopupWindow(this);

		dispose();
		_result = CANCEL;
	}

	/**
	 * 選択されたサーバ名を返す。
	 * @return 選択されたサーバ名
	 */
	public Vector getSelect() {

		// Rows whose check column equals true contribute their name, in table order; for example
		// rows (true, a), (false, b), (true, c) give [a, c], and no checked rows give an empty
		// Vector.
		Vector select = new Vector();

		for (int i = 0; i < _table.getRowCount(); i++) {

			/* 「選択」カラムがtrueの場合、取得する */
			if (_table.getValueAt(i, 0).equals(new Boolean(true)))
				select.add(_table.getValueAt(i, 1));
		}

		return select;
	}

	/**
	 * 全行を選択状態にする。
	 */
	private void defaultBtnAction() {

		// Each setValueAt goes through the model and fires an update, so the model listener
		// re-enables OK and checks the header box.
		int size = _table.getRowCount();

		for (int i = 0; i < size; i++)
			_table.setValueAt(new Boolean(true), i, 0);
	}

	/**
	 * 実行結果を返す。
	 */
	public int getResult() {
		// CANCEL unless OK was pressed.
		return _result;
	}

	/**
	 * 全ての項目が未選択かを確認する。<br>
	 * @return 全てが未選択の場合true
	 */
	private boolean isAllNotSelected() {

		// Stops at the first checked row; it returns true only when no row is checked.
		for (int i = 0; i < _table.getRowCount(); i++) {

			/* 「選択」カラムのいずれかがtrueの場合、falseを返す */
			if (_table.getValueAt(i, 0).equals(new Boolean(true)))
				return false;
		}

		return true;
	}

	/**
	 * DisabledListener callback: while the parent is greyed out, OK is disabled whatever the
	 * selection.
	 */
	public void setAllDisabled() {
		_btnOK.setEnabled(false);
	}

	public void setAllEnabled() {
		// On re-enable, OK comes back only if at least one row is checked.
		_btnOK.setEnabled(!isAllNotSelected());
	}

	/**
	 * 情報を表示するパネルを生成する。
	 * @param svrs サーバ名リスト
	 * @param colName テーブルのカラム名
	 * @return 情報を表示する為のパネルを生成しています。
	 */
	private JScrollPane creatSelectTablePanel(
		final String[] svrs,
		final String colName) {

		/* ヘッダ */
		String[] colNames = { "", colName };

		// One row per server: a true flag and a copy of the name, so every server starts selected,
		// matching the header checkbox, which also starts checked.
		Object[][] tblData = new Object[svrs.length][2];

		/* サーバ名の取得 */
		for (int i = 0; i < svrs.length; i++) {

			/* 選択フラグ(true) */
			tblData[i][0] = new Boolean(true);

			/* サーバ名 */
			tblData[i][1] = new String(svrs[i]);
		}

		// The model keeps this array itself, so later edits change tblData directly.
		SelectTableModel tableModel = new SelectTableModel(tblData, colNames);

		_table = new JTable(tableModel);

		// Both helpers use _table, which must be assigned just above.
		initTableLayout(_table);

		initTableListener();

		JScrollPane scrollPanel = new JScrollPane();

		scrollPanel.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		scrollPanel.getViewport().setBackground(Color.white);

		// The table is placed in the viewport, with its preferred size taken from resources below.
		scrollPanel.getViewport().add(_table, null);

		/* コンポーネントサイズのセット */
		String strWidth = _resMgr.getNoVerString("tbl.scrollpane.width");
		String strHeight = _resMgr.getNoVerString("tbl.scrollpane.height");

		int width = Integer.parseInt(strWidth);
		int height = Integer.parseInt(strHeight);

		scrollPanel.setPreferredSize(new Dimension(width, height));

		return scrollPanel;
	}

	/**
	 * テーブルの画面コンポーネントを初期化する。
	 * @param table JTableのインスタンス
	 */
	private void initTableLayout(JTable table) {

		/* "選択"カラムのカスタム描画 */
		TableColumn selColumn = table.getColumnModel().getColumn(0);
		// The check column's header is drawn by SelectRenderer as a checkbox instead of its empty
		// name.
		selColumn.setHeaderRenderer(new SelectRenderer());

		/* 各カラムの幅をリソースファイルから設定 */
		for (int i = 0; i < table.getColumnCount(); i++) {

			// One resource key per column index, for example tbl.header.width0 and
			// tbl.header.width1.
			int width =
				Integer.parseInt(
					_resMgr.getNoVerString("tbl.header.width" + i));

			table.getColumnModel().getColumn(i).setPreferredWidth(width);
		}

		/* 各セルの高さをリソースファイルから設定 */
		int cellHeight =
			Integer.parseInt(_resMgr.getNoVerString("tbl.cell.height"));

		table.setRowHeight(cellHeight);

		// With auto-resize off, the preferred widths above are kept and the scroll pane scrolls
		// horizontally when needed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getTableHeader().setReorderingAllowed(false);

		// Cell selection is off, so clicks only toggle the editable check column without
		// highlighting cells.
		table.setCellSelectionEnabled(false);

		/* テーブルデータの変更リスナー登録 */
		table.getModel().addTableModelListener(new TableModelListener() {

			// Every model change recounts the checked rows across the whole table.
			public void tableChanged(TableModelEvent ev) {

				int selCount = 0;

				for (int i = 0; i < _table.getRowCount(); i++) {

					/* 「選択」カラムがtrueの場合、取得する */
					if (_table
						.getValueAt(i, 0)
						.equals(new Boolean(true)))
						selCount++;
				}

				// OK is enabled only when at least one row is checked and the parent is not
				// all-disabled.
				if (selCount != 0 && !_mainWin.isAllDisabled())
					_btnOK.setEnabled(true);
				else
					_btnOK.setEnabled(false);

				/* 全選択の場合 */
				if (selCount == _table.getRowCount()) {

					// When every row is checked, the header box is set to checked if it is not
					// already; the repaint is needed because the renderer is only painted, not
					// live.
					SelectRenderer render =
						(SelectRenderer) _table
							.getColumnModel()
							.getColumn(0)
							.getHeaderRenderer();

					if (render.getSelected() == false) {

						/* ヘッダー部品の反転 */
						render.setSelected(true);

						/* ヘッダのredraw */
						_table.getTableHeader().repaint();
					}

				} else {

					// Any unchecked row clears the header box; with three rows and one unchecked,
					// selCount 2 differs from 3, so this branch runs.
					SelectRenderer render =
						(SelectRenderer) _table
							.getColumnModel()
							.getColumn(0)
							.getHeaderRenderer();

					if (render.getSelected() == true) {

						/* ヘッダー部品の反転 */
						render.setSelected(false);

						/* ヘッダのredraw */
						_table.getTableHeader().repaint();
					}
				}
			}
		});
	}

	/**
	 * テーブルのイベントリスナを各画面コンポーネントに登録する。
	 */
	private void initTableListener() {

		/* テーブルヘッダーのリスナ登録 */
		_table.getTableHeader().addMouseListener(new MouseAdapter() {

			// columnAtPoint maps the click's x position to a view column; only column 0 reacts.
			public void mouseReleased(MouseEvent ev) {

				int col = _table.columnAtPoint(ev.getPoint());

				if (col == 0) {

					SelectRenderer render =
						(SelectRenderer) _table
							.getColumnModel()
							.getColumn(0)
							.getHeaderRenderer();

					/* ヘッダー部品の反転 */
					render.triggleSelected();

					/* ヘッダのredraw */
					_table.getTableHeader().repaint();

					// Every row is set to the header's new state, and each update triggers the
					// model listener, which recomputes OK and leaves the header consistent.
					boolean isSelected = render.getSelected();

					/* 全行の「選択」カラムをtrueまたはfalseに設定 */
					for (int i = 0; i < _table.getRowCount(); i++)
						_table.setValueAt(new Boolean(isSelected), i, 0);
				}
			}
		});
	}

	/**
	 * テーブルのヘッダーパネル用内部クラスです。<br>
	 * JButtonとTableCellRendererをベースにチェックボックスを生成します。
	 */
	class SelectRenderer extends JButton implements TableCellRenderer {

		/* JCheckBoxのインスタンス */
		JCheckBox box = new JCheckBox();

		/**
		 * コンストラクタ。
		 */
		public SelectRenderer() {

			/* 自身の外枠作成 */
			Border leftTopBorder =
				BorderFactory.createMatteBorder(1, 1, 0, 0, Color.white);
			// A white top-left edge and a gray bottom-right edge give a raised look; the same
			// border is reused on the checkbox.
			Border rightBottomBorder =
				BorderFactory.createMatteBorder(0, 0, 1, 1, Color.gray);
			Border bdr =
				BorderFactory.createCompoundBorder(
					leftTopBorder,
					rightBottomBorder);

			setBorder(bdr);

			/* JCheckBoxの外枠作成 */
			box.setBorder(bdr);
			// Checked from the start, matching the all-true initial rows.
			box.setSelected(true);

			setLayout(new GridBagLayout());

			/* チェックボックス配置 */
			add(
				box,
				new GridBagConstraints(
					0,
					0,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.NORTH,
					GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0),
					0,
					0));

			// Opaque so the button background fills the header cell.
			setOpaque(true);
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

			// The same instance is returned for every call and the value is ignored, so the box
			// state is the single shared header state.
			return this;
		}

		/**
		 * チェックボックスの選択状態を反転する。
		 */
		public void triggleSelected() {
			// Flips the current checkbox state.
			box.setSelected(!box.isSelected());
		}

		/**
		 * チェックボックスの選択状態を返す。
		 */
		public boolean getSelected() {
			return box.isSelected();
		}

		/**
		 * 選択状態(または非選択状態)に設定する
		 * @param sel 選択状態
		 */
		public void setSelected(boolean sel) {
			box.setSelected(sel);
		}
	}

	/**
	 * サーバ名一覧テーブルモデル用内部クラスです。
	 */
	class SelectTableModel extends AbstractTableModel {

		/* テーブルのカラム名 */
		private String[] _columnNames = null;
		/* テーブルのデータ */
		private Object[][] _data = null;

		/**
		 * コンストラクタ。 <br>
		 * @param values テーブルデータ
		 * @param cols カラム名
		 */
		public SelectTableModel(Object[][] values, String[] cols) {

			// The arrays are stored as given, not copied.
			_data = values;
			_columnNames = cols;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return _columnNames.length;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getRowCount()
		 */
		public int getRowCount() {
			return _data.length;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			return _columnNames[col];
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			return _data[row][col];
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int c) {
			// Row 0 decides each column's class, Boolean for the check column and String for
			// names; this lets JTable render and edit column 0 as a checkbox and relies on at
			// least one row.
			return getValueAt(0, c).getClass();
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col) {

			// Only the check column can be edited.
			if (col == 1)
				return false;
			else
				return true;
		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object,
		 *      int, int)
		 */
		public void setValueAt(Object value, int row, int col) {

			int index = 0;

			/* 整数への変換に失敗すると例外をだすので、それをキャッチするためにtryを使う。 */
			if (_data[0][col] instanceof Integer
				&& !(value instanceof Integer)) {
				try {
					// This branch applies only to Integer columns; a non-numeric value shows a
					// message box and leaves the cell unchanged.
					_data[row][col] = new Integer(value.toString());
					fireTableCellUpdated(row, col);

				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(
						null,
						"The \""
							+ getColumnName(col)
							+ "\" column accepts only integer values.");
				}

				/* 整数型でない場合は、そのまま変更。 */
			} else {
				// Boolean and String cells are stored as given, and an update is fired for every
				// column of the row, which triggers the tableChanged listener.
				_data[row][col] = value;

				for (int i = 0; i < _columnNames.length; i++) {
					fireTableCellUpdated(row, i);
				}
			}
		}
	}
}
