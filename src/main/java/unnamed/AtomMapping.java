package unnamed;

import java.util.HashMap;

/**
 * A one-to-one pairing of atoms of two molecules, from atoms of the first to their partners in the second, as a
 * common substructure search finds it.
 */
public final class AtomMapping extends HashMap<Atom2, Atom2> {
}
