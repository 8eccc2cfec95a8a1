package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Calculates control points for drawing splines in Java2D / OpenGL.
 * Works in both quadratic and cubic spline curves.
 */
public final class SplineCurve {
    
    private static Citation reference = new Citation(CitationType.JOURNAL_ARTICLE);
    
    static {
        reference.addAuthor(new Author("John", "D.", "Hobby"));
        reference.setTitle("Smooth, Easy to Compute Interpolating Splines");
        reference.setJournal("Discrete Comput Geom.");
        reference.setYear(1986);
        reference.setVolume(1);
        reference.setFirstPage(123);
        reference.setLastPage(140);
    }
    
    // point map to be drawn
    private final ArrayList<Point2f> points = 
            new ArrayList<>();
    
    /**
     * Empty constructor for a SplineCurve. Make sure to add points to the curve!
     */
    public SplineCurve() { }
    
    /**
     * Initializes a spline curve with a list of points.
     * @param curveBase curve point base
     */
    public SplineCurve(ArrayList<Point2f> curveBase) {
        // The list is copied but the Point2f objects are shared. A null list throws.
        points.addAll(curveBase);
    }
    
    /**
     * Generates control points for a quadratic spline, following the
     * referenced paper. The control points are computed in Bezier format
     * for Java2D to read. They simply represent an interpolation between
     * points and temporary points in between: two control points, a key
     * point, and two more control points. In this way, a curve passes
     * through each key point in the quadratic curve.
     * @return the control points in the format: 
     * {key point 0, c, k, c, k, c, k, ...}
     */
    public final ArrayList<Point2f> quadraticControlPoints() {
        ArrayList<Point2f> qCPoints = 
                new ArrayList<>();
        
        // Output size is 3n - 2 for n points. Example: 3 points give 7.
        if (points.isEmpty()) return qCPoints;
        
        // adds the first point twice
        qCPoints.add(new Point2f(points.get(0)));
        qCPoints.add(new Point2f(points.get(0)));
        
        // A single point yields just the duplicated point.
        if (points.size() == 1) return qCPoints;
        
        // loops through the key points and calculates control points for them
        Point2f temp0, temp1, temp2, vect0, vect1, offset;
        float mag0, mag1, weight0, weight1;
        // Each interior point gets a control point before it, the key point itself, and a control
        // point after it.
        for (int index = 0; index < (points.size() - 2); index++) {
            temp0 = points.get(index);
            temp1 = points.get(index + 1);
            temp2 = points.get(index + 2);
            
            // midpoints used to construct control points
            vect0 = new Point2f(temp0);
            vect0.add(temp1);
            vect0.scale(0.5f);
            vect1 = new Point2f(temp1);
            vect1.add(temp2);
            vect1.scale(0.5f);
            
            // calculates weights per magnitudes
            mag0 = temp0.distance(temp1);
            mag1 = temp1.distance(temp2);
            // The weights split the span between midpoints by segment length. Example: lengths 3
            // and 1 give 0.75 and 0.25. If three consecutive points coincide, the denominator is 0
            // and the weights are NaN.
            weight0 = mag0 / (mag0 + mag1);
            weight1 = mag1 / (mag0 + mag1);
            
            // continues with constructing control points. vect0 is subtracted 
            // from vect1
            offset = new Point2f(vect1);
            offset.sub(vect0);
            offset.scale(1);
            
            qCPoints.add(new Point2f(temp1.x - 
                    (offset.x * weight0), temp1.y - (offset.y * weight0)));
            qCPoints.add(new Point2f(temp1));
            qCPoints.add(new Point2f(temp1.x +
                    (offset.x * weight1), temp1.y + (offset.y * weight1)));
        }
        
        // the final point is simply added twice
        qCPoints.add(new Point2f(points.get(points.size() - 1)));
        qCPoints.add(new Point2f(points.get(points.size() - 1)));
        
        return qCPoints;
    }
    
