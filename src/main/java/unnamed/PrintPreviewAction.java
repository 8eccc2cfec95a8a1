package unnamed;

import java.awt.Graphics2D;

public final class PrintPreviewAction extends ToolbarAction
{
    public PrintPreviewAction(final Workspace workspace) {
        super(workspace);
        this.init();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/preview";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void run() {
        this.workspace.getWindow().getActions().getFileActions().getPrintPreview().run();
    }
    
    @Override
    public final String getLabel() {
        return "Print Preview";
    }
}
