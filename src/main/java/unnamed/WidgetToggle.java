package unnamed;

import java.awt.Graphics2D;

import javax.swing.KeyStroke;

/**
 * Button of the widget tray that shows its widget while it is selected and hides it when it is deselected; the
 * widget keeps it selected while it is shown.
 */
final class WidgetToggle extends MediatedToggleButton {
	private final DoodleWidgetDialog widget;

	WidgetToggle(AppContext mediator, DoodleWidgetDialog widget) {
		super(mediator, null);
		this.widget = widget;
		widget.setTrayButton(this);
		this.setSelected(widget.isVisible());
		this.syncState();
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}

	@Override
	public final String getIconPath() {
		return this.widget.getWidgetPath();
	}

	@Override
	public final String getLabel() {
		return this.widget.getTitle();
	}

	@Override
	public final void paint(Graphics2D graphics2D) {
	}

	@Override
	public final void activate() {
		if (this.isSelected()) {
			this.widget.showWidget();
		} else {
			this.widget.hideWidget();
		}
	}
}
