package unnamed;

import java.util.StringTokenizer;

/**
 * NamingStep for counting the number of hydrogen
 * isotopes on each atom in a chain.
 */
public final class HydrogenIsotopeRule extends NamingStep
{
    /**
     * Process method for HydrogenIsotopeRule.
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

        // check each atom for isotopes
        for (int i = 0; i < c.size(); i++)
        {
            final Atom2 base = ((ChainNode) c.get(i)).getAtom();
            final Annotated a = base;

            // An isotope-labelled atom adds its index once.
            if (base.getIsotope() != -1)
                // create locant for hydrogen and add to list
                l.add(new Locant(i));

            // determine number of isotopes
            if (a.getProperties().containsKey("iupac_hIsotopes"))
            {
                final StringTokenizer itr = new StringTokenizer((String) a.getProperties().get("iupac_hIsotopes"), ",");

                while (itr.hasMoreTokens())
                {
                    final String curr = itr.nextToken();
                    // Each entry is read as mass:count, and the part after the colon is the count.
                    // For example, "2:3" adds index i three times. An entry without a colon is
                    // parsed whole as the count, and non-numeric text throws
                    // NumberFormatException.
                    final int number = Integer.parseInt(curr.substring(curr.indexOf(':') + 1));

                    for (int k = 0; k < number; k++)
                        // create locant for hydrogen and add to list
                        l.add(new Locant(i));
                }
            }
        }

        return l;
    }
}
