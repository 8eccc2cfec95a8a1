package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Assigns an oxidation state to each element of a formula. Braced charges are used first, then the
 * fixed tables, then the overall ion charge.
 */
public final class FormulaParser
{
	/**
	 * The regular expression used to match the brace notation found in molecule
	 * formulas.
	 */
	public static final Pattern BRACE_PATTERN = Pattern.compile("\\{.*?\\}");

	/**
	 * The known charges of common monoatomic ions.
	 */
	private static Map<Element2, Integer> ION_CHARGES = new HashMap<Element2, Integer>();

	/**
	 * The known charges of common polyatomic ions.
	 */
	private static Map<String, Integer> POLYATOMIC_CHARGES = new HashMap<String, Integer>();
	
	static
	{
		/* Populate the ION_CHARGES map. */

		ION_CHARGES.put(Element2.HYDROGEN, 1);
		ION_CHARGES.put(Element2.OXYGEN, -2);
		ION_CHARGES.put(Element2.FLUORINE, -1);
		
		ION_CHARGES.put(Element2.LITHIUM, 1);
		ION_CHARGES.put(Element2.SODIUM, 1);
		ION_CHARGES.put(Element2.POTASSIUM, 1);
		ION_CHARGES.put(Element2.RUBIDIUM, 1);
		ION_CHARGES.put(Element2.CESIUM, 1);
		
		ION_CHARGES.put(Element2.BERYLLIUM, 2);
		ION_CHARGES.put(Element2.MAGNESIUM, 2);
		ION_CHARGES.put(Element2.CALCIUM, 2);
		ION_CHARGES.put(Element2.STRONTIUM, 2);
		ION_CHARGES.put(Element2.BARIUM, 2);
		
		ION_CHARGES.put(Element2.ALUMINUM, 3);
		
		/* Populate the POLYATOMIC_CHARGES map. */
		
		POLYATOMIC_CHARGES.put("NH4", 1);
		POLYATOMIC_CHARGES.put("NO2", -1);
		POLYATOMIC_CHARGES.put("NO3", -1);
		POLYATOMIC_CHARGES.put("SO3", -2);
		POLYATOMIC_CHARGES.put("SO4", -2);
		POLYATOMIC_CHARGES.put("S2O3", -2);
		POLYATOMIC_CHARGES.put("C2O4", -2);
		POLYATOMIC_CHARGES.put("OH", -1);
		POLYATOMIC_CHARGES.put("PO3", -3);
		POLYATOMIC_CHARGES.put("PO4", -3);
		POLYATOMIC_CHARGES.put("ClO4", -1);
		POLYATOMIC_CHARGES.put("ClO3", -1);
		POLYATOMIC_CHARGES.put("ClO2", -1);
		POLYATOMIC_CHARGES.put("ClO", -1);
		POLYATOMIC_CHARGES.put("BrO3", -1);
		POLYATOMIC_CHARGES.put("IO3", -1);
		POLYATOMIC_CHARGES.put("C2H3O2", -1);
		POLYATOMIC_CHARGES.put("CO3", -2);
		POLYATOMIC_CHARGES.put("CrO4", -2);
		POLYATOMIC_CHARGES.put("Cr2O7", -2);
		POLYATOMIC_CHARGES.put("MnO4", -1);
		POLYATOMIC_CHARGES.put("O2", -2);
		POLYATOMIC_CHARGES.put("CN", -1);
		POLYATOMIC_CHARGES.put("OCN", -1);
		POLYATOMIC_CHARGES.put("SCN", -1);
	}

