/*
 * Declares the whole scene style as public final option fields, each built with its default value,
 * a render_ key and a short code, then handed to put so it also joins this object's option list.
 * Java runs instance field initializers top to bottom before the constructor body, so list order
 * is declaration order and registerKeys runs only after the last option is in the list. Each field
 * and its list entry are the same object, because put returns what it adds. The shared instance,
 * the public constructor and createEmpty each build a separate full set of option objects with the
 * defaults written here.
 */
package unnamed;

import java.awt.Color;

/**
 * The scene style sheet: how atoms, bonds, electrons, shapes, surfaces and biopolymers are drawn and how the scene
 * is lit and post-processed. {@link #instance} is the active style that the renderer reads and the style pages edit;
 * each scene document keeps its own copy, and scene objects copy the options they carry from it (matched by name).
 */
public final class Settings2 extends OptionList {
	/**
	 * Created while the class initializes, so the first use of Settings2 yields a complete default
	 * style. The field is final, so it names this one object for the life of the class; edits
	 * reach its options, not the reference.
	 */
	public static final Settings2 instance = new Settings2();

	// scene
	public final ColorSetting backgroundColor = this.put(new ColorSetting(Color.BLACK, "render_background_color", "sc1"));
	/**
	 * Every declaration in this class has the same shape: default value, render_ key, code. The
	 * code prefix tracks the option type here: sc for ColorSetting, si for DimensionValue, sf for
	 * FloatSetting, sb for BooleanOption, and ss for the single IntegerPref.
	 */
	public final DimensionValue projectionType = this.put(new DimensionValue(0, "render_projection_type", "si1"));
	/**
	 * -1 is the only negative default among the DimensionValue options of this class; every other
	 * integer default is zero or above.
	 */
	public final DimensionValue axesMode = this.put(new DimensionValue(-1, "render_axes_mode", "si2"));
	public final ColorSetting textColor = this.put(new ColorSetting(Color.WHITE, "render_text_color", "sc2"));
	/**
	 * Unlike the other options, this IntegerPref takes a String default, the Java logical font
	 * name SansSerif, and an extra true argument before its key. It is the only entry with the ss
	 * code prefix.
	 */
	public final IntegerPref fontFamily = this.put(new IntegerPref("SansSerif", "render_font_family", true, "ss1"));
	public final DimensionValue fontSize = this.put(new DimensionValue(14, "render_font_size", "si3"));
	public final BooleanOption fontBold = this.put(new BooleanOption(false, "render_font_bold", "sb1"));
	public final BooleanOption fontItalic = this.put(new BooleanOption(false, "render_font_italic", "sb2"));
	public final BooleanOption textOutline = this.put(new BooleanOption(false, "render_text_outline", "sb3"));
	public final DimensionValue labelDetail = this.put(new DimensionValue(20, "render_label_detail", "si4"));
	public final FloatSetting viewPoint = this.put(new FloatSetting(0f, "render_view_point", "sf1"));

