/*
 * Defines the application preferences as public static final holder objects, all built together
 * when the class is first initialized. Each holder gets its default first, then a snake_case key
 * and a short code. IntegerPref holders take a string default and an extra boolean. BooleanOption
 * holds flags, DimensionValue whole numbers, FloatSetting fractional numbers and ColorSetting
 * colours. The class cannot be instantiated, and getFont is its only method: it turns the current
 * fontFamily value into a java.awt.Font.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * The application preferences (appearance, controls, files, images, chemical formats, clipboard). They are kept
 * between sessions through {@link AppOptions}.
 */
public final class Settings {
	// appearance
	public static final DimensionValue appearanceMode = new DimensionValue(0, "appearance_mode", "pi1");
	/**
	 * The default is "SansSerif", one of Java's logical font names, which every JRE maps to some
	 * installed face, so the default resolves even where no font of that exact name exists.
	 * getFont reads this holder's value on each call, so a changed family shows up in the next
	 * font it builds.
	 */
	public static final IntegerPref fontFamily = new IntegerPref("SansSerif", "font_family", true, "ps1");
	/**
	 * An integer default of 13. getFont takes its size as a float argument from the caller and
	 * never reads this holder, so the two can differ.
	 */
	public static final DimensionValue fontSize = new DimensionValue(13, "font_size", "pi2");
	/**
	 * "Dialog" is another logical font name, so this default also resolves on any JRE. symbolFont
	 * below starts from "SansSerif" like fontFamily, but it is a separate holder and changing one
	 * leaves the other alone.
	 */
	public static final IntegerPref fallbackFont = new IntegerPref("Dialog", "fallback_font", true, "ps2");
	public static final IntegerPref symbolFont = new IntegerPref("SansSerif", "symbol_font", true, "ps3");
	/**
	 * Colour defaults are opaque RGB triples with each channel in 0..255. The triple 0, 120, 215
	 * appears again in selectedColor and handleHoverColor. Each ColorSetting is its own holder, so
	 * changing any one of the three leaves the other two at their own values.
	 */
	public static final ColorSetting applicationColor = new ColorSetting(new Color(0, 120, 215), "application_color", "pc1");
	public static final ColorSetting selectedColor = new ColorSetting(new Color(0, 120, 215), "selected_color", "pc2");
	public static final ColorSetting hoverColor = new ColorSetting(new Color(127, 191, 255), "hover_color", "pc3");
	public static final ColorSetting highlightColor = new ColorSetting(new Color(255, 165, 0), "highlight_color", "pc4");
	/**
	 * The components 255, 0, 255 match Color.MAGENTA, which adapterColor uses as a constant. Equal
	 * components do not tie the two settings together.
	 */
	public static final ColorSetting invertedHighlightColor = new ColorSetting(new Color(255, 0, 255), "inverted_highlight_color", "pc5");
	/**
	 * Color.GRAY is 128, 128, 128. hiddenColor and handleColor share that one constant instance,
	 * which is harmless here because java.awt.Color is immutable; only the holders can be changed
	 * to point at another colour.
	 */
	public static final ColorSetting hiddenColor = new ColorSetting(Color.GRAY, "hidden_color", "pc6");
	public static final ColorSetting previewColor = new ColorSetting(new Color(0, 170, 0), "preview_color", "pc7");
	/**
	 * 193, 0, 0 is also the default of closeButtonColor. The two settings are built from separate
	 * Color instances and can be changed independently.
	 */
	public static final ColorSetting errorColor = new ColorSetting(new Color(193, 0, 0), "error_color", "pc8");
	public static final ColorSetting warningColor = new ColorSetting(new Color(194, 139, 0), "warning_color", "pc9");
	/**
	 * Enabled and disabled icon shades come in pairs: the light pair is 64 when enabled and 160
	 * when disabled, the dark pair 220 when enabled and 110 when disabled. Each value is set in
	 * all three channels, so every one of them is a neutral grey.
	 */
	public static final ColorSetting iconsLightColor = new ColorSetting(new Color(64, 64, 64), "icons_light_color", "pc10");
	public static final ColorSetting iconsLightDisabledColor = new ColorSetting(new Color(160, 160, 160), "icons_light_disabled_color", "pc11");
	public static final ColorSetting iconsDarkColor = new ColorSetting(new Color(220, 220, 220), "icons_dark_color", "pc12");
	public static final ColorSetting iconsDarkDisabledColor = new ColorSetting(new Color(110, 110, 110), "icons_dark_disabled_color", "pc13");
	/**
	 * The foreground defaults are the Color.BLACK and Color.WHITE constants, 0, 0, 0 and 255, 255,
	 * 255.
	 */
	public static final ColorSetting lightThemeForeground = new ColorSetting(Color.BLACK, "light_theme_foreground", "pc14");
	public static final ColorSetting darkThemeForeground = new ColorSetting(Color.WHITE, "dark_theme_foreground", "pc15");
	public static final ColorSetting closeButtonColor = new ColorSetting(new Color(193, 0, 0), "close_button_color", "pc16");
	public static final ColorSetting handleColor = new ColorSetting(Color.GRAY, "handle_color", "pc17");
	public static final ColorSetting handleHoverColor = new ColorSetting(new Color(0, 120, 215), "handle_hover_color", "pc18");
	public static final ColorSetting adapterColor = new ColorSetting(Color.MAGENTA, "adapter_color", "pc25");
	public static final ColorSetting defaultColor = new ColorSetting(Color.BLACK, "default_color", "pc19");
	/**
	 * Of the three cursor flags, only cursorShadow defaults to true.
	 */
	public static final BooleanOption invertCursorColors = new BooleanOption(false, "invert_cursor_colors", "pb1");
	public static final BooleanOption leftHandedCursors = new BooleanOption(false, "left_handed_cursors", "pb2");
	public static final BooleanOption cursorShadow = new BooleanOption(true, "cursor_shadow", "pb3");
	/**
	 * The default is computed during class initialization from CursorType.CROSSHAIR.getName().
	 * Loading Settings therefore also initializes CursorType, and the default string follows
	 * whatever that call returns rather than a literal written here.
	 */
	public static final IntegerPref drawingCursor = new IntegerPref(CursorType.CROSSHAIR.getName(), "drawing_cursor", true, "ps4");
	/**
	 * Whole-number defaults such as this 16 and exportMargin's 10 are plain ints passed to
	 * DimensionValue.
	 */
	public static final DimensionValue scrollbarUnitIncrement = new DimensionValue(16, "scrollbar_unit_increment", "pi3");
	public static final BooleanOption autoHideWindows = new BooleanOption(true, "auto_hide_windows", "pb4");
	public static final BooleanOption showPageShadows = new BooleanOption(true, "show_page_shadows", "pb5");
	public static final DimensionValue shadowLevel = new DimensionValue(1, "shadow_level", "pi4");
	public static final DimensionValue pageAlignment = new DimensionValue(0, "page_alignment", "pi5");
	public static final DimensionValue exportMargin = new DimensionValue(10, "export_margin", "pi6");

