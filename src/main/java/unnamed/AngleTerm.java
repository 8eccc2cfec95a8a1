/*
 * Holds constants that initialize derives once for a three-atom angle term: the cosine of the
 * central atom's ideal angle, an energy scaled by both bond rest lengths and the outer atoms'
 * effective charges, and a type code taken from the central atom's coordination type.
 */
package unnamed;

public final class AngleTerm extends TripleTerm
{
	private double cosAngle;
	private double linearTerm;
	private double quadraticTerm;
	private int typeCode;

	public AngleTerm(Atom2 atom1, Atom2 atom2, Atom2 atom3)
	{
		super(atom1, atom2, atom3);
	}

	protected final void initialize(HybridizationInfo type1, HybridizationInfo type2, HybridizationInfo type3, Bond2 bond1, Bond2 bond2)
	{
		double lengthA, lengthB, lengthC, fraction;

		this.cosAngle = Math.cos(type2.getIdealAngle());

		lengthA = UffForceField.computeRestLength(type1, type2, bond1);
		lengthB = UffForceField.computeRestLength(type2, type3, bond2);
		// The law of cosines gives the rest distance between the two outer atoms.
		lengthC = Math.sqrt(lengthA*lengthA + lengthB*lengthB - 2d*lengthA*lengthB*this.cosAngle);

		fraction = lengthC*lengthC;
		// fraction ends as lengthC to the fifth power.
		fraction = fraction*fraction*lengthC;

		this.energy = 664.12d*type1.getEffectiveCharge()*type3.getEffectiveCharge()/fraction*(lengthA*3d*lengthB*(1d - this.cosAngle*this.cosAngle) - lengthC*lengthC*this.cosAngle);

		this.linearTerm = 0d;
		this.quadraticTerm = 0d;
		this.typeCode = 0;

		switch (type2.getCoordinationType())
		{
		case 1:
			this.typeCode = 2;
			break;
		case 2:
			this.typeCode = 3;
			break;
		case 4:
		case 6:
			this.typeCode = 4;
			break;
		}

		// Only coordination types other than 1, 2, 4 and 6 keep code 0 and get coefficients; an
		// ideal angle of 90° gives quadratic 0.25 and linear 0.
		if (this.typeCode == 0)
		{
			this.quadraticTerm = 1d/(4d*Math.pow(Math.sin(type2.getIdealAngle()), 2d));
			this.linearTerm = -4d*this.quadraticTerm*this.cosAngle;
		}
	}

	public final double getCosAngle()
	{
		return this.cosAngle;
	}

	public final double getLinearTerm()
	{
		return this.linearTerm;
	}

	public final double getQuadraticTerm()
	{
		return this.quadraticTerm;
	}

	public final int getTypeCode()
	{
		return this.typeCode;
	}
}
