package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;

/**
 * Toolbar for selecting font properties, including family, face, size and
 * color.
 */
public final class FontToolbar extends NonFloatingToolBar {

    /**
     * Whether the preset boxes are being synchronized from the settings.
     */
    protected static boolean updatingFont = false;
    /**
     * The document owner of the toolbar.
     */
    final Document2 editor;
    /**
     * The preset box matched against the label style setting.
     */
    private final FontPresetBox familyBox;
    /**
     * The preset box for selecting font size.
     */
    private final FontPresetBox sizeBox;
    /**
     * The preset box for selecting spacing.
     */
    private final FontPresetBox spacingBox;
    /**
     * Button for bolding font.
     */
    private final BoldButton boldButton;
    /**
     * Button for italicizing font.
     */
    private final ItalicButton italicButton;
    /**
     * Button for picking highlight color.
     */
    private final AdvancedColorsTool highlightBox;
    /**
     * Button for picking secondary color.
     */
    private final QuickColorsTool secondaryBox;
    /**
     * The font family combobox.
     */
    private FontFamilyComboBox familyCombo;
    /**
     * The font size combobox.
     */
    FontSizeComboBox sizeCombo;
    /**
     * Whether this listens to font events.
     */
    boolean listening = true;

    /**
     * Creates a new font toolbar for the given document.
     *
     * @param newDocument The active document to create a toolbar for.
     */
    public FontToolbar(final Document2 newDocument) {
        super(0);
        this.editor = newDocument;
        this.familyBox = new FontPresetBox(0, newDocument);
        this.sizeBox = new FontPresetBox(1, newDocument);
        this.spacingBox = new FontPresetBox(2, newDocument);
        final FontToolbar me = this;
        this.familyCombo = new FontFamilyComboBox();
        this.familyCombo.addItemListener(
                (ItemEvent fontEvent) -> {
                    // 1 is ItemEvent.SELECTED. The matching deselect event is skipped, so each
                    // change applies once.
                    if (fontEvent.getStateChange() != 1) {
                        return;
                    }
                    // listening is false while setFamily or loadFromFont set the combo, so those
                    // changes are not applied back.
                    if (me.listening) {
                        if (newDocument.getTextEditor().isAtomMode()) {
                            FontApplier.applyFamily(newDocument,
                                    this.familyCombo.getSelectedFamily());
                        } else {
                            // Style is rebuilt from the bold and italic settings: Font.BOLD 1 plus
                            // Font.ITALIC 2 gives 3 for bold italic. Size stays as it was.
                            int family = 0;
                            if (AppSettings.ViewSettings.bold.value) {
                                family+=Font.BOLD;
                            }
                            if (AppSettings.ViewSettings.italic.value) {
                                family+=Font.ITALIC;
                            }
                            AppSettings.ViewSettings.font.value =
                                    new Font(
                                            this.familyCombo
                                                    .getSelectedFamily(),
                                            family,
                                            AppSettings.ViewSettings.font.value
                                                    .getSize());
                            // Only a selection gets an undoable change, applied by redo() before
                            // it goes to the history. This path also refreshes the whole document.
                            if (newDocument.getSelection().hasSelection()) {
                                final FontChangeAction action =
                                        new FontChangeAction(newDocument,
                                                newDocument.getSelection()
                                                        .getAtoms(),
                                                newDocument.getSelection()
                                                        .getItems(),
                                                AppSettings.ViewSettings.font.value);
                                action.redo();
                                newDocument.getHistory()
                                        .execute(action, true);
                                newDocument.getSelection().refresh();
                                newDocument.refresh();
                            }
                        }
                        FontApplier.refresh(newDocument);
                    }
                });
        this.familyCombo.setPreferredSize(new Dimension(150, -1));
        add(this.familyCombo);
        // Size changes are taken when the popup closes, through FontSizeListener, not from item
        // events.
        this.sizeCombo = new FontSizeComboBox();
        this.sizeCombo.addPopupMenuListener(new FontSizeListener(me));
        add(this.sizeCombo);

        this.boldButton = new BoldButton(newDocument, 0);
        add(this.boldButton);

        this.italicButton = new ItalicButton(newDocument, 0);
        add(this.italicButton);
        addSeparator();
        this.secondaryBox = new QuickColorsTool(newDocument);
        add(this.secondaryBox.getShelf());
        this.highlightBox = new AdvancedColorsTool(newDocument);
        add(this.highlightBox);
        addSeparator();

        add(this.familyBox);
        add(this.sizeBox);
        add(this.spacingBox);
        // Runs last, so every preset box exists.
        syncFromSettings();
    }

