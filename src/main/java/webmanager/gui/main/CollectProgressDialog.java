/*
 * A non-modal dialog that polls a server for the progress of one log-collection task and shows it
 * in a table, one row per server. A java.util.Timer thread calls the synchronized updateData,
 * which sends a GetLogCollectProgress request, checks each row, and pushes the rows to the table
 * model on the event thread. The dialog stops polling and opens the save option when ErrorCode is
 * 1, stops with an error dialog on errors, and stops on user abort or when the main window
 * disables its listeners. The _isExit flag and the _timer reference are shared by these paths, and
 * updateTask must set the task ID and both request bodies before any polling starts.
 */
package webmanager.gui.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.CLPTableModel;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

public class CollectProgressDialog extends JDialog implements DisabledListener {
	/**
	 * Column indices into the table, matching the order of the names built in initLayout; the
	 * renderer switches on these values.
	 */
	private static final int COLUMN_STATUS = 2;
	private static final int COLUMN_PROGRESS = 3;
	private static final int COLUMN_RESULT = 4;

	/**
	 * Status codes sent by the server; updateData and abortLogCollect reject any value outside
	 * NONE..COMPLETE (0 to 5), so analyseStatus never sees an unlisted code.
	 */
	private static final int PROCESS_STATUS_NONE = 0x00;
	private static final int PROCESS_STATUS_CONNECT = 0x01;
	private static final int PROCESS_STATUS_COMPRESS = 0x02;
	private static final int PROCESS_STATUS_TRANSMIT = 0x03;
	private static final int PROCESS_STATUS_DISCONNECT = 0x04;
	private static final int PROCESS_STATUS_COMPLETE = 0x05;

	/**
	 * Result codes; values outside SUCCESS..UNKNOWN (0 to 9) make a row invalid, and only SUCCESS
	 * and CANCELED are drawn without red.
	 */
	private static final int PROCESS_RESULT_SUCCESS = 0x00;
	private static final int PROCESS_RESULT_CANCELED = 0x01;
	private static final int PROCESS_RESULT_PARAM = 0x02;
	private static final int PROCESS_RESULT_COMUNICATION = 0x03;
	private static final int PROCESS_RESULT_TIMEOUT = 0x04;
	private static final int PROCESS_RESULT_BUSY = 0x05;
	private static final int PROCESS_RESULT_ARCHIVE = 0x06;
	private static final int PROCESS_RESULT_NOFREESPACE = 0x07;
	private static final int PROCESS_RESULT_FILEIO = 0x08;
	private static final int PROCESS_RESULT_UNKNOWN = 0x09;

	private ResourceManager _resMgr = null;
	private CLPTableModel _tblMdl = null;
	private JTable _table = null;
	private Timer _timer = null;
	private TimerTask _task = null;
	private RequestBody _getProgressReq = null;
	private RequestBody _cancelCollectReq = null;
	private WMClientApplet _mainWin = null;
	private JButton _btnUpdate = null;
	private JButton _btnAbort = null;
	private JButton _btnClose = null;
	/**
	 * Polling period in milliseconds handed to Timer.schedule, which throws
	 * IllegalArgumentException unless it is positive.
	 */
	private long _interval = -1;
	private String _taskID = null;
	/**
	 * Set by stopLogCollect and cleared by updateTask; updateData returns at once while it is
	 * true, so a timer tick that was already running or queued does nothing after a stop.
	 */
	private boolean _isExit = false;

	/**
	 * Stays null until a poll reports completion and the save option is built; it also stays null
	 * if building it throws.
	 */
	CollectLogSaveOption doSaveOption = null;

