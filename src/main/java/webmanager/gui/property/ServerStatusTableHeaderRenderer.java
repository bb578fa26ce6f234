package webmanager.gui.property;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.ClusterTreeNodeRender;
import webmanager.gui.main.WMClientApplet;

/**
 * Renders a header as a list with one line per SEPARATOR-delimited part, replacing a part that is
 * a valid status number by the matching node icon.
 */
public class ServerStatusTableHeaderRenderer extends JList implements TableCellRenderer 
{
    /** the main window */
    private WMClientApplet _mainWin = null;    

    /** render for tree node icon */
    private ClusterTreeNodeRender _render = null;

    /** Map of server name to server type */
    private HashMap<String, String> serverTypes = null;

    /**
     * Creates a new ServerStatusTableHeaderRenderer object.
     * @param mainWin WMClientApplet
     */
    public ServerStatusTableHeaderRenderer(WMClientApplet mainWin) 
    {
        _mainWin = mainWin;
	    _render = (ClusterTreeNodeRender)_mainWin.getClassManager()
	            .getInstanceByClass(ClusterTreeNodeRender.class);
        
		this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        ListCellRenderer renderer = this.getCellRenderer();
		((JLabel)renderer).setHorizontalAlignment(JLabel.CENTER);
        this.setCellRenderer(renderer);
    }
    
    public ServerStatusTableHeaderRenderer(WMClientApplet mainWin, HashMap<String, String> types) {
        this(mainWin);
        serverTypes = types;
    }
    
    /**
     * getTableCellRendererComponent
     * @param table              the <code>JTable</code>
     * @param value              the value to assign to the cell at
     *                           <code>[row, column]</code>
     * @param isSelected         true if cell is selected
     * @param hasFocus           true if cell has focus
     * @param row                the row of the cell to render
     * @param column             the column of the cell to render
     * @return this renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column) 
    {
        // Uses the table header's font and background so this list looks like a normal header
        // cell.
        this.setFont(table.getTableHeader().getFont());
        this.setBackground(table.getTableHeader().getBackground());

        // A null value renders as one empty line.
        String str = value == null ? "" : value.toString();
        
        Vector listVector = new Vector();
        String[] serverStrings = str.split(ServerStatusTableHeader.SEPARATOR);

        //set data into list
        ImageIcon icon = null;
        ClusterObject node = null;
        for(int index = 0; index < serverStrings.length; index ++) {
            if(isVaildStatus(serverStrings[index])) {
                int status = Integer.parseInt(serverStrings[index]);
                
            	// The type looked up is that of the first line, the server name; type 12 gets a
            	// type-12 node icon, every other type a type-11 one. A missing type gets the
            	// type-11 icon.
            	String type = serverTypes.get(serverStrings[0]);
            	if (type != null && Integer.parseInt(type) == 12) {
                    node = new ClusterObject("", 12, status, 
                    		    "", "", 10);
            	}
                else {
                    node = new ClusterObject("", 11, status, 
                    		   "", "", 10);
                }
                
                icon = _render.getNodeImage(node);
                listVector.add(icon);
            } else {
                listVector.add(serverStrings[index]);
            }
        }
        
        //render list
        this.setListData(listVector);
        
        return this;
    }
    

    /**
     * True only when the text parses as an integer and ClusterObject accepts it as a status; any
     * text that does not parse returns false.
     */
    private boolean isVaildStatus(String statusStr) {
        int status = -1;
        try{
            status = Integer.parseInt(statusStr);
        }catch(Exception e) {
            return false; //NumberFormatException
        }

        return ClusterObject.isValidStatus(status);
    }    
}
