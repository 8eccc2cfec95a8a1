package unnamed;

/**
 * The undo history of a 2D document.
 */
public final class DrawingHistory extends ActionBase {

	private final Document2 document;

	public DrawingHistory(Document2 document) {
		super(document);
		this.document = document;
		this.history.push(createAction());
	}

	@Override
	protected final ActionDescriptor createAction() {
		return new ActionDescriptor(this.document, ActionType.NEW_DOCUMENT);
	}

	/** Puts down a dragged selection before a step is undone or redone. */
	@Override
	public final void reset() {
		if (this.document.getSelection().isFloating()) {
			this.document.getSelection().anchor(true);
		}
	}

	@Override
	protected final void refreshAfterAction() {
		this.document.getSelection().refresh();
	}
}
