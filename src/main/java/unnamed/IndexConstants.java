package unnamed;

/**
 * Index values.
 */
public final class IndexConstants {

	/**
	 * Index value one.
	 */
	private static int valueOne = 1;

	/**
	 * Index value two.
	 */
	public static final int valueTwo = 2;

	/**
	 * Index value three.
	 */
	private static int valueThree = 3;

	/**
	 * Index value four.
	 */
	private static int valueFour = 4;

	static {
		int index[] = { valueOne, valueTwo, valueThree, valueFour };
	}

}
