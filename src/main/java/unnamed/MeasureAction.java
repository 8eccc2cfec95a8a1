/*
 * Toggle button that switches the canvas to the measure tool in one of three modes, each with its
 * own icon, label and unmodified key shortcut. Mode 2 is distance, 3 is angle and 4 is torsion;
 * any other value gets no icon or shortcut and the generic label.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class MeasureAction extends MediatedToggleButton {
	
	private final int mode;

	/**
	 * Creates a new <pre>MeasureAction</pre> instance.
	 */
	public MeasureAction(Workspace workspace, ButtonGroup group, int mode) {
		super(workspace, null);
		this.mode = mode;
		syncState();
	}
	
	@Override
	public final String getIconPath() {
		switch (this.mode) {
		case 2:
			return "toolbars/distance";
		case 3:
			return "toolbars/angle";
		case 4:
			return "toolbars/torsion";
		default:
			return null;
		}
	}

	@Override
	public final void paint(Graphics2D g2d) {
	}

	@Override
	public final void activate() {
		// The measure tool is made active first and only then given this mode.
		this.secondaryMediator.getTools().setActiveTool(this.secondaryMediator.getTools().getMeasureTool());
		this.secondaryMediator.getTools().getMeasureTool().setMode(this.mode);
	}
	
	@Override
	public final String getLabel() {
		switch (this.mode) {
		case 2:
			return "Measure Distance";
		case 3:
			return "Measure Angle";
		case 4:
			return "Measure Torsion";
		default:
			return "Measure";
		}
	}
	
	@Override
	public final KeyStroke getKeyStroke() {
		switch (this.mode) {
		case 2:
			return KeyStroke.getKeyStroke(KeyEvent.VK_D, 0);
		case 3:
			return KeyStroke.getKeyStroke(KeyEvent.VK_A, 0);
		case 4:
			return KeyStroke.getKeyStroke(KeyEvent.VK_T, 0);
		default:
			return null;
		}
	}
}
