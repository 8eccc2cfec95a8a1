/*
 * Menu entry for one mesh quality level: it shows as selected while the stored setting equals its
 * level, and choosing it applies the level, reinitializes each model and reapplies build settings
 * to atomic surfaces before refreshing the workspace.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class MeshQualityItem extends MenuAction {

  public MeshQualityItem(Workspace state, ButtonGroup set, MeshQuality source) {
    super(state, source.getLabel(), true);
    buttonGroup = set;
    quality = source;
  }

  public final MeshQuality quality;

  @Override
  public final void configureMenuItem(JMenuItem source) {}

  @Override
  public final void updateMenuItem(JMenuItem source, int cycle) {
    // Checked on every update cycle, so the tick follows the setting rather than the last click.
    source.setSelected(quality.level==Settings2.instance.meshQuality.value);
  }

  @Override
  public final void perform() {
    quality.apply();
    workspace.getWindow().getCanvas().getScene().setEnabled(true);
    for(RenderableObject r: (ArrayList<RenderableObject>)workspace.getModel().getModels()) {
      r.init();
      r.dispose();
    }
    for(AbstractSurfaceObject s: (ArrayList<AbstractSurfaceObject>)workspace.getModel().getSurfaces()) {
      // Only atomic surfaces get a rebuild here; other surface kinds are left untouched.
      if(s instanceof AtomicSurface) {
        Settings2.instance.surfaceResolution.visit(s);
        ((AtomicSurface)s).applyBuildParams();
      }
    }
    workspace.refresh();
  }

  @Override
  public final String getTooltip() {
    return null;
  }
  @Override
  public final KeyStroke getAccelerator() {
    return null;
  }
}
