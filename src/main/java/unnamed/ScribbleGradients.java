/*
 * Holds the app reference and two shared three-stop color ramps; at stops 0, 0.5 and 1 each runs
 * from fully transparent black to red at alpha 200 and back, one in a darker red and one in a
 * brighter red.
 */
package unnamed;

import java.awt.Color;

public final class ScribbleGradients {
    /**
     * Each stop pairs with the color at the same index in both color arrays, so all three arrays
     * must keep the same length.
     */
    private static final float[] gradientStops;
    private static final Color[] dimGlowColors;
    private static final Color[] brightGlowColors;
    private final ScribbleApp context;

    public ScribbleGradients(ScribbleApp context) {
        this.context = context;
    }

    static {
        gradientStops = new float[] { 0.0f, 0.5f, 1.0f };
        dimGlowColors = new Color[] {new Color(0, 0, 0, 0), new Color(193, 0, 0, 200), new Color(0, 0, 0, 0) };
        brightGlowColors = new Color[] { new Color(0, 0, 0, 0), new Color(255, 0, 0, 200), new Color(0, 0, 0, 0) };
    }
}
