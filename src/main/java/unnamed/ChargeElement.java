package unnamed;

/**
 * The label of an atom's charge, placed beside the atom; its text follows the charge.
 */
public final class ChargeElement extends PositionedElement {

	public ChargeElement(float x, float y, Atom3 atom) {
		super("charge", x, y, "", atom);
	}
}
