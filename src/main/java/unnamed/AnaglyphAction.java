/*
 * Toolbar button labelled "3D Effects" that opens an Effects3DDialog for the workspace, creating
 * the dialog on first use and showing that same instance again on later clicks.
 */
package unnamed;

import java.awt.Graphics2D;

public final class AnaglyphAction extends ToolbarAction
{
    /**
     * Null until activate first runs.
     */
    private Effects3DDialog dialog;
    
    public AnaglyphAction(final Workspace workspace) {
        super(workspace);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/anaglyph";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        if (this.dialog == null) {
            this.dialog = new Effects3DDialog(this.workspace);
        }
        this.dialog.setVisible(true);
    }
    
    @Override
    public final String getLabel() {
        return "3D Effects";
    }
}
