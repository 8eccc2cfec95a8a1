/*
 * Converts between CommentEntry lists (kind, value, language) and XMP packets held as UTF-8 byte
 * arrays, with PROPERTIES driving both directions. Reading looks up each property by namespace and
 * local name, either as an element (plain text or rdf:li items) or as an attribute of any
 * rdf:Description. Writing removes the existing copies of each property that has comments, then
 * puts the new values into one fresh rdf:Description under rdf:RDF, keeping everything else.
 * toCommentKind, normalizeLanguage and checkCommentText check keywords, language tags and text;
 * nothing in this class calls them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.IIOException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the text comments of an XMP packet. Each comment kind (a TIFF field name) has one XMP property:
 * language alternatives for titles, descriptions and rights, a sequence for the creator, plain text for the tool.
 */
final class XmpCommentCodec {
	/**
	 * Namespace of rdf:RDF, rdf:Description, rdf:li and the Alt/Seq containers.
	 */
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	/**
	 * Namespace of the xml:lang attribute on Alt items.
	 */
	private static final String XML = "http://www.w3.org/XML/1998/namespace";
	/** Kind, namespace, property name, container ("Alt", "Seq" or none). */
	private static final String[][] PROPERTIES = {
		{ "DocumentName", "http://purl.org/dc/elements/1.1/", "dc:title", "Alt" },
		{ "ImageDescription", "http://purl.org/dc/elements/1.1/", "dc:description", "Alt" },
		{ "Artist", "http://purl.org/dc/elements/1.1/", "dc:creator", "Seq" },
		{ "Copyright", "http://purl.org/dc/elements/1.1/", "dc:rights", "Alt" },
		{ "Software", "http://ns.adobe.com/xap/1.0/", "xmp:CreatorTool", null }
	};
	/** The standard metadata keywords that name the same kinds. */
	private static final Map<String, String> ALIASES = Map.of("title", "DocumentName", "description",
		"ImageDescription", "comment", "ImageDescription", "author", "Artist");

	private XmpCommentCodec() {
	}

	/** @return the comments of an XMP packet; empty without one */
	static List<CommentEntry> readXmpComments(byte[] xmp) throws IIOException {
		List<CommentEntry> comments = new ArrayList<>();
		if (xmp == null) return comments;
		Document document = parse(xmp);
		for (String[] property : PROPERTIES) {
			// "dc:title" gives "title"; matching goes by namespace and local name, so a packet
			// that uses another prefix still matches.
			String local = property[2].substring(property[2].indexOf(':') + 1);
			NodeList found = document.getElementsByTagNameNS(property[1], local);
			for (int i = 0; i < found.getLength(); i++) {
				Element element = (Element) found.item(i);
				// Searches all descendants, so it finds items inside the rdf:Alt or rdf:Seq
				// container.
				NodeList items = element.getElementsByTagNameNS(RDF, "li");
				// No items means a simple value such as xmp:CreatorTool; it is trimmed and gets
				// the default language.
				if (items.getLength() == 0) {
					comments.add(new CommentEntry(property[0], element.getTextContent().trim(), "x-default"));
				}
				for (int j = 0; j < items.getLength(); j++) {
					Element item = (Element) items.item(j);
					// An item without xml:lang maps to "x-default".
					String language = item.getAttributeNS(XML, "lang");
					comments.add(new CommentEntry(property[0], item.getTextContent(),
						language.isEmpty() ? "x-default" : language));
				}
			}
			// the short form keeps simple properties as attributes of rdf:Description
			NodeList descriptions = document.getElementsByTagNameNS(RDF, "Description");
			// This scan runs once per property, so each property checks every rdf:Description for
			// its attribute.
			for (int i = 0; i < descriptions.getLength(); i++) {
				Element description = (Element) descriptions.item(i);
				if (description.hasAttributeNS(property[1], local)) {
					comments.add(new CommentEntry(property[0], description.getAttributeNS(property[1], local), "x-default"));
				}
			}
		}
		return comments;
	}

	/** @return the comment kind a metadata keyword names, null when comments of that keyword are not kept */
	static String toCommentKind(String keyword) {
		for (String[] property : PROPERTIES) {
			// Matching ignores case and returns the canonical spelling, so "software" gives
			// "Software"; otherwise the lowercased keyword goes through ALIASES, so "Comment"
			// gives "ImageDescription", and an unknown keyword gives null.
			if (property[0].equalsIgnoreCase(keyword)) return property[0];
		}
		return ALIASES.get(keyword.toLowerCase(Locale.ROOT));
	}