	// atoms
	public final BooleanOption renderAtoms = this.put(new BooleanOption(true, "render_render_atoms", "sb4"));
	/**
	 * Labels start hidden while the atoms themselves start drawn, so a new style shows bare atoms.
	 */
	public final BooleanOption showAtomLabels = this.put(new BooleanOption(false, "render_show_atom_labels", "sb5"));
	/**
	 * atomColorMode and atomRadiusMode both start at 1. atomUniformColor, atomRadiusMultiplier
	 * (0.3) and atomConstantRadius (0.4) keep their own values whatever mode is set, because this
	 * class stores them side by side without linking them.
	 */
	public final DimensionValue atomColorMode = this.put(new DimensionValue(1, "render_atom_color_mode", "si5"));
	public final ColorSetting atomUniformColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_atom_uniform_color", "sc3"));
	public final DimensionValue atomRadiusMode = this.put(new DimensionValue(1, "render_atom_radius_mode", "si6"));
	public final FloatSetting atomRadiusMultiplier = this.put(new FloatSetting(0.3f, "render_atom_radius_multiplier", "sf2"));
	public final FloatSetting atomConstantRadius = this.put(new FloatSetting(0.4f, "render_atom_constant_radius", "sf3"));
	/**
	 * A default of 30 also appears for cylinderDetail, arcSegments and surfaceResolution, but each
	 * is a separate option, so changing one leaves the others at 30.
	 */
	public final DimensionValue sphereDetail = this.put(new DimensionValue(30, "render_sphere_detail", "si7"));
	/**
	 * new Color(85, 85, 85) is a neutral gray at one third of full intensity, because 85 × 3 =
	 * 255. The bond, electron, shape, model and surface specular colors start from the same gray,
	 * but each is its own ColorSetting built from its own Color.
	 */
	public final ColorSetting atomSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_atom_specular_color", "sc4"));
	/**
	 * Shininess is an integer (32), while metalness and roughness are floats (0 and 0.3). The same
	 * three defaults repeat for bonds, electrons, shapes, models and surfaces, and the global
	 * shininess also starts at 32.
	 */
	public final DimensionValue atomShininess = this.put(new DimensionValue(32, "render_atom_shininess", "si8"));
	public final FloatSetting atomMetalness = this.put(new FloatSetting(0f, "render_atom_metalness", "sf4"));
	public final FloatSetting atomRoughness = this.put(new FloatSetting(0.3f, "render_atom_roughness", "sf5"));
	/**
	 * The three switches here all start false, so a default style draws atoms with none of these
	 * variants.
	 */
	public final BooleanOption useStereoDiscs = this.put(new BooleanOption(false, "render_use_stereo_discs", "sb6"));
	public final BooleanOption deferDisplayAtoms = this.put(new BooleanOption(false, "render_defer_display_atoms", "sb7"));
	public final BooleanOption alternateShader = this.put(new BooleanOption(false, "render_alternate_shader", "sb8"));

	// bonds
	public final BooleanOption renderBonds = this.put(new BooleanOption(true, "render_render_bonds", "sb9"));
	/**
	 * 119 per channel gives a gray lighter than the 85-per-channel specular gray. aromaticColor in
	 * the rings group starts from the same 119 gray.
	 */
	public final ColorSetting bondColor = this.put(new ColorSetting(new Color(119, 119, 119), "render_bond_color", "sc5"));
	public final BooleanOption splitColor = this.put(new BooleanOption(true, "render_split_color", "sb10"));
	public final BooleanOption centered = this.put(new BooleanOption(false, "render_centered", "sb11"));
	/**
	 * The hashWidth default of 0.15 is exactly half the cylinderRadius default of 0.3, and
	 * hashSpacing starts smaller still at 0.1.
	 */
	public final FloatSetting cylinderRadius = this.put(new FloatSetting(0.3f, "render_cylinder_radius", "sf6"));
	public final FloatSetting hashWidth = this.put(new FloatSetting(0.15f, "render_hash_width", "sf7"));
	public final FloatSetting hashSpacing = this.put(new FloatSetting(0.1f, "render_hash_spacing", "sf8"));
	/**
	 * lineWidth starts at 1 and bondPointSize at 2. surfacePointSize also defaults to 2, but it is
	 * a separate option.
	 */
	public final FloatSetting lineWidth = this.put(new FloatSetting(1f, "render_line_width", "sf9"));
	public final FloatSetting bondPointSize = this.put(new FloatSetting(2f, "render_bond_point_size", "sf10"));
	public final BooleanOption showBondOrders = this.put(new BooleanOption(true, "render_show_bond_orders", "sb12"));
	public final BooleanOption rotateToFaceCamera = this.put(new BooleanOption(true, "render_rotate_to_face_camera", "sb13"));
	public final BooleanOption useLinesInstead = this.put(new BooleanOption(false, "render_use_lines_instead", "sb14"));
	/**
	 * The main cylinder detail starts at 30, and the secondary cylinder and arrow details both
	 * start at 12.
	 */
	public final DimensionValue cylinderDetail = this.put(new DimensionValue(30, "render_cylinder_detail", "si9"));
	public final DimensionValue secondaryCylinderDetail = this.put(new DimensionValue(12, "render_secondary_cylinder_detail", "si10"));
	public final DimensionValue arrowDetail = this.put(new DimensionValue(12, "render_arrow_detail", "si11"));
	public final ColorSetting bondSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_bond_specular_color", "sc6"));
	public final DimensionValue bondShininess = this.put(new DimensionValue(32, "render_bond_shininess", "si12"));
	public final FloatSetting bondMetalness = this.put(new FloatSetting(0f, "render_bond_metalness", "sf11"));
	public final FloatSetting bondRoughness = this.put(new FloatSetting(0.3f, "render_bond_roughness", "sf12"));

