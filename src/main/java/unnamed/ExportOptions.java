/*
 * Holds the descriptive information of a document as nullable strings, plus a list of comment
 * options. setOptions copies every field from another instance, so one set of values can be passed
 * between a reader, the document and a writer. The comment list is the only collection, and
 * callers change it in place through getComments.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Document information written to and read from files: name, title, authors, description, keywords, copyright and
 * comments.
 */
public class ExportOptions {
	/**
	 * Every text field starts as null and keeps whatever value it is given; no setter checks or
	 * trims its input.
	 */
	private String name, title, header, authors, creator, description, keywords;
	private String copyrightStatus, copyrightNotice, copyrightUrl;
	/** Comments as text options ({@link IntegerPref}). */
	private final ArrayList comments = new ArrayList();

	/**
	 * Takes over all information of the given options.
	 */
	public final void setOptions(ExportOptions options) {
		this.name = options.name;
		this.title = options.title;
		this.header = options.header;
		this.authors = options.authors;
		this.creator = options.creator;
		this.description = options.description;
		this.keywords = options.keywords;
		this.copyrightStatus = options.copyrightStatus;
		this.copyrightNotice = options.copyrightNotice;
		this.copyrightUrl = options.copyrightUrl;
		// The list object is kept and only its contents are replaced, because getComments hands
		// the list out. Anyone holding the old reference therefore sees the copied comments.
		this.comments.clear();
		this.comments.addAll(options.comments);
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the header line of the file.
	 */
	public final void setHeader(String header) {
		this.header = header;
	}

	public final String getAuthors() {
		return this.authors;
	}

	/**
	 * Stores the value that getAuthors returns.
	 */
	public final void setAuthor(String authors) {
		this.authors = authors;
	}

	public final String getCreator() {
		return this.creator;
	}

	public final void setCreator(String creator) {
		this.creator = creator;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getKeywords() {
		return this.keywords;
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public final String getCopyrightStatus() {
		return this.copyrightStatus;
	}

	public final void setCopyrightStatus(String copyrightStatus) {
		this.copyrightStatus = copyrightStatus;
	}

	public final String getCopyrightNotice() {
		return this.copyrightNotice;
	}

	public final void setCopyrightNotice(String copyrightNotice) {
		this.copyrightNotice = copyrightNotice;
	}

	public final String getCopyrightUrl() {
		return this.copyrightUrl;
	}

	/**
	 * Stores the value that getCopyrightUrl returns.
	 */
	public final void setCopyrightInfoUrl(String copyrightUrl) {
		this.copyrightUrl = copyrightUrl;
	}

	/**
	 * Returns the live list rather than a copy, so adding to or clearing it changes these options
	 * directly.
	 */
	public final ArrayList getComments() {
		return this.comments;
	}
}
