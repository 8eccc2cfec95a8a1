/*
 * Turns each mesh passed to write into a VRML Transform node holding a Shape, and appends it to
 * the node list that VrmlExportBase.collectNodes hands in. When default geometries are on and the
 * inherited transform scales all three axes equally, a sphere mesh becomes a Sphere node placed at
 * the matrix translation. Every other mesh becomes an IndexedFaceSet whose points are
 * pre-transformed. Sphere radii already seen are kept in seenSizes, so cached definitions carry
 * across calls on one builder.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class ShapeListBuilder extends MeshWriter
{
    /**
     * The exporter supplies the options, the normals and color flags, and the material of each
     * shape.
     */
    private final VrmlExportBase exporter;

    private final ArrayList nodes;

    /**
     * Holds the radii of spheres already defined, in order; the radius at index i has the
     * definition name gs + i.
     */
    private final ArrayList seenSizes;

    public ShapeListBuilder( VrmlExportBase exporter, ArrayList nodes )
    {
        super( exporter );

        // A new builder starts with no known radii, so sphere definition names restart at gs0;
        // collectNodes creates one builder per export.
        this.seenSizes = new ArrayList();

        this.exporter = exporter;
        this.nodes = nodes;
    }

    @Override
    public final void write( BufferedMesh mesh )
    {
        // Local scene node that wraps the shape. It is separate from the inherited this.transform,
        // whose matrix maps the mesh coordinates.
        Transform2 transform = new Transform2();
        Shape2 shape = new Shape2();
        VrmlNode geometry = null;

        if ( this.exporter.useDefaultGeometries.value )
        {
            // The diagonal entries (0,0), (1,1) and (2,2) must agree within 1e-10: for example,
            // 0.4, 0.4, 0.4 passes, while 0.4, 0.4, 0.5 falls through to the face set.
            double width = this.transform.getMatrix().doubleValue( 0, 0 );

            // a sphere mesh with uniform scale can be written as a sphere node
            if ( mesh instanceof UvSphere &&
                    Math.abs( width - this.transform.getMatrix().doubleValue( 1, 1 ) ) < 1e-10 && Math.abs(
                    width - this.transform.getMatrix().doubleValue( 2, 2 ) ) < 1e-10 )
            {
                Sphere sphere = new Sphere();
                // The radius is the (0,0) entry, so a matrix scaling by 0.4 yields a sphere of
                // radius 0.4.
                double radius = (Double) this.transform.getMatrix().get( 0, 0 );
                sphere.setRadius( (float) radius );

                if ( this.exporter.cacheDefinitions.value )
                {
                    // check to see if we have an existing shape with the same radius
                    for ( int i = 0; i < this.seenSizes.size(); i++ )
                    {
                        // The loop does not stop at a match, but a radius is appended only when no
                        // entry equals it, so at most one index matches.
                        if ( (Double) this.seenSizes.get( i ) == radius )
                        {
                            sphere.setUseName( "gs" + i );
                        }
                    }

                    // if we couldn't find an existing shape, we create one
                    if ( sphere.getUseName() == null )
                    {
                        // add this shape's definition name
                        sphere.setDefName( "gs" + this.seenSizes.size() );

                        // save for later so other instances can be cached
                        this.seenSizes.add( radius );
                    }
                }

                // Only the sphere path sets a translation, taken from column 3 of the matrix. The
                // face-set path bakes the full matrix into its points instead.
                transform.setTranslation( new Vector3f( this.transform.getMatrix().floatValue( 0, 3 ),
                        this.transform.getMatrix().floatValue( 1, 3 ), this.transform.getMatrix().floatValue( 2, 3 ) ) );

                geometry = sphere;
            }
        }

        if ( geometry == null )
        {
            IndexedFaceSetNode indexedFaceSet = new IndexedFaceSetNode();
            geometry = indexedFaceSet;

            FloatBuffer vBuffer = mesh.getVertices();
            FloatBuffer nBuffer = mesh.getNormals();
            IntBuffer indexBuffer = mesh.getIndices();
            int i = 0;

            // Vertices are packed as x, y, z triples, so remaining()/3 is the vertex count. The
            // reads use absolute get(i), which leaves the buffer position, and therefore
            // remaining(), unchanged.
            ArrayList points = new ArrayList( vBuffer.remaining() / 3 );
            while ( i < vBuffer.remaining() )
            {
                // Each vertex becomes a homogeneous column (x, y, z, 1), so the multiply applies
                // translation as well: (1, 0, 0) under a translation by (0, 2, 0) becomes (1, 2,
                // 0).
                R064Store coordinate = (R064Store) R064Store.FACTORY.column(
                        new Comparable[] { vBuffer.get( i ), vBuffer.get( i + 1 ), vBuffer.get( i + 2 ), 1 } );
                // grab transformed coordinate using the transformers model matrix
                MatrixStore transformed = this.transform.getMatrix().multiply( coordinate );

                // transform primitive vertex
                points.add( new Vector3f( transformed.floatValue( 0, 0 ),
                        transformed.floatValue( 1, 0 ),
                        transformed.floatValue( 2, 0 ) ) );

                i += 3;
            }

            CoordinateNode coordinates = new CoordinateNode();
            coordinates.setPoints( points );
            indexedFaceSet.setCoordNode( coordinates );

            if ( this.exporter.hasNormals() )
            {
                ArrayList normals = new ArrayList( nBuffer.remaining() / 3 );

                i = 0;
                while ( i < nBuffer.remaining() )
                {
                    // Normals go through the inherited transformNormal rather than the homogeneous
                    // multiply used for points.
                    normals.add( new Vector3f( transformNormal( nBuffer.get( i ), nBuffer.get( i + 1 ), nBuffer.get( i + 2 ) ) ) );
                    i += 3;
                }

                Normal normalNode = new Normal();
                normalNode.setVector( normals );
                indexedFaceSet.setNormalNode( normalNode );
            }

            ArrayList index;
            int j = 0;
            if ( indexBuffer == null )
            {
                // With 2 vertices the capacity is 0 and no triangles are written. With 1 or 0
                // vertices the capacity is -4 or -8, and the ArrayList constructor throws
                // IllegalArgumentException.
                int vertexCount = vBuffer.remaining() / 3;

                // a triangle strip of n vertices holds n - 2 triangles, each written as three indices
                // followed by a -1 separator (hence the '4')
                index = new ArrayList( ( vertexCount - 2 ) * 4 );

                while ( j < vertexCount - 2 )
                {
                    int i1, i2, i3;
                    // Odd triangles swap their last two indices to keep the same winding. With 5
                    // vertices, j runs from 0 to 2 and gives 0 1 2 -1, 1 3 2 -1, 2 3 4 -1.
                    if ( j % 2 == 0 )
                    {
                        i1 = j;
                        i2 = j + 1;
                        i3 = j + 2;
                    }
                    else
                    {
                        i1 = j;
                        i2 = j + 2;
                        i3 = j + 1;
                    }

                    index.add( i1 );
                    index.add( i2 );
                    index.add( i3 );
                    index.add( -1 );

                    j += 1;
                }
            }
            else
            {
                index = new ArrayList( indexBuffer.remaining() );
                while ( j < indexBuffer.remaining() )
                {
                    index.add( indexBuffer.get( j ) );

                    // Indices are taken as plain triangles, so after every third one a separator
                    // follows: 0 1 2 2 1 3 becomes 0 1 2 -1 2 1 3 -1.
                    if ( j % 3 == 2 )
                    {
                        // '-1' delimits VRML triangles in face sets
                        index.add( -1 );
                    }

                    j += 1;
                }
            }

            // utilise the same indices for units in the color, normal and coordinate arrays
            indexedFaceSet.setCoordIndex( index );
            // One list object is shared by the coordinate, normal and color index fields, so
            // changing it after this point would alter all three.
            if ( this.exporter.hasNormals() )
            {
                indexedFaceSet.setNormalIndex( index );
            }

            // Colors are exported only when the mesh carries its own colors and the exporter
            // reports isEnabled.
            if ( mesh.hasCustomColors() && this.exporter.isEnabled() )
            {
                FloatBuffer cBuffer = mesh.getColors();

                ArrayList colors = new ArrayList( cBuffer.remaining() / 3 );

                i = 0;
                while ( i < nBuffer.remaining() )
                {
                    colors.add( new Vector3f( cBuffer.get( i ), cBuffer.get( i + 1 ), cBuffer.get( i + 2 ) ) );
                    i += 3;
                }

                ColorNode colorNode = new ColorNode();
                colorNode.setColors( colors );
                indexedFaceSet.setColorNode( colorNode );

                // utilise the same indices for color array as coordinate and normal
                indexedFaceSet.setColorIndex( index );
            }

        }

        // A new Appearance is created per shape. With cached definitions on, an equal material
        // comes back from createMaterial carrying the use name m + i instead of a new definition.
        AppearanceNode appearance = new AppearanceNode();
        appearance.setAppearance( this.exporter.createMaterial() );

        shape.setGeometry( geometry );
        shape.setAppearance( appearance );

        transform.addChild( shape );
        // The transform, not the bare shape, is what is added to the shared node list.
        this.nodes.add( transform );

    }
}
