package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A characteristic group of substitutive nomenclature: the SMARTS patterns that find it, its seniority, the prefix
 * and suffix that cite it, and for groups with a carbon atom the suffix used when that carbon is not part of the
 * parent (carboxylic acid, carbaldehyde). One instance stands for all occurrences of the group.
 */
public class FunctionalGroup {

	/** Every group searched, in order of seniority. */
	public static final ArrayList allGroups = new ArrayList();

	/** The groups that can give a functional parent name to a whole molecule (urea). */
	public static final ArrayList matchGroups = new ArrayList();

	static {
		add(new FunctionalGroup("carboxylic acid", 1, "[CX3;!R](=[OX1])[OX2H1]", "carboxy", "oic acid", "carboxylic acid", "-COOH"));
		add(new FunctionalGroup("carboxylate", 2, "[CX3;!R](=[OX1])[OX1-]", "carboxylato", "oate", "carboxylate", "-COO-").ionic());
		add(new FunctionalGroup("ester", 3, "[CX3;!R](=[OX1])[OX2H0;!R]", "oxycarbonyl", "oate", "carboxylate", "-COOR"));
		FunctionalGroup urea = new FunctionalGroup("urea", 4, "[NX3;!R][CX3;!R](=[OX1])[NX3;!R]", "carbamoylamino", "urea", null, "-NHCONH2");
		urea.alwaysSuffix = true;
		add(urea);
		matchGroups.add(urea);
		add(new FunctionalGroup("amide", 5, "[CX3;!R](=[OX1])[NX3;!R]", "carbamoyl", "amide", "carboxamide", "-CONH2"));
		add(new FunctionalGroup("nitrile", 6, "[CX2;!R]#[NX1]", "cyano", "nitrile", "carbonitrile", "-CN"));
		add(new FunctionalGroup("aldehyde", 7, "[CX3;H1,H2;!R]=[OX1]", "formyl", "al", "carbaldehyde", "-CHO"));
		add(new FunctionalGroup("ketone", 8, "[OX1;$(O=[#6])]", "oxo", "one", null, "=O"));
		add(new FunctionalGroup("thioketone", 9, "[SX1;$(S=[#6])]", "sulfanylidene", "thione", null, "=S"));
		add(new FunctionalGroup("alcohol", 10, "[OX2H1;$(O[#6]);!$(O[#6]=[O,S,N])]", "hydroxy", "ol", null, "-OH"));
		add(new FunctionalGroup("thiol", 11, "[SX2H1;$(S[#6]);!$(S[#6]=[O,S,N])]", "mercapto", "thiol", null, "-SH"));
		add(new FunctionalGroup("amine", 12, "[NX3;!$(N[#6]=[O,S,N]);!$(N~[!#6;!#1]);$(N[#6])]", "amino", "amine", null, "-NH2"));
		add(new FunctionalGroup("imine", 13, "[NX2;$(N=[#6]);!$(N~[!#6;!#1])]", "imino", "imine", null, "=NH"));
		ExtraCheck phosphine = new ExtraCheck();
		add(phosphine);
		matchGroups.add(phosphine);
		add(new FunctionalGroup("ether", 20, "[OX2H0;$(O([#6])[#6]);!$(O[#6]=[O,S,N]);!R]", "oxy", null, null, "-O-").element(Element2.OXYGEN));
		add(new FunctionalGroup("sulfide", 21, "[SX2H0;$(S([#6])[#6]);!$(S[#6]=[O,S,N]);!R]", "sulfanediyl", null, null, "-S-").element(Element2.SULFUR));
		add(new FunctionalGroup("epoxide", 22, "[OX2r3]", "epoxy", null, null, "-O-").ring("oxiran"));
		add(new FunctionalGroup("fluoro", 30, "[FX1]", "fluoro", null, null, "-F").element(Element2.FLUORINE));
		add(new FunctionalGroup("chloro", 31, "[ClX1]", "chloro", null, null, "-Cl").element(Element2.CHLORINE));
		add(new FunctionalGroup("bromo", 32, "[BrX1]", "bromo", null, null, "-Br").element(Element2.BROMINE));
		add(new FunctionalGroup("iodo", 33, "[IX1]", "iodo", null, null, "-I").element(Element2.IODINE));
		add(new FunctionalGroup("nitro", 34, "[$([NX3+](=[OX1])[OX1-]),$([NX3](=[OX1])=[OX1])](~[OX1])~[OX1]", "nitro", null, null, "-NO2"));
		add(new SpecialGroup());
	}

