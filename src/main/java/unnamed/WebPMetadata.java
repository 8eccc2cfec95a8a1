/*
 * Holds one frame's placement and timing, global animation settings, and up to three raw payload
 * chunks keyed ICCP, EXIF and "XMP ", and exposes them to ImageIO as a native tree and as the
 * standard javax_imageio_1.0 tree. The standard tree is derived on demand: Dimension pixel sizes
 * come from the EXIF chunk's resolution, and Text entries come from XMP comments and then EXIF
 * text. Both setFromTree and mergeTree first fill a separate working object, validate the whole
 * tree into it, and only then copy it into this object through assignFrom. A rejected tree
 * therefore leaves the current state unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.IIOException;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * WebP metadata: frame placement, animation parameters and raw ICCP, EXIF and XMP chunks.
 */
public final class WebPMetadata extends IIOMetadata {

    /** Ordered raw metadata chunks keyed by four-character code. */
    private final Map<String, byte[]> chunks = new LinkedHashMap<>();

    private int frameX;
    private int frameY;
    /**
     * frameWidth and frameHeight are written by both setFrame and setAnimation, so whichever runs
     * last decides the dimensions reported in the Frame node.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * A new or reset object reports a duration of 100, because reset copies from a freshly built
     * instance.
     */
    private int frameDuration = 100;
    private int backgroundColor;
    private int loopCount;
    private boolean blend;
    private boolean dispose;

    public WebPMetadata() {
        // Passing true enables the standard format, and the format class name lets IIOMetadata
        // look up the schema through WebPMetadataFormat.getInstance; no extra formats are
        // declared.
        super(true, "com_independentwebp_1.0", WebPMetadataFormat.class.getName(), null, null);
    }

    /**
     * Returns whether this metadata is read-only.
     *
     * @return {@code false}
     */
    @Override
    public final boolean isReadOnly() {
        return false;
    }

    /**
     * Installs or removes one raw WebP chunk.
     *
     * @param type exactly four characters: {@code ICCP}, {@code EXIF}, or {@code XMP }
     * @param data chunk payload, or {@code null} to remove the chunk; non-null data is copied
     */
    public final void setChunk(final String type, final byte[] data) {
        // Only these three exact codes pass; the XMP code must keep its trailing space, so "XMP"
        // without it is rejected.
        if (!"ICCP".equals(type) && !"EXIF".equals(type) && !"XMP ".equals(type)) {
            throw new IllegalArgumentException("Metadata chunk type");
        }
        if (data == null) {
            chunks.remove(type);
        } else {
            // The payload is cloned, so later writes into the caller's array do not change the
            // stored chunk.
            chunks.put(type, data.clone());
        }
    }

    /** Returns an unmodifiable view of the raw chunks. */
    final Map<String, byte[]> getChunks() {
        // Only the map is read-only; the byte arrays in it are the stored ones, so callers must
        // not write into them.
        return Collections.unmodifiableMap(chunks);
    }

    /** Returns the number of payload bytes held by preserved chunks. */
    final long getChunksSize() {
        // The sum is kept in a long because three chunks, each up to Integer.MAX_VALUE bytes, can
        // total about 6.4 billion, which an int cannot hold.
        long size = 0L;
        for (final byte[] chunk : chunks.values()) {
            size += chunk.length;
        }
        return size;
    }

    /** Returns a new metadata object with the same frame and animation fields but no chunks. */
    final WebPMetadata copy() {
        final WebPMetadata copy = new WebPMetadata();
        // Frame fields are copied through setFrame, so they are checked again against the same
        // ranges; chunks are left out on purpose.
        copy.setFrame(frameX, frameY, frameWidth, frameHeight, frameDuration, blend, dispose);
        copy.backgroundColor = backgroundColor;
        copy.loopCount = loopCount;
        return copy;
    }

    /** Adds all chunks of the other metadata, replacing chunks of the same type. */
    final void addChunksFrom(final WebPMetadata other) {
        // putAll keeps the existing map order for types already present and appends new types; the
        // other object's arrays are shared, not cloned.
        chunks.putAll(other.chunks);
    }

