package unnamed;

import java.util.Collections;

/**
 * NamingStep for finding the entry which corresponds
 * to the highest, lowest, or median value.
 */
public final class SortedSelector extends NamingStep
{
    /**
     * The mode for this SortedSelector:
     * 0 for minimum, 1 for median, 2 for maximum.
     */
    private final int mode;

    /**
     * Constructs a new SortedSelector with the stated mode.
     * @param mode The mode used for this SortedSelector.
     */
    public SortedSelector(final int mode)
    {
        // Modes other than 0, 1 and 2 are accepted and make process return an empty list.
        this.mode = mode;
    }

    /**
     * Process method for SortedSelector.
     * @param data The data to process.
     * @return The minimum SymbolList.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // Whatever the mode, selection keeps the lowest locant list; the mode only decides which
        // terminals are collected.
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
        final SymbolList terminals = new SymbolList();

        // select each type according to the specified mode
        switch (this.mode)
        {
            case 0:
                terminals.addAll(c.getTerminals().getMin());
                break;
            case 1:
                terminals.addAll(c.getTerminals().getMedian());
                break;
            case 2:
                terminals.addAll(c.getTerminals().getMax());
                break;
        }

        // The list is sorted so that the result is in ascending order whatever order the terminal
        // getters return.
        Collections.sort(terminals);

        return terminals;
    }

    /**
     * Returns the mode of this SortedSelector.
     * @return The mode of this SortedSelector.
     */
    public final int getMode()
    {
        return this.mode;
    }
}
