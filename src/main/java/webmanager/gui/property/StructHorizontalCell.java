/*
 * Lays several struct-array properties out as blocks of rows. Each block has an optional title
 * row, an optional column-name row, and one row per struct with one field per column.
 * collectProperty builds the rows and records each block's height in rowSizeForKey.
 * internationalize and renderTable use those heights to find the title and column-name rows again,
 * so they must run after collectProperty on the same data. renderTable marks title rows as labels,
 * column-name rows as headers, and data rows with the key's render type.
 */
package webmanager.gui.property;

import java.util.HashMap;
import java.util.Vector;

/**
 * PropertyTableCell that shows struct properties with one struct field per column.
 */
public class StructHorizontalCell extends PropertyTableCell {
    /*
     * Key Struct For Table:
     * e.g. : 
     *        *******************************************************
     *   row  * Title of Struct1                                    *
     *        * column1           column2         column3           *
     *        * data1-1           data1-2         data1-3           *
     *        * data2-1           data2-2         data2-3           *
     *        * Title of Struct2                                    *
     *        * column1           column2         column3           *
     *        * data1-1           data1-2         data1-3           *
     *        * data2-1           data2-2         data2-3           *
     *        *******************************************************
     */
    
    //key names
    private String[] keyList = null;
    //titles for key struct
    private String[] keyDesciptionList = null;
    
    /* row size for each key, including its title and column name rows
     */
    private int[] rowSizeForKey = null;
    
    /**
     * column names for key struct, mapped by key name.
     */
    private HashMap<String, String[]> columnNameMap = null;

    /**
     * Creates a new StructHorizontalCell object.
     * @param paraKeyList String[] 
     */
    public StructHorizontalCell(String[] paraKeyList) {
        // Without titles, no block gets a title row.
        this(paraKeyList, null);
    }
    
    /**
     * Creates a new StructHorizontalCell object.
     * @param paraKeyList String[] 
     */
    public StructHorizontalCell(String[] paraKeyList, String[] paraTitleList) {
        if(paraKeyList == null) {
            throw new IllegalArgumentException("parameter:paraKeyList is null!");    
        }
        
        keyList = paraKeyList;
        // Titles are matched to keys by position, so a title array must be at least as long as the
        // key list; a null entry means that key has no title row.
        keyDesciptionList = paraTitleList;
        // One height slot per key, refilled on every collectProperty call.
        rowSizeForKey = new int[keyList.length];
        columnNameMap = new HashMap<String, String[]>();
    }

    
    /**
     * Method Name: setStructTitle
     * @param paraTitleList
     */
    public void setStructTitle(String[] paraTitleList) {
        // A null list keeps the current titles, so titles cannot be cleared through this method.
        if(paraTitleList == null) {
            return;
        }
        
        keyDesciptionList = paraTitleList;
    }

    
    /**
     * Method Name: setStructInfo
     * @param keyName
     * @param paraColumnNames
     */
    public void setStructInfo(String keyName, String[] paraColumnNames) {
        // Column names must be set before collectProperty; a key without names gets no column-name
        // row, and a later call for the same key replaces the names.
        columnNameMap.put(keyName, paraColumnNames);
    }

    /**
     * @see PropertyTableCell#collectProperty(PropertyData)
     */
    public Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        if(analyzer == null) {
            // A null analyzer returns null and leaves the heights from the previous call in place.
            return null;    
        }
        
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        
        Vector<String> titleVector = null;
        Vector<String> columnNameVector = null;
        Vector<Vector<String>> keyDataVector = null;
        
        String keyName = null;
        
        for(int index = 0; index < keyList.length; index ++) {
            keyName = keyList[index];
            // Reset so heights from a previous call are not added to.
            rowSizeForKey[index] = 0;

            if(keyDesciptionList != null && keyDesciptionList[index] != null) {
                titleVector = new Vector<String>();
                titleVector.add(keyDesciptionList[index]);
                dataVector.add(titleVector);
                
                rowSizeForKey[index] ++;
            }

            String[] columnNames = columnNameMap.get(keyName);
            if(columnNames != null) {
                columnNameVector = new Vector<String>();
                for(int col = 0; col < columnNames.length; col ++) {
                    columnNameVector.add(columnNames[col]);
                }
                
                dataVector.add(columnNameVector);
               
                // For example, a title, column names and three structs give this key a height of
                // 5.
                rowSizeForKey[index] ++;
            }

            // Each data row is as wide as that struct's parsed field count, which need not match
            // the number of column names.
            keyDataVector = getUniqueStructVector(keyList[index], analyzer);
            dataVector.addAll(keyDataVector);
            rowSizeForKey[index] += keyDataVector.size();
        }
        
