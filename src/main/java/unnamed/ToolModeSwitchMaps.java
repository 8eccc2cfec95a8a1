/*
 * Two static int tables, filled once when the class initializes, that map SelectionMode and
 * DragState2 values to case numbers starting at 1, with 0 in any slot not assigned.
 */
package unnamed;

// Lookup tables for switch statements over DragState2 and SelectionMode.
final class ToolModeSwitchMaps
{
    static final int[] dragStateMap;
    /**
     * Indexed by SelectionMode ordinal: LASSO maps to 1, RECT_MARQUEE to 2.
     */
    static final int[] selectionModeMap = new int[SelectionMode.values().length];
    
    static {
        try {
            // Each entry sits in its own try, so a constant missing at run time throws
            // NoSuchFieldError, is caught, and leaves that slot at 0 instead of failing class
            // initialization.
            ToolModeSwitchMaps.selectionModeMap[SelectionMode.LASSO.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ToolModeSwitchMaps.selectionModeMap[SelectionMode.RECT_MARQUEE.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        // Sized by DragState2.values().length and indexed by each DragState2 constant minus one,
        // mapping IDLE, TRANSLATE, ROTATE and SELECTION to 1 through 4.
        dragStateMap = new int[DragState2.values().length];
        try {
            ToolModeSwitchMaps.dragStateMap[DragState2.IDLE - 1] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            ToolModeSwitchMaps.dragStateMap[DragState2.TRANSLATE - 1] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            ToolModeSwitchMaps.dragStateMap[DragState2.ROTATE - 1] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            ToolModeSwitchMaps.dragStateMap[DragState2.SELECTION - 1] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
    }
}
