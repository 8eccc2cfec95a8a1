package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Base of the typed class I/II force fields (GAFF, MMFF94): bond stretches with cubic and quartic corrections,
 * angle bends with stretch-bend coupling, Fourier torsions and impropers, Wilson out-of-plane bends, and pairwise
 * van der Waals and electrostatic terms, set up by the subclasses from their parameter tables. Also finds the
 * small rings and aromatic rings that the atom typing needs.
 */
public abstract class TorsionForceField extends ForceField {
	/** Coulomb constant in kcal A / (mol e^2). */
	protected static final double COULOMB = 332.0716;

	/** Bond i-j: E = k2 d^2 + k3 d^3 + k4 d^4 with d = r - r0. */
	protected static final class Stretch {
		int i, j;
		double r0, k2, k3, k4;
	}

	/** Angle i-j-k: E = k2 d^2 + k3 d^3 (d = theta - theta0), or k2 (1 + cos theta) if linear, plus the
	 * stretch-bend (kIJ dr_ij + kKJ dr_kj) d. */
	protected static final class Bend {
		int i, j, k;
		double theta0, k2, k3, kIJ, kKJ, r0IJ, r0KJ;
		boolean linear;
	}

	/** Torsion i-j-k-l: E = sum of a (1 + cos(n phi - phase)). */
	protected static final class Torsion {
		int i, j, k, l;
		double[] amplitudes, phases;
		int[] periodicities;
	}

	/** Wilson out-of-plane bend of bond j-l against the plane i-j-k: E = k chi^2. */
	protected static final class Wilson {
		int i, j, k, l;
		double k2;
	}

	/** Nonbonded pair: van der Waals with minimum distance rStar and depth epsilon, and charge product qq
	 * (with the Coulomb constant, dielectric and scaling). */
	protected static final class Pair {
		int i, j;
		double rStar, epsilon, qq;
	}

	protected final ArrayList<Stretch> stretches = new ArrayList<>();
	protected final ArrayList<Bend> bends = new ArrayList<>();
	protected final ArrayList<Torsion> torsions = new ArrayList<>();
	protected final ArrayList<Wilson> wilsons = new ArrayList<>();
	protected final ArrayList<Pair> pairs = new ArrayList<>();

	/** Buffered 14-7 van der Waals and buffered Coulomb (MMFF94) instead of Lennard-Jones 12-6 and Coulomb. */
	private final boolean buffered;

	/** Neighbour indices and bonds of each atom. */
	protected int[][] neighbours;
	protected Bond2[][] neighbourBonds;
	/** Rings of three to six atoms, and the aromatic ones among them. */
	protected ArrayList<int[]> rings;
	protected ArrayList<int[]> aromaticRings;
	protected boolean[] aromatic;

	protected TorsionForceField(final boolean buffered) {
		super(3, null);
		this.buffered = buffered;
	}

	/**
	 * Clears the terms and finds the neighbours, rings and aromatic rings of the current molecule.
	 */
	protected final void prepare() {
		this.stretches.clear();
		this.bends.clear();
		this.torsions.clear();
		this.wilsons.clear();
		this.pairs.clear();
		this.iterations = 0;
		this.title = null;
		final int n = this.molecule.getAtoms().size();
		this.neighbours = new int[n][];
		this.neighbourBonds = new Bond2[n][];
		for (int i = 0; i < n; i++) {
			final ArrayList<Bond2> bonds = new ArrayList<>();
			for (Bond2 bond : ((Atom2)this.molecule.getAtoms().get(i)).getBonds()) {
				if (this.indexByAtom.containsKey(bond.getOtherAtom((Atom2)this.molecule.getAtoms().get(i)))) bonds.add(bond);
			}
			this.neighbours[i] = new int[bonds.size()];
			this.neighbourBonds[i] = bonds.toArray(new Bond2[0]);
			for (int b = 0; b < bonds.size(); b++) {
				this.neighbours[i][b] = index(bonds.get(b).getOtherAtom((Atom2)this.molecule.getAtoms().get(i)));
			}
		}
		findRings();
	}

	protected final int index(final Atom2 atom) {
		return ((Integer)this.indexByAtom.get(atom)).intValue();
	}

