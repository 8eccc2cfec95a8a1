/*
 * Turns presses, drags and releases on the page of a 2D document into edits, picked by the kind of
 * tool. A press records the start point and the atom under it; for the select and rotate kinds it
 * also prepares a move command over the selected atoms. A drag moves or turns the selection step
 * by step from the previous pointer position. A release carries out the kind's edit, clears the
 * press state with cancel and redraws. Some edits reach the undo history through record, add or
 * the move command, while others change the model directly; the setters only store settings for
 * the next release to use.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;
import javax.vecmath.Point2f;

/**
 * A tool of a 2D document: what a press, drag and release on the page do, by
 * the kind of tool (select, draw atoms, bonds, chains and rings, erase,
 * rotate, flip, write text, draw shapes, place symbols, ...), and the toolbar
 * button that chooses it.
 */
public final class DrawingTool extends CanvasInputHandler {

	/**
	 * The kind passed to the constructor picks the branch of onMouseReleased that runs; only
	 * SELECT and ROTATE also act while dragging.
	 */
	static final int SELECT = 0, ATOM = 1, BOND = 2, CHAIN = 3, RING = 4, CARBON = 5, ERASE = 6, ROTATE = 7, CHARGE = 8, FLIP = 9, TEXT = 10,
			SHAPE = 11, SYMBOL = 12, TABLE = 13, COLOR_PICKER = 14, ART = 15, SEQUENCE = 16, LABEL = 17, ATTRIBUTE = 18, BRACKET = 19, ARC = 20, SALT = 21;

	/** The labels the attribute tool places for the electron attributes. */
	private static final String[] ELECTRON_ATTRIBUTES = { "\u2022", "\u2022\u2022", "\u2022+", "\u2022\u2013", "\u2014", "*", "\u03b4+", "\u03b4\u2013" };

	/**
	 * Every lookup of atoms, graphics, selection, history and view goes through this document.
	 */
	private final Document2 document;
	private final int kind;
	private final String label;
	private final Button button;
	/**
	 * Press point in event coordinates, null when no press is under way, so drag and release
	 * events without a press, or after Escape, are ignored.
	 */
	private Point2f start;
	/**
	 * Pointer position of the previous event; select and rotate drags work on the difference from
	 * it, not from the press.
	 */
	private Point2f last;
	/**
	 * Nearest atom within the hit radius of the press point, null if none.
	 */
	private Atom3 startAtom;
	/**
	 * Created on press for select and rotate, and handed to the history on release if something
	 * moved or turned.
	 */
	private MoveCommand move;
	/**
	 * Sum of the angle steps of the current rotate drag; when it is 0 at release, nothing is
	 * recorded.
	 */
	private float turned;
	// shape tool
	private ShapeKind shape = ShapeKind.RECTANGLE;
	/**
	 * Applied only when the created shape is a WedgeBond.
	 */
	private boolean rounded;
	private boolean dashed;
	private boolean shaded;
	private boolean shadowed;
	// bracket and arc tools
	private int bracketShape;
	/**
	 * Passed unchanged to the brackets as their value.
	 */
	private String repeat;
	private float arcAngle;
	// symbol, label, attribute and art tools
	private String symbol = "*";
	private final LabelChoices labelChoices = new LabelChoices();
	/**
	 * Becomes part of the symbol's kind name, as "electron_" followed by this number.
	 */
	private int mode;
	/**
	 * Index into ELECTRON_ATTRIBUTES; values past the last entry use the last label.
	 */
	private int attribute;
	/**
	 * Given only to ResizableShape results of the shape and art kinds, and only when set.
	 */
	private Image art;

	/**
	 * The button's constructor reads the button group of the document's toolbars, so those
	 * toolbars must already exist when a tool is made.
	 */
	public DrawingTool(Document2 document, int kind, String label, String icon) {
		this.document = document;
		this.kind = kind;
		this.label = label;
		this.button = new Button(icon);
	}

	/** The toolbar button that chooses this tool. */
	public final MediatedToggleButton getButton() {
		return this.button;
	}

