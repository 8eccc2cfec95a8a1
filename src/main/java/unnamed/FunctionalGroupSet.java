package unnamed;

import java.util.ArrayList;

/**
 * A set of kinds of characteristic groups.
 */
public class FunctionalGroupSet {

	private final ArrayList groups = new ArrayList();

	public FunctionalGroupSet(FunctionalGroup... groups) {
		for (FunctionalGroup group : groups) {
			this.groups.add(group);
		}
	}

	/** Whether the group is of a kind of the set. */
	public final boolean accepts(FunctionalGroup group) {
		for (Object o : this.groups) {
			if (((FunctionalGroup) o).isSameType(group)) {
				return true;
			}
		}
		return false;
	}
}