    /**
	 * コンストラクタ.
	 *
	 * @param mainWin アプレットのインスタンス
	 * @param taskID タスクID
	 */
	public CollectProgressDialog(WMClientApplet mainWin, String taskID) {
		// Non-modal, so the applet stays usable while progress is polled in the background.
		super(mainWin.getTopFrame(), false);
		_resMgr = new ResourceManager(this);
		_mainWin = mainWin;

		setTitle(_resMgr.getNoVerString("dialog.title"));
		initLayout();
		initListener();

		pack();

		// Enter presses Close, which only hides the dialog while collection is still running.
		getRootPane().setDefaultButton(_btnClose);
		_btnClose.requestFocus(true);

		// Must be read before updateTask, because updateTask starts the timer with this interval.
		_interval = _mainWin.getFreshInterval();

		updateTask(taskID);

		// updateTask has already started the timer, so this call finds _timer set and does
		// nothing.
		startTask();

		_mainWin.addDisabledListener(this);
		_mainWin.addPopupWindow(this);

		// Registered under this key so it can be looked up; dispose removes it only when no
		// collection is running.
		_mainWin.getClassManager().putInstance("COLLECT_PROGRESS_DIALOG", this);

		CLPGuiUtil.setLocation(mainWin.getTopFrame(), this);

	}

