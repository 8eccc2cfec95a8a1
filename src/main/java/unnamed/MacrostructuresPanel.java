package unnamed;

/**
 * Tray panel for macrostructure tools.
 */
public final class MacrostructuresPanel extends WidgetTrayButton {

    /**
     * Constructs a new panel for the given document.
     *
     * @param document The document to create a panel for.
     */
    public MacrostructuresPanel(final Document2 document) {
        super(document, "Macrostructures",
                document.getTools().getDefaultMediator());
        final MediatedToggleButton[] buttons =
                new MediatedToggleButton[3];
        final AminoAcidTool polyTool =
                new AminoAcidTool(document, null,
                        AminoAcidMode.DEFAULT);
        buttons[0] = polyTool;
        buttons[1] = new PolymerTool(document, null);
        buttons[2] = new SaltTool(document, null);
        // Three columns by one row, one per tool. The amino acid tool is also passed on its own,
        // as the oxygen and plain rectangle buttons are in the other trays.
        buildTray(3, 1, polyTool, buttons);
    }
}
