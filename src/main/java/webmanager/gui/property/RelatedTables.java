package webmanager.gui.property;

import java.util.Vector;

import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.ClusterTreePanel;
import webmanager.gui.main.WMClientApplet;

/**
 * Builds one "common" table plus one table per server, each in a normal form (row 0 of the struct)
 * and a detail form (the additional list), both kept at the same index.
 */
public class RelatedTables {
    private final int ROW_INDEX = 0;
    
    private WMClientApplet mainApplet; //wm's main window.
    //a instance of "PropertyTableHeader"
    //cache it to increase efficiency.
    private PropertyTableHeader header;  
    private PropertyTableHeader detailHeader; //header for the detail table
    
    //struct to collect property and add them into tables
    private RelatedTableDataStruct dataStruct = null;  
    private PropertyStruct<PropertyTable> tableStruct = null;

    //additional property TableCell for normal tables but not the detail table
    private PropertyTableCell appendNormalCommonTableCell = null; 

    /**
     * Creates a new RelatedTables object.
     * @param paraMainApplet The WebManager MainWindow.
     */
    public RelatedTables(WMClientApplet paraMainApplet, 
                                                    PropertyTableHeader paraHeader) 
    {
        mainApplet = paraMainApplet;
        header = paraHeader;
        // The detail header is a clone so that marking it as detail leaves the shared normal
        // header unchanged.
        detailHeader = header.clone();
        detailHeader.setDetailHeader(true);
        
        dataStruct = new RelatedTableDataStruct();
        
        tableStruct = new PropertyStruct<PropertyTable>();
    }

    /**
     * Only takes effect before the common table is first built, because initCommomTable runs once
     * and reads this cell then.
     */
    public void appendNormalTable2Common(PropertyTableCell cell) {
        appendNormalCommonTableCell = cell;
    }
    
    /**
     * Returns null when no server list is available; otherwise reuses tables built on earlier
     * calls and only renames or adds them.
     */
    public PropertyStruct<PropertyTable> getPropertyTableStruct(PropertyI18N i18ner) {
        String[] serverList = getAllServers();
        if(serverList == null) {
            return null;
        }
        
        // Marks the cached cell data as old before the tables are refreshed.
        dataStruct.setCellDataOld();
        
        //add common string of related tables
        initCommomTable();
        
        String serverName = null;
        int tableIndex = -1;
        for(int serverIndex = 0; serverIndex < serverList.length; serverIndex ++) {
            // Index 0 holds the common table, so server n goes to index n + 1; with 3 servers the
            // tables use indexes 0 to 3.
            tableIndex = serverIndex + 1;
            serverName = serverList[serverIndex];
            
            //set table property
            setTableParamenter(serverName, tableIndex, false);
            setTableParamenter(serverName, tableIndex, true);   
        }

        //clear old tables
        int keepSize = serverList.length + 1;
        // Drops tables left from a longer earlier server list; with 2 servers now and 4 before,
        // indexes 3 and 4 are removed from both lists so they stay the same length.
        while(tableStruct.getAdditionalList().size() > keepSize) {
            tableStruct.getAdditionalList().remove(keepSize);
            tableStruct.getRowElementsAt(ROW_INDEX).remove(keepSize);
        }

        return tableStruct;
    }

    /**
     * Methond Name: setTableParamenter <br> Description:
     * @param serverName
     * @param tableIndex
     * @param isDetail 
     */
    private void setTableParamenter(String serverName, int tableIndex, boolean isDetail) {
        PropertyTable table = null;
        if(isDetail) {
            // A table already at this index is reused only while the same server still sits at
            // that position.
            table = tableStruct.getAdditionalElemetAt(tableIndex);
        } else {
            table = tableStruct.getElementAt(ROW_INDEX, tableIndex);
        }
        
        if(table == null || !serverName.equals(table.getName())) {
            PluginTableCell cell = new PluginTableCell(dataStruct, serverName, isDetail);
            
            PropertyTableHeader tmpHeader = null;
            if(isDetail) {
                // Each new table gets its own header clone so per-table header state is not shared
                // between servers.
                tmpHeader = detailHeader.clone();
            } else {
                tmpHeader = header.clone();
            }
            
            table = new PropertyTable(cell, tmpHeader);
        }
        
        //set table's name to table. It will display in title when table selected.
        table.setName(serverName);
        
        if(isDetail) {
            tableStruct.setAdditionElementAt(table, tableIndex);
        } else {
            tableStruct.setElementAt(ROW_INDEX, tableIndex, table);
        }
    }

    /**
     * Methond Name: initCommomTable <br> Description: creates the common normal and detail tables once.
     */
    private void initCommomTable() {
        // Runs once, on the first refresh; later calls keep the existing common tables.
        if(tableStruct.size() > 0) {
            return;
        }
        
        PropertyI18N i18ner = (PropertyI18N)mainApplet.getClassManager().getInstanceByClass(PropertyI18N.class);
        String commonName = i18ner.convertPropertyName("common");
        
        //add common string of related tables
        PluginTableCell cell = new PluginTableCell(dataStruct, false);
        TableCellList cellList = new TableCellList();
        cellList.addPropertyTableCell(cell);
        
        //add additional property cell
        if(appendNormalCommonTableCell != null) {
            cellList.addPropertyTableCell(appendNormalCommonTableCell);
        }
        
        PropertyTable table = new PropertyTable(cellList, header);
        table.setName(commonName);
        tableStruct.setElementAt(ROW_INDEX, 0, table);

        PluginTableCell detailCell = new PluginTableCell(dataStruct, true);
        PropertyTable detailTable = new PropertyTable(detailCell, detailHeader);
        detailTable.setName(commonName);
        tableStruct.setAdditionElementAt(detailTable, 0);
    }

    /**
     * Get all servers
     * @return all servers Strings
     */
    private String[] getAllServers() {
        // Returns null when the tree panel or its server list is missing, which makes the caller
        // skip the whole refresh.
        ClusterTreePanel treePanel = mainApplet.getTreePanel();
        if (treePanel == null) {
            return null;
        }
        Vector allServers = treePanel.getAllServers();
        if (allServers == null) {
            return null;
        }

        String[] serverNames = new String[allServers.size()];
        for (int index = 0; index < allServers.size(); index++) {
            serverNames[index] = ((ClusterObject)allServers.get(index)).getName();
        }
        return serverNames;
    }
    
}
