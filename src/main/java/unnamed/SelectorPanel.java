package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Dialog that lists the scene as a check tree: molecules, loose-atom chains, water and shapes,
 * with atom, bond and electron children. Check boxes drive the selection and the mouse drives
 * hover highlights.
 */
public final class SelectorPanel extends DoodleWidgetDialog 
{
	/**
	 * The label namer.
	 */
	
	private final static LabelNamer namer = new LabelNamer();
	
	/**
	 * The last atom, bond, shape, and ring counts.
	 */
	
	private final int[] lastCounts = new int[] { -1, -1, -1, -1 };
	
	/**
	 * The atoms of the tree, which another scene of the same counts does not have.
	 */
	
	private final ArrayList<RenderableAtom> lastAtoms = new ArrayList<>();
	
	/**
	 * The check tree.
	 */
	
	final CheckTree tree;
	
	/**
	 * The last molecule names.
	 */
	
	private ArrayList lastNames;
	
	/**
	 * The root node.
	 */
	
	MoleculeNode root;
	
	/**
	 * The total weight of all the bonds as of the last refresh.
	 */
	
	private float lastWeight = 0.0f;
	
	/**
	 * The selection tool.
	 */
	
	private SelectionTool selectionHandler;
	
	/**
	 * Creates a new selector panel.
	 * 
	 * @param workspace the parent workspace
	 */
	
	public SelectorPanel(Workspace workspace) 
	{
		super(workspace, 250, 600, "Selector", "selector");
		
		// Create the selection tree.
		
		tree = new CheckTree(this.buildTree());
		tree.addMouseListener(new TreeMouseExitListener(this));
		tree.addMouseMotionListener(new TreeMouseMoveListener(this));
		tree.setRootVisible(true);
		
		// Register a checkbox listener.
		
		new CheckStateSupport(tree, new CheckStateListener(this));
		
		// Lay out the panel.
		
		CompactScrollPane scrollPane = new CompactScrollPane(tree);
		GridConstraints constraints = layoutConstraints.nextRow();
		constraints.fill = 1;
		constraints.weightx = 1;
		constraints.weighty = 1;
		content.add(scrollPane, constraints);
		// Created after the tree because the handler takes the tree.
		selectionHandler = new SelectionTool(this, widgetMediator, tree);
	}
	
	/**
	 * Builds the selection tree.
	 * 
	 * @return the tree
	 */
	