	// rings
	public final DimensionValue aromaticDisplay = this.put(new DimensionValue(1, "render_aromatic_display", "si13"));
	/**
	 * The thickness default of 0.05 is one fourteenth of the circleRadius default, because 0.7 /
	 * 0.05 = 14.
	 */
	public final FloatSetting circleRadius = this.put(new FloatSetting(0.7f, "render_circle_radius", "sf13"));
	public final FloatSetting circleThickness = this.put(new FloatSetting(0.05f, "render_circle_thickness", "sf14"));
	public final BooleanOption colorInRings = this.put(new BooleanOption(false, "render_color_in_rings", "sb15"));
	public final ColorSetting aromaticColor = this.put(new ColorSetting(new Color(119, 119, 119), "render_aromatic_color", "sc7"));
	public final BooleanOption showRingMesh = this.put(new BooleanOption(false, "render_show_ring_mesh", "sb16"));
	public final BooleanOption usePlaneMesh = this.put(new BooleanOption(false, "render_use_plane_mesh", "sb17"));

	// electrons
	public final FloatSetting electronRadius = this.put(new FloatSetting(0.1f, "render_electron_radius", "sf15"));
	/**
	 * The separation default of 0.3 is three times the electronRadius default of 0.1, and the
	 * distance from the atom starts at 1.
	 */
	public final FloatSetting electronSeparation = this.put(new FloatSetting(0.3f, "render_electron_separation", "sf16"));
	public final FloatSetting electronDistanceFromAtom = this.put(new FloatSetting(1f, "render_electron_distance_from_atom", "sf17"));
	public final ColorSetting electronColor = this.put(new ColorSetting(Color.GRAY, "render_electron_color", "sc8"));
	public final ColorSetting lobeColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_lobe_color", "sc9"));
	/**
	 * Opacity here starts at 1, as do shapeOpacity and surfaceOpacity; textureOpacity is the one
	 * opacity that starts lower, at 0.5.
	 */
	public final FloatSetting electronOpacity = this.put(new FloatSetting(1f, "render_electron_opacity", "sf18"));
	public final ColorSetting electronSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_electron_specular_color", "sc10"));
	public final DimensionValue electronShininess = this.put(new DimensionValue(32, "render_electron_shininess", "si14"));
	public final FloatSetting electronMetalness = this.put(new FloatSetting(0f, "render_electron_metalness", "sf19"));
	public final FloatSetting electronRoughness = this.put(new FloatSetting(0.3f, "render_electron_roughness", "sf20"));

