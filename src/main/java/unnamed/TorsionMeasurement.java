/*
 * Measures the dihedral angle defined by four atoms and builds line geometry for it: an arc around
 * the middle bond, a two-stroke arrowhead at the arc's end, and a text label in degrees. Geometry
 * is rebuilt whenever an atom is assigned, through the constructor or any setter, and is skipped
 * until all four atoms are present. restoreFrom rebinds a copied measurement to atoms of a new
 * list by matching their COPY_ID_COPIER property, and countSelected reports how many of the four
 * atoms a selection covers.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A 3D torsion measurement between four renderable atoms.
 */
public final class TorsionMeasurement extends Measurement
{
    /**
     * Atoms in chain order; the angle is measured about the bond from the second atom to the
     * third.
     */
    private RenderableAtom firstAtom;
    private RenderableAtom secondAtom;
    private RenderableAtom thirdAtom;
    private RenderableAtom fourthAtom;

    /**
     * Creates a 3D torsion measurement between 4 atoms.
     *
     * @param firstAtom  the 1st renderable atom
     * @param secondAtom the 2nd renderable atom
     * @param thirdAtom  the 3rd renderable atom
     * @param fourthAtom the 4th renderable atom
     */
    public TorsionMeasurement(RenderableAtom firstAtom, RenderableAtom secondAtom,
                              RenderableAtom thirdAtom, RenderableAtom fourthAtom)
    {
        this.firstAtom = firstAtom;
        this.secondAtom = secondAtom;
        this.thirdAtom = thirdAtom;
        this.fourthAtom = fourthAtom;

        updateGeometry();
    }

