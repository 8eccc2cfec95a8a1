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
		this.layers.addOption("Atoms", createLayer(workspace, Settings2.instance.renderAtoms));
		this.layers.addOption("Bonds", createLayer(workspace, Settings2.instance.renderBonds));
		this.layers.addOption("Atom Labels", createLayer(workspace, Settings2.instance.showAtomLabels));
		this.layers.addOption("Ribbons", createLayer(workspace, Settings2.instance.showRibbons));
		this.layers.addOption("Shapes", createLayer(workspace, Settings2.instance.renderShapes));
		this.layers.addOption("Unit Cell", createLayer(workspace, Settings2.instance.renderUnitCell));
		this.layers.addOption("Surfaces", createLayer(workspace, Settings2.instance.renderSurfaces));
		GridConstraints constraints = this.layoutConstraints;
		constraints.fill = GridConstraints.BOTH;
		constraints.weightx = 1;
		this.content.add(this.layers, constraints);
	}

	/**
	 * @return a box that switches the option for every object of the scene, as each object is drawn with its own copy
	 */
	private static CheckBoxSetting createLayer(Workspace workspace, BooleanOption option) {
		CheckBoxSetting box = new CheckBoxSetting(workspace, option, "");
		box.addActionListener(e -> workspace.onOptionChanged(option));
		return box;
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
