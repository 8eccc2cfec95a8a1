package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Builds IUPAC names: {@link #build(Molecule)} names a molecule with {@link IupacNamer}, which finds the parent and
 * its branches by the rules of {@link #getSettings()}; {@link #buildName(Chain2, boolean, String)} writes the name
 * of a naming chain (prefixes in alphanumerical order, parent hydride with its endings, principal characteristic
 * group as suffix); the static methods name ring systems (cyclo, von Baeyer, spiro, acene and other fused names).
 * Names carry italic parts as "/H~/" until {@link #build(Molecule)} returns them as plain text.
 */
public final class IupacNameBuilder {

	/** Retained names used for the unsubstituted acids, amides and aldehydes. */
	private static final String[][] RETAINED = { { "methanoic acid", "formic acid" }, { "ethanoic acid", "acetic acid" },
			{ "methanamide", "formamide" }, { "ethanamide", "acetamide" }, { "methanoate", "formate" }, { "ethanoate", "acetate" },
			{ "methanal", "formaldehyde" }, { "ethanal", "acetaldehyde" } };

	/** The retained names of benzene with one principal group (benzoic acid), by the suffix they replace. */
	private static final HashMap BENZENE_SUFFIXES = new HashMap();

	static {
		String[][] names = { { "carboxylic acid", "benzoic acid" }, { "carboxylate", "benzoate" }, { "carboxamide", "benzamide" },
				{ "carbonitrile", "benzonitrile" }, { "carbaldehyde", "benzaldehyde" }, { "amine", "aniline" } };
		for (String[] name : names) {
			BENZENE_SUFFIXES.put(name[0], name[1]);
		}
	}

	/** Orders cited locants (String): by number, then by the rest (2 before 2a before 10; N before N'). */
	private static final Comparator LOCANT_ORDER = (a, b) -> {
		// Compared without the italic markers, so "/N~/" sorts as N.
		String first = NameUtils.toPlainText((String) a);
		String second = NameUtils.toPlainText((String) b);
		// The leading digits only: "2a" gives "2", "N'" gives "".
		String number1 = first.replaceAll("^(\\d*).*", "$1");
		String number2 = second.replaceAll("^(\\d*).*", "$1");
		// Numbers decide only when both exist and differ; otherwise plain text order puts "2"
		// before "2a" and "N" before "N'".
		if (!number1.isEmpty() && !number2.isEmpty() && !number1.equals(number2)) {
			return Integer.parseInt(number1) - Integer.parseInt(number2);
		}
		return first.compareTo(second);
	};

	/** Alkyl prefixes whose oxy prefix is contracted (methoxy). */
	private static final String[] CONTRACTED_OXY = { "methyl", "ethyl", "propyl", "butyl", "phenyl" };

	private final NamingOptions settings = new NamingOptions();
	private OrbitResult orbitResult;
	private final HashSet benzeneAtoms = new HashSet();

	/** The rules of naming. */
	public final NamingOptions getSettings() {
		return this.settings;
	}

	/** Whether the atoms of the molecule named get their locants (property "IUPAC_LOCANT"). */
	public final boolean isAtomMappingEnabled() {
		return this.settings.atomLocants.isEnabled();
	}

	/** Whether stereo descriptors are left out, so that the CIP labels need not be found. */
	public final boolean isCipLabelingDisabled() {
		return !this.settings.stereoDescriptors.isEnabled();
	}

	/**
	 * The prevailing halogen of a molecule of carbon and halogens: (its prefix, Boolean whether another halogen is as
	 * frequent, Element2), or null.
	 */
	public final OrbitResult getOrbitResult() {
		return this.orbitResult;
	}

	public final void setOrbitResult(OrbitResult orbitResult) {
		this.orbitResult = orbitResult;
	}

	/** Takes note of a benzene ring of the molecule being named: as a substituent it is phenyl. */
	public final void registerBenzeneRing(ChemicalNamingContext context) {
		this.benzeneAtoms.addAll(context.getAtoms());
	}

	/**
	 * The IUPAC name of a molecule (one connected structure). Explicit hydrogen atoms are taken as hydrogen counts;
	 * when {@link #isAtomMappingEnabled()}, the atoms of the parent get their locants.
	 *
	 * @throws NameException when the structure cannot be named
	 */
	public final String build(Molecule molecule) throws NameException {
		if (molecule == null || molecule.isEmpty()) {
			throw new NameException("No molecule information is provided.");
		}
		if (molecule.hasChildren()) {
			throw new NameException("Only connected structures can be named.");
		}
		this.orbitResult = null;
		this.benzeneAtoms.clear();
		// Numbers the atoms of the caller's molecule before it is copied.
		for (int i = 0; i < molecule.getAtoms().size(); i++) {
			((Atom2) molecule.getAtoms().get(i)).getProperties().put("COPY_ID_MOL", Integer.toString(i));
		}
		Molecule prepared = molecule.copy();
		HashMap originals = new HashMap();
		// The pairing relies on the copy listing its atoms in the same order as the molecule.
		for (int i = 0; i < prepared.getAtoms().size(); i++) {
			originals.put(prepared.getAtoms().get(i), molecule.getAtoms().get(i));
		}
		// Hydrogens are folded on the copy, so the caller's molecule keeps its hydrogen atoms.
		foldHydrogens(prepared);
		IupacNamer namer = new IupacNamer(prepared, this, 0);
		namer.analyzeStructure();
		namer.buildName();
		Chain2 result = namer.getResult();
		if (isAtomMappingEnabled()) {
			// Cleared first, so atoms outside the parent keep no locant from an earlier name.
			for (Object atom : molecule.getAtoms()) {
				((Atom2) atom).getProperties().remove("IUPAC_LOCANT");
			}
			for (int i = 0; i < result.size(); i++) {
				// Namer atom to prepared copy to original; atoms with no original are skipped.
				Object original = originals.get(namer.getCopiedAtomMap().get(((ChainNode) result.get(i)).getAtom()));
				if (original != null) {
					((Atom2) original).getProperties().put("IUPAC_LOCANT", NameUtils.toPlainText(result.locantAt(i).toString()));
				}
			}
		}
		return NameUtils.toPlainText(result.getFullName());
	}

	/**
	 * Makes the hydrogen atoms bonded to one other atom (not isotopes, which the namer takes itself) into fixed
	 * hydrogen counts of their neighbours, and fixes the counts of the other atoms.
	 */
	private static void foldHydrogens(Molecule molecule) {
		// Walks a copy because hydrogens are removed from the atom list during the loop.
		for (Atom2 atom : (ArrayList<Atom2>) new ArrayList(molecule.getAtoms())) {
			// Terminal hydrogens get no count, and atoms already removed as a neighbour's hydrogen
			// are skipped.
			if ("H".equals(atom.getElement()) && atom.getBonds().size() == 1 || !molecule.getAtoms().contains(atom)) {
				continue;
			}
			// Read before the bonds are cut; each hydrogen removed below adds one.
			int count = atom.getImplicitHydrogenCount();
			for (Bond2 bond : new ArrayList<>(atom.getBonds())) {
				Atom2 hydrogen = bond.getOtherAtom(atom);
				// Isotopic hydrogens stay as atoms.
				if ("H".equals(hydrogen.getElement()) && hydrogen.getBonds().size() == 1 && hydrogen.getIsotope() == -1) {
					bond.disconnect();
					molecule.getBonds().remove(bond);
					molecule.getAtoms().remove(hydrogen);
					count++;
				}
			}
			atom.setHydrogenCount(count);
		}
	}

	/**
	 * Writes the name of a naming chain whose branches already have their names.
	 *
	 * @param full whether the prefixes of the branches, the suffix of the principal group and stereo descriptors
	 *            are cited (else only the parent name, hydro prefixes and indicated hydrogen included)
	 * @param ending the ending put in place of the usual one (the final e of a parent, yl of a substituent), null for
	 *            the usual one
	 */
	public final String buildName(Chain2 chain, boolean full, String ending) throws NameException {
		// Bracketed parts are named first, in their short form.
		for (Object o : chain.getBrackets().getList()) {
			Chain2 part = (Chain2) o;
			if (part.getFullName() == null) {
				part.setFullName(buildName(part, false, null));
			}
		}
		for (Object o : chain) {
			Atom2 atom = ((ChainNode) o).getAtom();
			if (atom.getIsotope() != -1 || atom.getProperties().containsKey("iupac_hIsotopes")) {
				throw new NameException("Isotopically modified compounds cannot be named.");
			}
		}
		FunctionalGroup group = chain.getFunctionalGroup();
		// A group chain is written as a prefix when it hangs on a parent or its name is the
		// group's own prefix.
		if (group != null && !chain.isFunctionalParent()
				&& (chain.getAttachmentBond() != null || group.getPrefix() != null && group.getPrefix().equals(chain.getName()))) {
			return groupPrefix(chain);
		}
		NameWriter writer = new NameWriter(chain, full);
		return group != null ? writer.writeGroupParent(group, ending) : writer.write(ending);
	}

	/** The prefix of a characteristic group chain with its own substituents (methoxy, dimethylamino, carboxy). */
	private static String groupPrefix(Chain2 chain) throws NameException {
		FunctionalGroup group = chain.getFunctionalGroup();
		String prefix = group.getPrefix();
		if (group instanceof SpecialGroup) {
			// The element name less "ium", plus "io": selenium gives "selenio"; an unknown symbol
			// is used in lower case.
			Element2 element = (Element2) AtomTypes.types.get(((ChainNode) chain.get(0)).getAtom().getElement());
			String name = element == null ? ((ChainNode) chain.get(0)).getAtom().getElement().toLowerCase() : element.getName().toLowerCase();
			prefix = (name.endsWith("ium") ? name.substring(0, name.length() - 3) : name) + "io";
		}
		ArrayList names = new ArrayList();
		for (Object o : chain) {
			for (Object branch : ((ChainNode) o).getBranches()) {
				names.add(branchName((Chain2) branch));
			}
		}
		if (names.isEmpty()) {
			return prefix;
		}
		// One alkyl on an oxy prefix: the listed alkyls lose "yl" (methyl + oxy = methoxy), any
		// other is joined whole (pentyloxy).
		if (prefix.startsWith("oxy") && names.size() == 1) {
			String alkyl = (String) names.get(0);
			for (String contracted : CONTRACTED_OXY) {
				if (alkyl.endsWith(contracted)) {
					return alkyl.substring(0, alkyl.length() - 2) + prefix;
				}
			}
			return alkyl + prefix;
		}
		Collections.sort(names);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			// Equal names sit together after sorting; the first of each run is written once with
			// the multiplier of its count.
			int count = Collections.frequency(names, names.get(i));
			if (i > 0 && names.get(i).equals(names.get(i - 1))) {
				continue;
			}
			text.append(count > 1 ? AffixFormatter.numeral(count) : "").append(names.get(i));
		}
		return text.append(prefix).toString();
	}

	/** The name of a branch, built by the namer before that of its parent. */
	private static String branchName(Chain2 branch) throws NameException {
		if (branch.getFullName() == null) {
			throw new NameException("A substituent has no name.");
		}
		return branch.getFullName();
	}

	/** Whether a prefix is compound: it has locants or prefixes of its own, so that it is enclosed and multiplied by bis. */
	private static boolean isCompound(Chain2 branch, String name) {
		// A digit, comma, parenthesis or bracket means the prefix has locants of its own.
		if (name.matches(".*[0-9,(\\[].*")) {
			return true;
		}
		for (Object o : branch) {
			if (!((ChainNode) o).getBranches().isEmpty()) {
				// A group chain with substituents is compound, except oxy and oxycarbonyl prefixes
				// such as methoxy.
				return branch.getFunctionalGroup() == null || !name.endsWith("oxy") && !name.endsWith("oxycarbonyl");
			}
		}
		return false;
	}

	/** Whether the element symbol is one of a list of symbols separated by spaces. */
	private static boolean isOneOf(String symbols, String symbol) {
		return Arrays.asList(symbols.split(" ")).contains(symbol);
	}

	/** Whether a parent name takes a final e (benzene) or not (furan, 1,1'-biphenyl, names already ending in e). */
	private static boolean takesFinalE(String name) {
		return !(name.endsWith("e") || name.endsWith("]") || name.endsWith("yl") || name.endsWith("furan") || name.endsWith("pyran"));
	}

	/** Joins parts of a name, with a hyphen before a part that starts with a locant. */
	private static void append(StringBuilder text, String part) {
		if (part.isEmpty()) {
			return;
		}
		// A hyphen goes before a part that starts with a locant or an italic marker: "chloro" +
		// "2-methyl" gives "chloro-2-methyl".
		if (text.length() > 0 && text.charAt(text.length() - 1) != '-' && (Character.isDigit(part.charAt(0)) || part.startsWith("/"))) {
			text.append('-');
		}
		text.append(part);
	}

	/** Locants joined by commas. */
	private static String join(ArrayList locants) {
		StringBuilder text = new StringBuilder();
		for (Object locant : locants) {
			text.append(text.length() > 0 ? "," : "").append(locant);
		}
		return text.toString();
	}

	/**
	 * Writes the name of one chain.
	 */
	private final class NameWriter {

		private final Chain2 chain;
		private final boolean full;
		private final boolean substituent;
		private final int size;
		private FunctionalGroup principal;
		private final ArrayList principalBranches = new ArrayList();
		private boolean front;
		private boolean back;
		/** the names of the alkyl groups of esters, cited as words before the name (ethyl acetate) */
		private final ArrayList words = new ArrayList();
		/** detachable prefixes: name to locants (String) */
		private final HashMap prefixes = new HashMap();
		private final HashMap prefixChains = new HashMap();

		NameWriter(Chain2 chain, boolean full) {
			this.chain = chain;
			this.full = full;
			this.substituent = chain.getAttachmentBond() != null;
			this.size = chain.size();
		}

		/** The locant of a position of the chain, counting the carbon of an acid group at the front. */
		private Locant locant(int index) {
			// With an acid carbon at the front taking locant 1, index 0 becomes 2.
			return this.front ? new Locant(index + 2) : this.chain.locantAt(index);
		}

		private boolean isNamed() {
			return this.chain.getName() != null && !this.chain.isPrefixed();
		}

		/** Whether all atoms are of one element and the chain is one ring, so that a single locant is not cited. */
		private boolean isHomogeneousMonocycle() {
			if (!this.chain.isCyclic() || NameUtils.getCommonElement(this.chain) == null) {
				return false;
			}
			int bonds = 0;
			for (Object o : this.chain) {
				for (Bond2 bond : ((ChainNode) o).getAtom().getBonds()) {
					bonds += this.chain.containsAtom(bond.getOtherAtom(((ChainNode) o).getAtom())) ? 1 : 0;
				}
			}
			// Each in-chain bond is counted from both ends, so a plain ring gives exactly 2 per
			// atom; a bridged or fused chain gives more.
			return bonds == 2 * this.size;
		}

		/** Finds the principal group among the branches and whether acid groups extend the chain at its ends. */
		private void findPrincipal() {
			if (this.substituent || !this.full) {
				return;
			}
			for (Object o : this.chain) {
				for (Object b : ((ChainNode) o).getBranches()) {
					FunctionalGroup group = ((Chain2) b).getFunctionalGroup();
					// A lower priority number is more senior.
					if (isSuffixBranch((Chain2) b) && (this.principal == null || FunctionalGroup.priority(group) < FunctionalGroup.priority(this.principal))) {
						this.principal = group;
					}
				}
			}
			if (this.principal == null) {
				return;
			}
			int first = 0;
			int last = 0;
			for (int i = 0; i < this.size; i++) {
				for (Object b : ((ChainNode) this.chain.get(i)).getBranches()) {
					if (this.principal.isSameType(((Chain2) b).getFunctionalGroup()) && isSuffixBranch((Chain2) b)) {
						this.principalBranches.add(b);
						first += i == 0 ? 1 : 0;
						last += i == this.size - 1 ? 1 : 0;
					}
				}
			}
			// The principal groups must all sit on the ends, at most one per end; a one-atom chain
			// may carry two.
			boolean chainEnds = this.size == 1 ? first == this.principalBranches.size() && first <= 2
					: first + last == this.principalBranches.size() && first <= 1 && last <= 1;
			// Acid groups on the ends of an open, unnamed chain become chain carbons (ethanoic
			// acid rather than a carboxylic acid), and total grows by one per end.
			if (this.principal.getAcidSuffix() != null && !isNamed() && !this.chain.isCyclic() && chainEnds && first > 0) {
				this.front = true;
				this.back = this.size == 1 ? first > 1 : last > 0;
			}
		}

		/**
		 * Whether a branch is a characteristic group that can be cited as suffix: one with a suffix, attached by its
		 * carbon atom when it has one (an ester attached by its oxygen is a prefix).
		 */
		private boolean isSuffixBranch(Chain2 branch) {
			FunctionalGroup group = branch.getFunctionalGroup();
			return group != null && group.getSuffix() != null && !(group instanceof SpecialGroup)
					&& (group.getAcidSuffix() == null || "C".equals(((ChainNode) branch.get(0)).getAtom().getElement()));
		}

		/** Adds a prefix with its locant. */
		private void addPrefix(String name, String locant, Chain2 branch) {
			ArrayList locants = (ArrayList) this.prefixes.get(name);
			if (locants == null) {
				locants = new ArrayList();
				this.prefixes.put(name, locants);
				// The first branch of each name is kept to decide later whether the prefix is
				// compound.
				this.prefixChains.put(name, branch);
			}
			locants.add(locant);
		}

		/** Collects the prefixes of the branches (and the substituents of the principal groups, on N or O). */
		private void collectPrefixes() throws NameException {
			if (!this.full) {
				return;
			}
			for (int i = 0; i < this.size; i++) {
				for (Object o : ((ChainNode) this.chain.get(i)).getBranches()) {
					Chain2 branch = (Chain2) o;
					if (this.principalBranches.contains(branch)) {
						// Principal groups are cited as suffix, not prefix; only their
						// substituents become prefixes, with as many primes as the group's index.
						addGroupSubstituents(branch, this.principalBranches.indexOf(branch), false);
					} else {
						addPrefix(branchName(branch), locant(i).toString(), branch);
					}
				}
			}
		}

		/**
		 * Adds the substituents of a characteristic group chain, located by the element of their atom (N-methyl),
		 * primed for the later principal groups or, in a functional parent, for the later atoms of one element
		 * (N,N'-dimethylurea); a functional parent with one atom of the element cites no such locant.
		 */
		private void addGroupSubstituents(Chain2 group, int primes, boolean functionalParent) throws NameException {
			HashMap seen = new HashMap();
			for (Object o : group) {
				ChainNode node = (ChainNode) o;
				String element = node.getAtom().getElement();
				int repeat = seen.containsKey(element) ? ((Integer) seen.get(element)).intValue() : 0;
				seen.put(element, Integer.valueOf(repeat + 1));
				int occurrences = 0;
				for (Object other : group) {
					occurrences += element.equals(((ChainNode) other).getAtom().getElement()) ? 1 : 0;
				}
				for (Object b : node.getBranches()) {
					// The alkyls of an ester become separate words before the name (ethyl
					// acetate), not prefixes.
					if (!functionalParent && "oate".equals(group.getFunctionalGroup().getSuffix())) {
						this.words.add(branchName((Chain2) b));
						continue;
					}
					StringBuilder locant = new StringBuilder("/").append(element);
					// In a functional parent the primes count earlier atoms of the same element;
					// otherwise they count earlier principal groups (N, N').
					for (int p = 0; p < (functionalParent ? repeat : primes); p++) {
						locant.append('\'');
					}
					// An empty locant tells writeGroupParent to cite none.
					addPrefix(branchName((Chain2) b), functionalParent && occurrences == 1 ? "" : locant.append("~/").toString(), (Chain2) b);
				}
			}
		}

		/** The stem of an acyclic chain with its replacement prefixes (eth, disil, disilox, 2-oxaprop). */
		private String acyclicStem(int total) throws NameException {
			HashMap counts = new HashMap();
			for (Object o : this.chain) {
				String element = ((ChainNode) o).getAtom().getElement();
				counts.put(element, Integer.valueOf(counts.containsKey(element) ? ((Integer) counts.get(element)).intValue() + 1 : 1));
			}
			for (Object element : counts.keySet()) {
				if (!"C".equals(element) && !NameUtils.ringElements.contains(element)) {
					throw new NameException("Unable to name a chain of " + element + ".");
				}
			}
			// With carbon present, or an acid carbon added, heteroatoms are cited by replacement
			// prefixes on a carbon count stem.
			if (counts.containsKey("C") || this.front) {
				return replacementPrefixes() + AffixFormatter.formatCount(total, null);
			}
			if (counts.size() == 1) {
				return AffixFormatter.formatCount(total, (Element2) AtomTypes.types.get(counts.keySet().iterator().next()));
			}
			String end = ((ChainNode) this.chain.get(0)).getAtom().getElement();
			String link = ((ChainNode) this.chain.get(1)).getAtom().getElement();
			if (!isOneOf("Si Ge Sn Pb B Al P As Sb Bi", end) || !isOneOf("O S Se Te N", link)) {
				throw new NameException("Unable to name a chain of " + end + " and " + link + ".");
			}
			for (int i = 0; i < this.size; i++) {
				// The chain must alternate strictly, starting with the end element, and hold only
				// those two elements.
				if (!((ChainNode) this.chain.get(i)).getAtom().getElement().equals(i % 2 == 0 ? end : link) || counts.size() != 2) {
					throw new NameException("Unable to name a chain of alternating heteroatoms.");
				}
			}
			String stem = AffixFormatter.formatCount(((Integer) counts.get(end)).intValue(), (Element2) AtomTypes.types.get(end));
			String linkPrefix = NameUtils.replacementPrefix(link);
			// N and O take "az" and "ox"; other links take their replacement prefix less its last
			// letter.
			return stem + ("N".equals(link) ? "az" : "O".equals(link) ? "ox" : linkPrefix.substring(0, linkPrefix.length() - 1));
		}

		/** The replacement prefixes of the heteroatoms of the chain (2,5-dioxa), empty when there are none. */
		private String replacementPrefixes() {
			StringBuilder text = new StringBuilder();
			for (Object symbol : NameUtils.ringElements) {
				ArrayList locants = new ArrayList();
				for (int i = 0; i < this.size; i++) {
					if (symbol.equals(((ChainNode) this.chain.get(i)).getAtom().getElement())) {
						locants.add(locant(i));
					}
				}
				if (!locants.isEmpty()) {
					append(text, join(locants) + "-" + (locants.size() > 1 ? AffixFormatter.numeral(locants.size()) : "")
							+ NameUtils.replacementPrefix((String) symbol));
				}
			}
			return text.toString();
		}

		/** The locants (Locant) of the bonds of the given order, from the recorded endings or else from the bonds. */
		private ArrayList bondLocants(int order) {
			ArrayList locants = new ArrayList();
			String ending = order == 2 ? "en" : "yn";
			for (Object o : this.chain.getSuffixes()) {
				if (ending.equals(((SymbolNode) o).getName())) {
					// Endings recorded on the chain win over the bonds themselves.
					return ((SymbolNode) o).getSymbols();
				}
			}
			// Recorded endings without this order, or a named aromatic parent, cite no bonds of
			// it.
			if (!this.chain.getSuffixes().isEmpty() || this.chain.isAromatic() && isNamed()) {
				return locants;
			}
			for (Object o : this.chain.getBondEntries()) {
				OrbitResult entry = (OrbitResult) o;
				if (((Integer) entry.getSecond()).intValue() == order) {
					// The first of the entry is the bond's position on the chain, the second its
					// order.
					locants.add(locant(((Locant) entry.getFirst()).getNumber()));
				}
			}
			return locants;
		}

		/** The free valences: the attachment of a substituent, else the radical centres of a parent, as (index, order). */
		private ArrayList freeValences() {
			ArrayList valences = new ArrayList();
			if (this.substituent) {
				int index = this.chain.getCount();
				// The attachment bond's order gives the kind: 2 makes ylidene, 3 ylidyne.
				valences.add(new int[] { index, Math.round(this.chain.getAttachmentBond().getType().getOrder()) });
			} else if (this.full) {
				for (int i = 0; i < this.size; i++) {
					int radicals = ((ChainNode) this.chain.get(i)).getAtom().getRadicalCount();
					if (radicals > 0) {
						// More than three radicals on one atom are written as ylidyne.
						valences.add(new int[] { i, Math.min(radicals, 3) });
					}
				}
			}
			return valences;
		}

		/** The stereo descriptors of the parent, "(2R,3E)-", empty when there are none. */
		private String stereo() {
			if (!this.full || this.substituent || !IupacNameBuilder.this.settings.stereoDescriptors.isEnabled()) {
				return "";
			}
			ArrayList descriptors = new ArrayList();
			for (int i = 0; i < this.size; i++) {
				Atom2 atom = ((ChainNode) this.chain.get(i)).getAtom();
				addDescriptor(descriptors, locant(i), (String) atom.getProperties().get("iupac_atomStereo"));
				for (Bond2 bond : atom.getBonds()) {
					int other = this.chain.indexOfAtom(bond.getOtherAtom(atom));
					// A bond descriptor is cited once, at the lower of two consecutive positions.
					if (other == i + 1) {
						addDescriptor(descriptors, locant(i), (String) bond.getProperties().get("iupac_bondStereo"));
					}
				}
			}
			return descriptors.isEmpty() ? "" : "(" + join(descriptors) + ")-";
		}

		private void addDescriptor(ArrayList descriptors, Locant locant, String descriptor) {
			// Only single-letter descriptors are cited; anything else is dropped.
			if (descriptor != null && descriptor.matches("[RSrsEZMP]")) {
				descriptors.add(locant + descriptor);
			}
		}

		/** The name of a chain with its own parent (acyclic chain, ring, template). */
		String write(String ending) throws NameException {
			for (Object o : this.chain) {
				if (Math.round(((ChainNode) o).getAtom().getCharge()) != 0) {
					throw new NameException("Ions cannot be named.");
				}
			}
			findPrincipal();
			collectPrefixes();
			// The atoms of the chain plus any acid carbons added at its ends.
			int total = this.size + (this.front ? 1 : 0) + (this.back ? 1 : 0);
			String stem = null;
			String parent;
			ArrayList doubles = new ArrayList();
			ArrayList triples = new ArrayList();
			ArrayList valences = freeValences();
			if (isNamed()) {
				parent = this.chain.getName();
				// The stem stands in for the alternate name unless there are free valences or a
				// single principal group the filter accepts.
				if (this.chain.isAlternate() && valences.isEmpty()
						&& (this.principal == null || !new DefaultGroupFilter().accepts(this.principal) || this.principalBranches.size() != 1)) {
					parent = this.chain.getStem();
				}
				if (this.chain.isFused() || this.chain.isReplacementName()) {
					StringBuilder text = new StringBuilder(replacementPrefixes());
					append(text, parent);
					parent = text.toString();
				}
			} else {
				stem = this.chain.getName() != null ? this.chain.getName() : acyclicStem(total);
				if (this.chain.getName() != null && NameUtils.getCommonElement(this.chain) == null) {
					StringBuilder text = new StringBuilder(replacementPrefixes());
					append(text, stem);
					stem = text.toString();
				}
				doubles = bondLocants(2);
				triples = bondLocants(3);
				parent = null;
			}
			SymbolList suffixLocants = new SymbolList();
			if (this.principal != null && !this.front) {
				for (int i = 0; i < this.size; i++) {
					for (Object b : ((ChainNode) this.chain.get(i)).getBranches()) {
						if (this.principalBranches.contains(b)) {
							suffixLocants.add(locant(i));
						}
					}
				}
			}
			ArrayList hydro = new ArrayList();
			for (Object o : this.chain.getPrefixes()) {
				hydro.add(o);
			}
			// Counts every locant that would be cited; element locants such as N do not count.
			int features = suffixLocants.size() + this.chain.getIndicatedHydrogens().size() + valences.size();
			for (Object locants : this.prefixes.values()) {
				for (Object locant : (ArrayList) locants) {
					features += ((String) locant).startsWith("/") ? 0 : 1;
				}
			}
			for (Object o : hydro) {
				features += ((SymbolNode) o).getSymbols().size();
			}
			// Locants are left out for one atom, two chain atoms with at most one feature
			// (ethanol), a one-element monocycle with one feature (cyclohexanol), or full
			// substitution.
			boolean omit = total == 1 || total == 2 && features <= 1 && stem != null
					|| features + doubles.size() + triples.size() == 1 && isHomogeneousMonocycle() || isFullySubstituted(suffixLocants, doubles, triples);
			if (stem != null) {
				// Two atoms need no bond locant either (ethene).
				parent = unsaturation(stem, doubles, triples, omit || total == 2);
			}
			StringBuilder text = new StringBuilder(stereo());
			ArrayList names = new ArrayList();
			for (Object name : this.prefixes.keySet()) {
				Chain2 branch = (Chain2) this.prefixChains.get(name);
				SymbolNode node = new SymbolNode((String) name, branch.getFunctionalGroup());
				node.setType(isCompound(branch, (String) name) ? SubstituentKind.COMPOUND : SubstituentKind.SIMPLE);
				names.add(node);
			}
			Collections.sort(names);
			for (Object o : names) {
				String name = ((SymbolNode) o).getName();
				ArrayList locants = (ArrayList) this.prefixes.get(name);
				Collections.sort(locants, LOCANT_ORDER);
				boolean compound = ((SymbolNode) o).getType() == SubstituentKind.COMPOUND;
				// Element locants are cited even when numeric locants are left out.
				boolean elementLocants = ((String) locants.get(0)).startsWith("/");
				String multiplier = locants.size() == 1 ? "" : compound ? AffixFormatter.complexMultiplier(locants.size())
						: AffixFormatter.numeral(locants.size());
				append(text, (omit && !elementLocants ? "" : join(locants) + "-") + multiplier + (compound ? "(" + name + ")" : name));
			}
			for (Object o : hydro) {
				SymbolNode node = (SymbolNode) o;
				int count = node.getSymbols().size();
				append(text, (omit ? "" : join(node.getSymbols()) + "-") + (count > 1 ? AffixFormatter.numeral(count) : "") + node.getName());
			}
			if (!this.chain.getIndicatedHydrogens().isEmpty()) {
				append(text, join(this.chain.getIndicatedHydrogens()) + "/H~/-");
			}
			// Marks where the parent begins, so a retained name below replaces parent and suffix
			// only and keeps stereo descriptors and prefixes.
			int core = text.length();
			append(text, parent);
			if (!valences.isEmpty()) {
				writeFreeValences(text, valences, stem != null && doubles.isEmpty() && triples.isEmpty(), omit, ending);
			} else if (this.principal != null) {
				String suffix = this.front ? this.principal.getSuffix()
						: this.principal.getAcidSuffix() != null ? this.principal.getAcidSuffix() : this.principal.getSuffix();
				int count = this.front ? (this.back ? 2 : 1) : suffixLocants.size();
				String multiplied = (count > 1 ? AffixFormatter.numeral(count) : "") + suffix;
				// A single principal group at locant 1: phen cites no locant, and benzen takes a
				// retained name.
				boolean first = count == 1 && !this.front && "1".equals(suffixLocants.get(0).toString());
				boolean cite = !omit && !this.front && !("phen".equals(this.chain.getName()) && first);
				String retained = "benzen".equals(parent) && first ? (String) BENZENE_SUFFIXES.get(suffix) : null;
				if (retained != null) {
					// Drops the "benzen" just appended before the retained name.
					text.setLength(text.length() - parent.length());
					text.append(retained);
				} else {
					// The final e stays before a consonant: "propan" + "nitrile" gives
					// "propanenitrile".
					if (takesFinalE(parent) && "aeiouy".indexOf(multiplied.charAt(0)) < 0) {
						text.append('e');
					}
					text.append(cite ? "-" + join(suffixLocants) + "-" : "").append(multiplied);
				}
			} else {
				text.append(ending != null ? ending : takesFinalE(parent) ? "e" : "");
			}
			boolean carbonPrefixes = false;
			for (Object locants : this.prefixes.values()) {
				carbonPrefixes |= !((String) ((ArrayList) locants).get(0)).startsWith("/");
			}
			for (String[] retained : RETAINED) {
				// Retained names apply only when all prefixes sit on element locants: "ethanoic
				// acid" becomes "acetic acid", with or without N-substituents.
				if (!carbonPrefixes && retained[0].equals(text.substring(core))) {
					text.replace(core, text.length(), retained[1]);
				}
			}
			String name = text.toString();
			Collections.sort(this.words);
			StringBuilder words = new StringBuilder();
			for (int i = 0; i < this.words.size(); i++) {
				if (i == 0 || !this.words.get(i).equals(this.words.get(i - 1))) {
					// Repeated ester words are cited once with their multiplier.
					int count = Collections.frequency(this.words, this.words.get(i));
					words.append(count > 1 ? AffixFormatter.numeral(count) : "").append(this.words.get(i)).append(' ');
				}
			}
			return words + name;
		}

		/**
		 * Whether all hydrogens of a saturated parent are replaced by one kind of prefix, so that no locant is needed
		 * (hexafluoroethane).
		 */
		private boolean isFullySubstituted(SymbolList suffixLocants, ArrayList doubles, ArrayList triples) {
			if (this.prefixes.size() != 1 || !suffixLocants.isEmpty() || !doubles.isEmpty() || !triples.isEmpty() || this.substituent) {
				return false;
			}
			for (Object o : this.chain) {
				if (((ChainNode) o).getAtom().getImplicitHydrogenCount() > 0) {
					return false;
				}
				for (Object branch : ((ChainNode) o).getBranches()) {
					// Each prefix must be a single atom with nothing on it, as fluoro.
					if (((Chain2) branch).size() > 1 || !((ChainNode) ((Chain2) branch).get(0)).getBranches().isEmpty()) {
						return false;
					}
				}
			}
			return true;
		}

		/** The parent with its endings for double and triple bonds (propan, buta-1,3-dien, but-1-en-3-yn). */
		private String unsaturation(String stem, ArrayList doubles, ArrayList triples, boolean omit) {
			if (doubles.isEmpty() && triples.isEmpty()) {
				return stem + "an";
			}
			StringBuilder text = new StringBuilder(stem);
			boolean first = true;
			for (Object[] ending : new Object[][] { { doubles, "en" }, { triples, "yn" } }) {
				ArrayList locants = (ArrayList) ending[0];
				if (locants.isEmpty()) {
					continue;
				}
				// An "a" goes after a consonant stem before the first multiplied ending: "but"
				// becomes "buta-1,3-dien".
				if (first && locants.size() > 1 && "aeiou".indexOf(stem.charAt(stem.length() - 1)) < 0) {
					text.append('a');
				}
				first = false;
				text.append(omit ? "" : "-" + join(locants) + "-").append(locants.size() > 1 ? AffixFormatter.numeral(locants.size()) : "")
						.append(ending[1]);
			}
			return text.toString();
		}

		/** Appends the endings of free valences (yl, ylidene, ylidyne) to the parent. */
		private void writeFreeValences(StringBuilder text, ArrayList valences, boolean saturatedStem, boolean omit, String ending) {
			int[] first = (int[]) valences.get(0);
			String kind = ending != null ? ending : first[1] == 2 ? "ylidene" : first[1] == 3 ? "ylidyne" : "yl";
			String name = this.chain.getName();
			// Benzene is phenyl only when it is flagged aromatic and all its atoms were registered
			// as a benzene ring.
			boolean benzene = "benzen".equals(name) && this.chain.isAromaticFlag() && IupacNameBuilder.this.benzeneAtoms.containsAll(atoms());
			if (valences.size() == 1 && (this.chain.isAlternate() || "phen".equals(name) || benzene)) {
				String base = benzene ? "phen" : name;
				// The parent just appended is replaced by locant, base and ending; phenyl takes no
				// locant.
				text.setLength(text.length() - name.length());
				append(text, ("phen".equals(base) ? "" : locant(first[0]) + "-") + base + kind);
				return;
			}
			Element2 element = NameUtils.getCommonElement(this.chain);
			// Carbon and mixed chains, and a single atom of silicon, germanium, tin or lead, lose
			// "an" before the ending.
			boolean dropsAne = element == null || element == Element2.CARBON
					|| this.size == 1 && isOneOf("Si Ge Sn Pb", element.getSymbol());
			if (valences.size() == 1 && saturatedStem && first[0] == 0 && !this.chain.isAromatic() && dropsAne) {
				// Removes the "an" of the stem: "methan" + "yl" gives "methyl".
				text.setLength(text.length() - 2);
				text.append(kind);
				return;
			}
			ArrayList locants = new ArrayList();
			for (Object o : valences) {
				locants.add(locant(((int[]) o)[0]));
			}
			text.append(omit ? "" : "-" + join(locants) + "-").append(valences.size() > 1 ? AffixFormatter.numeral(valences.size()) : "")
					.append(kind);
		}

		private ArrayList atoms() {
			ArrayList atoms = new ArrayList();
			for (Object o : this.chain) {
				atoms.add(((ChainNode) o).getAtom());
			}
			return atoms;
		}

		/**
		 * The name of a characteristic group chain naming the molecule: a one-carbon group (methanoic acid, methanal),
		 * or a functional parent (urea, phosphane) with its substituents on the atoms of the group (N,N'-dimethyl).
		 */
		String writeGroupParent(FunctionalGroup group, String ending) throws NameException {
			int carbons = 1;
			ArrayList pairs = new ArrayList();
			for (Object b : ((ChainNode) this.chain.get(0)).getBranches()) {
				// The same acid group again on the first atom makes a two-carbon diacid.
				if (group.getAcidSuffix() != null && group.isSameType(((Chain2) b).getFunctionalGroup())) {
					pairs.add(b);
					carbons = 2;
				}
			}
			if (this.full) {
				addGroupSubstituents(this.chain, 0, true);
				for (Object b : pairs) {
					// The paired group's substituents get one prime.
					addGroupSubstituents((Chain2) b, 1, true);
				}
				for (Object b : pairs) {
					// The paired group is part of the parent name, so it is not cited as a prefix.
					this.prefixes.remove(branchName((Chain2) b));
				}
			}
			StringBuilder text = new StringBuilder();
			ArrayList names = new ArrayList(this.prefixes.keySet());
			Collections.sort(names);
			for (Object name : names) {
				ArrayList locants = (ArrayList) this.prefixes.get(name);
				Collections.sort(locants, LOCANT_ORDER);
				boolean compound = isCompound((Chain2) this.prefixChains.get(name), (String) name);
				String cited = ((String) locants.get(0)).isEmpty() ? "" : join(locants) + "-";
				append(text, cited + (locants.size() == 1 ? "" : compound ? AffixFormatter.complexMultiplier(locants.size())
						: AffixFormatter.numeral(locants.size())) + (compound ? "(" + name + ")" : name));
			}
			String parent;
			if (group.getAcidSuffix() != null) {
				String suffix = (carbons == 2 ? "di" : "") + group.getSuffix();
				// The e stays before a consonant suffix such as "dioic acid" and is dropped before
				// a vowel.
				parent = AffixFormatter.formatCount(carbons, null) + "an" + ("aeiouy".indexOf(suffix.charAt(0)) < 0 ? "e" : "") + suffix;
			} else {
				parent = this.chain.getName() != null ? this.chain.getName() : group.getSuffix();
			}
			append(text, parent);
			if (ending != null) {
				text.append(ending);
			}
			String name = text.toString();
			for (String[] retained : RETAINED) {
				if (retained[0].equals(name)) {
					return retained[1];
				}
			}
			return name;
		}

	}

	/**
	 * Names a monocycle by its skeleton: cyclo and the number of atoms (cyclohexane, cyclohexasilane), other
	 * heteroatoms cited by replacement prefixes; one chain for each first atom and direction.
	 */
	public static void nameMonocycle(ChemicalNamingContext context) throws NameException {
		if (!context.getNames().isEmpty()) {
			return;
		}
		ArrayList atoms = ((Ring) context.get(0)).getAtoms();
		Element2 element = null;
		for (Object atom : atoms) {
			Element2 current = (Element2) AtomTypes.types.get(((Atom2) atom).getElement());
			// One element throughout gives that element's stem; any mix gives the carbon stem, the
			// others cited by replacement prefixes.
			element = element == null || element == current ? current : Element2.CARBON;
		}
		String stem = "cyclo" + AffixFormatter.formatCount(atoms.size(), element);
		context.setName(stem + "an", null);
		for (int start = 0; start < atoms.size(); start++) {
			for (int direction = -1; direction <= 1; direction += 2) {
				Chain2 chain = new Chain2();
				for (int k = 0; k < atoms.size(); k++) {
					// floorMod keeps the index in range when walking backwards.
					chain.add(new ChainNode((Atom2) atoms.get(Math.floorMod(start + direction * k, atoms.size()))));
				}
				chain.setName(stem);
				chain.setBaseName("cyclo");
				chain.setPrefixed(true);
				context.getNames().add(chain);
			}
		}
	}

	/**
	 * Numbers a spiro system of two nodes (von Baeyer: from the smaller ring next to the spiro atom, around it, then
	 * around the larger ring; or components one after the other, the second primed), or names a fused node of a
	 * spiro system on its own.
	 *
	 * @param singleRings whether the nodes are monocycles
	 * @param sameNames whether the components have the same name
	 */
	public static void nameRingSystem(ChemicalNamingContext context, boolean singleRings, boolean sameNames) throws NameException {
		ChemicalNamingContext.SpiroSystem system = context.getSystem();
		if (!system.isSpiro()) {
			nameFusedNode(context);
			return;
		}
		if (system.getNodes().size() != 2 || context.getName() == null) {
			throw new NameException("Unable to name polyspiro ring systems.");
		}
		Atom2 spiro = (Atom2) system.getSpiros().get(0);
		context.getNames().clear();
		if (context.getName().matches("spiro\\[\\d+\\.\\d+\\].*")) {
			// Drops the final two letters of the name, the "an" ending.
			String stem = context.getName().substring(0, context.getName().length() - 2);
			ArrayList small = ((RingNode) system.getNodes().get(0)).getRing().getAtoms();
			ArrayList large = ((RingNode) system.getNodes().get(1)).getRing().getAtoms();
			if (small.size() > large.size()) {
				ArrayList swap = small;
				small = large;
				large = swap;
			}
			// When both rings are the same size either may be numbered first, so both orders are
			// tried.
			for (int order = 0; order < (small.size() == large.size() ? 2 : 1); order++) {
				ArrayList one = order == 0 ? small : large;
				ArrayList two = order == 0 ? large : small;
				for (int d1 = -1; d1 <= 1; d1 += 2) {
					for (int d2 = -1; d2 <= 1; d2 += 2) {
						Chain2 chain = new Chain2();
						// The small ring starts next to the spiro atom, which then comes first in
						// the large ring: in spiro[4.5]decane it is 5.
						for (int k = 1; k < one.size(); k++) {
							chain.add(new ChainNode((Atom2) one.get(Math.floorMod(one.indexOf(spiro) + d1 * k, one.size()))));
						}
						for (int k = 0; k < two.size(); k++) {
							chain.add(new ChainNode((Atom2) two.get(Math.floorMod(two.indexOf(spiro) + d2 * k, two.size()))));
						}
						chain.setName(stem);
						chain.setPrefixed(true);
						chain.setAromatic(true);
						context.getNames().add(chain);
					}
				}
			}
			return;
		}
		ArrayList first = ((RingNode) system.getNodes().get(0)).getContext().getNames();
		ArrayList second = ((RingNode) system.getNodes().get(1)).getContext().getNames();
		Chain2 lowest1 = ChemicalNamingContext.lowestAt(first, spiro);
		Chain2 lowest2 = ChemicalNamingContext.lowestAt(second, spiro);
		for (Object a : first) {
			for (Object b : second) {
				Chain2 one = (Chain2) a;
				Chain2 two = (Chain2) b;
				// Only numberings giving the spiro atom its lowest locant in both components are
				// combined.
				if (one.indexOfAtom(spiro) != lowest1.indexOfAtom(spiro) || two.indexOfAtom(spiro) != lowest2.indexOfAtom(spiro)) {
					continue;
				}
				Chain2 chain = new Chain2();
				ArrayList locants = new ArrayList();
				for (int i = 0; i < one.size(); i++) {
					chain.add(new ChainNode(((ChainNode) one.get(i)).getAtom()));
					locants.add(one.locantAt(i));
				}
				for (int i = 0; i < two.size(); i++) {
					// The spiro atom is cited once, from the first component; the second
					// component's locants are primed.
					if (((ChainNode) two.get(i)).getAtom() != spiro) {
						chain.add(new ChainNode(((ChainNode) two.get(i)).getAtom()));
						Locant locant = two.locantAt(i);
						locant.markPrime();
						locants.add(locant);
					}
				}
				chain.setLocants(locants);
				chain.setName(context.getName());
				chain.getBrackets().getList().add(one);
				// With equal component names only the first is bracketed.
				if (!sameNames) {
					chain.getBrackets().getList().add(two);
				}
				context.getNames().add(chain);
			}
		}
	}

	/** Names a fused node of a spiro system: by a ring template of its size, else by von Baeyer. */
	private static void nameFusedNode(ChemicalNamingContext context) throws NameException {
		ArrayList atoms = context.getAtoms();
		// The tag is set on this node's atoms for the search and removed afterwards, whether or
		// not a template matched.
		String tag = "iupac_ringBlock" + Integer.MAX_VALUE;
		for (Object atom : atoms) {
			((Atom2) atom).getProperties().put(tag, "true");
		}
		Molecule molecule = ((Atom2) atoms.get(0)).getMolecule();
		for (Object o : ChemRules.ringTemplates) {
			RingTemplate template = (RingTemplate) o;
			ArrayList matches;
			if (molecule == null || template.getStructure().getAtoms().size() != atoms.size()
					|| (matches = new RingBlockNodeC(molecule, Integer.MAX_VALUE).search(template.getStructure())).isEmpty()) {
				continue;
			}
			context.setName(template.getName(), template.getVariant());
			context.getNames().addAll(template.toChains(matches, true));
			// The first matching template wins, so the order of the templates matters.
			break;
		}
		for (Object atom : atoms) {
			((Atom2) atom).getProperties().remove(tag);
		}
		if (context.getNames().isEmpty()) {
			nameFusedSystem(context);
		}
		if (context.getNames().isEmpty()) {
			throw new NameException("Unable to name a fused ring system of a spiro system.");
		}
	}

	/**
	 * Names a bicyclic system by von Baeyer (bicyclo[4.4.0]decane): numbered from a main bridgehead around the
	 * largest bridge to the other bridgehead, back around the next bridge, then the smallest bridge from the end
	 * next to the main bridgehead.
	 */
	public static void nameBicycle(ChemicalNamingContext context) {
		ArrayList atoms = context.getAtoms();
		ArrayList bonds = context.getBonds();
		ArrayList heads = new ArrayList();
		for (Object o : atoms) {
			int degree = 0;
			for (Bond2 bond : ((Atom2) o).getBonds()) {
				degree += bonds.contains(bond) ? 1 : 0;
			}
			if (degree == 3) {
				heads.add(o);
			}
		}
		if (heads.size() != 2) {
			return;
		}
		ArrayList bridges = new ArrayList();
		Atom2 head = (Atom2) heads.get(0);
		Atom2 other = (Atom2) heads.get(1);
		for (Bond2 bond : head.getBonds()) {
			if (!bonds.contains(bond)) {
				continue;
			}
			ArrayList bridge = new ArrayList();
			Atom2 previous = head;
			Atom2 current = bond.getOtherAtom(head);
			// A bridge is empty when the bridgeheads are bonded directly (bicyclo[4.4.0]).
			while (current != other) {
				bridge.add(current);
				Atom2 next = null;
				for (Bond2 b : current.getBonds()) {
					if (bonds.contains(b) && b.getOtherAtom(current) != previous) {
						next = b.getOtherAtom(current);
					}
				}
				previous = current;
				current = next;
			}
			bridges.add(bridge);
		}
		// Largest bridge first, so a >= b >= c.
		Collections.sort(bridges, (a, b) -> ((ArrayList) b).size() - ((ArrayList) a).size());
		int a = ((ArrayList) bridges.get(0)).size();
		int b = ((ArrayList) bridges.get(1)).size();
		int c = ((ArrayList) bridges.get(2)).size();
		String stem = "bicyclo[" + a + "." + b + "." + c + "]" + AffixFormatter.formatCount(atoms.size(), null);
		context.setName(stem + "an", null);
		// Every order of the bridges is tried; with bridges of equal size several match and give
		// other numberings.
		int[][] orders = { { 0, 1, 2 }, { 1, 0, 2 }, { 0, 2, 1 }, { 1, 2, 0 }, { 2, 0, 1 }, { 2, 1, 0 } };
		for (int main = 0; main < 2; main++) {
			Atom2 first = (Atom2) heads.get(main);
			Atom2 second = (Atom2) heads.get(1 - main);
			for (int[] order : orders) {
				ArrayList one = (ArrayList) bridges.get(order[0]);
				ArrayList two = (ArrayList) bridges.get(order[1]);
				ArrayList three = (ArrayList) bridges.get(order[2]);
				if (one.size() != a || two.size() != b || three.size() != c) {
					continue;
				}
				Chain2 chain = new Chain2();
				chain.add(new ChainNode(first));
				// Bridges are listed from the first bridgehead, so each is reversed when walked
				// from the other end.
				addBridge(chain, one, main == 0);
				chain.add(new ChainNode(second));
				addBridge(chain, two, main != 0);
				addBridge(chain, three, main == 0);
				chain.setName(stem);
				chain.setPrefixed(true);
				chain.setAromatic(true);
				context.getNames().add(chain);
			}
		}
	}

	/** Adds the atoms of a bridge, listed from the first bridgehead, in that order or reversed. */
	private static void addBridge(Chain2 chain, ArrayList bridge, boolean forward) {
		for (int i = 0; i < bridge.size(); i++) {
			chain.add(new ChainNode((Atom2) bridge.get(forward ? i : bridge.size() - 1 - i)));
		}
	}

	/** Names a fused ring system without retained name: bicyclic systems by von Baeyer; larger ones stay unnamed. */
	public static void nameFusedSystem(ChemicalNamingContext context) {
		if (context.size() == 2) {
			nameBicycle(context);
		}
	}

	/**
	 * Names linearly fused benzene rings: naphthalene, anthracene, tetracene, pentacene... numbered around the
	 * periphery (anthracene with its own numbering).
	 */
	public static void nameAcene(ChemicalNamingContext context) {
		int rings = context.size();
		// Four and more rings take the numeral and "cen" (tetracen).
		context.setName(rings == 2 ? "naphthalen" : rings == 3 ? "anthracen" : AffixFormatter.numeral(rings) + "cen", null);
		context.applyFusion(null, -1);
		if (rings == 3) {
			// Anthracene numbers 9 and 10 in the middle ring, outside the peripheral order.
			String[] anthracene = { "1", "2", "3", "4", "4a", "10", "10a", "5", "6", "7", "8", "8a", "9", "9a" };
			for (Object o : context.getNames()) {
				ArrayList locants = new ArrayList();
				for (String locant : anthracene) {
					locants.add(locant.length() > 1 && Character.isLetter(locant.charAt(locant.length() - 1))
							? new Locant(Integer.parseInt(locant.substring(0, locant.length() - 1)), locant.charAt(locant.length() - 1))
							: new Locant(Integer.parseInt(locant)));
				}
				((Chain2) o).setLocants(locants);
			}
		}
	}

	/** Names angularly fused benzene rings with the angle in the middle: phenanthrene, tetraphene, pentaphene... */
	public static void namePhene(ChemicalNamingContext context) {
		int rings = context.size();
		context.setName(rings == 3 ? "phenanthren" : AffixFormatter.numeral(rings) + "phen", null);
	}

	/** Names helically fused benzene rings: [6]helicene... */
	public static void nameHelicene(ChemicalNamingContext context) {
		context.setName("[" + context.size() + "]helicen", null);
	}

	/** Names a central ring fused on alternate bonds to benzene rings: biphenylene, triphenylene, tetraphenylene. */
	public static void nameAzuleneSystem(ChemicalNamingContext context) {
		int benzo = context.size() - 1;
		context.setName((benzo == 2 ? "bi" : AffixFormatter.numeral(benzo)) + "phenylen", null);
	}

	/** Names a central ring fused to naphthalene units: trinaphthylene... */
	public static void nameCentralRingSystem(ChemicalNamingContext context) {
		int units = context.size() / 2;
		context.setName((units == 2 ? "di" : AffixFormatter.numeral(units)) + "naphthylen", null);
	}

	/**
	 * Names a heteromonocycle of 3 to 10 atoms by the Hantzsch-Widman system (oxolane, 1,4-dioxane, azinane): the
	 * prefixes of its heteroatoms in order of seniority and the stem of its size and saturation; numbered from each
	 * atom of the senior heteroatom both ways.
	 */
	public final void nameHeterocycle(ChemicalNamingContext context) {
		ArrayList atoms = ((Ring) context.get(0)).getAtoms();
		int size = atoms.size();
		if (size < 3 || size > 10) {
			return;
		}
		ArrayList bonds = context.getBonds();
		boolean saturated = true;
		boolean nitrogen = false;
		String last = null;
		String senior = null;
		for (Object o : NameUtils.ringElements) {
			for (Object atom : atoms) {
				if (o.equals(((Atom2) atom).getElement())) {
					// The elements come in seniority order, so the first found is the most senior
					// and the last the most junior.
					senior = senior == null ? (String) o : senior;
					last = (String) o;
					nitrogen |= "N".equals(o);
				}
			}
		}
		for (Object o : bonds) {
			// A single double bond makes the ring unsaturated.
			saturated &= ((Bond2) o).getType() != BondType.DOUBLE;
		}
		String stem;
		switch (size) {
		case 3:
			stem = nitrogen ? saturated ? "iridin" : "irin" : saturated ? "iran" : "iren";
			break;
		case 4:
			stem = saturated ? nitrogen ? "etidin" : "etan" : "et";
			break;
		case 5:
			stem = nitrogen ? saturated ? "olidin" : "ol" : saturated ? "olan" : "ol";
			break;
		case 6:
			// Six-membered stems depend on the group of the last-cited heteroatom.
			String group = isOneOf("O S Se Te Bi Hg", last) ? "A" : isOneOf("N Si Ge Sn Pb", last) ? "B" : "C";
			stem = saturated ? "A".equals(group) ? "an" : "inan" : "C".equals(group) ? "inin" : "in";
			break;
		default:
			String[] stems = { "ep", "oc", "on", "ec" };
			// Sizes 7 to 10 use the stems ep, oc, on and ec.
			stem = stems[size - 7] + (saturated ? "an" : "in");
		}
		for (int start = 0; start < size; start++) {
			// Numbering starts only at an atom of the senior heteroatom.
			if (!senior.equals(((Atom2) atoms.get(start)).getElement())) {
				continue;
			}
			for (int direction = -1; direction <= 1; direction += 2) {
				Chain2 chain = new Chain2();
				for (int k = 0; k < size; k++) {
					chain.add(new ChainNode((Atom2) atoms.get(Math.floorMod(start + direction * k, size))));
				}
				StringBuilder prefixes = new StringBuilder();
				ArrayList allLocants = new ArrayList();
				for (Object o : NameUtils.ringElements) {
					int count = 0;
					for (int i = 0; i < size; i++) {
						if (o.equals(((ChainNode) chain.get(i)).getAtom().getElement())) {
							allLocants.add(chain.locantAt(i));
							count++;
						}
					}
					if (count > 0) {
						elide(prefixes, (count > 1 ? AffixFormatter.numeral(count) : "") + NameUtils.replacementPrefix((String) o));
					}
				}
				elide(prefixes, stem);
				// Locants are cited only when there is more than one heteroatom.
				String name = (allLocants.size() > 1 ? join(allLocants) + "-" : "") + prefixes;
				chain.setName(name);
				chain.setStem(name);
				context.getNames().add(chain);
			}
		}
		context.setName(((Chain2) context.getNames().get(0)).getName(), null);
		if (!saturated) {
			context.applyNaming(this);
		}
	}

	/** Appends a part of a name, eliding the final a before a vowel (oxa + olane = oxolane). */
	private static void elide(StringBuilder text, String part) {
		if (text.length() > 0 && text.charAt(text.length() - 1) == 'a' && "aeiouy".indexOf(part.charAt(0)) >= 0) {
			text.setLength(text.length() - 1);
		}
		text.append(part);
	}

	/**
	 * Names benzene fused to a heterocycle by the letter of the fusion bond of the heterocycle: benzo[b]furan,
	 * benzo[b]thiophene.
	 */
	public final void nameBenzoFused(ChemicalNamingContext context, ChemicalNamingContext heterocycle) {
		// 'z' lies above every letter found, so the lowest fusion letter wins.
		char letter = 'z';
		String stem = null;
		for (Object o : heterocycle.getNames()) {
			Chain2 numbering = (Chain2) o;
			ArrayList shared = new ArrayList();
			for (int i = 0; i < numbering.size(); i++) {
				Atom2 atom = ((ChainNode) numbering.get(i)).getAtom();
				for (Object ring : context) {
					if (!heterocycle.contains(ring) && ((Ring) ring).getAtoms().contains(atom) && !shared.contains(Integer.valueOf(i))) {
						shared.add(Integer.valueOf(i));
					}
				}
			}
			if (shared.size() != 2) {
				continue;
			}
			// The letter of the bond from index i to i+1 is 'a' + i; the pair of the last and
			// first atoms is the bond after the last atom.
			int first = ((Integer) shared.get(0)).intValue() == 0 && ((Integer) shared.get(1)).intValue() == numbering.size() - 1
					? numbering.size() - 1 : ((Integer) shared.get(0)).intValue();
			if ('a' + first < letter) {
				letter = (char) ('a' + first);
				stem = numbering.getStem();
			}
		}
		String name = "benzo[" + letter + "]" + stem;
		context.setName(name, null);
		for (Object o : context.getNames()) {
			((Chain2) o).setName(name);
		}
	}

}
