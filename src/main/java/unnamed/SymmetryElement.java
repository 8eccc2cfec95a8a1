/*
 * Base for symmetry elements: it stores a name, centre and axis fixed at construction plus mutable
 * depth, child and atom data, while subclasses supply the plain and HTML symbols that getLabel
 * wraps into an HTML label.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public abstract class SymmetryElement {

    public SymmetryElement(final String name, final Point3f position, final Vector3f direction) {
        this.name = name;
        this.position = position;
        this.direction = direction;
    }

    //Constants and Properties
    public final Point3f getCenter() { return this.position; }

    public final Vector3f getAxis() { return this.direction; }

    public abstract String getSymbol();

    public final String getLabel() {
        final StringBuilder builder = new StringBuilder();

        builder.append("<html>");
        builder.append(this.name);

        final String text = getHtmlSymbol();
        // A null or empty symbol leaves the name alone inside the html wrapper; otherwise the
        // symbol follows the name in parentheses.
        if (text != null && text.length() != 0) {
            builder.append(" (");
            builder.append(getHtmlSymbol());
            builder.append(")");
        }

        builder.append("</html>");

        return builder.toString();
    }

    /**
     * Subclasses return the symbol with HTML subscript and superscript markup, which getLabel
     * embeds as is.
     */
    protected abstract String getHtmlSymbol();

    public final String getName() { return this.name; }

    /**
     * getChildren and getAtoms return the live lists, so callers fill them directly.
     */
    public final ArrayList getChildren() { return this.children; }

    public final int getDepth() { return this.depth; }

    public final void setDepth(final int depth) { this.depth = depth; }

    /** @return the atoms that lie on this element */
    public final ArrayList getAtoms() { return this.atoms; }

    /** @return the number of atoms the operation leaves in place */
    public final int getAtomCount() { return this.atomCount; }

    /**
     * The count is set separately from the atom list, and nothing here keeps the two in step.
     */
    public final void setAtomCount(final int atomCount) { this.atomCount = atomCount; }

    //Properties
    private final Point3f position;
    private String name;
    private Vector3f direction;
    private int depth;
    private ArrayList children = new ArrayList();
    private final ArrayList atoms = new ArrayList();
    private int atomCount;
}
