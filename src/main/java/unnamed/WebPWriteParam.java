package unnamed;

import java.util.Locale;

import javax.imageio.ImageWriteParam;

/**
 * ImageIO write parameters for WebP compression.
 *
 * <p>The compression types {@code Lossless} and {@code Lossy} are offered; {@code Lossless} is
 * selected by default.
 */
public final class WebPWriteParam extends ImageWriteParam {

    /** Last lossless quality accepted through compression-quality APIs. */
    private float losslessQuality = 0.66666669f;

    /** Last lossy quality accepted through compression-quality APIs. */
    private float lossyQuality = 0.75f;

    /**
     * Effort derived from the lossless quality; reset to 4 when compression settings are unset.
     */
    private int losslessEffort = 4;

    /** Exact-color policy. */
    private boolean exactColors = true;

    /** Alpha preservation policy. */
    private boolean alphaPreserved = true;

    /** SharpYUV policy. */
    private boolean useSharpYuv = true;

    /** Alpha filter policy. */
    private boolean filterAlpha = true;

    /** Near-lossless preprocessing level, where 100 disables the preprocessing. */
    private int nearLosslessLevel = 100;

    /** Scale factor; 1 means no scaling. */
    private float scaleFactor = 1.0f;

    /** Creates lossless parameters without a locale. */
    public WebPWriteParam() {
        this(null);
    }

    /**
     * Matches the locale-aware ImageIO parameter construction contract.
     *
     * @param locale locale assigned to the parameter object
     */
    public WebPWriteParam(final Locale locale) {
        super(locale);
        // The object starts in explicit Lossless mode. Its quality 0.66666669 × 6 rounds to 4,
        // which matches the default effort.
        canWriteCompressed = true;
        compressionTypes = new String[] {"Lossless", "Lossy"};
        compressionMode = MODE_EXPLICIT;
        compressionType = compressionTypes[0];
        compressionQuality = losslessQuality;
    }

    /**
     * Sets the compression mode.
     *
     * @param compressionMode {@code MODE_DISABLED} is rejected because WebP has no uncompressed
     *     representation; {@code MODE_COPY_FROM_METADATA} is rejected because compression
     *     settings are not stored in the metadata
     * @throws UnsupportedOperationException for either rejected mode
     */
    @Override
    public final void setCompressionMode(int compressionMode) {
        // Both modes are rejected before super, so the current mode is kept.
        if (compressionMode == MODE_DISABLED) {
            throw new UnsupportedOperationException("WebP requires compression");
        }
        if (compressionMode == MODE_COPY_FROM_METADATA) {
            throw new UnsupportedOperationException("Compression settings are not stored in "
                    + "WebPMetadata; select Lossless or Lossy explicitly");
        }
        super.setCompressionMode(compressionMode);
    }

    /**
     * Clears the compression settings and restores the default effort and qualities.
     */
    @Override
    public final void unsetCompression() {
        // super throws IllegalStateException unless the mode is explicit. It leaves the type null,
        // which isLosslessMode treats as Lossless.
        super.unsetCompression();
        losslessEffort = 4;
        losslessQuality = 0.66666669f;
        lossyQuality = 0.75f;
    }

    /**
     * Reports whether the active type is Lossless.
     *
     * @return {@code false} only for explicit Lossy mode
     */
    public final boolean isLosslessMode() {
        // This is true for every non-explicit mode and for an explicit mode with a null or
        // "Lossless" type.
        return compressionMode != MODE_EXPLICIT || !"Lossy".equals(compressionType);
    }

    /**
     * Selects Lossless or Lossy output.
     *
     * @param compressionType one of the values advertised by getCompressionTypes()
     */
    @Override
    public final void setCompressionType(String compressionType) {
        // The check runs before super so that a rejection leaves the type unchanged.
        if ("Lossy".equals(compressionType) && nearLosslessLevel != 100) {
            throw new IllegalStateException("Near-lossless preprocessing requires Lossless "
                    + "compression");
        }
        super.setCompressionType(compressionType);
        // Each type keeps its own last quality, so switching back to Lossless restores 0.66666669
        // unless it was changed. A null type leaves the quality as it is.
        if (compressionType != null) {
            compressionQuality = "Lossy".equals(compressionType) ? lossyQuality : losslessQuality;
        }
    }

    /**
     * Returns the compression effort.
     *
     * @return 4 in default mode, otherwise the effort derived from the lossless quality
     */
    public final int getEffort() {
        // In default mode the effort is fixed at 4, whatever losslessEffort holds.
        return compressionMode == MODE_DEFAULT ? 4 : losslessEffort;
    }

    /**
     * Replaces the active compression quality.
     *
     * <p>In lossless mode the quality also sets the effort to the quality times six, rounded.
     *
     * @param quality finite value in the inclusive range zero through one
     */
    @Override
    public final void setCompressionQuality(float quality) {
        // NaN fails neither of the range comparisons in super, so it must be rejected here.
        if (!Float.isFinite(quality)) {
            throw new IllegalArgumentException("Quality must be finite");
        }
        // super requires explicit mode, a set type and a quality from 0 through 1. If it throws,
        // the saved qualities and effort stay as they were.
        super.setCompressionQuality(quality);
        if (isLosslessMode()) {
            losslessQuality = quality;
            // The effort ranges from 0 to 6. For example, 0.5 gives 3 and 1.0 gives 6.
            losslessEffort = Math.round(quality * 6f);
        } else {
            lossyQuality = quality;
        }
    }

    /**
     * Reports whether these settings write lossless output.
     *
     * @return true only for explicit Lossless mode with no near-lossless level, a scale factor
     *     of one, and alpha preservation and exact colors enabled
     * @throws IllegalStateException when no explicit compression type is active
     */
    @Override
    public final boolean isCompressionLossless() {
        // This follows the ImageWriteParam contract that lossless status is known only for an
        // explicit, set type.
        if (compressionMode != MODE_EXPLICIT || compressionType == null) {
            throw new IllegalStateException("An explicit compression type is required");
        }
        return isLosslessMode() && nearLosslessLevel == 100 && scaleFactor == 1f
                && alphaPreserved && exactColors;
    }

    /**
     * Returns the saved near-lossless level.
     *
     * @return the level; 100 disables preprocessing
     */
    public final int getNearLosslessLevel() {
        return nearLosslessLevel;
    }

    /**
     * Returns the scale factor.
     *
     * @return the scale factor; 1 for no scaling
     */
    public final float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Reports the exact-color policy.
     *
     * @return current exact-color policy
     */
    public final boolean isExactColors() {
        return exactColors;
    }

    /**
     * Reports the alpha preservation policy.
     *
     * @return current alpha preservation policy
     */
    public final boolean isAlphaPreserved() {
        return alphaPreserved;
    }

    /**
     * Reports whether SharpYUV is used.
     *
     * @return current SharpYUV policy
     */
    public final boolean isUseSharpYuv() {
        return useSharpYuv;
    }

    /**
     * Reports whether the alpha channel is filtered.
     *
     * @return current alpha-filter policy
     */
    public final boolean isFilterAlpha() {
        return filterAlpha;
    }
}
