package webmanager.gui.alert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import webmanager.common.http.HttpException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.TableSizeAdjuster;
import webmanager.gui.util.TableSorter;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

/**
 * <code>AlertEventPanel</code> is the panel to display alert information.
 */

public class AlertEventPanel extends JPanel implements PollingListener {

    // The main window
    private WMClientApplet _mainWin = null;
    
    // Initializes the table model.
    private AlertTableModel _tableModel = new AlertTableModel();
    
    // Initializes the table sorter.
    private TableSorter _sorter = new TableSorter(_tableModel);
    
    // Initializes the table.
    private AlertTable _table = new AlertTable(_sorter);
    
    // The resource manager instance
    private ResourceManager _resMgr = null;
    
    // Whether the alert table has been initialized.
    private boolean _isAlertInited = false;
    
    // The class manager and the polling manager.
    private ClassManager _clsMgr = null;
    private PollingManager _pm = null;
    
    // The alert scroll pane.
    private JScrollPane _scrollPane = null;

    // The check box menu item for type column.
    private JCheckBoxMenuItem _typeColItem = null;

    // The check box menu item for rctm column.
    private JCheckBoxMenuItem _rctmColItem = null;

    // The check box menu item for wrtm column.
    private JCheckBoxMenuItem _wrtmColItem = null;

    // The check box menu item for server column.
    private JCheckBoxMenuItem _svrColItem = null;

    // The check box menu item for module column.
    private JCheckBoxMenuItem _modColItem = null;

    // The check box menu item for event column.
    private JCheckBoxMenuItem _eventColItem = null;

    // The check box menu item for message column.
    private JCheckBoxMenuItem _msgColItem = null;

    // The check box menu item list for all columns.
    private JCheckBoxMenuItem[] _colItemList = null;

    // The column popup menu.
    private JPopupMenu _colDisplayMenu = new JPopupMenu();

    // The check box menu item for error type.
    private JCheckBoxMenuItem _errorTypeItem = null;

    // The check box menu item for caution type.
    private JCheckBoxMenuItem _cautionTypeItem = null;
    
    // The check box menu item for information type.
    private JCheckBoxMenuItem _infoTypeItem = null;

    // The check box menu item list for all types.
    private JCheckBoxMenuItem[] _typeItemList = null;

    // The type popup menu.
    private JPopupMenu _typePopupMenu = new JPopupMenu();

    // The selection alert change listener storage.
    private Vector<SelectAlertChangeListener> _list 
                        = new Vector<SelectAlertChangeListener>();

    /**
     * The constructor.
     * 
     * @param mainWin
     *            The parent.The main window of web manager.
     * @throws java.lang.IllegalArgumentException
     *             If the parameter is null.
     */

    public AlertEventPanel(WMClientApplet mainWin) {
        // The null check must come first because every later step dereferences the main window.
        if(mainWin != null) {
            _mainWin = mainWin;
        } else {
            throw new IllegalArgumentException(
                    "Invalid parameters: null main win!");
        }
        _clsMgr = _mainWin.getClassManager();
        _resMgr = new ResourceManager(this);
        _pm = (PollingManager)_clsMgr
                        .getInstanceByClass(PollingManager.class);
        
        // Initializes the layout.
        initLayout();
        
        // Initializes the menu and listener.
        initMenuAndListener();
    }

