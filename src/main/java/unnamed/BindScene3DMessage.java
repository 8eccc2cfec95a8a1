/*
 * Moves a molecule between local processes so it can be shown in a 3D scene, optionally kept
 * linked to a molecule already there. On the sending side, write exports the molecule that
 * firstAtom belongs to. In hotlink mode it first tags the atoms with one shared bind-base key and
 * numbered correspondence keys. On the receiving side, read parses the text, mirrors y and zeroes
 * z, and corrects stereo geometry. If a workspace molecule carries the same bind-base key, read
 * aligns the new coordinates onto it with a Kabsch rotation over atoms whose numbers match and
 * replaces that molecule; otherwise it adds the molecule as new.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.vecmath.Point3f;

import org.jdom2.Element;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class BindScene3DMessage extends Message {

	/**
	 * Write and read both use this one static instance, and read takes its molecules from the
	 * converter right after calling read on it.
	 */
	private static final ChemDocument converter = new ChemDocument();

	/**
	 * Null in the registry prototype; read never touches it.
	 */
	private final Atom3 firstAtom;
	private final boolean hotlink;

	public BindScene3DMessage(Atom3 firstAtom, boolean hotlink) {
		super("bind_3d_scene");
		this.firstAtom = firstAtom;
		this.hotlink = hotlink;
	}

	@Override
	protected final void write(org.w3c.dom.Element container) {
		container.setAttribute("hotlink", Boolean.toString(hotlink));
		BasicMoleculeGraph molecule = (BasicMoleculeGraph) firstAtom.getMolecule();
		// From here on, the tagging and the export work on the graph that expand returns.
		if (molecule.hasAbbreviations() && !molecule.isExpanded()) {
			// expand before export
			molecule = new MoleculeExpander().expand(molecule, false);
		}
		if (hotlink) {
			// check if the molecule contains bound nodes already. If not, add bindings.
			final ArrayList<Atom2> atoms = molecule.getAtoms();
			final ArrayList<Atom2> unbound = new ArrayList<>(atoms.size());
			boolean foundBase = false;
			int maxNameNo = -1;
			for (final Atom2 rendered : atoms) {
				if (rendered.getProperties().containsKey("_*_bindBase")) {
					// Only the first atom with a bind-base marker keeps it, so the receiver finds
					// a single key.
					if (foundBase) {
						// remove bind base markers if multiple found
						rendered.getProperties().remove("_*_bindBase");
					}
					foundBase = true;
				}
				if (rendered.getProperties().containsKey("_*_boundto3d")) { // already bound
					// Existing correspondence numbers are kept and maxNameNo tracks the highest,
					// e.g. existing 0 and 3 make the unbound atoms below get 4, 5 and so on; a
					// value that is not an integer makes parseInt throw.
					maxNameNo = Math.max(maxNameNo, Integer.parseInt((String) rendered.getProperties().get("_*_boundto3d")));
				} else {
					unbound.add(rendered);
				}
			}
			if (!foundBase) {
				// add base if none found
				firstAtom.getProperties().put("_*_bindBase", Integer.toString(new Random().nextInt()));
			}
			// With no bound atoms, maxNameNo is still -1, so numbering starts at 0.
			for (final Atom2 unboundNode : unbound) {
				unboundNode.getProperties().put("_*_boundto3d", Integer.toString(++maxNameNo));
			}
		}
		try (StringWriter writer = new StringWriter(); BufferedWriter cwriter = new BufferedWriter(writer)) {
			final ArrayList<Object> output = new ArrayList<>(1);
			output.add(molecule);
			converter.write(cwriter, "", output, EmptyLists.EMPTY, new ExportOptions(), null);
			// Set only on success; on an export error the trace is printed and the element gets no
			// text.
			container.setTextContent(writer.toString());
		} catch (IOException | FormatException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final Message getReply() {
		return null;
	}

	@Override
	public final void read(Element message) {
		try (InputSource in = new InputSource(message.getText())) {
			final boolean hotlink = message.getAttribute("hotlink").getBooleanValue();
			converter.read(in);
			final BasicMoleculeGraph parsed = (BasicMoleculeGraph) converter.getMolecules().get(0);
			// Each parsed atom has its y mirrored and its z set to 0 before stereo correction.
			for (final Atom2 node : parsed.getAtoms()) {
				node.getPosition().y = -node.getPosition().y;
				node.getPosition().z = 0.0f;
			}
			// The molecule used from here on is the first item of the stereo corrector's result.
			final MoleculeRenderable molecule = (MoleculeRenderable) StereoGeometryCorrector
							.fixStereoGeometry((BasicMoleculeGraph) converter.getMolecules().get(0), true).getFirst();
			final Workspace workspace = Workspace.getInstance();
			MoleculeRenderable bindTo = null;
			if (hotlink) {
				Annotated bindBase = null;
				// The first incoming atom with a bind-base key supplies the key to look for.
				for (final Atom2 node : molecule.getAtoms()) {
					if (node.getProperties().containsKey("_*_bindBase")) {
						bindBase = node;
						break;
					}
				}
				if (bindBase != null) {
					// The first workspace molecule with an atom holding an equal key becomes the
					// target that gets replaced.
					search: for (final MoleculeRenderable molecule2 : workspace.getModel().getMolecules()) {
						for (final Atom2 node : molecule2.getAtoms()) {
							if (node.getProperties().containsKey("_*_bindBase")
											&& ((String) node.getProperties().get("_*_bindBase")).equals(bindBase.getProperties().get("_*_bindBase"))) {
								bindTo = molecule2;
								break search;
							}
						}
					}
				}
			}
			if (bindTo != null) { // bind new molecule to old molecule
				// construct a node map using boundto3d annotation for Kabsch
				final HashMap<Annotated, Annotated> nodes = new HashMap<>(molecule.getAtoms().size());
				// Maps each target atom to the incoming atom with the same correspondence number;
				// incoming atoms with no match are left out, and if a number appears twice in the
				// target, only the first target atom is used.
				nodeloop: for (final RenderableAtom node : molecule.getAtoms()) {
					if (node.getProperties().containsKey("_*_boundto3d")) {
						final String value = (String) node.getProperties().get("_*_boundto3d");
						for (final Atom2 node2 : bindTo.getAtoms()) {
							if (node2.getProperties().containsKey("_*_boundto3d")
											&& ((String) node2.getProperties().get("_*_boundto3d")).equals(value)) {
								nodes.put(node2, node);
								continue nodeloop;
							}
						}
					}
				}
				final KabschRotation rotate = new KabschRotation();
				rotate.setUseCentroid(false);
				final MatrixStore u = rotate.bestRotation(nodes);
				final Point3f oldCenter = rotate.getTargetCentroid();
				final Point3f oldDistance = rotate.getSourceCentroid();
				// Each incoming atom is shifted by minus the source centroid, multiplied by u,
				// then shifted by the target centroid.
				for (final RenderableAtom node : molecule.getAtoms()) {
					node.getPosition().sub(oldDistance);
					// u times this 3x1 column gives the rotated point, read back from rows 0 to 2
					// of column 0.
					final MatrixStore result = u.multiply(R064Store.FACTORY.column(
									new Comparable[] { node.getPosition().x, node.getPosition().y, node.getPosition().z }));
					node.getPosition().set(result.floatValue(0, 0), result.floatValue(1, 0), result.floatValue(2, 0));
					node.getPosition().add(oldCenter);
				}
			}
			final EditAction edit;
			// Without a target, the molecule is added as a new one; with one, it replaces the
			// bound molecule.
			if (bindTo == null) {
				final ArrayList<MoleculeRenderable> ms = new ArrayList<>(1);
				ms.add(molecule);
				edit = new DuplicateAction(workspace, ms, EmptyLists.EMPTY);
			} else {
				edit = new ReplaceMoleculeEdit(workspace, bindTo, molecule);
			}
			// redo applies the change, then the edit goes into the history, and the canvas and
			// structure are refreshed so the result shows.
			edit.redo();
			workspace.getHistory().execute(edit, true);
			workspace.getWindow().getCanvas().refresh();
			workspace.updateStructure();
		} catch (Exception e) {
			// Any exception, such as an empty molecule list at get(0), is printed and not
			// rethrown.
			e.printStackTrace();
		}
	}

}
