/*
 * Converts bond types to and from four-letter codes, fills in bonds from atom positions when a
 * file supplied none, and fixes the letter case of element symbols. The code maps are built once
 * in the static block, with the reverse map derived from the forward one. `buildBonds` works on
 * the `atoms` and `bonds` lists inherited from the superclass and only adds to `bonds` when it
 * starts out empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Superclass for file parsers that have to build bonds.
 */
public abstract class AbstractBondBuilder extends Exporter {

    /**
     * Keyed by BondType, valued by the four-letter code written for it.
     */
    private static final HashMap bondTypeNames;
    /**
     * Reverse of bondTypeNames, keyed by code; it is filled by inverting the forward map, so the
     * two always hold the same five pairs.
     */
    private static final HashMap bondTypeCodes;

    static {
        bondTypeNames = new HashMap();
        bondTypeNames.put(BondType.SINGLE, "sing");
        bondTypeNames.put(BondType.RESONANCE, "arom");
        bondTypeNames.put(BondType.DOUBLE, "doub");
        bondTypeNames.put(BondType.TRIPLE, "trip");
        bondTypeNames.put(BondType.QUADRUPLE, "quad");
        bondTypeCodes = new HashMap();
        for (Iterator iter = bondTypeNames.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iter.next();
            bondTypeCodes.put((String)entry.getValue(), (BondType)entry.getKey());
        }
    }

    /**
     * buildBonds reads this option's value to decide whether bonds may be perceived at all.
     */
    private BooleanOption settings = Settings.perceiveBonds.copy();
    protected boolean ready;

    public AbstractBondBuilder(FileFormat2 extension) {
        super(extension);
    }

    @Override
    public void addOptions(AppContext context, OptionsBuilder builder) {
    }

    @Override
    public void writeFromDocument(Document2 document) {
    }

    @Override
    public void writeFromScene(Workspace workspace) {
    }

    /**
     * The file of the entry with the given code: its name with the format's extension; the formats of a server's
     * entries give its address there.
     */
    public String formatName(String text) {
        // For example, "1abc" with a default extension of "pdb" gives "1abc.pdb".
        return text + "." + format.getDescriptor().getDefaultExtension();
    }

    protected final void buildBonds() {
        // Perception runs only when no bonds were read and the option is on, so bonds given
        // explicitly by the file are never mixed with perceived ones.
        if (bonds.isEmpty() && settings.value) {
            FragmentFinder finder = new DefaultFragmentFinder();
            if (flipY) {
                // With flipY set the finder's tolerance is fixed at 1.0 instead of the finder's
                // own default.
                finder.setTolerance(1.0F);
            }
            ArrayList found;
            for (Iterator iter = (found = finder.findFragments(atoms)).iterator(); iter.hasNext(); ) {
                Bond2 obj;
                // A found bond is dropped if either end carries an "HOH" property, so such atoms
                // stay unbonded.
                if (!(obj = (Bond2)iter.next()).getFirstAtom().getProperties().containsKey("HOH") &&
                      !obj.getSecondAtom().getProperties().containsKey("HOH")) {
                    bonds.add(obj);
                }
            }
        }
    }

    protected final String getMoleculeName() {
        if (metadata.getName() == null || metadata.getName().length() == 0) {
            // Without a metadata name, an application named "Viewer" yields "viewer_mol".
            return AppInfo.current.getName().toLowerCase() + "_mol";
        }
        return metadata.getName();
    }

    public static String normalizeCase(String attr) {
        // Only strings longer than one character that are not already known symbols are retried;
        // "CL" becomes "Cl" when "Cl" is a key of AtomTypes.types, otherwise the input is returned
        // unchanged.
        if (attr.length() > 1 && !AtomTypes.types.containsKey(attr)) {
            String name = attr.substring(0, 1) + attr.substring(1).toLowerCase();
            if (AtomTypes.types.containsKey(name)) {
                return name;
            }
        }
        return attr;
    }

    protected static String bondTypeToCode(BondType entry) {
        String node = "sing";
        // RESONANCE is matched by identity first; the others match by order, so any type with the
        // same order as DOUBLE also gives "doub", and anything unmatched falls back to "sing".
        if (entry == BondType.RESONANCE) {
            node = "arom";
        } else if (entry.getOrder() == BondType.DOUBLE.getOrder()) {
            node = "doub";
        } else if (entry.getOrder() == BondType.TRIPLE.getOrder()) {
            node = "trip";
        } else if (entry.getOrder() == BondType.QUADRUPLE.getOrder()) {
            node = "quad";
        }
        return node;
    }

    protected static BondType codeToBondType(String control) {
        BondType bondType = BondType.SINGLE;
        // Matching ignores case, so "DOUB" gives DOUBLE; an unknown code such as "xyz" falls back
        // to SINGLE, and a null code throws NullPointerException in the switch.
        switch (control.toLowerCase()) {
        case "doub":
            bondType = BondType.DOUBLE;
            break;
        case "trip":
            bondType = BondType.TRIPLE;
            break;
        case "quad":
            bondType = BondType.QUADRUPLE;
            break;
        case "arom":
            bondType = BondType.RESONANCE;
            break;
        }
        return bondType;
    }

}
