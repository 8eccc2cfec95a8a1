/*
 * Gives each kind of document object a display name and, for the scene and the three measurements
 * only, an XML element name. BY_NAME, built from those names, lets readScene hand each
 * unrecognized child element to the kind that reads it. Writing goes from toElement through
 * writeScene, which emits the scene's attributes, metadata, camera, settings, molecules,
 * measurement elements and a final residues element; reading mirrors that path. Atoms, bonds and
 * electrons are written with ids from the document and entered into its id map as they are read,
 * so bonds and measurements, which name them by id, must come after them in the file.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Point3f;

import org.jdom2.DataConversionException;
import org.jdom2.Element;
import org.ojalgo.matrix.store.R064Store;

import gui.threed.Camera;

/**
 * The kinds of objects of a document. The kinds stored in the program's XML scene documents (IC3) have an element
 * name ({@link #BY_NAME}) and read and write their elements: the scene with its camera, settings, molecules and
 * measurements. Objects refer to each other by the ids the document gives them.
 */
public enum ObjectType {
	SCENE_3D("Scene", "scene3d"),
	DISTANCE_3D("Distance Measurement", "distance"),
	ANGLE_3D("Angle Measurement", "angle"),
	TORSION_3D("Torsion Measurement", "torsion"),
	/**
	 * Kinds with a null element are skipped by writeScene and are not in BY_NAME, so readScene
	 * never reads them; toElement writes them as a generic "object" element.
	 */
	ISOSURFACE_3D("Isosurface", null),
	SURFACE_ATOMIC_3D("Atomic Surface", null),
	UNIT_CELL_3D("Unit Cell", null),
	SYMMETRY("Symmetry Elements", null),
	LINE("Line", null),
	LABEL("Label", null),
	SPECTRUM("Spectrum", null),
	TLC("TLC Plate", null),
	ARROW("Arrow", null),
	SHAPE("Shape", null),
	CURVE("Curve", null),
	BRACKET("Bracket", null);

	/** The kinds stored in scene documents by their element names. */
	public static final HashMap BY_NAME = new HashMap();

	static {
		// Only kinds with an element name are entered, keyed by that name, e.g. "distance" maps to
		// DISTANCE_3D.
		for (final ObjectType type : values()) {
			if (type.element != null) BY_NAME.put(type.element, type);
		}
	}

	private final String name;
	private final String element;

	ObjectType(String name, String element) {
		this.name = name;
		this.element = element;
	}

	/**
	 * Returns the name of this kind of object, e.g. for descriptions.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Writes an object of this kind, or the scene of the document for {@link #SCENE_3D}, as an element.
	 */
	public final org.w3c.dom.Element toElement(XmlCodec codec, AbstractXmlDocument document, Object object) {
		final org.w3c.dom.Element e = codec.createElement(this.element == null ? "object" : this.element);
		switch (this) {
		// The scene is taken from the document, so object is not used and writeObject is skipped.
		case SCENE_3D:
			writeScene(codec, document, e);
			return e;
		case DISTANCE_3D:
			final DistanceMeasurement distance = (DistanceMeasurement) object;
			writeReferences(document, e, distance.getStartPoint(), distance.getEndPoint());
			break;
		case ANGLE_3D:
			final AngleMeasurement angle = (AngleMeasurement) object;
			writeReferences(document, e, angle.getFirstPoint(), angle.getVertex(), angle.getSecondPoint());
			break;
		case TORSION_3D:
			final TorsionMeasurement torsion = (TorsionMeasurement) object;
			writeReferences(document, e, torsion.getFirstAtom(), torsion.getSecondAtom(), torsion.getThirdAtom(), torsion.getFourthAtom());
			break;
		default:
			// name() is the constant's name, e.g. "LINE", not the display name held in the name
			// field.
			e.setAttribute("type", name());
			break;
		}
		// writeObject casts object to Annotated, so every kind but the scene needs an Annotated
		// object here.
		writeObject(codec, e, (Annotated) object);
		return e;
	}

