package unnamed;

import java.time.Month;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point4d;

import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.decomposition.Eigenvalue.Eigenpair;
import org.ojalgo.matrix.store.R064Store;

/**
 * Class providing basic functionality for embedding a matrix of pairwise distances into a 
 * space of given dimensionality using distance geometry.
 * By default, 3D is used.
 * However, other dimensionalities, basically up to all of the matrix's dimensionality, 
 * are possible aswell.
 */
public abstract class DistanceGeometry
{
	private int dimensions;
	/**
	 * Null when built by the dimension-only constructor, in which case embed() does nothing.
	 */
	protected Molecule<?, ?> structure;
	
	/**
	 * Embeds the distance matrix built by {@link #buildMatrix()} into the configured number
	 * of dimensions, and assigns those values to the molecule's atoms as coordinates.
	 * This algorithm is based on the EMBED algorithm as described by Crippen & Havel.
	 */
	public final void embed()
	{
		// With no molecule or no atoms, there is nothing to embed and coordinates are left
		// untouched.
		if(structure==null || structure.getAtoms().isEmpty())
			return;
		
		// build distance matrix
		R064Store d=buildMatrix();
		
		int n=structure.getAtoms().size();
		double[] bracket=new double[n];

		// sum of squared distances over all atom pairs
		double mean=0;
		for(int i=0; i<n; i++)
		{
			for(int j=i+1; j<n; j++)
			{
				// d must be symmetric: this sum reads only the upper half, while the row sums
				// below read whole rows.
				double dist=d.get(i, j);
				mean+=dist*dist;
			}
		}
		// Only pairs i<j were summed, so this equals the full double sum divided by 2n². Each
		// bracket[i] then becomes the squared distance of atom i to the centroid. For example, two
		// atoms 2.0 apart give mean 1, row mean 2 and bracket 1.
		mean/=(n*n); // divide by n²
		
		for(int i=0; i<n; i++)
		{
			double tmp=0;
			for(int j=0; j<n; j++)
			{
				double dist=d.get(i, j);
				tmp+=dist*dist;
			}
			tmp/=n; // divide by n
			bracket[i]=tmp-mean;
		}
		
		// we can now build the gram-matrix, using the intermediate values, and d²
		
		R064Store gram=(R064Store) R064Store.FACTORY.make(n, n);
		for(int i=0; i<n; i++)
		{
			for(int j=i; j<n; j++)
			{
				double dist=d.get(i, j);
				// Each Gram entry is the dot product of centroid-relative positions. For the
				// two-atom example, that is 1 on the diagonal and (1+1−4)/2 = −1 off it.
				double calc=bracket[i]+bracket[j];
				calc-=dist*dist;
				calc/=2;
				gram.set(i, j, calc);
				gram.set(j, i, calc); // symmetry
			}
		}
		
		// decompose the gram matrix into eigenvectors and eigenvalues
		Eigenvalue<Double> eigen=Eigenvalue.R064.make(gram, true);
		eigen.decompose(gram);
		
		// we can now sort the eigenvectors by descending eigenvalue
		List<Eigenpair> ev=eigen.getEigenpairs();
		// Largest eigenvalues come first, so the first axes carry the most spread.
		Collections.sort(ev, (e1, e2) -> Double.valueOf(e2.value.getReal())
				.compareTo(Double.valueOf(e1.value.getReal())));
		
		// finally, we use the highest eigenvalues, one per dimension (at most one per atom)
		int dim = Math.min(this.dimensions, structure.getAtoms().size());
		for(int i=0; i<n; i++)
		{
			float[] bCoords=new float[dimensions];
			for(int j=0; j<dim; j++)
			{
				// abs keeps sqrt real when an eigenvalue is negative because the distances are not
				// exactly embeddable. Two-atom example: eigenvalue 2 and vector ±1/√2 give
				// coordinates ±1.
				double val = Math.sqrt(Math.abs(ev.get(j).value.getReal())) 
						* ev.get(j).vector.get(i).getReal();
				bCoords[j] = (float) val;
			}
			structure.getAtoms().get(i).getPosition().set(
					bCoords[0], 
					bCoords.length>1 ? bCoords[1] : 0, 
					bCoords.length>2 ? bCoords[2] : 0);
			// bCoords needs at least one entry. With four dimensions, the fourth value is kept
			// only in the 4D position.
			if(dimensions==4)
				structure.getAtoms().get(i).setPosition4d(new Point4d(bCoords[0], bCoords[1], bCoords[2], bCoords[3]));
		}
  }

	protected abstract R064Store buildMatrix();

	/**
	 * Constructs the embedding from specified molecule and given amount of dimensions.
	 * @param molecule the molecule to embed
	 * @param dimensionCount the number of dimensions
	 */
	public DistanceGeometry(Molecule molecule, int dimensionCount)
	{
		structure=molecule;
		dimensions=dimensionCount;
	}
	
	/**
	 * Creates an embedding without a molecule, always using 3 dimensions.
	 */
	public DistanceGeometry(int dimensionCount)
	{
		dimensions=3;
	}
	
	
  
  public static final Citation primaryReference;
  public static final Citation webReference;

  static
  {
    primaryReference=new Citation(CitationType.JOURNAL_ARTICLE);
    primaryReference.addAuthor(new Author("Gordon", "M", "Crippen"));
    primaryReference.addAuthor(new Author("Timothy", "F", "Havel"));
    primaryReference.setTitle("Stable Calculation of Coordinates from Distance Information");
    primaryReference.setJournal("Acta Crystallogr., Sect. A: Found. Crystallogr.");
    primaryReference.setYear(1978);
    primaryReference.setVolume(34);
    primaryReference.setFirstPage(282);
    primaryReference.setLastPage(284);
  
    webReference=new Citation(CitationType.WEBSITE);
    webReference.addAuthor(new Author("Timothy", "F", "Havel"));
    webReference.setTitle("Distance Geometry: Theory, Algorithms, and Chemical Applications");
    webReference.setUrl("http://web.mit.edu/tfhavel/www/Public/dg-review.ps.gz");
	  webReference.setDay(10);
	  webReference.setMonth(Month.APRIL);
	  webReference.setYear(2010);
  }
}
