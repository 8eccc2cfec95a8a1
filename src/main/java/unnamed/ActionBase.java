package unnamed;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The undo/redo history of an application. The edits of the selected document are kept in its tab
 * ({@link Tab#getEditHistory()}); the bottom entry starts the document ("New Scene", "Duplicated ...") and is never
 * undone. Every change enables the undo and redo buttons of the toolbar, sets their text from the descriptions of
 * the edits and tells the listeners, so that menus and widgets follow.
 */
public abstract class ActionBase {
	/** the application the history belongs to */
	protected final AppContext owner;
	/** the edits that can be undone, the latest on top */
	protected Stack history = new Stack();
	/** the undone edits that can be redone, the latest undone on top */
	private final Stack redoStack = new Stack();
	private final ArrayList listeners = new ArrayList();

	public ActionBase(AppContext owner) {
		this.owner = owner;
	}

	/**
	 * @return the entry that starts the history of a new document
	 */
	protected abstract ActionDescriptor createAction();

	/**
	 * Clears what the application shows as focused, selected or animated before an edit is undone or redone.
	 */
	public abstract void reset();

	/**
	 * Brings the view up to date after an edit was undone or redone.
	 */
	protected abstract void refreshAfterAction();

	/**
	 * Records an edit that was just done: it becomes the edit to undo, and what was undone before can no longer be
	 * redone.
	 *
	 * @param modified whether the edit changes the document, so that it needs saving
	 */
	public void execute(EditAction action, boolean modified) {
		this.bind();
		this.history.push(action);
		this.redoStack.clear();
		if (modified) {
			this.markModified();
		}
		this.update();
	}

	/**
	 * Undoes the latest edit.
	 */
	public void undo() {
		this.bind();
		if (this.canUndo()) {
			this.reset();
			EditAction action = (EditAction) this.history.pop();
			action.undo();
			this.redoStack.push(action);
			this.finishStep();
		}
	}

	/**
	 * Redoes the latest undone edit.
	 */
	public final void redo() {
		this.bind();
		if (this.canRedo()) {
			this.reset();
			EditAction action = (EditAction) this.redoStack.pop();
			action.redo();
			this.history.push(action);
			this.finishStep();
		}
	}

	private void finishStep() {
		this.markModified();
		this.refreshAfterAction();
		this.owner.refresh();
		this.update();
	}

	/**
	 * Discards the recorded edits: the document starts its history anew.
	 */
	public final void purge() {
		this.bind();
		this.history.clear();
		this.redoStack.clear();
		this.history.push(this.createAction());
		this.update();
	}

	/**
	 * Discards the undone edits.
	 */
	public final void clearRedo() {
		this.redoStack.clear();
		this.update();
	}

	/**
	 * @return the edits that can be undone, the latest on top
	 */
	public final Stack getUndoStack() {
		this.bind();
		return this.history;
	}

	/**
	 * @return the undone edits that can be redone, the latest undone on top
	 */
	public final Stack getRedoStack() {
		return this.redoStack;
	}

	public final boolean canUndo() {
		return this.history.size() > 1;
	}

	public final boolean canRedo() {
		return !this.redoStack.isEmpty();
	}

	/**
	 * @return the text of the undo button and menu item: "Undo" and the description of the edit to undo
	 */
	public final String getUndoText() {
		return this.canUndo() ? "<html>Undo " + this.history.peek() + "</html>" : "Undo";
	}

	/**
	 * @return the text of the redo button and menu item: "Redo" and the description of the edit to redo
	 */
	public final String getRedoText() {
		return this.canRedo() ? "<html>Redo " + this.redoStack.peek() + "</html>" : "Redo";
	}

	/**
	 * Adds a listener that is told whenever the history changed or another document was selected.
	 */
	public final void addChangeListener(ChangeListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Takes up the history of the selected document and brings the undo and redo buttons and the listeners up to
	 * date.
	 */
	public final void update() {
		this.bind();
		ToolbarAction undo = this.owner.getToolBars().getPrimaryPanel();
		undo.setEnabled(this.canUndo());
		undo.setToolTipText(this.getUndoText());
		ToolbarAction redo = this.owner.getToolBars().getSecondaryPanel();
		redo.setEnabled(this.canRedo());
		redo.setToolTipText(this.getRedoText());
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : (ArrayList<ChangeListener>) this.listeners) {
			listener.stateChanged(event);
		}
	}

	/**
	 * Switches to the history of the selected tab when another tab was selected; a new document starts its history
	 * with {@link #createAction()}. What was undone in the other document can no longer be redone.
	 */
	private void bind() {
		Tab tab = this.selectedTab();
		if (tab != null && tab.getEditHistory() != this.history) {
			this.history = tab.getEditHistory();
			this.redoStack.clear();
			if (this.history.isEmpty()) {
				this.history.push(this.createAction());
			}
		}
	}

	private void markModified() {
		Tab tab = this.selectedTab();
		if (tab != null) {
			tab.setSaved(false);
		}
	}

	private Tab selectedTab() {
		TabbedDocumentPanel tabs = this.owner.getWindow().getTabPanel();
		return tabs == null ? null : tabs.getSelectedTab();
	}
}
