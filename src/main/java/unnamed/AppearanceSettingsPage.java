/*
 * Builds the appearance page of the settings window as titled sections of options, each bound to a
 * Settings or AppOptions value, and wires listeners so most changes take effect at once rather
 * than on save. Font family is applied through an item listener and font size when the size popup
 * closes. The application color goes through accent recoloring and the other colors through a
 * shared refresh listener. Cursor options reload the canvas cursors, and selection outlines force
 * a full redraw. save and cancel both resync the two font combos from Settings, rebuild the
 * default font and reapply accent color and theme, so they leave the same state.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * A GUI element for choosing appearance and rendering settings.
 */
public final class AppearanceSettingsPage extends SettingsPage {
    /**
     * Preselected from Settings.fontFamily in the constructor before its item listener is
     * attached, so that first selection is not delivered to the listener.
     */
    private final FontFamilyComboBox fontFamilyCombo = new FontFamilyComboBox();
    /**
     * Package-private so FontSizePopupListener can read the chosen size; the items are Integer
     * objects, which that listener casts back to int.
     */
    final JComboBox fontSizeCombo = new JComboBox<>(
            new Integer[] {10, 11, 12, 13, 14, 16, 18, 20, 24, 28});

    /**
     * Read by RedrawListener and ViewUpdateListener through their page reference, to refresh the
     * view or reload cursors.
     */
    final Workspace mainWindow;
    private final RedrawListener redrawListener = new RedrawListener(this);
    private final ViewUpdateListener viewUpdateListener = new ViewUpdateListener(this);
    private final ColorRefreshListener colorRefreshListener = new ColorRefreshListener();
    /**
     * Reassigned for each color editor in turn, so after construction it refers only to the last
     * one, the disabled dark icons editor.
     */
    private ColorSetting2 colorEditor;

