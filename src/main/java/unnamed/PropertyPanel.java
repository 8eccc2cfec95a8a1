/*
 * Fills a tree with one node for each molecule that has selected atoms; each node holds "name =
 * value" leaves for formula, mass, charge, atom count and bond count. refresh rebuilds the tree
 * from scratch, runs whenever the widget is shown, and expands every row. A popup-trigger release
 * on a leaf copies its value to the system clipboard. The formula comes from a sorted map of
 * element counts, with carbon and hydrogen pulled to the front.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * "Properties" widget: for each molecule with selected atoms its formula, molecular mass, charge and the numbers of
 * atoms and bonds. A right click on a value copies it.
 */
public final class PropertyPanel extends DoodleWidgetDialog {
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Properties");
	private final JTree tree = new JTree(this.root);

	public PropertyPanel(Workspace workspace) {
		super(workspace, 250, 300, "Properties", "properties");
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		this.tree.setToolTipText("Right-click to copy");
		this.tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				TreePath path = PropertyPanel.this.tree.getPathForLocation(e.getX(), e.getY());
				// Only leaves carry values; branch nodes such as "Molecule 1" are passed over.
				if (ButtonBar.isPopupTrigger(e) && path != null && ((DefaultMutableTreeNode) path.getLastPathComponent()).isLeaf()) {
					String text = path.getLastPathComponent().toString();
					// Copies the trimmed text after the first '=': "Charge = 0" gives "0". With no
					// '=', indexOf returns -1 and the whole text is copied.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.substring(text.indexOf('=') + 1).trim()), null);
				}
			}
		});
		GridConstraints constraints = this.layoutConstraints;
		constraints.fill = GridConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		this.content.add(new JScrollPane(this.tree), constraints);
	}

	/**
	 * Lists the properties of the molecules of the selected atoms.
	 */
	public final void refresh() {
		this.root.removeAllChildren();
		ArrayList molecules = new ArrayList();
		for (Atom2 atom : this.widgetMediator.getSelection().getAtoms()) {
			// Keeps each molecule once, in the order its first atom comes in the selection; atoms
			// with no molecule are skipped.
			if (atom.getMolecule() != null && !molecules.contains(atom.getMolecule())) {
				molecules.add(atom.getMolecule());
			}
		}
		if (molecules.isEmpty()) {
			this.root.add(new DefaultMutableTreeNode("No Molecules Selected"));
		}
		for (int i = 0; i < molecules.size(); i++) {
			Molecule molecule = (Molecule) molecules.get(i);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode("Molecule " + (i + 1));
			TreeMap counts = new TreeMap();
			double mass = 0;
			float charge = 0;
			for (Atom2 atom : (ArrayList<Atom2>) molecule.getAtoms()) {
				// Counts atoms by element symbol; the TreeMap keeps the symbols sorted, so the
				// remaining elements of the formula come out alphabetically.
				counts.merge(atom.getElement(), 1, (a, b) -> (Integer) a + (Integer) b);
				Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
				// An element not found in AtomTypes adds nothing to the mass, and no notice is
				// given.
				if (element != null) {
					mass += (Double) element.getMass().getAmount().getValue();
				}
				charge += atom.getCharge();
			}
			node.add(new DefaultMutableTreeNode("Formula = " + formula(counts)));
			node.add(new DefaultMutableTreeNode("Molecular Mass = " + Formats.decimal.format(mass) + " u"));
			node.add(new DefaultMutableTreeNode("Charge = " + Formats.standard.format(charge)));
			node.add(new DefaultMutableTreeNode("Atoms = " + molecule.getAtoms().size()));
			node.add(new DefaultMutableTreeNode("Bonds = " + molecule.getBonds().size()));
			this.root.add(node);
		}
		((DefaultTreeModel) this.tree.getModel()).reload();
		// getRowCount is read again on each pass, because expanding a node adds its children as
		// rows, so every molecule ends up opened.
		for (int i = 0; i < this.tree.getRowCount(); i++) {
			this.tree.expandRow(i);
		}
	}

	/**
	 * @return the formula in Hill order: carbon, hydrogen, then the other elements alphabetically; without carbon
	 *         all alphabetically
	 */
	private static String formula(TreeMap counts) {
		StringBuilder builder = new StringBuilder();
		if (counts.containsKey("C")) {
			// remove takes the entry out of the map so the loop below does not list it again:
			// counts C 2, H 6, O 1 give "C2H6O".
			appendElement(builder, "C", counts.remove("C"));
			// Hydrogen goes second only when carbon is present; otherwise it keeps its
			// alphabetical place.
			if (counts.containsKey("H")) {
				appendElement(builder, "H", counts.remove("H"));
			}
		}
		Iterator iterator = counts.keySet().iterator();
		while (iterator.hasNext()) {
			String symbol = (String) iterator.next();
			appendElement(builder, symbol, counts.get(symbol));
		}
		return builder.toString();
	}

	private static void appendElement(StringBuilder builder, String symbol, Object count) {
		builder.append(symbol);
		// A count of 1 is left out, so one oxygen prints as "O".
		if ((Integer) count > 1) {
			builder.append(count);
		}
	}

	@Override
	public final void layoutContent() {
	}

	@Override
	public final void onShown() {
		this.refresh();
	}

	@Override
	public final DocumentTransferable createMediatorPanel() {
		return null;
	}
}