	// controls
	public static final BooleanOption trackballRotation = new BooleanOption(true, "trackball_rotation", "pb6");
	/**
	 * The default tool is given as the string "transform", not as a constant, so nothing here
	 * checks it against the tool names the program defines.
	 */
	public static final IntegerPref startupTool = new IntegerPref("transform", "startup_tool", true, "ps5");
	/**
	 * Of the control flags, only trackballRotation, deselectOnRelease and flipStereoBonds default
	 * to true; the other five start false.
	 */
	public static final BooleanOption requireStartingAtom = new BooleanOption(false, "require_starting_atom", "pb9");
	public static final BooleanOption singleBondIncrements = new BooleanOption(false, "single_bond_increments", "pb10");
	public static final BooleanOption deleteBondDecrements = new BooleanOption(false, "delete_bond_decrements", "pb11");
	public static final BooleanOption autoSelectLast = new BooleanOption(false, "auto_select_last", "pb12");
	public static final BooleanOption doubleClickEditsStyles = new BooleanOption(false, "double_click_edits_styles", "pb13");
	public static final BooleanOption deselectOnRelease = new BooleanOption(true, "deselect_on_release", "pb15");
	public static final BooleanOption flipStereoBonds = new BooleanOption(true, "flip_stereo_bonds", "pb17");
	/**
	 * hitRadius starts at 10 and zoomFactor at 1, both as float literals because FloatSetting
	 * takes float defaults.
	 */
	public static final FloatSetting hitRadius = new FloatSetting(10f, "hit_radius", "pf1");
	public static final FloatSetting zoomFactor = new FloatSetting(1f, "zoom_factor", "pf2");