	/**
	 * Reads an element of this kind into the document.
	 *
	 * @param parent the kind of the enclosing element, {@code null} for the root
	 */
	public final void read(Element e, AbstractXmlDocument document, ObjectType parent) throws DataConversionException {
		final AbstractSurfaceObject surface;
		switch (this) {
		case SCENE_3D:
			readScene(e, document);
			return;
		case DISTANCE_3D:
			// Index 0 reads attribute "ref1"; the order must match the order writeReferences was
			// given for the same kind.
			surface = new DistanceMeasurement(reference(e, document, 0), reference(e, document, 1));
			break;
		case ANGLE_3D:
			surface = new AngleMeasurement(reference(e, document, 0), reference(e, document, 1), reference(e, document, 2));
			break;
		case TORSION_3D:
			surface = new TorsionMeasurement((RenderableAtom) reference(e, document, 0), (RenderableAtom) reference(e, document, 1),
					(RenderableAtom) reference(e, document, 2), (RenderableAtom) reference(e, document, 3));
			break;
		default:
			// Kinds with no case here, including the scene's parent argument being ignored, add
			// nothing to the document.
			return;
		}
		readObject(e, surface);
		// The measurement joins the document only after its name, properties and options are read.
		document.surfaces.add(surface);
	}

	private static void writeScene(XmlCodec codec, AbstractXmlDocument document, org.w3c.dom.Element root) {
		root.setAttribute("format", "s:ic3");
		root.setAttribute("creator", AppInfo.current.getName());
		root.setAttribute("version", AppInfo.current.getVersion());
		// The major part of the version followed by ".0", e.g. a version "3.2.1" gives "3.0".
		root.setAttribute("minVersion", AppInfo.current.getVersion().substring(0, AppInfo.current.getVersion().indexOf('.')) + ".0");
		if (document.getTitle() != null) root.setAttribute("title", document.getTitle());
		// The cast requires the document to be a Scene3DDocument.
		final Scene3DDocument scene = (Scene3DDocument) document;
		if (scene.getSceneLabel() != null) root.setAttribute("label", scene.getSceneLabel());
		if (scene.getSceneDescription() != null) root.setAttribute("description", scene.getSceneDescription());
		root.appendChild(writeMetadata(codec, document.metadata));
		if (document.getViewState() != null) root.appendChild(writeCamera(codec, document.getViewState()));
		if (document.sceneSettings != null) {
			final org.w3c.dom.Element settings = codec.createElement("settings");
			for (final Object option : document.sceneSettings) {
				settings.appendChild(((Option) option).writeXml(codec));
			}
			root.appendChild(settings);
		}
		// Molecules are written before measurements so that, read in order, the atoms are in the
		// id map before a measurement looks them up.
		for (final Object o : document.molecules) {
			root.appendChild(writeMolecule(codec, document, (Molecule) o));
		}
		for (final Object o : document.surfaces) {
			final AbstractSurfaceObject surface = (AbstractSurfaceObject) o;
			// Only the measurement kinds have an element name, so other surfaces are left out of
			// the file.
			if (surface.getType().element != null) {
				root.appendChild(surface.getType().toElement(codec, document, surface));
			}
		}
		// the loose atoms and bonds of a macromolecule's residues, and the text of its file for its models
		final Molecule residues = new Molecule(false);
		// The molecule is made without ownership and only gathers the scene's atom and bond lists
		// so writeMolecule can write them.
		residues.getAtoms().addAll(scene.getAtomList());
		residues.getBonds().addAll(scene.getBondList());
		final org.w3c.dom.Element loose = writeMolecule(codec, document, residues);
		if (scene.getSource() != null) {
			final org.w3c.dom.Element source = codec.createElement("source");
			source.setAttribute("format", scene.getSourceFormat());
			source.setTextContent(scene.getSource());
			loose.appendChild(source);
		}
		// Renaming the "molecule" element to "residues" makes readScene read it back into the
		// scene's own lists instead of adding a document molecule.
		root.appendChild(loose.getOwnerDocument().renameNode(loose, null, "residues"));
	}

	private static void readScene(Element root, AbstractXmlDocument document) throws DataConversionException {
		// Missing attributes give null from getAttributeValue, so the document fields get null.
		document.setCreatorVersion(root.getAttributeValue("creator"));
		document.setSourceVersion(root.getAttributeValue("version"));
		document.setMinVersion(root.getAttributeValue("minVersion"));
		document.setTitle(root.getAttributeValue("title"));
		final Scene3DDocument scene = (Scene3DDocument) document;
		scene.setSceneLabel(root.getAttributeValue("label"));
		scene.setSceneDescription(root.getAttributeValue("description"));
		// Children are handled in file order, which writeScene sets as metadata, camera, settings,
		// molecules, measurements, residues.
		for (final Element child : root.getChildren()) {
			switch (child.getName()) {
			case "metadata":
				readMetadata(child, document.metadata);
				break;
			case "camera":
				// The camera is read into the document's existing view state, not replaced.
				readCamera(child, document.getViewState());
				break;
			case "settings":
				// Settings are ignored when the document has no scene settings to receive them.
				if (document.sceneSettings != null) readOptions(child, document.sceneSettings);
				break;
			case "molecule":
				// Document molecules own their atoms and bonds, which also go into the document's
				// lists; residues are read without ownership into the scene's lists.
				document.molecules.add(readMolecule(child, document, true, document.atoms, document.bonds));
				break;
			case "residues":
				readMolecule(child, document, false, scene.getAtomList(), scene.getBondList());
				if (child.getChild("source") != null) scene.setSource(child.getChildText("source"), child.getChild("source").getAttributeValue("format"));
				break;
			default:
				// Unknown element names are skipped; the measurement kinds are read with the scene
				// as parent.
				final ObjectType type = (ObjectType) BY_NAME.get(child.getName());
				if (type != null) type.read(child, document, SCENE_3D);
				break;
			}
		}
	}

