package unnamed;

import java.util.ArrayList;

public final class NewSceneHandler extends ActionBase {
    // Command classes that are not recorded while the minimizer widget is shown
    private static ArrayList ignoredActionClasses = new ArrayList();
    private final Workspace context;

    static {
        ignoredActionClasses.add(SnapshotCommand.class);
        ignoredActionClasses.add(MoveCommand.class);
    }

    public NewSceneHandler(Workspace context) {
        super(context);
        this.context = context;
        this.history.push(this.createAction());
    }

    @Override
    protected final ActionDescriptor createAction() {
        return new ActionDescriptor(this.context, ActionType.NEW_SCENE);
    }

    @Override
    public final void reset() {
        this.context.getDocument().getSelectionState().setFocus((Renderable)null);
        if (this.context.getCamera().isAnimating()) {
            this.context.getCamera().stop();
        }

    }

    @Override
    protected final void cleanup() {
        if (this.context.getWindow().getCanvas().getActiveTask() != null) {
            this.context.getWindow().getCanvas().getActiveTask().cancel();
        }

        this.context.resetScene();
    }

    @Override
    public final void addCommand(EditAction action, boolean overwriteLast) {
        if (this.context.getMinimizerController().getWidget().isShown() && ignoredActionClasses.contains(action.getClass())) {
            return;
        }

        super.addCommand(action, overwriteLast);
    }

    @Override
    public final void onUndo() {
        if (this.context.getMinimizerController().getWidget().isShown() && "Turned on the Minimizer Widget".equals(this.history.peek().toString())) {
            this.context.getMinimizerController().getWidget().hide();
        }

        super.onUndo();
    }
}
