/*
 * Collects the application's option objects into one list that can be loaded, saved, reset and
 * copied as a unit. Its own options are static fields, each built with a default, a name and a
 * key. The private constructor adds a long run of shared Settings options, then most of these
 * fields, and finally calls registerKeys so each entry can be found by name or by key. A static
 * block at the end builds the single instance once every field initializer has run. Values persist
 * to appoptions.xml under ActionKeys.dataPath through the inherited load and save.
 */
package unnamed;

public final class AppOptions extends OptionList {
	/**
	 * Set once, by the static block at the bottom; with the constructor private, this is the only
	 * AppOptions object and the one createEmpty hands back.
	 */
	public static final AppOptions instance;
	
	/**
	 * Arguments are the default, then the name and key that registerKeys maps to this object; a
	 * key only has to be unique within one list, as InterfaceOptions uses b1 for a different
	 * option in its own map.
	 */
	public static final BooleanOption transformInvertZoom = new BooleanOption(false, "transform_invert_zoom", "b1");
	public static final FloatSetting transformRotateMod = new FloatSetting(1.0f, "transform_rotate_mod", "f1");
	
	/**
	 * The inertia flag and its two values are separate list entries, so resetAll, restoreAll and
	 * load act on each of them on its own; nothing in this class makes the values depend on the
	 * flag.
	 */
	public static final BooleanOption inertia = new BooleanOption(true, "inertia", "b35");
	public static final FloatSetting inertiaCutoff = new FloatSetting(0.75f, "inertia_cutoff", "f6");
	public static final FloatSetting inertiaDuration = new FloatSetting(2.5f, "inertia_duration", "f7");
	
	public static final FloatSetting animationRotationDuration = new FloatSetting(10.0f, "animation_rotation_duration", "f8");
	/**
	 * VectorOption copies this array for its values, defaults and saved snapshot, so the literal
	 * is never shared; toString gives 0.0,1.0,0.0 and the saved XML holds attributes v0, v1 and
	 * v2.
	 */
	public static final VectorOption animationRotationAxis = new VectorOption(new float[] { 0.0f, 1.0f, 0.0f }, "animation_rotation_axis", "v1");
	
	public static final FloatSetting animationRockDuration = new FloatSetting(5.0f, "animation_rock_duration", "f9");
	public static final FloatSetting animationRockDegrees = new FloatSetting(90.0f, "animation_rock_degrees", "f10");
	/**
	 * Same default as the rotation axis but a separate object; isEqualTo still reports the two as
	 * unequal, because it compares names before values.
	 */
	public static final VectorOption animationRockAxis = new VectorOption(new float[] { 0.0f, 1.0f, 0.0f }, "animation_rock_axis", "v2");

	/**
	 * Key prefixes follow the option type throughout this class: i for DimensionValue, b for
	 * BooleanOption, f for FloatSetting, v for VectorOption and s for IntegerPref; the numbers
	 * after the prefixes are not consecutive.
	 */
	public static final DimensionValue animationResolution = new DimensionValue(30, "animation_resolution", "i10");
	
	public static final FloatSetting animationYoyoDuration = new FloatSetting(5.0f, "animation_yoyo_duration", "f11");
	public static final FloatSetting animationYoyoDistance = new FloatSetting(10.0f, "animation_yoyo_distance", "f12");
	
	public static final BooleanOption debugRenderPicker = new BooleanOption(false, "debug_render_picker", "b43");
	public static final BooleanOption debugDisplayRibbonGuides = new BooleanOption(false, "debug_display_ribbon_guides", "b44");
	public static final BooleanOption debugRenderShadowMap = new BooleanOption(false, "debug_render_shadow_map", "b61");
	public static final BooleanOption debugRenderSurfaceVoxels = new BooleanOption(false, "debug_render_surface_voxels", "b97");
	
	public static final BooleanOption applicationShowSelectionOutlines = new BooleanOption(true, "application_show_selection_outlines", "b63");
	
	/**
	 * The two printer flags are added one after the other in the constructor, right after the
	 * selection outline flag, so they sit together in the list and in the saved file, which is
	 * written in list order.
	 */
	public static final BooleanOption printerIncludeBackground = new BooleanOption(true, "printer_include_background", "b64");
	public static final BooleanOption printerFit = new BooleanOption(false, "printer_fit", "b65");
	
