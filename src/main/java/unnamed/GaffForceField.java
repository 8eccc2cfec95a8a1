/*
 * Builds GAFF energy terms for one molecule. A static block loads every parameter row of a
 * resource into a map keyed by kind and type names. allocate types heavy atoms before hydrogens,
 * then adds stretches, bends, impropers and Fourier torsions from that map, with fallback values
 * for missing bonds and angles, and then nonbonded pairs with Gasteiger charges. If any atom stays
 * untyped, allocate sets iterations to 2 and a title and adds no terms before calling the
 * superclass allocate. setVdw fills a pair's Lennard-Jones values from the vdw rows.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Month;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * General Amber Force Field: rule-based GAFF atom typing, harmonic bonds and angles, Fourier torsions and
 * impropers, Lennard-Jones and Coulomb terms (1-4 pairs scaled by 1/2 and 1/1.2) with Gasteiger-Marsili charges.
 * The parameters are read from {@code forcefields/gaff.dat}.
 */
public final class GaffForceField extends TorsionForceField {
	public static final Citation gaffCitation;
	static {
		gaffCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		gaffCitation.addAuthor(new Author("J", "Wang"));
		gaffCitation.addAuthor(new Author("R", "M", "Wolf"));
		gaffCitation.addAuthor(new Author("J", "W", "Caldwell"));
		gaffCitation.addAuthor(new Author("P", "A", "Kollman"));
		gaffCitation.addAuthor(new Author("D", "A", "Case"));
		gaffCitation.setTitle("Development and testing of a general amber force field");
		gaffCitation.setJournal("J. Comput. Chem.");
		gaffCitation.setMonth(Month.JULY);
		gaffCitation.setYear(2004);
		gaffCitation.setVolume(25);
		gaffCitation.setFirstPage(1157);
		gaffCitation.setLastPage(1174);
	}

