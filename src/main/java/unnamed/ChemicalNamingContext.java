package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * A ring block being named: its rings, the name found for it and the naming chains (numberings) that go with the
 * name, the contracted names, and the atoms linking it to other blocks of a ring assembly.
 */
public final class ChemicalNamingContext extends ArrayList {

	private String name;
	private String variant;
	private final ArrayList names = new ArrayList();
	private final ArrayList alternateNames = new ArrayList();
	private boolean alternatesBuilt;
	private final ArrayList linkAtoms = new ArrayList();
	private SpiroSystem system;

	public ChemicalNamingContext() {
	}

	/**
	 * @param rings the rings (Ring) of the block
	 */
	public ChemicalNamingContext(ArrayList rings) {
		super(rings);
	}

	/** The atoms of the rings, each once, ring by ring in ring order. */
	public final ArrayList getAtoms() {
		LinkedHashSet atoms = new LinkedHashSet();
		for (Object ring : this) {
			atoms.addAll(((Ring) ring).getAtoms());
		}
		return new ArrayList(atoms);
	}

	/** The bonds of the rings, each once. */
	public final ArrayList getBonds() {
		LinkedHashSet bonds = new LinkedHashSet();
		for (Object ring : this) {
			bonds.addAll(((Ring) ring).getBonds());
		}
		return new ArrayList(bonds);
	}

	public final boolean containsAtom(Atom2 atom) {
		for (Object ring : this) {
			if (((Ring) ring).getAtoms().contains(atom)) {
				return true;
			}
		}
		return false;
	}

	/** The name of the block without final e (benzen, cyclohexan), null while it has none. */
	public final String getName() {
		return this.name;
	}

	/**
	 * @param variant the contracted name (phen for benzen), null when there is none
	 */
	public final void setName(String name, String variant) {
		this.name = name;
		this.variant = variant;
	}

	/** The naming chains (Chain2) of the block, one for each numbering that fits its name. */
	public final ArrayList getNames() {
		return this.names;
	}

	/** The naming chains of the contracted name, made from the chains of the name once they are known. */
	public final ArrayList getAlternateNames() {
		if (!this.alternatesBuilt && this.variant != null && !this.names.isEmpty()) {
			for (Object o : this.names) {
				Chain2 alternate = ((Chain2) o).copy();
				alternate.setName(this.variant);
				alternate.setAlternate(true);
				this.alternateNames.add(alternate);
			}
			this.alternatesBuilt = true;
		}
		return this.alternateNames;
	}

	/** The atoms of this block bonded to other blocks of the same ring assembly. */
	public final ArrayList getLinkAtoms() {
		return this.linkAtoms;
	}

	/** The rings of the block grouped into fused nodes joined by spiro atoms. */
	public final SpiroSystem getSystem() {
		if (this.system == null) {
			this.system = new SpiroSystem(this, false);
		}
		return this.system;
	}

	/**
	 * Names the block by its skeleton (cyclo, von Baeyer names, heteroatoms cited by replacement prefixes): a
	 * monocycle gets its cyclo name now, a fused block its von Baeyer name when it has two rings.
	 */
	public final void useSkeletalName() throws NameException {
		if (size() == 1) {
			IupacNameBuilder.nameMonocycle(this);
		} else if (this.names.isEmpty()) {
			IupacNameBuilder.nameFusedSystem(this);
		}
	}

	/** Names a heteromonocycle by replacement nomenclature (oxacyclododecane). */
	public final void useReplacementName() throws NameException {
		IupacNameBuilder.nameMonocycle(this);
		for (Object o : this.names) {
			((Chain2) o).setReplacementName(true);
		}
	}

