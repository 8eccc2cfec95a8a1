package unnamed;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class ColorRGBA implements Easing {
    private final ArrayList<ArcSample> samples;
    /*
      Control points for the Bezier curve
      The start point is hard-coded in the cubic Bezier formula, so it's not stored
      Its value is (0,0)
      The end point is also hard-coded, its value is (1,1)
      These are the coordinates of the first control point of the curve
    */
    private final float coefA;
    private final float coefB;

    /*
      These are the coordinates of the second control point of the curve
     */

    private final float controlX2;
    private final float controlY2;

    public ColorRGBA(float controlX1, float controlY1, float controlX2, float controlY2) {
        this.samples = new ArrayList<>();
        float lastX;
        float lastY;
        float totalArcLength = 0.0F;
        if (!(controlX2 < 0.0F) && !(controlX2 > 1.0F) && !(controlY2 < 0.0F) && !(controlY2 > 1.0F)) {
            coefA = controlX1;
            coefB = controlY1;
            this.controlX2 = controlX2;
            this.controlY2 = controlY2;
            lastX = lastY = 0.0F;

            // Sample the curve to build a table of cumulative arc lengths
            for(float t = 0.01F; t <= 1.0F; t += 0.01F) {
                float inverse = 1.0F - t;
                float t1 = 3.0F * t * (inverse * inverse);
                float t2 = 3.0F * (t * t) * inverse;
                float p1 = t * t * t;
                Point2D.Float currentPoint = new Point2D.Float(t1 * coefA + t2 * this.controlX2 + p1, t1 * coefB + t2 * this.controlY2 + p1);
                totalArcLength += (float) Math.sqrt((currentPoint.x - lastX) * (currentPoint.x - lastX) + (currentPoint.y - lastY) * (currentPoint.y - lastY));
                ArcSample sample = new ArcSample(totalArcLength, t);
                samples.add(sample);
                lastX = currentPoint.x;
                lastY = currentPoint.y;
            }

            for (ArcSample normSample : samples) {
                normSample.normalizedLength = normSample.length / totalArcLength;
            }

            return;
        } else {
            throw new IllegalArgumentException("Control points must be in the range [0, 1]:");
        }
    }

    private float sampleCurve(float t) {
        float inverse = 1.0F - t;
        return 3.0F * t * (inverse * inverse) * coefB + 3.0F * (t * t) * inverse * controlY2 + t * t * t;
    }

    @Override
    public final float apply(float input) {
        float previousT = 0.0F;
        float previousLength = 0.0F;

        for (ArcSample sample : samples) {
            float normalizedLength = sample.normalizedLength;
            float t = sample.t;
            if (input <= normalizedLength) {
                float fraction = (input - previousLength) / (normalizedLength - previousLength);
                return sampleCurve(previousT + fraction * (t - previousT));
            }

            previousLength = normalizedLength;
            previousT = t;
        }

        return sampleCurve(1.0F);
    }
}
