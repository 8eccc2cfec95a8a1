/*
 * Holds a fixed list of typed slots and replays them into a ChemGraphics in slot order. The kinds
 * array, set at construction, decides what each slot passes on: its int, its byte array or a
 * nested ChunkNode. Nested nodes are therefore written depth-first.
 */
package unnamed;

public class ChunkNode {
    /**
     * This is the shared write cursor: addInt and addChild both take the next slot, so values must
     * be added in the order of kinds, and adding past kinds.length throws
     * ArrayIndexOutOfBoundsException.
     */
    private int count = 0;
    private final int[] kinds;
    private final int[] ints;
    private final byte[][] blobs;
    private final ChunkNode[] children;

    public ChunkNode(int[] items) {
        this.kinds = items;
        this.ints = new int[items.length];
        this.blobs = new byte[items.length][0];
        this.children = new ChunkNode[items.length];
    }

    public final void addInt(int i) {
        this.ints[this.count++] = i;
    }

    public final void addChild(ChunkNode chunk) {
        this.children[this.count++] = chunk;
    }

    /**
     * Kind -1 writes the slot's byte array and -2 recurses into the child, which is skipped when
     * null; any other kind writes the int together with that kind, and bl is handed unchanged to
     * every level.
     */
    public final void accept(ChemGraphics chem, boolean bl) {
        for (int i = 0; i < this.kinds.length; ++i) {
            if (this.kinds[i] == -1 && this.blobs[i] != null) {
                chem.accept(this.blobs[i]);
                continue;
            }
            if (this.kinds[i] == -2) {
                if (this.children[i] != null) {
                    this.children[i].accept(chem, bl);
                }
                continue;
            }
            chem.accept(this.ints[i], this.kinds[i], bl);
        }
    }
}
