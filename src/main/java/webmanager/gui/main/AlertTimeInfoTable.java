/*
 * Shows rows from AlertTimeInfoTableModel in a read-only Swing table. AlertTimeInfoTableRender
 * draws the cell text and colours, and AlertTimeInfoTableUI draws the grid lines and the
 * full-width merged rows; both call back into isMergeCell and getErrorStartRow here. Auto-resize
 * is off, so columns keep fixed preferred widths. Callers can snapshot the widths with
 * storeTableWidth or getTableWidthList and reapply them after the model changes. clearTable and
 * resumeClearTable switch the renderer into and out of a mode that blanks data cells, then
 * repaint.
 */
package webmanager.gui.main;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**        
* 类说明(方法说明可写于此处):  系统稼动情报鼠标提示Table类 <br>
*/
public class AlertTimeInfoTable extends JTable
{
    /**
     * Every column shares this as the default Object renderer, and clearTable and resumeClearTable
     * change its mode in place.
     */
    private AlertTimeInfoTableRender render = null;
    
    private AlertTimeInfoTableUI ui = new AlertTimeInfoTableUI();
    
    /**
     * This list is null until storeTableWidth runs, so the no-argument resumeTableWidth needs
     * storeTableWidth to be called first.
     */
    private ArrayList<Integer> tableWidthList = null;
    
    private boolean isClear = false;
    
    public static final String NULL_VALUE = "-";

    private static final int COLUMN_WIDTH = 220;
    
    private static final int FIRST_COLUMN_WIDTH = 190;
    
    public AlertTimeInfoTable(AlertTimeInfoTableModel model, boolean isClear)
    {
        super(model);
        this.isClear = isClear;
        render = new AlertTimeInfoTableRender(isClear);
        setDefaultRenderer(Object.class, render);
        // With auto-resize off, the widths set below stay as given and the table scrolls
        // horizontally instead of squeezing its columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setFocusable(true);
        setRowSelectionAllowed(true);
        setUI(ui);
        this.getTableHeader().setReorderingAllowed(false);
        // The columns exist at this point because super(model) built them from the model's column
        // names; for example, four columns get widths of 190, 220, 220 and 220.
        setDefaultTableHeadWidth(COLUMN_WIDTH);
    }

    /**
     * 方法说明(方法说明可写于此处):  合并单元格判断  <br>
     *
     * @param row 行
     * @return 合并单元格判断结果
     */
    public boolean isMergeCell(int row)
    {
        return ((AlertTimeInfoTableModel) getModel()).getMergeCellRows().contains(row);
    }
    
    public int getErrorStartRow()
    {
        return ((AlertTimeInfoTableModel) getModel()).getErrorStartRow();
    }
    
    public void setDefaultTableHeadWidth(final int width)
    {
        TableColumn column = null;
        
        for(int i = 0; i < this.getColumnCount(); i++)
        {
            if (0 == i) // 第1列
            {
                column = getColumnModel().getColumn(i);
                column.setPreferredWidth(FIRST_COLUMN_WIDTH);
            }
            else
            {
                column = getColumnModel().getColumn(i);
                column.setPreferredWidth(width);
            }
        }

    }
    
    public void storeTableWidth()
    {
        tableWidthList = new ArrayList<Integer>();
        TableColumn column = null;
        for (int i = 0; i < this.getColumnCount() ; i++)
        {
            column = getColumnModel().getColumn(i);
            // This saves the current on-screen width rather than the preferred width, so widths
            // the user dragged on the header are kept.
            tableWidthList.add(column.getWidth());
        }
    }
    
    public void resumeTableWidth()
    {
        // The column count differs when the model was replaced with one of another shape, and the
        // old widths would then land on the wrong columns.
        if (this.getColumnCount() != tableWidthList.size()) // 列数不同时使用默认列宽
        {
            setDefaultTableHeadWidth(COLUMN_WIDTH);
        }
        else // 列数相同时恢复保存的列宽
        {
            TableColumn column = null;
            int width = 0;
            for (int i = 0; i < this.getColumnCount() ; i++)
            {
                width = tableWidthList.get(i);
                column = getColumnModel().getColumn(i);
                column.setPreferredWidth(width);
            }
        }
    }
    
    public void resumeTableWidth(ArrayList<Integer> tableWidthList)
    {
        // A null or mismatched list falls back to the default widths instead of failing, unlike
        // the no-argument form.
        if (null != tableWidthList && this.getColumnCount() == tableWidthList.size())
        {
            TableColumn column = null;
            int width = 0;
            for (int i = 0; i < this.getColumnCount() ; i++)
            {
                width = tableWidthList.get(i);
                column = getColumnModel().getColumn(i);
                column.setPreferredWidth(width);
            }
        }
        else
        {
            setDefaultTableHeadWidth(COLUMN_WIDTH);
        }
    }
    
    public ArrayList<Integer> getTableWidthList()
    {
        // A fresh list is built on each call and the stored snapshot is left untouched, so the
        // caller owns the result and can pass it back to resumeTableWidth(list).
        ArrayList<Integer> tableWidthList = new ArrayList<Integer>();
        TableColumn column = null;
        for (int i = 0; i < this.getColumnCount() ; i++)
        {
            column = getColumnModel().getColumn(i);
            tableWidthList.add(column.getWidth());
        }
        return tableWidthList;
    }
    
    public void clearTable()
    {
        isClear = true;
        render.setIsClear(isClear);
        // The repaint is needed because changing the renderer flag alone does not redraw the
        // cells.
        this.repaint();
    }
    
    public void resumeClearTable()
    {
        isClear = false;
        render.setIsClear(isClear);
        this.repaint();
    }
}
