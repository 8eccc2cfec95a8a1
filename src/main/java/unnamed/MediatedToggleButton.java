package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Toolbar toggle button (usually a tool) bound to a 2D document or a 3D workspace; clicking it runs
 * {@link #activate()}, its key stroke clicks it from anywhere in the window but a text field, and releasing the
 * mouse on it tells the mediator while the button is active.
 */
public abstract class MediatedToggleButton extends JToggleButton implements ToolButton {
	protected AppContext mediator;
	protected Document2 primaryMediator;
	protected Workspace secondaryMediator;
	protected int buttonSize = 20;
	private boolean active = true;

	public MediatedToggleButton(AppContext mediator, ButtonGroup group) {
		this.mediator = mediator;
		if (mediator instanceof Document2) {
			this.primaryMediator = (Document2) mediator;
		} else if (mediator instanceof Workspace) {
			this.secondaryMediator = (Workspace) mediator;
		}
		if (group != null) {
			group.add(this);
		}
	}

	/**
	 * @return the key that clicks this button, or null
	 */
	public abstract KeyStroke getKeyStroke();

	/**
	 * Sets up the icon, tooltip, listeners and key binding of this button.
	 */
	protected final void syncState() {
		this.setupButton(this, this.buttonSize);
		KeyStroke keyStroke = this.getKeyStroke();
		if (keyStroke != null) {
			this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "activateTool");
			this.getActionMap().put("activateTool", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// plain keys typed into a text field are text, not tool shortcuts
					if (MediatedToggleButton.this.isEnabled()
							&& !(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof JTextComponent)) {
						MediatedToggleButton.this.doClick();
					}
				}
			});
		}
	}

	/**
	 * @param active whether releasing the mouse on this button notifies the mediator
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (this.active && this.mediator != null) {
			this.mediator.onButtonReleased();
		}
	}
}