	/**
	 * Parse a formula and return a Hashmap of atoms mapped to their charges.
	 * Charges given in braces are used directly; the others are looked up
	 * or derived from the total charge of the formula.
	 * 
	 * @param formula A chemical formula with curly brace notation
	 * @param molecule The parsed molecule of the formula
	 * @return A HashMap of Element2 objects mapped to integer charges.
	 */
	public final HashMap<Element2, Integer> getOxidationStates(String formula, Molecule molecule)
	{
		final HashMap<Element2, Integer> result = new HashMap<Element2, Integer>();
		
		// Stays zero when the formula carries no sign.
		int charge = 0;
		int chargeIndex;

		/* Get ion charge if available. */

		if ((chargeIndex = formula.indexOf('+')) == -1)
		{
			chargeIndex = formula.lastIndexOf('-');
			
			/* Disregard a minus sign that sits inside braces */
			
			if(formula.indexOf('}', chargeIndex) != -1)
			{
				chargeIndex = -1;
			}
		}

		if (chargeIndex != -1)
		{
			String chargeString = formula.substring(chargeIndex);

			// A bare sign counts as one unit, so "+" becomes "+1". Any text that is not an integer
			// makes parseInt throw.
			if (chargeString.length() == 1) chargeString += '1';

			charge = Integer.parseInt(chargeString);

			// Strip the charge so the symbol searches below never see it.
			formula = formula.substring(0, chargeIndex);
		}

		/* Get elements and their counts. */

		final ElementParser parser = new ElementParser(molecule);

		final ArrayList<Element2> elements = parser.getElements();
		// counts[i] belongs to elements.get(i); the derivation below relies on that pairing.
		final int[] counts = parser.getCounts();

		/* Make sure that there is more than one element in the formula. */

		if (elements.size() == 1)
		{
			/* This element is the entirety of the ion. Add it directly. */

			result.put(elements.get(0), charge);
		}
		else
		{
			/* Add elements that have braced charges. */

			for (final Element2 element : elements)
			{
				// Only the first occurrence of the symbol is checked for a following brace.
				final int startIndex = formula.indexOf(element.getSymbol());

				// The length check keeps charAt inside the string when the symbol ends the
				// formula.
				if (formula.length() > (startIndex + element.getSymbol().length()) && formula.charAt(startIndex + element.getSymbol().length()) == '{')
				{
					String chargeString = formula.substring(startIndex + element.getSymbol().length() + 1);
					chargeString = chargeString.substring(0, chargeString.indexOf('}'));

					/* Cheap parsing of integers. */

					if (chargeString.matches("^[-]{0,1}[0-9]+$"))
					{
						result.put(element, Integer.parseInt(chargeString));
					}
					else
					{
						result.put(element, Formats.parseCharge(chargeString));
					}
				}
			}

			/* Guess the charges of non-braced elements. */

			final ArrayList<Element2> noCharge = new ArrayList<Element2>();

			for (final Element2 element : elements)
			{
				if (!result.containsKey(element))
				{
					boolean found = false;

					/* Check single ions. */

					if (ION_CHARGES.containsKey(element))
					{
						found = true;

						result.put(element, ION_CHARGES.get(element));
					}

					/* Check polyatomic ions. */

					if (!found && !POLYATOMIC_CHARGES.containsKey(formula))
					{
						for (final String polyatomic : POLYATOMIC_CHARGES.keySet())
						{
							if (polyatomic.indexOf(element.getSymbol()) != -1 && formula.indexOf(polyatomic) != -1)
							{
								// The ion is parsed as a neutral formula. In "SO4" oxygen is -2,
								// so sulfur comes out as 8; adding the ion's -2 gives 6.
								final HashMap<Element2, Integer> sub = getOxidationStates(polyatomic, new MoleculeExpander().toGraph(new Atom3(polyatomic)));

								// Null when the element stayed unresolved inside the ion.
								if (sub.get(element) != null)
								{
									found = true;

									result.put(element, sub.get(element) + POLYATOMIC_CHARGES.get(polyatomic));

									// The first matching ion wins. HashMap order is unspecified,
									// so with several matches the choice is not fixed.
									break;
								}
							}
						}
					}

					if (!found)
					{
						noCharge.add(element);
					}
				}
			}

			/* If exactly one element's charge is unknown, derive it from the
			 * total charge of the formula. */

			if (noCharge.size() == 1)
			{
				int currentCharge = 0;

				for (int i = 0; i < elements.size(); ++i)
				{
					final Element2 element = elements.get(i);

					if (result.containsKey(element))
					{
						currentCharge += result.get(element) * counts[i];
					}
				}

				final Element2 element = noCharge.get(0);

				// For "SO4-2", four oxygens give -8, so sulfur = (-2 - (-8)) / 1 = 6. Integer
				// division truncates uneven shares.
				result.put(element, (charge - currentCharge) / counts[elements.indexOf(element)]);
			}
			else if (noCharge.size() > 1)
			{
				// With two or more unknowns nothing is derived. They map to null, so callers must
				// handle null values.
				for (final Element2 element : noCharge)
				{
					result.put(element, null);
				}
			}
		}

		/* Add in Carbon. */

		if (result.containsKey(Element2.CARBON))
		{
			// Carbon present is always set to 4, replacing any braced or derived value.
			result.put(Element2.CARBON, 4);
		}

		return result;
	}
}
