/*
 * Builds a four-vertex planarity term around an owner atom, recording each vertex's index and the
 * target value for the triple product. Any vertex absent from the index map is replaced by the
 * owner's index.
 */
package unnamed;

import java.util.HashMap;

public final class PlanarTerm extends FivePointTerm
{
	private final static double SPONTANEOUS_FACTOR = -16d/(3d*Math.sqrt(3d))*8d;
	private final int[] vertexIndices;
	private double restScale;

	public PlanarTerm(SpecialEdge specialEdge, HashMap atomIndices)
	{
		super(specialEdge.getAtoms()[0], specialEdge.getAtoms()[1], specialEdge.getAtoms()[2], specialEdge.getAtoms()[3], (Atom2)specialEdge.getOwner());

		this.restScale = SPONTANEOUS_FACTOR;

		int index = ((Integer)atomIndices.get(specialEdge.getOwner())).intValue();

		this.vertexIndices = new int[4];

		for (int i1 = 0; i1 < 4; ++i1)
		{
			Atom2 atom = specialEdge.getAtoms()[i1];

			if (atomIndices.containsKey(atom))
				this.vertexIndices[i1] = ((Integer)atomIndices.get(atom)).intValue();
			else
			{
				this.vertexIndices[i1] = index;
				// Each substituted vertex quarters the target, so one missing vertex turns about
				// -24.63 into about -6.16.
				this.restScale /= 4d;
			}
		}
	}

	public final int[] getVertexIndices()
	{
		return this.vertexIndices;
	}

	public final double getRestScale()
	{
		return this.restScale;
	}
}
