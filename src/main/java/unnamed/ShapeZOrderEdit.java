/*
 * Undoable edit that moves one shape within the model's ordered shape list. redo and undo each
 * remove the shape and reinsert it, at the new or the old index. A null shape makes both a no-op.
 */
package unnamed;

public final class ShapeZOrderEdit extends EditAction {
	private final Bond4 shape;
	
    private final int oldIndex;
	private final int newIndex;
    
    public ShapeZOrderEdit(Document2 d, Bond4 s, int oi, int ni) {
    	super(d);
    	shape = s;
        oldIndex = oi;
        newIndex = ni;
    }
    
    @Override
    public final void redo() {
    	if (shape != null) {
	    	// Removing first means the index refers to the list without the shape; e.g. moving A
	    	// in [A,B,C] to 2 gives [B,C] and then [B,C,A].
	    	molecule.getModel().getShapes().remove(shape);
	    	molecule.getModel().getShapes().add(newIndex, shape);
    	}
    }
    
    @Override
    public final String describe() {
        // A larger new index counts as forward; equal indices read as backward.
        return "Sent shape "+((newIndex>oldIndex) ? "forward" : "backward");
    }
    
    @Override
    public final void undo() {
    	if (shape != null) {
	    	molecule.getModel().getShapes().remove(shape);
	    	molecule.getModel().getShapes().add(oldIndex, shape);
    	}
    }
}
