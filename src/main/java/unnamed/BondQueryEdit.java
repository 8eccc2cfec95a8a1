package unnamed;

/**
 * Bond query edit action.
 */
public final class BondQueryEdit extends EditAction {
	/** The 3D bond. */
	private final Bond3 target;
	/** The old bond. */
	private final Bond oldBond;
	/** The new bond. */
	private final Bond newBond;

	/**
	 * Constructs the bond query edit.
	 */
	public BondQueryEdit(Document2 doc, Bond3 b, Bond bond) {
		super(doc);
		target = b;
		// The current bond is captured here, so the edit must be built before setBond is applied.
		// Undo restores exactly this value.
		oldBond = b.getBond();
		newBond = bond;
	}

	@Override
	public final void redo() {
		target.setBond(newBond);
	}

	@Override
	public final String describe() {
		// A null old bond means no query existed before. A null new bond means the query is being
		// removed.
		if (oldBond == null) {
			return "Set bond query";
		}
		if (newBond == null) {
			return "Removed bond query";
		}
		return "Edited bond query";
	}

	@Override
	public final void undo() {
		target.setBond(oldBond);
	}
}
