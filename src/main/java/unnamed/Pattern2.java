package unnamed;

import java.util.ArrayList;

/**
 * A substructure query as {@link SmartsParser} reads it from SMARTS: query atoms, each a test on atoms, and query
 * bonds between two of them, each a test on bonds. {@link SmartsMatcher} finds it in molecules.
 */
public final class Pattern2 {
	final ArrayList<QueryAtom> atoms = new ArrayList<>();
	final ArrayList<QueryBond> bonds = new ArrayList<>();

	/**
	 * A test that an atom or a bond of a molecule passes or not.
	 */
	interface Test {
		boolean matches(SmartsMatcher matcher, Object item);
	}

	/**
	 * An atom of the pattern.
	 */
	static final class QueryAtom {
		final Test test;

		QueryAtom(Test test) {
			this.test = test;
		}
	}

	/**
	 * A bond of the pattern between the atoms at two indices.
	 */
	static final class QueryBond {
		final int first;
		final int second;
		final Test test;

		QueryBond(int first, int second, Test test) {
			this.first = first;
			this.second = second;
			this.test = test;
		}
	}
}