	protected final Atom2 atom(final int i) {
		return (Atom2)this.molecule.getAtoms().get(i);
	}

	/** The bond between two neighbouring atoms. */
	protected final Bond2 bond(final int i, final int j) {
		for (int b = 0; b < this.neighbours[i].length; b++) {
			if (this.neighbours[i][b] == j) return this.neighbourBonds[i][b];
		}
		return null;
	}

	/** Number of bonds of the given order (aromatic bonds counted apart) at an atom. */
	protected final int countBonds(final int i, final BondType type) {
		int count = 0;
		for (Bond2 bond : this.neighbourBonds[i]) if (bond.getType() == type) count++;
		return count;
	}

	/** Number of neighbours of the given element. */
	protected final int countNeighbours(final int i, final String element) {
		int count = 0;
		for (int j : this.neighbours[i]) if (atom(j).getElement().equals(element)) count++;
		return count;
	}

	/** Size of the smallest ring through both atoms (0 if none); two equal atoms ask for the atom alone. */
	protected final int ringSize(final int... atoms) {
		int size = 0;
		for (int[] ring : this.rings) {
			boolean all = true;
			for (int a : atoms) {
				boolean found = false;
				for (int r : ring) found |= r == a;
				all &= found;
			}
			if (all && (size == 0 || ring.length < size)) size = ring.length;
		}
		return size;
	}

	/** The smallest aromatic ring of the atom, or null. */
	protected final int[] aromaticRing(final int i) {
		int[] best = null;
		for (int[] ring : this.aromaticRings) {
			for (int r : ring) {
				if (r == i && (best == null || ring.length < best.length)) best = ring;
			}
		}
		return best;
	}

	private void findRings() {
		final int n = this.neighbours.length;
		this.rings = new ArrayList<>();
		final HashSet<String> seen = new HashSet<>();
		for (int start = 0; start < n; start++) {
			searchRings(new int[]{start}, seen);
		}
		// Aromatic: every ring atom has a double or aromatic bond within ring atoms (six-rings), or four do and the
		// fifth gives a lone pair (five-rings)
		final boolean[] inRing = new boolean[n];
		for (int[] ring : this.rings) for (int r : ring) inRing[r] = true;
		this.aromaticRings = new ArrayList<>();
		this.aromatic = new boolean[n];
		for (int[] ring : this.rings) {
			if (ring.length < 5) continue;
			int pi = 0, donors = 0;
			for (int r : ring) {
				boolean multiple = false;
				for (int b = 0; b < this.neighbours[r].length; b++) {
					final BondType type = this.neighbourBonds[r][b].getType();
					multiple |= (type == BondType.RESONANCE || type == BondType.DOUBLE) && inRing[this.neighbours[r][b]];
				}
				if (multiple) pi++;
				else if (isLonePairDonor(r)) donors++;
			}
			if ((ring.length == 6 && pi == 6) || (ring.length == 5 && pi == 4 && donors == 1) ||
					(ring.length == 5 && pi == 5)) {
				this.aromaticRings.add(ring);
				for (int r : ring) this.aromatic[r] = true;
			}
		}
	}

	private boolean isLonePairDonor(final int i) {
		final String element = atom(i).getElement();
		return ((element.equals("N") || element.equals("P")) && this.neighbours[i].length + atom(i).getImplicitHydrogenCount() == 3) ||
				((element.equals("O") || element.equals("S") || element.equals("Se")) && this.neighbours[i].length == 2);
	}

	private void searchRings(final int[] path, final HashSet<String> seen) {
		final int last = path[path.length - 1];
		for (int next : this.neighbours[last]) {
			if (next == path[0] && path.length >= 3) {
				final int[] sorted = path.clone();
				Arrays.sort(sorted);
				if (seen.add(Arrays.toString(sorted))) this.rings.add(path.clone());
			} else if (next > path[0] && path.length < 6) {
				boolean visited = false;
				for (int p : path) visited |= p == next;
				if (!visited) {
					final int[] longer = Arrays.copyOf(path, path.length + 1);
					longer[path.length] = next;
					searchRings(longer, seen);
				}
			}
		}
	}

