/*
 * Each field wraps a default and two keys in an option and hands it to put, which adds it to the
 * inherited list, so the list keeps the order in which the fields are declared. Java runs every
 * field initializer before the constructor body, so registerKeys in the constructor sees every
 * option. A new instance always starts from the defaults written here, and createEmpty relies on
 * that to give a blank list of the same shape.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * The style of a 2D document: page, bonds, labels, text and colors. {@link #ViewSettings} is the active style; files
 * and documents keep their own copies and apply them to it, and drawn objects copy the options they carry from it.
 */
public final class AppSettings extends OptionList {
	/**
	 * Created with the defaults below when the class is first loaded; ArrowRenderer reads its bond
	 * length from this instance, so a style applied to it changes the gaps that renderer leaves.
	 */
	public static final AppSettings ViewSettings = new AppSettings();

	// page
	public final DimensionValue pageWidth = this.put(new DimensionValue(612, "page_width", "ai1"));
	/**
	 * Each option has a long key and a short one; the short key is a, then a letter for the
	 * option's type (i DimensionValue, b BooleanOption, f FloatSetting, s IntegerPref, o
	 * FontOption, c ColorSetting), then a count within that type in declaration order, so the next
	 * float option would continue at af21.
	 */
	public final DimensionValue pageHeight = this.put(new DimensionValue(792, "page_height", "ai2"));
	public final DimensionValue marginTop = this.put(new DimensionValue(36, "margin_top", "ai3"));
	public final DimensionValue marginLeft = this.put(new DimensionValue(36, "margin_left", "ai4"));
	public final DimensionValue marginBottom = this.put(new DimensionValue(36, "margin_bottom", "ai5"));
	public final DimensionValue marginRight = this.put(new DimensionValue(36, "margin_right", "ai6"));
	public final BooleanOption landscape = this.put(new BooleanOption(false, "landscape", "ab1"));
	public final IntegerPref printerName = this.put(new IntegerPref("", "printer_name", true, "as1"));
	public final DimensionValue displayMode = this.put(new DimensionValue(0, "display_mode", "ai7"));
	public final DimensionValue scaleMode = this.put(new DimensionValue(2, "scale_mode", "ai8"));
	public final FloatSetting scaleX = this.put(new FloatSetting(1f, "scale_x", "af1"));
	public final FloatSetting scaleY = this.put(new FloatSetting(1f, "scale_y", "af2"));
	public final BooleanOption embedFonts = this.put(new BooleanOption(false, "embed_fonts", "ab2"));

	// drawing
	public final DimensionValue renderMode = this.put(new DimensionValue(1, "render_mode", "ai9"));
	public final BooleanOption antialiasing = this.put(new BooleanOption(true, "antialiasing", "ab3"));
	/**
	 * ArrowRenderer uses this as its gap: with the default 20 the arrow starts 20 past the
	 * reactants' right edge, runs 3 × 20 = 60, and the products begin 20 after its end.
	 */
	public final FloatSetting bondLength = this.put(new FloatSetting(20f, "bond_length", "af3"));
	public final FloatSetting bondWidth = this.put(new FloatSetting(1f, "bond_width", "af4"));
	public final FloatSetting doubleBondSpacing = this.put(new FloatSetting(6f, "double_bond_spacing", "af5"));
	public final FloatSetting wedgeWidth = this.put(new FloatSetting(6f, "wedge_width", "af6"));
	public final FloatSetting hashSpacing = this.put(new FloatSetting(2.5f, "hash_spacing", "af7"));
	public final FloatSetting hashWidth = this.put(new FloatSetting(1f, "hash_width", "af8"));
	public final FloatSetting saturationRatio = this.put(new FloatSetting(0.2f, "saturation_ratio", "af9"));
	public final DimensionValue labelMode = this.put(new DimensionValue(0, "label_mode", "ai10"));
	public final FloatSetting labelMargin = this.put(new FloatSetting(2f, "label_margin", "af10"));
	public final DimensionValue hydrogenMode = this.put(new DimensionValue(0, "hydrogen_mode", "ai11"));
	public final BooleanOption showTerminalCarbons = this.put(new BooleanOption(false, "show_terminal_carbons", "ab4"));
	public final FloatSetting atomRadius = this.put(new FloatSetting(8f, "atom_radius", "af11"));
	public final FloatSetting lineWidth = this.put(new FloatSetting(1f, "line_width", "af12"));
	public final FloatSetting outlineWidth = this.put(new FloatSetting(2f, "outline_width", "af13"));