    /**
     * Stores frame placement and blending metadata.
     *
     * <p>Coordinates must be even and the duration must fit in 24 bits.
     */
    public final void setFrame(final int x, final int y, final int width, final int height,
            final int duration, final boolean blend, final boolean dispose) {
        // x and y must be even and at most 33,554,430, width and height at most 16,777,216, and
        // duration at most 0xffffff (16,777,215). For example, x = 3 fails the odd check, and a
        // duration of 16,777,216 fails the 24-bit bound.
        if (x < 0 || y < 0 || (x & 1) != 0 || (y & 1) != 0 || x > 33_554_430 || y > 33_554_430
                || width < 0 || height < 0 || width > 16_777_216 || height > 16_777_216
                || duration < 0 || duration > 0xffffff) {
            throw new IllegalArgumentException("Invalid frame metadata");
        }
        frameX = x;
        frameY = y;
        frameWidth = width;
        frameHeight = height;
        frameDuration = duration;
        this.blend = blend;
        this.dispose = dispose;
    }

    /**
     * Stores global animation parameters.
     *
     * @param backgroundColor background color
     * @param loopCount loop count, at most 65535
     */
    public final void setAnimation(final int width, final int height, final int backgroundColor,
            final int loopCount) {
        // loopCount is limited to 0 through 65535, while backgroundColor accepts any int,
        // including negative values whose high bit is set.
        if (width < 0 || height < 0 || width > 16_777_216 || height > 16_777_216
                || loopCount < 0 || loopCount > 0xffff) {
            throw new IllegalArgumentException("Invalid animation metadata");
        }
        frameWidth = width;
        frameHeight = height;
        this.backgroundColor = backgroundColor;
        this.loopCount = loopCount;
    }

    public final int getFrameX() {
        return frameX;
    }

    public final int getFrameY() {
        return frameY;
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }

    public final int getFrameDuration() {
        return frameDuration;
    }

    public final boolean isBlend() {
        return blend;
    }