	@Override
	public void allocate() {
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
		for (Stretch s : this.stretches) {
			final double r = this.distances[s.i][s.j], d = r - s.r0;
			if (doEnergy) ga.constantTerm += d * d * (s.k2 + d * (s.k3 + d * s.k4));
			final double der = d * (2 * s.k2 + d * (3 * s.k3 + d * 4 * s.k4));
			if (doGradient) ga.linearTerm += der;
			if (doForces) GradientUtils.addBondGradient(this, ga, s.i, s.j, der, r);
		}
		for (Bend b : this.bends) addBend(b, ga, doEnergy, doGradient, doForces);
		for (Torsion t : this.torsions) addTorsion(t, ga, doEnergy, doGradient, doForces);
		for (Wilson w : this.wilsons) addWilson(w, ga, doEnergy, doGradient, doForces);
		final boolean cutoff = AppOptions.optimizeNonBondedUseCutoff.value;
		for (Pair p : this.pairs) {
			final double r = this.distances[p.i][p.j];
			if (cutoff && r > AppOptions.optimizeNonBondedCutoff.value) continue;
			double e, der;
			if (this.buffered) {
				// Buffered 14-7 (Halgren) and buffered Coulomb
				final double rho = r / p.rStar, rho7 = Math.pow(rho, 7), a = 1.07 / (rho + 0.07), a7 = Math.pow(a, 7);
				final double b = 1.12 / (rho7 + 0.12) - 2;
				e = p.epsilon * a7 * b + p.qq / (r + 0.05);
				der = p.epsilon / p.rStar * (-7 * a7 / (rho + 0.07) * b - a7 * 1.12 * 7 * rho7 / rho / ((rho7 + 0.12) *
						(rho7 + 0.12))) - p.qq / ((r + 0.05) * (r + 0.05));
			} else {
				// Lennard-Jones 12-6 and Coulomb
				final double s6 = Math.pow(p.rStar / r, 6);
				e = p.epsilon * s6 * (s6 - 2) + p.qq / r;
				der = 12 * p.epsilon * s6 * (1 - s6) / r - p.qq / (r * r);
			}
			if (doEnergy) ga.constantTerm += e;
			if (doGradient) ga.linearTerm += der;
			if (doForces) GradientUtils.addBondGradient(this, ga, p.i, p.j, der, r);
		}
		ga.applyGradient(this, eg);
	}

	private void addBend(final Bend b, final GradientAccumulator ga, final boolean doEnergy, final boolean doGradient,
			final boolean doForces) {
		final double r1 = this.distances[b.i][b.j], r2 = this.distances[b.k][b.j];
		final Point3d pj = getPosition(b.j);
		final Vector3d x = new Vector3d(getPosition(b.i)), y = new Vector3d(getPosition(b.k));
		x.sub(pj);
		x.scale(1 / r1);
		y.sub(pj);
		y.scale(1 / r2);
		final double theta = x.angle(y), sin = Math.max(Math.sin(theta), 1e-8), d = theta - b.theta0;
		double e, dEdTheta;
		if (b.linear) {
			e = b.k2 * (1 + Math.cos(theta));
			dEdTheta = -b.k2 * Math.sin(theta);
		} else {
			e = d * d * (b.k2 + d * b.k3);
			dEdTheta = d * (2 * b.k2 + 3 * d * b.k3);
		}
		final double dr1 = r1 - b.r0IJ, dr2 = r2 - b.r0KJ, coupling = b.kIJ * dr1 + b.kKJ * dr2;
		if (b.kIJ != 0 || b.kKJ != 0) e += coupling * d;
		if (doEnergy) ga.constantTerm += e;
		if (doGradient) ga.linearTerm += dEdTheta;
		if (doForces) {
			final Vector3d[] vectors = GradientUtils.addAngleGradient(this, ga, b.i, b.j, b.k, dEdTheta / sin,
					x, y, r1, r2);
			if (b.kIJ != 0 || b.kKJ != 0) {
				GradientUtils.addTorsionGradient(this, ga, b.i, b.j, b.k, b.kIJ * d, b.kKJ * d, coupling / sin, vectors);
			}
		}
	}

