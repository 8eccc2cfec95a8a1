/*
 * Builds a Projection submenu of two radio items that share one ButtonGroup. Each item writes its
 * own projectionType value to Settings2.instance and refreshes the window's canvas. The parent's
 * own menu hooks are empty; it only holds the two items and hands out their menu-bar items.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The View menu's choice of the scene's projection: perspective or orthographic.
 */
public final class ProjectionMenu extends MenuAction {

	private final ProjectionItem perspective;
	private final ProjectionItem orthographic;

	public ProjectionMenu(Workspace workspace) {
		super(workspace, "Projection");
		ButtonGroup group = new ButtonGroup();
		// Perspective is stored as 0 and orthographic as 1 in projectionType.
		this.addItem(this.perspective = new ProjectionItem(workspace, "Perspective", 0, group));
		this.addItem(this.orthographic = new ProjectionItem(workspace, "Orthographic", 1, group));
	}

	@Override
	public final void perform() {
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int type) {
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

	/**
	 * @return the menu-bar item of the perspective projection
	 */
	public final JMenuItem getPerspectiveItem() {
		// The first radio item of the action is taken as the one in the menu bar.
		return this.perspective.getRadioItems()[0];
	}

	/**
	 * @return the menu-bar item of the orthographic projection
	 */
	public final JMenuItem getOrthographicItem() {
		return this.orthographic.getRadioItems()[0];
	}

	/**
	 * One projection, a {@code projectionType} value of the scene style.
	 */
	private static final class ProjectionItem extends MenuAction {
		private final int projection;

		ProjectionItem(Workspace workspace, String name, int projection, ButtonGroup group) {
			super(workspace, name, true);
			this.projection = projection;
			// Sharing the group keeps at most one of the two items selected at a time.
			this.buttonGroup = group;
		}

		@Override
		public final void perform() {
			// Writes the setting directly, with no undoable edit, and then redraws the canvas with
			// the new projection.
			Settings2.instance.projectionType.value = this.projection;
			this.workspace.getWindow().getCanvas().refresh();
		}

		@Override
		public final void configureMenuItem(JMenuItem item) {
		}

		@Override
		public final void updateMenuItem(JMenuItem item, int type) {
			// Selects the item only while the setting holds its value, so a projection set
			// elsewhere shows at the next update.
			this.putValue(SELECTED_KEY, Settings2.instance.projectionType.value == this.projection);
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
}
