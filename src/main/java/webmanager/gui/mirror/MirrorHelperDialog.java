/*
 * Builds the non-modal dialog for one named mirror. It shows the two sides' servers (or server
 * groups with server pickers), direction and progress, detail tables and an Execute action. The
 * constructor builds components, then layout, then loads data through MirrorHelperManager,
 * registers in the shared "RECOVERY_IMG_TABLE" and with PollingManager, and only then attaches
 * listeners. The manager calls back through the MirrorHelperListener methods, and each callback
 * re-reads its state into icons, tables, description and Execute. Closing undoes every
 * registration before dispose, and the window-open handler toggles the detail view once.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.CLPProgressPanel;
import webmanager.gui.util.CLPTableModel;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

public class MirrorHelperDialog extends JDialog implements
		DisabledListener, MirrorHelperListener {

	private JButton _btnExecute;
	private JButton _btnDetail;
	private JButton _btnClose;
	private JLabel _lblSvr1;
	private JLabel _lblSvr2;
	/**
	 * Two combos: index 0 is the source group and index 1 the destination, matching the order
	 * itemChanged passes to setSelectCurrSvr.
	 */
	private JComboBox[] _comboSvr;
	/**
	 * Per group, the combo index last recorded as current by setComboxServer, or -1 if none;
	 * rejected or stray selections are put back to this value.
	 */
	private int[] _selectedSvrIndex;
	private JButton _btnMirror1;
	private JButton _btnMirror2;
	private JPanel _pnlDetail;
	private CLPProgressPanel _pnlDir;
	private JScrollPane _scrollPnlTbl1;
	private CLPTableModel _tblMdlMirror1;
	private JScrollPane _scrollPnlTbl2;
	private CLPTableModel _tblMdlMirror2;
	private JTextArea _description;
	/**
	 * Starts true while the first layout is built without tables; the toggle done in windowOpened
	 * flips it to false so it then matches the panel.
	 */
	private boolean _isDetailShowing;

	private MirrorParameter _mirrorName;

	private ClassManager _clsMgr;
	private ResourceManager _resMgr;

	/**
	 * Forces the dialog back to the size captured when this listener was made, so user resizing
	 * snaps back; doBtnDetailAction replaces it after each repack.
	 */
	private java.awt.event.ComponentAdapter _sizeListener;

	private MirrorHelperManager _helperMgr;

	private WMClientApplet _mainWin;

	/**
	 * Throws IllegalArgumentException on a null mirror; WMJSException and HttpException from
	 * loading data pass to the caller after this dialog is detached from the manager.
	 */
	public MirrorHelperDialog(WMClientApplet mainWin, MirrorParameter mirrorName)
			throws WMJSException, HttpException {
		super(mainWin.getTopFrame(), false);
		if (mirrorName == null) {
			throw new IllegalArgumentException(
					"Invalid parameters! null mirror name.");
		}

		// Set MainWindow
		this._mainWin = mainWin;

		// Set the resource manager
		this._resMgr = new ResourceManager(this);

		// Set mirror name
		this._mirrorName = mirrorName;

		this._clsMgr = mainWin.getClassManager();

		// Set the dialog title
		String pattern = this._resMgr.getNoVerString("dialog.title");
		Object[] arguments = { mirrorName.getMirrorName() };
		String text = MessageFormat.format(pattern, arguments);
		this.setTitle(text);

		// Components must exist before initLayout places them.
		initVariables();
		initLayout();

		// The manager is created after layout, so a load failure below leaves a built but
		// unregistered dialog that the caller never receives.
		this._helperMgr = new MirrorHelperManager(mainWin);
		this._helperMgr.addMirrorHelperListener(this);

		try {
			// Registration in the shared table and with polling happens only if the initial load
			// succeeds; the catches below undo just the listener link made above.
			this._helperMgr.initData(this._mirrorName);
			Hashtable winTable = (Hashtable) this._clsMgr
					.getInstanceByKey("RECOVERY_IMG_TABLE");
			winTable.put(this._mirrorName.getMirrorName(), this);
			PollingManager polMgr = (PollingManager) this._clsMgr
					.getInstanceByClass(PollingManager.class);
			polMgr.addPollingListener(this._helperMgr);
		} catch (WMJSException e) {
			this._helperMgr.removeMirrorHelperListener(this);
			throw e;
		} catch (HttpException e) {
			this._helperMgr.removeMirrorHelperListener(this);
			throw e;
		}

		// Listeners are attached after data loads, so combo events and window callbacks cannot
		// reach a manager without data.
		initListeners();

		pack();
		CLPGuiUtil.setLocation(this._mainWin.getTopFrame(), this);
		// Pressing Enter in the dialog triggers Close, not Execute.
		this.getRootPane().setDefaultButton(this._btnClose);
		this._btnClose.requestFocus(true);

		// Fills labels, combos, icons and tables once from the data loaded by initData.
		mirrorInfoChanged();
	}

	/**
	 * Called while the main window is disabled: marks the manager state unknown and turns off
	 * every action button except Close and Details.
	 */
	public void setAllDisabled() {
		this._helperMgr.setUnknown();
		this._btnExecute.setEnabled(false);
		this._btnMirror1.setEnabled(false);
		this._btnMirror2.setEnabled(false);
	}

	/**
	 * Re-enables the two mirror buttons but leaves Execute to the callbacks that follow the
	 * polling refresh; an HttpException with error ID 255 is dropped silently and any other is
	 * shown.
	 */
	public void setAllEnabled() {
		this._btnMirror1.setEnabled(true);
		this._btnMirror2.setEnabled(true);
		try {
			this._helperMgr.pollingUpdate();
		} catch (HttpException e) {
			if (e.getErrorID() != 255) {
				WMOptionPane.showErrorDialog(this,
						e.getMessage(), false);
			} 
		} catch(HttpInterruptException exp){
			System.out.println(exp.getMessage()+"from MirrorHelperDialog#setAllEnabled");
			return;
		}
	}

	/**
	 * After normal painting, the direction panel is painted again with the dialog's Graphics.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		this._pnlDir.paint(g);

	}

	// Private Method
	private void initVariables() {

		this._btnExecute = new JButton(this._resMgr
				.getNoVerString("btn.execute.txt"));
		this._btnDetail = new JButton(this._resMgr
				.getNoVerString("btn.detail.no.txt"));
		this._btnClose = new JButton(this._resMgr
				.getNoVerString("btn.close.txt"));

		// Set to true here although initLayout builds the panel without tables; see the toggle in
		// windowOpened.
		this._isDetailShowing = true;

		this._lblSvr1 = new JLabel();
		this._lblSvr2 = new JLabel();

		// One renderer instance serves both combos.
		ServerItemRender comboxRender = new ServerItemRender();
		this._comboSvr = new JComboBox[2];
		// Same length as the combo array, each slot starting at -1 meaning no recorded server.
		this._selectedSvrIndex = new int[this._comboSvr.length];
		for (int i = 0; i < this._comboSvr.length; i++) {
			this._comboSvr[i] = new JComboBox();
			this._comboSvr[i].setRenderer(comboxRender);
			this._selectedSvrIndex[i] = -1;
		}

		this._btnMirror1 = new JButton();
		this._btnMirror2 = new JButton();
		this._btnMirror1.setPreferredSize(new Dimension(80, 40));
		this._btnMirror2.setPreferredSize(new Dimension(80, 40));

		this._pnlDetail = new JPanel();
		this._pnlDir = new CLPProgressPanel(this);

		String[] headers = { "tbl.header0", "tbl.header1" };
		this._tblMdlMirror1 = new CLPTableModel(headers, this._resMgr);
		JTable tblMirror1 = new JTable(this._tblMdlMirror1);
		this._scrollPnlTbl1 = new JScrollPane(tblMirror1);

		this._tblMdlMirror2 = new CLPTableModel(headers, this._resMgr);
		JTable tblMirror2 = new JTable(this._tblMdlMirror2);
		this._scrollPnlTbl2 = new JScrollPane(tblMirror2);

		// Only column 1 of each table gets the custom renderer; column 0 uses the default.
		MirrorTableRender render = new MirrorTableRender();
		tblMirror1.getColumnModel().getColumn(1).setCellRenderer(render);
		tblMirror2.getColumnModel().getColumn(1).setCellRenderer(render);

		tblMirror1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMirror1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMirror1.getTableHeader().setReorderingAllowed(false);

		tblMirror2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMirror2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMirror2.getTableHeader().setReorderingAllowed(false);

		// Column widths come from resources; a non-numeric value throws NumberFormatException out
		// of the constructor.
		int headerWidth0 = Integer.parseInt(this._resMgr
				.getNoVerString("tbl.header0.width"));
		int headerWidth1 = Integer.parseInt(this._resMgr
				.getNoVerString("tbl.header1.width"));

		tblMirror1.getColumnModel().getColumn(0).setPreferredWidth(headerWidth0);
		tblMirror1.getColumnModel().getColumn(1).setPreferredWidth(headerWidth1);

		tblMirror2.getColumnModel().getColumn(0).setPreferredWidth(headerWidth0);
		tblMirror2.getColumnModel().getColumn(1).setPreferredWidth(headerWidth1);

		this._scrollPnlTbl1.setViewportView(tblMirror1);
		this._scrollPnlTbl2.setViewportView(tblMirror2);

		this._scrollPnlTbl1.setPreferredSize(new Dimension(250, 200));
		this._scrollPnlTbl2.setPreferredSize(new Dimension(250, 200));
		this._scrollPnlTbl1.getViewport().setBackground(Color.WHITE);
		this._scrollPnlTbl2.getViewport().setBackground(Color.WHITE);

	}

	private void initLayout() {

		this._description = new JTextArea();
		this._description.setLineWrap(true);
		this._description.setOpaque(false);
		this._description.setWrapStyleWord(true);
		// With no highlighter and no editing, the description reads as a wrapped label.
		this._description.setHighlighter(null);
		this._description.setEditable(false);
		this._description.setPreferredSize(new Dimension(600, 90));
		this._description.setBorder(BorderFactory.createEtchedBorder());

		JPanel bottomPnl = new JPanel(new GridBagLayout());

		String strWidth = this._resMgr.getNoVerString("btn.size.width");
		String strHeight = this._resMgr.getNoVerString("btn.size.height");

		// Button size comes from resources, so a non-numeric entry fails the constructor with
		// NumberFormatException.
		int width = Integer.parseInt(strWidth);
		int height = Integer.parseInt(strHeight);

		Dimension btnSize = new Dimension(width, height);
		this._btnExecute.setPreferredSize(btnSize);
		this._btnDetail.setPreferredSize(btnSize);
		this._btnClose.setPreferredSize(btnSize);

		// Description spans all three columns of row 0; Execute, Details and Close share row 1,
		// with Close anchored to the right.
		bottomPnl
				.add(this._description, new GridBagConstraints(0, 0, 3, 1, 1.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 20, 10, 20), 0, 0));
		bottomPnl.add(this._btnExecute, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 10, 10), 0, 0));

		bottomPnl.add(this._btnDetail, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));

		bottomPnl.add(this._btnClose, new GridBagConstraints(2, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 20), 0, 0));

		this._pnlDetail.setLayout(new GridBagLayout());

		this._pnlDir.setPreferredSize(new Dimension(140, 60));
		this._pnlDir.setLayout(new GridBagLayout());

		this._lblSvr1.setPreferredSize(new Dimension(100, 24));
		this._lblSvr2.setPreferredSize(new Dimension(100, 24));

		this._lblSvr1.setHorizontalAlignment(SwingConstants.CENTER);
		this._lblSvr2.setHorizontalAlignment(SwingConstants.CENTER);

		this._comboSvr[0].setPreferredSize(new Dimension(100, 22));
		this._comboSvr[1].setPreferredSize(new Dimension(100, 22));

		// Built without the table section; the windowOpened toggle keeps it that way and the
		// second Details click adds the tables.
		buildDetailPnl(false);

		this.getContentPane().setLayout(new GridBagLayout());

		// The detail panel gets no vertical weight, so extra height goes to the bottom panel
		// holding the description.
		this.getContentPane().add(
				this._pnlDetail,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(
				bottomPnl,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

	}

	private void initListeners() {

		this._btnExecute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBtnExecuteAction();
			}

		});

		this._btnDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBtnDetailAction();
			}

		});

		// After changing state, each combo whose selection differs from the recorded one is reset
		// to it; that reset fires itemChanged for the group again.
		this._btnMirror1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBtnMirror1Action();
				for (int i = 0; i < _comboSvr.length; i++) {
					if (_comboSvr[i].getSelectedIndex() != _selectedSvrIndex[i]) {
						_comboSvr[i].setSelectedIndex(_selectedSvrIndex[i]);
					}
				}
			}

		});

		this._btnMirror2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBtnMirror2Action();
				for (int i = 0; i < _comboSvr.length; i++) {
					if (_comboSvr[i].getSelectedIndex() != _selectedSvrIndex[i]) {
						_comboSvr[i].setSelectedIndex(_selectedSvrIndex[i]);
					}
				}
			}

		});

		this._btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doBtnCloseAction();
			}

		});

		// Only SELECTED events are handled, so the DESELECTED event that comes with each change
		// does not call itemChanged twice.
		this._comboSvr[0].addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					itemChanged(0);
				}

			}

		});

		this._comboSvr[1].addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					itemChanged(1);
				}
			}

		});

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doBtnCloseAction();
			}

			// Toggling here turns the initial true flag to false, matching the table-less panel,
			// and repacks; the user's first Details click then shows the tables.
			public void windowOpened(WindowEvent e) {
				_btnClose.requestFocus(true);
				doBtnDetailAction();
			}

		});

		// Captured after pack in the constructor, so the listener holds the dialog to its first
		// packed size until Details is toggled.
		Dimension size = this.getPreferredSize();
		this._sizeListener = new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				((JDialog) e.getComponent()).setSize(size);
			}
		};

		this.addComponentListener(this._sizeListener);

		// Joins the main window's disable/enable broadcasts and its popup list; doBtnCloseAction
		// undoes both.
		this._mainWin.addDisabledListener(this);
		this._mainWin.addPopupWindow(this);
	}

	/**
	 * Checks a combo change for group 0 or 1, putting back disallowed choices, then sends both
	 * indices to the manager and refreshes direction, description and tooltip. For example,
	 * picking index 2 where status is {1,3,2} is allowed, while picking index 1 reverts to the
	 * recorded index.
	 */
	private void itemChanged(int grpIndex) {

		if (grpIndex < 0 || grpIndex > this._comboSvr.length) {
			return;
		}
		// If the manager says this group's current server cannot be changed now, any new pick
		// reverts to the recorded index.
		if (!this._helperMgr.isCurrentServerSelectable(grpIndex)) {
			if (this._comboSvr[grpIndex].getSelectedIndex() != this._selectedSvrIndex[grpIndex]) {
				this._comboSvr[grpIndex].setSelectedIndex(this._selectedSvrIndex[grpIndex]);
			}
		} else {
			// Reached only for hybrid disks, since only then are the combos shown and filled, so
			// the cast holds here.
			int[] status = ((HibridDiskInfo) this._helperMgr.getMirrorInfo())
					.getGrpSvrStatus(grpIndex);
			int index = this._comboSvr[grpIndex].getSelectedIndex();
			if (index > -1 && index < status.length) {
				// only servers in status 1 or 2 can be selected
				if (status[index] != 1 && status[index] != 2) {
					this._comboSvr[grpIndex].setSelectedIndex(this._selectedSvrIndex[grpIndex]);
				}
			} else {
				// An index outside the status array, including -1 after removeAllItems, clears the
				// selection.
				this._comboSvr[grpIndex].setSelectedIndex(-1);
			}
		}
		// Both indices are read after any revert, so the manager always receives the values now
		// shown.
		int indexSrc = this._comboSvr[0].getSelectedIndex();
		int indexDest = this._comboSvr[1].getSelectedIndex();
		int[] selectSvrIndex = { indexSrc, indexDest };
		this._helperMgr.setSelectCurrSvr(selectSvrIndex);
		this._pnlDir.setDirection(this._helperMgr.getDirection(),
				this._helperMgr.getCopyString());

		this._description.setText(this._helperMgr.getDescriptionText());
		// The tooltip shows the full name of the chosen item, which may not fit the 100-pixel
		// combo.
		if (this._comboSvr[grpIndex].getSelectedIndex() > -1) {
			this._comboSvr[grpIndex].setToolTipText(this._comboSvr[grpIndex]
					.getSelectedItem().toString());
		} else {
			this._comboSvr[grpIndex].setToolTipText(null);
		}
	}

	/**
	 * Flips the table view, rebuilds the detail panel and repacks, then swaps in a size listener
	 * holding the new packed size.
	 */
	private void doBtnDetailAction() {
		this._isDetailShowing = !this._isDetailShowing;
		this._btnDetail.setText(this.getDetailBtnTxt(this._isDetailShowing));
		this._pnlDetail.removeAll();
		this.buildDetailPnl(this._isDetailShowing);
		this.pack();
		this.repaint();
		// The old listener must go first, or its captured size would snap the dialog back to the
		// layout before the toggle.
		this.removeComponentListener(this._sizeListener);
		Dimension size = this.getPreferredSize();
		this._sizeListener = new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				((JDialog) e.getComponent()).setSize(size);
				repaint();
			}
		};

		this.addComponentListener(this._sizeListener);
	}

	/**
	 * Maps the detail flag to the resource text for the Details button.
	 */
	private String getDetailBtnTxt(boolean isShowing) {

		String txt = null;
		if (isShowing) {
			txt = this._resMgr.getNoVerString("btn.detail.yes.txt");
		} else {
			txt = this._resMgr.getNoVerString("btn.detail.no.txt");
		}
		return txt;
	}

	/**
	 * Lays out a three-column grid: server panels in columns 0 and 2, mirror buttons around the
	 * direction panel in row 1, and the tables across row 2 when hasDetail is true. Callers
	 * rebuilding it must clear _pnlDetail first, as doBtnDetailAction does.
	 */
	private void buildDetailPnl(boolean hasDetail) {

		JPanel pnlSvr1 = new JPanel(new GridBagLayout());
		JPanel pnlSvr2 = new JPanel(new GridBagLayout());

		pnlSvr1.add(this._lblSvr1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlSvr2.add(this._lblSvr2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// Server pickers exist only for hybrid disks; otherwise each side shows just its label.
		if (this._mirrorName.isHibridDisk()) {
			pnlSvr1.add(this._comboSvr[0], new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 0), 0, 0));
			pnlSvr2.add(this._comboSvr[1], new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 0), 0, 0));
		}

		this._pnlDetail.add(pnlSvr1, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 100, 0, 0), 0, 0));
        this._pnlDetail.add(pnlSvr2, new GridBagConstraints(2, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 100), 0, 0));
		
      this._pnlDetail.add(this._btnMirror1, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 100, 10, 0), 0, 0));
		this._pnlDetail.add(this._pnlDir, new GridBagConstraints(1, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
		this._pnlDetail.add(this._btnMirror2, new GridBagConstraints(2, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 100), 0, 0));

		// The table panel is built on every call but added only when details are shown.
		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.add(this._scrollPnlTbl1, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 20, 20, 10), 0, 0));

		tablePanel.add(this._scrollPnlTbl2, new GridBagConstraints(1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 10, 20, 20), 0, 0));

		if (hasDetail) {
			this._pnlDetail.add(tablePanel, new GridBagConstraints(0, 2, 3, 1,
					1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * Button 1 acts on side 0 and button 2 on side 1; results come back through actionMigerated.
	 */
	private void doBtnMirror1Action() {
		this._helperMgr.statusMigerate(0);
	}

	private void doBtnMirror2Action() {
		this._helperMgr.statusMigerate(1);
	}

	/**
	 * For hybrid disks a non-null error string from the manager is shown and stops the action
	 * before any confirmation. A null confirm string runs the action without asking; otherwise
	 * anything but OK cancels.
	 */
	private void doBtnExecuteAction() {

		if (this._mirrorName.isHibridDisk()) {
			String errMsg = this._helperMgr.getErrorString();
			if (errMsg != null) {
				WMOptionPane.showErrorDialog(this, errMsg, false);
				return;
			}
		}
		String confirm = this._helperMgr.getConfirmString();
		if (confirm != null) {
			int ret = WMOptionPane.showConfirmDialog(this, confirm, false);
			if (ret != JOptionPane.OK_OPTION) {
				return;
			}
		}

		this._helperMgr.executeAction();
	}

	/**
	 * Used by the Close button and the window close box. It removes the table entry keyed by
	 * mirror name, leaves the main window's lists, stops the manager's task and polling, then
	 * disposes.
	 */
	private void doBtnCloseAction() {

		Hashtable winTable = (Hashtable) this._clsMgr
				.getInstanceByKey("RECOVERY_IMG_TABLE");
		winTable.remove(this._mirrorName.getMirrorName());

		this._mainWin.removeDisabledListener(this);
		this._mainWin.removePopupWindow(this);
		// The listener is removed before stopTask, so callbacks the manager makes while stopping
		// do not reach this dialog.
		this._helperMgr.removeMirrorHelperListener(this);
		this._helperMgr.stopTask();
		PollingManager polMgr = (PollingManager) this._clsMgr
				.getInstanceByClass(PollingManager.class);
		polMgr.removePollingListener(this._helperMgr);

		this.dispose();

	}

	/**
	 * Callback after a side's state changes: refreshes direction, both side icons, description and
	 * Execute, but not tables or combos.
	 */
	public void actionMigerated() {
		this._pnlDir.setDirection(this._helperMgr.getDirection(),
				this._helperMgr.getCopyString());
		this._btnMirror1.setIcon(this._helperMgr.getImageIcon(0));
		this._btnMirror2.setIcon(this._helperMgr.getImageIcon(1));
		this._description.setText(this._helperMgr.getDescriptionText());
		this._btnExecute.setEnabled(this._helperMgr.getExecuteBtnStatus());
	}

	/**
	 * Callback when copying starts: reloads icons, both tables and, for hybrid disks, the server
	 * combos, then shows the copy-preparing description instead of the usual one.
	 */
	public void copyStarted() {

		this._btnMirror1.setIcon(this._helperMgr.getImageIcon(0));
		this._btnMirror2.setIcon(this._helperMgr.getImageIcon(1));

		MirrorInfo info = this._helperMgr.getMirrorInfo();
		// Index 0 feeds the left table and index 1 the right; at least two entries are expected.
		Vector[] data = info.getMirrorInfos();

		if (this._mirrorName.isHibridDisk()) {
			setComboxServer(info);
		}

		this._tblMdlMirror1.setData(data[0]);
		this._tblMdlMirror2.setData(data[1]);
		this._btnExecute.setEnabled(this._helperMgr.getExecuteBtnStatus());
		this._description.setText(this._helperMgr.getCopyPreparingDescription());
	}

	/**
	 * Callback for each progress update. When the main window reports version 3 and the manager
	 * says the active status changed, icons, tables and description are first reloaded. In every
	 * case direction, progress value and remaining time, Execute and description are then
	 * refreshed.
	 */
	public void progressChanged(ProgressInfo progress) {
		if (this._mainWin.getVersion() == 3) {
			if (this._helperMgr.setRecoveringActiveStatus(progress
					.getActiveStatus())) {
				MirrorInfo info = _helperMgr.getMirrorInfo();
				this._btnMirror1.setIcon(this._helperMgr.getImageIcon(0));
				this._btnMirror2.setIcon(this._helperMgr.getImageIcon(1));

				Vector[] data = info.getMirrorInfos();
				this._tblMdlMirror1.setData(data[0]);
				this._tblMdlMirror2.setData(data[1]);
				this._description.setText(this._helperMgr.getDescriptionText());
			}
		}

		this._pnlDir.setDirection(this._helperMgr.getDirection(),
				this._helperMgr.getCopyString());
		this._pnlDir.setValue(progress.getRecoverProgress(),
				progress.getLeftTime());
		this._btnExecute.setEnabled(this._helperMgr.getExecuteBtnStatus());
		this._description.setText(this._helperMgr.getDescriptionText());
	}

	/**
	 * Full refresh from the manager's mirror info, used at construction and when the data changes.
	 * Hybrid disks show group names and fill the combos; other mirrors show plain server names.
	 */
	public void mirrorInfoChanged() {
		MirrorInfo info = this._helperMgr.getMirrorInfo();
		
		if (this._mirrorName.isHibridDisk()) {
			this._lblSvr1.setText(((HibridDiskInfo) info)
					.getServerGroupName(0));
			this._lblSvr2.setText(((HibridDiskInfo) info)
					.getServerGroupName(1));
			setComboxServer(info);
		} else {
			this._lblSvr1.setText(info.getServerName(0));
			this._lblSvr2.setText(info.getServerName(1));
		}

		this._btnMirror1.setIcon(this._helperMgr.getImageIcon(0));
		this._btnMirror2.setIcon(this._helperMgr.getImageIcon(1));

		this._pnlDir.setDirection(this._helperMgr.getDirection(),
				this._helperMgr.getCopyString());

		Vector[] data = info.getMirrorInfos();
		this._tblMdlMirror1.setData(data[0]);
		this._tblMdlMirror2.setData(data[1]);
		
		this._description.setText(this._helperMgr.getDescriptionText());
		this._btnExecute.setEnabled(this._helperMgr.getExecuteBtnStatus());
		this.repaint();
	}

	/**
	 * Rebuilds both combos from the hybrid info. Servers in status 1 or 2 get marker 1 if current
	 * and 0 otherwise; every other status gets 2. The current index is then recorded and selected.
	 */
	private void setComboxServer(MirrorInfo info) {
		for (int indexGrp = 0; indexGrp < this._comboSvr.length; indexGrp++) {
			// Cleared before the items change so a revert triggered during refilling goes to -1
			// rather than a stale index.
			this._selectedSvrIndex[indexGrp] = -1;
			this._comboSvr[indexGrp].removeAllItems();
			String[] svrNames = ((HibridDiskInfo) info).getGrpSvrNames(indexGrp);
			int[] status = ((HibridDiskInfo) info).getGrpSvrStatus(indexGrp);
			int indexCurrSvr = ((HibridDiskInfo) info).getCurrentSvrIndex(indexGrp);
			for (int i = 0; i < svrNames.length; i++) {
				ServerItemObject lb;
				switch (status[i]) {
				case 1:
				case 2:
					// the current server is marked differently from other selectable servers
					if (i == indexCurrSvr) {
						lb = new ServerItemObject(svrNames[i], 1);
					} else {
						lb = new ServerItemObject(svrNames[i], 0);
					}
					break;
				default:
					lb = new ServerItemObject(svrNames[i], 2);
					break;
				}
				this._comboSvr[indexGrp].addItem(lb);
			}
			// Recorded before selecting, so the SELECTED event below finds the recorded index
			// equal to the new selection.
			this._selectedSvrIndex[indexGrp] = indexCurrSvr;
			this._comboSvr[indexGrp].setSelectedIndex(indexCurrSvr);
		}
	}

	/**
	 * Message type 1 shows an error, 2 a warning and 3 an information dialog; other types show
	 * nothing.
	 */
	public void showEventMessage(MirrorEvent event) {
		switch (event.getMsgType()) {
		case 1:
			WMOptionPane.showErrorDialog(this, event.getErrMsg(), false);
			break;
		case 2:
			WMOptionPane.showWarningDialog(this, event.getErrMsg(), false);			
			break;
		case 3:
			WMOptionPane.showInfoDialog(this, event.getErrMsg(), false);
			break;
		}		
	}

	/**
	 * Callback letting the manager ask the dialog to re-read Execute's enabled state alone.
	 */
	public void setExecuteButtonEnabled() {
		this._btnExecute.setEnabled(this._helperMgr.getExecuteBtnStatus());
	}
}
