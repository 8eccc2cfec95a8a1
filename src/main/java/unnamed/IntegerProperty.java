package unnamed;

/**
 * A property holding an integer value.
 *
 */
public final class IntegerProperty extends PropertyBase {

    /**
     * Standard Constructor.
     *
     * @param value The value.
     * @param info  The citation source.
     */
    public IntegerProperty(final Integer value, final Citation info) {
        // A non-null value without a citation is reported on stderr by PropertyBase. A null value
        // is never reported.
        super(value, info);

        this.value = value;
    }

    //Constants and Properties
    public final Integer getValue() { return this.value; }

    //Properties
    private final Integer value;
}
