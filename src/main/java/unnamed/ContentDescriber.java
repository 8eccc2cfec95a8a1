/*
 * Turns a list of molecules and a list of connections into English prose describing a figure.
 * Several molecules are sorted in place by mass and then by built text, each is described through
 * StructureNamer, and when connections exist each also gets a letter A, B, C in that sorted order.
 * Each connection then gets its own paragraph. Arrows with an attachment are named by which ends
 * are attached and by their head style, and the molecules are split to the left or right of the
 * arrow using the same letters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.vecmath.Point2f;

/**
 * Builds a textual description of the molecules and other objects in a figure.
 */
public final class ContentDescriber extends DescriptionBase {

	// helpers
	private static final MassCalculator massCalculator = new MassCalculator();
	/**
	 * Shared by every instance and by the comparator below; its settings are set to defaults once,
	 * in the static block, when the class loads.
	 */
	private static final IupacNameBuilder formulaProvider = new IupacNameBuilder();
	/**
	 * Masses that differ by more than 0.000001 decide the order, lighter first; otherwise the
	 * built strings are compared. For example, 18.015 and 18.0150000004 fall inside the tolerance,
	 * so the text decides. A failed build makes the pair compare as equal, so the stable sort
	 * keeps their existing order.
	 */
	private static final Comparator MOLECULE_ORDER = (m1, m2) -> {
		// sort by mass, then by the built text
		final var mass1 = (double)ContentDescriber.massCalculator.calculateMass((Molecule)m1);
		final var mass2 = (double)ContentDescriber.massCalculator.calculateMass((Molecule)m2);

		if (Math.abs(mass1 - mass2) > 0.000001) {
			return Double.valueOf(mass1).compareTo(mass2);
		}

		try {
			return ContentDescriber.formulaProvider.build((Molecule)m1).compareTo(ContentDescriber.formulaProvider.build((Molecule)m2));
		}
		catch (final Exception e) {
			// if building fails, treat both as equal
			return 0;
		}
	};


	static {
		ContentDescriber.formulaProvider.getSettings().useDefaults();
	}


	// PUBLIC