	/**
	 * Holds the int 2 by default; like every registered option, a value that load finds for it in
	 * appoptions.xml replaces that default.
	 */
	public static final DimensionValue rcsbImportFormatUpdated240719 = new DimensionValue(2, "rcsb_import_format_updated240719", "i38");
	/** Address of the RCSB PDB file server that structures are downloaded from by their PDB ID. */
	public static final IntegerPref rcsbServer = new IntegerPref("https://files.rcsb.org", "rcsb_server", false, "s1");
	/** Address of the wwPDB file server that residue templates (monomers) are downloaded from. */
	public static final IntegerPref wwpdbServer = new IntegerPref("https://files.wwpdb.org", "wwpdb_server", false, "s2");
	/** Address of the NIH Cactus chemical identifier resolver that template-based minimisation asks for 3D structures. */
	public static final IntegerPref cactusServer = new IntegerPref("https://cactus.nci.nih.gov", "cactus_server", false, "s3");
	/** Address of the vendor's website: the update page, the contact, download and store pages and licence activation. */
	public static final IntegerPref websiteServer = new IntegerPref("https://www.vendor.example", "website_server", false, "s4");
	
	/**
	 * The cutoff flag and the cutoff value below are independent entries; within this class
	 * nothing links them, and each is reset, restored and loaded on its own.
	 */
	public static final BooleanOption optimizeNonBondedUseCutoff = new BooleanOption(false, "optimize_non_bonded_use_cutoff", "b69");
	public static final FloatSetting optimizeNonBondedCutoff = new FloatSetting(10.0f, "optimize_non_bonded_cutoff", "f41");
	public static final BooleanOption optimizeUffUseMorseFunction = new BooleanOption(false, "optimize_uff_use_morse_function", "b70");
	public static final BooleanOption optimizeUffIncludeElectrostatics = new BooleanOption(false, "optimize_uff_include_electrostatics", "b71");
	public static final BooleanOption optimizeUffAddCumuleneTorsions = new BooleanOption(true, "optimize_uff_add_cumulene_torsions", "b99");
	public static final BooleanOption optimizeMmffUseBondReductionFactors = new BooleanOption(false, "optimize_mmff_use_bond_reduction_factors", "b72");
	public static final BooleanOption optimizeVseprElectronEnhancedRepulsion = new BooleanOption(false, "optimize_vsepr_electron_enhanced_repulsion", "b88");
	public static final FloatSetting optimizeDielectricConstant = new FloatSetting(1.0f, "optimize_dielectric_constant", "f63");
	
	public static final BooleanOption saveImageCompatibilityMode = new BooleanOption(false, "save_image_compatibility_mode", "b75");
	
	public static final BooleanOption parallelizeModelingEngine = new BooleanOption(true, "parallelize_modeling_engine", "b80");
	public static final BooleanOption parallelizeSurfaceFunctions = new BooleanOption(true, "parallelize_surface_functions", "b100");
	
	/**
	 * The anaglyph options are added in two separate runs in the constructor: the flags and the
	 * type first, and the focal length and eye separation much later. Their list positions and
	 * their order in the saved file follow those calls, not this declaration order.
	 */
	public static final BooleanOption effect3dAnaglyphs = new BooleanOption(false, "effect3d_anaglyphs", "b82");
	public static final BooleanOption effect3dAnaglyphFlip = new BooleanOption(false, "effect3d_anaglyph_flip", "b83");
	public static final BooleanOption effect3dAnaglyphDubois = new BooleanOption(true, "effect3d_anaglyph_dubois", "b84");
	public static final FloatSetting effect3dAnaglyphFocalLength = new FloatSetting(0.2f, "effect3d_anaglyph_focal_length", "f66");
	public static final FloatSetting effect3dAnaglyphEyeSeparation = new FloatSetting(0.0f, "effect3d_anaglyph_eye_separation", "f67");
	public static final DimensionValue effect3dAnaglyphEye = new DimensionValue(0, "effect3d_anaglyph_eye", "i67");
	/**
	 * Stored as the int index of AnaglyphType.RED_CYAN rather than the enum itself, so code
	 * reading it has to map the index back through AnaglyphType.
	 */
	public static final DimensionValue effect3dAnaglyphType = new DimensionValue(AnaglyphType.RED_CYAN.getIndex(), "effect3d_anaglyph_type", "i68");
	
