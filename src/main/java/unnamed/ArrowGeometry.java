/*
 * Appends a few synthetic RibbonResidue entries that carry a ribbon past one of its ends, using a
 * two-point pair that subclasses supply through startPoints or endPoints. buildArrow moves both
 * points 0.1 along the direction from the first point to the second. It then places the new
 * residues at, before and after the moved first point. hueColor turns a fraction into an HSB
 * color.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public abstract class ArrowGeometry extends BufferedMesh {

	private ArrayList items;

	public ArrowGeometry(ArrayList residues) {
		this.items = residues;
	}

	protected abstract Point3f[] startPoints();

	protected abstract Point3f[] endPoints();

	protected static Color hueColor(float hue) {
		if (hue < 0.0f) {
			hue = 180.0f; // fixed hue for negative values
		} else {
			hue *= 360.0f; // converting hue to a value between 0
		}
		// and 360

		return ColorUtil2.fromHsb(hue, 100.0f, 50.0f);
	}

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * With first as the moved first point, a start run places positions at first+dir, first+dir,
	 * first, first and first-dir. An end run places first-dir, first, first and then three at
	 * first+dir. A null pair adds nothing.
	 */
	public final void buildArrow(ArrayList residues, final boolean start) {

		final Point3f[] sidePoint;
		sidePoint = start ? startPoints() : endPoints();

		if (sidePoint != null) {

			Vector3f dir = new Vector3f(sidePoint[1]);
			dir.sub(sidePoint[0]);
			dir.normalize();
			dir.scale(0.1f);
			sidePoint[0].add(dir);
			sidePoint[1].add(dir);
			// Restores unit length, so the residue offsets below are one unit each.
			dir.normalize();

			if (start) {
				for (int x = 0; x < 5; x++) {
					RibbonResidue r = new RibbonResidue("");
					r.getPosition().set(sidePoint[0]);
					r.getSidePoint().set(new Point3f(dir.x, -dir.y, dir.z));
					if (x < 2) {
						r.getPosition().add(dir);
						r.getSidePoint().add(dir);
					}
					if (x == 4) {
						r.getPosition().sub(dir);
						r.getSidePoint().sub(dir);
					}
					residues.add(r);
				}
			} else {
				for (int x = 0; x < 6; x++) {
					RibbonResidue r = new RibbonResidue("");
					r.getPosition().set(sidePoint[0]);
					r.getSidePoint().set(new Point3f(dir.x, -dir.y, dir.z));
					if (x > 2) {
						r.getPosition().add(dir);
						r.getSidePoint().add(dir);
					}
					if (x == 0) {
						r.getPosition().sub(dir);
						r.getSidePoint().sub(dir);
					}

					residues.add(r);
				}
			}
		}
	}
}
