package unnamed;

/**
 * Names the VSEPR electron-domain geometry and molecular shape (AXnEm) of a molecule's central atom: the atom with
 * the most electron domains, counting its bonded atoms and its electrons.
 */
final class VseprShapes {
	private static final String[] GEOMETRIES = {"Not Applicable", "Not Applicable", "Linear", "Trigonal Planar",
			"Tetrahedral", "Trigonal Bipyramidal", "Octahedral", "Pentagonal Bipyramidal"};
	/** Shapes by steric number and number of lone domains. */
	private static final String[][] SHAPES = {{}, {"Not Applicable", "Not Applicable"}, {"Linear", "Linear", "Linear"},
			{"Trigonal Planar", "Bent", "Linear", "Linear"},
			{"Tetrahedral", "Trigonal Pyramidal", "Bent", "Linear", "Linear"},
			{"Trigonal Bipyramidal", "Seesaw", "T-shaped", "Linear", "Linear", "Linear"},
			{"Octahedral", "Square Pyramidal", "Square Planar", "T-shaped", "Linear", "Linear", "Linear"},
			{"Pentagonal Bipyramidal", "Pentagonal Pyramidal", "Pentagonal Planar", "T-shaped", "Linear", "Linear",
					"Linear", "Linear"}};

	private VseprShapes() {}

	/**
	 * @return the electron-domain geometry and the molecular shape with its AXE notation
	 */
	static AtomPair analyze(final MoleculeRenderable molecule) {
		RenderableAtom center = null;
		int bestDomains = -1;
		for (RenderableAtom atom : molecule.getAtoms()) {
			final int domains = atom.getBonds().size() + atom.getElectrons().size();
			if (domains > bestDomains) {
				bestDomains = domains;
				center = atom;
			}
		}
		if (center == null || bestDomains < 2 || bestDomains >= GEOMETRIES.length) {
			return new AtomPair("Not Applicable", "Not Applicable");
		}
		final int lone = center.getElectrons().size(), bonded = bestDomains - lone;
		return new AtomPair(GEOMETRIES[bestDomains], SHAPES[bestDomains][lone] + " (AX" + bonded + (lone > 0 ? "E" + lone : "") +
				")");
	}
}
