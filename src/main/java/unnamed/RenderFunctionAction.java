/*
 * Menu action that empties the model's list of rendered functions and then shows a string-input
 * question dialog over the main frame, asking which function to render.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RenderFunctionAction extends MenuAction {

    public RenderFunctionAction(final Workspace workspace) {

        super(workspace, "Render Function");
    }

    @Override
    public final void perform() {

        // Clearing happens before the dialog opens, so previously rendered functions are removed
        // even if the prompt is dismissed.
        this.workspace.getModel().getRenderedFunctions().clear();

        MessageDialog dialog = new MessageDialog(MessageType.QUESTION_STRING_INPUT, new MessageContent("Render Function", "What function would you like to render?"), this.workspace.getWindow().getFrame(), null);
        dialog.show();

    }

    @Override
    public final String getTooltip() {

        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {

        return null;
    }

    @Override
    public final void configureMenuItem(final JMenuItem item) {

    }

    @Override
    public final void updateMenuItem(final JMenuItem item, final int event) {

    }

};
