/*
 * Toolbar button labelled "Cut" that performs the Edit menu's cut item, so the toolbar and the
 * menu run the same action; paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class CutAction extends ToolbarAction
{
    public CutAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/cut";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getMenuBar().getEdit().getCut().perform();
    }
    
    @Override
    public final String getLabel() {
        return "Cut";
    }
}
