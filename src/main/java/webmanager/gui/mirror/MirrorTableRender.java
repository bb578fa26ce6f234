/*
 * Renders mirror table cells that hold CellObject values, drawing each cell's text in the cell's
 * own color or in black. The static getDiffCopyString turns a MirrorInfo diff-copy mode into
 * localized text.
 */
package webmanager.gui.mirror;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import webmanager.common.inter.ResourceManager;

/**
 * ミラー情報リストの描画表示用<br>
 * <br>
 *
 */
public class MirrorTableRender
extends DefaultTableCellRenderer {
    
    public static final int LIST_STATUS = 0;

    public static final int DETAIL_TABLE = 1;

    /** デフォルト文字色　*/
    private static final Color DEFAULT_COLOR = Color.black;

    /** セル表示色　*/
    private Color _fontColor = DEFAULT_COLOR;
    
	/**
	 * Swing reuses one renderer instance for many cells. The foreground is therefore reset to
	 * black on every call, so the previous cell's color does not carry over.
	 */
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		// セルを表示する色を指定
		_fontColor = DEFAULT_COLOR;

		// セルの文字色
		this.setForeground(DEFAULT_COLOR);

		// A null value returns null instead of this component.
		if (value == null){
		    return null;
		}
	
        String dispStr = null;

		// Any non-null value must be a CellObject, or the cast throws ClassCastException.
		CellObject v = (CellObject) value;
		_fontColor = v.getForeColor();
		dispStr = v.getDisplayString();

	   
	    // A null color leaves the text black.
	    if (_fontColor != null) {
	        this.setForeground(_fontColor);
	    }
	    this.setText(dispStr);
		
		return this;
	}
	
    /**
     * A new ResourceManager is created on each call. DIFFCOPY_MODE_ERROR (-2) has no case of its
     * own, so it falls to the default "UNKNOWN" text.
     */
    public static String getDiffCopyString(int diffCopy){
        ResourceManager resMgr = new ResourceManager("webmanager.resources.gui.mirror.MirrorTableRender");
        
        String tmp = null;
        switch (diffCopy) {
          case MirrorInfo.DIFFCOPY_MODE_NONE:
              tmp = resMgr.getNoVerString("notdefine");
            break;
          case MirrorInfo.DIFFCOPY_MODE_CANNOT:
              tmp = resMgr.getNoVerString("DIFFCOPY_MODE_CANNOT");
            break;
          case MirrorInfo.DIFFCOPY_MODE_CAN:
              tmp = resMgr.getNoVerString("DIFFCOPY_MODE_CAN");
            break;
          default:
              tmp = resMgr.getNoVerString("UNKNOWN");
        }
        return tmp;

    }
}