    /**
     * Generates control points for a cubic spline, following the referenced
     * paper. The control points are in Bezier format for Java2D to read.
     * For a pair of points, they represent the first point, two control
     * points based on a smooth curve, then the second point. The control
     * points are not derived from the adjacent points alone, but from a
     * system of equations over all points. In this way, the curve is smooth
     * in any arrangement of points.
     * @return the control points in the format: 
     * {key point 0, c, k, c, k, c, k, ...}
     */
    public final ArrayList<Point2f> cubicControlPoints() {
        // leading control point always starts off the same
        ArrayList<Point2f> cCPoints = 
                new ArrayList<>();
        
        // Output size is 3n - 2, matching the quadratic format.
        if (points.isEmpty()) return cCPoints;
        
        // adds first point without manipulation
        cCPoints.add(new Point2f(points.get(0)));
        
        if (points.size() == 1) {
            // if there is only one point, the singular point is duplicated
            cCPoints.add(new Point2f(points.get(0)));
            return cCPoints;
        }
        
        // explicitly solves for a spline through two points
        if (points.size() == 2) {
            // With two points the cubic is a straight line, using the points at 1/3 and 2/3 of the
            // segment.
            Point2f temp0 = points.get(0);
            Point2f temp1 = points.get(1);
            cCPoints.add(new Point2f(
                    ((2 * temp0.x) + temp1.x) / 3,
                    ((2 * temp0.y) + temp1.y) / 3));
            cCPoints.add(new Point2f(
                    (temp0.x + (2 * temp1.x)) / 3,
                    (temp0.y + (2 * temp1.y)) / 3));
            cCPoints.add(new Point2f(points.get(1)));
            return cCPoints;
        }
        
        // control points come from solving a tridiagonal system
        float[] dVector = new float[points.size() - 2]; // diagonal vector
        // Arrays hold n - 1 entries, one for each segment between key points.
        float[] xCompVector = new float[points.size() - 1]; // x vector
        float[] yCompVector = new float[points.size() - 1]; // y vector
        
        // two arrays are used as solutions for the x and y coordinates
        float[] xSolVector = new float[points.size() - 1]; // x solution vector
        float[] ySolVector = new float[points.size() - 1]; // y solution vector
        
        // Forward elimination of the tridiagonal system. Example: d1 = 1 / (4 - 0.5) ≈ 0.2857.
        dVector[0] = 0.5f;
        for (int i = 1; i < points.size() - 2; i++) {
            dVector[i] = 1 / (4 - dVector[i - 1]);
        }
        
        // k[0] is put into k0
        xCompVector[0] = (0.5f * points.get(0).x) + points.get(1).x;
        yCompVector[0] = (0.5f * points.get(0).y) + points.get(1).y;
        // calculate k1 ~ kn - 2
        for (int i = 1; i < points.size() - 2; i++) {
            // Each right-hand side is eliminated with the previous row, using the same divisor as
            // dVector.
            xCompVector[i] = 
                    ((4 * points.get(i).x) 
                    + (2 * points.get(i + 1).x) - xCompVector[i - 1])
                    / (4 - dVector[i - 1]);
            yCompVector[i] = 
                    ((4 * points.get(i).y) 
                    + (2 * points.get(i + 1).y) - yCompVector[i - 1])
                    / (4 - dVector[i - 1]);
        }
        // calculates kn - 1
        xCompVector[points.size() - 2] = 
                ((8 * points.get(points.size() - 2).x) 
                + points.get(points.size() - 1).x 
                - (2 * xCompVector[points.size() - 3]))
                / (7 - (2 * dVector[points.size() - 3]));
        yCompVector[points.size() - 2] = 
                ((8 * points.get(points.size() - 2).y) 
                + points.get(points.size() - 1).y
                - (2 * yCompVector[points.size() - 3]))
                / (7 - (2 * dVector[points.size() - 3]));
        
        // back substitution to solve unknowns
        // first solution vector point replace kn - 1 value
        xSolVector[points.size() - 2] = 
                xCompVector[points.size() - 2];
        ySolVector[points.size() - 2] = 
                yCompVector[points.size() - 2];
        // calculates points n - 3 ~ 1
        for (int i = points.size() - 3; i > 0; i--) {
            xSolVector[i] = 
                    xCompVector[i] - (dVector[i] * xSolVector[i + 1]);
            ySolVector[i] = 
                    yCompVector[i] - (dVector[i] * ySolVector[i + 1]);
        }
        // calculates leading control point 0
        xSolVector[0] = 
                xCompVector[0] - (dVector[0] * xSolVector[1]);
        ySolVector[0] = 
                yCompVector[0] - (dVector[0] * ySolVector[1]);
        
        // mirror solution vectors to create both control points
        for (int index = 0; index < points.size() - 2; index++) {
            // The control point after key point index + 1 is the next solution mirrored through
            // that key point, keeping the tangent continuous.
            Point2f temp = points.get(index + 1);
            // trailing control point added
            cCPoints.add(new Point2f(
                    xSolVector[index], ySolVector[index]));
            // leading control point added
            cCPoints.add(new Point2f(
                    (2 * temp.x) - xSolVector[index + 1], 
                    (2 * temp.y) - ySolVector[index + 1]));
            // key point added to maintain Bezier format
            cCPoints.add(new Point2f(temp));
        }
        
        // solution for last control point and the end point
        cCPoints.add(new Point2f(
                xSolVector[points.size() - 2], ySolVector[points.size() - 2]));
        // The final control point is the midpoint between the last solution and the end point.
        Point2f temp = points.get(points.size() - 1);
        cCPoints.add(new Point2f(
                (temp.x + xSolVector[points.size() - 2]) / 2, 
                (temp.y + ySolVector[points.size() - 2]) / 2));
        cCPoints.add(new Point2f(temp));
        
        return cCPoints;
    }
}
