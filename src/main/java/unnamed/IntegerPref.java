/*
 * Holds a text option with a default, a current value and a saved snapshot. save copies value into
 * saved, restore brings it back, and reset returns it to the default. The value is read from and
 * written to XML as a "value" attribute, and null is written as an empty string.
 */
package unnamed;

import java.util.Objects;

import org.jdom2.Element;

/**
 * A text option (a file path, a format or unit name, a comment).
 */
public final class IntegerPref extends Option {
	private final String defaultValue;
	/** Whether an empty text read from a file replaces the value; if not, the value is kept. */
	private final boolean allowEmpty;
	/**
	 * This field is public and may be null, so writeXml and isDefault both handle null.
	 */
	public String value;
	private String saved;

	public IntegerPref(String defaultValue, String name, boolean allowEmpty, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.allowEmpty = allowEmpty;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	@Override
	public final void copyFrom(Option pt) {
		// Values from options of any other class are ignored.
		if (pt instanceof IntegerPref) {
			this.value = ((IntegerPref)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) {
		String text = node.getAttributeValue("value");
		// A missing attribute never changes the value; an empty one does so only when allowEmpty
		// is set.
		if (text != null && (this.allowEmpty || !text.isEmpty())) {
			this.value = text;
		}
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("string");
		e.setAttribute("name", this.name);
		e.setAttribute("value", this.value == null ? "" : this.value);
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
		return Objects.equals(this.value, this.defaultValue);
	}

	@Override
	public final boolean isEqualTo(Option pt) {
		return pt instanceof IntegerPref && this.name.equals(pt.name) && Objects.equals(this.value, ((IntegerPref)pt).value);
	}

	@Override
	public final IntegerPref copy() {
		// The copy's saved snapshot is the default, not this option's saved value, because only
		// value is carried over.
		IntegerPref o = new IntegerPref(this.defaultValue, this.name, this.allowEmpty, this.key);
		o.value = this.value;
		return o;
	}
}