        return dataVector;
    }


    /**
     * @see PropertyTableCell#internationalize(Vector, PropertyI18N)
     */
    public void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
        if(dataBeforeI18N == null || i18ner == null) {
            return;    
        }
        
        Vector<String> rowVector = null;
        int structStartRow = 0;
        int columnNameRow = -1;
        for(int index = 0; index < keyList.length; index ++) {
            // The column-name row is the block's first row unless a title row comes before it.
            columnNameRow = structStartRow;
            
            //field description
            if(keyDesciptionList != null && keyDesciptionList[index] != null) {
                // Only the single cell of the title row is translated.
                rowVector = dataBeforeI18N.get(structStartRow);
                rowVector.set(0, i18ner.convertPropertyName(rowVector.get(0)));
                
                columnNameRow ++;
            }

            String[] columnNames = columnNameMap.get(keyList[index]);
            if(columnNames != null) {
                rowVector = dataBeforeI18N.get(columnNameRow);
                for(int col = 0; col < rowVector.size(); col++) {
                    rowVector.set(col, i18ner.convertPropertyName(rowVector.get(col)));
                }
            }
            
            // Moves by the recorded height; this assumes the passed rows begin with this cell's
            // first block. For example, heights 5 and 2 put the second block at row 5.
            structStartRow += rowSizeForKey[index];
            columnNameRow = -1; //reset it
        }
        
    }
    
    private Vector<Vector<String>> getUniqueStructVector(String key, PropertyData analyzer) {
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        
        String[] structStrings = analyzer.getArrayToString(key);
        
        String[] rowStrings = null;
        Vector<String> rowVector = null;
        for(int index = 0; index < structStrings.length; index ++) {
            rowVector = new Vector<String>();
            rowStrings = analyzer.analyzeStructureToString(structStrings[index]);
            for(int colIndex = 0; colIndex < rowStrings.length; colIndex ++) {
                rowVector.add(rowStrings[colIndex]);
            }
            dataVector.add(rowVector);    
        }
        
        return dataVector;
    }
    
    /**
     * @see PropertyTableCell#renderTable(PropertyTable,int)
     */
    public void renderTable(PropertyTable table, int startRow) {
        // startRow is the table row where this cell's first block begins; a null table or an
        // out-of-range start returns without marking anything.
        if(table == null || startRow < 0 || startRow >= table.getRowCount()) {
            return;    
        }
             
        int endRow = -1;
        String keyName = null;
        String[] columnNames = null;
        PropertyTableRenderer tableRenderer = table.getTableRender();
        for(int keyIndex = 0; keyIndex < keyList.length; keyIndex ++) {
            // endRow is fixed before startRow moves past the title and header rows. For example,
            // startRow 10 with height 5, a title and column names gives title 10, header 11,
            // values 12 to 14, and the next key starts at 15.
            endRow = startRow + rowSizeForKey[keyIndex] - 1;
            keyName = keyList[keyIndex];
            
            //field description
            if(keyDesciptionList != null && keyDesciptionList[keyIndex] != null) {
                tableRenderer.setLabelPosition(startRow, 0);
                startRow ++;
            }

            //column names
            columnNames = columnNameMap.get(keyName);
            if(columnNames != null) {
                // The same row is passed as both ends, marking a header range of exactly one row.
                tableRenderer.setHeaderPosition(startRow, startRow);
                startRow ++;
            }

            //value cell
            if(renderType != null && renderType[keyIndex] != null) {
                // renderType is inherited and indexed by key position; a key with no entry gets no
                // value rendering. Values span from column 1 to the last column, skipping the
                // label column.
                tableRenderer.setRenderPosition(renderType[keyIndex], startRow, endRow, 
                                                1, table.getColumnCount() - 1);
            }
            
            // The next block starts right after this block's recorded height, whatever title and
            // header rows were passed.
            startRow = endRow + 1; //for next 
        }
    }
}
