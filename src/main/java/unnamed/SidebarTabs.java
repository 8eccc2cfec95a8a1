package unnamed;

/**
 * Tabbed pane for switching between groups of dependable tools (e.g.
 * formatting tools, chemistry tools, content tools).
 */
public final class SidebarTabs extends WidgetPanel {

    /**
     * Constructs a sidebar tabs panel for the given document.
     *
     * @param document The active document.
     */
    public SidebarTabs(final Document2 document) {
        super(document);
        // Each group gets a toggle only when its tools exist, in the order formatting, content,
        // chemistry.
        if (document.getTools().getFormattingTools() != null) {
            addToggle("formatting",
                    document.getTools().getFormattingTools());
        }
        if (document.getTools().getContentTools() != null) {
            addToggle("content", document.getTools().getContentTools());
        }
        if (document.getTools().getChemistryTools() != null) {
            addToggle("chemistry",
                    document.getTools().getChemistryTools());
        }
        // Called after all toggles are added.
        buildToolbar();
    }
}