	// calculations
	public static final DimensionValue aromaticityModel = new DimensionValue(2, "aromaticity_model", "pi7");
	/**
	 * The calculation group starts aromaticityModel at 2 and ringBasisSet at 0. Among its flags,
	 * only mdlValenceModel and unlikelyResonanceConstituent default to true.
	 */
	public static final DimensionValue ringBasisSet = new DimensionValue(0, "ring_basis_set", "pi8");
	public static final BooleanOption mdlValenceModel = new BooleanOption(true, "mdl_valence_model", "pb18");
	public static final BooleanOption smallRingDoubleBonds = new BooleanOption(false, "small_ring_double_bonds", "pb19");
	public static final BooleanOption axialChiralityDescriptors = new BooleanOption(false, "axial_chirality_descriptors", "pb20");
	public static final BooleanOption skipChecks = new BooleanOption(false, "skip_checks", "pb22");
	public static final BooleanOption unlikelyResonanceConstituent = new BooleanOption(true, "unlikely_resonance_constituent", "pb23");

	// files
	public static final BooleanOption autosaveEnabled = new BooleanOption(true, "autosave_enabled", "pb24");
	/**
	 * autosaveMinutes starts at 5, and autosaveEnabled defaults to true.
	 */
	public static final DimensionValue autosaveMinutes = new DimensionValue(5, "autosave_minutes", "pi9");
	public static final BooleanOption unifiedFilechooserMemory = new BooleanOption(false, "unified_filechooser_memory", "pb25");
	/** names of the chemical formats the file choosers leave out, separated by commas */
	public static final IntegerPref formatExcludes = new IntegerPref("", "format_excludes", true, "ps9");
	/**
	 * filechooserType starts at 0, and both save flags that follow default to false.
	 */
	public static final DimensionValue filechooserType = new DimensionValue(0, "filechooser_type", "pi10");
	public static final BooleanOption saveChemical = new BooleanOption(false, "save_chemical", "pb26");
	public static final BooleanOption saveImages = new BooleanOption(false, "save_images", "pb27");

	// images
	public static final FloatSetting imageScale = new FloatSetting(1f, "image_scale", "pf3");
	/**
	 * Image defaults: a scale of 1 as a float, a resolution of 300 as an int, and colorSpace 1.
	 */
	public static final DimensionValue imageResolution = new DimensionValue(300, "image_resolution", "pi11");
	public static final BooleanOption imageTransparency = new BooleanOption(false, "image_transparency", "pb28");
	public static final DimensionValue colorSpace = new DimensionValue(1, "color_space", "pi12");
	/**
	 * A fractional default of 0.9, kept in a FloatSetting rather than an integer holder.
	 */
	public static final FloatSetting compressionQuality = new FloatSetting(0.9f, "compression_quality", "pf4");
	public static final BooleanOption semiTransparentMerge = new BooleanOption(true, "semi_transparent_merge", "pb29");
	public static final BooleanOption panelSetting = new BooleanOption(false, "panel_setting", "pb30");
	public static final BooleanOption preserveChemnumTags = new BooleanOption(false, "preserve_chemnum_tags", "pb31");
	/**
	 * A string default of "TMP", which IntegerPref stores as given.
	 */
	public static final IntegerPref chemnumTag = new IntegerPref("TMP", "chemnum_tag", true, "ps6");
	/**
	 * These three fields and SYMBOL_MODE use upper-case names, but their keys are snake_case like
	 * every other key here.
	 */
	public static final BooleanOption FIT_TO_PAGE = new BooleanOption(true, "fit_to_page", "pb32");
	public static final BooleanOption HIDE_INVALID_ATOMS = new BooleanOption(false, "hide_invalid_atoms", "pb33");
	public static final BooleanOption REMOVE_WARNED_ATOMS = new BooleanOption(false, "remove_warned_atoms", "pb34");

