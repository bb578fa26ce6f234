/*
 * Turns a plugin's property response into per-server property tables. It reads the plugin's
 * property list into common and server-specific elements, split into main and detail lists. It
 * then adds one row of default copies for each configured server without differences, and one row
 * of overridden copies for each server listed with differences, recording each server's number in
 * serverNameMap. getPropertyTableData runs collection, then converts every element into name/value
 * string rows stored in dataStruct.
 */
package webmanager.gui.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * The Data Structure of Plugin Module
 */
public class PluginStruct extends RelatedTableDataStruct {

    private final String PLUGIN_KEY = "Properties";

    private final String SERVER_NAME_LIST_KEY = "SvrDiffList";

    private final String DIFF_SERVER_PROPETY = "SvrDiffProp";

    private final String CONFIGED_SERVER = "DefinedStartableSrvs";

    private final String SEPARATOR = "_";

    private final int ROW_INDEX_AT_STRUCT = 0;
    
    /**
     * Reset to 1 at each collection; each server row added takes the next number, so the first
     * server gets 1.
     */
    private int serverNameIndex = 1;

    /**
     * Returns null when analyzer is null or when the SvrDiffList array is null.
     */
    public PropertyStruct<ArrayList<PropertyElementData>> collectProperty(PropertyData analyzer) {
        if (analyzer == null) {
            return null;
        }
        //set index = 1 for initialize;
        serverNameIndex = 1;
        // all server share the information of this list
        PropertyStruct<ArrayList<PropertyElementData>> dataStruct = new PropertyStruct<ArrayList<PropertyElementData>>();
        ArrayList<PropertyElementData> commonProp = new ArrayList<PropertyElementData>();
        ArrayList<PropertyElementData> serverDiffProp = new ArrayList<PropertyElementData>();
        // add for detail information ui
        ArrayList<PropertyElementData> detailCommonProp = new ArrayList<PropertyElementData>();
        ArrayList<PropertyElementData> detailServerDiffProp = new ArrayList<PropertyElementData>();
        // list for single unit
        PropertyElementData commonValueProp = null;
        PropertyElementData svrSplValueProp = null;
        //using this hashmap to create a server special prop struct
        HashMap<String,PropertyElementData> diffHashMap = new HashMap<String,PropertyElementData>();
        // Collect plugin property
        String[] properties = analyzer.getArrayToString(PLUGIN_KEY);
        // Each entry is split into fields. A non-empty first field starts a new property, while an
        // empty first field adds its second field as another value of the current property. For
        // example, entries ["A",v1,...] and ["",v2] give property A with values v1 and v2.
        for (int i = 0; i < properties.length; i++) {
            // a single prop information; an empty first field continues the previous property
            
            String[] tempStr = analyzer.analyzeStructureToString(properties[i]);

            if (tempStr[ROW_INDEX_AT_STRUCT].equals("")) {
                if (!commonValueProp.isServerSpecial()) {
                    commonValueProp.addValue(tempStr[1]);
                }
                // we do this to keep the "list" same.
                svrSplValueProp.addValue(tempStr[1]);
            } else {
                // Each property becomes two objects: a common element from five fields and a
                // server-specific one from the first four. The detail flag chooses the main or
                // detail lists, and server-specific ones also go into the default server lists.
                commonValueProp = new PropertyElementData(tempStr[0], tempStr[1], tempStr[2], tempStr[3], tempStr[4]);
                svrSplValueProp = new PropertyElementData(tempStr[0], tempStr[1], tempStr[2], tempStr[3]);
                if (commonValueProp.isDetail()) {
                    detailCommonProp.add(commonValueProp);
                    if (commonValueProp.isServerSpecial()) {
                        detailServerDiffProp.add(svrSplValueProp);
                        // Registered by name; each server's difference pass replaces this entry
                        // with that server's own copy.
                        diffHashMap.put(svrSplValueProp.getName(),svrSplValueProp);
                    }
                } else {
                    commonProp.add(commonValueProp);
                    if (commonValueProp.isServerSpecial()) {
                        serverDiffProp.add(svrSplValueProp);
                        diffHashMap.put(svrSplValueProp.getName(),svrSplValueProp);
                    }
                }
            }

        }
        // set common list
        dataStruct.addElementToRow(commonProp,ROW_INDEX_AT_STRUCT);
        dataStruct.addAdditionalElement(detailCommonProp);

        // no different server prop exist in this plugin
        String[] svrDiffArray = analyzer.getArrayToString(SERVER_NAME_LIST_KEY);

        if (svrDiffArray == null || svrDiffArray.length < 0) {
            return null;
        }

        // serverName, in the SERVER_NAME_LIST_KEY array, every element is
        // a server name/versionid structure
        // svrDiffProper The name of the special server property 
        // properties  the string array which contains the special server property
        String serverName = null;
        // Set of servers that have differences, keyed by each entry's content.
        HashMap<String,Boolean> svrDiffMap = new HashMap<String,Boolean>();
        for(int i=0;i < svrDiffArray.length;i++){
        	svrDiffMap.put(analyzer.getContent(svrDiffArray[i]),true);
        }
        
        String[] configServer = analyzer.getArrayToString(CONFIGED_SERVER);
        //  ArrayList contains one server properties
        ArrayList<PropertyElementData> rowList = null;
        Boolean isExists = false;

        for (int index = 0; index < configServer.length; index++) {
        	isExists= svrDiffMap.get(analyzer.getContent(configServer[index]));
        	// Servers with no entry in the set get clones of the default server-specific lists, so
        	// edits to one row never reach another row or the templates.
        	if (isExists == null || isExists == false){
                // create as backup
                rowList = new ArrayList<PropertyElementData>();
                for (int i = 0; i < serverDiffProp.size(); i++) {
                    PropertyElementData elementProperty = serverDiffProp.get(i);
                    rowList.add(elementProperty.clone());
                }
                // add one row list
                dataStruct.addElementToRow(rowList,ROW_INDEX_AT_STRUCT);
                // create as backup
                rowList = new ArrayList<PropertyElementData>();
                for (int i = 0; i < detailServerDiffProp.size(); i++) {
                    PropertyElementData elementProperty = detailServerDiffProp.get(i);
                    rowList.add(elementProperty.clone());
                }
                // add one row list
                dataStruct.addAdditionalElement(rowList);
                serverNameMap.put(analyzer.getContent(configServer[index]),serverNameIndex++);
        	}
        }

        // Servers with differences are numbered after every configured server without them. For
        // example, with configured A, B, C where only B has differences, A = 1, C = 2 and B = 3.
        for (int i = 0; i < svrDiffArray.length; i++) {
            serverName = analyzer.getContent(svrDiffArray[i]);
            ArrayList<PropertyElementData> svrRow = CloneArrayList(serverDiffProp);
            ArrayList<PropertyElementData> detailSvrRow = CloneArrayList(detailServerDiffProp);
            // Names are remapped to this server's fresh copies so the overrides below land only in
            // svrRow and detailSvrRow. A name in both lists ends up mapped to the detail copy,
            // which is put second.
            for (PropertyElementData copy : svrRow) diffHashMap.put(copy.getName(), copy);
            for (PropertyElementData copy : detailSvrRow) diffHashMap.put(copy.getName(), copy);

            // The key is "SvrDiffProp_" followed by the server name.
            String[] diffProp = analyzer.getArrayToString(DIFF_SERVER_PROPETY + SEPARATOR + serverName);

            PropertyElementData element = null;
            for (int j = 0; j < diffProp.length; j++) {
                String[] temp = analyzer.analyzeStructureToString(diffProp[j]);
                // Uses the same continuation rule as the main list: an empty first field appends
                // to the element currently being overridden.
                if (temp[0].equals("")) {
                    element.addValue(temp[1]);
                }else{
                	// This server's copy of the element is cleared and refilled; the default
                	// values stay untouched for the other servers.
                	element = diffHashMap.get(temp[0]);
                	element.clearValue();
                	element.addValue(temp[1]);
                }
            }
           // common property list in the first
            dataStruct.addElementToRow(svrRow,ROW_INDEX_AT_STRUCT);
            dataStruct.addAdditionalElement(detailSvrRow);
            serverNameMap.put(analyzer.getContent(svrDiffArray[i]),serverNameIndex++);
        }
        return dataStruct;
    }
    
