/*
 * Widget panel whose only behaviour is passing its mediator to WidgetPanel.
 */
package unnamed;

public final class PlaceholderDialog extends WidgetPanel {
	public PlaceholderDialog(AppContext mediator) {
		super(mediator);
	}
}
