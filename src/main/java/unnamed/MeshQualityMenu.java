/*
 * Parent menu holding six MeshQualityItem entries, best to worst, all in one ButtonGroup; its own
 * action and menu hooks do nothing, and getters expose each item.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class MeshQualityMenu extends MenuAction {

  public MeshQualityMenu(Workspace state) {
    super(state, ("Mesh Quality"));

    // One group for all six items, so selecting one deselects the rest.
    ButtonGroup levels = new ButtonGroup();

    addItem(best = new MeshQualityItem(state, levels, MeshQuality.BEST));
    addItem(better = new MeshQualityItem(state, levels, MeshQuality.BETTER));
    addItem(good = new MeshQualityItem(state, levels, MeshQuality.GOOD));
    addItem(acceptable = new MeshQualityItem(state, levels, MeshQuality.ACCEPTABLE));
    addItem(worse = new MeshQualityItem(state, levels, MeshQuality.WORSE));
    addItem(worst = new MeshQualityItem(state, levels, MeshQuality.WORST));
  }

  /**
   * Kept only so the getters below can return the items.
   */
  private final MeshQualityItem best, better, good, acceptable, worse, worst;

  @Override
  public final void configureMenuItem(JMenuItem source) {}

  /**
   * Nothing to update here; each item sets its own selected state.
   */
  @Override
  public final void updateMenuItem(JMenuItem source, int cycle) {}

  /**
   * Only a container: the work is in each item's perform.
   */
  @Override
  public final void perform() {}

  @Override
  public final String getTooltip() {
    return null;
  }
  @Override
  public final KeyStroke getAccelerator() {
    return null;
  }

  // menu item getters

  public final MeshQualityItem getBest() {
    return best;
  }

  public final MeshQualityItem getBetter() {
    return better;
  }

  public final MeshQualityItem getGood() {
    return good;
  }

  public final MeshQualityItem getAcceptable() {
    return acceptable;
  }

  public final MeshQualityItem getWorse() {
    return worse;
  }

  public final MeshQualityItem getWorst() {
    return worst;
  }

}
