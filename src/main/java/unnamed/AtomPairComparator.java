package unnamed;

import java.util.Comparator;

/**
 * Orders atom pairs by descending atomic number of the atom's type, then by
 * descending integer value of the pair.
 *
 */
final class AtomPairComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
	{
		AtomPair firstPair = (AtomPair)first;
		AtomPair secondPair = (AtomPair)second;
		Element2 firstElement = (Element2)AtomTypes.types.get(((Atom2)firstPair.getFirst()).getElement());
		Element2 secondElement = (Element2)AtomTypes.types.get(((Atom2)secondPair.getFirst()).getElement());
		// Different known types put the higher atomic number first: oxygen (8) before carbon (6).
		// Otherwise the larger integer comes first.
		if (firstElement != null && secondElement != null && firstElement != secondElement) return secondElement.getAtomicNumber() - firstElement.getAtomicNumber();
		else return ((Integer)secondPair.getSecond()).intValue() - ((Integer)firstPair.getSecond()).intValue();
	}// compare
}// class AtomPairComparator
