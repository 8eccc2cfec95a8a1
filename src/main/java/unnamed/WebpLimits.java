/*
 * Holds upper bounds for WebP decoding on pixels, chunk size, metadata, frame count, working
 * memory and decoded bytes, and turns width and height into a checked pixel count. The public
 * constructor rejects non-positive limits, pixel limits above int range and chunk limits under 12
 * bytes.
 */
package unnamed;

import javax.imageio.IIOException;

/**
 * Immutable safety limits for WebP decoding.
 */
public final class WebpLimits {
    // Default limits; other limits can be passed through the public constructor.
    public static final WebpLimits DEFAULT =
        new WebpLimits(16L * 1024 * 1024, 256L * 1024 * 1024, 16 * 1024 * 1024, 10_000, 512L * 1024 * 1024);
    public final long maxPixels;
    public final long maxChunkBytes;
    public final int maxMetadataBytes;
    public final int maxFrames;
    public final long maxWorkingMemory;
    public final long maxDecodedBytes;

    private WebpLimits(
    long maxPixels, long maxChunkBytes, int maxMetadataBytes, int maxFrames, long maxWorkingMemory) {
        this(
            16L * 1024 * 1024,
            256L * 1024 * 1024,
            16 * 1024 * 1024,
            10_000,
            512L * 1024 * 1024,
            Math.min(256L * 1024 * 1024, 256L * 1024 * 1024));
    }

    public WebpLimits(
    long maxPixels,
    long maxChunkBytes,
    int maxMetadataBytes,
    int maxFrames,
    long maxWorkingMemory,
    long maxDecodedBytes) {
        if (maxPixels < 1 || maxPixels > Integer.MAX_VALUE || maxChunkBytes < 12 || maxMetadataBytes <= 0 || maxFrames <= 0 || maxWorkingMemory < 1 || maxDecodedBytes < 1)
            throw new IllegalArgumentException("Invalid limits");
        this.maxPixels = maxPixels;
        this.maxChunkBytes = maxChunkBytes;
        this.maxMetadataBytes = maxMetadataBytes;
        this.maxFrames = maxFrames;
        this.maxWorkingMemory = maxWorkingMemory;
        this.maxDecodedBytes = maxDecodedBytes;
    }

    public final int pixelCount(int width, int height) throws IIOException {
        final long pixels = (long)width * height;
        // Multiplies in long so large sides cannot overflow; e.g. 5000 by 5000 gives 25,000,000,
        // which is above the default 16,777,216 and throws. The Integer.MAX_VALUE - 8 bound keeps
        // the int cast on return exact.
        if (width <= 0 || height <= 0 || pixels > maxPixels || pixels > Integer.MAX_VALUE - 8)
            throw new IIOException("Image dimensions exceed pixel limit: " + width + "x" + height);
        return (int)pixels;
    }
}
