package webmanager.gui.property;

import java.util.Vector;

/**
 * Plugin table cell, the table cell for plugin. It will render the property
 * differently and submit the difference to the Management server
 */
public class PluginTableCell extends PropertyTableCell {

    private RelatedTableDataStruct pluginStruct = null;

    private String serverName = null;

    private boolean isDetail = false;

    /**
     * Marks a cell that shows the common properties rather than one server's.
     */
    private boolean isCommon = false;

   

    /**
     * @param paraPluginStruct
     *            The data structure that this plugin table cell relies on It
     *            contains compare data struct
     * @param paraName
     *            The server which this Cell is rendering
     */
    public PluginTableCell(RelatedTableDataStruct paraPluginStruct, String paraName,boolean paraIsDetail) {
        // Both the struct and the server name are required, because this cell renders one server's
        // row.
        if (paraPluginStruct == null) {
            throw new IllegalArgumentException("parameter:paraPluginStruct is null!");
        }
        if (paraName == null) {
            throw new IllegalArgumentException("parameter:paraName is null!");
        }
        pluginStruct = paraPluginStruct;
        serverName = paraName;
        isDetail = paraIsDetail;
    }
    
    /**
     * @param paraPluginStruct
     *            The data structure that this plugin table cell relies on It
     *            contains compare data struct
     */
    public PluginTableCell(RelatedTableDataStruct paraPluginStruct, boolean paraIsDetail) {
        if (paraPluginStruct == null) {
            throw new IllegalArgumentException("parameter:paraPluginStruct is null!");
        }
        pluginStruct = paraPluginStruct;
        // The common cell uses an empty server name, since the struct is queried through
        // getCommonTableCell instead.
        serverName = "";
        isDetail = paraIsDetail;
        isCommon = true;
    }
    
    public void setServerName(String name){
        // A null name is ignored and the previous server name is kept.
        if(name == null){
            return;
        }
        serverName = name;
    }

    @Override
    protected Vector<Vector<String>> collectProperty(PropertyData analyzer) {
        // Unused; this cell takes its data from the shared struct in getPropertyTableData.
        return null;
    }

    @Override
    protected void internationalize(Vector<Vector<String>> dataBeforeI18N, PropertyI18N i18ner) {
        return ;
    }

    @Override
    public Vector<Vector<String>> getPropertyTableData(PropertyData analyzer,PropertyI18N i18ner) {
        // Returns null and leaves rowSize unchanged when either argument is missing.
        if(analyzer == null || i18ner == null){
            return null;
        }
        
        Vector<Vector<String>> dataVector = null;
        if(isCommon){
            dataVector = pluginStruct.getCommonTableCell(isDetail,analyzer,i18ner);
        }else{
          dataVector = pluginStruct.getPropertyTableCell(serverName,isDetail,analyzer,i18ner);
        }

        // rowSize follows the returned data, so a null result counts as zero rows for layout.
        if(dataVector == null){
            rowSize = 0;
        }else{
            rowSize = dataVector.size();
        }
        return dataVector;
    }
}
