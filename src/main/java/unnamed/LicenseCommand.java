/*
 * The license CLI command reports the license state when the license file exists. It reads the
 * expiry from LicenseLoader and prints the trial end for restricted license types. Otherwise it
 * prints the license code when enabled, followed by the subscription expiry.
 */
package unnamed;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class LicenseCommand extends CliCommand
{
    public LicenseCommand()
    {
        super( "license" );
    }

    @Override
    public final void execute( HashMap parameters )
    {
        if ( Files.exists( ActionKeys.licenseFile ) )
        {
            this.output.println( "License is valid" );

            // expiryTime is parsed as epoch milliseconds; a non-numeric value makes Long.parseLong
            // throw NumberFormatException.
            Date expirationDate = new Date( Long.parseLong( LicenseLoader.expiryTime ) );

            // The pattern gives an abbreviated month, a two-digit day and a four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat( "MMM dd, yyyy" );
            if ( !LicenseType.fromCode().isUnrestricted() )
            {
                this.output.println( "Trial Ends: " + dateFormat.format( expirationDate ) );
                return;
            }

            if ( LicenseLoader.hydrogenEnabled )
            {
                this.output.println(
                        "License Code: " + Formats.formatCode( LicenseLoader.elementHash ) );
            }

            // A TRIAL type appends its name in parentheses. Otherwise, a formatted date containing
            // the far-future year tested below is replaced by the word Lifetime.
            StringBuilder expirationString = new StringBuilder( dateFormat.format( expirationDate ) );
            if ( LicenseType.fromCode() == LicenseType.TRIAL )
            {
                expirationString.append( '(' ).append( LicenseType.fromCode().getName() ).append( ')' );
            }
            else if ( expirationString.toString().contains( "2099" ) )
            {
                expirationString.setLength( 0 );
                expirationString.append( "Lifetime" );
            }

            this.output.println( "Subscription Expires: " + expirationString.toString() );
        }
        else
        {
            System.out.println( "No license file found." );
        }
    }
}
