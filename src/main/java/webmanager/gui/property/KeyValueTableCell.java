/*
 * Builds a two-column table section with one name/value row per configured key, taking values from
 * PropertyData and optionally swapping names for display names. collectProperty produces the raw
 * rows, and internationalize then rewrites both columns in place through PropertyI18N. renderTable
 * assumes those rows start at startRow in keyList order, and it gives rows whose key is "Status"
 * the render type set by setRenderType.
 */
package webmanager.gui.property;

import java.util.HashMap;
import java.util.Vector;

/**
 * Display property like
 * 
 * V3-AUTH Mechanism Power
 * MP1-0/is-master 15.5299%
 * MP0-0/is-master 35.1953%
 * Status Up
 */
public class KeyValueTableCell extends PropertyTableCell {
    
    private String[] keyList;
    
    /**
     * Key-to-display-name overrides; a key missing from the map shows under its own name.
     */
    private HashMap<String,String> keyToDisplayMap;

    public KeyValueTableCell(String keyString) {
        this(new String[]{keyString});
    }
    
    public KeyValueTableCell(String[] paraKeyList) {
        if(paraKeyList == null){
            throw new IllegalArgumentException("parameter:paraKeyList is null!");
        }
        // Null keys are rejected up front, so collectProperty and setRenderType can use every
        // element without checking.
        for(int index = 0;index < paraKeyList.length;index ++){
            if(paraKeyList[index] == null){
                throw new IllegalArgumentException("parameter:paraKeyList element is null!");
            }
        }
        keyList = paraKeyList;
        keyToDisplayMap = new HashMap<String,String>();
    }

    /**
     * If you use this method in a PropertyPageDialog, Internalation will be disabled!!
     * Set a display name for the key
     * @param key the name used in management server
     * @param dispalyKey the name to display
     */
    public void setDisplayName(String key,String dispalyKey){
        // A null key or null display name is ignored and leaves any earlier mapping in place; a
        // repeated key replaces the previous display name.
        if(dispalyKey == null){
            return;
        }
        if(key == null){
            return;
        }
        keyToDisplayMap.put(key,dispalyKey);
    }
    
    @Override
    protected Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        if(analyzer == null){
            return null;
        }
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        Vector<String> rowVector = null;
        String value = null;
        for(int index = 0;index < keyList.length;index++){
            rowVector = new Vector<String>();
            // For example, with key "Status" mapped to "State", the row's name column holds
            // "State"; an unmapped key is shown as given.
            if(keyToDisplayMap.get(keyList[index]) == null){
                rowVector.add(keyList[index]);
            }else{
                rowVector.add(keyToDisplayMap.get(keyList[index]));
            }
            value = analyzer.getValueByName(keyList[index]);
            // A missing value becomes an empty string, so every row always has exactly two
            // columns.
            if(value == null){
                value = "";
            }
            rowVector.add(value);
            dataVector.add(rowVector);
        }
        return dataVector;
    }

    @Override
    protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
      if(dataBeforeI18N == null || i18ner == null){
          return;
      }
      Vector<String> rowVector = null;
      for(int index = 0;index < dataBeforeI18N.size();index ++){
          rowVector = dataBeforeI18N.get(index);
          // The value is converted first because convertValue needs the untranslated name in
          // column 0; the next line overwrites that column with the translated name.
          rowVector.setElementAt(i18ner.convertValue(rowVector.get(0),rowVector.get(1)),1);
          rowVector.setElementAt(i18ner.convertPropertyName(rowVector.get(0)),0);
      }
    }
    
    /**
     * Set a render type (colorful) for the Status key
     * @param type  the render type
     */
    
    public void setRenderType(int type){
        // The array is aligned with keyList: only "Status" entries get the type and all others get
        // -1. Calling this again replaces the whole array.
        renderType = new Integer[keyList.length];
        for(int index = 0;index < keyList.length;index ++){
            if("Status".equals(keyList[index])){
                renderType[index] = type;
            }else{
                renderType[index] = -1;
            }
        }
    }
    
    @Override
    public void renderTable(PropertyTable table,int startRow){
        // Returns without rendering if startRow lies outside the table's current rows.
        if(table == null || startRow < 0 || startRow >= table.getRowCount()){
            return ;
        }
        // Nothing is rendered until setRenderType has been called.
        if(renderType == null){
            return;
        }
        
        PropertyTableRenderer tableRenderer = table.getTableRender();
        for(int index = 0;index < keyList.length;index ++){
            // Each key gets a 1x1 region on successive rows; for example, startRow 4 with three
            // keys covers rows 4, 5 and 6.
            tableRenderer.setRenderPosition(renderType[index],startRow,startRow,1,1);
            startRow++;
        }
      
    }
   
}
