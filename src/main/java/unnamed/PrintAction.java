package unnamed;

import java.awt.Graphics2D;

public final class PrintAction extends ToolbarAction
{
    public PrintAction(final Workspace workspace) {
        super(workspace);
        this.init();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/print";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void run() {
        this.workspace.getWindow().getActions().getFileActions().getPrint().run();
    }
    
    @Override
    public final String getLabel() {
        return "Print";
    }
}