	private static void add(FunctionalGroup group) {
		allGroups.add(group);
	}

	private final String name;
	private final int priority;
	private final ArrayList patterns = new ArrayList();
	private final String prefix;
	private final String suffix;
	private final String acidSuffix;
	private final ArrayList forms = new ArrayList();
	private boolean ionic;
	private boolean alwaysSuffix;
	private Element2 element;
	private String ring;

	/**
	 * @param name the name of the kind of group
	 * @param priority the seniority, lower for senior groups
	 * @param smarts the pattern of the group, null for a group that is not searched
	 * @param prefix the prefix citing the group, including its carbon atom if it has one
	 * @param suffix the suffix citing the group, the carbon atom being part of the parent chain
	 * @param acidSuffix the suffix citing the group with its carbon atom, null for groups without one
	 * @param form the formula of the group as attached
	 */
	protected FunctionalGroup(String name, int priority, String smarts, String prefix, String suffix, String acidSuffix, String form) {
		this.name = name;
		this.priority = priority;
		if (smarts != null) {
			this.patterns.add(new SmartsParser().parse(smarts));
		}
		this.prefix = prefix;
		this.suffix = suffix;
		this.acidSuffix = acidSuffix;
		this.forms.add(form);
	}

	private FunctionalGroup ionic() {
		this.ionic = true;
		return this;
	}

	private FunctionalGroup element(Element2 element) {
		this.element = element;
		return this;
	}

	private FunctionalGroup ring(String ring) {
		this.ring = ring;
		return this;
	}

	/** The seniority of a group: lower numbers for senior groups. */
	public static int priority(FunctionalGroup group) {
		return group.priority;
	}

	public final String getName() {
		return this.name;
	}

	/** The SMARTS patterns (Pattern2) that find the group. */
	public final ArrayList getPatterns() {
		return this.patterns;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getSuffix() {
		return this.suffix;
	}

	/** The suffix citing the group together with its carbon atom (carboxylic acid), null for groups without one. */
	public final String getAcidSuffix() {
		return this.acidSuffix;
	}

	/** The formulas of the group as attached (-OH, =O). */
	public final ArrayList getForms() {
		return this.forms;
	}

	/** Whether the group is charged (carboxylate, metal ions). */
	public boolean isIonic() {
		return this.ionic;
	}

	/** Whether the group always names the molecule as a functional parent. */
	public final boolean isAlwaysSuffix() {
		return this.alwaysSuffix;
	}

	/** The element of a group of one atom without hydrogen (ether oxygen, halogen), null for other groups. */
	public final Element2 getElement() {
		return this.element;
	}

	/** The ring the group closes (oxiran for epoxy), null for acyclic groups. */
	public final String getRing() {
		return this.ring;
	}

	/** Whether the other group is the same kind of group. */
	public final boolean isSameType(FunctionalGroup other) {
		return other != null && getClass() == other.getClass() && this.name.equals(other.name);
	}

	/**
	 * The pairs (FunctionalGroup, atoms) of the list that the given match of this group makes redundant: those whose
	 * atoms all belong to it; null when there are none.
	 */
	public ArrayList findRedundant(AtomPair pair, ArrayList groups) {
		ArrayList redundant = new ArrayList();
		for (Object o : groups) {
			AtomPair other = (AtomPair) o;
			if (other != pair && ((Collection) pair.getSecond()).containsAll((Collection) other.getSecond())
					&& ((Collection) pair.getSecond()).size() > ((Collection) other.getSecond()).size()) {
				redundant.add(other);
			}
		}
		return redundant.isEmpty() ? null : redundant;
	}

	/** Whether this group, at the given atoms, is senior to every other of the pairs (FunctionalGroup, atoms). */
	public final boolean isPreferredOver(ArrayList atoms, ArrayList groups) {
		for (Object o : groups) {
			AtomPair other = (AtomPair) o;
			if (other.getSecond() != atoms && !((ArrayList) other.getSecond()).equals(atoms)
					&& priority((FunctionalGroup) other.getFirst()) < this.priority) {
				return false;
			}
		}
		return true;
	}

	/** A naming chain of the atoms of one occurrence of the group, carbon first. */
	public final Chain2 buildChain(ArrayList atoms) {
		Chain2 chain = new Chain2();
		for (Object atom : atoms) {
			if ("C".equals(((Atom2) atom).getElement())) {
				chain.add(0, new ChainNode((Atom2) atom));
			} else {
				chain.add(new ChainNode((Atom2) atom));
			}
		}
		chain.setFunctionalGroup(this);
		return chain;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
