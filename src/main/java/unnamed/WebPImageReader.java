/*
 * ImageIO reader for WebP that decodes the whole stream once into a WebPImage and answers queries
 * from that cache. setInput records where the stream starts; decodeImage seeks back there and
 * decodes under a WebpLimits object, and getFrame adds index checks on top. The size, count and
 * metadata methods go through these with the default limits. read either decodes one frame alone
 * or, for an animation, composites frames from the first up to the requested one on a
 * background-filled canvas, with alpha unfiltering, an ICC transform and linear-light blending,
 * then copies the requested region out. Working-memory budgets shrink at each stage and are passed
 * to the decoders as new WebpLimits.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * WebP ImageReader. Decodes in full and caches the decoded animation;
 * honours abort ({@code clearAbortRequest}/{@code processReadAborted}).
 */
public final class WebPImageReader extends ImageReader {
    /**
     * The same eight buffered-image types are offered for every index; getDestination in read
     * picks from this list.
     */
    private static final List<ImageTypeSpecifier> imageTypes;

    static {
        imageTypes = List.of(
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_RGB),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB_PRE),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_3BYTE_BGR),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_4BYTE_ABGR_PRE),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_BYTE_GRAY),
            ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_BYTE_INDEXED));
    }

    /**
     * Stream position at setInput, so every re-decode starts from the same place even after
     * earlier reads have moved the stream.
     */
    private long streamStart;

    /**
     * Holds the decoded image, paired with cachedLimits, the limits object it was decoded under.
     */
    private WebPImage cached;
    /**
     * These limits are used by every call that has no WebPReadParam; reset restores the default.
     */
    private WebpLimits defaultLimits = WebpLimits.DEFAULT;
    private WebpLimits cachedLimits;

    /** sRGB 8-bit component to linear-light, precomputed. */
    private static final double[] srgbToLinear = new double[256];
    static {
        // Standard sRGB decoding curve: codes up to 0.04045 are linear, the rest follow the 2.4
        // power. For example, code 10 gives 10/255 ≈ 0.0392, below the knee, so 0.0392/12.92 ≈
        // 0.00304; code 255 maps to 1.0.
        for (int component = 0; component < 256; component++) {
            double channel = component / 255.0;
            srgbToLinear[component] = channel <= 0.04045 ? channel / 12.92
                    : Math.pow((channel + 0.055) / 1.055, 2.4);
        }
    }

    public WebPImageReader(WebPImageReaderSpi spi) {
        super(spi);
    }

    @Override
    public final void setInput(Object ip, boolean seeking, boolean ignoreMetadata) {
        // Changing input always drops the cache. A non-null input is cast to ImageInputStream, so
        // any other type throws ClassCastException, and a failure reading its position becomes an
        // IllegalArgumentException.
        super.setInput(ip, seeking, ignoreMetadata);
        this.cached = null;
        this.cachedLimits = null;
        if (ip == null) {
            return;
        } else try {
            this.streamStart = ((ImageInputStream)ip).getStreamPosition();
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot obtain input position", ex);
        }
    }

    private WebPImage decodeImage(WebpLimits limits) throws IOException {
        if (getInput() == null) {
            throw new IllegalStateException("Input not set");
        }
        // Limits are compared by reference, so only the same WebpLimits object reuses the cache;
        // an equal but separate object forces a fresh decode.
        if (this.cached == null || (this.cachedLimits != limits)) {
            ImageInputStream in = (ImageInputStream) getInput();
            in.seek(this.streamStart);
            // Cleared before decoding so that a decode that throws leaves the cache empty, and the
            // next call tries again.
            this.cached = null;
            this.cachedLimits = null;
            this.cached = WebPDecoder.decode(in, limits);
            this.cachedLimits = limits;
        }
        return this.cached;
    }

    private WebPImage getFrame(int imageIndex, WebpLimits limits) throws IOException {
        // Returns the whole decoded image, not the frame; callers take frames.get(imageIndex)
        // themselves. minIndex starts at 0, so negative indexes fail here, and in forward-only
        // mode read raises it after each successful read.
        if (imageIndex < this.minIndex) {
            throw new IndexOutOfBoundsException("Image index precedes minimum index");
        } else {
            WebPImage decoded;
            if (imageIndex >= (decoded = decodeImage(limits)).frames.size()) {
                throw new IndexOutOfBoundsException("Image index: " + imageIndex);
            } else {
                return decoded;
            }
        }
    }

    @Override
    public final int getNumImages(boolean allowSearch) throws IOException {
        // Without search and before any decode, -1 is returned instead of decoding; otherwise the
        // count comes from decodeImage under the default limits.
        if (this.seekForwardOnly && allowSearch) {
            throw new IllegalStateException("Cannot search in forward-only mode");
        } else if ((!allowSearch) && (this.cached == null)) {
            if (getInput() == null) {
                throw new IllegalStateException("Input not set");
            } else {
                return -1;
            }
        } else {
            return decodeImage(this.defaultLimits).frames.size();
        }
    }

    @Override
    public final int getWidth(int imageIndex) throws IOException {
        // Reports the decoded image's width, the same value for every valid index; getHeight does
        // likewise.
        return getFrame(imageIndex, this.defaultLimits).width;
    }

    @Override
    public final int getHeight(int imageIndex) throws IOException {
        return getFrame(imageIndex, this.defaultLimits).height;
    }

    @Override
    public final Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        // Called only so that an invalid index throws before the list is returned.
        getFrame(imageIndex, this.defaultLimits);
        return WebPImageReader.imageTypes.iterator();
    }

    @Override
    public final IIOMetadata getStreamMetadata() throws IOException {
        WebPImage decoded = decodeImage(this.defaultLimits);
        WebPMetadata metadata = new WebPMetadata();
        // Stream metadata carries the animation-wide canvas size, background and loop count, plus
        // every stored chunk.
        metadata.setAnimation(decoded.width, decoded.height, decoded.background, decoded.loopCount);
        decoded.metadata.forEach(metadata::setChunk);
        return metadata;
    }

    @Override
    public final IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        WebPImage decoded;
        ImageFrame frame;
        frame = (decoded = getFrame(imageIndex, this.defaultLimits)).frames.get(imageIndex);
        WebPMetadata metadata = new WebPMetadata();
        // Frame metadata holds that frame's offset, size, duration and blend and dispose flags,
        // followed by the same stream-wide chunks.
        metadata.setFrame(frame.x, frame.y,
            frame.width, frame.height, frame.duration, frame.blend, frame.dispose);
        decoded.metadata.forEach(metadata::setChunk);
        return metadata;
    }

    @Override
    public final BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        // Clears any earlier abort, so only an abort requested during this call ends it.
        this.clearAbortRequest();
        // A WebPReadParam supplies its own limits; any other or null param falls back to the
        // defaults. Passing a different limits instance from the cached one triggers a fresh
        // decode.
        WebpLimits limits = (param instanceof WebPReadParam) ? ((WebPReadParam) param).getLimits()
                : this.defaultLimits;
        WebPImage decoded;
        ImageFrame frame;
        int canvasWidth;
        int canvasHeight;
        int start;
        boolean reconstruct;
        frame = (decoded = getFrame(imageIndex, limits)).frames.get(imageIndex);
        boolean corrupt = (param instanceof WebPReadParam) && ((WebPReadParam) param).isIgnoreCorrupt();
        // Reconstruction happens only for animations when corrupt data is not being ignored: the
        // canvas is the animation size and frames 0 to imageIndex are composited. Otherwise only
        // the requested frame is decoded, at its own size.
        canvasWidth = (reconstruct = (decoded.animated && (!corrupt))) ? decoded.width : frame.width;
        canvasHeight = reconstruct ? decoded.height : frame.height;
        start = reconstruct ? 0 : imageIndex;
        if (decoded.animated) {
            // Sums width × height over the frames to be decoded, testing against the remaining
            // allowance so the sum cannot overflow. With maxDecodedBytes 1000 and 20×20 frames,
            // index 2 fails at the third frame because 400 > 1000 − 800.
            long frameWork = 0L;
            for (int i = start; i <= imageIndex; i++) {
                ImageFrame pf = decoded.frames.get(i);
                long frameCost = (long) pf.width * pf.height;
                if (frameCost > limits.maxDecodedBytes - frameWork) {
                    throw new IIOException("Animation reconstruction work limit exceeded");
                }
                frameWork += frameCost;
            }
        }
        // Only region and subsampling settings are honoured; any band list is rejected.
        if ((param != null) && ((param.getSourceBands() != null) || (
                param.getDestinationBands() != null))) {
            throw new IIOException("Band selection is not supported; use source region/subsampling or a destination image");
        }
        Rectangle sourceRegion = new Rectangle();
        Rectangle targetRegion = new Rectangle();
        BufferedImage dest = (param == null) ? null : param.getDestination();
        // ImageReader.computeRegions clips the source region to the canvas and places the target
        // region in the destination.
        computeRegions(param, canvasWidth, canvasHeight, dest, sourceRegion, targetRegion);
        long rightEdge;
        // The right and bottom edges are summed in long, so values beyond Integer.MAX_VALUE are
        // caught before they are cast.
        if (((rightEdge = targetRegion.x + ((long) targetRegion.width)) > Integer.MAX_VALUE) ||
            (((long) targetRegion.y + targetRegion.height) > Integer.MAX_VALUE)) {
            throw new IIOException("Destination dimensions overflow");
        } else if (dest == null) limits.pixelCount((int) rightEdge, (int) ((long)
            targetRegion.y + targetRegion.height));
        // Up-front estimate of 16 bytes per canvas pixel plus 4 per output pixel. A 100×100 canvas
        // read into a 100×100 image needs 16·10000 + 4·10000 = 200000 bytes of maxWorkingMemory.
        if ((16L * limits.pixelCount(canvasWidth, canvasHeight) +
                        4L * rightEdge * (((long) targetRegion.y +
                        targetRegion.height))) > limits.maxWorkingMemory) {
            throw new IIOException("ImageIO working-memory limit exceeded");
        } else {
            // ICC colour management is on unless the param is a WebPReadParam that turns off
            // metadata use.
            boolean colorManage = (!(param instanceof WebPReadParam)) || ((WebPReadParam) param).isUseMetadata();
            byte[] profile = colorManage ? decoded.metadata.get("ICCP") : null;
            long outputPixels = (dest == null) ? rightEdge *
              (((long) targetRegion.y + targetRegion.height)) : (long)
                dest.getWidth() * dest.getHeight();
            // What is left for frame decoding after subtracting the decoded file, the output
            // pixels, the accumulation canvas when reconstructing, and the ICC profile. This
            // becomes the frame decoders' working-memory limit, with all other limits unchanged.
            long remaining = limits.maxWorkingMemory -
                        decoded.estimatedSize - 4L * outputPixels - (reconstruct ? 4L *
                        decoded.width * decoded.height : 0L) -
                        IccProfiles.sizeOf(profile);
            if (remaining <= 0L) {
                throw new IIOException("No working memory available for frame decoding");
            } else {
                WebpLimits frameLimits = new WebpLimits(limits.maxPixels, limits.maxChunkBytes,
                        limits.maxMetadataBytes, limits.maxFrames, remaining, limits.maxDecodedBytes);
                // Creates or checks a destination for the full canvas size before any pixel work
                // starts.
                BufferedImage destination = getDestination(param, WebPImageReader.imageTypes.iterator(),
                        canvasWidth, canvasHeight);
                processImageStarted(imageIndex);
                // The token polls abortRequested. A cancellation anywhere below lands in the
                // catch, which reports the abort and returns the partly written destination.
                CancellationToken cancellation = new CancellationToken(this::abortRequested);
                try {
                    cancellation.throwIfCancelled();
                    ColorProfileTransform transform = IccProfiles.transformFor(profile);
                    int[] acc = null;
                    int fill = decoded.background;
                    if (reconstruct) {
                        if (profile != null) {
                            // Run the background colour through the same
                            // ICC transform as the frame pixels.
                            int[] bg = new int[] { fill };
                            transform.apply(bg, true, cancellation);
                            fill = bg[0];
                        }
                        // Canvas accumulator with one ARGB int per pixel, starting as the
                        // background colour; when not reconstructing, acc is replaced by the
                        // decoded frame instead.
                        acc = new int[limits.pixelCount(decoded.width, decoded.height)];
                        Arrays.fill(acc, fill);
                    }
                    for (int frameIndex = start; frameIndex <= imageIndex; frameIndex++) {
                        cancellation.throwIfCancelled();
                        ImageFrame pf2 = decoded.frames.get(frameIndex);
                        // Lossless frames go to the VP8L decoder and the rest to the VP8 decoder;
                        // both return packed ARGB of width × height.
                        int[] argb = (pf2.lossless) ? new LosslessImageReader(frameLimits).
                                decodeVp8l(pf2.bitstream, pf2.width, pf2.height, cancellation) :
                                new Vp8Decoder(frameLimits).decode(pf2.bitstream,
                                pf2.width, pf2.height, cancellation);
                        if (pf2.alpha != null) {
                            // The alpha budget is what remains after the 4 bytes per pixel just
                            // decoded.
                            remaining = frameLimits.maxWorkingMemory - 4L * argb.length;
                            if (remaining <= 0L) {
                                throw new IIOException("No working memory available for alpha decoding");
                            } else {
                                WebpLimits alphaLimits = new WebpLimits(limits.maxPixels,
                                        limits.maxChunkBytes, limits.maxMetadataBytes,
                                        limits.maxFrames, remaining, limits.maxDecodedBytes);
                                byte[] alpha;
                                int filterMethod;
                                int alphaPixels;
                                cancellation.throwIfCancelled();
                                alphaPixels = alphaLimits.pixelCount(pf2.width, pf2.height);
                                if ((pf2.alpha.length == 0) ||
                                    (pf2.alpha.length > alphaLimits.maxChunkBytes)) {
                                    throw new IIOException("Empty ALPH or input limit exceeded");
                                }
                                // The first ALPH byte packs the compression method in bits 0–1,
                                // the filter in bits 2–3 and preprocessing in bits 4–5; only
                                // values 0 and 1 of method and preprocessing are accepted.
                                int alphaHeader = pf2.alpha[0] & 0xff;
                                int alphaMethod = alphaHeader & 0x03;
                                filterMethod = (alphaHeader >>> 2) & 0x03;
                                int preprocessing = (alphaHeader >>> 4) & 0x03;
                                if ((alphaMethod > 1) || (preprocessing > 1)) {
                                    throw new IIOException("Unsupported ALPH method/preprocessing");
                                } else if ((alphaMethod == 0) && (pf2.alpha.length != (alphaPixels + 1))) {
                                    throw new IIOException("Incorrect raw ALPH length");
                                } else if (((8L * alphaPixels) + pf2.alpha.length) > alphaLimits.maxWorkingMemory) {
                                    throw new IIOException("Alpha working-memory limit exceeded");
                                } else {
                                    alpha = new byte[alphaPixels];
                                    if (alphaMethod == 0) {
                                        System.arraycopy(pf2.alpha, 1, alpha, 0, alphaPixels);
                                    } else {
                                        // This is what remains for the lossless alpha decoder
                                        // after the output alpha array and the copied payload.
                                        long vacant = alphaLimits.maxWorkingMemory - alphaPixels - (pf2.alpha.
                                                        length - 1L);
                                        if (vacant < 1L) {
                                            throw new IIOException("Alpha working-memory limit exceeded");
                                        } else {
                                            WebpLimits alphaCodecLimits = new WebpLimits(alphaLimits.maxPixels,
                                                    alphaLimits.maxChunkBytes, alphaLimits.maxMetadataBytes,
                                                    alphaLimits.maxFrames, vacant,
                                                    alphaLimits.maxDecodedBytes);
                                            int[] packed = new LosslessImageReader(alphaCodecLimits).
                                                    decodeAlpha(Arrays.copyOfRange(pf2.alpha, 1,
                                                    pf2.alpha.length), pf2.width, pf2.height,
                                                    cancellation);
                                            for (int v = 0; v < alphaPixels; v++) {
                                                if ((v & 1023) == 0) {
                                                    cancellation.throwIfCancelled();
                                                }
                                                // Each decoded alpha value sits in the green
                                                // channel; shifting by 8 and narrowing to byte keeps
                                                // bits 8–15.
                                                alpha[v] = (byte) (packed[v] >>> 8);
                                            }
                                        }
                                    }
                                    for (int p = 0; p < alphaPixels; p++) {
                                        if ((p & 1023) == 0) {
                                            cancellation.throwIfCancelled();
                                        }
                                        // Undoes the ALPH filter in place, in raster order, so
                                        // each predictor reads values already restored. Filter 0
                                        // and the first pixel get no predictor; the rest of the
                                        // first row uses the left neighbour and the first column
                                        // the pixel above. Elsewhere filter 1 uses the left pixel,
                                        // 2 the pixel above, and 3 the gradient left + above −
                                        // upper-left clamped to 0..255, e.g. 100 + 120 − 90 = 130.
                                        int predictor = 0;
                                        if (!((filterMethod == 0) || (p == 0))) {
                                            if (p < pf2.width) {
                                                predictor = alpha[p - 1] & 255;
                                            } else if ((p % pf2.width) == 0) {
                                                predictor = alpha[p - pf2.width] & 255;
                                            } else if (filterMethod == 1) {
                                                predictor = alpha[p - 1] & 255;
                                            } else if (filterMethod == 2) {
                                                predictor = alpha[p - pf2.width] & 255;
                                            } else {
                                                predictor = PixelMath.clampByte(
                                                        (alpha[p - 1] & 255) +
                                                        (alpha[p - pf2.width] & 255) -
                                                        (alpha[p - pf2.width - 1] & 255));
                                            }
                                        }
                                        // The addition wraps modulo 256 through the byte cast: a
                                        // stored 200 plus predictor 100 gives 44.
                                        alpha[p] = (byte) ((alpha[p] & 255) + predictor);
                                    }
                                    byte[] unfiltered = alpha;
                                    for (int p = 0; p < argb.length; p++) {
                                        if ((p & 1023) == 0) {
                                            cancellation.throwIfCancelled();
                                        }
                                        // Replaces the decoder's alpha byte with the ALPH value
                                        // and keeps the colour bits.
                                        argb[p] = argb[p] & 16777215 | ((unfiltered[p] & 255) << 24);
                                    }
                                }
                            }
                        }
                        // Runs on each frame after alpha is merged and before compositing onto the
                        // canvas.
                        transform.apply(argb, true, cancellation);
                        if (!reconstruct) {
                            acc = argb;
                        } else {
                            int px;
                            ImageFrame previous;
                            // When the previous frame has its dispose flag set, its rectangle is
                            // reset to the background before this frame is drawn; each row spans x
                            // to x + width at offset (row + y) × canvas width.
                            if ((frameIndex > 0) && ((previous =
                                    decoded.frames.get(frameIndex - 1)).dispose)) {
                                px = 0;
                                while (px < previous.height) {
                                    cancellation.throwIfCancelled();
                                    Arrays.fill(acc, ((px + previous.y) * decoded.width) +
                                            previous.x, ((px + previous.y) * decoded.width) + previous.x +
                                            previous.width, fill);
                                    px++;
                                }
                            }
                            int y = 0;
                            while (y < pf2.height) {
                                int x = 0;
                                while (x < pf2.width) {
                                    if ((x & 1023) == 0) {
                                        cancellation.throwIfCancelled();
                                    }
                                    int target;
                                    int index;
                                    // Frame pixel (x, y) lands at canvas index (y + frame.y) ×
                                    // canvas width + frame.x + x.
                                    index = ((((y + pf2.y) * decoded.width) +
                                            pf2.x) + x);
                                    int src = argb[(y * pf2.width) + x];
                                    if (pf2.blend) {
                                        // Porter-Duff SRC_OVER with the
                                        // channel blend performed in
                                        // linear light, not on raw
                                        // sRGB codes.
                                        int cur = acc[index];
                                        int sa = src >>> 24;
                                        int da = cur >>> 24;
                                        // An opaque source replaces the pixel and a fully
                                        // transparent one keeps it, except that the result is 0
                                        // when the canvas pixel is also transparent.
                                        if (sa == 255) {
                                            target = src;
                                        } else if (sa == 0) {
                                            target = (da == 0) ? 0 : cur;
                                        } else {
                                            // The source weight is a_s and the destination weight
                                            // a_d·(1 − a_s); the output alpha is their sum, and
                                            // the channels are averaged in linear light by those
                                            // weights and then re-encoded. For sa 128 over opaque
                                            // black with a source channel of 255, the weights are
                                            // 0.502 and 0.498 and alpha is 255; linear 0.502
                                            // re-encodes to about 188.
                                            double srcW = sa / 255.0;
                                            double dstW = (da / 255.0) * (1.0 - srcW);
                                            double outA = srcW + dstW;
                                            int outPixel = Math.round((float)
                                                    (outA * 255.0)) << 24;
                                            // Shifts 0, 8 and 16 cover blue, green and red; alpha
                                            // is already in outPixel.
                                            for (int shift = 0; shift < 24; shift += 8) {
                                                double s = srgbToLinear[(src >>> shift) & 0xff];
                                                double d = srgbToLinear[(cur >>> shift) & 0xff];
                                                double linear = ((s * srcW) + (d * dstW)) / outA;
                                                double encoded = (linear <= 0.0031308)
                                                        ? linear * 12.92
                                                        : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
                                                outPixel |= Math.max(0, Math.min(255,
                                                        (int) Math.round(encoded * 255.0))) << shift;
                                            }
                                            target = outPixel;
                                        }
                                    } else {
                                        // Frames without the blend flag overwrite the canvas,
                                        // alpha included.
                                        target = src;
                                    }
                                    acc[index] = target;
                                    x++;
                                }
                                y++;
                            }
                        }
                        // Decoding takes up to 80% of progress in equal steps per frame. A
                        // single-frame decode reports 80 at once, while frames 0 to 3 report 20,
                        // 40, 60 and 80.
                        processImageProgress((80.0f * (frameIndex + 1)) / (imageIndex + 1));
                    }
                    // Destination pixel (x2, y2) of the target region reads the canvas at the
                    // source region origin plus the offset scaled by the subsampling steps, with
                    // canvasWidth as the row stride.
                    int xStep = (param == null) ? 1 : param.getSourceXSubsampling();
                    int yStep = (param == null) ? 1 : param.getSourceYSubsampling();
                    int y2 = 0;
                    while (y2 < targetRegion.height) {
                        cancellation.throwIfCancelled();
                        int x2 = 0;
                        while (x2 < targetRegion.width) {
                            if ((x2 & 1023) == 0) {
                                cancellation.throwIfCancelled();
                            }
                            destination.setRGB(targetRegion.x + x2, targetRegion.y + y2, acc[((sourceRegion.y +
                                (y2 * yStep)) * canvasWidth) + sourceRegion.x + (x2 * xStep)]);
                            x2++;
                        }
                        y2++;
                    }
                    processImageProgress(100.0f);
                    cancellation.throwIfCancelled();
                    // After this, forward-only readers refuse indexes below this one.
                    if (this.seekForwardOnly) {
                        this.minIndex = imageIndex;
                    }
                    processImageComplete();
                    return destination;
                } catch (WebpCancelledException e) {
                    processReadAborted();
                    return destination;
                }
            }
        }
    }

    @Override
    public final void reset() {
        // After reset the next query decodes again under WebpLimits.DEFAULT.
        super.reset();
        cached = null;
        cachedLimits = null;
        this.defaultLimits = WebpLimits.DEFAULT;
    }

    @Override
    public final void dispose() {
        this.cached = null;
        super.dispose();
    }

    @Override
    public final ImageReadParam getDefaultReadParam() {
        WebPReadParam param = new WebPReadParam();
        // The returned param carries the reader's current default limits object.
        param.setLimits(this.defaultLimits);
        return param;
    }
}
