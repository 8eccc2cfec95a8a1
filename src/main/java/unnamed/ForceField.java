package unnamed;

import java.time.Month;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Point4d;
import javax.vecmath.Point4f;
import javax.vecmath.Tuple3f;

import org.ojalgo.matrix.store.R064Store;

/**
 * Holds one molecule's coordinates and forces as flat column vectors with dimension rows per atom,
 * so atom i occupies rows i*dimension up to i*dimension+dimension-1. Subclasses supply
 * evaluateTerms.
 */
public abstract class ForceField {

	/**
	 * Citation repository object of the BALLView thesis.
	 */
	public static final Citation citation;
	static {
		citation = new Citation(CitationType.THESIS);
		citation.addAuthor(new Author("Andreas", "Moll"));
		citation.setTitle("BALLView");
		citation.setSubtitle("A molecular viewer and modeling tool");
		citation.setNote("Doktors der Ingenieurwissenschaften");
		citation.setJournal("Universität des Saarlandes");
		citation.setMonth(Month.MAY);
		citation.setYear(2007);
	}

	/** The coordinate dimensionality of the force field; almost always 3D */
	protected final int dimension;

	/** A HashMap connecting Atom2 object to their array index */
	protected final HashMap indexByAtom = new HashMap();

	/** The molecule currently processed by the force field */
	protected Molecule molecule;

	/** The coordinates represented as an R064Store column vector */
	protected R064Store coordinates;

	/** The force vector represented as an R064Store column vector */
	protected R064Store forces;

	/** 
	 * Groups of force field interactions tabulated for the current workload
	 * partitioning. See also distributeTerms().
	 */
	protected ArrayList groups;

	/**
	 * The subdivision of the groups-ArrayList into subsets for concurrent 
	 * evaluation. See distributeTerms()
	 */
	protected ArrayList threadGroups;

	/**
	 * The GradientAccumulator object used to accumulate energy gradients.
	 */
	protected GradientAccumulator gradient;

	/** Temporary value storage */
	protected double[] scratch = new double[7];

	/** 
	 * Pairwise distances between the atoms; an n x n matrix, where n is the
	 * number of atoms.
	 */
	protected double[][] distances;

	/** 
	 * Controls whether gradient values are accumulated into the given
	 * GradientAccumulator (true), or directly into the forces matrix (false).
	 */
	protected boolean directAccumulation = AppOptions.parallelizeModelingEngine.value;

	/**
	 * Controls whether the gradient accumulator is to tabulate gradient
	 * data sparsely (true), or densely (false).
	 */
	protected boolean sparse;

	/**
	 * The iteration counter; terms are only evaluated while it is below 2.
	 */
	protected int iterations = 0;

	/**
	 * Title of the force field.
	 */
	protected String title;

	/*
	 * Potential energy value of the force field's current internal state.
	 */
	private double energy  =0;

	/**
	 * Set to true whenever the coordinates or the molecule of the force field
	 * have changed.
	 */
	private boolean updated;

	/**
	 * Creates a new force field object.
	 * 
	 * @param dimension The intended coordinate dimensionality of the force 
	 * field state.
	 * @param molecule The molecule who's structure the force field will treat.
	 */
	public ForceField(final int dimension, final Molecule molecule) {
		this.dimension = dimension;
		// setMolecule is overridable and runs from this constructor, so a subclass override
		// executes before the subclass's own fields are initialised.
		setMolecule(molecule);
	}


	/**
	 * Uncouples the force field from any coordinate array and assigns a new 
	 * molecule to it.
	 * 
	 * @param s The new molecule
	 */
	public void setMolecule(final Molecule s) {
		// Both arrays depend on the atom count, so allocate() must run again before coordinates or
		// forces are used.
		coordinates = null;
		forces = null;
		this.molecule = s;
		if (s != null) {
			// The map is cleared only for a non-null molecule, so a null molecule leaves the
			// previous indices in place.
			indexByAtom.clear();
			for (int i = 0; i < s.getAtoms().size(); i++) {
				final Atom2 a;
				// An atom missing either 4D position gets both recreated: the float copy at zero,
				// the double copy at its 3D position with w 0.
				if (((a = (Atom2) s.getAtoms().get(i)).getPosition4f() == null) || 
						a.getPosition4d() == null) {
					a.setPosition4f(new Point4f());
					a.setPosition4d(new Point4d(a.getPosition().x, a.
							getPosition().y, a.
							getPosition().z, 0.0));
				}
				// The index is the atom's position in getAtoms(), which is the i used for row
				// offsets everywhere.
				indexByAtom.put(a, i);
			}
		}
		this.updated = true;
	}


