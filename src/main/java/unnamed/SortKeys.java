package unnamed;

/**
 * Sort key constants selecting which bond atom is compared first.
 *
 */
public final class SortKeys {

    public static final int FIRST;
    private static int SECOND;

    static {
        // PositionComparator tests only FIRST; any other int selects the second atom.
        FIRST = 1;
        SECOND = 2;
    }
}
