package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Play button of a symmetry element: animates the operation of the element on copies of the atoms (and their
 * bonds), drawn over the scene by the symmetry panel.
 */
final class PlayListener implements ActionListener
{
	private SymmetryPanel panel;

	private ArrayList atoms;

	private SymmetryElement element;

	PlayListener(SymmetryPanel symmetryPanel, ArrayList atoms, SymmetryElement element)
	{
		panel = symmetryPanel;
		this.atoms = atoms;
		this.element = element;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		if ((panel.animation != null) && panel.animation.isRunning())
			return;

		ArrayList copies = new ArrayList(atoms.size());
		HashMap<Atom2, RenderableAtom> copyOf = new HashMap<>();
		for (RenderableAtom atom : (ArrayList<RenderableAtom>) atoms)
		{
			RenderableAtom copy = atom.copy();
			copies.add(copy);
			copyOf.put(atom, copy);
		}

		ArrayList bonds = new ArrayList();
		for (RenderableAtom atom : (ArrayList<RenderableAtom>) atoms)
			for (Bond2 bond : atom.getBonds())
				if (bond.getFirstAtom() == atom && copyOf.containsKey(bond.getSecondAtom()))
					bonds.add(new BondRenderable(copyOf.get(atom), copyOf.get(bond.getSecondAtom()), bond.getType()));

		panel.animation = new ManipulateAnimation(panel.widgetMediator, atoms, copies, bonds, element);
		panel.animation.start();
	}
}