	// chemical formats
	public static final BooleanOption inputPartialCharges = new BooleanOption(true, "input_partial_charges", "pb35");
	/**
	 * Of the chemical-format flags, only inputPartialCharges, perceiveBonds, readConect,
	 * higherBondOrders, rinchiEnabled, smilesKekulize and smilesStereo default to true; every
	 * other flag in this group starts false.
	 */
	public static final BooleanOption centerAtOrigin = new BooleanOption(false, "center_at_origin", "pb36");
	public static final BooleanOption perceiveBonds = new BooleanOption(true, "perceive_bonds", "pb37");
	public static final BooleanOption readConect = new BooleanOption(true, "read_conect", "pb38");
	public static final BooleanOption higherBondOrders = new BooleanOption(true, "higher_bond_orders", "pb39");
	public static final BooleanOption coordinateRecords = new BooleanOption(false, "coordinate_records", "pb40");
	public static final BooleanOption sdfFairHeaders = new BooleanOption(false, "sdf_fair_headers", "pb41");
	public static final BooleanOption sdfEctdHeaders = new BooleanOption(false, "sdf_ectd_headers", "pb42");
	public static final BooleanOption molV3000 = new BooleanOption(false, "mol_v3000", "pb43");
	public static final BooleanOption molHydrogenCounts = new BooleanOption(false, "mol_hydrogen_counts", "pb44");
	public static final BooleanOption molStereoParity = new BooleanOption(false, "mol_stereo_parity", "pb45");
	public static final BooleanOption cmlArrays = new BooleanOption(false, "cml_arrays", "pb46");
	public static final BooleanOption cubeOutputUnit = new BooleanOption(false, "cube_output_unit", "pb47");
	/**
	 * gjfAtomIdType starts at 1, while rinchiKeyType and SYMBOL_MODE start at 0.
	 */
	public static final DimensionValue gjfAtomIdType = new DimensionValue(1, "gjf_atom_id_type", "pi13");
	public static final BooleanOption gjfZMatrix = new BooleanOption(false, "gjf_z_matrix", "pb48");
	public static final BooleanOption gjfVariables = new BooleanOption(false, "gjf_variables", "pb49");
	public static final BooleanOption inchiAuxInfo = new BooleanOption(false, "inchi_aux_info", "pb50");
	public static final BooleanOption inchiKey = new BooleanOption(false, "inchi_key", "pb51");
	public static final BooleanOption rinchiEnabled = new BooleanOption(true, "rinchi_enabled", "pb52");
	public static final BooleanOption rinchiAuxInfo = new BooleanOption(false, "rinchi_aux_info", "pb53");
	public static final BooleanOption rinchiKey = new BooleanOption(false, "rinchi_key", "pb54");
	public static final DimensionValue rinchiKeyType = new DimensionValue(0, "rinchi_key_type", "pi14");
	public static final BooleanOption smilesExtensions = new BooleanOption(false, "smiles_extensions", "pb55");
	public static final BooleanOption smilesKekulize = new BooleanOption(true, "smiles_kekulize", "pb56");
	public static final BooleanOption smilesAromaticity = new BooleanOption(false, "smiles_aromaticity", "pb57");
	public static final BooleanOption smilesExplicitHydrogens = new BooleanOption(false, "smiles_explicit_hydrogens", "pb58");
	public static final BooleanOption smilesStereo = new BooleanOption(true, "smiles_stereo", "pb59");
	public static final BooleanOption xyzAtomIdentifier = new BooleanOption(false, "xyz_atom_identifier", "pb60");
	public static final DimensionValue SYMBOL_MODE = new DimensionValue(0, "symbol_mode", "pi15");

