/*
 * A table of single- and two-letter symbols for a line notation. Each entry gives the atoms the
 * symbol stands for, parsed from SMILES, plus a hydrogen count, a valence and whether it ends a
 * branch. The static block at the end lists the fixed entries. It then adds one entry per
 * two-letter element and indexes them all by symbol in bySymbol, which is how a parser looks a
 * symbol up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class WlnAtomType
{
  /**
   * Each entry gives symbol, SMILES, hydrogen count and valence. Entries built with true are
   * terminal and accept only one neighbour.
   */
  private static WlnAtomType boron = new WlnAtomType("B", "B", 0, 3);
  private static WlnAtomType carbon = new WlnAtomType("C", "C", 0, 2);
  private static WlnAtomType bromine = new WlnAtomType("E", "Br", 0, 1, true);
  private static WlnAtomType fluorine = new WlnAtomType("F", "F", 0, 1, true);
  private static WlnAtomType chlorine = new WlnAtomType("G", "Cl", 0, 1, true);
  private static WlnAtomType iodine = new WlnAtomType("I", "I", 0, 1, true);
  public static WlnAtomType quaternaryNitrogen = new WlnAtomType("K", "N", 0, 4);
  private static WlnAtomType imino = new WlnAtomType("M", "N", 1, 2);
  private static WlnAtomType nitrogen = new WlnAtomType("N", "N", 0, 3);
  private static WlnAtomType oxygen = new WlnAtomType("O", "O", 0, 2);
  private static WlnAtomType phosphorus = new WlnAtomType("P", "P", 0, 5);
  private static WlnAtomType hydroxyl = new WlnAtomType("Q", "O", 1, 1, true);
  /**
   * The six ring atoms carry map numbers 1 to 6, naming the positions a locant letter refers to.
   */
  public static WlnAtomType benzeneRing = new WlnAtomType("R", "[CH:5]1[CH:6]=[CH:1][CH:2]=[CH:3][CH:4]=1", 0, 6);
  private static WlnAtomType sulfur = new WlnAtomType("S", "S", 0, 5);
  private static WlnAtomType carbonyl = new WlnAtomType("V", "C=O", 0, 2);
  private static WlnAtomType branchedCarbon = new WlnAtomType("X", "C", 0, 4);
  private static WlnAtomType methine = new WlnAtomType("Y", "C", 1, 3);
  private static WlnAtomType amino = new WlnAtomType("Z", "N", 2, 1, true);
  private static WlnAtomType wildcard = new WlnAtomType("*", "*", 0, 1, true);
  /**
   * Two-letter metals written in brackets, with the same valence of 6 as the generated element
   * entries.
   */
  private static WlnAtomType potassium = new WlnAtomType("KA", "[K]", 0, 6);
  private static WlnAtomType uranium = new WlnAtomType("UR", "[U]", 0, 6);
  private static WlnAtomType vanadium = new WlnAtomType("VA", "[V]", 0, 6);
  private static WlnAtomType tungsten = new WlnAtomType("WO", "[W]", 0, 6);
  private static WlnAtomType yttrium = new WlnAtomType("YT", "[Y]", 0, 6);
  /**
   * Declared before the static block, so both collections exist before it fills them; static
   * initializers run in textual order.
   */
  private static ArrayList types = new ArrayList();
  public static HashMap bySymbol = new HashMap();
  private final BasicMoleculeGraph graph;
  private final String smiles;
  public static String hydrogenCountKey = "meta_wln_hydrogen_count";
  public static String noValenceLimitKey = "meta_wln_no_valence_limit";
  public static String dativeBondKey = "meta_wln_dative_bond";
  public static String symbolNumberKey = "meta_wln_symbol_number";
  public static String ringAtomIndexKey = "meta_wln_ring_atom_index";
  public static String explicitChargeKey = "meta_explicit_charge";
  private final String symbol;
  private final int hydrogenCount;
  private final int valence;
  private final boolean terminal;
  private boolean ring;
  
  public WlnAtomType(String symbol, String smiles, int hydrogenCount, int valence)
  {
    this(symbol, smiles, hydrogenCount, valence, false);
  }
  
  private WlnAtomType(String symbol, String smiles, int hydrogenCount, int valence, boolean terminal)
  {
    this.symbol = symbol;
    // Each entry's SMILES is parsed once, when the class initializes.
    this.graph = Exporter.load(new InputSource(smiles), FileFormat2.SMILES);
    this.smiles = smiles;
    this.hydrogenCount = hydrogenCount;
    this.valence = valence;
    this.terminal = terminal;
  }
  
  @Override
  public final String toString()
  {
    return this.symbol;
  }

  /** The atoms the symbol stands for; the attachment atoms carry their position as atom map number (":1"). */
  public final BasicMoleculeGraph getGraph()
  {
    return this.graph;
  }

  /** The number of bonds the symbol makes to its neighbours in the notation. */
  public final int getValence()
  {
    return this.valence;
  }

  /** Whether the symbol ends a branch. */
  public final boolean isTerminal()
  {
    return this.terminal;
  }

  /** Whether the symbol stands for a ring whose positions are given by locant letters. */
  public final boolean isRing()
  {
    return this.ring;
  }
  
  static
  {
    // The ring flag has no constructor argument, so it is set here.
    benzeneRing.ring = true;
    types.add(boron);
    types.add(carbon);
    types.add(bromine);
    types.add(fluorine);
    types.add(chlorine);
    types.add(iodine);
    types.add(quaternaryNitrogen);
    types.add(imino);
    types.add(nitrogen);
    types.add(oxygen);
    types.add(phosphorus);
    types.add(hydroxyl);
    types.add(benzeneRing);
    types.add(sulfur);
    types.add(carbonyl);
    types.add(branchedCarbon);
    types.add(methine);
    types.add(amino);
    types.add(wildcard);
    types.add(potassium);
    types.add(uranium);
    types.add(vanadium);
    types.add(tungsten);
    types.add(yttrium);
    // every two-letter element is written as its upper-case symbol
    Element2[] elements = Element2.values();
    int count = elements.length;
    for (int i = 0; i < count; i++)
    {
      Element2 element = elements[i];
      // Example: an element "Cl" gives symbol "CL" with SMILES "[Cl]" and valence 6.
      if (element.getSymbol().length() == 2) {
        types.add(new WlnAtomType(element.getSymbol().toUpperCase(), "[" + element.getSymbol() + "]", 0, 6));
      }
    }
    // HashMap.put overwrites, so a later entry with an existing symbol replaces the earlier one.
    for (WlnAtomType type : (ArrayList<WlnAtomType>)types) {
      bySymbol.put(type.symbol, type);
    }
  }
}
