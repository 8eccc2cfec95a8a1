package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * A node of a spanning tree. Each node stands for one atom, reached
 * from its parent node through one bond; the same atom may be stood
 * for by several duplicate nodes.
 */

public final class TreeNode
{

    /* Orders nodes by the number of their children */

    private static final ChildCountComparator childOrder =
            new ChildCountComparator();

    /* The tree from which we've been constructed */

    private final SpanningTree tree;

    /* The atom this node stands for */

    private final Atom2 site;

    /* How far we are from the root of the tree...the larger
     * the number the farther from the root
     */

    private final int depth;

    /* For a duplicate node, the depth of the node it refers
     * back to; -1 if unset
     */

    private int cipDepth;

    /* An integer marker, -1 if unset */

    private int marker;

    /* The weight of a pseudo-node, -1 if unset */

    private float weight;

    /* If this node has been visited already we must store that
     * fact lest we lapse into an unending recursive search of the
     * tree structure
     */

    private boolean expanded;

    /* Each node in the tree is connected to its parent node and
     * to its children
     */

    private TreeNode parent;
    /**
     * Null until the node is expanded or getChildren is first called.
     */
    ArrayList children;

    /* The bond leading from the parent node to this node */

    private Bond2 bond;

    /* The atoms on the path from the root down to this node's
     * parent
     */

    private HashSet ancestorSites;

    /* Whether this node repeats an atom already in the tree */

    private boolean duplicate;



    /**
     * Constructs a new instance of this class from a pointer to
     * a single site, a depth in its parent tree, and a linkage
     * to its parent tree.
     */

    public TreeNode(SpanningTree tree, TreeNode parent, Atom2 site, int depth) {
        this.cipDepth = -1;
        this.marker = -1;
        this.weight = -1.0F;
        this.tree = tree;
        this.parent = parent;
        this.site = site;
        this.depth = depth;
        if (tree != null) {
            // Registering replaces any earlier node for the same atom, so the map keeps the node
            // created last for it.
            tree.getNodeMap().put(site, this);
        }

    }

    /**
     * Expands this node in the tree, adding a child for each bonded
     * atom which is not in the tree yet.
     */

    public final void expand()
    {

        /* We shouldn't double up. This node is useless if it lacks an
         * associated site
         */

        if(!expanded && site != null)
        {

            /* Make a placeholder for this array */

            children = new ArrayList(site.getBonds().size());

            /* Expand each unvisited bond at this node. Add it to
             * the tree ONLY IF it hasn't been expanded already
             */

            for (Object edge1 : site.getBonds())
            {
                Bond2 edge = (Bond2) edge1;
                // The bond back to the parent is skipped, so the parent is not added again as a
                // child.
                if (edge != bond)
                {
                    Atom2 site2 = edge.getOtherAtom(site);
                    // Atoms that already have a node anywhere in the tree are skipped. This keeps
                    // each atom to one node and leaves ring-closing bonds out of the tree.
                    if (!tree.getNodeMap().containsKey(site2))
                    {
                        TreeNode node = new TreeNode(tree, this,
                                site2, (depth + 1));
                        node.bond = edge;
                        children.add(node);
                    }
                }
            }
        }
        // This is set even when there is no site, so a node is never expanded twice.
        expanded = true;
    }

    /**
     * Expands this node in the tree with special regard for multiple
     * bonds. A multiple bond yields one child per unit of its order,
     * the extra ones being marked as duplicates, and atoms which
     * close a ring are added again as duplicates.
     */

    public final void expandDuplicates()
    {

        /* We shouldn't double up. This node is useless if it lacks an
         * associated site
         */

        if(!expanded && site != null)
        {

            /* If this node is representing something already represented
             * somewhere else then we shouldn't do anything here
             */

            if (duplicate)
            {
                // A duplicate node stays a leaf with an empty child list.
                children = new ArrayList(0);
                return;
            }

            /* Make a placeholder for this array */

            children = new ArrayList((int) Math.ceil(site.getBondOrderSum()));

            /* Expand each unvisited bond at this node spawning as
             * many leaves as is called for by the bond order
             */

            for (Object edge1 : site.getBonds())
            {
                Bond2 edge = (Bond2) edge1;
                if (edge != bond)
                {
                    Atom2 site2 = edge.getOtherAtom(site);
                    // Each bond gives one child per unit of its order, at least one, and bonds
                    // that count as single give one. A double bond gives two children, the second
                    // marked as a duplicate.
                    int m = Math.max(1, (edge.countsAsSingle()) ? 1 : Math.round(edge.getType().getOrder()));
                    // Bonds of the root atom yield a single child each.
                    if (site == tree.getRoot().site) m = 1;
                    for (int i = 0; i < m; i++)
                    {
                        TreeNode node = new TreeNode(tree, this,
                                site2, (depth + 1));
                        // Unlike expand, this does not consult the node map. An atom reached by
                        // two paths gets a node on each, and only a repeat on the same path is cut
                        // short. The ancestor set copies this node's set and adds this node's
                        // atom.
                        node.ancestorSites = new HashSet(((ancestorSites == null) ? 0 : ancestorSites.size()) + 1);
                        if (ancestorSites != null)
                        {
                            node.ancestorSites.addAll(ancestorSites);
                        }
                        node.ancestorSites.add(site);

                        /* If this is our second or subsequent time at this
                         * atom during this round of expansion, or the atom
                         * is already on the path, mark it as a duplicate
                         */

                        if (i > 0 || node.ancestorSites.contains(site2))
                        {
                            node.duplicate = true;

                            /* If this leaf closes a ring then take the depth
                             * of the ancestor it closes on, and otherwise the
                             * depth of the leaf itself
                             */

                            if (node.ancestorSites.contains(site2))
                            {
                                // Records the depth of the nearest ancestor on the path that
                                // stands for the same atom.
                                for (TreeNode anc = parent; anc != null; anc = anc.parent)
                                {
                                    if (anc.site == site2)
                                    {
                                        node.cipDepth = anc.depth;
                                        break;
                                    }
                                }
                            } else
                            {
                                // For the extra children of a multiple bond, the recorded depth is
                                // the child's own depth.
                                node.cipDepth = depth + 1;
                            }
                        }
                        node.bond = edge;
                        children.add(node);
                    }
                }
            }

            /* This node also needs to sprout the right number of parent-
             * -like children
             */

            if (bond != null)
            {
                // For a bond of order n from the parent, this adds n - 1 duplicates of the parent
                // atom with depth - 1 recorded. Both ends of a multiple bond thus see it repeated.
                for (int i = 1; i < Math.max(1, (bond.countsAsSingle()) ? 1 : Math.round(bond.getType().getOrder())); i++)
                {
                    TreeNode node = new TreeNode(tree, this,
                            bond.getOtherAtom(site), (depth + 1));
                    node.duplicate = true;
                    node.cipDepth = depth - 1;
                    node.bond = bond;
                    children.add(node);
                }
            }

            /* Additionally, if this node encodes a mancude atom then
             * we add a pseudo-node carrying its weight
             */

            if (site.hasProperties() && site.getProperties().containsKey("cip_resolver_mancude"))
            {
                // The pseudo-node has no bond. Its weight is parsed from the property string, and
                // text that is not a number makes parseFloat throw.
                TreeNode node = new TreeNode(tree, this, new DummySite(), (depth + 1));
                node.duplicate = true;
                node.cipDepth = depth - 1;
                node.weight = Float.parseFloat((String) site.getProperties().get("cip_resolver_mancude"));
                children.add(node);
            }
        }
        expanded = true;
    }

