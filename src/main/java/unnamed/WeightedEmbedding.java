package unnamed;

import org.ojalgo.matrix.store.R064Store;

public final class WeightedEmbedding extends DistanceGeometry
{
	/**
	 * Off by default, so buildMatrix() returns plain graph distances.
	 */
	private boolean weighted = false;

	/**
	 * Constructs the embedding from specified molecule and given amount of dimensions.
	 * @param molecule the molecule to embed
	 * @param dimensionCount the number of dimensions
	 */
	public WeightedEmbedding(Molecule molecule, int dimensionCount)
	{
		super(molecule, dimensionCount);
	}
	
	@Override
	protected final R064Store buildMatrix()
	{	
		DistanceMatrixBuilder builder=new DistanceMatrixBuilder();
		R064Store distances=(R064Store) builder.build(structure);  
		if(weighted)
		{
			for(int i=0; i<structure.getAtoms().size(); i++)
			{
				Atom2 a1=structure.getAtoms().get(i);
				for(int j=i+1; j<structure.getAtoms().size(); j++)
				{
					Atom2 a2=structure.getAtoms().get(j);
					// subtract 0.2 times the sum of both atoms' bond counts from their distance
					double newDist=distances.get(i, j)-0.2*(a1.getBonds().size()+a2.getBonds().size());
					distances.set(i, j, newDist);
					distances.set(j, i, newDist);
				}
			}
		}
		return distances;
  }

	/**
	 * Sets whether the embedding is weighted.
	 * In a weighted embedding, 0.2 times the sum of the bond counts of two atoms is 
	 * subtracted from their distance.
	 */	
	public final void setWeighted(boolean weighted)
	{
		this.weighted=weighted;
	}
}
