package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

/**
 * Base of the objects of a document (atoms, bonds, molecules, rings, electrons, graphics and surfaces): a name, a
 * map of properties, a position and the structure checks attached to the object.
 */
public abstract class Annotated {
	/** Property that marks an object whose check warnings are ignored. */
	private static final String IGNORE_CHECKS = "checker_ignore";

	protected String name;
	protected final HashMap properties = new HashMap();
	private final ArrayList attachedChecks = new ArrayList();

	public String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public HashMap getProperties() {
		return this.properties;
	}

	public final boolean hasProperties() {
		return !getProperties().isEmpty();
	}

	/**
	 * Returns the checks that found a problem with this object.
	 */
	public final ArrayList getAttachedChecks() {
		return this.attachedChecks;
	}

	/**
	 * Returns {@code true} if check warnings about this object are ignored.
	 */
	public final boolean isIgnored() {
		return Boolean.parseBoolean(String.valueOf(this.properties.get(IGNORE_CHECKS)));
	}

	/**
	 * Returns the position of this object; for extended objects, their center.
	 */
	public abstract Point3f getPosition();

	/**
	 * Returns a copy of this object.
	 */
	public abstract Annotated copyNode();
}
