/*
 * Modeless dialog that lists the mirrors reported in error, with a localized error type for each
 * row and a suggested action for the selected row, and opens a recovery dialog for the chosen
 * mirror. The constructor builds the widgets, then initTable fetches both error lists from the
 * server through getData, which merges them and fills the parallel row arrays and the table data;
 * a failure there propagates out of the constructor. updateInfo repeats the fetch on demand, keeps
 * the selection when the same mirror still sits in the same row, and rebuilds the layout. On
 * creation the dialog registers itself with the main window's class manager, its disabled
 * listeners and its popup list, and doBtnCloseAction undoes all three before disposing.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.CLPTableModel;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

public class BallonHelperDialog extends JDialog implements DisabledListener {

    // define the error type.
    public static final int ERROR_TYPE_MIRROR_ABNORMAL = 0;
    public static final int ERROR_TYPE_MIRROR_SINGLE = 1;

    // All UI components
    private ResourceManager _resMgr; // the resource manager.
    private WMClientApplet _mainWin; // the main window object.
    private PollingManager _pm; // the polling manager.
    /**
     * _mirrorNames and _errType are parallel arrays indexed by table row and replaced on every
     * getData call; their length also decides which selected row counts as valid.
     */
    private MirrorParameter _mirrorNames[]; // The mirror names saved here.
    private int _errType[]; // the errType saved here.
    /**
     * Each of these arrays holds two entries, so every error type number parsed from the server
     * must be 0 or 1 to index them.
     */
    private String ERROR_TYPE[]; // get the error type information from resource.
    private String ERROR_ACTION[]; // get the error action information from resource.
    private JLabel _lblNotice;
    private JTable _table;
    private JScrollPane _jScrollPane;
    private CLPTableModel _tblMdl;
    private JTextArea _txtAreaAction;
    private JButton _btnDetail;
    private JButton _btnClose;
    // Popup menu
    private JPopupMenu _menu;
    private JMenuItem _detailItem;
    // Component size change listener
    private ComponentAdapter _sizeListener;
    // init data
    private Vector _data = new Vector();
    // Whether initialization finished
    private boolean _initFinished = false;

    public static int ERR_PART_FAIL = -2;
    public static int ERR_ALL_FAIL = -1;
    public static int ERR_SUCCESS = 0;

    public BallonHelperDialog(WMClientApplet mainWin) throws WMJSException, HttpException {
        super(mainWin.getTopFrame(), false);

        _resMgr = new ResourceManager(this);
        setTitle(_resMgr.getNoVerString("dialog.title"));
        _mainWin = mainWin;
        _pm = (PollingManager) mainWin.getClassManager().getInstanceByClass(PollingManager.class);
        // Get error type information
        ERROR_TYPE = new String[]{_resMgr.getNoVerString("err.type0"),
                _resMgr.getNoVerString("err.type1")};
        ERROR_ACTION = new String[]{_resMgr.getNoVerString("err.action0"),
                _resMgr.getNoVerString("err.action1")};

        // Create all components
        _lblNotice = new JLabel();
        _lblNotice.setText(_resMgr.getNoVerString("notice.msg.txt"));

        // Text Area Action
        _txtAreaAction = new JTextArea();
        // Borrowing a label's font makes the read-only, transparent text area read like a label
        // rather than an input field.
        Font ft = new JLabel().getFont();
        _txtAreaAction.setLineWrap(true);
        _txtAreaAction.setOpaque(false);
        _txtAreaAction.setWrapStyleWord(true);
        _txtAreaAction.setHighlighter(null);
        _txtAreaAction.setEditable(false);
        _txtAreaAction.setPreferredSize(new Dimension(400, 100));
        _txtAreaAction.setFont(ft);

        _btnDetail = new JButton(_resMgr.getNoVerString("btn.detail.txt"));
        _btnClose = new JButton(_resMgr.getNoVerString("btn.close.txt"));
        // Size the buttons
        int width = Integer.parseInt(_resMgr.getNoVerString("btn.size.width"));
        int height = Integer.parseInt(_resMgr.getNoVerString("btn.size.height"));
        Dimension size = new Dimension(width, height);
        _btnDetail.setPreferredSize(size);
        _btnClose.setPreferredSize(size);

        // Create popup menu
        _menu = new JPopupMenu();
        _detailItem = new JMenuItem();
        _detailItem.setText(_resMgr.getNoVerString("menu.item.detail.text"));
        String tempStr = _resMgr.getNoVerString("menu.item.detail.hotkey");
        // Only the first character of the hotkey resource is used as the mnemonic.
        _detailItem.setMnemonic(tempStr.charAt(0));
        _menu.add(_detailItem);


        // initTable must run before setLayout, because setLayout reads _mirrorNames, which getData
        // fills, to decide whether to show the action area.
        initTable();
        setLayout();

        // Default focus on close button.
        _btnClose.requestFocus(true);

        // The Detail button, the popup item and a double-click on a row all lead to doRecovery,
        // which acts on the selected row.
        _btnDetail.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doRecovery();
            }
        });
        _btnClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doBtnCloseAction();
            }
        });
        _detailItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doRecovery();
            }
        });
        // Closing from the title bar takes the same path as the Close button, so closing either
        // way unregisters the dialog before it is disposed.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                doBtnCloseAction();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                // Default focus on close button.
                _btnClose.requestFocus(true);
            }
        });
        CLPGuiUtil.setLocation(mainWin.getTopFrame(), this);
        // Register this dialog
        _mainWin.getClassManager().putInstance("BALLON_HELPER_DIALOG", this);
        _mainWin.addDisabledListener(this);
        _mainWin.addPopupWindow(this);
        
        _initFinished = true;
    }

    /**
     * Fetches the plain mirror list, then the hybrid disk list, and appends the second to the
     * first. The result becomes table rows even when one request failed, in which case that part
     * is just empty. Error ID 1036, which stands for server code -2, becomes -2, and any other
     * WMJSException becomes -1. An HttpException is not caught and leaves the method.
     */
    private void getData() throws HttpException, WMJSException {
        // Get data
        int errorCodeMd = 0;
        int errorCodeHd = 0;
        //get mirror disk error information
        Vector mdData = new Vector();
        try {
            mdData = getErrorMirrorListData(ERROR_TYPE_MIRROR_ABNORMAL);
        } catch (WMJSException mdjs) {
            if (mdjs.getErrorID() == 1036) {
                errorCodeMd = -2;
            } else {
                errorCodeMd = -1;
            }
        }
        //get hybrid disk mirror error information
        Vector hdData = new Vector();
        try {
            hdData = getErrorMirrorListData(ERROR_TYPE_MIRROR_SINGLE);
        } catch (WMJSException hdjs) {
            if (hdjs.getErrorID() == 1036) {
                errorCodeHd = -2;
            } else {
                errorCodeHd = -1;
            }
        }
        for (int i = 0; i < hdData.size(); i++) {
            mdData.add(hdData.get(i));
        }

        convertDataToDisplay(mdData);

        // Judge error type
        if (errorCodeHd == 0) {
            if (errorCodeMd == -1) {
                if (!_initFinished) {
                    // During construction the warning is skipped when polling is updating and no
                    // rows were found, because initTable then ends construction with its own
                    // exception.
                    if (!_pm.isUpdating() || !_data.isEmpty()) {
                        WMOptionPane.showWarningDialog(_mainWin.getTopFrame(),
                                1044,
                                _pm.isUpdating());
                    }
                } else {
                    WMOptionPane.showWarningDialog(this,
                            1044,
                            _pm.isUpdating());
                }
            }
        } else if (errorCodeHd == -2) {
            if (errorCodeMd == -1) {
                throw new WMJSException(1037);
            }
        } else {
            if (errorCodeMd != 0) {
                throw new WMJSException(1037);
            } else {
                if (!_initFinished) {
                    if (!_pm.isUpdating() || !_data.isEmpty()) {
                        WMOptionPane.showWarningDialog(_mainWin.getTopFrame(),
                                1044,
                                _pm.isUpdating());
                    }
                } else {
                    WMOptionPane.showWarningDialog(this,
                            1044,
                            _pm.isUpdating());
                }
            }
        }

    }

    /**
     * Rebuilds _mirrorNames and _errType from the raw rows and appends display rows to _data,
     * replacing the error type number with its localized text; a raw row of [mirror, "1"] becomes
     * [mirror, ERROR_TYPE[1]].
     */
    private void convertDataToDisplay(Vector data) {
        if (data == null) {
            return;
        }
        _mirrorNames = new MirrorParameter[data.size()];
        _errType = new int[data.size()];
        Vector tmpData = null;
        for (int i = 0; i < data.size(); i++) {
            tmpData = (Vector) data.get(i);
            _mirrorNames[i] = (MirrorParameter) tmpData.get(0);
            _errType[i] = Integer.parseInt((String) tmpData.get(1));

            tmpData = new Vector();
            tmpData.add(_mirrorNames[i]);
            tmpData.add(ERROR_TYPE[_errType[i]]);
            _data.add(tmpData);
        }
    }

    /**
     * Sends GetErrorMirrorList or GetHDErrorMirrorList with retry. Server ErrorCode -2 maps to
     * WMJSException 1036 and any other non-zero code maps to 1037, which getData tells apart. Any
     * other type is rejected before a request is made.
     */
    private Vector getErrorMirrorListData(int type) throws HttpException, WMJSException {
        RequestBody reqBody = null;
        if (type == ERROR_TYPE_MIRROR_ABNORMAL) {
            reqBody = new RequestBody("GetErrorMirrorList");
        } else if (type == ERROR_TYPE_MIRROR_SINGLE) {
            reqBody = new RequestBody("GetHDErrorMirrorList");
        } else {
            throw new IllegalArgumentException("Invalid parameters! invalid  type:" + " type=" + type);
        }
        HttpConnection connection = new HttpConnection(_mainWin);
        ResponseAnalyzer analyzer = connection.requestWithRetry(reqBody);
        int errorCode = analyzer.getIntByName("ErrorCode");
        if (errorCode != 0) {
            if (errorCode == -2) {
                throw new WMJSException(1036);
            } else {
                throw new WMJSException(1037);
            }
        }

        String[] mirrorList = analyzer.getArrayToString("MirrorList");
        int len = mirrorList.length;
        Vector data = new Vector();
        MirrorParameter mirror = null;
        for (int i = 0; i < len; i++) {
            // Each MirrorList entry is a structure whose first field is the mirror name and whose
            // second is the error type number, kept as a String until convertDataToDisplay parses
            // it.
            String[] tmp = analyzer.analyzeStructureToString(mirrorList[i]);
            mirror = new MirrorParameter(tmp[0], type);
            Vector line = new Vector();
            line.add(mirror);
            line.add(tmp[1]);
            data.add(line);
        }
        return data;
    }

    /**
     * Refetches and redraws the list. The selection is restored only when the same row index still
     * holds a mirror with matching text. For example, with row 2 selected and that mirror gone,
     * row 0 is selected instead, and with no rows left the popup is hidden. A WMJSException is
     * shown as an error dialog, while an HttpException propagates.
     */
    public void updateInfo() throws HttpException {
        try {
            // Save original selected index
            int oldRow = -1;
            String oldNmp = null;
            int index = _table.getSelectedRow();
            // The bound check uses the old _mirrorNames, since getData has not yet replaced it.
            if (index >= 0 && index < _mirrorNames.length) {
                oldRow = _table.getSelectedRow();
                oldNmp = _table.getValueAt(oldRow, 0).toString();
            }

            // Update data
            _data = new Vector();
            getData();
            _tblMdl.setData(_data);
            // Restore original selected index
            if (oldRow >= 0) {
                if (_table.getRowCount() > oldRow && _table.getValueAt(oldRow, 0).toString().equals(oldNmp)) {
                    _table.getSelectionModel().setSelectionInterval(oldRow, oldRow);
                } else {
                    if (_table.getRowCount() > 0) {
                        _table.getSelectionModel().setSelectionInterval(0, 0);
                    } else {
                        _menu.setVisible(false);
                    }
                }
            } else {
                if (_table.getRowCount() > 0) {
                    _table.getSelectionModel().setSelectionInterval(0, 0);
                }
            }
            // Button state is recomputed after the selection changes; the layout is then rebuilt
            // because the action area appears only when rows exist, and the dialog is re-packed to
            // fit.
            setDetailBtnStatus();

            // Adjust components layout
            setLayout();
        } catch (WMJSException e) {
            WMOptionPane.showErrorDialog(this, e.getMessage(), _pm.isUpdating());
        }
    }

    /**
     * The Detail button is enabled only when the main window is not fully disabled and the
     * selected row lies within the current row arrays.
     */
    private void setDetailBtnStatus() {
        int select = _table.getSelectedRow();
        if (!_mainWin.isAllDisabled() && select >= 0 && select < _mirrorNames.length) {
            _btnDetail.setEnabled(true);
        } else {
            _btnDetail.setEnabled(false);
        }
    }

    /**
     * DisabledListener callback: the popup item follows the disabled state directly, while the
     * button is re-evaluated through the selection rule.
     */
    public void setAllDisabled() {
        setDetailBtnStatus();
        _detailItem.setEnabled(false);
    }

    public void setAllEnabled() {
        setDetailBtnStatus();
        _detailItem.setEnabled(true);
    }

    /**
     * Configures the table and its listeners, then loads the first data. If polling is updating
     * and nothing came back it throws, so the constructor fails and no dialog is created.
     */
    private void initTable() throws WMJSException, HttpException {
        // Create JTable
        String tblHeader[] = {_resMgr.getNoVerString("tbl.header0"),
            _resMgr.getNoVerString("tbl.header1")};
        _tblMdl = new CLPTableModel(tblHeader, _resMgr);
        _table = new JTable(_tblMdl);
        _jScrollPane = new JScrollPane(_table);
        _jScrollPane.setPreferredSize(new Dimension(430, 150));

        // Modify some attributes
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.getTableHeader().setReorderingAllowed(false);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // getParent here is the scroll pane's viewport, which exists only because the table was
        // wrapped above; whitening it colours the empty area below the last row.
        _table.getParent().setBackground(Color.WHITE);
        _table.getColumnModel().getColumn(0).setPreferredWidth(205);
        _table.getColumnModel().getColumn(1).setPreferredWidth(205);

        // Install listener
        _table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click with any button except the right one opens recovery, unless the
                // main window has disabled everything.
                if (!_mainWin.isAllDisabled() && e.getButton() != MouseEvent.BUTTON3 && e.getClickCount() > 1) {
                    doRecovery();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // The row under the pointer is selected on release, so a right-click popup and its
                // detail item act on the row clicked rather than on the earlier selection.
                int row = _table.rowAtPoint(e.getPoint());
                _table.getSelectionModel().setSelectionInterval(row, row);
                if (e.getButton() == MouseEvent.BUTTON3 && !_mainWin.isAllDisabled() && _menu != null) {
                    _menu.show(_table, e.getX(), e.getY());
                }

            }
        });
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                int select = _table.getSelectedRow();
                // Shows the suggested action for the selected row's error type; with no valid
                // selection the previous text stays and only the button state changes.
                if (select >= 0 && select < _mirrorNames.length) {
                    // show action area in form.
                    String msg = BallonHelperDialog.this.ERROR_ACTION[BallonHelperDialog.this._errType[select]];
                    _txtAreaAction.setText(msg);
                }
                BallonHelperDialog.this.setDetailBtnStatus();
            }
        });
        // init data
        getData();
        // This empty-while-updating case is the one in which getData skips its construction-time
        // warning.
        if (_pm.isUpdating() && _data.isEmpty()) {
            // No data available while polling is updating
            throw new WMJSException("null data");
        }
        _tblMdl.setData(_data);

        if (!_data.isEmpty()) {
            _table.setRowSelectionInterval(0, 0);
        }
        setDetailBtnStatus();
    }

    /**
     * Clears the content pane so that repeated calls from updateInfo do not add components twice,
     * then lays everything out again and packs the dialog.
     */
    private void setLayout() {
        // Remove all components
        getContentPane().removeAll();

        JPanel panel = new JPanel(new GridBagLayout());
        getContentPane().add(panel);
        // 0,0
        panel.add(_lblNotice, new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 15, 5, 20), 0, 0));
        panel.add(_jScrollPane, new GridBagConstraints(0, 1, 2, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        if (_mirrorNames.length > 0) {
            panel.add(_txtAreaAction, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 15, 10, 15), 0, 0));
        }
        // Buttons panel
        JPanel btnPanel = new JPanel(new GridBagLayout());
        btnPanel.add(_btnDetail, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 10), 0, 0));
        btnPanel.add(_btnClose, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 0), 0, 0));
        panel.add(btnPanel, new GridBagConstraints(0, 3, 2, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Pack
        pack();

        // Set default button
        getRootPane().setDefaultButton(_btnClose);

        // Keep the dialog at its packed size.
        if (_sizeListener != null) {
            removeComponentListener(_sizeListener);
        }
        // The packed size is captured and any resize snaps back to it; the previous listener is
        // removed first, so only the latest packed size is enforced.
        final Dimension size = this.getSize();
        _sizeListener = new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                ((JDialog) e.getComponent()).setSize(size);
            }
        };
        this.addComponentListener(_sizeListener);
    }

    /**
     * Undoes the three registrations made in the constructor, then disposes the dialog.
     */
    private void doBtnCloseAction() {
        _mainWin.getClassManager().removeInstance("BALLON_HELPER_DIALOG");
        _mainWin.removeDisabledListener(this);
        _mainWin.removePopupWindow(this);
        dispose();
    }

    /**
     * This method is used to execute the recovery
     */
    private void doRecovery() {
        int index = _table.getSelectedRow();
        // Nothing happens when no row is selected.
        if (index == -1) {
            return;
        }

        MirrorParameter md = (MirrorParameter) _tblMdl.getValueAt(index, 0);
        ClassManager clsMgr = _mainWin.getClassManager();
        PollingManager pm = (PollingManager) clsMgr.getInstanceByClass(PollingManager.class);
        // Recovery dialogs are looked up by mirror name in the shared RECOVERY_IMG_TABLE, and one
        // already present is shown again instead of creating a second.
        Hashtable recoveryList = (Hashtable) clsMgr.getInstanceByKey("RECOVERY_IMG_TABLE");
        MirrorHelperDialog dlg = (MirrorHelperDialog) recoveryList.get(md.getMirrorName());
        // If dialog already exist, just show it
        if (dlg != null) {
            dlg.setVisible(true);
            return;
        }

        // Create mirror recovery dialog
        try {
            dlg = new MirrorHelperDialog(_mainWin, md);
            dlg.setVisible(true);
        } catch (WMJSException err) {
            WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), err.getMessage(), pm.isUpdating());
        } catch (HttpException err) {
            // An HttpException with error ID 255 is not reported, and an interrupted request is
            // only logged to standard output.
            if (err.getErrorID() != 255) {
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), err.getMessage(), pm.isUpdating());
            }
        } catch (HttpInterruptException exp) {
            System.out.println(exp.getMessage() + "from BallonHelperDialog#doRecovery");
            return;
        }
    }
}
