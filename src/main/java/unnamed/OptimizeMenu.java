/*
 * Builds the "Optimize" submenu with five minimization entries. Four are MinimizeAction instances
 * for GAFF, MMFF94 with false, MMFF94 with true, and UFF, and the last is a
 * TemplateMinimizationAction. The UFF entry is exposed through getAtomTypeAction. The submenu
 * itself performs nothing.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class OptimizeMenu extends MenuAction {
    
    // MEMBERS
    
    private final MinimizeAction atomTypeAction;
    /**
     * Holds the template minimization child added last.
     */
    private final TemplateMinimizationAction templateMinimizationAction;
    
    /**
     * Constructor
     * 
     * @param workspace
     */
    public OptimizeMenu(final Workspace workspace) {
        super(workspace, "Optimize");
        // The entries are added in this order, starting with the GAFF force field.
        this.addItem(new MinimizeAction(workspace, new GaffForceField()));
        // The two MMFF94 entries differ only in the boolean passed to Mmff94ForceField.
        this.addItem(new MinimizeAction(workspace, new Mmff94ForceField(false)));
        this.addItem(new MinimizeAction(workspace, new Mmff94ForceField(true)));
        // The UFF entry is the one kept in atomTypeAction.
        this.addItem(this.atomTypeAction = new MinimizeAction(workspace, new UffForceField()));
        this.addItem(this.templateMinimizationAction = new TemplateMinimizationAction(workspace));
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        // nop
    }

    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getAccelerator()
     */
    public @Override final KeyStroke getAccelerator() {
        return null;
    }    
    
    /**
     * @return the atomTypeAction
     */
    public final MinimizeAction getAtomTypeAction() {
        // Returns the UFF-based MinimizeAction created in the constructor.
        return atomTypeAction;
    }

}
