/*
 * Shows a non-modal table of mirror disks and lets the user refresh it or open a per-row helper
 * dialog. Data comes from two MirrorDataCollector calls that getMirrorDiskList merges into one
 * MirrorListObject and rates as full, partial or failed; initData and updateData turn that rating
 * into a filled table model plus a WMJSException. The constructor registers the dialog with the
 * main window, the polling manager and the ClassManager under "MIRROR_DISK_LIST_DIALOG", and the
 * close path removes each of those registrations. User-dragged column widths are kept in
 * _columWidth, so setTableUI can reapply them each time a refresh replaces the table model.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.CLPTableModel;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * Implements DisabledListener so the main window can switch its controls on and off, and
 * PollingListener so periodic polling refreshes the table through pollingUpdate.
 */
public class MirrorDiskListDialog
    extends JDialog
    implements DisabledListener, PollingListener
{

    /**
     * The resource manager for this dialog.
     */
    private ResourceManager _resMgr = null;

    /**
     * The WMClientApplet of main window.
     */
    private WMClientApplet _mainWin = null;

    /**
     * The table column width
     */
    private int[] _columWidth;

    /**
     * The close button.
     */
    private JButton _btnClose = null;

    /**
     * The update button.
     */
    private JButton _btnUpdate = null;

    /**
     * The detail button.
     */
    private JButton _btnDetail = null;

    /**
     * The JTable for this dialog.
     */
    private JTable _table = null;

    /**
     * The CLPTable model for this dialog.
     */
    private CLPTableModel _tblModel = null;

    /**
     * The JPopupMenu for table down list.
     */
    private JPopupMenu _menu = null;

    /**
     * The detail including menu item.
     */
    private JMenuItem _detailItem = null;

    /**
     * The PollingManager object.
     */
    private PollingManager _pollingMgr = null;

    /**
     * The ClassManager object.
     */
    private ClassManager _clsMgr = null;

    private JScrollPane _scrollPane = null;
    /**
     * Holds the merged list from the last getMirrorDiskList call; it stays null when neither
     * collector call returned data, and when set its headers replace the base column names.
     */
    private MirrorListObject _property = null;
    private MirrorDataCollector _collector = null;

    /**
     * Starts as the base header set chosen by version and is replaced by the property headers when
     * data exists; its length sizes the _columWidth array in setTableUI.
     */
    private String[] _colNames = null;

    /** error code : all infomation fail*/
    public static int ERR_All_FAIL = -1;
    /** error code : part of infomation fail*/
    public static int ERR_PART_FAIL = -2;
    /** error code : infomation success*/
    public static int ERR_SUCCESS = 0;

    /**
     * constructor
     *
     * @param mainWin
     *            The main applet window.
     *
     * @exception HttpException
     *                if communication failed
     * @exception WMJSException
     *                if the WMJS returns error
     */

    public MirrorDiskListDialog(WMClientApplet mainWin)
        throws HttpException,
            WMJSException
    {
        // Passing false makes the dialog non-modal, so the owner frame stays usable while the list
        // is open.
        super(mainWin.getTopFrame(), false);

        _mainWin = mainWin;
        _resMgr = new ResourceManager(this);

        _clsMgr = _mainWin.getClassManager();

        // Both helpers come from the shared ClassManager and must already be registered there, or
        // the casts below act on null.
        _pollingMgr = (PollingManager)_clsMgr
            .getInstanceByClass(PollingManager.class);
        _collector = (MirrorDataCollector)_clsMgr
        .getInstanceByClass(MirrorDataCollector.class);
        // init this dialog.
        initDialogPropety();

        // init property and table data
        try
        {
            // initData fills the model before throwing error 1043 on partial data, so a warning is
            // enough and the dialog is still built; any other WMJSException propagates and nothing
            // below runs or gets registered.
            initData();
        }
        catch (WMJSException e)
        {
            if (e.getErrorID() != 1043)
            {
                throw e;
            }
            else
            {
                WMOptionPane.showWarningDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());

            }
        }

        // init the button and table listener
        initListeners();

        {

            // Attaching the model after initListeners means the selection listener is already in
            // place when the first row is selected, so setRecBtnStatus reacts to it.
            _table.setModel(_tblModel);

            if (_property != null)
            {

                // Selecting the first row up front enables the Detail button right away when data
                // exists.
                if (_table.getRowCount() != 0)
                {
                    _table.getSelectionModel().setSelectionInterval(0, 0);

                }
            }

            setRecBtnStatus();

            setTableUI();
        }

        // Each registration here is undone in CloseButton_actionPerformed; the ClassManager key
        // must stay identical in both places.
        _mainWin.addDisabledListener(this);
        _mainWin.addPopupWindow(this);
        _pollingMgr.addPollingListener(this);
        _clsMgr.putInstance("MIRROR_DISK_LIST_DIALOG", this);

        // pack runs before CLPGuiUtil.setLocation so that the dialog's final size is known when it
        // is positioned.
        pack();

        CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);
        this.getRootPane().setDefaultButton(_btnClose);
        _btnClose.requestFocus();
    }

    /**
     * inited Dialog property.
     *
     * @exception HttpException
     *                if communication failed
     * @exception WMJSException
     *                if the WMJS returns error
     */
    private void initDialogPropety()
        throws HttpException,
            WMJSException
    {

        String title = _resMgr.getNoVerString("dialog.title");
        setTitle(title);

        // init the all component and panel.
        JPanel panel = new JPanel(new GridBagLayout());

        _table = new JTable();
        _tblModel = new CLPTableModel(_resMgr);
        _scrollPane = new JScrollPane(_table);

        _btnClose = new JButton(_resMgr.getNoVerString("btn.close"));
        _btnUpdate = new JButton(_resMgr.getNoVerString("btn.update"));
        _btnDetail = new JButton(_resMgr.getNoVerString("btn.detail"));
        _menu = new JPopupMenu();
        _detailItem = new JMenuItem();
        _detailItem.setText(_resMgr.getNoVerString("menu.item.detail.text"));
        String tempStr = _resMgr.getNoVerString("menu.item.detail.hotkey");
        // Only the first character of the hotkey resource is used, so that resource must not be
        // empty or charAt throws.
        _detailItem.setMnemonic(tempStr.charAt(0));
        _menu.add(_detailItem);

        // With auto-resize off, the preferred widths set in setTableUI are kept as given and the
        // scroll pane scrolls horizontally instead of squeezing the columns.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _table.getTableHeader().setReorderingAllowed(false);
        _table.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        _table.getParent().setBackground(Color.WHITE);

        // "dialog.size" is a comma-separated width and height, for example "600,300", which gives
        // a 600 by 300 scroll pane; a value with no comma throws ArrayIndexOutOfBoundsException
        // and a non-number throws NumberFormatException.
        String []size = _resMgr.getVerString("dialog.size",_mainWin).split(",");
        int dialogWidth = Integer.parseInt(size[0]);
        int dialogHeight = Integer.parseInt(size[1]);

        _scrollPane.setViewportView(_table);
        _scrollPane.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

        int width = Integer
            .parseInt(_resMgr.getNoVerString("btn.width"));

        int height = Integer.parseInt(_resMgr
            .getNoVerString("btn.height"));
        _btnClose.setPreferredSize(new Dimension(width, height));

        _btnUpdate.setPreferredSize(new Dimension(width, height));
        _btnDetail.setPreferredSize(new Dimension(width, height));

        JPanel btnPnl = new JPanel(new GridBagLayout());
        // Buttons sit in grid columns 0, 1 and 4; columns 2 and 3 hold no component and take no
        // space, so Close follows Detail after its 5-pixel right inset.
        btnPnl.add(_btnUpdate, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10), 0, 0));
        btnPnl.add(_btnDetail,
            new GridBagConstraints(1, 0, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 5), 0, 0));
        btnPnl.add(_btnClose,
                new GridBagConstraints(4, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));

        // Only the scroll pane has nonzero weights, so it takes all extra space when the dialog is
        // resized while the button row keeps its size.
        panel.add(_scrollPane,
                new GridBagConstraints(0, 1, 1, 1, 1, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(25, 10, 0, 10), 0, 0));
        panel.add(btnPnl,
                new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(20, 0, 10, 0), 0, 0));

        this.setContentPane(panel);

    }

    /**
     * init all listener.
     */
    private void initListeners()
    {
        // add close button listener
        _btnClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                CloseButton_actionPerformed();
            }
        });

        // add update button listener
        _btnUpdate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UpdateButton_actionPerformed();
            }
        });

        _btnDetail.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showMirrorHelperDlg();
            }
        });

        _detailItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showMirrorHelperDlg();
            }

        });

        // add mouse listener for table
        _table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double-click with any button other than the right one opens the detail dialog,
                // but not while the main window has everything disabled.
                if (!_mainWin.isAllDisabled()
                    && e.getButton() != MouseEvent.BUTTON3)
                {
                    if (e.getClickCount() > 1)
                    {
                        showMirrorHelperDlg();
                    }
                }

            }

            public void mouseReleased(MouseEvent e)
            {
                // Selecting the row under the pointer before showing the popup makes the popup's
                // Detail item act on the row that was clicked.
                int row = _table.rowAtPoint(e.getPoint());
                _table.getSelectionModel().setSelectionInterval(row, row);

                if (e.getButton() == MouseEvent.BUTTON3
                    && !_mainWin.isAllDisabled() && _menu != null)
                {
                    _menu.show(_table, e.getX(),
                        e.getY());
                }

            }
        });

        // add selection listener
        _table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    setRecBtnStatus();
                }
            });

        // add table column change listener.
        final JTableHeader tblHeader = _table.getTableHeader();
        // While a header edge is dragged, the new width is stored by model index, so setTableUI
        // can reapply it after a refresh rebuilds the columns.
        tblHeader.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent e)
            {
                TableColumn tblColum = tblHeader.getResizingColumn();

                if (tblColum != null)
                {
                    int width = tblColum.getWidth();
                    int index = tblColum.getModelIndex();
                    _columWidth[index] = width;
                }
            }
        });

        // Closing the window goes through the same cleanup as the Close button, so the listener
        // registrations are removed either way.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                CloseButton_actionPerformed();
            }
            public void windowOpened(WindowEvent e)
            {
                _btnClose.requestFocus(true);
            }
        });
    }

    /**
     * Detail is enabled only when a row is selected and the main window is not all-disabled; this
     * runs on selection changes, on enable and disable, and after each data load.
     */
    private void setRecBtnStatus()
    {
        if (!_mainWin.isAllDisabled() && _table.getSelectedRow() >= 0)
        {

            _btnDetail.setEnabled(true);
        }
        else
        {

            _btnDetail.setEnabled(false);

        }

    }

    /**
     * Removing the polling listener here stops updateData from being called on the dialog after
     * dispose.
     */
    private void CloseButton_actionPerformed()
    {
        _clsMgr.removeInstance("MIRROR_DISK_LIST_DIALOG");
        _mainWin.removeDisabledListener(this);
        _mainWin.removePopupWindow(this);
        _pollingMgr.removePollingListener(this);

        dispose();
    }

    private void UpdateButton_actionPerformed()
    {
        try
        {
            updateData();
        }
        catch (WMJSException e)
        {
            // 1043 is the ID updateData throws when the data is only partial, so it gets a
            // warning; every other ID gets an error dialog.
            if (e.getErrorID() == 1043)
            {
                WMOptionPane.showWarningDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());

            }
            else
            {

                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());

            }
        }
        catch (HttpException e)
        {
            // An HttpException with ID 255 produces no dialog; any other ID is shown as an error.
            if (e.getErrorID() != 255)
            {
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());
            }
        }
        catch(HttpInterruptException exp)
        {
            // An interrupted request is only logged to standard output and shows no dialog.
            System.out.println(exp.getMessage()+
                "from MirrorDiskListDialog#UpdateButton_actionPerformed");
            return;
        }
    }

    /**
     * init data
     * @throws WMJSException
     */
    private void initData()
        throws HttpException,
        WMJSException
    {

        // Version 2 selects the Windows base headers and any other version the Linux ones; these
        // names are used only when no data came back.
        if (_mainWin.getVersion() == 2)
        {

            _colNames = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS;
        }
        else
        {
            _colNames = MirrorListObject.COLUMN_BASE_HEADERS_LINUX;

        }

        int errorCode = getMirrorDiskList();

        // For example, ERR_PART_FAIL fills the model and then throws 1043 so the caller warns,
        // while ERR_All_FAIL leaves the model untouched and throws 1035.
        if (errorCode != ERR_All_FAIL)
        {

            if (_property == null)
            {
                _tblModel.setColumnNames(_colNames);

            }
            else
            {
                _colNames = _property.getHeaders();
                _tblModel.setColumnNames(_colNames);

                _tblModel.setData(_property.getData());

            }

            if (errorCode == ERR_PART_FAIL)
            {
                throw new WMJSException(1043);

            }
        }
        else
        {
            throw new WMJSException(1035);
        }
    }

    /**
     * Queries the collector twice, records each outcome as 0 (ok), -2 (error 1036) or -1 (any
     * other WMJSException), merges the results and returns one of the ERR_ constants;
     * HttpException from either call propagates uncaught.
     */
    private int getMirrorDiskList()

    throws HttpException
    {

        MirrorListObject hd_data = null;

        int errorCodeMd = 0;
        int errorCodeHd = 0;

        try
        {
           // If this call throws, _property keeps whatever it held before, which is why updateData
           // clears it first.
           _property = _collector.GetMirrorDiskList();

        }
        catch (WMJSException mdjs)
        {

            if (mdjs.getErrorID() == 1036)
            {
                errorCodeMd = -2;
            }
            else
            {
                errorCodeMd = -1;
            }

        }
        try
        {
            // The second query is given the server list from the first result, or null when the
            // first produced nothing.
            if (_property != null)
            {
                hd_data = _collector
                    .GetHDMirrorDiskList(_property.getServers());

            }
            else
            {

                hd_data = _collector.GetHDMirrorDiskList(null);
            }
        }
        catch (WMJSException hdjs)
        {

            if (hdjs.getErrorID() == 1036)
            {
                errorCodeHd = -2;

            }
            else
            {
                errorCodeHd = -1;
            }

        }

        // The second result is appended to the first when both exist; if the first is null, the
        // second becomes the whole list and may itself be null.
        if (_property != null)
        {
            _property.addMirrorListObject(hd_data);
        }
        else
        {
            _property = hd_data;
        }
        // Outcome table: second ok gives PART unless the first is -1; second -2 gives ALL_FAIL
        // only if the first is -1; second -1 gives ALL_FAIL unless the first is 0, which gives
        // PART. For example, first -2 and second 0 returns ERR_SUCCESS.
        if (errorCodeHd == 0)
        {

            if (errorCodeMd == -1)
            {

                return ERR_PART_FAIL;
            }

        }
        else if (errorCodeHd == -2)
        {

            if (errorCodeMd == -1)
            {

                return ERR_All_FAIL;
            }

        }
        else
        {

            if (errorCodeMd != 0) { return ERR_All_FAIL; }

            return ERR_PART_FAIL;
        }

        return ERR_SUCCESS;

    }

    /**
     * Update data
     * @throws HttpException
     *         if communication failed
     * @throws WMJSException
     */
    public void updateData()
        throws HttpException,
            WMJSException
    {

        if (_mainWin.getVersion() == 2)
        {

            _colNames = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS;
        }
        else
        {
            _colNames = MirrorListObject.COLUMN_BASE_HEADERS_LINUX;

        }

        int oldRow = -1;
        Object oldNmp = null;
        if (_table.getSelectedRow() >= 0)
        {
            oldRow = _table.getSelectedRow();
            oldNmp = _table.getValueAt(
                oldRow, 0);
        }

        // Clearing the property first keeps a failed first query from merging new data into the
        // previous list.
        _property = null;
        int errorCode = getMirrorDiskList();

        if (errorCode != ERR_All_FAIL)
        {

            if (_property != null)
            {
                _colNames = _property.getHeaders();
                // Each refresh builds a fresh model, which rebuilds the table columns, so
                // setTableUI must run afterwards to restore widths and renderers.
                _tblModel = new CLPTableModel(_colNames, _resMgr);
                _table.setModel(_tblModel);

                _tblModel.setData(_property.getData());

            }
            else
            {
                _tblModel = new CLPTableModel(_colNames, _resMgr);
                _table.setModel(_tblModel);
            }

            {
                setTableUI();

                // Selection restore: if row 2 was selected with value X, it stays selected only
                // when the new table has more than 2 rows and row 2 still equals X; otherwise the
                // first row is selected, and an empty table hides the popup.
                if (oldRow >= 0)
                {
                    if (_table.getRowCount() > oldRow)
                    {
                        if (_table.getValueAt(
                            oldRow, 0).equals(oldNmp))
                        {

                            _table.getSelectionModel().setSelectionInterval(
                                oldRow, oldRow);

                        }
                        else
                        {
                            if (_table.getRowCount() > 0)
                            {
                                _table.getSelectionModel()
                                    .setSelectionInterval(0, 0);
                            }
                            else
                            {
                                _menu.setVisible(false);
                            }
                        }
                    }
                    else
                    {
                        if (_table.getRowCount() > 0)
                        {
                            _table.getSelectionModel().setSelectionInterval(0,
                                0);
                        }
                        else
                        {
                           _menu.setVisible(false);
                        }
                    }
                }
                else
                {
                    // With no earlier selection, the first row is selected whenever the table has
                    // rows.
                    if (_table.getRowCount() > 0)
                    {
                        _table.getSelectionModel().setSelectionInterval(0, 0);
                    }
                }

          // Brings the Detail button in line with the restored selection.
          setRecBtnStatus();

            }

            if (errorCode == ERR_PART_FAIL)
            {
                throw new WMJSException(1043);
            }
        }
        else
        {
            throw new WMJSException(1035);
        }

    }

    private void setTableUI()
    {

        // Widths are rebuilt only when the column count changes, so widths the user dragged
        // survive refreshes that keep the same columns.
        if (_columWidth == null
            || _columWidth.length != _colNames.length)
        {

            _columWidth = new int[_colNames.length];
            int lenHead = 0;
            if (_mainWin.getVersion() == 2)
            {
                lenHead = MirrorListObject.COLUMN_BASE_HEADERS_WINDOWS.length;
            }
            else
            {
                lenHead = MirrorListObject.COLUMN_BASE_HEADERS_LINUX.length;
            }

            // "table.width" must hold exactly one comma-separated width per base header; if the
            // count differs, the method returns here and no widths or renderers are applied.
            String []widths = _resMgr.getVerString("table.width",_mainWin).split(",");

            if (widths.length != lenHead)
            {
                return;
            }

            for (int i = 0; i < _columWidth.length; i++)
            {
                // Columns beyond the base headers take the "table.width.rest" width; for example
                // 11 columns with 9 base headers give the last two that width.
                if (i < lenHead)
                {
                    int width = Integer.parseInt(widths[i]);
                    _columWidth[i] = width;
                }
                else
                {
                    int width = Integer.parseInt(
                            _resMgr.getNoVerString("table.width.rest"));
                    _columWidth[i] = width;
                }
            }
        }

        // A single renderer instance is shared by every column.
        MirrorTableRender render = new MirrorTableRender();

        for (int i = 0; i < _table.getColumnCount(); i++)
        {
            _table.getColumnModel().getColumn(i)
                .setPreferredWidth(_columWidth[i]);
            _table.getColumnModel().getColumn(i).setCellRenderer(
                render);

        }

    }

    /*
     * (non-Javadoc)
     *
     * @see webmanager.common.polling.PollingListener#pollingUpdate()
     */
    public void pollingUpdate()
        throws HttpException
    {

        // Unlike the Update button handler, an HttpException from a polling refresh propagates to
        // the polling manager.
        try
        {
            updateData();
        }
        catch (WMJSException e)
        {
            if (e.getErrorID() == 1043)
            {
                WMOptionPane.showWarningDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());

            }
            else
            {

                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());

            }

        }

    }

    /**
     * Show the mirror helper dialog for the selected row
     */
    private void showMirrorHelperDlg()
    {
        int row = _table.getSelectedRow();
        if (row < 0)
        {
            return;
        }
        // The first column's cell is a CellObject whose info object is the row's MirrorParameter.
        Object name = ((CellObject)_table.getValueAt(row, 0))
            .getInfoObject();

        // The shared table keyed by mirror name lets an already-open helper dialog for this mirror
        // be shown again instead of creating a second one.
        Hashtable recoveryList = (Hashtable)_clsMgr.getInstanceByKey("RECOVERY_IMG_TABLE");
        MirrorHelperDialog dlg = (MirrorHelperDialog)recoveryList
            .get(((MirrorParameter)name).getMirrorName());

        if (dlg != null)
        {
            dlg.setVisible(true);
            return;
        }

        try
        {
            dlg = new MirrorHelperDialog(_mainWin,(MirrorParameter)name);
            dlg.setVisible(true);

        }

        catch (WMJSException e)
        {
            WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e
                .getMessage(), _pollingMgr.isUpdating());
        }
        catch (HttpException e)
        {
            if (e.getErrorID() != 255)
            {
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), e
                    .getMessage(), _pollingMgr.isUpdating());
            }
        }
        catch(HttpInterruptException exp)
        {
            System.out.println(exp.getMessage()+
                "from MirrorDiskListDialog#doRecovery");
            return;
        }

    }

    /**
     * @see webmanager.gui.main.DisabledListener#setAllDisabled()
     */
    public void setAllDisabled()
    {

        // Update and the popup item are turned off directly; Detail follows setRecBtnStatus, which
        // checks isAllDisabled.
        _btnUpdate.setEnabled(false);

        setRecBtnStatus();

        _detailItem.setEnabled(false);

    }

    /**
     * @see webmanager.gui.main.DisabledListener#setAllEnabled()
     */
    public void setAllEnabled()
    {

        // Mirrors setAllDisabled: Update and the popup item come back, while Detail again depends
        // on whether a row is selected.
        _btnUpdate.setEnabled(true);

        setRecBtnStatus();

        _detailItem.setEnabled(true);

    }
}
