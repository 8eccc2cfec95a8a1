/*
 * Moves a list's selection to the cell under the pointer while hovering. On a left-button release
 * over a cell, it tells the owning FilterComboPopup which list the click came from and commits the
 * selection.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
* Mouse handling for the list popup with hover selection and click commit.
*/
final class ListMouseHandler extends MouseAdapter {

    private JList list;
    /**
     * True for the handler attached to the recents list; copied into the popup's inRecents flag
     * before each commit.
     */
    private boolean selectOnClick;
    private FilterComboPopup owner;

    ListMouseHandler(final FilterComboPopup popup, final JList listComp, final boolean inRecentsList) {
        owner = popup;
        list = listComp;
        selectOnClick = inRecentsList;
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        mouseMoved(event);
    }

    @Override
    public final void mouseMoved(final MouseEvent event) {
        final int index = list.locationToIndex(event.getPoint());
        // locationToIndex returns the nearest cell even for points past the last one, so the
        // bounds check stops empty space from selecting anything; -1 means the list is empty.
        final Rectangle cellBounds = index < 0 ? null : list.getCellBounds(index, index);
        if (cellBounds != null && cellBounds.contains(event.getPoint())) {
            if (index != list.getSelectedIndex()) {
                list.setSelectedIndex(index);
            }
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        final int index = list.locationToIndex(event.getPoint());
        final Rectangle cellBounds = index < 0 ? null : list.getCellBounds(index, index);
        if (cellBounds != null && cellBounds.contains(event.getPoint())) {
            // Set before commitSelection, so at commit time the popup knows whether the item came
            // from the recents list.
            owner.inRecents = selectOnClick;
            list.setSelectedIndex(index);
            owner.commitSelection();
        }
    }
}