	// clipboard
	public static final BooleanOption copyImage = new BooleanOption(true, "copy_image", "pb61");
	/**
	 * Of the clipboard flags, only copyImage, copyPng, copyText, copyScene, copyMolfile,
	 * copyNative, copyCdx and copyPlatformVector default to true; all the others start false.
	 */
	public static final BooleanOption copyPng = new BooleanOption(true, "copy_png", "pb62");
	public static final BooleanOption copyJpg = new BooleanOption(false, "copy_jpg", "pb63");
	public static final BooleanOption copyGif = new BooleanOption(false, "copy_gif", "pb64");
	public static final BooleanOption copyBmp = new BooleanOption(false, "copy_bmp", "pb65");
	public static final BooleanOption copyTiff = new BooleanOption(false, "copy_tiff", "pb66");
	public static final BooleanOption copyPpm = new BooleanOption(false, "copy_ppm", "pb67");
	public static final BooleanOption transparentCopy = new BooleanOption(false, "transparent_copy", "pb68");
	public static final BooleanOption copyText = new BooleanOption(true, "copy_text", "pb69");
	/**
	 * Enum name() returns the constant's declared identifier, so this default is the string
	 * "SMILES". Renaming that enum constant changes this default and lineNotationFormat's.
	 */
	public static final IntegerPref textFormat = new IntegerPref(FileFormat2.SMILES.name(), "text_format", true, "ps7");
	public static final BooleanOption copyScene = new BooleanOption(true, "copy_scene", "pb70");
	public static final BooleanOption copyModel = new BooleanOption(false, "copy_model", "pb71");
	public static final BooleanOption copyCml = new BooleanOption(false, "copy_cml", "pb72");
	public static final BooleanOption copyMolfile = new BooleanOption(true, "copy_molfile", "pb73");
	public static final BooleanOption copySmiles = new BooleanOption(false, "copy_smiles", "pb74");
	public static final BooleanOption copyInchi = new BooleanOption(false, "copy_inchi", "pb75");
	public static final BooleanOption copyConnections = new BooleanOption(false, "copy_connections", "pb76");
	public static final BooleanOption copySequence = new BooleanOption(false, "copy_sequence", "pb77");
	public static final BooleanOption copyRosdal = new BooleanOption(false, "copy_rosdal", "pb78");
	public static final BooleanOption copyXyzData = new BooleanOption(false, "copy_xyz_data", "pb79");
	public static final BooleanOption copyNative = new BooleanOption(true, "copy_native", "pb80");
	public static final BooleanOption copyTextRecords = new BooleanOption(false, "copy_text_records", "pb81");
	public static final BooleanOption copyCdx = new BooleanOption(true, "copy_cdx", "pb82");
	public static final BooleanOption copyMolfileV3000 = new BooleanOption(false, "copy_molfile_v3000", "pb83");
	public static final BooleanOption copySdf = new BooleanOption(false, "copy_sdf", "pb84");
	public static final BooleanOption copyPdb = new BooleanOption(false, "copy_pdb", "pb85");
	public static final BooleanOption copyXyz = new BooleanOption(false, "copy_xyz", "pb86");
	public static final BooleanOption copyMol2 = new BooleanOption(false, "copy_mol2", "pb87");
	public static final BooleanOption copyLineNotation = new BooleanOption(false, "copy_line_notation", "pb88");
	/**
	 * Built from the same FileFormat2.SMILES.name() expression as textFormat, but as its own
	 * holder, so the two formats can be set independently.
	 */
	public static final IntegerPref lineNotationFormat = new IntegerPref(FileFormat2.SMILES.name(), "line_notation_format", true, "ps8");
	public static final BooleanOption copyHighResPng = new BooleanOption(false, "copy_high_res_png", "pb89");
	public static final BooleanOption copyPlatformVector = new BooleanOption(true, "copy_platform_vector", "pb90");
	public static final BooleanOption copyOle = new BooleanOption(false, "copy_ole", "pb91");
	public static final BooleanOption copyPdf = new BooleanOption(false, "copy_pdf", "pb92");
	public static final BooleanOption copySvg = new BooleanOption(false, "copy_svg", "pb93");
	public static final BooleanOption copyOdg = new BooleanOption(false, "copy_odg", "pb94");
	public static final BooleanOption copyEps = new BooleanOption(false, "copy_eps", "pb95");
	public static final BooleanOption copyHtml = new BooleanOption(false, "copy_html", "pb96");
	public static final BooleanOption copyXml = new BooleanOption(false, "copy_xml", "pb97");

