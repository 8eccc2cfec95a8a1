package unnamed;

import java.util.ArrayList;

/**
 * Generic compound action recorded for undo and redo.
 * 
 */
public final class CompoundAction extends EditAction {

    /**
     * Child edit actions, in the order they were performed. The list is raw, so any element that
     * is not an EditAction throws ClassCastException in redo() or undo().
     */
    private ArrayList actions = new ArrayList();

    /**
     * Create a compound action.
     * @param appContext The application context.
     */
    public CompoundAction(final AppContext appContext) {
        super(appContext);
    }

    /**
     * Create a compound action with a description.
     * @param appContext The application context.
     * @param description The description of the action.
     */
    public CompoundAction(final AppContext appContext, final String description) {
        super(appContext);
        setDescription(description);
    }

    /**
     * Create a compound action with a description and actions.
     * @param appContext The application context.
     * @param description The description of the action.
     * @param actions The actions to add to the compound action.
     */
    public CompoundAction(final AppContext appContext, final String description, final ArrayList actions) {
        super(appContext);
        // Copies the elements of the given list. A null list throws NullPointerException.
        this.actions.addAll(actions);
        setDescription(description);
    }

    /**
     * Redo the child actions in order.
     */
    @Override
    public final void redo() {
        for (final EditAction action : (ArrayList<EditAction>) actions) {
            final EditAction ea = action;
            ea.redo();
        }
    }

    @Override
    public final String describe() {
        return "Unknown compound action";
    }

    /**
     * Undo the compound actions in reverse order.
     */
    @Override
    public final void undo() {
        // Undone in reverse order, so each child sees the state that existed right after the
        // earlier children ran.
        for (int i = actions.size() - 1; i >= 0; i--) {
            final EditAction action = (EditAction) actions.get(i);
            action.undo();
        }
    }

    /**
     * Returns the live list. Callers add children to it directly.
     */
    public final ArrayList getActions() {
        return actions;
    }
}
