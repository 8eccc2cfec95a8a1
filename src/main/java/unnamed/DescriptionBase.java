package unnamed;

/**
 * Base of the writers of English descriptions of figures (for screen readers
 * and alternative texts).
 */
public abstract class DescriptionBase {

	/**
	 * A noun with its article.
	 *
	 * @param capitalize whether the article starts a sentence
	 * @param indefinite "a"/"an" rather than "the"
	 */
	protected static String withArticle(String noun, boolean capitalize, boolean indefinite) {
		String article = !indefinite ? "the" : "aeiou".indexOf(Character.toLowerCase(noun.charAt(0))) >= 0 ? "an" : "a";
		return (capitalize ? Character.toUpperCase(article.charAt(0)) + article.substring(1) : article) + " " + noun;
	}
}
