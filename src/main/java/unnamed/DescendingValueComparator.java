package unnamed;

import java.util.Comparator;

/**
 * Orders rotations by descending order.
 *
 */
final class DescendingValueComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
	{
		Rotation firstRotation;
		// Higher order first: orders 6 and 2 put 6 first.
		return ((Rotation)second).getOrder() - (firstRotation = (Rotation)first).getOrder();
	}// compare
}// class DescendingValueComparator
