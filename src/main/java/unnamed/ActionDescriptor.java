package unnamed;

/**
 * The entry that starts the undo history of a new document. It is never undone: there is nothing before it.
 */
public final class ActionDescriptor extends NoOpOperation {
	private final ActionType type;

	public ActionDescriptor(AppContext context, ActionType type) {
		super(context);
		this.type = type;
	}

	@Override
	public final String describe() {
		return this.type.getLabel();
	}
}
