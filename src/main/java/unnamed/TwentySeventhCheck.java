package unnamed;

import java.util.ArrayList;

/**
 * Structure check: a graphic whose corners coincide, so that it has no size.
 */
public final class TwentySeventhCheck extends StereoCheck {
	/** Whether the check runs. */
	public static final BooleanOption option = new BooleanOption(true, "check_empty_graphic", "pc27");

	public TwentySeventhCheck() {
		super("Graphic without size", option, Connection.class);
	}

	@Override
	protected final void check(ArrayList atoms, ArrayList bonds, ArrayList connections) {
		for (Object connection : connections)
			if (connection instanceof Bond4 && ((Bond4) connection).getMinCorner().epsilonEquals(((Bond4) connection).getMaxCorner(), 1e-3f))
				attachTo((Connection) connection);
	}
}
