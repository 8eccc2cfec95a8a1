package unnamed;

/**
 * NamingStep selecting the lowest count value of a chain.
 */
public final class MinCountRule extends NamingStep
{
    /**
     * Process method for MinCountRule.
     * @param data The data to process.
     * @return The minimum Integer.
     */
    @Override
    protected final Object selectBest(final Object[] data)
    {
        // An empty array gives Integer.MAX_VALUE rather than null. A null entry throws when it is
        // unboxed.
        int min = Integer.MAX_VALUE;

        for (final Object o : data)
        {
            final Integer current = (Integer) o;

            if (current.intValue() < min)
                min = current.intValue();
        }

        return min;
    }

    /**
     * Processes the specified chain using this NamingStep.
     * @param c The Chain to process.
     * @return The count of the chain.
     */
    @Override
    protected final Object process(final Chain2 c)
    {
        return c.getCount();
    }
}
