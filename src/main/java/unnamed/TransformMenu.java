/*
 * Submenu for one transform type holding an All entry and a Selection entry. A third action
 * targeting the focused item is built but not added to the menu; getPopupAction returns it.
 * getMenuAction returns the Selection entry. perform is empty because the entries carry the
 * behaviour.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class TransformMenu extends MenuAction {
    private final TransformAction2 itemTransform;
    private final TransformAction2 allTransform;
    private final TransformAction2 selectionTransform;
    
    public TransformMenu(Workspace m, TransformType t) {
        super(m, t.getLabel());
        // Not passed to addItem, so this action does not appear in the submenu and is reachable
        // only through getPopupAction.
        itemTransform = new TransformAction2(m, t, TransformTarget.FOCUSED);
        // The order of the addItem calls sets the menu order: All first, then Selection.
        addItem(allTransform = new TransformAction2(m, t, TransformTarget.ALL));
        addItem(selectionTransform = new TransformAction2(m, t, TransformTarget.SELECTION));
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
    public final void updateMenuItem(JMenuItem item, int index) { }
    
    /**
     * Returns the Selection entry, not the All entry.
     */
    public final TransformAction2 getMenuAction() {
        return selectionTransform;
    }
    
    public final TransformAction2 getPopupAction() {
        return itemTransform;
    }
}
