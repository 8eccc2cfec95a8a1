/*
 * Drives the inertial spin after a drag. setDrag stores the drag and sets the run length, start
 * runs the timer once if nothing else is busy, and each tick queues a PanStep on the event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Point;

public final class PanController implements Animatable {

	final Workspace workspace;
	private final AnimationTimer timer;
	float dragX;
	float dragY;
	Point startPoint;
	Point endPoint;
	
	public PanController(Workspace workspace) {
		super();
		
		this.timer = new AnimationTimer(-1, this);
		this.workspace = workspace;
		
		this.timer.setInterval(16);	//~60 Hz
		this.timer.setRepeatCount(1);
		this.timer.setScale(1.0F);
		this.timer.setOffset(1.0F);
		this.timer.setStyle(MaterialStyle.ALTERNATE);
		this.timer.setColor(new ColorRGBA(1.0F, 0.0F, 1.0F, 0.0F));
	}

	@Override
	public final void step(float fraction) {
		EventQueue.invokeLater(new PanStep(this, fraction));
	}

	public final void start() {
		// Starting is skipped while this controller's own timer or the canvas interaction is still
		// running.
		if (
			!isBusy() &&
			!this.workspace.getWindow().getCanvas().getInteraction().isBusy()
		) {
			this.timer.start();
		}
	}

	public final void reset() {
		if (isBusy()) {
			this.timer.stop();
		}
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final void onEnd() {
		this.workspace.getWindow().getCanvas().repaint();
	}

	public final void setDrag(float dragX, float dragY, Point dragStart, Point dragEnd) {
		
		// This must be called before start, because start sets no duration and PanStep reads these
		// fields. The drag is cut to a tenth, so 50 becomes 5.
		this.timer.setDuration(Math.round(AppOptions.inertiaDuration.value * 1000.0F));
		this.dragX = dragX / 10;
		this.dragY = dragY / 10;
		this.startPoint = dragStart;
		this.endPoint = dragEnd;
	}

	public final boolean isBusy() {
		return this.timer.isRunning();
	}
}
