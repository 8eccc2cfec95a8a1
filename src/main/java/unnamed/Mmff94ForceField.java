/*
 * Builds MMFF94 or MMFF94s energy terms for the force field's molecule. When the class loads it
 * reads type symbols, per-type properties and parameter rows from bundled resources into static
 * tables keyed by strings made of a kind, optional codes and type symbols. allocate types the
 * heavy atoms first and the hydrogens second. Only when every atom has a type does it add
 * stretches, bends with stretch-bend coupling, out-of-plane bends and torsions, and hand the
 * computed partial charges to the pair setup. setVdw fills each pair's van der Waals constants,
 * and every parameter lookup goes through find.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Month;
import java.util.HashMap;

/**
 * Merck Molecular Force Field MMFF94 and its static variant MMFF94s: rule-based atom typing, quartic bond
 * stretches, cubic angle bends with stretch-bend coupling, three-term torsions, Wilson out-of-plane bends,
 * buffered 14-7 van der Waals and buffered Coulomb terms with bond-charge-increment charges.
 * The MMFF94 parameters are the ones of the Chemistry Development Kit (org.openscience.cdk:cdk-forcefield), the
 * MMFF94s differences come from {@code forcefields/mmff94s.par}.
 */
public final class Mmff94ForceField extends TorsionForceField {
	public static final Citation mmffCitation;
	static {
		// The publication reference is filled in once, when the class loads.
		mmffCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		mmffCitation.addAuthor(new Author("T", "A", "Halgren"));
		mmffCitation.setTitle("Merck Molecular Force Field. I. Basis, Form, Scope, Parameterization, and Performance of MMFF94");
		mmffCitation.setJournal("J. Comput. Chem.");
		mmffCitation.setMonth(Month.APRIL);
		mmffCitation.setYear(1996);
		mmffCitation.setVolume(17);
		mmffCitation.setFirstPage(490);
		mmffCitation.setLastPage(519);
	}

	/**
	 * Resource folder that holds the MMFF94 parameter files.
	 */
	private static final String CDK = "org/openscience/cdk/";
	/** Symbol of the parameter files for each numeric type, and the properties of MMFFPROP.PAR. */
	private static final String[] SYMBOLS = new String[100];
	/**
	 * Eight integer properties per numeric type, indexed by type. The entry is null for a type
	 * without a row.
	 */
	private static final int[][] PROPERTIES = new int[100][];
	/** Parameter rows by kind, code and symbols; MMFF94s rows override torsions and out-of-plane constants. */
	private static final HashMap<String, double[]> PARAMETERS = new HashMap<>(), STATIC_PARAMETERS = new HashMap<>();
	/**
	 * For each vdw symbol, the non-numeric field of its row. In setVdw, D marks a donor and A an
	 * acceptor.
	 */
	private static final HashMap<String, String> DONOR_ACCEPTOR = new HashMap<>();
	/** Conversion of md A / rad^2 to kcal / (mol rad^2): 0.043844 / 2 * (180 / pi)^2. */
	private static final double ANGLE_UNIT = 0.043844 / 2 * Math.pow(180 / Math.PI, 2);

