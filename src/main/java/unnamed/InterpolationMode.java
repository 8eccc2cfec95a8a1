package unnamed;

public final class InterpolationMode {
    public static final int LINEAR = 1;
    public static final int OSCILLATE = 2;

    static {
        int[] values = {LINEAR, OSCILLATE};
    }
}
