/*
 * Places molecules at the mouse position in the scene and records the placement as an undoable
 * action. paste hands the molecules to the workspace IO, which fills a second list that is then
 * placed. moveSelection copies through a SelectionCopier that also yields matches. Both shift the
 * molecules so the centre of their bounding box lands under the cursor, run and record a
 * DuplicateAction, then select the result and switch to the select tool. handleTransfer enables a
 * toolbar panel only for scene clipboard data.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;

import javax.vecmath.Point3f;

public final class PasteHandler extends LayerBase
{
	private final Workspace context;
	
	public PasteHandler(Workspace context)
	{
		super(context);
		this.context = context;
	}
	
	@Override
	protected final void handleTransfer(ClipboardContents contents, boolean isDrag)
	{
		// The panel may be absent, hence the null check; it is enabled only while the transferred
		// data offers the scene flavour, and disabled otherwise.
		if(context.getToolBars().getTertiaryPanel() != null) context.getToolBars().getTertiaryPanel().setEnabled(contents.getTransferable().isDataFlavorSupported(ClipboardFlavors.SCENE));
	}
	
	public final void paste(ArrayList molecules, ArrayList markers)
	{
		try
		{
			// Nothing to paste: returns before the progress bar is shown, so no progress reset is
			// needed on this path.
			if(molecules.isEmpty() && markers.isEmpty()) return;
				context.getWindow().getCanvas().setProgress(0, "Pasting...");
			ArrayList copies = new ArrayList(molecules.size());
			// The IO fills copies from molecules; its boolean result decides whether the warning
			// dialog appears at the very end, after the scene has been refreshed.
			boolean needsWarn = context.getIo().optimizeMolecules(molecules, copies);
			
			// Positioning happens before the action is built, so the action holds the already
			// moved copies.
			centerOnCursor(copies);
			DuplicateAction action = new DuplicateAction(context, copies, EmptyLists.EMPTY);
			// redo applies the duplication to the model before the action is handed to the
			// history.
			action.redo();
			context.getHistory().execute(action, true);
			
			// A plain paste passes no captures list to the selection.
			refreshSelection(copies, null);
			
			context.getWindow().getCanvas().setProgress(-1, null);
			context.refresh();
			if(needsWarn) new MessageDialog(MessageType.WARNING, new PasteWarningMessage(), context.getWindow().getFrame(), null).show();
		}
		catch(Exception e)
		{
			// Clears the progress bar and resets the toolbar so a failed paste leaves no busy
			// state behind, then rethrows to the caller.
			context.getWindow().getCanvas().setProgress(-1, null);
			context.getToolBars().resetToolBar();
			context.refresh();
			e.printStackTrace();
			throw e;
		}
	}
	
	public final void moveSelection(ArrayList molecules, ArrayList markers)
	{
		// Here the originals are moved before copying, so the copies start at the cursor position.
		centerOnCursor(molecules);
		
		AbstractCopier copier = new SelectionCopier();
		copier.copyMolecules(molecules, markers);
		DuplicateAction action = new DuplicateAction(context, copier.getCopies(), copier.getMatches());
		action.redo();
		context.getHistory().execute(action, true);
		
		// The copier's matches go to the selection as captures, unlike in paste.
		refreshSelection(copier.getCopies(), copier.getMatches());
		
		context.refresh();
		context.refresh();
	}
	
	/**
	 * Computes the axis-aligned bounds over every atom position and electron centre, then shifts
	 * all of them by cursor point minus box centre. Example: atoms at x 2 and 6 give cx 4; if the
	 * cursor unprojects to x 10, every point moves by 6, to 8 and 12, centred on 10.
	 */
	private void centerOnCursor(ArrayList molecules)
	{
		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float minZ = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
		float maxZ = Float.NEGATIVE_INFINITY;
		for(MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) molecules)
		{
			for(RenderableAtom atom : (ArrayList<RenderableAtom>) molecule.getAtoms())
			{
				minX = Math.min(atom.getPosition().x, minX);
				minY = Math.min(atom.getPosition().y, minY);
				minZ = Math.min(atom.getPosition().z, minZ);
				maxX = Math.max(atom.getPosition().x, maxX);
				maxY = Math.max(atom.getPosition().y, maxY);
				maxZ = Math.max(atom.getPosition().z, maxZ);
				for(ElectronRenderable elec : (ArrayList<ElectronRenderable>) atom.getElectrons())
				{
					minX = Math.min(elec.getCenter().x, minX);
					minY = Math.min(elec.getCenter().y, minY);
					minZ = Math.min(elec.getCenter().z, minZ);
					maxX = Math.max(elec.getCenter().x, maxX);
					maxY = Math.max(elec.getCenter().y, maxY);
					maxZ = Math.max(elec.getCenter().z, maxZ);
				}
			}
		}
		float cx = (maxX + minX) / 2.0f;
		float cy = (maxY + minY) / 2.0f;
		float cz = (maxZ + minZ) / 2.0f;
		
		Point3f location = new Point3f();
		
		// anchor, when set, wins over the live mouse position; with neither, location stays at the
		// origin and the group is centred there.
		Point onscreen = anchor != null ? anchor : ButtonBar.getMousePosition(context.getWindow().getCanvas());
		if(onscreen != null)
		{
			location = context.getWindow().getCanvas().unproject(onscreen.x, onscreen.y, null, 0.5);
		}
		
		location.x -= cx;
		location.y -= cy;
		location.z -= cz;
		for(MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) molecules)
		{
			for(RenderableAtom atom : (ArrayList<RenderableAtom>) molecule.getAtoms())
			{
				atom.getPosition().add(location);
				for(ElectronRenderable elec : (ArrayList<ElectronRenderable>) atom.getElectrons())
				{
					elec.getCenter().add(location);
				}
			}
		}
	}
	
	private void refreshSelection(ArrayList pasted, ArrayList captures)
	{
		ArrayList atoms = new ArrayList();
		ArrayList elecs = new ArrayList();
		ArrayList bonds = new ArrayList();
		for(MoleculeRenderable m : (ArrayList<MoleculeRenderable>) pasted)
		{
			atoms.addAll(m.getAtoms());
			bonds.addAll(m.getBonds());
		}
		for(RenderableAtom a : (ArrayList<RenderableAtom>) atoms)
		{
			elecs.addAll(a.getElectrons());
		}
		context.getSelection().replace(atoms, elecs, bonds, captures);
		
		// Switching to the select tool also ticks the matching item in the content bar so the
		// toolbar matches; nothing changes if the select tool is already active.
		if(context.getTools().getActiveTool() != context.getTools().getSelectTool())
		{
			context.getTools().setActiveTool(context.getTools().getSelectTool());
			context.getToolBars().getContentBar().getLabelItem().setSelected(true);
		}
	}
}
