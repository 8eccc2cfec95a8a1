package unnamed;

/**
 * A text comment of image metadata: its kind (a TIFF field name such as ImageDescription), text and language
 * ("x-default" when none is given).
 */
final class CommentEntry {
	final String keyword;
	final String value;
	final String language;

	CommentEntry(String keyword, String value, String language) {
		this.keyword = keyword;
		this.value = value;
		this.language = language;
	}
}
