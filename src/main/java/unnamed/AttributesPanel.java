/*
 * Builds a tray button on the workspace's default mediator holding four attribute tools, with the
 * first AttributeToggle preselected.
 */
package unnamed;

public final class AttributesPanel extends WidgetTrayButton {

  public AttributesPanel(Workspace state) {
    super(state, "Attributes", state.getTools().getDefaultMediator());
    MediatedToggleButton[] items = new MediatedToggleButton[] {
      new AttributeToggle(state, null, true),
      new AttributeToggle(state, null, false),
      new ElectronAttributeTool(state, null, 1),
      new ElectronAttributeTool(state, null, 0)
    };
    // Two by two holds exactly the four items.
    buildTray(2, 2, (MediatedToggleButton)items[0], items);
  }
}
