package unnamed;

/**
 * Action that changes the type of a bond and can change it back.
 * 
 */
public final class BondTypeAction extends EditAction {
	/** The bond. */
	private final Bond2 bond;

	/** The old type. */
	private final BondType oldType;

	/** The new type. */
	private final BondType newType;

	/**
	 * Instantiates a new bond type action.
	 * 
	 * @param parent
	 *            The reference to the application.
	 * @param bond2
	 *            The bond2 to change order on.
	 * @param bondType
	 *            The new bond type.
	 */
	public BondTypeAction(final AppContext parent, final Bond2 bond2,
			final BondType bondType) {

		// The bond may be null. Redo and undo then do nothing.
		super(parent);
		// Set the bond. This could be null
		this.bond = bond2;

		// Set the old type
		this.oldType = (bond2 == null) ? null : bond2.getType();

		// Set the new type
		this.newType = bondType;
	}

	/** {@inheritDoc} */
	@Override
	public final void redo() {
		// If the bond is null, then there is no type to change
		if (this.bond != null) {
			// The old type was taken when the action was built, so undo restores the type the bond
			// had then, not at redo time.
			this.bond.setType(this.newType);

			// Refresh the view of a 2D document
			if (this.molecule != null) {
				// molecule comes from EditAction and may be null; the view is then not refreshed.
				this.molecule.getViewArea().refresh();
			}
		}
	}

	@Override
	public final String describe() {
		// Return an HTML string with these keywords
		return new StringBuilder("Changed bond type from <b>").append(
				this.oldType.getName()).append("</b> to <b>").append(
				this.newType.getName()).append("</b>").toString();
	}

	/** {@inheritDoc} */
	@Override
	public final void undo() {
		// If the bond exists, reset the type
		if (this.bond != null) {
			this.bond.setType(this.oldType);

			// Refresh the view of a 2D document
			if (this.molecule != null) {
				this.molecule.getViewArea().refresh();
			}
		}
	}
}
