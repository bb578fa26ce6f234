package webmanager.gui.mirror;

import java.awt.Color;

/**
 * Table cell holding a value and an optional foreground color; the color may be null.
 */
class CellObject {

	// store all private members
    private Object _cellValue;
    private Color _cellColor;

    /** 
    * Constructor of this cell object.
    *
    * @param value value stored in cell
    * @param color color of this cell
    */    
    public CellObject(Object value, Color color) {
        _cellValue = value;
        _cellColor = color;
    }

    /**
    * This method is used to get the display string.
    *
    * @return display string is parsed from the cell value
    */
    public String getDisplayString() {
        return _cellValue.toString();
    }

    /**
    * This method is used to get the data of cell.
    *
    * @return the object stored in cell
    */
    public Object getInfoObject() {
        return _cellValue;
    }

    /**
    * This method is used to get the color of this cell.
    *
    * @return the color of this cell
    */
    public Color getForeColor() {
        return _cellColor;
    }

    /**
    * This method is used to judge whether two cell objects are equal.
    *
    * @param obj the cell object which will be compared with this object
    * @return true if two cell objects are equal, or else return false
    */
    @Override
    public boolean equals(Object obj) {
        // Equality compares only the toString() of both values and ignores color. hashCode is not
        // overridden to match.
        if (obj instanceof CellObject) {
            Object str = ((CellObject) obj).getInfoObject().toString();
            if (_cellValue != null && str != null) {
                if (_cellValue.toString().equals(str))
                    return true;
            }
            
        }
        return false;
    }

}
