package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a species of a chemical equation in one form: without spaces, and with its charge at the end as the sign
 * followed by the count ("Fe^3+", "Fe^+3" and "Fe+3" become "Fe+3", "Cl^-" becomes "Cl-"). Digits right before a
 * sign without a caret are atom counts ("NH4+").
 */
public final class SpeciesNormalizer {
	/** A charge at the end: a caret with a count and a sign in either order, or a sign and a count. */
	private static final Pattern CHARGE = Pattern.compile("(?:\\^(\\d*)([+-])|\\^?([+-])(\\d*))$");

	private SpeciesNormalizer() {
	}

	public static String normalize(String species) {
		final String text = species.replace(" ", "");
		final Matcher matcher = CHARGE.matcher(text);
		if (!matcher.find() || matcher.start() == 0) return text;
		final String sign = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
		final String count = matcher.group(2) != null ? matcher.group(1) : matcher.group(4);
		return text.substring(0, matcher.start()) + sign + (count.isEmpty() || "1".equals(count) ? "" : count);
	}
}
