/*
 * The file2image CLI command turns a chemistry file into an image or a 3D preview script. It reads
 * i (input path), o (output path) and f (image format, default pdf), checks them, and reads the
 * file with the exporter chosen by its extension. A 3D input with no explicit format, in a format
 * that has a preview, is read again and written as a script. Any other input has its bonds scaled
 * to the configured length, is laid out and is written as an image. Outcomes are reported as
 * SUCCESS or ERROR lines on the command output.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point2f;

public final class FileToImageCommand extends CliCommand
{
    public FileToImageCommand()
    {
        super( "file2image" );
    }

    @Override
    public final void execute( HashMap parameters )
    {
        String inputPath = (String) parameters.get( "i" );
        String outputPath = (String) parameters.get( "o" );
        // f is also checked for presence below, where its absence is one condition for the preview
        // path, so an explicit f always forces image output.
        String imageFormatName = parameters.containsKey( "f" ) ? (String) parameters.get( "f" ) : "pdf";

        if ( inputPath == null )
        {
            this.output.println( "ERROR: No input file specified (~i)" );
            return;
        }

        Path path = Paths.get( inputPath );
        if ( !Files.exists( path ) )
        {
            this.output.println( "ERROR: File does not exist (" + inputPath + ")" );
            return;
        }

        ImageFormat format = ImageFormat.fromExtension( imageFormatName );
        if ( format == null )
        {
            this.output.println( "ERROR: Unrecognized image filetype (" + imageFormatName + ")" );
            return;
        }

        try
        {
            // The limit is 10,000,000 bytes: a file of exactly that size is rejected, and one byte
            // less is accepted.
            if ( Files.size( path ) >= 10000000L )
            {
                this.output.println( "ERROR: File too large (must be less than 10MB)" );
                return;
            }

            // The input format comes from the file name's extension, not from the file contents.
            FileFormat2 inputFormat = FileFormat2.fromExtension( ResourceLoader.extensionOf(
                    path.getFileName().toString() ) );
            if ( inputFormat == null )
            {
                this.output.println( "ERROR: Unknown chemical filetype (" + ResourceLoader.extensionOf(
                        path.getFileName().toString() ) + ")" );
                return;
            }

            // The resource is opened inside this try, so a failure constructing the InputSource is
            // reported by the catch(Exception) below as an ERROR line.
            try ( InputSource inputSource = new InputSource( path ) )
            {
                Exporter exporter = inputFormat.getExporter();
                exporter.read( inputSource );

                boolean isThreeDimensional = false;
                // The loop keeps scanning after a hit. One atom with z = 0.5 among flat atoms
                // marks the input as 3D, while all z values of exactly 0 keep it 2D.
                for ( Atom2 atom : (ArrayList<Atom2>) exporter.getAtoms() )
                {
                    // any non-zero z coordinate means the input has 3D coordinates
                    if ( atom.getPosition().z != 0.0F )
                    {
                        isThreeDimensional = true;
                    }
                }

                // 3D input without an explicit image format is written as a preview script if the format supports it
                if ( !parameters.containsKey( "f" ) && isThreeDimensional && inputFormat.hasPreview() )
                {
                    // The file is read a second time with a fresh exporter, so that the renderable
                    // and the busy flag are in place before read runs.
                    try ( InputSource previewInput = new InputSource( path ) )
                    {
                        Exporter previewExporter = inputFormat.getExporter();
                        previewExporter.setRenderable( new MoleculeRenderable() );
                        previewExporter.setBusy( true );
                        previewExporter.read( previewInput );

                        for ( MoleculeRenderable molecule :
                                (ArrayList<MoleculeRenderable>) previewExporter.getMolecules() )
                        {
                            // Resolution runs in place on each molecule before the JSON export
                            // reads the same list.
                            new ResonanceResolver( molecule ).resolve();
                        }

                        Path previewPath;
                        if ( outputPath == null )
                        {
                            // Without o, a temp file with a .cwc.js suffix is created, and SUCCESS
                            // reports its absolute path.
                            previewPath = Files.createTempFile( "chemdoodle_preview_", ".cwc.js" );
                        }
                        else
                        {
                            previewPath = Paths.get( outputPath );
                        }

                        JsExporter jsonExporter = new JsExporter();
                        try ( BufferedWriter writer = Files.newBufferedWriter( previewPath ) )
                        {
                            writer.write( jsonExporter.export( previewExporter.getMolecules(),
                                    previewExporter.getObjects() ).toString() );
                        }

                        this.output.println( "SUCCESS: " + previewPath.toAbsolutePath().toString() );
                    }
                }
                else
                {
                    // render an image in the requested format
                    exporter.getMolecules();

                    // scale to the bond length of the view settings, as the file search does
                    float length = 0.0F;
                    // The loop averages the bond lengths: bonds of 1.0 and 3.0 give 2.0, so with a
                    // configured length of 1.5 every position is scaled by 0.75. With no bonds,
                    // 0/0 gives NaN, which fails the > 0 test.
                    for ( Bond2 bond : (ArrayList<Bond2>) exporter.getBonds() )
                    {
                        length += bond.getLength();
                    }
                    length /= exporter.getBonds().size();
                    // a file without bonds keeps its coordinates
                    if ( length > 0.0F )
                    {
                        for ( Atom2 atom : (ArrayList<Atom2>) exporter.getAtoms() )
                        {
                            atom.getPosition().scale( AppSettings.ViewSettings.bondLength.value / length );
                        }
                    }

                    MoleculeView moleculeView = new MoleculeView( exporter.getAtoms(), exporter.getBonds() );

                    // Layout runs once on the scaled coordinates and again further down, after the
                    // per-format steps and normalize have run.
                    moleculeView.layout().apply();

                    // SDF and SMILES inputs get label placement. RXN renders its first object as
                    // an arrow. JCAMP with exactly one object places that plot at a fixed origin
                    // and recomputes its view and labels.
                    if ( ( inputFormat == FileFormat2.SDF || inputFormat == FileFormat2.SMILES ) )
                    {
                        new LabelPlacer( exporter.getMolecules(), null ).place();
                    }
                    else if ( inputFormat == FileFormat2.RXN )
                    {
                        // get(0) on an empty object list throws IndexOutOfBoundsException, and a
                        // non-arrow first object throws ClassCastException; both are reported by
                        // the catch below.
                        ArrowRenderer renderer = new ArrowRenderer( (ArrowObject) exporter.getObjects().get( 0 ) );
                        renderer.render();
                    }
                    else if ( inputFormat == FileFormat2.JCAMP && exporter.getObjects().size() == 1 )
                    {
                        PlotSettings plot = (PlotSettings) exporter.getObjects().get( 0 );

                        plot.setOrigin( new Point2f( 500.0F, 300.0F ) );
                        plot.resetView();
                        plot.recalculateLabels();
                    }

                    for ( Molecule molecule : (ArrayList<Molecule>) exporter.getMolecules() )
                    {
                        molecule.normalize();
                    }

                    moleculeView.layout().apply();

                    Path imagePath;
                    if ( outputPath == null )
                    {
                        // The temp file suffix is the requested format name, for example .pdf when
                        // f is absent.
                        imagePath = Files.createTempFile( "chemdoodle_preview_", "." + imageFormatName );
                    }
                    else
                    {
                        imagePath = Paths.get( outputPath );
                    }

                    ImageEditorBase editor = format.getExporter();
                    // The output is watermarked whenever the license type is not unrestricted.
                    editor.setWatermark( !LicenseType.fromCode().isUnrestricted() );

                    try ( BufferedOutputStream stream = new BufferedOutputStream( Files.newOutputStream( imagePath ) ) )
                    {
                        editor.write( stream, exporter.getAtoms(), exporter.getBonds(), exporter.getObjects() );
                        this.output.println( "SUCCESS: " + imagePath.toAbsolutePath().toString() );
                    }
                }
            }
            catch ( Exception e )
            {
                // Any exception raised in reading, layout or writing ends here, producing a stack
                // trace and one ERROR line naming the exception.
                e.printStackTrace();

                this.output.println( "ERROR: Unable to read file (" + e.toString() + ")" );
                return;
            }
        }
        catch ( IOException x )
        {
            // Only IOExceptions thrown outside the inner try reach this handler, such as one from
            // Files.size, and it prints no ERROR line.
            x.printStackTrace();
        }
    }
}
