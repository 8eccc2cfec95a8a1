package unnamed;

import java.util.ArrayList;

/**
 * The shared empty list that callers pass where a method wants a list (of atoms, bonds, shapes, flags, ...) and
 * they have nothing to give. Never add to it.
 */
public final class EmptyLists {

	public static final ArrayList EMPTY = new ArrayList(0);
}
