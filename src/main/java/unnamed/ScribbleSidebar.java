/*
 * Sidebar view for the app that adds no members to SidebarViewBase.
 */
package unnamed;

public final class ScribbleSidebar extends SidebarViewBase {
}
