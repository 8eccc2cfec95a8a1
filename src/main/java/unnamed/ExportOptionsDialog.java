package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Modal "Export Options" dialog shown before an image is saved when the preferences ask for it: the bitmap
 * settings or the drawing settings of this export, then the options of the format.
 */
public final class ExportOptionsDialog extends ModalDialog {
	private boolean confirmed;

	/**
	 * @param bitmap whether the output is a bitmap (scale, resolution, colour settings) rather than a drawing
	 * @param contentBounds the extent of the drawing to export, shown as the output size; null when unknown
	 */
	public ExportOptionsDialog(Workspace workspace, ImageEditorBase editor, boolean bitmap, Rectangle2D contentBounds) {
		super(workspace.getWindow().getFrame(), editor.format.getInfo().getName() + " Export Options");
		OptionsBuilder options = new OptionsBuilder();
		options.initialize();
		if (bitmap && editor instanceof ImageExporter) {
			ImageExporter exporter = (ImageExporter) editor;
			options.addSection("Bitmap");
			SliderSetting slider = new SliderSetting(exporter.scale, 0, 160, "Small", "Large", 10, null, false, false);
			slider.setUnit("x");
			options.addOption("Scale", slider);
			slider = new SliderSetting(exporter.resolution, 0, 2000, "Small", "Large", 1, null, false, false);
			slider.setUnit("dpi");
			options.addOption("Resolution", slider);
			options.addOption("Transparency", new CheckBoxSetting(exporter.compressMode, ""));
			options.addOption("Color Space", new ChoiceOption(exporter.imageType, new int[] { 1, 10, 12 },
				new String[] { "Color", "Grayscale", "Monochrome" }));
			options.addOption("Compression Quality", new SliderSetting(exporter.quality, 0, 100, "Low", "High", 1, null,
				false, true));
		} else {
			options.addSection("Drawing");
			options.addOption("Absolute Scale", new CheckBoxSetting(editor.absoluteScale, ""));
			options.addOption("Render Text as Shapes", new CheckBoxSetting(editor.textAsShapes, ""));
			if (contentBounds != null) {
				options.addDescription("The drawing measures " + Math.round(contentBounds.getWidth()) + " by "
					+ Math.round(contentBounds.getHeight()) + " points at absolute scale.");
			}
		}
		editor.addOptions(options);
		CompactScrollPane scroll = new CompactScrollPane(options);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scroll, BorderLayout.CENTER);
		JButton save = new JButton("Save");
		getRootPane().setDefaultButton(save);
		save.addActionListener(e -> {
			this.confirmed = true;
			dispose();
		});
		add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), save }, null),
			BorderLayout.SOUTH);
	}

	/**
	 * @return whether the user chose to save
	 */
	public final boolean isConfirmed() {
		return this.confirmed;
	}
}
