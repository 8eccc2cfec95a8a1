package unnamed;

/**
 * Kinds of link a structure range can describe.
 */
public final class LinkKind {

    /**
     * beginResidue tests only for SINGLE, and any other value sets a double link.
     */
    public static final int SINGLE = 1;
    public static final int DOUBLE = 2;

}
