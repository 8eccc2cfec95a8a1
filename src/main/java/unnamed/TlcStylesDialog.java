/*
 * Lets the user edit a TLC plate's line and fill colours, stroke width, and the diffuse start and
 * end fractions, shown as origin and solvent front. The constructor copies the plate's current
 * values into two colour settings and three spinners, so the controls edit working copies. The
 * plate is written only when Accept runs apply, then the document is refreshed and the dialog
 * disposed. Cancel disposes without writing anything back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * The styles of a TLC plate: its line and fill colours, line width, and the
 * heights of the origin line and the solvent front.
 */
public final class TlcStylesDialog extends ModalDialog {

	private final TlcPlate plate;
	/**
	 * The null default is replaced in the constructor by the plate's colour. The colour editor
	 * changes only this copy until apply.
	 */
	private final ColorSetting lineColor = new ColorSetting(null, "tlc_line", "");
	private final ColorSetting fillColor = new ColorSetting(null, "tlc_fill", "");
	private final JSpinner width;
	private final JSpinner origin;
	private final JSpinner front;

	public TlcStylesDialog(Document2 document, TlcPlate plate, TlcCanvas canvas) {
		super(canvas, "TLC Styles");
		this.plate = plate;
		this.lineColor.value = plate.getLineColor();
		this.fillColor.value = plate.getFillColor();
		// SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
		// its bounds. A stroke width below 0.1 or above 10 therefore fails here.
		this.width = new JSpinner(new SpinnerNumberModel(plate.getStrokeWidth(), 0.1, 10.0, 0.1));
		// Both fractions are limited to 0 to 1 in steps of 0.05.
		this.origin = new JSpinner(new SpinnerNumberModel(plate.getDiffuseStart(), 0.0, 1.0, 0.05));
		this.front = new JSpinner(new SpinnerNumberModel(plate.getDiffuseEnd(), 0.0, 1.0, 0.05));
		JPanel rows = new JPanel(new GridLayout(0, 2, 6, 4));
		rows.setBorder(new EmptyBorder(8, 8, 8, 8));
		rows.add(new JLabel("Line Color"));
		rows.add(new ColorSetting2(this, this.lineColor));
		rows.add(new JLabel("Fill Color"));
		rows.add(new ColorSetting2(this, this.fillColor));
		rows.add(new JLabel("Line Width"));
		rows.add(this.width);
		rows.add(new JLabel("Origin (fraction of height)"));
		rows.add(this.origin);
		rows.add(new JLabel("Solvent Front (fraction of height)"));
		rows.add(this.front);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(event -> dispose());
		JButton accept = new JButton("Accept");
		accept.addActionListener(event -> {
			// Apply runs before refresh so the redraw sees the new values.
			apply();
			document.refresh();
			dispose();
		});
		getContentPanel().add(rows, BorderLayout.CENTER);
		getContentPanel().add(ButtonBar.createBar(new Component[] { cancel, accept }, new Component[0]), BorderLayout.SOUTH);
		// Pressing Enter acts as Accept.
		getRootPane().setDefaultButton(accept);
		pack();
	}

	private void apply() {
		this.plate.setLineColor(this.lineColor.value);
		this.plate.setFillColor(this.fillColor.value);
		// Spinner values arrive as Number and are narrowed to float for the plate.
		this.plate.setStrokeWidth(((Number) this.width.getValue()).floatValue());
		this.plate.setDiffuseStart(((Number) this.origin.getValue()).floatValue());
		this.plate.setDiffuseEnd(((Number) this.front.getValue()).floatValue());
	}

	/** Shows the dialog until the user accepts or cancels it. */
	public final void display() {
		setVisible(true);
	}
}
