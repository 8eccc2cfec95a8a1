package unnamed;

/**
 * Display label for a signed value: 0 shows as "0"; any other value shows ± with its magnitude and
 * "real" or "imaginary" by sign, e.g. -2 gives "±2 (imaginary)".
 */
public final class SignedIntLabel {
    // The integer value for this label.
    private final int value;

    // The description for the value represented by this label.
    private final String description;

    public SignedIntLabel(int value) {
        this.value = value;

        if (value == 0) {
            this.description = "0";
            return;
        }

        StringBuilder description = new StringBuilder();
        boolean imaginary = (value < 0);
        int tmpValue = Math.abs(value);

        description.append('\u00b1');
        description.append(tmpValue);
        description.append(" (");
        description.append(imaginary ? "imaginary" : "real");
        description.append(')');
        this.description = description.toString();
    }
    
    @Override
    public final String toString() {
        return description;
    }

    // Get the int for this label
    public final int getValue() {
        return value;
    }
}
