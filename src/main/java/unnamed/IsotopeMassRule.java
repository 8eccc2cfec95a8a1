package unnamed;

import java.util.StringTokenizer;

/**
 * NamingStep for locants of isotopes by mass number
 * in a chain.
 */
public final class IsotopeMassRule extends NamingStep
{
    /**
     * Process method for IsotopeMassRule.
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

        for (int i = 0; i < c.size(); i++)
        {
            final Atom2 a = ((ChainNode) c.get(i)).getAtom();

            // The child is the negated mass number, so a larger mass sorts lower; for example, 13
            // gives -13.
            if (a.getIsotope() != -1)
                l.add(new Locant(i, new Locant(-(a.getIsotope()))));

            if (a.getProperties().containsKey("iupac_hIsotopes"))
            {
                // hydrogen isotopes
                final StringTokenizer hydrogens = new StringTokenizer((String) a.getProperties().get("iupac_hIsotopes"), ",");

                while (hydrogens.hasMoreTokens())
                {
                    final String curr = hydrogens.nextToken();
                    // Here the part before the colon is the mass, so "2:3" gives a child of -2 and
                    // the count is ignored. Each entry adds one locant, and an entry without a
                    // colon makes substring throw.
                    final int mass = Integer.parseInt(curr.substring(0, curr.indexOf(':')));

                    l.add(new Locant(i, new Locant(-mass)));
                }
            }
        }

        return l;
    }
}
