/*
 * Merges new cell groups into an existing group list. Each added group first removes every group
 * already in the list that it covers, then is appended. Only covered groups are removed, so a
 * smaller group added inside an existing larger one leaves both in the list.
 */
package webmanager.gui.property;

import java.util.ArrayList;

public class GridGroupListOperater {

    /**
     * Groups go in list order and baseList is changed in place, so a later group in list can
     * absorb one added earlier from the same list.
     */
    public static void mergeGridGroupList(ArrayList<GridGroup> list,ArrayList<GridGroup> baseList){
        for(GridGroup grid : list){
           addGridGroup(grid,baseList);
        }
    }
    
    private static void addGridGroup(GridGroup grid,ArrayList<GridGroup> destList){
      
      //get the contain grid list
      ArrayList<GridGroup> childGridList = getContainedGridGroupList(grid,destList);
     
      //remove all the contained gridgroups from the list
      destList.removeAll(childGridList);
      
      //add this gridgroup to the list
      destList.add(grid);
    }
    
    private static ArrayList<GridGroup> getContainedGridGroupList(GridGroup grid,ArrayList<GridGroup> baseList){
        ArrayList<GridGroup> containedGridList = new ArrayList<GridGroup>();
        for(GridGroup gridGroup : baseList){
            if(grid.contains(gridGroup)){
                containedGridList.add(gridGroup);
            }
        }
        return containedGridList;
    }
  
}
