/*
 * Toolbar button labelled "Open" that performs the File menu's open action; paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class OpenAction extends ToolbarAction
{
    public OpenAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/open";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().perform();
    }
    
    @Override
    public final String getLabel() {
        return "Open";
    }
}
