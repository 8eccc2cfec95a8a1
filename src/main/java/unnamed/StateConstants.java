package unnamed;

public final class StateConstants {
    public static final int MODE_ON = 1;
    private static int counter = 2;

    static {
        int[] values = {MODE_ON, counter};
    }
}
