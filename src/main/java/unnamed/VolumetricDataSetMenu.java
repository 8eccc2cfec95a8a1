/*
 * Submenu that lists the data sets of the current Isosurface. updateMenuItem rebuilds one entry
 * per data set, each wired to a VolumetricDataSetListener.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class VolumetricDataSetMenu extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public VolumetricDataSetMenu(final Workspace workspace) {
        super(workspace, "Volumetric Data Set");
        // A single null child is added as the initial contents.
        this.addItem((MenuAction)null);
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
    
    /**
     * @see unnamed.MenuAction#updateMenuItem(javax.swing.JMenuItem, int)
     */
    public @Override final void updateMenuItem(final JMenuItem menu, final int index) {
        // When the current item is missing or is not an Isosurface, the menu keeps whatever
        // entries it already had.
        if (this.workspace.getModel().getSelection().getCurrent() != null) {
            if (this.workspace.getModel().getSelection().getCurrent() instanceof Isosurface) {
                // Clears earlier entries so the list matches the current surface.
                menu.removeAll();
                final Isosurface surface = (Isosurface)this.workspace.getModel().getSelection().getCurrent();
                for (int dataSetIndex = 0; dataSetIndex < surface.getSurfaces().size(); ++dataSetIndex) {
                    // Each element of getSurfaces is cast to AtomPair; its first value is cast to
                    // String and used as the label.
                    final AtomPair dataSet = (AtomPair)surface.getSurfaces().get(dataSetIndex);
                    // Labels are one-based: index 0 with name "density" shows as "1: density".
                    final JMenuItem entry = new JMenuItem((dataSetIndex+1)+": "+(String)dataSet.getFirst());
                    // The listener keeps the zero-based index.
                    entry.addActionListener(new VolumetricDataSetListener(this, surface, dataSetIndex));
                    menu.add(entry);
                }
            }
        }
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
