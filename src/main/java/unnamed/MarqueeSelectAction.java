/*
 * Toggle button in a shared ButtonGroup that activates the workspace's select tool and puts it in
 * rectangular marquee mode.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class MarqueeSelectAction extends MediatedToggleButton
{
    public MarqueeSelectAction(final Workspace workspace, final ButtonGroup group) {
        super(workspace, group);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/marquee";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getSelectTool());
        this.secondaryMediator.getTools().getSelectTool().setSelectionMode(SelectionMode.RECT_MARQUEE);
    }
    
    @Override
    public final String getLabel() {
        return "Select (Rectangular Marquee)";
    }
    
    @Override
    public final KeyStroke getKeyStroke() {
        // 512 is the Alt down mask, so Alt+S selects this button, while plain S goes to the lasso
        // button.
        return KeyStroke.getKeyStroke(83, 512);
    }
}
