package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Makes a member tree choose: a double click on a member tells the listener, with the member as command.
 */
public final class ToolTreeHandler extends MouseAdapter {
	private final ToolTree tree;
	private final ActionListener listener;

	/**
	 * @param listener told of the member chosen, null when choosing is left to the buttons of the panel
	 */
	public ToolTreeHandler(ToolTree tree, ActionListener listener) {
		this.tree = tree;
		this.listener = listener;
		tree.addMouseListener(this);
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && this.listener != null) {
			Object member = this.tree.getSelectedMember();
			if (member != null) {
				this.listener.actionPerformed(new ActionEvent(this.tree, ActionEvent.ACTION_PERFORMED, member.toString()));
			}
		}
	}
}
