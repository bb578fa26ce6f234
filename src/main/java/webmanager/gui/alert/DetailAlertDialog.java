/*
 * Shows the alert currently selected in the main window's alert event panel in a non-modal dialog
 * and keeps the display in step as that selection changes. The constructor builds the layout and
 * the listeners. It then registers the dialog in three places: under "DETAIL_ALERT_DIALOG" with
 * the class manager, as a selection-change listener on the panel, and as a popup window of the
 * main window. closeDialog undoes those three registrations before disposing. Each selection
 * change runs setTextField, which copies the selected alert's values into six read-only fields and
 * a detail text area. The up and down buttons ask the panel to move the selection, confirming
 * first when it is already at the first or last alert.
 */
package webmanager.gui.alert;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingManager;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.WMOptionPane;

public class DetailAlertDialog
        extends JDialog implements SelectAlertChangeListener {

    // Dialog components
    /** up button */
    private JButton _upBtn = new JButton();

    /** down button */
    private JButton _downBtn = new JButton();

    /** close button */
    private JButton _closeBtn = new JButton();

    /** Detail */
    private JTextArea _msg = new JTextArea();

    /** Log Level, time, ReceiveTime, Server Name, module name, Alert ID */
    private JLabel _type = new JLabel();
    
    private JLabel _writeTime = new JLabel();
    
    private JLabel _receiveTime = new JLabel();
    
    private JLabel _server = new JLabel();
    
    private JLabel _module = new JLabel();
    
    private JLabel _eventId = new JLabel();
    
    private JTextField _typeFd = new JTextField();
    
    private JTextField _wrTmFd = new JTextField();
    
    private JTextField _recTmFd = new JTextField();
    
    private JTextField _svrFd = new JTextField();
    
    private JTextField _modFd = new JTextField();
    
    private JTextField _eventFd = new JTextField();
    
    /**
     * Labels and fields are paired by index into one grid row each, so both arrays must keep the
     * same order: receive time comes before write time. setTextField also relies on this order,
     * and index 3 is the server field.
     */
    private JLabel[] _labels
            = {_type, _receiveTime, _writeTime, _server, _module, _eventId}; 

    private JTextField[] _txtFields 
            = {_typeFd, _recTmFd, _wrTmFd, _svrFd, _modFd, _eventFd};
    
    /**
     * Built in initLayOut from the fields, the two arrow buttons, the detail area and the close
     * button.
     */
    private DetailDialogTraversalPolicy newPolicy;
    
    /** Resource manager */
    private ResourceManager _resMgr = null;

    /** main window */
    private WMClientApplet _mainWin = null;

    /**
     * DetailAlertDialog constructor
     * 
     * @param mainWin main window
     */
    public DetailAlertDialog(WMClientApplet mainWin) {
        // Non-modal, so the main window stays usable while the detail dialog is open.
        super(mainWin.getTopFrame(), false);

        // Save main window
        _mainWin = mainWin;

        // Initialize resource manager
        _resMgr = new ResourceManager(this);

        // Initialize layout
        initLayOut();

        // Initialize listeners
        initListener();

        // register 'alert detail dialog'
        _mainWin.getClassManager().putInstance("DETAIL_ALERT_DIALOG", this);
        
        // Listen for changes of the selected alert.
        _mainWin.getAlertEventPanel().addSelectAlertChangeListner(this);
        
        // Register this popup dialog to the main window.
        _mainWin.addPopupWindow(this);
        
    }

    /**
     *  Initialize the layOut of dialog
     * 
     */
    private void initLayOut() {
        setTitle(_resMgr.getNoVerString("dlg.title"));
        
        // Initialize position/size of components
        _upBtn.setIcon(ResourceManager.getImageIcon("up.gif"));
        _upBtn.setPreferredSize(new Dimension(30,24));
        _downBtn.setIcon(ResourceManager.getImageIcon("down.gif"));
        _downBtn.setPreferredSize(new Dimension(30, 24));
        
        _type.setText(_resMgr.getNoVerString("LogLevel"));
        _writeTime.setText(_resMgr.getNoVerString("Time"));
        _receiveTime.setText(_resMgr.getNoVerString("ReceiveTime"));
        _server.setText(_resMgr.getNoVerString("ServerName"));
        _module.setText(_resMgr.getNoVerString("Module"));
        _eventId.setText(_resMgr.getNoVerString("AlertID"));
        
        JPanel upPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridConst = new GridBagConstraints();
        
        //add the "Log Level" "ReceiveTime" "Time" "Server Name" "Module"
        //"AlertID"
        gridConst.anchor = GridBagConstraints.WEST;
        gridConst.gridx = 0;
        gridConst.gridy = 0;
        gridConst.insets.right = 0;
        gridConst.insets.bottom = 5;
        gridConst.insets.left = 10;
        gridConst.insets.top = 5;
        gridConst.ipadx = 0;
        // Labels fill column 0 in rows 0 to 5, one row per label.
        for (int j=0; j < _labels.length; j++) {
            upPanel.add(_labels[j], gridConst);
            gridConst.gridy ++;
            _labels[j].setPreferredSize(new Dimension(85, 24));
        }
        
        //add the value text field of "Log Level" "ReceiveTime" "Time" 
        //"Server Name" "Module" "AlertId"
        gridConst.anchor = GridBagConstraints.WEST;
        gridConst.gridx = 1;
        gridConst.gridy = 0;
        gridConst.insets.left = 0;
        gridConst.insets.right = 10;
        // gridConst is reused through the whole method, so later blocks inherit values left here,
        // such as weightx 1.0 and the last gridwidth.
        gridConst.weightx = 1.0;
        for (int j=0; j < _txtFields.length; j++) {
        	// Only the server row (index 3) spans columns 1 and 2; the other rows leave column 2
        	// free, where the arrow buttons sit in rows 0 and 1.
        	if (j == 3) {
        		gridConst.gridwidth = 2;
        	} else {
        		gridConst.gridwidth = 1;
        	}
			upPanel.add(_txtFields[j], gridConst);
			gridConst.gridy ++;
			_txtFields[j].setEditable(false);
			_txtFields[j].setPreferredSize(new Dimension(60,24));
        }
        
        // Runs after the loop so that these wider sizes replace the 60-pixel width it set on both
        // time fields.
        _recTmFd.setPreferredSize(new Dimension(150,24));
        _wrTmFd.setPreferredSize(new Dimension(150,24));

        // Fills the fields once before pack, so the first layout reflects the alert already
        // selected.
        setTextField();
        
        //add the up button and down button
        gridConst.gridx = 2;
        // gridwidth is still 1 from the last loop pass (index 5), so each button takes one cell.
        gridConst.gridy = 0;
        gridConst.anchor = GridBagConstraints.EAST; 
        upPanel.add(_upBtn, gridConst);
        gridConst.gridy ++;
        upPanel.add(_downBtn, gridConst);
        
        upPanel.setPreferredSize(new Dimension(360,210));
        
        
        // Initialize position/size of components
        JLabel _detail = 
        	new JLabel(_resMgr.getNoVerString("Detail"));
        _detail.setPreferredSize(new Dimension(80, 24));
        
        _msg.setEditable(false);
        _msg.setLineWrap(true);
        _msg.setWrapStyleWord(true);
        // Matches the read-only text fields so the detail area looks like them.
        _msg.setBackground(_typeFd.getBackground());
        
        JScrollPane alertMsgPanel = new JScrollPane();
        alertMsgPanel.setViewportView(_msg);
        alertMsgPanel.setAutoscrolls(true); 
        // Orientation 1 is vertical, so for a text area one unit is about one text row; the
        // viewport is three rows tall plus 3 pixels.
        int height = 
        	3 * _msg.getScrollableUnitIncrement(_msg.getVisibleRect(), 1, 0);
        alertMsgPanel.setPreferredSize(new Dimension(340,height+3));
        
        // Initialize position/size of components
        JPanel downPanel = new JPanel(new GridBagLayout());
        // Anchor and insets are reset because gridConst still holds the upPanel settings.
        gridConst.anchor = GridBagConstraints.WEST;
        gridConst.weightx = 1.0;
        gridConst.gridx = 0;
        gridConst.gridy = 0;
        gridConst.insets.right = 10;
        gridConst.insets.bottom = 5;
        gridConst.insets.left = 10;
        gridConst.insets.top = 5;
        downPanel.add(_detail, gridConst);
        
        gridConst.gridy = 1;
        gridConst.insets.bottom = 10;
        downPanel.add(alertMsgPanel, gridConst);

        _closeBtn.setText(_resMgr.getNoVerString("btn.close"));
        // The button size comes from resource strings; a non-numeric value makes parseInt throw
        // and aborts construction.
        int btnWidth = 
            Integer.parseInt(_resMgr.getNoVerString("btn.size.width"));
        int btnHeight = 
            Integer.parseInt(_resMgr.getNoVerString("btn.size.height"));
        _closeBtn.setPreferredSize(new Dimension(btnWidth, btnHeight));
        
        JPanel allPanel = new JPanel(new GridBagLayout());
        gridConst.anchor = GridBagConstraints.WEST;
        gridConst.gridx = 0;
        gridConst.gridy = 0;
        gridConst.insets.right = 0;
        gridConst.insets.bottom = 0;
        gridConst.insets.left = 0;
        gridConst.insets.top = 0;
        allPanel.add(upPanel, gridConst);
        gridConst.gridy = 1;
        allPanel.add(downPanel, gridConst);
        
		// updateUI is overridden so that ColoredTabbedPaneUI is installed even when the look and
		// feel is refreshed; the cast a few lines below depends on this.
		JTabbedPane tabPanel = new JTabbedPane() {
			public void updateUI() {
				setUI(new ColoredTabbedPaneUI());
			}
		};
        tabPanel.add(_resMgr.getNoVerString("tab.title"), allPanel);
        tabPanel.setFocusable(false);
        
        ((ColoredTabbedPaneUI)tabPanel.getUI()).setSelectedTabBackground(allPanel.getBackground());
        allPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel contentPanel = new JPanel(new GridBagLayout());
        gridConst.gridx = 0;
        gridConst.gridy = 0;
        gridConst.insets.right = 5;
        gridConst.insets.bottom = 5;
        gridConst.insets.left = 5;
        gridConst.insets.top = 5;
        contentPanel.add(tabPanel, gridConst);
        gridConst.gridy = 1;
        gridConst.anchor = GridBagConstraints.CENTER;
        contentPanel.add(_closeBtn, gridConst);
        
        // Tab order runs through the six fields in _txtFields order, then up, down, the detail
        // area and close, and wraps back to the start.
        Vector<Component> order = new Vector<Component>();
        for (int i=0; i<_txtFields.length; i++) {
        	order.add(_txtFields[i]);
        }
        order.add(_upBtn);
        order.add(_downBtn);
        order.add(_msg);
        order.add(_closeBtn);
        
        newPolicy = new DetailDialogTraversalPolicy(order);
        setFocusTraversalPolicy(newPolicy);
        
        // Pressing Enter activates Close.
        getRootPane().setDefaultButton(_closeBtn);
        
        setContentPane( contentPanel );
        pack();

        // Set the position of this dialog relative to the parent window
        CLPGuiUtil.setLocation(_mainWin.getTopFrame(), this);
        
        // Any resize repacks the dialog, which returns it to its preferred size.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                pack();
            }
        });
        
    }
    
    /**
     * getTypeString
     * 
     * @param type the type of alert
     * @return the string corresponding to the value of given "type"
     */
    private String getTypeString(int type) {
    	// An unknown severity code yields an empty string.
    	String str = "";
    	switch (type) {
		case SearchCondition.ALERT_TYPE_ERROR:
			str = _resMgr.getNoVerString("type.error");
			break;
		case SearchCondition.ALERT_TYPE_WARNING:
			str = _resMgr.getNoVerString("type.warning");
			break;
		case SearchCondition.ALERT_TYPE_INFO:
			str = _resMgr.getNoVerString("type.info");
			break;
		default:
			break;
		}
    	return str;
    }

    /**
     * setTextField
     * 
     * set the value of the text field
     */
    private void setTextField() {
    	// A size of 0 means no alert is selected. Seven elements means six field values plus the
    	// detail message. Any other size leaves the texts unchanged, but server stays "" and the
    	// server field's column count drops to 0.
    	Vector data = _mainWin.getAlertEventPanel().getSelectAlert();
    	String server = "";
    	
    	if (data.size() == 0) {
			for (int index = 0; index < _txtFields.length; index++) {
				_txtFields[index].setText("");
			}
			_msg.setText("");
    	} else if (data.size() == _txtFields.length + 1) {
    		// Element 0 is a numeric severity code; for example "2" shows the type.warning text. A
    		// non-integer value makes parseInt throw.
    		String value = data.get(0).toString();
    		_txtFields[0].setText(getTypeString(Integer.parseInt(value)));
			// Indexes 1 to 5 are copied as they are. The caret is moved to 0 so a long value shows
			// from its start.
			for (int index = 1; index < _txtFields.length; index++) {
				value = data.get(index).toString();
				_txtFields[index].setText(value);
				_txtFields[index].getCaret().setDot(0);
			}
			// The server name is kept only to size the server field below.
			server = data.get(3).toString();
			
			// The last element, index 6, is the detail message.
			_msg.setText(data.get(data.size() - 1).toString());
			_msg.getCaret().setDot(0);
    	}
    	
    	// The column count, which drives the field's preferred width, follows the name length
    	// capped at 22. For example, "web01" gives 5 columns and a 30-character name gives 22.
    	if (server.length() < 23) {
			_svrFd.setColumns(server.length());
    	} else {
    		_svrFd.setColumns(22);
    	}
    	repaint();
    }

    /**
     * Initialize listeners
     */
    private void initListener() {
        // up button
        _upBtn.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent actionEvent) {
            	showPrevious();
            }
        });
        
        // down button
        _downBtn.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent actionEvent) {
            	showNext();
            }
        });

        // close button
        _closeBtn.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent actionEvent) {
                closeDialog();
            }
        });

        // window listener.
        this.addWindowListener(new WindowAdapter() {
            // Starts focus on the close button instead of the first field.
            public void windowOpened(WindowEvent e) {
                _closeBtn.requestFocus();
            }
            
            // Goes through closeDialog so the registrations are removed as well as the window
            // being disposed.
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        
        for (int i=0; i<_txtFields.length; i++) {
        	setFocusListener(_txtFields[i]);
        }
        setFocusListener(_msg);
    }
    
    /**
     * The texts are not editable, so the caret is shown explicitly on focus gain, with all text
     * selected for copying, and hidden again on focus loss.
     */
    private void setFocusListener(final JTextComponent component) {
		FocusAdapter focus = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				component.selectAll();
				component.getCaret().setVisible(true);
			}
			public void focusLost(FocusEvent e) {
				component.getCaret().setVisible(false);
			}
		};
    	component.addFocusListener(focus);
    }

    /**
     * show the previous alert.
     */
    private void showPrevious() {
    	// At the first alert the user must confirm first, and the dialog is told whether the
    	// polling manager is updating. Only a YES answer calls displayPreviousAlert; elsewhere it
    	// is called directly.
    	boolean isFirst = _mainWin.getAlertEventPanel().isFirstAlert();
    	if (isFirst) {
    		PollingManager pm = (PollingManager) _mainWin.getClassManager()
    							.getInstanceByClass(PollingManager.class);
    		int ret = 
    			WMOptionPane.showConfirmDialog(this,
    								_resMgr.getNoVerString("confirm.firstAlert"),
    								pm.isUpdating(), true);
    		if (ret == JOptionPane.YES_OPTION) {
    			_mainWin.getAlertEventPanel().displayPreviousAlert();
    		}
    	} else {
			_mainWin.getAlertEventPanel().displayPreviousAlert();
    	}
    }
    
    /**
     * show the next alert.
     */
    private void showNext() {
    	// Mirrors showPrevious at the last alert, with its own confirmation message.
    	boolean isLast = _mainWin.getAlertEventPanel().isLastAlert();
    	if (isLast) {
    		PollingManager pm = (PollingManager) _mainWin.getClassManager()
    							.getInstanceByClass(PollingManager.class);
    		int ret = 
    			WMOptionPane.showConfirmDialog(this, 
    								_resMgr.getNoVerString("confirm.lastAlert"),
    								pm.isUpdating(), true);
    		if (ret == JOptionPane.YES_OPTION) {
    			_mainWin.getAlertEventPanel().displayNextAlert();
    		}
    	} else {
			_mainWin.getAlertEventPanel().displayNextAlert();
    	}
    }

    /**
     * closed the dialog.
     */
    private void closeDialog() {
        // unregister 'alert detail dialog'
        _mainWin.getClassManager().removeInstance("DETAIL_ALERT_DIALOG");
        
        // Stop listening for changes of the selected alert.
        _mainWin.getAlertEventPanel().removeSelectAlertChangeListner(this);
        
        // Set the popup dialog closed
        _mainWin.removePopupWindow(this);
        
        // The three registrations made in the constructor are removed before disposing.
        dispose();
    }

	/**
	 * Called by the alert event panel whenever its selection changes; it refreshes every displayed
	 * value.
	 */
	public void selectAlertChanged() {
		setTextField();
	}

}
