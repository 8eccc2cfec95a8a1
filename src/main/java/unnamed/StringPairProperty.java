package unnamed;

/**
 * A property holding a pair of strings.
 *
 */
public final class StringPairProperty extends PropertyBase {

    /**
     * Standard Constructor.
     *
     * @param value  The first string.
     * @param valueB The second string.
     * @param info   The citation source.
     */
    public StringPairProperty(final String value, final String valueB, final Citation info) {
        // Only the first string is passed as the value, so a missing citation is reported only
        // when the first string is non-null. A lone second string stays silent.
        super(value, info);

        this.value = value;
        this.valueB = valueB;
    }

    //Constants and Properties
    public final String getFirst() { return this.value; }

    /**
     * Generates an empty property.
     *
     * @return The empty value.
     */
    public static StringPairProperty createEmpty() { return new StringPairProperty(null, null, null); }

    //Properties
    private final String value, valueB;
}
