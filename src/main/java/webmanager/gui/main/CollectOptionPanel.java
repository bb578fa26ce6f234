package webmanager.gui.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import webmanager.common.inter.ResourceManager;

/**
 * Web Manager CollectOptionPanel Panel to select the server and pattern
 */
public class CollectOptionPanel extends JPanel {

	// Collect pattern default value
	final int PATTERN_DEFAULT = 0;
	// Server selected default value
	final boolean SELECT_DEFAULT = true;

	// JTable
	private JTable _table = null;
	// Table model
	private CollectTableModel _tblMdl = null;

	// Scroll table
	private JScrollPane _tblScrollPane;
	// Pattern Names
	private String[] _patternNames = null;

	private ResourceManager _resMgr = null;

	private CollectOptionSetDialog _parentDlg = null;

	private DefaultCellEditor _comboboxEditor = null;

	/**
	 * Table Model
	 */
	class CollectTableModel extends AbstractTableModel {

		private String[] _columnNames = null;
		private Object[][] _data = null;;

		public CollectTableModel(Object[][] values, String[] cols) {
			_data = values;
			_columnNames = cols;
		}

		public int getColumnCount() {
			return _columnNames.length;
		}

		public int getRowCount() {
			return _data.length;
		}

		public String getColumnName(int col) {
			return _columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return _data[row][col];
		}

		public Class getColumnClass(int c) {
			// Column class comes from row 0, so the table needs at least one row; the constructor
			// rejects an empty server list, which keeps row 0 present.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			if (col == 1) {
				// never edited
				return false;
			}
			// A pattern cell can be edited only while its row's check box in column 0 is ticked.
			if ((col == 2) && (_data[row][0].equals(new Boolean(false)))) {
				// If selected is false, can not edited.
				return false;
			}

			return true;
		}

