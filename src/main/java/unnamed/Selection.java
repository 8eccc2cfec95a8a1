package unnamed;

public final class Selection
{
	private BondRenderable hoveredItem;
	private RenderableAtom selectedObject;
	
	private boolean enabled;
	private Renderable tool;
	
	protected Selection()
	{
		
	}
	
	public final boolean isEnabled()
	{
		return this.enabled;
	}
	
	public final void setEnabled(boolean state)
	{
		this.enabled = state;
	}
	
	public final Renderable getCurrent()
	{
		return tool;
	}
	
	/**
	 * Clears the hover flag on the previous object before setting it on the new one. Passing the
	 * same object again changes nothing.
	 */
	public final void setCurrent(Renderable tool)
	{
		if(this.tool != tool)
		{
			if(this.tool != null) this.tool.setHovered(false);
			this.tool = tool;
			if(this.tool != null) tool.setHovered(true);
		}
	}
	
	public final BondRenderable getPendingBond()
	{
		return hoveredItem;
	}
	
	public final void setPendingBond(BondRenderable item)
	{
		// Null clears the hover flag of the current bond; a bond passed in is marked hovered.
		if(item == null)
		{
			if(hoveredItem != null) hoveredItem.setHovered(false);
		}
		else
		{
			item.setHovered(true);
		}
		hoveredItem = item;
	}
	
	/**
	 * @return whether a tool shows an atom or bond at the cursor that is not placed yet
	 */
	public final boolean hasFloating()
	{
		return selectedObject != null || hoveredItem != null;
	}
	
	/**
	 * Drops the atom and bond a tool shows at the cursor without placing them.
	 */
	public final void dropFloating()
	{
		setPendingAtom(null);
		setPendingBond(null);
	}
	
	public final RenderableAtom getPendingAtom()
	{
		return selectedObject;
	}
	
	public final void setPendingAtom(RenderableAtom selectedObject)
	{
		// Works like the bond setter, but through the selected flag.
		if(selectedObject == null)
		{
			if(this.selectedObject != null) this.selectedObject.setSelected(false);
		}
		else
		{
			selectedObject.setSelected(true);
		}
		this.selectedObject = selectedObject;
	}
}
