package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOMetadata;

import org.apache.commons.imaging.ImageFormats;

/**
 * Adobe Photoshop document format class.
 *
 * <hr>
 *
 * <p>This exporter is a simple preset of the {@link ImageExporter}.</p>
 *
 * @see ImageFormats
 * @see ImageFormat
 */
public final class PsdFormat extends ImageExporter
{
    /**
     * A constructor providing {@link ImageFormat#PSD} and
     * {@link ImageFormats#PSD}.
     */
    public PsdFormat() { super(ImageFormat.PSD, ImageFormats.PSD); }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void read(
            final BufferedInputStream input,
            final String path,
            final String intent)
    { readImage(input, path, intent); }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(
            final BufferedOutputStream output, final ArrayList tosave,
            final ArrayList bgraBuffers, final ArrayList pairs)
    { writeImage(output, tosave, bgraBuffers, pairs); }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void preprocess(final BufferedImage image) {}

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void customizeMetadata(final IIOMetadata metadata) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addOptions(final OptionsBuilder ignored) {}
}
