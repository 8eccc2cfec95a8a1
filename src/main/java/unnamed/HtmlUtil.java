/*
 * Builds small HTML fragments for display: whole documents whose body tag carries the configured
 * font size and family, optionally preceded by a stylesheet read from the classpath, plus
 * font-color and anchor tags.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;

public class HtmlUtil {

	public static String htmlWithStyles(String html) {
		StringBuilder htmlBuf = new StringBuilder();

		try {
			htmlBuf.append("<html><head><style type=\"text/css\">"); //$NON-NLS-1$
			htmlBuf.append(ResourceLoader.readText(HtmlUtil.class.getResourceAsStream("/materials/html/css.txt"))); //$NON-NLS-1$
			htmlBuf.append("</style></head>"); //$NON-NLS-1$
			htmlBuf.append(HtmlUtil.bodyOpenTag(10));
			htmlBuf.append(html);
			htmlBuf.append("</body></html>"); //$NON-NLS-1$
			return htmlBuf.toString();
		} catch(IOException ex) {
			ex.printStackTrace();
			// If reading the stylesheet throws, this clears the opening head and style tags
			// already appended, so the fallback document starts fresh without styles.
			htmlBuf.setLength(0);
			htmlBuf.append("<html>"); //$NON-NLS-1$
			htmlBuf.append(HtmlUtil.bodyOpenTag(10));
			htmlBuf.append(html);
			htmlBuf.append("<body></html>"); //$NON-NLS-1$
			return htmlBuf.toString();
		}
	}

	public static String wrapHtml(String html) {
		return "<html>" + html + "<body></html>";
	}

	public static String htmlWithFontSize(String html, int fontSize) {
		return "<html>" + bodyOpenTag(fontSize) + html + "<body></html>"; //$NON-NLS-1$
	}

	public static String fontColorOpenTag(Color color) {
		StringBuilder buf = new StringBuilder("<font color=\"");
		buf.append(new HtmlColor(color).toHtml());
		buf.append("\" >");
		return buf.toString();
	}

	public static String hyperlink(String link) {
		return HtmlUtil.anchorTag(link, link);
	}

	public static String anchorTag(String url, String text) {
		StringBuilder buf = new StringBuilder("<a href=\""); //$NON-NLS-1$
		buf.append(url);
		buf.append("\">"); //$NON-NLS-1$
		buf.append(text);
		buf.append("</a>"); //$NON-NLS-1$
		return buf.toString();
	}

	private static String bodyOpenTag(int fontSize) {
		// Either debug flag bumps the size by one pixel; e.g. 10 becomes 11, giving <body
		// style="font-size:11px;font-family:'Serif'"> when the family setting is Serif.
		if(DebugFlags.enlargeFont || DebugFlags.enlargeFontAlt) ++fontSize;
		StringBuilder buf = new StringBuilder("<body style=\"font-size:"); //$NON-NLS-1$
		buf.append(fontSize);
		buf.append("px;font-family:'");
		buf.append(Settings.fontFamily.value);
		buf.append("'\">");
		return buf.toString();
	}

	private HtmlUtil() { }

}