	// shapes
	public final BooleanOption renderShapes = this.put(new BooleanOption(true, "render_render_shapes", "sb18"));
	public final ColorSetting strokesColor = this.put(new ColorSetting(Color.WHITE, "render_strokes_color", "sc11"));
	public final ColorSetting solidColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_solid_color", "sc12"));
	public final FloatSetting shapeOpacity = this.put(new FloatSetting(1f, "render_shape_opacity", "sf21"));
	public final FloatSetting strokeThickness = this.put(new FloatSetting(1f, "render_stroke_thickness", "sf22"));
	public final DimensionValue measurementDecimals = this.put(new DimensionValue(2, "render_measurement_decimals", "si15"));
	public final DimensionValue arcSegments = this.put(new DimensionValue(30, "render_arc_segments", "si16"));
	/**
	 * The four symmetry colors start from four different standard AWT constants (orange, red,
	 * blue, green), so their defaults can be told apart.
	 */
	public final ColorSetting everyColor = this.put(new ColorSetting(Color.ORANGE, "render_every_color", "sc13"));
	public final ColorSetting rotationColor = this.put(new ColorSetting(Color.RED, "render_rotation_color", "sc14"));
	public final ColorSetting reflectionColor = this.put(new ColorSetting(Color.BLUE, "render_reflection_color", "sc15"));
	public final ColorSetting rotoreflectionColor = this.put(new ColorSetting(Color.GREEN, "render_rotoreflection_color", "sc16"));
	public final BooleanOption showShapeText = this.put(new BooleanOption(true, "render_show_shape_text", "sb19"));
	public final FloatSetting shapeExtent = this.put(new FloatSetting(1.2f, "render_shape_extent", "sf23"));
	/**
	 * The unit cell starts shown and the super cell hidden; the two are independent switches in
	 * this class.
	 */
	public final BooleanOption renderUnitCell = this.put(new BooleanOption(true, "render_render_unit_cell", "sb20"));
	public final BooleanOption renderSuperCell = this.put(new BooleanOption(false, "render_render_super_cell", "sb21"));
	public final ColorSetting shapeSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_shape_specular_color", "sc17"));
	public final DimensionValue shapeShininess = this.put(new DimensionValue(32, "render_shape_shininess", "si17"));
	public final FloatSetting shapeMetalness = this.put(new FloatSetting(0f, "render_shape_metalness", "sf24"));
	public final FloatSetting shapeRoughness = this.put(new FloatSetting(0.3f, "render_shape_roughness", "sf25"));
	/**
	 * The model specular, shininess, metalness and roughness options sit in the shapes group yet
	 * have keys of their own, separate from the shape options just above.
	 */
	public final ColorSetting modelSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_model_specular_color", "sc18"));
	public final DimensionValue modelShininess = this.put(new DimensionValue(32, "render_model_shininess", "si18"));
	public final FloatSetting modelMetalness = this.put(new FloatSetting(0f, "render_model_metalness", "sf26"));
	public final FloatSetting modelRoughness = this.put(new FloatSetting(0.3f, "render_model_roughness", "sf27"));

	// surfaces
	public final BooleanOption renderSurfaces = this.put(new BooleanOption(true, "render_render_surfaces", "sb22"));
	public final ColorSetting mainSurfaceColor = this.put(new ColorSetting(Color.WHITE, "render_main_surface_color", "sc19"));
	/**
	 * surfaceType and normalsMode both start at 2, and smoothingAlgorithm below starts at 0 with
	 * smoothingPasses at 2.
	 */
	public final DimensionValue surfaceType = this.put(new DimensionValue(2, "render_surface_type", "si19"));
	public final DimensionValue normalsMode = this.put(new DimensionValue(2, "render_normals_mode", "si20"));
	public final FloatSetting surfaceOpacity = this.put(new FloatSetting(1f, "render_surface_opacity", "sf28"));
	public final FloatSetting surfacePointSize = this.put(new FloatSetting(2f, "render_surface_point_size", "sf29"));
	public final FloatSetting meshThickness = this.put(new FloatSetting(1f, "render_mesh_thickness", "sf30"));
	/**
	 * 1.4 is also the default of ribbonWidth and ambientOcclusionRadius; the three are stored
	 * separately.
	 */
	public final FloatSetting probeRadius = this.put(new FloatSetting(1.4f, "render_probe_radius", "sf31"));
	public final DimensionValue surfaceResolution = this.put(new DimensionValue(30, "render_surface_resolution", "si21"));
	public final DimensionValue meshQuality = this.put(new DimensionValue(0, "render_mesh_quality", "si22"));
	public final FloatSetting isoValue = this.put(new FloatSetting(0.02f, "render_iso_value", "sf32"));
	public final DimensionValue polygonalization = this.put(new DimensionValue(1, "render_polygonalization", "si23"));
	public final DimensionValue smoothingAlgorithm = this.put(new DimensionValue(0, "render_smoothing_algorithm", "si24"));
	public final DimensionValue smoothingPasses = this.put(new DimensionValue(2, "render_smoothing_passes", "si25"));
	public final ColorSetting surfaceSpecularColor = this.put(new ColorSetting(new Color(85, 85, 85), "render_surface_specular_color", "sc20"));
	/**
	 * The codes are fixed string literals, not computed from position: this one is si29 although
	 * the previous integer option uses si25. Moving a declaration changes its place in the list
	 * but never its code.
	 */
	public final DimensionValue surfaceShininess = this.put(new DimensionValue(32, "render_surface_shininess", "si29"));
	public final FloatSetting surfaceMetalness = this.put(new FloatSetting(0f, "render_surface_metalness", "sf33"));
	public final FloatSetting surfaceRoughness = this.put(new FloatSetting(0.3f, "render_surface_roughness", "sf34"));

