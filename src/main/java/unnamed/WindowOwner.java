package unnamed;

/**
 * What shows a widget dialog ({@link DoodleWidgetDialog#setOwner(WindowOwner)}): told when the widget is shown or
 * hidden, to show it as active.
 */
public interface WindowOwner {
	void setActive(boolean active);
}
