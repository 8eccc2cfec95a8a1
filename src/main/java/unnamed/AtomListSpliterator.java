package unnamed;

import java.util.ArrayList;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * Spliterator to iterate over ranges of lists of atoms.
 */
public final class AtomListSpliterator
implements Spliterator {

	/* The atom list used to generate the spliterator */
	private final ArrayList items;

	/* The current iteration index for this state of the spliterator */
	private int position;

	/* The maximum iteration index in the current scope of this splititerator */
	private int end;

	/**
	 * Instantiates an AtomListSpliterator on a given subrange of an atom list.
	 * 
	 * @param s The source atom list
	 * @param start The start of the portion of the list this Spliterator will
	 * be responsible for.
	 * @param end The end of the portion of the list this Spliterator will be
	 * responsible for
	 */
	public AtomListSpliterator(final ArrayList s, final int start, final int end) {
		this.items = s;
		this.position = start;
		this.end = end;
	}

	public final boolean tryAdvance(final Consumer consume) {
		if (position < end) {
			consume.accept(items.get(position++));
			return true;
		} else {
			return false;
		}
	}

	public final Spliterator trySplit() {

		final int size;
		if ((size = (end - position)) == 1) {
			// A single remaining element is not split any further
			return null;
		} else {
			final int halfSize = (position + (size / 2));
			final Spliterator half = new AtomListSpliterator(items, 
					halfSize, end);
			end = halfSize;
			return half;
		}
	}

	public final long estimateSize() {
		return (end - position);
	}

	public final int characteristics() {
		return DISTINCT | SIZED | SUBSIZED | NONNULL;
	}
}
