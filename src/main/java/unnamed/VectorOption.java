/*
 * Wraps a float vector as an option with three arrays: current values, the defaults given at
 * construction, and a saved snapshot. reset and restore copy the defaults or the snapshot into
 * values, and save copies values into the snapshot. The vector is written as a vector element with
 * one vN attribute per component and read back from those attributes.
 */
package unnamed;

import java.util.Arrays;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

public final class VectorOption extends Option {
	private final float[] defaults;
	public float[] values;
	private float[] saved;
	
	public VectorOption(float[] defaults, String name, String key) {
		super(name, key);
		// Each array is its own copy, so later changes to the caller's array or to values leave
		// the other two untouched.
		this.values = Arrays.copyOf(defaults, defaults.length);
		this.defaults = Arrays.copyOf(defaults, defaults.length);
		this.saved = Arrays.copyOf(defaults, defaults.length);
	}

	@Override
	public final void copyFrom(Option pt) {
		if (pt instanceof VectorOption) {
			// Takes the other vector's length, which can differ from this one's defaults.
			this.values = Arrays.copyOf(((VectorOption)pt).values, ((VectorOption)pt).values.length);
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		for (int i = 0; i < this.values.length; i++) {
			// A missing vN attribute makes getAttribute return null, so every component up to this
			// vector's length must be present.
			this.values[i] = node.getAttribute("v" + i).getFloatValue();
		}
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("vector");
		e.setAttribute("name", this.name);
		for (int i = 0; i < this.values.length; i++) {
			e.setAttribute("v" + i, Float.toString(this.values[i]));
		}
		return e;
	}

	@Override
	public final void reset() {
		this.values = Arrays.copyOf(this.defaults, this.defaults.length);
	}

	@Override
	public final void restore() {
		this.values = Arrays.copyOf(this.saved, this.saved.length);
	}

	@Override
	public final void save() {
		this.saved = Arrays.copyOf(this.values, this.values.length);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Assumes at least one component.
		sb.append(this.values[0]);
		for (int i = 1; i < this.values.length; i++) {
			sb.append(',');
			sb.append(this.values[i]);
		}
		return sb.toString();
	}

	@Override
	public final boolean isDefault() {
		for (int i = 0; i < this.values.length; i++) {
			if (this.values[i] != this.defaults[i]) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final boolean isEqualTo(Option pt) {
		if (!(pt instanceof VectorOption)) {
			return false;
		}
		
		// Options with equal values but different names are unequal.
		if (!this.name.equals(pt.name)) {
			return false;
		}
		
		VectorOption other = (VectorOption)pt;

		for (int i = 0; i < this.values.length; i++) {
			if (this.values[i] != other.values[i]) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final Option copy() {
		// Passes the current values as the new option's defaults, so reset on the copy returns to
		// these values rather than to this option's defaults.
		return new VectorOption(this.values, this.name, this.key);
	}
}