	/** Parameter rows by kind and type names; dihedrals may have several rows. */
	private static final HashMap<String, ArrayList<double[]>> PARAMETERS = new HashMap<>();
	static {
		// Each data line is a kind word, then two type names for bond, three for angle, one for
		// vdw and four for any other kind, then numbers; a line "angle ca ca ha" followed by two
		// numbers is stored under the key "angle ca ca ha".
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ResourceLoader.openResource("forcefields/gaff.dat"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.isBlank()) continue;
				final String[] f = line.trim().split("\\s+");
				final int names = f[0].equals("bond") ? 2 : f[0].equals("angle") ? 3 : f[0].equals("vdw") ? 1 : 4;
				final StringBuilder key = new StringBuilder(f[0]);
				for (int i = 1; i <= names; i++) key.append(' ').append(f[i]);
				final double[] values = new double[f.length - names - 1];
				for (int i = 0; i < values.length; i++) values[i] = Double.parseDouble(f[names + 1 + i]);
				// Rows with the same key accumulate in one list, which is how a dihedral with
				// several Fourier terms keeps them all.
				PARAMETERS.computeIfAbsent(key.toString(), k -> new ArrayList<>()).add(values);
			}
		} catch (IOException e) {
			// A missing or unreadable resource makes class initialisation fail, so no instance can
			// be created.
			throw new IllegalStateException("GAFF parameters not found", e);
		}
	}

	private static final GasteigerChargeModel charges = new GasteigerChargeModel();

	/**
	 * Indexed like neighbours; an entry stays null when no typing rule matches that atom.
	 */
	private GaffAtomType[] atomTypes;

	public GaffForceField() {
		super(false);
	}

	@Override
	public final String getName() {
		return "GAFF";
	}

	public final GaffAtomType[] getAtomTypes() {
		return this.atomTypes;
	}

	@Override
	public final void allocate() {
		// Without a molecule, nothing is typed and the superclass allocate is not reached either.
		if (this.molecule == null) return;
		prepare();
		final int n = this.neighbours.length;
		this.atomTypes = new GaffAtomType[n];
		// Pass 0 types every non-hydrogen atom and pass 1 types the hydrogens, because a
		// hydrogen's type depends on the type already given to its parent (C3 or not, OW or not).
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < n; i++) {
				if (atom(i).getElement().equals("H") == (pass == 1)) this.atomTypes[i] = assignType(i);
			}
		}
		// A single untyped atom is enough to skip all bonded and pair terms, since name() would
		// fail on a null type.
		for (int i = 0; i < n; i++) {
			if (this.atomTypes[i] == null) {
				this.iterations = 2;
				this.title = "Unrecognized GAFF Atom Type";
			}
		}
		if (this.iterations < 2) {
			addBondedTerms();
			final float[] q = charges.compute(this.molecule);
			final double[] partial = new double[n];
			// Copies the float charges into the double array that addPairs takes.
			for (int i = 0; i < n; i++) partial[i] = q[i];
			addPairs(partial, 0.5, 1 / 1.2);
		}
		super.allocate();
	}

	private String element(final int i) {
		return atom(i).getElement();
	}

	private String name(final int i) {
		return this.atomTypes[i].getLabel();
	}

	/** Number of electron-withdrawing neighbours (N, O, F, Cl, Br, I). */
	private int withdrawing(final int i) {
		int count = 0;
		for (int j : this.neighbours[i]) {
			switch (element(j)) {
			case "N": case "O": case "F": case "Cl": case "Br": case "I": count++; break;
			default: break;
			}
		}
		return count;
	}

	private GaffAtomType assignType(final int i) {
		// Degree counts explicit neighbours plus implicit hydrogens: a methyl carbon with one
		// explicit neighbour and three implicit hydrogens has degree 4 and becomes C3.
		final int degree = this.neighbours[i].length + atom(i).getImplicitHydrogenCount();
		final int doubles = countBonds(i, BondType.DOUBLE), triples = countBonds(i, BondType.TRIPLE);
		switch (element(i)) {
		case "C": {
			// The order of the tests decides the type: four connections win over aromaticity, and
			// the C=O or C=S check is reached only by non-aromatic carbons without a triple bond
			// or two double bonds.
			if (degree == 4) return GaffAtomType.C3;
			if (this.aromatic[i]) return GaffAtomType.CA;
			if (triples > 0 || doubles > 1) return GaffAtomType.C1;
			for (int b = 0; b < this.neighbours[i].length; b++) {
				final String other = element(this.neighbours[i][b]);
				if (this.neighbourBonds[i][b].getType() == BondType.DOUBLE && (other.equals("O") || other.equals("S"))) {
					return GaffAtomType.C;
				}
			}
			return GaffAtomType.C2;
		}
		case "N": {
			// An aromatic nitrogen with three connections becomes NA, one with two becomes NB.
			if (this.aromatic[i]) return degree == 3 ? GaffAtomType.NA : GaffAtomType.NB;
			if (triples > 0) return GaffAtomType.N1;
			int terminalOxygens = 0;
			// A terminal oxygen has exactly one explicit neighbour; two or more make a nitro-like
			// NO, which is tested before the degree-4 case.
			for (int j : this.neighbours[i]) if (element(j).equals("O") && this.neighbours[j].length == 1) terminalOxygens++;
			if (terminalOxygens >= 2) return GaffAtomType.NO;
			if (degree == 4) return GaffAtomType.N4;
			if (doubles > 0) return degree == 3 ? GaffAtomType.NA : GaffAtomType.N2;
			// An N bonded to a carbon that carries a double bond to O or S is typed as amide N.
			for (int j : this.neighbours[i]) {
				for (int b = 0; b < this.neighbours[j].length; b++) {
					final String other = element(this.neighbours[j][b]);
					if (element(j).equals("C") && this.neighbourBonds[j][b].getType() == BondType.DOUBLE &&
							(other.equals("O") || other.equals("S"))) {
						return GaffAtomType.N;
					}
				}
			}
			for (int j : this.neighbours[i]) if (this.aromatic[j]) return GaffAtomType.NH;
			return GaffAtomType.N3;
		}
		case "O": {
			if (degree == 1) return GaffAtomType.O;
			// Explicit plus implicit hydrogens: 2 gives OW, 1 gives OH, and 0 gives OS.
			final int hydrogens = countNeighbours(i, "H") + atom(i).getImplicitHydrogenCount();
			return hydrogens == 2 ? GaffAtomType.OW : hydrogens == 1 ? GaffAtomType.OH : GaffAtomType.OS;
		}
		case "S": {
			if (degree == 1) return GaffAtomType.S;
			if (degree == 3) return GaffAtomType.S4;
			if (degree >= 4) return GaffAtomType.S6;
			return countNeighbours(i, "H") + atom(i).getImplicitHydrogenCount() > 0 ? GaffAtomType.SH : GaffAtomType.SS;
		}
		// Only four-connected phosphorus gets a type; any other phosphorus stays untyped and
		// blocks the terms.
		case "P": return degree == 4 ? GaffAtomType.P5 : null;
		case "F": return GaffAtomType.F;
		case "Cl": return GaffAtomType.CL;
		case "Br": return GaffAtomType.BR;
		case "I": return GaffAtomType.I;
		case "H": {
			// A hydrogen needs exactly one explicit neighbour that was typed in pass 0.
			if (this.neighbours[i].length != 1 || this.atomTypes[this.neighbours[i][0]] == null) return null;
			final int p = this.neighbours[i][0];
			switch (element(p)) {
			case "C": {
				// Counts the parent's N, O and halogen neighbours: for example, an H on an sp3
				// carbon bonded to one oxygen gets H1, and three or more such neighbours give H3.
				final int ew = withdrawing(p);
				if (this.atomTypes[p] == GaffAtomType.C3) {
					return ew == 0 ? GaffAtomType.HC : ew == 1 ? GaffAtomType.H1 : ew == 2 ? GaffAtomType.H2 : GaffAtomType.H3;
				}
				// On a non-C3 carbon, 0, 1 and 2 or more withdrawing neighbours give HA, H4 and
				// H5.
				return ew == 0 ? GaffAtomType.HA : ew == 1 ? GaffAtomType.H4 : GaffAtomType.H5;
			}
			case "N": return GaffAtomType.HN;
			case "O": return this.atomTypes[p] == GaffAtomType.OW ? GaffAtomType.HW : GaffAtomType.HO;
			case "S": return GaffAtomType.HS;
			default: return null;
			}
		}
		default: return null;
		}
	}

	/**
	 * Returns the rows of the first key present, so callers can try both atom orders and then
	 * generic X keys.
	 */
	private ArrayList<double[]> find(final String... keys) {
		for (String key : keys) {
			final ArrayList<double[]> rows = PARAMETERS.get(key);
			if (rows != null) return rows;
		}
		return null;
	}

	private void addBondedTerms() {
		final int n = this.neighbours.length;
		for (int i = 0; i < n; i++) {
			for (int j : this.neighbours[i]) {
				// Each bond is handled once, from its lower-indexed atom.
				if (j < i) continue;
				final ArrayList<double[]> p = find("bond " + name(i) + ' ' + name(j), "bond " + name(j) + ' ' + name(i));
				final Stretch s = new Stretch();
				s.i = i;
				s.j = j;
				if (p != null) {
					s.k2 = p.get(0)[0];
					s.r0 = p.get(0)[1];
				} else {
					// Missing parameters: UFF rest length and a typical force constant
					s.k2 = 300;
					s.r0 = UffForceField.computeRestLength(HybridizationInfo.forAtom(atom(i)), HybridizationInfo.forAtom(atom(j)),
							bond(i, j));
				}
				this.stretches.add(s);
			}
		}
		for (int j = 0; j < n; j++) {
			final int[] nb = this.neighbours[j];
			for (int x = 0; x < nb.length; x++) {
				// Each unordered pair of neighbours gives one angle with j at the apex.
				for (int y = x + 1; y < nb.length; y++) {
					final String a = name(nb[x]), b = name(j), c = name(nb[y]);
					final ArrayList<double[]> p = find("angle " + a + ' ' + b + ' ' + c, "angle " + c + ' ' + b + ' ' + a);
					final Bend bend = new Bend();
					bend.i = nb[x];
					bend.j = j;
					bend.k = nb[y];
					bend.k2 = p != null ? p.get(0)[0] : 50;
					// File angles are in degrees and are converted to radians; missing rows fall
					// back to a force constant of 50 and the hybridisation's ideal angle.
					bend.theta0 = p != null ? Math.toRadians(p.get(0)[1]) : HybridizationInfo.forAtom(atom(j)).getIdealAngle();
					this.bends.add(bend);
				}
			}
			// Only atoms with exactly three explicit neighbours get an improper torsion.
			if (nb.length == 3) addImproper(j, nb);
		}
		for (int j = 0; j < n; j++) {
			for (int k : this.neighbours[j]) {
				// Each central bond j–k is visited once; l == i is skipped, so three-membered
				// rings give no dihedral.
				if (k < j) continue;
				for (int i : this.neighbours[j]) {
					if (i == k) continue;
					for (int l : this.neighbours[k]) {
						if (l == j || l == i) continue;
						final String a = name(i), b = name(j), c = name(k), d = name(l);
						// Lookup order is the exact key, the reversed key, then the X-wildcard
						// forms; when none is found, addFourier adds nothing.
						addFourier(i, j, k, l, find("dihedral " + a + ' ' + b + ' ' + c + ' ' + d, "dihedral " + d + ' ' + c + ' ' + b +
								' ' + a, "dihedral X " + b + ' ' + c + " X", "dihedral X " + c + ' ' + b + " X"), true);
					}
				}
			}
		}
	}

	/** Adds the improper torsion of a trigonal centre, the centre third (AMBER convention). */
	private void addImproper(final int center, final int[] nb) {
		// All six orders of the three neighbours, with the centre always in third place.
		final int[][] orders = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
		final String c = name(center);
		// Specific parameters first, then with the first or the first two atoms generic
		for (int generic = 0; generic < 3; generic++) {
			for (int[] o : orders) {
				final String head = (generic > 0 ? "X" : name(nb[o[0]])) + ' ' + (generic > 1 ? "X" : name(nb[o[1]]));
				final ArrayList<double[]> p = find("improper " + head + ' ' + c + ' ' + name(nb[o[2]]));
				if (p != null) {
					addFourier(nb[o[0]], nb[o[1]], center, nb[o[2]], p, false);
					// The first matching key wins, so at most one improper is added per centre.
					return;
				}
			}
		}
	}

	/** Adds a torsion from GAFF rows: (divider,) barrier V/2, phase in degrees, periodicity. */
	private void addFourier(final int i, final int j, final int k, final int l, final ArrayList<double[]> rows,
			final boolean divided) {
		if (rows == null) return;
		final double[] amplitudes = new double[rows.size()], phases = new double[rows.size()];
		final int[] periodicities = new int[rows.size()];
		for (int r = 0; r < rows.size(); r++) {
			final double[] row = rows.get(r);
			// Dihedral rows begin with a divider that scales the barrier, while improper rows do
			// not; the row {4, 8, 180, 2} gives amplitude 2, phase π and periodicity 2.
			final int o = divided ? 1 : 0;
			amplitudes[r] = row[o] / (divided ? row[0] : 1);
			phases[r] = Math.toRadians(row[o + 1]);
			// The sign of the stored periodicity is dropped.
			periodicities[r] = (int)Math.round(Math.abs(row[o + 2]));
		}
		addTorsion(i, j, k, l, amplitudes, phases, periodicities);
	}

	@Override
	protected final void setVdw(final Pair pair, final int i, final int j) {
		final ArrayList<double[]> vi = PARAMETERS.get("vdw " + name(i)), vj = PARAMETERS.get("vdw " + name(j));
		// If either type has no vdw row, the pair's values are left unchanged.
		if (vi == null || vj == null) return;
		// The radius is the sum of the two per-type values and the well depth is their geometric
		// mean: for example, 0.1 and 0.4 give an epsilon of 0.2.
		pair.rStar = vi.get(0)[0] + vj.get(0)[0];
		pair.epsilon = Math.sqrt(vi.get(0)[1] * vj.get(0)[1]);
	}
}
