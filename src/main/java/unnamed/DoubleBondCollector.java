package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * NamingStep for generation of locants for
 * double bonds.
 */
public final class DoubleBondCollector extends NamingStep
{
    /**
     * Process method for DoubleBondCollector.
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
        // Each entry pairs a Locant (first) with a bond order given as an Integer (second). Only
        // order 2 is kept, and other entry shapes fail the casts.
        final ArrayList result = c.getBondEntries();
        final SymbolList bonds = new SymbolList();

        final Iterator itr = result.iterator();

        while (itr.hasNext())
        {
            final OrbitResult entry = (OrbitResult) itr.next();

            // add double bond to list
            if (((Integer) entry.getSecond()).intValue() == 2)
                bonds.add((Locant) entry.getFirst());
        }

        return bonds;
    }
}
