/*
 * Toolbar button labelled "Print Preview" that performs the File menu's print-preview action;
 * paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class PrintPreviewAction extends ToolbarAction
{
    public PrintPreviewAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/preview";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getMenuBar().getFileActions().getPrintPreview().perform();
    }
    
    @Override
    public final String getLabel() {
        return "Print Preview";
    }
}
