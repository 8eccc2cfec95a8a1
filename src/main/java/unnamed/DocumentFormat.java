/*
 * Lists the three office document families that the readers can report. Each one wraps a FileType
 * with its display name, MIME type, and both legacy and XML-based extensions; toString returns the
 * display name.
 */
package unnamed;

/**
 * Supported document formats.
 */
public enum DocumentFormat {
	DOC(new FileType("Microsoft Word Document", "application/msword", new String[] {"doc", "docx"})),
	PPT(new FileType("PowerPoint Presentation", "application/vnd.ms-powerpoint", new String[] {"ppt", "pptx"})),
	XLS(new FileType("Microsoft Excel Workbook", "application/vnd.ms-excel", new String[] {"xls", "xlsx"}));
	/** The citation. */
	private static Citation citation;

	static {
		// The citation is a single record shared by all constants, built once when the enum class
		// is initialized.
		citation = new Citation(CitationType.JOURNAL_ARTICLE);
		citation.addAuthor(new Author("Henry", "S", "Rzepa"));
		citation.addAuthor(new Author("Peter", "Murray-Rust"));
		citation.addAuthor(new Author("Benjamin", "J", "Whitaker"));
		citation.setTitle("The Application Chemical Multipurpose Internet Mail Extensions (Chemical MIME) Internet Standards to Electronic Mail and World Wide Web Information Exchange");
		citation.setJournal("J. Chem. Inf. Comput. Sci.");
		citation.setYear(1998);
		citation.setVolume(38);
		citation.setFirstPage(976);
		citation.setLastPage(982);
	}

	/** The file info. */
	private final FileType info;

	/**
	 * Constructs a format.
	 */
	DocumentFormat(FileType info) {
		this.info = info;
	}

	/**
	 * Gets the file info.
	 */
	public final FileType getInfo() {
		return info;
	}

	@Override
	public final String toString() {
		return info.getName();
	}
}
