/*
 * Non-floating toolbar subclass that declares no members of its own.
 */
package unnamed;

public final class DefaultMenuPanel extends NonFloatingToolBar
{
}
