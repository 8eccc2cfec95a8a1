package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Macrostructure tool button that writes a salt or solvate (such as "\u2022 HCl") beside a structure.
 */
public final class SaltTool extends MediatedToggleButton {

	public SaltTool(Document2 mediator, ButtonGroup group) {
		super(mediator, group);
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		g.setFont(Settings.getFont(8f));
		g.drawString("\u2022HCl", 1, 14);
	}

	@Override
	public final void activate() {
		this.primaryMediator.getTools().setActiveTool(this.primaryMediator.getTools().getSaltTool());
	}

	@Override
	public final String getLabel() {
		return "Salt Tool";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