	private static org.w3c.dom.Element writeMetadata(XmlCodec codec, ExportOptions metadata) {
		final org.w3c.dom.Element e = codec.createElement("metadata");
		// values and names are parallel: index i of one belongs to index i of the other, and null
		// values are left out.
		final String[] values = { metadata.getName(), metadata.getTitle(), metadata.getAuthors(), metadata.getCreator(), metadata.getDescription(),
				metadata.getKeywords(), metadata.getCopyrightStatus(), metadata.getCopyrightNotice(), metadata.getCopyrightUrl() };
		final String[] names = { "name", "title", "authors", "creator", "description", "keywords", "copyrightStatus", "copyrightNotice", "copyrightUrl" };
		for (int i = 0; i < names.length; i++) {
			if (values[i] != null) e.setAttribute(names[i], values[i]);
		}
		for (final Object comment : metadata.getComments()) {
			final org.w3c.dom.Element c = codec.createElement("comment");
			// Each comment's value is written as the text of its own element.
			c.setTextContent(((IntegerPref) comment).value);
			e.appendChild(c);
		}
		return e;
	}

	private static void readMetadata(Element e, ExportOptions metadata) {
		metadata.setName(e.getAttributeValue("name"));
		metadata.setTitle(e.getAttributeValue("title"));
		// The "authors" attribute goes to setAuthor.
		metadata.setAuthor(e.getAttributeValue("authors"));
		metadata.setCreator(e.getAttributeValue("creator"));
		metadata.setDescription(e.getAttributeValue("description"));
		metadata.setKeywords(e.getAttributeValue("keywords"));
		metadata.setCopyrightStatus(e.getAttributeValue("copyrightStatus"));
		metadata.setCopyrightNotice(e.getAttributeValue("copyrightNotice"));
		metadata.setCopyrightInfoUrl(e.getAttributeValue("copyrightUrl"));
		for (final Element c : e.getChildren("comment")) {
			// Comments are appended to those already in the metadata, not put in their place.
			metadata.getComments().add(new IntegerPref(c.getText(), "", true, ""));
		}
	}

