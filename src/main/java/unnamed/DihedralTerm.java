/*
 * Stores a four-atom torsion taken from a bond edge, with the atom indices used to evaluate it and
 * the reference angle subtracted from the measured dihedral.
 */
package unnamed;

public final class DihedralTerm extends QuadTerm
{
	private final int[] indices;
	private final double referenceAngle;

	public DihedralTerm(BondEdge edge, int[] indices, double referenceAngle)
	{
		super(edge.getAtoms()[0], edge.getAtoms()[1], edge.getAtoms()[2], edge.getAtoms()[3]);

		this.indices = indices;
		this.referenceAngle = referenceAngle;
	}

	public final int[] getIndices()
	{
		return this.indices;
	}

	public final double getReferenceAngle()
	{
		return this.referenceAngle;
	}
}
