package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Toggle button in a button group whose icon name is given at construction; it has no tooltip
 * text, no key stroke and does nothing by itself when clicked.
 */
public class NamedGroupedToolbarAction extends MediatedToggleButton {

    private final String name;

    /**
     * Creates a new button in the specified group without an icon name
     */
    public NamedGroupedToolbarAction(AppContext i, ButtonGroup g) {
        super(i, g);
        name = null;
        // syncState runs only after name is assigned, so getIconPath already returns the final
        // value.
        syncState();
    }

    /**
     * Creates a new button in the specified group with the given icon name
     */
    public NamedGroupedToolbarAction(AppContext i, String name, ButtonGroup g) {
        super(i, g);
        this.name = name;
        syncState();
    }

    /**
     * Creates a new button in the specified group with the given size
     */
    public NamedGroupedToolbarAction(AppContext i, int fontSize, ButtonGroup g) {
        super(i, g);
        // buttonSize is set before syncState runs.
        buttonSize = fontSize;
        name = null;
        syncState();
    }

    @Override
    public final String getIconPath() {
        return name;
    }

    @Override
    public void paint(Graphics2D g) {
    }

    @Override
    public final void activate() {
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final KeyStroke getKeyStroke() {
        return null;
    }
}
