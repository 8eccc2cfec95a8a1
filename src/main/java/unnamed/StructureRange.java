package unnamed;

/**
 * A secondary structure element of a chain: a helix ({@link LinkKind#SINGLE}) or a sheet strand
 * ({@link LinkKind#DOUBLE}) over the residues numbered from start to end, inclusive.
 */
public final class StructureRange {

	private final int kind;
	private final String name;
	private final int start;
	private final int end;

	/**
	 * @param kind  {@link LinkKind#SINGLE} for a helix, {@link LinkKind#DOUBLE} for a sheet strand
	 * @param name  the identifier of the chain
	 * @param start the number of the first residue
	 * @param end   the number of the last residue
	 */
	public StructureRange(int kind, String name, int start, int end) {
		this.kind = kind;
		this.name = name;
		this.start = start;
		this.end = end;
	}

	public int getKind() {
		return this.kind;
	}

	public String getName() {
		return this.name;
	}

	public int getStart() {
		return this.start;
	}

	public int getEnd() {
		return this.end;
	}
}
