package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.ojalgo.function.constant.PrimitiveMath;
import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.scalar.ComplexNumber;

/**
 * Determines the point group of a molecule from its atom positions, collects the symmetry elements and orbits,
 * and symmetrizes the atom positions.
 */
public final class PointGroupFinder
{
  // Literature on which the symmetry analysis is based
  public static final Citation symmetrizerReference;
  /**
   * Citation records assigned once in the static block; no method of this class reads them, so
   * their content has no effect on the symmetry analysis.
   */
  public static final Citation popleReference;
  private static Citation syvaReference;
  public static final Citation cottonBook;
  public static final Citation mullikenReport;
  public static final Citation herzbergBook;
  private static Citation symotterWebsite;
  public static final Citation symmolReference;
  public static final Citation symmolUpgradeReference;
  /**
   * Symmetry elements found for the current molecule.
   */
  private ArrayList elements = new ArrayList<>();
  /**
   * Groups of atoms that are mapped onto each other by the symmetry operations.
   */
  private ArrayList orbits = new ArrayList<>();
  /**
   * Principal axes of the inertia tensor.
   */
  private ArrayList principalAxes = new ArrayList<>();
  /**
   * Axes of the highest rotational order.
   */
  private ArrayList mainAxes = new ArrayList<>();
  /**
   * Atoms that lie at the center of the molecule.
   */
  private ArrayList centerAtoms = new ArrayList<>(1);
  /**
   * Positions of the atoms relative to the center.
   */
  private HashMap atomPositions = new HashMap<>();
  /**
   * Distance tolerance used when comparing positions.
   */
  private double tolerance = MinimizerSymmetrySettings.tolerance.value;
  /**
   * Cosine above which two directions are treated as parallel.
   */
  private double cosTolerance = 0.997;
  /**
   * Looser cosine limit used once several higher order axes were found.
   */
  private double looseCosTolerance = 0.97;
  /**
   * Switched on by addRotationAxes when a generated axis has order above 2 or isPrimeSet accepts
   * the current axes. While on, the rotation duplicate test in addAxisElements and every
   * parallelism test in the add methods use looseCosTolerance instead of cosTolerance.
   * determinePointGroup resets it, so it lasts for one run.
   */
  private boolean looseMode = false;
  /**
   * Order n of the principal axis.
   */
  private int order = 0;
  /**
   * Number of symmetry operations, or infinity as HTML.
   */
  private String operationCount = "";
  /**
   * Whether atoms are weighted by their mass.
   */
  private boolean useWeights = MinimizerSymmetrySettings.useCenterOfMass.value;
  private boolean strictSearch = false;

  /**
   * Builds each citation through its setters; the static finals must be assigned exactly once
   * here, before any instance exists.
   */
  static
  {
    symmetrizerReference = new Citation(CitationType.JOURNAL_ARTICLE);
    symmetrizerReference.addAuthor(new Author("R", "Jeffrey", "Largent"));
    symmetrizerReference.addAuthor(new Author("William", "F", "Polik"));
    symmetrizerReference.addAuthor(new Author("J", "R", "Schmidt"));
    symmetrizerReference.setTitle("Symmetrizer: Algorithmic Determination of Point Groups in Nearly Symmetric Molecules");
    symmetrizerReference.setJournal("J. Comput. Chem.");
    symmetrizerReference.setYear(2012);
    symmetrizerReference.setVolume(33);
    symmetrizerReference.setIssue(19);
    symmetrizerReference.setFirstPage(1637);
    symmetrizerReference.setLastPage(1642);
    popleReference = new Citation(CitationType.JOURNAL_ARTICLE);
    popleReference.addAuthor(new Author("J", "A", "Pople"));
    popleReference.setTitle("Classification of Molecular Symmetry by Framework Groups");
    popleReference.setJournal("J. Am. Chem. Soc.");
    popleReference.setYear(1980);
    popleReference.setVolume(102);
    popleReference.setIssue(14);
    popleReference.setFirstPage(4615);
    popleReference.setLastPage(4622);
    syvaReference = new Citation(CitationType.JOURNAL_ARTICLE);
    syvaReference.addAuthor(new Author("L\u00e1szl\u00f3", "Gyevi-Nagy"));
    syvaReference.addAuthor(new Author("Gyula", "Tasi"));
    syvaReference.setTitle("SYVA: A program to analyze symmetry of molecules based on vector algebra");
    syvaReference.setJournal("Comput. Phys. Commun.");
    syvaReference.setYear(2017);
    syvaReference.setVolume(215);
    syvaReference.setFirstPage(156);
    syvaReference.setLastPage(164);
    cottonBook = new Citation(CitationType.BOOK);
    cottonBook.addAuthor(new Author("Frank", "A", "Cotton"));
    cottonBook.setTitle("Chemical Applications of Group Theory");
    cottonBook.setEdition("3rd ed.");
    cottonBook.setJournal("Wiley");
    cottonBook.setYear(1990);
    cottonBook.setPlace("New York");
    mullikenReport = new Citation(CitationType.JOURNAL_ARTICLE);
    mullikenReport.addAuthor(new Author("Robert", "S", "Mulliken"));
    mullikenReport.setTitle("Report on Notation for the Spectra of Polyatomic Molecules");
    mullikenReport.setJournal("J. Chem. Phys.");
    mullikenReport.setYear(1955);
    mullikenReport.setVolume(23);
    mullikenReport.setIssue(11);
    mullikenReport.setFirstPage(1997);
    mullikenReport.setLastPage(2011);
    herzbergBook = new Citation(CitationType.BOOK);
    herzbergBook.addAuthor(new Author("Gerhard", "Herzberg"));
    herzbergBook.setTitle("Molecular Spectra and Molecular Structure");
    herzbergBook.setSubtitle("II. Infrared and Raman Spectra of Polyatomic Molecules");
    herzbergBook.setJournal("D. Van Nostrand Company");
    herzbergBook.setYear(1945);
    herzbergBook.setPlace("Princeton, New Jersey");
    symotterWebsite = new Citation(CitationType.WEBSITE);
    symotterWebsite.addAuthor(new Author("Dean", "Johnston"));
    symotterWebsite.setRetrieved(true);
    symotterWebsite.setYear(2024);
    symotterWebsite.setMonth(Month.JANUARY);
    symotterWebsite.setDay(12);
    symotterWebsite.setUrl("https://symotter.org");
    symmolReference = new Citation(CitationType.JOURNAL_ARTICLE);
    symmolReference.addAuthor(new Author("Tullio", "Pilati"));
    symmolReference.addAuthor(new Author("Alessandra", "Forni"));
    symmolReference.setTitle("SYMMOL: a program to find the maximum symmetry group in an atom cluster, given a prefixed tolerance");
    symmolReference.setJournal("J. Appl. Crystallogr.");
    symmolReference.setYear(1998);
    symmolReference.setVolume(31);
    symmolReference.setFirstPage(503);
    symmolReference.setLastPage(504);
    symmolUpgradeReference = new Citation(CitationType.JOURNAL_ARTICLE);
    symmolUpgradeReference.addAuthor(new Author("Tullio", "Pilati"));
    symmolUpgradeReference.addAuthor(new Author("Alessandra", "Forni"));
    symmolUpgradeReference.setTitle("\u0083\u0089SYMMOL - a program to find the maximum symmetry in an atom cluster: an upgrade");
    symmolUpgradeReference.setJournal("J. Appl. Crystallogr.");
    symmolUpgradeReference.setYear(2000);
    symmolUpgradeReference.setVolume(33);
    symmolUpgradeReference.setFirstPage(417);
    symmolUpgradeReference.setLastPage(417);
  }

