/*
 * Toolbar action for the per-row orient control, and it always shows the panel's shared search
 * icon whatever scale is requested.
 */
package unnamed;

// Orient button.
final class OrientButton extends NamedToolbarAction
{
	private SymmetryPanel panel;

	OrientButton(SymmetryPanel symmetryPanel, AppContext context)
	{
		super(context);
		panel = symmetryPanel;
	}

	@Override
	public final ButtonIcon createIcon(int scale)
	{
		return SymmetryPanel.searchIcon;
	}
}
