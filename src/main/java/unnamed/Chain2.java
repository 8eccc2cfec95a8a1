package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A naming chain: the atoms of a parent (an acyclic chain, a ring numbered by a template, a characteristic group) in
 * numbering order, each a {@link ChainNode} with its branches, together with what its name is built from: the name
 * or stem of the parent, the prefixes, suffixes and indicated hydrogens, and the bond that attaches it when it is a
 * substituent.
 */
public final class Chain2 extends ArrayList {

	private String name;
	private String fullName;
	private String stem;
	private String baseName;
	private FunctionalGroup functionalGroup;
	private Bond2 attachmentBond;
	private boolean branched;
	private boolean prefixed;
	private boolean aromatic;
	private boolean aromaticFlag;
	private boolean fused;
	private boolean functionalParent;
	private boolean replacementName;
	private boolean alternate;
	/** the locants of the positions when they are not 1, 2, 3... (templates of fused rings), else null */
	private ArrayList locants;
	private final ArrayList prefixes = new ArrayList();
	private final ArrayList suffixes = new ArrayList();
	private final Brackets brackets = new Brackets();
	private final SymbolList indicatedHydrogens = new SymbolList();

	public Chain2() {
	}

	/** A chain of one atom. */
	public Chain2(Atom2 atom) {
		add(new ChainNode(atom));
	}

	/** A copy of another chain: new nodes for the same atoms and branches, and the same name data. */
	public Chain2(Chain2 other) {
		for (Object o : other) {
			ChainNode node = new ChainNode(((ChainNode) o).getAtom());
			node.getBranches().addAll(((ChainNode) o).getBranches());
			add(node);
		}
		this.name = other.name;
		this.fullName = other.fullName;
		this.stem = other.stem;
		this.baseName = other.baseName;
		this.functionalGroup = other.functionalGroup;
		this.attachmentBond = other.attachmentBond;
		this.branched = other.branched;
		this.prefixed = other.prefixed;
		this.aromatic = other.aromatic;
		this.aromaticFlag = other.aromaticFlag;
		this.fused = other.fused;
		this.functionalParent = other.functionalParent;
		this.replacementName = other.replacementName;
		this.alternate = other.alternate;
		this.locants = other.locants == null ? null : new ArrayList(other.locants);
		this.prefixes.addAll(other.prefixes);
		this.suffixes.addAll(other.suffixes);
		this.brackets.list.addAll(other.brackets.list);
		this.indicatedHydrogens.addAll(other.indicatedHydrogens);
	}

	public final Chain2 copy() {
		return new Chain2(this);
	}

	public final boolean containsAtom(Atom2 atom) {
		return indexOfAtom(atom) != -1;
	}

	/** The position of the atom in the chain, -1 when it is not in it. */
	public final int indexOfAtom(Atom2 atom) {
		for (int i = 0; i < size(); i++) {
			if (((ChainNode) get(i)).getAtom() == atom) {
				return i;
			}
		}
		return -1;
	}

	/** The locant of a node of the chain as cited in names (1 for the first atom unless the chain has its own). */
	public final Locant locantOf(ChainNode node) {
		return locantAt(indexOf(node));
	}

	public final Locant locantOfAtom(Atom2 atom) {
		return locantAt(indexOfAtom(atom));
	}

	public final Locant locantAt(int index) {
		return this.locants != null && index < this.locants.size() ? ((Locant) this.locants.get(index)).copy() : new Locant(index + 1);
	}

	/** Sets the locants of the positions (a list of {@link Locant}s in chain order). */
	public final void setLocants(ArrayList locants) {
		this.locants = locants;
	}

	/** The bonds between successive atoms, and the closing bond of a ring, as (Locant of the first atom (0-based), Integer order, Bond2). */
	public final ArrayList getBondEntries() {
		ArrayList entries = new ArrayList();
		for (int i = 0; i < size() - 1; i++) {
			addEntry(entries, i, i + 1);
		}
		if (size() > 2) {
			addEntry(entries, size() - 1, 0);
		}
		return entries;
	}

