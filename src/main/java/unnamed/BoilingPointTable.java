/*
 * Attaches a boiling-point entry to each chemical element reached through the static members of
 * Element2, from hydrogen through oganesson in order of atomic number. The single static method
 * builds one MeasureProperty per element. Each one pairs a JScience Measure of a double in degrees
 * Celsius with the AtomTypes.BOILING_POINT tag and is handed to that element's
 * getProperties().addProperty. The only state touched is the property collection each Element2
 * member exposes, so the effect is visible to any code that later reads those collections. Nothing
 * here reads values back, and whether a second call duplicates entries depends on how addProperty
 * treats a property it has already received.
 */
package unnamed;

import javax.measure.Measure;
import javax.measure.unit.SI;

/**
 * Registers the boiling point of each element. Elements without a
 * known value get a property with no measure and no type.
 */
public final class BoilingPointTable {

	/**
	 * Each statement stands alone and depends on no earlier one, so the order only keeps the list
	 * readable by atomic number, and an element can be added, moved or removed without affecting
	 * the rest. Every call creates fresh MeasureProperty and Measure objects, so running this
	 * twice produces new objects rather than reusing those from the first run. The method takes no
	 * input and returns nothing; its whole result is the side effect on the property collections
	 * of the Element2 members.
	 */
	public static void populateBoilingPoints() {

		// Values stay in Celsius, so negative numbers are valid: hydrogen's -252.87 °C corresponds
		// to -252.87 + 273.15 = 20.28 K. A caller that needs kelvin must convert the Measure, for
		// example with its to(SI.KELVIN) method, rather than read the double as an absolute
		// temperature.
		Element2.HYDROGEN.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-252.87,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.HELIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-268.93,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// The comma at the start of the next line is layout only; the constructor still receives
		// the Measure first and the AtomTypes tag second, the same argument order as every other
		// entry with a value.
		Element2.LITHIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1342.0,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.BERYLLIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2471.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.BORON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4000.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Carbon and platinum both use 3825.0, but each call builds its own Measure, so nothing
		// links the two entries and changing one number leaves the other untouched.
		Element2.CARBON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3825.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.NITROGEN.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-195.79,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.OXYGEN.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-182.95,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.FLUORINE.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-188.12,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.NEON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-246.08,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.SODIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(883.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.MAGNESIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1090.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ALUMINUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2519.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SILICON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3265.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.PHOSPHORUS.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(280.5,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SULFUR.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(444.6,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CHLORINE.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-34.04,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.ARGON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-185.85,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.POTASSIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(759.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CALCIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1484.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SCANDIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2836.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TITANIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3287.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.VANADIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3407.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CHROMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2671.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.MANGANESE.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2061.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.IRON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2861.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.COBALT.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2927.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.NICKEL.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2913.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.COPPER.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2562.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ZINC.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(907.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.GALLIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2204.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.GERMANIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2833.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ARSENIC.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(603.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SELENIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(685.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Bromine's 58.8 °C is the only positive value below 100 in the table. Precision also
		// varies between entries: some carry one or two decimals while most are whole degrees
		// written as 1342.0 and the like, and all are passed to Measure.valueOf as a double.
		Element2.BROMINE.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(58.8,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.KRYPTON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-153.22,SI.CELSIUS)
						, AtomTypes.BOILING_POINT));

		Element2.RUBIDIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(688.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.STRONTIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1382.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.YTTRIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3345.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ZIRCONIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4409.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.NIOBIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4744.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.MOLYBDENUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4639.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TECHNETIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4265.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.RUTHENIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4150.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.RHODIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3695.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.PALLADIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2963.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SILVER.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2162.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CADMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(767.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.INDIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2072.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TIN.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2602.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ANTIMONY.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1587.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TELLURIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(988.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.IODINE.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(184.4,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// All six noble gases get negative values that rise down the group, from helium at -268.93
		// through neon, argon, krypton and xenon at -108.12 to radon at -61.7.
		Element2.XENON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-108.12,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CESIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(671.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.BARIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1897.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.LANTHANUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3464.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CERIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3443.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.PRASEODYMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3520.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.NEODYMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3074.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.PROMETHIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3000.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.SAMARIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1794.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.EUROPIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1529.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.GADOLINIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3273.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TERBIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3230.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.DYSPROSIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2567.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.HOLMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2700.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.ERBIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2868.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.THULIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1950.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.YTTERBIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1196.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.LUTETIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3402.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.HAFNIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4603.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TANTALUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(5458.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.TUNGSTEN.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(5555.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Rhenium's 5596.0 °C is the largest value in the table and helium's -268.93 °C the
		// smallest, so every stored number lies in that range, which is 4.22 K to 5869.15 K once
		// 273.15 is added.
		Element2.RHENIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(5596.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.OSMIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(5012.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.IRIDIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4428.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.PLATINUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3825.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.GOLD.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2856.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Mercury keeps two decimals, 356.73, and Measure.valueOf stores the double as given, so
		// no rounding to whole degrees happens anywhere in this method.
		Element2.MERCURY.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(356.73,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.THALLIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1473.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.LEAD.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1749.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.BISMUTH.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(1564.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.POLONIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(962.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Astatine is the first entry whose MeasureProperty gets null for both the measure and the
		// type. Code that calls a method on the Measure taken from such a property without a null
		// check would throw a NullPointerException instead of getting a temperature.
		Element2.ASTATINE.getProperties().addProperty(
				new MeasureProperty(null, null));

		// Radon sits between two null entries but has a value; null and non-null cases alternate
		// through this stretch, so the kind of entry cannot be inferred from an element's position
		// alone.
		Element2.RADON.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(-61.7,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Francium and radium, like astatine, pass null for the type as well as the measure.
		// Nothing in these entries identifies them as boiling points; only the fact that this
		// method added them does.
		Element2.FRANCIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.RADIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		// Actinium and thorium carry values again. Only two forms appear in this method: a Celsius
		// Measure paired with BOILING_POINT, or null paired with null, never a value without a tag
		// or a tag without a value.
		Element2.ACTINIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3198.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.THORIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4788.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// Protactinium and neptunium get null entries, while uranium and plutonium on either side
		// of them carry values.
		Element2.PROTACTINIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.URANIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(4131.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.NEPTUNIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.PLUTONIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3228.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.AMERICIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(2011.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		Element2.CURIUM.getProperties().addProperty(
				new MeasureProperty(Measure.valueOf(3100.0,SI.CELSIUS),
						AtomTypes.BOILING_POINT));

		// From berkelium to the end of the list every element gets the null pair, so the last 22
		// calls add properties that hold no temperature.
		Element2.BERKELIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.CALIFORNIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.EINSTEINIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.FERMIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.MENDELEVIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.NOBELIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.LAWRENCIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.RUTHERFORDIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.DUBNIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.SEABORGIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.BOHRIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.HASSIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.MEITNERIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.DARMSTADTIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.ROENTGENIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.COPERNICIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.NIHONIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.FLEROVIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.MOSCOVIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.LIVERMORIUM.getProperties().addProperty(
				new MeasureProperty(null, null));

		Element2.TENNESSINE.getProperties().addProperty(
				new MeasureProperty(null, null));

		// Oganesson is the final call. Because the method names each element explicitly instead of
		// iterating over Element2, an element added to Element2 gets no entry from here unless a
		// statement is written for it.
		Element2.OGANESSON.getProperties().addProperty(
				new MeasureProperty(null, null));
	}
}
