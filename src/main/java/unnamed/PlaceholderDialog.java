package unnamed;

public final class PlaceholderDialog extends WidgetPanel {
}
