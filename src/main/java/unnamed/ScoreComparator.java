/*
 * Orders Score objects ascending by their float value, using Float.compare.
 */
package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
	/** {@inheritDoc} */
	@Override
	public final int compare(final Object left, final Object right) {
		// Cast
		final Score one = (Score) left;
		// A non-Score argument fails with ClassCastException at these casts.
		final Score two = (Score) right;

		// And compare
		return Float.compare(one.getValue(), two.getValue());
	}
}
