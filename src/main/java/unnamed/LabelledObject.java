package unnamed;

/**
 * The text editing of a 2D document: the atom whose label, or the item whose
 * text, the user is typing.
 */
public final class LabelledObject {

	private final Document2 document;
	private Atom3 atom;
	private LabeledItem editedItem;

	public LabelledObject(Document2 document) {
		this.document = document;
	}

	/** The atom whose label is being edited, null when none is. */
	public final Atom3 getAtom() {
		return this.atom;
	}

	/** Starts editing the label of an atom, or ends it with null. */
	public final void setAtom(Atom3 atom) {
		this.atom = atom;
	}

	/** Whether text goes to an atom label rather than to text objects. */
	public final boolean isAtomMode() {
		return this.atom != null;
	}

	/** The styled label of the atom being edited, null when none is. */
	public final TextBearer getLabelInfo() {
		return this.atom == null ? null : this.atom.getTextBearer();
	}

	/**
	 * Gives the atom being edited a label.
	 *
	 * @param format the styled runs of the label, null for the text in the document font
	 * @param show whether the document is drawn again
	 */
	public final void setLabel(String text, TextFormat format, boolean show) {
		if (this.atom == null) {
			return;
		}
		this.atom.setElement(text);
		if (format == null) {
			this.atom.getTextBearer().setFormat(new TextBearer(text, AppSettings.ViewSettings.font.value).getFormat());
		} else {
			this.atom.getTextBearer().setFormat(format);
		}
		if (show) {
			this.document.refresh();
		}
	}

	/** The arrow, curve or bracket whose label is being edited, null when none is. */
	public final LabeledItem getEditedItem() {
		return this.editedItem;
	}

	public final void setEditedItem(LabeledItem editedItem) {
		this.editedItem = editedItem;
	}

	/**
	 * Types text into the atom label being edited.
	 *
	 * @return whether an atom label took the text
	 */
	public final boolean insertText(String text) {
		if (this.atom == null) {
			return false;
		}
		if (this.atom.getTextBearer().getFormat() == null) {
			this.atom.getTextBearer().setFormat(new TextBearer(this.atom.getElement(), AppSettings.ViewSettings.font.value).getFormat());
		}
		this.atom.getTextBearer().insertText(text);
		this.atom.setElement(this.atom.getTextBearer().getText());
		this.document.refresh();
		return true;
	}
}