	/**
	 * Sets the size of the coordinate and force arrays according to the size
	 * of the current molecule, and coordinate dimensionality.
	 */
	public void allocate() {
		if (molecule == null) {
			return;
		}
		// n x n for n atoms; 100 atoms give 10,000 entries.
		this.distances = new double[molecule.getAtoms().size()][molecule.
		                                                        getAtoms().size()];
		/* Construct coordinate matrix */
		this.coordinates = ((R064Store) R064Store.FACTORY.make(
				molecule.getAtoms().size() * this.dimension, 1));
		// Populate coordinates matrix using initial 3D Cartesian coordinates
		this.storeCoordinates(false);
		/* Construct forces matrix of same size */
		this.forces = ((R064Store) R064Store.FACTORY.make(
				molecule.getAtoms().size() * this.dimension, 1));
		// Groups belong to one allocation, so a new allocation discards any previous partitioning.
		this.groups = null;
		this.threadGroups = null;
	}


	/**
	 * Copies the coordinates from the molecule object into the local 
	 * coordinates array.
	 * 
	 * @param onlyMoveFlagged Controls whether to consider only frozen or
	 * selected atoms (true) or all (false)
	 */
	public final void storeCoordinates(final boolean onlyMoveFlagged) {
		// With onlyMoveFlagged true, only frozen or selected atoms are copied; all other rows keep
		// their current values.
		Atom2 a;
		Point4d position;
		int rowOffset;
		for (int i = 0; i < molecule.getAtoms().size(); i++) {
			a = (Atom2) molecule.getAtoms().get(i);
			if (!onlyMoveFlagged ||
					a.getProperties().
					containsKey("forcefield_atom_freeze") || 
							((a instanceof RenderableAtom) && 
									((RenderableAtom) a).isSelectedFlag())) {
				// The double copy is rebuilt from the float 3D position only when the float 4D
				// copy differs from it or has nonzero w. Otherwise the existing double values are
				// kept.
				if ((a.getPosition4f().x != a.getPosition().x) || 
						(a.getPosition4f().y != a.getPosition().y) || 
						(a.getPosition4f().z != a.getPosition().z) || 
						(a.getPosition4f().w != 0.0f)) {
					a.getPosition4d().set(a.getPosition().x, a.getPosition().y, 
							a.getPosition().z, 0.0);
				}
				position = a.getPosition4d();
				// Atom 2 in 3D fills rows 6, 7 and 8.
				rowOffset = i * this.dimension;
				this.coordinates.set(rowOffset, 0, position.x);
				this.coordinates.set(rowOffset + 1, 0, position.y);
				// Dimension 2 stores x and y only, while dimension 4 adds w.
				if (this.dimension >= 3) {
					coordinates.set(rowOffset + 2, 0, position.z);
					if (this.dimension >= 4) {
						coordinates.set(rowOffset + 3, 0, position.w);
					}
				}
				this.updated = true;
			}
		}
	}

	/**
	 * Copies the values of the given matrix into the coordinates array.
	 */
	public final void addGradientTo(final R064Store m) {
		this.coordinates.accept(m);
	}

	/**
	 * Restores the current Point3f equivalent of the current coordinate array.
	 */
	public void loadCoordinates() {
		Atom2 a;
		for (int i = 0; i < molecule.getAtoms().size(); i++) {
			// Only atoms that are neither frozen nor selected are written back. This is the
			// inverse of the storeCoordinates(true) filter, so pinned atoms keep their positions.
			if (!(a = (Atom2 )molecule.getAtoms().get(i)).getProperties().
					containsKey("forcefield_atom_freeze") &&
					(!(a instanceof RenderableAtom) ||
							!((RenderableAtom) a).
							isSelectedFlag())) {
				final int rowOffset = i * this.dimension;
				// Components beyond the force field's dimension are set to 0.
				a.getPosition4d().set(this.coordinates.get(rowOffset, 0).doubleValue(), 
						coordinates.get(rowOffset + 1, 0).doubleValue(), 
						this.dimension < 3 ? 0.0 : coordinates.get(rowOffset + 2, 
								0).doubleValue(), 
								this.dimension < 4 ? 0.0 : coordinates.get(rowOffset + 3, 
										0).doubleValue());
				// After this, the float 4D copy matches the 3D position (w is 0 unless dimension
				// is 4). A later storeCoordinates therefore keeps the double values instead of
				// rebuilding them.
				a.getPosition().set((float) a.getPosition4d().x, 
						(float) a.getPosition4d().y,
						(float) a.getPosition4d().z);
				a.getPosition4f().set(a.getPosition4d());
			}
		}
	}

