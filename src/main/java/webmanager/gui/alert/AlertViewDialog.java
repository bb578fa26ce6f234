/*
 * Modal dialog that pages through alert search results. Each page change asks the AlertCollector
 * for one page, loads its rows into the table model behind a sorter, and updates the page label,
 * the page field and the navigation buttons. The first page is fetched when the window opens, and
 * Previous, Next and Go all go through updateToPage. _current and _total stay at -1 until the
 * first successful fetch, which changes how Go checks its input. While the applet disables its
 * listeners, the three navigation buttons are switched off with their states saved, then restored.
 */
package webmanager.gui.alert;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.ClassManager;
import webmanager.gui.main.DisabledListener;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.AnkDocument;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.ComponentSizer;
import webmanager.gui.util.TableSorter;
import webmanager.gui.util.WMJSException;
import webmanager.gui.util.WMOptionPane;

public class AlertViewDialog extends JDialog implements DisabledListener{
    /**
     * Shown in place of the page total until the first result arrives.
     */
    private static final String UNKNOW_TOTAL_PAGE = "?";

    private AlertCollector _collector = null;
    private ResourceManager _resMgr = null;
    private WMClientApplet _mainWin = null;
    private PollingManager _pm = null;

    /**
     * The table views the model through the sorter, so the row order on screen can differ from the
     * model order.
     */
    private AlertTableModel _tableModel = new AlertTableModel();
    private TableSorter _sorter = new TableSorter(_tableModel);
    private AlertTable _table = new AlertTable(_sorter);
    private JScrollPane _tablePane = new JScrollPane(_table);

    private JLabel _lblTotalPg = new JLabel();
    private JButton _btnPre = new JButton();
    private JButton _btnNext = new JButton();
    private JLabel _lblPgInput = new JLabel();
    private JTextField _txtPage = new JTextField();
    private JButton _btnGo = new JButton();
    private JButton _btnClose = new JButton();

    /**
     * Page-count pattern from resources; its argument is filled with the total page count or
     * UNKNOW_TOTAL_PAGE.
     */
    private String _pattern = null;
    /**
     * -1 means no page has been loaded yet. updateToPage sets both values from the search result,
     * and goButton_actionPerformed checks _total >= 0 to choose how it validates input.
     */
    private int _current = - 1;
    private int _total = - 1;

    /**
     * Enabled states of the three navigation buttons, written by setAllDisabled and read back by
     * setAllEnabled.
     */
    private Hashtable _btnStatus = new Hashtable();
    private static final String KEY_PREBUTTON = "PREVIOUS";
    private static final String KEY_NEXTBUTTON = "NEXT";
    private static final String KEY_GOBUTTON = "JUMP";

