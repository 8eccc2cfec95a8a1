/*
 * Named surface presets, each a roughness, metalness and shininess triple. apply copies one preset
 * into the roughness, metalness and shininess settings of all six object kinds in Settings2 at
 * once, and toString gives the label to show.
 */
package unnamed;

public enum Material {

	/**
	 * NONE has an empty label and is skipped by apply, so choosing it keeps the current per-object
	 * values.
	 */
	NONE("", 0, 0, 0),
	MATTE_PLASTIC("Matte Plastic", 0.7f, 0f, 10),
	SATIN_PLASTIC("Satin Plastic", 0.45f, 0f, 25),
	GLOSSY_PLASTIC("Glossy Plastic", 0.2f, 0f, 100),
	ROUGH_WOOD("Rough Wood", 0.8f, 0f, 5),
	POLISHED_WOOD("Polished Wood", 0.3f, 0f, 60),
	CONCRETE("Concrete", 0.85f, 0f, 3),
	LEATHER("Leather", 0.6f, 0f, 18),
	RUBBER("Rubber", 0.7f, 0f, 8),
	GLASS("Glass", 0.05f, 0f, 250),
	/**
	 * The four metal presets use metalness 1, the rusty one 0.1 and the rest 0; lower roughness
	 * pairs with higher shininess, such as 0.1 with 300.
	 */
	BRUSHED_METAL("Brushed Metal", 0.5f, 1f, 35),
	SATIN_METAL("Satin Metal", 0.25f, 1f, 120),
	POLISHED_METAL("Polished Metal", 0.1f, 1f, 300),
	MIRROR("Mirror", 0, 1f, 700),
	RUSTY_METAL("Rusty Metal", 0.8f, 0.1f, 7);

	private final String label;
	private final float roughness;
	private final float metalness;
	private final int shininess;

	public static Material[] all() {
		return values().clone();
	}

	Material(String label, float roughness, float metalness, int shininess) {
		this.label = label;
		this.roughness = roughness;
		this.metalness = metalness;
		this.shininess = shininess;
	}

	/**
	 * Writes the three preset values into eighteen fields of the shared Settings2 instance and
	 * makes no GL calls itself.
	 */
	public final void apply() {
		Settings2 settings = Settings2.instance;
		if(this == NONE) return;

		settings.atomRoughness.value = roughness;
		settings.electronRoughness.value = roughness;
		settings.bondRoughness.value = roughness;
		settings.shapeRoughness.value = roughness;
		settings.surfaceRoughness.value = roughness;
		settings.modelRoughness.value = roughness;
		settings.atomMetalness.value = metalness;
		settings.electronMetalness.value = metalness;
		settings.bondMetalness.value = metalness;
		settings.shapeMetalness.value = metalness;
		settings.surfaceMetalness.value = metalness;
		settings.modelMetalness.value = metalness;
		settings.atomShininess.value = shininess;
		settings.surfaceShininess.value = shininess;
		settings.bondShininess.value = shininess;
		settings.modelShininess.value = shininess;
		settings.electronShininess.value = shininess;
		settings.shapeShininess.value = shininess;
	}

	@Override
	public final String toString() {
		return label;
	}
}