	private void addTorsion(final Torsion t, final GradientAccumulator ga, final boolean doEnergy,
			final boolean doGradient, final boolean doForces) {
		final Point3d p0 = getPosition(t.i), p1 = getPosition(t.j), p2 = getPosition(t.k), p3 = getPosition(t.l);
		final Vector3d b1 = new Vector3d(p1), b2 = new Vector3d(p2), b3 = new Vector3d(p3);
		b1.sub(p0);
		b2.sub(p1);
		b3.sub(p2);
		final Vector3d c1 = new Vector3d(), c2 = new Vector3d();
		c1.cross(b1, b2);
		c2.cross(b2, b3);
		final double r = this.distances[t.j][t.k], phi = Math.atan2(r * b1.dot(c2), c1.dot(c2));
		double e = 0, der = 0;
		for (int m = 0; m < t.amplitudes.length; m++) {
			final double angle = t.periodicities[m] * phi - t.phases[m];
			e += t.amplitudes[m] * (1 + Math.cos(angle));
			der -= t.amplitudes[m] * t.periodicities[m] * Math.sin(angle);
		}
		if (doEnergy) ga.constantTerm += e;
		if (doGradient) ga.linearTerm += der;
		if (doForces) GradientUtils.addDihedralGradient(this, ga, t.i, t.j, t.k, t.l, der, b1, b2, b3, c1, c2, r);
	}

	private void addWilson(final Wilson w, final GradientAccumulator ga, final boolean doEnergy,
			final boolean doGradient, final boolean doForces) {
		final Point3d center = getPosition(w.j);
		final Vector3d b1 = new Vector3d(getPosition(w.i)), b2 = new Vector3d(getPosition(w.k)),
				b3 = new Vector3d(getPosition(w.l));
		b1.sub(center);
		b2.sub(center);
		b3.sub(center);
		final Vector3d normal = new Vector3d();
		normal.cross(b1, b2);
		final double r3 = this.distances[w.j][w.l];
		final double sinChi = Math.max(-1, Math.min(1, normal.dot(b3) / (normal.length() * r3)));
		final double chi = Math.asin(sinChi);
		if (doEnergy) ga.constantTerm += w.k2 * chi * chi;
		final double der = 2 * w.k2 * chi;
		if (doGradient) ga.linearTerm += der;
		if (doForces) {
			GradientUtils.addImproperGradient(this, ga, w.j, w.i, w.k, w.l, der / Math.max(Math.cos(chi), 1e-8), b1, b3,
					b2, normal, r3);
		}
	}

	/** Adds a torsion term of one or more Fourier terms. */
	protected final void addTorsion(final int i, final int j, final int k, final int l, final double[] amplitudes,
			final double[] phases, final int[] periodicities) {
		final Torsion t = new Torsion();
		t.i = i;
		t.j = j;
		t.k = k;
		t.l = l;
		t.amplitudes = amplitudes;
		t.phases = phases;
		t.periodicities = periodicities;
		this.torsions.add(t);
	}

	/**
	 * Adds the nonbonded pairs: all atoms further apart than two bonds, with the van der Waals and charge scaling of
	 * the field for atoms three bonds apart (1-4 pairs).
	 */
	protected final void addPairs(final double[] charges, final double vdwScale14, final double chargeScale14) {
		final int n = this.neighbours.length;
		final double dielectric = AppOptions.optimizeDielectricConstant.value;
		for (int i = 0; i < n; i++) {
			final boolean[] near = new boolean[n], oneFour = new boolean[n];
			near[i] = true;
			for (int j : this.neighbours[i]) {
				near[j] = true;
				for (int k : this.neighbours[j]) {
					near[k] = true;
					for (int l : this.neighbours[k]) oneFour[l] = true;
				}
			}
			for (int j = i + 1; j < n; j++) {
				if (near[j]) continue;
				final Pair p = new Pair();
				p.i = i;
				p.j = j;
				final boolean scaled = oneFour[j];
				setVdw(p, i, j);
				if (scaled) p.epsilon *= vdwScale14;
				p.qq = COULOMB * charges[i] * charges[j] / dielectric * (scaled ? chargeScale14 : 1);
				this.pairs.add(p);
			}
		}
	}

	/** Sets the van der Waals minimum distance and depth of a pair. */
	protected abstract void setVdw(Pair pair, int i, int j);
}
