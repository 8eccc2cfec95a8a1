/*
 * Pairs two atoms and caches their indices from the given map; an atom missing from the map makes
 * the unboxing throw NullPointerException.
 */
package unnamed;

import java.util.HashMap;

public final class EdgeTerm extends PairTerm
{
	private final int firstIndex;
	private final int secondIndex;

	public EdgeTerm(Atom2 atom1, Atom2 atom2, HashMap atomIndices)
	{
		super(atom1, atom2);

		this.firstIndex = ((Integer)atomIndices.get(atom1)).intValue();
		this.secondIndex = ((Integer)atomIndices.get(atom2)).intValue();
	}

	public final int getFirstIndex()
	{
		return this.firstIndex;
	}

	public final int getSecondIndex()
	{
		return this.secondIndex;
	}
}
