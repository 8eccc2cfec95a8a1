package unnamed;

import java.util.Objects;

import javax.imageio.ImageReadParam;

/** ImageIO read parameters for WebP decoder limits and metadata handling. */
public final class WebPReadParam extends ImageReadParam {

    /** Decoder resource limits. */
    private WebpLimits limits = WebpLimits.DEFAULT;

    /** Whether metadata is used; defaults to {@code true}. */
    private boolean useMetadata = true;

    /** Whether corrupt data is ignored; defaults to {@code false}. */
    private boolean ignoreCorrupt;

    /**
     * Returns active decoder limits.
     *
     * @return non-null limits object
     */
    public final WebpLimits getLimits() {
        // This is never null: it starts as DEFAULT and setLimits rejects null.
        return limits;
    }

    /**
     * Replaces decoder limits.
     *
     * @param limits new non-null limits
     */
    public final void setLimits(WebpLimits limits) {
        // A null argument throws NullPointerException with the message "limits" and keeps the
        // previous limits.
        this.limits = Objects.requireNonNull(limits, "limits");
    }

    /**
     * Indicates whether WebP metadata should be used.
     *
     * @return the metadata flag
     */
    public final boolean isUseMetadata() {
        return useMetadata;
    }

    /**
     * Indicates whether corrupt data should be ignored.
     *
     * @return the corruption-tolerance flag; defaults to {@code false}
     */
    public final boolean isIgnoreCorrupt() {
        return ignoreCorrupt;
    }
}
