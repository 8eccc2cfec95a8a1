package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The widgets of an application (small floating windows such as the minimizer or the statistics) and which of them
 * are open.
 */
public abstract class StatusBarBase {
	protected final AppContext context;
	/** the open widgets, shown again when the application starts or comes back to the front */
	protected final ArrayList panels = new ArrayList();
	private final ArrayList widgets = new ArrayList();

	public StatusBarBase(AppContext context) {
		this.context = context;
	}

	/**
	 * Adds the widgets that are open when the user has not chosen any to {@link #panels}.
	 */
	public abstract void addPanels();

	/**
	 * Brings the widgets that are showing up to date with the application.
	 */
	public abstract void updatePanels();

	protected final void addPanel(DoodleWidgetDialog widget) {
		this.widgets.add(widget);
	}

	public final ArrayList getWidgets() {
		return this.widgets;
	}

	public final ArrayList getOpenWidgets() {
		return this.panels;
	}

	/**
	 * Makes the default widgets the open ones.
	 *
	 * @param show whether to show them now
	 */
	public final void showDefaultWidgets(boolean show) {
		this.panels.clear();
		this.addPanels();
		if (show) {
			this.showOpenWidgets();
		}
	}

	public final void showOpenWidgets() {
		Iterator iterator = this.panels.iterator();
		while (iterator.hasNext()) {
			((DoodleWidgetDialog) iterator.next()).showWidget();
		}
	}
}
