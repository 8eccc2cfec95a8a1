package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;

import javax.vecmath.Tuple3f;

import org.w3c.dom.Element;

/**
 * A named field of a VRML node: a single value, or an array (Object[]) written in brackets. Written as VRML text
 * ("name value") or as X3D XML (an attribute, or a child element for node values).
 */
public final class VrmlField {
	private final String name;
	private final VrmlFieldType type;
	private final Object value;

	public VrmlField(String name, VrmlFieldType type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	/**
	 * Writes the field as VRML text without a trailing line break.
	 * @param useCommas separate array entries with commas instead of spaces
	 */
	public final void write(BufferedWriter writer, int indentation, boolean useCommas) throws IOException {
		writer.write(this.name);
		writer.write(' ');
		if (this.type == VrmlFieldType.NODE) {
			// the node is written at its depth, then placed right after the field name
			StringWriter text = new StringWriter();
			BufferedWriter nodeWriter = new BufferedWriter(text);
			((VrmlNode) this.value).write(nodeWriter, indentation, useCommas);
			nodeWriter.flush();
			writer.write(text.toString().trim());
		} else if (this.value instanceof Object[]) {
			writer.write('[');
			writer.write(join((Object[]) this.value, useCommas ? ", " : " ", true));
			writer.write(']');
		} else {
			writer.write(format(this.value, true));
		}
	}

	/**
	 * Adds the field to an X3D element: node values as child elements, other values as an attribute.
	 */
	public final void writeXml(XmlCodec codec, Element element, boolean useCommas) throws IOException {
		if (this.type == VrmlFieldType.NODE) {
			((VrmlNode) this.value).writeXml(codec, element, useCommas);
		} else if (this.value instanceof Object[]) {
			element.setAttribute(this.name, join((Object[]) this.value, useCommas ? ", " : " ", this.type == VrmlFieldType.STRING));
		} else {
			element.setAttribute(this.name, format(this.value, false));
		}
	}

	private String join(Object[] values, String separator, boolean quoteStrings) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(separator);
			sb.append(format(values[i], quoteStrings));
		}
		return sb.toString();
	}

	private String format(Object v, boolean quoteStrings) {
		switch (this.type) {
		case BOOL:
			return quoteStrings ? (((Boolean) v) ? "TRUE" : "FALSE") : v.toString();
		case STRING:
			String s = v.toString();
			return quoteStrings ? '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"' : s;
		default:
			if (v instanceof Color) {
				float[] c = ((Color) v).getRGBColorComponents(null);
				return c[0] + " " + c[1] + " " + c[2];
			}
			if (v instanceof Tuple3f) {
				Tuple3f t = (Tuple3f) v;
				return t.x + " " + t.y + " " + t.z;
			}
			return v.toString();
		}
	}
}
