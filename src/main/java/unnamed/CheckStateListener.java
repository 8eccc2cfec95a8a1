/*
 * Mirrors a checkbox toggle in the selector tree onto the document selection, then refreshes the
 * tree and the document. Each item of the toggled node is handled by its runtime type. A molecule
 * adds or removes its atoms, each atom's electrons, and its bonds. Any other renderable item
 * changes on its own. The integer marker that buildTree puts on the root node sweeps the whole
 * model.
 */
package unnamed;

final class CheckStateListener extends TreeCheckListener 
{
	/**
	 * The selection pane that owns the event.
	 */
	
	private SelectorPanel selector;
	
	/**
	 * Creates a new event listener.
	 * 
	 * @param selector the selection pane that owns the event
	 */
	
	CheckStateListener(SelectorPanel selector) 
	{
		super();
		// Kept so the handler can reach the shared mediator, the selection and updateCheckStates.
		this.selector = selector;
	}
	
	/**
	 * Invoked when the check state changes on a node.
	 * 
	 * @param node the node
	 * @param checked <code>true</code> if the node is selected
	 */
	
	@Override
	public final void onCheckChanged(MoleculeNode node, boolean checked) 
	{
		RenderableAtom atom;
		BondRenderable bond;
		MoleculeRenderable molecule;
		ElectronRenderable electron;
		Renderable renderable;
		AbstractSurfaceObject shape;
		Object obj;
		
		// A category node such as "Atoms" holds several items, so every item is applied, not just
		// the first.
		for (int ii = 0; ii < node.getItems().size(); ii++)
		{
			obj = node.getItems().get(ii);
			// The molecule test runs before the general Renderable test, and its continue keeps a
			// molecule from also reaching the later branches.
			if (obj instanceof MoleculeRenderable)
			{
				molecule = (MoleculeRenderable)obj;
				
				// Select the molecule's atoms and bonds.
				
				for (int jj = 0; jj < molecule.getAtoms().size(); jj++)
				{
					atom = molecule.getAtoms().get(jj);
					if (checked)
					{
						// The same checked flag drives add and remove, so checking then unchecking
						// a node undoes its own change.
						selector.widgetMediator.getSelection().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(atom);
					}
					// Electrons are not items of an atom node, so they are walked here to keep a
					// molecule's selection complete.
					for (int kk = 0; kk < atom.getElectrons().size(); kk++)
					{
						electron = atom.getElectrons().get(kk);
						if (checked)
						{
							selector.widgetMediator.getSelection().add(electron);
						}
						else
						{
							selector.widgetMediator.getSelection().remove(electron);
						}
					}
				}
				for (int jj = 0; jj < molecule.getBonds().size(); jj++)
				{
					bond = molecule.getBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(bond);
					}
				}
				continue;
			}
			if (obj instanceof Renderable)
			{
				renderable = (Renderable)obj;
				if (checked)
				{
					selector.widgetMediator.getSelection().add(renderable);
				}
				else
				{
					selector.widgetMediator.getSelection().remove(renderable);
				}
				continue;
			}
			// The root node is the only one built with an Integer item, so this branch runs when
			// "Scene" is toggled.
			if (obj instanceof Integer)
			{
				
				// Select all primitive structures.
				
				for (int jj = 0; jj < selector.widgetMediator.getModel().getAtoms().size(); jj++)
				{
					atom = selector.widgetMediator.getModel().getAtoms().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(atom);
					}
					for (int kk = 0; kk < atom.getElectrons().size(); kk++)
					{
						electron = atom.getElectrons().get(kk);
						if (checked)
						{
							selector.widgetMediator.getSelection().add(electron);
						}
						else
						{
							selector.widgetMediator.getSelection().remove(electron);
						}
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getModel().getBonds().size(); jj++)
				{
					bond = selector.widgetMediator.getModel().getBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(bond);
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getModel().getSurfaces().size(); jj++)
				{
					shape = selector.widgetMediator.getModel().getSurfaces().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(shape);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(shape);
					}
				}
				// Unlike the model's atoms above, loose atoms are handled without walking their
				// electrons.
				for (int jj = 0; jj < selector.widgetMediator.getModel().getLooseAtoms().size(); jj++)
				{
					atom = selector.widgetMediator.getModel().getLooseAtoms().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(atom);
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getModel().getLooseBonds().size(); jj++)
				{
					bond = selector.widgetMediator.getModel().getLooseBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelection().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelection().remove(bond);
					}
				}
			}
		}
		// Runs only after all items change, so each node's all-checked state is recomputed once
		// from the final selection. It returns early if the panel is hidden or has no root.
		selector.updateCheckStates();
		// Redraws the document with the new selection.
		selector.widgetMediator.refresh();
	}
}
