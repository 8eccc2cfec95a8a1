package unnamed;

/**
 * Interface for retrieving the toolbar buttons from another object.
 */
public interface ButtonSource {

    /**
     * Gets the button for the Select tool.
     *
     * @return The select button.
     */
    MediatedToggleButton getSelectButton();

    /**
     * Gets the button for the Bond tool.
     *
     * @return The bond button.
     */
    MediatedToggleButton getBondButton();

    /**
     * Gets the button for the Chain tool.
     *
     * @return The chain button.
     */
    MediatedToggleButton getChainButton();

    /**
     * Gets the button for the Ring tool.
     *
     * @return The ring button.
     */
    MediatedToggleButton getRingButton();

    /**
     * Gets the button for the Erase tool.
     *
     * @return The erase button.
     */
    MediatedToggleButton getEraseButton();

    /**
     * Gets the button for the Charge tool.
     *
     * @return The charge button.
     */
    MediatedToggleButton getChargeButton();

    /**
     * Gets the button for the Text tools.
     *
     * @return The text button.
     */
    MediatedToggleButton getTextButton();

    /**
     * Gets the button for the Rotate tool.
     *
     * @return The rotate button.
     */
    MediatedToggleButton getRotateButton();

    /**
     * Gets the button for the Flip tool.
     *
     * @return The flip button.
     */
    MediatedToggleButton getFlipButton();

    /**
     * Gets the button for the Undo tool.
     *
     * @return The undo button.
     */
    MediatedToggleButton getUndoButton();

    /**
     * Gets the button for the Color tool.
     *
     * @return The color button.
     */
    ColorSetting2 getColorButton();
}
