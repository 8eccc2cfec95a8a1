package unnamed;

/**
 * Text of signed numbers, such as charges, as chemical labels show them, e.g. charges "+", "2+", "3-" or "-2".
 */
public final class NumberText {

	private NumberText() {
	}

	/**
	 * @param value the number
	 * @param signed whether a positive number gets a "+"
	 * @param showOne whether a magnitude of 1 is written ("1+" instead of "+")
	 * @param signFirst whether the sign comes before the digits ("+2") instead of after them ("2+")
	 */
	public static String format(float value, boolean signed, boolean showOne, boolean signFirst) {
		String sign = value < 0 ? "-" : (signed && value > 0 ? "+" : "");
		float magnitude = Math.abs(value);
		String digits = magnitude == Math.round(magnitude) ? Integer.toString(Math.round(magnitude)) : Float.toString(magnitude);
		if (magnitude == 1 && !showOne && !sign.isEmpty()) {
			digits = "";
		}
		return signFirst ? sign + digits : digits + sign;
	}
}
