package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.InverterTask;

/**
 * A unit cell described by three edge lengths and three angles. It holds sites in fractional
 * coordinates and converts them to Cartesian space. Changing a length or angle does not update the
 * axes or matrices until computeMatrices is called.
 */
public final class UnitCell2
{

    /* The range of cells to use along each axis, as a lower
     * and an upper cell index
     */

    private final int[][] bounds = new int[][]{
            {0, 0},
            {0, 0},
            {0, 0}
    };

    /* The sites of this cell, kept in fractional coordinates */

    private final ArrayList sites = new ArrayList();

    /* An offset added to the corners of the cell */

    private final Vector3f translation = new Vector3f();

    /* The three dimension axes of a unit cell form a 3D
     * coordinate frame
     */

    private final Vector3d[] axes = new Vector3d[3];
    /**
     * Each reciprocal vector is perpendicular to the other two lattice vectors and has dot product
     * one with its own lattice vector.
     */
    private final Vector3d[] reciprocalAxes = new Vector3d[3];

    /* The length of vectors A, B, and C as well as the angles
     * between them expressed in radians
     */

    private double lengthA;
    private double lengthB;
    private double lengthC;
    private double alpha;
    private double beta;
    private double gamma;

    /* Matrices for transforming coordinates between frames */

    private R064Store fractionalToCartesian;
    private MatrixStore cartesianToFractional;

    /* Created on first request from this cell */

    private UnitCell transformer;

    /**
     * Constructs a new instance of this class from the given lengths
     * and angles. Non-positive lengths are replaced by 1.0 and the
     * angles are kept strictly between 0 and pi.
     *
     * @param lengthA a
     * @param lengthB b
     * @param lengthC c
     * @param alpha   alpha
     * @param beta    beta
     * @param gamma   gamma
     */

    public UnitCell2(double lengthA, double lengthB, double lengthC, double alpha, double beta, double gamma)
    {

        /* Make sure none of the dimensions are non-positive */

        this.lengthA = (lengthA <= 0.0) ? 1.0 : lengthA;
        this.lengthB = (lengthB <= 0.0) ? 1.0 : lengthB;
        this.lengthC = (lengthC <= 0.0) ? 1.0 : lengthC;

        this.alpha = checkedAngle(alpha);
        this.beta = checkedAngle(beta);
        this.gamma = checkedAngle(gamma);

        computeMatrices();
    }

    private static double checkedAngle(double angle)
    {
        // Angles are clamped into the open range (0, pi). Both replacement values lie inside that
        // range, which keeps the sines used as divisors non-zero.
        if (angle <= 0.0) return 0.017453292519943295;
        else return (angle >= Math.PI) ? 3.12413936106985 : angle;
    }

    /**
     * Recomputes the lattice vectors, the reciprocal vectors and the
     * conversion matrices from the lengths and angles of this cell.
     */