	// proteins and nucleic acids
	public final BooleanOption showRibbons = this.put(new BooleanOption(true, "render_show_ribbons", "sb23"));
	/** The protein model shown: 0 line ribbons, 1 ribbons, 2 cartoon, 3 cylinders and planks, 4 tube. */
	public final DimensionValue proteinRepresentation = this.put(new DimensionValue(2, "render_protein_representation", "si66"));
	public final BooleanOption tension = this.put(new BooleanOption(true, "render_tension", "sb24"));
	public final BooleanOption lineMode = this.put(new BooleanOption(false, "render_line_mode", "sb25"));
	public final FloatSetting ribbonLineWidth = this.put(new FloatSetting(1f, "render_ribbon_line_width", "sf35"));
	public final DimensionValue colorScheme = this.put(new DimensionValue(0, "render_color_scheme", "si30"));
	public final BooleanOption capRibbons = this.put(new BooleanOption(true, "render_cap_ribbons", "sb26"));
	public final BooleanOption shortArrowHeads = this.put(new BooleanOption(false, "render_short_arrow_heads", "sb27"));
	/**
	 * Ribbons start 1.4 wide and 0.3 thick. lowerWidthFactor starts at 1, and both offsets below
	 * start at 0.
	 */
	public final FloatSetting ribbonWidth = this.put(new FloatSetting(1.4f, "render_ribbon_width", "sf36"));
	public final FloatSetting ribbonThickness = this.put(new FloatSetting(0.3f, "render_ribbon_thickness", "sf37"));
	public final FloatSetting lowerWidthFactor = this.put(new FloatSetting(1f, "render_lower_width_factor", "sf38"));
	public final FloatSetting sheetOffset = this.put(new FloatSetting(0f, "render_sheet_offset", "sf39"));
	public final FloatSetting ribbonOffset = this.put(new FloatSetting(0f, "render_ribbon_offset", "sf40"));
	public final DimensionValue sheetDivisions = this.put(new DimensionValue(4, "render_sheet_divisions", "si31"));
	public final DimensionValue renderMode = this.put(new DimensionValue(0, "render_render_mode", "si32"));
	/**
	 * Eight ribbon lines. The ribbon spline, curve and backbone spline resolutions all default to
	 * 10, each held in its own option.
	 */
	public final DimensionValue ribbonLineCount = this.put(new DimensionValue(8, "render_ribbon_line_count", "si33"));
	public final DimensionValue ribbonSplineResolution = this.put(new DimensionValue(10, "render_ribbon_spline_resolution", "si34"));
	public final DimensionValue curveResolution = this.put(new DimensionValue(10, "render_curve_resolution", "si35"));
	public final ColorSetting coilColor = this.put(new ColorSetting(Color.WHITE, "render_coil_color", "sc21"));
	/**
	 * helixColor is full red with green and blue at 96. sheetColor is full red, 224 green and 64
	 * blue, so the two secondary-structure defaults differ mainly in green.
	 */
	public final ColorSetting helixColor = this.put(new ColorSetting(new Color(255, 96, 96), "render_helix_color", "sc22"));
	public final ColorSetting sheetColor = this.put(new ColorSetting(new Color(255, 224, 64), "render_sheet_color", "sc23"));
	public final ColorSetting edgeColor = this.put(new ColorSetting(Color.DARK_GRAY, "render_edge_color", "sc24"));
	public final ColorSetting loopColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_loop_color", "sc25"));
	public final ColorSetting strandColor = this.put(new ColorSetting(Color.WHITE, "render_strand_color", "sc26"));
	public final BooleanOption coilVariableColors = this.put(new BooleanOption(false, "render_coil_variable_colors", "sb28"));
	public final BooleanOption showBackbone = this.put(new BooleanOption(true, "render_show_backbone", "sb29"));
	public final ColorSetting backboneColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_backbone_color", "sc27"));
	public final FloatSetting backboneDiameter = this.put(new FloatSetting(0.3f, "render_backbone_diameter", "sf41"));
	public final DimensionValue backboneSides = this.put(new DimensionValue(8, "render_backbone_sides", "si36"));
	public final DimensionValue backboneSplineResolution = this.put(new DimensionValue(10, "render_backbone_spline_resolution", "si37"));
	public final BooleanOption baseBodies = this.put(new BooleanOption(true, "render_base_bodies", "sb30"));
	public final FloatSetting baseBodyScale = this.put(new FloatSetting(1f, "render_base_body_scale", "sf42"));
	public final ColorSetting baseColor = this.put(new ColorSetting(Color.LIGHT_GRAY, "render_base_color", "sc28"));
	public final DimensionValue baseColorMode = this.put(new DimensionValue(0, "render_base_color_mode", "si38"));
	public final FloatSetting baseStickWidth = this.put(new FloatSetting(0.3f, "render_base_stick_width", "sf43"));
	public final FloatSetting arrowLength = this.put(new FloatSetting(1f, "render_arrow_length", "sf44"));

