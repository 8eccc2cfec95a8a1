package unnamed;

/**
 * Whether ring perception found a ring aromatic.
 */
public enum AromaticityType {
	NONE,
	AROMATIC
}
