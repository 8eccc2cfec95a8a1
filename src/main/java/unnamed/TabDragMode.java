package unnamed;

/**
 * How ReorderableTabbedPane shows the drop position while a tab is dragged.
 */
public enum TabDragMode {
	/**
	 * Smooth animated drag of the lifted tab.
	 */
	ANIMATED,

	/**
	 * No slide animation; a line marks the insertion point.
	 */
	INSERTION_MARKER;
}
