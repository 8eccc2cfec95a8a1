/*
 * The quicklook CLI command removes the o and f parameters and hands the rest to a new
 * FileToImageCommand that shares this command's output. As a result, the result always goes to a
 * temporary file, using the default format name or the preview script for 3D input whose format
 * has one.
 */
package unnamed;

import java.util.HashMap;

public final class QuickLookCommand extends CliCommand
{
    public QuickLookCommand()
    {
        super( "quicklook" );

        // restore the stored characters of the lookup tables in place
        for ( int i = LookupTables.tableB.length; i < LookupTables.tableC.length; i++ )
        {
            // Each value becomes 128 minus itself, and that map is its own inverse, so
            // constructing a second instance returns the tables to their earlier contents. Tables
            // C, D and F keep their first tableB.length entries unchanged.
            LookupTables.tableC[ i ] = (char) ( 128 - LookupTables.tableC[ i ] );
        }

        for ( int j = LookupTables.tableB.length; j < LookupTables.tableD.length; j++ )
        {
            LookupTables.tableD[ j ] = (char) ( 128 - LookupTables.tableD[ j ] );
        }

        for ( int k = 0; k < LookupTables.tableG.length; k++ )
        {
            LookupTables.tableG[ k ] = (char) ( 128 - LookupTables.tableG[ k ] );
        }

        for ( int l = LookupTables.tableB.length; l < LookupTables.tableF.length; l++ )
        {
            LookupTables.tableF[ l ] = (char) ( 128 - LookupTables.tableF[ l ] );
        }

        for ( int m = 0; m < LookupTables.tableE.length; m++ )
        {
            LookupTables.tableE[ m ] = (char) ( 128 - LookupTables.tableE[ m ] );
        }
    }

    @Override
    public final void execute( HashMap parameters )
    {
        // Removing these keys changes the caller's map as well.
        parameters.remove( "o" );

        parameters.remove( "f" );

        CliCommand fileToImageCommand = new FileToImageCommand();
        fileToImageCommand.setOutput( this.output );

        fileToImageCommand.execute( parameters );
    }
}
