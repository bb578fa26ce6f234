package webmanager.gui.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.util.CLPGuiUtil;
import webmanager.gui.util.ComponentSizer;
import webmanager.gui.util.TableSorter;

/**
 * Dialog showing the licence details: name, type (official or trial),
 * start date, end date and remaining days.
 * 
 */
public class LicenseInfoDetailDialog extends JDialog {

    /**
     * Resource manager of the window.
     */
    private ResourceManager _resMgr = null;
    
    /**
     * Licence info table data.
     */
    private Vector<Vector<String>> tableData;
    
    /**
     * The deteil info table name list.
     */
    private Vector<String> columnNames;
    
    /**
     * Title content of the window.
     */
    private String titleStr;
    
    /**
     * Name content of the window.
     */
    private String nameStr;
    
    /**
     * Type content of the window.
     */
    private String typeStr;
    
    /**
     * Start content of the window.
     */
    private String startStr;
    
    /**
     * End content of the window.
     */
    private String endStr;
    
    /**
     * The date flag.
     */
    private String dateFlag;
    
    /**
     * Licence days content of the window.
     */
    private String dayStr;
    
    /**
     * Button content of the window.
     */
    private String exitStr;
    
    /**
     * Button of the window.
     */
    private JButton btnOk;
    
    /**
     * The panel of the daymsg.
     */
    private JPanel dayMsgPanel;
    
    /**
     * The alert panel.
     */
    private JPanel alertPanel;
    
    /**
     * Table model.
     */
    private DefaultTableModel tableModel;
    
    /**
     * The sorter of the table.
     */
    private TableSorter sorter;
    
    /**
     * The table to show the info.
     */
    private JTable table;
    
    /**
     * Width of the window.
     */
    private int width;
    
    /**
     * Height of the window.
     */
    private int height;
    
    /**
     * Width of the button.
     */
    private int btnWidth;
    
    /**
     * Height of the button.
     */
    private int btnHeight;
    
    /**
     * Column index licence type in table.
     */
    private static final int COLUMN_LICENSETYPE = 1;
    
    /**
     * Column index date flag in table.
     */
    private static final int COLUMN_DATE_FLAG = 5;
    
    /**
     * Column index days in table.
     */
    private static final int COLUMN_DAYS = 4;
    
    /**
     * Default show info.
     */
    private static final String DEFAULT_SHOW = "--";
    
    /**
     * True for a JDialog parent, where the days panel and alert are shown. The Frame constructor
     * clears it so the login label is shown instead.
     */
    private boolean showWhenInit = true;
    
    /**
     * Message of jpanel.
     */
    private String loginLicenceLabel;
    
    /**
     * Constructure.
     * 
     * @param parent
     * 				Parent window.
     * @param mainWin
     * 				Main window.
     * @param dayMsgPanel
     * 				Days message panel.
     * @param tableData
     * 				Data set of the table. 
     */
    public LicenseInfoDetailDialog(JDialog parent,
    						WMClientApplet mainWin,
    						JPanel dayMsgPanel,
    						Vector<Vector<String>> tableData) {
    	// Modal: because constructure calls setVisible(true), the constructor blocks until the
    	// dialog is disposed.
    	super(parent, true);
        constructure(parent, dayMsgPanel, tableData);
    }
    
    /**
     * Constructure.
     * 
     * Shows the login licence label instead of the days message panel.
     * 
     * @param parent
     * 				Parent window.
     * @param mainWin
     * 				Main window.
     * @param dayMsgPanel
     * 				Days message panel.
     * @param tableData
     * 				Data set of the table. 
     */
    public LicenseInfoDetailDialog(Frame parent,
    						WMClientApplet mainWin,
    						JPanel dayMsgPanel,
    						Vector<Vector<String>> tableData) {
    	super(parent, true);
    	this.showWhenInit = false;
        constructure(parent, dayMsgPanel, tableData);
    }

    /**
     * 
     * Construct method.
     * 
     * @param parent
     * 				Parent window.
     * @param dayMsgPanel
     * 				Days message panel.
     * @param tableData
     * 				Data set of the table. 
     */
    private void constructure(Window parent, 
    					JPanel dayMsgPanel, 
    					Vector<Vector<String>> tableData) {
        
    	this.dayMsgPanel = dayMsgPanel;
        this.tableData = tableData;
        
        _resMgr = new ResourceManager(this);        
        
        // Order matters: initI18N must fill the strings and sizes before initLayout builds the
        // table, and initLayout creates btnOk and table before initAction and
        // adjustColumnPreferredWidths use them.
        initI18N();
        initLayout();
        initAction();
        
        adjustColumnPreferredWidths();
        
        setPreferredSize(new Dimension(width, height));
        setSize(new Dimension(width, height));
        setTitle(titleStr);

        pack();
        
        CLPGuiUtil.setLocation(parent, this);
        setVisible(true);
    }