	/**
	 * Names a spiro system: by von Baeyer (spiro[4.5]decane) when its nodes are monocycles, else from the names of
	 * its components (spiro[cyclohexane-1,1'-indene], 1,1'-spirobi[indene] when they are the same); a context
	 * without spiro atoms gets its skeletal name.
	 *
	 * @param singleRings whether every node is a monocycle
	 * @param sameNames whether all components have the same name
	 * @param canPrefix whether no component has a name of its own, so that von Baeyer applies
	 */
	public final void buildSpiroName(boolean singleRings, boolean sameNames, boolean canPrefix) throws NameException {
		SpiroSystem spiroSystem = getSystem();
		if (!spiroSystem.isSpiro()) {
			IupacNameBuilder.nameFusedSystem(this);
			return;
		}
		if (spiroSystem.getNodes().size() != 2) {
			throw new NameException("Unable to name polyspiro ring systems.");
		}
		RingNode first = (RingNode) spiroSystem.getNodes().get(0);
		RingNode second = (RingNode) spiroSystem.getNodes().get(1);
		if (singleRings || canPrefix && !first.isFused() && !second.isFused()) {
			int a = first.getRing().getAtoms().size() - 1;
			int b = second.getRing().getAtoms().size() - 1;
			this.name = "spiro[" + Math.min(a, b) + "." + Math.max(a, b) + "]" + AffixFormatter.formatCount(a + b + 1, null) + "an";
			return;
		}
		Atom2 spiro = (Atom2) spiroSystem.getSpiros().get(0);
		Chain2 one = lowestAt(first.getContext().getNames(), spiro);
		Chain2 two = lowestAt(second.getContext().getNames(), spiro);
		if (one == null || two == null) {
			throw new NameException("Unable to name the components of a spiro ring system.");
		}
		Locant primed = two.locantOfAtom(spiro);
		primed.markPrime();
		if (sameNames) {
			this.name = one.locantOfAtom(spiro) + "," + primed + "-spirobi[" + withFinalE(one.getName()) + "]";
		} else {
			this.name = "spiro[" + withFinalE(one.getName()) + "-" + one.locantOfAtom(spiro) + "," + primed + "-" + withFinalE(two.getName()) + "]";
		}
	}

	/** A component name as cited in a spiro name: with its final e (indene, furan). */
	private static String withFinalE(String name) {
		return name.endsWith("e") || name.endsWith("furan") || name.endsWith("pyran") ? name : name + "e";
	}

	/** Of the chains, the first whose given atom has the lowest position; null when there are none. */
	static Chain2 lowestAt(ArrayList chains, Atom2 atom) {
		Chain2 best = null;
		for (Object o : chains) {
			Chain2 chain = (Chain2) o;
			if (chain.containsAtom(atom) && (best == null || chain.indexOfAtom(atom) < best.indexOfAtom(atom))) {
				best = chain;
			}
		}
		return best;
	}

	/**
	 * Numbers a fused ring system around its periphery when it has no numbering yet: from an atom next to a fusion
	 * atom, away from it; fusion atoms take the number before them with a letter (4a), interior atoms come last.
	 * With a part, the numbering starts in it (the heterocycle of a benzo name).
	 *
	 * @param part the block whose ring the numbering starts in, null for any
	 * @param level the level of the ring block tags ("iupac_ringBlock" and the level) of the atoms named
	 */
	public final void applyFusion(ChemicalNamingContext part, int level) {
		if (!this.names.isEmpty()) {
			return;
		}
		ArrayList atoms = new ArrayList();
		for (Object atom : getAtoms()) {
			if (((Atom2) atom).getProperties().containsKey("iupac_ringBlock" + level)) {
				atoms.add(atom);
			}
		}
		if (atoms.isEmpty()) {
			atoms = getAtoms();
		}
		ArrayList periphery = new ArrayList();
		for (Object o : getBonds()) {
			int rings = 0;
			for (Object ring : this) {
				rings += ((Ring) ring).getBonds().contains(o) ? 1 : 0;
			}
			if (rings == 1) {
				periphery.add(o);
			}
		}
		ArrayList terminal = new ArrayList();
		for (Object ring : this) {
			int shared = 0;
			for (Object bond : ((Ring) ring).getBonds()) {
				shared += periphery.contains(bond) ? 0 : 1;
			}
			if (shared == 1) {
				terminal.add(ring);
			}
		}
		for (Object o : atoms) {
			Atom2 start = (Atom2) o;
			boolean inTerminal = terminal.isEmpty();
			for (Object ring : terminal) {
				inTerminal |= ((Ring) ring).getAtoms().contains(start);
			}
			if (ringCount(start) != 1 || part != null && !part.containsAtom(start) || part == null && !inTerminal) {
				continue;
			}
			for (Object b : periphery) {
				Bond2 bond = (Bond2) b;
				if (bond.containsAtom(start) && ringCount(bond.getOtherAtom(start)) > 1) {
					Chain2 chain = walk(start, bond.getOtherAtom(start), periphery, atoms);
					if (chain != null) {
						chain.setName(this.name);
						this.names.add(chain);
					}
				}
			}
		}
	}

