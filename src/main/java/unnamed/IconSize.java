package unnamed;

/**
 * How an icon is sized: DEFAULT icons (the toolbars) follow the icon scale of the user interface, SMALL icons
 * (menus, trees, settings pages) keep the size they are given.
 */
public enum IconSize {
	DEFAULT,
	/**
	 * Kept at its given size whatever the interface icon scale.
	 */
	SMALL
}
