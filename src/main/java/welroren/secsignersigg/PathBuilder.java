/*
 * Records a path as three parallel vectors, with one command and one x,y pair per entry, and later
 * turns it into Java2D shapes. A curve takes three entries: the curve command carrying its first
 * point, then two POINT entries. toPaths splits the recording into one GeneralPath per close and
 * shifts y by the offset. toShape builds a single path, or with handleMoves a union of the closed
 * subpaths as an Area, and applies a transformation matrix. reset empties the recording so the
 * builder can be reused.
 */
package welroren.secsignersigg;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Vector;

class PathBuilder implements Cloneable {

    private int windingRule = GeneralPath.WIND_NON_ZERO;

    /**
     * commands, xs and ys must stay the same length because every reader indexes them together, so
     * each append adds to all three.
     */
    private Vector<Integer> commands;
    private Vector<Float> xs, ys; // x,y values of points

    /**
     * Commands are matched against these shared instances, by identity or by equals; POINT only
     * carries data for the curve command before it.
     */
    public static final Integer POINT = new Integer(0);
    public static final Integer MOVE = new Integer(1);
    public static final Integer LINE = new Integer(2);
    public static final Integer CURVE = new Integer(100);
    public static final Integer CURVE_FROM_CURRENT = new Integer(101);
    public static final Integer CURVE_TO_END = new Integer(102);
    public static final Integer CLOSE = new Integer(1000);

    public PathBuilder() {
        this.commands = new Vector<>();
        this.xs = new Vector<>();
        this.ys = new Vector<>();
    }

    public void moveTo(float x, float y) {
        commands.add(MOVE);
        xs.add(new Float(x));
        ys.add(new Float(y));
    }

    public void lineTo(double x, double y) {
        lineTo((float) x, (float) y);
    }

    public void lineTo(float x, float y) {
        commands.add(LINE);
        xs.add(new Float(x));
        ys.add(new Float(y));
    }

    /**
     * toShape does not read the 200,200 stored with the command; it starts the curve at the path's
     * current point and uses x,y and z,w as the last two points.
     */
    public void appendCurveFromCurrent(float x, float y, float z, float w) {
        commands.add(CURVE_FROM_CURRENT);
        xs.add(new Float(200.0f));
        ys.add(new Float(200.0f));
        commands.add(POINT);
        xs.add(new Float(x));
        ys.add(new Float(y));
        commands.add(POINT);
        xs.add(new Float(z));
        ys.add(new Float(w));
    }

    /**
     * toShape reads only x,y and z,w and skips the 0,0 middle entry, because the end point z,w
     * serves as both the second control point and the end.
     */
    public void appendCurveToEnd(float x, float y, float z, float w) {
        commands.add(CURVE_TO_END);
        xs.add(new Float(x));
        ys.add(new Float(y));
        commands.add(POINT);
        xs.add(new Float(0.0f));
        ys.add(new Float(0.0f));
        commands.add(POINT);
        xs.add(new Float(z));
        ys.add(new Float(w));
    }

    public void curveTo(float x, float y, float z, float w, float v, float u) {
        commands.add(CURVE);
        xs.add(new Float(x));
        ys.add(new Float(y));
        commands.add(POINT);
        xs.add(new Float(z));
        ys.add(new Float(w));
        commands.add(POINT);
        xs.add(new Float(v));
        ys.add(new Float(u));
    }

    /**
     * Draws four sides back to the start before closing, so the start is reached by a line as well
     * as by closePath.
     */
    public void appendRect(float xCoordinate, float yCoordinate, float width,
            float height) {
        moveTo(xCoordinate, yCoordinate);
        lineTo(xCoordinate + width, yCoordinate);
        lineTo(xCoordinate + width, yCoordinate + height);
        lineTo(xCoordinate, yCoordinate + height);
        lineTo(xCoordinate, yCoordinate);
        closePath();
    }

    /**
     * Keeps only the two GeneralPath rules and turns any other value into non-zero. toShape uses
     * this rule, while toPaths always uses non-zero.
     */
    public void setWindingRule(int rule) {
        if (rule == GeneralPath.WIND_EVEN_ODD || rule == GeneralPath.WIND_NON_ZERO)
            windingRule = rule;
        else
            windingRule = GeneralPath.WIND_NON_ZERO;
    }

    /**
     * CLOSE carries a 0,0 pair only to keep the three vectors aligned.
     */
    public void closePath() {
        commands.addElement(CLOSE);
        xs.addElement(new Float(0.0f));
        ys.addElement(new Float(0.0f));
    }

    public void reset() {
        commands.clear();
        xs.clear();
        ys.clear();
        // The winding rule is reset too, so a reused builder starts from the default.
        setWindingRule(GeneralPath.WIND_NON_ZERO);
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share the same three
     * vectors, and appends to one show up in both.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (Exception e) {
        }
        return o;
    }

    // Offsets; only the y offset is subtracted from the y coordinates in toPaths
    private float xTranslate = 0.0f;
    private float yTranslate = 0.0f;

    public void setOffset(float x, float y) {
        xTranslate = x;
        yTranslate = y;
    }