	// --- settings of the shape tool

	/** Goes back to plain rectangles. */
	public final void reset() {
		// Only the shape settings go back; bracket, arc, symbol and attribute settings stay.
		this.shape = ShapeKind.RECTANGLE;
		this.rounded = false;
		this.dashed = false;
		this.shaded = false;
		this.shadowed = false;
	}

	public final void setShape(ShapeKind shape) {
		this.shape = shape;
	}

	public final void setRounded(boolean rounded) {
		this.rounded = rounded;
	}

	public final void setDashed(boolean dashed) {
		this.dashed = dashed;
	}

	public final void setShaded(boolean shaded) {
		this.shaded = shaded;
	}

	public final void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	/**
	 * What the bracket tool draws.
	 *
	 * @param shape 0 square, 1 round, 2 curly brackets
	 * @param repeat the number of repeats written at the brackets, null for none
	 */
	public final void setBracket(int shape, String repeat) {
		this.bracketShape = shape;
		this.repeat = repeat;
	}

	/** The sweep in degrees of the arcs the arc tool draws. */
	public final void setArcAngle(float arcAngle) {
		this.arcAngle = arcAngle;
	}

	/** The text the symbol tool puts next to atoms. */
	public final void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/** The art the art tool places. */
	public final void setArt(Image art) {
		this.art = art;
	}

	/** The elements the label tool steps an atom through. */
	public final LabelChoices getLabelChoices() {
		return this.labelChoices;
	}

	/** What the attribute tool places: 2 for electron attributes. */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** Which attribute of the mode: for electrons, radical, pair, radical cation and anion, bar, excited, partial + and -. */
	public final void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	// --- input

	@Override
	public final void activate() {
		// Selects this tool's button, then sets the cursor and updates the inspector.
		this.button.setSelected(true);
		onActivate();
	}

	@Override
	public final void onReset() {
		// Drops any press in progress, then puts a floating selection down while keeping it
		// selected.
		cancel();
		onDeactivate();
	}

	@Override
	protected final void onActivate() {
		// Only the select tool shows the arrow; every other kind shows the crosshair.
		this.document.getViewArea().getCanvas().setCursor(this.kind == SELECT ? CursorType.ARROW : CursorType.CROSSHAIR);
		this.document.getTools().getInspector().update();
	}

	@Override
	protected final void onDeactivate() {
		this.document.getSelection().anchor(true);
	}

	@Override
	protected final void cancel() {
		// last and turned are left as they are, because each press sets them again.
		this.start = null;
		this.startAtom = null;
		this.move = null;
	}