	private MoleculeNode buildTree() 
	{
		ArrayList<RenderableAtom> waterAtoms;
		LinkedHashMap<Integer, MoleculeRenderable> chainMap;
		MoleculeRenderable group;
		RenderableAtom atom;
		RenderableAtom atom1;
		MoleculeNode moleculeNode;
		MoleculeNode chainNode;
		int massNumber;
		int subindex;
		int key;
		
		// Create the root node.
		
		root = new MoleculeNode("Scene", null);
		root.setExpanded(true);
		// The Integer is a marker only, and its value is never read. Listeners treat any Integer
		// item as "the whole scene".
		root.getItems().add(1);
		waterAtoms = new ArrayList<>();
		
		// Split molecules from water atoms.
		
		for (MoleculeRenderable molecule : 
			widgetMediator.getModel().getMolecules())
		{
			// Only the first atom decides whether a molecule is pooled under "Water" rather than
			// listed on its own. Every molecule needs at least one atom, or get(0) throws.
			if (molecule.getAtoms().get(0).isStereoVisible())
			{
				waterAtoms.addAll(molecule.getAtoms());
				continue;
			}
			
			// Organize the molecule's atoms and bonds.
			
			this.addAtomsAndBonds(addNode(molecule, "<html>" + 
				LabelNamer.escape((String)namer.nameOf(molecule)) + "</html>", 
				null, root), molecule);
		}
		
		// Organize loose atoms and bonds.
		
		if (!widgetMediator.getModel().getLooseAtoms().isEmpty())
		{
			// Split loose atoms based on nuclear mass and charge.
			
			chainMap = new LinkedHashMap<>();
			
			for (int ii = 0; ii < widgetMediator.getModel().getLooseAtoms().size(); ii++)
			{
				atom = widgetMediator.getModel().getLooseAtoms().get(ii);
				// Groups loose atoms by level and mass number, e.g. level 3 and mass number 12
				// give 1200003. Distinct pairs get distinct keys only while the level stays within
				// 0..99999.
				key = atom.getLevel() + 100000 * atom.getMassNumber();
				if (chainMap.containsKey(key))
				{
					group = chainMap.get(key);
				}
				else
				{
					group = new MoleculeRenderable(false);
					chainMap.put(key, group);
				}
				group.getAtoms().add(atom);
			}
			// Each loose bond is filed under its first atom's group. That atom must be a loose
			// atom, or get returns null and the add throws.
			for (int ii = 0; ii < widgetMediator.getModel().getLooseBonds().size(); ii++)
			{
				atom = widgetMediator.getModel().getLooseBonds().get(ii).firstAtom();
				group = chainMap.get(atom.getLevel() + 100000 * atom.getMassNumber());
				group.getBonds().add(widgetMediator.getModel().getLooseBonds().get(ii));
			}
			
			// Write loose atoms and bonds.
			
			massNumber = -1;
			chainNode = null;
			subindex = 0;
			// The LinkedHashMap keeps insertion order. A new chain node opens whenever a group's
			// mass number differs from the previous group's.
			for (MoleculeRenderable molecule : chainMap.values())
			{
				if (chainNode == null || massNumber != molecule.getAtoms().get(0).getMassNumber())
				{
					subindex = 0;
					massNumber = molecule.getAtoms().get(0).getMassNumber();
					// The label shows the mass number plus one, e.g. mass number 0 gives "Chain
					// 1".
					chainNode = addNode(null, "Chain " + (massNumber + 1), null, root);
				}
				// Groups are numbered from 1 within each chain.
				subindex++;
				moleculeNode = addNode(molecule, subindex + ": " + 
					molecule.getAtoms().get(0).getLabel(), null, chainNode);
				// The chain node also carries each group, so checking it toggles every group in
				// the chain.
				chainNode.getItems().add(molecule);
				this.addAtomsAndBonds(moleculeNode, molecule);
			}
		}
		
		// Write the water atoms.
		
		if (!waterAtoms.isEmpty())
		{
			// The Water node holds all water atoms as items. Each atom gets a leaf but no bond or
			// electron children.
			moleculeNode = addNode(waterAtoms, "Water", null, root);
			for (int ii = 0; ii < waterAtoms.size(); ii++)
			{
				atom1 = waterAtoms.get(ii);
				addNode(atom1, ii + 1 + ": " + atom1.getSymbol(), 
					this.atomIcon(atom1), moleculeNode);
			}
		}
		
		// Organize the shapes.
		
		if (!widgetMediator.getModel().getSurfaces().isEmpty())
		{
			moleculeNode = addNode(widgetMediator.getModel().getSurfaces(), 
				"Shapes", null, root);
			for (int ii = 0; ii < widgetMediator.getModel().getSurfaces().size(); ii++)
			{
				Annotated annotated;
				
				annotated = widgetMediator.getModel().getSurfaces().get(ii);
				addNode(annotated, annotated.getName(), null, moleculeNode);
			}
		}
		// Syncs the check boxes with the current selection; this does nothing while the dialog is
		// hidden.
		this.updateCheckStates();
		return root;
	}
	
	/**
	 * Add nodes to the specified parent node.
	 * 
	 * @param parent the parent node
	 * @param molecule the target molecule
	 */
	
