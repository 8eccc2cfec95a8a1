package unnamed;

/**
 * State of the toolbars while the workspace builds them.
 */
public final class ToolBarBuildFlags {

    /** Whether the chemistry, content and drawing toolbars are being built. */
    public static boolean building;

}
