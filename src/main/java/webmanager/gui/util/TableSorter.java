/*
 * Presents a wrapped table model through _indexes, where the entry for each view row holds the
 * model row shown there, so rows can be sorted by a column and filtered without changing the
 * model. The constructor sets up an identity mapping. A JTable must then be attached through
 * addMouseListenerToHeaderInTable or setTableView, since sortByColumn reads its selection first
 * and does nothing while it is null. Header clicks, model events and setIdentifier all lead to
 * sortByColumn, which rebuilds and sorts the indexes, applies the filter, restores the selection
 * and repaints table and header, where the renderer draws the direction arrow.
 */
package webmanager.gui.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableSorter extends TableMap
{

    private Integer[]   _indexes         = null; //虚表内元素对应数据表中的行；
    private int         _sortingColumns  = -1; //排序列
    private boolean     _ascending       = true; //true 升序

    /**
     * When not null, only rows whose column-0 text occurs as a substring of this string stay in
     * the view; see sortByColumn.
     */
    private String      _identifier      = null;

    private JTable      _tableView       = null;
    private TableModelListener _listener = null;

    public TableSorter(TableModel model)
    {
        if(model == null)
        {
            throw new IllegalArgumentException("Can not set a null model to TableSorter");
        }

        setModel(model);
    }

    public void mouseClicked(MouseEvent e)
    {
        try
        {
            if(_tableView == null)
            {
                return;
            }

            // A click that ends a column-resize drag on the header border is not treated as a sort
            // request.
            if (_tableView.getTableHeader().getResizingColumn() != null)
            {
                return;
            }

            TableColumnModel  columnModel = _tableView.getColumnModel();
            int     viewColumn   = columnModel.getColumnIndexAtX(e.getX());
            // The header reports a view column; converting it to the model index keeps sorting
            // correct after the user reorders columns.
            int     newSortingColumns   = _tableView.convertColumnIndexToModel(viewColumn);

            // Meta-down clicks (the right button on most platforms) and clicks outside any column
            // are ignored.
            if (e.isMetaDown() || e.getClickCount() < 1 || newSortingColumns == -1)
            {
                return;
            }

            // Clicking the column that is already sorted flips the direction; clicking a different
            // column always starts ascending.
            boolean resort = (_sortingColumns == newSortingColumns);
            boolean newAscending = (resort) ? !_ascending : true;
            sortByColumn(newSortingColumns, newAscending);
        }
        catch(Exception ex)
        {
        }
    }

    public void addMouseListenerToHeaderInTable(JTable table)
    {
        try
        {
            synchronized(table)
            {
                _tableView = table;

                MouseAdapter listMouseListener = new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        TableSorter.this.mouseClicked(e);
                    }
                };

                JTableHeader th        = _tableView.getTableHeader();
                th.addMouseListener(listMouseListener);
                // Replacing the header's default renderer is what makes the sort arrow appear; a
                // column that has its own header renderer keeps using it.
                th.setDefaultRenderer(new ArrowTableHeadRenderer());
            }
        }
        catch(Exception e)
        {
        }
    }

    public void sortByColumn(int column, boolean ascending)
    {
        try
        {
            // The selection is remembered as a model row before the indexes are rebuilt, because
            // the view row it occupies will change.
            int select = -1;

            if(_tableView.getSelectedRow() != -1)
            {
                select = _indexes[_tableView.getSelectedRow()];
            }
            
            _sortingColumns = column;
            _ascending = ascending;

            // Sorting always starts again from the identity order, so rows removed by an earlier
            // filter come back and rows added to the model are picked up.
            reallocateIndexes();

            // Arrays.asList is backed by _indexes, so the sort rearranges that array in place.
            List list = Arrays.asList(_indexes);
            Collections.sort(list, new Comparator()
            {
                public int compare(Object r1, Object r2)
                {
                    try
                    {
                        int row1 = ((Integer) r1).intValue();
                        int row2 = ((Integer) r2).intValue();
                        Object o1 = _model.getValueAt(row1, column);
                        Object o2 = _model.getValueAt(row2, column);

                        // 处理空值
                        if (o1 == null && o2 == null)
                        {
                            return 0;
                        }
                        else if (o1 == null)
                        { // Define null less than everything.
                            // Nulls sort first when ascending and last when descending.
                            return _ascending ? -1 : 1;
                        }
                        else if (o2 == null)
                        {
                            return _ascending ? 1 : -1;
                        }

                        // Values that are not Comparable are compared by their toString text
                        // instead.
                        if (!(o1 instanceof Comparable))
                        {
                            o1 = o1.toString();
                            o2 = o2.toString();
                        }

                        int gt = ((Comparable) o1).compareTo(o2);
                        return _ascending ? gt : -1 * gt;
                    }
                    catch (Exception e)
                    {
                    }

                    // Any exception in a comparison, for instance from mismatched value types,
                    // makes the pair equal; Collections.sort is stable, so such rows keep their
                    // relative order.
                    return 0;
                }
            });

            _indexes = (Integer[])list.toArray(new Integer[0]);

            // Filtering runs after sorting, so the kept rows stay in sorted order. The test is a
            // substring match: an identifier of "a1,b2" keeps rows whose column-0 value is "a1",
            // but also rows whose value is "1" or "b".
            if(_identifier != null)
            {
                Vector<Integer> temp = new Vector<Integer>();

                String value    = null;
                int dataRow  = -1;

                for(int viewIndex = 0; viewIndex < _indexes.length; viewIndex++)
                {
                    dataRow = _indexes[viewIndex];
                    // getValueAt maps view row to model row through the sorted _indexes, so value
                    // matches dataRow. Rows with a null value are left out of the view.
                    value   = (String) getValueAt(viewIndex, 0);

                    if(value != null && _identifier.contains(value))
                    {
                        temp.add(dataRow);
                    }
                }

                _indexes = new Integer[temp.size()];

                temp.toArray(_indexes);
            }

            // If the previously selected row was filtered out, the first row is selected instead;
            // with no rows left, or with no earlier selection, the selection is cleared.
            int viewIndex = getSelectRowToView(select);

            if(viewIndex >= 0 && viewIndex < _indexes.length)
            {
                _tableView.setRowSelectionInterval(viewIndex, viewIndex);
                _tableView.scrollRectToVisible(_tableView.getCellRect(viewIndex, 0, false));
            }
            else
            {
                _tableView.clearSelection();
            }
            
            _tableView.revalidate();
            _tableView.repaint();

            // The header is repainted too, so the arrow moves to the new sort column or direction.
            _tableView.getTableHeader().revalidate();
            _tableView.getTableHeader().repaint();
        }
        catch(Exception e)
        {
        }
    }

    private int getSelectRowToView(int dataIndex)
    {
        if(dataIndex != -1)
        {
            int dataRow = getViewIndexFmData(dataIndex);

            // The view index is -1 when the remembered model row no longer appears after
            // filtering.
            if(dataRow > -1 && dataRow < _indexes.length)
            {
                return dataRow;
            }

            if(_indexes.length > 0)
            {
                return 0;
            }
        }

        return -1;
    }

    public void setModel(TableModel model)
    {
        try
        {
            // TableMap.setModel registers this object as a listener, so model events reach
            // tableChanged and trigger a resort; _listener below is a second registration that
            // only forwards a data-changed event.
            super.setModel(model);

            reallocateIndexes();

            // Removing the previous listener from the incoming model keeps it from being
            // registered twice when the same model is set again.
            if(model != null && _listener != null)
            {
                model.removeTableModelListener(_listener);
            }

            _listener = new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                    TableSorter.this.fireTableDataChanged();
                }
            };

            if(model != null)
            {
                model.addTableModelListener(_listener);
            }
        }
        catch(Exception e)
        {
        }
    }

    public void reallocateIndexes()
    {
        try
        {
            // Builds the identity mapping, in which view row n shows model row n; with an empty
            // model the array is empty and getRowCount returns 0.
            int rowCount = _model.getRowCount();
            _indexes = new Integer[rowCount];

            for(int row = 0; row < rowCount; row++)
            {
                _indexes[row] = new Integer(row);
            }
        }
        catch(Exception e)
        {
        }
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        try
        {
            // A row outside the current view makes the lookup throw, and null is returned instead.
            int realRow = _indexes[aRow];
            return _model.getValueAt(realRow, aColumn);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Unlike getDataIndexFmView, there is no range check here: a row outside the view throws
     * ArrayIndexOutOfBoundsException.
     */
    public int mapDisplayRowToModel(int row)
    {
        return _indexes[row];
    }


    /**
     * A single renderer instance serves every header column; it is reconfigured on each call and
     * returns itself as the component.
     */
    class ArrowTableHeadRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,
                boolean hasFocus, int row,
                int column)
        {
            try
            {
                if(table == null)
                {
                    return null;
                }

                JTableHeader header = table.getTableHeader();

                if(header != null)
                {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }

                // _sortingColumns is a model index while column is a view index, so the comparison
                // converts it first; -1 means no column has been sorted yet.
                if(_sortingColumns != -1 && column == table.convertColumnIndexToView(_sortingColumns))
                {

                    // Both icons are loaded from the classpath on every call for the sorted
                    // column; up marks ascending and down marks descending.
                    ImageIcon upIcon = new ImageIcon(
                                           getClass().getResource("/webmanager/gui/img/up.gif"));
                    ImageIcon downIcon = new ImageIcon(
                                           getClass().getResource("/webmanager/gui/img/down.gif"));
                    ImageIcon icon =  _ascending ? upIcon : downIcon;
                    setIcon(icon);
                    // LEADING places the text before the icon, so the arrow follows the column
                    // name.
                    setHorizontalTextPosition(SwingConstants.LEADING);
                }
                else
                {
                    setIcon(null);
                    setHorizontalTextPosition(SwingConstants.TRAILING);
                }

                setText(value == null ? "" : value.toString());

                setBorder(UIManager.getBorder("TableHeader.cellBorder"));

                setHorizontalAlignment(SwingConstants.CENTER);

                return this;
            }
            catch(Exception e)
            {
                return null;
            }
        }
    }

    public void resort()
    {
        sortByColumn(_sortingColumns, _ascending);
    }

    /**
     * Resorting first means the forwarded event reaches listeners only after _indexes already
     * matches the changed model.
     */
    public void tableChanged(TableModelEvent e)
    {
        sortByColumn(_sortingColumns, _ascending);
        super.tableChanged(e);
    }

    public void setTableView(JTable table)
    {
        _tableView = table;
    }

    public int getDataIndexFmView(int viewRow)
    {
        int dataRow = -1;

        // Returns -1 for any row outside the current, possibly filtered, view.
        if(viewRow < 0 || viewRow >= _indexes.length)
        {
            return -1;
        }

        dataRow = _indexes[viewRow];

        return dataRow;
    }

    public int getViewIndexFmData(int dataRow)
    {
        int viewRow = -1;

        // Searches the view linearly and returns -1 when the model row is out of range or has been
        // filtered out.
        if(dataRow < 0 || dataRow >= _model.getRowCount())
        {
            return -1;
        }

        for(int index = 0; index < _indexes.length; index++)
        {
            int dataIndex = _indexes[index];

            if(dataIndex == dataRow)
            {
                viewRow = index;
                break;
            }
        }

        return viewRow;
    }

    public int getRowCount()
    {
        // Reports only the rows left after filtering, so a JTable using this model never sees the
        // filtered rows.
        return _indexes.length;
    }

    public int getSortedColumnModelIndex()
    {
        return _sortingColumns;
    }

    public void setIdentifier(String ident)
    {
        // A null identifier turns filtering off; either way the view is rebuilt at once with the
        // current column and direction.
        _identifier = ident;

        sortByColumn(_sortingColumns, _ascending);
    }
}