	/** The number of rings of this context through the atom. */
	private int ringCount(Atom2 atom) {
		int count = 0;
		for (Object ring : this) {
			count += ((Ring) ring).getAtoms().contains(atom) ? 1 : 0;
		}
		return count;
	}

	/** Walks the periphery from an atom, away from the given neighbour, and numbers the atoms met. */
	private Chain2 walk(Atom2 start, Atom2 away, ArrayList periphery, ArrayList atoms) {
		Chain2 chain = new Chain2();
		ArrayList locants = new ArrayList();
		int number = 0;
		char letter = 'a';
		Atom2 previous = away;
		Atom2 current = start;
		while (current != null && !chain.containsAtom(current)) {
			chain.add(new ChainNode(current));
			if (ringCount(current) == 1) {
				locants.add(new Locant(++number));
				letter = 'a';
			} else {
				locants.add(new Locant(number, letter++));
			}
			Atom2 next = null;
			for (Object b : periphery) {
				Bond2 bond = (Bond2) b;
				if (bond.containsAtom(current) && bond.getOtherAtom(current) != previous && !chain.containsAtom(bond.getOtherAtom(current))) {
					next = bond.getOtherAtom(current);
					break;
				}
			}
			previous = current;
			current = next;
		}
		for (Object atom : atoms) {
			if (!chain.containsAtom((Atom2) atom)) {
				chain.add(new ChainNode((Atom2) atom));
				locants.add(new Locant(number, letter++));
			}
		}
		chain.setLocants(locants);
		return chain;
	}

	/**
	 * Gives the chains of a name matched to a partly saturated block their indicated hydrogens (1H-pyrrole) and hydro
	 * prefixes (2,3-dihydro), from the most double bonds the ring atoms can have. Chains named by stems are left as
	 * they are: their endings tell the saturation.
	 *
	 * @param options the builder naming the block
	 */
	public final void applyNaming(IupacNameBuilder options) {
		ArrayList capable = new ArrayList();
		ArrayList doubleBonded = new ArrayList();
		ArrayList bonds = getBonds();
		for (Object o : getAtoms()) {
			Atom2 atom = (Atom2) o;
			Object valence = NameUtils.valences.get(atom.getElement());
			if (valence != null && ((Integer) valence).intValue() >= 3) {
				capable.add(atom);
			}
			for (Bond2 bond : atom.getBonds()) {
				if (bond.getType() == BondType.DOUBLE && bonds.contains(bond)) {
					doubleBonded.add(atom);
				}
			}
		}
		int mancudeSaturated = capable.size() - 2 * maximumMatching(capable, bonds, 0, new ArrayList());
		for (Object o : this.names) {
			Chain2 chain = (Chain2) o;
			if (chain.isPrefixed()) {
				recordUnsaturation(chain);
				continue;
			}
			chain.getIndicatedHydrogens().clear();
			for (int i = chain.getPrefixes().size() - 1; i >= 0; i--) {
				if (((SymbolNode) chain.getPrefixes().get(i)).getType() == SubstituentKind.HYDRO) {
					chain.getPrefixes().remove(i);
				}
			}
			SymbolNode hydro = new SymbolNode("hydro", null);
			hydro.setType(SubstituentKind.HYDRO);
			int indicated = 0;
			for (int i = 0; i < chain.size(); i++) {
				Atom2 atom = ((ChainNode) chain.get(i)).getAtom();
				if (capable.contains(atom) && !doubleBonded.contains(atom)) {
					if (indicated++ < mancudeSaturated) {
						chain.getIndicatedHydrogens().add(chain.locantAt(i));
					} else {
						hydro.getSymbols().add(chain.locantAt(i));
					}
				}
			}
			if (!hydro.getSymbols().isEmpty()) {
				chain.getPrefixes().add(hydro);
			}
		}
	}

