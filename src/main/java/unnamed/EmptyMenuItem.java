/*
 * Declares a submenu type that adds no members to AbstractSubMenu.
 */
package unnamed;

public final class EmptyMenuItem extends AbstractSubMenu {
}
