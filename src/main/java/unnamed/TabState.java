package unnamed;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The properties of a tab of a {@link ReorderableTabbedPane} that a move must carry to the tab's new place.
 */
final class TabState {
	Color foreground;
	Color background;
	Icon disabledIcon;
}
