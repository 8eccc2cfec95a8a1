package unnamed;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataFormatImpl;

/**
 * Native metadata schema for frames, animation parameters, and file-level chunks.
 */
public final class WebPMetadataFormat extends IIOMetadataFormatImpl {

    /**
     * The single instance comes from getInstance, which IIOMetadata.getMetadataFormat calls
     * through the class name given in WebPMetadata.
     */
    private WebPMetadataFormat() {
        super("com_independentwebp_1.0", CHILD_POLICY_SEQUENCE);

        addElement("Frame", "com_independentwebp_1.0", CHILD_POLICY_EMPTY);
        for (final String name : new String[] {"x", "y", "width", "height", "duration"}) {
            addAttribute("Frame", name, DATATYPE_INTEGER, true, null);
        }
        addAttribute("Frame", "blend", DATATYPE_BOOLEAN, true, null);
        addAttribute("Frame", "dispose", DATATYPE_BOOLEAN, true, null);

        addElement("Animation", "com_independentwebp_1.0", CHILD_POLICY_EMPTY);
        addAttribute("Animation", "background", DATATYPE_STRING, true, null);
        addAttribute("Animation", "loops", DATATYPE_INTEGER, true, null);

        addElement("Chunk", "com_independentwebp_1.0", CHILD_POLICY_EMPTY);
        addAttribute("Chunk", "type", DATATYPE_STRING, true, null);
        // The chunk payload is carried as a byte array user object.
        addObjectValue("Chunk", byte.class, 0, Integer.MAX_VALUE);
    }

    private static final WebPMetadataFormat INSTANCE;

    static {
        INSTANCE = new WebPMetadataFormat();
    }

    /**
     * Returns the shared native WebP metadata format.
     *
     * @return the format instance
     */
    public static WebPMetadataFormat getInstance() {
        return INSTANCE;
    }

    /**
     * Reports whether the named native WebP element may occur.
     *
     * @param elementName native metadata node name
     * @param specifier ignored
     * @return {@code true} for the root, {@code Frame}, {@code Animation} and {@code Chunk}
     * @throws NullPointerException if {@code elementName} is {@code null}
     */
    @Override
    public final boolean canNodeAppear(String elementName, ImageTypeSpecifier specifier) {
        // The specifier is ignored. Only the root and its three child element names are accepted.
        return elementName.equals("com_independentwebp_1.0")
                || elementName.equals("Frame")
                || elementName.equals("Animation")
                || elementName.equals("Chunk");
    }
}
