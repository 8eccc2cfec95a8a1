/*
 * Container action for the Select menu. Its constructor adds, in order, select-all, then a
 * separator, then invert, molecule navigation next and previous, and shape navigation next and
 * previous, then another separator and SMARTS selection. perform is empty because the entries
 * carry the behaviour.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class SelectMenu extends MenuAction {
    public SelectMenu(Workspace m) {
        super(m, "Select");
        addItem(new SelectAllAction(m));
        addSeparator();
        addItem(new InvertSelectionAction(m));
        // false gives the next entry and true the previous one, matching the label each
        // constructor builds.
        addItem(new MoleculeNavAction(m, false));
        addItem(new MoleculeNavAction(m, true));
        addItem(new ShapeNavAction(m, false));
        addItem(new ShapeNavAction(m, true));
        addSeparator();
        addItem(new SmartsSelectAction(m));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void perform() { }

    /**
     * {@inheritDoc}
     */
    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void configureMenuItem(JMenuItem item) { }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateMenuItem(JMenuItem item, int type) { }
}
