package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * Places the elements attached to 2D atoms and bonds (charges, symbols, labels) that the user did not place:
 * around an atom on its free side, away from its bonds, one after another; beside the middle of a bond. Used
 * after atoms were made or moved, before they are drawn or measured.
 */
public final class MoleculeView {
	private final ArrayList atoms;
	private final ArrayList bonds;
	private final HashMap<PositionedElement, Point2f> places = new HashMap<>();

	/**
	 * @param bonds the bonds; other objects in the list (and atoms that are not 2D atoms) are passed over
	 */
	public MoleculeView(ArrayList atoms, ArrayList bonds) {
		this.atoms = atoms;
		this.bonds = bonds;
	}

	/** Works out the places of the unlocked elements; {@link #apply()} moves them there. */
	public final MoleculeView layout() {
		this.places.clear();
		float distance = AppSettings.ViewSettings.bondLength.value / 2;
		for (Object o : this.atoms) {
			if (!(o instanceof Atom3 atom)) {
				continue;
			}
			Point3f p = atom.getPosition();
			// the free side: away from the sum of the bond directions, up for a lone atom
			float fx = 0, fy = 0;
			for (Bond2 bond : atom.getBonds()) {
				Point3f q = bond.getOtherAtom(atom).getPosition();
				float length = (float) Math.hypot(q.x - p.x, q.y - p.y);
				if (length > 0) {
					fx -= (q.x - p.x) / length;
					fy -= (q.y - p.y) / length;
				}
			}
			double angle = fx == 0 && fy == 0 ? -Math.PI / 2 : Math.atan2(fy, fx);
			ArrayList elements = new ArrayList(atom.getElements());
			if (atom.getCharge() != 0) {
				elements.add(0, atom.getChargePosition());
			}
			int i = 0;
			for (Object e : elements) {
				if (!((PositionedElement) e).isLocked()) {
					// alternately on either side of the free direction, 40 degrees apart
					double turn = Math.toRadians(40) * ((i + 1) / 2) * (i % 2 == 0 ? 1 : -1);
					this.places.put((PositionedElement) e, new Point2f(p.x + distance * (float) Math.cos(angle + turn), p.y + distance * (float) Math.sin(angle + turn)));
					i++;
				}
			}
		}
		for (Object o : this.bonds) {
			if (!(o instanceof Bond3)) {
				continue;
			}
			Bond3 bond = (Bond3) o;
			Point3f a = bond.getFirstAtom().getPosition(), b = bond.getSecondAtom().getPosition();
			float length = Math.max(1e-3f, (float) Math.hypot(b.x - a.x, b.y - a.y));
			int i = 1;
			for (Object e : bond.getElements()) {
				if (!((PositionedElement) e).isLocked()) {
					// beside the middle, further out for each element
					float side = distance / 2 * i++;
					this.places.put((PositionedElement) e, new Point2f((a.x + b.x) / 2 - (b.y - a.y) / length * side, (a.y + b.y) / 2 + (b.x - a.x) / length * side));
				}
			}
		}
		return this;
	}

	/** Moves the elements to the places {@link #layout()} worked out. */
	public final void apply() {
		for (Map.Entry<PositionedElement, Point2f> place : this.places.entrySet()) {
			place.getKey().setPosition(place.getValue().x, place.getValue().y);
		}
	}
}
