/*
 * Builds a dialog of label and swatch rows for seven colour settings of the view. Clicking a
 * swatch opens a chooser whose result goes through a setter into the setting, and then the swatch
 * and the document are redrawn. The caller must make the dialog visible.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The advanced colours of the 2D document style: background, border, fill,
 * line, label, point and text colours, each changed with a colour chooser.
 */
public final class ColorDialog extends JDialog {

	public ColorDialog(Document2 document) {
		super(document.getWindow().getFrame(), "Advanced Colors");
		JPanel rows = new JPanel(new GridLayout(0, 2, 6, 4));
		rows.setBorder(new EmptyBorder(8, 8, 8, 8));
		// Names and settings are paired by index, so both arrays must keep the same length and
		// order.
		String[] names = { "Background", "Border", "Fill", "Line", "Label", "Point", "Text" };
		ColorSetting[] settings = { AppSettings.ViewSettings.background, AppSettings.ViewSettings.border, AppSettings.ViewSettings.fill,
				AppSettings.ViewSettings.line, AppSettings.ViewSettings.label, AppSettings.ViewSettings.point, AppSettings.ViewSettings.text };
		for (int i = 0; i < names.length; i++) {
			ColorSetting setting = settings[i];
			JButton swatch = new JButton(" ");
			swatch.setBackground(setting.value);
			swatch.addActionListener(event -> {
				new ColorChooserDialog(this, setting.value, new PaletteColorSetter(setting));
				// Runs after the chooser constructor returns, and reads the setting again, so the
				// swatch shows whatever the setter left there.
				swatch.setBackground(setting.value);
				document.refresh();
			});
			rows.add(new JLabel(names[i]));
			rows.add(swatch);
		}
		getContentPane().add(rows, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(document.getWindow().getFrame());
	}
}