  /**
   * Finds the symmetry elements and orbits of the given atoms.
   *
   * @param atoms the atoms of the molecule
   */
  private void findSymmetryElements(ArrayList atoms)
  {
    // With no atoms, returns before any element or orbit is recorded.
    if (atoms.isEmpty())
    {
      return;
    }
    // Center of mass, or geometric center without weights
    Point3f center = new Point3f();
    // Mass-weighted centre: each atom counts with its element mass from AtomTypes.types, or with
    // weight 1 when its element has no entry there. Example: masses 1 and 3 at x = 0 and x = 4
    // give x = (1*0 + 3*4) / 4 = 3.
    if (useWeights)
    {
      float totalWeight = 0.0F;
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        Element2 element;
        if ((element = (Element2) AtomTypes.types.get(atom.getElement())) != null)
        {
          double weight = (Double) element.getMass().getAmount().getValue();
          center.x += (float) weight * atom.getPosition().x;
          center.y += (float) weight * atom.getPosition().y;
          center.z += (float) weight * atom.getPosition().z;
          totalWeight += (float) weight;
          continue;
        }
        center.add(atom.getPosition());
        totalWeight += 1.0F;
      }
      // Divides the weighted position sum by the summed weights.
      center.scale(1.0F / totalWeight);
    } else
    {
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        center.add(atom.getPosition());
      }
      // Unweighted: plain mean of the positions.
      center.scale(1.0F / atoms.size());
    }
    // Group the atoms by element, with positions relative to the center
    HashMap groups = new HashMap<>();
    // groups maps the first atom seen of each element to a map from every off-centre atom of that
    // element to its centred position. All symmetry tests below compare atoms only within one such
    // map, so an operation may only exchange atoms of equal element. Example: atoms C1, H1, H2
    // give two keys, C1 and H1, the latter holding H1 and H2.
    atomLoop:
    for (Atom2 atom : (ArrayList<Atom2>) atoms)
    {
      // The same relative object is stored in groups, while atomPositions gets a copy, so later
      // edits of atomPositions leave the search data unchanged.
      Point3f relative = new Point3f(atom.getPosition());
      relative.sub(center);
      // Per-coordinate box test against tolerance, not a Euclidean radius: an atom at (0.9t, 0.9t,
      // 0.9t) lies about 1.56t from the centre and still counts as central. Central atoms are
      // fixed by every operation, so they are kept out of groups and get the exact origin.
      if (Math.abs(relative.x) < tolerance && Math.abs(relative.y) < tolerance && Math.abs(relative.z) < tolerance)
      {
        centerAtoms.add(atom);
        atomPositions.put(atom, new Point3f(0.0F, 0.0F, 0.0F));
        continue;
      }
      atomPositions.put(atom, new Point3f(relative));
      // Linear scan over the group keys; an atom whose element has no key yet becomes the key of a
      // new group at the put below.
      for (Atom2 key : (Set<Atom2>) groups.keySet())
      {
        if (key.getElement().equals(atom.getElement()))
        {
          ((HashMap) groups.get(key)).put(atom, relative);
          continue atomLoop;
        }
      }
      groups.put(atom, new HashMap<>());
      ((HashMap) groups.get(atom)).put(atom, relative);
    }
    // Inversion center: every atom needs an atom of the same element at the inverted position
    boolean inversion = true;
    // An inversion needs, for every off-centre atom, an atom of the same element at minus its
    // position, each coordinate within tolerance; the first atom without such a partner ends the
    // whole test. With no off-centre atoms the loops run empty and inversion stays true.
    groupLoop:
    for (Iterator it = groups.keySet().iterator(); it.hasNext();)
    {
      HashMap group = (HashMap) groups.get((Atom2) it.next());
      memberLoop:
      for (Atom2 atom : (Set<Atom2>) group.keySet())
      {
        Point3f position = (Point3f) group.get(atom);
        for (Atom2 other : (Set<Atom2>) group.keySet())
        {
          Point3f otherPosition;
          // The sum of the two positions is near zero exactly when other sits at the inverted
          // position; an atom could only match itself near the centre, and central atoms are not
          // in groups.
          if (Math.abs((otherPosition = (Point3f) group.get(other)).x + position.x) < tolerance
              && Math.abs(otherPosition.y + position.y) < tolerance && Math.abs(otherPosition.z + position.z) < tolerance)
          {
            continue memberLoop;
          }
        }
        inversion = false;
        break groupLoop;
      }
    }
    if (inversion)
    {
      // The inversion centre is stored as a FixedRotation at the molecular centre. Only the
      // central atoms are unmoved by it, and that count is what getCharacterHtml later multiplies
      // by -3.
      SymmetryElement inversionCenter = new FixedRotation(center);
      inversionCenter.setAtomCount(centerAtoms.size());
      inversionCenter.getAtoms().addAll(centerAtoms);
      elements.add(inversionCenter);
    }
    // Inertia tensor
    R064Store tensorOfInertia = (R064Store) R064Store.FACTORY.make(3, 3);
    // Inertia tensor about the centre: I_xx = sum m(y^2 + z^2), I_xy = -sum m x y and so on. Only
    // the diagonal and upper triangle are summed; the lower triangle is copied afterwards. Central
    // atoms are skipped but would add almost nothing. Masses are 1 unless useWeights is on and the
    // element is found.
    for (Iterator it = groups.keySet().iterator(); it.hasNext();)
    {
      HashMap group = (HashMap) groups.get((Atom2) it.next());
      for (Atom2 atom : (Set<Atom2>) group.keySet())
      {
        float mass = 1.0F;
        Element2 element;
        if (useWeights && (element = (Element2) AtomTypes.types.get(atom.getElement())) != null)
        {
          mass = ((Double) element.getMass().getAmount().getValue()).floatValue();
        }
        Point3f pos = (Point3f) group.get(atom);
        tensorOfInertia.set(0, 0, tensorOfInertia.get(0, 0).doubleValue() + mass * (pos.y * pos.y + pos.z * pos.z));
        tensorOfInertia.set(1, 1, tensorOfInertia.get(1, 1).doubleValue() + mass * (pos.x * pos.x + pos.z * pos.z));
        tensorOfInertia.set(2, 2, tensorOfInertia.get(2, 2).doubleValue() + mass * (pos.y * pos.y + pos.x * pos.x));
        tensorOfInertia.set(0, 1, tensorOfInertia.get(0, 1).doubleValue() - mass * (pos.x * pos.y));
        tensorOfInertia.set(0, 2, tensorOfInertia.get(0, 2).doubleValue() - mass * (pos.x * pos.z));
        tensorOfInertia.set(1, 2, tensorOfInertia.get(1, 2).doubleValue() - mass * (pos.y * pos.z));
      }
    }
    // Mirrors the upper triangle so the matrix is symmetric before the decomposition.
    tensorOfInertia.set(1L, 0L, tensorOfInertia.get(0, 1));
    tensorOfInertia.set(2L, 0L, tensorOfInertia.get(0, 2));
    tensorOfInertia.set(2L, 1L, tensorOfInertia.get(1, 2));
    // Principal moments and axes
    Eigenvalue eigenvalue = Eigenvalue.R064.make(tensorOfInertia, true);
    eigenvalue.decompose(tensorOfInertia);
    List eigenpairs = eigenvalue.getEigenpairs();
    double[] eigenvalues = {((Eigenvalue.Eigenpair) eigenpairs.get(2)).value.doubleValue(),
        ((Eigenvalue.Eigenpair) eigenpairs.get(1)).value.doubleValue(),
        ((Eigenvalue.Eigenpair) eigenpairs.get(0)).value.doubleValue()};
    // Real parts of the eigenvector components; the tensor is symmetric, so its eigenvectors are
    // real.
    Vector3f axisA = new Vector3f(((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(2)).vector.get(0L))
        .floatValue(), ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(2)).vector.get(1L)).floatValue(),
        ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(2)).vector.get(2L)).floatValue());
    Vector3f axisB = new Vector3f(((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(1)).vector.get(0L))
        .floatValue(), ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(1)).vector.get(1L)).floatValue(),
        ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(1)).vector.get(2L)).floatValue());
    Vector3f axisC = new Vector3f(((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(0)).vector.get(0L))
        .floatValue(), ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(0)).vector.get(1L)).floatValue(),
        ((ComplexNumber) ((Eigenvalue.Eigenpair) eigenpairs.get(0)).vector.get(2L)).floatValue());
    // principalAxes holds these same vector objects, so any in-place refinement of axisA, axisB or
    // axisC by locateRotationAxis is also seen by mainAxes and by buildAxisFrame.
    principalAxes.clear();
    principalAxes.add(axisA);
    principalAxes.add(axisB);
    principalAxes.add(axisC);
    for (Vector3f axis : (ArrayList<Vector3f>) principalAxes)
    {
      axis.normalize();
    }
    // Provisional main axis; the spherical branch and determinePointGroup replace it.
    mainAxes.add(axisC);
    // Accumulators shared by the add methods below: each new axis or plane is checked against them
    // for duplicates and combined with them to generate further elements.
    ArrayList rotations = new ArrayList<>();
    ArrayList mirrors = new ArrayList<>();
    ArrayList improperAxes = new ArrayList<>();
    // Even the largest moment vanishes: every atom sits at the centre, as with a single atom. Two
    // infinite rotations (order -1) are recorded, and determinePointGroup reads that pair as the
    // Kh group.
    if (eigenvalues[2] < tolerance)
    {
      // All atoms at the center
      Rotation first = new Rotation(center, new Vector3f(1.0F, 0.0F, 0.0F), -1);
      Rotation second = new Rotation(center, new Vector3f(1.0F, 0.0F, 0.0F), -1);
      elements.add(first);
      elements.add(second);
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        // Every position collapses to the origin.
        atomPositions.put(atom, new Point3f(0.0F, 0.0F, 0.0F));
      }
    } else if (eigenvalues[0] < tolerance)
    {
      // Linear molecule: atoms sorted along the axis
      Rotation rotation = new Rotation(center, axisA, -1);
      // Insertion sort of the off-centre atoms by their coordinate along axisA, ascending; the
      // group lookup only serves to fetch each atom's centred position.
      ArrayList atomsOnAxis = new ArrayList<>();
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        if (!centerAtoms.contains(atom))
        {
          for (Atom2 key : (Set<Atom2>) groups.keySet())
          {
            if (atom.getElement().equals(key.getElement()))
            {
              float dot = axisA.dot(new Vector3f((Tuple3f) ((HashMap) groups.get(key)).get(atom)));
              int index;
              // Empty loop body: it only advances index to the first entry whose coordinate is not
              // below dot.
              for (index = 0; index < atomsOnAxis.size() && dot > (Float) ((AtomPair) atomsOnAxis.get(index)).getSecond(); index++)
              {
              }
              atomsOnAxis.add(index, new AtomPair(atom, Float.valueOf(dot)));
              break;
            }
          }
        }
      }
      boolean found = false;
      // If the negative end reaches farther than the positive end (first + last < 0), the list is
      // read from the positive end, otherwise from the negative end, so it always starts at the
      // shorter side. The split index is where the coordinate changes sign. Example: coordinates
      // -3, -1, 2 give the order 2, -1, -3 with split 1, and -2, 1, 3 keep ascending order with
      // split 1.
      if ((Float) ((AtomPair) atomsOnAxis.get(0)).getSecond()
          + (Float) ((AtomPair) atomsOnAxis.get(atomsOnAxis.size() - 1)).getSecond() < 0.0F)
      {
        for (int index = atomsOnAxis.size() - 1; index >= 0; index--)
        {
          rotation.getAtoms().add((Atom2) ((AtomPair) atomsOnAxis.get(index)).getFirst());
          if (!found && (Float) ((AtomPair) atomsOnAxis.get(index)).getSecond() < 0.0F)
          {
            found = true;
            // Converts the sorted index of the first negative atom to its position in the reversed
            // output list.
            rotation.setSplitIndex(atomsOnAxis.size() - index - 1);
          }
        }
      } else
      {
        for (int index = 0; index < atomsOnAxis.size(); index++)
        {
          rotation.getAtoms().add((Atom2) ((AtomPair) atomsOnAxis.get(index)).getFirst());
          if (!found && (Float) ((AtomPair) atomsOnAxis.get(index)).getSecond() > 0.0F)
          {
            found = true;
            rotation.setSplitIndex(index);
          }
        }
      }
      // Atoms on the axis are fixed by every rotation about it; the central atoms lie on it too
      // and are counted.
      rotation.setAtomCount(atomsOnAxis.size() + centerAtoms.size());
      elements.add(rotation);
      // Project the positions onto the axis
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        Vector3f position = new Vector3f((Tuple3f) atomPositions.get(atom));
        Point3f projected = new Point3f(axisA);
        projected.scale(position.dot(axisA));
        atomPositions.put(atom, projected);
      }
    } else if ((eigenvalues[2] - eigenvalues[0]) / eigenvalues[2] > tolerance)
    {
      // The two smallest moments agree, so axisC, the largest-moment axis, is unique and may carry
      // a rotation of any order; axisA and axisB are only tried as twofold axes.
      if ((eigenvalues[1] - eigenvalues[0]) / eigenvalues[1] < tolerance)
      {
        // Symmetric top, unique axis along C
        OrbitResult result;
        // A negative order means no atom lies off axisC: all off-centre atoms are on it, and it is
        // recorded as an infinite axis with its sorted atoms and split index.
        if (((Integer) (result = locateRotationAxis(groups, axisC, Integer.MAX_VALUE)).getFirst()).intValue() < 0)
        {
          Rotation rotation = new Rotation(center, axisC, -1);
          rotation.getAtoms().addAll((Collection) result.getSecond());
          rotation.setAtomCount(((ArrayList) result.getSecond()).size() + centerAtoms.size());
          rotation.setSplitIndex(((Integer) result.getThird()).intValue());
          elements.add(rotation);
        } else
        {
          // Order 1 or 0 means no rotation; the axis may still be normal to a mirror plane, which
          // is tested next.
          if (((Integer) result.getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisC, (ArrayList) result.getSecond(),
                ((Integer) result.getFirst()).intValue(), ((Integer) result.getThird()).intValue());
          }
          ArrayList planeAtoms;
          // A plane through the centre normal to axisC; collectSymmetricAtoms returns null unless
          // the plane maps every atom onto an atom of the same element.
          if ((planeAtoms = collectSymmetricAtoms(groups, axisC)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisC, planeAtoms);
          }
          OrbitResult resultA;
          // maxOrder 2 because an axis perpendicular to the unique axis can only be twofold here.
          if (((Integer) (resultA = locateRotationAxis(groups, axisA, 2)).getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisA, (ArrayList) resultA.getSecond(),
                ((Integer) resultA.getFirst()).intValue(), ((Integer) resultA.getThird()).intValue());
          }
          ArrayList planeAtomsA;
          if ((planeAtomsA = collectSymmetricAtoms(groups, axisA)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisA, planeAtomsA);
          }
          OrbitResult resultB;
          if (((Integer) (resultB = locateRotationAxis(groups, axisB, 2)).getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisB, (ArrayList) resultB.getSecond(),
                ((Integer) resultB.getFirst()).intValue(), ((Integer) resultB.getThird()).intValue());
          }
          ArrayList planeAtomsB;
          if ((planeAtomsB = collectSymmetricAtoms(groups, axisB)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisB, planeAtomsB);
          }
          // Try the atom directions and the bisectors of atom pairs
          for (Iterator it = groups.keySet().iterator(); it.hasNext();)
          {
            // Candidate directions across the unique axis: each atom's position vector and the
            // midpoint of each same-element pair. addAxisElements tries rotations and planes only
            // for directions within about 0.003 of perpendicular to axisC, and also tests the
            // plane spanned by axisC and the direction. Ordered pairs are visited, so each
            // midpoint is tried twice and the repeat ends at the duplicate checks.
            HashMap group = (HashMap) groups.get((Atom2) it.next());
            for (Atom2 atom : (Set<Atom2>) group.keySet())
            {
              Vector3f direction;
              // A zero-length vector has no direction and normalising it would give NaN, so atoms
              // and midpoints within tolerance of the centre are skipped.
              if ((direction = new Vector3f((Tuple3f) group.get(atom))).length() > tolerance)
              {
                addAxisElements(center, groups, direction, 2, axisC, elements, rotations, mirrors);
                for (Atom2 other : (Set<Atom2>) group.keySet())
                {
                  if (other != atom)
                  {
                    Vector3f bisector = new Vector3f((Tuple3f) group.get(other));
                    bisector.add(direction);
                    bisector.scale(0.5F);
                    if (bisector.length() > tolerance)
                    {
                      addAxisElements(center, groups, bisector, 2, axisC, elements, rotations, mirrors);
                    }
                  }
                }
              }
            }
          }
          // Improper axes along the rotation axes
          int size = elements.size();
          for (int index = 0; index < size; index++)
          {
            if (elements.get(index) instanceof Rotation)
            {
              Rotation rotation = (Rotation) elements.get(index);
              int improperOrder;
              // testRotationOrder returns 2n for an S2n axis, n for an Sn axis, and -1 or 0
              // otherwise. An improper order equal to the rotation order asks addImproperAxes to
              // add the halved orders too. Example: a C4 axis that is also S4 yields 4, which adds
              // S4 only, since halving gives 2.
              if ((improperOrder = testRotationOrder(groups, rotation.getAxis(), rotation.getOrder())) > 1)
              {
                addImproperAxes(elements, rotations, improperAxes, center, rotation.getAxis(), improperOrder,
                    improperOrder == rotation.getOrder(), centerAtoms.size());
              }
            }
          }
        }
      } else if ((eigenvalues[2] - eigenvalues[1]) / eigenvalues[2] < tolerance)
      {
        // Symmetric top, unique axis along A
        OrbitResult result;
        // The two largest moments agree, so axisA, the smallest-moment axis, is unique; the same
        // steps as in the branch above run with the roles of axisA and axisC exchanged.
        if (((Integer) (result = locateRotationAxis(groups, axisA, Integer.MAX_VALUE)).getFirst()).intValue() < 0)
        {
          Rotation rotation = new Rotation(center, axisA, -1);
          rotation.getAtoms().addAll((Collection) result.getSecond());
          rotation.setAtomCount(((ArrayList) result.getSecond()).size() + centerAtoms.size());
          rotation.setSplitIndex(((Integer) result.getThird()).intValue());
          elements.add(rotation);
        } else
        {
          if (((Integer) result.getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisA, (ArrayList) result.getSecond(),
                ((Integer) result.getFirst()).intValue(), ((Integer) result.getThird()).intValue());
          }
          ArrayList planeAtoms;
          if ((planeAtoms = collectSymmetricAtoms(groups, axisA)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisA, planeAtoms);
          }
          OrbitResult resultC;
          if (((Integer) (resultC = locateRotationAxis(groups, axisC, 2)).getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisC, (ArrayList) resultC.getSecond(),
                ((Integer) resultC.getFirst()).intValue(), ((Integer) resultC.getThird()).intValue());
          }
          ArrayList planeAtomsC;
          if ((planeAtomsC = collectSymmetricAtoms(groups, axisC)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisC, planeAtomsC);
          }
          OrbitResult resultB;
          if (((Integer) (resultB = locateRotationAxis(groups, axisB, 2)).getFirst()).intValue() > 1)
          {
            addRotationAxes(elements, rotations, mirrors, center, axisB, (ArrayList) resultB.getSecond(),
                ((Integer) resultB.getFirst()).intValue(), ((Integer) resultB.getThird()).intValue());
          }
          ArrayList planeAtomsB;
          if ((planeAtomsB = collectSymmetricAtoms(groups, axisB)) != null)
          {
            addMirrorPlanes(elements, rotations, mirrors, center, axisB, planeAtomsB);
          }
          // Try the atom directions and the bisectors of atom pairs
          for (Iterator it = groups.keySet().iterator(); it.hasNext();)
          {
            HashMap group = (HashMap) groups.get((Atom2) it.next());
            for (Atom2 atom : (Set<Atom2>) group.keySet())
            {
              Vector3f direction;
              if ((direction = new Vector3f((Tuple3f) group.get(atom))).length() > tolerance)
              {
                addAxisElements(center, groups, direction, 2, axisA, elements, rotations, mirrors);
                for (Atom2 other : (Set<Atom2>) group.keySet())
                {
                  if (other != atom)
                  {
                    Vector3f bisector = new Vector3f((Tuple3f) group.get(other));
                    bisector.add(direction);
                    bisector.scale(0.5F);
                    if (bisector.length() > tolerance)
                    {
                      addAxisElements(center, groups, bisector, 2, axisA, elements, rotations, mirrors);
                    }
                  }
                }
              }
            }
          }
          // Improper axes along the rotation axes
          int size = elements.size();
          for (int index = 0; index < size; index++)
          {
            if (elements.get(index) instanceof Rotation)
            {
              Rotation rotation = (Rotation) elements.get(index);
              int improperOrder;
              if ((improperOrder = testRotationOrder(groups, rotation.getAxis(), rotation.getOrder())) > 1)
              {
                addImproperAxes(elements, rotations, improperAxes, center, rotation.getAxis(), improperOrder,
                    improperOrder == rotation.getOrder(), centerAtoms.size());
              }
            }
          }
        }
      } else
      {
        // Asymmetric top: only twofold axes along the principal axes
        OrbitResult result;
        // All three moments differ: only twofold axes along the principal axes and planes normal
        // to them can occur, so no atom directions or improper axes are searched. An inversion
        // centre has already been found above.
        if (((Integer) (result = locateRotationAxis(groups, axisC, 2)).getFirst()).intValue() > 1)
        {
          addRotationAxes(elements, rotations, mirrors, center, axisC, (ArrayList) result.getSecond(),
              ((Integer) result.getFirst()).intValue(), ((Integer) result.getThird()).intValue());
        }
        ArrayList planeAtoms;
        if ((planeAtoms = collectSymmetricAtoms(groups, axisC)) != null)
        {
          addMirrorPlanes(elements, rotations, mirrors, center, axisC, planeAtoms);
        }
        OrbitResult resultB;
        if (((Integer) (resultB = locateRotationAxis(groups, axisB, 2)).getFirst()).intValue() > 1)
        {
          addRotationAxes(elements, rotations, mirrors, center, axisB, (ArrayList) resultB.getSecond(),
              ((Integer) resultB.getFirst()).intValue(), ((Integer) resultB.getThird()).intValue());
        }
        ArrayList planeAtomsB;
        if ((planeAtomsB = collectSymmetricAtoms(groups, axisB)) != null)
        {
          addMirrorPlanes(elements, rotations, mirrors, center, axisB, planeAtomsB);
        }
        OrbitResult resultA;
        if (((Integer) (resultA = locateRotationAxis(groups, axisA, 2)).getFirst()).intValue() > 1)
        {
          addRotationAxes(elements, rotations, mirrors, center, axisA, (ArrayList) resultA.getSecond(),
              ((Integer) resultA.getFirst()).intValue(), ((Integer) resultA.getThird()).intValue());
        }
        ArrayList planeAtomsA;
        if ((planeAtomsA = collectSymmetricAtoms(groups, axisA)) != null)
        {
          addMirrorPlanes(elements, rotations, mirrors, center, axisA, planeAtomsA);
        }
      }
    } else
    {
      // Spherical top
      mainAxes.clear();
      // Spherical top: every direction is principal, so the three eigenvectors carry no symmetry
      // meaning. All three become main axes for now and are tested for rotations of any order and
      // for normal planes.
      for (Vector3f axis : (ArrayList<Vector3f>) principalAxes)
      {
        mainAxes.add(axis);
      }
      for (Vector3f axis : (ArrayList<Vector3f>) principalAxes)
      {
        OrbitResult result;
        if (((Integer) (result = locateRotationAxis(groups, axis, Integer.MAX_VALUE)).getFirst()).intValue() > 1)
        {
          addRotationAxes(elements, rotations, mirrors, center, axis, (ArrayList) result.getSecond(),
              ((Integer) result.getFirst()).intValue(), ((Integer) result.getThird()).intValue());
        }
        ArrayList planeAtoms;
        if ((planeAtoms = collectSymmetricAtoms(groups, axis)) != null)
        {
          addMirrorPlanes(elements, rotations, mirrors, center, axis, planeAtoms);
        }
      }
      // Try the atom directions, the bisectors and the differences of equidistant atom pairs
      for (Iterator it = groups.keySet().iterator(); it.hasNext();)
      {
        // Candidates for cubic and icosahedral elements: each atom direction, midpoints of
        // same-element pairs at equal distance from the centre, and their differences as mirror
        // normals.
        HashMap group = (HashMap) groups.get((Atom2) it.next());
        for (Atom2 atom : (Set<Atom2>) group.keySet())
        {
          Vector3f direction;
          float length;
          if ((length = (direction = new Vector3f((Tuple3f) group.get(atom))).length()) > tolerance)
          {
            addAxisElements(center, groups, direction, Integer.MAX_VALUE, null, elements, rotations, mirrors);
            for (Atom2 other : (Set<Atom2>) group.keySet())
            {
              if (other != atom)
              {
                Vector3f bisector = new Vector3f((Tuple3f) group.get(other));
                // Only atoms at the same distance from the centre can be exchanged by a symmetry
                // operation, so other pairs are not tried.
                if (Math.abs(length - bisector.length()) < tolerance)
                {
                  bisector.add(direction);
                  bisector.scale(0.5F);
                  if (bisector.length() > tolerance)
                  {
                    addAxisElements(center, groups, bisector, Integer.MAX_VALUE, null, elements, rotations, mirrors);
                  }
                  // A mirror that exchanges the two atoms has its normal along their difference.
                  // Example: (1, 0, 0) and (0, 1, 0) give the normal (1, -1, 0)/sqrt(2).
                  Vector3f difference = new Vector3f(direction);
                  difference.sub((Tuple3f) group.get(other));
                  if (difference.length() > tolerance)
                  {
                    difference.normalize();
                    boolean known = false;
                    // Signed dot: an antiparallel normal is not caught here, but then
                    // collectSymmetricAtoms runs and addMirrorPlanes discards the plane as a
                    // duplicate using the absolute value.
                    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
                    {
                      if (mirror.getAxis().dot(difference) > cosTolerance)
                      {
                        known = true;
                        break;
                      }
                    }
                    ArrayList planeAtoms;
                    if (!known && (planeAtoms = collectSymmetricAtoms(groups, difference)) != null)
                    {
                      addMirrorPlanes(elements, rotations, mirrors, center, difference, planeAtoms);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // For each pair of twofold axes try their normal, and once the diagonals
      int size = elements.size();
      boolean diagonalsTried = false;
      for (int index = 0; index < size; index++)
      {
        SymmetryElement element;
        if ((element = (SymmetryElement) elements.get(index)) instanceof Rotation)
        {
          Rotation rotation = (Rotation) element;
          if (rotation.getOrder() == 2)
          {
            for (int otherIndex = index + 1; otherIndex < size; otherIndex++)
            {
              SymmetryElement otherElement;
              if ((otherElement = (SymmetryElement) elements.get(otherIndex)) instanceof Rotation)
              {
                Rotation otherRotation = (Rotation) otherElement;
                if (otherRotation.getOrder() == 2)
                {
                  Vector3f first = new Vector3f(rotation.getAxis());
                  Vector3f second = new Vector3f(otherRotation.getAxis());
                  Vector3f normal = new Vector3f();
                  normal.cross(first, second);
                  if (normal.length() > tolerance)
                  {
                    addAxisElements(center, groups, normal, Integer.MAX_VALUE, null, elements, rotations, mirrors);
                  }
                  if (!diagonalsTried && first.dot(second) < 1.0 - cosTolerance && normal.length() > tolerance)
                  {
                    diagonalsTried = true;
                    first.normalize();
                    second.normalize();
                    normal.normalize();
                    for (int corner = 0; corner < 4; corner++)
                    {
                      Vector3f diagonal = new Vector3f(first);
                      // corner / 2 picks the sign of second (corners 0 and 1 add, 2 and 3
                      // subtract) and corner % 2 the sign of normal, giving all four sign
                      // combinations; the negated four are the same lines.
                      if (corner / 2 == 0)
                      {
                        diagonal.add(second);
                      } else
                      {
                        diagonal.sub(second);
                      }
                      if (corner % 2 == 0)
                      {
                        diagonal.add(normal);
                      } else
                      {
                        diagonal.sub(normal);
                      }
                      addAxisElements(center, groups, diagonal, Integer.MAX_VALUE, null, elements, rotations, mirrors);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Improper axes along the rotation axes
      int sizeAfter = elements.size();
      for (int index = 0; index < sizeAfter; index++)
      {
        if (elements.get(index) instanceof Rotation)
        {
          Rotation rotation = (Rotation) elements.get(index);
          int improperOrder;
          if ((improperOrder = testRotationOrder(groups, rotation.getAxis(), rotation.getOrder())) > 1)
          {
            addImproperAxes(elements, rotations, improperAxes, center, rotation.getAxis(), improperOrder,
                improperOrder == rotation.getOrder(), centerAtoms.size());
          }
        }
      }
    }
    // Initial orbits: each center atom alone, and one orbit per element
    for (Atom2 atom : (ArrayList<Atom2>) centerAtoms)
    {
      // Starting orbits: each central atom alone, and one orbit holding all off-centre atoms of an
      // element; determinePointGroup later splits each into sets mapped onto each other.
      orbits.add(new ArrayList());
      ((ArrayList) orbits.get(orbits.size() - 1)).add(atom);
    }
    for (Atom2 key : (Set<Atom2>) groups.keySet())
    {
      HashMap group = (HashMap) groups.get(key);
      ArrayList orbit = new ArrayList<>();
      for (Atom2 atom : (Set<Atom2>) group.keySet())
      {
        orbit.add(atom);
      }
      orbits.add(orbit);
    }
  }

  /**
   * Determines the point group of the given atoms, orders the symmetry elements, splits the orbits and
   * symmetrizes the atom positions.
   *
   * @param atoms the atoms of the molecule
   * @return the point group
   */
  public final PointGroup determinePointGroup(ArrayList atoms)
  {
    // Clears the per-run lists, while principalAxes is reset inside findSymmetryElements.
    // operationCount is overwritten on every path below, but order only on the finite non-cubic
    // branches, so after an infinite or cubic group it keeps its previous value.
    centerAtoms.clear();
    elements.clear();
    orbits.clear();
    mainAxes.clear();
    atomPositions.clear();
    looseMode = false;
    findSymmetryElements(atoms);
    Vector3f crossProduct = new Vector3f();
    boolean hasInversion = false;
    ArrayList inversionCenters = new ArrayList<>();
    ArrayList principalRotations = new ArrayList<>();
    ArrayList twofoldAxes = new ArrayList<>();
    ArrayList mirrorPlanes = new ArrayList<>();
    ArrayList improperRotations = new ArrayList<>();
    // Sorts the found elements by type. The checks run in this order and the first match wins:
    // inversion centres, mirror planes (BondDescriptor), rotations, improper rotations.
    for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
    {
      if (element instanceof FixedRotation)
      {
        hasInversion = true;
        inversionCenters.add((FixedRotation) element);
        continue;
      }
      if (element instanceof BondDescriptor)
      {
        mirrorPlanes.add((BondDescriptor) element);
        continue;
      }
      if (element instanceof Rotation)
      {
        int rotationOrder;
        // Orders 0 to 2 count as twofold axes; orders of 3 and up, and the negative infinite
        // order, go to principalRotations.
        if ((rotationOrder = ((Rotation) element).getOrder()) >= 0 && rotationOrder <= 2)
        {
          twofoldAxes.add((Rotation) element);
          continue;
        }
        principalRotations.add((Rotation) element);
        continue;
      }
      if (element instanceof RotoReflection)
      {
        improperRotations.add((RotoReflection) element);
      }
    }
    // After this sort, the code below takes element 0 of principalRotations as the principal axis.
    Collections.sort(principalRotations, new DescendingValueComparator());
    // Add the powers of each rotation
    ArrayList allRotations = new ArrayList<>();
    // Expands each principal rotation C_n into its powers C_n^1 to C_n^(n-1) as separate copies,
    // since each is a separate group operation. Example: C4 yields C4, C4^2 and C4^3. Negative
    // (infinite) orders get no copies.
    for (Rotation rotation : (ArrayList<Rotation>) principalRotations)
    {
      allRotations.add(rotation);
      for (int power = 2; power < rotation.getOrder(); power++)
      {
        Rotation copy = new Rotation(rotation.getCenter(), rotation.getAxis(), rotation.getOrder());
        copy.setAtomCount(rotation.getAtomCount());
        copy.setPower(power);
        allRotations.add(copy);
      }
    }
    // Add the odd powers of each improper rotation
    ArrayList allImpropers = new ArrayList<>();
    for (RotoReflection improper : (ArrayList<RotoReflection>) improperRotations)
    {
      allImpropers.add(improper);
      // Odd powers of S_n are distinct operations up to n for even n and up to 2n for odd n. The
      // power with 2*power equal to the limit is skipped because it is counted elsewhere.
      // Examples: S4 gives S4, S4^3; S6 gives S6, S6^5, since S6^3 is the inversion; S3 gives S3,
      // S3^5, since S3^3 is the horizontal mirror.
      int limit = improper.getOrder() % 2 == 0 ? improper.getOrder() : 2 * improper.getOrder();
      for (int power = 3; power < limit; power += 2)
      {
        if (2 * power != limit)
        {
          RotoReflection copy = new RotoReflection(improper.getCenter(), improper.getAxis(), improper.getOrder());
          copy.setAtomCount(improper.getAtomCount());
          copy.setPower(power);
          allImpropers.add(copy);
        }
      }
    }
    // Label the twofold axes
    if (!twofoldAxes.isEmpty() && (principalRotations.size() == 1 && twofoldAxes.size() % 2 == 0
        || principalRotations.isEmpty() && twofoldAxes.size() == 3))
    {
      // Runs for a Dn-type set with even n (one principal axis and an even count of twofold axes)
      // or a D2-type set (no principal axis, three twofold axes); odd n gives an odd count of
      // twofold axes and is skipped. For the D2 type, mainTwofold is the axis taken out to become
      // the main one.
      Rotation mainTwofold = null;
      if (principalRotations.isEmpty())
      {
        for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
        {
          // A plane holding every atom means a planar molecule; the twofold axis normal to that
          // plane becomes the main one.
          if (mirror.getAtomCount() == atoms.size())
          {
            for (int index = twofoldAxes.size() - 1; index >= 0; index--)
            {
              if (Math.abs(mirror.getAxis().dot(((Rotation) twofoldAxes.get(index)).getAxis())) > cosTolerance)
              {
                mainTwofold = (Rotation) twofoldAxes.remove(index);
                break;
              }
            }
            break;
          }
        }
        // Otherwise the twofold axis parallel to the first improper axis becomes the main one, as
        // in a D2d set where S4 lies along one twofold axis.
        if (mainTwofold == null && !improperRotations.isEmpty())
        {
          Vector3f improperAxis = ((RotoReflection) improperRotations.get(0)).getAxis();
          for (int index = twofoldAxes.size() - 1; index >= 0; index--)
          {
            if (Math.abs(improperAxis.dot(((Rotation) twofoldAxes.get(index)).getAxis())) > cosTolerance)
            {
              mainTwofold = (Rotation) twofoldAxes.remove(index);
              break;
            }
          }
        }
      }
      // Moment of inertia about each twofold axis
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        // For each remaining twofold axis, sums the weighted squared distance of the atoms from it
        // and stores the total in the axis's angle field. Positions are taken relative to the
        // first axis's centre. The main twofold has been removed, so it gets no sum.
        double weight = 1.0;
        Element2 element;
        if (useWeights && (element = (Element2) AtomTypes.types.get(atom.getElement())) != null)
        {
          weight = (Double) element.getMass().getAmount().getValue();
        }
        Vector3f relative = new Vector3f(atom.getPosition());
        relative.sub(((Rotation) twofoldAxes.get(0)).getCenter());
        for (Rotation axis : (ArrayList<Rotation>) twofoldAxes)
        {
          Vector3f perpendicular = new Vector3f(axis.getAxis());
          // perpendicular = r - (r·a)a, the part of r normal to the axis. Example: r = (1, 1, 0)
          // and a = (1, 0, 0) give (0, 1, 0), adding weight * 1.
          perpendicular.scale(-relative.dot(axis.getAxis()));
          perpendicular.add(relative);
          axis.setAngle(axis.getAngle() + (float) weight * perpendicular.lengthSquared());
        }
      }
      RotationOrderComparator comparator = new RotationOrderComparator();
      Collections.sort(twofoldAxes, comparator);
      // Reinserted after the sort so the main twofold stays first whatever the comparator does.
      if (mainTwofold != null)
      {
        twofoldAxes.add(0, mainTwofold);
      }
      // D2 type: the first axis becomes the only main axis, and the second and third get one and
      // two primes.
      if (principalRotations.isEmpty())
      {
        mainAxes.clear();
        mainAxes.add(((Rotation) twofoldAxes.get(0)).getAxis());
        ((Rotation) twofoldAxes.get(1)).setPrimeCount(1);
        ((Rotation) twofoldAxes.get(2)).setPrimeCount(2);
      } else
      {
        ((Rotation) twofoldAxes.get(0)).setPrimeCount(1);
        // Dn type: marks as C2' the first twofold axis and those at multiples of 2*pi/n from it,
        // found at angle step*2pi/n in the plane of the first axis and principal × first; the rest
        // get two primes. Example: n = 6 marks the axes at 0, 60 and 120 degrees and leaves 30, 90
        // and 150 for C2''. Lines repeat after 180 degrees, so the steps stop below n/2.
        int principalOrder = ((Rotation) principalRotations.get(0)).getOrder();
        double angle = 6.283185307179586 / principalOrder;
        Vector3f reference = ((Rotation) twofoldAxes.get(0)).getAxis();
        crossProduct.cross(((Rotation) principalRotations.get(0)).getAxis(), reference);
        for (int step = 1; step < principalOrder / 2; step++)
        {
          float cos = (float) Math.cos(step * angle);
          float sin = (float) Math.sin(step * angle);
          Vector3f expected = new Vector3f(reference);
          expected.scale(cos);
          expected.scaleAdd(sin, crossProduct, expected);
          int nearest = 0;
          float nearestCos = -1.0F;
          boolean found = false;
          for (int index = 0; index < twofoldAxes.size(); index++)
          {
            float cosTemp;
            // An axis is a line, so the absolute cosine is compared. Without a match within
            // cosTolerance the nearest axis is marked, so each step marks one axis.
            if ((cosTemp = Math.abs(expected.dot(((Rotation) twofoldAxes.get(index)).getAxis()))) > cosTolerance)
            {
              ((Rotation) twofoldAxes.get(index)).setPrimeCount(1);
              found = true;
              break;
            }
            if (cosTemp > nearestCos)
            {
              nearestCos = cosTemp;
              nearest = index;
            }
          }
          if (!found)
          {
            ((Rotation) twofoldAxes.get(nearest)).setPrimeCount(1);
          }
        }
        for (Rotation axis : (ArrayList<Rotation>) twofoldAxes)
        {
          if (axis.getPrimeCount() == 0)
          {
            axis.setPrimeCount(2);
          }
        }
        // Sorted again now that the primes are set.
        Collections.sort(twofoldAxes, comparator);
      }
    }
    // Main axes are those of the highest order
    boolean hasHorizontal = false;
    // Main axes are all principal rotations of the highest order, several for cubic and
    // icosahedral sets, or the single twofold axis when there is no higher one.
    if (principalRotations.size() > 0)
    {
      int maxOrder = 0;
      for (Rotation rotation : (ArrayList<Rotation>) principalRotations)
      {
        maxOrder = Math.max(maxOrder, rotation.getOrder());
      }
      mainAxes.clear();
      for (Rotation rotation : (ArrayList<Rotation>) principalRotations)
      {
        if (rotation.getOrder() == maxOrder)
        {
          mainAxes.add(rotation.getAxis());
        }
      }
    } else if (twofoldAxes.size() == 1)
    {
      mainAxes.clear();
      mainAxes.add(((Rotation) twofoldAxes.get(0)).getAxis());
    }
    // Classify the mirror planes
    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
    {
      // A plane is horizontal when its normal lies along any main axis.
      Vector3f normal = mirror.getAxis();
      for (Vector3f axis : (ArrayList<Vector3f>) mainAxes)
      {
        if (Math.abs(normal.dot(axis)) > cosTolerance)
        {
          mirror.setKind(BondKind.HORIZONTAL);
          hasHorizontal = true;
          break;
        }
      }
    }
    // Among non-horizontal planes, those containing a main axis (normal perpendicular to it within
    // tolerance) are vertical when they hold the most atoms and diagonal otherwise. Ties all stay
    // vertical, which the next block resolves for even n.
    int maxAtomCount = 0;
    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
    {
      if (mirror.getKind() != BondKind.HORIZONTAL)
      {
        maxAtomCount = Math.max(maxAtomCount, mirror.getAtomCount());
      }
    }
    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
    {
      if (mirror.getKind() != BondKind.HORIZONTAL)
      {
        Vector3f normal = mirror.getAxis();
        for (Vector3f axis : (ArrayList<Vector3f>) mainAxes)
        {
          if (Math.abs(normal.dot(axis)) < tolerance)
          {
            mirror.setKind(mirror.getAtomCount() == maxAtomCount ? BondKind.VERTICAL : BondKind.DIAGONAL);
            break;
          }
        }
      }
    }
    // Even order principal axis without diagonal planes: pick the diagonal planes by moment
    if (mirrorPlanes.size() > 1 && principalRotations.size() == 1 && ((Rotation) principalRotations.get(0)).getOrder() % 2 == 0)
    {
      // Even n, several planes and no diagonal plane yet: the atom counts could not separate the
      // classes. The plane with the largest weighted sum of squared atom distances becomes
      // diagonal, together with the planes at multiples of 2*pi/n from it. The horizontal plane is
      // taken out meanwhile, so it neither competes nor gets marked, and is put back in front.
      boolean hasDiagonal = false;
      for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
      {
        if (mirror.getKind() == BondKind.DIAGONAL)
        {
          hasDiagonal = true;
          break;
        }
      }
      if (!hasDiagonal)
      {
        BondDescriptor horizontal = null;
        if (hasHorizontal)
        {
          for (int index = mirrorPlanes.size() - 1; index >= 0; index--)
          {
            if (((BondDescriptor) mirrorPlanes.get(index)).getKind() == BondKind.HORIZONTAL)
            {
              horizontal = (BondDescriptor) mirrorPlanes.remove(index);
              break;
            }
          }
        }
        // moments[i] sums weight * (distance of the atom from plane i)^2, the distance being the
        // dot with the unit normal, measured from the first plane's centre.
        float[] moments = new float[mirrorPlanes.size()];
        Vector3f origin = new Vector3f(((BondDescriptor) mirrorPlanes.get(0)).getCenter());
        for (Atom2 atom : (ArrayList<Atom2>) atoms)
        {
          Vector3f relative = new Vector3f(atom.getPosition());
          relative.sub(origin);
          double weight = 1.0;
          Element2 element;
          if (useWeights && (element = (Element2) AtomTypes.types.get(atom.getElement())) != null)
          {
            weight = (Double) element.getMass().getAmount().getValue();
          }
          for (int index = 0; index < mirrorPlanes.size(); index++)
          {
            float dot = relative.dot(((BondDescriptor) mirrorPlanes.get(index)).getAxis());
            moments[index] += (float) weight * dot * dot;
          }
        }
        int best = 0;
        float bestMoment = moments[0];
        for (int index = 1; index < mirrorPlanes.size(); index++)
        {
          if (moments[index] > bestMoment)
          {
            bestMoment = moments[index];
            best = index;
          }
        }
        ((BondDescriptor) mirrorPlanes.get(best)).setKind(BondKind.DIAGONAL);
        double angle = 6.283185307179586 / ((Rotation) principalRotations.get(0)).getOrder();
        Vector3f reference = ((BondDescriptor) mirrorPlanes.get(best)).getAxis();
        crossProduct.cross(((Rotation) principalRotations.get(0)).getAxis(), reference);
        // Same stepping as for the twofold axes, but on plane normals, with a match accepted when
        // | |cos| - 1 | < tolerance instead of testing against cosTolerance.
        for (int step = 1; step < ((Rotation) principalRotations.get(0)).getOrder() / 2; step++)
        {
          float cos = (float) Math.cos(step * angle);
          float sin = (float) Math.sin(step * angle);
          Vector3f expected = new Vector3f(reference);
          expected.scale(cos);
          expected.scaleAdd(sin, crossProduct, expected);
          int nearest = 0;
          float nearestCos = -1.0F;
          boolean found = false;
          for (int index = 0; index < mirrorPlanes.size(); index++)
          {
            float cosTemp;
            if (Math.abs((cosTemp = Math.abs(expected.dot(((BondDescriptor) mirrorPlanes.get(index)).getAxis()))) - 1.0F) < tolerance)
            {
              ((BondDescriptor) mirrorPlanes.get(index)).setKind(BondKind.DIAGONAL);
              found = true;
              break;
            }
            if (cosTemp > nearestCos)
            {
              nearestCos = cosTemp;
              nearest = index;
            }
          }
          if (!found)
          {
            ((BondDescriptor) mirrorPlanes.get(nearest)).setKind(BondKind.DIAGONAL);
          }
        }
        if (hasHorizontal)
        {
          mirrorPlanes.add(0, horizontal);
        }
      }
    }
    // Primes of the mirror planes when only twofold axes exist
    if (!mirrorPlanes.isEmpty() && principalRotations.isEmpty() && !twofoldAxes.isEmpty())
    {
      // Only twofold axes: a C2v-like set (one twofold axis, two planes) or a D2h-like set (three
      // axes, three planes) needs primes to tell its planes apart.
      if (twofoldAxes.size() == 1 && mirrorPlanes.size() == 2)
      {
        // A plane already marked diagonal is turned into a primed vertical plane.
        boolean hadDiagonal = false;
        for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
        {
          if (mirror.getKind() == BondKind.DIAGONAL)
          {
            mirror.setKind(BondKind.VERTICAL);
            hadDiagonal = true;
            mirror.setPrimeCount(1);
          }
        }
        // Otherwise the plane whose atoms lie farther from it (larger moment, beyond tolerance)
        // gets the prime; with equal moments, the plane holding less in-plane mass gets it.
        // Example: equal moments with in-plane masses 12 and 2 prime the plane of mass 2.
        if (!hadDiagonal)
        {
          int primed = 0;
          float[] moments = new float[2];
          Vector3f origin = new Vector3f(((BondDescriptor) mirrorPlanes.get(0)).getCenter());
          double[] masses = new double[2];
          for (Atom2 atom : (ArrayList<Atom2>) atoms)
          {
            Vector3f relative = new Vector3f(atom.getPosition());
            relative.sub(origin);
            double weight = 1.0;
            Element2 element;
            if (useWeights && (element = (Element2) AtomTypes.types.get(atom.getElement())) != null)
            {
              weight = (Double) element.getMass().getAmount().getValue();
            }
            for (int index = 0; index < 2; index++)
            {
              // masses counts only the atoms in the plane's own atom list, that is the atoms lying
              // in it.
              if (((BondDescriptor) mirrorPlanes.get(index)).getAtoms().contains(atom))
              {
                masses[index] += weight;
              }
              float dot = relative.dot(((BondDescriptor) mirrorPlanes.get(index)).getAxis());
              moments[index] += (float) weight * dot * dot;
            }
          }
          if (moments[0] + tolerance < moments[1])
          {
            primed = 1;
          } else if (moments[0] - tolerance < moments[1] && masses[0] > masses[1])
          {
            primed = 1;
          }
          ((BondDescriptor) mirrorPlanes.get(primed)).setPrimeCount(1);
        }
      }
      // D2h-like set: every plane is marked AMBIGUOUS and takes the prime count of the twofold
      // axis along its normal, or of the nearest one.
      if (twofoldAxes.size() == 3 && mirrorPlanes.size() == 3)
      {
        for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
        {
          mirror.setKind(BondKind.AMBIGUOUS);
          Vector3f normal = mirror.getAxis();
          int nearest = 0;
          float nearestCos = -1.0F;
          boolean found = false;
          for (int index = 0; index < twofoldAxes.size(); index++)
          {
            float cosTemp;
            if (Math.abs((cosTemp = Math.abs(normal.dot(((Rotation) twofoldAxes.get(index)).getAxis()))) - 1.0F) < tolerance)
            {
              mirror.setPrimeCount(((Rotation) twofoldAxes.get(index)).getPrimeCount());
              found = true;
              break;
            }
            if (cosTemp > nearestCos)
            {
              nearestCos = cosTemp;
              nearest = index;
            }
          }
          if (!found)
          {
            mirror.setPrimeCount(((Rotation) twofoldAxes.get(nearest)).getPrimeCount());
          }
        }
      }
    }
    // elements is rebuilt in a fixed order: inversion, principal rotations with their powers,
    // twofold axes, planes, improper rotations with their powers. Orbit splitting, symmetrisation
    // and getCharacterHtml all iterate this list, and 1 + its size is the group order.
    Collections.sort(mirrorPlanes, new BondKindComparator());
    elements.clear();
    elements.addAll(inversionCenters);
    elements.addAll(allRotations);
    elements.addAll(twofoldAxes);
    elements.addAll(mirrorPlanes);
    elements.addAll(allImpropers);
    // Assign the point group
    PointGroup group;
    if (!principalRotations.isEmpty())
    {
      // A negative order is an infinite axis. Two of them occur only when all atoms are at the
      // centre; they give Kh, represented by a single AllPointsSelection holding every atom.
      if (((Rotation) principalRotations.get(0)).getOrder() < 0)
      {
        operationCount = "<html>" + Symbols.INFINITY.getHtml() + "</html>";
        if (principalRotations.size() > 1 && ((Rotation) principalRotations.get(1)).getOrder() < 0)
        {
          elements.clear();
          elements.add(new AllPointsSelection(((Rotation) principalRotations.get(0)).getCenter()));
          ((SymmetryElement) elements.get(0)).setAtomCount(atoms.size());
          ((SymmetryElement) elements.get(0)).getAtoms().addAll(atoms);
          group = PointGroup.Kh;
        } else
        {
          // Linear: one vertical plane containing the axis stands for the infinite set of such
          // planes. With an inversion centre, an infinite improper axis is added with the
          // inversion's atom count, giving DinfH; otherwise the group is CinfV.
          Rotation axis = (Rotation) principalRotations.get(0);
          BondDescriptor plane = new BondDescriptor(axis.getCenter(), axis.getAxis(), true);
          plane.setAtomCount(atoms.size());
          plane.setKind(BondKind.VERTICAL);
          elements.add(plane);
          if (hasInversion)
          {
            elements.add(new RotoReflection(axis.getCenter(), axis.getAxis(), axis.getOrder()));
            ((SymmetryElement) elements.get(elements.size() - 1)).setAtomCount(((FixedRotation) inversionCenters.get(0)).getAtomCount());
            group = PointGroup.DinfH;
          } else
          {
            group = PointGroup.CinfV;
          }
        }
      } else
      {
        // Group order as text: the identity plus each listed operation. Example: a C3v set lists
        // C3, C3^2 and three planes, giving 6.
        operationCount = Integer.toString(1 + elements.size());
        if (principalRotations.size() > 1)
        {
          int maxOrder = 3;
          for (Rotation rotation : (ArrayList<Rotation>) principalRotations)
          {
            maxOrder = Math.max(rotation.getOrder(), maxOrder);
          }
          if (maxOrder == 5)
          {
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
            {
              mirror.setKind(BondKind.AMBIGUOUS);
            }
            group = hasInversion ? PointGroup.Ih : PointGroup.I;
          } else if (maxOrder == 4)
          {
            // Vertical planes are relabelled diagonal; horizontal ones keep their label.
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
            {
              if (mirror.getKind() == BondKind.VERTICAL)
              {
                mirror.setKind(BondKind.DIAGONAL);
              }
            }
            group = hasInversion ? PointGroup.Oh : PointGroup.O;
          } else if (mirrorPlanes.isEmpty())
          {
            // Tetrahedral: no planes gives T; planes with inversion give Th with every plane
            // horizontal; planes without inversion give Td with every plane diagonal.
            group = PointGroup.T;
          } else if (hasInversion)
          {
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
            {
              mirror.setKind(BondKind.HORIZONTAL);
            }
            group = PointGroup.Th;
          } else
          {
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
            {
              mirror.setKind(BondKind.DIAGONAL);
            }
            group = PointGroup.Td;
          }
        } else
        {
          // One principal axis of order n: twofold axes make it a D group; otherwise a C or S
          // group is chosen by horizontal plane, then other planes, then improper axes.
          order = ((Rotation) principalRotations.get(0)).getOrder();
          if (!twofoldAxes.isEmpty())
          {
            // Exactly n planes (D_nh has n + 1, D_n none) marks every twofold axis with one prime.
            if (mirrorPlanes.size() == order)
            {
              for (Rotation axis : (ArrayList<Rotation>) twofoldAxes)
              {
                axis.setPrimeCount(1);
              }
            }
            if (mirrorPlanes.isEmpty())
            {
              group = PointGroup.Dn;
            } else if (hasHorizontal)
            {
              group = PointGroup.Dnh;
            } else
            {
              for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
              {
                mirror.setKind(BondKind.DIAGONAL);
              }
              group = PointGroup.Dnd;
            }
          } else if (hasHorizontal)
          {
            group = PointGroup.Cnh;
          } else if (!mirrorPlanes.isEmpty())
          {
            group = PointGroup.Cnv;
          } else if (!improperRotations.isEmpty())
          {
            group = PointGroup.S2n;
          } else
          {
            group = PointGroup.Cn;
          }
        }
      }
    } else
    {
      // No axis above order 2: n is 2 when twofold axes exist and 1 otherwise.
      operationCount = Integer.toString(1 + elements.size());
      if (!twofoldAxes.isEmpty())
      {
        order = 2;
        // Three twofold axes: D2, D2h with a horizontal plane, or D2d, where the third axis in
        // sorted order becomes C2' and the planes diagonal.
        if (twofoldAxes.size() > 1)
        {
          if (mirrorPlanes.isEmpty())
          {
            group = PointGroup.Dn;
          } else if (hasHorizontal)
          {
            group = PointGroup.Dnh;
          } else
          {
            ((Rotation) twofoldAxes.get(2)).setPrimeCount(1);
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrorPlanes)
            {
              mirror.setKind(BondKind.DIAGONAL);
            }
            group = PointGroup.Dnd;
          }
        } else if (!mirrorPlanes.isEmpty())
        {
          // One twofold axis: C2h, C2v, an S2n set or C2.
          group = hasHorizontal ? PointGroup.Cnh : PointGroup.Cnv;
        } else if (!improperRotations.isEmpty())
        {
          group = PointGroup.S2n;
        } else
        {
          group = PointGroup.Cn;
        }
      } else
      {
        // No rotation: Cs, Ci, or C1, reported as Cn with order 1.
        order = 1;
        if (!mirrorPlanes.isEmpty())
        {
          group = PointGroup.Cs;
        } else if (hasInversion)
        {
          group = PointGroup.Ci;
        } else
        {
          group = PointGroup.Cn;
        }
      }
    }
    // buildAxisFrame also snaps element axes and normals in place to the ideal directions of the
    // chosen group, so the orbit splitting and symmetrisation below already use those idealised
    // elements.
    float[][] transform = buildAxisFrame(group);
    // Split the orbits into sets of atoms mapped onto each other by the operations
    for (int orbitIndex = orbits.size() - 1; orbitIndex >= 0; orbitIndex--)
    {
      // Runs from the end, so removing the current orbit and appending its parts leaves the
      // unvisited lower indices untouched; orbits of one atom need no split.
      if (((ArrayList) orbits.get(orbitIndex)).size() > 1)
      {
        ArrayList remaining = (ArrayList) orbits.remove(orbitIndex);
        // Greedy split: the first remaining atom seeds a new orbit, and its images under the
        // generators are computed. For each image, the nearest remaining atom joins the orbit,
        // with no distance limit, and the joined atoms then leave remaining. Images are taken of
        // the seed only, not of atoms added later.
        while (!remaining.isEmpty())
        {
          ArrayList orbit = new ArrayList<>();
          orbit.add((Atom2) remaining.get(0));
          Point3f start = (Point3f) atomPositions.get(remaining.get(0));
          orbits.add(orbit);
          for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
          {
            if (element instanceof Rotation)
            {
              Rotation rotation;
              // Only the first power of each rotation is used; applying it repeatedly in the loop
              // covers the other powers.
              if ((rotation = (Rotation) element).getOrder() > 1 && rotation.getPower() == 1)
              {
                R064Store matrix = RotationMatrices.rotation(rotation.getAxis(), 6.283185307179586 / rotation.getOrder());
                Point3f image = new Point3f(start);
                // image is rotated in place each step, giving the seed's images under C_n^1 to
                // C_n^(n-1).
                for (int step = 1; step < rotation.getOrder(); step++)
                {
                  image.set((float) (matrix.get(0, 0).doubleValue() * image.x
                      + matrix.get(0, 1).doubleValue() * image.y
                      + matrix.get(0, 2).doubleValue() * image.z),
                      (float) (matrix.get(1, 0).doubleValue() * image.x
                      + matrix.get(1, 1).doubleValue() * image.y
                      + matrix.get(1, 2).doubleValue() * image.z),
                      (float) (matrix.get(2, 0).doubleValue() * image.x
                      + matrix.get(2, 1).doubleValue() * image.y
                      + matrix.get(2, 2).doubleValue() * image.z));
                  float minDistance = Float.MAX_VALUE;
                  Atom2 nearest = (Atom2) remaining.get(0);
                  for (Atom2 candidate : (ArrayList<Atom2>) remaining)
                  {
                    float distance;
                    if ((distance = image.distance((Point3f) atomPositions.get(candidate))) < minDistance)
                    {
                      minDistance = distance;
                      nearest = candidate;
                    }
                  }
                  // Several images may share the same nearest atom; contains keeps it only once.
                  if (!orbit.contains(nearest))
                  {
                    orbit.add(nearest);
                  }
                }
              }
              continue;
            }
            if (element instanceof BondDescriptor)
            {
              // Reflection through the plane through the origin, p - 2(p·n)n. Example: normal (0,
              // 0, 1) maps (1, 2, 3) to (1, 2, -3).
              Point3f image = new Point3f(start);
              SymmetryElement mirror = (BondDescriptor) element;
              Vector3f offset = new Vector3f(mirror.getAxis());
              offset.scale(2.0F * offset.dot(new Vector3f(image)));
              image.sub(offset);
              float minDistance = Float.MAX_VALUE;
              Atom2 nearest = (Atom2) remaining.get(0);
              for (Atom2 candidate : (ArrayList<Atom2>) remaining)
              {
                float distance;
                if ((distance = image.distance((Point3f) atomPositions.get(candidate))) < minDistance)
                {
                  minDistance = distance;
                  nearest = candidate;
                }
              }
              if (!orbit.contains(nearest))
              {
                orbit.add(nearest);
              }
              continue;
            }
            if (element instanceof RotoReflection)
            {
              RotoReflection improper;
              // S_n^1 is applied as rotation by 2*pi/n followed by reflection in the plane normal
              // to the axis. The further odd powers follow by rotating that image by 4*pi/n with
              // doubleStep, since S_n^(k+2) = C_n^2 S_n^k.
              if ((improper = (RotoReflection) element).getOrder() > 1 && improper.getPower() == 1)
              {
                R064Store matrix = RotationMatrices.rotation(improper.getAxis(), 6.283185307179586 / improper.getOrder());
                Point3f image = new Point3f(start);
                image.set((float) (matrix.get(0, 0).doubleValue() * image.x
                    + matrix.get(0, 1).doubleValue() * image.y
                    + matrix.get(0, 2).doubleValue() * image.z),
                    (float) (matrix.get(1, 0).doubleValue() * image.x
                    + matrix.get(1, 1).doubleValue() * image.y
                    + matrix.get(1, 2).doubleValue() * image.z),
                    (float) (matrix.get(2, 0).doubleValue() * image.x
                    + matrix.get(2, 1).doubleValue() * image.y
                    + matrix.get(2, 2).doubleValue() * image.z));
                Vector3f offset = new Vector3f(improper.getAxis());
                offset.scale(2.0F * offset.dot(new Vector3f(image)));
                image.sub(offset);
                float minDistance = Float.MAX_VALUE;
                Atom2 nearest = (Atom2) remaining.get(0);
                for (Atom2 candidate : (ArrayList<Atom2>) remaining)
                {
                  float distance;
                  if ((distance = image.distance((Point3f) atomPositions.get(candidate))) < minDistance)
                  {
                    minDistance = distance;
                    nearest = candidate;
                  }
                }
                if (!orbit.contains(nearest))
                {
                  orbit.add(nearest);
                }
                R064Store doubleStep = RotationMatrices.rotation(improper.getAxis(), 12.566370614359172 / improper.getOrder());
                // Odd powers below n for even n and below 2n for odd n, as in the expansion of
                // allImpropers; example: S4 adds only S4^3.
                for (int power = 3; power < improper.getOrder() * (improper.getOrder() % 2 == 0 ? 1 : 2); power += 2)
                {
                  image.set((float) (doubleStep.get(0, 0).doubleValue() * image.x
                      + doubleStep.get(0, 1).doubleValue() * image.y
                      + doubleStep.get(0, 2).doubleValue() * image.z),
                      (float) (doubleStep.get(1, 0).doubleValue() * image.x
                      + doubleStep.get(1, 1).doubleValue() * image.y
                      + doubleStep.get(1, 2).doubleValue() * image.z),
                      (float) (doubleStep.get(2, 0).doubleValue() * image.x
                      + doubleStep.get(2, 1).doubleValue() * image.y
                      + doubleStep.get(2, 2).doubleValue() * image.z));
                  float minDistance2 = Float.MAX_VALUE;
                  Atom2 nearest2 = (Atom2) remaining.get(0);
                  for (Atom2 candidate : (ArrayList<Atom2>) remaining)
                  {
                    float distance;
                    if ((distance = image.distance((Point3f) atomPositions.get(candidate))) < minDistance2)
                    {
                      minDistance2 = distance;
                      nearest2 = candidate;
                    }
                  }
                  if (!orbit.contains(nearest2))
                  {
                    orbit.add(nearest2);
                  }
                }
              }
              continue;
            }
            if (element instanceof FixedRotation)
            {
              // Inversion: the image is minus the seed position.
              Point3f image = new Point3f(start);
              image.negate();
              float minDistance = Float.MAX_VALUE;
              Atom2 nearest = (Atom2) remaining.get(0);
              for (Atom2 candidate : (ArrayList<Atom2>) remaining)
              {
                float distance;
                if ((distance = image.distance((Point3f) atomPositions.get(candidate))) < minDistance)
                {
                  minDistance = distance;
                  nearest = candidate;
                }
              }
              if (!orbit.contains(nearest))
              {
                orbit.add(nearest);
              }
            }
          }
          // Every atom placed in the orbit leaves remaining, so the while loop always shrinks it
          // and ends.
          remaining.removeAll(orbit);
        }
      }
    }
    // Orbit order follows a comparator built from the input atom list.
    ListOrderComparator orbitComparator = new ListOrderComparator(atoms);
    Collections.sort(orbits, orbitComparator);
    // Symmetrize: average the images of each atom under all operations
    if (group != PointGroup.Kh && group != PointGroup.CinfV && group != PointGroup.DinfH)
    {
      // Symmetrisation, skipped for Kh and linear groups: for each operation g, each atom's image
      // under g, taken from the unsymmetrised positions in original, is added to the orbit atom
      // nearest that image. Each atom starts with its own position as the identity term, so it
      // holds 1 + elements.size() terms when each operation permutes the orbit. Example with one
      // C2 about z: (1, 0.02, 0) and (-1, 0, 0) become (1, 0.01, 0) and (-1, -0.01, 0).
      HashMap original = new HashMap<>();
      for (Atom2 atom : (ArrayList<Atom2>) atoms)
      {
        original.put(atom, new Point3f((Point3f) atomPositions.get(atom)));
      }
      for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
      {
        // Starts from the identity; elements whose branch below sets no matrix keep it.
        R064Store matrix = (R064Store) (Object) R064Store.FACTORY.makeEye(3L, 3L);
        if (element instanceof Rotation)
        {
          Rotation rotation;
          if ((rotation = (Rotation) element).getOrder() > 1)
          {
            // Rotation copies carry their power, so the angle is 2*pi*power/n.
            matrix.fillMatching(RotationMatrices.rotation(rotation.getAxis(), 6.283185307179586 * rotation.getPower() / rotation.getOrder())
                .offsets(0L, 0L).limits(3L, 3L));
          }
        } else if (element instanceof BondDescriptor mirror)
        {
          matrix.fillMatching(RotationMatrices.reflection(mirror.getAxis(), 1.0F).offsets(0L, 0L).limits(3L, 3L));
        } else if (element instanceof RotoReflection)
        {
          RotoReflection improper;
          if ((improper = (RotoReflection) element).getOrder() > 1)
          {
            // Improper rotation as reflection times rotation about the same axis; the two factors
            // commute, so their order does not change the product.
            matrix.fillByMultiplying(RotationMatrices.reflection(improper.getAxis(), 1.0F).offsets(0L, 0L).limits(3L, 3L),
                RotationMatrices.rotation(improper.getAxis(), 6.283185307179586 * improper.getPower() / improper.getOrder())
                    .offsets(0L, 0L).limits(3L, 3L));
          }
        } else if (element instanceof FixedRotation)
        {
          // Inversion: the negated identity.
          matrix.modifyAll(PrimitiveMath.NEGATE);
        }
        for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
        {
          for (Atom2 atom : (ArrayList<Atom2>) orbit)
          {
            Point3f image = new Point3f((Point3f) original.get(atom));
            image.set((float) (matrix.get(0, 0).doubleValue() * image.x
                + matrix.get(0, 1).doubleValue() * image.y + matrix.get(0, 2).doubleValue() * image.z),
                (float) (matrix.get(1, 0).doubleValue() * image.x
                + matrix.get(1, 1).doubleValue() * image.y + matrix.get(1, 2).doubleValue() * image.z),
                (float) (matrix.get(2, 0).doubleValue() * image.x
                + matrix.get(2, 1).doubleValue() * image.y + matrix.get(2, 2).doubleValue() * image.z));
            // No distance limit: the nearest original position in the orbit always receives the
            // image.
            float minDistance = Float.MAX_VALUE;
            Atom2 nearest = (Atom2) orbit.get(0);
            for (Atom2 candidate : (ArrayList<Atom2>) orbit)
            {
              float distance;
              if ((distance = image.distance((Point3f) original.get(candidate))) < minDistance)
              {
                minDistance = distance;
                nearest = candidate;
              }
            }
            ((Point3f) atomPositions.get(nearest)).add(image);
          }
        }
      }
      // Divides by the number of terms, the identity plus each operation.
      if (!elements.isEmpty())
      {
        for (Atom2 atom : (ArrayList<Atom2>) atoms)
        {
          ((Point3f) atomPositions.get(atom)).scale(1.0F / (1 + elements.size()));
        }
      }
    }
    // Rotate into the standard frame and round
    for (Atom2 atom : (ArrayList<Atom2>) atoms)
    {
      Point3f position = (Point3f) atomPositions.get(atom);
      // The rows of transform are the new axes, so each new coordinate is the dot product with one
      // row.
      float tx = transform[0][0] * position.x + transform[0][1] * position.y + transform[0][2] * position.z;
      float ty = transform[1][0] * position.x + transform[1][1] * position.y + transform[1][2] * position.z;
      float tz = transform[2][0] * position.x + transform[2][1] * position.y + transform[2][2] * position.z;
      float roundedX;
      // Values below 1e-5 in magnitude become exactly 0; the rest are rounded to five decimals,
      // half up, through BigDecimal. Example: 1.234567 becomes 1.23457 and -0.000004 becomes 0.
      if (Math.abs(tx) < 1e-05)
      {
        roundedX = 0.0F;
      } else
      {
        roundedX = BigDecimal.valueOf(tx).setScale(5, RoundingMode.HALF_UP).floatValue();
      }
      float roundedY;
      if (Math.abs(ty) < 1e-05)
      {
        roundedY = 0.0F;
      } else
      {
        roundedY = BigDecimal.valueOf(ty).setScale(5, RoundingMode.HALF_UP).floatValue();
      }
      float roundedZ;
      if (Math.abs(tz) < 1e-05)
      {
        roundedZ = 0.0F;
      } else
      {
        roundedZ = BigDecimal.valueOf(tz).setScale(5, RoundingMode.HALF_UP).floatValue();
      }
      position.set(roundedX, roundedY, roundedZ);
    }
    // The group is returned; positions, elements and orbits stay in the fields.
    return group;
  }

  /**
   * Tests a direction for a rotation axis and a mirror plane, and, if a main axis is given, the plane
   * containing both.
   */
  private void addAxisElements(Point3f center, HashMap groups, Vector3f direction, int maxOrder, Vector3f mainAxis,
      ArrayList elements, ArrayList rotations, ArrayList mirrors)
  {
    // unit is a normalised copy used for the parallelism tests. direction itself goes to
    // locateRotationAxis, which may refine it in place, and the later plane tests pass that
    // possibly refined direction while still comparing against unit.
    Vector3f unit = new Vector3f(direction);
    unit.normalize();
    boolean knownRotation = false;
    // The rotation duplicate test uses the loose threshold once looseMode is on; the mirror tests
    // below always use cosTolerance.
    double threshold = looseMode ? looseCosTolerance : cosTolerance;
    for (Rotation rotation : (ArrayList<Rotation>) rotations)
    {
      if (Math.abs(unit.dot(rotation.getAxis())) > threshold)
      {
        knownRotation = true;
        break;
      }
    }
    OrbitResult result;
    // With a main axis given, rotations and planes are only tried for directions within about
    // 0.003 of perpendicular to it, that is |cos| < 1 - cosTolerance.
    if (!knownRotation && (mainAxis == null || Math.abs(unit.dot(mainAxis)) < 1.0 - cosTolerance)
        && ((Integer) (result = locateRotationAxis(groups, direction, maxOrder)).getFirst()).intValue() > 1)
    {
      addRotationAxes(elements, rotations, mirrors, center, direction, (ArrayList) result.getSecond(),
          ((Integer) result.getFirst()).intValue(), ((Integer) result.getThird()).intValue());
    }
    boolean knownMirror = false;
    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
    {
      if (Math.abs(unit.dot(mirror.getAxis())) > cosTolerance)
      {
        knownMirror = true;
        break;
      }
    }
    ArrayList planeAtoms;
    if (!knownMirror && (mainAxis == null || Math.abs(unit.dot(mainAxis)) < 1.0 - cosTolerance)
        && (planeAtoms = collectSymmetricAtoms(groups, direction)) != null)
    {
      addMirrorPlanes(elements, rotations, mirrors, center, direction, planeAtoms);
    }
    // Plane containing both the main axis and the direction: its normal is their cross product,
    // whose length is the sine of their angle. It stays unnormalised here, so the duplicate check
    // compares a possibly shorter vector; collectSymmetricAtoms and addMirrorPlanes normalise
    // their own copies.
    if (mainAxis != null)
    {
      Vector3f normal = new Vector3f();
      normal.cross(mainAxis, unit);
      boolean knownNormal = false;
      for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
      {
        if (Math.abs(normal.dot(mirror.getAxis())) > cosTolerance)
        {
          knownNormal = true;
          break;
        }
      }
      ArrayList normalAtoms;
      if (!knownNormal && normal.length() > tolerance && (normalAtoms = collectSymmetricAtoms(groups, normal)) != null)
      {
        addMirrorPlanes(elements, rotations, mirrors, center, normal, normalAtoms);
      }
    }
  }

  /**
   * Checks whether the plane with the given normal is a mirror plane.
   *
   * @param groups atoms grouped by element, with their positions
   * @param normal the plane normal
   * @return the atoms lying in the plane, or null if it is no mirror plane
   */
  private ArrayList collectSymmetricAtoms(HashMap groups, Vector3f normal)
  {
    // Mirror test through the centre: each atom reflected as r - 2(r·n)n must coincide, each
    // coordinate within tolerance, with an atom of the same element. Returns null at the first
    // atom without a partner; otherwise returns the atoms that are their own mirror image, which
    // may be an empty list for a valid plane.
    Vector3f unit = new Vector3f(normal);
    unit.normalize();
    ArrayList inPlane = new ArrayList<>();
    for (Iterator it = groups.keySet().iterator(); it.hasNext();)
    {
      HashMap group = (HashMap) groups.get((Atom2) it.next());
      atomLoop:
      for (Atom2 atom : (Set<Atom2>) group.keySet())
      {
        Vector3f reflected = new Vector3f((Tuple3f) group.get(atom));
        Vector3f offset = new Vector3f(unit);
        offset.scale(2.0F * reflected.dot(unit));
        reflected.sub(offset);
        for (Atom2 other : (Set<Atom2>) group.keySet())
        {
          // The first matching atom ends the search, and if that match is the atom itself, the
          // atom lies in the plane. Example: normal (0, 0, 1) maps (1, 0, 0.001) to (1, 0,
          // -0.001), which matches itself for a tolerance of at least 0.002.
          if (((Point3f) group.get(other)).epsilonEquals(reflected, (float) tolerance))
          {
            if (other.equals(atom))
            {
              inPlane.add(atom);
            }
            continue atomLoop;
          }
        }
        return null;
      }
    }
    return inPlane;
  }

  /**
   * Finds the highest order of a rotation axis along the given direction, up to maxOrder. If an axis is found,
   * the direction is refined in place.
   *
   * @return the order (-1 if all atoms lie on the axis, 0 if none), the atoms on the axis sorted along it, and
   * the index where their coordinate changes sign
   */
  private OrbitResult locateRotationAxis(HashMap groups, Vector3f axis, int maxOrder)
  {
    // Angles of the axis used to build a rotation into a frame where the code reads x as the
    // coordinate along the axis and (y, z) as the plane across it; every test below uses that
    // convention.
    float azimuth = (float) Math.atan2(axis.y, axis.z);
    float polar = (float) Math.atan2(Math.sqrt(axis.y * axis.y + axis.z * axis.z), axis.x);
    MatrixStore toAxisFrame = RotationMatrices.fromAngles(-polar, -azimuth).offsets(0L, 0L).limits(3L, 3L);
    ArrayList onAxis = new ArrayList<>();
    ArrayList sorted = new ArrayList<>();
    ArrayList rings = new ArrayList<>();
    // Per element group: atoms with |y| and |z| below tolerance lie on the axis and go into one
    // list sorted by x; the others form that group's ring of off-axis points in the axis frame.
    for (Atom2 key : (Set<Atom2>) groups.keySet())
    {
      ArrayList ring = new ArrayList<>();
      rings.add(ring);
      HashMap group;
      for (Atom2 atom : (Set<Atom2>) (group = (HashMap) groups.get(key)).keySet())
      {
        Point3f position = (Point3f) group.get(atom);
        float x = (float) ((Double) toAxisFrame.get(0, 0) * position.x + (Double) toAxisFrame.get(0, 1) * position.y
            + (Double) toAxisFrame.get(0, 2) * position.z);
        float y = (float) ((Double) toAxisFrame.get(1, 0) * position.x + (Double) toAxisFrame.get(1, 1) * position.y
            + (Double) toAxisFrame.get(1, 2) * position.z);
        float z = (float) ((Double) toAxisFrame.get(2, 0) * position.x + (Double) toAxisFrame.get(2, 1) * position.y
            + (Double) toAxisFrame.get(2, 2) * position.z);
        if (Math.abs(y) < tolerance && Math.abs(z) < tolerance)
        {
          int index;
          // Empty loop body: it only finds the insertion index for an ascending order by x.
          for (index = 0; index < sorted.size() && x > (Float) ((AtomPair) sorted.get(index)).getSecond(); index++)
          {
          }
          sorted.add(index, new AtomPair(atom, Float.valueOf(x)));
          continue;
        }
        ring.add(new Point3f(x, y, z));
      }
    }
    // Ordering and split as for a linear molecule: the list starts at the shorter end, and
    // splitIndex marks where x changes sign.
    int splitIndex = 0;
    if (!sorted.isEmpty())
    {
      boolean found = false;
      if ((Float) ((AtomPair) sorted.get(0)).getSecond() + (Float) ((AtomPair) sorted.get(sorted.size() - 1)).getSecond() < 0.0F)
      {
        for (int index = sorted.size() - 1; index >= 0; index--)
        {
          if (!found && (Float) ((AtomPair) sorted.get(index)).getSecond() < 0.0F)
          {
            found = true;
            splitIndex = sorted.size() - index - 1;
          }
          onAxis.add((Atom2) ((AtomPair) sorted.get(index)).getFirst());
        }
      } else
      {
        for (int index = 0; index < sorted.size(); index++)
        {
          if (!found && (Float) ((AtomPair) sorted.get(index)).getSecond() > 0.0F)
          {
            found = true;
            splitIndex = index;
          }
          onAxis.add((Atom2) ((AtomPair) sorted.get(index)).getFirst());
        }
      }
    }
    // Groups with all atoms on the axis leave empty rings; they are removed so they cannot force
    // the candidate order down to 0.
    for (int index = rings.size() - 1; index >= 0; index--)
    {
      if (((ArrayList) rings.get(index)).isEmpty())
      {
        rings.remove(index);
      }
    }
    // No off-axis atom at all: the axis is infinite, returned as -1.
    if (rings.isEmpty())
    {
      return new OrbitResult(-1, onAxis, splitIndex);
    }
    // An n-fold axis needs each ring to split into cycles of n, so n is at most the smallest ring
    // size and at most maxOrder. Example: ring sizes 6 and 4 start at 4.
    int candidate = maxOrder;
    for (ArrayList ring : (ArrayList<ArrayList>) rings)
    {
      candidate = Math.min(candidate, ring.size());
    }
    // Lower the order until every ring splits into cycles of that order
    orderLoop:
    while (candidate > 1)
    {
      // Cycles are built greedily in each ring: from the last point, the next must share x and
      // radius within tolerance, and its direction in the (y, z) plane must have a cosine above
      // cosTolerance with the last direction turned by 2*pi/n. A point without successor leaves
      // points unmatched, the order drops by one and all rings are retried. Example: with sizes 6
      // and 4, the hexagon fails at 4, and 3 is tried next.
      for (ArrayList ring : (ArrayList<ArrayList>) rings)
      {
        ArrayList unmatched = new ArrayList<>();
        unmatched.addAll(ring);
        double step = 6.283185307179586 / candidate;
        cycleLoop:
        while (!unmatched.isEmpty())
        {
          ArrayList cycle = new ArrayList<>();
          cycle.add((Point3f) unmatched.remove(0));
          pointLoop:
          while (cycle.size() < candidate)
          {
            Point3f last;
            double radius = Math.sqrt((last = (Point3f) cycle.get(cycle.size() - 1)).y * last.y + last.z * last.z);
            double nextAngle;
            double cos = Math.cos(nextAngle = AngleCalculator.angle(0.0F, 0.0F, last.y, last.z, 0.0, false) + step);
            double minusSin = -Math.sin(nextAngle);
            double threshold = this.cosTolerance;
            boolean strict = this.strictSearch;
            for (int index = 0; index < unmatched.size(); index++)
            {
              Point3f point;
              double pointRadius = Math.sqrt((point = (Point3f) unmatched.get(index)).y * point.y + point.z * point.z);
              if (Math.abs(point.x - last.x) < tolerance && Math.abs(pointRadius - radius) < tolerance
                  && (cos * point.y + minusSin * point.z) / pointRadius > threshold)
              {
                cycle.add((Point3f) unmatched.remove(index));
                continue pointLoop;
              }
            }
            // A cycle that cannot be completed ends the search in this ring and leaves unmatched
            // non-empty.
            break cycleLoop;
          }
        }
        if (!unmatched.isEmpty())
        {
          candidate--;
          continue orderLoop;
        }
      }
      // An order above 1 that every ring supports: the axis is refined before returning.
      if (candidate > 1)
      {
        // Refine the axis direction from the sums over the cycles
        MatrixStore rotation = RotationMatrices.rotation(axis, 6.283185307179586 / candidate).offsets(0L, 0L).limits(3L, 3L);
        ArrayList sums = new ArrayList<>();
        for (Atom2 key : (Set<Atom2>) groups.keySet())
        {
          ArrayList pending = new ArrayList<>();
          for (Atom2 atom : (Set<Atom2>) ((HashMap) groups.get(key)).keySet())
          {
            pending.add(new AtomPair(atom, (Point3f) ((HashMap) groups.get(key)).get(atom)));
          }
          while (!pending.isEmpty())
          {
            AtomPair pair = (AtomPair) pending.remove(0);
            Point3f start = new Point3f((Point3f) pair.getSecond());
            Point3f sum = new Point3f((Point3f) pair.getSecond());
            Point3f current = new Point3f((Point3f) pair.getSecond());
            while (!pending.isEmpty())
            {
              float x = (float) ((Double) rotation.get(0, 0) * current.x
                  + (Double) rotation.get(0, 1) * current.y + (Double) rotation.get(0, 2) * current.z);
              float y = (float) ((Double) rotation.get(1, 0) * current.x
                  + (Double) rotation.get(1, 1) * current.y + (Double) rotation.get(1, 2) * current.z);
              float z = (float) ((Double) rotation.get(2, 0) * current.x
                  + (Double) rotation.get(2, 1) * current.y + (Double) rotation.get(2, 2) * current.z);
              Point3f rotated;
              // The distance back to the start is the bar a pending atom must beat. On-axis atoms
              // rotate onto themselves, so each ends as a one-atom chain whose sum is its own
              // position.
              float distance = (rotated = new Point3f(x, y, z)).distance(start);
              int nearest = -1;
              for (int index = 0; index < pending.size(); index++)
              {
                float candidateDistance;
                if ((candidateDistance = rotated.distance((Point3f) ((AtomPair) pending.get(index)).getSecond())) < distance)
                {
                  nearest = index;
                  distance = candidateDistance;
                }
              }
              if (nearest == -1)
              {
                break;
              }
              current.set((Tuple3f) ((AtomPair) pending.remove(nearest)).getSecond());
              sum.add(current);
            }
            sums.add(sum);
          }
        }
        Vector3f average = new Vector3f();
        for (Point3f sum : (ArrayList<Point3f>) sums)
        {
          Vector3f direction;
          // Sums pointing against the current axis are negated, so opposite halves reinforce
          // instead of cancelling.
          if ((direction = new Vector3f(sum)).dot(axis) < 0.0F)
          {
            direction.negate();
          }
          average.add(direction);
        }
        // If all sums cancel, as for rings lying in the plane through the centre, the average is
        // too short and the axis is kept. Otherwise the caller's vector is changed in place,
        // including principal axes passed in.
        if (average.length() > tolerance)
        {
          average.normalize();
          axis.set(average);
        }
      }
      // Returns the order found (2 or more), the atoms on the axis and the split index; a returned
      // order of 0 means no axis.
      return new OrbitResult(candidate, onAxis, splitIndex);
    }
    return new OrbitResult(0, onAxis, splitIndex);
  }

  /**
   * Tests for an improper rotation axis along the given rotation axis.
   *
   * @return 2 * order for an S(2n) axis, order for an S(n) axis, -1 if all atoms lie on the axis, else 0
   */
  private int testRotationOrder(HashMap groups, Vector3f axis, int order)
  {
    // Same axis frame as in locateRotationAxis; here every atom is transformed first and the
    // on-axis atoms are removed afterwards.
    float azimuth = (float) Math.atan2(axis.y, axis.z);
    float polar = (float) Math.atan2(Math.sqrt(axis.y * axis.y + axis.z * axis.z), axis.x);
    MatrixStore toAxisFrame = RotationMatrices.fromAngles(-polar, -azimuth).offsets(0L, 0L).limits(3L, 3L);
    ArrayList rings = new ArrayList<>();
    for (Atom2 key : (Set<Atom2>) groups.keySet())
    {
      ArrayList ring = new ArrayList<>();
      rings.add(ring);
      HashMap group;
      for (Atom2 atom : (Set<Atom2>) (group = (HashMap) groups.get(key)).keySet())
      {
        Point3f position = (Point3f) group.get(atom);
        float x = (float) ((Double) toAxisFrame.get(0, 0) * position.x + (Double) toAxisFrame.get(0, 1) * position.y
            + (Double) toAxisFrame.get(0, 2) * position.z);
        float y = (float) ((Double) toAxisFrame.get(1, 0) * position.x + (Double) toAxisFrame.get(1, 1) * position.y
            + (Double) toAxisFrame.get(1, 2) * position.z);
        float z = (float) ((Double) toAxisFrame.get(2, 0) * position.x + (Double) toAxisFrame.get(2, 1) * position.y
            + (Double) toAxisFrame.get(2, 2) * position.z);
        ring.add(new Point3f(x, y, z));
      }
    }
    // Remove the atoms on the axis
    for (ArrayList ring : (ArrayList<ArrayList>) rings)
    {
      for (int index = ring.size() - 1; index >= 0; index--)
      {
        Point3f point;
        if (Math.abs((point = (Point3f) ring.get(index)).y) < tolerance && Math.abs(point.z) < tolerance)
        {
          ring.remove(index);
        }
      }
    }
    for (int index = rings.size() - 1; index >= 0; index--)
    {
      if (((ArrayList) rings.get(index)).isEmpty())
      {
        rings.remove(index);
      }
    }
    // No atom off the axis: returns -1.
    if (rings.isEmpty())
    {
      return -1;
    }
    // S(2n): rotation by pi / n combined with reflection
    boolean allMatched = true;
    // S2n test: the next point in a cycle must sit at the mirrored height (x + x_last near 0), at
    // the same radius, turned by pi/n, and a full cycle has 2n points. Example: for n = 3, a
    // staggered arrangement alternates above and below the plane every 60 degrees.
    double step = 3.141592653589793 / order;
    ringLoop:
    for (ArrayList ring : (ArrayList<ArrayList>) rings)
    {
      ArrayList unmatched = new ArrayList<>();
      unmatched.addAll(ring);
      while (!unmatched.isEmpty())
      {
        ArrayList cycle = new ArrayList<>();
        cycle.add((Point3f) unmatched.remove(0));
        pointLoop:
        while (cycle.size() < 2 * order)
        {
          Point3f last;
          double radius = Math.sqrt((last = (Point3f) cycle.get(cycle.size() - 1)).y * last.y + last.z * last.z);
          double nextAngle;
          double cos = Math.cos(nextAngle = AngleCalculator.angle(0.0F, 0.0F, last.y, last.z, 0.0, false) + step);
          double minusSin = -Math.sin(nextAngle);
          double threshold = this.cosTolerance;
          boolean strict = this.strictSearch;
          for (int index = 0; index < unmatched.size(); index++)
          {
            Point3f point;
            double pointRadius = Math.sqrt((point = (Point3f) unmatched.get(index)).y * point.y + point.z * point.z);
            if (Math.abs(point.x + last.x) < tolerance && Math.abs(pointRadius - radius) < tolerance
                && (cos * point.y + minusSin * point.z) / pointRadius > threshold)
            {
              cycle.add((Point3f) unmatched.remove(index));
              continue pointLoop;
            }
          }
          // A point without successor fails the S2n test, and the remaining rings are skipped.
          allMatched = false;
          continue ringLoop;
        }
      }
    }
    // Every ring closed into cycles of 2n, so the axis is S2n.
    if (allMatched)
    {
      return 2 * order;
    }
    // S(n): rotation by 2 pi / n combined with reflection
    if (order != 2)
    {
      // Sn test for n other than 2 (S2 is the inversion, found separately), with step 2*pi/n. For
      // odd n, a point off the plane needs a cycle of 2n, since S_n then has order 2n, while
      // points in the plane (x near 0) close after n. Example: n = 3 with an atom above the plane
      // cycles through six positions.
      double doubleStep = step * 2.0;
      for (ArrayList ring : (ArrayList<ArrayList>) rings)
      {
        ArrayList unmatched = new ArrayList<>();
        unmatched.addAll(ring);
        while (!unmatched.isEmpty())
        {
          ArrayList cycle = new ArrayList<>();
          cycle.add((Point3f) unmatched.remove(0));
          int cycleLength = order * (order % 2 != 0 && !(Math.abs(((Point3f) cycle.get(0)).x) < tolerance) ? 2 : 1);
          pointLoop:
          while (cycle.size() < cycleLength)
          {
            Point3f last;
            double radius = Math.sqrt((last = (Point3f) cycle.get(cycle.size() - 1)).y * last.y + last.z * last.z);
            double nextAngle;
            double cos = Math.cos(nextAngle = AngleCalculator.angle(0.0F, 0.0F, last.y, last.z, 0.0, false) + doubleStep);
            double minusSin = -Math.sin(nextAngle);
            for (int index = 0; index < unmatched.size(); index++)
            {
              Point3f point;
              double pointRadius = Math.sqrt((point = (Point3f) unmatched.get(index)).y * point.y + point.z * point.z);
              if (Math.abs(point.x + last.x) < tolerance && Math.abs(pointRadius - radius) < tolerance
                  && (cos * point.y + minusSin * point.z) / pointRadius > this.cosTolerance)
              {
                cycle.add((Point3f) unmatched.remove(index));
                continue pointLoop;
              }
            }
            // A point without successor: no Sn axis.
            return 0;
          }
        }
      }
      // Returns n when every ring closed under S_n.
      return order;
    }
    return 0;
  }

  /**
   * Adds a rotation axis unless a parallel one exists, and the axes and mirror planes generated by combining it
   * with the known elements.
   */
  private void addRotationAxes(ArrayList elements, ArrayList rotations, ArrayList mirrors, Point3f center, Vector3f axis,
      ArrayList axisAtoms, int rotationOrder, int splitIndex)
  {
    // Duplicate test: an axis within the current threshold of parallel to a known rotation is
    // dropped together with its atoms.
    double threshold = looseMode ? looseCosTolerance : cosTolerance;
    // next marks the first rotation not yet combined with the others; the loop below treats the
    // rotations from there on as a queue that grows as images are found.
    int next = rotations.size();
    Vector3f unit = new Vector3f(axis);
    unit.normalize();
    for (Rotation rotation : (ArrayList<Rotation>) rotations)
    {
      if (Math.abs(rotation.getAxis().dot(unit)) > threshold)
      {
        return;
      }
    }
    // Only this first axis gets the atom list and split index. Generated copies carry an atom
    // count only, so getHtmlSymbol lists just the directly found axes.
    Rotation added = new Rotation(center, unit, rotationOrder);
    added.getAtoms().addAll(axisAtoms);
    added.setAtomCount(axisAtoms.size() + centerAtoms.size());
    added.setSplitIndex(splitIndex);
    rotations.add(added);
    elements.add(added);
    // matrices stays index-aligned with rotations: each entry is the rotation by 2*pi/order about
    // that axis, and every appended rotation appends its matrix.
    ArrayList matrices = new ArrayList<>();
    for (Rotation rotation : (ArrayList<Rotation>) rotations)
    {
      matrices.add(RotationMatrices.rotation(rotation.getAxis(), 6.283185307179586 / rotation.getOrder()));
    }
    for (; next < rotations.size(); next++)
    {
      Vector3f newAxis = ((Rotation) rotations.get(next)).getAxis();
      int newOrder = ((Rotation) rotations.get(next)).getOrder();
      Vector3f image = new Vector3f(newAxis);
      // For each older rotation, its powers are applied to the new axis, and the new rotation's
      // powers to the older axis. Any image not parallel to a known axis is a new axis of the same
      // order as its source. Example: C3 along z with C2 along x yields C2 axes at 120 and 240
      // degrees in the xy plane.
      for (int index = 0; index < next; index++)
      {
        Rotation existing = (Rotation) rotations.get(index);
        MatrixStore matrix = (MatrixStore) matrices.get(index);
        // Images of the new axis under the existing rotation
        image.set(newAxis);
        for (int step = 1; step < existing.getOrder(); step++)
        {
          float x = (float) ((Double) matrix.get(0, 0) * image.x + (Double) matrix.get(0, 1) * image.y
              + (Double) matrix.get(0, 2) * image.z);
          float y = (float) ((Double) matrix.get(1, 0) * image.x + (Double) matrix.get(1, 1) * image.y
              + (Double) matrix.get(1, 2) * image.z);
          float z = (float) ((Double) matrix.get(2, 0) * image.x + (Double) matrix.get(2, 1) * image.y
              + (Double) matrix.get(2, 2) * image.z);
          image.x = x;
          image.y = y;
          image.z = z;
          boolean known = false;
          for (Rotation rotation : (ArrayList<Rotation>) rotations)
          {
            if (Math.abs(rotation.getAxis().dot(image)) > threshold)
            {
              known = true;
              break;
            }
          }
          if (!known)
          {
            Rotation copy = new Rotation(center, new Vector3f(image), newOrder);
            copy.setAtomCount(axisAtoms.size() + centerAtoms.size());
            rotations.add(copy);
            matrices.add(RotationMatrices.rotation(image, 6.283185307179586 / newOrder));
            elements.add((SymmetryElement) rotations.get(rotations.size() - 1));
            // The first generated axis of order above 2, or an axis set that isPrimeSet accepts,
            // switches looseMode on for the rest of this run and loosens all later parallelism
            // tests.
            if (!looseMode && (newOrder > 2 || isPrimeSet(rotations)))
            {
              looseMode = true;
              threshold = looseCosTolerance;
            }
          }
        }
        // Images of the existing axis under the new rotation
        image.set(existing.getAxis());
        MatrixStore newMatrix = (MatrixStore) matrices.get(next);
        for (int step = 1; step < newOrder; step++)
        {
          float x = (float) ((Double) newMatrix.get(0, 0) * image.x + (Double) newMatrix.get(0, 1) * image.y
              + (Double) newMatrix.get(0, 2) * image.z);
          float y = (float) ((Double) newMatrix.get(1, 0) * image.x + (Double) newMatrix.get(1, 1) * image.y
              + (Double) newMatrix.get(1, 2) * image.z);
          float z = (float) ((Double) newMatrix.get(2, 0) * image.x + (Double) newMatrix.get(2, 1) * image.y
              + (Double) newMatrix.get(2, 2) * image.z);
          image.x = x;
          image.y = y;
          image.z = z;
          boolean known = false;
          for (Rotation rotation : (ArrayList<Rotation>) rotations)
          {
            if (Math.abs(rotation.getAxis().dot(image)) > threshold)
            {
              known = true;
              break;
            }
          }
          if (!known)
          {
            Rotation copy = new Rotation(center, new Vector3f(image), existing.getOrder());
            copy.setAtomCount(existing.getAtomCount());
            rotations.add(copy);
            matrices.add(RotationMatrices.rotation(image, 6.283185307179586 / existing.getOrder()));
            elements.add(copy);
            if (!looseMode && (existing.getOrder() > 2 || isPrimeSet(rotations)))
            {
              looseMode = true;
              threshold = looseCosTolerance;
            }
          }
        }
      }
      // Images of the mirror planes under the new rotation
      int mirrorCount = mirrors.size();
      // Normals of the planes known before this point are turned by each power of the new
      // rotation, and new directions become planes carrying the source plane's atom count.
      // mirrorCount is fixed, so planes appended here are not turned again in this pass.
      for (int index = 0; index < mirrorCount; index++)
      {
        SymmetryElement mirror = (BondDescriptor) mirrors.get(index);
        image.set(mirror.getAxis());
        MatrixStore matrix = (MatrixStore) matrices.get(next);
        for (int step = 1; step < newOrder; step++)
        {
          float x = (float) ((Double) matrix.get(0, 0) * image.x + (Double) matrix.get(0, 1) * image.y
              + (Double) matrix.get(0, 2) * image.z);
          float y = (float) ((Double) matrix.get(1, 0) * image.x + (Double) matrix.get(1, 1) * image.y
              + (Double) matrix.get(1, 2) * image.z);
          float z = (float) ((Double) matrix.get(2, 0) * image.x + (Double) matrix.get(2, 1) * image.y
              + (Double) matrix.get(2, 2) * image.z);
          image.x = x;
          image.y = y;
          image.z = z;
          boolean known = false;
          for (BondDescriptor plane : (ArrayList<BondDescriptor>) mirrors)
          {
            if (Math.abs(plane.getAxis().dot(image)) > threshold)
            {
              known = true;
              break;
            }
          }
          if (!known)
          {
            BondDescriptor copy = new BondDescriptor(center, new Vector3f(image));
            copy.setAtomCount(mirror.getAtomCount());
            mirrors.add(copy);
            elements.add(copy);
          }
        }
      }
    }
  }

  /**
   * Adds a mirror plane unless a parallel one exists, and its images under the known rotations.
   */
  private void addMirrorPlanes(ArrayList elements, ArrayList rotations, ArrayList mirrors, Point3f center, Vector3f normal,
      ArrayList planeAtoms)
  {
    // Duplicate test as in addRotationAxes, applied to plane normals.
    double threshold = looseMode ? looseCosTolerance : cosTolerance;
    int next = mirrors.size();
    Vector3f unit = new Vector3f(normal);
    unit.normalize();
    for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
    {
      if (Math.abs(mirror.getAxis().dot(unit)) > threshold)
      {
        return;
      }
    }
    // Only the first plane gets its atom list; its images get the same atom count.
    SymmetryElement added = new BondDescriptor(center, unit);
    added.getAtoms().addAll(planeAtoms);
    added.setAtomCount(planeAtoms.size() + centerAtoms.size());
    mirrors.add(added);
    elements.add((SymmetryElement) mirrors.get(mirrors.size() - 1));
    ArrayList matrices = new ArrayList<>();
    for (Rotation rotation : (ArrayList<Rotation>) rotations)
    {
      matrices.add(RotationMatrices.rotation(rotation.getAxis(), 6.283185307179586 / rotation.getOrder()));
    }
    // Queue over the new plane and its images: each is turned by every power of every known
    // rotation, and images not parallel to a known normal are appended and processed in turn,
    // closing the planes under the rotations. Example: one vertical plane and a C3 axis give three
    // planes 120 degrees apart.
    for (; next < mirrors.size(); next++)
    {
      Vector3f newNormal = ((BondDescriptor) mirrors.get(next)).getAxis();
      Vector3f image = new Vector3f(newNormal);
      for (int index = 0; index < rotations.size(); index++)
      {
        MatrixStore matrix = (MatrixStore) matrices.get(index);
        image.set(newNormal);
        for (int step = 1; step < ((Rotation) rotations.get(index)).getOrder(); step++)
        {
          float x = (float) ((Double) matrix.get(0, 0) * image.x + (Double) matrix.get(0, 1) * image.y
              + (Double) matrix.get(0, 2) * image.z);
          float y = (float) ((Double) matrix.get(1, 0) * image.x + (Double) matrix.get(1, 1) * image.y
              + (Double) matrix.get(1, 2) * image.z);
          float z = (float) ((Double) matrix.get(2, 0) * image.x + (Double) matrix.get(2, 1) * image.y
              + (Double) matrix.get(2, 2) * image.z);
          image.x = x;
          image.y = y;
          image.z = z;
          boolean known = false;
          for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
          {
            if (Math.abs(mirror.getAxis().dot(image)) > threshold)
            {
              known = true;
              break;
            }
          }
          if (!known)
          {
            mirrors.add(new BondDescriptor(center, new Vector3f(image)));
            ((BondDescriptor) mirrors.get(mirrors.size() - 1)).setAtomCount(planeAtoms.size() + centerAtoms.size());
            elements.add((SymmetryElement) mirrors.get(mirrors.size() - 1));
          }
        }
      }
    }
  }

  /**
   * Adds an improper rotation axis unless a parallel one exists, and its images under the known rotations.
   * If addHalvedOrders is set, the axes of the halved even orders above 2 are added as well.
   */
  private void addImproperAxes(ArrayList elements, ArrayList rotations, ArrayList improperAxes, Point3f center,
      Vector3f axis, int improperOrder, boolean addHalvedOrders, int atomCount)
  {
    // Returns at once if the axis parallels any known improper axis, whatever its order; knownAxes
    // collects the existing directions for the image tests below.
    double threshold = looseMode ? looseCosTolerance : cosTolerance;
    Vector3f unit = new Vector3f(axis);
    unit.normalize();
    ArrayList knownAxes = new ArrayList<>();
    for (RotoReflection improper : (ArrayList<RotoReflection>) improperAxes)
    {
      SymmetryElement element;
      if (Math.abs((element = improper).getAxis().dot(unit)) > threshold)
      {
        return;
      }
      knownAxes.add(element.getAxis());
    }
    knownAxes.add(unit);
    improperAxes.add(new RotoReflection(center, unit, improperOrder));
    ((RotoReflection) improperAxes.get(improperAxes.size() - 1)).setAtomCount(atomCount);
    elements.add((SymmetryElement) improperAxes.get(improperAxes.size() - 1));
    // Halving: while the order is even and above 2 it is halved, and halves above 2 are added too.
    // Example: 8 adds S4; 12 adds S6 and then S3.
    int reduced = improperOrder;
    if (addHalvedOrders)
    {
      while (reduced > 2 && reduced % 2 == 0)
      {
        if ((reduced /= 2) > 2)
        {
          improperAxes.add(new RotoReflection(center, unit, reduced));
          ((RotoReflection) improperAxes.get(improperAxes.size() - 1)).setAtomCount(atomCount);
          elements.add((SymmetryElement) improperAxes.get(improperAxes.size() - 1));
        }
      }
    }
    ArrayList matrices = new ArrayList<>();
    for (Rotation rotation : (ArrayList<Rotation>) rotations)
    {
      matrices.add(RotationMatrices.rotation(rotation.getAxis(), 6.283185307179586 / rotation.getOrder()));
    }
    Vector3f image = new Vector3f(unit);
    // Images of the axis under every power of every known rotation become further improper axes of
    // the same order and atom count.
    for (int index = 0; index < rotations.size(); index++)
    {
      MatrixStore matrix = (MatrixStore) matrices.get(index);
      image.set(unit);
      for (int step = 1; step < ((Rotation) rotations.get(index)).getOrder(); step++)
      {
        float x = (float) ((Double) matrix.get(0, 0) * image.x + (Double) matrix.get(0, 1) * image.y
            + (Double) matrix.get(0, 2) * image.z);
        float y = (float) ((Double) matrix.get(1, 0) * image.x + (Double) matrix.get(1, 1) * image.y
            + (Double) matrix.get(1, 2) * image.z);
        float z = (float) ((Double) matrix.get(2, 0) * image.x + (Double) matrix.get(2, 1) * image.y
            + (Double) matrix.get(2, 2) * image.z);
        image.x = x;
        image.y = y;
        image.z = z;
        boolean known = false;
        for (Vector3f knownAxis : (ArrayList<Vector3f>) knownAxes)
        {
          if (Math.abs(knownAxis.dot(image)) > threshold)
          {
            known = true;
            break;
          }
        }
        if (!known)
        {
          knownAxes.add(new Vector3f(image));
          improperAxes.add(new RotoReflection(center, new Vector3f(image), improperOrder));
          ((RotoReflection) improperAxes.get(improperAxes.size() - 1)).setAtomCount(atomCount);
          elements.add((SymmetryElement) improperAxes.get(improperAxes.size() - 1));
          int reducedCopy = improperOrder;
          if (addHalvedOrders)
          {
            while (reducedCopy > 2 && reducedCopy % 2 == 0)
            {
              if ((reducedCopy /= 2) > 2)
              {
                improperAxes.add(new RotoReflection(center, unit, reducedCopy));
                ((RotoReflection) improperAxes.get(improperAxes.size() - 1)).setAtomCount(atomCount);
                elements.add((SymmetryElement) improperAxes.get(improperAxes.size() - 1));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Affects later runs only; elements already found keep the old value's results.
   */
  public final void setTolerance(double tolerance)
  {
    this.tolerance = tolerance;
  }

  /**
   * @return the order n of the principal axis
   */
  public final int getOrder()
  {
    // Assigned by the finite non-cubic branches of determinePointGroup.
    return order;
  }

  /**
   * Live list, refilled by each determinePointGroup call; getHtmlSymbol removes atoms from the
   * atom lists of its elements.
   */
  public final ArrayList<SymmetryElement> getElements()
  {
    return elements;
  }

  /**
   * Live orbit lists from the last run, ordered by the comparator built from the input atoms.
   */
  public final ArrayList<ArrayList<RenderableAtom>> getOrbits()
  {
    return orbits;
  }

  /**
   * @return the number of symmetry operations, or infinity as HTML
   */
  public final String getOperationCount()
  {
    return operationCount;
  }

  /**
   * Builds the HTML notation of the point group with the atoms on each symmetry element.
   *
   * @param group the point group
   * @return the HTML text
   */
  public final String getHtmlSymbol(PointGroup group)
  {
    // Output shape: the group symbol, then in brackets the central atoms O(...), each listed axis
    // C_n(...) with its multiplicity, each listed plane sigma(...), and the general-position atoms
    // X(...), separated by commas.
    StringBuilder builder = new StringBuilder("<html><nobr><i>");
    // The symbol's first character stays normal and the rest becomes a subscript: a name such as
    // C2v yields <i>C<sub>2v</sub></i>.
    String name = group.symbolFor(order);
    builder.append(name.substring(0, 1));
    builder.append("<sub>");
    builder.append(name.substring(1));
    builder.append("</sub></i>[");
    AtomPairComparator pairComparator = new AtomPairComparator();
    boolean needsComma = false;
    // Atoms at the center
    if (!centerAtoms.isEmpty())
    {
      builder.append("<i>O</i>(");
      // Counts atoms per element as pairs of a representative atom and a count; counts above 1
      // print as subscripts, so three central H atoms print H<sub>3</sub>.
      ArrayList counts = new ArrayList<>(centerAtoms.size());
      countLoop:
      for (Atom2 atom : (ArrayList<Atom2>) centerAtoms)
      {
        for (AtomPair pair : (ArrayList<AtomPair>) counts)
        {
          if (((Atom2) pair.getFirst()).getElement().equals(atom.getElement()))
          {
            pair.setSecond(((Integer) pair.getSecond()).intValue() + 1);
            continue countLoop;
          }
        }
        counts.add(new AtomPair(atom, Integer.valueOf(1)));
      }
      Collections.sort(counts, pairComparator);
      for (int index = 0; index < counts.size(); index++)
      {
        AtomPair pair = (AtomPair) counts.get(index);
        builder.append(((Atom2) pair.getFirst()).getElement());
        if (((Integer) pair.getSecond()).intValue() > 1)
        {
          builder.append("<sub>");
          builder.append(((Integer) pair.getSecond()).toString());
          builder.append("</sub>");
        }
      }
      builder.append(')');
      needsComma = true;
    }
    // Rotation axes with their multiplicity, and mirror planes
    ArrayList axisCounts = new ArrayList<>();
    ArrayList planes = new ArrayList<>();
    for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
    {
      // Only rotations carrying atoms count, which are the directly found ones. The multiplicity
      // is the size of the orbit holding the first axis atom divided by how many axis atoms lie in
      // that orbit. Example: an orbit of 6 atoms with 2 on the axis gives 3.
      if (element instanceof Rotation && !element.getAtoms().isEmpty())
      {
        Atom2 first = (Atom2) element.getAtoms().get(0);
        for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
        {
          if (orbit.contains(first))
          {
            int count = 0;
            for (Atom2 atom : (ArrayList<Atom2>) element.getAtoms())
            {
              if (orbit.contains(atom))
              {
                count++;
              }
            }
            axisCounts.add(new AtomPair((Rotation) element, Integer.valueOf(orbit.size() / count)));
            break;
          }
        }
      }
      if (element instanceof BondDescriptor && !element.getAtoms().isEmpty())
      {
        planes.add((BondDescriptor) element);
      }
    }
    // Each orbit is listed only once
    ArrayList covered = new ArrayList<>();
    // Each orbit is shown once: central atoms start as covered, axes are visited from the last
    // collected to the first, and an axis keeps only atoms not yet covered before their whole
    // orbits are marked covered. Axes left empty are dropped. The removals act on the elements'
    // own atom lists, so they persist after this call.
    covered.addAll(centerAtoms);
    for (int index = axisCounts.size() - 1; index >= 0; index--)
    {
      SymmetryElement rotation;
      for (int atomIndex = (rotation = (Rotation) ((AtomPair) axisCounts.get(index)).getFirst()).getAtoms().size() - 1; atomIndex >= 0; atomIndex--)
      {
        if (covered.contains(rotation.getAtoms().get(atomIndex)))
        {
          rotation.getAtoms().remove(atomIndex);
        }
      }
      if (rotation.getAtoms().isEmpty())
      {
        axisCounts.remove(index);
      }
      for (Atom2 atom : (ArrayList<Atom2>) rotation.getAtoms())
      {
        if (!covered.contains(atom))
        {
          for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
          {
            if (orbit.contains(atom))
            {
              covered.addAll(orbit);
              break;
            }
          }
        }
      }
    }
    for (AtomPair pair : (ArrayList<AtomPair>) axisCounts)
    {
      if (needsComma)
      {
        builder.append(',');
      }
      if (((Integer) pair.getSecond()).intValue() != 1)
      {
        builder.append(((Integer) pair.getSecond()).toString());
      }
      builder.append("<i>C<sub>");
      Rotation rotation = (Rotation) pair.getFirst();
      // A positive order prints as a number, the negative infinite order as the infinity entity.
      if (rotation.getOrder() > 0)
      {
        builder.append(rotation.getOrder());
      } else
      {
        builder.append(Symbols.INFINITY.getHtml());
      }
      builder.append("</sub>");
      for (int index = 0; index < rotation.getPrimeCount(); index++)
      {
        builder.append('\'');
      }
      builder.append("</i>(");
      for (int index = 0; index < rotation.getAtoms().size(); index++)
      {
        // A dot goes before the atom at splitIndex, where the coordinate along the axis changes
        // sign.
        if (index == rotation.getSplitIndex())
        {
          builder.append('.');
        }
        builder.append(((Atom2) rotation.getAtoms().get(index)).getElement());
      }
      builder.append(')');
      needsComma = true;
    }
    // Planes get the same covering pass after the axes, so an orbit already shown on an axis is
    // not repeated on a plane.
    for (int index = planes.size() - 1; index >= 0; index--)
    {
      SymmetryElement plane;
      for (int atomIndex = (plane = (BondDescriptor) planes.get(index)).getAtoms().size() - 1; atomIndex >= 0; atomIndex--)
      {
        if (covered.contains(plane.getAtoms().get(atomIndex)))
        {
          plane.getAtoms().remove(atomIndex);
        }
      }
      if (plane.getAtoms().isEmpty())
      {
        planes.remove(index);
      }
      for (Atom2 atom : (ArrayList<Atom2>) plane.getAtoms())
      {
        if (!covered.contains(atom))
        {
          for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
          {
            if (orbit.contains(atom))
            {
              covered.addAll(orbit);
              break;
            }
          }
        }
      }
    }
    for (BondDescriptor plane : (ArrayList<BondDescriptor>) planes)
    {
      // Plane multiplicity is computed after the covering pass, from the atoms the plane still
      // holds.
      int multiplicity = 1;
      Atom2 first = (Atom2) plane.getAtoms().get(0);
      for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
      {
        if (!orbit.contains(first))
        {
          continue;
        }
        int count = 0;
        for (Atom2 atom : (ArrayList<Atom2>) plane.getAtoms())
        {
          if (orbit.contains(atom))
          {
            count++;
          }
        }
        multiplicity = orbit.size() / count;
        break;
      }
      if (needsComma)
      {
        builder.append(',');
      }
      if (multiplicity != 1)
      {
        builder.append(multiplicity);
      }
      builder.append("<i>");
      builder.append(GreekLetter.SIGMA.getLowerEntityName());
      // AMBIGUOUS planes get no subscript; the others show their kind label, then their primes.
      if (plane.getKind() != BondKind.AMBIGUOUS)
      {
        builder.append("<sub>");
        builder.append(plane.getKind().getLabel());
        builder.append("</sub>");
      }
      for (int index = 0; index < plane.getPrimeCount(); index++)
      {
        builder.append('\'');
      }
      builder.append("</i>(");
      ArrayList counts = new ArrayList<>(plane.getAtoms().size());
      countLoop:
      for (Atom2 atom : (ArrayList<Atom2>) plane.getAtoms())
      {
        for (AtomPair pair : (ArrayList<AtomPair>) counts)
        {
          if (((Atom2) pair.getFirst()).getElement().equals(atom.getElement()))
          {
            pair.setSecond(((Integer) pair.getSecond()).intValue() + 1);
            continue countLoop;
          }
        }
        counts.add(new AtomPair(atom, Integer.valueOf(1)));
      }
      Collections.sort(counts, pairComparator);
      for (int index = 0; index < counts.size(); index++)
      {
        AtomPair pair = (AtomPair) counts.get(index);
        builder.append(((Atom2) pair.getFirst()).getElement());
        if (((Integer) pair.getSecond()).intValue() > 1)
        {
          builder.append("<sub>");
          builder.append(((Integer) pair.getSecond()).toString());
          builder.append("</sub>");
        }
      }
      builder.append(')');
      needsComma = true;
    }
    // Atoms in general positions
    ArrayList general = new ArrayList<>();
    // General positions: orbits whose size equals the group order (elements plus identity),
    // excluding central atoms.
    for (ArrayList orbit : (ArrayList<ArrayList>) orbits)
    {
      if (orbit.size() == elements.size() + 1 && !centerAtoms.contains(orbit.get(0)))
      {
        general.addAll(orbit);
      }
    }
    if (!general.isEmpty())
    {
      if (needsComma)
      {
        builder.append(',');
      }
      builder.append("<i>X</i>(");
      ArrayList counts = new ArrayList<>(general.size());
      countLoop:
      for (Atom2 atom : (ArrayList<Atom2>) general)
      {
        for (AtomPair pair : (ArrayList<AtomPair>) counts)
        {
          if (((Atom2) pair.getFirst()).getElement().equals(atom.getElement()))
          {
            pair.setSecond(((Integer) pair.getSecond()).intValue() + 1);
            continue countLoop;
          }
        }
        counts.add(new AtomPair(atom, Integer.valueOf(1)));
      }
      Collections.sort(counts, pairComparator);
      for (int index = 0; index < counts.size(); index++)
      {
        AtomPair pair = (AtomPair) counts.get(index);
        builder.append(((Atom2) pair.getFirst()).getElement());
        if (((Integer) pair.getSecond()).intValue() > 1)
        {
          builder.append("<sub>");
          builder.append(((Integer) pair.getSecond()).toString());
          builder.append("</sub>");
        }
      }
      builder.append(')');
    }
    builder.append("]</html>");
    return builder.toString();
  }

  /**
   * Reduces the representation of the 3N atom displacements into irreducible representations.
   *
   * @param group     the point group
   * @param atomCount the number of atoms
   * @return the HTML text of the decomposition
   */
  public final String getCharacterHtml(PointGroup group, int atomCount)
  {
    // Reduces the 3N-dimensional displacement representation. For each class, the character is the
    // number of atoms fixed by the operation times the trace of its 3x3 matrix, and each
    // irreducible representation gets n_i = (1/h) * sum over classes of class size * chi_i * chi,
    // with h the group order. Linear and Kh groups print N/A.
    StringBuilder builder = new StringBuilder("<html><nobr>");
    if (group != PointGroup.Kh && group != PointGroup.CinfV && group != PointGroup.DinfH)
    {
      // Tables of the n-dependent families are keyed by order; the other groups use key 0.
      int tableOrder = 0;
      if (group == PointGroup.Cn || group == PointGroup.Cnh || group == PointGroup.Cnv || group == PointGroup.Dn
          || group == PointGroup.Dnd || group == PointGroup.Dnh || group == PointGroup.S2n)
      {
        tableOrder = order;
      }
      ArrayList representations;
      // Each representation entry holds a name, a row of characters per class and an int array.
      // Each class row in classes holds a kind code, an order or plane-kind code, a power, a prime
      // count and, at index 4, the class size. Without a table for this key, the text reads Not
      // Supported.
      if ((representations = (ArrayList) ((HashMap) SymmetryTables.representations.get(group)).get(tableOrder)) != null)
      {
        int[][] classes;
        double[] characters;
        (characters = new double[(classes = (int[][]) ((HashMap) SymmetryTables.classes.get(group)).get(tableOrder)).length])[0] = 3 * atomCount;
        boolean missing = false;
        // Class 0 is taken as the identity, with character 3N. Each other class is matched to the
        // first element that fits: kind 0 inversion; 1 plane, with codes 0 to 3 for AMBIGUOUS,
        // HORIZONTAL, VERTICAL and DIAGONAL and equal primes; 2 rotation with equal order, power
        // and primes; 3 improper rotation with equal order and power.
        for (int classIndex = 1; classIndex < characters.length; classIndex++)
        {
          // Find the first element of this class
          int found = -1;
          for (int index = 0; index < elements.size(); index++)
          {
            SymmetryElement candidate = (SymmetryElement) elements.get(index);
            if (classes[classIndex][0] == 0 && candidate instanceof FixedRotation)
            {
              found = index;
              break;
            }
            if (classes[classIndex][0] == 1 && candidate instanceof BondDescriptor mirror)
            {
              if ((classes[classIndex][1] != 0 || mirror.getKind() != BondKind.AMBIGUOUS)
                  && (classes[classIndex][1] != 1 || mirror.getKind() != BondKind.HORIZONTAL)
                  && (classes[classIndex][1] != 2 || mirror.getKind() != BondKind.VERTICAL)
                  && (classes[classIndex][1] != 3 || mirror.getKind() != BondKind.DIAGONAL)
                  || classes[classIndex][3] != mirror.getPrimeCount())
              {
                continue;
              }
              found = index;
              break;
            } else if (classes[classIndex][0] == 2 && candidate instanceof Rotation rotation)
            {
              if (classes[classIndex][1] != rotation.getOrder() || classes[classIndex][2] != rotation.getPower()
                  || classes[classIndex][3] != rotation.getPrimeCount())
              {
                continue;
              }
              found = index;
              break;
            } else if (classes[classIndex][0] == 3 && candidate instanceof RotoReflection improper
                && classes[classIndex][1] == improper.getOrder() && classes[classIndex][2] == improper.getPower())
            {
              found = index;
              break;
            }
          }
          // A class without a matching element means the element set does not fit the table; the
          // text reports that instead of a decomposition.
          if (found == -1)
          {
            missing = true;
            break;
          }
          // Character of the displacement representation for this operation
          SymmetryElement element;
          Rotation rotation;
          RotoReflection improper;
          // Per-atom traces: rotation 1 + 2cos(2*pi*p/n), inversion -3, plane +1, improper
          // rotation -1 + 2cos(2*pi*p/n); infinite axes use 1 and -1. Each trace is multiplied by
          // getAtomCount. Example for a bent triatomic in C2v: C2 fixing one atom gives -1, the
          // molecular plane 3, the other plane 1, the identity 9.
          characters[classIndex] = (element = (SymmetryElement) elements.get(found)) instanceof Rotation
              ? (rotation = (Rotation) element).getOrder() < 0 ? element.getAtomCount()
                  : (1.0 + 2.0 * Math.cos(6.283185307179586 * rotation.getPower() / rotation.getOrder())) * element.getAtomCount()
              : element instanceof FixedRotation ? -3 * element.getAtomCount()
              : element instanceof BondDescriptor ? element.getAtomCount()
              : element instanceof RotoReflection
                  ? (improper = (RotoReflection) element).getOrder() < 0 ? -element.getAtomCount()
                      : (-1.0 + 2.0 * Math.cos(6.283185307179586 * improper.getPower() / improper.getOrder())) * element.getAtomCount()
                  : 0.0;
        }
        if (missing)
        {
          builder.append("Missing symmetries.");
        } else
        {
          // h is the identity plus every listed operation.
          int groupSize = 1 + elements.size();
          boolean first = true;
          for (int index = 0; index < representations.size(); index++)
          {
            double[] representation = (double[]) ((OrbitResult) representations.get(index)).getSecond();
            double sum = 0.0;
            for (int k = 0; k < representation.length; k++)
            {
              // Example continued with h = 4: a representation with characters 1, 1, 1, 1 gives (9
              // - 1 + 3 + 1)/4 = 3.
              sum += classes[k][4] * representation[k] * characters[k];
            }
            double average = sum / groupSize;
            int[] offsets = (int[]) ((OrbitResult) representations.get(index)).getThird();
            int count;
            // The average is divided by offsets[0] and rounded, then reduced by (offsets[1] +
            // offsets[2]) / representation[0], where representation[0] is the identity character.
            // Zero counts are left out, and the others are joined with +.
            if ((count = (int) Math.round(average / offsets[0]) - (offsets[1] + offsets[2]) / (int) representation[0]) != 0)
            {
              if (!first)
              {
                builder.append('+');
              }
              builder.append(count);
              builder.append("<i>");
              String name;
              // Name formatting: after the first letter, characters up to a prime go into a
              // subscript and the primes follow. A name whose second character is a prime, or of
              // one character, prints as is. Example: A1g gives A<sub>1g</sub>, B2' gives
              // B<sub>2</sub>', and A' stays A'.
              if ((name = (String) ((OrbitResult) representations.get(index)).getFirst()).length() > 1 && name.charAt(1) != '\'')
              {
                builder.append(name.charAt(0));
                builder.append("<sub>");
                int position = 1;
                while (position < name.length() && name.charAt(position) != '\'')
                {
                  builder.append(name.charAt(position++));
                }
                builder.append("</sub>");
                if (position < name.length())
                {
                  builder.append(name.substring(position));
                }
              } else
              {
                builder.append(name);
              }
              builder.append("</i>");
              first = false;
            }
          }
        }
      } else
      {
        builder.append("Not Supported");
      }
    } else
    {
      builder.append("N/A");
    }
    builder.append("</html>");
    return builder.toString();
  }

  /**
   * Checks whether the rotation axes are not all coplanar and none of a candidate set of axes is perpendicular
   * to all other axes.
   *
   * @param rotations the rotation axes
   * @return true if the axes match this arrangement
   */
  private static boolean isPrimeSet(ArrayList rotations)
  {
    // Needs three axes. The first two become candidates if they are within 0.08 of perpendicular,
    // and the first later axis leaving their common plane (|dot| with the normal above 0.08) is
    // the third candidate. Coplanar axes give false, and so does any candidate within 0.08 of
    // perpendicular to every other axis. Example: three mutually perpendicular axes give false.
    if (rotations.size() > 2)
    {
      boolean coplanar = true;
      ArrayList candidates = new ArrayList<>(3);
      Vector3f first = ((Rotation) rotations.get(0)).getAxis();
      Vector3f second = ((Rotation) rotations.get(1)).getAxis();
      if (Math.abs(first.dot(second)) < 0.08F)
      {
        candidates.add(first);
        candidates.add(second);
      }
      Vector3f normal = new Vector3f();
      normal.cross(first, second);
      normal.normalize();
      for (int index = 2; index < rotations.size(); index++)
      {
        if (Math.abs(normal.dot(((Rotation) rotations.get(index)).getAxis())) > 0.08F)
        {
          candidates.add(((Rotation) rotations.get(index)).getAxis());
          coplanar = false;
          break;
        }
      }
      if (coplanar)
      {
        return false;
      }
      for (Vector3f candidate : (ArrayList<Vector3f>) candidates)
      {
        boolean perpendicularToAll = true;
        for (Rotation rotation : (ArrayList<Rotation>) rotations)
        {
          // Skips the candidate's own rotation by comparing vector references.
          if (candidate != rotation.getAxis() && Math.abs(candidate.dot(rotation.getAxis())) > 0.08F)
          {
            perpendicularToAll = false;
            break;
          }
        }
        if (perpendicularToAll)
        {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Applies to the next determinePointGroup call; weights enter the centre, the inertia tensor and
   * the moment sums used for labelling.
   */
  public final void setUseWeights(boolean useWeights)
  {
    this.useWeights = useWeights;
  }

  /**
   * Live map from atom to its position after determinePointGroup: symmetrised (except for infinite
   * groups), rotated into the standard frame and rounded to five decimals.
   */
  public final HashMap getAtomPositions()
  {
    return atomPositions;
  }

  /**
   * Builds the rotation into the standard orientation of the point group, aligning the symmetry elements with it.
   *
   * @param group the point group
   * @return the 3x3 matrix whose rows are the new x, y and z axes
   */
  private float[][] buildAxisFrame(PointGroup group)
  {
    // Default frame: x, y and z along axisA, axisB and axisC, with z flipped if needed so that x ×
    // y points along z; groups without a case below keep it.
    Vector3f axisX = new Vector3f((Vector3f) principalAxes.get(0));
    Vector3f axisY = new Vector3f((Vector3f) principalAxes.get(1));
    Vector3f axisZ = new Vector3f((Vector3f) principalAxes.get(2));
    Vector3f cross = new Vector3f();
    cross.cross(axisX, axisY);
    if (axisZ.dot(cross) < 0.0F)
    {
      axisZ.negate();
    }
    // Several cases assign axisX, axisY and axisZ to vectors owned by elements, then set element
    // axes and normals in place. orthonormalize changes its arguments, so such element axes move
    // with the frame, and the symmetrisation later uses these idealised directions.
    switch (group)
    {
      case DinfH:
      case CinfV:
      {
        // Linear: z along the infinite axis; x is axisA made perpendicular to z, or, if it nearly
        // parallels z (|cos| > 0.97), y is made perpendicular instead and x is completed from it.
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation && ((Rotation) element).getOrder() < 0)
          {
            axisZ.set(((Rotation) element).getAxis());
            axisZ.normalize();
            break;
          }
        }
        float dot;
        if (Math.abs(dot = axisX.dot(axisZ)) > 0.97)
        {
          axisY.scaleAdd(-axisY.dot(axisZ), axisZ, axisY);
          axisY.normalize();
          axisX.cross(axisY, axisZ);
          axisX.normalize();
          break;
        }
        axisX.scaleAdd(-dot, axisZ, axisX);
        axisX.normalize();
        axisY.cross(axisZ, axisX);
        axisY.normalize();
        break;
      }
      case T:
      case Td:
      case Th:
      {
        // Tetrahedral: the three twofold axes become the frame and the threefold axes are snapped
        // to (±1, ±1, ±1)/sqrt(3). For Th and Td, improper axes and plane normals are snapped onto
        // nearby rotation axes.
        ArrayList twofold = new ArrayList<>(3);
        ArrayList threefold = new ArrayList<>(4);
        ArrayList mirrors = new ArrayList<>(6);
        ArrayList impropers = new ArrayList<>(4);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation)
          {
            Rotation rotation;
            if ((rotation = (Rotation) element).getOrder() == 2)
            {
              twofold.add(rotation);
              continue;
            }
            if (rotation.getPower() == 1)
            {
              threefold.add(rotation);
            }
            continue;
          }
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
            continue;
          }
          if (element instanceof RotoReflection && ((RotoReflection) element).getPower() == 1)
          {
            impropers.add((RotoReflection) element);
          }
        }
        if (twofold.size() >= 3)
        {
          // The twofold axes define the frame
          axisX = ((Rotation) twofold.get(0)).getAxis();
          axisY = ((Rotation) twofold.get(1)).getAxis();
          axisZ = ((Rotation) twofold.get(2)).getAxis();
          orthonormalize(axisX, axisY, axisZ);
          for (Rotation rotation : (ArrayList<Rotation>) threefold)
          {
            Vector3f axis;
            // Each threefold axis is replaced by the sum of the frame axes with its own component
            // signs, so (0.6, 0.55, -0.58) becomes (1, 1, -1)/sqrt(3).
            int signX = (axis = rotation.getAxis()).dot(axisX) < 0.0F ? -1 : 1;
            int signY = axis.dot(axisY) < 0.0F ? -1 : 1;
            int signZ = axis.dot(axisZ) < 0.0F ? -1 : 1;
            axis.set(signX * axisX.x + signY * axisY.x + signZ * axisZ.x,
                signX * axisX.y + signY * axisY.y + signZ * axisZ.y,
                signX * axisX.z + signY * axisY.z + signZ * axisZ.z);
            axis.normalize();
          }
          if (group == PointGroup.Th)
          {
            for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
            {
              Vector3f axis = improper.getAxis();
              for (Rotation rotation : (ArrayList<Rotation>) threefold)
              {
                // S6 axes are set onto the threefold axis they lie within cos 0.9 of, and plane
                // normals onto twofold axes.
                if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                {
                  axis.set(rotation.getAxis());
                  break;
                }
              }
            }
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
            {
              Vector3f normal = mirror.getAxis();
              for (Rotation rotation : (ArrayList<Rotation>) twofold)
              {
                if (Math.abs(normal.dot(rotation.getAxis())) > 0.9)
                {
                  normal.set(rotation.getAxis());
                  break;
                }
              }
            }
            break;
          }
          // Td: S4 axes go onto twofold axes. Each plane normal is rebuilt as the cross product of
          // the two threefold axes the plane contains (|dot| < 0.1), and planes with fewer than
          // two such axes are left as they are.
          if (group == PointGroup.Td)
          {
            for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
            {
              Vector3f axis = improper.getAxis();
              for (Rotation rotation : (ArrayList<Rotation>) twofold)
              {
                if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                {
                  axis.set(rotation.getAxis());
                  break;
                }
              }
            }
            // Each mirror plane contains two threefold axes
            for (int index = mirrors.size() - 1; index >= 0; index--)
            {
              Vector3f normal = ((BondDescriptor) mirrors.get(index)).getAxis();
              Vector3f firstAxis = null;
              Vector3f secondAxis = null;
              for (Rotation rotation : (ArrayList<Rotation>) threefold)
              {
                if (!(Math.abs(normal.dot(rotation.getAxis())) < 0.1))
                {
                  continue;
                }
                if (firstAxis == null)
                {
                  firstAxis = rotation.getAxis();
                } else
                {
                  secondAxis = rotation.getAxis();
                }
                if (secondAxis != null)
                {
                  break;
                }
              }
              if (secondAxis == null)
              {
                mirrors.remove(index);
              } else
              {
                normal.cross(firstAxis, secondAxis);
                normal.normalize();
              }
            }
          }
        }
        break;
      }
      case O:
      case Oh:
      {
        // Octahedral: the fourfold axes are the frame, threefold axes go to body diagonals, and
        // twofold axes go to face diagonals (±a ± b)/sqrt(2) built from the two frame axes with
        // large components.
        ArrayList fourfold = new ArrayList<>(3);
        ArrayList threefold = new ArrayList<>(4);
        ArrayList twofold = new ArrayList<>(6);
        ArrayList mirrors = new ArrayList<>(9);
        ArrayList impropers = new ArrayList<>(4);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation)
          {
            Rotation rotation;
            if ((rotation = (Rotation) element).getOrder() == 2)
            {
              twofold.add(rotation);
              continue;
            }
            if (rotation.getPower() == 1)
            {
              if (rotation.getOrder() == 3)
              {
                threefold.add(rotation);
                continue;
              }
              fourfold.add(rotation);
            }
            continue;
          }
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
            continue;
          }
          if (element instanceof RotoReflection && ((RotoReflection) element).getPower() == 1)
          {
            impropers.add((RotoReflection) element);
          }
        }
        if (fourfold.size() >= 3)
        {
          // The fourfold axes define the frame
          axisX = ((Rotation) fourfold.get(0)).getAxis();
          axisY = ((Rotation) fourfold.get(1)).getAxis();
          axisZ = ((Rotation) fourfold.get(2)).getAxis();
          orthonormalize(axisX, axisY, axisZ);
          for (Rotation rotation : (ArrayList<Rotation>) threefold)
          {
            Vector3f axis;
            int signX = (axis = rotation.getAxis()).dot(axisX) < 0.0F ? -1 : 1;
            int signY = axis.dot(axisY) < 0.0F ? -1 : 1;
            int signZ = axis.dot(axisZ) < 0.0F ? -1 : 1;
            axis.set(signX * axisX.x + signY * axisY.x + signZ * axisZ.x,
                signX * axisX.y + signY * axisY.y + signZ * axisZ.y,
                signX * axisX.z + signY * axisY.z + signZ * axisZ.z);
            axis.normalize();
          }
          for (Rotation rotation : (ArrayList<Rotation>) twofold)
          {
            Vector3f axis;
            float dot;
            Vector3f firstAxis;
            int firstSign;
            Vector3f secondAxis;
            int secondSign;
            // Picks the two frame axes with |component| > 0.5: with a large x part, y is checked
            // next, otherwise z pairs with x; with a small x part, y and z are used. Example:
            // (0.69, 0.02, -0.72) becomes (x - z)/sqrt(2).
            if (Math.abs(dot = (axis = rotation.getAxis()).dot(axisX)) > 0.5)
            {
              firstAxis = axisX;
              firstSign = dot < 0.0F ? -1 : 1;
              float dotY;
              if (Math.abs(dotY = axis.dot(axisY)) > 0.5)
              {
                secondAxis = axisY;
                secondSign = dotY < 0.0F ? -1 : 1;
              } else
              {
                secondAxis = axisX;
                secondSign = firstSign;
                firstAxis = axisZ;
                firstSign = axis.dot(axisZ) < 0.0F ? -1 : 1;
              }
            } else
            {
              firstAxis = axisY;
              secondAxis = axisZ;
              firstSign = axis.dot(axisY) < 0.0F ? -1 : 1;
              secondSign = axis.dot(axisZ) < 0.0F ? -1 : 1;
            }
            axis.set(firstSign * firstAxis.x + secondSign * secondAxis.x, firstSign * firstAxis.y + secondSign * secondAxis.y,
                firstSign * firstAxis.z + secondSign * secondAxis.z);
            axis.normalize();
          }
          // Oh: S6 axes onto threefold axes, other improper axes onto fourfold axes; horizontal
          // plane normals onto fourfold axes and the rest onto twofold axes.
          if (group == PointGroup.Oh)
          {
            for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
            {
              Vector3f axis = improper.getAxis();
              if (improper.getOrder() == 6)
              {
                for (Rotation rotation : (ArrayList<Rotation>) threefold)
                {
                  if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                  {
                    axis.set(rotation.getAxis());
                    break;
                  }
                }
                continue;
              }
              for (Rotation rotation : (ArrayList<Rotation>) fourfold)
              {
                if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                {
                  axis.set(rotation.getAxis());
                  break;
                }
              }
            }
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
            {
              Vector3f normal = mirror.getAxis();
              if (mirror.getKind() == BondKind.HORIZONTAL)
              {
                for (Rotation rotation : (ArrayList<Rotation>) fourfold)
                {
                  if (Math.abs(normal.dot(rotation.getAxis())) > 0.9)
                  {
                    normal.set(rotation.getAxis());
                    break;
                  }
                }
                continue;
              }
              for (Rotation rotation : (ArrayList<Rotation>) twofold)
              {
                if (Math.abs(normal.dot(rotation.getAxis())) > 0.9)
                {
                  normal.set(rotation.getAxis());
                  break;
                }
              }
            }
          }
        }
        break;
      }
      case I:
      case Ih:
      {
        // Icosahedral: a frame of three mutually perpendicular twofold axes is found, fivefold
        // axes are snapped to the cyclic permutations of (0, ±1, phi) normalised, twofold and
        // threefold axes are rebuilt from the fivefold axes around them, and z is moved onto a
        // fivefold axis.
        ArrayList fivefold = new ArrayList<>(6);
        ArrayList threefold = new ArrayList<>(10);
        ArrayList twofold = new ArrayList<>(15);
        ArrayList mirrors = new ArrayList<>(15);
        ArrayList impropers = new ArrayList<>(15);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation)
          {
            Rotation rotation;
            if ((rotation = (Rotation) element).getOrder() == 2)
            {
              twofold.add(rotation);
              continue;
            }
            if (rotation.getPower() == 1)
            {
              if (rotation.getOrder() == 3)
              {
                threefold.add(rotation);
                continue;
              }
              fivefold.add(rotation);
            }
            continue;
          }
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
            continue;
          }
          if (element instanceof RotoReflection && ((RotoReflection) element).getPower() == 1)
          {
            impropers.add((RotoReflection) element);
          }
        }
        // Triples of mutually perpendicular twofold axes
        ArrayList triples = new ArrayList<>();
        // For each twofold axis, later twofold axes within 0.05 of perpendicular to it are sorted
        // into one that is also perpendicular to the nearest fivefold axis and another one; a
        // triple needs both.
        for (int index = 0; index < twofold.size() - 2; index++)
        {
          Vector3f axis = ((Rotation) twofold.get(index)).getAxis();
          Vector3f perpendicular = null;
          Vector3f other = null;
          Vector3f nearestFivefold;
          float nearestDot = Math.abs((nearestFivefold = ((Rotation) fivefold.get(0)).getAxis()).dot(axis));
          for (int k = 1; k < fivefold.size(); k++)
          {
            float dot;
            if ((dot = Math.abs(((Rotation) fivefold.get(k)).getAxis().dot(axis))) > nearestDot)
            {
              nearestFivefold = ((Rotation) fivefold.get(k)).getAxis();
              nearestDot = dot;
            }
          }
          for (int k = index + 1; k < twofold.size(); k++)
          {
            Vector3f candidate;
            if (Math.abs((candidate = ((Rotation) twofold.get(k)).getAxis()).dot(axis)) < 0.05)
            {
              if (Math.abs(candidate.dot(nearestFivefold)) < 0.05)
              {
                perpendicular = candidate;
              } else
              {
                other = candidate;
              }
            }
          }
          if (perpendicular != null && other != null)
          {
            triples.add(new Vector3f[]{perpendicular, other, axis});
          }
        }
        if (!triples.isEmpty())
        {
          int best = 0;
          // The triple with the smallest sum of |cos| between its members is the most nearly
          // orthogonal one and is used.
          float bestSum = Math.abs(((Vector3f[]) triples.get(0))[0].dot(((Vector3f[]) triples.get(0))[1]))
              + Math.abs(((Vector3f[]) triples.get(0))[0].dot(((Vector3f[]) triples.get(0))[2]))
              + Math.abs(((Vector3f[]) triples.get(0))[2].dot(((Vector3f[]) triples.get(0))[1]));
          for (int index = 1; index < triples.size(); index++)
          {
            float sum;
            if ((sum = Math.abs(((Vector3f[]) triples.get(index))[0].dot(((Vector3f[]) triples.get(index))[1]))
                + Math.abs(((Vector3f[]) triples.get(index))[0].dot(((Vector3f[]) triples.get(index))[2]))
                + Math.abs(((Vector3f[]) triples.get(index))[2].dot(((Vector3f[]) triples.get(index))[1]))) < bestSum)
            {
              best = index;
              bestSum = sum;
            }
          }
          axisX = ((Vector3f[]) triples.get(best))[0];
          axisY = ((Vector3f[]) triples.get(best))[1];
          axisZ = ((Vector3f[]) triples.get(best))[2];
          orthonormalize(axisX, axisY, axisZ);
          // Fivefold axes point to (0, 1, phi) and its permutations
          float small;
          // small = 1/sqrt(2 + phi) and large = phi * small. With GOLDEN_RATIO = phi, small^2 +
          // large^2 = (1 + phi^2)/(2 + phi) = 1, because phi^2 = phi + 1.
          float large = (small = 1.0F / (float) Math.sqrt(2.0 + AngleCalculator.GOLDEN_RATIO)) * (float) AngleCalculator.GOLDEN_RATIO;
          for (Rotation rotation : (ArrayList<Rotation>) fivefold)
          {
            Vector3f axis = rotation.getAxis();
            axis.normalize();
            // A fivefold axis nearly perpendicular to x lies in the yz plane and becomes (0,
            // ±small, large) in frame terms, with the sign from the product of its y and z parts;
            // the other two branches do the same for the zx and xy planes.
            if (Math.abs(axis.dot(axisX)) < 0.3)
            {
              int sign = axis.dot(axisY) * axis.dot(axisZ) > 0.0F ? 1 : -1;
              axis.set(small * sign * axisY.x + large * axisZ.x,
                  small * sign * axisY.y + large * axisZ.y,
                  small * sign * axisY.z + large * axisZ.z);
              axis.normalize();
              continue;
            }
            if (Math.abs(axis.dot(axisY)) < 0.3)
            {
              int sign = axis.dot(axisZ) * axis.dot(axisX) > 0.0F ? 1 : -1;
              axis.set(small * sign * axisZ.x + large * axisX.x,
                  small * sign * axisZ.y + large * axisX.y,
                  small * sign * axisZ.z + large * axisX.z);
              axis.normalize();
              continue;
            }
            int sign = axis.dot(axisX) * axis.dot(axisY) > 0.0F ? 1 : -1;
            axis.set(small * sign * axisX.x + large * axisY.x,
                small * sign * axisX.y + large * axisY.y, small * sign * axisX.z + large * axisY.z);
            axis.normalize();
          }
          for (Rotation rotation : (ArrayList<Rotation>) twofold)
          {
            Vector3f axis;
            // Frame axes keep their direction. Each other twofold axis becomes the normalised
            // signed sum of the fivefold axes within |cos| 0.8 of it; in a regular icosahedral set
            // these are the two at about 31.7 degrees (cos 0.85).
            if ((axis = rotation.getAxis()) != axisX && axis != axisY && axis != axisZ)
            {
              Vector3f sum = new Vector3f();
              for (Rotation neighbor : (ArrayList<Rotation>) fivefold)
              {
                float dot;
                if (Math.abs(dot = neighbor.getAxis().dot(axis)) > 0.8)
                {
                  if (dot > 0.0F)
                  {
                    sum.add(neighbor.getAxis());
                    continue;
                  }
                  sum.sub(neighbor.getAxis());
                }
              }
              sum.normalize();
              axis.set(sum);
            }
          }
          // Threefold axes use the fivefold axes within |cos| 0.7, in a regular set the three at
          // about 37.4 degrees (cos 0.79).
          for (Rotation rotation : (ArrayList<Rotation>) threefold)
          {
            Vector3f axis = rotation.getAxis();
            Vector3f sum = new Vector3f();
            for (Rotation neighbor : (ArrayList<Rotation>) fivefold)
            {
              float dot;
              if (Math.abs(dot = neighbor.getAxis().dot(axis)) > 0.7)
              {
                if (dot > 0.0F)
                {
                  sum.add(neighbor.getAxis());
                  continue;
                }
                sum.sub(neighbor.getAxis());
              }
            }
            sum.normalize();
            axis.set(sum);
          }
          // Ih: plane normals onto twofold axes, S10 axes onto fivefold axes, the remaining
          // improper axes onto threefold axes.
          if (group == PointGroup.Ih)
          {
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
            {
              Vector3f normal = mirror.getAxis();
              for (Rotation rotation : (ArrayList<Rotation>) twofold)
              {
                if (Math.abs(normal.dot(rotation.getAxis())) > 0.9)
                {
                  normal.set(rotation.getAxis());
                  break;
                }
              }
            }
            for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
            {
              Vector3f axis = improper.getAxis();
              if (improper.getOrder() == 10)
              {
                for (Rotation rotation : (ArrayList<Rotation>) fivefold)
                {
                  if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                  {
                    axis.set(rotation.getAxis());
                    break;
                  }
                }
                continue;
              }
              for (Rotation rotation : (ArrayList<Rotation>) threefold)
              {
                if (Math.abs(axis.dot(rotation.getAxis())) > 0.9)
                {
                  axis.set(rotation.getAxis());
                  break;
                }
              }
            }
          }
          // A fivefold axis perpendicular to x becomes z
          Rotation perpendicularFivefold = null;
          // z moves onto a fivefold axis perpendicular to x, and y = z × x keeps the frame
          // right-handed.
          for (Rotation rotation : (ArrayList<Rotation>) fivefold)
          {
            if (Math.abs(rotation.getAxis().dot(axisX)) < 0.1)
            {
              perpendicularFivefold = rotation;
              break;
            }
          }
          if (perpendicularFivefold != null)
          {
            axisZ = perpendicularFivefold.getAxis();
            (axisY = new Vector3f()).cross(axisZ, axisX);
            axisY.normalize();
          }
        }
        break;
      }
      case Dn:
      case Dnd:
      case Dnh:
      {
        // D family: principal ends as the last rotation of power 1 that is not twofold, and stays
        // null for the D2 type.
        Rotation principal = null;
        ArrayList twofold = new ArrayList<>(Math.max(3, order));
        ArrayList mirrors = new ArrayList<>(order + 1);
        ArrayList impropers = new ArrayList<>(4);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation)
          {
            Rotation rotation;
            if ((rotation = (Rotation) element).getOrder() == 2)
            {
              twofold.add(rotation);
              continue;
            }
            if (rotation.getPower() == 1)
            {
              principal = rotation;
            }
            continue;
          }
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
            continue;
          }
          if (element instanceof RotoReflection && ((RotoReflection) element).getPower() == 1)
          {
            impropers.add((RotoReflection) element);
          }
        }
        if (principal != null)
        {
          // z along the principal axis, y along the twofold axis with the most atoms
          axisZ = principal.getAxis();
          // z lies along the principal axis and y along the twofold axis with the most atoms (the
          // first on ties); x = y × z and then y = z × x orthonormalise the pair.
          axisY = ((Rotation) twofold.get(0)).getAxis();
          int maxCount = ((Rotation) twofold.get(0)).getAtomCount();
          for (Rotation rotation : (ArrayList<Rotation>) twofold)
          {
            if (rotation.getAtomCount() > maxCount)
            {
              axisY = rotation.getAxis();
              maxCount = rotation.getAtomCount();
            }
          }
          axisX.cross(axisY, axisZ);
          axisX.normalize();
          axisY.cross(axisZ, axisX);
          axisY.normalize();
          // For Dn and Dnh the pair turns by 90 degrees: the new x is -old y and the new y is old
          // x, which keeps x × y = z and puts the chosen twofold axis along x; for Dnd it stays
          // along y.
          if (group == PointGroup.Dnh || group == PointGroup.Dn)
          {
            Vector3f swap = axisY;
            axisY = axisX;
            axisX = swap;
            swap.negate();
          }
          // Snaps each twofold axis near an ideal direction at angle 2*pi*step/d, with d = 2n for
          // even n and n for odd n. Example: n = 4 gives 45, 90 and 135 degrees; n = 3 gives 120
          // and 240 degrees.
          for (int step = 1; step < principal.getOrder(); step++)
          {
            int divisions = principal.getOrder() % 2 == 0 ? principal.getOrder() << 1 : principal.getOrder();
            float cos = (float) Math.cos(6.283185307179586 * step / divisions);
            float sin = (float) Math.sin(6.283185307179586 * step / divisions);
            Vector3f expected;
            // Angles are measured from y for Dnd (cos y - sin x) and from x for Dn and Dnh (cos x
            // + sin y).
            if (group != PointGroup.Dnh && group != PointGroup.Dn)
            {
              expected = new Vector3f(cos * axisY.x - sin * axisX.x,
                  cos * axisY.y - sin * axisX.y, cos * axisY.z - sin * axisX.z);
            } else
            {
              expected = new Vector3f(cos * axisX.x + sin * axisY.x,
                  cos * axisX.y + sin * axisY.y, cos * axisX.z + sin * axisY.z);
            }
            for (Rotation rotation : (ArrayList<Rotation>) twofold)
            {
              if (Math.abs(rotation.getAxis().dot(expected)) > cosTolerance)
              {
                rotation.getAxis().set(expected);
                break;
              }
            }
          }
          // Improper axes and horizontal plane normals go onto z.
          for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
          {
            improper.getAxis().set(axisZ);
          }
          for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
          {
            if (mirror.getKind() == BondKind.HORIZONTAL)
            {
              mirror.getAxis().set(axisZ);
              continue;
            }
            boolean aligned = false;
            for (Rotation rotation : (ArrayList<Rotation>) twofold)
            {
              if (Math.abs(mirror.getAxis().dot(rotation.getAxis())) > cosTolerance)
              {
                mirror.getAxis().set(rotation.getAxis());
                aligned = true;
                break;
              }
            }
            // A plane normal parallel to no twofold axis becomes the normalised signed sum of the
            // twofold axes within cos(pi/n) - 0.03 of it, a direction between neighbouring axes.
            if (!aligned)
            {
              Vector3f sum = new Vector3f();
              float limit = (float) Math.cos(3.141592653589793 / order) - 0.03F;
              for (Rotation rotation : (ArrayList<Rotation>) twofold)
              {
                float dot;
                if (Math.abs(dot = mirror.getAxis().dot(rotation.getAxis())) > limit)
                {
                  if (dot > 0.0F)
                  {
                    sum.add(rotation.getAxis());
                    continue;
                  }
                  sum.sub(rotation.getAxis());
                }
              }
              sum.normalize();
              mirror.getAxis().set(sum);
            }
          }
          break;
        }
        // D2d: z lies along the first improper axis and x and y along the two twofold axes across
        // it, with x negated when needed so x × y points along z. Plane normals then become (x ±
        // y)/sqrt(2), the sign following the signs of the normal's x and y parts.
        if (group == PointGroup.Dnd)
        {
          if (!impropers.isEmpty())
          {
            // If the first twofold axis lies along the improper axis, the other two form x and y;
            // otherwise the first is x and y is whichever of the other two is not along z.
            if (Math.abs((axisZ = ((RotoReflection) impropers.get(0)).getAxis()).dot(((Rotation) twofold.get(0)).getAxis())) > cosTolerance)
            {
              axisX = ((Rotation) twofold.get(1)).getAxis();
              axisY = ((Rotation) twofold.get(2)).getAxis();
            } else
            {
              axisX = ((Rotation) twofold.get(0)).getAxis();
              if (Math.abs(axisZ.dot(((Rotation) twofold.get(1)).getAxis())) > cosTolerance)
              {
                axisY = ((Rotation) twofold.get(2)).getAxis();
              } else
              {
                axisY = ((Rotation) twofold.get(1)).getAxis();
              }
            }
            cross.cross(axisX, axisY);
            if (axisZ.dot(cross) < 0.0F)
            {
              axisX.negate();
            }
            orthonormalize(axisX, axisY, axisZ);
            for (Rotation rotation : (ArrayList<Rotation>) twofold)
            {
              if (Math.abs(rotation.getAxis().dot(axisX)) > cosTolerance)
              {
                rotation.getAxis().set(axisX);
                continue;
              }
              if (Math.abs(rotation.getAxis().dot(axisY)) > cosTolerance)
              {
                rotation.getAxis().set(axisY);
                continue;
              }
              rotation.getAxis().set(axisZ);
            }
            for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
            {
              Vector3f normal = mirror.getAxis();
              Vector3f diagonal = new Vector3f();
              diagonal.add(axisX);
              if (normal.dot(axisX) * normal.dot(axisY) > 0.0F)
              {
                diagonal.add(axisY);
              } else
              {
                diagonal.sub(axisY);
              }
              diagonal.normalize();
              normal.set(diagonal);
            }
          }
          break;
        }
        // D2 and D2h: the three twofold axes form the frame, with x flipped for right-handedness,
        // and plane normals snap onto the twofold axes they parallel.
        if (twofold.size() >= 3)
        {
          axisX = ((Rotation) twofold.get(0)).getAxis();
          axisY = ((Rotation) twofold.get(1)).getAxis();
          axisZ = ((Rotation) twofold.get(2)).getAxis();
          cross.cross(axisX, axisY);
          if (axisZ.dot(cross) < 0.0F)
          {
            axisX.negate();
          }
          orthonormalize(axisX, axisY, axisZ);
          for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
          {
            Vector3f normal = mirror.getAxis();
            for (Rotation rotation : (ArrayList<Rotation>) twofold)
            {
              if (Math.abs(normal.dot(rotation.getAxis())) > cosTolerance)
              {
                normal.set(rotation.getAxis());
                break;
              }
            }
          }
        }
        break;
      }
      case S2n:
      case Cnv:
      case Cnh:
      case Cn:
      {
        // C family: principal ends as the last rotation of power 1 in the element list.
        SymmetryElement principal = null;
        ArrayList mirrors = new ArrayList<>(order + 1);
        ArrayList impropers = new ArrayList<>(4);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof Rotation && ((Rotation) element).getPower() == 1)
          {
            principal = (Rotation) element;
            continue;
          }
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
            continue;
          }
          if (element instanceof RotoReflection && ((RotoReflection) element).getPower() == 1)
          {
            impropers.add((RotoReflection) element);
          }
        }
        if (principal != null)
        {
          axisZ = principal.getAxis();
          float dot;
          // z along the principal axis; x is axisA with its z part removed, unless it nearly
          // parallels z, in which case y is used and x is completed from it.
          if (Math.abs(dot = axisX.dot(axisZ)) > cosTolerance)
          {
            axisY.scaleAdd(-axisY.dot(axisZ), axisZ, axisY);
            axisY.normalize();
            axisX.cross(axisY, axisZ);
            axisX.normalize();
          } else
          {
            axisX.scaleAdd(-dot, axisZ, axisX);
            axisX.normalize();
            axisY.cross(axisZ, axisX);
            axisY.normalize();
          }
          for (RotoReflection improper : (ArrayList<RotoReflection>) impropers)
          {
            improper.getAxis().set(axisZ);
          }
          if (!mirrors.isEmpty())
          {
            // The planes were sorted by BondKindComparator; when the first one is horizontal, its
            // normal goes onto z and the frame is final.
            if (((BondDescriptor) mirrors.get(0)).getKind() == BondKind.HORIZONTAL)
            {
              ((BondDescriptor) mirrors.get(0)).getAxis().set(axisZ);
              break;
            }
            // y along the normal of the first vertical plane
            float shift = -(axisY = ((BondDescriptor) mirrors.get(0)).getAxis()).dot(axisZ);
            // Vertical planes: y lies along the first plane normal with its z part removed, and x
            // = y × z; the other planes are snapped at multiples of pi/n from y. Example: n = 3
            // gives 60 and 120 degrees.
            axisY.scaleAdd(shift, axisZ, axisY);
            axisY.normalize();
            axisX.cross(axisY, axisZ);
            axisX.normalize();
            for (int step = 1; step < order; step++)
            {
              float cos = (float) Math.cos(3.141592653589793 * step / order);
              float sin = (float) Math.sin(3.141592653589793 * step / order);
              Vector3f expected = new Vector3f(cos * axisY.x - sin * axisX.x,
                  cos * axisY.y - sin * axisX.y, cos * axisY.z - sin * axisX.z);
              for (BondDescriptor mirror : (ArrayList<BondDescriptor>) mirrors)
              {
                if (Math.abs(mirror.getAxis().dot(expected)) > cosTolerance)
                {
                  mirror.getAxis().set(expected);
                  break;
                }
              }
            }
          }
        }
        break;
      }
      case Cs:
      {
        // Cs: x along the plane normal. If the normal nearly parallels z (|cos| > 0.97), z becomes
        // axisB; if it nearly parallels y, y becomes axisC. orthonormalize then squares the frame.
        ArrayList mirrors = new ArrayList<>(1);
        for (SymmetryElement element : (ArrayList<SymmetryElement>) elements)
        {
          if (element instanceof BondDescriptor)
          {
            mirrors.add((BondDescriptor) element);
          }
        }
        axisX.set(((BondDescriptor) mirrors.get(0)).getAxis());
        if (Math.abs(axisX.dot(axisZ)) > looseCosTolerance)
        {
          axisZ.set((Tuple3f) principalAxes.get(1));
          axisY.cross(axisZ, axisX);
          axisY.normalize();
        } else if (Math.abs(axisX.dot(axisY)) > looseCosTolerance)
        {
          axisY.set((Tuple3f) principalAxes.get(2));
          axisZ.cross(axisX, axisY);
          axisZ.normalize();
        }
        orthonormalize(axisX, axisY, axisZ);
        break;
      }
      // Other groups, such as Ci and Kh, keep the principal-axis frame.
      default:
        break;
    }
    // The rows are the new x, y and z axes, so multiplying a position by this matrix expresses it
    // in the new frame.
    float[][] frame;
    (frame = new float[3][3])[0][0] = axisX.x;
    frame[0][1] = axisX.y;
    frame[0][2] = axisX.z;
    frame[1][0] = axisY.x;
    frame[1][1] = axisY.y;
    frame[1][2] = axisY.z;
    frame[2][0] = axisZ.x;
    frame[2][1] = axisZ.y;
    frame[2][2] = axisZ.z;
    return frame;
  }

  /**
   * Makes three vectors mutually orthogonal and normalized, keeping the pair that is closest to perpendicular.
   */
  private static void orthonormalize(Vector3f a, Vector3f b, Vector3f c)
  {
    // Keeps one vector exactly and rebuilds the other two by cross products, choosing the pair
    // with the smallest |dot|: for (a, b) a is kept, for (b, c) b, for (a, c) c. The result is
    // right-handed, so a left-handed input has one vector reversed. The arguments change in place.
    // Example: a = (1, 0, 0), b = (0.01, 1, 0), c = (0, 0, 1) keeps b and sets a = b × c.
    float min = Math.abs(a.dot(b));
    int fixed = 2;
    float dotBC;
    if ((dotBC = Math.abs(b.dot(c))) < min)
    {
      min = dotBC;
      fixed = 0;
    }
    float dotAC;
    if ((dotAC = Math.abs(a.dot(c))) < min)
    {
      fixed = 1;
    }
    if (fixed == 2)
    {
      c.cross(a, b);
      c.normalize();
      b.cross(c, a);
      b.normalize();
      return;
    }
    if (fixed == 1)
    {
      b.cross(c, a);
      b.normalize();
      a.cross(b, c);
      a.normalize();
      return;
    }
    a.cross(b, c);
    a.normalize();
    c.cross(a, b);
    c.normalize();
  }
}
