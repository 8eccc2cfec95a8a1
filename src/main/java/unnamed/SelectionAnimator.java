/*
 * Animates the outline of a selection. A repeating timer calls step with the progress of each
 * cycle, and step turns that progress into a phase from 0 to 10 and queues a SelectionRepaintTask
 * on the AWT event thread. That task calls repaintEdges, which maps model coordinates to screen
 * pixels using the zoom setting and the model origin and repaints only thin strips along a
 * rectangle's edges, not the whole area. stop halts the timer.
 */
package unnamed;

import java.awt.EventQueue;

import javax.vecmath.Point2f;

final class SelectionAnimator implements Animatable {
    private final AnimationTimer marchTimer;
    private float phase;
    final SelectionManager selection;

    public SelectionAnimator(final SelectionManager selection) {
        this.selection = selection;
        this.marchTimer = new AnimationTimer(-1, (Animatable)this);
        this.phase = 0.0f;
        this.marchTimer.setInterval(100);
        this.marchTimer.setColor(LinearEasing.getInstance());
        this.marchTimer.setRepeatCount(-1.0);
        this.marchTimer.setDuration(1000);
        this.marchTimer.setInterpolation(InterpolationMode.LINEAR);
        this.marchTimer.setScale(1.0f);
        this.marchTimer.setStyle(MaterialStyle.DEFAULT);
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void step(final float progress) {
        // Progress from 0 to 1 maps to a phase from 0 to 10; for example, progress 0.35 gives a
        // phase of 3.5.
        this.phase = 10.0f * progress;
        // The repaint is queued with EventQueue.invokeLater rather than done inside step.
        EventQueue.invokeLater(new SelectionRepaintTask(this));
    }

    // repaints thin strips along the four edges of the given rectangle (in model coordinates)
    final void repaintEdges(final float minX, final float minY, final float maxX, final float maxY, final float width, final float height) {
        // Screen x = model x × zoom + origin.x. Each strip starts one pixel before its edge and is
        // 3 pixels thick, and its length gets 2 extra pixels to cover both corners. For example,
        // zoom 2, origin.x 10 and minX 5 give a left strip starting at x 19.
        final Point2f origin = this.selection.context.getModel().getOrigin();
        // The left and right strips span the height; the top and bottom strips below span the
        // width.
        this.selection.context.getWindows().getScrollPane().repaint((int)(minX * Settings.zoomFactor.value + origin.x) - 1, (int)(minY * Settings.zoomFactor.value + origin.y) - 1, 3, (int)(height * Settings.zoomFactor.value) + 2);
        this.selection.context.getWindows().getScrollPane().repaint((int)(maxX * Settings.zoomFactor.value + origin.x) - 1, (int)(minY * Settings.zoomFactor.value + origin.y) - 1, 3, (int)(height * Settings.zoomFactor.value) + 2);
        this.selection.context.getWindows().getScrollPane().repaint((int)(minX * Settings.zoomFactor.value + origin.x) - 1, (int)(minY * Settings.zoomFactor.value + origin.y) - 1, (int)(width * Settings.zoomFactor.value) + 2, 3);
        this.selection.context.getWindows().getScrollPane().repaint((int)(minX * Settings.zoomFactor.value + origin.x) - 1, (int)(maxY * Settings.zoomFactor.value + origin.y) - 1, (int)(width * Settings.zoomFactor.value) + 2, 3);
    }

    /**
     * Stopping the timer ends the step calls and with them the queued repaints.
     */
    public final void stop() {
        this.marchTimer.stop();
    }
}