    /**
     * Initialize I18N.
     */
    public void initI18N() {
        titleStr = _resMgr.getNoVerString("titleStr");
        nameStr = _resMgr.getNoVerString("nameStr");
        typeStr = _resMgr.getNoVerString("typeStr");
        startStr = _resMgr.getNoVerString("startStr");
        endStr = _resMgr.getNoVerString("endStr");
        dayStr = _resMgr.getNoVerString("dayStr");
        exitStr = _resMgr.getNoVerString("exitStr");
        // These size keys must hold integers, or NumberFormatException aborts construction.
        width = Integer.parseInt(_resMgr.getNoVerString("width")); 
        height = Integer.parseInt(_resMgr.getNoVerString("height")); 
        btnWidth = Integer.parseInt(_resMgr.getNoVerString("but.size.width")); 
        btnHeight = Integer.parseInt(_resMgr.getNoVerString("but.size.height")); 
        
        loginLicenceLabel = _resMgr.getNoVerString("labelStr");
    }

    /**
     * Initialize layout.
     */
    public void initLayout() {
        JPanel infoPanel = initLincenceInfoPanel();
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(infoPanel);
        // set the style of the jpanel.
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BorderLayout());
        btnOk = new JButton(exitStr);
        Dimension btnSize = new Dimension(btnWidth, btnHeight);
        btnOk.setPreferredSize(btnSize);        
        
        JPanel tempPanel = new JPanel();
        tempPanel.add(btnOk);
        
        buttonPane.add(tempPanel, BorderLayout.SOUTH);

        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        new ComponentSizer(this);
        
