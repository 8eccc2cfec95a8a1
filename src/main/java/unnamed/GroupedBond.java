package unnamed;

/**
 * A graphic of a 2D document that can belong to a group: the molecules and graphics of the group are copied as one.
 */
public interface GroupedBond {

	/**
	 * @return the group the graphic belongs to, or null
	 */
	BondGroup getGroup();
}
