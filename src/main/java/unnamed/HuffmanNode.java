/*
 * Holds a Huffman tree node with a symbol, a weight and child links. Nodes order by weight, and
 * symbol breaks ties, so nodes of equal weight always sort the same way.
 */
package unnamed;

final class HuffmanNode implements Comparable<HuffmanNode> {
    final int symbol;
    final long weight;
    final HuffmanNode left, right;

    HuffmanNode(int symbol, long weight, HuffmanNode left, HuffmanNode right) {
        this.symbol = symbol;
        this.weight = weight;
        this.left = left;
        this.right = right;
    }

    @Override
    public int compareTo(HuffmanNode other) {
        final int compare = Long.compare(weight, other.weight);
        return compare == 0 ? Integer.compare(symbol, other.symbol) : compare;
    }
}