    /**
     * Initializes the alert information table.
     * 
     * @throws HttpException
     *             If HTTP communication error occurs.
     */
    public void init() throws HttpException {
        // Registers to the PollingManager.
        _pm.addPollingListener(this);
        
        // A 768 failure still marks the table as initialized; a 771 failure leaves it
        // uninitialized and disables the alert indicator, so polling can enable it later.
        try {
            Vector data = ( (AlertCollector)_clsMgr
                    .getInstanceByClass(AlertCollector.class)).getLatestAlert();
            _tableModel.setData(data);
            _isAlertInited = true;
        } catch (HttpException e) {
            throw e;
        } catch (WMJSException e) {
            int errID = e.getErrorID();
            if(errID == 768) {
                // Shows the error dialog.
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
                                e.getMessage(), 
                                _pm.isUpdating());
                _isAlertInited = true;
            } else if(errID == 771) {
                _mainWin.getTitlePanel().setAlertEnabled(false);
            }
        }
    }

    /**
     * Initializes the layout.
     */
    private void initLayout() {
        // Sets the layout.
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.gray));
        this.setLayout(new BorderLayout());

        // Adds a scroll bar for the table.
        _scrollPane = new JScrollPane(_table);
        _scrollPane.setBorder(BorderFactory
                        .createMatteBorder(0, 0, -2, -2, Color.gray));

        // Sets the color for component.
        this.setColor(_mainWin.getColor());

        // Adds the scroll pane.
        this.add(_scrollPane);

        // Adds the listener.
        _sorter.addMouseListenerToHeaderInTable(_table);

        // Rows start sorted descending on column 2.
        _sorter.sortByColumn(2, false);

        // Sets the width and display width of the alert table's columns.
        int columnCount = _table.getColumnCount();
        int befWidth = 0;
        // Every column except the last gets its width from resources; the last one fills the rest
        // of the screen.
        for (int i = 0; i < columnCount - 1; i++) {
            String strWidth = getStr("table.preferredwidth.column" + i);
            int width = Integer.parseInt(strWidth);
            _table.getColumnModel().getColumn(i).setPreferredWidth(
                                            width);
            befWidth = befWidth + width;
        }
        
        // Gets the width of the screen.
        int totalWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // The last column takes 96% of the screen width minus the other columns. For example, a
        // 1280 screen with 900 already used gives 1228 - 900 = 328; if the result is negative, the
        // resource width is used instead.
        int lastWidth = (totalWidth * 96 / 100) - befWidth;
        if (lastWidth < 0) {
            String key = "table.preferredwidth.column" + (columnCount - 1);
            String strWidth = getStr(key);
            lastWidth = Integer.parseInt(strWidth);
        }
        _table.getColumnModel().getColumn(columnCount - 1).setPreferredWidth(
                                        lastWidth);
        _table.getTableHeader().setReorderingAllowed(true);
    }
    
    /**
     * Sets the alert table's column's width to the preferred width. <br>
     * Calculates appropriate column width from the column contents.
     */
    private void setMessgeColumnWidth() {
        int viewIndex = _table.convertColumnIndexToView(AlertTableModel.MESSAGE_INDEX);
        int width = TableSizeAdjuster.getMinTableColumnWidth(_table,viewIndex);
        if(width > _table.getColumnModel().getColumn(viewIndex).getPreferredWidth()) {
            _table.getColumnModel().getColumn(viewIndex).setPreferredWidth(width);
        }
    }

    /**
     * Initializes the popup menu for column and type.
     */
    private void initMenuAndListener() {
        // Initializes the popup menu for column
        _typeColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.type"));
        _rctmColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.rcTm"));
        _wrtmColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.wrTm"));
        _svrColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.server"));
        _modColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.module"));
        _eventColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.event"));
        _msgColItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.message"));

        // Adds and sets the listeners.
        _colItemList = new JCheckBoxMenuItem[] { _typeColItem, _rctmColItem,
                        _wrtmColItem, _svrColItem, _modColItem, _eventColItem,
                        _msgColItem };

        // The item index equals the model column index, so this array order must match the table
        // model's column order.
        for (int index = 0; index < _colItemList.length; index++) {
            _colItemList[index].setSelected(true);
            addColumnChangeListner(_colItemList[index], index);
            _colDisplayMenu.add(_colItemList[index]);
        }

        // Disables the "Message" item.
        _msgColItem.setEnabled(false);

        // Listener for the header of the table for displaying the option panel of columns
        _table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.isMetaDown()) {
                    _colDisplayMenu.show(_table.getTableHeader(), e.getX(), e
                                    .getY());
                }
            }
        });

        // Initializes the popup menu for type.
        _errorTypeItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.type.error"));
        _cautionTypeItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.type.caution"));
        _infoTypeItem = new JCheckBoxMenuItem(_resMgr
                        .getNoVerString("menu.type.info"));

        // Adds menu item and sets the listeners.
        _typeItemList = new JCheckBoxMenuItem[] { _infoTypeItem, _cautionTypeItem,
                        _errorTypeItem };

        for (int index = 0; index < _typeItemList.length; index++) {
            _typeItemList[index].setSelected(true);
            addTypeChangeListner(_typeItemList[index]);
            _typePopupMenu.add(_typeItemList[index]);
        }

        // Listener for displaying the option panel of type.
        _table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.isMetaDown()) {
                    _typePopupMenu.show(_table, e.getX(), e.getY());
                }
            }
        });

        // Listener for displaying the option panel of type.
        _scrollPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.isMetaDown()) {
                    _typePopupMenu.show(_scrollPane, e.getX(), e.getY());
                }
            }
        });
        
        // Listener for displaying the detailed information about the selected alert.
        MouseAdapter dlClickListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The meta check keeps right-button double clicks, which open the type menu, from
                // also opening the detail dialog.
                if (!e.isMetaDown () && e.getClickCount() >= 2) {
                    showAlertDetailDialog();
                }
            }
        };
        _table.addMouseListener(dlClickListener);
        
        /*Removes the table's default binding of the enter key,
        so that the key listener below handles it.*/
        InputMap map = _table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Without removing the inherited binding, Enter would move the selection down instead of
        // reaching the key listener.
        map.getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
        /*Adds listener for enter*/
        _table.addKeyListener(new KeyAdapter() {
            public void  keyTyped(KeyEvent e) {
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    showAlertDetailDialog();
                }
            }
        });

        _table.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateDetailAlert();
                }
            }
        );
    }

    /**
     * Updates the details of the selection alert.
     */
    private void updateDetailAlert() {

        for (int index = 0; index < _list.size(); index++) {
            _list.get(index).selectAlertChanged();
        }
    }

    /**
     * Adds listener for displaying or hiding a column.
     * 
     * @param item
     *            add listener for this item.
     * @param index
     *            the column to add or delete.
     */
    private void addColumnChangeListner(final JCheckBoxMenuItem item,
                    final int index) {
        ActionListener colListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TableColumnModel columnModel = _table.getColumnModel();
                if (item.isSelected()) {
                    // The view position equals the number of checked columns before this one, so
                    // shown columns keep model order.
                    int targetIndex = getColumnLocation(index);

                    _table.addColumn(index, targetIndex);

                    String strWidth = getStr("table.preferredwidth.column"
                                    + index);
                    int width = Integer.parseInt(strWidth);
                    columnModel.getColumn(targetIndex).setPreferredWidth(width);
                } else {
                    // If the column is sorted, sorts by the message column instead.

                    if (_sorter.getSortedColumnModelIndex() == index) {
                        _sorter.sortByColumn(AlertTableModel.MESSAGE_INDEX,
                                        false);
                    }
                    int viewIndex = _table.convertColumnIndexToView(index);
                    columnModel.removeColumn(columnModel.getColumn(viewIndex));
                }
            }
        };
        item.addActionListener(colListener);
    }

    /**
     * Gets the location for displaying a column.
     * 
     * @param itemIndex
     *            the column index in the alert table.
     * @return the location for displaying a column in the alert table.
     */
    private int getColumnLocation(int itemIndex) {

        int locIndex = 0;
        for (int index = 0; index < itemIndex; index++) {
            if (_colItemList[index].isSelected()) {
                locIndex++;
            }
        }
        return locIndex;
    }

    /**
     * Adds listener for display type change.
     * 
     * @param item
     *            add listener for this item.
     */
    private void addTypeChangeListner(JCheckBoxMenuItem item) {

        ActionListener typeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAlertTableFilter();
            }
        };
        item.addActionListener(typeListener);
    }

    /**
     * Sets alert table filter.
     */
    private void setAlertTableFilter() {

        // The filter identification.
        String ident = "";

        // Builds the identifier from the selected types, always in the order 1, 2, 3. For example,
        // error plus info gives "13"; no selection gives "".
        if (_errorTypeItem.isSelected()) {
            ident = ident + 1;
        }
        if (_cautionTypeItem.isSelected()) {
            ident = ident + 2;
        }
        if (_infoTypeItem.isSelected()) {
            ident = ident + 3;
        }

        // All alert selected.
        String allType = "123";
        // When all three types are selected, the identifier becomes null, which is passed to the
        // sorter instead of "123".
        if (ident.equals(allType)) {
            ident = null;
        }
        _sorter.setIdentifier(ident);

        // Updates the table.
        updateDetailAlert();
    }

    /**
     * Gets the alert index in the alert table.
     * 
     * @param oldAlert
     *            The old alert to be found.
     * @return the latest index of old alert.
     */
    private int getSelAlertIndex(Vector oldAlert) {
        // Gets the alert number of the present table view.
        int rowCount = _sorter.getRowCount();
        // An empty old alert means nothing was selected, so -1 tells the caller to clear the
        // selection.
        if(oldAlert.size() == 0) {
            return -1;
        }
        if (rowCount > 0) {
            Vector rowData = null;
            int dataIndex = -1;
            for (int row = 0; row < rowCount; row++) {
                dataIndex = _sorter.getDataIndexFmView(row);
                rowData = (Vector)_tableModel.getDataVector().get(dataIndex);
                // A row matches only if every field of the old alert equals the same field of the
                // row; the first mismatch moves on to the next row.
                for (int col = 0; col < oldAlert.size(); col++) {
                    if (rowData.get(col).equals(oldAlert.get(col))) {
                        if (col == oldAlert.size() - 1) {
                            return row;
                        }
                    } else {
                        break;
                    }
                }
            }
            // When the old alert is no longer present, the first row is selected instead of
            // clearing the selection.
            return 0;
        }
        return -1;
    }

    /**
     * Updates the alert table.
     * 
     * @throws HttpException
     *             If HTTP communication error occurs.
     */
    public void pollingUpdate() throws HttpException {
        try {
            Vector data = ( (AlertCollector)_clsMgr
                        .getInstanceByClass(AlertCollector.class)).getLatestAlert();
            // A successful poll re-enables the alert indicator if an earlier 771 error or init
            // failure had left it off.
            if(!_isAlertInited) {
                _mainWin.getTitlePanel().setAlertEnabled(true);
                _isAlertInited = true;
            }
            // Gets the present alert position.
            Vector oldAlert = getSelectAlert();

            // Sets the new alert data to alert table. 
            _tableModel.setData(data);
            
            // Gets the new alert position.
            int viewRow = getSelAlertIndex(oldAlert);
            
            // The index is range-checked against the current table rows before it is used as a
            // selection.
            if(viewRow < 0 
                    || viewRow >= _table.getRowCount()) {
                // Clears the table selection.
                _table.clearSelection(); 
            } else {
                // Synchronize the alert and table selection.
                _table.setRowSelectionInterval(viewRow, viewRow);
            }
            // Synchronize the alert information.
            updateDetailAlert();
        } catch(HttpException e) {
            throw e;
        } catch(WMJSException e) {
            int errID = e.getErrorID();
            if(errID == 768) {
                if(!_isAlertInited) {
                    _mainWin.getTitlePanel().setAlertEnabled(true);
                    _isAlertInited = true;
                }
                // Shows the error dialog.
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
                            e.getMessage(), 
                            _pm.isUpdating());
            } else if(errID == 771 
                    && _isAlertInited) {
                _isAlertInited = false;
                _mainWin.getTitlePanel().setAlertEnabled(false);
            }
        }
    }

    /**
     * Gets the string from resource manager.
     * 
     * @param key
     *            the key of message.
     * @return the string corresponding to key.
     */
    private String getStr(String key) {
        String pre = "alert.latest.";
        return _resMgr.getNoVerString(pre + key);
    }

    /**
     * Changes the alert table back color.
     * 
     * @param c
     *            the back color of this panel.
     */
    public void setColor(Color c) {
        if (_table != null) {
            _table.setBackground(c);
            // The table's parent is the scroll pane viewport, so the area below the last row gets
            // the same color; this must run after the table is added to the scroll pane.
            _table.getParent().setBackground(c);
        }
    }

    /**
     * Gets the selected alert information.
     * 
     * @return the selected alert information.
     */
    public Vector getSelectAlert() {
        java.util.Vector alert = new java.util.Vector();
        if (_sorter.getRowCount() > 0) {
            int index = _table.getSelectedRow();
            // A selection outside the sorter's rows returns an empty alert, the same as having no
            // selection.
            if(index < 0 || index >= _sorter.getRowCount()) {
                return alert; 
            }
            int dataIndex = _sorter.getDataIndexFmView(index);
            alert = (java.util.Vector) 
            _tableModel.getDataVector().get(dataIndex);
        }
        return alert;
    }

    /**
     * Displays the next alert in the alert table.
     */
    public void displayNextAlert() {
        int oldIndex = _table.getSelectedRow();
        int newIndex = -1;
        // Without a valid selection, the method does nothing rather than picking a row.
        if(oldIndex < 0 || oldIndex >= _table.getRowCount()) {
            return;
        } 
        // Moving past the last row wraps to the first row.
        if (oldIndex < _table.getRowCount() - 1) {
            newIndex = oldIndex + 1;
        } else if(oldIndex == _table.getRowCount() - 1) {
            newIndex = 0;
        }
        _table.setRowSelectionInterval(newIndex, newIndex);
        _table.scrollRectToVisible(
            _table.getCellRect(_table.getSelectedRow(), 0, false));
    }

    /**
     * Displays the previous alert in the alert table.
     */
    public void displayPreviousAlert() {
        int oldIndex = _table.getSelectedRow();
        int newIndex = -1;
        
        if(oldIndex < 0 || oldIndex >= _table.getRowCount()) {
            return;
        }
        
        // Moving before the first row wraps to the last row.
        if (oldIndex > 0) {
            newIndex = oldIndex - 1;
        } else if(oldIndex == 0) {
            newIndex = _table.getRowCount() - 1;
        } 
        _table.setRowSelectionInterval(newIndex, newIndex);
        _table.scrollRectToVisible(
                _table.getCellRect(_table.getSelectedRow(), 0, false));
    }

    /**
     * Judges whether the selected alert is the first alert in the alert table.
     * 
     * @return true is the first alert,otherwise false.
     */
    public boolean isFirstAlert() {
        int index = _table.getSelectedRow();
        if(index == 0) {
            return true;
        }
        return false;
    }

    /**
     * Judges whether the selected alert is the last alert in the alert table.
     * 
     * @return true is the last alert,otherwise false.
     */
    public boolean isLastAlert() {
        int index = _table.getSelectedRow();
        int rowCount = _table.getRowCount();
        
        // With no rows the selected index is -1, which would equal rowCount - 1, so empty tables
        // must be excluded first.
        if(rowCount == 0) {
            return false;
        }
        if(index == rowCount - 1) {
            return true;
        }
        return false;
    }
    
    /**
     * The methods display DetailAlertDialog when catch the action from the table.
     */  
    private void showAlertDetailDialog() {
        ClassManager clsMgr = _mainWin.getClassManager();
        DetailAlertDialog dlg = (DetailAlertDialog)
            clsMgr.getInstanceByKey("DETAIL_ALERT_DIALOG");
        
        // An existing dialog is reused if it is registered under the key; otherwise a new one is
        // created.
        if (dlg == null)  {
            dlg = new DetailAlertDialog(_mainWin);
        } 
        dlg.setVisible(true);
    }

    /**
     * Adds the action listener.
     * 
     * @param listener
     *            the SelectAlertChangeListener added to listener set.
     */
    public void addSelectAlertChangeListner(SelectAlertChangeListener listener) {
        if (listener != null) {
            _list.add(listener);
        } else {
            throw new IllegalArgumentException(
                            "Invalid parameters: null SelectAlertChangeListener");
        }
    }

    /**
     * Removes the action listener.
     * 
     * @param listener
     *            the SelectAlertChangeListener removed from listener set.
     */
    public void removeSelectAlertChangeListner(
                    SelectAlertChangeListener listener) {
        if (listener != null) {
            _list.remove(listener);
        } else {
            throw new IllegalArgumentException(
                            "Invalid parameters: null SelectAlertChangeListener");
        }
    }
} // end of class
