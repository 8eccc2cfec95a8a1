package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A grid bag layout that puts components added without constraints side by side in one row, separated by a
 * horizontal gap, each with a vertical margin; components added with constraints are placed as these say.
 */
public final class RowLayout extends GridBagLayout {

	public RowLayout(int gap) {
		this(gap, 0);
	}

	/**
	 * @param gap the space between components of the row
	 * @param margin the space above and below each component
	 */
	public RowLayout(int gap, int margin) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.insets = new Insets(margin, 0, margin, gap);
		this.defaultConstraints = constraints;
	}
}
