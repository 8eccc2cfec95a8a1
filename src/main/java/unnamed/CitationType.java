package unnamed;

/** Kind of work a {@link Citation} refers to; decides how the reference is written. */
public enum CitationType {
	JOURNAL_ARTICLE, BOOK, CONFERENCE_PROCEEDING, THESIS, WEBSITE, UNPUBLISHED_MATERIAL
}
