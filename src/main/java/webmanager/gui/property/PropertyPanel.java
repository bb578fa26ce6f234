/*
 * Shows the property tables of one selected cluster object inside the applet. showProperty first
 * saves the column widths of the tables currently on screen into the previously shown object. It
 * then has PropertyDataCenter collect data if the object has none, fills the tables that
 * PropertyConfigReader supplies with that data and any saved widths, and stacks the table groups
 * under a header that holds a title and an optional detail button. Per-object layout state lives
 * on the ClusterObject, namely the column widths and the selected tab of each group, so returning
 * to an object restores it. isEmpty decides whether width saving and recolouring act at all.
 */
package webmanager.gui.property;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import webmanager.common.http.HttpException;
import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.WMClientApplet;
import webmanager.gui.util.CLPGuiUtil;

public class PropertyPanel extends JPanel {

  /**
   * Object currently shown; setEmpty sets it back to null.
   */
  private ClusterObject clusterObject = null;
  /**
   * Object from the last successful showProperty; storeColWidthStruct writes the current table
   * widths into it before the tables are refilled for the next object.
   */
  private ClusterObject oldClusterObject = null;
  private JPanel currentPanel = null;
  private WMClientApplet mainApplet;
  private ResourceManager resourceManager = null;
  private PropertyDataCenter dataCenter;
  private PropertyConfigReader config = null;
  /**
   * Background for the tables; kept so each later showProperty reapplies the last non-null colour
   * given to setColor.
   */
  private Color color = Color.white;
  /**
   * True until a panel with data has been built. While it is true, storeColWidthStruct and
   * setColor return at once, so they never read tables of an object that was not laid out.
   */
  private boolean isEmpty = true;

  /**
   * Only fetches the shared config and data services from the applet's class manager and sets
   * sizes; nothing is shown until init or showProperty runs.
   */
  public PropertyPanel(WMClientApplet mainWin) {
    if( mainWin == null ){
      throw new IllegalArgumentException("parameter:mainWin is null!");
    }
    mainApplet = mainWin;
    config = (PropertyConfigReader) mainApplet.getClassManager().getInstanceByClass(PropertyConfigReader.class);
    dataCenter = (PropertyDataCenter) mainApplet.getClassManager().getInstanceByClass(PropertyDataCenter.class);
    resourceManager = new ResourceManager("webmanager.resources.gui.property.PropertyI18N");
    setLayout(new BorderLayout());
    setMinimumSize(new Dimension(280, 100));
    setPreferredSize(new Dimension(560, 430));
  }

  public PropertyPanel(WMClientApplet mainWin, ClusterObject clusterObj) throws HttpException {
    this(mainWin);
    init(clusterObj);
  }

  public void init(ClusterObject clusterObj) throws HttpException {
    showProperty(clusterObj);
  }

  public void showProperty(ClusterObject clusterObj) throws HttpException {
    if( clusterObj==null ){
      throw new IllegalArgumentException("parameter:clusterObj is null!");
    }
    clusterObject = clusterObj;
    try{
      // Widths are read from the tables that config returns for the previous object, so this must
      // run before refreshTableData reloads table data and column sizes.
      storeColWidthStruct();
    }catch(java.lang.NullPointerException e)
    {
      // A NullPointerException while saving is only printed, so the new object is still shown.
      System.out.println("faild to storeColWidthStruct");
    }
    // With the whole applet disabled, the panel is cleared to light grey and the object is not
    // kept, because setEmpty nulls clusterObject.
    if(mainApplet.isAllDisabled()){
      setEmpty(SystemColor.LIGHT_GRAY);
      return;
    }
    try {
      createPropertypanel();
      setColor(color);
      if(mainApplet.isNeedTransparency()) {
        CLPGuiUtil.setTransparency(this);
      }
    } catch (HttpException e) {
      // On a failed fetch the panel is cleared before the exception is passed on. oldClusterObject
      // keeps the earlier object because the assignment below is skipped.
      setEmpty(null);
      throw e;
    }
    revalidate();
    // Recorded only on success, so the next call saves widths into this object.
    oldClusterObject = clusterObject;
  }

