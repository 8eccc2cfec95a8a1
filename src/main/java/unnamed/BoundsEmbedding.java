/*
 * Supplies DistanceGeometry.embed() with a random pairwise distance matrix drawn within bounds
 * derived from the molecule's bond graph. buildMatrix reads whole-number path lengths from
 * DistanceMatrixBuilder and fixes distances for atoms grouped by DoubleBondHelper around double
 * bonds. Other pairs get set bounds for paths of one, two and three bonds, and a loose range
 * beyond that. Upper bounds are kept above the diagonal and lower bounds below it. A
 * triangle-inequality pass tightens them before they are stored for getDistanceBounds and sampled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Random;

import org.ojalgo.matrix.store.R064Store;

public final class BoundsEmbedding extends DistanceGeometry
{
  /**
   * Null until buildMatrix has run at least once.
   */
  private R064Store distanceBounds=null;
	
	/**
	 * Creates new BoundsEmbedding with 3 dimensions and no molecule.
	 */
	public BoundsEmbedding()
	{
		// structure stays null, so embed() on an instance made this way returns at once without
		// work.
		super(3);
	}

  /**
   * Constructs a BoundsEmbedding of specified molecule, with 3 dimensions.
   * @param molecule the molecule to embed
	 */
	public BoundsEmbedding(Molecule molecule)
	{
		super(molecule, 3);
	}
	
	@Override
	protected final R064Store buildMatrix()
	{
    DistanceMatrixBuilder builder=new DistanceMatrixBuilder();
    double min, max;
    R064Store distances=(R064Store) builder.build(structure);
    
    // build bounds matrix for normal embedding
    int n=this.structure.getAtoms().size();
    R064Store bounds=(R064Store) R064Store.FACTORY.make(n, n);
    ArrayList<DoubleBondHelper> dblHelpers=new ArrayList<DoubleBondHelper>();
    // helper to handle cis/trans double bonds
    for(Bond2 b : structure.getBonds())
    {
      // Only order-2 bonds get helpers. A bond already held by an earlier helper is skipped so it
      // is not covered twice, and helpers failing isValid() are dropped.
      if(b.getType().getOrder()==2)
      {
        boolean foundInExistingHelper=false;
        for(DoubleBondHelper h : dblHelpers)
        {
          if(h.getBonds().contains(b))
          {
            foundInExistingHelper=true;
            break;
          }
        }
        
        if(!foundInExistingHelper)
        {
          DoubleBondHelper help=new DoubleBondHelper(b);
          if(help.isValid())
            dblHelpers.add(help);
        }
      }
    }
    // precalculated distances for path lengths 2 and 3 (angles of 120 and 60 degrees)
    final double CISB=Math.sqrt(4.0*(2.0 - 2.0*Math.cos(2.0943951023931953)));
    final double TRANSB=(2*(1.0 + 2.0*Math.cos(1.0471975511965976)));
    final double TRANSX=2*(1.0 + 2.0*Math.cos(1.0471975511965976));
    final double TRANSY=4*(1.0 + 2.0*Math.sin(1.0471975511965976));
    final double TRANSZ=Math.sqrt(TRANSX*TRANSX + TRANSY*TRANSY);
    for(int i=0; i<n; i++)
    {
      for(int j=i+1; j<n; j++)
      {
        boolean fixedGeometryIdx=false;
        Atom2 A=structure.getAtoms().get(i);
        Atom2 B=structure.getAtoms().get(j);
        // Only the first helper containing A is consulted. If B is in it too, both bounds equal
        // 2.0 times their index gap in that helper's atom list; for example, positions 1 and 3
        // give 4.0.
        for(DoubleBondHelper h : dblHelpers)
        {
          ArrayList<Atom2> ring=h.getAtoms();
          if(!ring.contains(A))
            continue;
          // now also B must be contained in the above list, if A and B belong the same dbl bond
          if(ring.contains(B))
          {
            int indexDist=Math.abs((ring.indexOf(A)-ring.indexOf(B)));
            min=max=2.0*indexDist;
            bounds.set(i, j, max);
            bounds.set(j, i, min);
            fixedGeometryIdx=true;
          }
          break;
        }
        if(!fixedGeometryIdx)
        {
          // The matrix value is rounded and read as the number of bonds between i and j. One bond
          // fixes both bounds at 2.0 and zero leaves both entries at 0. Anything above three gets
          // a lower bound of 2.8 and an upper bound of 99.0.
          int pathLength=(int) Math.round(distances.get(i, j).doubleValue());
          switch(pathLength)
          {
            case 0:
              break;
            case 1:
              min= max=2.0;
              bounds.set(i, j, max);
              bounds.set(j, i, min);
              break;
            case 2:
              min=max=CISB; 
              bounds.set(i, j, max);
              bounds.set(j, i, min);
              break;
            case 3:
              min=TRANSB;
              max=TRANSZ;
              bounds.set(i, j, max);
              bounds.set(j, i, min);
              break;
            default:
              bounds.set(i, j, 99.0);
                bounds.set(j, i, 2.8);
              break;
          }
        }
      }
    }
    // floyd-warshall style triangle smoothing
    // upper bounds are stored above the diagonal, lower bounds below it
    for(int k=0; k<n; k++){
      for(int i=0; i<n-1; i++){
        if(i==k) continue;
        for(int j=i+1; j<n; j++){
          if(j==k) continue;
          
          double AB=(i<j)?bounds.get(i, j):bounds.get(j, i);
          double BC=(i<j)?bounds.get(j, i):bounds.get(i, j);
          double CA=(k<j)?bounds.get(k, j):bounds.get(j, k);
          double AC=(k<j)?bounds.get(j, k):bounds.get(k, j);
          double BA=(i<k)?bounds.get(i, k):bounds.get(k, i);
          double AD=(i<k)?bounds.get(k, i):bounds.get(i, k);
          
          if(AB>(CA+BA)) // if real max distance is larger than triangulized guess
          {
            if(i>j) bounds.set(j, i, CA+BA);
            else    bounds.set(i, j, CA+BA);
          }
          if(BC<(AD-CA)) // if real min distance less than triangulized guess
          {
            if(i>j) bounds.set(i, j, AD-CA);
            else    bounds.set(j, i, AD-CA);
          }
          else if(BC<(AC-BA)) // same check using the other triangle's lower bound
          {
            if(i>j) bounds.set(i, j, AC-BA);
            else    bounds.set(j, i, AC-BA);
          }
        }
      }
    }
    // update model
    distanceBounds=bounds;
    
	  // pick random distances between the lower and upper bounds
	  int fN=n;
	  // Holds sampled distances, not coordinates; the diagonal stays 0.
	  R064Store coords=(R064Store) R064Store.FACTORY.make(fN, fN);

	  Random random=new Random();
    // A seed other than -1 makes the sampled distances repeatable across runs.
    if(DebugFlags.randomSeed!=-1)
		  random.setSeed(DebugFlags.randomSeed);
		double randomDouble=0;
	  for(int i=0; i<fN; i++){
	    for(int k=i+1; k<fN; k++){
	      // Each pair draws uniformly between its lower and upper bound; for example, 2.8 and 99.0
	      // with a draw of 0.5 give 50.9. The value is written to both halves because embed()
	      // reads entries on either side of the diagonal.
	      min=bounds.get(k, i);
	      max=bounds.get(i, k);
	      randomDouble = (min + (max-min) * random.nextDouble());
				
	      coords.set(i, k, randomDouble);
	      coords.set(k, i, randomDouble);
	    } 
		}
	  return coords;
  }

  /**
   * Returns null before the first buildMatrix call, otherwise the stored matrix itself rather than
   * a copy.
   */
  public final R064Store getDistanceBounds()
  {
    return distanceBounds;
  }
  
  
  public static final Citation rinikerReference;
  public static final Citation havelBookReference;
  public static final Citation smellieReference;

  static
  {
    rinikerReference=new Citation(CitationType.JOURNAL_ARTICLE);
    rinikerReference.addAuthor(new Author("Sereina", "Riniker"));
    rinikerReference.addAuthor(new Author("Gregory", "A", "Landrum"));
    rinikerReference.setTitle("Better Informed Distance Geometry: Using What We Know To Improve " +
    		"Conformation Generation");
    rinikerReference.setJournal("J. Chem. Inf. Model.");
    rinikerReference.setYear(2015);
    rinikerReference.setVolume(55);
    rinikerReference.setFirstPage(2562);
    rinikerReference.setLastPage(2574);
    
    havelBookReference=new Citation(CitationType.BOOK);
    havelBookReference.addAuthor(new Author("G", "M", "Crippen"));
    havelBookReference.addAuthor(new Author("T", "F", "Havel"));
    havelBookReference.setTitle("Distance Geometry and Molecular Conformation");
    havelBookReference.setJournal("Research Studies Press");
    havelBookReference.setPlace("New York");
    havelBookReference.setYear(1988);
  
    smellieReference=new Citation(CitationType.JOURNAL_ARTICLE);
    smellieReference.addAuthor(new Author("Gordon", "M", "Crippen"));
    smellieReference.addAuthor(new Author("Andrew", "S", "Smellie"));
    smellieReference.addAuthor(new Author("Wendy", "W", "Richardson"));
    smellieReference.setTitle("Conformational Sampling by a General Linearized Embedding Algorithm");
    smellieReference.setJournal("J. Comput. Chem.");
    smellieReference.setYear(1992);
    smellieReference.setVolume(13);
    smellieReference.setFirstPage(1262);
    smellieReference.setLastPage(1274);
  }
}