	/**
	 * An int option with default 0; it is added last of the model-file group, after all the
	 * boolean model-file flags.
	 */
	public static final DimensionValue modelfilePlyFormat = new DimensionValue(0, "modelfile_ply_format", "i73");
	public static final BooleanOption modelfileStlBinary = new BooleanOption(true, "modelfile_stl_binary", "b89");
	public static final BooleanOption modelfileObjOutputMtl = new BooleanOption(true, "modelfile_obj_output_mtl", "b90");
	public static final BooleanOption modelfileOutputNormals = new BooleanOption(true, "modelfile_output_normals", "b91");
	public static final BooleanOption modelfileWrlGzipCompress = new BooleanOption(false, "modelfile_wrl_gzip_compress", "b92");
	public static final BooleanOption modelfileWrlArraysUseCommas = new BooleanOption(false, "modelfile_wrl_arrays_use_commas", "b93");
	public static final BooleanOption modelfileWrlCacheDefinitions = new BooleanOption(true, "modelfile_wrl_cache_definitions", "b94");
	public static final BooleanOption modelfileWrlUseDefaultGeometries = new BooleanOption(false, "modelfile_wrl_use_default_geometries", "b95");

	public static final BooleanOption modelsIndividualOutputOptions = new BooleanOption(true, "models_individual_output_options", "b98");
	
