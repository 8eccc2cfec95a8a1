package unnamed;

import org.ojalgo.RecoverableCondition;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;
import org.ojalgo.matrix.task.SolverTask;

/** This class computes partial charges using the QEq (charge equilibration) method. Distances are converted
to bohr for the computations.
*/ 
public final class QEqChargeModel 
extends PerAtomValueProvider
{
//Static data
//≡≡≡≡≡≡≡≡≡≡≡≡≡≡≡
	// Citations
	public static final Citation rappeCitation, chenQtpieCitation, chenFluctuatingCitation, dissociationCitation, chargeConservationCitation;
	/**
	 * Shared by all instances. Both are set to 9 in the block below.
	 */
	private static double cutoffScale, kappaSquared;
	static
	{
		// Add the citations in order
		// Citation for Rappé and Goddard 1991 paper
		rappeCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		rappeCitation.addAuthor(new Author("A", "K", "Rappé"));
		rappeCitation.addAuthor(new Author("W", "A", "Goddard III"));
		rappeCitation.setTitle("Charge Equilibration for Molecular Dynamics Simulations");
		rappeCitation.setJournal("J. Phys. Chem.");
		rappeCitation.setYear(1991);
		rappeCitation.setVolume(95);
		rappeCitation.setFirstPage(3358);
		rappeCitation.setLastPage(3363);
		// Citation for Chen and Martinez's QTPIE
		chenQtpieCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		chenQtpieCitation.addAuthor(new Author("Jiahao", "Chen"));
		chenQtpieCitation.addAuthor(new Author("Todd", "J", "Martínez"));
		chenQtpieCitation.setTitle("QTPIE: Charge transfer with polarization current equalization. A fluctuating charge model with correct asymptotics");
		chenQtpieCitation.setJournal("Chem. Phys. Lett.");
		chenQtpieCitation.setYear(2007);
		chenQtpieCitation.setVolume(438);
		chenQtpieCitation.setFirstPage(315);
		chenQtpieCitation.setLastPage(320);
		// Citation for "A unified theoretical framework for fluctuating-charge models in atom-space and in bond-space" is next
		chenFluctuatingCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		chenFluctuatingCitation.addAuthor(new Author("Jiahao", "Chen"));
		chenFluctuatingCitation.addAuthor(new Author("Dirk", "Hundertmark"));
		chenFluctuatingCitation.addAuthor(new Author("Todd", "J", "Martínez"));
		chenFluctuatingCitation.setTitle("A unified theoretical framework for fluctuating-charge models in atom-space and in bond-space");
		chenFluctuatingCitation.setJournal("J. Chem. Phys.");
		chenFluctuatingCitation.setYear(2008);
		chenFluctuatingCitation.setVolume(129);
		chenFluctuatingCitation.setFirstPage(214113);
		chenFluctuatingCitation.setLastPage(214113);
		// The Chen and Martinez dissociation catastrophe chapter is next, followed by their charge conservation paper
		dissociationCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		dissociationCitation.addAuthor(new Author("Jiahao", "Chen"));
		dissociationCitation.addAuthor(new Author("Todd", "J", "Martínez"));
		dissociationCitation.setTitle("The Dissociation Catastrophe in Fluctuating-Charge Models and its Implications for the Concept of Atomic Electronegativity");
		dissociationCitation.setJournal("Prog. Theor. Chem. Phys.");
		dissociationCitation.setYear(2009);
		dissociationCitation.setVolume(19);
		dissociationCitation.setFirstPage(397);
		dissociationCitation.setLastPage(415);
		
		chargeConservationCitation = new Citation(CitationType.JOURNAL_ARTICLE);
		chargeConservationCitation.addAuthor(new Author("Jiahao", "Chen"));
		chargeConservationCitation.addAuthor(new Author("Todd", "J", "Martínez"));
		chargeConservationCitation.setTitle("Charge conservation in electronegativity equalization and its implications for the electrostatic properties of fluctuating-charge models");
		chargeConservationCitation.setJournal("J. Chem. Phys.");
		chargeConservationCitation.setYear(2009);
		chargeConservationCitation.setVolume(131);
		chargeConservationCitation.setFirstPage(18508);
		chargeConservationCitation.setLastPage(18508);
		
		// Scale factor for the radius within which Coulomb interactions are damped
		cutoffScale = 9;
		// Term in the screening cutoff radius
		kappaSquared = 9;
	}
	
	private final boolean useScreening;

//Constructor
//≡≡≡≡≡≡≡≡≡≡≡
	public QEqChargeModel(final boolean useScreeningEffect)
	{
		super();
		
		this.useScreening = useScreeningEffect;
	}

//Methods
//≡≡≡≡≡≡≡≡≡
	/** Computes and returns the QEq charges (in electrons) of the input molecule.
	* @param molecule The molecule to compute charges for
	* @see PerAtomValueProvider
	*/
	@Override
	public final float[] compute(final Molecule molecule)
	{
		// An empty molecule returns an empty array before any matrix is built.
		if (molecule == null) return null;
		if (molecule.getAtoms().isEmpty()) return new float[0];
		// Compute the total charge and build modified Coulomb matrix
		float electrons = 0;
		double minimumSquareRadius = Double.POSITIVE_INFINITY;
		// One extra row and column hold the charge-conservation constraint, so n atoms give an
		// (n+1) by (n+1) system. The extra unknown is a Lagrange multiplier and is not returned.
		final R064Store hardnessMatrix = (R064Store)R064Store.FACTORY.make(molecule.getAtoms().size() + 1, molecule.getAtoms().size() + 1);
		final R064Store A = (R064Store)R064Store.FACTORY.make(molecule.getAtoms().size() + 1, 1);
		final ChemicalElement elements[] = new ChemicalElement[molecule.getAtoms().size()];
		for (int i = 0; i < elements.length; i++)
		{
			final Atom2 temporaryAtom = (Atom2)molecule.getAtoms().get(i);
			// The total charge is the float sum of the atoms' own charges. It becomes the
			// right-hand side of the constraint row.
			electrons += temporaryAtom.getCharge();
			ChemicalElement currentElement = (ChemicalElement)ChemicalElement.bySymbol.get(temporaryAtom.getElement());
			// Unknown element symbols fall back to the wildcard element's parameters.
			if (currentElement == null) currentElement = ChemicalElement.WILDCARD;
			elements[i] = currentElement;
			hardnessMatrix.set(i, i, currentElement.getEnergyBHartree());
			A.set(i, -currentElement.getEnergyAHartree());
			// The smallest inverse square radius belongs to the most diffuse atom. It sets both
			// the damping radius and the screening radius.
			minimumSquareRadius = Math.min(currentElement.getInverseSquareRadius(), minimumSquareRadius);
		}
		// Define the radius within which Coulomb interactions are damped, and then use this to compute interactions between all of the atoms
		final double zeroingRadius = 2*Math.sqrt(QEqChargeModel.cutoffScale / minimumSquareRadius);
		for (int i = 0; i < molecule.getAtoms().size(); i++)
		{
			// Access the respective atom data for atom (i)
			final Atom2 temporaryAtom = (Atom2)molecule.getAtoms().get(i);
			for (int j = i + 1; j < molecule.getAtoms().size(); j++)
			{
				double currentColumb;
				// Distance between the pair in bohr
				final Atom2 otherTemporaryAtom = (Atom2)molecule.getAtoms().get(j);
				// There are 1.8897259886 bohr per ångström, so positions are taken to be in
				// ångström. Two atoms at the same position give a zero distance and a non-finite
				// matrix entry.
				final double lengthDistance = temporaryAtom.getPosition().distance(otherTemporaryAtom.getPosition()) * 1.8897259886;
				if (lengthDistance < zeroingRadius)
				// In this case the atoms are within the cutoff radius, so the interaction is damped
				{
					final double invSqrRadiiA = elements[i].getInverseSquareRadius(), invSqrRadiiB = elements[j].getInverseSquareRadius();
					// The damped Coulomb term is erf(ab)/r with ab = r*sqrt(a*b/(a+b)), where a
					// and b are the two inverse square radii. It approaches 1/r as r grows.
					final double ab = Math.sqrt(invSqrRadiiA * invSqrRadiiB / (invSqrRadiiA + invSqrRadiiB)) * lengthDistance;
					double sign = 1d;
					if (ab < 0) sign = -1.0;
					final double x = Math.abs(ab), t = 1 / (1 + 0.3275911 * x);
					// Estimate the error function using the Abramowitz and Stegun approximation
					// with a maximum error of 1.5*10^-7
					double abramowitzStegunErrorFunction = sign * (1 - ((((1.061405429*t + -1.453152027)*t + 1.421413741)*t + -0.284496736)*t + 0.254829592)*t*Math.exp(-x*x));
					currentColumb = abramowitzStegunErrorFunction / lengthDistance;
				}
				else currentColumb = 1d / lengthDistance;
				// Only the upper triangle is computed, and it is mirrored so the matrix stays
				// symmetric.
				hardnessMatrix.set(i, j, currentColumb);
				hardnessMatrix.set(j, i, currentColumb);
			}
		}
		// The last column (and row) are simply 1,1,1,...,1 to conserve the charge
		for (int i = 0; i < molecule.getAtoms().size(); i++) 
		{
			// These entries force the solved charges to sum to the total charge.
			hardnessMatrix.set(i, molecule.getAtoms().size(), 1);
			hardnessMatrix.set(molecule.getAtoms().size(), i, 1);
		}
		
		// Inserting a screening effect
		if (this.useScreening) 
		{
			// The radius is sqrt((ln(pi/(8m^3)) + 2*kappaSquared)/m), where m is the smallest
			// inverse square radius.
			final double screeningRadius = Math.sqrt((Math.log(Math.PI/(8*minimumSquareRadius*minimumSquareRadius*minimumSquareRadius)) + 2*QEqChargeModel.kappaSquared) / minimumSquareRadius);
			// A sparse matrix of screening coefficients
			final R064Store S = (R064Store)R064Store.FACTORY.make(molecule.getAtoms().size(), molecule.getAtoms().size()), B = (R064Store)R064Store.FACTORY.make(molecule.getAtoms().size(), 1);
			for (int i = 0; i < molecule.getAtoms().size(); i++) 
			{
				double sum = 0;
				final Atom2 temporaryAtom = (Atom2)molecule.getAtoms().get(i);
				for (int j = i + 1; j < molecule.getAtoms().size(); j++) 
				{
					// Test if these atoms are close enough to be interacting
					final Atom2 otherTemporaryAtom = (Atom2)molecule.getAtoms().get(j);
					double screen, lengthDistance = temporaryAtom.getPosition().distance(otherTemporaryAtom.getPosition()) * 1.8897259886;
					if (lengthDistance < screeningRadius) 
					{
						// Atoms are within the screening radius
						final double invSqrRadiiA = elements[i].getInverseSquareRadius(), invSqrRadiiB = elements[j].getInverseSquareRadius();
						final double mu = invSqrRadiiA*invSqrRadiiB/(invSqrRadiiA+invSqrRadiiB);
						// Gaussian overlap between the pair. It falls off with the square of the
						// distance.
						screen = Math.pow(4*mu/(invSqrRadiiA + invSqrRadiiB), 3/4d) * Math.exp(-mu * lengthDistance * lengthDistance);
						S.set(i, j, screen);
						S.set(j, i, screen);
						sum += screen;
					}
				}
				// Add the entries left of the diagonal
				for (int j = 0; j < i; j++) sum += S.get(i, j);
				// Row i is normalised by 1/(1 + its total screening). The diagonal of S stays 0,
				// so atom i adds nothing to its own B value.
				sum = 1 / (sum + 1);
				double B_value = 0;
				// Now compute the result row
				for (int j = 0; j < molecule.getAtoms().size(); j++) B_value += (A.get(i)-A.get(j)) * sum * S.get(i, j);
				B.set(i, B_value);
			}
			// Replace the A vector with the screened terms
			for (int i = 0; i < molecule.getAtoms().size(); i++) A.set(i, B.get(i));
		}
		
		// Now, build the matrix equation of the form hardnessMatrix [x] = [A]
		A.set(molecule.getAtoms().size(), electrons);
		final float[] partialCharges = new float[molecule.getAtoms().size()];
		try
		{
			// Solve the equation for the partial charges
			final MatrixStore hardnessSolution = SolverTask.R064.solve(hardnessMatrix, A);
			for (int i = 0; i < molecule.getAtoms().size(); i++)  partialCharges[i] = hardnessSolution.floatValue(i, 0);
		}
		catch (final RecoverableCondition error)
		{
			// If the solver fails, the error is printed and every charge is returned as 0.
			error.printStackTrace();
		}
		return partialCharges;
	}
}