    public final void computeMatrices()
    {

        /* The lattice vectors in Cartesian space */

        axes[0] = new Vector3d(lengthA, 0.0, 0.0);
        // The a axis lies along x, and b lies in the xy-plane at angle gamma from a. For alpha =
        // beta = gamma = pi/2 the axes come out as (a,0,0), (0,b,0) and (0,0,c).
        double cos = Math.cos(gamma);
        double sin = Math.sin(gamma);
        axes[1] = new Vector3d(lengthB * cos, lengthB * sin, 0.0);
        double cos1 = Math.cos(alpha);
        cos = Math.cos(beta);
        sin = Math.sin(beta);
        axes[2] = new Vector3d(lengthC * cos, 0.0, lengthC * sin);
        // The y and z parts of c are rescaled from c times sin(beta). This way c keeps its length
        // c, its angle beta to a and its angle alpha to b.
        cos = ((Math.cos(gamma) * Math.cos(beta)) - cos1) / (Math.sin(gamma) * Math.sin(beta));
        axes[2].y =axes[2].z * (-cos);
        axes[2].z = axes[2].z * Math.sqrt((1 - (cos * cos)));

        /* Generate the reciprocal lattice vectors of this cell */

        for (int i = 0; i < 3; i++)
        {
            Vector3d v = new Vector3d();
            v.cross(axes[(i + 1) % 3],
                    axes[(i + 2) % 3]);
            reciprocalAxes[i] = v;
        }

        /* Divide by the cell volume */

        double vol = 1.0 / axes[0].dot(reciprocalAxes[0]);
        // vol holds one over the cell volume a·(b×c). For axes (2,0,0), (0,1,0) and (0,0,1), b×c =
        // (1,0,0), the volume is 2 and the first reciprocal vector is (0.5,0,0).
        for (int i = 0; i < 3; i++) reciprocalAxes[i].scale(vol);

        /* Build the matrix converting fractional to Cartesian
         * coordinates
         */

        cos1 = Math.cos(beta);
        cos = Math.cos(gamma);
        sin = Math.sin(gamma);
        // v22 matches the y part of c divided by lengthC in the axes computation above, so the
        // first three columns of the matrix are the lattice vectors.
        double v22 = (Math.cos(alpha) - (cos * cos1)) / sin;

        /* Now put the values into the matrix */

        fractionalToCartesian = (R064Store) R064Store.FACTORY.make(4, 4);
        fractionalToCartesian.set(0, 0, lengthA);
        fractionalToCartesian.set(0, 1, lengthB * cos);
        fractionalToCartesian.set(1, 1, lengthB * sin);
        fractionalToCartesian.set(0, 2, lengthC * cos1);
        fractionalToCartesian.set(1, 2, lengthC * v22);
        fractionalToCartesian.set(2, 2, lengthC * Math.sqrt(1 - (cos1 * cos1) - (v22 * v22)));
        // The fourth row and column hold only the 1 in the corner. Points are passed with a fourth
        // component of 0, which therefore adds nothing.
        fractionalToCartesian.set(3, 3, 1.0);

        /* Compute the inverse of this transformation */

        try
        {
            // If the matrix cannot be inverted, the stack trace is printed and the previous
            // inverse is kept, null on the first call. addCartesianSite depends on this inverse.
            InverterTask<Double> invert = InverterTask.R064.make(fractionalToCartesian);
            cartesianToFractional = invert.invert(fractionalToCartesian);
        } catch (RecoverableCondition e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A convenience method for converting a coordinate set in this unit
     * cell's frame of reference to Cartesian coordinates.
     *
     * @param a a
     * @param b b
     * @param c c
     *
     * @return The converted coordinate
     */

    private Point3f toCartesian(float a, float b, float c)
    {
        // Fractional (1,0,0) maps to the first column, the a axis.
        R064Store fractional = (R064Store) R064Store.FACTORY.column(new Comparable[]{a, b, c, 0});
        MatrixStore cartesian = fractionalToCartesian.multiply(fractional);

        return new Point3f(cartesian.floatValue(0, 0),
                cartesian.floatValue(1, 0),
                cartesian.floatValue(2, 0));
    }

    public final UnitCell getTransformer()
    {
        if (transformer == null)
        {
            // Created once; later calls return the same object even after this cell changes.
            transformer = new UnitCell(this);
        }
        return transformer;
    }

    /**
     * Gets the coordinates of the corners of the unit cell volume,
     * or of the volume described by the bounds property.
     *
     * @param useBounds Whether to use the bounds rather than a single cell
     *
     * @return A list of coordinates, one for each of 8 corners on
     * the cube
     */

    public final ArrayList getCorners(boolean useBounds)
    {
        Point3f start = new Point3f();
        int deltaA = 1;
        int deltaB = 1;
        int deltaC = 1;

        /* If we want to draw the bounds of our model rather than the
         * unit cell
         */

        if (useBounds)
        {

            start.x += bounds[0][0];
            start.y += bounds[1][0];
            start.z += bounds[2][0];

            // Bounds are inclusive, so a range of -1 to 1 starts at -1 and spans 3 cells.
            deltaA = bounds[0][1] - bounds[0][0] + 1;
            deltaB = bounds[1][1] - bounds[1][0] + 1;
            deltaC = bounds[2][1] - bounds[2][0] + 1;
        }

        /* x, y z */

        ArrayList result = new ArrayList(8);
        // The corners are ordered as the origin, the three edge ends, the three face diagonals,
        // then the far corner.
        result.add(toCartesian(start.x, start.y, start.z));
        result.add(toCartesian(start.x + deltaA, start.y, start.z));
        result.add(toCartesian(start.x, start.y + deltaB, start.z));
        result.add(toCartesian(start.x, start.y, start.z + deltaC));
        result.add(toCartesian(start.x + deltaA, start.y + deltaB, start.z));
        result.add(toCartesian(start.x + deltaA, start.y, start.z + deltaC));
        result.add(toCartesian(start.x, start.y + deltaB, start.z + deltaC));
        result.add(toCartesian(start.x + deltaA, start.y + deltaB, start.z + deltaC));

        /* Shift the corners by the translation */

        for (Object result1 : result)
        {
            Point3f p = (Point3f) result1;
            // The translation is added in Cartesian space, after conversion.
            p.add(translation);
        }
        return result;
    }

    public final ArrayList expandSites()
    {
        ArrayList result = new ArrayList();

        // Upper bounds are inclusive. With two sites and each range 0 to 1, this yields 2 × 2 × 2
        // × 2 = 16 sites.
        for (int a = bounds[0][0]; a < bounds[0][1] + 1; a++)
        {
            for (int b = bounds[1][0]; b < bounds[1][1] + 1; b++)
            {
                for (int c = bounds[2][0]; c < bounds[2][1] + 1; c++)
                {
                    for (Object site1 : sites)
                    {
                        Site site = (Site) site1;
                        Point3d v2 = new Point3d(site.getPosition());
                        v2.x += a;
                        v2.y += b;
                        v2.z += c;
                        // A new site is made for each cell. The stored sites stay fractional while
                        // the copies are converted below.
                        Site s2 = new Site(v2, site.getLabel());
                        s2.getProperties().putAll(site.getProperties());
                        result.add(s2);
                    }
                }
            }
        }

        /* Convert all of the components of this array into real space */

        for (Object result1 : result)
        {
            Site site = (Site) result1;
            R064Store fractional = (R064Store) R064Store.FACTORY.column(new Comparable[]{
                    site.getPosition().x,
                    site.getPosition().y,
                    site.getPosition().z,
                    0});
            MatrixStore cartesian = fractionalToCartesian.multiply(fractional);

            site.getPosition().set((Double) cartesian.get(0, 0),
                    (Double) cartesian.get(1, 0),
                    (Double) cartesian.get(2, 0));
        }

        return result;
    }

    /**
     * Adds a site which is expressed in fractional coordinates to the set
     * maintained by this unit cell.
     *
     * @param site The site to add
     */

    public final void addFractionalSite(Site site)
    {
        sites.add(site);
    }

    /**
     * Adds a site which is expressed in Cartesian coordinates to the set
     * maintained by this unit cell, converting it to fractional coordinates.
     *
     * @param site The site to add
     */

    public final void addCartesianSite(Site site)
    {
        R064Store cartesian = (R064Store) R064Store.FACTORY.column(new Comparable[]{
                site.getPosition().x,
                site.getPosition().y,
                site.getPosition().z,
                0});
        MatrixStore fractional = cartesianToFractional.multiply(cartesian);

        // The given site's position is overwritten with fractional coordinates, and that same
        // object is stored.
        site.getPosition().set((Double) fractional.get(0, 0),
                (Double) fractional.get(1, 0),
                (Double) fractional.get(2, 0));

        sites.add(site);
    }

    /**
     * Returns the three lattice vectors of this cell.
     *
     * @return The lattice vectors in Cartesian space
     */

    public final Vector3d[] getAxes()
    {
        return axes;
    }

    public final void setBounds(int xLo, int xHi, int yLo, int yHi, int zLo, int zHi)
    {
        bounds[0][0] = xLo;
        // An upper bound below the lower one is raised to it, so each axis covers at least one
        // cell.
        bounds[0][1] = Math.max(xLo, xHi);
        bounds[1][0] = yLo;
        bounds[1][1] = Math.max(yLo, yHi);
        bounds[2][0] = zLo;
        bounds[2][1] = Math.max(zLo, zHi);
    }

    public final ArrayList getSites()
    {
        return sites;
    }

    public final double getLengthA()
    {
        return lengthA;
    }

    public final double getLengthB()
    {
        return lengthB;
    }

    public final double getLengthC()
    {
        return lengthC;
    }

    public final double getAlpha()
    {
        return alpha;
    }

    public final double getBeta()
    {
        return beta;
    }

    public final double getGamma()
    {
        return gamma;
    }

    public final int[][] getBounds()
    {
        // This returns the array itself, so writing into it changes the range used by getCorners
        // and expandSites.
        return bounds;
    }

    public final void setLengthA(double lengthA)
    {
        // As in the constructor, non-positive lengths become 1.0. computeMatrices must be called
        // afterwards for the change to take effect.
        this.lengthA = lengthA <= 0.0 ? 1.0 : lengthA;
    }

    public final void setLengthB(double lengthB)
    {
        this.lengthB = lengthB <= 0.0 ? 1.0 : lengthB;
    }

    public final void setLengthC(double lengthC)
    {
        this.lengthC = lengthC <= 0.0 ? 1.0 : lengthC;
    }

    public final void setAlpha(double alpha)
    {
        this.alpha = checkedAngle(alpha);
    }

    public final void setBeta(double beta)
    {
        this.beta = checkedAngle(beta);
    }

    public final void setGamma(double gamma)
    {
        this.gamma = checkedAngle(gamma);
    }
}
