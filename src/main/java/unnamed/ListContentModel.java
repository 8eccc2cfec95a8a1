/*
 * Holds the entries shown in a list and replaces them all at once, reporting each replacement to
 * list listeners as one removal followed by one addition.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

final class ListContentModel extends AbstractListModel {

    private List items = Collections.emptyList();

    @Override
    public final int getSize() {
        return items.size();
    }

    @Override
    public final Object getElementAt(final int index) {
        return items.get(index);
    }

    final int getCount() {
        return items.size();
    }

    final boolean isEmpty() {
        return items.isEmpty();
    }

    final int indexOf(final Object item) {
        return items.indexOf(item);
    }

    /**
     * Items are emptied before the removal event, so listeners that read the model during it see
     * size 0. For example, replacing 3 items with 5 fires removed 0..2, then added 0..4. An empty
     * list on either side skips its event. The new list is stored as given.
     */
    final void setItems(final List newItems) {
        final int removedSize = items.size();
        items = Collections.emptyList();
        if (removedSize > 0) {
            fireIntervalRemoved(this, 0, removedSize - 1);
        }
        items = newItems;
        if (!items.isEmpty()) {
            fireIntervalAdded(this, 0, items.size() - 1);
        }
    }

}
