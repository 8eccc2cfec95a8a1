package unnamed;

/**
 * A locant of a name: a number with an optional letter (4a of a fused ring), primes and a child locant that ranks
 * it further (an element rank, a charge, a locant in a substituent). Locants order by number, letter, primes, then
 * child, so that lists of them can be compared for the lowest locants rule.
 */
public final class Locant implements Comparable {

	private final int number;
	private final char letter;
	private int primes;
	private Locant child;

	public Locant(int number) {
		this(number, (Locant) null);
	}

	public Locant(int number, Locant child) {
		this.number = number;
		this.letter = 0;
		this.child = child;
	}

	/**
	 * A locant with a letter, as the interior atoms of fused rings have (4a, 8a).
	 */
	public Locant(int number, char letter) {
		this.number = number;
		this.letter = letter;
	}

	public final int getNumber() {
		return this.number;
	}

	public final Locant getChild() {
		return this.child;
	}

	public final void setChild(Locant child) {
		this.child = child;
	}

	/** Adds a prime to this locant and to its children (2 becomes 2'). */
	public final void markPrime() {
		this.primes++;
		if (this.child != null) {
			this.child.markPrime();
		}
	}

	public final Locant copy() {
		Locant copy = this.letter != 0 ? new Locant(this.number, this.letter) : new Locant(this.number);
		copy.primes = this.primes;
		copy.child = this.child == null ? null : this.child.copy();
		return copy;
	}

	@Override
	public final int compareTo(Object o) {
		Locant other = (Locant) o;
		if (this.number != other.number) {
			return this.number < other.number ? -1 : 1;
		}
		if (this.letter != other.letter) {
			return this.letter - other.letter;
		}
		if (this.primes != other.primes) {
			return this.primes - other.primes;
		}
		if (this.child == null || other.child == null) {
			return this.child == other.child ? 0 : this.child == null ? -1 : 1;
		}
		return this.child.compareTo(other.child);
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof Locant && compareTo(o) == 0;
	}

	@Override
	public final int hashCode() {
		return (this.number * 31 + this.letter) * 31 + this.primes;
	}

	/** The locant as cited in a name: number, letter and primes (the child is not cited). */
	@Override
	public final String toString() {
		StringBuilder text = new StringBuilder().append(this.number);
		if (this.letter != 0) {
			text.append(this.letter);
		}
		for (int i = 0; i < this.primes; i++) {
			text.append('\'');
		}
		return text.toString();
	}
}
