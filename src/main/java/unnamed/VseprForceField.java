package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

/**
 * Valence shell electron pair repulsion as a force field: bonds keep their UFF lengths, electrons keep their
 * distance from their atom, and the electron domains around each atom (its bonds and its electrons) repel each
 * other on the unit sphere, E = K / |u_a - u_b|, so that they spread out as VSEPR theory says. The electrons of
 * the molecule take part as {@link ForceFieldAdapter} atoms; lone pairs repel more when the electron enhanced
 * repulsion option is on.
 */
public final class VseprForceField extends ForceField {
	private static final double STRETCH = 300, REPULSION = 20, LONE_PAIR_FACTOR = 1.3;

	/** The molecule as given, without the electron atoms. */
	private Molecule system;
	/** The electrons, in the order of their atoms after the atoms of the system. */
	private ArrayList<ElectronRenderable> electrons;
	/** Atom pairs held at a distance, with the distances. */
	private int[][] stretches;
	private double[] restLengths;
	/** The domains (neighbour indices) of each atom, and each neighbour's repulsion factor. */
	private int[][] domains;
	private double[][] factors;

	public VseprForceField() {
		super(3, null);
	}

	@Override
	public final String getName() {
		return "VSEPR";
	}

	/** Sets the molecule; the force field works on it together with atoms standing for its electrons. */
	@Override
	public final void setMolecule(final Molecule s) {
		this.system = s;
		if (s == null) {
			super.setMolecule(null);
			return;
		}
		final ArrayList atoms = new ArrayList(s.getAtoms());
		this.electrons = new ArrayList<>();
		for (Object atom : s.getAtoms()) {
			if (atom instanceof RenderableAtom) {
				for (Object electron : ((RenderableAtom)atom).getElectrons()) {
					atoms.add(new ForceFieldAdapter((ElectronRenderable)electron));
					this.electrons.add((ElectronRenderable)electron);
				}
			}
		}
		super.setMolecule(new MoleculeRenderable(atoms, s.getBonds(), false));
	}

	@Override
	public final Molecule getSystem() {
		return this.system;
	}

	@Override
	public final void allocate() {
		if (this.molecule == null) return;
		this.iterations = 0;
		this.title = null;
		final int n = this.molecule.getAtoms().size();
		final ArrayList<int[]> pairs = new ArrayList<>();
		final ArrayList<Double> lengths = new ArrayList<>();
		final ArrayList<ArrayList<Integer>> around = new ArrayList<>();
		for (int i = 0; i < n; i++) around.add(new ArrayList<>());
		for (Object o : this.molecule.getBonds()) {
			final Bond2 bond = (Bond2)o;
			if (!this.indexByAtom.containsKey(bond.getFirstAtom()) || !this.indexByAtom.containsKey(bond.getSecondAtom())) {
				continue;
			}
			final int i = (Integer)this.indexByAtom.get(bond.getFirstAtom()), j = (Integer)this.indexByAtom.get(bond.getSecondAtom());
			pairs.add(new int[]{i, j});
			lengths.add(UffForceField.computeRestLength(HybridizationInfo.forAtom(bond.getFirstAtom()),
					HybridizationInfo.forAtom(bond.getSecondAtom()), bond));
			around.get(i).add(j);
			around.get(j).add(i);
		}
		final boolean enhanced = AppOptions.optimizeVseprElectronEnhancedRepulsion.value;
		final double[] factor = new double[n];
		for (int e = 0; e < n; e++) {
			factor[e] = 1;
			final Atom2 atom = (Atom2)this.molecule.getAtoms().get(e);
			if (atom instanceof ForceFieldAdapter) {
				final ElectronRenderable electron = this.electrons.get(e - this.system.getAtoms().size());
				if (enhanced && electron.getElectronCount() == 2) factor[e] = LONE_PAIR_FACTOR;
				final Integer owner = (Integer)this.indexByAtom.get(electron.getAtom());
				if (owner == null) continue;
				final double distance = electron.getCenter().distance(electron.getAtom().getPosition());
				pairs.add(new int[]{owner, e});
				lengths.add(distance > 0.1 ? distance : 0.5);
				around.get(owner).add(e);
			}
		}
		this.stretches = pairs.toArray(new int[0][]);
		this.restLengths = new double[lengths.size()];
		for (int i = 0; i < this.restLengths.length; i++) this.restLengths[i] = lengths.get(i);
		this.domains = new int[n][];
		this.factors = new double[n][];
		for (int i = 0; i < n; i++) {
			this.domains[i] = new int[around.get(i).size()];
			this.factors[i] = new double[this.domains[i].length];
			for (int d = 0; d < this.domains[i].length; d++) {
				this.domains[i][d] = around.get(i).get(d);
				this.factors[i][d] = factor[this.domains[i][d]];
			}
		}
		super.allocate();
		this.gradient = null;
	}

	@Override
	protected final void evaluateTerms(final double[] eg, final boolean doEnergy, final boolean doGradient,
			final boolean doForces) {
		computeDistances();
		if (this.gradient == null) {
			this.gradient = new GradientAccumulator(this.sparse);
			this.gradient.coordinateGradient = new double[this.molecule.getAtoms().size() * 3];
		}
		final GradientAccumulator ga = this.gradient;
		ga.reset();
		for (int s = 0; s < this.stretches.length; s++) {
			final int i = this.stretches[s][0], j = this.stretches[s][1];
			final double r = this.distances[i][j], d = r - this.restLengths[s];
			if (doEnergy) ga.constantTerm += STRETCH * d * d;
			if (doGradient) ga.linearTerm += 2 * STRETCH * d;
			if (doForces) GradientUtils.addBondGradient(this, ga, i, j, 2 * STRETCH * d, r);
		}
		for (int c = 0; c < this.domains.length; c++) {
			final int[] around = this.domains[c];
			for (int x = 0; x < around.length; x++) {
				final Vector3d ua = unit(c, around[x]);
				for (int y = x + 1; y < around.length; y++) {
					final Vector3d ub = unit(c, around[y]), diff = new Vector3d(ua);
					diff.sub(ub);
					final double s = diff.length(), k = REPULSION * this.factors[c][x] * this.factors[c][y];
					if (doEnergy) ga.constantTerm += k / s;
					if (doGradient) ga.linearTerm -= k / (s * s);
					if (doForces) {
						// dE/dp_a = -k/s^3 (D - u_a (u_a . D)) / r_a, and the opposite for b; the centre takes the rest
						final double scale = -k / (s * s * s);
						final Vector3d ga1 = new Vector3d(ua), gb = new Vector3d(ub);
						ga1.scale(-ua.dot(diff));
						ga1.add(diff);
						ga1.scale(scale / this.distances[c][around[x]]);
						gb.scale(-ub.dot(diff));
						gb.add(diff);
						gb.scale(-scale / this.distances[c][around[y]]);
						addForce(ga, around[x], 1, ga1.x, ga1.y, ga1.z);
						addForce(ga, around[y], 1, gb.x, gb.y, gb.z);
						addForce(ga, c, -1, ga1.x + gb.x, ga1.y + gb.y, ga1.z + gb.z);
					}
				}
			}
		}
		ga.applyGradient(this, eg);
	}

	/** Unit vector from atom c to atom a. */
	private Vector3d unit(final int c, final int a) {
		final Vector3d u = new Vector3d(getPosition(a));
		u.sub(getPosition(c));
		u.scale(1 / this.distances[c][a]);
		return u;
	}
}
