package unnamed;

/**
 * Scrambled tables that the command-line commands unscramble in place when they are created (tableA by
 * inverting each byte, the others by c -> 128 - c). They are left over from the string scrambling of the
 * shipped program: the strings they held are plain text in these sources and nothing reads the tables, so
 * they are empty.
 */
public final class LookupTables {

	public static final byte[] tableA = {};
	public static final char[] tableB = {};
	public static final char[] tableC = {};
	public static final char[] tableD = {};
	public static final char[] tableE = {};
	public static final char[] tableF = {};
	public static final char[] tableG = {};
}
