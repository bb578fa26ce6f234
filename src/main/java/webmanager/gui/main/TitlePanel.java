/*
 * Builds the top strip of the main window: a brand image, a read-only label and six title buttons
 * placed by hand, with any buttons that do not fit moved into a popup behind a narrow "more"
 * button. The constructor registers for disable notices, and init() must then be called once the
 * main window's tree panel can supply its menu and popup. Each button shares one action listener
 * with its matching menu item, and those listeners drop events older than the main window's
 * event-enabled time. Reference mode, all-disabled mode, polling updates and dummy configuration
 * all toggle the same collect and trek controls in _refComponents.
 */
package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import webmanager.common.http.HttpConnection;
import webmanager.common.http.HttpException;
import webmanager.common.http.HttpInterruptException;
import webmanager.common.http.RequestBody;
import webmanager.common.http.ResponseAnalyzer;
import webmanager.common.inter.ResourceManager;
import webmanager.common.polling.PollingListener;
import webmanager.common.polling.PollingManager;
import webmanager.gui.alert.AlertFilterDialog;
import webmanager.gui.util.WMOptionPane;

/**
 * This class is a panel for all buttons and labels on utmost panel.
 */

public class TitlePanel extends JPanel implements DisabledListener,
        PollingListener {

    /**
     * Floor for the panel height when the title image is shorter, and the fixed height of the
     * read-only label panel.
     */
    private static final int HEIGHT_MIN = 60;

    /**
     * Position of the server-operation entry in _titleButtons and _remainderMenuItems. Its text
     * comes from the tree panel's menu rather than a resource key, and its overflow entry is that
     * menu itself.
     */
    private static final int CLS_SERVER_INDEX = 4;

    // ui fundamental elements//
    private WMClientApplet _mainWin = null;

    /**
     * Used to look up the PollingManager for reloads and polling registration.
     */
    private ClassManager _clsMgr = null;

    // it is used to get the resources mapping strings from resource manager
    private ResourceManager _resMgr = null;

    // buttons for this panel
    private TitleButton _optionButton = new TitleButton();

    private TitleButton _alertButton = new TitleButton();

    private TitleButton _collectButton = new TitleButton();

    private TitleButton _reloadButton = new TitleButton();

    private TitleButton _trekButton = new TitleButton();

    private PopMenuButton _clsService = new PopMenuButton();

    private PopMenuButton _moreButton = new PopMenuButton();

    /**
     * Order must match _btnMenuTxtKeys and _remainderMenuItems index for index. reLocateBtns shows
     * a leading run of this array and puts the overflow items with the same indexes in the popup.
     */
    private AbstractButton[] _titleButtons = null;

    private String[] _btnMenuTxtKeys = null;

    // popup menu for more button
    private JPopupMenu _remainderMenu = new JPopupMenu();

    private JMenuItem _alertMenuItem = new JMenuItem();

    private JMenuItem _collectMenuItem = new JMenuItem();

    private JMenuItem _reloadMenuItem = new JMenuItem();

    private JMenuItem _trekMenuItem = new JMenuItem();

    /**
     * Taken from the tree panel and listed in _remainderMenuItems at CLS_SERVER_INDEX, so the
     * overflow popup carries the tree panel's own submenu.
     */
    private JMenu _clsServiceMenu = null;

    private JMenuItem _optionMenuItem = new JMenuItem();

    private JMenuItem[] _remainderMenuItems = null;

    // reference models components for this panel
    private JPopupMenu _clsServicePopupMenu = null;

    /**
     * Field initializers run in textual order, so this array must stay below the four fields it
     * lists. If it were declared above them, its entries would be null.
     */
    private JComponent[] _refComponents = { _collectButton, _trekButton,
            _collectMenuItem, _trekMenuItem };

    // UI components//
    private JPanel _refLblPanel = new JPanel(new BorderLayout());

    private JPanel _buttonPanel = new JPanel();

    private JPanel _iconPanel = new JPanel();

    /**
     * Visible only in reference mode; its text comes from a resource key in initLayout.
     */
    private JLabel _readOnlyLabel = new JLabel();

    // flg for collect
    private boolean _isCollectting = false;

    // hashtable for disabled all
    private Hashtable _btnStatus = new Hashtable();

    /**
     * Key in _btnStatus under which setAllDisabled saves the alert button's enabled state.
     */
    private static final String KEY_ALERTBTN = "ALERT SEARCH";

    /**
     * constructor
     * 
     * @param mainWin the main window of WEBManager
     */
    public TitlePanel(WMClientApplet mainWin) {

        // Every later step reads the main window, so a null window is rejected at once.
        if (mainWin == null) {
            throw new IllegalArgumentException("Invalid parameters!");
        }

        _mainWin = mainWin;
        _clsMgr = _mainWin.getClassManager();
        _resMgr = new ResourceManager(this);

        // listener for all disable mode
        _mainWin.addDisabledListener(this);
    }

    /**
     * initializer
     */
    public void init() {
        // initLayout must run first because it assigns _clsServicePopupMenu, which initListener
        // registers a listener on.
        this.initLayout();
        this.initListener();
        // In a dummy configuration log collection stays off. pollingUpdate and chgMode also
        // respect this rule.
        if (_mainWin.isDummyConfig()) {
            _collectButton.setEnabled(false);
            _collectMenuItem.setEnabled(false);
        }
    }

    /**
     * Rebuilds the button row for the current width. Each button takes a slot of width plus 4, and
     * as many slots as fit are filled in order. If some buttons are left over, an 18-wide more
     * button is added and the leftover items go to its popup. Example with width 80 (slot 84) and
     * a panel 400 wide: 4 slots fit, 64 is left over and 2 buttons remain, so the row starts at
     * (64-22)/2=21 and the more button sits at 21+336=357.
     */
    private void reLocateBtns() {

        // The row is rebuilt from scratch on every call, so old buttons are cleared first.
        _buttonPanel.removeAll();

        int btnPanelWidth = _buttonPanel.getSize().width;
        int btnPanelHeight = _buttonPanel.getSize().height;

        // Before the panel is first laid out its size is zero, so the width is estimated from the
        // main window minus the icon panel and the 5-pixel left inset given to _buttonPanel below.
        if (btnPanelWidth <= 0) {
            btnPanelWidth = _mainWin.getWidth() - _iconPanel.getPreferredSize().width
                    - 5;
        }

        if (btnPanelHeight <= 0) {
            btnPanelHeight = _iconPanel.getPreferredSize().height;
        }

        String strWidth, strHeight;
        strWidth = _resMgr.getNoVerString("btn.size.width");
        strHeight = _resMgr.getNoVerString("btn.size.height");
        int width = Integer.parseInt(strWidth);
        int height = Integer.parseInt(strHeight);

        // Sets the button's vertical position two thirds of the way down the spare height. For
        // example, a panel 60 high with buttons 24 high gives (2*36)/3=24.
        int strtPosY = (2 * (btnPanelHeight - height) / 3);

        int BUTTON_INTERVAL = 4;
        int BTNMORE_WIDTH = 18;
        int canPlaceCount = btnPanelWidth / (width + BUTTON_INTERVAL);
        int leftPlace = btnPanelWidth % (width + BUTTON_INTERVAL);
        // A positive value means not every button fits; zero or negative means all six fit.
        int leftCount = _titleButtons.length - canPlaceCount;
        int strtPosX;

        if (leftCount > 0) {
            // leave room for the more button
            if (leftPlace < BTNMORE_WIDTH + BUTTON_INTERVAL) {
                canPlaceCount--;
                leftCount++;
                leftPlace = leftPlace + width + BUTTON_INTERVAL;

            }

            strtPosX = (leftPlace - BTNMORE_WIDTH - BUTTON_INTERVAL) / 2;
        } else {
            // The division can report more slots than there are buttons, so the count is capped at
            // the array length and the spare width is recomputed from that. With a panel 600 wide:
            // 600-6*84=96, so the row starts at 48 and is centered.
            canPlaceCount = _titleButtons.length;
            leftPlace = btnPanelWidth - (width + BUTTON_INTERVAL)
                    * _titleButtons.length;
            strtPosX = leftPlace / 2;
        }

        for (int i = 0; i < canPlaceCount; i++) {
            _buttonPanel.add(_titleButtons[i], null);

            int tmpStart = strtPosX + i * (width + BUTTON_INTERVAL);
            _titleButtons[i].setBounds(tmpStart, strtPosY, width, height);

        }

        // The more button goes right after the last shown button, in the slot that would have held
        // the next one.
        if (leftCount > 0) {
            _buttonPanel.add(_moreButton, null);

            int tmpStart = strtPosX + canPlaceCount * (width + BUTTON_INTERVAL);
            _moreButton.setBounds(tmpStart, strtPosY, BTNMORE_WIDTH, height);

            // setting popupmenu's items
            _remainderMenu.removeAll();
            // canPlaceCount can be -1 when the panel is narrower than one slot and the decrement
            // above ran from zero. Indexing the items from -1 would throw.
            if (canPlaceCount >= 0) {
                for (int j = canPlaceCount; j < _titleButtons.length; j++) {
                    _remainderMenu.add(_remainderMenuItems[j]);
                }
            }
        }

        // _buttonPanel has a null layout, so the new bounds only show after an explicit revalidate
        // and repaint.
        this.revalidate();
        this.repaint();
    }

    /**
     * switch the reference mode and Normal mode
     */
    public void chgMode() {
        // Reference mode shows the read-only label and disables collect and trek. Normal mode
        // re-enables them unless the configuration is a dummy one.
        if (_mainWin.isReference()) {
            _readOnlyLabel.setVisible(true);
            setRefModeComponents(false);
        } else {
            _readOnlyLabel.setVisible(false);
            if (!_mainWin.isDummyConfig()) {
                setRefModeComponents(true);
            }
        }
        this.repaint();
    }

    /**
     * initialize layout
     */
    private void initLayout() { // create UI

        this.setLayout(new GridBagLayout());
        _iconPanel.setLayout(new GridBagLayout());
        // A null layout means reLocateBtns positions every button with setBounds.
        _buttonPanel.setLayout(null);

        _buttonPanel.setBackground(_mainWin.getColor());

        _titleButtons = new AbstractButton[] { _alertButton, _collectButton,
                _reloadButton, _trekButton, _clsService, _optionButton };

        _btnMenuTxtKeys = new String[] { "btn.alertsearch", "btn.logcollect",
                "btn.reload", "btn.trek", "btn.clsservice", "btn.option" };

        // The tree panel must already exist here. Its popup drives the server-operation button,
        // and its menu is that button's overflow entry.
        _clsServicePopupMenu = _mainWin.getTreePanel().getPopupMenu();
        _clsServiceMenu = _mainWin.getTreePanel().getMenu();

        _remainderMenuItems = new JMenuItem[] { _alertMenuItem,
                _collectMenuItem, _reloadMenuItem, _trekMenuItem,
                _clsServiceMenu, _optionMenuItem, };

        int i;
        for (i = 0; i < _titleButtons.length; i++) {
            // Other entries take the same resource text for both the button and the menu item. The
            // server-operation entry copies the menu's text onto the button only, since its menu
            // item is the menu itself.
            if (i != CLS_SERVER_INDEX) {
                String tmp = _resMgr.getNoVerString(_btnMenuTxtKeys[i]);
                _titleButtons[i].setText(tmp);
                _remainderMenuItems[i].setText(tmp);
            } else { // handle exception for Operation Server
                _titleButtons[i].setText(_clsServiceMenu.getText());
            }

        }

        // set icon for operate server
        _clsService.setIcon(ResourceManager.getImageIcon("smalldown.gif"));
        // Puts the text left of the down-arrow icon and right-aligns both, so the arrow sits at
        // the button's right edge.
        _clsService.setHorizontalTextPosition(SwingConstants.LEFT);
        _clsService.setHorizontalAlignment(SwingConstants.RIGHT);

        // set icon-text gap
        int interval = Integer.parseInt(_resMgr.getNoVerString("interval.txt.icon"));
        // The gap is read from resources; a value that is not numeric makes parseInt throw and
        // aborts initLayout.
        _clsService.setIconTextGap(interval);

        // set icon for more button
        _moreButton.setIcon(ResourceManager.getImageIcon("more.gif"));
        String brandName = _mainWin.getBrandFileName();
        JLabel titleImage = new JLabel();
        // The brand image is loaded from the root URL only when getMainApplet() returns null.
        // Otherwise the label keeps no icon.
        if (_mainWin.getMainApplet() == null) {

            ImageIcon title = null;
            // A bad URL or a failed load is swallowed. The label is then left without an icon and
            // its height falls back to HEIGHT_MIN below.
            try {
                String urlStr = _mainWin.getRootUrl() + brandName;
                title = new ImageIcon(new URL(urlStr));
            } catch (Exception e) {
                // do nothing
            }
            titleImage.setIcon(title);
        }

        // check the size of image
        int imageWidth = titleImage.getPreferredSize().width;
        int imageHeight = titleImage.getPreferredSize().height;

        // image height should not be less than 60
        // the title panel part will display well
        if (imageHeight < HEIGHT_MIN) {
            imageHeight = HEIGHT_MIN;
        }

        // set the preferred size
        Dimension iconPanelSize = new Dimension(imageWidth, imageHeight);
        // The whole title panel is fixed to the image width and the height, which is floored at
        // HEIGHT_MIN. Preferred, maximum and minimum sizes are all set to it.
        this.setPreferredSize(iconPanelSize);
        this.setMaximumSize(iconPanelSize);
        this.setMinimumSize(iconPanelSize);

        // set background color
        _iconPanel.setBackground(_mainWin.getColor());
        // set label of title icon
        _iconPanel.add(titleImage, new GridBagConstraints(0, // gridx
                0, // gridy
                1, // gridwideth
                1, // gridheght
                0.0, // weightx
                0.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.NONE, // fill
                new Insets(0, 0, 0, 0), // insets
                0, // ipadx
                0));// ipady

        _readOnlyLabel.setText(_resMgr.getNoVerString("main.authorization.readonly"));
        String strWidth;
        strWidth = _resMgr.getNoVerString("lbl.width.reference");
        int lblWidth = Integer.parseInt(strWidth);
        // The label panel's width is read from resources, and its height matches the panel
        // minimum.
        Dimension lblSize = new Dimension(lblWidth, HEIGHT_MIN);
        _refLblPanel.setPreferredSize(lblSize);
        _refLblPanel.setMaximumSize(lblSize);
        _refLblPanel.setMinimumSize(lblSize);

        _refLblPanel.setBackground(_mainWin.getColor());
        _refLblPanel.add(_readOnlyLabel, BorderLayout.CENTER);

        // Sets the starting state. In reference mode the collect and trek controls start disabled;
        // otherwise the read-only label is hidden.
        if (_mainWin.isReference()) {
            for (i = 0; i < _refComponents.length; i++) {
                _refComponents[i].setEnabled(false);
            }
        } else {
            _readOnlyLabel.setVisible(false);
        }

        // place icon panel and buttons panel
        this.add(_iconPanel, new GridBagConstraints(0, // gridx
                0, // gridy
                1, // gridwideth
                1, // gridheght
                0.0, // weightx
                1.0, // weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.BOTH, // fill
                new Insets(0, 0, 0, 0), // insets
                0, // ipadx
                0));// ipady

        this.add(_refLblPanel, new GridBagConstraints(1, // gridx
                0, // gridy
                1, // gridwideth
                1, // gridheght
                0.0, // weightx
                1.0, // weighty
                GridBagConstraints.CENTER, // anchor
                GridBagConstraints.VERTICAL, // fill
                new Insets(0, 0, 0, 0), // insets
                0, // ipadx
                0));// ipady

        // The button panel takes all spare width (weightx 1.0). Its 5-pixel left inset is the 5
        // that reLocateBtns subtracts when it has no size yet.
        this.add(_buttonPanel, new GridBagConstraints(2, // gridx
                0, // gridy
                1, // gridwideth
                1, // gridheght
                1.0, // weightx
                1.0, // weighty
                GridBagConstraints.CENTER, // anchor
                GridBagConstraints.BOTH, // fill
                new Insets(0, 5, 0, 0), // insets
                0, // ipadx
                0));// ipady

        // place buttons and create component listener
        reLocateBtns();
        // Each resize of the button panel recomputes how many buttons fit and what goes into the
        // overflow popup.
        _buttonPanel.addComponentListener(new ComponentAdapter() {
            /**
             * component resized action
             * 
             * @param e component event
             */
            public void componentResized(ComponentEvent e) {
                reLocateBtns();
            }
        });

    }

    /**
     * 
     * to disable the AlertSearch menu item
     * 
     * @param b true means set the Alert enabled; false means not
     */
    public void setAlertEnabled(boolean b) {
        // Keeps the flag, the button, the overflow item and the main window's alert action in
        // step.
        _isAlertEnable = b;
        _alertButton.setEnabled(b);
        _alertMenuItem.setEnabled(b);
        _mainWin.changeStatus("ACTION_FILTER_ALERT", b);
    }

    private boolean _isAlertEnable = true;

    public boolean isAlertEnable() {
        return _isAlertEnable;
    }

    /**
     * to disable all the menu items in the title panel
     */
    public void setAllDisabled() {

        // Saves the alert button's state before disabling it so that setAllEnabled can restore it.
        // setAllEnabled therefore needs this to have run at least once: with no saved entry, the
        // Hashtable returns null and unboxing it throws a NullPointerException.
        _btnStatus.put(KEY_ALERTBTN, Boolean.valueOf(_alertButton.isEnabled()));

        setAlertEnabled(false);
        // Disabling is never blocked by setRefModeComponents, so collect and trek always go off
        // here.
        setRefModeComponents(false);
    }

    /**
     * to enable all menu items in the title panel
     */
    public void setAllEnabled() {

        // In reference mode setRefModeComponents returns early, so collect and trek stay disabled
        // after a full re-enable.
        setRefModeComponents(true);
        setAlertEnabled(((Boolean) _btnStatus.get(KEY_ALERTBTN)).booleanValue());

    }

    /**
     * handle the action performed event of AlertSearch
     */
    private void doAlertSearch() {
        AlertFilterDialog filter = new AlertFilterDialog(_mainWin);
        filter.setVisible(true);

    }

    /**
     * handle the action performed event of Option
     */
    private void doOptionSet() {
        OptionSetDialog dlg = new OptionSetDialog(_mainWin);
        dlg.setVisible(true);
    }

    /**
     * handle the action performed event of LogCollect
     */
    public void doLogCollect() {
    	// If a progress dialog is registered under this key and a collection is running, that
    	// dialog is shown again and no new request is sent.
    	ClassManager clsMgr = _mainWin.getClassManager();
		// get the previous Instance
		CollectProgressDialog progressDlg = (CollectProgressDialog) clsMgr
				.getInstanceByKey("COLLECT_PROGRESS_DIALOG");
		// if progressDialog is not null and it is collecting log 
		if (progressDlg != null && _isCollectting) {
			// show the Previous Progress Dialog
			progressDlg.setVisible(true);
			return;
		}

        try {

            RequestBody req = new RequestBody("GetLogCollectServerList");
            ResponseAnalyzer response = null;

            // requestWithRetry either returns a response or throws one of the two exceptions
            // caught below.
            response = new HttpConnection(_mainWin).requestWithRetry(req);

            int error = response.getIntByName("ErrorCode");

            // A nonzero ErrorCode shows error message 269 and opens no dialog.
            if (error != 0) {
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(), 269, false);
                return;
            }

            // get the servers which is not collecting
            String[] svrs = response.getArrayToString("Servers");

            // Each entry of Servers is used as a name whose content replaces it in place. The
            // dialog therefore receives the resolved values, not the names.
            for (int i = 0; i < svrs.length; i++) {
                svrs[i] = response.getContent(svrs[i]);
            }
            CollectOptionSetDialog dlg = new CollectOptionSetDialog(_mainWin,
                    svrs);
            dlg.setVisible(true);

        } catch (HttpException ex) {
            // Every HTTP error except ID 255 is shown to the user; 255 is dropped silently.
            if (ex.getErrorID() != 255) {
                WMOptionPane.showErrorDialog(_mainWin.getTopFrame(),
                        ex.getMessage(), false);
            }

        } catch (HttpInterruptException exp) {
            // An interrupted request is only logged to standard output; no dialog is shown.
            System.out.println(exp.getMessage()+"from TitlePanel#doLogCollect");
            return;
        }

    }

    /**
     * set the text of Collect menuitem as parameter value
     * 
     * @param isCollectting whether the log is being collected
     */
    public void setCollectStatus(boolean isCollectting) {

        // doLogCollect reads this flag to decide whether to reopen the existing progress dialog.
        _isCollectting = isCollectting;

        // The same text goes on the button, the overflow item, and the main window action's name
        // and tooltip, so all three stay in step.
        if (isCollectting) { // System is in the progress of collecting
            // log.
            _collectButton.setText(_resMgr.getNoVerString("btn.logprogress"));
            _collectMenuItem.setText(_resMgr.getNoVerString("btn.logprogress"));
            _mainWin.changeName("ACTION_COLLECT_LOG",
                    _resMgr.getNoVerString("btn.logprogress"));

            _mainWin.changeTooltip("ACTION_COLLECT_LOG",
                    _resMgr.getNoVerString("btn.logprogress"));
        } else {
            _collectButton.setText(_resMgr.getNoVerString("btn.logcollect"));
            _collectMenuItem.setText(_resMgr.getNoVerString("btn.logcollect"));

            _mainWin.changeName("ACTION_COLLECT_LOG",
                    _resMgr.getNoVerString("btn.logcollect"));

            _mainWin.changeTooltip("ACTION_COLLECT_LOG",
                    _resMgr.getNoVerString("btn.logcollect"));
        }
    }

    /**
     * get the status of collect log sign
     * 
     * @return true if log collection is in progress; false otherwise
     */
    public boolean isCollectting() {
        return _isCollectting;
    }

    /**
     * handle the action performed event of Reload
     */
    private void doReload() {
        ((PollingManager) _clsMgr.getInstanceByClass(PollingManager.class)).reload();
    }

    /**
     * currently does nothing
     */
    private void clearStatus() {
        if (!Thread.currentThread().isInterrupted()) {
        }
    }

    /**
     * initialize listener
     */
    private void initListener() {
        // add the polling listener
        ((PollingManager) _clsMgr.getInstanceByClass(PollingManager.class)).addPollingListener(this);

        // add the action listeners
        ActionListener alertListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Drops any click whose event time is earlier than the main window's event-enabled
                // time. The other listeners below use the same check.
                if (e.getWhen() >= _mainWin.getEventEnabledTime()) {
                    doAlertSearch();

                }
            }
        };
        _alertButton.addActionListener(alertListener);
        _alertMenuItem.addActionListener(alertListener);

        ActionListener optionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getWhen() >= _mainWin.getEventEnabledTime()) {
                    doOptionSet();
                }
            }
        };
        _optionButton.addActionListener(optionListener);
        _optionMenuItem.addActionListener(optionListener);

        ActionListener logCollectListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getWhen() >= _mainWin.getEventEnabledTime()) {
                    doLogCollect();
                }
            }
        };

        _collectButton.addActionListener(logCollectListener);
        _collectMenuItem.addActionListener(logCollectListener);

        ActionListener reloadListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getWhen() >= _mainWin.getEventEnabledTime()) {
                    doReload();
                }
            }
        };

        _reloadButton.addActionListener(reloadListener);
        _reloadMenuItem.addActionListener(reloadListener);

        _moreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The more button toggles. When it is selected, the popup opens below it
                // right-aligned: x is the button width minus the menu width. For example, 18-120
                // gives -102, so the menu's right edge lines up with the button's.
                if (_moreButton.isSelected()) {

                    int width = _remainderMenu.getPreferredSize().width;
                    int x = _moreButton.getWidth() - width;

                    _remainderMenu.show(_moreButton, x, _moreButton.getHeight());
                } else {
                    _remainderMenu.setVisible(false);
                }
            }
        });

        _remainderMenu.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                // toggle the more button back when the menu closes
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Deferred until the popup has finished closing. doClick unselects the
                        // more button so its next click opens the menu again, and the hide branch
                        // it runs acts on an already closing menu.
                        _moreButton.doClick();
                    }

                });

            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

        });

        _clsService.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (_clsService.isSelected()) {

                    // Opens the tree panel's popup under the button's left edge while the button
                    // is selected.
                    _clsServicePopupMenu.show(_clsService, 0,
                            _clsService.getHeight());
                } else {

                    _clsServicePopupMenu.setVisible(false);

                }

            }

        });

        _clsServicePopupMenu.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                // toggle the service button back when the menu closes
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Same reset as for the more button, so the service button is not left
                        // selected after its popup closes.
                        _clsService.doClick();
                    }

                });

            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

        });

        ActionListener trekListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }

        };

        _trekButton.addActionListener(trekListener);
        _trekMenuItem.addActionListener(trekListener);
    }

    /* (non-Javadoc)
     * @see webmanager.common.polling.PollingListener#pollingUpdate()
     */
    public void pollingUpdate() throws HttpException {
        // Runs on each poll. It re-applies the dummy rule, and otherwise turns collection back on
        // only when neither all-disabled nor reference mode is active. Trek is not touched here.
        if (_mainWin.isDummyConfig()) {
            _collectButton.setEnabled(false);
            _collectMenuItem.setEnabled(false);
        } else if (!_mainWin.isAllDisabled() && !_mainWin.isReference()) {
            _collectButton.setEnabled(true);
            _collectMenuItem.setEnabled(true);
        }
    }

    /**
     * enable or disable some components with the parameter value
     * 
     * @param isEnable model
     */
    private void setRefModeComponents(boolean isEnable) {
        // Requests to enable are ignored in reference mode. Requests to disable always apply.
        if (isEnable && _mainWin.isReference()) {
            return;
        }
        for (int i = 0; i < _refComponents.length; i++) {
            _refComponents[i].setEnabled(isEnable);
        }
    }
}
