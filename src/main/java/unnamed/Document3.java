package unnamed;

import java.util.ArrayList;

public final class Document3 extends ModelBase
{
	private String title;
	private String description;
	
	private ArrayList primaryObjects = new ArrayList(); // ArrayList<MoleculeRenderable>
	private ArrayList secondaryObjects = new ArrayList(); // ArrayList<AbstractSurfaceObject>
	private ArrayList groups = new ArrayList(); // ArrayList<RenderableAtom>
	private ArrayList hiddenObjects = new ArrayList(); // ArrayList<BondRenderable>
	private ArrayList lockedObjects = new ArrayList(); // ArrayList<RenderableAtom>
	private ArrayList labels = new ArrayList(); // ArrayList<BondRenderable>
	private ArrayList markers = new ArrayList(); // ArrayList<RenderableObject>
	
	private final Selection selection = new Selection();
	
	public final ArrayList getMolecules()
	{
		return primaryObjects;
	}
	
	public final ArrayList getAtoms()
	{
		return groups;
	}
	
	public final ArrayList getElectrons()
	{
		ArrayList nodes = new ArrayList();
		for(RenderableAtom group : (ArrayList<RenderableAtom>) groups) nodes.addAll(group.getElectrons());
		return nodes;
	}
	
	public final ArrayList getBonds()
	{
		return hiddenObjects;
	}
	
	public final ArrayList getSurfaces()
	{
		return secondaryObjects;
	}
	
	public final void setMolecules(ArrayList objects)
	{
		this.primaryObjects = objects;
	}
	
	public final void setSurfaces(ArrayList objects)
	{
		this.secondaryObjects = objects;
	}
	
	public final void setAtoms(ArrayList groups)
	{
		this.groups = groups;
	}
	
	public final void setBonds(ArrayList objects)
	{
		this.hiddenObjects = objects;
	}
	
	public final Selection getSelection()
	{
		return selection;
	}
	
	public final String getTitle()
	{
		return title;
	}
	
	public final void setShapes(ArrayList markers)
	{
		this.markers = markers;
	}
	
	public final ArrayList getShapes()
	{
		return markers;
	}
	
	public final void setLockedObjects(ArrayList objects)
	{
		this.lockedObjects = objects;
	}
	
	public final ArrayList getLockedObjects()
	{
		return lockedObjects;
	}
	
	public final void setLabels(ArrayList objects)
	{
		this.labels = objects;
	}
	
	public final ArrayList getLabels()
	{
		return labels;
	}
	public final String getAuthor() {
		return description;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setAuthor(String description) {
		this.description = description;
	}
}
