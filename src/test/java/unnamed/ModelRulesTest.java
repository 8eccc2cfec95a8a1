/*
 * Checks the chemistry rules that the model classes keep, through small molecules read from SMILES
 * strings or built from coordinates. Each test builds its input from scratch, so no state is
 * shared between tests. Ring, aromaticity and stereo results are read only after the molecule is
 * perceived or the descriptor is built.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Spliterator;

import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

/**
 * Rules of the chemistry model that the jobs rest on, through the model classes: ring perception and aromaticity,
 * bond orders and hydrogen counts, stereo descriptors, point groups.
 */
class ModelRulesTest {

	/**
	 * Parses the text and returns only the first molecule that the format read.
	 */
	private static Molecule smiles(String text) {
		SmilesFormat format = new SmilesFormat();
		format.read(new InputSource(text));
		return (Molecule) format.getMolecules().get(0);
	}

	@Test
	void ringPerceptionFindsTheSmallestRingsAndTheirAromaticity() {
		Molecule naphthalene = smiles("c1ccc2ccccc2c1");
		naphthalene.perceive();
		assertEquals(2, naphthalene.getRings().size());
		for (Object ring : naphthalene.getRings()) {
			assertEquals(6, ((Ring) ring).getAtoms().size());
			assertTrue(((Ring) ring).isAromatic());
		}
		// Naphthalene's two bridgehead carbons sit in both six-membered rings, and every other
		// carbon sits in one.
		long fused = naphthalene.getAtoms().stream().filter(atom -> ((Atom2) atom).getRings().size() == 2).count();
		assertEquals(2, fused);

		Molecule cyclohexane = smiles("C1CCCCC1");
		cyclohexane.perceive();
		assertEquals(1, cyclohexane.getRings().size());
		assertFalse(((Ring) cyclohexane.getRings().get(0)).isAromatic());
		Molecule hexane = smiles("CCCCCC");
		hexane.perceive();
		assertTrue(hexane.getRings().isEmpty());
	}

	@Test
	void bondOrdersSetTheHydrogenCounts() {
		Molecule formaldehyde = smiles("C=O"), acetonitrile = smiles("CC#N"), methylamine = smiles("CN");
		// The carbon has valence 4 and a double bond that uses 2, which leaves 2 hydrogens. The
		// oxygen has valence 2 and the same double bond, which leaves 0.
		assertEquals(2, ((Atom2) formaldehyde.getAtoms().get(0)).getImplicitHydrogenCount());
		assertEquals(0, ((Atom2) formaldehyde.getAtoms().get(1)).getImplicitHydrogenCount());
		// The nitrile carbon spends all 4 bonds: 1 single bond to carbon plus 3 in the triple
		// bond.
		assertEquals(0, ((Atom2) acetonitrile.getAtoms().get(1)).getImplicitHydrogenCount());
		Atom2 nitrogen = (Atom2) methylamine.getAtoms().get(1);
		assertEquals(2, nitrogen.getImplicitHydrogenCount());
		nitrogen.setCharge(1);
		// Charge +1 raises the nitrogen's bond count from 3 to 4, so 1 bond to carbon leaves 3
		// hydrogens.
		assertEquals(3, nitrogen.getImplicitHydrogenCount(), "an ammonium nitrogen bonds four times");
	}

