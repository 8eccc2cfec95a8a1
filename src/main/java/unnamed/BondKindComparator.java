package unnamed;

import java.util.Comparator;

/**
 * Orders descriptors by kind, horizontal first, then vertical, then diagonal,
 * then any other kind; descriptors of the same kind are ordered by ascending index.
 *
 */
final class BondKindComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
	{
		BondDescriptor firstDescriptor = (BondDescriptor)first;
		BondDescriptor secondDescriptor = (BondDescriptor)second;
		BondKind firstKind = firstDescriptor.getKind();
		BondKind secondKind = secondDescriptor.getKind();
		// Descriptors of the same kind fall back to their index difference, so equal indexes
		// compare as equal.
		if (firstKind != secondKind) {
			if (firstKind == BondKind.HORIZONTAL) return -1;
			else if (secondKind == BondKind.HORIZONTAL) return 1;
			else if (firstKind == BondKind.VERTICAL) return -1;
			else if (secondKind == BondKind.VERTICAL) return 1;
			else if (firstKind == BondKind.DIAGONAL) return -1;
			else return 1;
		}// if
		else return firstDescriptor.getIndex() - secondDescriptor.getIndex();
	}// compare
}// class BondKindComparator
