package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * VRML Material node. Unset properties are left out of the output, so the node's standard default
 * values apply.
 */
public final class Material2 extends VrmlNode {
	// Make a field for each kind of visual property case,
	// and use -1 or null to mark a property as unset
	private Color diffuseColor;
	/**
	 * -1 marks a float as unset. Any other value, including 0, is written.
	 */
	private float transparency = -1;

	private float ambientIntensity = -1;
	private Color specularColor;
	private Color emissiveColor;
	private float shininess = -1;

	public Material2() {
		super("Material");
	}

	/**
	 * @see unnamed.VrmlNode#writeFields(java.util.ArrayList)
	 */
	@Override
	protected final void writeFields(final ArrayList target) {
		// Add things by property category order
		if (this.ambientIntensity != -1) {
			// Magic value compared with because values aren't set to it
			target.add(new VrmlField("ambientIntensity", VrmlFieldType.FLOAT,
					Float.valueOf(this.ambientIntensity)));
		}
		// Fields are written in a fixed order: ambientIntensity, shininess, transparency,
		// diffuseColor, specularColor.
		if (this.shininess != -1) {
			target.add(new VrmlField("shininess", VrmlFieldType.FLOAT, Float.valueOf(
					this.shininess)));
		}
		if (this.transparency != -1) {
			target.add(new VrmlField("transparency", VrmlFieldType.FLOAT,
					Float.valueOf(this.transparency)));
		}
		if (this.diffuseColor != null) {
			target.add(new VrmlField("diffuseColor", VrmlFieldType.COLOR,
					this.diffuseColor));
		}
		if (this.specularColor != null) {
			target.add(new VrmlField("specularColor", VrmlFieldType.COLOR,
					this.specularColor));
		}

	}

	public final void setTransparency(final float val) {
		this.transparency = val;
	}

	public final void setDiffuseColor(final Color val) {
		this.diffuseColor = val;
	}

	public final void setSpecularColor(final Color val) {
		this.specularColor = val;
	}

	@Override
	public final boolean equals(final Object other) {
		// Cast with a failsafe (or null)
		if (!(other instanceof Material2)) {
			return false;
		}

		// Go down the list and compare everything
		final Material2 compare = (Material2) other;
		if (Material2.colorsDiffer(this.diffuseColor, compare.diffuseColor)) {
			return false;
		}

		if (Material2
				.colorsDiffer(this.emissiveColor, compare.emissiveColor)) {
			return false;
		}

		if (Material2
				.colorsDiffer(this.specularColor, compare.specularColor)) {
			return false;
		}

		// Exact float comparison: two unset fields (-1) match, and set values must be equal to
		// match.
		if (compare.ambientIntensity != this.ambientIntensity) {
			return false;
		}

		if (compare.shininess != this.shininess) {
			return false;
		}

		if (compare.transparency != this.transparency) {
			return false;
		}

		return true;
	}

	/**
	 * Null and null match, null and a colour differ, and two colours are compared with equals.
	 */
	private static boolean colorsDiffer(final Color one, final Color two) {
		// The colors are the same if both are null, or both are set and equal
		if (!ColorUtil.xor(one == null, two == null)
				&& (one == null || two.equals(one))) {
			return false;
		}

		// Otherwise they differ
		return true;
	}
}
