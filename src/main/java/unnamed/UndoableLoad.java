package unnamed;

import java.util.ArrayList;

public final class UndoableLoad extends EditAction{
	private ArrayList savedList1;
	private final ArrayList savedList2;
	private final ArrayList savedList3;
	private final ArrayList savedList4;
	private final String label;

	public UndoableLoad(Document2 document, String label){
		super(document);

		this.label = label;

		this.savedList1 = new ArrayList(document.getWorkspace().getList1());
		this.savedList2 = new ArrayList(document.getWorkspace().getList2());
		this.savedList3 = new ArrayList(document.getWorkspace().getList3());
		this.savedList4 = new ArrayList(document.getWorkspace().getList4());
	}

	@Override
	public final void redo(){
		this.molecule.getWorkspace().getList1().addAll(this.savedList1);
		this.molecule.getWorkspace().getList2().addAll(this.savedList2);
		this.molecule.getWorkspace().getList3().addAll(this.savedList3);
		this.molecule.getWorkspace().getList4().addAll(this.savedList4);
	}

	@Override
	public final String describe(){
		return "Loaded " + this.label;
	}

	@Override
	public final void undo(){
		this.molecule.getWorkspace().getList1().removeAll(this.savedList1);
		this.molecule.getWorkspace().getList2().removeAll(this.savedList2);
		this.molecule.getWorkspace().getList3().removeAll(this.savedList3);
		this.molecule.getWorkspace().getList4().removeAll(this.savedList4);
	}
}
