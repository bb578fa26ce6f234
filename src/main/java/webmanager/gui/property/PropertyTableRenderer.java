/*
 * Renders property table cells in one of three ways, chosen per cell. Header rows copy the look of
 * the table header, label cells use the header background with the table's text colour, and cells
 * registered with an object type show their status number as localized text in a status colour.
 * Positions must be registered first with setRenderPosition, setHeaderPosition and
 * setLabelPosition, and clear forgets them all. For status cells, analyzeStatus picks the text and
 * stores the colour in a field that the render method then applies, so the two must run in that
 * order.
 */
package webmanager.gui.property;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import webmanager.common.inter.ResourceManager;
import webmanager.gui.main.ClusterObject;

class PropertyTableRenderer extends DefaultTableCellRenderer
{
	/**
	 * These object type codes, 0 to 8, are what setRenderPosition accepts; any other code is
	 * stored as NO_RENDER.
	 */
	public static final int CLUTER		       = 0;
	public static final int SERVERS			   = 1;
	public static final int SERVER 			   = 2;
	public static final int HBNP			   = 3;
	public static final int GROUPS			   = 4;
	public static final int GROUP			   = 5;
	public static final int GROUP_RESOURCE	   = 6;
	public static final int MONITORS		   = 7;
	public static final int MONITOR_RESOURCE   = 8;
	
	public static final int NO_RENDER		   = -1;
	
	
	/**
	 * Holds the colour chosen by the latest analyzeStatus call; the render method reads it right
	 * after that call, and it carries over from one cell to the next.
	 */
	Color _fontColor = Color.white;
	
	private static String RESOURCEFILENAME = "webmanager.resources.gui.property.TableStatusRenderer";
	private static ResourceManager _resMgr = new ResourceManager(RESOURCEFILENAME);

	/**
	 * Keys are built by getKey as "row|col", so the cell at (3, 1) is stored under "3|1".
	 */
	private HashMap<String, Integer> renderParameterMap 	= new HashMap<String, Integer>();
	private HashMap<Integer, Boolean> headerParameterMap	= new HashMap<Integer, Boolean>();
	private HashMap<String, Boolean> labelParameterMap	= new HashMap<String, Boolean>();
	
	public PropertyTableRenderer()
	{
		
	}
	
	/**
	 * Both ranges are inclusive. For example, setRenderPosition(SERVER, 1, 2, 0, 1) registers the
	 * four cells "1|0", "1|1", "2|0" and "2|1" as type 2. Registering a cell again overwrites its
	 * type.
	 */
	public void setRenderPosition(int type, int startRow, int endRow, int startCol, int endCol)
	{
		if(type < 0 || type > 8)
			type = NO_RENDER;
		
		for(int rowIndex = startRow; rowIndex <= endRow; rowIndex++)
		{
			for(int colIndex = startCol; colIndex <= endCol; colIndex++)
			{
				renderParameterMap.put(getKey(rowIndex, colIndex), type);
			}
		}
	}
	
	private String getKey(int row, int col)
	{
		StringBuffer id = new StringBuffer();
		id.append(row);
		id.append("|");
		id.append(col);
		return id.toString();
	}
	
	public void setHeaderPosition(int startRow, int endRow)
	{
		for(int rowIndex = startRow; rowIndex <= endRow; rowIndex++)
		{
			headerParameterMap.put(rowIndex, true);
		}
	}
	
	
	public void setLabelPosition(int row, int column)
	{
		labelParameterMap.put(getKey(row, column), true);
	}
	
	
	public void clear()
	{
		headerParameterMap.clear();
		labelParameterMap.clear();
		renderParameterMap.clear();
	}
	
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		
		// Header rows are checked first, then label cells, then status cells, so a row marked as a
		// header wins over any label or type set in it.
		Boolean isHeader = headerParameterMap.get(row);
		if(isHeader != null && isHeader)
		{
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
			setFont(table.getTableHeader().getFont());
			setText(value == null ? "" : value.toString());
			setHorizontalAlignment(CENTER);
			return this;
		}
		
		
		Boolean isLabel = labelParameterMap.get(getKey(row, column));
		if(isLabel != null && isLabel)
		{
			setText(value == null ? "" : value.toString());
			setFont(table.getFont());
			setBackground(table.getTableHeader().getBackground());
			setForeground(table.getForeground());
			setBorder(new EmptyBorder(1,1,1,1));
			setHorizontalAlignment(LEFT);
			return this;
		}
        
