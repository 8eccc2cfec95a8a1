/*
 * Action bound to a ScribbleApp: it describes itself as a NEW_SCRIBBLE action, drops any drag
 * shape and selection on reset, and refreshes the app's view after it runs.
 */
package unnamed;

public final class NewScribbleAction extends ActionBase {
    private final ScribbleApp context;

    public NewScribbleAction(final ScribbleApp context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final ActionDescriptor createAction() {
        return new ActionDescriptor(this.context, ActionType.NEW_SCRIBBLE);
    }

    @Override
    public final void reset() {
        // The guard keeps reset from clearing the drag and running a selection update when nothing
        // is selected.
        if (this.context.getSelection().hasSelection()) {
            this.context.getSelection().clearDrag();
            this.context.getSelection().clearSelection(true);
        }
    }

    @Override
    protected final void refreshAfterAction() {
        this.context.refreshView();
    }
}
