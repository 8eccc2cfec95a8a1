package unnamed;

/**
 * NamingStep for determining the position of charges
 * in the molecule chain.
 */
public final class ChargeRule extends NamingStep
{
    /**
     * Process method for ChargeRule.
     * @param data The data to process. This is expected
     *             to contain SymbolLists.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // Ties keep the earlier list, and an empty array gives null.
        SymbolList l = null;

        for (final Object o : data)
        {
            // assume objects are SymbolLists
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

        // check each atom for existence of a charge

        for (int i = 0; i < c.size(); i++)
        {
            final Atom2 a = ((ChainNode) c.get(i)).getAtom();
            final float charge = a.getCharge();

            // Uncharged atoms add nothing. The child holds the rounded magnitude, so the sign is
            // lost: -1 and +1 both give a child of 1, and a charge of -0.4 gives a child of 0.
            if (charge != 0)
                l.add(new Locant(i, new Locant(Math.round(Math.abs(charge)))));
        }

        return l;
    }
}