	// lighting and forward shading
	public final BooleanOption antialiasing = this.put(new BooleanOption(true, "render_antialiasing", "sb31"));
	public final DimensionValue antialiasingSamples = this.put(new DimensionValue(4, "render_antialiasing_samples", "si39"));
	public final ColorSetting diffuseColor = this.put(new ColorSetting(Color.WHITE, "render_diffuse_color", "sc29"));
	public final ColorSetting specularColor = this.put(new ColorSetting(Color.WHITE, "render_specular_color", "sc30"));
	public final DimensionValue shininess = this.put(new DimensionValue(32, "render_shininess", "si40"));
	public final FloatSetting ambientIntensity = this.put(new FloatSetting(0.2f, "render_ambient_intensity", "sf45"));
	public final BooleanOption shadows = this.put(new BooleanOption(false, "render_shadows", "sb32"));
	/**
	 * The 0.85 intensity is stored even while shadows starts false, so turning shadows on uses
	 * this value without any further change.
	 */
	public final FloatSetting shadowIntensity = this.put(new FloatSetting(0.85f, "render_shadow_intensity", "sf46"));
	public final DimensionValue shadowSmoothing = this.put(new DimensionValue(1, "render_shadow_smoothing", "si41"));
	/**
	 * 2048 is 2 to the 11th power. volumeTextureSize below is likewise a power of two, 128 = 2 to
	 * the 7th.
	 */
	public final DimensionValue shadowMapResolution = this.put(new DimensionValue(2048, "render_shadow_map_resolution", "si42"));
	public final DimensionValue shadingModel = this.put(new DimensionValue(0, "render_shading_model", "si43"));
	public final DimensionValue shadingLevels = this.put(new DimensionValue(4, "render_shading_levels", "si44"));
	public final DimensionValue fogMode = this.put(new DimensionValue(0, "render_fog_mode", "si45"));
	public final ColorSetting fogColor = this.put(new ColorSetting(Color.BLACK, "render_fog_color", "sc31"));
	/**
	 * Fog starts at 0 and ends at 1, so by default the start lies below the end. This class sets
	 * only the defaults and does not tie the two together.
	 */
	public final FloatSetting fogStart = this.put(new FloatSetting(0f, "render_fog_start", "sf47"));
	public final FloatSetting fogEnd = this.put(new FloatSetting(1f, "render_fog_end", "sf48"));
	public final FloatSetting fogDensity = this.put(new FloatSetting(1f, "render_fog_density", "sf49"));
	public final BooleanOption twoSided = this.put(new BooleanOption(false, "render_two_sided", "sb33"));
	public final DimensionValue volumeTexture = this.put(new DimensionValue(0, "render_volume_texture", "si46"));
	public final DimensionValue volumeTextureSize = this.put(new DimensionValue(128, "render_volume_texture_size", "si47"));
	public final BooleanOption textureApplication = this.put(new BooleanOption(false, "render_texture_application", "sb34"));
	public final BooleanOption textureInvert = this.put(new BooleanOption(false, "render_texture_invert", "sb35"));
	public final FloatSetting textureScale = this.put(new FloatSetting(1f, "render_texture_scale", "sf50"));
	/**
	 * At 50 this is the largest FloatSetting default in the class; most other float defaults here
	 * lie between 0 and 2.
	 */
	public final FloatSetting textureAmplitude = this.put(new FloatSetting(50f, "render_texture_amplitude", "sf51"));
	public final DimensionValue textureSmoothness = this.put(new DimensionValue(3, "render_texture_smoothness", "si48"));
	public final ColorSetting textureColor = this.put(new ColorSetting(Color.BLACK, "render_texture_color", "sc32"));
	public final FloatSetting textureOpacity = this.put(new FloatSetting(0.5f, "render_texture_opacity", "sf52"));
	public final FloatSetting textureSpread = this.put(new FloatSetting(1f, "render_texture_spread", "sf53"));
	public final FloatSetting gamma = this.put(new FloatSetting(1f, "render_gamma", "sf54"));

