package unnamed;

/**
 * The levels of the View menu's Mesh Quality: how finely spheres, cylinders, arcs and surfaces are tessellated.
 * {@link #GOOD} is the default ({@link Settings2#meshQuality} 0).
 */
public enum MeshQuality {
	BEST(2, "Best", 60),
	BETTER(1, "Better", 45),
	GOOD(0, "Good", 30),
	ACCEPTABLE(-1, "Acceptable", 20),
	WORSE(-2, "Worse", 12),
	WORST(-3, "Worst", 8);

	/** the value of {@link Settings2#meshQuality} for this level */
	public final int level;
	private final String label;
	/** the number of segments around spheres, cylinders and arcs, and the surface resolution */
	private final int detail;

	MeshQuality(int level, String label, int detail) {
		this.level = level;
		this.label = label;
		this.detail = detail;
	}

	public final String getLabel() {
		return this.label;
	}

	/**
	 * Sets the scene styles' mesh resolutions to this level; meshes built afterwards use them.
	 */
	public final void apply() {
		Settings2 s = Settings2.instance;
		s.meshQuality.value = this.level;
		s.sphereDetail.value = this.detail;
		s.cylinderDetail.value = this.detail;
		s.arcSegments.value = this.detail;
		s.surfaceResolution.value = this.detail;
		s.secondaryCylinderDetail.value = Math.max(6, this.detail * 2 / 5);
		s.arrowDetail.value = Math.max(6, this.detail * 2 / 5);
	}
}
