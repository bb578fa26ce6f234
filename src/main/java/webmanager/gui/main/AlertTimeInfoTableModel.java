package webmanager.gui.main;

import java.util.Set;

import javax.swing.table.DefaultTableModel;

/**        
* 类说明(方法说明可写于此处):  系统稼动情报鼠标提示TableModel类 <br>
*/
public class AlertTimeInfoTableModel extends DefaultTableModel
{
    /**
     * These rows are drawn as one full-width header-coloured band; the set may be null, and
     * isMergeCell then fails.
     */
    private Set<Integer> mergeCellRows = null;
    
    /**
     * The default of -1 means no error section. The renderer only colours rows when this value is
     * above 0.
     */
    private int errorStartRow = -1;
    
    /**
     * 构造函数   <br>
     * @param data 数据
     * @param columnNames 列名
     * @param mergeCellRows 合并单元格行数据
     * @param errorStartRow 错误开始行
     */
    public AlertTimeInfoTableModel(Object[][] data, String[] columnNames, Set<Integer> mergeCellRows, int errorStartRow)
    {
        super(data, columnNames);
        this.mergeCellRows = mergeCellRows;
        this.errorStartRow = errorStartRow;
    }
    
    /**
     * 方法说明(方法说明可写于此处):  单元格不可编辑<br>
     * @param rowIndex 行
     * @param columnIndex 列
     * @return 判断结果
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Every cell is read-only, so double-clicks never open an editor on this display table.
        return false;
    }

    public Set<Integer> getMergeCellRows()
    {
        return mergeCellRows;
    }

    public void setMergeCellRows(Set<Integer> mergeCellRows)
    {
        this.mergeCellRows = mergeCellRows;
    }

    public int getErrorStartRow()
    {
        return errorStartRow;
    }

    public void setErrorStartRow(int errorStartRow)
    {
        this.errorStartRow = errorStartRow;
    }
}
