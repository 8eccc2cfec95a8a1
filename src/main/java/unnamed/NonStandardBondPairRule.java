package unnamed;

import java.util.ArrayList;

/**
 * Pair of locants corresponding to a non-standard bonding
 * number in a branch of the root chain.
 */
public final class NonStandardBondPairRule extends NamingStep
{
    /**
     * Process method for NonStandardBondPairRule.
     * @param data The data to process.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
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

        // check the atoms of each branch of each node

        for (int i = 0; i < c.size(); i++)
        {
            final ChainNode node = (ChainNode) c.get(i);

            // Only atoms in the direct branches of this chain's nodes are checked; branches of
            // branches are not visited.
            for (final Chain2 next : (ArrayList<Chain2>) node.getBranches())
            {
                for (int k = 0; k < next.size(); k++)
                {
                    final ChainNode lowerNode = (ChainNode) next.get(k);

                    if (lowerNode.getAtom().getProperties().containsKey("iupac_nonStandardBondingNumber"))
                    {
                        // non-standard bonding number exists
                        final Locant nonStandard = c.locantOf(node).copy();
                        // The child is the atom's locant within its branch, so each entry reads as
                        // the node's locant and then the branch position. Every marked atom in a
                        // branch adds its own entry.
                        nonStandard.setChild(next.locantOfAtom(lowerNode.getAtom()));
                        l.add(nonStandard);
                    }
                }
            }
        }

        return l;
    }
}