    /**
     * Sorts the children of this node in increasing order of the
     * number of their children, then sorts each child in turn
     */

    public final void sortChildren()
    {
        if (children != null) {
            // Children are ordered by ascending number of their own children, and the recursion
            // then sorts every subtree.
            Collections.sort(children, childOrder);
        } else {
            return;
        }
        for (Object child : children)
        {
            ((TreeNode) child).sortChildren();
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append('(');
        b.append(shortName());
        b.append(',');
        b.append("l=" + site.getElement());
        b.append(',');
        if (children == null)
        {
            b.append("#c=null,");
        } else
        {
            b.append("#c=" + children.size());
            b.append('[');
            for (int i = 0; i < children.size(); i++)
            {
                if (i != 0) b.append(',');
                b.append(((TreeNode) children.get(i)).shortName());
            }
            b.append(']');
            b.append(',');
        }
        if (duplicate)
        {
            b.append("CIPDUP");
            b.append(',');
        }
        b.append("parent=" + ((parent == null) ? "null" : parent.shortName()));
        b.append(',');
        b.append("above=" + ((bond == null) ? "null" : bond.getType()));
        b.append(')');
        return b.toString();
    }

    private String shortName()
    {
        // Object.toString gives the class name, '@' and the hex hash code; only the hash part is
        // kept.
        String hashName = super.toString();
        return hashName.substring(hashName.indexOf('@') + 1);
    }

    /**
     * Returns the site for which this node has been constructed
     */

    public final Atom2 getSite()
    {
        return site;
    }

    /**
     * Returns this site's depth in the tree
     *
     * @return The node's depth inside the tree
     */

    public final int getDepth()
    {
        return depth;
    }

    /**
     * Returns the child sites of this site
     *
     * @return The children of this node in the tree
     */

    public final ArrayList getChildren()
    {
        if(children == null)
        {
            // A list created here is replaced, not filled, by a later expand. A reference taken
            // before expansion therefore does not see the new children.
            children = new ArrayList(0);
        }
        return children;
    }

    /**
     * Returns the bond that led from the parent tree node to this
     * node.
     *
     * @return The bond pointing to this node from its parent
     */

    public final Bond2 getBond()
    {
        return bond;
    }

    /**
     * Alters the bond that led from the parent tree node to this
     * node.
     */

    public final void setBond(Bond2 bond)
    {
        this.bond = bond;
    }

    /**
     * Tests to see if this node exists as a duplicate
     */

    public final boolean isDuplicate()
    {
        return duplicate;
    }

    /**
     * Tests to see if this node has already been expanded
     */

    public final boolean isExpanded()
    {
        return expanded;
    }

    /**
     * Returns the depth recorded for a duplicate node, or -1 if none
     * was recorded.
     *
     * @return The recorded depth
     */

    public final int getCipDepth()
    {
        return cipDepth;
    }

    /**
     * Returns the parent node in this tree
     *
     * @return the parent node of this site
     */

    public final TreeNode getParent()
    {
        return parent;
    }

    /**
     * Sets the parent tree node
     *
     * @param parent The new parent tree node of this node.
     */

    public final void setParent(TreeNode parent)
    {
        this.parent = parent;
    }

    /**
     * Returns the spanning tree instance with which this node is
     * associated
     *
     * @return The tree this node belongs to
     */

    public final SpanningTree getTree()
    {
        return tree;
    }

    /**
     * Returns the weight of this node.
     *
     * @return The weight of the indicated node
     */

    public final float getWeight()
    {
        return weight;
    }
}
