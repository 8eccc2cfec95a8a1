/*
 * VRML Appearance node that writes a single material field when a material has been set and no
 * fields otherwise. ShapeListBuilder fills it with the material returned by the exporter's
 * createMaterial.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Specifies material properties describing the surface appearance of the node.
 */
public final class AppearanceNode extends VrmlNode
{
    private Material2 material;

    public AppearanceNode()
    {
        super( "Appearance" );
    }

    @Override
    protected final void writeFields( ArrayList fields )
    {
        if ( this.material != null )
        {
            fields.add( new VrmlField( "material", VrmlFieldType.NODE, this.material ) );
        }
    }

    public final void setAppearance( Material2 material )
    {
        this.material = material;
    }
}
