package unnamed;

import java.util.ArrayList;

/**
 * The elemental composition of a molecule: its elements in the order they first occur and the number of atoms of
 * each, implicit hydrogens included. No molecule (an electron) has no elements.
 */
public final class ElementParser {
	private final ArrayList<Element2> elements = new ArrayList<>();
	private int[] counts;

	public ElementParser(Molecule molecule) {
		final ArrayList<Integer> numbers = new ArrayList<>();
		if (molecule != null) {
			for (Object o : molecule.getAtoms()) {
				final Atom2 atom = (Atom2) o;
				add((Element2) AtomTypes.types.get(atom.getElement()), 1, numbers);
				add(Element2.HYDROGEN, atom.getImplicitHydrogenCount(), numbers);
			}
		}
		this.counts = new int[numbers.size()];
		for (int i = 0; i < this.counts.length; i++) this.counts[i] = numbers.get(i);
	}

	private void add(Element2 element, int count, ArrayList<Integer> numbers) {
		if (element == null || count == 0) return;
		final int index = this.elements.indexOf(element);
		if (index < 0) {
			this.elements.add(element);
			numbers.add(count);
		} else {
			numbers.set(index, numbers.get(index) + count);
		}
	}

	public final ArrayList<Element2> getElements() {
		return this.elements;
	}

	/** @return the number of atoms of each element, in the order of {@link #getElements()} */
	public final int[] getCounts() {
		return this.counts;
	}
}
