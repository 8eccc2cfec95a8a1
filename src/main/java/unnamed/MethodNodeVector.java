/*
 * Tree node holding the items of the selected tool kind; toString returns the kind's label, which
 * the tree shows for the node.
 */
package unnamed;

import java.util.Vector;

final class MethodNodeVector extends Vector<Object> {
    private ToolKind kind;
    private TreeSelectionHandler owner;

    MethodNodeVector(
            final TreeSelectionHandler lOwner,
            final ToolKind lKind) {
        super();
        this.owner = lOwner;
        this.kind = lKind;
    }

    @Override
    public final String toString() {
        return this.kind.getLabel();
    }
}