    /**
     * Creates and initializes the appearance settings page.
     *
     * @param wo a reference to the owner workspace
     */
    public AppearanceSettingsPage(final Workspace wo) {
        super("Appearance", "appearance");
        this.mainWindow = wo;

        ChoiceOption lightDarkChoice;
        // Offers stored values 0 and 1, labeled Light and Dark; a change reapplies the whole theme
        // through LightDarkModeListener.
        addOption("Light/Dark Mode", lightDarkChoice = new ChoiceOption(Settings.appearanceMode,
                new int[] {0, 1}, new String[] {"Light", "Dark"}));
        lightDarkChoice.addActionListener(new LightDarkModeListener());

        /**
         * Whenever new font settings are chosen, all implemented panels must be re-rendered!
         */
        addSection("Fonts");
        fontFamilyCombo.selectFamily(Settings.fontFamily.value);
        // The chosen family is written to Settings and pushed into UIManager at once, without
        // waiting for save.
        fontFamilyCombo.addItemListener(wx -> {
            // A JComboBox item change fires a DESELECTED event for the old item and a SELECTED
            // event for the new one; only the latter is handled, so the work runs once per change.
            if (wx.getStateChange() != ItemEvent.SELECTED) return;

            Settings.fontFamily.value = fontFamilyCombo.getSelectedFamily();

            // Needs an existing defaultFont entry, whose style and size are kept while only the
            // family changes; for example, a bold 13 point default becomes the chosen family,
            // still bold and 13 point.
            Font font = UIManager.getFont("defaultFont");
            UIManager.put("defaultFont", new Font(
                    Settings.fontFamily.value, font.getStyle(), font.getSize()));
            LookAndFeelManager.refreshFonts();
        });
        addOption("Application Font Family", fontFamilyCombo);
        // Size is applied by FontSizePopupListener when the popup closes, not on every item
        // change.
        fontSizeCombo.addPopupMenuListener(new FontSizePopupListener(this));
        addOption("Application Font Size", fontSizeCombo);

        addSection("Colors");
        // Only the application color uses ColorChangeListener, which reapplies the accent color;
        // the other eight editors share colorRefreshListener.
        addOption("Application", colorEditor = new ColorSetting2(Settings.applicationColor));
        colorEditor.addActionListener(new ColorChangeListener());
        addOption("Hovered", colorEditor = new ColorSetting2(Settings.hoverColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Selected", colorEditor = new ColorSetting2(Settings.selectedColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Preview", colorEditor = new ColorSetting2(Settings.previewColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Error", colorEditor = new ColorSetting2(Settings.errorColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Icons Light", colorEditor = new ColorSetting2(Settings.iconsLightColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Icons Light Disabled", colorEditor = new ColorSetting2(Settings.iconsLightDisabledColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Icons Dark", colorEditor = new ColorSetting2(Settings.iconsDarkColor));
        colorEditor.addActionListener(colorRefreshListener);
        addOption("Icons Dark Disabled", colorEditor = new ColorSetting2(Settings.iconsDarkDisabledColor));
        colorEditor.addActionListener(colorRefreshListener);

        addSection("Cursors");
        CheckBoxSetting invertColorsCheck;
        addOption("Invert Colors", invertColorsCheck = new CheckBoxSetting(
                Settings.invertCursorColors, ""));
        // Both cursor options, and the shadow option below, reload the canvas cursors through
        // viewUpdateListener.
        invertColorsCheck.addActionListener(viewUpdateListener);
        CheckBoxSetting leftHandedCheck;
        addOption("Left Handed Mode (Flip Horizontally)", leftHandedCheck = new CheckBoxSetting(
                Settings.leftHandedCursors, ""));
        leftHandedCheck.addActionListener(viewUpdateListener);
        // The shadow option is added only when running on a Mac.
        if (DebugFlags.isMac) {
            CheckBoxSetting renderShadowCheck;
            addOption("Render Shadow", renderShadowCheck = new CheckBoxSetting(
                    Settings.cursorShadow, ""));
            renderShadowCheck.addActionListener(viewUpdateListener);
        }

        // cursor image variant depends on the platform and the display scale
        String cursorSuffix = "32_b";
        // Worked cases: on neither Linux nor Windows, the default 32_b becomes 64_b when
        // displayScale is above 1; on Linux or Windows, a scale of 2.0 picks 48_w and 1.0 picks
        // 32_w, giving paths such as /materials/cursors/pointer/48_w.png.
        if (!DebugFlags.isLinux && !DebugFlags.isWindows) {
            if (DebugFlags.displayScale > 1) cursorSuffix = "64_b";
        } else cursorSuffix = DebugFlags.displayScale > 1.0 ? "48_w" : "32_w";
        // The resource paths start with a slash, so getResource resolves them from the classpath
        // root instead of from this class's package.
        Class cls = getClass();
        // The five cursor names and five icons are listed in the same order (pointer, crosshair,
        // pencil, large circle, medium circle), so each icon sits at its name's index.
        addOption("Drawing Cursor", new ChoiceOption(
                Settings.drawingCursor, new String[] {
                    CursorType.POINTER.getName(),
                    CursorType.CROSSHAIR.getName(),
                    CursorType.PENCIL.getName(),
                    CursorType.CIRCLE_LARGE.getName(),
                    CursorType.CIRCLE_MEDIUM.getName()}, new AppIcon[] {
                        new AppIcon(cls.getResource("/materials/cursors/pointer/"
                                + cursorSuffix + ".png")),
                        new AppIcon(cls.getResource("/materials/cursors/crosshair/"
                                + cursorSuffix + ".png")),
                        new AppIcon(cls.getResource("/materials/cursors/pencil/"
                                + cursorSuffix + ".png")),
                        new AppIcon(cls.getResource("/materials/cursors/circleLarge/"
                                + cursorSuffix + ".png")),
                        new AppIcon(cls.getResource("/materials/cursors/circleMedium/"
                                + cursorSuffix + ".png"))}));

        addSection("Interface");
        // The slider covers 0 to 200, labeled Slow at the low end and Fast at the high end.
        SliderSetting scrollbarSlider = new SliderSetting(Settings.scrollbarUnitIncrement, 0, 200, "Slow", "Fast",
                1, null, false, false);
        scrollbarSlider.setAdvanced(false);
        scrollbarSlider.setUnit("");
        addOption("Scrollbar Unit Increment", scrollbarSlider);

        addSection("Decorations");
        addWarning("Selecting these options may slow performace");
        CheckBoxSetting selectionOutlinesCheck;
        addOption("Show Selection Outlines", selectionOutlinesCheck = new CheckBoxSetting(
                AppOptions.applicationShowSelectionOutlines, ""));
        // Toggling outlines triggers a full view refresh through redrawListener.
        selectionOutlinesCheck.addActionListener(redrawListener);

        addSection("Other Settings");
        // No listener is attached, so toggling this changes nothing on screen immediately.
        addOption("Hide Dialogs on Switching Applications", new CheckBoxSetting(
                Settings.autoHideWindows, ""));
    }

    @Override
    public final void save() {
        // Pulls both combos back to the values currently held in Settings.
        fontFamilyCombo.selectFamily(Settings.fontFamily.value);
        fontSizeCombo.setSelectedItem(Settings.fontSize.value);

        // Keeps the current default font's style but takes family and size from Settings; with
        // fontSize.value at 16, the new default is the Settings family at 16 points.
        Font font = UIManager.getFont("defaultFont");
        UIManager.put("defaultFont", new Font(
                Settings.fontFamily.value, font.getStyle(), Settings.fontSize.value));

        // The accent color is reapplied before the theme.
        LookAndFeelManager.applyAccentColor(false);
        LookAndFeelManager.applyTheme(true);
    }

    @Override
    public final void cancel() {
        // Runs the same resync as save, rebuilding the font widgets, default font, accent color
        // and theme from the current Settings values.
        save();
    }
}
