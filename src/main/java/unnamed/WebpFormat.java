/*
 * Sets up the exporter for WebP. When the class is first initialized, a static block registers
 * WebP reader and writer providers with the default ImageIO registry. The constructor enables
 * flattening, metadata and compression, and read and write delegate to the inherited image
 * routines. customizeMetadata writes the physical pixel size into the standard metadata tree, and
 * getCompressionType picks lossless only at full quality.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.IIORegistry;

/**
 * The WebP bean for {@link ImageExporter}.
 */
public final class WebpFormat extends ImageExporter {
    static {
        final IIORegistry r = IIORegistry.getDefaultInstance();
        r.registerServiceProvider(new WebPImageReaderSpi());
        r.registerServiceProvider(new WebpImageWriterSpi());
    }

    public WebpFormat() {
        super(ImageFormat.WEBP, null);
        flatten = true;
        metadataEnabled = true;
        compressed = true;
    }

    @Override
    public void read(BufferedInputStream inputStream, String inputPath, String inputName) {
        readImage(inputStream, inputPath, inputName);
    }

    @Override
    public void write(BufferedOutputStream outputStream, ArrayList images, ArrayList shapes, ArrayList antialiasing) {
        writeImage(outputStream, images, shapes, antialiasing);
    }

    @Override
    protected void preprocess(BufferedImage output) {
    }

    @Override
    protected void customizeMetadata(IIOMetadata metadata) throws IIOInvalidTreeException {

        // Converts dots per inch to millimetres per pixel; e.g. 300 gives 25.4 / 300 ≈ 0.0847,
        // used for both axes.
        final double sizeMM = 25.4f / resolution.value;
        final IIOMetadataNode h = new IIOMetadataNode("HorizontalPixelSize");
        h.setAttribute("value", Double.toString(sizeMM));
        final IIOMetadataNode v = new IIOMetadataNode("VerticalPixelSize");
        v.setAttribute("value", Double.toString(sizeMM));
        final IIOMetadataNode dim = new IIOMetadataNode("Dimension");
        dim.appendChild(h);
        dim.appendChild(v);
        final IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
        root.appendChild(dim);
        // Merging into the standard format tree sets the Dimension pixel sizes without building
        // the whole tree again.
        metadata.mergeTree("javax_imageio_1.0", root);
    }

    @Override
    protected String getCompressionType() {
        // Only a quality of exactly 1 selects lossless; any other value, such as 0.99, gives
        // lossy.
        return quality.value == 1F ? "Lossless" : "Lossy";
    }

    @Override
    public void addOptions(OptionsBuilder builder) {
    }
}
