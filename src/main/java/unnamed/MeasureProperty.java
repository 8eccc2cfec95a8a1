package unnamed;

import javax.measure.Measure;

/**
 * A property for molecular elements.
 *
 */
public final class MeasureProperty extends PropertyBase {

    /**
     * Standard Constructor.
     *
     * @param measure The measurement.
     * @param info    The citation source.
     */
    public MeasureProperty(final Measure measure, final Citation info) {
        // A non-null measure without a citation is reported on stderr. createEmpty passes nulls,
        // so getAmount can return null and callers must check it.
        super(measure, info);

        this.measure = measure;
    }

    //Constants and Properties
    public final Measure getAmount() { return this.measure; }

    /**
     * Generates an empty property.
     *
     * @return The empty value.
     */
    public static MeasureProperty createEmpty() { return new MeasureProperty(null, null); }

    //Properties
    private final Measure measure;
}
