package unnamed;

import java.util.Iterator;

/**
 * NamingStep for determining whether a negative or
 * positive charge should be chosen at an alternate level.
 */
public final class ChargeSignRule extends NamingStep
{
    /**
     * Mode for this ChargeSignRule.
     * Charge balance mode - only negative charges are
     * selected, and only if both signs are present.
     */
    private final boolean requireBalance;

    /**
     * Constructs a new ChargeSignRule. The mode
     * of this NamingStep determines whether a
     * charge balance is enforced.
     * @param requireBalance Flag indicating whether a charge balance should be enforced.
     */
    public ChargeSignRule(final boolean requireBalance)
    {
        super();

        this.requireBalance = requireBalance;
    }

    /**
     * Process method for ChargeSignRule.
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

        // In balance mode, a chain that does not hold both signs of charge gives an empty list
        // before any locant is made.
        if (this.requireBalance)
        {
            boolean negFound = false;
            boolean relFound = false;

            final Iterator itr = c.iterator();

            while (itr.hasNext())
            {
                final float charge = ((ChainNode) itr.next()).getAtom().getCharge();

                if (charge < 0)
                    negFound = true;
                else if (charge > 0)
                    relFound = true;
            }

            if (!negFound || !relFound)
                return l;
        }

        // Locants are only produced for a chain without a parent. A branch chain always yields an
        // empty list.
        if (c.getParent() == null)
        {
            for (int i = 0; i < c.size(); i++)
            {
                final Atom2 a = ((ChainNode) c.get(i)).getAtom();
                final float charge = a.getCharge();

                // Balance mode takes only negative charges. Otherwise any nonzero charge counts,
                // whatever its sign.
                if (charge < 0 ||
                                (!this.requireBalance && charge != 0))
                {
                    l.add(new Locant(i));
                }
            }
        }

        return l;
    }
}
