/*
 * Shows a fixed HTML help page for the Content menu when the item is performed; the menu item
 * needs no setup or per-vertex update, and the item gives no tooltip or shortcut.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item "Content Help...": explains what the functions of the Content menu work on and how.
 */
public final class HelpItem extends MenuAction {

    /**
     * The text passed to the superclass is the label the menu item is created with.
     */
    public HelpItem(final Workspace workspace) {
        super(workspace, "Content Help...");
    }

    /**
     * Leaves the menu item exactly as the superclass built it.
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    /**
     * The help is the same whatever is under the cursor, so the vertex is ignored and the item is
     * never changed.
     */
    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    public @Override final void perform() {
        // The Angstrom sign is put in when the page is built, and the dialog is placed over the
        // workspace's frame.
        ButtonBar.showHtml("Content Help", "<h3>Selecting</h3>"
                + "Select chooses all content, the inverse of the selection, the next or previous molecule or shape, or the atoms matching a SMARTS pattern. "
                + "Deselect clears the selection and Reselect restores the previous one.\n"
                + "<h3>Transforming</h3>"
                + "Translate, Rotate, Reflect, Invert and Scale work on <b>All</b> content of the scene or on the <b>Selection</b>: atoms, "
                + "the lone pairs and radicals that were placed by hand, and surfaces. The origin of a rotation, reflection, inversion or scaling "
                + "defaults to the center of the content. Distances are in " + Symbols.ANGSTROM_SIGN.getSymbol() + ", angles in degrees.\n"
                + "Align Bond turns the molecule of the chosen bond so that the bond points along a vector; Flip Bond Orientation swaps the ends of a bond.\n"
                + "<h3>Arranging</h3>"
                + "Linearly Compact All in Scene places the molecules side by side; Grid All in Scene arranges them in rows and columns.\n"
                + "<h3>Editing</h3>"
                + "Edit Atom Coordinates lists the atoms with their coordinates to type new ones. Conform to Current Styles gives the selected "
                + "content the styles of the scene.\n"
                + "Every change can be undone.", this.workspace.getWindow().getFrame(), true);
    }

    /**
     * Gives no tooltip text, so callers must accept null here.
     */
    public @Override final String getTooltip() {
        return null;
    }

    public @Override final KeyStroke getAccelerator() {
        return null;
    }
}
