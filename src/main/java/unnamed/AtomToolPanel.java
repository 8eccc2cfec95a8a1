/*
 * Fills a floating toolbar with buttons drawn from the document's tool set, choosing one of two
 * fixed lists by the document's mobile flag. The order of the add calls is the order of the
 * buttons on the toolbar.
 */
package unnamed;

/**
 * Toolbar holding the main drawing tool buttons, with a reduced set in
 * mobile mode.
 */
public final class AtomToolPanel extends FloatingToolBar {

    /**
     * Constructs a new tool toolbar for the given document.
     *
     * @param document The owner document.
     */
    public AtomToolPanel(final Document2 document) {
        super();
        // Mobile mode gets nine buttons: it drops rotate, flip, shape and symbol as well as the
        // spacer and special entries.
        if (document.isMobile()) {
            add(document.getTools().getSelectTool().getButton());
            add(document.getTools().getAtomTool().getButton());
            add(document.getTools().getBondTool().getButton());
            add(document.getTools().getChainTool().getButton());
            add(document.getTools().getRingTool().getButton());
            add(document.getTools().getCarbonTool().getButton());
            add(document.getTools().getEraseTool().getButton());
            add(document.getTools().getChargeTool().getButton());
            add(document.getTools().getTextTool().getButton());
        } else {
            add(document.getTools().getSelectTool().getButton());
            add(document.getTools().getAtomTool().getButton());
            add(document.getTools().getBondTool().getButton());
            add(document.getTools().getChainTool().getButton());
            add(document.getTools().getRingTool().getButton());
            add(document.getTools().getCarbonTool().getButton());
            add(document.getTools().getEraseTool().getButton());
            // On the desktop list rotate sits between erase and charge, and flip sits between
            // charge and text.
            add(document.getTools().getRotateTool().getButton());
            add(document.getTools().getChargeTool().getButton());
            add(document.getTools().getFlipTool().getButton());
            add(document.getTools().getTextTool().getButton());
            // The spacer and special entries come straight from the tool set rather than through a
            // tool's getButton.
            add(document.getTools().getSpacerButton());
            add(document.getTools().getShapeTool().getButton());
            add(document.getTools().getSymbolTool().getButton());
            add(document.getTools().getSpecialButton());
        }
    }
}
