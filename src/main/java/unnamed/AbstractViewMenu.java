package unnamed;

/**
 * The Edit menu. It makes the commands every application has (undo and redo, paste, paste special, preferences,
 * purging the clipboard and the history); the product's menu places them among its own.
 */
public abstract class AbstractViewMenu extends AbstractItemMenu {

	protected final UndoAction2 undoAction;
	protected final RedoAction2 redoAction;
	protected final PasteAction2 pasteAction;
	protected final PasteSpecialAction pasteSpecialAction;
	protected final PreferencesAction preferencesAction;
	protected final PurgeClipboardAction purgeClipboardAction;
	protected final PurgeHistoryAction purgeHistoryAction;

	protected AbstractViewMenu(AppContext context) {
		super(context, "Edit");
		this.undoAction = new UndoAction2(context);
		this.redoAction = new RedoAction2(context);
		this.pasteAction = new PasteAction2(context);
		this.pasteSpecialAction = new PasteSpecialAction(context);
		this.preferencesAction = new PreferencesAction(context);
		this.purgeClipboardAction = new PurgeClipboardAction(context);
		this.purgeHistoryAction = new PurgeHistoryAction(context);
	}

	/**
	 * @return the command that clears the document
	 */
	public abstract MenuAction getClearAction();

	public final PasteAction2 getPasteAction() {
		return this.pasteAction;
	}
}