	private void addAtomsAndBonds(MoleculeNode parent, MoleculeRenderable molecule) 
	{
		ArrayList<ElectronRenderable> electrons;
		RenderableAtom atom;
		BondRenderable bond;
		MoleculeNode node;
		ElectronRenderable electron;
		
		// Organize the atoms.
		
		electrons = new ArrayList<>();
		if (!molecule.getAtoms().isEmpty())
		{
			// Category nodes hold the whole list, so checking one selects every member.
			node = addNode(molecule.getAtoms(), "Atoms", null, parent);
			for (int ii = 0; ii < molecule.getAtoms().size(); ii++)
			{
				atom = molecule.getAtoms().get(ii);
				// Labels take the form "index: text", numbered from 1. updateLabels relies on the
				// first space to keep the "n: " prefix.
				addNode(atom, ii + 1 + ": " + atom.getSymbol(), 
					this.atomIcon(atom), node);
				electrons.addAll(atom.getElectrons());
			}
		}
		
		// Organize the bonds.
		
		if (!molecule.getBonds().isEmpty())
		{
			node = addNode(molecule.getBonds(), "Bonds", null, parent);
			for (int ii = 0; ii < molecule.getBonds().size(); ii++)
			{
				bond = molecule.getBonds().get(ii);
				addNode(bond, ii + 1 + ": " + bond.getType().getName(), 
					this.bondIcon(bond), node);
			}
		}
		
		// Organize electrons.
		
		if (!electrons.isEmpty())
		{
			node = addNode(electrons, "Electrons", null, parent);
			for (int ii = 0; ii < electrons.size(); ii++)
			{
				electron = electrons.get(ii);
				
				// Build the text.
				
				StringBuilder text = new StringBuilder();
				// Counts 1 and 2 are named and any other count shows only the number. For example,
				// 2 gives "Electron Pair (2)" and 3 gives "(3)".
				switch (electron.getElectronCount())
				{
					case 1:
						text.append("Radical");
						break;
					case 2:
						text.append("Electron Pair");
						break;
				}
				if (text.length() > 0)
				{
					text.append(' ');
				}
				text.append('(');
				text.append(electron.getElectronCount());
				text.append(')');
				addNode(electron, ii + 1 + ": " + text.toString(), 
					null, node);
			}
		}
	}
	
	/**
	 * Creates an expanded node and adds it to the specified parent node.
	 * 
	 * @param items the item, or list of items, that the node stands for; may be null
	 * @param label the node label
	 * @param icon the node icon
	 * @param parent the parent node
	 * @return the new node
	 */
	
	private static MoleculeNode addNode(Object items, String label, Icon icon, 
		MoleculeNode parent) 
	{
		MoleculeNode node;
		
		node = new MoleculeNode(label, icon);
		if (items != null)
		{
			// Only an ArrayList is spread into separate items, and any other object becomes a
			// single item. A null gives a node with no items, which the listeners skip.
			if (items instanceof ArrayList)
			{
				node.getItems().addAll((ArrayList)items);
			}
			else
			{
				node.getItems().add(items);
			}
		}
		node.setExpanded(true);
		parent.add(node);
		return node;
	}
	
	/**
	 * Creates an icon for the specified atom.
	 * 
	 * @param atom the atom
	 * @return the icon
	 */
	
	private ColorSwatchIcon atomIcon(RenderableAtom atom) 
	{
		return new ColorSwatchIcon(this, null, 16, 16, atom);
	}
	
	/**
	 * Creates an icon for the specified bond.
	 * 
	 * @param bond the bond
	 * @return the icon
	 */
	
	private BondIcon bondIcon(BondRenderable bond) 
	{
		return new BondIcon(this, null, 16, 16, bond);
	}
	
	/**
	 * Draws a bond swatch split between the colors of its two atoms.
	 * 
	 * @param graphics2D the 2D graphics context
	 * @param bond the bond
	 * @param y the top edge
	 * @param height the target height
	 */
	