  private void createPropertypanel() throws HttpException {
    currentPanel = new JPanel();
    // Data is fetched only when the object has none cached. If collection reports false, an empty
    // JPanel is shown and isEmpty stays true, so no widths are saved from it later.
    if ((clusterObject.getPropertyData() == null) && !dataCenter.collectProperty(clusterObject)) {
      isEmpty = true;
      removeAll();
      add(currentPanel, BorderLayout.CENTER);
      return;
    }
    isEmpty = false;
    PropertyStruct<PropertyTable> tableStruct = refreshTableData(clusterObject.getPropertyData());
    currentPanel = constructPropertyPanel(tableStruct);
    // On first display every group row starts on tab 0; for example, three rows give [0, 0, 0].
    // The list is indexed by row and is updated by the tab change listener. It is created after
    // constructPropertyPanel, so the first build finds no list and leaves the default tab
    // selected.
    if (clusterObject.getSelectTabList() == null) {
      ArrayList<Integer> selTabList = new ArrayList<Integer>();
      for (int index = 0; index < tableStruct.size(); index++) {
        selTabList.add(Integer.valueOf(0));
      }
      clusterObject.setSelectTabList(selTabList);
    }
    removeAll();
    add(currentPanel, BorderLayout.CENTER);
  }

  /**
   * Fills every table in the grid rows and in the additional list from the property data. It then
   * restores the widths saved at the same position, which works because storeColWidthStruct walks
   * the tables in the same order.
   */
  private PropertyStruct<PropertyTable> refreshTableData(PropertyData propertyData) {
    PropertyStruct<PropertyTable> tableStruct = this.config.getTableStruct(clusterObject);
    PropertyI18N i18ner = new PropertyI18N(mainApplet);
    PropertyStruct<java.util.ArrayList<Integer>> colWidthStruct = clusterObject.getColWidthStruct();
    PropertyTable table = null;
    for(int index = 0; index < tableStruct.size(); index++) {
      for(int tableIndex = 0; tableIndex < tableStruct.getRowElementsAt(index).size(); tableIndex++) {
        table = (PropertyTable) tableStruct.getElementAt(index, tableIndex);
        table.updataTableData(propertyData, i18ner);
        if (colWidthStruct != null) {
          // resumeColumnWidth ignores null or a list whose length differs from the column count,
          // so a changed column set keeps the header's sizes.
          table.resumeColumnWidth((java.util.ArrayList<Integer>) colWidthStruct.getElementAt(index, tableIndex));
        }
      }
    }
    for(int tableIndex = 0; tableIndex < tableStruct.getAdditionalList().size(); tableIndex++) {
      table = (PropertyTable) tableStruct.getAdditionalElemetAt(tableIndex);
      table.updataTableData(propertyData, i18ner);
      if (colWidthStruct != null) {
        table.resumeColumnWidth((java.util.ArrayList<Integer>) colWidthStruct.getAdditionalElemetAt(tableIndex));
      }
    }
    return tableStruct;
  }

  /**
   * Builds a struct of preferred-width lists with the same row and position layout as the previous
   * object's table struct, with the additional tables in its additional list.
   */
  private void storeColWidthStruct() {
    if(isEmpty) {
      return;
    }
    PropertyStruct<PropertyTable> tableStruct = this.config.getTableStruct(oldClusterObject);
    PropertyStruct<java.util.ArrayList<Integer>> colWidthStruct = new PropertyStruct<java.util.ArrayList<Integer>>();
    PropertyTable table = null;
    for(int index = 0; index < tableStruct.size(); index++) {
      for(int tableIndex = 0; tableIndex < tableStruct.getRowElementsAt(index).size(); tableIndex++) {
        table = (PropertyTable) tableStruct.getElementAt(index, tableIndex);
        colWidthStruct.addElementToRow(table.getColumnWidths(), index);
      }
    }
    for(int tableIndex = 0; tableIndex < tableStruct.getAdditionalList().size(); tableIndex++) {
      table = (PropertyTable) tableStruct.getAdditionalElemetAt(tableIndex);
      colWidthStruct.addAdditionalElement(table.getColumnWidths());
    }
    oldClusterObject.setColWidthStruct(colWidthStruct);
    // When the same object is shown again, possibly as another instance that is equal, it receives
    // the widths too so refreshTableData finds them.
    if(clusterObject.equals(oldClusterObject)) {
      clusterObject.setColWidthStruct(colWidthStruct);
    }
  }

  public void setEmpty() {
    setEmpty(null);
  }

  /**
   * The background changes only when a colour is given and transparency is off; the public
   * setEmpty() just clears the panel.
   */
  private void setEmpty(Color backColor) {
    if((backColor != null) && !mainApplet.isNeedTransparency()) {
      setBackground(backColor);
    }
    removeAll();
    revalidate();
    repaint();
    clusterObject = null;
    isEmpty = true;
  }