	// text
	public final FontOption font = this.put(new FontOption(new Font(Font.SANS_SERIF, Font.PLAIN, 12), "font", "ao1"));
	public final FontOption secondaryFont = this.put(new FontOption(new Font(Font.SERIF, Font.PLAIN, 12), "secondary_font", "ao2"));
	public final BooleanOption bold = this.put(new BooleanOption(false, "bold", "ab5"));
	public final BooleanOption italic = this.put(new BooleanOption(false, "italic", "ab6"));
	public final IntegerPref labelStyle = this.put(new IntegerPref(Font.SANS_SERIF, "label_style", true, "as2"));
	public final FloatSetting fontSize = this.put(new FloatSetting(6f, "font_size", "af14"));
	public final FloatSetting labelSize = this.put(new FloatSetting(4f, "label_size", "af15"));
	public final FloatSetting lineSpacing = this.put(new FloatSetting(1.2f, "line_spacing", "af16"));

	// colors
	public final ColorSetting currentColor = this.put(new ColorSetting(Color.BLACK, "current_color", "ac1"));
	public final ColorSetting background = this.put(new ColorSetting(Color.WHITE, "background", "ac2"));
	public final ColorSetting border = this.put(new ColorSetting(Color.BLACK, "border", "ac3"));
	/**
	 * The fill is the one colour here whose default is null instead of a colour.
	 */
	public final ColorSetting fill = this.put(new ColorSetting(null, "fill", "ac4"));
	public final ColorSetting line = this.put(new ColorSetting(Color.BLACK, "line", "ac5"));
	public final ColorSetting label = this.put(new ColorSetting(Color.BLACK, "label", "ac6"));
	public final ColorSetting point = this.put(new ColorSetting(Color.BLACK, "point", "ac7"));
	public final ColorSetting text = this.put(new ColorSetting(Color.BLACK, "text", "ac8"));
	public final ColorSetting primaryColor = this.put(new ColorSetting(Color.BLACK, "primary_color", "ac9"));
	public final ColorSetting secondaryColor = this.put(new ColorSetting(Color.WHITE, "secondary_color", "ac10"));
	public final ColorSetting tertiaryColor = this.put(new ColorSetting(Color.RED, "tertiary_color", "ac11"));
	public final ColorSetting quaternaryColor = this.put(new ColorSetting(Color.BLUE, "quaternary_color", "ac12"));

	// three-dimensional view
	public final FloatSetting fieldOfView = this.put(new FloatSetting(30f, "field_of_view", "af17"));
	public final FloatSetting atomScale = this.put(new FloatSetting(1f, "atom_scale", "af18"));
	public final FloatSetting bondRadius = this.put(new FloatSetting(0.3f, "bond_radius", "af19"));
	public final DimensionValue atomRenderMode = this.put(new DimensionValue(1, "atom_render_mode", "ai12"));
	public final FloatSetting zoomSpeed = this.put(new FloatSetting(3.5f, "zoom_speed", "af20"));

	public AppSettings() {
		this.registerKeys();
	}

	/**
	 * Returns the very option it was given, so each field and its entry in the list are one
	 * object: a value set through the field is what the list holds, with no second copy to keep in
	 * step.
	 */
	private <T extends Option> T put(T option) {
		this.add(option);
		return option;
	}

	/**
	 * Gives a fresh instance at the defaults, not a copy of this one's values; every call builds
	 * and registers all the options anew.
	 */
	@Override
	public final OptionList createEmpty() {
		return new AppSettings();
	}
}
