package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * NamingStep for determining whether atoms are
 * or are not present in a ring structure with
 * the given functional group.
 */
public final class RingMembershipRule extends NamingStep
{
    /**
     * The map containing ring membership information for the root.
     */
    private final HashMap ringMap;

    /**
     * The functional group for which with this rule tries to
     * find a corresponding ring membership.
     */
    private final FunctionalGroup group;

    /**
     * Creates a new RingMembershipRule with the specified
     * data. The map is used to determine whether neighbouring
     * atoms belong to a group equivalent to this FunctionalGroup.
     * @param ringMap The ring membership map for the root molecule.
     * @param group The corresponding FunctionalGroup.
     */
    public RingMembershipRule(final HashMap ringMap, final FunctionalGroup group)
    {
        super();

        this.ringMap = ringMap;
        this.group = group;
    }

    /**
     * Process method for RingMembershipRule.
     * @param data The data to process.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // Ties keep the earlier list, and an empty array gives null.
        SymbolList l = null;

        for (final Object o : data)
        {
            final SymbolList current = (SymbolList) o;

            if (l == null ||
                            current.compareLocants(l) < 0)
            {
                l = current;
            }
        }

        return l;
    }

    /**
     * Processes the specified chain using this NamingStep.
     * @param c The Chain to process.
     * @return A locant list representing the results of this step.
     */
    @Override
    protected final Object process(final Chain2 c)
    {
        final SymbolList l = new SymbolList();

        for (int i = 0; i < c.size(); i++)
        {
            final Atom2 a = ((ChainNode) c.get(i)).getAtom();

            final Iterator itr = a.getBonds().iterator();

            while (itr.hasNext())
            {
                final Bond2 bond = (Bond2) itr.next();

                // the atom on the other side of the bond
                final Atom2 next = bond.getOtherAtom(a);

                // Neighbours inside the chain are skipped, so only bonds that leave the chain are
                // considered.
                if (c.containsAtom(next))
                    continue;

                // check map and see if this ring equals ring in map
                if (this.ringMap.containsKey(next))
                {
                    // The match is by group type through isSameType, not by identity as in
                    // AromaticRingRule. ringMap is used without a null check, so it must be set.
                    final FunctionalGroup g = (FunctionalGroup) ((AtomPair) this.ringMap.get(next)).getFirst();

                    if (g.isSameType(this.group))
                    {
                        // Each matching outside neighbour adds one locant, so an atom bonded to
                        // two such atoms adds its index twice.
                        l.add(new Locant(i));
                    }
                }
            }
        }

        return l;
    }
}
