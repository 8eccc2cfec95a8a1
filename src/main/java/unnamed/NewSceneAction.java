/*
 * Toolbar button labelled "New Scene" whose activate passes null and false to the window tab
 * panel's setTitleState, not to a menu item.
 */
package unnamed;

import java.awt.Graphics2D;

public final class NewSceneAction extends ToolbarAction
{
    public NewSceneAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/new_file";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getTabPanel().setTitleState(null, false);
    }
    
    @Override
    public final String getLabel() {
        return "New Scene";
    }
}
