package unnamed;

import java.util.ArrayList;

/**
 * A list of {@link Locant}s, compared by the rules for lowest locants.
 */
public final class SymbolList extends ArrayList {

	/**
	 * Compares two locant lists: the longer list (more features on the chain) comes first, then the first point of
	 * difference decides, the lower locant first.
	 *
	 * @return negative when this list is preferred, 0 when both are the same
	 */
	public final int compareLocants(SymbolList other) {
		if (size() != other.size()) {
			return other.size() - size();
		}
		for (int i = 0; i < size(); i++) {
			int result = ((Locant) get(i)).compareTo(other.get(i));
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
