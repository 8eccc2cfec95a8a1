/*
 * Undo record for a label: the constructor snapshots the old text, format and atom,
 * captureNewFormat must then snapshot the edited text and format, and undo or redo reapply one
 * pair.
 */
package unnamed;

/**
 * Undoable action for editing the format of a label
 */
public final class LabelFormatEdit extends EditAction {
	private final LabelledObject label;
	private final String originalText;
	private String newText;
	private final TextFormat originalFormat;
	private TextFormat newFormat;
	private final Atom3 originalSelection;

	/**
	 * Constructor
	 */
	public LabelFormatEdit(Document2 document, LabelledObject label) {
		super(document);
		this.label = label;
		// A label without info is recorded as empty text with no format, so undo sets it blank.
		this.originalText = label.getLabelInfo() == null ? "" : label.getLabelInfo().getText();
		this.originalFormat = label.getLabelInfo() == null ? null : label.getLabelInfo().getFormat();
		this.originalSelection = label.getAtom();
	}

	/**
	 * Captures the new label format
	 */
	public final void captureNewFormat() {
		this.newText = label.getLabelInfo().getText();
		this.newFormat = label.getLabelInfo().getFormat();
		// Clears the label's atom after capture and on redo; undo restores the original atom only
		// when one was set.
		label.setAtom((Atom3)null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void redo() {
		label.setLabel(newText, newFormat, false);
		label.setAtom((Atom3)null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void undo() {
		label.setLabel(originalText, originalFormat, false);
		if (originalSelection != null) {
			label.setAtom(originalSelection);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String describe() {
		// Compares texts only, so a change of format alone gives the generic message.
		if (originalText.equals(newText)) {
			return "Changed label formatting";
		} else {
			return new StringBuilder("Changed label from <b>").append(originalText).append("</b> to <b>").append(newText).append("</b>").toString();
		}
	}
}
