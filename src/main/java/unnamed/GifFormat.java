/*
 * Sets up the exporter for GIF output. The constructor turns on flattening and adds the
 * semi-transparency merge option. read and write hand straight to the inherited image routines.
 * preprocess rewrites partly transparent pixels before output when both compression mode and that
 * option are on, and addOptions shows the option as a checkbox with an explanation.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOMetadata;

import org.apache.commons.imaging.ImageFormats;

/**
 * The GIF bean for {@link ImageExporter}.
 */
public final class GifFormat extends ImageExporter {
    private BooleanOption mergeSemiTransparent;

    public GifFormat() {
        super(ImageFormat.GIF, ImageFormats.GIF);
        flatten = true;

        // The option is kept in a field so preprocess can read its value and addOptions can bind a
        // checkbox to it.
        options.add(mergeSemiTransparent = Settings.semiTransparentMerge.copy());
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
        // Nothing changes unless both flags are set; the image is read and written back one row at
        // a time.
        if (compressMode.value && mergeSemiTransparent.value)
            for (int y = 0; y < output.getHeight(); y++) {
                int[] pixels = output.getRGB(0, y, output.getWidth(), 1, null, 0, output.getWidth() << 2);
                for (int x = 0; x < pixels.length; x++) {
                    final int pixel = pixels[x], alpha = pixel >>> 24;
                    // Only alpha strictly between 0 and 0xFF is replaced; e.g. alpha 0x40 gives
                    // inverse 0xBF and the pixel becomes 0xFFBFBFBF, discarding its original
                    // colour.
                    if (alpha != 0xFF && alpha != 0) {
                        // Semi-transparent pixels become opaque grey, darker the more opaque they were.
                        final int inverse = 0xFF - alpha;
                        pixels[x] = new Color(inverse, inverse, inverse, 0xFF).getRGB();
                    }
                }
                // Writes the rewritten row back with the same offset and stride it was read with.
                output.setRGB(0, y, output.getWidth(), 1, pixels, 0, output.getWidth() << 2);
            }
    }

    /**
     * GIF output leaves the metadata as the base class built it.
     */
    @Override
    protected void customizeMetadata(IIOMetadata metadata) {
    }

    @Override
    public void addOptions(OptionsBuilder builder) {
        builder.addSection("GIF Options");
        builder.addOption("Semi-transparent Pixel Merge", new CheckBoxSetting(mergeSemiTransparent, ""));
        builder.addDescription("GIF images only support binary transparency, so " +
                AppInfo.current.getName() +
                " will merge all semi-transparent pixels with white. Otherwise," +
                " all semi-transparent pixels will be dropped," +
                " unless you select a <strong>Monochrome</strong> color space or disable <strong>Transparency</strong>.");
    }
}
