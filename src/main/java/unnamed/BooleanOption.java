/*
 * Holds a boolean setting as a fixed default, a current value and a saved copy. Save copies the
 * current value into the saved copy, and restore copies it back, so edits can be rolled back;
 * reset returns to the default. The value is read from and written to XML as a boolean element
 * with name and value attributes.
 */
package unnamed;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

public final class BooleanOption extends Option {
	private final boolean defaultValue;
	public boolean value;
	private boolean saved;

	public BooleanOption(boolean defaultValue, String name, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	public final void toggle() {
		this.value = !this.value;
	}

	@Override
	public final void copyFrom(Option pt) {
		if (pt instanceof BooleanOption) {
			// An option of another kind is ignored and leaves the value unchanged.
			this.value = ((BooleanOption)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		this.value = node.getAttribute("value").getBooleanValue();
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("boolean");
		e.setAttribute("name", this.name);
		e.setAttribute("value", Boolean.toString(this.value));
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
		// Compares the name and the current value only, not the default or the saved copy.
		return pt instanceof BooleanOption && this.name.equals(pt.name) && this.value == ((BooleanOption)pt).value;
	}

	@Override
	public final BooleanOption copy() {
		BooleanOption o = new BooleanOption(this.defaultValue, this.name, this.key);
		o.value = this.value;
		return o;
	}
}
