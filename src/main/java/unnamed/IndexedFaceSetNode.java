/*
 * VRML IndexedFaceSet node that collects child color, coordinate and normal nodes plus index
 * lists, and writes them as fields in a fixed order. Child nodes and index lists appear only when
 * they are set. The boolean flags start true and the crease angle starts at -1, and each is
 * written only when it differs from that starting value, so settings left at their start values
 * are omitted from the output.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedFaceSetNode extends VrmlNode
{
    private ColorNode colorNode;

    private CoordinateNode coordNode;

    private Normal normalNode;

    private boolean ccw;

    private ArrayList colorIndex;

    private boolean colorPerVertex;

    private boolean convex;

    private ArrayList coordIndex;

    private float creaseAngle;

    private ArrayList normalIndex;

    private boolean normalPerVertex;

    private boolean solid;

    private ArrayList extra;

    public IndexedFaceSetNode()
    {
        super( "IndexedFaceSet" );

        this.ccw = true;
        this.colorPerVertex = true;
        this.convex = true;
        // -1 marks the crease angle as unset. writeFields compares against exactly -1.0f, so any
        // other value, including 0, is emitted.
        this.creaseAngle = -1.0f;
        this.normalPerVertex = true;
        this.solid = true;
    }

    /**
     * Fields are appended in this order: color, coord, normal, ccw, colorIndex, colorPerVertex,
     * convex, coordIndex, creaseAngle, normalIndex, normalPerVertex, solid. Index lists are
     * converted to arrays only here, so changes made to a list before writing still show up.
     */
    @Override
    protected final void writeFields( ArrayList fields )
    {
        if ( this.colorNode != null )
        {
            fields.add( new VrmlField( "color", VrmlFieldType.NODE, this.colorNode ) );
        }

        if ( this.coordNode != null )
        {
            fields.add( new VrmlField( "coord", VrmlFieldType.NODE, this.coordNode ) );
        }

        if ( this.normalNode != null )
        {
            fields.add( new VrmlField( "normal", VrmlFieldType.NODE, this.normalNode ) );
        }

        if ( !this.ccw )
        {
            fields.add( new VrmlField( "ccw", VrmlFieldType.BOOL, this.ccw ) );
        }

        if ( this.colorIndex != null )
        {
            fields.add( new VrmlField( "colorIndex", VrmlFieldType.INT32, this.colorIndex.toArray() ) );
        }

        if ( !this.colorPerVertex )
        {
            fields.add( new VrmlField( "colorPerVertex", VrmlFieldType.BOOL, this.colorPerVertex ) );
        }

        if ( !this.convex )
        {
            fields.add( new VrmlField( "convex", VrmlFieldType.BOOL, this.convex ) );
        }

        if ( this.coordIndex != null )
        {
            fields.add( new VrmlField( "coordIndex", VrmlFieldType.INT32, this.coordIndex.toArray() ) );
        }

        if ( this.creaseAngle != -1.0f )
        {
            fields.add( new VrmlField( "creaseAngle", VrmlFieldType.FLOAT,
                    this.creaseAngle ) );
        }

        if ( this.normalIndex != null )
        {
            fields.add( new VrmlField( "normalIndex", VrmlFieldType.INT32, this.normalIndex.toArray() ) );
        }

        if ( !this.normalPerVertex )
        {
            fields.add( new VrmlField( "normalPerVertex", VrmlFieldType.BOOL, this.normalPerVertex ) );
        }

        if ( !this.solid )
        {
            fields.add( new VrmlField( "solid", VrmlFieldType.BOOL, this.solid ) );
        }
    }

    public final void setColorNode( ColorNode colorNode )
    {
        this.colorNode = colorNode;
    }

    public final void setCoordNode( CoordinateNode coordNode )
    {
        this.coordNode = coordNode;
    }

    public final void setNormalNode( Normal normalNode )
    {
        this.normalNode = normalNode;
    }

    /**
     * Lists are stored by reference, so ShapeListBuilder can pass one list to the coord, normal
     * and color index setters, and all three stay identical.
     */
    public final void setColorIndex( ArrayList colorIndex )
    {
        this.colorIndex = colorIndex;
    }

    public final void setCoordIndex( ArrayList coordIndex )
    {
        this.coordIndex = coordIndex;
    }

    public final void setNormalIndex( ArrayList normalIndex )
    {
        this.normalIndex = normalIndex;
    }
}