    /**
     * Registers with the applet as a disabled listener and as a popup window; dispose undoes both.
     */
    public AlertViewDialog(AlertFilterDialog parent, WMClientApplet mainWin) {
        super(parent, true);
        _resMgr = new ResourceManager(this);
	    ClassManager clsMgr = mainWin.getClassManager();
        _collector = (AlertCollector) clsMgr.getInstanceByClass(AlertCollector.class);
        _pm = (PollingManager) clsMgr.getInstanceByClass(PollingManager.class);
        _mainWin = mainWin;
        init();
        CLPGuiUtil.setLocation(parent, this);

        // Packs again on every resize, so the dialog returns to its packed size.
        addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
                pack();
            }
        });

        _mainWin.addDisabledListener(this);
        _mainWin.addPopupWindow(this);
    }

    /**
     * Order matters: initText sets _pattern before it is formatted, and initProperty sets the
     * column widths before initLayout packs the dialog.
     */
    private void init() {
        initText();
        initProperty();
        initListener();
        initLayout();
    }

    private void initText(){
        setTitle(getStr("title"));
        _pattern = getStr("pagenote");

        _btnPre.setText(getStr("but.pre"));
        _btnNext.setText(getStr("but.next"));

        _lblPgInput.setText(getStr("lbl.pageinput"));

        Object[] arguments = new Object[]{ UNKNOW_TOTAL_PAGE };
        String text = MessageFormat.format(_pattern, arguments);

        _lblTotalPg.setText(text);
        // The page field shows -1 until the first page loads.
        _txtPage.setText(String.valueOf(_current));
        _btnGo.setText(getStr("but.go"));

        _btnClose.setText(getStr("but.close"));
    }

    private void initProperty() {

        _txtPage.setPreferredSize(new Dimension(50, 24));
        _txtPage.setMinimumSize(new Dimension(50, 24));
        _txtPage.setDocument(new AnkDocument(AnkDocument.FILTER_NUMBER, 9));
        _txtPage.enableInputMethods(false);
        _txtPage.setHorizontalAlignment(SwingConstants.RIGHT);

        // Button size comes from resource strings; a non-numeric value throws
        // NumberFormatException out of the constructor.
        int btnWidth = Integer.parseInt(getStr("but.size.width"));
        int btnHeight = Integer.parseInt(getStr("but.size.height"));

        Dimension btnSize = new Dimension(btnWidth, btnHeight);

        _btnPre.setPreferredSize(btnSize);
        _btnNext.setPreferredSize(btnSize);
        _btnGo.setPreferredSize(btnSize);
        _btnClose.setPreferredSize(btnSize);

        _btnPre.setEnabled(false);
        _btnNext.setEnabled(false);

        // The table's parent is the scroll pane's viewport, so this paints the empty area below
        // the rows white.
        _table.getParent().setBackground(Color.white);
        _sorter.setTableView(_table);
        // Initial sort is on column 2, which is Time in the model's key list.
        _sorter.sortByColumn(2, false);

        int tableWidth = 0;
        int columnCount = _table.getColumnCount();
        // Each width comes from a key from table.preferredwidth.column0 upward. The sum plus 20
        // pixels sets the pane width; e.g. seven columns of 100 pixels give a 720-pixel pane.
        for (int i = 0; i < columnCount; i++) {
            int width = Integer.parseInt(getStr("table.preferredwidth.column" + i));
            _table.getColumnModel().getColumn(i).setPreferredWidth(width);
            tableWidth += width;
        }
        _tablePane.setPreferredSize(new Dimension(tableWidth + 20 ,450));
    }

    private void initLayout() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());

        JPanel pagePanel = new JPanel(new GridBagLayout());

        // The paging controls share one row: Previous, Next, the page label, the page field, the
        // total label, then Go.
        pagePanel.add(_btnPre,
                      new GridBagConstraints(
                              0, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 0, 5, 5), 0, 0));
        pagePanel.add(_btnNext,
                      new GridBagConstraints(
                              1, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 0, 5, 5), 0, 0));
        pagePanel.add(_lblPgInput,
                      new GridBagConstraints(
                              2, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 5, 5, 5), 0, 0));
        pagePanel.add(_txtPage,
                      new GridBagConstraints(
                              3, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 0, 5, 2), 0, 0));
        pagePanel.add(_lblTotalPg,
                      new GridBagConstraints(
                              4, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 0, 5, 5), 0, 0));
        pagePanel.add(_btnGo,
                      new GridBagConstraints(
                              5, 0, 1, 1,
                              0.0d, 0.0d,
                              GridBagConstraints.CENTER, GridBagConstraints.NONE,
                              new Insets(5, 5, 5, 5), 0, 0));
        // Row 0 holds the paging bar aligned right, row 1 the table, which alone takes extra
        // space, and row 2 the Close button.
        contentPane.add(pagePanel,
                        new GridBagConstraints(
                                0, 0, 1, 1,
                                0.0d, 0.0d,
                                GridBagConstraints.EAST, GridBagConstraints.NONE,
                                new Insets(5, 0, 0, 0), 0, 0));
        contentPane.add(_tablePane,
                        new GridBagConstraints(
                                0, 1, 1, 1,
                                1.0d, 1.0d,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));
        contentPane.add(_btnClose,
                        new GridBagConstraints(
                                0, 2, 1, 1,
                                0.0d, 0.0d,
                                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                new Insets(5, 0, 10, 0), 0, 0));

        pack();
        new ComponentSizer(this);

        // Enter triggers Go only while the page field has focus and Go is enabled; otherwise Enter
        // triggers Close.
        _txtPage.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                if(_btnGo.isEnabled())
                    getRootPane().setDefaultButton(_btnGo);
                else
                    getRootPane().setDefaultButton(_btnClose);
            }
            public void focusLost(FocusEvent e){
                getRootPane().setDefaultButton(_btnClose);
            }
        });       
    }

    private void initListener(){
        _btnPre.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                    try
                    {
                        // An HttpInterruptException from the fetch is only logged to standard
                        // output.
                        updateToPage(_current - 1);
                    }
                    catch(HttpInterruptException exp)
                    {
                        System.out.println(exp.getMessage() + "from AlertViewDialog#btnPreListener");
                    }
            }
        });

        _btnNext.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try
                {
                    updateToPage(_current+1);
                }
                catch(HttpInterruptException exp)
                {
                    System.out.println(exp.getMessage() + "from AlertViewDialog#btnNextListener");
                }
            }
        });

        _btnGo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                goButton_actionPerformed();
            }
        });

        _btnClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Only clicks stamped at or after the applet's event-enabled time close the
                // dialog; earlier ones are ignored.
                if(e.getWhen()>=_mainWin.getEventEnabledTime()){
                    dispose();
                }
            }
        });

        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                dispose();
            }

            // The first page is fetched here, once the dialog has opened, and not in the
            // constructor.
            public void windowOpened(WindowEvent e){
	            _txtPage.requestFocus(true);
                try
                {
                    initData();
                }
                catch(HttpInterruptException exp)
                {
                    System.out.println(exp.getMessage() + "AlertViewDialog#windowListener");
                }

            }
        });
    }

    private void initData(){
            updateToPage(1);
    }

    /**
     * Fetches page pg, replaces the table rows, and recomputes the paging state from what the
     * result reports rather than from pg.
     */
    private void updateToPage(int pg){
        try {
            AlertSearchResult result = _collector.srchAlert(pg);
            Vector data = result.getAlertData();
            _tableModel.setData(data);

            int tmpTotal = result.getTotalPageCount();
            // When the total changes after a positive total was already known, the user is told
            // before the label updates; the first load from -1 updates without a message.
            if (_total != tmpTotal){
                if (_total > 0) {
                    String infoMsg = _resMgr.getNoVerString("info.totalchange");
                    WMOptionPane.showInfoDialog(this, infoMsg, _pm.isUpdating());
                }
                _total = tmpTotal;
                Object[] arguments = new Object[]{ new Integer(_total)};
                String text = MessageFormat.format(_pattern, arguments);
                _lblTotalPg.setText(text);
            }
            // The current page comes from the result, not from pg.
            _current = result.getCurrentPageCount();
            _txtPage.setText(String.valueOf(_current));
            _btnPre.setEnabled(true);
            _btnNext.setEnabled(true);
            _btnGo.setEnabled(true);

            // E.g. page 3 of 3 disables Next, page 1 disables Previous, and a total of 1 or less
            // also disables Go.
            if (_current == _total) {
                _btnNext.setEnabled(false);
            }
            if (_current <= 1){
                _btnPre.setEnabled(false);
            }
            if (_total <= 1) {
                _btnGo.setEnabled(false);
            }
        } catch (HttpException ex) {
            // Error ID 255 returns at once, with no dialog and no button changes.
            if (ex.getErrorID() == 255) {
                return;
            }
            WMOptionPane.showErrorDialog(this, ex.getMessage(), _pm.isUpdating());
            // Before any page has loaded, Previous and Next are switched off; after that, the
            // buttons keep their last states.
            if (_total < 0) {
                _btnPre.setEnabled(false);
                _btnNext.setEnabled(false);
            }
        } catch (WMJSException ex) {
            WMOptionPane.showErrorDialog(this, ex.getMessage(), _pm.isUpdating());
            if(_total < 0) {
                _btnPre.setEnabled(false);
                _btnNext.setEnabled(false);
            }
        }
    }

    /**
     * Checks the typed page and fetches it. An InputException shows its message, then puts focus
     * on the page field and selects its text.
     */
    private void goButton_actionPerformed() {

        String page = null;
        int pg = 1;

        page = _txtPage.getText();

        try{
            // With a known total, the page must be non-empty, at least 1 when there are pages, and
            // not above _total. E.g. with _total 5, 0 and 6 are rejected, 4 is fetched, and the
            // current page is not fetched again.
            if (_total >= 0) {
                if ( "".equals(page) || page == null ) {
                    throw new InputException(7, 0, _txtPage);
                }
                pg = Integer.parseInt(page);

                if (_total >= 1 && pg < 1) {
                    throw new InputException(7, 1, _txtPage);
                }

                if (pg > _total) {
                    throw new InputException(7, 2, _txtPage);
                }
                if (pg != _current) {
                    updateToPage(pg);
                }
            } else {
                if (!"".equals(page) || page == null) {
                    pg = Integer.parseInt(page);
                }
                // Without a known total, only pages below 1 are rejected before the fetch.
                if (pg < 1) {
                    throw new InputException(7, 1, _txtPage);
                }
                updateToPage(pg);
            }
        } catch (InputException e) {
            WMOptionPane.showErrorDialog(this, e.getMessage(), _pm.isUpdating());
            JComponent errCom = e.getErrComponent();
            if (errCom != null) {
                errCom.requestFocus(true);
            }
            if (errCom instanceof JTextField) {
                ((JTextField) errCom).selectAll();
            }
        }
        catch(HttpInterruptException exp)
          {
              System.out.println(exp.getMessage() + "from AlertViewDialog#goButton_actionPerformed");
          }
    }

    /**
     * Every resource key of this dialog is prefixed with alert.view.; e.g. "title" reads
     * alert.view.title.
     */
    private String getStr(String key){

        String pre = "alert.view.";

		return _resMgr.getNoVerString(pre + key);
    }

	/**
	 * Saves the enabled state of each navigation button before switching all three off, so
	 * setAllEnabled can restore them.
	 */
	public void setAllDisabled()
	{
	         _btnStatus.put(KEY_GOBUTTON, _btnGo.isEnabled());
	        _btnStatus.put(KEY_PREBUTTON, _btnPre.isEnabled());
	        _btnStatus.put(KEY_NEXTBUTTON, _btnNext.isEnabled());
	        _btnGo.setEnabled(false);
	        _btnNext.setEnabled(false);
	        _btnPre.setEnabled(false);
	}
	
	/**
	 * Restores the states saved by setAllDisabled, so that call is expected to have come first.
	 */
	public void setAllEnabled()
	{
        _btnGo.setEnabled(((Boolean)_btnStatus.get(KEY_GOBUTTON)).booleanValue());
        _btnPre.setEnabled(((Boolean)_btnStatus.get(KEY_PREBUTTON)).booleanValue());
        _btnNext.setEnabled(((Boolean)_btnStatus.get(KEY_NEXTBUTTON)).booleanValue());
	}
	
	/**
	 * Unregisters from the applet before releasing the window; both the Close button and the
	 * window-closing event end here.
	 */
	public void dispose(){
		_mainWin.removeDisabledListener(this);
		_mainWin.removePopupWindow(this);
		super.dispose();
	}
}
