package unnamed;

import java.util.StringTokenizer;

/**
 * NamingStep for locants of isotope-labelled atoms and
 * hydrogen isotopes in a chain.
 */
public final class HydrogenCountRule extends NamingStep
{
    /**
     * Process method for HydrogenCountRule.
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

            // An isotope value of -1 means the atom has no isotope label. The child is the negated
            // atomic number, so a heavier element gives a lower value: carbon gives -6 and oxygen
            // gives -8.
            if (a.getIsotope() != -1)
            {
                final Element2 elem = (Element2) AtomTypes.types.get(a.getElement());
                l.add(new Locant(i, new Locant(-(elem.getAtomicNumber()))));
            }

            if (a.getProperties().containsKey("iupac_hIsotopes"))
            {
                // one locant per isotope entry
                final StringTokenizer hydrogens = new StringTokenizer((String) a.getProperties().get("iupac_hIsotopes"), ",");

                // countTokens is not reduced by the loop because no token is consumed, so this
                // runs once per comma-separated entry. Each pass adds a child of -1, which is
                // hydrogen's atomic number negated.
                for (int k = 0; k < hydrogens.countTokens(); k++)
                {
                    l.add(new Locant(i, new Locant(-(1))));
                }
            }
        }

        return l;
    }
}