	static {
		try {
			// Rows whose second field is not a number are skipped; the third field is the type's
			// symbol.
			for (String line : read(CDK + "forcefield/mmff/mmff-symb-mapping.tsv")) {
				final String[] f = line.split("\t");
				if (f[1].matches("\\d+")) SYMBOLS[Integer.parseInt(f[1])] = f[2];
			}
			for (String line : read(CDK + "forcefield/mmff/MMFFPROP.PAR")) {
				final String[] f = line.trim().split("\\s+");
				// Lines starting with * are comments, and a row needs the type plus eight values.
				if (line.startsWith("*") || f.length < 9) continue;
				final int[] values = new int[8];
				for (int i = 0; i < 8; i++) values[i] = Integer.parseInt(f[i + 1]);
				PROPERTIES[Integer.parseInt(f[0])] = values;
			}
			for (String file : new String[]{"mmff94.prm", "mmffvdw.prm", "mmffdfsb.par"}) {
				for (String line : read(CDK + "modeling/forcefield/data/" + file)) {
					final String[] f = line.trim().split("\\s+");
					final int symbols;
					// The first word picks the kind of row and how many following words form the
					// key. For example, a torsion row keys on its type code and four symbols, and
					// a vdw row on one symbol.
					switch (f[0]) {
					case "bond": symbols = 3; break;
					case "angle": case "strbnd": symbols = 4; break;
					case "torsion": symbols = 5; break;
					case "opbend": symbols = 4; break;
					case "data": case "vdw": symbols = 1; break;
					case "DFSB": symbols = 3; break;
					default: continue;
					}
					final StringBuilder key = new StringBuilder(f[0]);
					for (int i = 1; i <= symbols; i++) key.append(' ').append(f[i]);
					// The remaining words become numbers by position. A word that is not a number
					// leaves 0 in its slot; in a vdw row, such a word at value index 4 is kept as
					// the donor/acceptor mark.
					final double[] values = new double[f.length - symbols - 1];
					for (int i = 0; i < values.length; i++) {
						final String v = f[symbols + 1 + i];
						if (v.matches("[-+]?[0-9.]+([eE][-+]?\\d+)?")) values[i] = Double.parseDouble(v);
						else if (f[0].equals("vdw") && i == 4) DONOR_ACCEPTOR.put(f[1], v);
					}
					// putIfAbsent keeps the first row for each key, so earlier files and earlier
					// lines win over later duplicates.
					PARAMETERS.putIfAbsent(key.toString(), values);
				}
			}
			// MMFF94s rows use numeric types, which are turned into symbols, with 0 becoming the
			// wildcard *. Torsion constants are halved and the second is negated; out-of-plane
			// constants are multiplied by ANGLE_UNIT, about 71.97.
			for (String line : read("forcefields/mmff94s.par")) {
				final String[] f = line.trim().split("\\s+");
				if (f[0].equals("torsion")) {
					STATIC_PARAMETERS.put("torsion " + f[1] + ' ' + symbol(f[2]) + ' ' + symbol(f[3]) + ' ' + symbol(f[4]) +
							' ' + symbol(f[5]), new double[]{Double.parseDouble(f[6]) / 2, -Double.parseDouble(f[7]) / 2,
							Double.parseDouble(f[8]) / 2});
				} else if (f[0].equals("opbend")) {
					STATIC_PARAMETERS.put("opbend " + symbol(f[1]) + ' ' + symbol(f[2]) + ' ' + symbol(f[3]) + ' ' +
							symbol(f[4]), new double[]{Double.parseDouble(f[5]) * ANGLE_UNIT});
				}
			}
		} catch (IOException e) {
			// A missing resource makes class initialisation fail, so no instance can be created.
			throw new IllegalStateException("MMFF94 parameters not found", e);
		}
	}

