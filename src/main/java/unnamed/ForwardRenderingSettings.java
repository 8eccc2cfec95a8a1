/*
 * Builds the "Forward" page of forward-renderer options. Most rows are bound setting controls.
 * Shading model and texture type are plain combo boxes filled from static display-name-to-code
 * maps, whose listeners write the chosen code into Settings2. save re-selects the combo entries
 * that match the stored codes, clears the canvas volume texture and resets the material box to its
 * first entry. cancel runs save with AbstractUnitPanel.updating set, so the three combo listeners
 * return early and nothing is applied again.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;

public final class ForwardRenderingSettings extends SettingsPage {

    /**
     * Insertion order sets the combo order, and the codes are not in that order: "Blinn-Phong"
     * maps to 0 and "None" to 1.
     */
    static final LinkedHashMap shadingModels;
    /**
     * Texture codes run 0 to 6 in display order, so the combo index equals the stored code.
     */
    static final LinkedHashMap textureTypes = new LinkedHashMap();
    /**
     * Kept so save and cancel can reach the canvas.
     */
    private final Workspace view;
    private SliderSetting slider;
    /**
     * Held so a ClearSelectionActionListener can be attached after it is created inline.
     */
    private ChoiceOption resolutionChoice;
    /**
     * These three boxes are package-private because their listeners read the current selection.
     */
    JComboBox shadingModelBox;
    JComboBox textureTypeBox;
    JComboBox standardMaterialBox;

    static {
        shadingModels = new LinkedHashMap();
        shadingModels.put("None", 1);
        shadingModels.put("Flat", 4);
        shadingModels.put("Cartoon", 2);
        shadingModels.put("Gouraud", 3);
        shadingModels.put("Phong", 5);
        shadingModels.put("Blinn-Phong", 0);
        shadingModels.put("Cook-Torrance", 6);
        shadingModels.put("Oren-Nayar", 7);
        textureTypes.put("None", 0);
        textureTypes.put("Stripes", 1);
        textureTypes.put("Checkerboard", 2);
        textureTypes.put("Granite (marbled)", 3);
        textureTypes.put("Granite (speckled)", 4);
        textureTypes.put("Dark matter", 5);
        textureTypes.put("Wood", 6); 
    }

    /**
     * Combo boxes and listeners are created here, but their selection is matched to the stored
     * values only when save runs.
     */
    public ForwardRenderingSettings(Workspace workspace) {
        super("Forward", "forward_shader");
        view = workspace;

        addSection("Anti-aliasing");
        addOption("Multisampling (MSAA)", new CheckBoxSetting(workspace, Settings2.instance.antialiasing, ""));
        addOption("Multisampling Passes", slider = new SliderSetting(workspace, Settings2.instance.antialiasingSamples, 0, 10, "Jagged", "Smooth", 1, null, false, false));
        slider.setUnit("x");
        // The app name comes from AppInfo.current, so the restart notice names the running
        // application.
        addDescription("If you change the number of passes, you must restart " + AppInfo.current.getName() + " for the change to take effect.");

        addSection("Lighting*");
        addOption("Diffuse Color", new ColorSetting2(workspace, Settings2.instance.diffuseColor));
        addOption("Specular Color", new ColorSetting2(workspace, Settings2.instance.specularColor));
        addOption("Ambient Intensity", slider = new SliderSetting(workspace, Settings2.instance.ambientIntensity, 0, 100, "Low", "High", 1, null, false, true));
        slider.setAdvanced(true);
        addOption("Cast Shadows", new CheckBoxSetting(workspace, Settings2.instance.shadows, ""));
        addOption("Shadow Intensity", slider = new SliderSetting(workspace, Settings2.instance.shadowIntensity, 0, 100, "Light", "Dark", 1, null, false, true));
        slider.setAdvanced(true);
        addOption("Shadow Smoothing", new ChoiceOption(workspace, Settings2.instance.shadowSmoothing,
                new int[]{0, 1, 2},
                new String[]{"None", "PCF", "Poisson"}));
        addOption("Shadow Resolution", new ChoiceOption(workspace, Settings2.instance.shadowMapResolution,
                new int[]{1024, 2048, 4096},
                new String[]{"Low", "Medium", "High"}));

        addSection("Shading Model");
        addDescription("The shading model works with the lighting to render the scene's geometry.");
        // The box holds the map's key strings, so the listener can look each selection back up in
        // the same map.
        String[] ss = (String[]) shadingModels.keySet().toArray(new String[shadingModels.size()]);
        shadingModelBox = new JComboBox(ss);
        // The listener also fires when save selects an item in code, which is why cancel raises
        // the updating flag.
        shadingModelBox.addActionListener(new ShadingModelListener(this, workspace));
        addOption("Pick a model", shadingModelBox);
        addDescription("Not all styles will apply to all shaders. For instance, shininess will not be taken into account for the <strong>" + "None</strong> option. These styles will be marked with an asterisk (*).");
        addOption("Cartoon Shader Levels*", slider = new SliderSetting(workspace, Settings2.instance.shadingLevels, 1, 10, "Less", "More", 1, null, false, false));
        slider.setUnit("Levels");
        // Entries are Material objects; the listener calls apply on the one selected, changing
        // material parameters for all objects.
        standardMaterialBox = new JComboBox<>(Material.all());
        standardMaterialBox.addActionListener(new StandardMaterialListener(this, workspace));
        addOption("Standard Material", standardMaterialBox);
        addDescription("The <strong>Standard Material</strong> selection will set the material parameters (roughness, metalness, shininess) for all objects in the scene to standard values for the selected type. These values are just approximations and are best used with the <strong>Cook-Torrance</strong> shader.");

        addSection("Fogging");
        addOption("Mode", new ChoiceOption(workspace, Settings2.instance.fogMode, 
                new int[]{0, 1, 2, 3},
                new String[]{"None", "Linear", "Exponential", "Exponential" + '\u00b2'}));
        addOption("Color", new ColorSetting2(workspace, Settings2.instance.fogColor));
        addOption("Start", new SliderSetting(workspace, Settings2.instance.fogStart, 0, 100, "Near", "Far", 1, null, false, true));
        addOption("End", new SliderSetting(workspace, Settings2.instance.fogEnd, 0, 500, "Near", "Far", 1, null, false, true));
        addOption("Density", slider = new SliderSetting(workspace, Settings2.instance.fogDensity, 0, 500, "Thin", "Thick", 100, null, false, false));
        slider.setUnit("");
        addDescription("Density only affects exponential fogging.");

        addSection("Transparency");
        addOption("Render Back Faces", new CheckBoxSetting(workspace, Settings2.instance.twoSided, ""));

        addSection("Texture");
        addDescription("These are 3D textures where models look like they are created from such a textured material.");
        // Built the same way as the shading box, from key strings in insertion order.
        String[] ss1 = (String[]) textureTypes.keySet().toArray(new String[textureTypes.size()]);
        textureTypeBox = new JComboBox(ss1);
        textureTypeBox.addActionListener(new TextureTypeListener(this, workspace));
        addOption("Type", textureTypeBox);
        addOption("Resolution", resolutionChoice = new ChoiceOption(workspace, Settings2.instance.volumeTextureSize,
                new int[]{64, 128, 256},
                new String[]{"Low", "Medium", "High"}));
        // The resolution choice gets an extra listener on top of its bound setting.
        resolutionChoice.addActionListener(new ClearSelectionActionListener(workspace));
        
        // A single ChangeListener instance is shared by the amplitude and smoothness sliders.
        ClearSelectionChangeListener textureChangeListener = new ClearSelectionChangeListener(workspace);
        addOption("Application", new ChoiceSetting(workspace, Settings2.instance.textureApplication, "Unified", "Individual"));
        addOption("Invert", new CheckBoxSetting(workspace, Settings2.instance.textureInvert, ""));
        addOption("Scale", slider = new SliderSetting(workspace, Settings2.instance.textureScale, 0, 100, "Fine", "Expanded", 10, null, false, false));
        slider.setUnit("x");
        addOption("Amplitude", slider = new SliderSetting(workspace, Settings2.instance.textureAmplitude, 0, 400, "Min", "Max", 1, null, false, false));
        slider.addChangeListener(textureChangeListener);
        slider.setAdvanced(true);
        slider.setUnit("");
        addOption("Smoothness", slider = new SliderSetting(workspace, Settings2.instance.textureSmoothness, 1, 7, "Min", "Max", 1, null, false, false));
        slider.addChangeListener(textureChangeListener);
        slider.setUnit("");
        addOption("Color", new ColorSetting2(workspace, Settings2.instance.textureColor));

        addSection("Advanced");
        // The assignment lets the unit be set after the description is added.
        addOption("Gamma Correction (Brightness)", slider = new SliderSetting(workspace, Settings2.instance.gamma, 0, 50, "Dark", "Light", 10, null, false, false));
        addDescription("Gamma correction alters the brightness model of the graphics to compensate for the non-linear brightness physics of your monitor. If you feel the graphics on this screen are too dark, a good value to try is 2.2. This value will be specific to your monitor, and the effect will be perceived differently on different monitors. Be careful of changing this value as output graphics will be affected.");
        slider.setUnit("");
    }

    @Override
    public final void save() {
        // select the combo box entries that match the stored values
        for (Map.Entry entry : (Set<Map.Entry>) shadingModels.entrySet()) {
            // Linear search by code: a stored shadingModel of 3 selects "Gouraud". If no entry
            // matches, the box keeps its current selection.
            if (((Integer) entry.getValue()).intValue() == Settings2.instance.shadingModel.value) {
                // JComboBox fires an action event from setSelectedItem, so outside cancel the
                // listener writes the same code back and marks the project modified.
                shadingModelBox.setSelectedItem(entry.getKey());
                break;
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) textureTypes.entrySet()) {
            // Same matching for textures: a stored code of 4 selects "Granite (speckled)".
            if (((Integer) entry.getValue()).intValue() == Settings2.instance.volumeTexture.value) {
                textureTypeBox.setSelectedItem(entry.getKey());
                break;
            }
        }
        // Runs after both selections are synced, on save and again from cancel.
        view.getWindow().getCanvas().setVolumeTexture(null);
        // Index 0 is the first entry of Material.all(); outside cancel this selection reaches
        // StandardMaterialListener, which applies that material.
        standardMaterialBox.setSelectedIndex(0);
    }

    @Override
    public final void cancel() {
        // Clears the texture before save, which clears it again after its selections are restored.
        view.getWindow().getCanvas().setVolumeTexture(null);
        AbstractUnitPanel.updating = true; // show the restored values without applying them again
        save();
        // Reset so later user selections are applied by the listeners again.
        AbstractUnitPanel.updating = false;
    }

}
