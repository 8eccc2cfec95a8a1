package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Allows for editing of atom properties.
 */
public final class AtomPropertiesAction extends MenuAction {

	/**
	 * These two entries make up the whole submenu, in this order: formal charges, then lone pairs.
	 */
	private final PlaceFormalCharges typeSubAction;
	private final PlaceLonePairs valueSubAction;

	/**
	 * Constructs a menu action for editing atom properties.
	 * @param workspace the workspace to which this object belongs
	 */
	public AtomPropertiesAction(final Workspace workspace) {
		super(workspace, "Atom Properties");
		typeSubAction = new PlaceFormalCharges(workspace);
		valueSubAction = new PlaceLonePairs(workspace);
		addItem(typeSubAction);
		addItem(valueSubAction);
	}

	/**
	 * This is a submenu holder; its children do the work.
	 */
	@Override
	public final void perform() {
		// Not executable
	}

	@Override
	public final void configureMenuItem(final JMenuItem jmi) {

	}

	@Override
	public final void updateMenuItem(final JMenuItem jmi, final int i) {

	}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
