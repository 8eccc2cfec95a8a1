package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Makes the check boxes of a {@link CheckTree} respond to clicks: a click on the check box of a node ticks or
 * clears the node and the nodes below it and tells the listener.
 */
public final class CheckStateSupport extends MouseAdapter {
	private final CheckTree tree;
	private final TreeCheckListener listener;

	public CheckStateSupport(CheckTree tree, TreeCheckListener listener) {
		this.tree = tree;
		this.listener = listener;
		tree.addMouseListener(this);
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		TreePath path = this.tree.getPathForLocation(event.getX(), event.getY());
		if (path == null || !ButtonBar.isLeftClick(event)) {
			return;
		}
		Rectangle bounds = this.tree.getPathBounds(path);
		if (event.getX() > bounds.x + this.tree.getCheckBoxWidth()) {
			return;
		}
		MoleculeNode node = (MoleculeNode) path.getLastPathComponent();
		boolean checked = !node.isChecked();
		node.setAllChecked(checked);
		this.listener.onCheckChanged(node, checked);
		this.tree.repaint();
	}
}
