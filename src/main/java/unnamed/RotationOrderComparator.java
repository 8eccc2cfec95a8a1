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
		if ((firstRotation = (Rotation)first).getRank() != (secondRotation = (Rotation)second).getRank()) return secondRotation.getRank() - firstRotation.getRank();
		else if (firstRotation.getPrimeCount() != secondRotation.getPrimeCount()) return firstRotation.getPrimeCount() - secondRotation.getPrimeCount();
		else if (secondRotation.getAngle() > firstRotation.getAngle()) return 1;
		else return secondRotation.getAngle() < firstRotation.getAngle() ? -1 : 0;
	}// compare
}// class RotationOrderComparator
