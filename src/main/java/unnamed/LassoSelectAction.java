/*
 * Toggle button in a shared ButtonGroup that activates the workspace's select tool and puts it in
 * lasso mode.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class LassoSelectAction extends MediatedToggleButton
{
    public LassoSelectAction(final Workspace workspace, final ButtonGroup group) {
        super(workspace, group);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/select";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        // The lasso and marquee buttons share one select tool and differ only in the mode set
        // after it is made active.
        this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getSelectTool());
        this.secondaryMediator.getTools().getSelectTool().setSelectionMode(SelectionMode.LASSO);
    }
    
    @Override
    public final String getLabel() {
        return "Select (Lasso)";
    }
    
    @Override
    public final KeyStroke getKeyStroke() {
        // The S key with no modifiers selects this button.
        return KeyStroke.getKeyStroke(83, 0);
    }
}
