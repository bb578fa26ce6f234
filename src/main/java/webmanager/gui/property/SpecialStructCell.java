/*
 * Turns the "MdcAddr" and "NetWarningLightAddr" struct-array properties into name/value rows,
 * handling keys in the order given; any other key in the list produces no rows. collectProperty
 * marks each MdcAddr row name as "MdcStrBase|" followed by the struct's first field.
 * internationalize later replaces that marker with the translated base text plus a formatted
 * extension, and translates every other row name directly.
 */
package webmanager.gui.property;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * For "MdcAddr" and "NetWarningLightAddr"
 */
public class SpecialStructCell extends PropertyTableCell {
    //key names
    private String[] keyList;

    /**
     * Creates a new SpecialStructCell object.
     */
    public SpecialStructCell(String[] paraKeyList) {
        // A null key list is rejected here; the array itself is kept as passed, not copied.
        if(paraKeyList == null) {
            throw new IllegalArgumentException("parameter:paraKeyList is null!");    
        }
        
        keyList = paraKeyList;
    }

    /**
     * @see PropertyTableCell#collectProperty(PropertyData)
     */
    protected Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        
        Vector<String> rowVector = null;
        String[] keyValueStruct = null;
        for(int keyIndex = 0; keyIndex < keyList.length; keyIndex ++) {
            keyValueStruct = analyzer.getArrayToString(keyList[keyIndex]);
            // Every MdcAddr entry gets its own labelled row, unlike NetWarningLightAddr, where
            // only the first row carries the name.
            if("MdcAddr".equals(keyList[keyIndex])) {
                if(keyValueStruct.length > 0) {
                    //one row with the "MdcStrBase" name for each mdc
        			String[] mdcStrings = null;
    				for(int structIndex = 0; structIndex < keyValueStruct.length; structIndex++) {
    					mdcStrings = analyzer.analyzeStructureToString(keyValueStruct[structIndex]);
                        rowVector = new Vector<String>();

                        //add a mark to indicate it is a extension string
                        rowVector.add("MdcStrBase" + "|" + mdcStrings[0]);   
                        rowVector.add(mdcStrings[1]);
                        dataVector.add(rowVector);
    				}
                } else {
                    rowVector = new Vector<String>();
                    // With no entries, one row still appears with the bare marker and no "|", so
                    // internationalize shows only the base text.
                    rowVector.add("MdcStrBase");
                    rowVector.add("");
                    dataVector.add(rowVector);
                }
            } else if("NetWarningLightAddr".equals(keyList[keyIndex])) { //NetWarningLightAddr
    			String[] npStrings = null;
                if(keyValueStruct.length > 0) { 
    				for(int structIndex = 0; structIndex < keyValueStruct.length; structIndex++) {
    					npStrings = analyzer.analyzeStructureToString(keyValueStruct[structIndex]);
                        rowVector = new Vector<String>();
                        // Later entries leave the name column blank, so the rows read as one
                        // property.
                        if(structIndex == 0) {
                            rowVector.add(keyList[keyIndex]);
                        } else {
                            rowVector.add("");
                        }
                        
                        // For example, fields {"a","b"} give "a(b)", while {"a",""} give just "a".
                        if(npStrings[1].length() > 0) {
                            rowVector.add(npStrings[0] + "(" + npStrings[1] + ")");
                        } else {
                            rowVector.add(npStrings[0]);
                        }
                        
                        dataVector.add(rowVector);
                    }
                } else {
                    rowVector = new Vector<String>();
                    rowVector.add(keyList[keyIndex]);
                    rowVector.add("");
                    dataVector.add(rowVector);    
                }
            }
        }
        
        return dataVector;
    }
    
    protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
        String propertyName = null;
        for(int index = 0; index < dataBeforeI18N.size(); index ++) {
            propertyName = dataBeforeI18N.get(index).get(0);
            
            //find whether has extension string(split by "|")
            int strIndex = propertyName.indexOf("MdcStrBase");
            // This matches any name containing the marker, including the bare "MdcStrBase" row
            // made when the array is empty.
            if(strIndex != -1) {
                //internationlization
                StringBuffer baseString = new StringBuffer(i18ner.convertPropertyName("MdcStrBase"));
                
                strIndex = propertyName.indexOf("|");
                if(strIndex != -1) {
                    String extendString = i18ner.convertPropertyName("MdcStrExt");
                    baseString.append(" ");
                    // MessageFormat fills placeholder {0} of the "MdcStrExt" text with the part
                    // after "|", for example "2".
                    baseString.append(MessageFormat.format(extendString,
                                    new String[] {propertyName.substring(strIndex + 1)}));
                }
                
                dataBeforeI18N.get(index).set(0, baseString.toString());
            } else {
                dataBeforeI18N.get(index).set(0, i18ner.convertPropertyName(propertyName));
            }
        }
    }
}