	private void addEntry(ArrayList entries, int from, int to) {
		Atom2 a = ((ChainNode) get(from)).getAtom();
		Atom2 b = ((ChainNode) get(to)).getAtom();
		for (Bond2 bond : a.getBonds()) {
			if (bond.getOtherAtom(a) == b) {
				entries.add(new OrbitResult(new Locant(from), Integer.valueOf(Math.round(bond.getType().getOrder())), bond));
			}
		}
	}

	/** The double bonds between atoms of the chain. */
	public final ArrayList getDoubleBonds() {
		ArrayList bonds = new ArrayList();
		for (Object o : getBondEntries()) {
			if (((Integer) ((OrbitResult) o).getSecond()).intValue() == 2) {
				bonds.add(((OrbitResult) o).getThird());
			}
		}
		return bonds;
	}

	/** Whether the chain closes a ring: its last atom is bonded to its first. */
	public final boolean isCyclic() {
		return size() > 2 && getBondEntries().size() == size();
	}

	/** The atom this chain hangs on when it is a substituent, null for a parent. */
	public final Atom2 getParent() {
		if (this.attachmentBond == null) {
			return null;
		}
		return containsAtom(this.attachmentBond.getFirstAtom()) ? this.attachmentBond.getSecondAtom() : this.attachmentBond.getFirstAtom();
	}

	/** The position of the free valence (the atom on the attachment bond), the size of the chain when there is none. */
	public final int getCount() {
		if (this.attachmentBond != null) {
			for (int i = 0; i < size(); i++) {
				if (this.attachmentBond.containsAtom(((ChainNode) get(i)).getAtom())) {
					return i;
				}
			}
		}
		return size();
	}

	/** The first atom of the chain with unpaired electrons, null when there is none. */
	public final Atom2 getRadical() {
		for (Object o : this) {
			if (((ChainNode) o).getAtom().getRadicalCount() > 0) {
				return ((ChainNode) o).getAtom();
			}
		}
		return null;
	}

	/** The number of carbon atoms. */
	public final int getUnitCount() {
		int count = 0;
		for (Object o : this) {
			if ("C".equals(((ChainNode) o).getAtom().getElement())) {
				count++;
			}
		}
		return count;
	}

	/** The elements (Element2) of the atoms. */
	public final HashSet getElements() {
		HashSet elements = new HashSet();
		for (Object o : this) {
			elements.add(AtomTypes.types.get(((ChainNode) o).getAtom().getElement()));
		}
		return elements;
	}

	/** The atoms bonded to the chain from outside (its substituent atoms), grouped for the lowest locant rules. */
	public final Terminals getTerminals() {
		Terminals terminals = new Terminals();
		for (int i = 0; i < size(); i++) {
			Atom2 atom = ((ChainNode) get(i)).getAtom();
			for (Bond2 bond : atom.getBonds()) {
				Atom2 other = bond.getOtherAtom(atom);
				if (bond == this.attachmentBond || containsAtom(other)) {
					continue;
				}
				terminals.min.add(new Locant(i));
				if (bond.getType().getOrder() > 1) {
					terminals.median.add(new Locant(i));
				}
				if (!"C".equals(other.getElement())) {
					terminals.max.add(new Locant(i));
				}
			}
		}
		return terminals;
	}

	public final String getName() {
		return this.name;
	}

	/** Sets the name of the parent: a complete name without its final e ("benzen"), or a stem taking the ending when the chain is prefixed. */
	public final void setName(String name) {
		this.name = name;
	}

	/** The name built for the chain with all its prefixes and suffixes. */
	public final String getFullName() {
		return this.fullName;
	}

	public final void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/** The stem of a fused ring name that a benzo name is built on. */
	public final String getStem() {
		return this.stem;
	}

	public final void setStem(String stem) {
		this.stem = stem;
	}

	/** The part of a skeletal name before the count of atoms ("cyclo"), null when there is none. */
	public final String getBaseName() {
		return this.baseName;
	}

