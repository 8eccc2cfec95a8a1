/*
 * Menu action that widens or narrows the workspace camera's field of view by 10 per use, then
 * refreshes the canvas; zoom in narrows it.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import gui.threed.Camera;

public final class ZoomItem extends MenuAction {

  public ZoomItem(Workspace state, boolean in) {
    super(state, "Zoom "+((in)?("In"):("Out")));
    zoomIn = in;
  }

  private final boolean zoomIn;

  @Override
  public final void configureMenuItem(JMenuItem source) {}

  @Override
  public final void updateMenuItem(JMenuItem source, int cycle) {}

  @Override
  public final void perform() {
    Camera cam = workspace.getWindow().getCanvas().getCamera();
    float fov = cam.getFieldOfView();
    // Clamped to 0.1 through 179.9: zooming in from 5 gives -5, stored as 0.1.
    cam.setFieldOfView(Math.min(Math.max(0.1f,fov+10*((zoomIn)?(-1):(1))),179.9f));
    workspace.getWindow().getCanvas().refresh();
  }

  @Override
  public final String getTooltip() {
    if(zoomIn)
      return "zoom_in";
    return "zoom_out";
  }
  @Override
  public final KeyStroke getAccelerator() {
    // Equals zooms in and minus zooms out, both combined with shortcutMask.
    return KeyStroke.getKeyStroke(((zoomIn)?(KeyEvent.VK_EQUALS):(KeyEvent.VK_MINUS)), shortcutMask);
  }
}