	/**
	 * Updates the energy value and forces of the force field. If the member
	 * variable directAccumulation is false, you will need to get the forces
	 * matrix to access the forces.
	 * 
	 * @param doForces Governs whether the forces matrix is reset before the
	 * evaluation (true), or not (false).
	 * @return A new array holding the energy at index 0.
	 */
	public final double[] evaluate(final boolean doEnergy, 
			final boolean doGradient, 
			final boolean doForces) {
		// Index 0 receives the energy; this method itself never writes index 1.
		double[] eg = new double[2];
		// With every flag false, returns zeros and leaves the stored energy unchanged.
		if (!doEnergy && !doGradient && !doForces) {
			return eg;
		}
		if (doForces) {
			// Without this reset, new contributions add onto the previous forces, because addForce
			// accumulates.
			forces.reset();
		}
		final boolean s = this.sparse;
		// Terms are skipped once iterations reaches 2 or when fewer than two atoms exist; this
		// method never changes iterations.
		if (iterations < 2 &&
				molecule.getAtoms().size() > 1) {
			evaluateTerms(eg, doEnergy, doGradient, doForces);
		}
		// The stored energy is overwritten on every call, becoming 0 when the terms were skipped.
		energy = eg[0];
		return eg;
	}

	/**
	 * Subclass-specific, low-level energy and force evaluation.
	 */
	protected abstract void evaluateTerms(final double[] eg, 
			final boolean doEnergy, 
			final boolean doGradient, 
			final boolean doForces);

	/**
	 * Returns the 3D coordinates of an atom, read with a stride of 3 from the
	 * coordinates array.
	 * 
	 * @param ab Index of the atom
	 * @return The 3D coordinates of the atom in a new Point3d object.
	 */
	protected final Point3d getPosition(final int ab) {
		final Point3d pointD;
		final int aboff;
		// Offsets use a stride of 3 rather than dimension, so this reads atom ab's own rows only
		// when dimension is 3.
		pointD =  new Point3d(coordinates.get(
				aboff = (ab * 3), 0).doubleValue(), 
				coordinates.get(aboff + 1, 
						0).doubleValue(), 
						coordinates.get(aboff + 2, 0).doubleValue());
		return pointD;
	}

	/**
	 * Adds a scaled gradient vector to the entries of an atom.
	 * 
	 * @param ga The gradient accumulator used if directAccumulation is true
	 * @param a Index of the atom
	 * @param val Scaling factor
	 * @param vx x component
	 * @param vy y component
	 * @param vz z component
	 */
	protected final void addForce(final GradientAccumulator ga, 
			final int a, 
			final double val, 
			final double vx, 
			final double vy, 
			final double vz) {
		// Writes rows index to index+2 only, so dimension must be at least 3 and a fourth
		// component is never touched.
		final int index = a * dimension;
		final double valx;
		final double valy;
		final double valz;
		valx = val * vx;
		valy = val * vy;
		valz = val * vz;
		// With direct accumulation the values go to the accumulator and forces is untouched.
		// Otherwise ga is not read.
		if (directAccumulation) {
			ga.coordinateGradient[index] += valx;
			ga.coordinateGradient[index + 1] += valy;
			ga.coordinateGradient[index + 2] += valz;
		} else {
			// Adds rather than assigns, so every term touching an atom sums into the same rows.
			forces.set(index, 0, forces.get(index, 0).doubleValue() + valx);
			forces.set(index + 1, 0, forces.get(index + 1, 0).doubleValue() + valy);
			forces.set(index + 2, 0, forces.get(index + 2, 0).doubleValue() + valz);
		}
	}

	/**
	 * Returns the coordinates array.
	 */
	public final R064Store getCoordinates() {
		return this.coordinates;
	}

	/**
	 * Returns the forces matrix.
	 */
	public final R064Store getForces() {
		return this.forces;
	}

