package unnamed;

/**
 * The settings of the aromaticity query attribute: only the NOT modifier.
 */
public final class AromaticityOptions extends ToolOptions {
}