	// deferred shading
	public final BooleanOption postProcessing = this.put(new BooleanOption(false, "render_post_processing", "sb36"));
	public final BooleanOption deferredAntialias = this.put(new BooleanOption(false, "render_deferred_antialias", "sb37"));
	public final DimensionValue antialiasMethod = this.put(new DimensionValue(0, "render_antialias_method", "si49"));
	public final BooleanOption ambientOcclusion = this.put(new BooleanOption(false, "render_ambient_occlusion", "sb38"));
	public final DimensionValue ambientOcclusionSamples = this.put(new DimensionValue(32, "render_ambient_occlusion_samples", "si50"));
	public final FloatSetting ambientOcclusionRadius = this.put(new FloatSetting(1.4f, "render_ambient_occlusion_radius", "sf55"));
	public final FloatSetting ambientOcclusionPower = this.put(new FloatSetting(1f, "render_ambient_occlusion_power", "sf56"));
	public final DimensionValue ambientOcclusionBlurReach = this.put(new DimensionValue(2, "render_ambient_occlusion_blur_reach", "si51"));
	public final BooleanOption outline = this.put(new BooleanOption(false, "render_outline", "sb39"));
	public final DimensionValue outlineType = this.put(new DimensionValue(0, "render_outline_type", "si52"));
	public final ColorSetting outlineColor = this.put(new ColorSetting(Color.BLACK, "render_outline_color", "sc33"));
	/**
	 * The outline starts 2 thick. The far thickness starts at 1 and the near thickness at 2, so by
	 * default the near value equals the main thickness.
	 */
	public final FloatSetting outlineThickness = this.put(new FloatSetting(2f, "render_outline_thickness", "sf57"));
	public final FloatSetting outlineNoiseScale = this.put(new FloatSetting(0f, "render_outline_noise_scale", "sf58"));
	public final FloatSetting outlineNormalThreshold = this.put(new FloatSetting(0.5f, "render_outline_normal_threshold", "sf59"));
	public final FloatSetting outlineDepthThreshold = this.put(new FloatSetting(0.2f, "render_outline_depth_threshold", "sf60"));
	public final FloatSetting outlineFarThickness = this.put(new FloatSetting(1f, "render_outline_far_thickness", "sf61"));
	public final FloatSetting outlineNearThickness = this.put(new FloatSetting(2f, "render_outline_near_thickness", "sf62"));
	/**
	 * The minimum threshold of 0.5 starts below the maximum of 1.5, a spread of 1.
	 */
	public final FloatSetting outlineMinThreshold = this.put(new FloatSetting(0.5f, "render_outline_min_threshold", "sf63"));
	public final FloatSetting outlineMaxThreshold = this.put(new FloatSetting(1.5f, "render_outline_max_threshold", "sf64"));
	public final BooleanOption depthOfField = this.put(new BooleanOption(false, "render_depth_of_field", "sb40"));
	/**
	 * The focus range starts at 0.3 and ends at 0.7, a band 0.4 wide.
	 */
	public final FloatSetting focusRangeStart = this.put(new FloatSetting(0.3f, "render_focus_range_start", "sf65"));
	public final FloatSetting focusRangeEnd = this.put(new FloatSetting(0.7f, "render_focus_range_end", "sf66"));
	public final DimensionValue depthOfFieldBlurSize = this.put(new DimensionValue(3, "render_depth_of_field_blur_size", "si53"));
	public final FloatSetting depthOfFieldBlurSeparation = this.put(new FloatSetting(1f, "render_depth_of_field_blur_separation", "sf67"));
	/**
	 * A dilate size of 0 is the only zero-sized default in this group; the blur size starts at 3.
	 */
	public final DimensionValue depthOfFieldDilateSize = this.put(new DimensionValue(0, "render_depth_of_field_dilate_size", "si54"));
	public final FloatSetting depthOfFieldDilateSeparation = this.put(new FloatSetting(1f, "render_depth_of_field_dilate_separation", "sf68"));

