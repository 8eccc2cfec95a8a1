package unnamed;

/**
 * How much a description of a figure tells: the main facts, or everything known.
 */
public enum DetailLevel {
	HIGH
}
