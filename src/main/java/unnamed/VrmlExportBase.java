package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

import gui.threed.Camera;

/**
 * Base class for VRML model exporters.
 */
public abstract class VrmlExportBase extends ModelExporter
{
    /**
     * Protected object for writing VRML arrays using commas instead of spaces.
     */
    protected final BooleanOption useCommas;

    /**
     * Protected object for caching shape definitions in VRML files.
     */
    protected final BooleanOption cacheDefinitions;

    /**
     * Protected object for specifying whether default geometries are used (such as spheres).
     */
    protected final BooleanOption useDefaultGeometries;

    /**
     * Materials defined so far. A material's index gives its definition name, so the first is m0.
     */
    protected ArrayList materials;

    /**
     * Base VRML export class constructor
     *
     * @param format the format being exported
     */
    public VrmlExportBase( ExportFormat format )
    {
        super( format );

        this.materials = new ArrayList();

        // Each option is a copy of the application default and is registered with layers.
        this.layers.add( this.useCommas = AppOptions.modelfileWrlArraysUseCommas.copy() );
        this.layers.add( this.cacheDefinitions = AppOptions.modelfileWrlCacheDefinitions.copy() );
        this.layers.add( this.useDefaultGeometries = AppOptions.modelfileWrlUseDefaultGeometries.copy() );
    }

    /**
     * Creates VRML scene nodes.
     *
     * @return nodes
     */
    protected final ArrayList collectNodes()
    {
        // Node order: world info, background, navigation info, viewpoint, then one transform per
        // mesh.
        ArrayList nodes = new ArrayList();

        WorldInfoItem item = new WorldInfoItem();
        item.addEntry( this.generatorTag() );
        nodes.add( item );

        // output background color
        BackgroundNode background = new BackgroundNode();
        background.setColor( Settings2.instance.backgroundColor.value );
        nodes.add( background );

        nodes.add( new NavigationInfo() );

        // viewpoint taken from the current camera
        Viewpoint viewpoint = new Viewpoint();
        Camera camera = Workspace.getInstance().getWindow().getCanvas().getCamera();
        // The camera gives degrees and the viewpoint takes radians, so 45 becomes about 0.785.
        viewpoint.setFieldOfView( (float) Math.toRadians( camera.getFieldOfView() ) );
        viewpoint.setDescription( "v1" );

        // The eye is copied before negation, so the camera's own vector is not changed.
        Vector3f eye = new Vector3f( camera.getEye() );
        eye.negate();
        viewpoint.setPosition( eye );
        nodes.add( viewpoint );

        // add a shape node for each mesh
        this.writeGeometry( new ShapeListBuilder( this, nodes ) );

        return nodes;
    }

    /**
     * Creates VRML material nodes.
     *
     * @return material
     */
    protected final Material2 createMaterial()
    {
        Material2 material = new Material2();
        material.setDiffuseColor( this.color );
        material.setSpecularColor( this.edgeColor );
        // Alpha is opacity and transparency is its complement, so alpha 0.25 gives 0.75.
        material.setTransparency( 1.0F - this.alpha );

        if ( this.cacheDefinitions.value )
        {
            // reuse the definition of an equal material if one exists
            for ( int i = 0; i < this.materials.size(); i++ )
            {
                // A match only sets the use name. The matching material is not added to the list
                // again.
                if ( ( (Material2) this.materials.get( i ) ).equals( material ) )
                {
                    material.setUseName( "m" + i );
                }
            }

            if ( material.getUseName() == null )
            {
                material.setDefName( "m" + this.materials.size() );
                this.materials.add( material );
            }
        }

        return material;
    }

    @Override
    public void configure( OptionsBuilder builder )
    {
        // Options appear in this order under a single VRML section.
        builder.addSection( "VRML Options" );
        builder.addOption( "Use Commas in Arrays", new CheckBoxSetting( this.useCommas, "" ) );
        builder.addOption( "Cache Definitions",
                new CheckBoxSetting( this.cacheDefinitions, "" ) );
        builder.addOption( "Use Default Geometries",
                new CheckBoxSetting( this.useDefaultGeometries, "" ) );
    }

}
