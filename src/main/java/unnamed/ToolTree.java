package unnamed;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The member tree of the web component generator: a node per class of the chosen canvas, labelled by the class,
 * holding the members of the class.
 */
public final class ToolTree extends JTree {

	public ToolTree(Vector<Object> nodes) {
		super(nodes);
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/** @return the selected member, null when no member (or a class node) is selected */
	public final Object getSelectedMember() {
		Object node = getLastSelectedPathComponent();
		if (node == null || !getModel().isLeaf(node)) return null;
		return ((DefaultMutableTreeNode) node).getUserObject();
	}
}
