/*
 * Provides a canvas tool that does nothing: every hook it overrides, from rendering and key and
 * mouse events to activation, deactivation and cancel, has an empty body, so the workspace can
 * hold a mode that reacts to no input.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * First-class state for empty mode.
 */
public final class EmptyInteractionMode extends BaseCanvasTool {
    /**
     * Creates the empty drawing mode.
     *
     * @param ln the host workspace
     */
    public EmptyInteractionMode(final Workspace ln) {
        super(ln);
    }

    /**
     * onMousePressed is not overridden here, so BaseCanvasTool's own handling of presses, if any,
     * still applies.
     */
    @Override
    protected final void render(GL2 gl, LightingShader sh,
            ShapeCache sc) {}

    @Override
    protected final void onKeyPressed(KeyEvent e) {}

    @Override
    protected final void onKeyReleased(KeyEvent e) {}

    @Override
    protected final void onActivate() {}

    @Override
    protected final void onMouseReleased(MouseEvent e) {}

    @Override
    protected final void onMouseMoved(MouseEvent e) {}

    @Override
    protected final void onDeactivate() {}

    @Override
    public final void cancel() {}

    @Override
    protected final void onMouseDragged(MouseEvent e) {}

    @Override
    protected final void onMouseClicked(MouseEvent e) {}
}
