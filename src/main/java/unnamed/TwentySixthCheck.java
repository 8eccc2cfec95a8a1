package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a reaction arrow without reactants or without products.
 */
public final class TwentySixthCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(false, "check_incomplete_reaction", "pc26");

	public TwentySixthCheck() {
		super("Incomplete reaction", option, Connection.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Object connection : connections)
			if (connection instanceof ArrowObject && (((ArrowObject) connection).getReactants().isEmpty() || ((ArrowObject) connection).getProducts().isEmpty()))
				attachTo((Connection) connection);
	}
}