	private static java.util.List<String> read(final String path) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(ResourceLoader.openResource(path),
				StandardCharsets.UTF_8))) {
			// Blank lines and lines starting with # are dropped before any parsing.
			return reader.lines().filter(l -> !l.isBlank() && !l.startsWith("#")).collect(java.util.stream.Collectors.toList());
		}
	}

	private static String symbol(final String type) {
		// Type 0 stands for the wildcard used in lookup keys.
		return type.equals("0") ? "*" : SYMBOLS[Integer.parseInt(type)];
	}

	private final boolean isStatic;
	private MmffAtomType[] atomTypes;

	public Mmff94ForceField(final boolean isStatic) {
		super(true);
		this.isStatic = isStatic;
	}

	@Override
	public final String getName() {
		return this.isStatic ? "MMFF94s" : "MMFF94";
	}

	public final boolean isStatic() {
		return this.isStatic;
	}

	public final MmffAtomType[] getAtomTypes() {
		return this.atomTypes;
	}

	@Override
	public final void allocate() {
		// Without a molecule nothing is typed, and the base allocate is skipped as well.
		if (this.molecule == null) return;
		prepare();
		final int n = this.neighbours.length;
		this.atomTypes = new MmffAtomType[n];
		// Pass 0 types every atom except hydrogen, and pass 1 types the hydrogens. A hydrogen's
		// type is read from the type of its bonded atom, which must therefore already be set.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < n; i++) {
				if (atom(i).getElement().equals("H") == (pass == 1)) this.atomTypes[i] = assignType(i);
			}
		}
		// A single untyped atom is enough to stop term setup: iterations is set to 2 and the title
		// names the failure.
		for (int i = 0; i < n; i++) {
			if (this.atomTypes[i] == null) {
				this.iterations = 2;
				this.title = "Unrecognized MMFF94 Atom Type";
			}
		}
		if (this.iterations < 2) {
			addBondedTerms();
			// Charges are computed only after typing, because computeCharges reads atomTypes and
			// the per-type data rows.
			addPairs(computeCharges(), 1, 0.75);
		}
		// The base allocate runs whether or not typing succeeded.
		super.allocate();
	}

	private String element(final int i) {
		return atom(i).getElement();
	}

	private int type(final int i) {
		return this.atomTypes[i].getType();
	}

	private String symbol(final int i) {
		return SYMBOLS[type(i)];
	}

	/** The atom at the other end of the first bond of the given type, or -1. */
	private int partner(final int i, final BondType type) {
		for (int b = 0; b < this.neighbours[i].length; b++) {
			// Only the first bond of the type counts; with two double bonds the later partner is
			// never returned.
			if (this.neighbourBonds[i][b].getType() == type) return this.neighbours[i][b];
		}
		return -1;
	}

	/** Number of terminal oxygens (or sulfurs) bonded to the atom. */
	private int terminal(final int i, final String element) {
		int count = 0;
		// Counts neighbours of the element that have no other explicit neighbour. For example, the
		// two oxygens of a nitro group give 2.
		for (int j : this.neighbours[i]) if (element(j).equals(element) && this.neighbours[j].length == 1) count++;
		return count;
	}

	private MmffAtomType assignType(final int i) {
		final Atom2 atom = atom(i);
		final String element = element(i);
		// Degree adds the implicit hydrogens to the explicit neighbours, so a methyl carbon has
		// degree 4 whether or not its hydrogens are drawn.
		final int degree = this.neighbours[i].length + atom.getImplicitHydrogenCount();
		final int doubles = countBonds(i, BondType.DOUBLE), triples = countBonds(i, BondType.TRIPLE);
		final float charge = atom.getCharge();
		// Aromatic atoms are typed from their ring first. A ring atom that no ring rule covers
		// falls through to the element rules below.
		final int[] ring = this.aromatic[i] ? aromaticRing(i) : null;
		if (ring != null && ring.length == 5) {
			final int donor = ringDonor(ring);
			// alpha marks a ring atom bonded directly to the lone-pair donor. In a five-ring with
			// an N donor, the two carbons bonded to it get C5A and the other two get C5B.
			final boolean alpha = donor >= 0 && bond(i, donor) != null;
			if (i == donor) {
				return element.equals("O") ? MmffAtomType.OFUR : element.equals("S") ? MmffAtomType.STHI : MmffAtomType.NPYL;
			}
			if (element.equals("C")) return alpha ? MmffAtomType.C5A : MmffAtomType.C5B;
			if (element.equals("N")) return alpha ? MmffAtomType.N5A : MmffAtomType.N5B;
		} else if (ring != null) {
			if (element.equals("C")) return MmffAtomType.CB;
			if (element.equals("N")) return degree == 3 || charge > 0 ? MmffAtomType.NPD_PLUS : MmffAtomType.NPYD;
		}
		switch (element) {
		case "C": {
			// Four neighbours, implicit hydrogens included, mean a saturated carbon; only three-
			// and four-membered rings change its type.
			if (degree == 4) {
				final int size = ringSize(i);
				return size == 3 ? MmffAtomType.CR3R : size == 4 ? MmffAtomType.CR4R : MmffAtomType.CR;
			}
			if (triples > 0 || doubles > 1) return MmffAtomType.CSP;
			final int other = partner(i, BondType.DOUBLE);
			if (other < 0) return MmffAtomType.C_C;
			final String partner = element(other);
			if (partner.equals("C")) return ringSize(i) == 4 ? MmffAtomType.CE4R : MmffAtomType.C_C;
			if (partner.equals("N") && atom(other).getCharge() > 0 && countNeighbours(i, "N") >= 2) {
				return MmffAtomType.CGD_PLUS;
			}
			// With two terminal oxygens, CO2M also needs an oxygen other than the double-bond
			// partner to be negative; otherwise the carbon stays C_O.
			if (partner.equals("O") && terminal(i, "O") >= 2) {
				for (int j : this.neighbours[i]) {
					if (j != other && element(j).equals("O") && atom(j).getCharge() < 0) return MmffAtomType.CO2M;
				}
			}
			return MmffAtomType.C_O;
		}
		case "N": {
			if (triples > 0) return MmffAtomType.NSP;
			if (doubles > 1) return MmffAtomType.N_DOUBLE;
			// This check comes before the double-bond partner test, so a nitrogen with two
			// terminal oxygens never becomes N_O.
			if (terminal(i, "O") >= 2) return MmffAtomType.NO2;
			final int other = partner(i, BondType.DOUBLE);
			if (other >= 0) {
				if (element(other).equals("O")) return MmffAtomType.N_O;
				return charge > 0 || degree == 3 ? MmffAtomType.N_PLUS_C : MmffAtomType.N_C;
			}
			if (degree == 4) return MmffAtomType.NR_PLUS;
			if (degree == 2 && charge < 0) return MmffAtomType.NM;
			// Any carbon neighbour double-bonded to something other than C or N, or double-bonded
			// and carrying a terminal sulfur, gives NC_O. This is tested before the sulfonyl and
			// aromatic or double-bonded neighbour rules.
			for (int j : this.neighbours[i]) {
				if ((element(j).equals("C") && (partner(j, BondType.DOUBLE) >= 0 && !element(partner(j, BondType.DOUBLE))
						.equals("C") && !element(partner(j, BondType.DOUBLE)).equals("N"))) ||
						(element(j).equals("C") && partner(j, BondType.DOUBLE) >= 0 && terminal(j, "S") > 0)) {
					return MmffAtomType.NC_O;
				}
			}
			for (int j : this.neighbours[i]) if (element(j).equals("S") && terminal(j, "O") >= 2) return MmffAtomType.NSO2;
			for (int j : this.neighbours[i]) {
				if (this.aromatic[j] || countBonds(j, BondType.DOUBLE) > 0) return MmffAtomType.NC_C;
			}
			return MmffAtomType.NR;
		}
		case "O": {
			if (degree == 3) return MmffAtomType.O_PLUS;
			if (degree == 2) return countNeighbours(i, "H") == 2 ? MmffAtomType.OH2 : MmffAtomType.OR;
			// Degree 0, or degree 1 with no explicit neighbour, leaves no bonded atom to inspect,
			// so the oxygen falls back to OR.
			if (degree != 1 || this.neighbours[i].length == 0) return MmffAtomType.OR;
			final int j = this.neighbours[i][0];
			final String parent = element(j);
			// The oxygen shares charge with its sibling oxygens when its parent has two or more
			// terminal oxygens and is either a carbon whose own and neighbour charges sum below
			// zero, a nitrogen, or a sulfur. Any phosphorus parent also qualifies.
			final boolean shared = (parent.equals("C") && terminal(j, "O") >= 2 && charge(j) < 0) ||
					(parent.equals("N") && terminal(j, "O") >= 2) || (parent.equals("S") && terminal(j, "O") >= 2) ||
					parent.equals("P");
			if (shared) return MmffAtomType.O2CM;
			if (doubles > 0) return MmffAtomType.O_C;
			return charge < 0 ? MmffAtomType.OM : MmffAtomType.OR;
		}
		case "S": {
			if (terminal(i, "O") >= 2) return MmffAtomType.SO2;
			if (terminal(i, "O") == 1 && degree >= 3) return MmffAtomType.S_O;
			// A degree-1 sulfur is S2CM when it is negative itself, or when its only neighbour
			// carries two terminal sulfurs and a negative charge sum.
			if (degree == 1 && (charge < 0 || (this.neighbours[i].length == 1 && terminal(this.neighbours[i][0], "S") >= 2 &&
					charge(this.neighbours[i][0]) < 0))) {
				return MmffAtomType.S2CM;
			}
			if (doubles > 0 && degree == 1) return MmffAtomType.S_C;
			return MmffAtomType.S;
		}
		case "P": return degree >= 4 ? MmffAtomType.PTET : MmffAtomType.P;
		case "Si": return MmffAtomType.SI;
		case "F": return degree == 0 ? MmffAtomType.F_MINUS : MmffAtomType.F;
		case "Cl": return degree == 0 ? MmffAtomType.CL_MINUS : MmffAtomType.CL;
		case "Br": return degree == 0 ? MmffAtomType.BR_MINUS : MmffAtomType.BR;
		case "I": return MmffAtomType.I;
		case "Li": return MmffAtomType.LI_PLUS;
		case "Na": return MmffAtomType.NA_PLUS;
		case "K": return MmffAtomType.K_PLUS;
		case "Mg": return MmffAtomType.MG2;
		case "Ca": return MmffAtomType.CA2;
		case "Zn": return MmffAtomType.ZN2;
		// Copper needs a charge above 1.5 for CU2, and iron a charge above 2.5 for FE3.
		case "Cu": return charge > 1.5 ? MmffAtomType.CU2 : MmffAtomType.CU1;
		case "Fe": return charge > 2.5 ? MmffAtomType.FE3 : MmffAtomType.FE2;
		case "H": {
			// Returning null for a hydrogen without exactly one explicit neighbour, or with an
			// untyped one, makes allocate flag the molecule.
			if (this.neighbours[i].length != 1 || this.atomTypes[this.neighbours[i][0]] == null) return null;
			final int p = this.neighbours[i][0];
			final MmffAtomType parent = this.atomTypes[p];
			switch (element(p)) {
			case "C": case "Si": return MmffAtomType.HC;
			case "S": case "P": return MmffAtomType.HS;
			case "N":
				switch (parent) {
				case NR_PLUS: case N_PLUS_C: case NPD_PLUS: return MmffAtomType.HNR_PLUS;
				case N_C: return MmffAtomType.HN_C;
				case NC_O: case NC_C: case NSO2: return MmffAtomType.HNCO;
				default: return MmffAtomType.HNR;
				}
			case "O":
				if (parent == MmffAtomType.OH2) return MmffAtomType.HOH;
				if (parent == MmffAtomType.O_PLUS) return MmffAtomType.HO_PLUS;
				// The first other neighbour of the oxygen that matches decides. Sulfur gives HOS,
				// phosphorus or a C_O carbon gives HOCO, and a CB, C_C, C5A or C5B carbon gives
				// HOCC; if nothing matches, the type is HOR.
				for (int j : this.neighbours[p]) {
					if (j == i) continue;
					if (element(j).equals("S")) return MmffAtomType.HOS;
					if (element(j).equals("P") || this.atomTypes[j] == MmffAtomType.C_O) return MmffAtomType.HOCO;
					if (this.atomTypes[j] == MmffAtomType.CB || this.atomTypes[j] == MmffAtomType.C_C ||
							this.atomTypes[j] == MmffAtomType.C5A || this.atomTypes[j] == MmffAtomType.C5B) {
						return MmffAtomType.HOCC;
					}
				}
				return MmffAtomType.HOR;
			default: return null;
			}
		}
		// Elements without a rule get no type, which stops term setup in allocate.
		default: return null;
		}
	}

	private float charge(final int i) {
		// The atom's own formal charge plus those of its explicit neighbours. For example, a
		// neutral carbon bonded to oxygens of -1 and 0 gives -1.
		float sum = atom(i).getCharge();
		for (int j : this.neighbours[i]) sum += atom(j).getCharge();
		return sum;
	}

	/** The atom of an aromatic five-ring that gives the lone pair: the one without a multiple bond in the ring. */
	private int ringDonor(final int[] ring) {
		// First choice is a non-carbon ring atom with no double bond to another ring atom.
		for (int r : ring) {
			boolean multiple = false;
			for (int b = 0; b < this.neighbours[r].length; b++) {
				final BondType type = this.neighbourBonds[r][b].getType();
				boolean inRing = false;
				for (int s : ring) inRing |= s == this.neighbours[r][b];
				multiple |= inRing && type == BondType.DOUBLE;
			}
			if (!multiple && !element(r).equals("C")) return r;
		}
		// If every heteroatom has an in-ring double bond, the fallbacks are a non-carbon with
		// three explicit neighbours, then any O or S. The result is -1 when the ring has none of
		// these.
		for (int r : ring) if (!element(r).equals("C") && this.neighbours[r].length == 3) return r;
		for (int r : ring) if (element(r).equals("O") || element(r).equals("S")) return r;
		return -1;
	}

	/** MMFF bond type: 1 for a single bond between two atoms that take part in conjugation, else 0. */
	private int bondType(final int i, final int j) {
		final Bond2 bond = bond(i, j);
		// Only single bonds can be type 1; every other bond order gives 0.
		if (bond.getType() != BondType.SINGLE) return 0;
		// Bonds within an aromatic ring count as aromatic
		for (int[] ring : this.aromaticRings) {
			boolean hasI = false, hasJ = false;
			for (int r : ring) {
				hasI |= r == i;
				hasJ |= r == j;
			}
			// A single bond with both ends in the same aromatic ring is 0, whatever the atoms'
			// flags.
			if (hasI && hasJ) return 0;
		}
		final int[] pi = PROPERTIES[type(i)], pj = PROPERTIES[type(j)];
		// Type 1 needs both atoms to have 1 at property index 7, or both to have 1 at index 5. A
		// single bond where only one end has either flag stays 0.
		return (pi[7] == 1 && pj[7] == 1) || (pi[5] == 1 && pj[5] == 1) ? 1 : 0;
	}

	/**
	 * Rows are counted from 0 for H and He; every element not listed, such as Fe, Cu or Zn, falls
	 * into row 4.
	 */
	private static int periodicRow(final String element) {
		switch (element) {
		case "H": case "He": return 0;
		case "Li": case "Be": case "B": case "C": case "N": case "O": case "F": case "Ne": return 1;
		case "Na": case "Mg": case "Al": case "Si": case "P": case "S": case "Cl": case "Ar": return 2;
		case "K": case "Ca": case "Ga": case "Ge": case "As": case "Se": case "Br": case "Kr": return 3;
		default: return 4;
		}
	}

	/**
	 * Keys are tried in order. For MMFF94s, each key checks the static table before the shared
	 * one, so an exact shared row still beats a later wildcard key. The result is null when no key
	 * matches.
	 */
	private double[] find(final String... keys) {
		for (String key : keys) {
			double[] values = this.isStatic ? STATIC_PARAMETERS.get(key) : null;
			if (values == null) values = PARAMETERS.get(key);
			if (values != null) return values;
		}
		return null;
	}

	private void addBondedTerms() {
		final int n = this.neighbours.length;
		// Rest length of every bonded pair, filled by the stretch loop and read by the
		// stretch-bend terms, so the stretches must be built before any bend.
		final double[][] restLengths = new double[n][n];
		// Bond stretches
		for (int i = 0; i < n; i++) {
			for (int j : this.neighbours[i]) {
				// Each bond appears in both atoms' neighbour lists; skipping j < i keeps one
				// stretch per bond.
				if (j < i) continue;
				final int bt = bondType(i, j);
				final String a = symbol(i), b = symbol(j);
				final Stretch s = new Stretch();
				s.i = i;
				s.j = j;
				// The lookup tries the MMFF bond type with the symbols in both orders, then bond
				// type 0 in both orders.
				final double[] p = find("bond " + bt + ' ' + a + ' ' + b, "bond " + bt + ' ' + b + ' ' + a,
						"bond 0 " + a + ' ' + b, "bond 0 " + b + ' ' + a);
				if (p != null) {
					s.r0 = p[0];
					s.k2 = p[1];
				} else {
					// Empirical: UFF rest length, a typical force constant of 5 md/A and the MMFF cubic constant
					s.r0 = UffForceField.computeRestLength(HybridizationInfo.forAtom(atom(i)), HybridizationInfo.forAtom(atom(j)),
							bond(i, j));
					// 143.9325 × 5 / 2 gives about 359.8 kcal/(mol A^2).
					s.k2 = 143.9325 * 5 / 2;
				}
				// Quartic form with the MMFF cubic stretch constant cs = -2 /A: k3 = cs k2, k4 = 7/12 cs^2 k2
				s.k3 = -2 * s.k2;
				// 7/12 × cs^2, with cs^2 = 4, is 7/3.
				s.k4 = 7.0 / 3 * s.k2;
				restLengths[i][j] = restLengths[j][i] = s.r0;
				this.stretches.add(s);
			}
		}
		// Angle bends with stretch-bend coupling, and out-of-plane bends
		for (int j = 0; j < n; j++) {
			final int[] nb = this.neighbours[j];
			for (int x = 0; x < nb.length; x++) {
				// Each unordered pair of j's neighbours gives one bend with j at the apex, so
				// three neighbours give three bends.
				for (int y = x + 1; y < nb.length; y++) {
					addBend(nb[x], j, nb[y], restLengths);
				}
			}
			// Out-of-plane terms are added only for atoms with exactly three explicit neighbours
			// whose property at index 1 is 3.
			if (nb.length == 3 && PROPERTIES[type(j)][1] == 3) addOutOfPlane(j, nb);
		}
		// Torsions
		for (int j = 0; j < n; j++) {
			for (int k : this.neighbours[j]) {
				// Skipping k < j handles each central bond once, and skipping l == i drops
				// three-membered rings. A C-C bond with three other neighbours on each side gives
				// 3 × 3 = 9 torsions.
				if (k < j) continue;
				for (int i : this.neighbours[j]) {
					if (i == k) continue;
					for (int l : this.neighbours[k]) {
						if (l == j || l == i) continue;
						addTorsion(i, j, k, l);
					}
				}
			}
		}
	}

	private void addBend(final int i, final int j, final int k, final double[][] restLengths) {
		final int btIJ = bondType(i, j), btJK = bondType(j, k), sum = btIJ + btJK, ring = ringSize(i, j, k);
		// In three-rings the angle type is 3, 5 or 6, and in four-rings 4, 7 or 8, according to
		// how many of the two bonds are type 1; otherwise it is that count, 0 to 2. A three-ring
		// angle with one type-1 bond gives 5.
		final int at = ring == 3 ? (sum == 0 ? 3 : sum == 1 ? 5 : 6) : ring == 4 ? (sum == 0 ? 4 : sum == 1 ? 7 : 8) : sum;
		final String a = symbol(i), b = symbol(j), c = symbol(k);
		final Bend bend = new Bend();
		bend.i = i;
		bend.j = j;
		bend.k = k;
		// The lookup tries exact symbols in both orders with the angle type, then with type 0,
		// then a wildcard at both ends around the apex symbol.
		final double[] p = find("angle " + at + ' ' + a + ' ' + b + ' ' + c, "angle " + at + ' ' + c + ' ' + b + ' ' + a,
				"angle 0 " + a + ' ' + b + ' ' + c, "angle 0 " + c + ' ' + b + ' ' + a, "angle " + at + " * " + b + " *",
				"angle 0 * " + b + " *");
		// A missing row or a zero constant falls back to 0.5, and a missing rest angle falls back
		// to the apex hybridization's ideal angle.
		double ka = p == null ? 0 : p[1] / ANGLE_UNIT;
		if (ka == 0) ka = 0.5;
		bend.theta0 = Math.toRadians(p == null ? Math.toDegrees(HybridizationInfo.forAtom(atom(j)).getIdealAngle()) : p[0]);
		// Atoms with 1 at property index 6 get a linear bend, with no cubic or stretch-bend terms.
		bend.linear = PROPERTIES[type(j)][6] == 1;
		if (bend.linear) {
			bend.k2 = 143.9325 * ka;
		} else {
			bend.k2 = ka * ANGLE_UNIT;
			// -0.007 per degree converted to per radian gives about -0.401 × k2.
			bend.k3 = bend.k2 * -0.007 * 180 / Math.PI;
			// Stretch-bend coupling from the table or the default rule by periodic table rows
			final int sbt = at == 1 ? (btIJ == 1 ? 1 : 2) : at == 2 ? 3 : at == 4 ? 5 : at == 3 ? 4 :
					at == 5 ? (btIJ == 1 ? 6 : 7) : at == 6 ? 8 : at == 7 ? (btIJ == 1 ? 9 : 10) : at == 8 ? 11 : 0;
			// For angle types 1, 5 and 7, the stretch-bend type depends on whether the i-j bond is
			// the type-1 one. swapped is the same type seen from k, used when the row is stored
			// with i and k exchanged, which also exchanges the two constants.
			final int swapped = sbt == 1 ? 2 : sbt == 2 ? 1 : sbt == 6 ? 7 : sbt == 7 ? 6 : sbt == 9 ? 10 : sbt == 10 ? 9 : sbt;
			double kIJ, kKJ;
			double[] sb = find("strbnd " + sbt + ' ' + a + ' ' + b + ' ' + c);
			if (sb != null) {
				// A row in i-j-k order gives its first constant to the i-j stretch and its second
				// to the k-j stretch.
				kIJ = 2 * sb[0];
				kKJ = 2 * sb[1];
			} else if ((sb = find("strbnd " + swapped + ' ' + c + ' ' + b + ' ' + a)) != null) {
				kIJ = 2 * sb[1];
				kKJ = 2 * sb[0];
			} else {
				final int ri = periodicRow(element(i)), rj = periodicRow(element(j)), rk = periodicRow(element(k));
				// About 143.93, so a default constant of 0.1 becomes about 14.39.
				final double unit = 2.51210 * 180 / Math.PI;
				// Default rows are keyed by the periodic rows of i, j and k, and tried in both
				// orders, with the constants exchanged for the reversed order.
				if ((sb = find("DFSB " + ri + ' ' + rj + ' ' + rk)) != null) {
					kIJ = sb[0] * unit;
					kKJ = sb[1] * unit;
				} else if ((sb = find("DFSB " + rk + ' ' + rj + ' ' + ri)) != null) {
					kIJ = sb[1] * unit;
					kKJ = sb[0] * unit;
				} else {
					// With neither a table row nor a default row, the bend has no stretch
					// coupling.
					kIJ = kKJ = 0;
				}
			}
			bend.kIJ = kIJ;
			bend.kKJ = kKJ;
			// i-j and k-j are bonds, so the stretch loop has already stored both lengths.
			bend.r0IJ = restLengths[i][j];
			bend.r0KJ = restLengths[k][j];
		}
		this.bends.add(bend);
	}

	private void addOutOfPlane(final int j, final int[] nb) {
		final String b = symbol(j);
		double[] p = null;
		// Tries all six orders of the three neighbours around the centre symbol, then a wildcard
		// row; the first row found wins.
		final int[][] orders = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
		for (int o = 0; o < orders.length && p == null; o++) {
			p = find("opbend " + symbol(nb[orders[o][0]]) + ' ' + b + ' ' + symbol(nb[orders[o][1]]) + ' ' +
					symbol(nb[orders[o][2]]));
		}
		if (p == null) p = find("opbend * " + b + " * *");
		// No row, or a zero constant, adds no out-of-plane term.
		if (p == null || p[0] == 0) return;
		// One Wilson term per neighbour as the out-of-plane atom l, with the other two as i and k.
		// For example, o = 0 gives i = nb[1], k = nb[2] and l = nb[0].
		for (int o = 0; o < 3; o++) {
			final Wilson w = new Wilson();
			w.i = nb[(o + 1) % 3];
			w.j = j;
			w.k = nb[(o + 2) % 3];
			w.l = nb[o];
			w.k2 = p[0];
			this.wilsons.add(w);
		}
	}

	private void addTorsion(final int i, final int j, final int k, final int l) {
		final boolean ring4 = ringSize(i, j, k, l) == 4;
		// A torsion in a five-ring gets type 5 only when one of its atoms has numeric type 1.
		final boolean ring5 = ringSize(i, j, k, l) == 5 && (type(i) == 1 || type(j) == 1 || type(k) == 1 || type(l) == 1);
		// Priority is four-ring 4, qualifying five-ring 5, a type-1 central bond 1, a type-1 outer
		// bond 2, and otherwise 0.
		final int tt = ring4 ? 4 : ring5 ? 5 : bondType(j, k) == 1 ? 1 : (bondType(i, j) == 1 || bondType(k, l) == 1) ? 2 : 0;
		final String a = symbol(i), b = symbol(j), c = symbol(k), d = symbol(l);
		double[] p = null;
		// The computed torsion type is tried first, then type 0. Each uses eight patterns, from
		// exact symbols in both directions down to wildcards at one or both ends.
		for (int code : new int[]{tt, 0}) {
			if (p == null) {
				p = find("torsion " + code + ' ' + a + ' ' + b + ' ' + c + ' ' + d, "torsion " + code + ' ' + d + ' ' + c + ' ' +
						b + ' ' + a, "torsion " + code + " * " + b + ' ' + c + ' ' + d, "torsion " + code + " * " + c + ' ' + b + ' ' +
						a, "torsion " + code + ' ' + a + ' ' + b + ' ' + c + " *", "torsion " + code + ' ' + d + ' ' + c + ' ' + b +
						" *", "torsion " + code + " * " + b + ' ' + c + " *", "torsion " + code + " * " + c + ' ' + b + " *");
			}
		}
		// A missing row or all-zero constants add no torsion.
		if (p == null || (p[0] == 0 && p[1] == 0 && p[2] == 0)) return;
		// Three terms with multiplicities 1, 2 and 3 and phases 0, pi and 0; the second constant
		// is negated before it is handed on.
		addTorsion(i, j, k, l, new double[]{p[0], -p[1], p[2]}, new double[]{0, Math.PI, 0}, new int[]{1, 2, 3});
	}

	/**
	 * MMFF94 partial charges: formal charges (shared among the oxygens of carboxylate, nitro and similar groups),
	 * spread by the formal charge adjustment factors, plus the bond charge increments.
	 */
	private double[] computeCharges() {
		final int n = this.neighbours.length;
		final double[] formal = new double[n], charges = new double[n];
		for (int i = 0; i < n; i++) formal[i] = atom(i).getCharge();
		// O2CM or S2CM atoms on one centre share their summed formal charge evenly when there are
		// two or more. A carboxylate with oxygens of -1 and 0 gives each -0.5; a single such atom
		// keeps its own charge.
		for (int i = 0; i < n; i++) {
			int shared = 0;
			double sum = 0;
			for (int j : this.neighbours[i]) {
				if (this.atomTypes[j] == MmffAtomType.O2CM || this.atomTypes[j] == MmffAtomType.S2CM) {
					shared++;
					sum += atom(j).getCharge();
				}
			}
			if (shared > 1) {
				for (int j : this.neighbours[i]) {
					if (this.atomTypes[j] == MmffAtomType.O2CM || this.atomTypes[j] == MmffAtomType.S2CM) formal[j] = sum / shared;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			final double[] data = PARAMETERS.get("data " + symbol(i));
			// Index 7 of an atom's data row is its adjustment factor, and a missing row counts as
			// 0. q keeps (1 - neighbours × own factor) of the atom's formal charge; with factor
			// 0.25 and two neighbours, half is kept.
			final double adjust = data == null ? 0 : data[7];
			double q = (1 - this.neighbours[i].length * adjust) * formal[i];
			for (int k : this.neighbours[i]) {
				final double[] other = PARAMETERS.get("data " + symbol(k));
				// Each neighbour passes on its own factor times its formal charge.
				q += (other == null ? 0 : other[7]) * formal[k];
				// Bond charge increment: the atom of the higher type gains bci
				final int ti = type(i), tk = type(k), bt = bondType(i, k);
				final int low = ti < tk ? i : k, high = ti < tk ? k : i;
				// The bond row is looked up with the lower type's symbol first, then reversed; a
				// row with more than four values holds the increment at index 4.
				double[] p = PARAMETERS.get("bond " + bt + ' ' + symbol(low) + ' ' + symbol(high));
				if (p == null) p = PARAMETERS.get("bond " + bt + ' ' + symbol(high) + ' ' + symbol(low));
				double bci;
				if (p != null && p.length > 4) {
					bci = p[4];
				} else {
					final double[] dl = PARAMETERS.get("data " + symbol(low)), dh = PARAMETERS.get("data " + symbol(high));
					// Without that row, the increment is index 6 of the higher-type data row minus
					// index 6 of the lower-type one.
					bci = (dh == null ? 0 : dh[6]) - (dl == null ? 0 : dl[6]);
				}
				// Equal types exchange nothing. Otherwise the higher-type atom gains bci and the
				// lower one loses it, so each bond's increments cancel over its two atoms.
				if (ti != tk) q += i == high ? bci : -bci;
			}
			charges[i] = q;
		}
		return charges;
	}

	@Override
	protected final void setVdw(final Pair pair, final int i, final int j) {
		final double[] vi = PARAMETERS.get("vdw " + symbol(i)), vj = PARAMETERS.get("vdw " + symbol(j));
		// A type without a vdw row leaves the pair's values unchanged.
		if (vi == null || vj == null) return;
		// The radius is index 2 times index 0 to the power 0.25; with index 0 equal to 1 it is
		// just index 2.
		final double ri = vi[2] * Math.pow(vi[0], 0.25), rj = vj[2] * Math.pow(vj[0], 0.25);
		final String dai = DONOR_ACCEPTOR.getOrDefault(symbol(i), "-"), daj = DONOR_ACCEPTOR.getOrDefault(symbol(j), "-");
		// gamma is 0 for equal radii. Radii 1.5 and 0.5 give 0.5, and rStar then grows by 0.2 × (1
		// - e^-3), about 19%.
		final double gamma = (ri - rj) / (ri + rj);
		double rStar = 0.5 * (ri + rj);
		// The size correction is skipped when either atom is marked as a donor.
		if (!dai.equals("D") && !daj.equals("D")) rStar *= 1 + 0.2 * (1 - Math.exp(-12 * gamma * gamma));
		// The well depth uses indices 3, 0 and 1 of both rows and is divided by rStar^6 after the
		// size correction.
		double epsilon = 181.16 * vi[3] * vj[3] * vi[0] * vj[0] / (Math.sqrt(vi[0] / vi[1]) + Math.sqrt(vj[0] / vj[1])) /
				Math.pow(rStar, 6);
		// A donor-acceptor pair shortens rStar to 0.8 of its value and halves epsilon, which was
		// already computed from the unshortened rStar.
		if ((dai.equals("D") && daj.equals("A")) || (dai.equals("A") && daj.equals("D"))) {
			rStar *= 0.8;
			epsilon *= 0.5;
		}
		pair.rStar = rStar;
		pair.epsilon = epsilon;
	}
}
