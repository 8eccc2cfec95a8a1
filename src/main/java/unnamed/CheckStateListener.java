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
		ShapeRenderable shape;
		Object obj;
		
		for (int ii = 0; ii < node.getItems().size(); ii++)
		{
			obj = node.getItems().get(ii);
			if (obj instanceof MoleculeRenderable)
			{
				molecule = (MoleculeRenderable)obj;
				
				// Select the molecule's atoms and bonds.
				
				for (int jj = 0; jj < molecule.getAtoms().size(); jj++)
				{
					atom = molecule.getAtoms().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(atom);
					}
					for (int kk = 0; kk < atom.getElectrons().size(); kk++)
					{
						electron = atom.getElectrons().get(kk);
						if (checked)
						{
							selector.widgetMediator.getSelectionModel().add(electron);
						}
						else
						{
							selector.widgetMediator.getSelectionModel().remove(electron);
						}
					}
				}
				for (int jj = 0; jj < molecule.getBonds().size(); jj++)
				{
					bond = molecule.getBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(bond);
					}
				}
				continue;
			}
			if (obj instanceof Renderable)
			{
				renderable = (Renderable)obj;
				if (checked)
				{
					selector.widgetMediator.getSelectionModel().add(renderable);
				}
				else
				{
					selector.widgetMediator.getSelectionModel().remove(renderable);
				}
				continue;
			}
			if (obj instanceof Integer)
			{
				
				// Select all primitive structures.
				
				for (int jj = 0; jj < selector.widgetMediator.getDocument().getAtoms().size(); jj++)
				{
					atom = selector.widgetMediator.getDocument().getAtoms().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(atom);
					}
					for (int kk = 0; kk < atom.getElectrons().size(); kk++)
					{
						electron = atom.getElectrons().get(kk);
						if (checked)
						{
							selector.widgetMediator.getSelectionModel().add(electron);
						}
						else
						{
							selector.widgetMediator.getSelectionModel().remove(electron);
						}
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getDocument().getBonds().size(); jj++)
				{
					bond = selector.widgetMediator.getDocument().getBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(bond);
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getDocument().getShapes().size(); jj++)
				{
					shape = selector.widgetMediator.getDocument().getShapes().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(shape);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(shape);
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getDocument().getLooseAtoms().size(); jj++)
				{
					atom = selector.widgetMediator.getDocument().getLooseAtoms().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(atom);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(atom);
					}
				}
				for (int jj = 0; jj < selector.widgetMediator.getDocument().getLooseBonds().size(); jj++)
				{
					bond = selector.widgetMediator.getDocument().getLooseBonds().get(jj);
					if (checked)
					{
						selector.widgetMediator.getSelectionModel().add(bond);
					}
					else
					{
						selector.widgetMediator.getSelectionModel().remove(bond);
					}
				}
			}
		}
		selector.updateCheckStates();
		selector.widgetMediator.refreshView();
	}
}