	public final void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public final FunctionalGroup getFunctionalGroup() {
		return this.functionalGroup;
	}

	public final void setFunctionalGroup(FunctionalGroup functionalGroup) {
		this.functionalGroup = functionalGroup;
	}

	public final Bond2 getAttachmentBond() {
		return this.attachmentBond;
	}

	public final void setAttachmentBond(Bond2 attachmentBond) {
		this.attachmentBond = attachmentBond;
	}

	/** Whether the branches are attached to the nodes. */
	public final boolean isBranched() {
		return this.branched;
	}

	public final void setBranched(boolean branched) {
		this.branched = branched;
	}

	/** Whether the name is a stem that takes the endings ane, ene and yne from the bonds of the chain. */
	public final boolean isPrefixed() {
		return this.prefixed;
	}

	public final void setPrefixed(boolean prefixed) {
		this.prefixed = prefixed;
	}

	/** Whether the double bonds of the rings of the chain are implied by its name (no ene endings for them). */
	public final boolean isAromatic() {
		return this.aromatic;
	}

	public final void setAromatic(boolean aromatic) {
		this.aromatic = aromatic;
	}

	/** Whether the chain is a benzene ring (phenyl as a substituent). */
	public final boolean isAromaticFlag() {
		return this.aromaticFlag;
	}

	public final void setAromaticFlag(boolean aromaticFlag) {
		this.aromaticFlag = aromaticFlag;
	}

	/** Whether the name is that of the carbocycle of the same shape, its heteroatoms cited by replacement prefixes. */
	public final boolean isFused() {
		return this.fused;
	}

	public final void setFused(boolean fused) {
		this.fused = fused;
	}

	/** Whether the name is a functional parent name cited as it is (urea). */
	public final boolean isFunctionalParent() {
		return this.functionalParent;
	}

	public final void setFunctionalParent(boolean functionalParent) {
		this.functionalParent = functionalParent;
	}

	/** Whether the name cites the heteroatoms of a carbocyclic skeleton by replacement prefixes (oxa, aza). */
	public final boolean isReplacementName() {
		return this.replacementName;
	}

	public final void setReplacementName(boolean replacementName) {
		this.replacementName = replacementName;
	}

	/** Whether the name is the contracted (alternate) name of a ring (phen for benzen). */
	public final boolean isAlternate() {
		return this.alternate;
	}

	public final void setAlternate(boolean alternate) {
		this.alternate = alternate;
	}

	/** The nondetachable prefixes of the parent name (hydro prefixes), as {@link SymbolNode}s. */
	public final ArrayList getPrefixes() {
		return this.prefixes;
	}

	/** The suffixes given to the parent name itself (as {@link SymbolNode}s). */
	public final ArrayList getSuffixes() {
		return this.suffixes;
	}

	/** The components of the name cited in brackets (the rings of a spiro name). */
	public final Brackets getBrackets() {
		return this.brackets;
	}

	/** The locants of the indicated hydrogens (1H-pyrrole). */
	public final SymbolList getIndicatedHydrogens() {
		return this.indicatedHydrogens;
	}

	@Override
	public final String toString() {
		return (this.name != null ? this.name : "") + super.toString();
	}

	/**
	 * The components of a name cited in brackets.
	 */
	public static final class Brackets {

		private final ArrayList list = new ArrayList();

		/** The component chains (Chain2). */
		public final ArrayList getList() {
			return this.list;
		}
	}

	/**
	 * The locants of the substituent atoms of a chain: all of them, those bonded by a multiple bond, those that are
	 * heteroatoms.
	 */
	public static final class Terminals {

		private final SymbolList min = new SymbolList();
		private final SymbolList median = new SymbolList();
		private final SymbolList max = new SymbolList();

		public final SymbolList getMin() {
			return this.min;
		}

		public final SymbolList getMedian() {
			return this.median;
		}

		public final SymbolList getMax() {
			return this.max;
		}
	}
}
