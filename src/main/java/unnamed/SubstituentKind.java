package unnamed;

/**
 * The kinds of prefixes of a name, which decide how they are multiplied and enclosed.
 */
public enum SubstituentKind {
	/** A simple prefix (methyl, chloro): multiplied by di, tri. */
	SIMPLE,
	/** A compound prefix with locants or prefixes of its own (2-chloroethyl): enclosed, multiplied by bis, tris. */
	COMPOUND,
	/** A hydro prefix, cited next to the parent name. */
	HYDRO
}
