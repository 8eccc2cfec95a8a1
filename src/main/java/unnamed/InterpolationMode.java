package unnamed;

public final class InterpolationMode {
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    static {
        int[] values = {ALIGN_LEFT, ALIGN_RIGHT};
    }
}
