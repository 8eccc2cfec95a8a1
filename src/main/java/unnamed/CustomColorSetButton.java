/*
 * Opens a modal dialog with one colour swatch and symbol per element, in a grid nine columns wide.
 * Picking a colour for a swatch writes it straight into the shared ElementColors.colors array,
 * repaints that swatch and refreshes the workspace, so each change shows at once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Button of the Atoms preferences that opens the editor of the custom colour set ({@link ElementColors}), the
 * element colours of the "Custom" element colouring.
 */
public final class CustomColorSetButton extends JButton {
	private final Workspace workspace;

	public CustomColorSetButton(Workspace workspace) {
		super("Edit...");
		this.workspace = workspace;
		this.addActionListener(e -> this.showEditor());
	}

	private void showEditor() {
		ModalDialog dialog = new ModalDialog(SwingUtilities.getWindowAncestor(this), "Custom Color Set");
		JPanel grid = new JPanel(new GridLayout(0, 9, 8, 4));
		grid.setBorder(ButtonBar.border);
		for (Element2 element : Element2.values()) {
			// Atomic number minus one is the slot in ElementColors.colors, so hydrogen (1) uses
			// slot 0.
			int index = element.getAtomicNumber() - 1;
			ColorSwatchButton swatch = new ColorSwatchButton(ElementColors.colors[index], element.getName());
			swatch.addActionListener(e -> {
				Color color = JColorChooser.showDialog(dialog, element.getName(), ElementColors.colors[index]);
				// JColorChooser returns null when the chooser is cancelled, and then the colour is
				// left as it was.
				if (color != null) {
					ElementColors.colors[index] = color;
					swatch.setColor(color);
					swatch.refreshIcon();
					this.workspace.refresh();
				}
			});
			JPanel cell = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
			cell.add(swatch);
			cell.add(new JLabel(element.getSymbol()));
			grid.add(cell);
		}
		dialog.add(grid, BorderLayout.CENTER);
		dialog.add(ButtonBar.createBar(new Component[] {ButtonBar.createButton(dialog, null, true)}, null), BorderLayout.SOUTH);
		dialog.setVisible(true);
	}
}
