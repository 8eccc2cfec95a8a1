/*
 * The version CLI command prints the application name followed by " v" and the version.
 */
package unnamed;

import java.util.HashMap;

public final class VersionCommand extends CliCommand
{
    public VersionCommand()
    {
        super( "version" );

        for ( int i = 0; i < LookupTables.tableA.length; i++ )
        {
            // (byte)(255 - b) equals the bitwise complement ~b: for example, 5 becomes -6 and -1
            // becomes 0. Each construction therefore flips every byte of tableA, and a second
            // construction restores it.
            LookupTables.tableA[ i ] = (byte) ( 255 - LookupTables.tableA[ i ] );
        }
    }

    @Override
    public final void execute( HashMap parameters )
    {
        this.output.println( AppInfo.current.getName() + " v" + AppInfo.current.getVersion() );
    }
}
