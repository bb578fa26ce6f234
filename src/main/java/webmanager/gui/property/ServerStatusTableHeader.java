/*
 * Builds the column headers of a server status table from the "Servers" property. Column 0 is
 * blank, and each further column holds a server's first and second struct fields joined by a
 * newline; an optional third field is kept as that server's type. renderHeader then gives each
 * column from index 1 a ServerStatusTableHeaderRenderer that shares the type map, so
 * getColumnNames must run first, or the renderers get the map from an earlier call (or null).
 * clone copies only the applet and the detail flag.
 */
package webmanager.gui.property;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import webmanager.gui.main.WMClientApplet;

public class ServerStatusTableHeader extends PropertyTableHeader {
    
    //property key of servers
    private String keyofServers = "Servers";
    
    /**
     * The renderer splits header text on this same constant, so each header value shows as one
     * list line per field; both sides must use it.
     */
    public static final String SEPARATOR = "\n"; //separator

    //column names
    private Vector<String> columnNames = null;

    //a cached instance of MainWindow
    private WMClientApplet mainApplet = null;

    /**
     * A new map is made on every getColumnNames call, so renderers created earlier keep the map
     * they were given.
     */
    private HashMap<String, String> serverTypes = null;
    /**
     * Creates a new ServerStatusTableHeader object.
     */
    public ServerStatusTableHeader(WMClientApplet paraMainApplet) {
        mainApplet = paraMainApplet;
    }

    /* (non-Javadoc)
     * @see webmanager.gui.property.PropertyTableHeader#getColumnNames()
     */
    public Vector<String> getColumnNames(PropertyData analyzer, PropertyI18N i18ner) {
        String[] servers = analyzer.getArrayToString(keyofServers);
        // The leading empty string heads the row-label column, so servers start at index 1;
        // renderHeader and setTableColumnSize skip column 0 for the same reason.
        columnNames = new Vector<String>();
        columnNames.add("");
        String[] aServer = null;
        StringBuffer buffer = null;

        serverTypes = new HashMap<String, String>();
        for (int index = 0; index < servers.length; index ++) {
            aServer = analyzer.analyzeStructureToString(servers[index]);
            // Each struct needs at least two fields. For example, a struct parsed as
            // {"s1","1","12"} gives the header "s1\n1" and the type entry s1 -> 12.
            buffer = new StringBuffer(aServer[0]);
            buffer.append(SEPARATOR);
            buffer.append(aServer[1]);
            
            // A server with no third field gets no type entry, and the renderer then falls back to
            // its default icon.
            if (aServer.length >= 3) {
                serverTypes.put(aServer[0], aServer[2]);    		
            }

            columnNames.add(buffer.toString());
        }

        return columnNames;    	
    }

    /* (non-Javadoc)
     * @see webmanager.gui.property.PropertyTableHeader#renderHeader()
     */
    public void renderHeader(JTable table) {
        //renderer
        for (int index = 1; index < table.getColumnCount(); index++) {
            table.getColumnModel().getColumn(index).setHeaderRenderer(
                    new ServerStatusTableHeaderRenderer(mainApplet, serverTypes));
        }
    }
    
    public void setTableColumnSize(PropertyTable table) {
        TableColumnModel tableColModel = table.getColumnModel();
        if(tableColModel.getColumnCount() > 0) {
            // Preferred widths are 180 for the label column and 150 for each server column.
            tableColModel.getColumn(0).setPreferredWidth(180);
        }
            
        for(int colIndex = 1; colIndex < tableColModel.getColumnCount(); colIndex++) {
            tableColModel.getColumn(colIndex).setPreferredWidth(150);
        }	
    }

    /* (non-Javadoc)
     * @see webmanager.gui.property.PropertyTableHeader#clone()
     */
    public ServerStatusTableHeader clone() {
        ServerStatusTableHeader header = new ServerStatusTableHeader(mainApplet);
    	// The clone has no column names or types of its own until its own getColumnNames call
    	// fills them.
    	header.setDetailHeader(isDetailHeader);
    	return header;
    }
}
