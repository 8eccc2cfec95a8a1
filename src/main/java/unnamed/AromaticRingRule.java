package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * NamingStep for determining the position of non-carbon
 * atoms in a molecular chain. This NamingStep also
 * sets atomic locants to prime forms where appropriate.
 */
public final class AromaticRingRule extends NamingStep
{
    /**
     * The FunctionalGroup of the main chain.
     */
    private final FunctionalGroup group;

    /**
     * HashMap containing ring membership information.
     */
    private final HashMap ringMap;

    /**
     * The corresponding NamingOptions object for the naming configuration.
     */
    private final NamingOptions options;

    /**
     * Constructs a new AromaticRingRule with the given data.
     * @param group The corresponding FunctionalGroup.
     * @param ringMap The HashMap containing ring membership information.
     * @param options The naming configuration to use for naming.
     */
    public AromaticRingRule(final FunctionalGroup group, final HashMap ringMap, final NamingOptions options)
    {
        super();

        this.group = group;
        this.ringMap = ringMap;
        this.options = options;
    }

    /**
     * Process method for AromaticRingRule.
     * @param data The data to process.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // This keeps the first list with the lowest locants. Later lists that only tie do not
        // replace it, so a tie goes to the earliest entry in data, and an empty array gives null.
        SymbolList l = null;

        for (final Object o : data)
        {
            final SymbolList current = (SymbolList) o;

            if (l == null || current.compareLocants(l) < 0)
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

        // collect non-carbons in the chain

        for (int i = 0; i < c.size(); i++)
        {
            final ChainNode node = (ChainNode) c.get(i);
            final Element2 elem = (Element2) AtomTypes.types.get(node.getAtom().getElement());

            if (elem != Element2.CARBON)
            {
                int number = NameUtils.getElementRank(elem);

                // A rank of -1 means the element has no rank; such elements get 1000 as their
                // child value instead.
                if (number == -1)
                    number = 1000;

                // Each non-carbon atom adds its chain index with its element rank as a child
                // locant. For example, a ranked element at index 2 gives Locant(2) with that rank
                // as its child.
                l.add(new Locant(i, new Locant(number)));
            }
        }

        // only need to continue when there are non-carbons
        // and the required options are enabled

        if (l.isEmpty() || this.group == null || this.ringMap == null || this.options == null ||
                        !this.options.primeLocants.isEnabled() ||
                        !this.options.ringAttachment.isEnabled() ||
                        this.group.getRing() == null)
            return l;

        // check attachment point
        boolean locant = false;

        // Only the first chain node is tested. Primes apply only when that atom is bonded to an
        // atom that the ring map assigns to this step's group.
        final Atom2 a = ((ChainNode) c.get(0)).getAtom();
        final Iterator itr = a.getBonds().iterator();

        while (itr.hasNext())
        {
            final Bond2 bond = (Bond2) itr.next();

            // the atom on the other side of the bond
            final Atom2 next = bond.getOtherAtom(a);

            if (!this.ringMap.containsKey(next))
                continue;

            // This is an identity test, so the ring entry must be this exact group object. A group
            // that is only of the same type does not match, unlike in RingMembershipRule.
            if (((AtomPair) this.ringMap.get(next)).getFirst() == this.group)
            {
                locant = true;
                break;
            }
        }

        if (locant)
        {
            // needs to be correct functional group
            final Iterator locantIterator = l.iterator();

            while (locantIterator.hasNext())
            {
                final Locant loc1 = (Locant) locantIterator.next();

                final Locant child = loc1.getChild();
                final Locant parent = loc1;

                // The child is detached for the markPrime call and then restored, so markPrime
                // sees the parent locant without its child. The child locant object itself is
                // kept.
                parent.setChild(null);
                parent.markPrime();
                parent.setChild(child);
            }
        }

        return l;
    }
}
