package unnamed;

import javax.swing.Icon;

/**
 * Icon of a button that can give the picture to show while the button is disabled.
 */
public abstract class ButtonIcon implements Icon {

	/**
	 * @return the same picture in grey, for disabled buttons
	 */
	public abstract ButtonIcon toDisabled();
}
