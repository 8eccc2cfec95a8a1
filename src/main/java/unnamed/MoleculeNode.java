package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the selector's check-box tree: a label and icon, the scene items
 * it stands for (a molecule, atoms, bonds, electrons, shapes), whether its
 * check box is ticked (its items are selected), whether its items are
 * highlighted and whether it is shown expanded. Iterating a node gives
 * its child nodes.
 */
public final class MoleculeNode extends DefaultMutableTreeNode implements Iterable<MoleculeNode> {

	private final ArrayList items = new ArrayList();
	private Icon icon;
	private boolean checked;
	private boolean highlighted;
	private boolean expanded;

	public MoleculeNode(String label, Icon icon) {
		super(label);
		this.icon = icon;
	}

	/** The scene items the node stands for. */
	public final ArrayList getItems() {
		return this.items;
	}

	public final String getLabel() {
		return (String) getUserObject();
	}

	public final void setLabel(String label) {
		setUserObject(label);
	}

	public final Icon getIcon() {
		return this.icon;
	}

	public final void setIcon(Icon icon) {
		this.icon = icon;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	/** @return whether the items of the node are highlighted in the scene, as when the pointer is on the node */
	public final boolean isHighlighted() {
		return this.highlighted;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** Ticks or clears this node and all nodes below it. */
	public final void setAllChecked(boolean checked) {
		this.checked = checked;
		for (MoleculeNode child : this) {
			child.setAllChecked(checked);
		}
	}

	public final boolean isExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public final Iterator<MoleculeNode> iterator() {
		ArrayList<MoleculeNode> children = new ArrayList<>(getChildCount());
		for (int i = 0; i < getChildCount(); i++) {
			children.add((MoleculeNode) getChildAt(i));
		}
		return children.iterator();
	}
}
