/*
 * Ways a PopupButton can present its popup; DropdownButton uses DROPDOWN_SHELF.
 */
package unnamed;

public enum PopupMode {
    DROPDOWN, SIDE, TOP, DROPDOWN_SHELF
}
