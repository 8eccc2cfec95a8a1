/*
 * VRML Color node that writes its list as a color field of three-component vectors. The list is
 * kept by reference and copied to an array only when the fields are written.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Specifies an array of RGB values bound to shape vertices.
 */
public final class ColorNode extends VrmlNode
{
    private ArrayList colors;

    public ColorNode()
    {
        super( "Color" );
    }

    @Override
    protected final void writeFields( ArrayList fields )
    {
        if ( this.colors != null )
        {
            fields.add( new VrmlField( "color", VrmlFieldType.VEC3F, this.colors.toArray() ) );
        }
    }

    public final void setColors( ArrayList colors )
    {
        this.colors = colors;
    }
}
