package unnamed;

import java.util.Arrays;

/**
 * Sums energy terms and gradients from part of a force-field evaluation before they are added into
 * the ForceField.
 */
public final class GradientAccumulator
{
	public double[] coordinateGradient;
	public double[] auxGradient;
	public double constantTerm;
	public double linearTerm;

	/**
	 * Constructs an accumulator for storing gradient values.
	 */
	public GradientAccumulator(boolean useAux)
	{
		// coordinateGradient is left null here for callers to assign. auxGradient has 7 slots,
		// matching scratch[0..6] in applyGradient.
		if(useAux)
			auxGradient=new double[7];
	}

	/**
	 * Resets all values to 0.
	 */
	public final void reset()
	{
		constantTerm=0;
		linearTerm=0;
		if(coordinateGradient!=null)
			Arrays.fill(coordinateGradient, 0);
		if(auxGradient!=null)
			Arrays.fill(auxGradient, 0);
	}

	/**
	 * Applies the values of the accumulator to given force field.
	 * @param forceField the {@link ForceField} whose forces and scratchpad receive the
	 *   coordinate and aux gradients.
	 * @param g array with 0 receiving the constant term and 1 receiving the linear term.
	 */
	public final void applyGradient(ForceField forceField, double[] g)
	{
		// g needs at least two entries.
		g[0]+=constantTerm;
		g[1]+=linearTerm;
		if(coordinateGradient!=null)
		{
			for(int i=0; i<coordinateGradient.length; i++)
			{
				// Zero entries skip a read and write of the forces matrix.
				if(coordinateGradient[i]!=0)
					forceField.getForces().set(i, 0, forceField.getForces().get(i, 0).doubleValue()+coordinateGradient[i]);
			}
		}
		if(auxGradient!=null)
		{
			for(int i=0; i<auxGradient.length; i++)
				forceField.scratch[i]+=auxGradient[i];
		}
	}

	/**
	 * Accumulates another accumulator into this one.
	 * @param other the accumulator to add into this one
	 * @return this for chaining
	 */
	public final GradientAccumulator accumulate(GradientAccumulator other)
	{
		this.constantTerm+=other.constantTerm;
		this.linearTerm+=other.linearTerm;
		if(coordinateGradient!=null)
		{
			// Wherever this accumulator has an array, other's matching array must be non-null and
			// at least as long.
			for(int i=0; i<this.coordinateGradient.length; i++)
			{
				if(other.coordinateGradient[i]!=0)
					this.coordinateGradient[i]+=other.coordinateGradient[i];
			}
		}
		if(auxGradient!=null)
		{
			for(int i=0; i<this.auxGradient.length; i++)
			{
				if(other.auxGradient[i]!=0)
					this.auxGradient[i]+=other.auxGradient[i];
			}
		}
		return this;
	}
}
