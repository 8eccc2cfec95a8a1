package unnamed;

import java.util.HashMap;

/**
 * Enum of chemical elements from which are Atoms build. chemical element is
 * determined by their symbol. Consists of the elements from Hydrogen to
 * Lawrencium plus a wildcard.
 */
public enum ChemicalElement {

    /**
     * Hydrogen {atom number = 1}
     */
    H("H", 4.528f, 13.8904f, 0.8271f),
    /**
     * Helium {atom number = 2}
     */
    He("He", 9.660f, 29.8400f, 1.7640f),
    /**
     * Lithium {atom number = 3}
     */
    Li("Li", 3.006f, 4.7720f, 2.4076f),
    /**
     * Beryllium {atom number = 4}
     */
    Be("Be", 4.877f, 8.8860f, 1.2930f),
    /**
     * Boron {atom number = 5}
     */
    B("B", 5.110f, 9.5000f, 1.2094f),
    /**
     * Carbon {atom number = 6}
     */
    C("C", 5.343f, 10.1260f, 1.1346f),
    /**
     * Nitrogen {atom number = 7}
     */
    N("N", 6.899f, 11.7600f, 0.9770f),
    /**
     * Oxygen {atom number = 8}
     */
    O("O", 8.741f, 13.3640f, 0.8597f),
    /**
     * Fluorine {atom number = 9}
     */
    F("F", 10.874f, 14.9480f, 0.7686f),
    /**
     * Neon {atom number = 10}
     */
    Ne("Ne", 11.040f, 21.1000f, 1.4394f),
    /**
     * Sodium {atom number = 11}
     */
    Na("Na", 2.843f, 4.5920f, 2.5020f),
    /**
     * Magnesium {atom number = 12}
     */
    Mg("Mg", 3.951f, 7.3860f, 1.5555f),
    /**
     * Aluminium {atom number = 13}
     */
    Al("Al", 4.060f, 7.1800f, 1.6002f),
    /**
     * Silicon {atom number = 14}
     */
    Si("Si", 4.168f, 6.9740f, 1.6474f),
    /**
     * Phosphorus {atom number = 15}
     */
    P("P", 5.463f, 8.0000f, 1.4362f),
    /**
     * Sulfur {atom number = 16}
     */
    S("S", 6.928f, 8.9720f, 1.2806f),
    /**
     * Chlorine {atom number = 17}
     */
    Cl("Cl", 8.564f, 9.8920f, 1.1615f),
    /**
     * Argon {atom number = 18}
     */
    Ar("Ar", 9.465f, 12.7100f, 1.2259f),
    /**
     * Potassium {atom number = 19}
     */
    K("K", 2.421f, 3.8400f, 2.9920f),
    /**
     * Calcium {atom number = 20}
     */
    Ca("Ca", 3.231f, 5.7600f, 1.9947f),
    /**
     * Scandium {atom number = 21}
     */
    Sc("Sc", 3.395f, 6.1600f, 1.8651f),
    /**
     * Titanium {atom number = 22}
     */
    Ti("Ti", 3.470f, 6.7600f, 1.6996f),
    /**
     * Vanadium {atom number = 23}
     */
    V("V", 3.650f, 6.8200f, 1.6846f),
    /**
     * Chromium {atom number = 24}
     */
    Cr("Cr", 3.415f, 7.7300f, 1.4863f),
    /**
     * Manganese {atom number = 25}
     */
    Mn("Mn", 3.325f, 8.2100f, 1.3994f),
    /**
     * Iron {atom number = 26}
     */
    Fe("Fe", 3.760f, 8.2800f, 1.3876f),
    /**
     * Cobalt {atom number = 27}
     */
    Co("Co", 4.105f, 8.3500f, 1.3760f),
    /**
     * Nickel {atom number = 28}
     */
    Ni("Ni", 4.465f, 8.4100f, 1.3661f),
    /**
     * Copper {atom number = 29}
     */
    Cu("Cu", 4.200f, 8.4400f, 1.3613f),
    /**
     * Zinc {atom number = 30}
     */
    Zn("Zn", 5.106f, 8.5700f, 1.3406f),
    /**
     * Gallium {atom number = 31}
     */
    Ga("Ga", 3.641f, 6.3200f, 1.8179f),
    /**
     * Germanium {atom number = 32}
     */
    Ge("Ge", 4.051f, 6.8760f, 1.6709f),
    /**
     * Arsenic {atom number = 33}
     */
    As("As", 5.188f, 7.6180f, 1.5082f),
    /**
     * Selenium {atom number = 34}
     */
    Se("Se", 6.428f, 8.2620f, 1.3906f),
    /**
     * Bromine {atom number = 35}
     */
    Br("Br", 7.790f, 8.8500f, 1.2982f),
    /**
     * Krypton {atom number = 36}
     */
    Kr("Kr", 8.505f, 11.4300f, 1.0268f),
    /**
     * Rubidium {atom number = 37}
     */
    Rb("Rb", 2.331f, 3.6920f, 3.1119f),
    /**
     * Strontium {atom number = 38}
     */
    Sr("Sr", 3.024f, 4.8800f, 2.3544f),
    /**
     * Yttrium {atom number = 39}
     */
    Y("Y", 3.830f, 5.6200f, 2.0444f),
    /**
     * Zirconium {atom number = 40}
     */
    Zr("Zr", 3.400f, 7.1000f, 1.6182f),
    /**
     * Niobium {atom number = 41}
     */
    Nb("Nb", 3.550f, 6.7600f, 1.6996f),
    /**
     * Molybdenum {atom number = 42}
     */
    Mo("Mo", 3.465f, 7.5100f, 1.5299f),
    /**
     * Technetium {atom number = 43}
     */
    Tc("Tc", 3.290f, 7.9800f, 1.4398f),
    /**
     * Ruthenium {atom number = 44}
     */
    Ru("Ru", 3.575f, 8.0300f, 1.4308f),
    /**
     * Rhodium {atom number = 45}
     */
    Rh("Rh", 3.975f, 8.0100f, 1.4344f),
    /**
     * Palladium {atom number = 46}
     */
    Pd("Pd", 4.320f, 8.0000f, 1.4362f),
    /**
     * Silver {atom number = 47}
     */
    Ag("Ag", 4.436f, 6.2680f, 1.8330f),
    /**
     * Cadmium {atom number = 48}
     */
    Cd("Cd", 5.034f, 7.9140f, 1.4518f),
    /**
     * Indium {atom number = 49}
     */
    In("In", 3.506f, 5.7920f, 1.9836f),
    /**
     * Tin {atom number = 50}
     */
    Sn("Sn", 3.987f, 6.2480f, 1.8389f),
    /**
     * Antimony {atom number = 51}
     */
    Sb("Sb", 4.899f, 6.6840f, 1.7189f),
    /**
     * Tellurium {atom number = 52}
     */
    Te("Te", 5.816f, 7.0520f, 1.6292f),
    /**
     * Iodine {atom number = 53}
     */
    I("I", 6.822f, 7.5240f, 1.5270f),
    /**
     * Xenon{atom number = 54}
     */
    Xe("Xe", 7.595f, 9.9500f, 1.1547f),
    /**
     * Cesium {atom number = 55}
     */
    Cs("Cs", 2.183f, 3.4220f, 3.3575f),
    /**
     * Barium {atom number = 56}
     */
    Ba("Ba", 2.814f, 4.7920f, 2.3976f),
    /**
     * Lanthanum {atom number = 57}
     */
    La("La", 2.8355f, 5.4830f, 2.09540f),
    /**
     * Cerium {atom number = 58}
     */
    Ce("Ce", 2.7740f, 5.3840f, 2.1340f),
    /**
     * Praseodymium {atom number = 59}
     */
    Pr("Pr", 2.8580f, 5.1280f, 2.2405f),
    /**
     * Neodymium {atom number = 60}
     */
    Nd("Nd", 2.8685f, 5.2410f, 2.1922f),
    /**
     * Promethium {atom number = 61}
     */
    Pm("Pm", 2.8810f, 5.3460f, 2.1491f),
    /**
     * Samarium {atom number = 62}
     */
    Sm("Sm", 2.9115f, 5.4390f, 2.1124f),
    /**
     * Europium {atom number = 63}
     */
    Eu("Eu", 2.8785f, 5.5750f, 2.0609f),
    /**
     * Gadolinium {atom number = 64}
     */
    Gd("Gd", 3.1665f, 5.9490f, 1.9313f),
    /**
     * Terbium {atom number = 65}
     */
    Tb("Tb", 3.0180f, 5.6680f, 2.0270f),
    /**
     * Dysprosium {atom number = 66}
     */
    Dy("Dy", 3.0555f, 5.7430f, 2.0006f),
    /**
     * Holmium {atom number = 67}
     */
    Ho("Ho", 3.1270f, 5.7820f, 1.9871f),
    /**
     * Erbium {atom number = 68}
     */
    Er("Er", 3.1865f, 5.8290f, 1.9711f),
    /**
     * Thulium {atom number = 69}
     */
    Tm("Tm", 3.2514f, 5.8658f, 1.9587f),
    /**
     * Ytterbium {atom number = 70}
     */
    Yb("Yb", 3.2889f, 5.9300f, 1.9375f),
    /**
     * Lutetium {atom number = 71}
     */
    Lu("Lu", 2.9629f, 4.9258f, 2.3325f),
    /**
     * Hafnium {atom number = 72}
     */
    Hf("Hf", 3.700f, 6.8000f, 1.6896f),
    /**
     * Tantalum {atom number = 73}
     */
    Ta("Ta", 5.100f, 5.7000f, 2.0157f),
    /**
     * Tungsten {atom number = 74}
     */
    W("W", 4.630f, 6.6200f, 1.7355f),
    /**
     * Rhenium {atom number = 75}
     */
    Re("Re", 3.960f, 7.8400f, 1.4655f),
    /**
     * Osmium {atom number = 76}
     */
    Os("Os", 5.140f, 7.2600f, 1.5825f),
    /**
     * Iridium {atom number = 77}
     */
    Ir("Ir", 5.000f, 8.0000f, 1.4362f),
    /**
     * Platinum {atom number = 78}
     */
    Pt("Pt", 4.790f, 8.8600f, 1.2968f),
    /**
     * Gold {atom number = 79}
     */
    Au("Au", 4.894f, 5.1720f, 2.2214f),
    /**
     * Mercury {atom number = 80}
     */
    Hg("Hg", 6.270f, 8.3200f, 1.3809f),
    /**
     * Thallium {atom number = 81}
     */
    Tl("Tl", 3.200f, 5.8000f, 1.9809f),
    /**
     * Lead {atom number = 82}
     */
    Pb("Pb", 3.900f, 7.0600f, 1.6274f),
    /**
     * Bismuth {atom number = 83}
     */
    Bi("Bi", 4.690f, 7.4800f, 1.5360f),
    /**
     * Polonium {atom number = 84}
     */
    Po("Po", 4.210f, 8.4200f, 1.3645f),
    /**
     * Astatine {atom number = 85}
     */
    At("At", 4.750f, 9.5000f, 1.2094f),
    /**
     * Radon {atom number = 86}
     */
    Rn("Rn", 5.370f, 10.7400f, 1.0698f),
    /**
     * Francium {atom number = 87}
     */
    Fr("Fr", 2.000f, 4.0000f, 2.8723f),
    /**
     * Radium {atom number = 88}
     */
    Ra("Ra", 2.843f, 4.8680f, 2.3602f),
    /**
     * Actinium {atom number = 89}
     */
    Ac("Ac", 2.835f, 5.6700f, 2.0263f),
    /**
     * Thorium {atom number = 90}
     */
    Th("Th", 3.175f, 5.8100f, 1.9775f),
    /**
     * Protactinium {atom number = 91}
     */
    Pa("Pa", 2.985f, 5.8100f, 1.9775f),
    /**
     * Uranium {atom number = 92}
     */
    U("U", 3.341f, 5.7060f, 2.0135f),
    /**
     * Neptunium {atom number = 93}
     */
    Np("Np", 3.549f, 5.4340f, 2.1143f),
    /**
     * Plutonium {atom number = 94}
     */
    Pu("Pu", 3.243f, 5.6380f, 2.0378f),
    /**
     * Americium {atom number = 95}
     */
    Am("Am", 2.9895f, 6.0070f, 1.9126f),
    /**
     * Curium {atom number = 96}
     */
    Cm("Cm", 2.8315f, 6.3790f, 1.8011f),
    /**
     * Berkelium {atom number = 97}
     */
    Bk("Bk", 3.1935f, 6.0710f, 1.8925f),
    /**
     * Californium {atom number = 98}
     */
    Cf("Cf", 3.197f, 6.2020f, 1.8525f),
    /**
     * Einsteinium {atom number = 99}
     */
    Es("Es", 3.333f, 6.1780f, 1.8597f),
    /**
     * Fermium {atom number = 100}
     */
    Fm("Fm", 3.400f, 6.2000f, 1.8531f),
    /**
     * Mendelevium {atom number = 101}
     */
    Md("Md", 3.470f, 6.2200f, 1.8471f),
    /**
     * Nobelium {atom number = 102}
     */
    No("No", 3.475f, 6.3500f, 1.8093f),
    /**
     * Lawrencium {atom number = 103}
     */
    Lr("Lr", 3.500f, 6.4000f, 1.7952f),
    /**
     * Wildcard
     */
    WILDCARD("*", 0.0f, 1.0e10f, 1.0e10f);