  /**
   * Passing null keeps the stored colour and only repaints with it. Only tables in the grid rows
   * and each one's parent panel are coloured; tables in the additional list are left unchanged.
   */
  public void setColor(Color c) {
    if (c != null) {
      color = c;
    }
    if (!isEmpty) {
      PropertyStruct<PropertyTable> tablStruct = this.config.getTableStruct(clusterObject);
      if (tablStruct == null) {
        return;
      }
      PropertyTable table = null;
      for (int row = 0; row < tablStruct.size(); row++) {
        for (int col = 0; col < tablStruct.getRowElementsAt(row).size(); col++) {
          table = (PropertyTable) tablStruct.getElementAt(row, col);
          if (table != null) {
            table.setBackground(color);
            table.getParent().setBackground(color);
          }
        }
      }
    }
  }

  /**
   * Row 0 of the struct becomes a group with no label of its own, since the main title sits in the
   * header. Every later row gets the label from getPropertyTitle at the same index above its
   * tables. The groups stack vertically, one GridBag row each.
   */
  private JPanel constructPropertyPanel(PropertyStruct<PropertyTable> tableStruct) {
    if(tableStruct == null) {
      return null;
    }
    JPanel propertyPanel = new JPanel(new BorderLayout());
    JPanel allPanel = new JPanel(new GridBagLayout());
    JPanel separatePanel = null;
    JPanel tablePanel = null;
    JLabel titleLabel = null;
    int index = -1;
    for(index = 0; index < tableStruct.size(); index++) {
      if(index > 0) {
        separatePanel = new JPanel(new GridBagLayout());
        titleLabel = new JLabel();
        titleLabel.setText((String) this.config.getPropertyTitle(clusterObject).get(index));
        tablePanel = constructSeperatePanel(tableStruct.getRowElementsAt(index), index);
        separatePanel.add(titleLabel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 8, 0, 0), 10, 0));
        separatePanel.add(tablePanel, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
      } 
      else {
        separatePanel = constructSeperatePanel(tableStruct.getRowElementsAt(index), index);
      }
      allPanel.add(separatePanel, new GridBagConstraints(0, index, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    }
    propertyPanel.add(createTitlePanel(tableStruct.getAdditionalList()), BorderLayout.NORTH);
    // After the loop, index equals the row count, so this checks the last group. A plain table
    // panel has two components (header and table), a tabbed panel has one, and a labelled later
    // row has two. For example, a single row of several tables is tabbed and is not wrapped,
    // because each tab scrolls on its own, while a single plain table is wrapped in a scroll pane.
    if (((JPanel) allPanel.getComponent(index - 1)).getComponentCount() == 1) {
      propertyPanel.add(allPanel, BorderLayout.CENTER);
    }
    else {
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setViewportView(allPanel);
      propertyPanel.add(scrollPane, BorderLayout.CENTER);
    }
    return propertyPanel;
  }

  private JPanel createTitlePanel(final java.util.ArrayList<PropertyTable> tableList) {
    JPanel panel = new JPanel(new GridBagLayout());
    final String VM_OTHER = "other";
    JLabel serverIconLabel = new JLabel();
    // type 12: show the VM server icon in front of the title
    if(clusterObject.getType()==12){
      // The icon is shown only when VMServerFlag is 1 and VMServerType is non-empty and not
      // "other". Its file is the lower-cased type plus ".gif", scaled to the width and height read
      // from the resources.
      int vmServerFlag = clusterObject.getIntegerProperty("VMServerFlag");
      String vmServerType = clusterObject.getStringProperty("VMServerType");
      if(vmServerFlag == 1
          && null != vmServerType && vmServerType.length() > 0
          && !vmServerType.equals(VM_OTHER)){
        try {
          ImageIcon imageIcon = ResourceManager.getImageIcon(vmServerType.toLowerCase() + ".gif");
          Image image = imageIcon.getImage();
          int vmImageWidth = Integer.parseInt(resourceManager.getNoVerString("VMImageWidth"));
          int vmImageHeight = Integer.parseInt(resourceManager.getNoVerString("VMImageHeight"));
          image = image.getScaledInstance(vmImageWidth, vmImageHeight, java.awt.Image.SCALE_FAST);
          imageIcon = new ImageIcon(image);
          serverIconLabel.setIcon(imageIcon);
          panel.add(serverIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 1, 2, 1), 0, 0));
        } catch (NullPointerException e) {
        }
      }
    }
    JLabel titleLabel = new JLabel();
    // Element 0 of getPropertyTitle is the main title; later elements label the group rows in
    // constructPropertyPanel.
    titleLabel.setText((String) this.config.getPropertyTitle(clusterObject).get(0));
    panel.add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(6, 8, 6, 0), 10, 0));
    // A detail button exists only when the struct has additional tables. Each click builds a new
    // dialog with those tables, passing index -1 so that no tab state is read from or written to
    // the object.
    if((tableList != null) && (tableList.size() > 0)) {
      JButton detailButton = null;
      if(clusterObject.getType() == 10){
        detailButton = new JButton(this.resourceManager.getNoVerString("SvgList"));
      } else {
        detailButton = new JButton(this.resourceManager.getNoVerString("Detail"));
      }
      int width = Integer.parseInt(this.resourceManager.getNoVerString("ButtonWidth"));
      int height = Integer.parseInt(this.resourceManager.getNoVerString("ButtonHeight"));
      final String title = this.config.getDetailPropertyDialogTitle(clusterObject);   
      detailButton.setMinimumSize(new Dimension(width, height));
      ActionListener detailButtonlistener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          PropertyDetailDialog detailDialog = new PropertyDetailDialog(mainApplet);
          detailDialog.setDetailDialogParameter(title, constructSeperatePanel(tableList));
          detailDialog.setColor(SystemColor.white, tableList);
          detailDialog.setVisible(true);
        }
      };
      detailButton.setMinimumSize(new Dimension(70, 25));
      detailButton.addActionListener(detailButtonlistener);
      // in standard mode the detail button is hidden for types 10, 11 and 12
      if((mainApplet.isStandard())&&((clusterObject.getType()==10)||(clusterObject.getType()==11)||clusterObject.getType()==12)){
        detailButton.setVisible(false);
      }
      panel.add(detailButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(2, 20, 2, 10), 3, 0));
      
    }
    return panel;
  }

  private JPanel constructSeperatePanel(java.util.ArrayList<PropertyTable> tableList) {
    return constructSeperatePanel(tableList, -1);
  }

  /**
   * One table is shown plain with its header, two or more become tabs, and an empty list gives
   * null.
   */
  private JPanel constructSeperatePanel(java.util.ArrayList<PropertyTable> tableList, int panelIndex) {
    if(tableList.size() == 1) {
      return constructNormalTablePanel((PropertyTable) tableList.get(0));
    }
    else if(tableList.size() > 1) {
      return constructTabbedTablePanel(tableList, panelIndex);
    }
    else {
      return null;
    }
  }

  /**
   * Each table gets its own tab and scroll pane, titled with the table's name. A table with no
   * rows gets a disabled tab. The selected tab is restored from the object's list at panelIndex;
   * for example, a stored 2 selects the third tab.
   */
  private JPanel constructTabbedTablePanel(java.util.ArrayList<PropertyTable> tableList, int panelIndex) {
    JTabbedPane tabbedPane = new JTabbedPane();
    PropertyTable table = null;
    JScrollPane tabPanel = null;
    JPanel tablePanel = null;
    for(int index = 0; index < tableList.size(); index++) {
      table = (PropertyTable) tableList.get(index);
      tabPanel = new JScrollPane();
      tablePanel = constructNormalTablePanel((PropertyTable) table);
      tablePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Color.GRAY));
      tabPanel.setViewportView(tablePanel);
      tabbedPane.add(table.getName(), tabPanel);
      tabbedPane.setEnabledAt(index, table.isTableEnabled());
      java.util.ArrayList<Integer> selectList = clusterObject.getSelectTabList();
      if ((panelIndex != -1) && (selectList != null) && (index == ((Integer) selectList.get(panelIndex)).intValue())) {
        tabbedPane.setSelectedIndex(index);
      }
    }
    // Added only after the loop, so restoring the saved tab does not fire the listener.
    initTabChangeListener(tabbedPane, tableList, panelIndex);
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    return panel;
  }

  /**
   * At event time the listener reads the clusterObject field, so it writes the new tab index at
   * position panelIndex into whichever object is current then.
   */
  private void initTabChangeListener(final JTabbedPane tabPanel, final java.util.ArrayList<PropertyTable> tableList, final int panelIndex) {
    if(panelIndex == -1) {
      return;
    }
    ChangeListener tabChangeListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        clusterObject.setSelectTabIndex(panelIndex, tabPanel.getSelectedIndex());
      }
    };
    tabPanel.addChangeListener(tabChangeListener);
  }

  /**
   * The header is placed by hand in row 0 because the table is not the view of a scroll pane,
   * which is where JTable would put its header itself.
   */
  private JPanel constructNormalTablePanel(PropertyTable table) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(table.getTableHeader(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(table, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 17, 3, new Insets(0, 0, 0, 0), 0, 0));
    return panel;
  }
}
