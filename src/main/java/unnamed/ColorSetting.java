/*
 * Keeps a colour option in three slots: the current value, the default and a saved copy for
 * restore, where null means unset. readXml and writeXml store it as r, g, b and a attributes,
 * which are left out for null.
 */
package unnamed;

import java.awt.Color;
import java.util.Objects;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

/**
 * A color option; the value may be null where the color is unset (no fill, no background).
 */
public final class ColorSetting extends Option {
	private final Color defaultValue;
	public Color value;
	private Color saved;

	public ColorSetting(Color defaultValue, String name, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	@Override
	public final void copyFrom(Option pt) {
		if (pt instanceof ColorSetting) {
			this.value = ((ColorSetting)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		// No r attribute means the colour was written as null. When r is present, g, b and a must
		// be present too.
		if (node.getAttribute("r") == null) {
			this.value = null;
			return;
		}
		this.value = new Color(node.getAttribute("r").getIntValue(), node.getAttribute("g").getIntValue(), node.getAttribute("b").getIntValue(), node.getAttribute("a").getIntValue());
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("color");
		e.setAttribute("name", this.name);
		// Writing no channels for null lets readXml read it back as null.
		if (this.value != null) {
			e.setAttribute("r", Integer.toString(this.value.getRed()));
			e.setAttribute("g", Integer.toString(this.value.getGreen()));
			e.setAttribute("b", Integer.toString(this.value.getBlue()));
			e.setAttribute("a", Integer.toString(this.value.getAlpha()));
		}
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
		// Objects.equals makes a null value match a null default.
		return Objects.equals(this.value, this.defaultValue);
	}

	@Override
	public final boolean isEqualTo(Option pt) {
		// Compares only name and value, so settings with different keys or defaults can still be
		// equal.
		return pt instanceof ColorSetting && this.name.equals(pt.name) && Objects.equals(this.value, ((ColorSetting)pt).value);
	}

	@Override
	public final ColorSetting copy() {
		// The copy's saved slot starts at the default, not at this setting's saved colour.
		ColorSetting o = new ColorSetting(this.defaultValue, this.name, this.key);
		o.value = this.value;
		return o;
	}
}
