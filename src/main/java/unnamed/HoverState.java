package unnamed;

/**
 * The object of the scene under the mouse, and whether it changed since the widgets last showed it.
 */
public final class HoverState
{
	private Renderable object;
	private boolean changed;
	
	public final Renderable getObject()
	{
		return this.object;
	}
	
	/**
	 * Moves the hover mark to the given object (or none).
	 */
	public final void setObject(Renderable object)
	{
		if(this.object != object)
		{
			if(this.object != null) this.object.setHovered(false);
			this.object = object;
			if(object != null) object.setHovered(true);
			this.changed = true;
		}
	}
	
	public final boolean isChanged()
	{
		return this.changed;
	}
	
	public final void setChanged(boolean changed)
	{
		this.changed = changed;
	}
}
