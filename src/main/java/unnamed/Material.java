package unnamed;

public enum Material {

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

	public final void apply() {
		Settings settings = Settings2.settings;
		if(this == NONE) return;

		settings.roughness1.value = roughness;
		settings.roughness3.value = roughness;
		settings.roughness2.value = roughness;
		settings.roughness4.value = roughness;
		settings.roughness5.value = roughness;
		settings.roughness6.value = roughness;
		settings.metalness1.value = metalness;
		settings.metalness3.value = metalness;
		settings.metalness2.value = metalness;
		settings.metalness4.value = metalness;
		settings.metalness5.value = metalness;
		settings.metalness6.value = metalness;
		settings.shininess1.value = shininess;
		settings.shininess5.value = shininess;
		settings.shininess2.value = shininess;
		settings.shininess6.value = shininess;
		settings.shininess3.value = shininess;
		settings.shininess4.value = shininess;
	}

	@Override
	public final String toString() {
		return label;
	}
}
