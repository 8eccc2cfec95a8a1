package unnamed;

/** Author of a cited work: given name (null for an organisation), optional middle name or initials, family name. */
public final class Author {
	private final String first;
	private final String middle;
	private final String last;

	public Author(String first, String last) {
		this(first, null, last);
	}

	public Author(String first, String middle, String last) {
		this.first = first;
		this.middle = middle;
		this.last = last;
	}

	/** ACS form, e.g. "Goodman, J. M.". */
	@Override
	public final String toString() {
		return this.first == null ? this.last
				: this.last + ", " + this.first.charAt(0) + "." + (this.middle == null ? "" : " " + this.middle.charAt(0) + ".");
	}
}