    public final boolean isDispose() {
        return dispose;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getLoopCount() {
        return loopCount;
    }

    /** Builds the native tree with byte-array chunks retained as user objects. */
    @Override
    public final Node getAsTree(String formatName) {
        // For the standard format, IIOMetadata.getStandardTree assembles the tree from the
        // getStandard*Node hooks overridden below.
        if ("javax_imageio_1.0".equals(formatName)) {
            return getStandardTree();
        }
        // Any other name, including null, throws IllegalArgumentException.
        checkFormatName(formatName);
        final IIOMetadataNode root = new IIOMetadataNode("com_independentwebp_1.0");
        final IIOMetadataNode frame = new IIOMetadataNode("Frame");
        frame.setAttribute("x", Integer.toString(frameX));
        frame.setAttribute("y", Integer.toString(frameY));
        frame.setAttribute("width", Integer.toString(frameWidth));
        frame.setAttribute("height", Integer.toString(frameHeight));
        frame.setAttribute("duration", Integer.toString(frameDuration));
        frame.setAttribute("blend", Boolean.toString(blend));
        frame.setAttribute("dispose", Boolean.toString(dispose));
        root.appendChild(frame);
        final IIOMetadataNode animation = new IIOMetadataNode("Animation");
        // The background is written unsigned, so 0xFF000000 becomes "4278190080" instead of a
        // negative number, and loadTree reads it back with parseUnsignedInt.
        animation.setAttribute("background", Integer.toUnsignedString(backgroundColor));
        animation.setAttribute("loops", Integer.toString(loopCount));
        root.appendChild(animation);
        // Chunk nodes follow the map's insertion order, and each user object is a clone, so edits
        // to the returned tree do not reach this object.
        chunks.forEach((type, data) -> {
            final IIOMetadataNode chunk = new IIOMetadataNode("Chunk");
            chunk.setAttribute("type", type);
            chunk.setUserObject(data.clone());
            root.appendChild(chunk);
        });
        return root;
    }

    @Override
    protected final IIOMetadataNode getStandardDimensionNode() {
        // readDpi is called once per axis, and NaN means that axis has no value; an unreadable
        // EXIF chunk drops the Dimension node instead of failing the whole tree.
        try {
            final double horizontalPixelSize =
                    TiffResolution.readDpi(chunks.get("EXIF"), true);
            final double verticalPixelSize =
                    TiffResolution.readDpi(chunks.get("EXIF"), false);
            final IIOMetadataNode node = new IIOMetadataNode("Dimension");
            if (!Double.isNaN(horizontalPixelSize)) {
                appendPixelSize(node, "HorizontalPixelSize", horizontalPixelSize);
            }
            if (!Double.isNaN(verticalPixelSize)) {
                appendPixelSize(node, "VerticalPixelSize", verticalPixelSize);
            }
            // When neither axis has a value, null makes the standard tree omit Dimension entirely.
            return node.hasChildNodes() ? node : null;
        } catch (final IIOException e) {
            return null;
        }
    }

    @Override
    protected final IIOMetadataNode getStandardTextNode() {
        // XMP comments are gathered first, so when XMP and EXIF both supply a keyword, the XMP
        // value is kept. Each source that fails to parse is skipped on its own.
        final List<CommentEntry> comments = new ArrayList<>();
        try {
            comments.addAll(XmpCommentCodec.readXmpComments(chunks.get("XMP ")));
        } catch (final IIOException ignored) {
            // Unreadable XMP is skipped.
        }
        try {
            for (final Map.Entry<String, String> entry :
                    ExifTextReader.read(chunks.get("EXIF")).entrySet()) {
                // A linear scan against the entries gathered so far adds an EXIF keyword only if
                // XMP did not already supply it.
                boolean exists = false;
                for (final CommentEntry existing : comments) {
                    if (existing.keyword.equals(entry.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    comments.add(new CommentEntry(entry.getKey(), entry.getValue(), "x-default"));
                }
            }
        } catch (final IIOException ignored) {
            // Unreadable EXIF is skipped.
        }
        if (comments.isEmpty()) {
            return null;
        }
        final IIOMetadataNode text = new IIOMetadataNode("Text");
        for (final CommentEntry comment : comments) {
            final IIOMetadataNode entry = new IIOMetadataNode("TextEntry");
            entry.setAttribute("keyword", comment.keyword);
            entry.setAttribute("value", comment.value);
            // The language attribute is written only for languages other than x-default, compared
            // without regard to case.
            if (!comment.language.equalsIgnoreCase("x-default")) {
                entry.setAttribute("language", comment.language);
            }
            entry.setAttribute("encoding", "UTF-8");
            entry.setAttribute("compression", "none");
            text.appendChild(entry);
        }
        return text;
    }

    private static void appendPixelSize(final IIOMetadataNode dimension, final String name,
            final double dpi) {
        final IIOMetadataNode child = new IIOMetadataNode(name);
        // Converts dots per inch to millimetres per pixel as 25.4 / dpi; for example, 72 dpi gives
        // about 0.3528 and 300 dpi about 0.0847.
        child.setAttribute("value", Double.toString(25.4d / dpi));
        dimension.appendChild(child);
    }

    /** Merges a tree into a copy and commits only after it is fully validated. */
    @Override
    public final void mergeTree(String formatName, Node root) throws IIOInvalidTreeException {
        loadTree(formatName, root, false);
    }

    /** Replaces all contents from a tree. */
    @Override
    public final void setFromTree(String formatName, Node root) throws IIOInvalidTreeException {
        loadTree(formatName, root, true);
    }

    private void loadTree(final String formatName, final Node root, final boolean replace)
            throws IIOInvalidTreeException {
        checkFormatName(formatName);
        // A null root is rejected before the try block, so it surfaces as IllegalArgumentException
        // rather than IIOInvalidTreeException.
        if (root == null) {
            throw new IllegalArgumentException("Metadata root required");
        }
        // The root must be named after the requested format, so a standard tree needs a
        // javax_imageio_1.0 root.
        if (!formatName.equals(root.getNodeName())) {
            throw new IIOInvalidTreeException("Wrong metadata root", root);
        }
        // setFromTree starts from defaults, while mergeTree starts from a snapshot, so values not
        // named in the tree keep their current values.
        final WebPMetadata next = replace ? new WebPMetadata() : snapshot();
        try {
            // Calling checkAttributes with no allowed names means the root may carry no attributes
            // at all.
            checkAttributes(root);
            if ("javax_imageio_1.0".equals(formatName)) {
                next.readStandardTree(root);
            } else for (Node node = root.getFirstChild(); node != null;
                 node = node.getNextSibling()) {
                // Every native child must be a leaf; nested nodes are rejected before the node
                // name is examined.
                if (node.hasChildNodes()) {
                    throw new IllegalArgumentException(
                            "Metadata leaf has child nodes: " + node.getNodeName());
                }
                switch (node.getNodeName()) {
                    case "Frame" -> {
                        checkAttributes(node, "x", "y", "width", "height",
                                "duration", "blend", "dispose");
                        // Unknown attributes are rejected first; a missing attribute or a
                        // non-numeric value raises a RuntimeException that the catch below turns
                        // into IIOInvalidTreeException.
                        next.setFrame(getIntAttribute(node, "x"), getIntAttribute(node, "y"),
                                getIntAttribute(node, "width"), getIntAttribute(node, "height"),
                                getIntAttribute(node, "duration"), getBooleanAttribute(node, "blend"),
                                getBooleanAttribute(node, "dispose"));
                    }
                    case "Animation" -> {
                        checkAttributes(node, "background", "loops");
                        next.backgroundColor =
                                Integer.parseUnsignedInt(getRequiredAttribute(node, "background"));
                        // The same 0 through 65535 range as setAnimation applies, but unlike
                        // setAnimation this node leaves the frame dimensions alone.
                        int loops = getIntAttribute(node, "loops");
                        if (loops < 0 || loops > 0xffff) {
                            throw new IllegalArgumentException("Loop count");
                        }
                        next.loopCount = loops;
                    }
                    case "Chunk" -> {
                        checkAttributes(node, "type");
                        // A payload can only arrive as a byte[] user object on an IIOMetadataNode;
                        // setChunk then checks the type code and clones the array.
                        if (!(node instanceof IIOMetadataNode native1)
                                || !(native1.getUserObject() instanceof byte[])) {
                            throw new IllegalArgumentException("Chunk user object must be byte[]");
                        }
                        next.setChunk(getRequiredAttribute(node, "type"), (byte[]) native1.getUserObject());
                    }
                    default -> throw new IllegalArgumentException(
                            "Unknown node " + node.getNodeName());
                }
            }
        } catch (RuntimeException | IIOException e) {
            // Both parse failures and range failures are reported as IIOInvalidTreeException tied
            // to the root. Because assignFrom has not run yet, this object is untouched.
            throw new IIOInvalidTreeException(
                    "Invalid WebP metadata: " + e.getMessage(), e, root);
        }
        // The commit copies every field and clones each chunk again, so the working object shares
        // no arrays with this one.
        assignFrom(next);
    }

    /**
     * Only Dimension pixel sizes and supported Text entries take effect. Other children are
     * checked against the standard schema by name and then ignored, and the results are written
     * into the EXIF and XMP chunks.
     */
    private void readStandardTree(final Node root) throws IIOException {
        Double horizontal = null;
        Double vertical = null;
        boolean dimensionSeen = false;
        boolean textSeen = false;
        final Map<String, CommentEntry> texts = new LinkedHashMap<>();
        long xmpCharacters = 0L;
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            // checkChildNode throws for any name the standard schema does not allow under this
            // parent.
            checkChildNode(root, child);
            if ("Dimension".equals(child.getNodeName())) {
                if (dimensionSeen) {
                    throw new IllegalArgumentException("Duplicate Dimension node");
                }
                dimensionSeen = true;
                checkAttributes(child);
                for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
                    checkChildNode(child, item);
                    final String name = item.getNodeName();
                    final boolean isHorizontal = "HorizontalPixelSize".equals(name);
                    final boolean isVertical = "VerticalPixelSize".equals(name);
                    // Other Dimension children that the schema allows pass the name check but are
                    // not used.
                    if (isHorizontal || isVertical) {
                        if ((isHorizontal && horizontal != null)
                                || (isVertical && vertical != null)) {
                            throw new IllegalArgumentException("Duplicate " + name);
                        }
                        checkAttributes(item, "value");
                        if (item.hasChildNodes()) {
                            throw new IllegalArgumentException("Pixel size must be a leaf");
                        }
                        final double pixelSize = Double.parseDouble(getRequiredAttribute(item, "value"));
                        if (!Double.isFinite(pixelSize) || pixelSize <= 0) {
                            throw new IllegalArgumentException(
                                    "Pixel size must be finite and positive");
                        }
                        if (isHorizontal) {
                            // Millimetres per pixel are turned back into dpi; for example, 0.3528
                            // mm gives about 72 dpi, which mirrors appendPixelSize.
                            horizontal = 25.4d / pixelSize;
                        } else {
                            vertical = 25.4d / pixelSize;
                        }
                    }
                }
            } else if ("Text".equals(child.getNodeName())) {
                if (textSeen) {
                    throw new IllegalArgumentException("Duplicate Text node");
                }
                textSeen = true;
                checkAttributes(child);
                for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
                    checkChildNode(child, item);
                    // Keywords that toCommentKind does not map yield null, and those entries are
                    // skipped before their attributes are checked.
                    final String keyword =
                            XmpCommentCodec.toCommentKind(getOptionalAttribute(item, "keyword"));
                    if (keyword == null) {
                        continue;
                    }
                    checkAttributes(item, "keyword", "value", "language",
                            "encoding", "compression");
                    if (item.hasChildNodes()) {
                        throw new IllegalArgumentException("TextEntry must be a leaf");
                    }
                    final String value = getRequiredAttribute(item, "value");
                    final String language = XmpCommentCodec.normalizeLanguage(
                            getOptionalAttribute(item, "language"));
                    XmpCommentCodec.checkCommentText(value);
                    // The total length of all accepted values, not of each value, is capped at
                    // 1,048,576 characters.
                    xmpCharacters += value.length();
                    if (xmpCharacters > 1048576L) {
                        throw new IllegalArgumentException("XMP comments exceed text limit");
                    }
                    final String compression = getOptionalAttribute(item, "compression");
                    // A missing compression attribute reads as an empty string and is accepted;
                    // the encoding attribute is allowed but its value is not checked.
                    if (!compression.isEmpty() && !List.of("none", "lzw", "zip", "bzip", "other")
                            .contains(compression)) {
                        throw new IllegalArgumentException("Invalid TextEntry compression");
                    }
                    final CommentEntry entry = new CommentEntry(keyword, value, language);
                    // Entries are keyed by keyword and lower-cased language, so "en" and "EN"
                    // collide. A repeat with the same value is dropped, while a different value is
                    // an error.
                    final CommentEntry existing = texts.putIfAbsent(
                            keyword + "\n" + language.toLowerCase(Locale.ROOT), entry);
                    if (existing != null && !existing.value.equals(value)) {
                        throw new IllegalArgumentException(
                                "Conflicting text for the same property and language");
                    }
                    // At most 512 distinct keyword and language pairs are accepted.
                    if (texts.size() > 512) {
                        throw new IllegalArgumentException("Too many comment entries");
                    }
                }
            }
        }
        // EXIF is rewritten only when at least one axis was given; a missing axis is passed as
        // null together with the current EXIF chunk.
        if (horizontal != null || vertical != null) {
            chunks.put("EXIF", TiffResolution.writeResolution(chunks.get("EXIF"),
                    horizontal, vertical));
        }
        if (!texts.isEmpty()) {
            // The current XMP chunk is handed over together with the collected entries, in
            // first-seen order.
            chunks.put("XMP ", XmpCommentCodec.writeXmpComments(
                    chunks.get("XMP "), new ArrayList<>(texts.values())));
        }
    }

