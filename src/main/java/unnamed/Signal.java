package unnamed;

/**
 * One contribution to a predicted chemical shift: the environment it stands for (such as "H-C-C=O", "#" for a
 * triple bond), its kind ("BASE" for the base value of the nucleus, else an increment), the increment (ppm) and the
 * names of the functional groups it comes from (camel case).
 */
public final class Signal {
	private final String environment;
	private final String type;
	private final double increment;
	private final String[] groupNames;

	public Signal(String environment, String type, double increment, String[] groupNames) {
		this.environment = environment;
		this.type = type;
		this.increment = increment;
		this.groupNames = groupNames;
	}

	public final String getEnvironment() {
		return this.environment;
	}

	public final String getType() {
		return this.type;
	}

	public final double getIncrement() {
		return this.increment;
	}

	public final String[] getGroupNames() {
		return this.groupNames;
	}
}
