package unnamed;

import java.awt.Graphics2D;

public final class CutAction extends ToolbarAction
{
    public CutAction(final Workspace workspace) {
        super(workspace);
        this.init();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/cut";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void run() {
        this.workspace.getWindow().getActions().getEditActions().getCut().run();
    }
    
    @Override
    public final String getLabel() {
        return "Cut";
    }
}
