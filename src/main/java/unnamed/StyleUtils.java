package unnamed;

import java.awt.Font;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;

import org.jdom2.Element;
import org.jdom2.JDOMException;

/**
 * Writes the values of an {@link OptionList} to a string and sets them back from it (style sheets, undo of style
 * changes).
 */
public final class StyleUtils {
	private StyleUtils() {
	}

	/**
	 * @param options only these options of the list are written; all when null
	 * @param fonts fonts the style uses, recorded with it; none when null
	 */
	public static String capture(OptionList list, Option[] options, Font[] fonts) {
		StringWriter output = new StringWriter();
		XmlCodec codec = new XmlCodec(output);
		org.w3c.dom.Element root = codec.createRoot("style");
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Option o = (Option)iterator.next();
			if (options == null || Arrays.asList(options).contains(o)) {
				root.appendChild(o.writeXml(codec));
			}
		}
		if (fonts != null) {
			for (Font font : fonts) {
				org.w3c.dom.Element e = codec.createElement("font");
				e.setAttribute("family", font.getFamily());
				e.setAttribute("style", Integer.toString(font.getStyle()));
				e.setAttribute("size", Integer.toString(font.getSize()));
				root.appendChild(e);
			}
		}
		try {
			codec.finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toString();
	}

	/** Sets the options of the list that the text written by {@link #capture} names. */
	public static void apply(OptionList list, String text) {
		try {
			Iterator iterator = XmlCodec.parse(text).getChildren().iterator();
			while (iterator.hasNext()) {
				Element e = (Element)iterator.next();
				String name = e.getAttributeValue("name");
				Iterator options = list.iterator();
				while (name != null && options.hasNext()) {
					Option o = (Option)options.next();
					if (o.getName().equals(name)) {
						o.readXml(e);
					}
				}
			}
		} catch (IOException | JDOMException e) {
			e.printStackTrace();
		}
	}
}