	static void drawBondIcon(Graphics2D graphics2D, BondRenderable bond, int y, 
		int height) 
	{
		// A black outline spans x 1 to 15. The first atom's color fills x 1 to 7 and the second
		// atom's color fills x 8 to 14.
		graphics2D.setColor(Color.BLACK);
		graphics2D.drawRect(1, y, 14, height);
		graphics2D.setColor(bond.firstAtom().getColor());
		graphics2D.fillRect(1, y, 7, height);
		graphics2D.setColor(bond.secondAtom().getColor());
		graphics2D.fillRect(8, y, 7, height);
	}
	
	/**
	 * Updates the node labels and icons.
	 * 
	 * @param nameMolecules <code>true</code> if the node labels should be rebuilt
	 * @param editable not used by this method
	 */
	
	public final void updateLabels(boolean nameMolecules, boolean editable) 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode node;
		Object obj;
		
		// Does nothing while the dialog is hidden or before the tree has been built.
		if (!this.isVisible() || root == null)
		{
			return;
		}
		
		// Perform a breadth-first traversal.
		
		queue = new ArrayDeque<>();
		queue.offer(root);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			// Only single-item nodes are relabeled, since those are the molecule, atom and bond
			// leaves.
			if (node.getItems().size() == 1)
			{
				// Update primitive and molecule names.
				
				obj = node.getItems().get(0);
				// Molecules whose first atom is flagged keep their current label.
				if (obj instanceof MoleculeRenderable && 
					!((MoleculeRenderable)obj).getAtoms().get(0).isFlagged())
				{
					if (nameMolecules)
					{
						node.setLabel("<html>" + LabelNamer.escape((String)namer.nameOf(
							(MoleculeRenderable)obj)) + "</html>");
					}
				}
				else if (obj instanceof RenderableAtom)
				{
					if (nameMolecules)
					{
						// Keeps the text up to the first space and replaces the rest, e.g. "3: C"
						// becomes "3: N".
						node.setLabel(node.getLabel().substring(0, node.getLabel().indexOf(' ') + 
							1) + ((RenderableAtom)obj).getSymbol());
					}
					// The icon is rebuilt even when names are not, so color changes still show.
					node.setIcon(this.atomIcon((RenderableAtom)obj));
				}
				else if (obj instanceof BondRenderable)
				{
					if (nameMolecules)
					{
						node.setLabel(node.getLabel().substring(0, node.getLabel().indexOf(' ') + 
							1) + ((BondRenderable)obj).getType().getName());
					}
					node.setIcon(this.bondIcon((BondRenderable)obj));
				}
			}
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
	}
	
	/**
	 * Updates the node states from the highlight states of their items.
	 * 
	 * @param checked not used by this method
	 */
	
	public final void applyState(boolean checked) 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode node;
		boolean checkAll;
		Object obj;
		
		if (!this.isVisible() || root == null)
		{
			return;
		}
		
		// Perform a breadth-first traversal.
		
		queue = new ArrayDeque<>();
		queue.offer(root);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			// Cleared first, so nodes with no items end up unhighlighted.
			node.setHighlighted(false);
			if (!node.getItems().isEmpty())
			{
				checkAll = true;
				for (int ii = 0; ii < node.getItems().size(); ii++)
				{
					obj = node.getItems().get(ii);
					if (obj instanceof MoleculeRenderable)
					{
						for (int jj = 0; jj < ((MoleculeRenderable)obj).getAtoms().size(); jj++)
						{
							if (!((MoleculeRenderable)obj).getAtoms().get(jj).isHighlighted())
							{
								checkAll = false;
								break;
							}
							for (int kk = 0; kk < ((MoleculeRenderable)obj).getAtoms().get(
								jj).getElectrons().size(); kk++)
							{
								if (!((MoleculeRenderable)obj).getAtoms().get(jj).getElectrons().
									get(kk).isHovered())
								{
									checkAll = false;
									break;
								}
							}
						}
						// Bonds are scanned only while every atom and electron has passed.
						if (checkAll)
						{
							for (int jj = 0; jj < ((MoleculeRenderable)obj).getBonds().size(); jj++)
							{
								if (!((MoleculeRenderable)obj).getBonds().get(jj).isHovered())
								{
									checkAll = false;
									break;
								}
							}
						}
						node.setHighlighted(checkAll);
					}
					else if (obj instanceof Renderable)
					{
						// Accumulates across items, so a list node is highlighted only if every
						// member is hovered.
						checkAll = checkAll && ((Renderable)obj).isHovered();
						node.setHighlighted(checkAll);
					}
				}
			}
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
		if (tree != null && tree.isVisible())
		{
			tree.repaint();
		}
	}
	
	/**
	 * Updates the check state of all categories in the tree.
	 */
	
	public final void updateCheckStates() 
	{
		ArrayDeque<MoleculeNode> queue;
		MoleculeNode node;
		boolean selectAll;
		
		if (!this.isVisible() || root == null)
		{
			return;
		}
		
		// Perform a breadth-first traversal.
		
		queue = new ArrayDeque<>();
		queue.offer(root);
		while (!queue.isEmpty())
		{
			node = queue.poll();
			if (!node.getItems().isEmpty())
			{
				
				// Are all of the objects selected?
				
				selectAll = true;
				// The label lets the first unselected member end the scan of all the node's items.
				items:
				for (int ii = 0; ii < node.getItems().size(); ii++)
				{
					if (node.getItems().get(ii) instanceof MoleculeRenderable)
					{
						for (int jj = 0; jj < ((MoleculeRenderable)node.getItems().get(
							ii)).getAtoms().size(); jj++)
						{
							if (!((MoleculeRenderable)node.getItems().get(ii)).getAtoms().get(
								jj).isSelected())
							{
								selectAll = false;
								break items;
							}
							for (int kk = 0; kk < ((MoleculeRenderable)node.getItems().get(ii)).
								getAtoms().get(jj).getElectrons().size(); kk++)
							{
								if (!((MoleculeRenderable)node.getItems().get(ii)).getAtoms().
									get(jj).getElectrons().get(kk).isSelected())
								{
									selectAll = false;
									break items;
								}
							}
						}
						if (selectAll)
						{
							for (int jj = 0; jj < ((MoleculeRenderable)node.getItems().get(ii)).
								getBonds().size(); jj++)
							{
								if (!((MoleculeRenderable)node.getItems().get(ii)).getBonds().get(
									jj).isSelected())
								{
									selectAll = false;
									break items;
								}
							}
						}
						continue;
					}
					if (node.getItems().get(ii) instanceof Renderable)
					{
						if (!((Renderable)node.getItems().get(ii)).isSelected())
						{
							selectAll = false;
							// This plain break is directly inside the items loop, so it also ends
							// the scan.
							break;
						}
						continue;
					}
					if (node.getItems().get(ii) instanceof Integer)
					{
						// The "atoms" label leaves the atom loop from within the electron loop.
						// The later loops still run, but they can only set false again.
						atoms:
						for (int jj = 0; jj < widgetMediator.getModel().getAtoms().size(); jj++)
						{
							if (!widgetMediator.getModel().getAtoms().get(jj).isSelected())
							{
								selectAll = false;
								break;
							}
							for (int kk = 0; kk < widgetMediator.getModel().getAtoms().get(jj).
								getElectrons().size(); kk++)
							{
								if (!widgetMediator.getModel().getAtoms().get(jj).getElectrons().
									get(kk).isSelected())
								{
									selectAll = false;
									break atoms;
								}
							}
						}
						for (int jj = 0; jj < widgetMediator.getModel().getBonds().size(); jj++)
						{
							if (!widgetMediator.getModel().getBonds().get(jj).isSelected())
							{
								selectAll = false;
								break;
							}
						}
						for (int jj = 0; jj < widgetMediator.getModel().getSurfaces().size(); jj++)
						{
							if (!widgetMediator.getModel().getSurfaces().get(jj).
								isSelected())
							{
								selectAll = false;
								break;
							}
						}
						for (int jj = 0; jj < widgetMediator.getModel().getLooseAtoms().size(); jj++)
						{
							if (!widgetMediator.getModel().getLooseAtoms().get(jj).isSelected())
							{
								selectAll = false;
								break;
							}
						}
						for (int jj = 0; jj < widgetMediator.getModel().getLooseBonds().size(); jj++)
						{
							if (!widgetMediator.getModel().getLooseBonds().get(jj).isSelected())
							{
								selectAll = false;
								break;
							}
						}
					}
				}
				node.setAllChecked(selectAll);
			}
			
			// Add child nodes to the queue.
			
			for (MoleculeNode child : node)
			{
				queue.offer(child);
			}
		}
		if (tree != null && tree.isVisible())
		{
			tree.repaint();
		}
	}
	
	/**
	 * Refreshes the tree after the document changes.
	 */
	
	public final void refresh() 
	{
		boolean refresh;
		ArrayList<String> names;
		
		if (!this.isVisible())
		{
			return;
		}
		
		// If the number of elements has changed, refresh the tree contents.
		
		if (lastCounts[0] != widgetMediator.getModel().getAtoms().size() || 
			lastCounts[1] != widgetMediator.getModel().getBonds().size() || 
			lastCounts[2] != widgetMediator.getModel().getSurfaces().size() || 
			lastCounts[3] != widgetMediator.getModel().getMolecules().size() ||
			!lastAtoms.equals(widgetMediator.getModel().getAtoms()))
		{
			lastAtoms.clear();
			lastAtoms.addAll(widgetMediator.getModel().getAtoms());
			lastCounts[0] = widgetMediator.getModel().getAtoms().size();
			lastCounts[1] = widgetMediator.getModel().getBonds().size();
			lastCounts[2] = widgetMediator.getModel().getSurfaces().size();
			lastCounts[3] = widgetMediator.getModel().getMolecules().size();
			// buildTree replaces root. The early return leaves the name check for the next
			// refresh.
			tree.setModel(this.buildTree());
			tree.revalidate();
			return;
		}
		
		// Update names.
		
		refresh = false;
		names = new ArrayList<>(widgetMediator.getModel().getMolecules().size());
		
		// Collect molecule names.
		
		for (MoleculeRenderable molecule : widgetMediator.getModel().getMolecules())
		{
			names.add((String)namer.nameOf(molecule));
		}
		
		// Check if the molecule names have changed since the last refresh.
		
		if (lastNames == null)
		{
			refresh = true;
		}
		// refresh is already true when lastNames is null, so size() is never called on null.
		if (!refresh && names.size() != lastNames.size())
		{
			refresh = true;
		}
		if (!refresh)
		{
			// Sorting makes the comparison ignore the order of the molecules.
			Collections.sort(names);
			if (!names.equals(lastNames))
			{
				refresh = true;
			}
		}
		if (refresh)
		{
			// When names change, the weight check is skipped and lastWeight keeps its earlier
			// value.
			lastNames = names;
		}
		else
		{
			// Update the weights.
			
			float totalWeight = 0.0f;
			for (BondRenderable bond : widgetMediator.getModel().getBonds())
			{
				// Bond orders 1, 1 and 2 give a total of 4.0.
				totalWeight += bond.getType().getOrder();
			}
			if (totalWeight != lastWeight)
			{
				lastWeight = totalWeight;
				refresh = true;
			}
		}
		if (refresh)
		{
			this.updateLabels(true, true);
			// updateUI is posted with invokeLater, so it runs on the event dispatch thread after
			// this call returns.
			SwingUtilities.invokeLater(tree::updateUI);
		}
	}
	
	/**
	 * Invoked when the dialog becomes visible. This method is blank.
	 */
	
	@Override
	public final void onShown() 
	{
		
	}
	
	/**
	 * Lays out the panel. This method is blank.
	 */
	
	@Override
	public final void layoutContent() 
	{
		
	}

	/**
	 * This method is not applicable.
	 */

	@Override
	public final DocumentTransferable createMediatorPanel() 
	{
		return null;
	}
}