    /**
     * レイアウトを設定する.
     */
	private void initLayout() {
		JPanel panel = new JPanel(new GridBagLayout());
		_btnUpdate = new JButton(_resMgr.getNoVerString("btn.update"));
		_btnAbort = new JButton(_resMgr.getNoVerString("btn.abort"));
		_btnClose = new JButton(_resMgr.getNoVerString("btn.close"));

		String strWidth = _resMgr.getNoVerString("btn.size.width");
		String strHeight = _resMgr.getNoVerString("btn.size.height");

		// The size strings come from resources and must parse as integers, or
		// NumberFormatException leaves the constructor.
		int width = Integer.parseInt(strWidth);
		int height = Integer.parseInt(strHeight);

		Dimension btnSize = new Dimension(width, height);

		_btnUpdate.setPreferredSize(btnSize);
		_btnAbort.setPreferredSize(btnSize);
		_btnClose.setPreferredSize(btnSize);

        // 中止、更新ボタンを初期状態では押せない状態にする
        _btnUpdate.setEnabled(false);
        _btnAbort.setEnabled(false);


		getContentPane().add(panel);

		String[] columnName = { "ServerName", "ConnectedAddress", "Status", "Progress", "Result" };
		_tblMdl = new CLPTableModel(columnName, _resMgr);

		_table = new JTable(_tblMdl);
		JScrollPane scrollPaneTable = new JScrollPane(_table);

		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getTableHeader().setReorderingAllowed(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// 列幅手動設定
		int colCount = _table.getColumnCount();
		// Each column i takes its width from resource key table.width followed by i, so keys
		// table.width0 to table.width4 must exist.
		for(int i=0; i < colCount; i++){
			int colWidth = Integer.parseInt(_resMgr.getNoVerString("table.width"+i));
			_table.getColumnModel().getColumn(i).setPreferredWidth(colWidth);
		}

		_table.getParent().setBackground(Color.WHITE);

		ProgressTableRender tableRender = new ProgressTableRender();

		// One renderer instance serves the status, progress and result columns; the other columns
		// use the default renderer.
		_table.getColumnModel().getColumn(COLUMN_STATUS).setCellRenderer(tableRender);
		_table.getColumnModel().getColumn(COLUMN_PROGRESS).setCellRenderer(tableRender);
		_table.getColumnModel().getColumn(COLUMN_RESULT).setCellRenderer(tableRender);
		_table.setRowHeight(20);

		int scrPnlWith = Integer.parseInt(_resMgr.getNoVerString("tbl.scrollpane.width"));
		int scrPnlHeigth = Integer.parseInt(_resMgr.getNoVerString("tbl.scrollpane.height"));
		scrollPaneTable.setPreferredSize(new Dimension(scrPnlWith, scrPnlHeigth));

		panel.add(scrollPaneTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(30, 10, 10, 10), 0, 0));

		JPanel btnPnl = new JPanel(new GridBagLayout());
		btnPnl.add(_btnUpdate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		btnPnl.add(_btnAbort, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		btnPnl.add(_btnClose, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		panel.add(btnPnl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
	}

    /**
     * イベントリスナを追加する.
     */
	private void initListener() {
		_btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateButton_actionPerformed();
			}
		});

		_btnAbort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				abortButton_actionPerformed();
			}
		});

		_btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		this.addWindowListener(new WindowAdapter() {
			// The close box takes the same path as Close, so the overridden dispose decides
			// whether to hide or destroy.
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

	}

	/**
	 * 「アップデート」ボタンを押下したときに処理する.
	 */
	private void updateButton_actionPerformed() {
		updateData();
	}

	/**
	 * 「中止」ボタンを押下したときに処理する.
	 */
	private void abortButton_actionPerformed() {
		abortLogCollect();
	}

	/**
	 * ログ収集停止に関わる一連の処理を行う.
	 */
	private void stopLogCollect() {
		// The flag is set before the timer is cancelled, because Timer.cancel does not stop a run
		// already in progress; that run then still passes the guard only if it began before this
		// point.
		_isExit = true;
		stopTask();
		// May be called from the timer thread through updateData, so the Swing changes are moved
		// to the event thread.
		runOnEventThread(new Runnable() {
			public void run() {
				_mainWin.getTitlePanel().setCollectStatus(false);
				_btnAbort.setEnabled(false);
				_btnUpdate.setEnabled(false);
			}
		});
	}

	/**
	 * 画面操作をイベントディスパッチスレッドで実行する.
	 */
	private static void runOnEventThread(Runnable r) {
		// Runs inline when already on the event thread, keeping the order of changes made by a
		// button handler; otherwise the change is queued.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * ダイアログを破棄する. 但し、ログ収集中の場合はただ閉じるだけになる.
	 */
	public void dispose() {
		// While the title panel reports collecting, the dialog is only hidden, so listeners and
		// the registry entry stay in place and the timer keeps polling.
		if (_mainWin.getTitlePanel().isCollectting()) {
			setVisible(false);
		} else {
			_mainWin.removeDisabledListener(this);
			_mainWin.removePopupWindow(this);
			_mainWin.getClassManager().removeInstance("COLLECT_PROGRESS_DIALOG");

			super.dispose();
		}
	}

	/**
	 * ログ収集中の場合に、ログ収集を中止する.
	 */
	public void abortAndDispose() {
		if (!_mainWin.getTitlePanel().isCollectting())
			return;

		// The finally block runs stopLogCollect even when the cancel request throws and the catch
		// returns, so the dialog always stops polling.
		try {
			HttpConnection httpConnection = new HttpConnection(_mainWin);
			httpConnection.requestWithTimeout(_cancelCollectReq);
		} catch (Exception e) {
			return; // abort処理、終了時の処理は失敗しても終了する
		} finally {
			stopLogCollect();
		}
	}

	/**
	 * ログ収集を終了させる.
	 */
	private void abortLogCollect() {
		try {
			// Polling stops before the cancel request, so a timer tick cannot overwrite the table
			// while the cancel response is applied.
			stopLogCollect();

			HttpConnection httpConnection = new HttpConnection(_mainWin);
			ResponseAnalyzer response = httpConnection.requestWithTimeout(_cancelCollectReq);

			int errCode = response.getIntByName("ErrorCode");
			// Only ErrorCode 0 or -2 carries rows to show; any other code returns quietly with
			// polling already stopped.
			if (errCode != 0 && errCode != -2)
				return;

			int oldRow = -1;
			String oldServer = null;

			// The selection is remembered by server name. If row 2 showed "srvB" and after refresh
			// row 2 still shows "srvB", it is selected again; if the rows shifted, the selection
			// is dropped.
			oldRow = _table.getSelectedRow();

			if (oldRow >= 0 && oldRow < _table.getRowCount())
				oldServer = (String)_table.getValueAt(oldRow, 0);

			String[] temp = response.getArrayToString("ProgressData");
			String[] struct = null;

			// Each row holds server name, connected address, and the status, progress and result
			// codes as Integer; a bad row raises WMJSException before the model is touched.
			Object[][] data = new Object[temp.length][5];
			for (int i = 0; i < temp.length; i++) {
				struct = response.analyzeStructureToString(temp[i]);
        data[i][0] = struct[0];
        data[i][1] = struct[1];
        data[i][2] = new Integer(struct[2]);
        data[i][3] = new Integer(struct[3]);
        data[i][4] = new Integer(struct[4]);

        if (Integer.parseInt(struct[2]) < 0
            || Integer.parseInt(struct[2]) > PROCESS_STATUS_COMPLETE
            || Integer.parseInt(struct[3]) < 0
            || Integer.parseInt(struct[3]) > 100
            || Integer.parseInt(struct[4]) < 0
            || Integer.parseInt(struct[4]) > PROCESS_RESULT_UNKNOWN)
          throw new WMJSException(256);
      }

      _tblMdl.setData(data);

			if (oldRow >= 0 && _table.getRowCount() > oldRow
					&& _table.getValueAt(oldRow, 0).equals(oldServer)) {
				_table.getSelectionModel().setSelectionInterval(oldRow, oldRow);
			}
		}
		// データフォーマットエラー
		catch (WMJSException e) {
			return;
		}
		// HTTPエラー
		catch (HttpException ex) {
			WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), ex.getMessage(), false);
		}
		// InterruptException
		catch (HttpInterruptException exp) {
			System.out.println(exp.getMessage() + "from CollectProgressDialog#cancelLogCollect");
			return;
		}
	} // abortLogCollect()

	/**
	 * タイマータスクを開始させる.
	 */
	private void startTask() {
		// Only one timer may exist; callers that need a restart, such as updateTask, call stopTask
		// first so that _timer is null.
		if (_timer == null) {
			_timer = new Timer();
			_task = new TimerTask() {
				public void run() {
					// The current thread is registered with the main window for the length of each
					// poll and removed after it.
					_mainWin.addInterruptObject(Thread.currentThread());
					updateData();
					_mainWin.removeInterruptObject(Thread.currentThread());
				}
			};
			_mainWin.addTimer(_timer);
			// The first poll runs at once (delay 0), then every _interval milliseconds on the
			// timer's own thread.
			_timer.schedule(_task, 0, _interval);

			_btnUpdate.setEnabled(true);
			_btnAbort.setEnabled(true);
		}
	}

	/**
	 * タイマータスクを停止させる.
	 */
	private void stopTask() {
		// Clearing _timer lets a later startTask create a fresh Timer, since a cancelled Timer
		// cannot schedule again.
		if (_timer != null) {
			_mainWin.removeTimer(_timer);
			_timer.cancel();
			_timer = null;
		}
	}

	/**
	 * ログ収集の情報を更新する.
	 */
	private synchronized void updateData() {
		if (_isExit)
			return;

		try {
			HttpConnection httpConection = new HttpConnection(_mainWin);
			ResponseAnalyzer response = httpConection.requestWithRetry(_getProgressReq);
			int errCode = response.getIntByName("ErrorCode");
			// ErrorCode -1 is treated like malformed data: polling stops and an error dialog is
			// shown.
			if (errCode == -1)
				throw new WMJSException(256);

			String[] temp = response.getArrayToString("ProgressData");
			String[] struct = null;

			Object[][] data = new Object[temp.length][5];
			for (int i = 0; i < temp.length; i++) {
				struct = response.analyzeStructureToString(temp[i]);
				data[i][0] = struct[0];
				data[i][1] = struct[1];
				data[i][2] = new Integer(struct[2]);
				data[i][3] = new Integer(struct[3]);
				data[i][4] = new Integer(struct[4]);

				if (Integer.parseInt(struct[2]) < 0
						|| Integer.parseInt(struct[2]) > PROCESS_STATUS_COMPLETE
						|| Integer.parseInt(struct[3]) < 0
						|| Integer.parseInt(struct[3]) > 100
						|| Integer.parseInt(struct[4]) < 0
						|| Integer.parseInt(struct[4]) > PROCESS_RESULT_UNKNOWN)
					throw new WMJSException(256);
			}

			// The model is replaced on the event thread, while parsing and checking stay on the
			// caller's thread.
			runOnEventThread(new Runnable() {
				public void run() {
					int oldRow = -1;
					String oldServer = null;

					oldRow = _table.getSelectedRow();

					if (oldRow >= 0 && oldRow < _table.getRowCount())
						oldServer = (String)_table.getValueAt(oldRow, 0); // 選択行はサーバ名で判断する

					_tblMdl.setData(data);

					if (oldRow >= 0
							&& _table.getRowCount() > oldRow
							&& _table.getValueAt(oldRow, 0).equals(oldServer)) {
						_table.getSelectionModel().setSelectionInterval(oldRow, oldRow);
					}
				}
			});

			// ErrorCode -2 still shows the rows received before it ends polling with an error.
			if (errCode == -2)
				throw new WMJSException(256);
			// Codes other than 1, -1 and -2 (for example 0) mean collection is still in progress,
			// so the timer keeps polling.
			if (errCode != 1)
				return;

			stopLogCollect();

			// On completion the result URL is built from the root URL and the current task ID, and
			// the save option is opened with it.
			String url = _mainWin.getRootUrl() +
				"GetLogCollectResult.js?TaskID=" + _taskID;

			try {
				doSaveOption = new CollectLogSaveOption(_mainWin, _resMgr, url);
			}
			catch (Exception err) {
				System.out.println(err.getMessage());
			}
		}
		// データフォーマットエラー
		catch (WMJSException e) {
			stopLogCollect();

			final String errMsg = e.getMessage();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errMsg, false);
				}
			});
		}
		// HTTPエラー
		catch (HttpException ex) {
			// An HttpException with ID 255 is ignored and polling goes on; any other HTTP error
			// stops polling and is reported.
			if (ex.getErrorID() == 255)
				return;

			stopLogCollect();
			final String errMsg = ex.getMessage();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), errMsg, false);
				}
			});
		}
		// InterruptException
		catch (HttpInterruptException exp) {
			System.out.println(exp.getMessage() + "from CollectProgressDialog#updateData");
			return;
		}

	} // updateData()


	/**
	 * 画面上のボタンを押せない状態にする.
	 */
	public void setAllDisabled() {
		// Disabling through the listener stops polling for good; setAllEnabled does not restart
		// it, only updateTask does.
		stopLogCollect();
	}

	/**
	 * 何もしない.
	 */
	public void setAllEnabled() {
	}

	/**
	 * ログ収集タスクを設定し、進捗の取得を開始する.
	 *
	 * @param taskID タスクID
	 */
	public void updateTask(String taskID) {
		// Clearing _isExit and rebuilding both requests before restarting the timer means the
		// first poll already carries the new task ID.
		_isExit = false;
		_taskID = taskID;
		_getProgressReq = new RequestBody("GetLogCollectProgress");
		_getProgressReq.addParamater("TaskID", _taskID);
		_cancelCollectReq = new RequestBody("CancelLogCollect");
		_cancelCollectReq.addParamater("TaskID", _taskID);
		stopTask();
		startTask();
	}

	/**
	 * Status and result codes are drawn as localized text, and progress is drawn as a bar whose
	 * colour comes from the same row's result.
	 */
	class ProgressTableRender extends DefaultTableCellRenderer {
		private JProgressBar _progressBar = null;
		private String _dispStr = null;
		private Color _foreColor = null;
		private Border _selectedBorder = null;
		private Border _unselectedBorder = null;

		public ProgressTableRender() {
			// A single progress bar is reused for every progress cell and is set up fresh on each
			// call.
			_progressBar = new JProgressBar();
			_progressBar.setOpaque(true);
			_progressBar.setStringPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Color foreColor = getForeColor(table, value, row, column);
			switch (column) {
			case COLUMN_STATUS:
				_dispStr = analyseStatus(((Integer) value).intValue());
				break;
			case COLUMN_PROGRESS:
				// The value is a percentage already checked to lie between 0 and 100.
				_progressBar.setValue(((Integer) value).intValue());
				_progressBar.setForeground(foreColor);

				if (isSelected) {
					// Each border is built once, from the table's selection or background colour
					// at first use, and reused after that.
					if (_selectedBorder == null)
						_selectedBorder = BorderFactory.createMatteBorder(2,
								5, 2, 5, table.getSelectionBackground());
					_progressBar.setBorder(_selectedBorder);
				} else {
					if (_unselectedBorder == null)
						_unselectedBorder = BorderFactory.createMatteBorder(2,
								5, 2, 5, table.getBackground());
					_progressBar.setBorder(_unselectedBorder);
				}

				return _progressBar;
			case COLUMN_RESULT:
				_dispStr = analyseResult(((Integer) value).intValue());
				break;
			}

			setForeground(foreColor);
			setText(_dispStr);
			return this;
		}

		private String analyseStatus(int status) {
			String statusStr = null;
			switch (status) {
			case PROCESS_STATUS_NONE:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_NONE");
				break;
			case PROCESS_STATUS_CONNECT:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_CONNECT");
				break;
			case PROCESS_STATUS_COMPRESS:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_COMPRESS");
				break;
			case PROCESS_STATUS_TRANSMIT:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_TRANSMIT");
				break;
			case PROCESS_STATUS_DISCONNECT:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_DISCONNECT");
				break;
			case PROCESS_STATUS_COMPLETE:
				statusStr = _resMgr.getNoVerString("PROCESS_STATUS_COMPLETE");
				break;
			}

			return statusStr;
		}

		private String analyseResult(int result) {
			String resultStr = null;
			switch (result) {
			case PROCESS_RESULT_SUCCESS:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_SUCCESS");
				break;
			case PROCESS_RESULT_CANCELED:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_CANCELED");
				break;
			case PROCESS_RESULT_PARAM:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_PARAM");
				break;
			case PROCESS_RESULT_COMUNICATION:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_COMUNICATION");
				break;
			case PROCESS_RESULT_TIMEOUT:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_TIMEOUT");
				break;
			case PROCESS_RESULT_BUSY:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_BUSY");
				break;
			case PROCESS_RESULT_ARCHIVE:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_ARCHIVE");
				break;
			case PROCESS_RESULT_NOFREESPACE:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_NOFREESPACE");
				break;
			case PROCESS_RESULT_FILEIO:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_FILEIO");
				break;
			case PROCESS_RESULT_UNKNOWN:
				resultStr = _resMgr.getNoVerString("PROCESS_RESULT_UNKNOWN");
				break;
			}

			return resultStr;
		}

		private Color getForeColor(JTable table, Object value, int row, int column) {
			// Progress starts blue and other columns black. Any result other than SUCCESS or
			// CANCELED turns the cell red: result 3 on a row makes both its progress bar and
			// result text red.
			Color foreColor = Color.BLACK;
			int result = -1;
			switch (column) {
			case COLUMN_PROGRESS:
				foreColor = Color.BLUE;
				// The progress cell reads the result from the next column (column 3 plus 1 is
				// COLUMN_RESULT), so that order must hold.
				result = ((Integer) table.getValueAt(row, column + 1)).intValue();
				break;
			case COLUMN_RESULT:
				result = ((Integer) value).intValue();
				break;
			default:
				// Columns other than progress and result, such as status, always render black.
				return foreColor;
			}

			switch (result) {
			case PROCESS_RESULT_SUCCESS:
			case PROCESS_RESULT_CANCELED:
				break;
			default:
				foreColor = Color.RED;
				break;
			}
			return foreColor;
		}
	}
}
