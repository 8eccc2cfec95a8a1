package unnamed;

/**
 * Looks up the standard paper size of a page.
 */
public final class PaperSizes {
	private PaperSizes() {
	}

	/**
	 * @param width the page width in points
	 * @param height the page height in points
	 * @return the standard size of the page, upright or turned, within a point; null for a size of its own
	 */
	public static PaperSize find(int width, int height) {
		for (PaperSize size : PaperSize.values()) {
			if (Math.abs(size.width - width) <= 1 && Math.abs(size.height - height) <= 1
					|| Math.abs(size.width - height) <= 1 && Math.abs(size.height - width) <= 1) {
				return size;
			}
		}
		return null;
	}
}