    @Override
    public void getPropertyTableData(PropertyData analyzer, PropertyI18N i18ner) {
        if(analyzer == null || i18ner == null){
            return;
        }
        // dataStruct and isInitialized are inherited fields; dataStruct becomes null whenever
        // collectProperty returns null.
        dataStruct = internationalize(collectProperty(analyzer), i18ner);
        isInitialized = true;
    }   

    /**
     * Copies element by element into a new list, so each server row owns its own elements.
     */
    private ArrayList<PropertyElementData> CloneArrayList(ArrayList<PropertyElementData> list){
        ArrayList<PropertyElementData> destList = new ArrayList<PropertyElementData>();
        for(PropertyElementData element : list){
            destList.add(element.clone());
        }
        return destList;
    }
    
    private PropertyStruct<Vector<Vector<String>>> internationalize(PropertyStruct<ArrayList<PropertyElementData>> dataBeforeI18N, PropertyI18N i18Ner) {
        if(dataBeforeI18N == null){
            return null;
         }
        PropertyStruct<Vector<Vector<String>>> dataStruct = new PropertyStruct<Vector<Vector<String>>>();
        // Row lists are converted in order, then the additional (detail) lists are converted the
        // same way.
        for(int index = 0; index < dataBeforeI18N.size(); index++){
            dataStruct.addRowElement(i18nElementProperty2List(dataBeforeI18N.getRowElementsAt(index),i18Ner));
        }
        dataStruct.setAdditionalList(i18nElementProperty2List(dataBeforeI18N.getAdditionalList(),i18Ner));
        return dataStruct;
    }

