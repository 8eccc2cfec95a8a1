/*
 * An integer option holding a default, a current value and a saved copy: save stores the current
 * value, restore brings it back, and reset returns to the default.
 */
package unnamed;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

public final class DimensionValue extends Option {
	private final int defaultValue;
	public int value;
	private int saved;

	public DimensionValue(int defaultValue, String name, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	@Override
	public final void copyFrom(Option pt) {
		// An option of another type is ignored, and the value is left as it was.
		if (pt instanceof DimensionValue) {
			this.value = ((DimensionValue)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		// A value attribute that is not an integer throws DataConversionException, and the current
		// value is left as it was.
		this.value = node.getAttribute("value").getIntValue();
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("integer");
		e.setAttribute("name", this.name);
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
		// Only the name and the current value are compared, not the defaults or the saved copies.
		return pt instanceof DimensionValue && this.name.equals(pt.name) && this.value == ((DimensionValue)pt).value;
	}

	@Override
	public final DimensionValue copy() {
		// The constructor sets the saved copy to the default, so with default 3, saved 5 and value
		// 7, the copy holds saved 3 and value 7.
		DimensionValue o = new DimensionValue(this.defaultValue, this.name, this.key);
		o.value = this.value;
		return o;
	}
}
