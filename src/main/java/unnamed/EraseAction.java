/*
 * Toggle button in a shared ButtonGroup that makes the erase tool the active canvas tool when
 * activated; paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class EraseAction extends MediatedToggleButton
{
    public EraseAction(final Workspace workspace, final ButtonGroup group) {
        super(workspace, group);
        this.syncState();
    }
    
    @Override
    public final String getIconPath() {
        return "toolbars/erase";
    }
    
    @Override
    public final void paint(final Graphics2D g) {
    }
    
    @Override
    public final void activate() {
        this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getEraseTool());
    }
    
    @Override
    public final String getLabel() {
        return "Erase";
    }
    
    @Override
    public final KeyStroke getKeyStroke() {
        // The E key with no modifiers selects this button.
        return KeyStroke.getKeyStroke(69, 0);
    }
}
