package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOMetadata;

/**
 * RAW format class.
 *
 * <hr>
 *
 * <p>This exporter is a simple preset of the {@link ImageExporter}.</p>
 *
 * @see ImageFormat
 */
public final class RawFormat extends ImageExporter
{
    /**
     * A constructor providing {@link ImageFormat#RAW} and no
     * Commons Imaging format.
     */
    public RawFormat() { super(ImageFormat.RAW, null); }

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
