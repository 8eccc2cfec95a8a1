/*
 * Steps through every k-element subset of 0 to n-1 as an ascending index array, in lexicographic
 * order. A BigInteger count of the subsets still to come, starting from the total, tells hasNext
 * when to stop.
 */
package unnamed;

import java.math.BigInteger;

public final class Combinations {
	private final int n;
	private final int k;
	private final int[] indices;
	private final BigInteger total;
	private BigInteger remaining;
	
	public Combinations(int n, int k) { // n choose k,  n = total, k = subset
		if (k > n) {
			throw new IllegalArgumentException();
		}
		
		if (n <= 0) {
			throw new IllegalArgumentException();
		}

		this.n = n;
		this.k = k;
		this.indices = new int[k];
		this.total = ColorUtil.factorial(n).divide(ColorUtil.factorial(k).multiply(ColorUtil.factorial(n - k)));
		this.reset();
	}

	private void reset() {
		for (int i = 0; i < this.indices.length; i++) {
			this.indices[i] = i;
		}
		// Starting remaining equal to total is how next recognises its first call, which returns
		// the initial indices 0 to k-1 unchanged.
		this.remaining = new BigInteger(this.total.toString());
	}

	/**
	 * Returns the same array on every call, updated in place, so callers must copy it to keep a
	 * subset. Example with n=4, k=2: after {0,3}, i stops at 0 because 3 equals 4-2+1, which gives
	 * {1,2}.
	 */
	public final int[] next() {
		if (this.remaining.equals(this.total)) {
			this.remaining = this.remaining.subtract(BigInteger.ONE);
			return this.indices;
		}

		int i = this.k - 1;
		
		// Finds the rightmost position still below its maximum n-k+i. Check hasNext before
		// calling: after the last subset, every position is at its maximum and i runs below zero.
		while (this.indices[i] == (this.n - this.k + i)) {
			i--;
		}
		
		this.indices[i]++;
		
		for (int j = i + 1; j < this.k; j++) {
			this.indices[j] = this.indices[i] + j - i;
		}

		this.remaining = this.remaining.subtract(BigInteger.ONE);

		return this.indices;
	}

	public final boolean hasNext() {
		return this.remaining.compareTo(BigInteger.ZERO) > 0;
	}
}
