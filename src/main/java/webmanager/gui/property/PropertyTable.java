/*
 * A JTable whose rows come from a PropertyTableCell and whose column names, header rendering and
 * sizes come from a PropertyTableHeader. updataTableData reloads everything from new property
 * data. It then looks in each row for runs of null cells after a value; if it finds any, it treats
 * each run as one merged cell and switches to MergedTableUI. Column widths can be read out and put
 * back so a panel keeps the user's sizing across reloads.
 */
package webmanager.gui.property;

import java.util.ArrayList;

import javax.swing.JTable;

public class PropertyTable extends JTable {

  private ArrayList<GridGroup> gridGroupList = null;
  private String name = "";
  private PropertyTableRenderer renderer = null;
  private PropertyTableCell cell;
  private PropertyTableHeader header;

  public PropertyTable(PropertyTableCell paraCell, PropertyTableHeader paraHeader) {
    super(new PropertyTableModel());
    if(paraCell == null) {
      throw new IllegalArgumentException("Invalid Paramter: paraCell null ");
    }
    if(paraHeader == null) {
      throw new IllegalArgumentException("Invalid Paramter: paraHeader null ");
    }
    this.cell = paraCell;
    this.header = paraHeader;
    initTableProperty();
  }

  public boolean updataTableData(PropertyData propertyData, PropertyI18N i18ner) {
    // Dropping the renderer makes the next getTableRender call build and install one for the
    // reloaded columns.
    this.renderer = null;
    PropertyTableModel model = (PropertyTableModel)getModel();
    model.setDataVector(cell.getPropertyTableData(propertyData, i18ner), this.header.getColumnNames(propertyData, i18ner));
    // Header rendering, cell rendering, merge detection and sizing all run after setDataVector
    // because they read the new rows and columns.
    this.header.renderHeader(this);
    this.cell.renderTable(this,0);
    initMergeProperty();
    this.header.setTableColumnSize(this);
    return true;
  }

  /**
   * Widths are restored only when the list has exactly one entry per current column; otherwise the
   * header's sizes stay.
   */
  public void resumeColumnWidth(ArrayList<Integer> columnWidthList) {
    if((columnWidthList != null) && (columnWidthList.size() == getColumnCount())) {
      for(int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
        getColumnModel().getColumn(colIndex).setPreferredWidth(((Integer)columnWidthList.get(colIndex)).intValue());
      }
    }
  }

  public ArrayList<Integer> getColumnWidths() {
    ArrayList<Integer> columList = new ArrayList<Integer>();
    for(int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
      columList.add(Integer.valueOf(getColumnModel().getColumn(colIndex).getPreferredWidth()));
    }
    return columList;
  }

  @Override
public String getName() {
    return this.name;
  }

  /**
   * A table with no rows counts as disabled, and PropertyPanel greys out its tab.
   */
  public boolean isTableEnabled() {
    return getRowCount() > 0;
  }

  /**
   * The name is also passed as the server name to PluginTableCell or TableCellList cells;
   * PropertyPanel uses it as the tab title.
   */
  @Override
public void setName(String paraName) {
    this.name = paraName;
    if(this.cell instanceof PluginTableCell){
      ((PluginTableCell)this.cell).setServerName(this.name);
      return;
    }
    if(this.cell instanceof TableCellList){
      ((TableCellList)this.cell).setServerName(this.name);
      return;
    }
  }

  public PropertyTableRenderer getTableRender() {
    if(this.renderer == null) {
      this.renderer = new PropertyTableRenderer();
      for(int index = 0; index < getColumnCount(); index++) {
        getColumnModel().getColumn(index).setCellRenderer(this.renderer);
      }
    }
    return this.renderer;
  }

  private void initMergeProperty()
  {
    if(isMergedCellExists()){
      setUI(new MergedTableUI());
    }
  }

  private void initTableProperty() {
    // 0 is JTable.AUTO_RESIZE_OFF, so columns keep their preferred widths, which is what
    // getColumnWidths saves and resumeColumnWidth restores.
    setAutoResizeMode(0);
    getTableHeader().setReorderingAllowed(false);
  }

  private boolean isMergedCellExists()
  {
    createDefaultGridGroupList();
    return rowGridGroupPrioritySpans();
  }

  /**
   * Collects the spans found in every row and merges them into the one-by-one list; it returns
   * whether any span was found.
   */
  private boolean rowGridGroupPrioritySpans()
  {
    ArrayList<GridGroup> gridList  = new ArrayList<GridGroup>();
    for(int row = 0; row < getRowCount(); row++){
      if(getRowMergedGridGroupList(row).size() > 0){
        gridList.addAll(getRowMergedGridGroupList(row));
      }
    }
    GridGroupListOperater.mergeGridGroupList(gridList, gridGroupList);
    return gridList.size() > 0;
  }

  private ArrayList<GridGroup> getRowMergedGridGroupList(int row)
  {
    ArrayList<GridGroup> gridList = new ArrayList<GridGroup>();
    // The loop stops before the last column because a span needs a column after its start. For
    // example, values [a, null, null, b] give a span of 3 at column 0; column then becomes 3 and
    // is not tested as a start.
    for(int column = 0; column < getColumnCount() - 1; ){
      int spanColumn = getSpanColumns(row, column);
      if(spanColumn > 1)
        gridList.add(new CellGridGroup(row, column, 1, spanColumn));
      column += spanColumn;
    }
    return gridList;
  }

  /**
   * Counts the cell itself plus each following null cell up to the first non-null value or the end
   * of the row.
   */
  private int getSpanColumns(int row, int column)
  {
    int spanColumn = 1;
    for(int index = column + spanColumn; index < getColumnCount(); index++){
      if(getValueAt(row, index) == null){
        spanColumn++;
      }
      else{
        break;
      }
    }
    return spanColumn;
  }

  public ArrayList<GridGroup> getGridGroupList(){
    return this.gridGroupList;
  }

  /**
   * One 1x1 group per cell, rebuilt every time updataTableData runs.
   */
  private void createDefaultGridGroupList()
  {
    this.gridGroupList = new ArrayList<GridGroup>();
    GridGroup cell = null;
    for(int rowIndex = 0; rowIndex < getRowCount(); rowIndex++){
      for(int colIndex = 0; colIndex < getColumnCount(); colIndex++){
        cell = new CellGridGroup(rowIndex, colIndex, 1, 1);
        this.gridGroupList.add(cell);
      }
    }
  }
}
