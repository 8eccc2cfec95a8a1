/*
 * VRML Background node that writes its color as the skyColor field, and only when a color is set.
 * In VrmlExportBase, collectNodes fills it from the settings' background color.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Describes a background with an associated color.
 */
public final class BackgroundNode extends VrmlNode
{
    /**
     * Background node color.
     */
    private Color color;

    public BackgroundNode()
    {
        super( "Background" );
    }

    @Override
    protected final void writeFields( ArrayList fields )
    {
        if ( this.color != null )
        {
            fields.add( new VrmlField( "skyColor", VrmlFieldType.COLOR, this.color ) );
        }
    }

    public final void setColor( Color color )
    {
        this.color = color;
    }
}
