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
    public final Point3f getPosition() { return this.position; }

    public final Vector3f getDirection() { return this.direction; }

    public abstract String getSymbol();

    public final String getLabel() {
        final StringBuilder builder = new StringBuilder();

        builder.append("<html>");
        builder.append(this.name);

        final String text = getHtmlSymbol();
        if (text != null && text.length() != 0) {
            builder.append(" (");
            builder.append(getHtmlSymbol());
            builder.append(")");
        }

        builder.append("</html>");

        return builder.toString();
    }

    protected abstract String getHtmlSymbol();

    public final String getName() { return this.name; }

    public final ArrayList getChildren() { return this.children; }

    public final int getDepth() { return this.depth; }

    public final void setDepth(final int depth) { this.depth = depth; }

    //Properties
    private final Point3f position;
    private String name;
    private Vector3f direction;
    private int depth;
    private ArrayList children = new ArrayList();
}
