package unnamed;

import javax.imageio.IIOException;

/** Thrown when a WebP operation is cancelled before completion. */
public final class WebpCancelledException extends IIOException {

    /**
     * Package-private, so only this package throws it. Callers may catch it as any IIOException.
     */
    WebpCancelledException() {
        super("WebP operation cancelled");
    }
}