	/**
	 * Returns the coordinate dimensionality of this force field.
	 */
	public final int getDimension() {
		return this.dimension;
	}


	/**
	 * Returns the molecule associated with this force field.
	 */
	public final Molecule getMolecule() {
		return this.molecule;
	}

	/**
	 * Returns the molecule.
	 */
	public Molecule getSystem() {
		return this.molecule;
	}

	/**
	 * Perturb the force field coordinate array.
	 * 
	 * Magnitude is the range in the uniform distribution.
	 */
	public final void perturb(final float magnitude) {
		final Random rand = new Random();
		// A fixed debug seed makes every call draw the same sequence.
		if (DebugFlags.randomSeed != -1l) {
			rand.setSeed(DebugFlags.randomSeed);
		}
		for (int i = 0; i < coordinates.getRowDim(); i++) {
			// Each entry shifts by a uniform value in [-magnitude, magnitude); magnitude 0.5 gives
			// shifts in [-0.5, 0.5).
			coordinates.set(i, 0, coordinates.get(i, 0) + (2 * 
					((rand.nextFloat() - 0.5f) * magnitude)));
		}
		this.updated = true;
	}

	/**
	 * Sets the atom coordinates to a distorted embedding.
	 */
	public void randomizeStart() {
		final Random rand;
		rand = new Random();
		if (DebugFlags.randomSeed != -1l) {
			rand.setSeed(DebugFlags.randomSeed);
		}

		final ArrayList fragments = new ArrayList();
		// Fragments come from a Traversal of the atoms when the molecule has children, otherwise
		// the whole molecule is one fragment.
		if (molecule.hasChildren()) {
			fragments.addAll(new Traversal(molecule.getAtoms(), false).traverse());
		} else {
			fragments.add(molecule);
		}

		/* Collect ellipsoid radii for each fragment */
		final ArrayList frEllipsoids = new ArrayList();
		for (final Iterator i = fragments.iterator(); i.hasNext();) {
			final ArrayList fAtoms = ((Molecule) i.next()).getAtoms();
			/* Compute ellipsoid size for the fragment */
			final double[] bounds = new double[dimension << 1];
			for (int j = 0; j < bounds.length; j++) {
				bounds[j] = (j % 2) == 0 ? Double.POSITIVE_INFINITY : 
					Double.NEGATIVE_INFINITY;
			}
			for (final Iterator j = fAtoms.iterator(); 
					j.hasNext();) {
				final Atom2 b;
				final int a;

				b = (Atom2) j.next();
				// Rows use the atom's index in the whole molecule, not in the fragment.
				a = molecule.getAtoms().indexOf(b);
				for (int k = 0; k < dimension; k++) {
					bounds[k << 1] = Math.min(coordinates.get(
							(a * dimension) + k, 0), bounds[k << 1]);
					bounds[(k << 1) + 1] = Math.max(coordinates.get(
							(a * dimension) + k, 0), bounds[(k << 1) + 1]);
				}
			}
			final double[] center;
			double maxSize = 0;

			// One entry per axis plus a last entry for the fragment's largest extent.
			center = new double[dimension + 1];
			for (int j = 0; j < dimension; j++) {
				final double min;
				final double max;

				min = bounds[j << 1];
				max = bounds[(j << 1) + 1];
				center[j] = (min + max) / 2;
				// An empty fragment gives (+inf + -inf) / 2 = NaN here, so its center becomes 0.
				// Its extent of -inf loses to 0 in the max, so it falls to 100 below.
				if (Double.isNaN(center[j])) {
					center[j] = 0.0;
				}
				maxSize = Math.max(maxSize, max - min);
			}
			// NaN can only come from NaN coordinates at this point.
			if (Double.isNaN(maxSize)) {
				maxSize = 100.0;
			} else {
				// A zero extent gets size 3.0 for a single atom, and 100.0 for several coincident
				// atoms or none.
				if (maxSize == 0.0) {
					if (fAtoms.size() == 1) {
						maxSize = 3.0;
					} else {
						maxSize = 100.0;
					}
				}
			}
			center[center.length - 1] = maxSize;
			frEllipsoids.add(center);
		}
		/* Collect the total rectangular bound of all fragments */
		final double[] rCenter = new double[dimension];
		double rMax = 0;
		// With one fragment, rMax stays 0, so the fragment is not displaced below; only its atoms
		// are scattered around its own center.
		if (fragments.size() == 1) {
			final double[] bounds = (double[]) frEllipsoids.get(0);
		} else {
			final double[] fullBox = new double[dimension << 1];
			for (int j = 0; j < fullBox.length; j++) {
				fullBox[j] = (j % 2) == 0 ? Double.POSITIVE_INFINITY : 
					Double.NEGATIVE_INFINITY;
			}
			double[] bounds;
			double r;
			for (final Iterator i = frEllipsoids.iterator(); i.hasNext();) {
				bounds = (double[]) i.next();
				// Half the fragment size is added on each side of its center.
				r = bounds[bounds.length - 1] / 2;
				for (int j = 0; j < dimension; j++) {
					fullBox[j << 1] = Math.min(bounds[j] - r, fullBox[j << 
					                                                  1]);
					fullBox[(j << 1) + 1] = Math.max(bounds[j] + r, fullBox[(j << 1) 
					                                                        + 1]);
				}
			}
			for (int j = 0; j < dimension; j++) {
				// Here r holds the lower bound and l the upper.
				r = fullBox[j << 1];
				double l = fullBox[(j << 1) + 1];
				rCenter[j] = (l + r) / 2;
				// Centers at x = 0 and x = 10 with size 4 give a box from -2 to 12, so rMax is 14.
				rMax = Math.max(rMax, l - r);
			}
		}
		for (int i = 0; i < fragments.size(); i++) {
			final Molecule fragment;
			final double[] fCenter;
			double r;
			int a;

			fragment = (Molecule) fragments.get(i);
			fCenter = (double[]) frEllipsoids.get(i);
			/* Displace the fragment */
			if (rMax > 0) {
				for (int j = 0; j < dimension; j++) {
					// Shifts the center with a standard deviation of rMax / 3. This mutates the
					// array stored in frEllipsoids.
					fCenter[j] += ((rand.nextGaussian() / 3) * rMax);
				}
			}
			r = fCenter[fCenter.length - 1];
			/* Embed the fragment at its new position */
			for (final Iterator j = fragment.getAtoms().
					iterator(); j.hasNext();) {
				// Each atom is placed independently around the center with a standard deviation of
				// r / 3, so the fragment's prior geometry is not preserved.
				a = ((molecule.getAtoms().indexOf((Atom2) j.next())) * 
						dimension);
				for (int k = 0; k < dimension; k++) {
					coordinates.set(a + k, 0, 
							fCenter[k] + ((rand.nextGaussian() / 3) * r));
				}
			}

		}
		/* Notify the coordinates have changed */
		updated = true;
	}