	@Test
	void stereoDescriptorsMatchTheirCandidateCentresAndBonds() {
		assertTrue(new TetrahedralAtomStereo((Atom2) smiles("FC(Cl)Br").getAtoms().get(1)).isMatched());
		assertFalse(new TetrahedralAtomStereo((Atom2) smiles("CC").getAtoms().get(0)).isMatched(), "three hydrogens");
		// The sulfur has three neighbours, and its lone pair counts as the fourth substituent.
		assertTrue(new TetrahedralAtomStereo((Atom2) smiles("CS(=O)CC").getAtoms().get(1)).isMatched(), "a sulfoxide with its lone pair");
		assertFalse(new TetrahedralAtomStereo((Atom2) smiles("CN(C)C").getAtoms().get(1)).isMatched(), "an inverting amine");

		assertTrue(new CisTransBondStereo(doubleBond(smiles("ClC=CCl"))).isMatched());
		assertFalse(new CisTransBondStereo(doubleBond(smiles("C=C(Cl)Cl"))).isMatched(), "two hydrogens at one end");
		assertFalse(new CisTransBondStereo(doubleBond(smiles("C1=CCCCC1"))).isMatched(), "a double bond in a small ring");
		Molecule allene = smiles("ClC=C=CCl");
		// Atom 2 is the central carbon of the cumulated C=C=C chain.
		assertTrue(new DoubleBondEndStereo((Atom2) allene.getAtoms().get(2)).isMatched(), "an allene's axis");
	}

	/**
	 * Returns the first DOUBLE bond in bond order, or throws AssertionError so the calling test
	 * fails.
	 */
	private static Bond2 doubleBond(Molecule molecule) {
		for (Object bond : molecule.getBonds()) {
			if (((Bond2) bond).getType() == BondType.DOUBLE) {
				return (Bond2) bond;
			}
		}
		throw new AssertionError("no double bond");
	}

	@Test
	void pointGroupsOfBentAndLinearMolecules() {
		PointGroupFinder finder = new PointGroupFinder();
		ArrayList atoms = new ArrayList();
		atoms.add(new Atom2("O", new Point3f(0, 0, 0.117f)));
		atoms.add(new Atom2("H", new Point3f(0, 0.757f, -0.467f)));
		atoms.add(new Atom2("H", new Point3f(0, -0.757f, -0.467f)));
		assertEquals("C2v", finder.determinePointGroup(atoms).symbolFor(finder.getOrder()));
		assertEquals("4", finder.getOperationCount());

		atoms.clear();
		atoms.add(new Atom2("C", new Point3f(0, 0, 0)));
		atoms.add(new Atom2("O", new Point3f(0, 0, 1.16f)));
		atoms.add(new Atom2("O", new Point3f(0, 0, -1.16f)));
		// Symmetric CO2 has an inversion centre. Swapping one oxygen for sulfur at a longer
		// distance removes it and leaves C∞v.
		assertEquals("D\u221Eh", finder.determinePointGroup(atoms).symbolFor(finder.getOrder()));
		((Atom2) atoms.get(2)).setElement("S");
		((Atom2) atoms.get(2)).getPosition().z = -1.56f;
		assertEquals("C\u221Ev", finder.determinePointGroup(atoms).symbolFor(finder.getOrder()));
	}

	@Test
	void morganRanksNumberTheAtomsOfEveryFragmentApart() {
		Molecule ethanol = smiles("CCO"), ammonia = smiles("N");
		// The ammonia atoms are appended without bonds, so the ranker sees two disconnected
		// fragments. It must still give four distinct values.
		ethanol.getAtoms().addAll(ammonia.getAtoms());
		int[] ranks = new MorganRanker().rank(ethanol);
		assertEquals(4, Arrays.stream(ranks).distinct().count());
	}

	@Test
	void anAtomListRangeGivesEachOfItsAtomsOnce() {
		ArrayList atoms = new ArrayList(smiles("CCO").getAtoms());
		ArrayList seen = new ArrayList();
		Spliterator range = new AtomListSpliterator(atoms, 0, atoms.size());
		// Draining range before upper must reproduce the list order, so trySplit has to return the
		// upper part while range keeps the lower one.
		Spliterator upper = range.trySplit();
		range.forEachRemaining(seen::add);
		while (upper.tryAdvance(seen::add)) {
		}
		assertEquals(atoms, seen);
		// A range from 3 to 3 holds no atoms, so the first advance reports false.
		assertFalse(new AtomListSpliterator(atoms, 3, 3).tryAdvance(seen::add), "an empty range");
	}
}
