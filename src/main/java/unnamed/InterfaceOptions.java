/*
 * Gathers a second set of options: shared Settings objects, a display mode from
 * AppSettings.ViewSettings, and its own colour, gesture and clipboard options, then registers them
 * all by name and key. As in AppOptions, a static block at the end builds the single instance
 * after every field is set. Values persist to interfaceoptions.xml.
 */
package unnamed;

import java.awt.Color;

public final class InterfaceOptions extends OptionList {
	public static final InterfaceOptions instance;

	/**
	 * Private, so other classes reach this flag only through the list, by its name or key.
	 */
	private static BooleanOption interfaceControlsAdvanced = new BooleanOption(false, "interface_controls_advanced", "b1");
	public static final DimensionValue scribbleDeadZone = new DimensionValue(4, "scribble_dead_zone", "i1");
	public static final DimensionValue scribbleDoubleTapFunction = new DimensionValue(0, "scribble_double_tap_function", "i2");
	public static final DimensionValue guideStyle = new DimensionValue(3, "guide_style", "i3");
	public static final DimensionValue labelMatchScope = new DimensionValue(MatchScope.DEFAULT_SCOPE, "label_match_scope", "i4");
	public static final DimensionValue scribbleDoubleTapMaxWait = new DimensionValue(500, "scribble_double_tap_max_wait", "i5");
	public static final DimensionValue scribbleTapHoldDelay = new DimensionValue(1000, "scribble_tap_hold_delay", "i6");

	public static final ColorSetting colorBackground = new ColorSetting(Color.WHITE, "color_background", "c1");
	public static final ColorSetting colorBackgroundDark = new ColorSetting(Color.DARK_GRAY, "color_background_dark", "c2");
	public static final ColorSetting colorStrokes = new ColorSetting(Color.BLACK, "color_strokes", "c3");
	public static final ColorSetting colorStrokesDark = new ColorSetting(Color.WHITE, "color_strokes_dark", "c4");
	public static final ColorSetting colorGuidesDark = new ColorSetting(Color.LIGHT_GRAY, "color_guides_dark", "c5");
	
	/**
	 * Holds the name string of the FileFormat2.SMILES constant rather than the constant itself, so
	 * reading the format back means looking that string up in FileFormat2.
	 */
	public static final IntegerPref exportClipboardFormat = new IntegerPref(FileFormat2.SMILES.name(), "export_clipboard_format", true ,"s1");

	private InterfaceOptions() {
		this.add(Settings.sketcherShowCarbons);
		this.add(Settings.sketcherBondLength);
		this.add(Settings.sketcherAngleSnap);
		// These font, label, colour and display Settings are the same objects AppOptions adds, so
		// values set or reset through either list change both.
		this.add(Settings.fontFamily);
		this.add(Settings.fontSize);
		// gridDisplay sits at a different position here than in AppOptions; copyValuesFrom never
		// pairs these two lists, since it returns early when the classes differ.
		this.add(Settings.gridDisplay);
		this.add(Settings.fontBold);
		this.add(Settings.labelsFontSizeRatio);
		this.add(Settings.labelsAutoAlign);
		this.add(Settings.labelsPadding);
		this.add(Settings.fontItalic);
		this.add(Settings.fontColor);
		this.add(Settings.labelsBackground);
		this.add(Settings.labelsBackgroundColor);
		this.add(Settings.labelsOutline);
		this.add(Settings.labelsOutlineColor);
		this.add(Settings.atomsUseElementColors);
		this.add(Settings.labelsOffsetX);
		this.add(Settings.labelsOffsetY);
		this.add(Settings.atomsLabelDisplay);
		this.add(Settings.bondsColor);
		this.add(Settings.lineWidth);
		this.add(Settings.bondsSplitColor);
		this.add(Settings.lonePairsDisplay);
		this.add(Settings.chargesDisplay);
		this.add(Settings.antialiasing);
		this.add(Settings.selectedColor);
		this.add(Settings.hoverColor);
		this.add(Settings.highlightColor);
		
		this.add(AppSettings.ViewSettings.displayMode);
		
		this.add(InterfaceOptions.colorBackground);
		this.add(InterfaceOptions.colorBackgroundDark);
		this.add(InterfaceOptions.colorStrokes);
		this.add(InterfaceOptions.colorStrokesDark);
		this.add(InterfaceOptions.colorGuidesDark);
		
		this.add(InterfaceOptions.interfaceControlsAdvanced);
		this.add(InterfaceOptions.scribbleDeadZone);
		this.add(InterfaceOptions.scribbleDoubleTapFunction);
		this.add(InterfaceOptions.guideStyle);
		this.add(InterfaceOptions.labelMatchScope);
		this.add(InterfaceOptions.scribbleDoubleTapMaxWait);
		this.add(InterfaceOptions.scribbleTapHoldDelay);
		
		this.add(InterfaceOptions.exportClipboardFormat);

		// Must follow the last add, since load and mergeFrom find options only through the map
		// built here.
		this.registerKeys();
	}

	/**
	 * Like AppOptions, returns the single instance, so copy() returns this same list.
	 */
	@Override
	public final OptionList createEmpty() {
		return instance;
	}

	static {
		instance = new InterfaceOptions();
	}
}
