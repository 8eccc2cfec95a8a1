package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action for smartly setting styles and pasting content.
 * </p>
 * 
 *
 */
public final class PasteMatchStyleAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for PasteMatchStyleAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public PasteMatchStyleAction(final Workspace workspace) {
		super(workspace, "Paste and Match Style");
	}

	// documented in super
	@Override
	public final void perform() {
		final ClipboardContents clip;
		// Nothing happens when the clipboard holds no data.
		if ((clip = SystemClipboard.getInstance().getContents((AppContext) workspace)).hasData()) {
			clip.paste(0);
			// The styles are applied to whatever the selection holds after paste(0), so paste must
			// come first.
			final ArrayList atoms = workspace.getSelection().getAtoms();
			final ArrayList bonds = workspace.getSelection().getBonds();
			final ArrayList shapes = workspace.getSelection().getSurfaces();
			StylePaster.paste(workspace, atoms, bonds, shapes);
			workspace.updateStructure();
			workspace.refresh();
		}
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
		// Only index 0 updates the enabled state, and it sets this item and the tertiary toolbar
		// panel together.
		if (index == 0) {
			boolean hasContent = SystemClipboard.getInstance().getContents((AppContext) workspace).hasData();
			item.setEnabled(hasContent);
			workspace.getToolBars().getTertiaryPanel().setEnabled(hasContent);
		}
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		// The accelerator is shortcut mask plus Shift plus Alt plus V.
		return KeyStroke.getKeyStroke(KeyEvent.VK_V,
				shortcutMask + KeyEvent.SHIFT_DOWN_MASK + KeyEvent.ALT_DOWN_MASK);
	}
}
