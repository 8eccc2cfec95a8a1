package unnamed;

import java.awt.Component;

/**
 * "Layers" widget: which kinds of content the 3D view draws (atoms, bonds, labels, ribbons, shapes, unit cells and
 * surfaces), each switched on and off with a check box.
 */
public final class LayerPanel extends DoodleWidgetDialog {
	private final OptionsBuilder layers = new OptionsBuilder();

	public LayerPanel(Workspace workspace) {
		super(workspace, 200, 230, "Layers", "layers");
		this.layers.setBorder(ButtonBar.border);
		this.layers.addOption("Atoms", new CheckBoxSetting(workspace, Settings2.instance.renderAtoms, ""));
		this.layers.addOption("Bonds", new CheckBoxSetting(workspace, Settings2.instance.renderBonds, ""));
		this.layers.addOption("Atom Labels", new CheckBoxSetting(workspace, Settings2.instance.showAtomLabels, ""));
		this.layers.addOption("Ribbons", new CheckBoxSetting(workspace, Settings2.instance.showRibbons, ""));
		this.layers.addOption("Shapes", new CheckBoxSetting(workspace, Settings2.instance.renderShapes, ""));
		this.layers.addOption("Unit Cell", new CheckBoxSetting(workspace, Settings2.instance.renderUnitCell, ""));
		this.layers.addOption("Surfaces", new CheckBoxSetting(workspace, Settings2.instance.renderSurfaces, ""));
		GridConstraints constraints = this.layoutConstraints;
		constraints.fill = GridConstraints.BOTH;
		constraints.weightx = 1;
		this.content.add(this.layers, constraints);
	}

	@Override
	public final void layoutContent() {
	}

	/**
	 * The style changes with the selected tab: the boxes show the style of the scene now shown.
	 */
	@Override
	public final void onShown() {
		for (Component box : this.layers.getComponents()) {
			if (box instanceof AbstractUnitPanel) {
				((AbstractUnitPanel) box).refresh();
			}
		}
	}

	@Override
	public final DocumentTransferable createMediatorPanel() {
		return null;
	}
}
