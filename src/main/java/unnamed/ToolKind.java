package unnamed;

/**
 * The ChemDoodle Web Components canvases a web component can be generated as, and the base classes they inherit
 * from: the JavaScript class name, the members the page may call when it loads (primary items) and the other members
 * the class offers (extra items), shown in the member tree of the generator.
 */
public enum ToolKind {
	CANVAS("_Canvas", new String[] { "repaint()", "center()" },
		new String[] { "loadMolecule(molecule)", "loadContent(molecules, shapes)", "getMolecule()", "getMolecules()",
			"setBackgroundImage(path)" }),
	CANVAS_3D("_Canvas3D", new String[] { "repaint()", "center()" },
		new String[] { "loadMolecule(molecule)", "loadContent(molecules, shapes)", "getMolecule()", "getMolecules()",
			"setupScene()" }),
	ANIMATOR("_AnimatorCanvas", new String[] { "startAnimation()", "stopAnimation()" },
		new String[] { "isRunning()", "nextFrame(delta)" }),
	VIEWER("ViewerCanvas", new String[0], new String[0], CANVAS),
	ROTATOR("RotatorCanvas", new String[0], new String[] { "rotate3D", "xIncrement", "yIncrement", "zIncrement" },
		ANIMATOR, CANVAS),
	TRANSFORMER("TransformCanvas", new String[0], new String[] { "rotate3D", "rotationMultMod", "lastPoint" }, CANVAS),
	HYPERLINK("HyperlinkCanvas", new String[0], new String[] { "urlOrFunction", "hoverColor" }, CANVAS),
	SKETCHER("SketcherCanvas", new String[] { "center()" },
		new String[] { "getMolecule()", "getMolecules()", "loadMolecule(molecule)", "setupScene()" }, CANVAS),
	VIEWER_3D("ViewerCanvas3D", new String[0], new String[0], CANVAS_3D),
	ROTATOR_3D("RotatorCanvas3D", new String[0], new String[] { "xIncrement", "yIncrement", "zIncrement" }, ANIMATOR,
		CANVAS_3D),
	TRANSFORMER_3D("TransformCanvas3D", new String[0], new String[0], CANVAS_3D);

	/** The canvases offered for a generated component, 2D then 3D, separated for the combo box. */
	static final Object[] CHOICES = { VIEWER, ROTATOR, TRANSFORMER, HYPERLINK, SKETCHER, "SEPARATOR", VIEWER_3D,
		ROTATOR_3D, TRANSFORMER_3D };

	private final String label;
	private final String[] primaryItems;
	private final String[] extraItems;
	private final ToolKind[] children;

	ToolKind(String label, String[] primaryItems, String[] extraItems, ToolKind... children) {
		this.label = label;
		this.primaryItems = primaryItems;
		this.extraItems = extraItems;
		this.children = children;
	}

	public final String getLabel() {
		return this.label;
	}

	/** @return the methods without arguments a page may call on the canvas when it loads */
	public final Object[] getPrimaryItems() {
		return this.primaryItems;
	}

	public final Object[] getExtraItems() {
		return this.extraItems;
	}

	/** @return the base classes the canvas inherits members from */
	public final ToolKind[] getChildren() {
		return this.children;
	}

	/**
	 * @return the class of the member chosen to be called on load that fits this canvas (method names), null when
	 *         the canvas declares no such methods of its own
	 */
	public final Class getTargetClass() {
		return this.primaryItems.length == 0 ? null : String.class;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
