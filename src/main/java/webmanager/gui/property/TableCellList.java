package webmanager.gui.property;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Joins several cells into one, with their rows placed one after another in the order added.
 */
public class TableCellList extends PropertyTableCell {
    private ArrayList<PropertyTableCell> cellList = null;

    /**
     * Creates a new TableCellList object.
     */
    public TableCellList() {
        cellList = new ArrayList<PropertyTableCell>();
    }
    
    /**
     * Creates a new TableCellList object.
     * @param paraCellList ArrayList 
     */
    public TableCellList(ArrayList<PropertyTableCell> paraCellList) {
        if(paraCellList == null) {
            throw new IllegalArgumentException("parameter:paraCellList is null!");    
        }
        
        cellList = paraCellList;
    }

    public void addPropertyTableCell(PropertyTableCell cell) {
        // Null cells are skipped, so the list never holds null.
        if(cell != null) {
            cellList.add(cell);
        }
    }
    
    /**
     * @see PropertyTableCell#collectProperty(PropertyData)
     */
    protected Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        // Data comes from the contained cells in getPropertyTableData, so this is never used.
        return null;
    }
    
    /**
     * @see PropertyTableCell#internationalize(Vector,PropertyI18N)
     */
    protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
        //each contained cell internationalizes its own data
    }

    /**
     * Get all data for PyopertyTable's model. <br>
     *  NOTE: set rowSize. it will be used in "renderTable" function.
     *  @see PropertyTableCell#getPropertyTableData(PropertyData, PropertyI18N)
     */
    public Vector<Vector<String>> getPropertyTableData(PropertyData analyzer, PropertyI18N i18ner)
    {
        if(analyzer == null || i18ner == null) {
            return null;
        }
        
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();

        Vector<Vector<String>> uniqueDataVector = null;
        for(PropertyTableCell cell : cellList) {
            uniqueDataVector = cell.getPropertyTableData(analyzer, i18ner);
            dataVector.addAll(uniqueDataVector);
        }

        // rowSize must match the total rows so an enclosing list can place the block that follows.
        rowSize = dataVector.size();
        return dataVector;    	
    }
    
    /**
     * @see PropertyTableCell#renderTable(PropertyTable, int)
     */
    public void renderTable(PropertyTable table, int startIndex) {
        int cellIndex = startIndex;

        for(PropertyTableCell cell : cellList) {
            cell.renderTable(table, cellIndex);
            // Each cell starts right after the previous one's rows; cells of 3 and 5 rows starting
            // at 0 begin at rows 0 and 3.
            cellIndex += cell.getRowSize(); 
        }
    }
    
    /**
     * Sets the server name of every contained PluginTableCell.
     * @param name
     */
    public void setServerName(String name) {
        for(PropertyTableCell cell : cellList) {
            if(cell instanceof PluginTableCell) {
                ((PluginTableCell)cell).setServerName(name);
            }
        }
    }
}
