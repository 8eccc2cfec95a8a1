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
        this.addItem(new AssignStereochemistry(workspace, null));
        this.addSeparator();
        this.addItem(new AssignStereochemistry(workspace, TetrahedralAtomStereo.class));
        this.addItem(new AssignStereochemistry(workspace, CisTransBondStereo.class));
        this.addItem(new AssignStereochemistry(workspace, DoubleBondEndStereo.class));
        this.addSeparator();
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
     * @see unnamed.MenuAction#populate(javax.swing.JMenuItem)
     */
    public @Override final void populate(final JMenuItem menu) {
        // nop
    }

    public @Override final void populateAt(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getKeyStroke()
     */
    public @Override final KeyStroke getKeyStroke() {
        return null;
    }    

}
