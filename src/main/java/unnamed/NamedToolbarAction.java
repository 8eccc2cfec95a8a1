package unnamed;

import java.awt.Graphics2D;

/**
 * Toolbar action whose icon name is given at construction; it paints nothing, has no tooltip text
 * and does nothing when clicked unless a subclass says otherwise.
 */
public class NamedToolbarAction extends ToolbarAction {

    private final String name;

    public NamedToolbarAction(AppContext i) {
        super(i);
        name = null;
        // name is assigned before syncState runs.
        syncState();
    }

    public NamedToolbarAction(AppContext i, String name) {
        super(i);
        this.name = name;
        syncState();
    }

    @Override
    public final String getIconPath() {
        return name;
    }

    @Override
    public final void paint(Graphics2D g) {
    }

    /**
     * Left non-final so subclasses can act on a click.
     */
    @Override
    public void activate() {
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
