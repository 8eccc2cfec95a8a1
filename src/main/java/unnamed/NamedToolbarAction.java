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
        setupButton();
    }

    public NamedToolbarAction(AppContext i, String name) {
        super(i);
        this.name = name;
        setupButton();
    }

    @Override
    public final String getIconName() {
        return name;
    }

    @Override
    public final void paintIcon(Graphics2D g) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public final String getTooltipText() {
        return null;
    }
}