		// One renderer object draws every cell, so the alignment and background set for a header
		// or label cell would otherwise stay on the cells drawn after it.
		setBackground(table.getBackground());
		setHorizontalAlignment(LEFT);
		
		super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column );

		int renderType = getRenderType(row, column);
		
		if(renderType == NO_RENDER)
		{
			setForeground(table.getForeground());
			return this;
		}

		// Example: a cell value "1" parses to 1, while text such as "abc" falls back to 9, which
		// analyzeStatus shows as unknown.
		int status = -1;
		try
		{
			status = Integer.parseInt((String)value);
		}
		catch(NumberFormatException ne)
		{
			// unparsable values are shown as unknown
			status = 9;
		}
		String objectStatus = analyzeStatus(status, renderType);
		setFont(new Font(getFont().getName(), Font.PLAIN, getFont().getSize() + 3));
		setForeground(_fontColor);
		setText(objectStatus);
		return this;
	}
	
	private int getRenderType(int row, int column)
	{
		Integer renderType = renderParameterMap.get(getKey(row, column));
		
		if(null == renderType)
			return NO_RENDER;
		
		return renderType;
	}
	
	/**
	 * Maps a status number to localized text and sets _fontColor. The switch runs on the result of
	 * ClusterObject.statusFormate, while the simulation check runs on the raw number. A raw status
	 * with bit 0x100000 set gets the simulating text appended; -1 is excluded explicitly because
	 * it has every bit set. Some codes read differently by type, for example code 1 shows as
	 * normal rather than online for MONITOR_RESOURCE and HBNP.
	 */
	private String analyzeStatus(int status, int type)
	{
		String objectStatus = null;

		int tempStatus = ClusterObject.statusFormate(status);
		
		switch(tempStatus)
		{
			case 0 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_NORMAL");
				_fontColor = new Color(0, 128, 0);
			break;
			
			case 1 :
				if(type != MONITOR_RESOURCE && type != HBNP)
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_ONLINE");
				else
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_NORMAL");
				_fontColor = new Color(0, 128, 0);
			break;
			
			// For HBNP this code reads as an error and for other types as offline; it is drawn red
			// only for SERVER and HBNP, and gray for the rest.
			case 2 :
				if(type == HBNP)
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_ERROR");
				else
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_OFFLINE");
				
				if(type == SERVER || type == HBNP)
					_fontColor = Color.red;
				else
					_fontColor = Color.gray;
			break;
			
			case 3 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_CAUTION");
				_fontColor = new Color(255, 165, 0);
			break;
			
			case 4 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_ERROR");
				_fontColor = Color.red;
			break;
			
			case 9 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_UNKNOWN");
				_fontColor = Color.gray;
			break;
			
			case 10 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_SUSPEND");
				_fontColor = new Color(255, 165, 0);
			break;
			
			case 15 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_UNUSED");
				_fontColor = Color.gray;
			break;
			
			case 16 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_ISOLATED");
				_fontColor = Color.red;
			break;
			
			case 257 :
				if(type == MONITOR_RESOURCE)
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_ERROR");
				else
					objectStatus = _resMgr.getNoVerString("CLP_STATUS_ONLINE_FAILURE");
				_fontColor = Color.red;
			break;
			
			case 258 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_OFFLINE_FAILURE");
				_fontColor = Color.red;
			break;
			
			case 65536 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_PENDING");
				_fontColor = new Color(255, 165, 0);
			break;
			
			case 65537 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_ONLINE_PENDING");
				_fontColor = Color.blue;
			break;
			
			case 65538 :
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_OFFLINE_PENDING");
				_fontColor = Color.blue;
			break;
			
			// Any code not listed above is shown as unknown in gray.
			default:
				objectStatus = _resMgr.getNoVerString("CLP_STATUS_UNKNOWN");
				_fontColor = Color.gray;
			break;
		}
		
		// simulation flag bit
		if(((status & 0x100000) > 0) && (status != -1))
			objectStatus = objectStatus + _resMgr.getNoVerString("CLP_STATUS_SIMULATING");

		return objectStatus;
	}
}
