/*
 * Toolbar type that adds no members to NonFloatingToolBar.
 */
package unnamed;

public final class SeparatorPanel extends NonFloatingToolBar {
}
