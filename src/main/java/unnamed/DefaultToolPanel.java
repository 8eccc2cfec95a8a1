/*
 * Non-floating toolbar that MenuModel returns from getToolBar; it adds no members.
 */
package unnamed;

public final class DefaultToolPanel extends NonFloatingToolBar
{
}
