/*
 * Lists each key's struct-array values in column 1, one row per field, and names the key only on
 * its first row so the following rows read as its continuation. A key with an empty array still
 * gets one row with an empty value. "FailoverPolicy" entries are numbered: a single-field entry as
 * "(n)", and a multi-field entry as "[n]" with its later fields indented as "(1)", "(2)" and so
 * on. internationalize then translates only the non-blank name cells.
 */
package webmanager.gui.property;

import java.util.Vector;

/**
 * PropertyTableCell that shows each structure value of a property in the second column,
 * one value per row, with extra rows added below the property name.<br>
 * e.g.:<br>
 * <pre> ---------------------------------------------------------------------
 * | Property field | value1-1                                                    |
 * |                | value1-2                                                    |
 * |                | value2-1                                                    |
 * -----------------------------------------------------------------------<br></pre>
 */
public class StructVerticalCell extends PropertyTableCell {
    //key names
    private String[] keyList;

    /**
     * Creates a new StructVerticalCell object.
     * @param paraKeyList String[] 
     */
    public StructVerticalCell(String[] paraKeyList) {
        // A null key list is rejected when the object is built, not later at collection time.
        if(paraKeyList == null) {
            throw new IllegalArgumentException("parameter:paraKeyList is null!");    
        }
        
        keyList = paraKeyList;
    }

    /**
     * @see PropertyTableCell#collectProperty(PropertyData)
     */
    protected Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        // A null analyzer gives null rather than an empty row list.
        if(analyzer == null) {
            return null;    
        }
        
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();

        //property value after analyze structure
        Vector<String> rowVector = null;
        
        //store structure string
        String[] valueStruct = null;
        
        for(String key : keyList) {
            valueStruct = analyzer.getArrayToString(key);

            // Every key fills at least one row, even with no values.
            if(valueStruct.length < 1) {
                rowVector = new Vector<String>();
                rowVector.add(key);
                rowVector.add("");
                dataVector.add(rowVector);    
            } else {
                String[] values = null;
                for(int index = 0; index < valueStruct.length; index ++) {
                    rowVector = new Vector<String>();
                    
                    if(index == 0) {
                        rowVector.add(key);
                    } else {
                        rowVector.add("");
                    }
                    
                    // The parsed fields of this entry; field 0 goes on the entry's first row.
                    values = analyzer.analyzeStructureToString(valueStruct[index]);
                    
                    //number the failover policy entries
                    if ("FailoverPolicy".equals(key)) {
                        if(values.length > 1) {
                            // For example, a second entry with fields {"a","b","c"} gives "[2]a",
                            // then "   (1)b" and "   (2)c" on the next rows.
                            rowVector.add("[" + (index + 1) + "]" + values[0]);
                        }
                        else {
                            // For example, a third entry with the single field {"x"} gives "(3)x".
                            rowVector.add("(" + (index + 1) + ")" + values[0]);
                        }
                    }
                    else {
                        rowVector.add(values[0]);
                    }
                    dataVector.add(rowVector);
                    
                    // Each field after the first gets its own row with a blank name column.
                    for(int cellIndex = 1; cellIndex < values.length; cellIndex ++) {
                        rowVector = new Vector<String>();
                        rowVector.add("");
                        
                        if ("FailoverPolicy".equals(key)) {
                            rowVector.add("   (" + cellIndex + ")" + values[cellIndex]);
                        }
                        else {
                            rowVector.add(values[cellIndex]);
                        }
                        dataVector.add(rowVector);
                    }    
                }
            }
        }
        
        return dataVector;
    }
    
    protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
        if(dataBeforeI18N == null || i18ner == null) {
            return;
        }
        
        Vector<String> rowVector = null;
        for(int index = 0; index < dataBeforeI18N.size(); index ++) {
            rowVector = dataBeforeI18N.get(index);
            
            // Blank name cells mark continuation rows and are left untranslated.
            if(!"".equals(rowVector.get(0))) {
                rowVector.set(0, i18ner.convertPropertyName(rowVector.get(0)));
            }
        }
    }
}
