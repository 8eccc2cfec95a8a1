/*
 * Toolbar action for a symmetry panel; its icon is always the panel's shared play icon, whatever
 * the scale.
 */
package unnamed;

// Play button.
final class PlayButton extends NamedToolbarAction
{
	private SymmetryPanel panel;

	PlayButton(SymmetryPanel symmetryPanel, AppContext context)
	{
		super(context);
		panel = symmetryPanel;
	}

	@Override
	public final ButtonIcon createIcon(int scale)
	{
		return SymmetryPanel.playIcon;
	}
}
