package unnamed;

/**
 * Told when the user ticks or clears the check box of a node of a {@link CheckTree}.
 */
public abstract class TreeCheckListener {

	/**
	 * @param checked whether the node (and the nodes below it) is now ticked
	 */
	public abstract void onCheckChanged(MoleculeNode node, boolean checked);
}
