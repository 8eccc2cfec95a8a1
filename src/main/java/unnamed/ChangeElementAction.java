/*
 * Undoable edit that sets an atom's element: redo applies the new element, and undo restores the
 * one the atom had when the action was built.
 */
package unnamed;

/**
 * Changes the element of an atom (the element keys and the atom tool).
 */
public final class ChangeElementAction extends EditAction {
	private final Atom2 atom;
	private final String oldElement;
	private final String newElement;

	public ChangeElementAction(AppContext context, Atom2 atom, String element) {
		super(context);
		this.atom = atom;
		// Captured at construction, so the action must be made before the element is changed, or
		// undo would restore the new element.
		this.oldElement = atom.getElement();
		this.newElement = element;
	}

	@Override
	public final void redo() {
		this.atom.setElement(this.newElement);
	}

	@Override
	public final void undo() {
		this.atom.setElement(this.oldElement);
	}

	@Override
	public final String describe() {
		return "Changed a <b>" + this.oldElement + "</b> atom to <b>" + this.newElement + "</b>";
	}
}
