/*
 * Builds a three-by-three tray of bond-type buttons on the workspace's default mediator,
 * preselects the single-bond button and keeps it for later lookup.
 */
package unnamed;

public final class BondToolPanel extends WidgetTrayButton {

  public BondToolPanel(Workspace state) {
    super(state, "Bond Tool", state.getTools().getDefaultMediator());

    MediatedToggleButton[] items = new MediatedToggleButton[9];
    items[0] = new BondButton(state, null, BondType.ZERO);
    items[1] = new BondButton(state, null, BondType.DATIVE);
    items[2] = new BondButton(state, null, BondType.HALF_SINGLE);
    // The single bond takes index 4, the middle of the nine slots; indexes 3 and 5 stay null.
    items[4] = singleBondItem = new BondButton(state, null, BondType.SINGLE);
    items[6] = new BondButton(state, null, BondType.RESONANCE);
    items[7] = new BondButton(state, null, BondType.DOUBLE);
    items[8] = new BondButton(state, null, BondType.TRIPLE);
    buildTray(3, 3, (MediatedToggleButton)singleBondItem, items);

  }

  /**
   * Always returns the single-bond button, whatever is currently selected.
   */
  public final MediatedToggleButton updateTooltip() {
    return singleBondItem;
  }

  /**
   * Chooses a button of the tray as a click on it would, without showing the tray.
   */
  public final void setSelectedItem(MediatedToggleButton item) {
    select(item);
    closeTray();
  }

  private final BondButton singleBondItem;

}
