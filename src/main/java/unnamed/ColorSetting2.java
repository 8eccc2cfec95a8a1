package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JColorChooser;

/**
 * A color swatch button that edits a color option: a click opens a color chooser; the chosen color is stored in
 * the option, the scene (or owner component) is redrawn and the action listeners are told.
 */
public final class ColorSetting2 extends AbstractUnitPanel {
	private final ColorSetting option;
	private final Workspace workspace;
	private final Component owner;
	private final ColorSwatchButton button;
	private final ArrayList listeners = new ArrayList();

	public ColorSetting2(ColorSetting option) {
		this(null, null, option);
	}

	public ColorSetting2(Workspace workspace, ColorSetting option) {
		this(workspace, null, option);
	}

	/**
	 * @param owner repainted after a change
	 */
	public ColorSetting2(Component owner, ColorSetting option) {
		this(null, owner, option);
	}

	private ColorSetting2(Workspace workspace, Component owner, ColorSetting option) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.workspace = workspace;
		this.owner = owner;
		this.option = option;
		this.button = new ColorSwatchButton(option.value, "Choose Color");
		this.button.setEnabled(true);
		this.button.addActionListener(e -> this.choose());
		this.add(this.button);
	}

	public final void addActionListener(ActionListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public final void refresh() {
		this.button.setColor(this.option.value);
		this.button.refreshIcon();
	}

	private void choose() {
		Color color = JColorChooser.showDialog(this, "Choose Color", this.option.value);
		if (color == null) {
			return;
		}
		this.option.value = color;
		this.button.setColor(color);
		this.button.refreshIcon();
		if (this.workspace != null) {
			this.workspace.refresh();
		}
		if (this.owner != null) {
			this.owner.repaint();
		}
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.option.getName());
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			((ActionListener)iterator.next()).actionPerformed(event);
		}
	}
}
