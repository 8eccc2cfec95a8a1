package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action to generate a web component of the current scene.
 * </p>
 * 
 *
 */
public final class GenerateWebComponentAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for GenerateWebComponentAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public GenerateWebComponentAction(final Workspace workspace) {
		super(workspace, "Generate Web Component...");
	}

	// documented in super
	@Override
	public final void perform() {
		// A new WebComponentGenerator does the whole job on each call. The action has no tooltip
		// or accelerator.
		new WebComponentGenerator(workspace).execute();
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}
	
	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}
	
	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}
	
	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
