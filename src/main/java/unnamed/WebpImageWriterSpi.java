/*
 * Registers the WebP writer with ImageIO under its format names, the webp suffix and the
 * image/webp MIME type. It accepts ImageOutputStream output and names the matching reader
 * provider. The same native metadata format is declared for stream and image metadata, the
 * standard format is supported for both, and each createWriterInstance call returns a new writer
 * bound to this provider.
 */
package unnamed;

import java.util.Locale;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public final class WebpImageWriterSpi extends ImageWriterSpi {
    @SuppressWarnings("this-escape")
    public WebpImageWriterSpi() {
        super(
                "Independent WebP",
                "0.1.0",
                new String[]{"webp", "WebP", "WEBP"},
                new String[]{"webp"},
                new String[]{"image/webp"},
                WebpImageWriter.class.getName(),
                new Class<?>[]{ImageOutputStream.class},
                new String[]{WebPImageReaderSpi.class.getName()},
                true,
                "com_independentwebp_1.0",
                WebPMetadataFormat.class.getName(),
                null,
                null,
                true,
                "com_independentwebp_1.0",
                WebPMetadataFormat.class.getName(),
                null,
                null
        );
    }
    @Override
    public boolean canEncodeImage(ImageTypeSpecifier type) {
        // Any colour model with at least one colour component is accepted, so pure-alpha types are
        // refused; a null type is an error.
        if (type == null) {
            throw new IllegalArgumentException("Image type required");
        } else {
            return type.getColorModel().getNumColorComponents() > 0;
        }
    }
    @Override
    public boolean isFormatLossless() {
        return false;
    }
    @Override
    public ImageWriter createWriterInstance(Object extension) {
        return new WebpImageWriter(this);
    }
    @Override
    public String getDescription(Locale locale) {
        return "Independent Java WebP writer (VP8 and VP8L)";
    }
}
