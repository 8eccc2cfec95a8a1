/*
 * An undo record for renaming a PositionedElement. The old name is captured at construction, and
 * captureNewName must be called after the rename to record the new one. undo and redo set the
 * matching name, and every action does nothing when the target is null.
 */
package unnamed;

public final class RenameAttributeEdit extends EditAction
{	private final PositionedElement target;
	private final String oldName;
	private String newName;

	public RenameAttributeEdit(final Document2 recorder, PositionedElement newTarget)
	{	super(recorder);
		target = newTarget;
		oldName = target == null ? null : target.getName();
	}

	/**
	 * Compares the names safely when either is null. Two null names count as unchanged.
	 */
	public final boolean isUnchanged() { return newName == null ? oldName == null : newName.equals(oldName); }
	public final void captureNewName() { if (target != null) newName = target.getName(); }
	public final void redo() { if (target != null) target.setName(newName); }
	public final String describe() { return "Changed attribute name from <b>"+oldName+"</b> to <b>"+newName+"</b>"; }
	public final void undo() { if (target != null) target.setName(oldName); }
}
