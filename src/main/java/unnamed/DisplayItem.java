/*
 * A base editor that registers its own copy of the panel setting as an option.
 */
package unnamed;

public abstract class DisplayItem extends ImageEditorBase
{	protected final BooleanOption panel;
	protected boolean modified;

	public DisplayItem(final ImageFormat type)
	{	super(type);
		options.add(panel = Settings.panelSetting.copy());
	}
}
