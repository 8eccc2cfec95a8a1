/*
 * Fills a symbol palette with one button per letterlike character from Symbols, and the buttons
 * appear in the order they are added here. Most entries pass a symbol constant to createButton.
 * The Hamiltonian and Lagrangian entries instead pass the symbol's string and an explicit name to
 * createTextButton.
 */
package unnamed;

import static unnamed.Symbols.*;

/**  Symbol palette--Letterlike Symbols.
  */
public final class LetterlikeSymbolPalette extends AbstractSymbolPalette
{
	public LetterlikeSymbolPalette(Document2 mediator, SymbolsPanel parent)
	{
		// Fifty-six buttons follow, in five blocks of ten and one block of six. That total equals
		// 7 × 8, the product of the two numbers passed here, so adding or removing a symbol
		// changes how the count relates to those numbers.
		super(mediator, parent, 7, 8);

		add(createButton(ACCOUNT_OF));
		add(createButton(ADDRESSED_TO_THE_SUBJECT));
		add(createButton(DOUBLE_STRUCK_CAPITAL_C));
		add(createButton(DEGREE_CELSIUS));
		add(createButton(CENTRE_LINE_SYMBOL));
		add(createButton(CARE_OF));
		add(createButton(CADA_UNA));
		add(createButton(EULER_CONSTANT));
		add(createButton(SCRUPLE));
		add(createButton(DEGREE_FAHRENHEIT));

		add(createButton(SCRIPT_SMALL_G));
		// Unlike its neighbours, this entry is built from the character's string form together
		// with the name "Script Capital H", and the Lagrangian entry below follows the same
		// pattern with "Script Capital L".
		add(createTextButton(HAMILTONIAN.toString(), "Script Capital H"));
		add(createButton(BLACK_LETTER_CAPITAL_H));
		add(createButton(DOUBLE_STRUCK_CAPITAL_H));
		add(createButton(PLANCK_CONSTANT));
		add(createButton(PLANCK_CONSTANT_OVER_TWO_PI));
		add(createButton(SCRIPT_CAPITAL_I));
		add(createButton(BLACK_LETTER_CAPITAL_I));
		add(createTextButton(LAGRANGIAN.toString(), "Script Capital L"));
		add(createButton(SCRIPT_SMALL_L));

		add(createButton(L_B_BAR_SYMBOL));
		add(createButton(DOUBLE_STRUCK_CAPITAL_N));
		add(createButton(NUMERO_SIGN));
		add(createButton(SOUND_RECORDING_COPYRIGHT));
		add(createButton(SCRIPT_CAPITAL_P));
		add(createButton(DOUBLE_STRUCK_CAPITAL_P));
		add(createButton(DOUBLE_STRUCK_CAPITAL_Q));
		add(createButton(SCRIPT_CAPITAL_R));
		add(createButton(BLACK_LETTER_CAPITAL_R));
		add(createButton(DOUBLE_STRUCK_CAPITAL_R));

		add(createButton(PRESCRIPTION_TAKE));
		add(createButton(RESPONSE));
		add(createButton(SERVICE_MARK));
		add(createButton(TELEPHONE_SIGN));
		add(createButton(TRADE_MARK_SIGN));
		add(createButton(VERSICLE));
		add(createButton(DOUBLE_STRUCK_CAPITAL_Z));
		add(createButton(OUNCE_SIGN));
		add(createButton(OHM_SIGN));
		add(createButton(INVERTED_OHM_SIGN));

		add(createButton(BLACK_LETTER_CAPITAL_Z));
		add(createButton(TURNED_GREEK_SMALL_LETTER_IOTA));
		add(createButton(KELVIN_SIGN));
		add(createButton(ANGSTROM_SIGN));
		add(createButton(SCRIPT_CAPITAL_B));
		add(createButton(BLACK_LETTER_CAPITAL_C));
		add(createButton(ESTIMATED_SYMBOL));
		add(createButton(SCRIPT_SMALL_E));
		add(createButton(SCRIPT_CAPITAL_E));
		add(createButton(SCRIPT_CAPITAL_F));

		// This last block holds six symbols, which brings the total to 56.
		add(createButton(TURNED_CAPITAL_F));
		add(createButton(SCRIPT_CAPITAL_M));
		add(createButton(SCRIPT_SMALL_O));
		add(createButton(INFORMATION_SOURCE));
		add(createButton(ROTATED_CAPITAL_Q));
		add(createButton(FACSIMILE_SIGN));
	}
}