	// display
	public static final BooleanOption atomsDisplay = new BooleanOption(true, "atoms_display", "pb98");
	/**
	 * Color.LIGHT_GRAY is 192, 192, 192.
	 */
	public static final ColorSetting atomsColor = new ColorSetting(Color.LIGHT_GRAY, "atoms_color", "pc26");
	/**
	 * Size defaults in this group are floats: a sphere diameter of 0.8, a van der Waals multiplier
	 * of 0.3 and, further down, a bond cylinder diameter of 0.3.
	 */
	public static final FloatSetting atomsSphereDiameter = new FloatSetting(0.8f, "atoms_sphere_diameter", "pf5");
	public static final BooleanOption atomsUseVdwDiameters = new BooleanOption(false, "atoms_use_vdw_diameters", "pb99");
	public static final FloatSetting atomsVdwMultiplier = new FloatSetting(0.3f, "atoms_vdw_multiplier", "pf6");
	public static final DimensionValue atomsResolution = new DimensionValue(30, "atoms_resolution", "pi16");
	/**
	 * All four font style flags default to false. getFont always builds a plain font and reads
	 * none of them.
	 */
	public static final BooleanOption fontBold = new BooleanOption(false, "font_bold", "pb100");
	public static final BooleanOption fontItalic = new BooleanOption(false, "font_italic", "pb101");
	public static final BooleanOption fontUnderline = new BooleanOption(false, "font_underline", "pb102");
	public static final BooleanOption fontStrikethrough = new BooleanOption(false, "font_strikethrough", "pb103");
	public static final ColorSetting fontColor = new ColorSetting(Color.BLACK, "font_color", "pc27");
	public static final BooleanOption labelsBackground = new BooleanOption(false, "labels_background", "pb104");
	public static final ColorSetting labelsBackgroundColor = new ColorSetting(Color.WHITE, "labels_background_color", "pc28");
	public static final BooleanOption labelsOutline = new BooleanOption(false, "labels_outline", "pb105");
	public static final ColorSetting labelsOutlineColor = new ColorSetting(Color.WHITE, "labels_outline_color", "pc29");
	public static final BooleanOption atomsUseElementColors = new BooleanOption(true, "atoms_use_element_colors", "pb106");
	public static final FloatSetting labelsOffsetX = new FloatSetting(0f, "labels_offset_x", "pf7");
	public static final FloatSetting labelsOffsetY = new FloatSetting(0f, "labels_offset_y", "pf8");
	public static final BooleanOption atomsLabelDisplay = new BooleanOption(false, "atoms_label_display", "pb107");
	public static final ColorSetting bondsColor = new ColorSetting(Color.GRAY, "bonds_color", "pc30");
	public static final FloatSetting lineWidth = new FloatSetting(1f, "line_width", "pf9");
	public static final BooleanOption bondsSplitColor = new BooleanOption(true, "bonds_split_color", "pb108");
	public static final BooleanOption bondsDisplay = new BooleanOption(true, "bonds_display", "pb109");
	public static final FloatSetting bondsCylinderDiameter = new FloatSetting(0.3f, "bonds_cylinder_diameter", "pf10");
	public static final BooleanOption atomsShowHydrogens = new BooleanOption(true, "atoms_show_hydrogens", "pb110");
	public static final DimensionValue bondsResolution = new DimensionValue(30, "bonds_resolution", "pi17");
	public static final FloatSetting bondsSaturationSpacing = new FloatSetting(0.3f, "bonds_saturation_spacing", "pf11");
	public static final BooleanOption bondsShowOrder = new BooleanOption(true, "bonds_show_order", "pb111");
	public static final ColorSetting backgroundColor = new ColorSetting(Color.BLACK, "background_color", "pc31");
	public static final BooleanOption antialiasing = new BooleanOption(true, "antialiasing", "pb112");
	public static final BooleanOption projectionPerspective = new BooleanOption(true, "projection_perspective", "pb113");
	public static final BooleanOption chargesDisplay = new BooleanOption(true, "charges_display", "pb114");
	public static final BooleanOption lonePairsDisplay = new BooleanOption(false, "lone_pairs_display", "pb115");
	public static final BooleanOption fogEnabled = new BooleanOption(false, "fog_enabled", "pb116");
	public static final FloatSetting fogStart = new FloatSetting(0f, "fog_start", "pf12");
	public static final FloatSetting fogDensity = new FloatSetting(1f, "fog_density", "pf13");
	/**
	 * A float default of 45 for the field of view.
	 */
	public static final FloatSetting fieldOfView = new FloatSetting(45f, "field_of_view", "pf14");
	/**
	 * Color.DARK_GRAY is 64, 64, 64, while the diffuse and specular light defaults both use the
	 * Color.WHITE constant.
	 */
	public static final ColorSetting lightAmbientColor = new ColorSetting(Color.DARK_GRAY, "light_ambient_color", "pc32");
	public static final ColorSetting lightDiffuseColor = new ColorSetting(Color.WHITE, "light_diffuse_color", "pc33");
	public static final ColorSetting lightSpecularColor = new ColorSetting(Color.WHITE, "light_specular_color", "pc34");
	/**
	 * materialShininess is a whole number, 32, held in a DimensionValue, while materialSpecular
	 * and materialAmbient are colour holders.
	 */
	public static final DimensionValue materialShininess = new DimensionValue(32, "material_shininess", "pi18");
	public static final ColorSetting materialSpecular = new ColorSetting(Color.GRAY, "material_specular", "pc35");
	public static final ColorSetting materialAmbient = new ColorSetting(Color.BLACK, "material_ambient", "pc36");
	public static final BooleanOption proteinsDisplayRibbon = new BooleanOption(true, "proteins_display_ribbon", "pb117");
	/**
	 * Ribbon defaults are a thickness of 0.3 and a width of 1.4.
	 */
	public static final FloatSetting proteinsRibbonThickness = new FloatSetting(0.3f, "proteins_ribbon_thickness", "pf15");
	public static final FloatSetting proteinsRibbonWidth = new FloatSetting(1.4f, "proteins_ribbon_width", "pf16");
	public static final DimensionValue proteinsRibbonColorScheme = new DimensionValue(0, "proteins_ribbon_color_scheme", "pi19");
	public static final BooleanOption proteinsDisplayBackbone = new BooleanOption(false, "proteins_display_backbone", "pb118");
	public static final FloatSetting proteinsBackboneThickness = new FloatSetting(0.3f, "proteins_backbone_thickness", "pf17");
	public static final BooleanOption proteinsDisplayPipeAndPlank = new BooleanOption(false, "proteins_display_pipe_and_plank", "pb119");
	public static final FloatSetting proteinsPipeRadius = new FloatSetting(0.4f, "proteins_pipe_radius", "pf18");
	public static final FloatSetting proteinsPlankThickness = new FloatSetting(0.2f, "proteins_plank_thickness", "pf19");
	public static final BooleanOption nucleicsDisplayTubes = new BooleanOption(true, "nucleics_display_tubes", "pb120");
	public static final FloatSetting nucleicsTubeThickness = new FloatSetting(0.5f, "nucleics_tube_thickness", "pf20");
	public static final DimensionValue nucleicsColorScheme = new DimensionValue(0, "nucleics_color_scheme", "pi20");
	public static final BooleanOption proteinsCartoonize = new BooleanOption(false, "proteins_cartoonize", "pb121");
	public static final ColorSetting proteinsResidueColor = new ColorSetting(Color.WHITE, "proteins_residue_color", "pc37");
	public static final ColorSetting shapesColor = new ColorSetting(Color.WHITE, "shapes_color", "pc38");
	public static final ColorSetting surfacesColor = new ColorSetting(Color.WHITE, "surfaces_color", "pc39");
	public static final FloatSetting surfacesAlpha = new FloatSetting(0.5f, "surfaces_alpha", "pf21");
	public static final BooleanOption surfacesWireframe = new BooleanOption(false, "surfaces_wireframe", "pb122");
	public static final DimensionValue surfacesResolution = new DimensionValue(30, "surfaces_resolution", "pi21");
	public static final BooleanOption unitCellDisplay = new BooleanOption(true, "unit_cell_display", "pb123");
	/**
	 * Color.GREEN is 0, 255, 0. It is also compassAxisYColor's default; both share the immutable
	 * constant instance.
	 */
	public static final ColorSetting unitCellColor = new ColorSetting(Color.GREEN, "unit_cell_color", "pc40");
	public static final FloatSetting unitCellLineWidth = new FloatSetting(1f, "unit_cell_line_width", "pf22");
	public static final BooleanOption compassDisplay = new BooleanOption(false, "compass_display", "pb124");
	public static final DimensionValue compassSize = new DimensionValue(50, "compass_size", "pi22");
	public static final DimensionValue compassPosition = new DimensionValue(0, "compass_position", "pi23");
	public static final DimensionValue compassType = new DimensionValue(0, "compass_type", "pi24");
	/**
	 * The compass axes default to the RED, GREEN and BLUE constants, one channel at full 255 each.
	 */
	public static final ColorSetting compassAxisXColor = new ColorSetting(Color.RED, "compass_axis_x_color", "pc41");
	public static final ColorSetting compassAxisYColor = new ColorSetting(Color.GREEN, "compass_axis_y_color", "pc42");
	public static final ColorSetting compassAxisZColor = new ColorSetting(Color.BLUE, "compass_axis_z_color", "pc43");
	public static final BooleanOption compassLabelsDisplay = new BooleanOption(true, "compass_labels_display", "pb125");
	public static final ColorSetting measurementColor = new ColorSetting(Color.YELLOW, "measurement_color", "pc44");
	public static final FloatSetting measurementLineWidth = new FloatSetting(1f, "measurement_line_width", "pf23");
	/**
	 * An integer default of 14, kept apart from fontSize's 13 in its own holder.
	 */
	public static final DimensionValue measurementFontSize = new DimensionValue(14, "measurement_font_size", "pi25");
	public static final BooleanOption shadowsEnabled = new BooleanOption(false, "shadows_enabled", "pb126");
	/**
	 * shadowIntensity starts at 0.85 and shadowSoftness at 1.
	 */
	public static final FloatSetting shadowIntensity = new FloatSetting(0.85f, "shadow_intensity", "pf24");
	public static final FloatSetting shadowSoftness = new FloatSetting(1f, "shadow_softness", "pf25");
	public static final BooleanOption ambientOcclusionEnabled = new BooleanOption(false, "ambient_occlusion_enabled", "pb127");
	public static final FloatSetting ambientOcclusionRadius = new FloatSetting(1.4f, "ambient_occlusion_radius", "pf26");
	public static final FloatSetting ambientOcclusionStrength = new FloatSetting(1f, "ambient_occlusion_strength", "pf27");
	/**
	 * ambientOcclusionSamples is a whole number, 32, so it uses DimensionValue, while radius 1.4
	 * and strength 1 use FloatSetting.
	 */
	public static final DimensionValue ambientOcclusionSamples = new DimensionValue(32, "ambient_occlusion_samples", "pi26");
	public static final BooleanOption outlineEnabled = new BooleanOption(false, "outline_enabled", "pb128");
	public static final FloatSetting outlineThickness = new FloatSetting(2f, "outline_thickness", "pf28");
	public static final ColorSetting outlineColor = new ColorSetting(Color.BLACK, "outline_color", "pc45");
	/**
	 * The two outline thresholds start at 0.5 for normals and 0.2 for depth.
	 */
	public static final FloatSetting outlineNormalThreshold = new FloatSetting(0.5f, "outline_normal_threshold", "pf29");
	public static final FloatSetting outlineDepthThreshold = new FloatSetting(0.2f, "outline_depth_threshold", "pf30");
	public static final BooleanOption depthOfFieldEnabled = new BooleanOption(false, "depth_of_field_enabled", "pb129");
	public static final FloatSetting depthOfFieldFocus = new FloatSetting(0.5f, "depth_of_field_focus", "pf31");
	public static final BooleanOption glowEnabled = new BooleanOption(false, "glow_enabled", "pb130");
	public static final ColorSetting glowColor = new ColorSetting(Color.WHITE, "glow_color", "pc46");
	public static final BooleanOption gridDisplay = new BooleanOption(false, "grid_display", "pb131");
	public static final FloatSetting gridSpacing = new FloatSetting(1f, "grid_spacing", "pf32");
	public static final BooleanOption hydrogenBondsDisplay = new BooleanOption(false, "hydrogen_bonds_display", "pb132");
	/**
	 * Color.CYAN is 0, 255, 255.
	 */
	public static final ColorSetting hydrogenBondsColor = new ColorSetting(Color.CYAN, "hydrogen_bonds_color", "pc47");
	public static final FloatSetting hydrogenBondsWidth = new FloatSetting(1f, "hydrogen_bonds_width", "pf33");
	public static final BooleanOption cursorDisplay = new BooleanOption(true, "cursor_display", "pb133");
	public static final BooleanOption tooltipsDisplay = new BooleanOption(true, "tooltips_display", "pb134");

