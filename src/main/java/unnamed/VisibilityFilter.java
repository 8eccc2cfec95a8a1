package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * Removes points from an arrayList according to line of sight. 
 * It works by retraversing a series of key points based on a given threshold,
 * and removing key points if true.
 */
public final class VisibilityFilter extends PointSimplifier {

    // default tolerance angle
    private int tolerance = 5;
    
    // width of the visibility window; the maximum number of points looked
    // ahead from each key point
    private int window = 5;
    
    /**
     * @param pointList list to add points from
     */
    @Override
    protected final void reduce(ArrayList<Point2f> pointList) {
        int i, j, temporaryWindow;
        boolean multiplePointViolation;
        Point2f temporaryEndPoint;
        Point2f temporaryMiddlePoint;
        Point2f p0; // current key point
        
        // adds the first point to the list
        pointList.add(points.get(0));
        
        for (i = 0; i < points.size(); i++) {
            p0 = points.get(i);

            // determines how long through the array the new p0 is
            temporaryWindow = Math.min(window, points.size() - i - 1);

            // determines how far forward a pair of key points is valid
            for (j = temporaryWindow; j > 0; j--) {
                // the candidate end point lies j points ahead
                temporaryEndPoint = points.get(i + j);

                // determines if the line passes through other points on the map
                // this is determined by its proximity to the line
                multiplePointViolation = false;

                // Any middle point whose angle from the line exceeds tolerance rejects this
                // candidate.
                for (int k = 1; k < j; k++) {
                    temporaryMiddlePoint = points.get(i + k);
                    // calculates angle difference between the line and a point
                    if (AngleCalculator.angleFromLine(temporaryMiddlePoint, 
                            p0, temporaryEndPoint) > tolerance) {
                        multiplePointViolation = true;
                        break;
                    }
                }
                
                // if visibility is fine, breaks the loop and moves on
                if (!multiplePointViolation) {
                    pointList.add(temporaryEndPoint);
                    // jump forward to the new key point
                    i += j - 1;
                    break;
                }
            }
        }
        
        // makes sure point array retains the last point
        if (!pointList.contains(points.get(points.size() - 1))) {
            pointList.add(points.get(points.size() - 1));
        }   
    }
    
    /**
     * Sets the tolerance angle to its preset value.
     * @param tAngle not used
     */
    public final void setTolerance(int tAngle) {
        this.tolerance = 2;
    }
    
    /**
     * Sets the visibility window to its preset value.
     * @param minKeys not used
     */
    public final void setWindow(int minKeys) {
        this.window = 15;
    }
    
}
