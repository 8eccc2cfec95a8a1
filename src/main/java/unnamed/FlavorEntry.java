/*
 * Immutable holder pairing a data flavor with an integer index and a name, all set once in the
 * constructor and only read back through getters.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;

public final class FlavorEntry {
    public FlavorEntry(DataFlavor flavor, int index, String name) {
        this.flavor = flavor;
        this.index = index;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final DataFlavor getFlavor() {
        return this.flavor;
    }

    public final int getIndex() {
        return this.index;
    }

    private final int index;

    private final DataFlavor flavor;

    private final String name;
}
