package webmanager.gui.property;

import java.util.Vector;

/**
 * The Header Representing the name of the columns
 * This header is common which contains one row of one column by a string array 
 */
public class CommonTableHeader extends PropertyTableHeader{
    private String[] columnNames = null;
   public CommonTableHeader(String[] paraColumnNames){
       if(paraColumnNames == null){
           throw new IllegalArgumentException("parameter:paraColumnNames is null!");
       }
       columnNames = paraColumnNames;
   }

    @Override
    public Vector<String> getColumnNames(PropertyData analyzer, PropertyI18N i18ner) {
        // Produces one entry per configured name, in order; with no i18ner the raw names come back
        // unchanged.
        Vector<String> dataVector = new Vector<String>();
        for(int index = 0; index < columnNames.length; index++){
            if(i18ner == null){
                dataVector.add(columnNames[index]);
            }else{
                dataVector.add(i18ner.convertPropertyName(columnNames[index]));
            }
        }
        return dataVector;
    }
 
    @Override
    public CommonTableHeader clone() {
        // The clone shares the same column name array, so only the detail-header flag is carried
        // across separately.
        CommonTableHeader header = new CommonTableHeader(columnNames);
        header.setDetailHeader(isDetailHeader);
        return header;
    }

}
