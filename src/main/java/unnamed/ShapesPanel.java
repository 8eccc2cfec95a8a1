/*
 * Fills the shapes tray with twenty tool buttons: four brackets, four angles, four ovals and eight
 * rectangles. The array goes to buildTray as 4 by 5, with the plain rectangle as the option
 * button.
 */
package unnamed;

/**
 * Tray panel for shape drawing tools.
 */
public final class ShapesPanel extends WidgetTrayButton {

    /**
     * Constructs a new shapes panel for the given document.
     *
     * @param document The owner document.
     */
    public ShapesPanel(final Document2 document) {
        super(document, "Shapes", document.getTools().getDefaultMediator());
        final MediatedToggleButton[] buttons;
        buttons = new MediatedToggleButton[20];
        // The first bracket has all three flags off; each of the next three turns on exactly one
        // of them.
        buttons[0] = new BracketTool(document, null, false,
                false, false);
        buttons[1] =
                new BracketTool(document, null, true, false, false);
        buttons[2] =
                new BracketTool(document, null, false, true, false);
        buttons[3] =
                new BracketTool(document, null, false, false, true);
        // Angles rise in radians: π/2, then 2.0943952 written as a literal, then π and 3π/2.
        buttons[4] = new AngleTool(document, null,
                (float) Math.PI / 2);
        buttons[5] = new AngleTool(document, null,
                2.0943952F);
        buttons[6] = new AngleTool(document, null,
                (float) Math.PI);
        buttons[7] = new AngleTool(document, null,
                (float) (3 * Math.PI / 2));
        // Oval variants: first the four booleans after the kind all off, then only the third on,
        // only the fourth on, and only the second on.
        buttons[8] = new ShapeTool(document, null,
                ShapeKind.OVAL, false, false,
                false, false);
        buttons[9] = new ShapeTool(document, null,
                ShapeKind.OVAL, false, false,
                true, false);
        buttons[10] = new ShapeTool(document, null,
                ShapeKind.OVAL, false, false,
                false, true);
        buttons[11] = new ShapeTool(document, null,
                ShapeKind.OVAL, false,
                true, false, false);
        // The plain rectangle is kept in a variable because it is also passed to buildTray as the
        // option.
        final ShapeTool optionButton =
                new ShapeTool(document, null,
                        ShapeKind.RECTANGLE, false,
                        false, false, false);
        buttons[12] = optionButton;
        buttons[13] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, false,
                false, true, false);
        buttons[14] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, false,
                false, false, true);
        buttons[15] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, false,
                true, false, false);
        // Entries 16 to 19 repeat the four rectangle variants above with the first boolean on.
        buttons[16] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, true,
                false, false, false);
        buttons[17] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, true,
                false, true, false);
        buttons[18] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, true,
                false, false, true);
        buttons[19] = new ShapeTool(document, null,
                ShapeKind.RECTANGLE, true,
                true, false, false);
        // Four times five covers all twenty entries, so no slot is left null.
        buildTray(4, 5, optionButton, buttons);
    }
}
