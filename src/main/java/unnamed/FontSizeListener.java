/*
 * Applies the size picked in the toolbar's size combo when its popup closes. In atom mode the size
 * is passed to FontApplier. Otherwise the shared font setting is rebuilt with the new size, and
 * when something is selected the change is applied to the selection as an action recorded in the
 * document history. Either way the applier refreshes the document afterwards.
 */
package unnamed;

import java.awt.Font;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class FontSizeListener implements PopupMenuListener {
    private FontToolbar toolbar;

    FontSizeListener(final FontToolbar lToolbar) {
        super();
        this.toolbar = lToolbar;
    }

    @Override
    public final void popupMenuCanceled(final PopupMenuEvent event) {
        // do nothing
    }

    @Override
    public final void popupMenuWillBecomeInvisible(
            final PopupMenuEvent event) {
        // This is false while the toolbar sets the combo itself, so programmatic size changes are
        // not applied back.
        if (this.toolbar.listening) {
            // The combo's items are taken to be Integer; an item of any other type would fail this
            // cast.
            final Integer i =
                    (Integer) this.toolbar.sizeCombo
                            .getSelectedItem();
            if (this.toolbar.editor.getTextEditor().isAtomMode()) {
                FontApplier.applySize(this.toolbar.editor, i.intValue());
            } else {
                // Font is immutable, so a new one keeps the family and style and swaps only the
                // size, for example 12 to 14.
                AppSettings.ViewSettings.font.value =
                        new Font(
                                AppSettings.ViewSettings.font.value
                                        .getFamily(),
                                AppSettings.ViewSettings.font
                                        .value.getStyle(),
                                i.intValue());
                if (this.toolbar.editor.getSelection()
                        .hasSelection()) {
                    final FontChangeAction action =
                            new FontChangeAction(
                                    this.toolbar.editor,
                                    this.toolbar.editor.getSelection()
                                            .getAtoms(),
                                    this.toolbar.editor.getSelection()
                                            .getItems(),
                                    AppSettings.ViewSettings.font.value);
                    action.redo();
                    this.toolbar.editor.getHistory()
                            .execute(action, true);
                    this.toolbar.editor.getSelection()
                            .refresh();
                }
            }
            FontApplier.refresh(this.toolbar.editor);
        }
    }

    @Override
    public final void popupMenuWillBecomeVisible(
            final PopupMenuEvent event) {
        // do nothing
    }
}