    /**
     * getChildNames returns null for elements that take no children, so any child under such a
     * parent is rejected.
     */
    private void checkChildNode(final Node parent, final Node child) {
        final String[] childNames = getMetadataFormat("javax_imageio_1.0")
                .getChildNames(parent.getNodeName());
        if (childNames != null) {
            for (final String name : childNames) {
                if (name.equals(child.getNodeName())) {
                    return;
                }
            }
        }
        throw new IllegalArgumentException(
                "Unknown standard metadata node " + child.getNodeName());
    }

    private static void checkAttributes(final Node node, final String... allowedNames) {
        final NamedNodeMap attributes = node.getAttributes();
        // A null attribute map means the node is not an element; with no allowed names, any
        // attribute present is rejected.
        if (attributes == null) {
            throw new IllegalArgumentException("Metadata element required");
        }
        for (int i = 0; i < attributes.getLength(); i++) {
            final String name = attributes.item(i).getNodeName();
            boolean allowed = false;
            for (final String expected : allowedNames) {
                if (expected.equals(name)) {
                    allowed = true;
                    break;
                }
            }
            if (!allowed) {
                throw new IllegalArgumentException(
                        "Unknown attribute " + name + " on " + node.getNodeName());
            }
        }
    }

    /**
     * Returns a deep copy whose chunk byte arrays are independent of this object.
     */
    public final WebPMetadata snapshot() {
        // assignFrom clones every chunk array, so the snapshot and this object can change
        // independently.
        final WebPMetadata snapshot = new WebPMetadata();
        snapshot.assignFrom(this);
        return snapshot;
    }

