package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A modal colour chooser: shows the colour being picked through the callback
 * while the user tries colours, and gives the callback the chosen colour, or
 * the colour it started with when cancelled.
 */
public final class ColorChooserDialog extends ModalDialog {

	public ColorChooserDialog(Window owner, Color initial, ColorCallback callback) {
		super(owner, "Choose a Color");
		JColorChooser chooser = new JColorChooser(initial == null ? Color.BLACK : initial);
		chooser.getSelectionModel().addChangeListener(event -> callback.setColorPreview(chooser.getColor()));
		JButton ok = new JButton("OK");
		ok.addActionListener(event -> {
			callback.setColor(chooser.getColor());
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(event -> {
			callback.setColor(initial);
			dispose();
		});
		getContentPanel().add(chooser, BorderLayout.CENTER);
		getContentPanel().add(ButtonBar.createBar(new Component[] { cancel, ok }, new Component[0]), BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setVisible(true);
	}
}
