/*
 * Toolbar button labelled "New Formatted Scene" that performs the File menu's new-formatted item;
 * paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

public final class NewFormattedSceneAction extends ToolbarAction
{
    public NewFormattedSceneAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/new_formatted_document";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.workspace.getWindow().getMenuBar().getFileActions().getNewFormatted().perform();
    }
    
    @Override
    public final String getLabel() {
        return "New Formatted Scene";
    }
}
