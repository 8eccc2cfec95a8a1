package unnamed;

/**
 * The answer a confirmation dialog was closed with; CANCEL also when it was closed without a choice.
 */
public enum CloseResult {
	/**
	 * Ordinals follow declaration order: YES 0, NO 1, CANCEL 2.
	 */
	YES, NO, CANCEL
}