	private static org.w3c.dom.Element writeCamera(XmlCodec codec, Camera camera) {
		final org.w3c.dom.Element e = codec.createElement("camera");
		setPoint(e, "eye", camera.getEye());
		setPoint(e, "center", camera.getCenter());
		e.setAttribute("distance", Float.toString(camera.getDistance()));
		e.setAttribute("cameraZ", Float.toString(camera.getCameraZ()));
		e.setAttribute("fieldOfView", Float.toString(camera.getFieldOfView()));
		e.setAttribute("near", Float.toString(camera.getNearPlane()));
		e.setAttribute("far", Float.toString(camera.getFarPlane()));
		final StringBuilder transform = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// The 16 entries go row by row, row i/4 and column i%4, e.g. i 6 is row 1, column 2,
			// separated by single spaces.
			transform.append(i == 0 ? "" : " ").append(camera.getTransform().doubleValue(i / 4, i % 4));
		}
		e.setAttribute("transform", transform.toString());
		return e;
	}

	private static void readCamera(Element e, Camera camera) throws DataConversionException {
		// Eye and center are set in place on the camera's own points.
		camera.getEye().set(point(e, "eye"));
		camera.getCenter().set(point(e, "center"));
		camera.setDistance(e.getAttribute("distance").getFloatValue());
		camera.setCameraZ(e.getAttribute("cameraZ").getFloatValue());
		camera.setFieldOfView(e.getAttribute("fieldOfView").getFloatValue());
		camera.setNearPlane(e.getAttribute("near").getFloatValue());
		camera.setFarPlane(e.getAttribute("far").getFloatValue());
		// Expects the 16 space-separated values written by writeCamera, in the same row order.
		final String[] values = e.getAttributeValue("transform").split(" ");
		final R064Store transform = R064Store.FACTORY.make(4, 4);
		for (int i = 0; i < 16; i++) {
			transform.set(i / 4, i % 4, Double.parseDouble(values[i]));
		}
		camera.setTransform(transform);
	}

	private static org.w3c.dom.Element writeMolecule(XmlCodec codec, AbstractXmlDocument document, Molecule molecule) {
		final org.w3c.dom.Element e = codec.createElement("molecule");
		writeProperties(codec, e, molecule);
		for (final Object o : molecule.getAtoms()) {
			final Atom2 atom = (Atom2) o;
			final org.w3c.dom.Element a = codec.createElement("atom");
			// Ids come from the document; bonds, measurements and the id map on reading refer to
			// objects by them.
			a.setAttribute("id", Integer.toString(document.idOf(atom)));
			a.setAttribute("element", atom.getElement());
			setPoint(a, "", atom.getPosition());
			a.setAttribute("charge", Float.toString(atom.getCharge()));
			a.setAttribute("isotope", Integer.toString(atom.getIsotope()));
			a.setAttribute("hydrogens", Integer.toString(atom.getHydrogenCount()));
			writeProperties(codec, a, atom);
			if (atom instanceof RenderableAtom) {
				// Each atom gets one "options" element, which readMolecule finds with
				// getChild("options").
				a.appendChild(writeOptions(codec, ((RenderableAtom) atom).getChildren()));
				for (final Object p : ((RenderableAtom) atom).getElectrons()) {
					final ElectronRenderable electron = (ElectronRenderable) p;
					final org.w3c.dom.Element el = codec.createElement("electrons");
					el.setAttribute("id", Integer.toString(document.idOf(electron)));
					el.setAttribute("count", Integer.toString(electron.getElectronCount()));
					setPoint(el, "", electron.getPosition());
					el.setAttribute("visible", Boolean.toString(electron.isVisible()));
					el.setAttribute("filled", Boolean.toString(electron.isFilled()));
					el.appendChild(writeOptions(codec, electron.getChildren()));
					a.appendChild(el);
				}
			}
			e.appendChild(a);
		}
		for (final Object o : molecule.getBonds()) {
			final Bond2 bond = (Bond2) o;
			final org.w3c.dom.Element b = codec.createElement("bond");
			b.setAttribute("id", Integer.toString(document.idOf(bond)));
			// Bonds name their atoms by id; all atoms of the molecule are written before any bond,
			// so they are known when the bond is read.
			b.setAttribute("a1", Integer.toString(document.idOf(bond.getFirstAtom())));
			b.setAttribute("a2", Integer.toString(document.idOf(bond.getSecondAtom())));
			b.setAttribute("type", bond.getType().name());
			writeProperties(codec, b, bond);
			if (bond instanceof BondRenderable) b.appendChild(writeOptions(codec, ((BondRenderable) bond).getChildren()));
			e.appendChild(b);
		}
		return e;
	}

	/**
	 * Reads the atoms and bonds of the element into a new molecule, owning them or not, and into the lists.
	 */
	private static Molecule readMolecule(Element e, AbstractXmlDocument document, boolean owner, ArrayList atoms, ArrayList bonds) throws DataConversionException {
		// The document's molecule acts as the template for the new molecule, atoms and bonds.
		final Molecule molecule = document.molecule.newMolecule(owner);
		readProperties(e, molecule);
		for (final Element a : e.getChildren("atom")) {
			final Atom2 atom = document.molecule.newAtom(a.getAttributeValue("element"), point(a, ""));
			atom.setCharge(a.getAttribute("charge").getFloatValue());
			atom.setIsotope(a.getAttribute("isotope").getIntValue());
			atom.setHydrogenCount(a.getAttribute("hydrogens").getIntValue());
			readProperties(a, atom);
			if (atom instanceof RenderableAtom) {
				final RenderableAtom renderable = (RenderableAtom) atom;
				readOptions(a.getChild("options"), renderable.getChildren());
				for (final Element el : a.getChildren("electrons")) {
					final ElectronRenderable electron = new ElectronRenderable(renderable, el.getAttribute("count").getIntValue());
					electron.getPosition().set(point(el, ""));
					electron.setVisible(el.getAttribute("visible").getBooleanValue());
					electron.setFilled(el.getAttribute("filled").getBooleanValue());
					readOptions(el.getChild("options"), electron.getChildren());
					renderable.getElectrons().add(electron);
					// Each electron is entered into the id map under its own id.
					document.getIdMap().put(el.getAttribute("id").getIntValue(), electron);
				}
			}
			// The atom enters the id map before any bond of this element is read, which the bond
			// lookup below depends on.
			document.getIdMap().put(a.getAttribute("id").getIntValue(), atom);
			molecule.getAtoms().add(atom);
			atoms.add(atom);
		}
		for (final Element b : e.getChildren("bond")) {
			// Both atoms are looked up by id, so they must have been read earlier, in this
			// molecule or a previous one.
			final Bond2 bond = document.molecule.newBond((Atom2) document.getIdMap().get(b.getAttribute("a1").getIntValue()),
					(Atom2) document.getIdMap().get(b.getAttribute("a2").getIntValue()), BondType.valueOf(b.getAttributeValue("type")));
			readProperties(b, bond);
			if (bond instanceof BondRenderable) readOptions(b.getChild("options"), ((BondRenderable) bond).getChildren());
			document.getIdMap().put(b.getAttribute("id").getIntValue(), bond);
			molecule.getBonds().add(bond);
			bonds.add(bond);
		}
		return molecule;
	}

	/**
	 * Writes the name, properties and render options common to all stored objects.
	 */
	private static void writeObject(XmlCodec codec, org.w3c.dom.Element e, Annotated object) {
		// The name attribute is written only when set; reading gives null when it is absent.
		if (object.getName() != null) e.setAttribute("name", object.getName());
		writeProperties(codec, e, object);
		if (object instanceof Renderable) e.appendChild(writeOptions(codec, ((Renderable) object).getChildren()));
	}

	private static void readObject(Element e, Annotated object) throws DataConversionException {
		object.setName(e.getAttributeValue("name"));
		readProperties(e, object);
		if (object instanceof Renderable) readOptions(e.getChild("options"), ((Renderable) object).getChildren());
	}

	private static void writeReferences(AbstractXmlDocument document, org.w3c.dom.Element e, Annotated... objects) {
		for (int i = 0; i < objects.length; i++) {
			// Attributes are numbered from 1 in argument order, e.g. an angle's vertex goes to
			// "ref2".
			e.setAttribute("ref" + (i + 1), Integer.toString(document.idOf(objects[i])));
		}
	}

	private static Annotated reference(Element e, AbstractXmlDocument document, int index) throws DataConversionException {
		// Index 0 reads "ref1", so indices are one less than the attribute numbers.
		return (Annotated) document.getIdMap().get(e.getAttribute("ref" + (index + 1)).getIntValue());
	}

	/**
	 * Writes the text properties of the object; other values are not stored.
	 */
	private static void writeProperties(XmlCodec codec, org.w3c.dom.Element e, Annotated object) {
		for (final Object o : object.getProperties().entrySet()) {
			final Map.Entry entry = (Map.Entry) o;
			// Only entries whose key and value are both Strings are written; any other entry is
			// lost on a save and reload.
			if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
				final org.w3c.dom.Element p = codec.createElement("property");
				p.setAttribute("key", (String) entry.getKey());
				p.setAttribute("value", (String) entry.getValue());
				e.appendChild(p);
			}
		}
	}

	private static void readProperties(Element e, Annotated object) {
		for (final Element p : e.getChildren("property")) {
			object.getProperties().put(p.getAttributeValue("key"), p.getAttributeValue("value"));
		}
	}

	private static org.w3c.dom.Element writeOptions(XmlCodec codec, ArrayList options) {
		final org.w3c.dom.Element e = codec.createElement("options");
		for (final Object option : options) {
			e.appendChild(((Option) option).writeXml(codec));
		}
		return e;
	}

	/**
	 * Gives each option the value stored under its name.
	 */
	private static void readOptions(Element e, ArrayList options) throws DataConversionException {
		// Null when the element has no "options" child; the options then keep their current
		// values.
		if (e == null) return;
		for (final Element child : e.getChildren()) {
			for (final Object o : options) {
				final Option option = (Option) o;
				// Every stored child is compared with every option by name; children with no
				// matching option are ignored.
				if (option.getName().equals(child.getAttributeValue("name"))) option.readXml(child);
			}
		}
	}

	private static void setPoint(org.w3c.dom.Element e, String prefix, Point3f p) {
		// The prefix comes before each axis name, e.g. "eye" gives "eyex", and the empty prefix
		// gives plain "x", "y" and "z".
		e.setAttribute(prefix + "x", Float.toString(p.x));
		e.setAttribute(prefix + "y", Float.toString(p.y));
		e.setAttribute(prefix + "z", Float.toString(p.z));
	}

	private static Point3f point(Element e, String prefix) throws DataConversionException {
		return new Point3f(e.getAttribute(prefix + "x").getFloatValue(), e.getAttribute(prefix + "y").getFloatValue(), e.getAttribute(prefix + "z").getFloatValue());
	}
}
