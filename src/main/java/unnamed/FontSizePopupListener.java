/*
 * Applies the font size chosen in the appearance page's size combo when its popup closes, writing
 * it to Settings and deriving a resized default font; popup open and cancel events are ignored.
 */
package unnamed;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class FontSizePopupListener implements PopupMenuListener {
    private AppearanceSettingsPage page;
    FontSizePopupListener(final AppearanceSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {}

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Skipped while AbstractUnitPanel.updating is set.
        if (AbstractUnitPanel.updating) return;

        Settings.fontSize.value = (int) page.fontSizeCombo.getSelectedItem();
        Font font;
        // deriveFont with a float changes only the size, so picking 16 keeps the current family
        // and style at 16 points.
        UIManager.put("defaultFont", (font = UIManager.getFont("defaultFont"))
                .deriveFont((float) Settings.fontSize.value));
        LookAndFeelManager.refreshFonts();
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
}
