/*
 * Toggle button in a shared ButtonGroup that makes TwistBondTool the active canvas tool when
 * activated; it paints nothing itself and has no keyboard shortcut, because getKeyStroke returns
 * null.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class TwistBondAction extends MediatedToggleButton
{
    public TwistBondAction(final Workspace workspace, final ButtonGroup group) {
        super(workspace, group);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/twist_bond";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getTwistBondTool());
    }
    
    @Override
    public final String getLabel() {
        return "Twist Bond";
    }
    
    @Override
    public final KeyStroke getKeyStroke() {
        return null;
    }
}
