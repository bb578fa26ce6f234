/*
 * Is a Swing table header that keeps a list of cell groups describing merged header cells, drawn
 * by MergedTableHeaderUI. The list starts with one single-cell group per column.
 * adjustGridGroupList validates every incoming group before any merge, so one bad group rejects
 * the whole list and leaves the current groups unchanged.
 */
package webmanager.gui.property;

import java.util.ArrayList;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class MergedTableHeader extends JTableHeader{
    private ArrayList<GridGroup> _gridGroupList = null;
    
    private TableColumnModel _tableModel = null;
    
    MergedTableHeader(TableColumnModel tableCM){
        super(tableCM);
        // Must be assigned before createDefaultGridGroupList, which reads the column count from
        // it.
        _tableModel = tableCM;
        createDefaultGridGroupList();
        setUI(new MergedTableHeaderUI(this));
    }

    public boolean adjustGridGroupList(ArrayList<GridGroup> gridList){
        if(!checkGridGroupList(gridList)){
            return false;
        }
        GridGroupListOperater.mergeGridGroupList(gridList,_gridGroupList);
        return true;
    }
    
    private boolean checkGridGroupList(ArrayList<GridGroup> list){
        for(GridGroup grid : list){
            if(!checkGridGroup(grid)){
                return false;
            }
        }
        return true;
    }
    
    private boolean checkGridGroup(GridGroup grid){
        int spanCol = grid.getSpanCol();
        int posCol = grid.getPosCol();
        // With 4 columns, posCol must be 0 to 3 and spanCol 1 to 4. Start and span are tested
        // separately, and row values are not tested at all.
        if(posCol >= 0 && posCol < _tableModel.getColumnCount()){
            if(spanCol >= 1 && spanCol <= _tableModel.getColumnCount()){
                return true;
            }
        }
        return false;
    }
  
   /**
    * Returns the live list, so changes made by a caller affect the header directly.
    */
   public ArrayList<GridGroup> getGridGroupList(){
       return _gridGroupList;
   }
   
   private void createDefaultGridGroupList(){
       _gridGroupList = new ArrayList<GridGroup>();
       GridGroup cell = null;
       //create default grid group
       for(int colIndex = 0;colIndex < _tableModel.getColumnCount();colIndex ++){
           // Default groups sit in row 0, one column wide and one row high.
           cell = new CellGridGroup(0,colIndex,1,1);
           _gridGroupList.add(cell);
       }
   }
   
}
