package unnamed;

import java.awt.Color;

/**
 * A colorized molecular property.
 *
 */
public final class ColorProperty extends PropertyBase {

    /**
     * Standard Constructor.
     *
     * @param color The color value.
     * @param info  The citation source.
     */
    public ColorProperty(final Color color, final Citation info) {
        // A null color with a null citation, as createEmpty makes, stays silent. A non-null color
        // without a citation is reported on stderr.
        super(color, info);

        this.color = color;
    }

    //Constants and Properties
    public final Color getColor() { return this.color; }

    /**
     * Generates an empty property.
     *
     * @return The empty value.
     */
    public static ColorProperty createEmpty() { return new ColorProperty(null, null); }

    //Properties
    private final Color color;
}
