/*
 * Describes a block of table cells by its top-left position and its spans. Containment,
 * single-cell and text views are all built on the four abstract getters, so subclasses only supply
 * the geometry.
 */
package webmanager.gui.property;

import java.awt.Rectangle;

/**
 * The GridGroupClass for a table. it contains some cell
 */
public abstract class GridGroup {
	public abstract int getSpanRow();

	public abstract int getSpanCol();

	public abstract int getPosRow();

	public abstract int getPosCol();

	public boolean contains(GridGroup grid) {
		// Columns map to x and rows to y. For example, a group at row 0, col 1 spanning 2 columns
		// contains the single cell at row 0, col 2.
		Rectangle cellRectangle = new Rectangle(grid.getPosCol(), grid
				.getPosRow(), grid.getSpanCol(), grid.getSpanRow());
		Rectangle selfRectangle = new Rectangle(getPosCol(), getPosRow(),
				getSpanCol(), getSpanRow());
		if (selfRectangle.contains(cellRectangle)) {
			return true;
		}
		return false;
	}

	public boolean isSeparateGridGroup() {
		if (this.getSpanCol() == 1 && this.getSpanRow() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// The order is row, column, column span, row span, which is not the order the constructor
		// of CellGridGroup takes.
		return getPosRow() + " : " + getPosCol() + " : " + getSpanCol() + " : "
				+ getSpanRow();
	}
}