		public void setValueAt(Object value, int row, int col) {
			// Column type is taken from row 0. If that column holds Integer and the new value does
			// not, the value is parsed; text like "abc" shows a message and leaves the cell
			// unchanged.
			if ((_data[0][col] instanceof Integer)
					&& !(value instanceof Integer)) {
				try {
					_data[row][col] = new Integer(value.toString());
					fireTableCellUpdated(row, col);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(null, "The \""
							+ getColumnName(col)
							+ "\" column accepts only integer values.");
				}
			} else {
				// Every cell of the row is refreshed, because unticking column 0 changes how the
				// pattern cell in column 2 is drawn and whether it can be edited.
				_data[row][col] = value;
				// another cell might have also been affected so fire the table
				// update event to refresh everyting
				for (int i = 0; i < _columnNames.length; i++) {
					fireTableCellUpdated(row, i);
				}
			}
		}

	}

	/**
	 * Renderer class to show pulldown box.
	 */
	class PatternRenderer extends JComboBox implements TableCellRenderer {

		/**
		 * One shared combo box draws every pattern cell. Its selected item and enabled state are
		 * reset on each call, so the previous row's state never carries over.
		 */
		public PatternRenderer(String[] PatternList) {
			// set font plain
			setFont(getFont().deriveFont(Font.PLAIN));

			for (int i = 0; i < PatternList.length; i++) {
				addItem(PatternList[i]);
			}

			setBorder(null);
			setOpaque(true);
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}

		/**
		 * Returns the Java Component that sets up a rendering area for a cell
		 * in the table. Implementation of the
		 * javax.swing.table.TableCellRenderer interface.
		 * 
		 * @param table
		 *            JTable to render.
		 * @param cellValue
		 *            Cell value (ignored).
		 * @param isSelected
		 *            Cell selected status (ignored).
		 * @param hasFocus
		 *            Cell focus status (ignored).
		 * @param row
		 *            Row number.
		 * @param column
		 *            Column number.
		 * 
		 * @return Java component that sets up the rendering area for a cell in
		 *         the table.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object cellValue, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// Get actual value
			Object value = table.getValueAt(row, column);

			// Set selected index
			for (int i = 0; i < getItemCount(); i++) {
				// If the value matches no item, the selection left over from the last row drawn
				// stays in place.
				if (getItemAt(i).equals(value)) {
					setSelectedIndex(i);
					break;
				}
			}

			// Rows whose check box is ticked off are drawn greyed out, matching isCellEditable,
			// which blocks editing of those cells.
			if (table.getValueAt(row, 0).equals(new Boolean(false))) {
				// disabled
				setEnabled(false);
			} else {
				setEnabled(true);
			}

			// instructs render to draw this component
			return this;
		}
	}

	/**
	 * Renderer class to show checked status.
	 */
	class SelectRenderer extends JButton implements TableCellRenderer {
		/**
		 * This check box is only drawn in column 0's header. It starts ticked because every row
		 * starts selected, as SELECT_DEFAULT is true.
		 */
		JCheckBox box = new JCheckBox();

		public SelectRenderer() {
			// create border to show lbutton is draw
			Border leftTopBorder = BorderFactory.createMatteBorder(1, 1, 0, 0,
					Color.white);
			Border rightBottomBorder = BorderFactory.createMatteBorder(0, 0, 1,
					1, Color.gray);
			Border bdr = BorderFactory.createCompoundBorder(leftTopBorder,
					rightBottomBorder);

			// set border and add checkbox
			setBorder(bdr);
			box.setBorder(bdr);
			box.setSelected(true);

			setLayout(new GridBagLayout());
			add(box, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));

			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object color, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Instructs renderer to draw this component
			return this;
		}

		/**
		 * Called when the header is clicked. The table model listener keeps this box in step again
		 * afterwards.
		 */
		public void triggleSelected() {
			box.setSelected(!box.isSelected());
		}

		public boolean getSelected() {
			return box.isSelected();
		}

		public void setSelected(boolean sel) {
			box.setSelected(sel);
		}
	}

	/**
	 * Encapsulates the server and pattern chooser <CODE>CollectOptionPanl</CODE>
	 * constructor
	 */
	public CollectOptionPanel(String[] svrNames, CollectOptionSetDialog parentDlg) {
		// An empty server list would leave the table with no row 0, and getColumnClass reads row
		// 0.
		if ((svrNames == null) || (svrNames.length == 0) || (parentDlg == null))
			throw new IllegalArgumentException("Invalid parameters!");

		_parentDlg = parentDlg;

		_resMgr = new ResourceManager(_parentDlg);

		// Set column Name
		String[] colNames = { "",
				_resMgr.getNoVerString("tbl.header0"),
				_resMgr.getNoVerString("tbl.header1") };

		// Four pattern names are loaded here. getSelected turns a chosen name back into its index
		// 0 to 3, and the dialog sends that index plus one.
		_patternNames = new String[4];
		for (int i = 0; i < _patternNames.length; i++) {
			_patternNames[i] = _resMgr.getNoVerString("collect.pattern" + i);
		}

		// Set row data
		Object[][] tblData = new Object[svrNames.length][3];
		for (int i = 0; i < svrNames.length; i++) {
			// Create object
			tblData[i][0] = new Boolean(SELECT_DEFAULT);
			// Column 1 holds the server name. isCellEditable always refuses edits to it.
			tblData[i][1] = new String(svrNames[i]);
			tblData[i][2] = _patternNames[PATTERN_DEFAULT];
		}

		_tblMdl = new CollectTableModel(tblData, colNames);
		_table = new JTable(_tblMdl);

		// Set layout.
		initLayout();

		// Add listener to handle selected status
		_table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int col = _table.columnAtPoint(e.getPoint());
				// Clicking the header of column 0 selects or clears every row at once.
				if (col == 0) {
					// Change the header selected status
					SelectRenderer render = (SelectRenderer) _table
							.getColumnModel().getColumn(0).getHeaderRenderer();
					// The header box is flipped first, and the rows are then set to match its new
					// state.
					render.triggleSelected();
					_table.getTableHeader().repaint();

					// Select all or deselect all
					boolean isSelected = render.getSelected();

					for (int i = 0; i < _table.getRowCount(); i++) {
						// Each setValueAt call fires the model listener, and the listener also
						// updates the header box and the OK button.
						_table.setValueAt(new Boolean(isSelected), i, 0);
					}
					// Cancel combobox's editing status
					if (!isSelected)
						_comboboxEditor.cancelCellEditing();

					// This sets OK to match the header box directly. If the main window is
					// disabled, setOKStatus(true) leaves the button as it is.
					_parentDlg.setOKStatus(isSelected);

				}
			}
		});

	}

	private void initLayout() {
		// UI setting.
		setLayout(new GridBagLayout());

		// create scroll card
		_tblScrollPane = new JScrollPane();

		_tblScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		_tblScrollPane.getViewport().setBackground(Color.white);
		// The table's own header is shown because it sits in a JScrollPane. The check box in the
		// column 0 header depends on this.
		add(_tblScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// set JTable
		_tblScrollPane.getViewport().add(_table, null);

		// Sizes come from the resource file. A missing or non-numeric entry throws
		// NumberFormatException while the panel is being built.
		int tblWidth = Integer.parseInt(_resMgr.getNoVerString("tbl.scrollpane.width"));
		int tblHeight = Integer.parseInt(_resMgr.getNoVerString("tbl.scrollpane.height"));

		// set Jtable scroll pane size
		_tblScrollPane.setPreferredSize(new Dimension(tblWidth, tblHeight));

		// Set comboBox to standard rendered colum
		// Get the pulldown column
		TableColumn patternColumn = _table.getColumnModel().getColumn(2);

		JComboBox comboboxPattern = new JComboBox(_patternNames);
		comboboxPattern.setBorder(null);
		comboboxPattern.setFont(comboboxPattern.getFont().deriveFont(
				Font.PLAIN));
		comboboxPattern.setBackground(Color.WHITE);
		comboboxPattern.setForeground(Color.BLACK);

		// set the editor
		_comboboxEditor = new DefaultCellEditor(comboboxPattern);
		// Editing uses a real combo box, and PatternRenderer only draws the cells. Both must list
		// the same _patternNames.
		patternColumn.setCellEditor(_comboboxEditor);

		// set renderer of combobox
		patternColumn.setCellRenderer(new PatternRenderer(_patternNames));

		// Get selected column
		TableColumn selColumn = _table.getColumnModel().getColumn(0);
		// The header mouse listener and the model listener both cast this header renderer to
		// SelectRenderer. Replacing it would break both.
		selColumn.setHeaderRenderer(new SelectRenderer());

		// Set table column width
		for (int i = 0; i < _table.getColumnCount(); i++) {
			// Widths are read from "tbl.header.width0" through "tbl.header.width2", one entry per
			// column.
			int width = Integer.parseInt(_resMgr.getNoVerString("tbl.header.width" + i));
			_table.getColumnModel().getColumn(i).setPreferredWidth(width);
		}

		// Set table cell height
		int cellWidth = Integer.parseInt(_resMgr.getNoVerString("tbl.cell.height"));
		_table.setRowHeight(cellWidth);

		// Table setting
		// set table can not resize
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// set table column can not move
		_table.getTableHeader().setReorderingAllowed(false);

		// Set table cell can not selected.
		_table.setCellSelectionEnabled(false);

		// add listener to table model to judge whether all columns is are
		// selected
		_tblMdl.addTableModelListener(new TableModelListener() {

			// Runs after every cell change. It counts the ticked rows, then updates the OK button
			// and the header box.
			public void tableChanged(TableModelEvent e) {
				int selCount = 0;
				for (int i = 0; i < _table.getRowCount(); i++) {
					if (_table.getValueAt(i, 0).equals(new Boolean(true)))
						selCount++;
				}

				// Enable OK only when at least one item is selected.
				_parentDlg.setOKStatus(selCount != 0);

				// The header box is ticked only when every row is selected. Any row left unticked
				// clears it. It is repainted only when its state actually changes.
				if (selCount == _table.getRowCount()) {
					SelectRenderer render = (SelectRenderer) _table
							.getColumnModel().getColumn(0).getHeaderRenderer();

					if (!render.getSelected()) {
						render.setSelected(true);
						_table.getTableHeader().repaint();
					}
				} else {
					SelectRenderer render = (SelectRenderer) _table
							.getColumnModel().getColumn(0).getHeaderRenderer();
					if (render.getSelected()) {
						render.setSelected(false);
						_table.getTableHeader().repaint();
					}
				}

			}

		});

	}

	/**
	 * Return selected server and pattern
	 */
	public Vector getSelected() {
		Vector ret = new Vector();

		// Selected rows are gathered into arrays sized for every row, then copied into arrays of
		// exactly "valid" entries. For example, with 5 rows and 2 ticked, the result holds two
		// servers and two pattern indexes.
		int size = _table.getRowCount();
		String[] svrs = new String[size];
		int[] partterns = new int[size];
		int valid = 0;

		for (int i = 0; i < size; i++) {
			// check if selected
			if (_table.getValueAt(i, 0).equals(new Boolean(true))) {
				svrs[valid] = (String) _table.getValueAt(i, 1);
				Object value = _table.getValueAt(i, 2);
				// Set the Pattern
				int index = 0;
				// The shown pattern name is mapped back to its index. If no name matches, index 0
				// is used.
				for (int j = 0; j < _patternNames.length; j++) {
					if (_patternNames[j].equals(value)) {
						index = j;
						break;
					}
				}
				partterns[valid] = index;
				valid++;
			}
		}

		String[] selSvrs = new String[valid];
		int[] selPatterns = new int[valid];

		System.arraycopy(svrs, 0, selSvrs, 0, valid);
		System.arraycopy(partterns, 0, selPatterns, 0, valid);
		// Element 0 is String[] servers and element 1 is int[] pattern indexes. The dialog reads
		// them back in that order.
		ret.add(selSvrs);
		ret.add(selPatterns);

		return ret;
	}

	/**
	 * If update the table, set to all default
	 */
	public void setDefaultStatus() {
		int size = _table.getRowCount();
		for (int i = 0; i < size; i++) {
			// Each call fires the model listener, so the OK button and the header box come back to
			// the all-selected state.
			_table.setValueAt(new Boolean(SELECT_DEFAULT), i, 0);
			_table.setValueAt(_patternNames[PATTERN_DEFAULT], i, 2);
		}
	}

	/**
	 * Return boolean value to judge if all rows are not selected.
	 */
	public boolean isAllNotSelected() {
		for (int i = 0; i < _table.getRowCount(); i++) {
			if (_table.getValueAt(i, 0).equals(new Boolean(true))) {
				// One of them is selected.
				return false;
			}
		}

		// all are not selected
		return true;
	}
}
