/*
 * Selects the atoms matched by a SMARTS pattern the user types, plus every bond whose two atoms
 * were both matched. It switches to the select tool if needed, clears the selection, prompts for
 * the pattern, parses it and matches it across all model molecules. The selection is then replaced
 * with the result. With null input, matching and the refresh are skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class SmartsSelectAction extends MenuAction {
	public SmartsSelectAction(Workspace m) {
        super(m, "SMARTS...");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void perform() {
		if (workspace.getTools().getActiveTool() != workspace.getTools().getSelectTool()) {
			workspace.getTools().setActiveTool(workspace.getTools().getSelectTool());
			workspace.getToolBars().getContentBar().getLabelItem().setSelected(true);
		}
		// Cleared before the prompt, so a null input or a pattern with no matches leaves nothing
		// selected.
		workspace.getSelection().clear();
		MessageDialog f = new MessageDialog(MessageType.QUESTION_STRING_INPUT,
			new MessageContent("Input SMARTS", "Input the SMARTS pattern to select:"), workspace.getWindow().getFrame(), null);
		f.show();
		if (f.getInput() != null) {
			ArrayList<RenderableAtom> atoms = new ArrayList<>();
			
			SmartsParser p = new SmartsParser();
			Pattern2 p2 = p.parse(f.getInput());
			SmartsMatcher matcher = new SmartsMatcher(workspace.getModel().getMolecules());
			ArrayList<? extends HashMap<?, Atom2>> m = matcher.match(p2);
			// Each match maps pattern entries to atoms; an atom found in several matches is added
			// only once because of the contains check.
			for (HashMap<?, Atom2> match : m) {
				for (Atom2 mp : match.values()) {
					if (!atoms.contains(mp)) {
						((RenderableAtom) mp).setHovered(true);
						atoms.add((RenderableAtom) mp);
					}
				}
			}
			ArrayList<BondRenderable> bonds = new ArrayList<>();
			for (BondRenderable b : workspace.getModel().getBonds()) {
				// A bond is included only when both ends are hovered; e.g. a C–O bond where only
				// the C matched is left out.
				if (b.firstAtom().isHovered() && b.secondAtom().isHovered()) {
					bonds.add(b);
				}
			}
			// With no matched atoms the selection is not replaced and stays as cleared above.
			if (!atoms.isEmpty()) {
				// Electrons and surfaces are passed as null, so the new selection holds atoms and
				// bonds.
				workspace.getSelection().replace(atoms, null, bonds, null);
			}
			workspace.refresh();
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTooltip() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void configureMenuItem(JMenuItem item) { }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateMenuItem(JMenuItem item, int type) { }
}
