package unnamed;

import java.util.ArrayList;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * Spliterator over a range of a list that splits in halves, so that the term groups of a force field are
 * evaluated in parallel streams.
 */
final class IndexedSpliterator implements Spliterator<ArrayList> {
	private final ArrayList list;
	private int index;
	private final int end;

	IndexedSpliterator(ArrayList list, int start, int end) {
		this.list = list;
		this.index = start;
		this.end = end;
	}

	@Override
	public final boolean tryAdvance(Consumer<? super ArrayList> action) {
		if (this.index >= this.end) return false;
		action.accept((ArrayList)this.list.get(this.index++));
		return true;
	}

	@Override
	public final Spliterator<ArrayList> trySplit() {
		final int middle = (this.index + this.end) >>> 1;
		if (middle <= this.index) return null;
		final Spliterator<ArrayList> prefix = new IndexedSpliterator(this.list, this.index, middle);
		this.index = middle;
		return prefix;
	}

	@Override
	public final long estimateSize() {
		return this.end - this.index;
	}

	@Override
	public final int characteristics() {
		return ORDERED | SIZED | SUBSIZED | NONNULL | IMMUTABLE;
	}
}
