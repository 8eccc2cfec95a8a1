package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree of {@link MoleculeNode}s drawn with a check box before the icon and label of each node; nodes marked
 * expanded are shown expanded. {@link CheckStateSupport} makes the check boxes respond to clicks.
 */
public final class CheckTree extends JTree {

	public CheckTree(MoleculeNode root) {
		super(new DefaultTreeModel(root));
		this.setCellRenderer(new CheckRenderer());
		this.expand(root);
	}

	/**
	 * Shows another tree.
	 */
	public final void setModel(MoleculeNode root) {
		this.setModel(new DefaultTreeModel(root));
		this.expand(root);
	}

	private void expand(MoleculeNode node) {
		if (node.isExpanded()) {
			this.expandPath(new TreePath(node.getPath()));
		}
		for (MoleculeNode child : node) {
			this.expand(child);
		}
	}

	/**
	 * @return the width of the check box drawn before each node
	 */
	final int getCheckBoxWidth() {
		return new JCheckBox().getPreferredSize().width;
	}

	private static final class CheckRenderer extends JPanel implements TreeCellRenderer {
		private final JCheckBox checkBox = new JCheckBox();
		private final JLabel label = new JLabel();

		CheckRenderer() {
			super(new BorderLayout());
			this.setBackground(UIManager.getColor("Tree.selectionInactiveBackground"));
			this.checkBox.setOpaque(false);
			this.add(this.checkBox, BorderLayout.WEST);
			this.add(this.label, BorderLayout.CENTER);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			MoleculeNode node = (MoleculeNode) value;
			this.checkBox.setSelected(node.isChecked());
			this.setOpaque(node.isHighlighted());
			this.label.setText(node.getLabel());
			this.label.setIcon(node.getIcon());
			return this;
		}
	}
}
