/*
 * Converts the first selected molecule into a canonical SMILES string without explicit hydrogens
 * and opens a web search for it in the browser. The search path, exact or substructure, is fixed
 * at construction. The molecule comes from the workspace selection when the context is a
 * Workspace, and from the editor selection otherwise.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class StructureSearchAction extends MenuAction {

	private final boolean exactMatch;

	public StructureSearchAction(AppContext c, boolean exactMatch) {
		super(c, (exactMatch ? "Exact" : "Substructure") + " Match");

		this.exactMatch = exactMatch;
	}

	@Override
	public final void perform() {
		ArrayList<Molecule> molecules = new ArrayList<>(1);
		Molecule molecule;
		// Both branches read get(0), so at least one molecule must be selected.
		if (getContext() instanceof Workspace) {
			MoleculeRenderable rendered = (MoleculeRenderable) workspace.getSelection().getMolecules().get(0);
			molecule = rendered;
		} else {
			molecule = (Molecule) editor.getSelection().getMolecules().get(0);
		}
		molecules.add(molecule);
		SmilesWriter converter = new SmilesWriter();
		converter.setCanonical(true);
		converter.setExplicitHydrogens(false);
		ExportOptions options = new ExportOptions();
		StringWriter smilesString = new StringWriter();
		// try-with-resources closes the BufferedWriter, which flushes its buffer into the
		// StringWriter before toString is read below.
		try (BufferedWriter bw = new BufferedWriter(smilesString)) {
			converter.write(bw, "", molecules, (ArrayList) EmptyLists.EMPTY, options, (AppSettings) null);
		} catch (IOException | FormatException e) {
			e.printStackTrace();
		}
		// UrlBuilder receives the path and the SMILES text; exactMatch chooses the exactsmiles
		// path.
		String urlString = UrlBuilder.build(exactMatch ? "/search/structure/chemexper/exactsmiles/" : "/search/structure/chemexper/smiles/",
				smilesString.toString());
		BrowserLauncher.openUrl(urlString);
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
		// For update type 0 in a Document2 context the item is disabled.
		if (type == 0 && getContext() instanceof Document2) {
			menuItem.setEnabled(false);
		}
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

}
