/*
 * Holds a block of table cells as a top-left row and column plus row and column spans. All four
 * values are fixed by the constructor, and the GridGroup getters simply return them.
 */
package webmanager.gui.property;

public class CellGridGroup extends GridGroup {

    private int _spanRow = 1;

    private int _spanCol = 1;

    private int _posRow = -1;

    private int _posCol = -1;
    
    /**
     * Nothing is checked here; when groups pass through MergedTableHeader.adjustGridGroupList,
     * only the column start and span are validated there.
     */
    public CellGridGroup(int posRow,int posCol,int spanRow,int spanCol){
        _posRow = posRow;
        _posCol = posCol;
        _spanRow = spanRow;
        _spanCol = spanCol;
    }

    @Override
    public int getSpanRow() {
        return _spanRow;
    }

    @Override
    public int getSpanCol() {
        return _spanCol;
    }

    @Override
    public int getPosRow() {
        return _posRow;
    }

    @Override
    public int getPosCol() {
        return _posCol;
    }

}
