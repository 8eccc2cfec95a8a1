package unnamed;

/**
 * NamingStep for atoms with a non-standard bonding number in a chain.
 */
public final class NonStandardBondRule extends NamingStep
{
    /**
     * Process method for NonStandardBondRule.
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
            final ChainNode node = (ChainNode) c.get(i);

            // This uses the chain's own locant for the node rather than the index i. Only the
            // presence of the property key matters, not its value.
            if (node.getAtom().getProperties().containsKey("iupac_nonStandardBondingNumber"))
            {
                // non-standard bonding number exists
                l.add(c.locantOf(node));
            }
        }

        return l;
    }
}