	// post effects
	public final DimensionValue postEffect = this.put(new DimensionValue(1, "render_post_effect", "si55"));
	public final FloatSetting noiseAmount = this.put(new FloatSetting(0.1f, "render_noise_amount", "sf69"));
	public final DimensionValue noiseMode = this.put(new DimensionValue(0, "render_noise_mode", "si56"));
	public final DimensionValue kuwaharaSize = this.put(new DimensionValue(4, "render_kuwahara_size", "si57"));
	/**
	 * Both median parameters start at 3, and kuwaharaSize starts at 4.
	 */
	public final DimensionValue medianParameterX = this.put(new DimensionValue(3, "render_median_parameter_x", "si58"));
	public final DimensionValue medianParameterY = this.put(new DimensionValue(3, "render_median_parameter_y", "si59"));
	/**
	 * The Gaussian blur starts with radius 4, quality 3 and 16 directions, each held in its own
	 * option.
	 */
	public final DimensionValue gaussianRadius = this.put(new DimensionValue(4, "render_gaussian_radius", "si60"));
	public final DimensionValue gaussianQuality = this.put(new DimensionValue(3, "render_gaussian_quality", "si61"));
	public final DimensionValue gaussianDirections = this.put(new DimensionValue(16, "render_gaussian_directions", "si62"));
	public final FloatSetting sobelEdgeThreshold = this.put(new FloatSetting(0.2f, "render_sobel_edge_threshold", "sf70"));
	public final BooleanOption sobelEdgeOnly = this.put(new BooleanOption(false, "render_sobel_edge_only", "sb41"));
	public final ColorSetting sobelEdgeColor = this.put(new ColorSetting(Color.BLACK, "render_sobel_edge_color", "sc34"));
	/**
	 * Box blur size 2 with separation 1. Pixel size and levels both start at 4.
	 */
	public final DimensionValue boxBlurSize = this.put(new DimensionValue(2, "render_box_blur_size", "si63"));
	public final FloatSetting boxBlurSeparation = this.put(new FloatSetting(1f, "render_box_blur_separation", "sf71"));
	public final DimensionValue pixelSizeSetting = this.put(new DimensionValue(4, "render_pixel_size_setting", "si64"));
	public final DimensionValue levelsSetting = this.put(new DimensionValue(4, "render_levels_setting", "si65"));
	/**
	 * Both start at 0.6 and are separate options from gamma in the lighting group, which starts at
	 * 1.
	 */
	public final FloatSetting gammaXSetting = this.put(new FloatSetting(0.6f, "render_gamma_x_setting", "sf72"));
	public final FloatSetting gammaYSetting = this.put(new FloatSetting(0.6f, "render_gamma_y_setting", "sf73"));

	/**
	 * By the time this body runs, every field initializer above has already run, so registerKeys
	 * sees the full list in declaration order. Each call builds fresh option objects carrying the
	 * defaults written above.
	 */
	public Settings2() {
		this.registerKeys();
	}

	/**
	 * Returns its argument unchanged, typed as the exact option class, so a field keeps its
	 * ColorSetting, FloatSetting or other specific type while the same object goes into the list
	 * through add.
	 */
	private <T extends Option> T put(T option) {
		this.add(option);
		return option;
	}

	/**
	 * Builds a fresh Settings2 through the constructor, so the result holds the same options in
	 * the same order but with the defaults written here, not the values of this object.
	 */
	@Override
	public final OptionList createEmpty() {
		return new Settings2();
	}
}