	@Override
	protected final void onKeyPressed(KeyEvent e) {
		// After Escape the release finds no press and returns at once, so atoms already moved by
		// the drag stay where they are and no move step reaches the history.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
			this.document.getSelection().clear();
			this.document.refresh();
		}
	}

	@Override
	protected final void onKeyReleased(KeyEvent e) {
	}

	@Override
	public final void showPopup(MouseEvent e) {
	}

	/**
	 * Each listener call goes straight to the matching handler; moves go to the handler this class
	 * inherits.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		onMouseClicked(e);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		onMousePressed(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		onMouseReleased(e);
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		onMouseDragged(e);
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		onMouseMoved(e);
	}

	@Override
	protected final void onMousePressed(MouseEvent e) {
		// Event coordinates are used as page positions without conversion.
		this.start = new Point2f(e.getX(), e.getY());
		this.last = new Point2f(this.start);
		this.startAtom = atomAt(this.start);
		this.turned = 0;
		DrawingSelection selection = this.document.getSelection();
		if (this.kind == SELECT) {
			Bond4 item = itemAt(this.start);
			// A press on empty space clears the selection, so the drag that follows moves nothing.
			if (this.startAtom == null && item == null) {
				selection.clear();
			} else if (!selection.getAtoms().contains(this.startAtom) && !selection.getItems().contains(item)) {
				if (!e.isShiftDown()) {
					selection.clear();
				}
				if (this.startAtom != null) {
					// Pressing an atom selects its whole molecule, atoms and bonds alike.
					selection.select(false, single(this.startAtom.getMolecule()), EmptyLists.EMPTY);
				} else {
					selection.getItems().add(item);
				}
			}
			if (selection.hasSelection()) {
				selection.setFloating(true);
				// The command is given the selected atoms and an empty list.
				this.move = new MoveCommand(this.document, selection.getAtoms(), EmptyLists.EMPTY);
			}
		} else if (this.kind == ROTATE && selection.hasSelection()) {
			// Without a selection, rotate drags do nothing because move stays null.
			this.move = new MoveCommand(this.document, selection.getAtoms(), EmptyLists.EMPTY);
		}
		this.document.refresh();
	}

	@Override
	protected final void onMouseDragged(MouseEvent e) {
		if (this.start == null) {
			return;
		}
		Point2f point = new Point2f(e.getX(), e.getY());
		DrawingSelection selection = this.document.getSelection();
		// Each event moves by the step since the previous one: with last at (100, 50) and the
		// pointer at (104, 47), every selected atom shifts by (+4, -3).
		if (this.kind == SELECT && selection.isFloating()) {
			for (Object atom : selection.getAtoms()) {
				Atom3 a = (Atom3) atom;
				a.setLocation(a.getPosition().x + point.x - this.last.x, a.getPosition().y + point.y - this.last.y);
			}
			for (Object item : selection.getItems()) {
				Bond4 b = (Bond4) item;
				// Both corners of each graphic move by the same step, so its size stays the same.
				b.getMinCorner().add(new Point2f(point.x - this.last.x, point.y - this.last.y));
				b.getMaxCorner().add(new Point2f(point.x - this.last.x, point.y - this.last.y));
			}
		} else if (this.kind == ROTATE && this.move != null) {
			// The centre is the mean position of the selected atoms, worked out again at each
			// event; graphics do not count towards it.
			Point2f center = center(selection.getAtoms());
			// The step is the difference between the angles of the current and previous pointer
			// positions as seen from the centre, so the steps add up to the whole turn.
			float angle = (float) (AngleCalculator.angle(center, point, 0.0, false) - AngleCalculator.angle(center, this.last, 0.0, false));
			// Applied at once with redo and never put in the history; only the move command is
			// recorded, on release.
			new RotateAction(this.document, center, angle, false, selection.getAtoms(), selection.getItems()).redo();
			this.turned += angle;
		}
		this.last = point;
		this.document.refresh();
	}

	@Override
	protected final void onMouseReleased(MouseEvent e) {
		if (this.start == null) {
			return;
		}
		Point2f end = new Point2f(e.getX(), e.getY());
		DrawingSelection selection = this.document.getSelection();
		Atom3 endAtom = atomAt(end);
		// An atom at the release point takes precedence over a graphic.
		this.document.getModel().getPointerState().target = endAtom != null ? endAtom : itemAt(end);
		// More than 3 pixels counts as a drag: a press at (10, 10) released at (12, 12) is 2.83
		// away, so the bond, bracket, arc, shape and table kinds do nothing.
		boolean dragged = this.start.distance(end) > 3;
		switch (this.kind) {
			case SELECT:
				// A select press without a drag records no move, but the selection is always put
				// down and kept.
				if (this.move != null && dragged) {
					this.move.finish();
					this.document.getHistory().execute(this.move, true);
				}
				selection.anchor(true);
				break;
			case ROTATE:
				if (this.move != null && this.turned != 0) {
					this.move.finish();
					this.move.setDescription("Rotated " + EditAction.describeChanges(selection.getAtoms(), null, null, null, null));
					this.document.getHistory().execute(this.move, true);
				}
				break;
			case ATOM:
				// A modal dialog; an empty or cancelled input changes nothing, and only a
				// non-empty label makes a new atom on empty space.
				MessageDialog dialog = new MessageDialog(MessageType.QUESTION_STRING_INPUT, new MessageContent("Atom Label", "Please enter the label of the atom."),
						this.document.getWindow().getFrame(), null);
				dialog.show();
				if (dialog.getInput() != null && dialog.getInput().length() > 0) {
					(this.startAtom == null ? newAtom(this.start, null) : this.startAtom).setElement(dialog.getInput());
				}
				break;
			case BOND:
				// Both ends are existing atoms or new ones; a new end atom joins the molecule of
				// the start atom.
				if (dragged && (this.startAtom == null || endAtom != this.startAtom)) {
					Atom3 from = this.startAtom == null ? newAtom(this.start, null) : this.startAtom;
					bond(from, endAtom == null ? newAtom(end, from) : endAtom);
				}
				break;
			case CHAIN:
				chain(end);
				break;
			case RING:
				// The ring is centred on the press point, wherever the pointer is released.
				ring(this.start);
				break;
			case CARBON:
				// Only carbon atoms are toggled.
				if (this.startAtom != null && "C".equals(this.startAtom.getElement())) {
					record(new CarbonLabelToggle(this.document, this.startAtom));
				}
				break;
			case ERASE:
				erase(this.start);
				break;
			case CHARGE:
				if (this.startAtom != null) {
					// Changes the charge directly by +1, or by -1 with Shift, outside the history.
					this.startAtom.setCharge(this.startAtom.getCharge() + (e.isShiftDown() ? -1 : 1));
				}
				break;
			case FLIP:
				if (selection.hasSelection()) {
					// Shift flips about the vertical axis, otherwise the horizontal one.
					record(new FlipOperation(this.document, e.isShiftDown() ? Axis.VERTICAL : Axis.HORIZONTAL, selection.getAtoms(), selection.getItems()));
				}
				break;
			case BRACKET:
				if (dragged) {
					// The corners are put in order, so a drag in any direction gives the same box.
					RepeatUnit brackets = new RepeatUnit(corner(this.start, end, true), corner(this.start, end, false));
					brackets.initialize();
					brackets.setShape(this.bracketShape);
					brackets.setValue(this.repeat);
					add(brackets);
				}
				break;
			case ARC:
				if (dragged) {
					ArrowObject arc = new ArrowObject(this.start, end);
					arc.initialize();
					arc.setArcAngle(this.arcAngle);
					add(arc);
				}
				break;
			case TEXT:
				// typing goes to the atom label or item text clicked, else a new text box is written
				LabelledObject editor = this.document.getTextEditor();
				Bond4 hit = itemAt(this.start);
				editor.setAtom(this.startAtom);
				// An atom hit takes precedence: a labelled item is edited only when no atom is
				// under the press.
				editor.setEditedItem(this.startAtom == null && hit instanceof LabeledItem ? (LabeledItem) hit : null);
				if (editor.getEditedItem() != null) {
					editor.getEditedItem().initText();
					// Shift gives edit mode 2, otherwise mode 1.
					editor.getEditedItem().setEditMode(e.isShiftDown() ? 2 : 1);
				}
				// When neither an atom nor a labelled item was hit, there is no break, and control
				// falls through to the prompt that writes a new text box.
				if (this.startAtom != null || editor.getEditedItem() != null) {
					break;
				}
			case SEQUENCE:
			case SALT:
				String[] prompts = this.kind == TEXT ? new String[] { "Text", "Please enter the text." }
						: this.kind == SALT ? new String[] { "Salt", "Please enter the formula of the salt, e.g. HCl." }
						: new String[] { "Sequence", "Please enter the one letter codes of the sequence." };
				MessageDialog text = new MessageDialog(MessageType.QUESTION_STRING_INPUT, new MessageContent(prompts[0], prompts[1]), this.document.getWindow().getFrame(), null);
				text.show();
				if (text.getInput() != null && text.getInput().length() > 0) {
					// Salt text gets a bullet and a space in front; sequences are upper-cased, so
					// "acg" becomes "ACG".
					String written = this.kind == TEXT ? text.getInput() : this.kind == SALT ? "\u2022 " + text.getInput() : text.getInput().toUpperCase();
					// Every box starts 100 by 20 from the press point.
					add(new TextUnit(this.start, new Point2f(this.start.x + 100, this.start.y + 20), written));
				}
				break;
			case SHAPE:
			case ART:
				if (dragged) {
					// The art kind always makes clip art; the shape kind makes whatever setShape
					// chose.
					Bond4 shape = (this.kind == ART ? ShapeKind.CLIPART : this.shape).createShape(corner(this.start, end, true), corner(this.start, end, false));
					shape.initialize();
					shape.setDashed(this.dashed);
					shape.setShaded(this.shaded);
					shape.setShadowed(this.shadowed);
					// The offset and gray shadow colour are set only for shadowed shapes.
					if (this.shadowed) {
						shape.setShadowOffset(4);
						shape.setShadowColor(Color.GRAY);
					}
					// A WedgeBond shape gets the rounding and never the art; a ResizableShape gets
					// the art only when one is set.
					if (shape instanceof WedgeBond) {
						((WedgeBond) shape).setRounded(this.rounded);
					} else if (shape instanceof ResizableShape && this.art != null) {
						((ResizableShape) shape).setArt(this.art);
					}
					add(shape);
				}
				break;
			case TABLE:
				if (dragged) {
					// a frame of two by two cells to write in
					Point2f min = corner(this.start, end, true);
					Point2f max = corner(this.start, end, false);
					WedgeBond frame = new WedgeBond(min, max);
					frame.initialize();
					add(frame);
					for (int i = 0; i < 4; i++) {
						float x = min.x + (max.x - min.x) * (i % 2) / 2;
						float y = min.y + (max.y - min.y) * (i / 2) / 2;
						WedgeBond cell = new WedgeBond(new Point2f(x, y), new Point2f(x + (max.x - min.x) / 2, y + (max.y - min.y) / 2));
						cell.initialize();
						add(cell);
					}
				}
				break;
			case SYMBOL:
			case ATTRIBUTE:
				if (this.startAtom != null) {
					// The symbol tool writes its set text; the attribute tool writes the clamped
					// electron label.
					String name = this.kind == SYMBOL ? this.symbol : ELECTRON_ATTRIBUTES[Math.min(this.attribute, ELECTRON_ATTRIBUTES.length - 1)];
					// Placed 8 right of the atom and 8 above it, straight into the atom's elements
					// and outside the history.
					this.startAtom.getElements().add(new Symbol(this.kind == SYMBOL ? "symbol" : "electron_" + this.mode, this.startAtom.getPosition().x + 8,
							this.startAtom.getPosition().y - 8, name, this.startAtom, this.kind == SYMBOL ? Symbol.GLYPH : Symbol.ELECTRONS));
				}
				break;
			case COLOR_PICKER:
				// An atom's colour takes precedence over the line colour of a graphic under the
				// press.
				Color color = this.startAtom != null ? this.startAtom.getColor() : itemAt(this.start) != null ? itemAt(this.start).getLineColor() : null;
				if (color != null) {
					AppSettings.ViewSettings.currentColor.value = color;
				}
				break;
			case LABEL:
				if (this.startAtom != null) {
					// Steps the atom to the next element in the label choices.
					this.startAtom.setElement(this.labelChoices.next(this.startAtom.getElement()));
				}
				break;
			default:
				break;
		}
		// Runs after every kind, so each edit needs a new press.
		cancel();
		this.document.refresh();
	}

	// --- editing

	private void record(EditAction action) {
		// The action is applied here first and then handed to the history.
		action.redo();
		this.document.getHistory().execute(action, true);
	}

	private void add(Bond4 item) {
		ArrayList items = new ArrayList(1);
		items.add(item);
		// The item enters the model before the add command is logged.
		this.document.getModel().addMolecules(EmptyLists.EMPTY, items);
		this.document.getHistory().execute(new AddItemsCommand(this.document, items), true);
	}

	/** A new atom in a new molecule, or in the molecule of the atom it will be bonded to. */
	private Atom3 newAtom(Point2f point, Atom3 neighbour) {
		Atom3 atom = new Atom3(point.x, point.y);
		// Without a neighbour, the atom starts a molecule of its own that is added to the
		// document.
		if (neighbour == null) {
			BasicMoleculeGraph molecule = new BasicMoleculeGraph();
			molecule.getAtoms().add(atom);
			ArrayList molecules = new ArrayList(1);
			molecules.add(molecule);
			this.document.getModel().addMolecules(molecules, null);
		} else {
			neighbour.getMolecule().getAtoms().add(atom);
		}
		return atom;
	}

	/** Bonds two atoms, joining their molecules. */
	private void bond(Atom3 a, Atom3 b) {
		Molecule target = a.getMolecule();
		Molecule other = b.getMolecule();
		// Bonding two molecules moves all atoms and bonds of the second into the first and drops
		// the second from the document.
		if (other != target) {
			target.getAtoms().addAll(other.getAtoms());
			target.getBonds().addAll(other.getBonds());
			this.document.getModel().getMolecules().remove(other);
		}
		Bond3 bond = new Bond3(a, b, BondType.SINGLE);
		bond.refresh();
		target.getBonds().add(bond);
	}

	private void chain(Point2f end) {
		float length = AppSettings.ViewSettings.bondLength.value;
		// One atom per bond length of drag, at least one: with a bond length of 30, a drag of 100
		// adds round(3.33) = 3 atoms.
		int count = Math.max(1, Math.round(this.start.distance(end) / length));
		double angle = Math.atan2(end.y - this.start.y, end.x - this.start.x);
		// The chain grows from the atom that was pressed, or else from a new atom.
		Atom3 previous = this.startAtom == null ? newAtom(this.start, null) : this.startAtom;
		for (int i = 1; i <= count; i++) {
			// zigzag 30 degrees to either side of the drag direction
			double turn = angle + (i % 2 == 0 ? 1 : -1) * Math.PI / 6;
			Point2f next = new Point2f(previous.getPosition().x + (float) (Math.cos(turn) * length), previous.getPosition().y + (float) (Math.sin(turn) * length));
			Atom3 atom = newAtom(next, previous);
			bond(previous, atom);
			previous = atom;
		}
	}

	private void ring(Point2f center) {
		float radius = AppSettings.ViewSettings.bondLength.value;
		Atom3 first = null;
		Atom3 previous = null;
		for (int i = 0; i < 6; i++) {
			// Six corners 60 degrees apart, starting at 30 degrees; a regular hexagon's side
			// equals its radius, so each bond is one bond length.
			double angle = Math.PI / 3 * i + Math.PI / 6;
			Atom3 atom = newAtom(new Point2f(center.x + (float) (Math.cos(angle) * radius), center.y + (float) (Math.sin(angle) * radius)), previous);
			if (previous != null) {
				bond(previous, atom);
			} else {
				first = atom;
			}
			previous = atom;
		}
		// Closes the ring from the sixth atom back to the first.
		bond(previous, first);
	}

	private void erase(Point2f point) {
		Bond4 item = itemAt(point);
		// An atom under the press takes precedence over a graphic.
		if (this.startAtom != null) {
			Molecule molecule = this.startAtom.getMolecule();
			// The loop walks a copy of the atom's bonds so the removals do not disturb it.
			for (Bond2 bond : new ArrayList<>(this.startAtom.getBonds())) {
				bond.disconnect();
				molecule.getBonds().remove(bond);
			}
			molecule.getAtoms().remove(this.startAtom);
			this.document.getModel().getMolecules().remove(molecule);
			// The old molecule is replaced by the fragments of its remaining atoms, so cutting it
			// adds several molecules; an emptied molecule is replaced by none.
			ArrayList parts = molecule.getAtoms().isEmpty() ? new ArrayList() : molecule.getFragments();
			this.document.getModel().addMolecules(parts, null);
		} else if (item != null) {
			this.document.getModel().getShapes().remove(item);
		}
		this.document.getSelection().refresh();
	}

	// --- finding

	private Atom3 atomAt(Point2f point) {
		Atom3 found = null;
		// Starting at the hit radius keeps only atoms strictly inside it, with the nearest one
		// winning; it returns null when none is close enough.
		double best = Settings.hitRadius.value;
		for (Atom3 atom : this.document.getModel().getAtoms()) {
			double distance = point.distance(atom.getPosition2D());
			if (distance < best) {
				best = distance;
				found = atom;
			}
		}
		return found;
	}

	private Bond4 itemAt(Point2f point) {
		ArrayList<Bond4> shapes = this.document.getModel().getShapes();
		// Searches from the last graphic drawn, so the topmost bounding box under the point wins.
		for (int i = shapes.size() - 1; i >= 0; i--) {
			if (shapes.get(i).getBoundingBox().contains(point.x, point.y)) {
				return shapes.get(i);
			}
		}
		return null;
	}

	private static Point2f center(ArrayList atoms) {
		Point2f center = new Point2f();
		for (Object atom : atoms) {
			center.add(((Atom3) atom).getPosition2D());
		}
		// Dividing by at least 1 gives the origin for an empty list instead of dividing by zero.
		center.scale(1f / Math.max(1, atoms.size()));
		return center;
	}

	private static Point2f corner(Point2f a, Point2f b, boolean min) {
		return min ? new Point2f(Math.min(a.x, b.x), Math.min(a.y, b.y)) : new Point2f(Math.max(a.x, b.x), Math.max(a.y, b.y));
	}

	private static ArrayList single(Object o) {
		ArrayList list = new ArrayList(1);
		list.add(o);
		return list;
	}

	/**
	 * The elements, by atomic number, that the label tool steps atoms through.
	 */
	public static final class LabelChoices {
		private final ArrayList<Integer> choices = new ArrayList<>();

		LabelChoices() {
			resetChoices();
		}

		public ArrayList<Integer> getChoices() {
			return this.choices;
		}

		/** Carbon, nitrogen, oxygen, sulfur, phosphorus and the halogens. */
		public void resetChoices() {
			this.choices.clear();
			// The order of the cycle: C, N, O, S, P, F, Cl, Br, I.
			for (int number : new int[] { 6, 7, 8, 16, 15, 9, 17, 35, 53 }) {
				this.choices.add(number);
			}
		}

		/** The symbol of the choice after the given element, the first choice for other elements. */
		String next(String symbol) {
			// An unknown symbol keeps index -1, so it moves to the first choice; the last choice
			// wraps round, and Cl at index 6 becomes Br.
			int index = -1;
			for (int i = 0; i < this.choices.size(); i++) {
				if (Element2.symbolOf(this.choices.get(i)).equals(symbol)) {
					index = i;
				}
			}
			// With no choices, the symbol comes back unchanged.
			return this.choices.isEmpty() ? symbol : Element2.symbolOf(this.choices.get((index + 1) % this.choices.size()));
		}
	}

	/**
	 * The toolbar button of the tool.
	 */
	private final class Button extends MediatedToggleButton {
		private final String icon;

		Button(String icon) {
			// Joins the toolbars' button group, so selecting this button deselects the other
			// tools' buttons.
			super(DrawingTool.this.document, DrawingTool.this.document.getToolBars().buttonGroup);
			this.icon = icon;
			syncState();
		}

		@Override
		public KeyStroke getKeyStroke() {
			// The tool has no keyboard shortcut.
			return null;
		}

		@Override
		public void activate() {
			// Pressing the button makes this tool the document's active tool.
			DrawingTool.this.document.getTools().setActiveTool(DrawingTool.this);
		}

		@Override
		public String getLabel() {
			return DrawingTool.this.label;
		}

		@Override
		public String getIconPath() {
			return this.icon;
		}

		@Override
		public void paint(Graphics2D g) {
		}
	}
}
