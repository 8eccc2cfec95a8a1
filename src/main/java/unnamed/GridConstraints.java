package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints that also act as a cursor over the grid: a new instance starts before the first cell
 * (RELATIVE placement, like plain GridBagConstraints) and {@link #nextColumn()} / {@link #nextRow()} move it to the
 * following cell. The cursor itself is returned so that callers can style the cell before adding a component;
 * {@link #copy()} gives an independent snapshot.
 */
public final class GridConstraints extends GridBagConstraints {

	private static final int DEFAULT_INSET = 3;

	public GridConstraints() {
		this(DEFAULT_INSET);
	}

	/**
	 * @param inset the empty space around each cell, in pixels
	 */
	public GridConstraints(int inset) {
		this.insets = new Insets(inset, inset, inset, inset);
	}

	/**
	 * Moves to the cell right of the current one (past its width) on the same row; the new cell spans one column
	 * and one row.
	 */
	public final GridConstraints nextColumn() {
		this.gridx = Math.max(this.gridx, 0) + Math.max(this.gridwidth, 1);
		this.gridy = Math.max(this.gridy, 0);
		this.gridwidth = 1;
		this.gridheight = 1;
		return this;
	}

	/**
	 * Moves to the first cell of the next row; the new cell spans one column and one row.
	 */
	public final GridConstraints nextRow() {
		this.gridy = Math.max(this.gridy, 0) + 1;
		this.gridx = 0;
		this.gridwidth = 1;
		this.gridheight = 1;
		return this;
	}

	/**
	 * Moves back before the first cell, to lay out another container.
	 */
	public final GridConstraints reset() {
		this.gridx = RELATIVE;
		this.gridy = RELATIVE;
		this.gridwidth = 1;
		this.gridheight = 1;
		return this;
	}

	public final GridConstraints copy() {
		return (GridConstraints) this.clone();
	}

	/**
	 * Sizes the cell to its component: no fill and no share of extra space.
	 */
	public final GridConstraints asLabel() {
		this.fill = NONE;
		this.weightx = 0;
		this.weighty = 0;
		return this;
	}

	public final GridConstraints centered() {
		this.anchor = CENTER;
		return this;
	}

	/**
	 * Restores the default empty space around the cell.
	 */
	public final GridConstraints padded() {
		this.setInsets(DEFAULT_INSET, DEFAULT_INSET);
		return this;
	}

	public final void setInsets(int vertical, int horizontal) {
		this.insets = new Insets(vertical, horizontal, vertical, horizontal);
	}
}
