package unnamed;

import java.math.BigInteger;

/**
 * Small logic and counting helpers.
 */
public final class ColorUtil {

	/**
	 * @return true when exactly one of the two is true
	 */
	public static boolean xor(boolean a, boolean b) {
		return a != b;
	}

	public static boolean allTrue(boolean[] values) {
		for (boolean value : values) {
			if (!value) {
				return false;
			}
		}
		return true;
	}

	public static boolean anyTrue(boolean[] values) {
		for (boolean value : values) {
			if (value) {
				return true;
			}
		}
		return false;
	}

	public static BigInteger factorial(int n) {
		return factorialRatio(n, 0);
	}

	/**
	 * @return n! / k! for k &lt;= n, the product k+1 ... n
	 */
	public static BigInteger factorialRatio(int n, int k) {
		BigInteger product = BigInteger.ONE;
		for (int i = k + 1; i <= n; i++) {
			product = product.multiply(BigInteger.valueOf(i));
		}
		return product;
	}

	/**
	 * @return the number of ways to choose k of n, n! / (k! (n - k)!)
	 */
	public static BigInteger combination(int n, int k) {
		return factorialRatio(n, k).divide(factorial(n - k));
	}
}