	// sketcher
	public static final BooleanOption sketcherShowCarbons = new BooleanOption(false, "sketcher_show_carbons", "pb135");
	/**
	 * A float default of 20 for the bond length.
	 */
	public static final FloatSetting sketcherBondLength = new FloatSetting(20f, "sketcher_bond_length", "pf34");
	public static final BooleanOption sketcherAngleSnap = new BooleanOption(true, "sketcher_angle_snap", "pb136");
	/**
	 * A fractional default of 0.7 for the font size ratio.
	 */
	public static final FloatSetting labelsFontSizeRatio = new FloatSetting(0.7f, "labels_font_size_ratio", "pf35");
	public static final BooleanOption labelsAutoAlign = new BooleanOption(true, "labels_auto_align", "pb137");
	public static final FloatSetting labelsPadding = new FloatSetting(2f, "labels_padding", "pf36");

	/**
	 * The private constructor, together with the final class, keeps every preference reachable
	 * only through the static fields.
	 */
	private Settings() {
	}

	/** The application font in the given size. */
	public static Font getFont(float size) {
		// The java.awt.Font constructor takes only an int size, so the font is built at size 1 and
		// deriveFont(float) then gives the exact size. For example, getFont(12.5f) with the
		// default family yields a plain 12.5-point SansSerif font, which the constructor alone
		// could not express. Each call builds a new Font from the current fontFamily value. The
		// style is always PLAIN, whatever the font style flags say, and an uninstalled family name
		// gives Java's default logical font instead of an exception.
		return new Font(fontFamily.value, Font.PLAIN, 1).deriveFont(size);
	}
}
