/*
 * Encodes still images or animations into complete WebP RIFF files held in memory, then writes
 * each file to the ImageOutputStream in a single call. A still write converts the parameters and
 * metadata, reads and preprocesses pixels in encodeFrame, sizes a RiffContainer exactly and fills
 * it. A sequence starts with prepareWriteSequence, which fixes the stream metadata. Each
 * writeToSequence call encodes one frame and keeps it in memory while adding to the byte counters.
 * endWriteSequence sizes the canvas, writes the ANIM and ANMF chunks and clears the sequence
 * state. Working-memory, chunk, metadata, pixel and frame-count limits are checked before the
 * large allocations.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

/// ImageIO writer for WebP still images (VP8 or VP8L) and animations.
public final class WebpImageWriter extends ImageWriter {
    /**
     * Resource limits used by every check in this writer; reset restores the defaults.
     */
    private WebpLimits limits = WebpLimits.DEFAULT;
    /**
     * Encoded frames of the open sequence. The field is non-null exactly while a sequence is open,
     * and write and setOutput refuse to run during that time.
     */
    private List<EncodedFrame> frames;
    /**
     * Metadata fixed by prepareWriteSequence. Its chunks, canvas size, background colour and loop
     * count are used for every frame and for the final container.
     */
    private WebPMetadata streamMetadata;
    /**
     * ICC transform cached across the frames of one sequence, so the profile is turned into a
     * transform once. It is cleared when a sequence starts or is reset.
     */
    private ColorProfileTransform iccTransform;
    /**
     * Running byte total of the ANMF chunks so far: 24 header and field bytes plus each frame's
     * chunk bytes.
     */
    private long framesBytes;
    /**
     * Running working-memory estimate for the sequence: the header estimate plus each frame's
     * encoded bytes. The RIFF length is computed from framesBytes instead.
     */
    private long fileSize;

    @SuppressWarnings("this-escape")
    public WebpImageWriter(WebpImageWriterSpi provider) {
        super(provider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return new WebPMetadata();
    }
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier type, ImageWriteParam param) {
        return new WebPMetadata();
    }
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata input, ImageWriteParam param) {
        if (input == null) {
            throw new IllegalArgumentException("Input metadata required");
        } else {
            return toWebpMetadata(input);
        }
    }
    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata input, ImageTypeSpecifier type, ImageWriteParam param) {
        if (input == null || type == null) {
            throw new IllegalArgumentException("Input metadata and image type required");
        } else {
            return toWebpMetadata(input);
        }
    }
    /**
     * Returns a snapshot of native WebPMetadata. Otherwise it builds one from the native tree if
     * the source offers that format name, or else from the standard tree. It returns null when no
     * usable format exists or the tree is rejected, and callers treat null as unsupported.
     */
    private static WebPMetadata toWebpMetadata(IIOMetadata input) {
        if (input instanceof WebPMetadata webp) {
            return webp.snapshot();
        } else if (input == null) {
            return null;
        } else {
            var names = input.getMetadataFormatNames();
            // A null list of format names is treated as offering no formats, so the search falls
            // through to the standard tree.
            for (var name : names != null ? names : new String[0]) {
                if (name.equals("com_independentwebp_1.0")) {
                    try {
                        var metadata = new WebPMetadata();
                        metadata.mergeTree(name, input.getAsTree(name));
                        return metadata;
                    } catch (IIOInvalidTreeException e) {
                        return null;
                    }
                }
            }
            if (input.isStandardMetadataFormatSupported()) {
                try {
                    var metadata = new WebPMetadata();
                    metadata.mergeTree("javax_imageio_1.0", input.getAsTree("javax_imageio_1.0"));
                    return metadata;
                } catch (IIOInvalidTreeException e) {
                    return null;
                }
            }
            return null;
        }
    }
    /**
     * Null input means no metadata and yields an empty object rather than an error. Native
     * metadata is checked against the limits before snapshot is called and again afterwards, so an
     * oversized object fails before it is converted.
     */
    private WebPMetadata requireMetadata(IIOMetadata input) throws IIOException {
        if (input == null) {
            return new WebPMetadata();
        } else {
            if (input instanceof WebPMetadata webp) {
                checkMetadataLimits(webp);
            }
            var metadata = toWebpMetadata(input);
            if (metadata == null) {
                throw new IIOException(
                        "Unsupported metadata; supply native WebP or standard ImageIO metadata, or explicitly disable metadata");
            } else {
                checkMetadataLimits(metadata);
                return metadata;
            }
        }
    }
    private void checkMetadataLimits(WebPMetadata metadata) throws IIOException {
        var chunkBytes = metadata.getChunksSize();
        // Metadata also fails when three times its chunk bytes exceed the working-memory budget;
        // 1000 chunk bytes need a budget of at least 3000.
        if (chunkBytes > limits.maxMetadataBytes || 3L * chunkBytes > limits.maxWorkingMemory) {
            throw new IIOException("Metadata limit exceeded");
        }
    }
    /**
     * Rejects band selection, tiling and progressive modes. It then returns the given
     * WebPWriteParam itself, or a new one that copies compression, region, subsampling and
     * destination type from a generic parameter. A WebPWriteParam passed in is only checked, never
     * modified here.
     */
    private static WebPWriteParam toWebpParam(ImageWriteParam param) throws IIOException {
        if (param == null) {
            return new WebPWriteParam();
        } else if (param.getSourceBands() != null) {
            throw new IIOException("Source band selection is not supported");
        } else if (param.canWriteTiles() && param.getTilingMode() != ImageWriteParam.MODE_DISABLED) {
            throw new IIOException("WebP does not support output tiling");
        } else if (param.canWriteProgressive() && param.getProgressiveMode() != ImageWriteParam.MODE_DISABLED) {
            throw new IIOException("WebP does not support progressive output");
        } else {
            var webp = param instanceof WebPWriteParam p ? p : new WebPWriteParam(param.getLocale());
            if (param.canWriteCompressed()) {
                var mode = param.getCompressionMode();
                if (mode != ImageWriteParam.MODE_DEFAULT && mode != ImageWriteParam.MODE_EXPLICIT) {
                    throw new IIOException("WebP requires default or explicit compression settings");
                } else if (mode == ImageWriteParam.MODE_EXPLICIT) {
                    var type = param.getCompressionType();
                    // An explicit mode with no chosen type is an error only when the parameter
                    // offers types; otherwise the copy defaults to Lossless.
                    if (type == null && param.getCompressionTypes() != null) {
                        throw new IIOException("Select an explicit WebP compression type");
                    } else if (type != null && !type.equals("Lossless") && !type.equals("Lossy")) {
                        throw new IIOException("Unsupported WebP compression type: " + type);
                    } else if (webp != param) {
                        webp.setCompressionType(type == null ? "Lossless" : type);
                        webp.setCompressionQuality(param.getCompressionQuality());
                    }
                } else if (webp != param) {
                    webp.setCompressionMode(mode);
                }
            }
            if (webp != param) {
                webp.setSourceRegion(param.getSourceRegion());
                webp.setSourceSubsampling(param.getSourceXSubsampling(), param.getSourceYSubsampling(),
                        param.getSubsamplingXOffset(), param.getSubsamplingYOffset());
                webp.setDestinationType(param.getDestinationType());
            }
            return webp;
        }
    }
    private void checkOutput() {
        if (!(getOutput() instanceof ImageOutputStream)) {
            throw new IllegalStateException("ImageOutputStream output not set");
        }
    }
    /**
     * Only RenderedImage input is encoded; an IIOImage carrying a raster is refused before any
     * work starts.
     */
    private static void checkImage(IIOImage image) {
        if (image == null) {
            throw new IllegalArgumentException("Image required");
        } else if (image.hasRaster()) {
            throw new UnsupportedOperationException("Raster-only writes are not supported; supply a RenderedImage");
        } else if (image.getRenderedImage() == null) {
            throw new IllegalArgumentException("RenderedImage required");
        }
    }
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        checkOutput();
        if (frames != null) {
            throw new IllegalStateException("Sequence in progress");
        } else {
            checkImage(image);
            clearAbortRequest();
            var writeParam = toWebpParam(param);
            var metadata = (writeParam.isUseSharpYuv() ? requireMetadata(streamMetadata) : new WebPMetadata());
            if (writeParam.isUseSharpYuv() && image.getMetadata() != null) {
                metadata.addChunksFrom(requireMetadata(image.getMetadata()));
                // Checked again because merging the image chunks into the stream chunks can push
                // the combined size over the limit.
                checkMetadataLimits(metadata);
            }
            processImageStarted(0);
            var token = new CancellationToken(this::abortRequested);
            try {
                token.throwIfCancelled();
                var frame = encodeFrame(image, writeParam, metadata, token);
                var chunks = metadata.getChunks();
                // VP8X is needed for metadata chunks or a separate alpha chunk
                boolean extended = !chunks.isEmpty() || frame.alpha != null;
                // The 12 bytes are the RIFF header plus the WEBP tag, and the 18 are the VP8X
                // header plus its 10 payload bytes. The sum must equal what the writes below fill,
                // or writeContainer refuses the result.
                var size = 12L + (extended ? 18 : 0) + chunksSize(chunks) + frame.chunkBytes();
                long assemblyBytes = headerSize(metadata) + frame.encodedBytes();
                var container = newContainer(size, assemblyBytes, token);
                if (extended) {
                    container.writeVp8xHeader(frame.width, frame.height, frame.hasAlpha, false, chunks);
                }
                // With the colour flag the ICCP chunk goes before the image data; EXIF and XMP
                // follow the image.
                container.writeMetadata(chunks, true);
                container.writeFrame(frame);
                container.writeMetadata(chunks, false);
                processImageProgress(95);
                writeContainer(container, token);
                processImageProgress(100);
                processImageComplete();
            } catch (WebpCancelledException e) {
                processWriteAborted();
            }
        }
    }
    @Override
    public boolean canWriteSequence() {
        return true;
    }
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata) throws IIOException {
        checkOutput();
        if (this.frames != null) {
            throw new IllegalStateException("Sequence already started");
        } else {
            var metadata = requireMetadata(streamMetadata);
            long headerAssemblyBytes = headerSize(metadata);
            checkOutputSize(44 + chunksSize(metadata.getChunks()), headerAssemblyBytes);
            this.streamMetadata = metadata;
            this.frames = new ArrayList<>();
            this.framesBytes = 0;
            this.fileSize = headerAssemblyBytes;
            iccTransform = null;
        }
    }
    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IIOException {
        checkOutput();
        if (frames == null) {
            throw new IllegalStateException("Call prepareWriteSequence first");
        } else {
            checkImage(image);
            clearAbortRequest();
            if (frames.size() >= limits.maxFrames) {
                throw new IIOException("Frame count limit exceeded");
            } else {
                var webpParam = toWebpParam(param);
                var imageMetadata = image.getMetadata();
                var metadata = webpParam.isUseSharpYuv()
                        ? requireMetadata(imageMetadata)
                        : imageMetadata instanceof WebPMetadata frameMetadata ? frameMetadata.copy() : new WebPMetadata();
                // With isUseSharpYuv, each frame chunk must equal the stream chunk under the same
                // key. A key absent from the stream compares against null and fails.
                if (webpParam.isUseSharpYuv()) {
                    for (var entry : metadata.getChunks().entrySet()) {
                        if (!Arrays.equals(
                                entry.getValue(), streamMetadata.getChunks().get(entry.getKey()))) {
                            throw new IIOException("Animation ICCP/EXIF/XMP must match the stream metadata");
                        }
                    }
                }
                // Without isUseSharpYuv the frame's chunks are not compared, but the stream
                // metadata must then carry no chunks at all.
                if (!webpParam.isUseSharpYuv() && !streamMetadata.getChunks().isEmpty()) {
                    throw new IIOException("Sequence metadata inclusion is determined by prepareWriteSequence");
                }
                // This copy becomes the frame's own metadata, supplying the offset, duration,
                // blend and dispose values for its ANMF chunk.
                var frameMeta = metadata.copy();
                processImageStarted(frames.size());
                var token = new CancellationToken(this::abortRequested);
                try {
                    token.throwIfCancelled();
                    var frame = encodeFrame(image, webpParam, streamMetadata, token);
                    // A frame size of zero in the metadata means unset; any other value must match
                    // the encoded size.
                    if ((frameMeta.getFrameWidth() != 0 && frameMeta.getFrameWidth() != frame.width)
                            || (frameMeta.getFrameHeight() != 0 && frameMeta.getFrameHeight() != frame.height)) {
                        throw new IIOException("Metadata frame dimensions differ from input image");
                    } else {
                        frame.metadata = frameMeta;
                        // The 24 bytes are the ANMF chunk header plus its 16 fixed field bytes, so
                        // a frame with 1000 chunk bytes adds 1024.
                        var nextFramesBytes = framesBytes + 24 + frame.chunkBytes();
                        var nextFileSize = fileSize + frame.encodedBytes();
                        checkOutputSize(44 + chunksSize(streamMetadata.getChunks()) + nextFramesBytes,
                                nextFileSize);
                        processImageProgress(95);
                        token.throwIfCancelled();
                        frames.add(frame);
                        framesBytes = nextFramesBytes;
                        fileSize = nextFileSize;
                        processImageProgress(100);
                        processImageComplete();
                    }
                } catch (WebpCancelledException e) {
                    processWriteAborted();
                }
            }
        }
    }
    @Override
    public void endWriteSequence() throws IOException {
        checkOutput();
        if (frames == null) {
            throw new IllegalStateException("Sequence not started");
        } else if (frames.isEmpty()) {
            throw new IIOException("Cannot write an empty animation");
        } else {
            clearAbortRequest();
            var token = new CancellationToken(this::abortRequested);
            try {
                int width = 0;
                int height = 0;
                boolean alpha = false;
                for (var frame : frames) {
                    token.throwIfCancelled();
                    var frameWidth = (long) frame.metadata.getFrameX() + frame.width;
                    var frameHeight = (long) frame.metadata.getFrameY() + frame.height;
                    // Canvas fields store the size minus one in 24 bits, so 16777216 is the
                    // largest size they can hold. The long sums avoid int overflow; for example,
                    // offset 100 and width 300 need a canvas width of 400.
                    if (frameWidth > 16777216L
                            || frameHeight > 16777216L) {
                        throw new IIOException("Animation canvas exceeds WebP field size");
                    }
                    width = Math.max(width, (int) frameWidth);
                    height = Math.max(height, (int) frameHeight);
                    alpha |= frame.hasAlpha;
                }
                if (streamMetadata.getFrameWidth() != 0) {
                    if (streamMetadata.getFrameWidth() < width) {
                        throw new IIOException("Frames exceed canvas width");
                    } else {
                        width = streamMetadata.getFrameWidth();
                    }
                }
                if (streamMetadata.getFrameHeight() != 0) {
                    if (streamMetadata.getFrameHeight() < height) {
                        throw new IIOException("Frames exceed canvas height");
                    } else {
                        height = streamMetadata.getFrameHeight();
                    }
                }
                // Applies the pixel-count limit to the final canvas as well as to each frame.
                limits.pixelCount(width, height);
                var chunks = streamMetadata.getChunks();
                var container = newContainer(44 + chunksSize(chunks) + framesBytes, fileSize, token);
                container.writeVp8xHeader(width, height, alpha, true, chunks);
                container.writeMetadata(chunks, true);
                container.writeChunkHeader("ANIM", 6);
                // The ANIM payload is a 4-byte background colour and a 2-byte loop count,
                // little-endian like the rest of the buffer.
                container.buffer.putInt(streamMetadata.getBackgroundColor()).putShort((short) streamMetadata.getLoopCount());
                for (var frame : frames) {
                    token.throwIfCancelled();
                    var m = frame.metadata;
                    container.writeChunkHeader("ANMF", 16 + frame.chunkBytes());
                    // Frame offsets are stored halved, as WebP defines them, so an odd offset is
                    // rounded down to even: 101 is stored as 50, meaning 100.
                    container.writeUint24(m.getFrameX() / 2);
                    container.writeUint24(m.getFrameY() / 2);
                    container.writeUint24(frame.width - 1);
                    container.writeUint24(frame.height - 1);
                    container.writeUint24(m.getFrameDuration());
                    // In the flags byte, bit 1 set means the frame is not blended, and bit 0 set
                    // means its area is disposed to the background after display.
                    container.buffer.put((byte) ((m.isBlend() ? 0 : 2) | (m.isDispose() ? 1 : 0)));
                    container.writeFrame(frame);
                }
                container.writeMetadata(chunks, false);
                writeContainer(container, token);
                resetState();
            } catch (WebpCancelledException e) {
                processWriteAborted();
            }
        }
    }
    /**
     * The container must be filled exactly. Leftover space means the precomputed size and the
     * written chunks disagree, and then nothing is written.
     */
    private void writeContainer(RiffContainer container, CancellationToken token) throws IOException {
        token.throwIfCancelled();
        if (container.buffer.hasRemaining()) {
            throw new IIOException("Incomplete WebP container assembly");
        } else {
            ((ImageOutputStream) getOutput()).write(container.buffer.array());
        }
    }
    /**
     * Clips the image to the source region, applies the subsampling offsets and steps, and checks
     * dimension and working-memory limits before allocating the ARGB array. Pixels are read
     * through the source colour model or the destination type's model. Colour levels and alpha are
     * then quantized, alpha presence is detected, and the lossless or lossy encoder runs. Each
     * encoder gets limits reduced by the memory already reserved.
     */
    private EncodedFrame encodeFrame(IIOImage image, WebPWriteParam param, WebPMetadata metadata, CancellationToken token) throws IIOException {
        var rendered = image.getRenderedImage();
        var bounds = new Rectangle(rendered.getMinX(), rendered.getMinY(), rendered.getWidth(), rendered.getHeight());
        if (param.getSourceRegion() != null) {
            bounds = bounds.intersection(param.getSourceRegion());
        }
        var sourceXStep = param.getSourceXSubsampling();
        var sourceYStep = param.getSourceYSubsampling();
        // Offsets move the first sampled pixel and shrink the usable width and height by the same
        // amount. Long arithmetic catches overflow before the casts back to int.
        var firstX = (long) bounds.x + param.getSubsamplingXOffset();
        var firstY = (long) bounds.y + param.getSubsamplingYOffset();
        bounds.width -= param.getSubsamplingXOffset();
        bounds.height -= param.getSubsamplingYOffset();
        if (bounds.isEmpty()) {
            throw new IIOException("Empty source region");
        } else if (firstX > Integer.MAX_VALUE || firstY > Integer.MAX_VALUE
                || firstX + (long) bounds.width - 1 > Integer.MAX_VALUE
                || firstY + (long) bounds.height - 1 > Integer.MAX_VALUE) {
            throw new IIOException("Source coordinates exceed integer range");
        } else {
            bounds.x = (int) firstX;
            bounds.y = (int) firstY;
            // Counts the sample positions 0, step, 2·step and so on inside the width: width 10
            // with step 3 gives 4 pixels, at 0, 3, 6 and 9.
            int width = (bounds.width - 1) / sourceXStep + 1;
            int height = (bounds.height - 1) / sourceYStep + 1;
            int pixelCount = limits.pixelCount(width, height);
            // The largest allowed dimension is 16384 for lossless and 16383 for lossy.
            var maxDimension = param.isLosslessMode() ? 16384 : 16383;
            // A still image reserves the header estimate. Inside a sequence the running fileSize
            // estimate of the frames already held is reserved instead.
            var contextBytes = frames == null ? headerSize(metadata) : fileSize;
            // For example, a 1000 by 1000 lossy frame needs 96,000,000 plus 8,388,608 bytes plus
            // the reserved context.
            var workBytes = (param.isLosslessMode() ? 64L : 96L) * pixelCount + 8L * 1024 * 1024 + contextBytes;
            if (width > maxDimension
                    || height > maxDimension
                    || workBytes > limits.maxWorkingMemory) {
                throw new IIOException("Image exceeds encoding limits");
            } else {
                checkMetadataLimits(metadata);
                var chunks = metadata.getChunks();
                if (chunks.containsKey("ICCP")
                        && (param.getNearLosslessLevel() != 100 || param.getScaleFactor() != 1)) {
                    throw new IIOException(
                            "Near-lossless error bounds are defined in sRGB; profile conversion with preprocessing is not supported");
                }
                var colorModel = param.getDestinationType() == null
                        ? rendered.getColorModel()
                        : param.getDestinationType().getColorModel();
                if (colorModel == null) {
                    throw new IIOException("Source image has no ColorModel");
                } else if (param.getDestinationType() != null
                        && !colorModel.isCompatibleSampleModel(rendered.getSampleModel())) {
                    throw new IIOException("Destination ColorModel is incompatible with source samples");
                } else {
                    var argb = new int[pixelCount];
                    Object pixel = null;
                    // Rows are read in runs of limited source width
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; ) {
                            token.throwIfCancelled();
                            // Each getData call covers at most 4096 source columns. With step 3 a
                            // run is 1366 pixels, spanning 1365·3+1 = 4096 columns.
                            int run = Math.min(width - x, 4095 / sourceXStep + 1);
                            var sourceY = bounds.y + y * sourceYStep;
                            var tile = rendered.getData(new Rectangle(
                                    bounds.x + x * sourceXStep, sourceY, (run - 1) * sourceXStep + 1, 1));
                            for (int limit = x + run; x < limit; x++) {
                                // Cancellation is polled every 1024 pixels instead of on every
                                // pixel.
                                if ((x & 1023) == 0) {
                                    token.throwIfCancelled();
                                }
                                // The pixel array returned by the first call is passed back in,
                                // and getDataElements refills it instead of allocating a new one.
                                pixel = tile.getDataElements(
                                        bounds.x + x * sourceXStep, sourceY, pixel);
                                argb[y * width + x] = colorModel.getRGB(pixel);
                            }
                        }
                    }
                    processImageProgress(15);
                    token.throwIfCancelled();
                    // In a sequence the transform built for the first frame is cached and reused;
                    // for a still image it is built on each call.
                    var transform = iccTransform;
                    if (transform == null) {
                        transform = IccProfiles.transformFor(chunks.get("ICCP"));
                        if (frames != null) {
                            iccTransform = transform;
                        }
                    }
                    if (param.isFilterAlpha()) {
                        transform.apply(argb, false, token);
                    }
                    // The near-lossless level becomes a rounding radius. Level 60 gives
                    // ceil(40·32/100) = 13, which is a step of 27; level 100 gives 0 and leaves
                    // colours unchanged.
                    int lumaZeroBits = (int) Math.ceil((100 - param.getNearLosslessLevel()) * 32.0 / 100);
                    // A scale factor below 1 quantizes alpha the same way: 0.75 gives
                    // ceil(0.25·32) = 8, a step of 17.
                    int alphaZeroBits = (int) Math.ceil((1 - param.getScaleFactor()) * 32.0);
                    for (int index = 0; index < argb.length; index++) {
                        if ((index & 1023) == 0) {
                            token.throwIfCancelled();
                        }
                        var color = argb[index];
                        var alpha = color >>> 24;
                        var rgb = color & 0xFF_FF_FF;
                        // Fully transparent pixels keep their exact RGB when isExactColors is set;
                        // otherwise every pixel's colour is quantized.
                        if (lumaZeroBits != 0 && (alpha != 0 || !param.isExactColors())) {
                            rgb = quantizeLevel(color >>> 16 & 0xFF, lumaZeroBits) << 16
                                    | quantizeLevel(color >>> 8 & 0xFF, lumaZeroBits) << 8
                                    | quantizeLevel(color & 0xFF, lumaZeroBits);
                        }
                        // Without isAlphaPreserved every pixel becomes opaque, so the alpha scan
                        // below finds no alpha.
                        alpha = param.isAlphaPreserved() ? quantizeLevel(alpha, alphaZeroBits) : 255;
                        // Transparent pixels get zero RGB unless exact colours are kept.
                        if (alpha == 0 && !param.isExactColors()) {
                            rgb = 0;
                        }
                        argb[index] = alpha << 24 | rgb;
                    }
                    processImageProgress(25);
                    token.throwIfCancelled();
                    boolean alpha = false;
                    for (int index = 0; index < argb.length; index++) {
                        if ((index & 1023) == 0) {
                            token.throwIfCancelled();
                        }
                        if (argb[index] >>> 24 != 0xFF) {
                            alpha = true;
                            break;
                        }
                    }
                    // Each encoder may use the working memory left after the reserved context and
                    // the ARGB array at 4 bytes per pixel.
                    var bitstream = param.isLosslessMode()
                            ? LosslessEncoder.encode(
                            argb, width, height, param.getEffort(),
                            createLimits(contextBytes + 4L * pixelCount), token
                    ) : Vp8Encoder.encode(
                            argb, width, height, param.getCompressionQuality(),
                            param.getEffort(), createLimits(contextBytes + 4L * pixelCount), token
                    );
                    processImageProgress(85);
                    token.throwIfCancelled();
                    // The alpha encoder's budget also subtracts the main bitstream plus 16 bytes.
                    var availableForAlpha = contextBytes + 4L * pixelCount + 16L + bitstream.length;
                    // Lossless bitstreams carry alpha in the VP8L data, so a separate ALPH chunk
                    // is made only for lossy frames with at least one non-opaque pixel.
                    byte[] alphaBytes = param.isLosslessMode() || !alpha ? null : AlphaEncoder.encodeAlpha(
                            argb, width, height, param.getEffort(), createLimits(availableForAlpha), token
                    );
                    return new EncodedFrame(width, height, alpha, param.isLosslessMode(), bitstream, alphaBytes);
                }
            }
        }
    }
    /// Limits for an encoder, with the working memory reduced by the bytes already reserved.
    private WebpLimits createLimits(long reserved) throws IIOException {
        long remaining = limits.maxWorkingMemory - reserved;
        if (remaining <= 0) {
            throw new IIOException("Encoding working-memory limit exceeded");
        } else {
            return new WebpLimits(limits.maxPixels, limits.maxChunkBytes,
                    limits.maxMetadataBytes, limits.maxFrames, remaining, limits.maxDecodedBytes);
        }
    }
    /// Rounds a channel value to a multiple of the step, keeping 0 and 255 unchanged.
    private static int quantizeLevel(int value, int zeroBits) {
        if (zeroBits == 0 || value == 0 || value == 255) {
            return value;
        }
        int step = 2 * zeroBits + 1;
        return Math.min(255, (value + zeroBits) / step * step);
    }
    /**
     * A RIFF chunk takes 8 header bytes plus the payload plus one pad byte for odd lengths; a
     * 5-byte payload gives 14.
     */
    private static long chunkSize(byte[] data) {
        return 8L + data.length + (data.length & 1);
    }
    private static long chunksSize(Map<String, byte[]> chunks) {
        long size = 0;
        for (var data : chunks.values()) {
            size = size + chunkSize(data);
        }
        return size;
    }
    /**
     * Working-memory estimate for header assembly: a fixed 4096 bytes, the chunk bytes, 144 bytes
     * per chunk, and what IccProfiles.sizeOf reports for the ICC profile.
     */
    private static long headerSize(WebPMetadata metadata) {
        return 4096L + metadata.getChunksSize()
                + 144L * metadata.getChunks().size()
                + IccProfiles.sizeOf(metadata.getChunks().get("ICCP"));
    }
    /**
     * Rejects a container larger than the chunk limit or a fixed cap below Integer.MAX_VALUE,
     * which keeps the int cast in newContainer valid. It also rejects one that, plus 16 bytes,
     * does not fit in the memory left after assemblyBytes.
     */
    private void checkOutputSize(long containerSize, long assemblyBytes) throws IIOException {
        if (containerSize > limits.maxChunkBytes
                || containerSize > 2147483639L
                || containerSize + 16 > limits.maxWorkingMemory - assemblyBytes) {
            throw new IIOException("Encoded output exceeds resource limits");
        }
    }
    /**
     * The buffer is allocated only after the size checks, so the int cast receives a checked
     * value.
     */
    private RiffContainer newContainer(long containerSize, long assemblyBytes, CancellationToken token) throws IIOException {
        token.throwIfCancelled();
        checkOutputSize(containerSize, assemblyBytes);
        return new RiffContainer((int) containerSize, token);
    }
    @Override
    public void setOutput(Object output) {
        if (frames != null) {
            throw new IllegalStateException("Finish or reset the active sequence before changing output");
        }
        super.setOutput(output);
    }
    private void resetState() {
        frames = null;
        streamMetadata = null;
        iccTransform = null;
        framesBytes = 0;
        fileSize = 0;
    }
    @Override
    public void reset() {
        resetState();
        limits = WebpLimits.DEFAULT;
        super.reset();
    }
    @Override
    public void dispose() {
        resetState();
        super.dispose();
    }
    @Override
    public ImageWriteParam getDefaultWriteParam() {
        return new WebPWriteParam(getLocale());
    }
}
