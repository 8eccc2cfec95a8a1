package unnamed;

import java.util.HashMap;

import javax.vecmath.Point3d;

/**
 * An atom site of a unit cell: its label (e.g. "C1", "Cl2"), its position and the properties the crystal file gave it.
 */
public final class Site {
	private final Point3d position;
	private final String label;
	private final HashMap properties = new HashMap();

	public Site(Point3d position, String label) {
		this.position = position;
		this.label = label;
	}

	public final Point3d getPosition() {
		return this.position;
	}

	public final String getLabel() {
		return this.label;
	}

	public final HashMap getProperties() {
		return this.properties;
	}

	/**
	 * @return the element symbol the label starts with, e.g. "Cl" for "CL2"
	 */
	public final String getElement() {
		int end = 0;
		while (end < this.label.length() && end < 2 && Character.isLetter(this.label.charAt(end))) {
			end++;
		}
		String symbol = end == 0 ? "" : this.label.substring(0, 1).toUpperCase() + this.label.substring(1, end).toLowerCase();
		return end == 2 && !AtomTypes.types.containsKey(symbol) ? symbol.substring(0, 1) : symbol;
	}
}