    /** {@inheritDoc} */
    @Override
    protected final void updateGeometry()
    {
        // The early return lets setters run while other atoms are still null, as happens during
        // restoreFrom.
        if (firstAtom == null || secondAtom == null || thirdAtom == null || fourthAtom == null)
            return;


        // Arc radius is half the shorter of the two bonds meeting at the second atom; bonds of 1.5
        // and 1.0 give 0.5.
        float radius = Math.min(secondAtom.getPosition().distance(firstAtom.getPosition()), secondAtom.getPosition().distance(thirdAtom.getPosition())) / 2;
        // Bond vectors: b1 is second minus first, b2 third minus second, b3 fourth minus third.
        Vector3f xyDistance = new Vector3f(secondAtom.getPosition().x - firstAtom.getPosition().x, secondAtom.getPosition().y - firstAtom.getPosition().y, secondAtom.getPosition().z - firstAtom.getPosition().z);
        Vector3f yzDistance = new Vector3f(thirdAtom.getPosition().x - secondAtom.getPosition().x, thirdAtom.getPosition().y - secondAtom.getPosition().y, thirdAtom.getPosition().z - secondAtom.getPosition().z);
        Vector3f zwDistance = new Vector3f(fourthAtom.getPosition().x - thirdAtom.getPosition().x, fourthAtom.getPosition().y - thirdAtom.getPosition().y, fourthAtom.getPosition().z - thirdAtom.getPosition().z);

        // a and b are normals of the plane through the first three atoms and the plane through the
        // last three.
        Vector3f a = new Vector3f();
        a.cross(xyDistance, yzDistance);
        Vector3f b = new Vector3f();
        b.cross(yzDistance, zwDistance);
        // Scaling b1 by the length of b2 gives the usual signed dihedral atan2(|b2| b1·(b2×b3),
        // (b1×b2)·(b2×b3)), in radians between -π and π.
        xyDistance.scale(yzDistance.length());

        float angle = (float) Math.atan2(xyDistance.dot(b), a.dot(b));

        // n and m form an orthonormal pair perpendicular to the middle bond, with n lying in the
        // first plane; the arc sweeps from n toward m.
        Vector3f n = new Vector3f();
        n.cross(a, yzDistance);
        n.normalize();

        Vector3f m = new Vector3f();
        m.cross(yzDistance, n);
        m.normalize();


        // The arc is centered on the middle bond, one radius along it from the second atom.
        Vector3f edgeDist = new Vector3f(yzDistance);
        edgeDist.normalize();
        edgeDist.scale(radius);
        Point3f center = new Point3f(secondAtom.getPosition());
        center.add(edgeDist);
        Vector3f startDist = new Vector3f();

        int circleSegments = Settings2.instance.arcSegments.value;
        // The index capacity is exact: two per arc segment plus four for the arrowhead.
        ArrayList vertices = new ArrayList(3 * (circleSegments + 1));
        ArrayList colors = new ArrayList(3 * (circleSegments + 1));
        ArrayList indices = new ArrayList(2 * circleSegments + 4);

        for (int i = 0; i <= circleSegments; i++)
        {
            // Each vertex sits at a fraction of the full angle; with 4 segments and an angle of
            // 1.2 rad the thetas are 0, 0.3, 0.6, 0.9 and 1.2.
            float theta = angle * i / circleSegments;

            Vector3f c = new Vector3f(n);
            c.scale((float) Math.cos(theta));

            Vector3f s = new Vector3f(m);
            s.scale((float) Math.sin(theta));

            Vector3f dist = new Vector3f(c);
            dist.add(s);
            dist.normalize();
            dist.scale(radius);

            // The first vertex's direction is kept for placing the label.
            if (i == 0)
                startDist = dist;

            vertices.add(center.x + dist.x);
            vertices.add(center.y + dist.y);
            vertices.add(center.z + dist.z);

            // Every vertex color component is zero.
            for (int k = 0; k < 3; k++)
                colors.add(0f);

            // Consecutive vertices form line pairs: 4 segments give (0,1), (1,2), (2,3), (3,4).
            if (i < circleSegments)
            {
                indices.add(i);
                indices.add(i + 1);
            }
        }

        // The arrowhead's two points sit 0.0625 to either side of the arc plane along the bond
        // axis.
        Vector3f xOff = new Vector3f(yzDistance);
        xOff.normalize();
        xOff.scale(0.0625f);

        // The arrowhead base lies 2·asin(0.125), about 0.25 rad, back from the arc's end toward
        // its start; for an angle of 0 signum is 0 and the base stays at 0.
        float arrowAngle = (float) (angle - 2 * Math.asin(0.125) * Math.signum(angle));

        Vector3f xz = new Vector3f(n);
        xz.scale((float) Math.cos(arrowAngle));

        Vector3f yw = new Vector3f(m);
        yw.scale((float) Math.sin(arrowAngle));

        Vector3f zyzDist = new Vector3f(xz);
        zyzDist.add(yw);
        zyzDist.normalize();
        zyzDist.scale(radius);

        vertices.add(center.x + xOff.x + zyzDist.x);
        vertices.add(center.y + xOff.y + zyzDist.y);
        vertices.add(center.z + xOff.z + zyzDist.z);

        vertices.add(center.x - xOff.x + zyzDist.x);
        vertices.add(center.y - xOff.y + zyzDist.y);
        vertices.add(center.z - xOff.z + zyzDist.z);

        for (int i = 0; i < 6; i++)
            colors.add(0f);


        // The two arrow points take indices circleSegments+1 and circleSegments+2, each joined to
        // the last arc vertex.
        indices.add(circleSegments);
        indices.add(circleSegments + 1);

        indices.add(circleSegments);
        indices.add(circleSegments + 2);

        // The label sits along the arc's starting direction, 0.3 beyond the radius from the arc
        // center.
        Vector3f textDist = new Vector3f(startDist);
        textDist.normalize();
        textDist.scale(radius + 0.3f);
        center.add(textDist);

        // The label text is the angle passed through AngleCalculator.toDegrees, formatted with
        // lineStyle.value digits and followed by a degree sign.
        setGeometry(vertices, colors, indices, center, Formats.withDigits(lineStyle.value).format(AngleCalculator.toDegrees(angle, true, true)) + Symbols.DEGREE_SIGN.toString());
    }

    /** {@inheritDoc} */
    @Override
    protected final void collectPoints(ArrayList result)
    {
        // Adds 12 floats, x, y and z per atom in chain order; there is no null check, so all four
        // atoms must be set.
        result.add(firstAtom.getPosition().x);
        result.add(firstAtom.getPosition().y);
        result.add(firstAtom.getPosition().z);

        result.add(secondAtom.getPosition().x);
        result.add(secondAtom.getPosition().y);
        result.add(secondAtom.getPosition().z);

        result.add(thirdAtom.getPosition().x);
        result.add(thirdAtom.getPosition().y);
        result.add(thirdAtom.getPosition().z);

        result.add(fourthAtom.getPosition().x);
        result.add(fourthAtom.getPosition().y);
        result.add(fourthAtom.getPosition().z);
    }