    private ArrayList<Vector<Vector<String>>> i18nElementProperty2List(ArrayList<ArrayList<PropertyElementData>> listsList, PropertyI18N i18Ner) {
        ArrayList<Vector<Vector<String>>> dataList = new ArrayList<Vector<Vector<String>>>();
        for (ArrayList<PropertyElementData> list : listsList) {
            dataList.add(i18nElementPropertyList(list, i18Ner));
        }
        return dataList;
    }
    
    /**
     * Each value becomes one row. For example, element "Pool" with values a and b gives ["Pool",
     * a] and ["", b], and an element with no values gives no rows.
     */
    private Vector<Vector<String>> i18nElementPropertyList(ArrayList<PropertyElementData> list, PropertyI18N i18Ner) {
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        ArrayList<String> valueList = null;
        Vector<String> rowVector = null;
        for (PropertyElementData element : list) {
            valueList = element.getAllValues();
            for(int index = 0; index < valueList.size();index++){
                rowVector = new Vector<String>();
                // only the first value row carries the name
                if (index == 0) {
                    if (element.isNameNeededi18N()) {
                        rowVector.add(i18Ner.convertPropertyName(element.getName()));
                    } else {
                        rowVector.add(element.getName());
                    }
                } else {
                    rowVector.add("");
                }
                // value column
                if (element.isValueNeededI18N()) {
                    // When the value itself is a property name, it goes through
                    // convertPropertyName; otherwise convertValue translates it in the context of
                    // the element's name.
                    if (element.needConvertProperty()) {
                        rowVector.add(i18Ner.convertPropertyName(valueList.get(index)));
                    } else {
                        rowVector.add(i18Ner.convertValue(element.getName(),valueList.get(index)));
                    }
                } else {
                    rowVector.add(valueList.get(index));
                }

                dataVector.add(rowVector);

            }
            
        }
        return dataVector;
    }
}
