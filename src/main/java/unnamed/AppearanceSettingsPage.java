package unnamed;

import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * A GUI element for choosing appearance and rendering settings.
 */
public final class AppearanceSettingsPage extends SettingsPage {
    private final FontFamilyComboBox fontFamilyCombo = new FontFamilyComboBox();
    final JComboBox fontSizeCombo = new JComboBox<>(
            new Integer[] {10, 11, 12, 13, 14, 16, 18, 20, 24, 28});

    final Workspace mainWindow;
    private final RedrawListener redrawListener = new RedrawListener(this);
    private final ViewUpdateListener viewUpdateListener = new ViewUpdateListener(this);
    private final ColorRefreshListener colorRefreshListener = new ColorRefreshListener();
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
        addRow("Light/Dark Mode", lightDarkChoice = new ChoiceOption(UserSettings.appearanceMode,
                new int[] {0, 1}, new String[] {"Light", "Dark"}));
        lightDarkChoice.addSettingListener(new LightDarkModeListener());

        /**
         * Whenever new font settings are chosen, all implemented panels must be re-rendered!
         */
        addSection("Fonts");
        fontFamilyCombo.setSelectedFamily(UserSettings.fontFamily.value);
        fontFamilyCombo.addItemListener(wx -> {
            if (wx.getStateChange() != ItemEvent.SELECTED) return;

            UserSettings.fontFamily.value = fontFamilyCombo.getSelectedFamily();

            Font font = UIManager.getFont("defaultFont");
            UIManager.put("defaultFont", new Font(
                    UserSettings.fontFamily.value, font.getStyle(), font.getSize()));
            LookAndFeelManager.refreshFonts();
        });
        addRow("Application Font Family", fontFamilyCombo);
        fontSizeCombo.addPopupMenuListener(new FontSizePopupListener(this));
        addRow("Application Font Size", fontSizeCombo);

        addSection("Colors");
        addRow("Application", colorEditor = new ColorSetting2(UserSettings.applicationColor));
        colorEditor.addColorListener(new ColorChangeListener());
        addRow("Hovered", colorEditor = new ColorSetting2(UserSettings.hoveredColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Selected", colorEditor = new ColorSetting2(UserSettings.selectedColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Preview", colorEditor = new ColorSetting2(UserSettings.previewColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Error", colorEditor = new ColorSetting2(UserSettings.errorColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Icons Light", colorEditor = new ColorSetting2(UserSettings.iconsLightColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Icons Light Disabled", colorEditor = new ColorSetting2(UserSettings.iconsLightDisabledColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Icons Dark", colorEditor = new ColorSetting2(UserSettings.iconsDarkColor));
        colorEditor.addRefreshListener(colorRefreshListener);
        addRow("Icons Dark Disabled", colorEditor = new ColorSetting2(UserSettings.iconsDarkDisabledColor));
        colorEditor.addRefreshListener(colorRefreshListener);

        addSection("Cursors");
        CheckBoxSetting invertColorsCheck;
        addRow("Invert Colors", invertColorsCheck = new CheckBoxSetting(
                UserSettings.invertCursorColors, ""));
        invertColorsCheck.addSettingListener(viewUpdateListener);
        CheckBoxSetting leftHandedCheck;
        addRow("Left Handed Mode (Flip Horizontally)", leftHandedCheck = new CheckBoxSetting(
                UserSettings.leftHandedCursors, ""));
        leftHandedCheck.addSettingListener(viewUpdateListener);
        if (DebugFlags.isMac) {
            CheckBoxSetting renderShadowCheck;
            addRow("Render Shadow", renderShadowCheck = new CheckBoxSetting(
                    UserSettings.cursorShadow, ""));
            renderShadowCheck.addSettingListener(viewUpdateListener);
        }

        // cursor image variant depends on the platform and the display scale
        String cursorSuffix = "32_b";
        if (!DebugFlags.isLinux && !DebugFlags.isWindows) {
            if (DebugFlags.uiScale > 1) cursorSuffix = "64_b";
        } else cursorSuffix = DebugFlags.uiScale > 1.0 ? "48_w" : "32_w";
        Class cls = getClass();
        addRow("Drawing Cursor", new ChoiceOption(
                UserSettings.drawingCursor, new String[] {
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
        SliderSetting scrollbarSlider;
        (scrollbarSlider = new SliderSetting(UserSettings.scrollbarUnitIncrement, 0, 200, "Slow", "Fast",
                1, null, false, false)).setShowDecimals(false);
        scrollbarSlider.setUnit("");
        addRow("Scrollbar Unit Increment", scrollbarSlider);

        addSection("Decorations");
        addWarning("Selecting these options may slow performace");
        CheckBoxSetting selectionOutlinesCheck;
        addRow("Show Selection Outlines", selectionOutlinesCheck = new CheckBoxSetting(
                AppOptions.applicationShowSelectionOutlines, ""));
        selectionOutlinesCheck.addSettingListener(redrawListener);

        addSection("Other Settings");
        addRow("Hide Dialogs on Switching Applications", new CheckBoxSetting(
                UserSettings.hideDialogsOnSwitch, ""));
    }

    @Override
    public final void loadSettings() {
        fontFamilyCombo.setSelectedFamily(UserSettings.fontFamily.value);
        fontSizeCombo.setSelectedItem(UserSettings.fontSize.value);

        Font font = UIManager.getFont("defaultFont");
        UIManager.put("defaultFont", new Font(
                UserSettings.fontFamily.value, font.getStyle(), UserSettings.fontSize.value));

        LookAndFeelManager.applyAccentColor(false);
        LookAndFeelManager.applyTheme(true);
    }

    @Override
    public final void saveSettings() {
    }
}
