/*
 * Point groups whose stored symbol marks the axis order with 'n'. At construction, '_' is swapped
 * for the infinity character from Symbols.
 */
package unnamed;

/**
 * Point groups, each with a symbol pattern in which 'n' stands for the order of the principal axis.
 *
 */
public enum PointGroup {
    Kh("Kh"),
    CinfV("C_v"),
    DinfH("D_h"),
    Ih("Ih"),
    I("I"),
    Oh("Oh"),
    O("O"),
    Th("Th"),
    Td("Td"),
    T("T"),
    Dnh("Dnh"),
    Cs("Cs"),
    Cnh("Cnh"),
    Dnd("Dnd"),
    Dn("Dn"),
    Ci("Ci"),
    Cnv("Cnv"),
    S2n("Sn"),
    Cn("Cn");

    private final String symbol;

    public static PointGroup[] copyValues() {
        return values().clone();
    }

    private PointGroup(String symbol) {
        this.symbol = symbol.replace('_', Symbols.INFINITY.getSymbol());
    }

    public final String symbolFor(int order) {
        // S2n uses twice the given order, so 3 gives "S6".
        if (this == S2n) order <<= 1;

        // A single digit replaces every 'n' with that digit character. A larger order is spliced
        // in as a decimal string at the first 'n', so Dnh with 12 gives "D12h". Symbols without
        // 'n' come back unchanged.
        if (order < 10) {
            return this.symbol.replace('n', (char)(order + 48));
        } else {
            int index;
            return (index = this.symbol.indexOf(110)) >= 0 ? this.symbol.substring(0, index) + Integer.toString(order) + this.symbol.substring(index + 1) : this.symbol;
        }
    }
}