        this.sorter.addMouseListenerToHeaderInTable(this.table);
        // Initial view is sorted by name ascending. The renderer reads cells from the view's
        // model, so the sorter must map row indexes consistently.
        this.sorter.sortByColumn(0, true);
        InputMap map = this.table.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Removes the table's Enter binding so that Enter reaches the default OK button instead of
        // moving the selection.
        map.getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        
        getRootPane().setDefaultButton(btnOk);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * 
     * Add actionListener
     *
     */
    public void initAction() {
        // close the dialog
        btnOk.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	LicenseInfoDetailDialog.this.dispose();
                }
            }
        );
        this.addWindowListener(new WindowAdapter(){ 
            @Override
            public void windowOpened(WindowEvent e) {
                // Gives focus to OK once the window is visible, so Enter and Space close the
                // dialog at once.
                btnOk.requestFocus();
            }
        });
    }
    
    /**
     * Adjust column widthes.
     */
    private void adjustColumnPreferredWidths() {
        TableColumnModel columnModel = this.table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(
                Integer.parseInt(_resMgr.getNoVerString("col-w-nameStr")));
        columnModel.getColumn(1).setPreferredWidth(
                Integer.parseInt(_resMgr.getNoVerString("col-w-typeStr")));
        columnModel.getColumn(2).setPreferredWidth(
                Integer.parseInt(_resMgr.getNoVerString("col-w-startStr")));
        columnModel.getColumn(3).setPreferredWidth(
                Integer.parseInt(_resMgr.getNoVerString("col-w-endStr")));
        columnModel.getColumn(4).setPreferredWidth(
                Integer.parseInt(_resMgr.getNoVerString("col-w-dayStr")));
    }

    /**
     * Set the style of licence info.
     * 
     * @return the panel of licence info.
     */
    public JPanel initLincenceInfoPanel() {
        String alertStr1 = _resMgr.getNoVerString("alertStr1");
        String alertStr2 = _resMgr.getNoVerString("alertStr2");
        
        JPanel infoPanel = new JPanel(new BorderLayout());

        columnNames = new Vector<String>();
        columnNames.addElement(nameStr);
        columnNames.addElement(typeStr);
        columnNames.addElement(startStr);
        columnNames.addElement(endStr);
        columnNames.addElement(dayStr);
        // dateFlag is never assigned, so this header is null. It is harmless only because that
        // column is removed from view below.
        columnNames.addElement(dateFlag);

        tableModel = new DefaultTableModel(tableData, columnNames);
        sorter = new TableSorter(tableModel);
        table = new LicenceInfoTable(sorter);
        
        // Remove the no use column
        TableColumnModel columnModel = this.table.getColumnModel();
        // Only hides the column from the view. The model keeps index 5, which the renderer still
        // reads for the date flag.
        columnModel.removeColumn(columnModel.getColumn(
        		LicenseInfoDetailDialog.COLUMN_DATE_FLAG));
        
        // set the renderer of the table.
        LicenceInfoTableRender renderer = new LicenceInfoTableRender();
        table.setDefaultRenderer(Object.class, renderer);
        repaint();

        // Set the style of scrollpane.
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        JPanel scroPanel = new JPanel(new BorderLayout());
        scroPanel.add(scrollPane, BorderLayout.CENTER);
        scroPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        // set alertPanel.
        alertPanel = new JPanel(new GridLayout(0, 1));
        ImageIcon alertIcon = ResourceManager.getImageIcon("licensealert.gif");
        JLabel alertLabel = new JLabel(alertStr1, SwingConstants.CENTER);
        alertLabel.setIcon(alertIcon);        
        alertPanel.add(alertLabel);
		alertLabel = new JLabel(alertStr2, SwingConstants.CENTER);
        alertPanel.add(alertLabel);
        
        // add the panel and alerter.
        if (null != dayMsgPanel && this.showWhenInit) {
            infoPanel.add(dayMsgPanel, BorderLayout.NORTH);
            infoPanel.add(alertPanel, BorderLayout.SOUTH);
        } else {
        	infoPanel.add(new JLabel(loginLicenceLabel), BorderLayout.NORTH);
        }
        
        infoPanel.add(scroPanel, BorderLayout.CENTER);
        return infoPanel;
    }

    /**
     * 
     * Licence info table.
     *
     */
    class LicenceInfoTable extends JTable {
        
        /**
         * Constructure.
         * 
         * @param model
         * 			Table model.
         */
        public LicenceInfoTable(TableModel model) {
            super(model);
            //Forbidden drag the table
            this.getTableHeader().setReorderingAllowed(false);
            this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        
        /**
         * Cell cannot be edited.
         * 
         * @param rowIndex
         * 			Row index.
         * @param vColIndex
         * 			Columen index.
         * 
         * @return boolean
         * 			False.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
    }
    
    /**
     * 
     * Licence info table render.
     *
     */
    class LicenceInfoTableRender extends DefaultTableCellRenderer {
        
        /**
         * Get licence table cell renderer conponent.
         * 
         * @param table
         * 				JTable.
         * @param value
         * 				Cell value.
         * @param isSelected
         * 				Status of selected.
         * @param hasFocus
         * 				Flag focused.
         * @param row
         * 				Current row.
         * @param column
         * 				Current column.
         * 
         * @return 	TableCellRenderer.
         */
        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
        	
            super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                column);
            
            // Null or empty cells show "--". For the type column this text is then parsed, so an
            // empty type cell would throw NumberFormatException.
            this.setText(
                null != value && !"".equals(value) ? value.toString() : LicenseInfoDetailDialog.DEFAULT_SHOW);
            
        	// These reads use model column indexes (days 4, type 1, flag 5). They hold only while
        	// the model keeps the collector's row order: id, type, start, end, day, flag.
        	Object daysValue = table.getModel().
				getValueAt(row, LicenseInfoDetailDialog.COLUMN_DAYS);
            Object licenseType = table.getModel().getValueAt(
                    row, LicenseInfoDetailDialog.COLUMN_LICENSETYPE);
            Object dateFlag = table.getModel().getValueAt(
                    row, LicenseInfoDetailDialog.COLUMN_DATE_FLAG);
            
            // 0 and 1 match OFFICIAL and TRAIL in LicenseInfoCollector. Any other value shows the
            // unknown text.
            if (column == LicenseInfoDetailDialog.COLUMN_LICENSETYPE) {
            	int licType = Integer.parseInt(this.getText());
                if (0 == licType) {
                	this.setText(_resMgr.getNoVerString("officialStr"));
                } else if (1 == licType){
                	this.setText(_resMgr.getNoVerString("trailStr"));
                } else {
                	this.setText(_resMgr.getNoVerString("unknownStr"));
                }
            }
            
            //change days on table.
            if (null != daysValue && !"".equals(daysValue)
                    && null != licenseType && !"".equals(licenseType)
                    && column == 4) {
            	
            	// The casts assume the row values are Integer objects, as LicenseInfoCollector
            	// adds them. String cells would throw ClassCastException.
            	if (((Integer) licenseType).intValue() == LicenseInfoCollector.TRAIL) { 
                    if (((Integer) dateFlag).intValue() == LicenseInfoCollector.FLAG_BEFORE) {
                    	this.setText(_resMgr.getNoVerString("notyetstartStr"));
                    } else if (((Integer) dateFlag).intValue() == LicenseInfoCollector.FLAG_AFTER){
                    	this.setText(_resMgr.getNoVerString("expiredStr"));
                    }
                } else {
                    // Official licences show "--" for days. A trial BETWEEN keeps its number.
                    this.setText(LicenseInfoDetailDialog.DEFAULT_SHOW);
                }
            }
            
            // set red color if day is at most 3.
            if (null != daysValue && !"".equals(daysValue)) {
            	// Red only for trial rows with at most DAY_LIMITATION days, which includes the
            	// negative and not-started values as stored. Other rows take the header's colour,
            	// so a reused renderer does not keep red from an earlier cell.
            	if (((Integer) licenseType).intValue() == LicenseInfoCollector.TRAIL 
            			&& ((Integer) daysValue).intValue() <= LicenseInfoCollector.DAY_LIMITATION) {
            		this.setForeground(Color.RED);
            	} else {
            		this.setForeground(table.getTableHeader().getForeground());
            	}
            }
            
            return this;
        }
    }
}
