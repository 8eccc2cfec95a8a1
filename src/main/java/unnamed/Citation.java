/*
 * Builds a one-line reference string from fields that the setters fill in any order, and nothing
 * is formatted until toString runs. toString joins the authors, then the title and subtitle, then
 * a tail chosen by the citation type: one for books and theses, one for web sites and one for
 * every other type. Unset text fields are null and unset numbers are zero. Each of them is left
 * out of the output, except the title and the year.
 */
package unnamed;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Literature reference for an algorithm, a data set or a file format, written in ACS style by {@link #toString()}.
 * The journal is where the work appeared: the journal, or the publisher, proceedings, institution or web site.
 * For a web page retrieved on the given date (setRetrieved) the date is the access date.
 */
public final class Citation {
	private final CitationType type;
	private final ArrayList<Author> authors = new ArrayList<>();
	private String title, subtitle, journal, place, edition, note, url;
	private int year, day, volume, issue, firstPage, lastPage;
	private Month month;
	private boolean retrieved;

	public Citation(CitationType type) {
		this.type = type;
	}

	public final void addAuthor(Author author) { this.authors.add(author); }
	public final void setTitle(String title) { this.title = title; }
	public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public final void setJournal(String journal) { this.journal = journal; }
	public final void setPlace(String place) { this.place = place; }
	public final void setEdition(String edition) { this.edition = edition; }
	public final void setNote(String note) { this.note = note; }
	public final void setUrl(String url) { this.url = url; }
	public final void setRetrieved(boolean retrieved) { this.retrieved = retrieved; }
	public final void setYear(int year) { this.year = year; }
	public final void setMonth(Month month) { this.month = month; }
	public final void setDay(int day) { this.day = day; }
	public final void setVolume(int volume) { this.volume = volume; }
	public final void setIssue(int issue) { this.issue = issue; }
	public final void setFirstPage(int firstPage) { this.firstPage = firstPage; }
	public final void setLastPage(int lastPage) { this.lastPage = lastPage; }

	@Override
	public final String toString() {
		final StringBuilder s = new StringBuilder();
		for (final Author author : this.authors) s.append(s.length() == 0 ? "" : "; ").append(author);
		// When the last author's text already ends in a period, only a space is added, so the
		// period is not doubled.
		if (s.length() > 0) s.append(s.charAt(s.length() - 1) == '.' ? " " : ". ");
		s.append(this.title).append(this.subtitle == null ? "" : ": " + this.subtitle);
		// Only the web site branch uses this date. The month and day are optional, so with neither
		// set it is just the year.
		final String date = (this.month == null ? "" : this.month.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " ")
				+ (this.day > 0 ? this.day + ", " : "") + this.year;
		switch (this.type) {
		// Books and theses end with the bare year rather than the date, after the optional
		// edition, note, journal and place.
		case BOOK, THESIS -> s.append(this.edition == null ? "" : ", " + this.edition).append(this.note == null ? "" : "; " + this.note)
				.append(this.journal == null ? "" : "; " + this.journal).append(this.place == null ? "" : ": " + this.place)
				.append(", ").append(this.year).append('.');
		// The retrieved flag turns the date in parentheses into an access date.
		case WEBSITE -> s.append(". ").append(this.journal == null ? "" : this.journal + ". ").append(this.url == null ? "" : this.url + " ")
				.append(this.retrieved ? "(accessed " : "(").append(date).append(").");
		// The pages form a range joined by an en dash: first page 12 and last page 19 give ",
		// 12–19".
		default -> s.append(". ").append(this.journal == null ? "" : this.journal + " ").append(this.place == null ? "" : this.place + ", ")
				.append(this.year).append(this.volume > 0 ? ", " + this.volume : "").append(this.issue > 0 ? " (" + this.issue + ")" : "")
				.append(this.firstPage > 0 ? ", " + this.firstPage : "").append(this.lastPage > 0 ? "\u2013" + this.lastPage : "").append('.');
		}
		return s.toString();
	}
}
