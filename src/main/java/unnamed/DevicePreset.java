package unnamed;

import java.util.List;

/**
 * The screen size of a common device, in pixels, offered by {@link DimensionPanel}.
 */
public record DevicePreset(String name, int width, int height) {

	/**
	 * @return the presets, in the order they are offered
	 */
	public static List<DevicePreset> all() {
		return List.of(
				new DevicePreset("VGA", 640, 480),
				new DevicePreset("HD", 1280, 720),
				new DevicePreset("Full HD", 1920, 1080),
				new DevicePreset("4K UHD", 3840, 2160),
				new DevicePreset("iPhone 15", 1179, 2556),
				new DevicePreset("iPad Air", 1640, 2360),
				new DevicePreset("A4 at 150 dpi", 1240, 1754),
				new DevicePreset("Letter at 150 dpi", 1275, 1650));
	}

	@Override
	public String toString() {
		return this.name + " (" + this.width + " x " + this.height + ")";
	}
}
