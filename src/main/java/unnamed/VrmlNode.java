package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * The Class VrmlNode represents a basic node in the lightweight VRML
 * representation.
 */
public abstract class VrmlNode {

	/** The node type. */
	private final String nodeType;

	/** The children. */
	private final ArrayList children = new ArrayList();

	/** The def name. */
	private String defName;

	/** The use name. */
	private String useName;

	/**
	 * Instantiates a new VRML node.
	 * 
	 * @param type
	 *            The type.
	 */
	public VrmlNode(final String type) {
		this.nodeType = type;
	}

	/**
	 * Write the node out in VRML format.
	 * 
	 * @param writer
	 *            The output.
	 * @param indentation
	 *            The indentation level.
	 * @param withoutChimePlugin
	 *            Passed on to the fields and children.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public final void write(final BufferedWriter writer, final int indentation,
			final boolean withoutChimePlugin) throws IOException {
		// The leading tabs before the node name
		final StringBuilder tabsBuilder = new StringBuilder();
		// Example: indentation 2 puts two tabs before the node line, three before its fields and
		// its children keyword.
		for (int i = 0; i < indentation; i++) {
			tabsBuilder.append('\t');
		}
		final String tabs = tabsBuilder.toString();

		// Start with the leading tabs
		writer.write(tabs);

		// If we have a USE directive specified, only the reference is written
		if (this.useName != null) {
			// A USE node writes only the reference: no body, fields or children, and no trailing
			// newline.
			writer.write("USE ");
			writer.write(this.useName);

			return;
		}

		// Next, try to expand the DEF directive if it is specified
		if (this.defName != null) {
			// Format: (DEF DefKeywordName )
			writer.write("DEF ");
			// The trailing space gives output such as DEF name Shape { on one line.
			writer.write(this.defName);
			writer.write(' ');
		}

		// Give the node type
		writer.write(this.nodeType);
		writer.write(" {\n");

		// writeFields runs on every write, so subclass values are read when the node is output.
		final ArrayList fields = new ArrayList();

		// Make field names and values for nodes that provide them
		this.writeFields(fields);

		// Write the fields for this section. Each output will have a new line
		// after it. Field implementations should not add their own trailing new
		// line in order to achieve this
		final Iterator fieldIterator = fields.iterator();
		while (fieldIterator.hasNext()) {
			final VrmlField f = (VrmlField) fieldIterator.next();

			writer.write(tabs);
			writer.write('\t');
			// Fields get indentation + 1 since they sit one tab inside the node, and each ends
			// with its own newline.
			f.write(writer, indentation + 1, withoutChimePlugin);
			writer.write('\n');
		}

		// The children output is added if there are any children nodes
		// specified. We output the keyword and then each of the child nodes
		// following it
		if (!this.children.isEmpty()) {
			writer.write(tabs);
			// Add a new section for the children
			writer.write("\tchildren [\n");
			final Iterator childIterator = this.children.iterator();
			// Children are indented two levels: one for the children bracket and one inside it.
			// Each child ends its own line.
			while (childIterator.hasNext()) {
				((VrmlNode) childIterator.next()).write(writer,
						indentation + 2, withoutChimePlugin);
			}
			writer.write(tabs);
			writer.write("\t]\n");
		}
		// Close this node section
		writer.write(tabs);
		writer.write("}\n");
	}

	/**
	 * Write xml.
	 * 
	 * @param codec
	 *            The codec.
	 * @param ancestor
	 *            The parent element.
	 * @param withoutChimePlugin
	 *            Passed on to the fields and children.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public final void writeXml(final XmlCodec codec, final Element ancestor,
			final boolean withoutChimePlugin) throws IOException {

		// The element is appended before USE is checked, so a USE node still adds an element that
		// carries only the USE attribute.
		final Element child = codec.createElement(this.nodeType);
		ancestor.appendChild(child);

		// If we have a USE directive specified, only the reference is written
		if (this.useName != null) {
			child.setAttribute("USE", this.useName);

			return;
		}

		// Next, try to expand the DEF directive if it is specified
		if (this.defName != null) {
			child.setAttribute("DEF", this.defName);
		}

		final ArrayList fields = new ArrayList();

		// Make field names and values for nodes that provide them
		this.writeFields(fields);

		// Write the fields for this section
		final Iterator fieldIterator = fields.iterator();
		while (fieldIterator.hasNext()) {
			final VrmlField field = (VrmlField) fieldIterator.next();
			field.writeXml(codec, child, withoutChimePlugin);
		}

		// Append any children to the built structure
		final Iterator childIterator = this.children.iterator();
		// XML has no children wrapper; children become direct child elements after the fields.
		while (childIterator.hasNext()) {
			((VrmlNode) childIterator.next()).writeXml(codec, child,
					withoutChimePlugin);
		}
	}

	/**
	 * Write fields.
	 * 
	 * @param fields
	 *            The fields.
	 */
	protected abstract void writeFields(final ArrayList fields);

	/**
	 * Adds a child.
	 * 
	 * @param val
	 *            The object.
	 */
	public final void addChild(final Shape2 val) {
		// Only Shape2 nodes can be added as children.
		this.children.add(val);
	}

	/**
	 * Sets the def name.
	 * 
	 * @param name
	 *            The new def name.
	 */
	public final void setDefName(final String name) {
		this.defName = name;
	}

	/**
	 * Gets the use name.
	 * 
	 * @return The use name.
	 */
	public final String getUseName() {
		return this.useName;
	}

	/**
	 * Sets the use name.
	 * 
	 * @param use
	 *            The new use name.
	 */
	public final void setUseName(final String use) {
		this.useName = use;
	}
}
