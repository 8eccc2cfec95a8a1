package unnamed;

/**
 * NamingStep for counting the branches on each
 * node of a chain.
 */
public final class BondCountRule extends NamingStep
{
    /**
     * Process method for BondCountRule.
     * @param data The data to process.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // This uses the same lowest-locants selection as the other rules: the first of several
        // equal lists wins, and an empty array gives null.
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
            final ChainNode current = (ChainNode) c.get(i);

            // one locant per branch of this node
            for (int k = 0; k < current.getBranches().size(); k++)
            {
                // A node with n branches adds its index n times. For example, two branches at
                // index 3 give the locants 3,3.
                l.add(new Locant(i));
            }
        }

        return l;
    }
}