	/** @return the language tag, "x-default" for none */
	static String normalizeLanguage(String language) {
		if (language == null || language.isEmpty() || language.equalsIgnoreCase("x-default")) return "x-default";
		// One to eight letters, then hyphen-joined alphanumeric subtags of one to eight; "en-US"
		// passes, "en_US" throws.
		if (!language.matches("[A-Za-z]{1,8}(-[A-Za-z0-9]{1,8})*")) {
			throw new IllegalArgumentException("Invalid language tag: " + language);
		}
		return language;
	}

	/** Rejects text with characters XML cannot hold. */
	static void checkCommentText(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// && binds tighter than ||, so this rejects control characters other than tab, LF and
			// CR, plus U+FFFE and U+FFFF.
			if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' || c == 0xfffe || c == 0xffff) {
				throw new IllegalArgumentException("Comment text holds a character XML does not allow");
			}
		}
	}

	/**
	 * @return an XMP packet with the comments, replacing the comment properties of an existing packet and keeping its
	 *         other content
	 */
	static byte[] writeXmpComments(byte[] existing, List<CommentEntry> comments) throws IIOException {
		Document document;
		Element rdf;
		if (existing == null) {
			document = newBuilder().newDocument();
			Element meta = document.createElementNS("adobe:ns:meta/", "x:xmpmeta");
			document.appendChild(meta);
			rdf = document.createElementNS(RDF, "rdf:RDF");
			meta.appendChild(rdf);
		} else {
			document = parse(existing);
			NodeList found = document.getElementsByTagNameNS(RDF, "RDF");
			// Only the first rdf:RDF receives the new description.
			if (found.getLength() == 0) throw new IIOException("XMP packet has no rdf:RDF");
			rdf = (Element) found.item(0);
		}
		Element description = document.createElementNS(RDF, "rdf:Description");
		description.setAttributeNS(RDF, "rdf:about", "");
		for (String[] property : PROPERTIES) {
			String local = property[2].substring(property[2].indexOf(':') + 1);
			Element value = null;
			for (CommentEntry comment : comments) {
				// The keyword must equal a kind name exactly; any other entry is ignored.
				if (!comment.keyword.equals(property[0])) continue;
				// Old values are removed only for a kind that has at least one comment, so kinds
				// missing from the list keep their existing values.
				if (value == null) {
					removeProperty(document, property[1], local);
					value = document.createElementNS(property[1], property[2]);
					description.appendChild(value);
					// The Alt or Seq container is created once, and every later item goes into it
					// through getFirstChild.
					if (property[3] != null) value.appendChild(document.createElementNS(RDF, "rdf:" + property[3]));
				}
				// A plain-text property keeps only the last matching comment, because each one
				// overwrites the text.
				if (property[3] == null) {
					value.setTextContent(comment.value);
				} else {
					Element item = document.createElementNS(RDF, "rdf:li");
					if (property[3].equals("Alt")) item.setAttributeNS(XML, "xml:lang", comment.language);
					item.setTextContent(comment.value);
					value.getFirstChild().appendChild(item);
				}
			}
		}
		// Appended last, so the removeProperty calls above never see or strip the new elements.
		rdf.appendChild(description);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The packet header is written by hand as UTF-8 bytes before the XML.
			out.write("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n".getBytes(StandardCharsets.UTF_8));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The XML declaration is left out because the packet must begin with the xpacket
			// header.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document.getDocumentElement()), new StreamResult(out));
			out.write("\n<?xpacket end=\"w\"?>".getBytes(StandardCharsets.UTF_8));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IIOException("Cannot write XMP comments", e);
		}
	}

	private static void removeProperty(Document document, String namespace, String local) {
		NodeList found = document.getElementsByTagNameNS(namespace, local);
		// Runs backwards because the NodeList is live and shrinks as nodes are removed.
		for (int i = found.getLength() - 1; i >= 0; i--) {
			Node node = found.item(i);
			node.getParentNode().removeChild(node);
		}
		NodeList descriptions = document.getElementsByTagNameNS(RDF, "Description");
		// Also strips the short attribute form from every rdf:Description.
		for (int i = 0; i < descriptions.getLength(); i++) {
			((Element) descriptions.item(i)).removeAttributeNS(namespace, local);
		}
	}

	private static Document parse(byte[] xmp) throws IIOException {
		try {
			return newBuilder().parse(new ByteArrayInputStream(xmp));
		} catch (Exception e) {
			throw new IIOException("Unreadable XMP packet", e);
		}
	}

	private static DocumentBuilder newBuilder() throws IIOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// Rejecting DOCTYPE declarations keeps packets from defining or pulling in entities.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder();
		} catch (Exception e) {
			throw new IIOException("No XML parser", e);
		}
	}
}