	public final String describeContent(final ArrayList content, final ArrayList connections, final DetailLevel level) {
		if (content == null && connections == null) {
			return "Content is null.";
		}
		else if ((content == null || content.isEmpty()) && (connections == null || connections.isEmpty())) {
			return "There is no content.";
		}


		final var text = new StringBuilder();

		if (content != null && !content.isEmpty()) {
			final var analyzer = new StructureNamer();

			// A single molecule is not sorted or numbered and never gets a letter.
			if (content.size() == 1) {
				text.append(analyzer.describe((Molecule)content.get(0), level));
			}
			else {
				// Reorders the caller's list; the letters assigned below and the indexOf lookups
				// in the arrow section both depend on this order.
				Collections.sort(content, ContentDescriber.MOLECULE_ORDER);

				text.append("There are ");
				text.append(content.size());
				text.append(" molecules.");

				for (int i = 0; i < content.size(); i++) {
					final var structure = analyzer.describe((Molecule)content.get(i), level);
					final var number = Formats.toOrdinal(i + 1);

					// At HIGH detail the description follows "is" with its first letter
					// lowercased, as in "The second molecule (B) is ...". Other levels put the
					// ordinal into the description's own opening words instead.
					if (level == DetailLevel.HIGH) {
						text.append("\n\nThe ");
						text.append(number);
						text.append(" molecule");

						if (connections != null && !connections.isEmpty()) {
							text.append(" (");
							text.append((char)('A' + i));
							text.append(')');
						}

						text.append(" is ");
						text.append(Character.toLowerCase(structure.charAt(0)));
						text.append(structure.substring(1));
					}
					else {
						text.append("\n\n");

						final var typeNumber = new StringBuilder("The ").append(number).append(" structure");
						if (connections != null && !connections.isEmpty()) {
							typeNumber.append(" (");
							typeNumber.append((char)('A' + i));
							typeNumber.append(')');
						}

						// If the description does not contain "The structure", it is appended with
						// no ordinal.
						text.append(structure.replaceFirst("The structure", typeNumber.toString()));
					}
				}
			}
		}

		if (connections != null && !connections.isEmpty()) {
			for (final Object item : connections) {
				final Connection connection = (Connection)item;

				// separate from any preceding text
				if (text.length() > 0) {
					text.append("\n\n");
				}

				if (connection instanceof ArrowObject) {
					final var arrow = (ArrowObject)connection;
					// An arrow attached at neither end is reported only as a line.
					final var found = arrow.getEndAttachment() != null || arrow.getStartAttachment() != null;

					if (found) {
						var start = arrow.getStart();
						var end = arrow.getEnd();

						// After this swap, end holds the attached point whenever exactly one end
						// is attached; the angle and the left/right split both measure from it.
						if (arrow.getStartAttachment() != null && arrow.getEndAttachment() == null) {
							final Point2f temp = start;
							start = end;
							end = temp;
						}

						String type;
						// Both ends attached gives equilibrium or resonance, and one end gives
						// retrosynthetic or reaction; the alternate head picks the first name of
						// each pair.
						if (arrow.getStartAttachment() != null && arrow.getEndAttachment() != null) {
							type = arrow.hasAlternateHead() ? "equilibrium" : "resonance";
						}
						else {
							type = arrow.hasAlternateHead() ? "retrosynthetic" : "reaction";
						}

						text.append(ContentDescriber.withArticle(type, true, true));
						text.append(" arrow is pointing at a ");
						text.append(
							Formats.standard.format(AngleCalculator.angle(start.x,
																		start.y,
																		end.x,
																		end.y,
																		0.0, true)
							)
						);
						text.append(Symbols.DEGREE_SIGN.toString());
						text.append(" angle.");

						if (content != null && !content.isEmpty()) {
							final var leftContent = new ArrayList();
							final var rightContent = new ArrayList();

							for (final var item2 : content) {
								final var molecule = (Molecule)item2;

								// With end.x = 100, a molecule at x = 40 goes left and one at
								// exactly 100 goes right.
								if (molecule.getPosition().x < end.x) {
									leftContent.add(molecule);
								}
								else {
									rightContent.add(molecule);
								}
							}

							if (content.size() == 1) {
								text.append(" The structure is to the ");
								text.append(leftContent.isEmpty() ? "right" : "left");
								text.append(" of the arrow.");
							}
							else {
								if (leftContent.isEmpty()) {
									text.append(" There are no structures to the left of this arrow.");
								}
								else {
									text.append(" Structure");

									if (leftContent.size() > 1) {
										text.append('s');
									}

									text.append(' ');

									// Joins the letters as "A", "A and B" or "A, B and C": the
									// last item after the first is preceded by " and ", and other
									// later items by ", ".
									for (var i = 0; i < leftContent.size(); i++) {
										if (i == leftContent.size() - 1 && i != 0) {
											text.append(" and ");
										}
										else if (i > 0) {
											text.append(", ");
										}

										// The index in the sorted list matches the letter given in
										// that molecule's description.
										text.append((char)('A' + content.indexOf(leftContent.get(i))));
									}

									text.append(' ');
									text.append(leftContent.size() > 1 ? "are" : "is");
									text.append(" to the left of the arrow.");
								}

								if (rightContent.isEmpty()) {
									text.append(" There are no structures to the right of this arrow.");
								}
								else {
									text.append(" Structure");

									if (rightContent.size() > 1) {
										text.append('s');
									}

									text.append(' ');

									for (var i = 0; i < rightContent.size(); i++) {
										if (i == rightContent.size() - 1 && i != 0) {
											text.append(" and ");
										}
										else if (i > 0) {
											text.append(", ");
										}

										text.append((char)('A' + content.indexOf(rightContent.get(i))));
									}

									text.append(' ');
									text.append(rightContent.size() > 1 ? "are" : "is");
									text.append(" to the right of the arrow.");
								}
							}
						}
					}
					else {
						text.append("There is a line present in the figure.");
					}
				}
				else {
					// Any connection that is not an arrow is named by its lowercased type name
					// with an article.
					text.append("There is ");
					text.append(ContentDescriber.withArticle(connection.getTypeName().toLowerCase(), false, true));
					text.append(" present in the figure.");
				}
			}
		}

		return text.toString();
	}
}