    /**
     * values() is read twice during class setup: once to size the map and once to fill it. Each
     * constant appears once in the returned array.
     */
    private static ChemicalElement[] copyValues() {
        return (ChemicalElement[]) ChemicalElement.values().clone();
    }

    /**
     * The map is keyed by the symbol string, with "*" for WILDCARD. Symbols are unique, so no
     * entry overwrites another. Lookups with an unknown symbol return null.
     */
    public static final HashMap bySymbol = new HashMap(copyValues().length);

    static {
        // This block runs after every constant has been constructed. The constructor therefore
        // cannot use bySymbol, which is still null while the constants are being built.
        for (ChemicalElement chemicalElement : copyValues()) {
            ChemicalElement.bySymbol.put(chemicalElement.symbol,
                    chemicalElement);
        }
    }

    /**
     * The symbol is the key in bySymbol and the only lookup handle. Changing one breaks lookups by
     * that string.
     */
    private final String symbol;

    /**
     * energyA and energyB are kept as given. Only their hartree forms are exposed through getters.
     */
    private final float energyA;

    private final float energyB;

    private final float radius;

    private final double energyAHartree;

    private final double energyBHartree;

    private final double inverseSquareRadius;

    /**
     * All derived values are computed once here and stored as final fields. The getters only read
     * them and do no arithmetic per call.
     */
    private ChemicalElement(String symbol, float energyA, float energyB,
            float radius) {
        this.symbol = symbol;
        this.energyA = energyA;
        this.energyB = energyB;
        this.radius = radius;

        // Scales into hartree with a fixed factor. For carbon, 5.343 × 0.0367493245 ≈ 0.19635. The
        // multiplication is done in double, so the float input is widened before scaling.
        this.energyAHartree = this.energyA * 0.0367493245;
        // Uses the same factor as energyA. For carbon, 10.126 × 0.0367493245 ≈ 0.37212.
        this.energyBHartree = this.energyB * 0.0367493245;
        // The radius is scaled into bohr before squaring. For carbon, 1.1346 × 1.8897259886 ≈
        // 2.1441.
        final double radiusBohr = this.radius * 1.8897259886;
        // For carbon, 1 / 2.1441² ≈ 1 / 4.5971 ≈ 0.21753. A radius of zero would give infinity,
        // but no constant uses zero. WILDCARD's 1.0e10 gives about 2.8e-21, which is effectively
        // zero.
        this.inverseSquareRadius = 1 / (radiusBohr * radiusBohr);
    }
    
    /**
     * @return the energyAHartree
     */
    public final double getEnergyAHartree() {
        // WILDCARD returns 0.0 because its energyA is 0.
        return this.energyAHartree;
    }

    /**
     * @return the energyBHartree
     */
    public final double getEnergyBHartree() {
        return this.energyBHartree;
    }

    /**
     * @return the inverseSquareRadius
     */
    public final double getInverseSquareRadius() {
        // This is the precomputed 1 / radiusBohr². No division is done here.
        return this.inverseSquareRadius;
    }
    

}
