package unnamed;

public final class DeferredRenderingSettings extends SettingsPage {

    private SliderSetting slider;

    public DeferredRenderingSettings(Workspace workspace) {
        super("Deferred", "deferred_shader");

        addDescription("Default rendering uses the forward renderer. The options in this subsection provide more advanced techniques using a deferred renderer. Enabling any one automatically enables the deferred renderer. If your graphics card does not support these techniques or performance becomes an issue, simply turn them back off and only use them before outputting your image.");

        addSection("Anti-aliasing");
        addDescription("This software anti-aliasing algorithm only affects the deferred renderer and will not be in effect unless another deferred renderer technique is enabled.");
        addRow("Enable", new CheckBoxSetting(workspace, RenderStyles.active.deferredAntialias, ""));
        addRow("Method", new ChoiceOption(workspace, RenderStyles.active.antialiasMethod,
                new int[]{0, 1},
                new String[]{"FXAA", "SMAA"}));

        addSection("Screen Space Ambient Occlusion");
        addRow("Enable", new CheckBoxSetting(workspace, RenderStyles.active.ssao, ""));
        addRow("Kernel Sample Size", new ChoiceOption(workspace, RenderStyles.active.ssaoKernelSize,
                new int[]{8, 16, 32, 64, 128, 256},
                new String[]{"8", "16", "32", "64", "128", "256"}));
        addRow("Kernel Radius", slider = new SliderSetting(workspace, RenderStyles.active.ssaoRadius, 0, 500, "Limited", "Expansive", 10, null, false, false));
        addNote("A value of 1.4\u212b is suitable for small molecules, while a value of 17\u212b is suitable for macromolecular structures.");
        addRow("Power", slider = new SliderSetting(workspace, RenderStyles.active.ssaoPower, 0, 50, "Weak", "Strong", 10, null, false, false));
        slider.setFieldUnit("");
        addRow("Blur Reach", slider = new SliderSetting(workspace, RenderStyles.active.ssaoBlur, 0, 8, "Weak", "Strong", 1, null, false, false));
        slider.setShowField(true);

        addSection("Outlining");
        addRow("Enable", new CheckBoxSetting(workspace, RenderStyles.active.outline, ""));
        addRow("Type", new ChoiceOption(workspace, RenderStyles.active.outlineType,
                new int[]{0, 1},
                new String[]{"Trace", "Artistic"}));
        addRow("Color", new ColorSetting2(workspace, RenderStyles.active.outlineColor));
        addRow("Thickness", slider = new SliderSetting(workspace, RenderStyles.active.outlineThickness, 0, 20, "Thin", "Thick", 2, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("pixel");
        addRow("Noise", slider = new SliderSetting(workspace, RenderStyles.active.outlineNoise, 0, 30, "Even", "Uneven", 1, null, false, false));
        slider.setShowField(true);
        slider.setUnit("");

        addSubsection("Trace Specific Styles");
        addRow("Normal Threshold", slider = new SliderSetting(workspace, RenderStyles.active.outlineNormalThreshold, 0, 100, "Low", "High", 100, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("");
        addRow("Depth Threshold", slider = new SliderSetting(workspace, RenderStyles.active.outlineDepthThreshold, 0, 100, "Low", "High", 100, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("");

        addSubsection("Artistic Specific Styles");
        addRow("Far Thickness Multiplier", slider = new SliderSetting(workspace, RenderStyles.active.outlineFarThickness, 0, 30, "Low", "High", 10, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("x");
        addRow("Near Thickness Multiplier", slider = new SliderSetting(workspace, RenderStyles.active.outlineNearThickness, 0, 30, "Low", "High", 10, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("x");
        addRow("Min Threshold", slider = new SliderSetting(workspace, RenderStyles.active.outlineMinThreshold, 0, 30, "Low", "High", 10, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("");
        addRow("Max Threshold", slider = new SliderSetting(workspace, RenderStyles.active.outlineMaxThreshold, 0, 30, "Low", "High", 10, null, false, false));
        slider.setShowField(true);
        slider.setFieldUnit("");

        addSection("Depth of Field");
        addRow("Enable", new CheckBoxSetting(workspace, RenderStyles.active.depthOfField, ""));
        addRow("Focus Depth Start", slider = new SliderSetting(workspace, RenderStyles.active.focusDepthStart, 0, 100, "Close", "Far", 1, null, false, true));
        addRow("Focus Depth End", slider = new SliderSetting(workspace, RenderStyles.active.focusDepthEnd, 0, 100, "Close", "Far", 1, null, false, true));
        addRow("Blur Size", slider = new SliderSetting(workspace, RenderStyles.active.dofBlurSize, 0, 10, "Small", "Large", 1, null, false, false));
        slider.setShowField(true);
        addRow("Blur Separation", slider = new SliderSetting(workspace, RenderStyles.active.dofBlurSeparation, 0, 100, "Close", "Far", 10, null, false, false));
        slider.setShowField(true);
        slider.setUnit("");
        addRow("Dilate Size", slider = new SliderSetting(workspace, RenderStyles.active.dofDilateSize, 0, 10, "Small", "Large", 1, null, false, false));
        slider.setShowField(true);
        addRow("Dilate Separation", slider = new SliderSetting(workspace, RenderStyles.active.dofDilateSeparation, 0, 100, "Close", "Far", 10, null, false, false));
        slider.setShowField(true);
        slider.setUnit("");
    }

    @Override
    public final void load() {

    }

    @Override
    public final void unload() {

    }

}
