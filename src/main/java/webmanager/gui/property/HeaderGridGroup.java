/*
 * Is a header block fixed to row 0 with a height of one row, so only the starting column and the
 * column span vary.
 */
package webmanager.gui.property;

/**
 * The HeaderGrid class
 */
public class HeaderGridGroup extends GridGroup{

    private static int HEADER_ROW = 0;

    private static int ROW_COUNT = 1;

    private int _spanCol = 1;
    
    private int _posCol = -1;
    
    /**
     * Package-private, so header groups can only be created from within webmanager.gui.property.
     */
    HeaderGridGroup(int posColumn,int spanColumn){
        _posCol = posColumn;
        _spanCol = spanColumn;
    }

    @Override
    public int getSpanRow() {
        return ROW_COUNT;
    }

    @Override
    public int getSpanCol() {
       return _spanCol;
    }

    @Override
    public int getPosRow() {
        return HEADER_ROW;
    }

    @Override
    public int getPosCol() {
        return _posCol;
    }

}
