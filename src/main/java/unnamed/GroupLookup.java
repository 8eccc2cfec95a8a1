package unnamed;

/**
 * Finds characteristic groups among {@link FunctionalGroup#allGroups}.
 */
public final class GroupLookup {

	/** The group of one atom of the element without hydrogen (oxy, chloro), null when there is none. */
	public final FunctionalGroup forElement(Element2 element) {
		for (Object o : FunctionalGroup.allGroups) {
			if (((FunctionalGroup) o).getElement() == element) {
				return (FunctionalGroup) o;
			}
		}
		return null;
	}

	/** The group of the given kind, null when there is none. */
	public final FunctionalGroup forName(String name) {
		for (Object o : FunctionalGroup.allGroups) {
			if (((FunctionalGroup) o).getName().equals(name)) {
				return (FunctionalGroup) o;
			}
		}
		return null;
	}
}
