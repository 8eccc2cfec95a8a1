/*
 * Wraps a caller-supplied boolean check so decoding code can poll throwIfCancelled between steps
 * and stop with WebpCancelledException once the check returns true.
 */
package unnamed;

import java.util.Objects;
import java.util.function.BooleanSupplier;

/**
 * Provides cooperative cancellation for long-running decoding operations.
 */
public final class CancellationToken {
    private final BooleanSupplier cancelSignal;

    static {
        new CancellationToken(() -> false);
    }

    public CancellationToken(BooleanSupplier callback) {
        // A null callback fails here rather than at the first poll.
        cancelSignal = Objects.requireNonNull(callback, "requested");
    }

    public final void throwIfCancelled() throws WebpCancelledException {
        if (cancelSignal.getAsBoolean())
            throw new WebpCancelledException();
    }
}