	/**
	 * Re-embeds each fragment of the molecule at its previous center, restores
	 * the positions of selected atoms, arranges multiple fragments in a grid
	 * and copies the resulting coordinates into the coordinates array.
	 */
	public final void restoreFrozenAtoms() {
		HashMap atoms;
		final ArrayList fragments;

		fragments = new ArrayList();
		if (molecule.hasChildren()) {
			fragments.addAll(new Traversal(molecule.getAtoms(), false).
					traverse());
		} else {
			fragments.add(molecule);
		}
		/* Embed each fragment independently */
		for (final Iterator i = fragments.iterator(); i.hasNext();) {
			Atom2 a1;
			final Molecule fragment;
			Point3f origin;

			fragment = (Molecule) i.next();
			atoms = new HashMap();
			for (final Iterator j = fragment.getAtoms().iterator(); 
					j.hasNext();) {
				if (((a1 = (Atom2) j.next()) instanceof RenderableAtom) &&
						((RenderableAtom) a1).isSelectedFlag()) {
					// Copies are taken because the embedding below overwrites atom positions.
					atoms.put(a1, new Point3f(a1.getPosition()));
				}
			}
			// A NaN origin is replaced with (0, 0, 0).
			if (Float.isNaN((origin = fragment.getPosition()).x) ||
					Float.isNaN(origin.y) || Float.isNaN(origin.z)) {
				origin = new Point3f();
			}
			/* Apply the Bounds embedding algorithm */
			new BoundsEmbedding(fragment).embed();
			/* Restore the fragment position */
			fragment.setOrigin(origin);
			/* Restore positions of selected atoms */
			if (!atoms.isEmpty()) {
				for (final Iterator j = atoms.entrySet().iterator();
						j.hasNext();) {
					final Map.Entry entry;
					((Atom2) (entry = (Map.Entry) j.next()).getKey()).getPosition().
					set((Tuple3f) entry.getValue());
				}
			}
		}
		/* Arrange all fragments in a grid */
		if (fragments.size() > 1 &&
				fragments.get(0) instanceof MoleculeRenderable) {
			final ArrayList<MoleculeRenderable> rds;
			final MoleculeLayout layout;
			rds = new ArrayList<MoleculeRenderable>();
			for (final Iterator i = fragments.iterator(); i.hasNext();) {
				rds.add((MoleculeRenderable) i.next());
			}
			layout = new MoleculeLayout(rds, EmptyLists.EMPTY);
			// Ten fragments give n = ceil(cbrt(10)) = 3.
			final int n = (int) Math.ceil(Math.cbrt(rds.size()));
			layout.setColumns(n);
			layout.setRows(n);
			layout.arrange();
		}
		// Copies every atom, so the coordinates array reflects the embedded and arranged
		// positions.
		storeCoordinates(false);
	}


