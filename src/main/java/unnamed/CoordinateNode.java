/*
 * VRML Coordinate node that writes its list as a point field of three-component vectors. The list
 * is held by reference and turned into an array only at write time.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Describes a set of 3D coordinates in a vertex-based geometry node.
 */
public final class CoordinateNode extends VrmlNode
{
    private ArrayList points;

    public CoordinateNode()
    {
        super( "Coordinate" );
    }

    @Override
    protected final void writeFields( ArrayList fields )
    {
        if ( this.points != null )
        {
            fields.add( new VrmlField( "point", VrmlFieldType.VEC3F, this.points.toArray() ) );
        }
    }

    public final void setPoints( ArrayList points )
    {
        this.points = points;
    }
}
