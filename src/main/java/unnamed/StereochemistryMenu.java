/*
 * Builds the "Stereochemistry" submenu from AssignStereochemistry entries for each filter class
 * and a final HideAll entry. Separators group the entries: the all entry, then R/S, E/Z and M/P,
 * then cis/trans, then HideAll. The submenu itself performs nothing.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class StereochemistryMenu extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public StereochemistryMenu(final Workspace workspace) {
        super(workspace, "Stereochemistry");
        // The null filter gives the "Assign All (CIP)" entry.
        this.addItem(new AssignStereochemistry(workspace, null));
        this.addSeparator();
        this.addItem(new AssignStereochemistry(workspace, TetrahedralAtomStereo.class));
        this.addItem(new AssignStereochemistry(workspace, CisTransBondStereo.class));
        this.addItem(new AssignStereochemistry(workspace, DoubleBondEndStereo.class));
        this.addSeparator();
        // The cis/trans entry is kept apart because it also writes the bonds' cistrans flag.
        this.addItem(new AssignStereochemistry(workspace, CisTrans.class));
        this.addSeparator();
        this.addItem(new HideAll(workspace));
    }
    
    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        // nop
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

}
