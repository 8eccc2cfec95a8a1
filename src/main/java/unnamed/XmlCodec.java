package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lombok.SneakyThrows;

/**
 * Builds an XML document with DOM elements and writes it, indented, to a writer when finished.
 */
public final class XmlCodec {
	private final Writer writer;
	private final Document document;

	@SneakyThrows
	public XmlCodec(Writer writer) {
		this.writer = writer;
		this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Creates an element of this document; it still has to be appended to a parent.
	 */
	public final Element createElement(String name) {
		return this.document.createElement(name);
	}

	/**
	 * Makes the element the root element of the document.
	 */
	public final void writeRoot(Element root) {
		this.document.appendChild(root);
	}

	/**
	 * Creates the root element of the document.
	 */
	public final Element createRoot(String name) {
		final Element root = createElement(name);
		writeRoot(root);
		return root;
	}

	/**
	 * Writes the document to the writer and flushes it; the writer stays open.
	 */
	public final void finish() throws IOException {
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(this.document), new StreamResult(this.writer));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		this.writer.flush();
	}

	/**
	 * Parses XML text, ignoring external entities, and returns its root element.
	 */
	public static org.jdom2.Element parse(String xml) throws IOException {
		final SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		try {
			return builder.build(new StringReader(xml)).getRootElement();
		} catch (JDOMException e) {
			throw new IOException(e);
		}
	}
}