	/**
	 * Calculates the pairwise distances between all atoms.
	 */
	protected final void computeDistances() {
		// The loop bound comes from distances, so allocate() must have run for the current
		// molecule. Only x, y and z are read, and the diagonal keeps its zero from allocation.
		final int n = distances.length;
		double d, dx, dy, dz;
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				d = Math.sqrt((
					(dx = this.coordinates.get((j * this.dimension), 0) - 
							this.coordinates.get(
									(i * this.dimension), 0)) * dx)
									+ (dy = this.coordinates.get(
											(j * this.dimension) + 1, 0) - 
											this.coordinates.get(
													(i * this.dimension) + 1, 0)) * 
													dy + (dz = this.coordinates.get(
															(j * this.dimension) + 2, 0) - 
															this.coordinates.get(
																	(i * this.dimension) + 2, 0)) * 
																	dz);
				distances[i][j] = (distances[j][i] = d);
			}
		}
	}


	/**
	 * Splits the energy terms tabulated in the groups ArrayList into subsets
	 * stored in the ArrayList of ArrayLists threadGroups.
	 */
	protected final void distributeTerms() {
		final int nProcs;
		final int size = molecule.getAtoms().size() * dimension;
		// With 8 processors and 20 groups, nProcs is 7; an empty groups list yields no subsets.
		nProcs = Math.min(groups.size(), 
				Math.max(1, Runtime.getRuntime().availableProcessors() - 1)); 
		this.threadGroups = new ArrayList(nProcs);
		for (int i = 0; i < nProcs; i++) {
			// Initial capacity for the example is ceil(20 / 7) = 3.
			threadGroups.add(new ArrayList((int) Math.ceil(
					(double) groups.size() / nProcs)));
		}
		// Round-robin assignment: group i goes to subset i % nProcs.
		for (int i = 0; i < groups.size(); i++) {
			((ArrayList) threadGroups.get(i % nProcs)).add((EnergyTerm)
					groups.get(i));
		}
		// Assign a new gradient accumulator object to the first term of each
		// subset.
		for (final Iterator i = this.threadGroups.iterator(); i.hasNext();) {
			final ArrayList tGroup;
			final GradientAccumulator ga;
			// Each subset gets its own accumulator sized atoms * dimension, so subsets never write
			// to a shared buffer.
			ga = new GradientAccumulator(this.sparse);
			ga.coordinateGradient = new double[size];
			((EnergyTerm) (tGroup = (ArrayList) i.next()).get(0)).setGradient(ga);
		}
	}


	/**
	 * Returns the potential energy resulting from the last force evaluation.
	 * If the force field is still in its initial state, this will be 0.0!
	 */
	public final double getEnergy() {
		return energy;
	}

	/**
	 * Returns true if the coordinates or the molecule have changed since the
	 * flag was last cleared.
	 */
	public final boolean isUpdated() {
		return updated;
	}

	public final void clearUpdated(final boolean dirty) {
		this.updated = false;
	}

	/**
	 * Returns the name of the force field.
	 */
	public abstract String getName();

	/**
	 * @return The current iteration counter variable
	 */
	public final int getIterations() {
		return iterations;
	}

	/**
	 * @return The title of the force field
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * The default comes from AppOptions.parallelizeModelingEngine; this flag picks addForce's
	 * target.
	 */
	public final void setDirectAccumulation(final boolean v) {
		this.directAccumulation = v;
	}
}
