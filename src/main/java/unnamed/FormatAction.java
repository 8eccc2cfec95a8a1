package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action that opens the format settings for the selected renderable.
 * </p>
 * 
 *
 */
public final class FormatAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for FormatAction.
	 * </p>
	 * 
	 * @param workspace
	 *            the parent workspace
	 */
	public FormatAction(Workspace workspace) {
		// The label starts empty. configureMenuItem builds the text from the current selection.
		super(workspace, "");
	}

	// documented in super
	@Override
	public final void perform() {
		Renderable r;
		StyleDialogAction settings = null;
		// Only these four renderable kinds open an editor. Any other current item, or null, leaves
		// settings null and nothing opens.
		if ((r = workspace.getModel().getSelection().getCurrent()) instanceof RenderableAtom)
			settings = new AtomSettings(workspace, (RenderableAtom) r);
		else if (r instanceof ElectronRenderable)
			settings = new ElectronSettings(workspace, (ElectronRenderable) r);
		else if (r instanceof BondRenderable)
			settings = new BondSettings(workspace, (BondRenderable) r);
		else if (r instanceof AbstractSurfaceObject)
			settings = new SurfaceSettingsPanel(workspace, (AbstractSurfaceObject) r);
		if (settings != null)
			settings.showEditor();
	}

	// documented in super
	@Override
	public final void configureMenuItem(JMenuItem item) {
		// With nothing current, the item keeps its previous text.
		if (workspace.getModel().getSelection().getCurrent() == null)
			return;
		StringBuilder nameBuilder = new StringBuilder("Format ");
		String s = workspace.getModel().getSelection().getCurrent().getDisplayName();
		// This removes the last 13 characters, which is " (Renderable)" with its space, so "Carbon
		// (Renderable)" becomes "Carbon". It assumes the text ends with that suffix.
		if (s.contains("(Renderable)")) {// hide Renderable label
			s = s.substring(0, s.length() - 13);
		}
		nameBuilder.append(s);
		nameBuilder.append("...");
		item.setText(nameBuilder.toString());
	}

	// documented in super
	@Override
	public final void updateMenuItem(JMenuItem item, int index) {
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
