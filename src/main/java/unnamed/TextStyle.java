package unnamed;

import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * A character style for a text pane.
 */
public abstract class TextStyle {
	/// Class constants.
	
	protected static final MutableAttributeSet attributes = new SimpleAttributeSet();
	
	/// Styling.
	
	/**
	 * Sets the style's value in {@link #attributes}.
	 * @param value The value to set.
	 */
	protected abstract void applyAttribute(Object value);
	
	/**
	 * The attribute key that this style sets.
	 */
	protected final Object attributeKey;
	
	/**
	 * The text pane being styled.
	 */
	protected final JTextPane pane;
	
	/**
	 * Adds the style to the user's selection if necessary.
	 * @param value The value to apply.
	 */
	public final void apply(Object value) { applyRange(value, pane.getSelectionStart(), pane.getSelectionEnd()); }
	
	/**
	 * Adds the style to a range of the pane in {@link #pane}.
	 * @param value The value to apply.
	 * @param start The start index of the range to apply the value to.
	 * @param end The end index of the range to apply the value to.
	 */
	public final void applyRange(final Object value, final int start, final int end) {
		// attributes is one static set shared by all styles, so it is emptied first to drop values
		// left by any style.
		clearAttributes();
		// Nothing is changed when every character in the range already has the value.
		final boolean existingValue = isApplicable(value, start, end);
		if (!existingValue) {
			applyAttribute(value);
			// A nonempty range is merged into the document; an empty one goes to the pane's
			// current selection or, with none, its input attributes.
			if (start < end) pane.getStyledDocument().setCharacterAttributes(start, end - start, attributes,
					false);
			else pane.setCharacterAttributes(attributes, false);
		}
	}
	
	/**
	 * Constructs the style.
	 * @param pane The pane in which the style is used.
	 * @param key The {@link StyleConstants} object that defines the value.
	 */
	protected TextStyle(final JTextPane pane, final Object key) { attributeKey = key; this.pane = pane; }
	
	/**
	 * Gets the value of a specific character.
	 * @param index The index of the character in the document.
	 * @return The attribute value of the character, or null if it is not set.
	 */
	public Object getAttributeValue(final int index) {
		return pane.getStyledDocument().getCharacterElement(index).getAttributes().getAttribute(attributeKey);
	}
	
	/**
	 * Clears the attribute set.
	 */
	private static void clearAttributes() { attributes.removeAttributes(attributes); }
	
	/**
	 * Determines whether a range of text already has a value. An empty range checks the character before it.
	 * @param value The value to check for (null for the absence of the attribute).
	 * @param start The start of the range.
	 * @param end The end of the range.
	 * @return True if every character in the range already has the value, otherwise false.
	 */
	public boolean isApplicable(final Object value, final int start, final int end) {
		int bound = start;
		// An empty range at index 2 checks character 1. At index 0 there is no character before,
		// so the answer is false.
		if (start == end) {
			if (start == 0) return false;
			--bound;
		}
		
		for (int i = bound; i < end; ++i) {
			final Element character = pane.getStyledDocument().getCharacterElement(i);
			// A character without the attribute matches a null value; otherwise the attribute must
			// be set and equal to the value.
			if ((value != null) || (character.getAttributes().getAttribute(attributeKey) != null)) {
				if ((!ColorUtil.xor(value == null, character.getAttributes().getAttribute(attributeKey) ==
						null)) && character.getAttributes().containsAttribute(attributeKey, value)) continue;
				return false;
			}
		}
		return true;
	}
}
