package unnamed;

import java.util.ArrayList;

/**
 * Atoms of elements that substitutive nomenclature does not name as groups (metals): each occurrence is a group of
 * its own, named later from its elements; several atoms split into one group each.
 */
public final class SpecialGroup extends FunctionalGroup {

	private static final String PATTERN;

	static {
		StringBuilder smarts = new StringBuilder("[");
		for (Element2 element : Element2.values()) {
			if (NameUtils.isSpecialElement(element)) {
				smarts.append(smarts.length() > 1 ? "," : "").append('#').append(element.getAtomicNumber());
			}
		}
		PATTERN = smarts.append(']').toString();
	}

	/** the atoms of the occurrence this group stands for, known once its pair is checked */
	private ArrayList atoms = new ArrayList();

	public SpecialGroup() {
		super("special", 40, PATTERN, "[set later]", "[set later]", null, "-M");
	}

	@Override
	public final boolean isIonic() {
		return true;
	}

	/** Also takes note of the atoms of the occurrence, the pair being the one of this group. */
	@Override
	public final ArrayList findRedundant(AtomPair pair, ArrayList groups) {
		if (pair.getFirst() == this) {
			this.atoms = (ArrayList) pair.getSecond();
		}
		return super.findRedundant(pair, groups);
	}

	/**
	 * One pair (SpecialGroup, atoms) for each atom of an occurrence of several atoms, null for one of one atom.
	 */
	public final ArrayList splitGroups() {
		if (this.atoms.size() < 2) {
			return null;
		}
		ArrayList groups = new ArrayList();
		for (Object atom : this.atoms) {
			ArrayList single = new ArrayList();
			single.add(atom);
			groups.add(new AtomPair(new SpecialGroup(), single));
		}
		return groups;
	}
}
