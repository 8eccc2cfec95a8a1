/*
 * A float option that holds a fixed default, a public live value and a saved snapshot. save copies
 * the value into the snapshot, restore brings the snapshot back, and reset returns the value to
 * the default. XML stores the value as a float element with name and value attributes, and readXml
 * reads only the value attribute.
 */
package unnamed;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

public final class FloatSetting extends Option {
	private final float defaultValue;
	public float value;
	private float saved;

	public FloatSetting(float defaultValue, String name, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	@Override
	public final void copyFrom(Option pt) {
		if (pt instanceof FloatSetting) {
			// Options of any other type are ignored, and only the live value is taken, not the
			// default or the snapshot.
			this.value = ((FloatSetting)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		// An unparsable value attribute throws DataConversionException and leaves the value
		// unchanged.
		this.value = node.getAttribute("value").getFloatValue();
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("float");
		e.setAttribute("name", this.name);
		// String.valueOf writes a float that parses back to the same float, so a stored default
		// still compares equal in isDefault after readXml.
		e.setAttribute("value", String.valueOf(this.value));
		return e;
	}

	@Override
	public final void reset() {
		this.value = this.defaultValue;
	}

	@Override
	public final void restore() {
		this.value = this.saved;
	}

	@Override
	public final void save() {
		this.saved = this.value;
	}

	@Override
	public final boolean isDefault() {
		return this.value == this.defaultValue;
	}

	@Override
	public final boolean isEqualTo(Option pt) {
		// Two settings match only if both are FloatSetting with the same name and an identical
		// value; defaults and snapshots are not compared.
		return pt instanceof FloatSetting && this.name.equals(pt.name) && this.value == ((FloatSetting)pt).value;
	}

	@Override
	public final FloatSetting copy() {
		// The copy's snapshot starts at the default, not at this option's snapshot.
		FloatSetting o = new FloatSetting(this.defaultValue, this.name, this.key);
		o.value = this.value;
		return o;
	}
}