    private void assignFrom(final WebPMetadata next) {
        frameX = next.frameX;
        frameY = next.frameY;
        frameWidth = next.frameWidth;
        frameHeight = next.frameHeight;
        frameDuration = next.frameDuration;
        backgroundColor = next.backgroundColor;
        loopCount = next.loopCount;
        blend = next.blend;
        dispose = next.dispose;
        chunks.clear();
        // The map is cleared first, so chunk types absent from the source do not survive the copy.
        next.chunks.forEach((type, data) -> chunks.put(type, data.clone()));
    }

    private static String getRequiredAttribute(final Node node, final String name) {
        final Node attribute = node.getAttributes().getNamedItem(name);
        if (attribute == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return attribute.getNodeValue();
    }

    private static String getOptionalAttribute(final Node node, final String name) {
        if (node.getAttributes() == null) {
            throw new IllegalArgumentException("Metadata element required");
        }
        final Node attribute = node.getAttributes().getNamedItem(name);
        // An absent optional attribute becomes an empty string, which callers treat as not set.
        return attribute == null ? "" : attribute.getNodeValue();
    }

    private static int getIntAttribute(final Node node, final String name) {
        return Integer.parseInt(getRequiredAttribute(node, name));
    }

    private static boolean getBooleanAttribute(final Node node, final String name) {
        final String value = getRequiredAttribute(node, name);
        // Only the exact lower-case words are accepted, because Boolean.parseBoolean would
        // silently turn any other text, such as "yes", into false; "TRUE" is rejected here too.
        if (!value.equals("true") && !value.equals("false")) {
            throw new IllegalArgumentException("Invalid boolean");
        }
        return Boolean.parseBoolean(value);
    }

    private static void checkFormatName(final String formatName) {
        if (!"com_independentwebp_1.0".equals(formatName)
                && !"javax_imageio_1.0".equals(formatName)) {
            throw new IllegalArgumentException(
                    "Unsupported metadata format: " + formatName);
        }
    }

    /** Restores every field and removes preserved chunks. */
    @Override
    public final void reset() {
        // Copying from a fresh instance restores every field to its default, including a duration
        // of 100, and removes all chunks.
        assignFrom(new WebPMetadata());
    }
}
