package unnamed;

import java.awt.Color;

/**
 * Told by a colour chooser about the colour the user picks.
 */
public interface ColorCallback {
	/** The colour was chosen. */
	void setColor(Color color);

	/** The colour is being tried out, before it is chosen. */
	void setColorPreview(Color color);
}
