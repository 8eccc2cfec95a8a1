package unnamed;

/**
 * An atom that stands for no atom of a structure: a point carrying a value for a surface potential, an added
 * hydrogen, or the pseudo-atom of a duplicated or mancude node in a CIP hierarchy (no element).
 */
public class DummySite extends Atom2 {

	public DummySite() {
		super("");
	}

	public DummySite(String element) {
		super(element);
	}
}