	/**
	 * Adding an option here is what makes it part of this list. copyValuesFrom, resetAll,
	 * restoreAll, saveAll and save walk the list, and load and mergeFrom go through the key map
	 * built from it, so a field that is not added is handled by none of them.
	 */
	private AppOptions() {
		// Many entries in this first run, among them the font, label, bond colour, line width and
		// selection colour options, are the same objects InterfaceOptions adds. A change made
		// through either list therefore shows in both, and whichever of appoptions.xml or
		// interfaceoptions.xml is loaded last decides their values.
		this.add(Settings.atomsDisplay);
		this.add(Settings.atomsColor);
		this.add(Settings.atomsSphereDiameter);
		this.add(Settings.atomsUseVdwDiameters);
		this.add(Settings.atomsVdwMultiplier);
		this.add(Settings.atomsResolution);
		this.add(Settings.fontFamily);
		this.add(Settings.fontSize);
		this.add(Settings.fontBold);
		this.add(Settings.fontItalic);
		this.add(Settings.fontUnderline);
		this.add(Settings.fontStrikethrough);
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
		this.add(Settings.bondsDisplay);
		this.add(Settings.bondsCylinderDiameter);
		this.add(Settings.atomsShowHydrogens);
		this.add(Settings.bondsResolution);
		this.add(Settings.bondsSaturationSpacing);
		this.add(Settings.bondsShowOrder);
		this.add(Settings.backgroundColor);
		this.add(Settings.selectedColor);
		this.add(Settings.hoverColor);
		this.add(Settings.highlightColor);
		this.add(Settings.antialiasing);
		this.add(Settings.projectionPerspective);
		this.add(Settings.chargesDisplay);
		this.add(Settings.lonePairsDisplay);
		this.add(Settings.fogEnabled);
		this.add(Settings.fogStart);
		this.add(Settings.fogDensity);
		this.add(Settings.fieldOfView);
		this.add(Settings.lightAmbientColor);
		this.add(Settings.lightDiffuseColor);
		this.add(Settings.lightSpecularColor);
		this.add(Settings.materialShininess);
		this.add(Settings.materialSpecular);
		this.add(Settings.materialAmbient);
		this.add(Settings.proteinsDisplayRibbon);
		this.add(Settings.proteinsRibbonThickness);
		this.add(Settings.proteinsRibbonWidth);
		this.add(Settings.proteinsRibbonColorScheme);
		this.add(Settings.proteinsDisplayBackbone);
		this.add(Settings.proteinsBackboneThickness);
		this.add(Settings.proteinsDisplayPipeAndPlank);
		this.add(Settings.proteinsPipeRadius);
		this.add(Settings.proteinsPlankThickness);
		this.add(Settings.nucleicsDisplayTubes);
		this.add(Settings.nucleicsTubeThickness);
		this.add(Settings.nucleicsColorScheme);
		this.add(Settings.proteinsCartoonize);
		this.add(Settings.proteinsResidueColor);
		this.add(Settings.shapesColor);
		this.add(Settings.surfacesColor);
		this.add(Settings.surfacesAlpha);
		this.add(Settings.surfacesWireframe);
		this.add(Settings.surfacesResolution);
		this.add(Settings.unitCellDisplay);
		this.add(Settings.unitCellColor);
		this.add(Settings.unitCellLineWidth);
		this.add(Settings.compassDisplay);
		this.add(Settings.compassSize);
		this.add(Settings.compassPosition);
		this.add(Settings.compassType);
		this.add(Settings.compassAxisXColor);
		this.add(Settings.compassAxisYColor);
		this.add(Settings.compassAxisZColor);
		this.add(Settings.compassLabelsDisplay);
		this.add(Settings.measurementColor);
		this.add(Settings.measurementLineWidth);
		this.add(Settings.measurementFontSize);
		this.add(Settings.shadowsEnabled);
		this.add(Settings.shadowIntensity);
		this.add(Settings.shadowSoftness);
		this.add(Settings.ambientOcclusionEnabled);
		this.add(Settings.ambientOcclusionRadius);
		this.add(Settings.ambientOcclusionStrength);
		this.add(Settings.ambientOcclusionSamples);
		this.add(Settings.outlineEnabled);
		this.add(Settings.outlineThickness);
		this.add(Settings.outlineColor);
		this.add(Settings.outlineNormalThreshold);
		this.add(Settings.outlineDepthThreshold);
		this.add(Settings.depthOfFieldEnabled);
		this.add(Settings.depthOfFieldFocus);
		this.add(Settings.glowEnabled);
		this.add(Settings.glowColor);
		this.add(Settings.gridDisplay);
		this.add(Settings.gridSpacing);
		this.add(Settings.hydrogenBondsDisplay);
		this.add(Settings.hydrogenBondsColor);
		this.add(Settings.hydrogenBondsWidth);
		this.add(Settings.cursorDisplay);
		this.add(Settings.tooltipsDisplay);
		
		// None of the Settings objects from here to the end of the copy options is added by
		// InterfaceOptions.
		this.add(Settings.appearanceMode);
		this.add(Settings.fallbackFont);
		this.add(Settings.symbolFont);
		this.add(Settings.applicationColor);
		this.add(Settings.invertedHighlightColor);
		this.add(Settings.hiddenColor);
		this.add(Settings.previewColor);
		this.add(Settings.errorColor);
		this.add(Settings.warningColor);
		this.add(Settings.iconsLightColor);
		this.add(Settings.iconsLightDisabledColor);
		this.add(Settings.iconsDarkColor);
		this.add(Settings.iconsDarkDisabledColor);
		this.add(Settings.lightThemeForeground);
		this.add(Settings.darkThemeForeground);
		this.add(Settings.closeButtonColor);
		this.add(Settings.handleColor);
		this.add(Settings.handleHoverColor);
		this.add(Settings.adapterColor);
		this.add(Settings.defaultColor);
		this.add(Settings.invertCursorColors);
		this.add(Settings.leftHandedCursors);
		this.add(Settings.cursorShadow);
		this.add(Settings.drawingCursor);
		this.add(Settings.scrollbarUnitIncrement);
		this.add(Settings.autoHideWindows);
		this.add(Settings.showPageShadows);
		this.add(Settings.shadowLevel);
		this.add(Settings.pageAlignment);
		this.add(Settings.exportMargin);
		this.add(Settings.trackballRotation);
		this.add(Settings.startupTool);
		this.add(Settings.requireStartingAtom);
		this.add(Settings.singleBondIncrements);
		this.add(Settings.deleteBondDecrements);
		this.add(Settings.autoSelectLast);
		this.add(Settings.doubleClickEditsStyles);
		this.add(Settings.deselectOnRelease);
		this.add(Settings.flipStereoBonds);
		this.add(Settings.hitRadius);
		this.add(Settings.zoomFactor);
		this.add(Settings.aromaticityModel);
		this.add(Settings.ringBasisSet);
		this.add(Settings.mdlValenceModel);
		this.add(Settings.smallRingDoubleBonds);
		this.add(Settings.axialChiralityDescriptors);
		this.add(Settings.skipChecks);
		this.add(Settings.unlikelyResonanceConstituent);
		this.add(Settings.autosaveEnabled);
		this.add(Settings.autosaveMinutes);
		this.add(Settings.unifiedFilechooserMemory);
		this.add(Settings.formatExcludes);
		this.add(Settings.filechooserType);
		this.add(Settings.saveChemical);
		this.add(Settings.saveImages);
		this.add(Settings.imageScale);
		this.add(Settings.imageResolution);
		this.add(Settings.imageTransparency);
		this.add(Settings.colorSpace);
		this.add(Settings.compressionQuality);
		this.add(Settings.semiTransparentMerge);
		this.add(Settings.panelSetting);
		this.add(Settings.preserveChemnumTags);
		this.add(Settings.chemnumTag);
		this.add(Settings.FIT_TO_PAGE);
		this.add(Settings.HIDE_INVALID_ATOMS);
		this.add(Settings.REMOVE_WARNED_ATOMS);
		this.add(Settings.inputPartialCharges);
		this.add(Settings.centerAtOrigin);
		this.add(Settings.perceiveBonds);
		this.add(Settings.readConect);
		this.add(Settings.higherBondOrders);
		this.add(Settings.coordinateRecords);
		this.add(Settings.sdfFairHeaders);
		this.add(Settings.sdfEctdHeaders);
		this.add(Settings.molV3000);
		this.add(Settings.molHydrogenCounts);
		this.add(Settings.molStereoParity);
		this.add(Settings.cmlArrays);
		this.add(Settings.cubeOutputUnit);
		this.add(Settings.gjfAtomIdType);
		this.add(Settings.gjfZMatrix);
		this.add(Settings.gjfVariables);
		this.add(Settings.inchiAuxInfo);
		this.add(Settings.inchiKey);
		this.add(Settings.rinchiEnabled);
		this.add(Settings.rinchiAuxInfo);
		this.add(Settings.rinchiKey);
		this.add(Settings.rinchiKeyType);
		this.add(Settings.smilesExtensions);
		this.add(Settings.smilesKekulize);
		this.add(Settings.smilesAromaticity);
		this.add(Settings.smilesExplicitHydrogens);
		this.add(Settings.smilesStereo);
		this.add(Settings.xyzAtomIdentifier);
		this.add(Settings.SYMBOL_MODE);
		this.add(Settings.copyImage);
		this.add(Settings.copyPng);
		this.add(Settings.copyJpg);
		this.add(Settings.copyGif);
		this.add(Settings.copyBmp);
		this.add(Settings.copyTiff);
		this.add(Settings.copyPpm);
		this.add(Settings.transparentCopy);
		this.add(Settings.copyText);
		this.add(Settings.textFormat);
		this.add(Settings.copyScene);
		this.add(Settings.copyModel);
		this.add(Settings.copyCml);
		this.add(Settings.copyMolfile);
		this.add(Settings.copySmiles);
		this.add(Settings.copyInchi);
		this.add(Settings.copyConnections);
		this.add(Settings.copySequence);
		this.add(Settings.copyRosdal);
		this.add(Settings.copyXyzData);
		this.add(Settings.copyNative);
		this.add(Settings.copyTextRecords);
		this.add(Settings.copyCdx);
		this.add(Settings.copyMolfileV3000);
		this.add(Settings.copySdf);
		this.add(Settings.copyPdb);
		this.add(Settings.copyXyz);
		this.add(Settings.copyMol2);
		this.add(Settings.copyLineNotation);
		this.add(Settings.lineNotationFormat);
		this.add(Settings.copyHighResPng);
		this.add(Settings.copyPlatformVector);
		this.add(Settings.copyOle);
		this.add(Settings.copyPdf);
		this.add(Settings.copySvg);
		this.add(Settings.copyOdg);
		this.add(Settings.copyEps);
		this.add(Settings.copyHtml);
		this.add(Settings.copyXml);
		
		// The class's own fields follow the shared ones. Because copyValuesFrom pairs entries by
		// index, list positions come from this call order, which is the same for every
		// construction since the sequence is fixed.
		this.add(AppOptions.transformInvertZoom);
		this.add(AppOptions.transformRotateMod);
		
		this.add(AppOptions.inertia);
		this.add(AppOptions.inertiaCutoff);
		this.add(AppOptions.inertiaDuration);
		
		this.add(AppOptions.animationRotationDuration);
		this.add(AppOptions.animationRotationAxis);
		
		this.add(AppOptions.animationRockDuration);
		this.add(AppOptions.animationRockDegrees);
		this.add(AppOptions.animationRockAxis);

		this.add(AppOptions.animationResolution);
		
		this.add(AppOptions.animationYoyoDuration);
		this.add(AppOptions.animationYoyoDistance);
		
		this.add(AppOptions.effect3dAnaglyphs);
		this.add(AppOptions.effect3dAnaglyphFlip);
		this.add(AppOptions.effect3dAnaglyphDubois);
		// The type joins the first anaglyph run; the focal length and eye separation are added
		// further down.
		this.add(AppOptions.effect3dAnaglyphType);
		
		this.add(AppOptions.applicationShowSelectionOutlines);
		
		this.add(AppOptions.printerIncludeBackground);
		this.add(AppOptions.printerFit);
		
		// The import format value and the four server addresses are added together. The addresses
		// have string defaults, so an address loaded from appoptions.xml takes the place of the
		// built-in one.
		this.add(AppOptions.rcsbImportFormatUpdated240719);
		this.add(AppOptions.rcsbServer);
		this.add(AppOptions.wwpdbServer);
		this.add(AppOptions.cactusServer);
		this.add(AppOptions.websiteServer);
		
		this.add(AppOptions.optimizeNonBondedUseCutoff);
		this.add(AppOptions.optimizeNonBondedCutoff);
		this.add(AppOptions.optimizeUffUseMorseFunction);
		this.add(AppOptions.optimizeUffIncludeElectrostatics);
		this.add(AppOptions.optimizeUffAddCumuleneTorsions);
		this.add(AppOptions.optimizeMmffUseBondReductionFactors);
		// The VSEPR flag declared after this value is not added here; it is added on its own
		// further down.
		this.add(AppOptions.optimizeDielectricConstant);
		
		this.add(AppOptions.saveImageCompatibilityMode);
		
		this.add(AppOptions.parallelizeModelingEngine);
		this.add(AppOptions.parallelizeSurfaceFunctions);
		
		this.add(AppOptions.effect3dAnaglyphFocalLength);
		this.add(AppOptions.effect3dAnaglyphEyeSeparation);
		
		this.add(AppOptions.optimizeVseprElectronEnhancedRepulsion);
		
		// Normals is added first in this group, although it is declared after the STL, OBJ and PLY
		// options, and the PLY format comes last.
		this.add(AppOptions.modelfileOutputNormals);
		this.add(AppOptions.modelfileStlBinary);
		this.add(AppOptions.modelfileObjOutputMtl);
		this.add(AppOptions.modelfileWrlGzipCompress);
		this.add(AppOptions.modelfileWrlArraysUseCommas);
		this.add(AppOptions.modelfileWrlCacheDefinitions);
		this.add(AppOptions.modelfileWrlUseDefaultGeometries);
		this.add(AppOptions.modelfilePlyFormat);
		
		this.add(AppOptions.modelsIndividualOutputOptions);
		
		// Must follow the last add: registerKeys indexes only what the list holds when it runs,
		// and load and mergeFrom find options only through that index, so an option added
		// afterwards would never be loaded or merged.
		this.registerKeys();
	}

	/**
	 * Hands back the shared instance rather than a new list, so copy() on this class returns this
	 * same object after copyValuesFrom has copied each option onto itself.
	 */
	@Override
	public final OptionList createEmpty() {
		return instance;
	}

	static {
		// Must stay below every field. Static initializers run in textual order, so placing this
		// block earlier would run the constructor while later fields are still null, and those
		// nulls would be added to the list.
		instance = new AppOptions();
	}
}
