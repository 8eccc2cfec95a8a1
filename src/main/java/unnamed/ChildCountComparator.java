package unnamed;

import java.util.Comparator;

/**
 * Compares tree nodes by the number of their children.
 */

final class ChildCountComparator implements Comparator
{
    @Override
    public final int compare(Object o, Object o1)
    {
        TreeNode n1 = (TreeNode) o;
        TreeNode n2 = (TreeNode) o1;
        // A node with no children list counts as zero children, so sorting gives ascending child
        // count.
        return (((n1.children == null) ? 0 : n1.children.size()) -
                ((n2.children == null) ? 0 : n2.children.size()));
    }
}