	/** Keeps the double and triple bonds of a chain named by a stem as its en and yn endings, before its bonds are made single. */
	private static void recordUnsaturation(Chain2 chain) {
		chain.getSuffixes().clear();
		for (int order = 2; order <= 3; order++) {
			SymbolNode ending = new SymbolNode(order == 2 ? "en" : "yn", null);
			for (Object o : chain.getBondEntries()) {
				OrbitResult entry = (OrbitResult) o;
				if (((Integer) entry.getSecond()).intValue() == order) {
					ending.getSymbols().add(chain.locantAt(((Locant) entry.getFirst()).getNumber()));
				}
			}
			chain.getSuffixes().add(ending);
		}
	}

	/** The size of a largest set of bonds between the atoms with no atom twice (the most double bonds they can have). */
	private static int maximumMatching(ArrayList atoms, ArrayList bonds, int from, ArrayList used) {
		while (from < atoms.size() && used.contains(atoms.get(from))) {
			from++;
		}
		if (from >= atoms.size()) {
			return 0;
		}
		Atom2 atom = (Atom2) atoms.get(from);
		used.add(atom);
		int best = maximumMatching(atoms, bonds, from + 1, used);
		for (Bond2 bond : atom.getBonds()) {
			Atom2 other = bond.getOtherAtom(atom);
			if (bonds.contains(bond) && atoms.contains(other) && !used.contains(other)) {
				used.add(other);
				best = Math.max(best, 1 + maximumMatching(atoms, bonds, from + 1, used));
				used.remove(other);
			}
		}
		used.remove(atom);
		return best;
	}

	/**
	 * The rings of a block grouped into nodes of fused rings, joined by spiro atoms.
	 */
	public static final class SpiroSystem {

		private final ArrayList nodes = new ArrayList();
		private final ArrayList spiros = new ArrayList();

		/**
		 * @param separate whether every ring is a node of its own (rings sharing bonds are not grouped)
		 */
		SpiroSystem(ChemicalNamingContext context, boolean separate) {
			for (Object o : context) {
				Ring ring = (Ring) o;
				ArrayList members = new ArrayList();
				members.add(ring);
				for (int i = this.nodes.size() - 1; i >= 0 && !separate; i--) {
					RingNode node = (RingNode) this.nodes.get(i);
					for (Object other : node.getMembers()) {
						if (sharesBond(ring, (Ring) other)) {
							members.addAll(node.getMembers());
							this.nodes.remove(i);
							break;
						}
					}
				}
				this.nodes.add(new RingNode(members));
			}
			for (Object o : context.getAtoms()) {
				ArrayList holders = new ArrayList();
				for (Object node : this.nodes) {
					for (Object ring : ((RingNode) node).getMembers()) {
						if (((Ring) ring).getAtoms().contains(o) && !holders.contains(node)) {
							holders.add(node);
						}
					}
				}
				if (holders.size() > 1 && !separate) {
					this.spiros.add(o);
					for (Object node : holders) {
						for (Object other : holders) {
							if (node != other && !((RingNode) node).getNeighbors().contains(other)) {
								((RingNode) node).getNeighbors().add(other);
							}
						}
					}
				}
			}
		}

		private static boolean sharesBond(Ring a, Ring b) {
			for (Object bond : a.getBonds()) {
				if (b.getBonds().contains(bond)) {
					return true;
				}
			}
			return false;
		}

		/** Whether the block has spiro atoms. */
		public final boolean isSpiro() {
			return !this.spiros.isEmpty();
		}

		/** The spiro atoms (Atom2). */
		public final ArrayList getSpiros() {
			return this.spiros;
		}

		/** The nodes (RingNode). */
		public final ArrayList getNodes() {
			return this.nodes;
		}

		/** Gives each fused node a system of its rings taken one by one, so that they can be named as skeletal rings. */
		public final void separateSpiros() {
			for (Object o : this.nodes) {
				RingNode node = (RingNode) o;
				if (node.isFused()) {
					node.getContext().system = new SpiroSystem(node.getContext(), true);
				}
			}
		}
	}
}
