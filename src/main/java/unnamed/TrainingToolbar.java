package unnamed;

import java.awt.Graphics2D;

public final class TrainingToolbar extends ToolbarAction {
    public TrainingToolbar(final ScribbleApp scribbleApp) {
        super(scribbleApp);
        this.setup();
    }

    @Override
    public final String getResourcePath() {
        return "toolbars/training";
    }

    @Override
    public final void paint(final Graphics2D graphics2D) {
    }

    @Override
    public final void openTrainingDialog() {
        new TrainingDialog(super.app).setVisible(true);
    }

    @Override
    public final String getDisplayName() {
        return "Character Training";
    }
}
