package unnamed;

import java.util.Collection;
import java.util.Iterator;

/** This class computes atomic charges using the Gasteiger-Marsili (Gas-Mar) iterative partial equalization of orbital electronegativities.*/ 
public final class GasteigerChargeModel 
extends PerAtomValueProvider
{
//Static data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	// Citation
	public static final Citation gasteigerCitation, marsiliCitation;
	static
	{
		// Add initial citations
		// Gasteiger and Marsili paper introducing CHARGE
		gasteigerCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		gasteigerCitation.addAuthor(new Author("Johann", "Gasteiger"));
		gasteigerCitation.addAuthor(new Author("Mario", "Marsili"));
		gasteigerCitation.setTitle("Iterative Partial Equalization of Orbital Electronegativity");
		gasteigerCitation.setSubtitle("A Rapid Access to Atomic Charges");
		gasteigerCitation.setJournal("Tetrahedron");
		gasteigerCitation.setYear(1980);
		gasteigerCitation.setVolume(36);
		gasteigerCitation.setFirstPage(3219);
		gasteigerCitation.setLastPage(3228);
		// Marsili and Gasteiger extension to pi bonds
		marsiliCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		marsiliCitation.addAuthor(new Author("Mario", "Marsili"));
		marsiliCitation.addAuthor(new Author("Johann", "Gasteiger"));
		marsiliCitation.setTitle("π Charge Distribution from Molecular Topology and π Orbital Electronegativity");
		marsiliCitation.setJournal("Croat. Chem. Acta");
		marsiliCitation.setYear(1980);
		marsiliCitation.setVolume(53);
		marsiliCitation.setFirstPage(601);
		marsiliCitation.setLastPage(614);
	}

//Methods
//≡≡≡≡≡≡≡≡≡
	/** Computes and returns the Gasteiger-Marsili charges (in electrons) of the atoms in a molecule.
	* @param molecule The molecule to compute Gasteiger-Marsili charges for
	* @see PerAtomValueProvider
	*/
	@Override
	public final float[] compute(final Molecule molecule)
	{
		if (molecule == null) return null;
		if (molecule.getAtoms().isEmpty()) return new float[0];
		// Set up the orbitals
		final OrbitalType[] orbitals = new OrbitalType[molecule.getAtoms().size()];
		for (int i = 0; i < orbitals.length; i++)
		{
			final Atom2 currentAtom = (Atom2)molecule.getAtoms().get(i);
			// The first matching type in getTypes() order wins.
			for(OrbitalType currentOrbitalType : OrbitalType.getTypes()) if (currentOrbitalType.matches(currentAtom)) 
			{
				orbitals[i] = currentOrbitalType;
				break;
			}
		}
		// Apply equalization iteratively
		float[] originalCharge = new float[molecule.getAtoms().size()];
		float[] iterativeCharge = new float[molecule.getAtoms().size()];
		for (int i = 0; i < iterativeCharge.length; i++)
		{
			// Starting charges are the atoms' own charges rounded to whole electrons. They are
			// then refined in place.
			originalCharge[i] = Math.round(((Atom2)molecule.getAtoms().get(i)).getCharge());
			// Atoms that match no orbital type have electronegativity 0 throughout.
			iterativeCharge[i] = orbitals[i] == null ? 0f : orbitals[i].getElectronegativity(originalCharge[i]);
		}
		// Six damped passes. The factor k halves each pass, from 0.5 at n = 1 down to 0.015625 at
		// n = 6.
		for (int n = 1; n <= 6; n++)
		{
			final double k = Math.pow(2d, -n);
			float[] dQ = new float[molecule.getAtoms().size()];
			for (int i = 0; i < molecule.getAtoms().size(); i++)
			{
				// Read all charges for atoms and neighboring atoms
				final Atom2 parent = (Atom2)molecule.getAtoms().get(i);
				Collection nBonds = parent.getBonds();
				for (Iterator iter = nBonds.iterator(); iter.hasNext();)
				{
					final Bond2 bond = (Bond2)iter.next();
					final Atom2 ligand = bond.getOtherAtom(parent);
					// Every bonded atom must be in the molecule's atom list. Otherwise indexOf
					// returns -1 and the array read throws.
					final int j = molecule.getAtoms().indexOf(ligand);
					
					final float xRelativeLigand = iterativeCharge[i], xLigand = iterativeCharge[j];
					float dV = 1;
					// The divisor comes from the less electronegative atom of the pair, evaluated
					// at its rounded charge plus one. Hydrogen uses the fixed value 20.02. If that
					// atom has no orbital type, the divisor stays 1.
					final OrbitalType relevantOrbitalType = xRelativeLigand < xLigand ? orbitals[i] : orbitals[j];
					if (relevantOrbitalType != null) 
					{
						// Account for hydrogen exception
						dV = relevantOrbitalType == OrbitalType.H ? 20.02f : relevantOrbitalType.getElectronegativity(Math.round(((Atom2)molecule.getAtoms().get(xRelativeLigand < xLigand ? i : j)).getCharge()) + 1);
					}
					final float delta = (xLigand - xRelativeLigand) / dV;
					dQ[i] += delta;
				}
				dQ[i] = (float)(dQ[i] * k);
				originalCharge[i] += dQ[i];
			}
			// Electronegativities are refreshed only after every atom has been updated, so all
			// atoms in a pass see the values from the previous pass.
			for (int i = 0; i < iterativeCharge.length; i++) iterativeCharge[i] = orbitals[i] == null ? 0f : orbitals[i].getElectronegativity(originalCharge[i]);
		}
		return originalCharge;
	}
}
