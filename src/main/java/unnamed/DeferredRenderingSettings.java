/*
 * Builds the "Deferred" page of deferred-renderer options: anti-aliasing, screen-space ambient
 * occlusion, outlining and depth of field. Every control receives the workspace along with its
 * field on the shared Settings2 instance. The slider field is reused so each new slider can be
 * marked advanced or given a unit right after it is created. save and cancel do nothing.
 */
package unnamed;

public final class DeferredRenderingSettings extends SettingsPage {

    /**
     * Holds only the latest slider; the setAdvanced and setUnit calls below rely on assignment
     * order.
     */
    private SliderSetting slider;

    public DeferredRenderingSettings(Workspace workspace) {
        super("Deferred", "deferred_shader");

        // This page-level description sits above every section and applies to all four techniques.
        addDescription("Default rendering uses the forward renderer. The options in this subsection provide more advanced techniques using a deferred renderer. Enabling any one automatically enables the deferred renderer. If your graphics card does not support these techniques or performance becomes an issue, simply turn them back off and only use them before outputting your image.");

        addSection("Anti-aliasing");
        addDescription("This software anti-aliasing algorithm only affects the deferred renderer and will not be in effect unless another deferred renderer technique is enabled.");
        // Each control gets the workspace passed along with its Settings2 field, unlike the
        // controls on the clipboard and chemical pages.
        addOption("Enable", new CheckBoxSetting(workspace, Settings2.instance.deferredAntialias, ""));
        // Codes 0 and 1 stand for the two method labels at the same index.
        addOption("Method", new ChoiceOption(workspace, Settings2.instance.antialiasMethod,
                new int[]{0, 1},
                new String[]{"FXAA", "SMAA"}));

        addSection("Screen Space Ambient Occlusion");
        addOption("Enable", new CheckBoxSetting(workspace, Settings2.instance.ambientOcclusion, ""));
        // The stored value is the sample count itself, so choosing "64" stores 64.
        addOption("Kernel Sample Size", new ChoiceOption(workspace, Settings2.instance.ambientOcclusionSamples,
                new int[]{8, 16, 32, 64, 128, 256},
                new String[]{"8", "16", "32", "64", "128", "256"}));
        addOption("Kernel Radius", slider = new SliderSetting(workspace, Settings2.instance.ambientOcclusionRadius, 0, 500, "Limited", "Expansive", 10, null, false, false));
        // The description refers to the Kernel Radius slider just above it.
        addDescription("A value of 1.4\u212b is suitable for small molecules, while a value of 17\u212b is suitable for macromolecular structures.");
        addOption("Power", slider = new SliderSetting(workspace, Settings2.instance.ambientOcclusionPower, 0, 50, "Weak", "Strong", 10, null, false, false));
        slider.setUnit("");
        addOption("Blur Reach", slider = new SliderSetting(workspace, Settings2.instance.ambientOcclusionBlurReach, 0, 8, "Weak", "Strong", 1, null, false, false));
        // Only Blur Reach in this section is marked advanced; the radius and power sliders are
        // not.
        slider.setAdvanced(true);

        addSection("Outlining");
        addOption("Enable", new CheckBoxSetting(workspace, Settings2.instance.outline, ""));
        // The two type codes select which of the two style subsections below is labelled as
        // applying.
        addOption("Type", new ChoiceOption(workspace, Settings2.instance.outlineType,
                new int[]{0, 1},
                new String[]{"Trace", "Artistic"}));
        addOption("Color", new ColorSetting2(workspace, Settings2.instance.outlineColor));
        addOption("Thickness", slider = new SliderSetting(workspace, Settings2.instance.outlineThickness, 0, 20, "Thin", "Thick", 2, null, false, false));
        // Advanced flag and pixel unit both apply to the thickness slider, the latest one
        // assigned.
        slider.setAdvanced(true);
        slider.setUnit("pixel");
        addOption("Noise", slider = new SliderSetting(workspace, Settings2.instance.outlineNoiseScale, 0, 30, "Even", "Uneven", 1, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");

        // The next two sliders are grouped under the Trace label, and the four after them under
        // the Artistic label.
        addSubsection("Trace Specific Styles");
        addOption("Normal Threshold", slider = new SliderSetting(workspace, Settings2.instance.outlineNormalThreshold, 0, 100, "Low", "High", 100, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");
        addOption("Depth Threshold", slider = new SliderSetting(workspace, Settings2.instance.outlineDepthThreshold, 0, 100, "Low", "High", 100, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");

        addSubsection("Artistic Specific Styles");
        addOption("Far Thickness Multiplier", slider = new SliderSetting(workspace, Settings2.instance.outlineFarThickness, 0, 30, "Low", "High", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("x");
        addOption("Near Thickness Multiplier", slider = new SliderSetting(workspace, Settings2.instance.outlineNearThickness, 0, 30, "Low", "High", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("x");
        addOption("Min Threshold", slider = new SliderSetting(workspace, Settings2.instance.outlineMinThreshold, 0, 30, "Low", "High", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");
        addOption("Max Threshold", slider = new SliderSetting(workspace, Settings2.instance.outlineMaxThreshold, 0, 30, "Low", "High", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");

        addSection("Depth of Field");
        addOption("Enable", new CheckBoxSetting(workspace, Settings2.instance.depthOfField, ""));
        // The two focus sliders share the same range and labels and differ only in the field they
        // bind.
        addOption("Focus Depth Start", slider = new SliderSetting(workspace, Settings2.instance.focusRangeStart, 0, 100, "Close", "Far", 1, null, false, true));
        addOption("Focus Depth End", slider = new SliderSetting(workspace, Settings2.instance.focusRangeEnd, 0, 100, "Close", "Far", 1, null, false, true));
        addOption("Blur Size", slider = new SliderSetting(workspace, Settings2.instance.depthOfFieldBlurSize, 0, 10, "Small", "Large", 1, null, false, false));
        slider.setAdvanced(true);
        // Separation sliders use a wider range than the size sliders (0 to 100 against 0 to 10).
        addOption("Blur Separation", slider = new SliderSetting(workspace, Settings2.instance.depthOfFieldBlurSeparation, 0, 100, "Close", "Far", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");
        addOption("Dilate Size", slider = new SliderSetting(workspace, Settings2.instance.depthOfFieldDilateSize, 0, 10, "Small", "Large", 1, null, false, false));
        slider.setAdvanced(true);
        addOption("Dilate Separation", slider = new SliderSetting(workspace, Settings2.instance.depthOfFieldDilateSeparation, 0, 100, "Close", "Far", 10, null, false, false));
        slider.setAdvanced(true);
        slider.setUnit("");
    }

    @Override
    public final void save() {

    }

    @Override
    public final void cancel() {

    }

}
