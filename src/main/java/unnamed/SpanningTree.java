package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A spanning tree over a molecular graph. The tree may be expanded
 * in full at construction or incrementally, and it can be re-rooted
 * at any of its nodes.
 */

public final class SpanningTree
{

    /* The molecule from which this tree has spawned */

    private final Molecule molecule;

    /* Since we're often being called upon to look up
     * objects by the atoms to which they point in
     * expected constant time we maintain a map of
     * atoms and nodes
     */

    private final HashMap nodeMap = new HashMap();

    /* The bonds of the molecule which are not used for
     * spanning our atoms, computed on demand
     */

    private ArrayList bonds;

    /* So that we can search the tree from any position and
     * quickly return to the root we maintain a handle for it
     */

    private TreeNode root;

    /**
     * Constructs a new instance of this class from the indicated
     * parent graph and specifying that our tree must be rooted
     * at the indicated atom. Depending upon the context within
     * which we are searching this network it may be necessary to
     * geneate the entire tree at once or expand it incredmentally
     * as needed. The former case is indicated by setting the
     * 'fullExpand' parameter.
     *
     * @param molecule   The parent molecular graph
     * @param root       A pointer to the atom from which the
     *                   spanning tree is expanded
     * @param fullExpand Whether to expand the whole tree now
     */

    public SpanningTree(Molecule molecule, Atom2 root, boolean fullExpand)
    {

        /* Set the molecule */

        this.molecule = molecule;

        /* Make sure there is something for us to work with before we
         * go on. If so then establish the root of the tree
         */

        if (molecule != null && !molecule.isEmpty())
        {

            /* If no root was given then make the first atom the
             * root
             */

            if (root == null)
            {
                // With no root given, the first atom of the molecule becomes the root. For a null
                // or empty molecule the root stays null and the tree has no nodes.
                root = (Atom2)molecule.getAtoms().get(0);
            }

            /* Set up the root node */

            this.root = new TreeNode(this, null, root, 0);

            /* Do a full tree expansion if desired */

            if (fullExpand)
            {

                /* Expand the tree from its root using a breadth-first
                 * approach
                 */

                ArrayDeque todo = new ArrayDeque();
                // Each node registers its atom in the node map when it is created, and expand
                // skips atoms already mapped. Breadth-first order therefore gives every atom its
                // node at the least depth from the root.
                todo.offer(this.root);

                /* Take entries off the queue */

                while (!todo.isEmpty())
                {
                    TreeNode node = (TreeNode) todo.poll();
                    node.expand();
                    for (Object child : node.getChildren())
                    {
                        todo.offer(child);
                    }
                }
            }

            /* ...otherwise the tree stays unexpanded
             * and we're done
             */
        }
    }

    /**
     * Sorts the children of every node in the tree by the number of
     * children each of them has.
     */

    public final void sortTree()
    {
        /* Sort the tree if it's got anything in it */
        if (root != null) {
            // The sort is recursive and reaches only nodes whose children have been created.
            root.sortChildren();
        }
    }

    /**
     * Returns the bonds of the parent molecule which are not part of
     * this tree.
     *
     * @return A set of the non-spanning bonds in this tree
     */

    public final ArrayList getNonTreeBonds()
    {

        /* Generate this value if we haven't done so yet; otherwise
         * return the stored list
         */

        if (bonds == null)
        {

            /* Clear the mark on every bond of the molecule */

            for (Object o : molecule.getBonds())
            {
                Bond2 b1 = (Bond2) o;
                // This overwrites the marks on all bonds of the molecule, so any mark set
                // elsewhere is lost.
                b1.setMarked(false);
            }
            // The list is kept until reroot clears it.
            bonds = new ArrayList();

            /* Search through the spanning tree, ticking the bonds
             * that part of it and adding the remainder to our array
             */

            ArrayDeque todo = new ArrayDeque();
            if (root != null)
            {
                todo.add(root);
            }
            // Unexpanded nodes report no children. On a lazily expanded tree, the bonds beyond its
            // frontier are therefore listed as well.
            while (!todo.isEmpty())
            {
                TreeNode n = (TreeNode) todo.poll();
                if (n.getBond() != null)
                {
                    n.getBond().setMarked(true);
                }
                for (Object o : n.getChildren())
                {
                    todo.offer(o);
                }
            }

            /* The rest of the bonds are part of rings */

            for (Object o : molecule.getBonds())
            {
                Bond2 b2 = (Bond2) o;
                if (!b2.isMarked())
                {
                    bonds.add(b2);
                }
            }
        }

        /* Return the reference we've stashed */

        return bonds;
    }

    /**
     * Changes the root to the spanning tree such that it is
     * aligned with the indicted atom.
     *
     * @param atom The new atom to use as the root of this tree.
     */

    public final void rerootAt(Atom2 atom)
    {
        // The atom must already have a node in this tree. The map holds the node most recently
        // created for that atom.
        reroot((TreeNode) nodeMap.get(atom));
    }

    /**
     * Changes the root to the spanning tree such that it is
     * aligned with the indicted node.
     *
     * @param node The new node to use as the root of this tree.
     */

    public final void reroot(TreeNode node)
    {

        /* Drop the cached non-tree bonds so that we don't
         * think they're still valid
         */

        bonds = null;

        /* Take the given node as the new root */

        root = node;

        /* Reroot the tree by walking from the new root up to the
         * old one, turning each parent into a child. Along the way
         * each node takes over the bond of the node below it
         */

        TreeNode current = root;
        TreeNode last = null;
        Bond2 next = null;
        TreeNode parent;
        // For a chain A-B-C rooted at A, rerooting at C leaves C with no bond and no parent. B
        // gets C's old bond and parent C, and A gets B's old bond and parent B.
        for (; current.getParent() != null; current = parent)
        {
            parent = current.getParent();
            parent.getChildren().remove(current);
            current.getChildren().add(parent);
            Bond2 b = current.getBond();
            current.setBond(next);
            current.setParent(last);
            next = b;
            last = current;
        }

        /* The last node on this tree also needs to be revised */

        current.setBond(next);
        // The old root had no bond, so it now takes the bond of the node below it on the path.
        current.setParent(last);
    }

    /**
     * Exposes the map relationship between atoms and nodes in this
     * tree
     *
     * @return A map relating each atom in this tree with its
     * node
     */

    public final HashMap getNodeMap()
    {
        return nodeMap;
    }

    /**
     * Returns the root node of the tree.
     *
     * @return The root node of the tree
     */

    public final TreeNode getRoot()
    {
        return root;
    }

    @Override
    public final String toString()
    {
        StringBuilder buffer = new StringBuilder();
        ArrayList currentLayer = new ArrayList();
        ArrayList nextLayer;
        currentLayer.add(root);

        // One line per depth level. The index before each node restarts at zero on every line.
        while (!currentLayer.isEmpty())
        {
            nextLayer = new ArrayList();
            for (int i = 0; i < currentLayer.size(); i++)
            {
                TreeNode node = (TreeNode) currentLayer.get(i);
                nextLayer.addAll(node.getChildren());
                buffer.append(i + " " + node.toString() + " ");
            }
            buffer.append('\n');
            currentLayer = nextLayer;
        }

        return buffer.toString();
    }
}
