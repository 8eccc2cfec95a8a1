package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A PointSimplifier that reduces points at a given threshold of distance.
 */
public final class SpacedPointFilter extends PointSimplifier {
    
    // threshold for the average distance between all points
    // if the average distance is at least this, no points are removed
    private float threshold = 5f;

    public SpacedPointFilter() {
        super();
    }
    
    public SpacedPointFilter(ArrayList<Point2f> points) {
        super(points);
    }
    
    /**
     * Simplification as explained in the class description.
     * @param pointList list to add points to
     */
    @Override
    protected final void reduce(ArrayList<Point2f> pointList) {
        pointList.addAll(points);
        
        // determines the average distance between points
        float distSum = 0;
        for (int index = 1; index < pointList.size(); index++) {
            // Sums the n - 1 gaps between neighbouring points.
            distSum += pointList.get(index - 1).distance(pointList.get(index));
        }
        // Divides by the point count, not the gap count. Example: 5 points with total gap 8 gives
        // 1.6.
        float distAvg = distSum / pointList.size();
        
        // if the average distance between points is less than expected...
        if (distAvg < threshold) {
            // Example: threshold 5, average 1.6 gives ceil(3.125) = 4, so interior indices 4, 8,
            // ... are kept. If all points coincide, the average is 0 and this becomes
            // Integer.MAX_VALUE, removing every interior point.
            int remIndex = (int) Math.ceil(threshold / distAvg);
            // loops through all non-endpoints - removes points separated
            // by the given index
            for (int i = pointList.size() - 2; i > 0; i--) {
                // Iterating backwards keeps lower indices stable while removing. The endpoints at
                // 0 and size - 1 are never removed.
                if (i % remIndex != 0) pointList.remove(i);
            }
        }
    }
    
    /**
     * Resets the distance threshold to its preset value.
     * @param pointCount not used
     */
    public final void resetThreshold(int pointCount) {
        threshold = 5f;
    }
    
}
