/*
 * Starts from the limits' working-memory cap and subtracts each consume call. A negative request,
 * or one above the remaining balance, throws and leaves the balance unchanged.
 */
package unnamed;

import javax.imageio.IIOException;

/**
 * Tracks a remaining working-memory allowance for one decode operation.
 */
public final class MemoryBudget {
    private long remainingMemory;

    public MemoryBudget(WebpLimits limits) {
        remainingMemory = limits.maxWorkingMemory;
    }

    public final void consume(long bytes) throws IIOException {
        if (bytes < 0 || bytes > remainingMemory)
            throw new IIOException("Decode working-memory limit exceeded");
        remainingMemory -= bytes;
    }
}
