/*
 * Undo history for the scene that starts from a new-scene entry and adjusts recording to the
 * minimizer widget. While auto-optimize is on, it drops two command types before they reach the
 * base execute, and undoing the entry whose text marks turning that widget on hides the widget
 * first. reset clears the selection and cancels a busy interaction, and refreshAfterAction stops
 * the current tool before the structure is updated.
 */
package unnamed;

import java.util.ArrayList;

public final class NewSceneHandler extends ActionBase {
    // Command classes that are not recorded while the minimizer widget is shown
    private static ArrayList ignoredActionClasses = new ArrayList();
    private final Workspace context;

    static {
        ignoredActionClasses.add(ResetElectronsCommand.class);
        ignoredActionClasses.add(MoveCommand.class);
    }

    public NewSceneHandler(Workspace context) {
        super(context);
        this.context = context;
        // Pushing the NEW_SCENE descriptor here makes it the bottom history entry, before any edit
        // is executed.
        this.history.push(this.createAction());
    }

    @Override
    protected final ActionDescriptor createAction() {
        return new ActionDescriptor(this.context, ActionType.NEW_SCENE);
    }

    @Override
    public final void reset() {
        this.context.getModel().getSelection().setCurrent((Renderable)null);
        if (this.context.getWindow().getCanvas().getInteraction().isBusy()) {
            this.context.getWindow().getCanvas().getInteraction().reset();
        }

    }

    @Override
    protected final void refreshAfterAction() {
        if (this.context.getWindow().getCanvas().getTool() != null) {
            this.context.getWindow().getCanvas().getTool().stop();
        }

        this.context.updateStructure();
    }

    @Override
    public final void execute(EditAction action, boolean modified) {
        // The test matches the exact runtime class, so subclasses of the two ignored commands
        // still pass through to super.execute.
        if (this.context.getWidgetManager().getSequencePanel().isAutoOptimize() && ignoredActionClasses.contains(action.getClass())) {
            return;
        }

        super.execute(action, modified);
    }

    @Override
    public final void undo() {
        // The check compares the whole text of the top history entry exactly, so any other entry
        // is undone without touching the widget.
        if (this.context.getWidgetManager().getSequencePanel().isAutoOptimize() && "Turned on the Minimizer Widget".equals(this.history.peek().toString())) {
            this.context.getWidgetManager().getSequencePanel().hide();
        }

        super.undo();
    }
}