    /**
     * Selects the preset box entries matching the current settings.
     */
    public final void syncFromSettings() {
        // updatingFont stays true for the whole sync to mark these selections as coming from the
        // settings.
        FontToolbar.updatingFont = true;
        // Matches labelStyle exactly. With no match the current selection stays, and with several
        // matches the last one wins.
        for (int i = 0; i < this.familyBox.items.length; i++) {
            if (this.familyBox.items[i].equals(AppSettings.ViewSettings.labelStyle.value)) {
                this.familyBox.setSelectedIndex(i);
            }
        }
        double diff = Double.POSITIVE_INFINITY;
        int index = -1;

        // Picks the nearest preset by absolute distance, and strict < keeps the earlier one on
        // ties. For example, presets 10 and 12 with setting 11 select 10. Every item must parse as
        // a float.
        for (int i = 0; i < this.sizeBox.items.length; i++) {
            final double dist = Math.abs(Float
                    .parseFloat(this.sizeBox.items[i])
                    - AppSettings.ViewSettings.fontSize.value);
            if (dist < diff) {
                diff = dist;
                index = i;
            }
        }
        // With no items, index stays -1.
        this.sizeBox.setSelectedIndex(index);
        diff = Double.POSITIVE_INFINITY;
        index = -1;
        for (int i = 0; i < this.spacingBox.items.length; i++) {
            final double dist = Math.abs(Float
                    .parseFloat(this.spacingBox.items[i])
                    - AppSettings.ViewSettings.lineSpacing.value);
            if (dist < diff) {
                diff = dist;
                index = i;
            }
        }
        this.spacingBox.setSelectedIndex(index);
        FontToolbar.updatingFont = false;
    }

    /**
     * Loads the family, size and style controls from the font setting.
     */
    public final void loadFromFont() {
        // Listening is off so the combo changes below are not applied back to the document.
        this.listening = false;
        this.familyCombo.selectFamily(AppSettings.ViewSettings.font.value.getFamily());
        // The size is autoboxed to Integer, the type FontSizeListener reads back.
        this.sizeCombo.setSelectedItem(AppSettings.ViewSettings.font.value.getSize());
        // Styles are 0 plain, 1 bold, 2 italic and 3 both. The bold and italic settings are set
        // too, since the family listener builds style from them. Other values leave buttons and
        // settings as they were.
        switch (AppSettings.ViewSettings.font.value.getStyle()) {
            case 0:
                this.boldButton.setSelected(false);
                this.italicButton.setSelected(false);
                AppSettings.ViewSettings.bold.value = false;
                AppSettings.ViewSettings.italic.value = false;
                break;
            case 1:
                this.boldButton.setSelected(true);
                this.italicButton.setSelected(false);
                AppSettings.ViewSettings.bold.value = true;
                AppSettings.ViewSettings.italic.value = false;
                break;
            case 2:
                this.boldButton.setSelected(false);
                this.italicButton.setSelected(true);
                AppSettings.ViewSettings.bold.value = false;
                AppSettings.ViewSettings.italic.value = true;
                break;
            case 3:
                this.boldButton.setSelected(true);
                this.italicButton.setSelected(true);
                AppSettings.ViewSettings.bold.value = true;
                AppSettings.ViewSettings.italic.value = true;
                break;
            default:
                break;
        }
        this.listening = true;
    }

    /**
     * Gets the highlight color picker tool.
     *
     * @return The highlight box
     */
    public final ToolbarAction getHighlightBox() {
        return this.highlightBox;
    }

    /**
     * Sets the displayed font family without notifying listeners.
     *
     * @param family Name of the new font family.
     * @param b Not used.
     */
    public final void setFamily(final String family, final boolean b) {
        // b is ignored. Listening is off only while the combo changes.
        this.listening = false;
        this.familyCombo.selectFamily(family);
        this.listening = true;
    }

    /**
     * Sets the displayed font size without notifying listeners.
     *
     * @param size The new font size.
     * @param b Not used.
     */
    public final void setSize(final int size, final boolean b) {
        // b is ignored. Listening is off only while the combo changes.
        this.listening = false;
        this.sizeCombo.setSelectedItem(size);
        this.listening = true;
    }

    /**
     * Gets the panel for secondary highlight colors.
     *
     * @return The secondary color panel
     */
    public final QuickColorsTool getSecondaryBox() {
        return this.secondaryBox;
    }
}
