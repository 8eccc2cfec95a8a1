package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;

import org.apache.commons.imaging.ImageFormats;

/**
 * TIFF format class.
 *
 * <hr>
 *
 * <p>This exporter is a simple preset of the {@link ImageExporter}.</p>
 *
 * @see ImageFormat
 * @see ImageFormats
 */
public final class TiffFormat extends ImageExporter
{
    /**
     * A constructor providing {@link ImageFormat#TIFF} and
     * {@link ImageFormats#TIFF}, with metadata customization enabled.
     */
    public TiffFormat()
    {
        super(ImageFormat.TIFF, ImageFormats.TIFF);
        // Set after super so this preset turns on metadata customization, which routes writes
        // through customizeMetadata below.
        metadataEnabled = true;
    }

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
     * <hr>
     *
     * <p>Adds X and Y resolution fields of {@link Resolution#dpi} per inch
     * and merges them into the standard metadata tree.</p>
     *
     * @param metadata
     * metadata to update
     *
     * @throws IIOInvalidTreeException
     * invalid metadata node.
     */
    @Override
    protected final void customizeMetadata(final IIOMetadata metadata)
            throws IIOInvalidTreeException
    {
        // Built from the writer's existing metadata so the resolution fields are added next to the
        // fields already present.
        final TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);
        final BaselineTIFFTagSet baseTagSet = BaselineTIFFTagSet.getInstance();

        final TIFFTag trX = baseTagSet.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
        final TIFFTag trY = baseTagSet.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
        final TIFFTag resTag = baseTagSet.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);

        // Each resolution is a rational of value over 1, e.g. 300 dpi is stored as 300/1; the long
        // cast drops any fractional part.
        final TIFFField xResField = new TIFFField(trX, TIFFTag.TIFF_RATIONAL,
                1, new long[][]{{(long) resolution.value, 1}});
        final TIFFField yResField = new TIFFField(trY, TIFFTag.TIFF_RATIONAL,
                1, new long[][]{{(long) resolution.value, 1}});
        // resolution unit 2: inch.
        final TIFFField resUnit = new TIFFField(resTag, 2L);

        // addTIFFField replaces a field with the same tag number, so repeated calls overwrite
        // earlier resolution values instead of duplicating them.
        dir.addTIFFField(xResField);
        dir.addTIFFField(yResField);
        dir.addTIFFField(resUnit);
        // The updated directory is turned into a standard-format tree and merged back into
        // metadata; mergeTree throws IIOInvalidTreeException if that tree is rejected.
        metadata.mergeTree(javax.imageio.metadata.IIOMetadataFormatImpl.standardMetadataFormatName,
                dir.getAsMetadata().getAsTree(
                        javax.imageio.metadata.IIOMetadataFormatImpl.standardMetadataFormatName
                ));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addOptions(final OptionsBuilder ignored) {}
}
