/*
 * Toolbar button labelled "Print" that performs the File menu's print action; paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class PrintAction extends ToolbarAction
{
    public PrintAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/print";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getMenuBar().getFileActions().getPrint().perform();
    }
    
    @Override
    public final String getLabel() {
        return "Print";
    }
}
