package unnamed;

import java.util.Comparator;

/**
 * Orders rotations by descending rank, then by ascending prime count, then by
 * descending angle.
 *
 */
final class RotationOrderComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
	{
		Rotation firstRotation;
		Rotation secondRotation;
		// Rotations with more atoms come first, then those with fewer primes, then larger angles.
		// Two NaN angles compare as equal.
		if ((firstRotation = (Rotation)first).getAtomCount() != (secondRotation = (Rotation)second).getAtomCount()) return secondRotation.getAtomCount() - firstRotation.getAtomCount();
		else if (firstRotation.getPrimeCount() != secondRotation.getPrimeCount()) return firstRotation.getPrimeCount() - secondRotation.getPrimeCount();
		else if (secondRotation.getAngle() > firstRotation.getAngle()) return 1;
		else return secondRotation.getAngle() < firstRotation.getAngle() ? -1 : 0;
	}// compare
}// class RotationOrderComparator
