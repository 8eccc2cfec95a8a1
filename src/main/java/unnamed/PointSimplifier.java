package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A PointSimplifier is a class with a modular way of reducing the 
 * points in a two-dimensional curve, so that the points returned may be 
 * plotted as a smoother curve.
 */
public abstract class PointSimplifier {
    
    // default list of points
    protected final ArrayList<Point2f> points = new ArrayList<>();
    
    /**
     * Default constructor for empty points.
     */
    public PointSimplifier() { }
    
    /**
     * Initializes points with an original list.
     * @param points list to add
     */
    public PointSimplifier(ArrayList<Point2f> points) {
        // A null list leaves the points empty. The Point2f objects are shared, not copied.
        if (points != null) this.points.addAll(points);
    }
    
    /**
     * Sets the points for later simplification.
     * @param points list to add
     */
    public final void setPoints(ArrayList<Point2f> points) {
        this.points.clear();
        if (points != null) this.points.addAll(points);
    }
    
    /**
     * Retrieves reduced points for simplification.
     * @return point list of simplified points
     */
    public final ArrayList<Point2f> simplify() {
        // A new list is returned on each call. With fewer than two points it stays empty.
        ArrayList<Point2f> redoList = new ArrayList<>();
        
        if (points.size() == 2) {
            // Two points are returned as they are, so reduce() only ever sees three or more
            // points.
            redoList.addAll(points);
        } else if (points.size() > 2) {
            reduce(redoList);
        }
        
        return redoList;
    }
    
    /**
     * Pointdata is retrieved from the memberlist, but stored in the rawlist
     * ; thus the list reference. 
     * 
     * @param rawList list reference where rawData will be stored
     */
    protected abstract void reduce(ArrayList<Point2f> rawList);
    
}
