/*
 * Lets the user pick servers and a collect pattern for each, then sends a "LogCollect" request and
 * passes the returned task ID to a progress dialog. The constructor builds every component in
 * initLayout, including a second modal dialog holding a read-only table of which info types each
 * pattern collects, and only then wires listeners in initListener. The embedded CollectOptionPanel
 * calls setOKStatus as row selections change, and the DisabledListener methods also drive the OK
 * button. The dialog registers itself with the main window, and dispose undoes those registrations
 * on every closing path.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.CLPTableModel;
import webmanager.gui.util.WMOptionPane;

/*
 * Web Manager
 */
public class CollectOptionSetDialog
        extends JDialog
        implements DisabledListener {

    // User define area
    // Panel for user to select server and pattern
    private CollectOptionPanel _pnlServerList = null;

    // Buttons
    private JButton _btnDefault = null;
    private JButton _btnOK = null;
    private JButton _btnCancel = null;
    private JButton _btnInfo = null;
    private JButton _btnClose = null;

    private JDialog _infoDlg = null;

    private String[] _srvs = null;
    private String[] _patterns = null;

    /** Provide the localized properties resource */
    private ResourceManager _resMgr = null;

    private WMClientApplet _mainWin = null;

    /**
     * The dialog is modal and owned by the main window's top frame; the super call must come
     * first, so the server array is checked only after it.
     */
    public CollectOptionSetDialog(WMClientApplet mainWin, String[] svrs) {
        super(mainWin.getTopFrame(), true);

        if ((svrs == null) || (svrs.length == 0)) {
            throw new IllegalArgumentException("Invalid parameters!");
        }

        _srvs = svrs;
        _mainWin = mainWin;

        _resMgr = new ResourceManager(this);

        // initLayout must run before initListener, because the listeners are attached to buttons
        // that initLayout creates; reversing the order would throw a NullPointerException.
        initLayout();
        initListener();

        // Set dialog location relative to the main window
        CLPGuiUtil.setLocation(mainWin.getTopFrame(), this);

        // Add listener to main window
        _mainWin.addDisabledListener(this);
        // Both registrations are reversed in dispose, which every closing path reaches.
        _mainWin.addPopupWindow(this);
    }

    private void initLayout() {
        // Set dialog title
        setTitle(_resMgr.getNoVerString("dialog.title"));

        // Set pattern
        _patterns = new String[4];
        // These four names use the same resource keys as CollectOptionPanel, so a pattern index
        // returned by getSelected matches a column of the info table.
        for (int i = 0; i < _patterns.length; i++) {
            _patterns[i] = _resMgr.getNoVerString("collect.pattern" + i);
        }
        //type count
        String[] infotypes;
        // Version 2 has nine info types, other versions seven; this length must equal the number
        // of data rows below, which index infotypes up to 8 or 6.
        if(_mainWin.getVersion() == 2){
        	infotypes = new String[9];
        }
        else{
        	infotypes = new String[7];
        }
        for(int i = 0; i < infotypes.length; i++){
        	// Unlike the other texts, info type labels are looked up per version through the main
        	// window.
        	infotypes[i] = _resMgr.getVerString("collect.info.type"+String.valueOf(i),_mainWin);
        }
        String yes = _resMgr.getNoVerString("collect.yes");
        String no = _resMgr.getNoVerString("collect.no");
        //data
        String[][] tblData;
        // Row 0 holds the pattern names as headings; each later row is an info type followed by
        // yes or no for the four patterns. For example, the version 2 row for infotypes[8] reads
        // no, yes, no, no, so only _patterns[1] collects it.
        if(_mainWin.getVersion() == 2){
        	 tblData = 
        		new String[][]{
            		{"",_patterns[0],_patterns[1],_patterns[2],_patterns[3]},
            		{infotypes[0],yes,yes,yes,no},
            		{infotypes[1],yes,yes,yes,yes},
            		{infotypes[2],yes,yes,yes,yes},
            		{infotypes[3],yes,yes,no,no},
            		{infotypes[4],yes,yes,no,no},
            		{infotypes[5],yes,yes,yes,no},
            		{infotypes[6],yes,yes,yes,no},
            		{infotypes[7],yes,yes,yes,no},
            		{infotypes[8],no,yes,no,no}
             };
        }
        else{
	        tblData = 
	        	new String[][]{
	            		{"",_patterns[0],_patterns[1],_patterns[2],_patterns[3]},
	            		{infotypes[0],yes,yes,yes,yes},
	            		{infotypes[1],yes,yes,yes,no},
	            		{infotypes[2],yes,yes,no,yes},
	            		{infotypes[3],yes,yes,yes,yes},
	            		{infotypes[4],yes,yes,no,no},
	            		{infotypes[5],yes,yes,no,no},
	            		{infotypes[6],no,yes,no,no},
	              };
        }
        
        // Five blank headers give one label column plus one column per pattern; the visible
        // headings come from data row 0 instead.
        String[] header = { "", "", "", "", "" };
        
        CLPTableModel tblModel = new CLPTableModel(header, _resMgr);
        JTable tblTypeDes = new JTable(tblModel);
        tblModel.setData(tblData);
        // Disabling the table makes it a display only, so its cells cannot be edited or selected.
        tblTypeDes.setEnabled(false);
        
        for(int index = 0;index < header.length;index++){
        	// Column widths come from resource keys infodlg.table.column0 to column4; a
        	// non-numeric value throws NumberFormatException and aborts construction.
        	int headerWidth = Integer.parseInt(_resMgr.getNoVerString("infodlg.table.column" + index));
        	tblTypeDes.getColumnModel().getColumn(index).setPreferredWidth(headerWidth);
        }

        int tblWidth = Integer.parseInt(_resMgr.getNoVerString("infodlg.table.width"));
        int tblHeight = Integer.parseInt(_resMgr.getNoVerString("infodlg.table.height"));
        tblTypeDes.setPreferredSize(new Dimension(tblWidth, tblHeight));
                
        // Create card
        JPanel panel1 = new JPanel(new GridBagLayout());
        JPanel panel2 = new JPanel(new GridBagLayout());
        JPanel btnPnl2 = new JPanel(new GridBagLayout());

        // Set Collect Option panel
        _pnlServerList = new CollectOptionPanel(_srvs, this);

        // Create notice title, buttons
        JLabel notice1 = new JLabel(_resMgr.getNoVerString("label.notice"));
        // These buttons are fields because initListener, setAllDisabled, setAllEnabled and
        // setOKStatus refer to them after layout.
        _btnDefault = new JButton(_resMgr.getNoVerString("btn.default"));
        _btnOK = new JButton(_resMgr.getNoVerString("btn.ok"));
        _btnCancel = new JButton(_resMgr.getNoVerString("btn.cancel"));
        _btnInfo = new JButton(_resMgr.getNoVerString("btn.info"));

        // Set the width and height of the buttons.
        String strWidth = _resMgr.getNoVerString("btn.size.width");
        String strHeight = _resMgr.getNoVerString("btn.size.height");
        int width = Integer.parseInt(strWidth);
        int height = Integer.parseInt(strHeight);
        // All four buttons share one preferred size read from resources.
        Dimension btnSize = new Dimension(width, height);
        _btnDefault.setPreferredSize(btnSize);
        _btnOK.setPreferredSize(btnSize);
        _btnCancel.setPreferredSize(btnSize);
        _btnInfo.setPreferredSize(btnSize);

        // Set Panel Layout
        // Set the notice
        panel1.add(notice1, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 0, 10), 0, 0));
        // Server list
        panel1.add(_pnlServerList, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 15, 5, 20), 0, 0));

        // set the buttons
        btnPnl2.add(_btnOK, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(15, 10, 5, 5), 0, 0));

        // Buttons are laid out left to right by gridx: OK, Cancel, Info, Default.
        btnPnl2.add(_btnCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(15, 0, 5, 5), 0, 0));
        btnPnl2.add(_btnInfo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(15, 0, 5, 5), 0, 0));
        btnPnl2.add(_btnDefault, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(15, 0, 5, 10), 0, 0));

        // Set main card
        getContentPane().add(panel1, BorderLayout.NORTH);
        getContentPane().add(btnPnl2, BorderLayout.SOUTH);

        // The info dialog is owned by this dialog and is modal, so while it is open it blocks this
        // dialog; it is also registered as a popup and removed in dispose.
        _infoDlg = new JDialog(this, true);
        _mainWin.addPopupWindow(_infoDlg);
        _infoDlg.setTitle(_resMgr.getNoVerString("infodig.title"));

        panel2.add(tblTypeDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0));       

        _btnClose = new JButton(_resMgr.getNoVerString("btn.close"));

        // The Close button sits in row 2 under the table in row 0.
        panel2.add(_btnClose, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 0, 5, 0), 0, 0));
        
        tblTypeDes.setBackground(panel2.getBackground());
        tblTypeDes.getParent().setBackground(panel2.getBackground());
        _infoDlg.setContentPane(panel2);
        // Packing here fixes the info dialog's size before it is captured for the resize guard.
        _infoDlg.pack();
        
        // The size captured just below is the packed size, so pack must come first.
        pack();

        // Set OK button in the panel
        getRootPane().setDefaultButton(_btnOK);
        final Dimension size = getSize();
        // Each resize is undone by setting the captured size again, which keeps the dialog at its
        // packed size.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {
                setSize(size);
            }
        });
        final Dimension size1 = _infoDlg.getSize();
        // The info dialog is held at its packed size the same way.
        _infoDlg.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {
                _infoDlg.setSize(size1);
            }
        });
    }

    private void initListener() {
        // Default button
        _btnDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultButton_actionPerformed();
            }
        });

        // OK button
        _btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed();
            }
        });

        // Cancel button
        _btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed();
            }
        });

        // Info button
        _btnInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set dialog
                CLPGuiUtil.setLocation(CollectOptionSetDialog.this,
                        _infoDlg);
                // Because the info dialog is modal, this call returns only after the Close button
                // hides it.
                _infoDlg.setVisible(true);
            }
        });

        // Close button
        _btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _infoDlg.setVisible(false);
            }
        });

        // Dialog Listener
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Focus goes to OK when the dialog opens, which is also the root pane's default
                // button.
                _btnOK.requestFocus();
            }

            public void windowClosing(WindowEvent e) {
                // Closing the window goes through cancel so dispose still removes the main window
                // registrations.
                cancelButton_actionPerformed();
            }
        });
    }

    /**
     * All disabled.
     */
    public void setAllDisabled() {
        // Only OK is disabled; Cancel, Info and Default stay usable.
        _btnOK.setEnabled(false);
    }

    /**
     * All enabled.
     */
    public void setAllEnabled() {
        // If no object is selected, then ok button must be disabled
        _btnOK.setEnabled(!_pnlServerList.isAllNotSelected());
    }

    /**
     * When default button is clicked
     */
    private void defaultButton_actionPerformed() {
        // Resetting every row to selected fires the panel's model listener, which then calls
        // setOKStatus(true).
        _pnlServerList.setDefaultStatus();
    }

    /**
     * OK button
     */
    private void okButton_actionPerformed() {
    	try{
    		// Get sevlected
	        Vector svrlist = _pnlServerList.getSelected();
	        // getSelected returns a two-element Vector: a String array of chosen servers and an
	        // int array of their pattern indices, both the same length.
	        String[] selSvrs = (String[]) svrlist.get(0);
	        int[] selPats = (int[]) svrlist.get(1);
	
	        // Send to server
	        RequestBody req = new RequestBody("LogCollect");
	
	        int len = selSvrs.length;
	        // Create parameters
	        req.addParamater("Len", String.valueOf(len));
	
	        // Parameter numbering starts at 1 and pattern numbers are shifted by one. For example,
	        // servers A with pattern 0 and B with pattern 2 give Len=2, Svr1=A, Pat1=type1,
	        // Svr2=B, Pat2=type3.
	        for (int index = 1; index <= len; index++) {
	            req.addParamater("Svr" + index, selSvrs[index - 1]);
	            req.addParamater("Pat" + index, "type"
	                    + (selPats[index - 1] + 1));
	        }
	
	        HttpConnection conn = new HttpConnection(_mainWin);
	        ResponseAnalyzer response;
	
	        // Failures here throw HttpException or HttpInterruptException, both handled at the end
	        // of the method.
	        response = conn.requestWithTimeout(req);
	
	        int errCode = response.getIntByName("ErrorCode");

	        // ErrorCode -1 and -2 each show their own numbered error dialog and return, leaving
	        // this dialog open so the user can try again or cancel.
	        if (errCode == -1) {
	            WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
	                    256, false);
	            return;
	        }
	        if (errCode == -2) {
	            WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
	                    272, false);
	            return;
	        }
	
	        // This is reached only when the error code is neither -1 nor -2.
	        _mainWin.getTitlePanel().setCollectStatus(true);
	
	        // Collect progress dialog
	        String taskID = response.getValueByName("TaskID");
	
	        ClassManager clsMgr = _mainWin.getClassManager();
	        // An existing progress dialog stored under this key is reused and switched to the new
	        // task; a new one is created only when none is stored.
	        CollectProgressDialog progressDlg = (CollectProgressDialog) clsMgr
	                .getInstanceByKey("COLLECT_PROGRESS_DIALOG");
	
	        if (progressDlg == null) {
	            progressDlg = new CollectProgressDialog(_mainWin, taskID);
	        } else {
	            progressDlg.updateTask(taskID);
	        }
	        // Set collect options dialog to invisible and dispose it.
	        dispose();
	
	        // Set collect progress dialog to visible.
	        progressDlg.setVisible(true);
        }catch(HttpException ex){
        	// The exception message is shown to the user and this dialog stays open.
        	WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), ex.getMessage(), false);
        }catch(HttpInterruptException exp){
        	// An interrupted request is only logged to standard output; the user sees nothing and
        	// the dialog stays open.
        	System.out.println(exp.getMessage() + "from CollectOptionSetDialog#okButton_actionPerformed");
        }
    }

    /**
     * Cancel button
     */
    private void cancelButton_actionPerformed() {
        // Just close the dialog
        dispose();
    }

    /**
     * This is reached from a successful OK, from Cancel and from closing the window, and it
     * releases the main window's references to both this dialog and the info dialog.
     */
    public void dispose() {
        // Remove from main
        _mainWin.removeDisabledListener(this);
        _mainWin.removePopupWindow(this);
        _mainWin.removePopupWindow(_infoDlg);

        // Dispose the window
        super.dispose();
    }

    /**
     * Called by CollectOptionPanel whenever selections change. A request to enable is ignored
     * while the main window reports everything disabled, but a request to disable always applies.
     */
    public void setOKStatus(boolean b) {
        if (b) {
            if (_mainWin.isAllDisabled()) {
                return;
            }
        }

        // There must be a object selected at least
        _btnOK.setEnabled(b);
    }
}
