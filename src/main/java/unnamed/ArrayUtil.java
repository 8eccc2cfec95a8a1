package unnamed;

/**
 * Helpers for arrays.
 */
public final class ArrayUtil {

	private ArrayUtil() {
	}

	/** Whether any of the flags is set. */
	public static boolean any(boolean[] flags) {
		for (boolean flag : flags) {
			if (flag) {
				return true;
			}
		}
		return false;
	}
}
