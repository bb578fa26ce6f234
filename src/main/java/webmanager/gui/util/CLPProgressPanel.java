/*
 * Draws a horizontal arrow-shaped progress bar that points right or left, filling it from the tail
 * toward the tip in proportion to a percentage and printing the percentage and a remaining time
 * near the center. setDirection resets the bar and builds the outline from the panel's current
 * size; setValue then clears and redraws the fill, and paint replays the last percentage and time.
 * All drawing goes through getGraphics() rather than the Graphics passed to paint, so the panel
 * must be displayable when these run.
 */
package webmanager.gui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class CLPProgressPanel extends JPanel {

    /**
     * Shaft thickness in pixels; the arrow head adds TRIANGLE_HEIGHT above and below it.
     */
    private static final int HEIGTH = 14;
    private static final int INSERT = 2;
    private static final int TRIANGLE_HEIGHT = 7;
    private static final double MAX_PERCENTAGE = 100.0;
    private static final double PIII = 1.732;
    public static final int NO_DIR = -1;
    public static final int RIGHT_DIR = 0;
    public static final int LEFT_DIR = 1;
    private static final int NO_LEFT_TIME = -1;

    private Color _drawColor = Color.black;
    private Color _fillColor = new Color(128, 128, 255);

    private int _dir = NO_DIR;
    private int _curPercentage = 0;

    private int _length = 0;

    private int _sanHeight = 0;

    /**
     * Outline corners: 0 tail top, 1 shaft top at the head, 2 upper barb, 3 tip, 4 lower barb, 5
     * shaft bottom at the head, 6 tail bottom.
     */
    private Point[] _point = new Point[7];

    /**
     * Offset left of center for the remaining-time text, set by getLeftTimeStr to suit the string
     * length.
     */
    private int _inter = 20;

    private int _leftTime = 0;

    private String _copyStr = null;

    private JDialog _parent;

    /**
     * The outline points are only built by setDirection, so it must run before this panel is
     * painted with a direction.
     */
    public CLPProgressPanel(int per, int dir, JDialog parent) {
        this(parent);
        _curPercentage = per;
        _dir = dir;
    }

    public CLPProgressPanel(JDialog parent) {
        this._parent = parent;
    }

    private String getLeftTimeStr(int time) {
        String leftTimeStr = null;
        if (time == NO_LEFT_TIME) {
            return null;
        }

        _leftTime = time;

        int hh = time / 3600;
        int left = time % 3600;
        int mm = left / 60;
        int ss = left % 60;

        leftTimeStr = toFormatString(hh, mm, ss);

        _inter = 26;
        if (time < 3600) {
            // Under one hour the hour field is dropped: 125 seconds gives "00:02:05" and then
            // "02:05", while 3725 stays "01:02:05".
            leftTimeStr = leftTimeStr.substring(leftTimeStr.indexOf(":") + 1);
            _inter = 12;
        }

        return leftTimeStr;
    }

    public void setDirection(int dir, String copyStr) {

        clear();

        _curPercentage = 0;
        _leftTime = 0;
        _dir = dir;
        _copyStr = copyStr;
 
        if (_dir == NO_DIR){
            return;
        }

        // Geometry comes from the size at this call and is not recomputed on resize.
        initPoint();
        fill(_curPercentage, _leftTime);
    }

    private void initPoint() {

        int pHeight = getHeight();
        int pWidth = getWidth();

        // Length of the arrow head along the bar
        _sanHeight = (int) Math.round(HEIGTH * PIII);

        // The head spans 28 pixels across and round(14*1.732)=24 along the bar, so its sides are
        // close to equal.
        if (_dir == RIGHT_DIR ) {
            _point[0] = new Point(INSERT, pHeight / 2 - TRIANGLE_HEIGHT);
            _point[1] = new Point(pWidth - INSERT - _sanHeight, _point[0].y);
            _point[3] = new Point(pWidth - INSERT, pHeight / 2);
        }
        else {
            _point[0] = new Point(pWidth - INSERT, pHeight / 2 - TRIANGLE_HEIGHT);
            _point[1] = new Point(INSERT + _sanHeight, _point[0].y);
            _point[3] = new Point(INSERT, pHeight / 2);
        }

        _point[2] = new Point(_point[1].x, _point[0].y - TRIANGLE_HEIGHT);
        _point[4] = new Point(_point[1].x, _point[0].y + HEIGTH + TRIANGLE_HEIGHT);
        _point[5] = new Point(_point[1].x, _point[0].y + HEIGTH);
        _point[6] = new Point(_point[0].x, _point[0].y + HEIGTH);

        _length = pWidth - 2 * INSERT;
    }

    private void draw(String text) {

        Graphics2D g = (Graphics2D) getGraphics();

        int[] xPoints = new int[7];
        int[] yPoints = new int[7];

        for (int i = 0; i < 7; i++) {
            xPoints[i] = _point[i].x;
            yPoints[i] = _point[i].y;
        }

        g.setColor(_drawColor);
        g.drawPolygon(xPoints, yPoints, 7);
        if (text != null){
            // The argument only switches the label on; the text drawn is always _copyStr.
            g.drawString(_copyStr, getWidth()/2 - 30, getHeight()/2 + 5);
        }
    }

    public void setValue(int per, int time) {
       clear();
       fill(per, time);
    }

    private void fill(int per, int time) {

        // Out-of-range percentages and negative times, including NO_LEFT_TIME, draw nothing.
        if (_dir == NO_DIR ||
           per > MAX_PERCENTAGE ||
           per < 0 ||
           time < 0) {
            return;
        }

        _curPercentage = per;

        int pHeight = getHeight();
        int pWidth = getWidth();
        Graphics2D g = (Graphics2D) getGraphics();

        // At zero only the outline and the label are drawn.
        if (_curPercentage == 0) {
            draw(_copyStr);
            return;
        }

        int[] xPoints = new int[4];
        int[] yPoints = new int[4];

        xPoints[0] = _point[0].x;
        yPoints[0] = _point[0].y;

        xPoints[1] = _point[6].x;
        yPoints[1] = _point[6].y;

        xPoints[2] = _point[5].x;
        yPoints[2] = _point[5].y;

        xPoints[3] = _point[1].x;
        yPoints[3] = _point[1].y;

        // A positive x means the fill reaches into the arrow head
        int x = (int) Math.round(_length / MAX_PERCENTAGE * per - (_length - _sanHeight));
        int y = 0;
        g.setColor(_fillColor);

        // With length 200 and head 24, 50% gives 100-176=-76, so a 100-pixel rectangle is filled
        // from the tail; 95% gives 190-176=14, so the whole shaft is filled and the head 14 pixels
        // past the barbs.
        if (x > 0) {

          g.fillPolygon(xPoints, yPoints, 4);

          xPoints[0] = _point[2].x;
          yPoints[0] = _point[2].y;
          xPoints[1] = _point[4].x;
          yPoints[1] = _point[4].y;

          // Height trimmed from each side of the head at that depth, following its slope: 14 gives
          // round(14/1.732)=8.
          y = (int) Math.round(x / PIII);

        }
        else {
             x = (int) Math.round(_length / MAX_PERCENTAGE * per);
        }

        if (_dir == RIGHT_DIR) {

            xPoints[2] = xPoints[1] + x;
            yPoints[2] = yPoints[1] - y;

            xPoints[3] = xPoints[0] + x;
            yPoints[3] = yPoints[0] + y;
        }
        else {

            xPoints[2] = xPoints[1] - x;
            yPoints[2] = yPoints[1] - y;

            xPoints[3] = xPoints[0] - x;
            yPoints[3] = yPoints[0] + y;
        }

        // At 100% the head fill ends at the tip, so a triangle is drawn instead of a trapezoid.
        if (per == MAX_PERCENTAGE) {

            xPoints[2] = _point[3].x;
            yPoints[2] = _point[3].y;

            g.fillPolygon(xPoints, yPoints, 3);
        }
        else {
             g.fillPolygon(xPoints, yPoints, 4);
        }

        g.setColor(Color.black);
        g.drawString(new String(per + "%"), pWidth / 2 - 10, pHeight / 2 + 5);
        if (per != MAX_PERCENTAGE){
            g.setColor(Color.black);
            g.drawString(getLeftTimeStr(time), pWidth / 2 - _inter, pHeight / 2 - 12);
        }

        draw(null);

    }

    public int getDirection() {
        return _dir;
    }

    @Override
    public void paint(Graphics g) {
        if (_dir != NO_DIR) {
            fill(_curPercentage, _leftTime);
        }
    }

    public void clear() {

        // Paints the plain panel over the previous drawing and repaints the dialog, which must be
        // non-null.
        super.paint(super.getGraphics());
        _parent.repaint();
    }

    /**
     * Pads each field to two digits; hours of 100 or more print in full.
     */
    private String toFormatString(int hh, int mm, int ss) {
        String hourString;

        if (hh < 10){
            hourString = "0" + hh;
        }
        else{
            hourString = Integer.toString(hh);
        }
        String minuteString;
        if (mm < 10){
            minuteString = "0" + mm;
        }
        else{
            minuteString = Integer.toString(mm);
        }
        String secondString;
        if (ss < 10){
            secondString = "0" + ss;
        }
        else{
            secondString = Integer.toString(ss);
        }

        return hourString + ":" + minuteString + ":" + secondString;
   }
}