    /** {@inheritDoc} */
    @Override
    public final String getDisplayName()
    {
        return "Torsion Measurement";
    }

    public final RenderableAtom getFirstAtom()
    {
        return firstAtom;
    }

    public final RenderableAtom getSecondAtom()
    {
        return secondAtom;
    }

    public final RenderableAtom getThirdAtom()
    {return thirdAtom; }

    public final RenderableAtom getFourthAtom()
    {
        return fourthAtom;
    }

    public final void setFirstAtom(RenderableAtom firstAtom)
    {
        this.firstAtom = firstAtom;
        updateGeometry();
    }

    public final void setSecondAtom(RenderableAtom secondAtom)
    {
        this.secondAtom = secondAtom;
        updateGeometry();
    }

    public final void setThirdAtom(RenderableAtom thirdAtom)
    {
        this.thirdAtom = thirdAtom;
        updateGeometry();
    }

    public final void setFourthAtom(RenderableAtom fourthAtom)
    {
        this.fourthAtom = fourthAtom;
        updateGeometry();
    }

    /** {@inheritDoc} */
    @Override
    public final ObjectType getType()
    {
        return ObjectType.TORSION_3D;
    }


    private TorsionMeasurement copyMeasurement()
    {
        // The copy shares the same atom objects and builds its own geometry in its constructor
        // before copyTo runs.
        TorsionMeasurement torsion = new TorsionMeasurement(firstAtom, secondAtom, thirdAtom, fourthAtom);
        super.copyTo(torsion);
        return torsion;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean restoreFrom(AbstractSurfaceObject obj, ArrayList atoms, ArrayList aligned)
    {
        if (!(obj instanceof TorsionMeasurement))
            return false;

        // All four are cleared first so the final null check passes only if every role was matched
        // in atoms; a failed restore can leave some or all of them null.
        firstAtom = null;
        secondAtom = null;
        thirdAtom = null;
        fourthAtom = null;

        TorsionMeasurement spec = (TorsionMeasurement) obj;
        String firstId = (String) spec.getFirstAtom().getProperties().get("COPY_ID_COPIER");
        String secondId = (String) spec.getSecondAtom().getProperties().get("COPY_ID_COPIER");
        String thirdId = (String) spec.getThirdAtom().getProperties().get("COPY_ID_COPIER");
        String fourthId = (String) spec.getFourthAtom().getProperties().get("COPY_ID_COPIER");

        if (firstId == null || secondId == null || thirdId == null || fourthId == null)
            return false;

        // Each atom fills at most one role, the first whose id matches in the order first to
        // fourth; if two roles carry the same id only the earlier is filled and the restore
        // returns false. A later atom with a repeated id overwrites an earlier match.
        for (int i = 0; i < atoms.size(); i++)
        {
            RenderableAtom atom = (RenderableAtom) atoms.get(i);
            String id = (String) atom.getProperties().get("COPY_ID_COPIER");

            if (firstId.equals(id))
                setFirstAtom(atom);

            else if (secondId.equals(id))
                setSecondAtom(atom);

            else if (thirdId.equals(id))
                setThirdAtom(atom);
            else if (fourthId.equals(id))
                setFourthAtom(atom);
        }

        if (firstAtom == null || secondAtom == null || thirdAtom == null || fourthAtom == null)
            return false;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final int countSelected(ArrayList results, ArrayList atoms)
    {
        // Returns 2 when all four atoms are in results, 1 when at least one is, and 0 when none
        // is; an atom used in two roles counts twice.
        int totalSelected = 0;

        if (results.contains(firstAtom))
            totalSelected++;

        if (results.contains(secondAtom))
            totalSelected++;

        if (results.contains(thirdAtom))
            totalSelected++;

        if (results.contains(fourthAtom))
            totalSelected++;

        if (totalSelected == 4)
            return 2;
        else if (totalSelected > 0)
            return 1;
        else
            return 0;
    }

    /** {@inheritDoc} */
    @Override
    public final AbstractSurfaceObject copySurface()
    {
        return copyMeasurement();
    }

    /** {@inheritDoc} */
    @Override
    public final Annotated copyNode()
    {
        return copyMeasurement();
    }

}