    /**
     * Breaks the path into separate paths at each close. Curves from the
     * current point and curves to the end point are skipped.
     */
    public Vector<GeneralPath> toPaths() {
        Vector<GeneralPath> result = new Vector<>(200);

        GeneralPath current = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        // Every subpath starts at 0,0 before its own commands, so a subpath that does not begin
        // with MOVE draws from the origin.
        current.moveTo(0, 0);

        int size = commands.size();
        // The arrays are sized by commands, which relies on xs and ys having the same length.
        Integer[] cArr = commands.toArray(new Integer[size]);
        Float[] xArr = xs.toArray(new Float[size]);
        Float[] yArr = ys.toArray(new Float[size]);

        // The POINT entries after the two skipped curve types are visited as iterations of their
        // own and match no branch, so they add nothing.
        for (int i = 0; i < size; i++) {
            float x = xArr[i].floatValue();
            float y = yArr[i].floatValue();
            // Identity comparison works because every stored command is one of the shared
            // constants.
            if (cArr[i] == LINE) {
                // Only y is shifted: with yTranslate 10, lineTo(5, 30) becomes (5, 20).
                current.lineTo(x, y - yTranslate);
            } else if (cArr[i] == CLOSE) {
                current.closePath();
                // Entries after the last CLOSE are never added to the result.
                result.add(current);
                current = new GeneralPath(GeneralPath.WIND_NON_ZERO);
                current.moveTo(0, 0);
            } else if (cArr[i] == MOVE) {
                current.moveTo(x, y - yTranslate);
            } else if (cArr[i] == CURVE) {
                float x2 = xArr[i + 1].floatValue();
                float y2 = yArr[i + 1].floatValue();
                float x3 = xArr[i + 2].floatValue();
                float y3 = yArr[i + 2].floatValue();
                current.curveTo(x, y - yTranslate, x2, y2 - yTranslate, x3, y3
                        - yTranslate);
                // Skips the two POINT entries just read.
                i += 2;
            } else if (cArr[i] == CURVE_TO_END || cArr[i] == CURVE_FROM_CURRENT) {
                // not handled here
            }
        }
        return result;
    }

    public Shape toShape(double[][] ctm, boolean handleMoves,
            boolean handleNextOps) {
        int size = commands.size();
        Integer[] cArr = commands.toArray(new Integer[size]);
        Float[] xArr = xs.toArray(new Float[size]);
        Float[] yArr = ys.toArray(new Float[size]);

        // current is created lazily with a moveTo to the first entry's point, and that entry's own
        // command is still applied afterwards.
        GeneralPath current = null;
        Area a = null, next = null;

        for (int i = 0; i < size; i++) {
            float x = xArr[i].floatValue();
            float y = yArr[i].floatValue();

            if (current == null) {
                current = new GeneralPath(windingRule);
                current.moveTo(x, y);
            }

            if (cArr[i].equals(LINE))
                current.lineTo(x, y);

            if (cArr[i].equals(CLOSE)) {
                current.closePath();

                // With handleMoves each closed subpath becomes an Area merged into a, and current
                // is cleared so the next entry opens a new path. Without it, all subpaths
                // accumulate in one GeneralPath.
                if (handleMoves) {

                    if (a == null) {
                        a = new Area(current);
                        // degenerate area (width or height is zero)
                        // so recreate the area from the bounds
                        if (a.getBounds2D().getWidth() <= 0
                                || a.getBounds2D().getHeight() <= 0)
                            a = new Area(current.getBounds2D());
                    } else {
                        next = new Area(current);
                        a.add(next);
                    }
                    current = null;
                }
            }

            if (cArr[i].equals(MOVE))
                current.moveTo(x, y);

            if (cArr[i].equals(CURVE)) {
                // Reads the two following POINT entries as the remaining points and skips them.
                current.curveTo(x, y, xArr[i + 1].floatValue(), yArr[i + 1]
                        .floatValue(), xArr[i + 2].floatValue(), yArr[i + 2]
                        .floatValue());
                i += 2;
            } else if (cArr[i].equals(CURVE_FROM_CURRENT)) {
                // The first control point is the path's current point, not the stored coordinates.
                current.curveTo((float) (current.getCurrentPoint().getX()),
                        (float) (current.getCurrentPoint().getY()), xArr[i + 1]
                                .floatValue(), yArr[i + 1].floatValue(),
                        xArr[i + 2].floatValue(), yArr[i + 2].floatValue());
                i += 2;
            } else if (cArr[i].equals(CURVE_TO_END)) {
                float x3 = xArr[i + 2].floatValue();
                float y3 = yArr[i + 2].floatValue();
                // The end point also serves as the second control point.
                current.curveTo(x, y, x3, y3, x3, y3);
                i += 2;
            }
        }

        AffineTransform fCTM = null;
        double[][] transform = ctm;

        // This is a hack: if area is only horizontal or vertical line
        // we make sure it is drawn by slightly changing it.
        if (current != null && current.getBounds().getHeight() == 0.0)
            current.moveTo(0, 1);
        if (current != null && current.getBounds().getWidth() == 0.0)
            current.moveTo(1, 0);

        // The ctm rows hold [a b], [c d], [e f] in AffineTransform argument order. Both the open
        // path and the merged Area are transformed.
        if (!Matrix.arraysEqual(transform, Matrix.IDENTITY)) {
            // Reached only for a non-identity matrix; an identity ctm leaves both shapes
            // untouched.
            fCTM = new AffineTransform(transform[0][0], transform[0][1],
                    transform[1][0], transform[1][1], transform[2][0],
                    transform[2][1]);
            if (current != null)
                current.transform(fCTM);
            if (a != null)
                a.transform(fCTM);
        }

        // Without handleMoves, a stays null and the single path is returned. With it, only the
        // merged closed subpaths are returned, or null when nothing was closed, and any open path
        // after the last CLOSE is dropped.
        if (!handleMoves)
            return (a == null) ? current : a;
        else
            return a;
    }
}
