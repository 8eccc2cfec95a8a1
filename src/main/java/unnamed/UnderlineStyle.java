package unnamed;

import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;

/**
 * Manages underlining for text in a pane.
 */
public final class UnderlineStyle extends TextStyle {
	/// Styling.
	
	@Override
	protected final void applyAttribute(final Object value) {
		// value must be a Boolean; a null fails when unboxed.
		StyleConstants.setUnderline(attributes, (Boolean)value);
	}
		
	/**
	 * Gets the underlining of a character in a pane.
	 * @param index The index of the character.
	 * @return True for underline, otherwise false.
	 */
	public final Boolean isUnderlined(final int index) {
		Object value;
		// A missing attribute counts as not underlined, so this never returns null.
		return (value = super.getAttributeValue(index)) != null && (Boolean)value;
	}
	
	/**
	 * Constructs an underline style to a specific pane.
	 * @param pane The pane to underline only in.
	 */
	public UnderlineStyle(final JTextPane pane) { super(pane, StyleConstants.Underline); }
	
	/**
	 * Callers get false instead of null for characters with no underline set.
	 */
	@Override
	public final Object getAttributeValue(final int index) { return isUnderlined(index); }
}
