/*
 * A font option that keeps a default, a live value and a saved snapshot, with save, restore and
 * reset moving between them as in the other options. A font is stored as a font element with
 * family, style and size attributes and rebuilt from those three on read, so no other font
 * attribute is kept. Comparisons use Objects.equals, so Font equality decides whether two values
 * match.
 */
package unnamed;

import java.awt.Font;
import java.util.Objects;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

/**
 * A font option (family, style and size).
 */
public final class FontOption extends Option {
	private final Font defaultValue;
	public Font value;
	private Font saved;

	public FontOption(Font defaultValue, String name, String key) {
		super(name, key);
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.saved = defaultValue;
	}

	@Override
	public final void copyFrom(Option pt) {
		if (pt instanceof FontOption) {
			this.value = ((FontOption)pt).value;
		}
	}

	@Override
	public final void readXml(Element node) throws DataConversionException {
		// Style is the AWT bit mask: PLAIN 0, BOLD 1, ITALIC 2, so bold italic is 3. A non-integer
		// style or size throws DataConversionException before the value changes.
		this.value = new Font(node.getAttributeValue("family"), node.getAttribute("style").getIntValue(), node.getAttribute("size").getIntValue());
	}

	@Override
	public final org.w3c.dom.Element writeXml(XmlCodec codec) {
		org.w3c.dom.Element e = codec.createElement("font");
		e.setAttribute("name", this.name);
		e.setAttribute("family", this.value.getFamily());
		e.setAttribute("style", Integer.toString(this.value.getStyle()));
		// Size is written as an integer, matching the integer size that readXml reads back.
		e.setAttribute("size", Integer.toString(this.value.getSize()));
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
		// Objects.equals also covers a null value or default without throwing.
		return Objects.equals(this.value, this.defaultValue);
	}

	@Override
	public final boolean isEqualTo(Option pt) {
		return pt instanceof FontOption && this.name.equals(pt.name) && Objects.equals(this.value, ((FontOption)pt).value);
	}

	@Override
	public final FontOption copy() {
		// Like FloatSetting, the copy takes the live value, but its snapshot starts at the
		// default.
		FontOption o = new FontOption(this.defaultValue, this.name, this.key);
		o.value = this.value;
		return o;
	}
}
