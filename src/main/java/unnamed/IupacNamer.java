/*
 * Builds a systematic chemical name for one molecule, working on a prepared copy of it. The
 * constructor checks bond orders, expands and resolves the copy, and stores per-atom and per-bond
 * facts as string properties that later steps read: original bond order, non-standard bonding
 * number, stereo labels, hydrogen counts and hydrogen isotopes. analyzeStructure then fills the
 * shared lists of matched ring templates, named ring blocks, functional groups with their atom
 * map, and chain end atoms. buildName reads that state to gather candidate parent chains, narrows
 * them through an ordered list of naming steps, attaches branches recursively and names the
 * result, so the expected order is constructor, analyzeStructure, buildName, getResult. Public
 * citation constants for nomenclature references are built once in the static initializer.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Provides tools to build IUPAC name.
 */
public final class IupacNamer
{
  /**
   * IUPAC Nomenclature.
   */
  public static final Citation nomenclature1957;
  /**
   * Further editions of the same organic nomenclature book; like every citation constant here they
   * are assigned only in the static initializer, and being final the field cannot be re-pointed,
   * though the Citation object itself is filled through its setters there.
   */
  public static final Citation nomenclature1966;
  public static final Citation nomenclature1971;
  public static final Citation nomenclature1979;
  public static final Citation nomenclature1993;

  /**
   * IUPAC Preferred names, draft 2004.
   */
  public static final Citation preferredNames2004;

  /**
   * IUPAC Inorganic nomenclature, recommendations 2005.
   */
  public static final Citation inorganicNomenclature2005;

  /**
   * IUPAC Principles of Chemical Nomenclature.
   */
  public static final Citation principlesOfNomenclature1998;

  /**
   * IUPAC Corrections to A Guide to IUPAC Nomenclature of Organic Compounds (IUPAC Recommendations 1993).
   */
  public static final Citation corrections1999;

  /**
   * IUPAC Nomenclature of Organic Chemistry, recommendations and preferred names 2013.
   */
  public static final Citation nomenclature2013;

  /**
   * IUPAC Extension and revision of the von Baeyer system for naming polycyclic compounds
   * (including bicyclic compounds), recommendations 1999.
   */
  public static final Citation vonBaeyerSystem1999;

  /**
   * IUPAC Extension and revision of the nomenclature for spiro compounds (including bicyclic compounds),
   * recommendations 1999.
   */
  public static final Citation spiroCompounds1999;

  /**
   * IUPAC Nomenclature of fused and bridged fused ring systems, recommendations 1998.
   */
  public static final Citation fusedRingSystems1998;

  /**
   * IUPAC Revision of the extended Hantzsch-Widman system of nomenclature for
   * heteromonocycles, recommendations 1982.
   */
  public static final Citation hantzschWidman1983;

  /**
   * IUPAC Treatment of variable valence in organic nomenclature (Lambda Convention),
   * recommendations 1983.
   */
  public static final Citation lambdaConvention1984;

  /**
   * Runs once when the class is initialized and must assign every static final citation field,
   * since Java rejects a static final field left unassigned; each object is created with its
   * citation type first and then filled field by field through setters.
   */
  static
  {
    /**
     * IUPAC Nomenclature of Organic Chemistry.
     */

    nomenclature1957 = new Citation(CitationType.BOOK);
    nomenclature1957.setTitle("Nomenclature of Organic Chemistry");
    nomenclature1957.setJournal("Butterworths Scientific Publications");
    nomenclature1957.setPlace("London");
    nomenclature1957.setYear(1957);
    nomenclature1957.setEdition("1st ed.");

    nomenclature1966 = new Citation(CitationType.BOOK);
    nomenclature1966.setTitle("Nomenclature of Organic Chemistry");
    nomenclature1966.setSubtitle("Sections A & B");
    nomenclature1966.setJournal("Butterworths");
    nomenclature1966.setPlace("London");
    nomenclature1966.setYear(1966);
    nomenclature1966.setEdition("2nd ed.");

    nomenclature1971 = new Citation(CitationType.BOOK);
    nomenclature1971.setTitle("Nomenclature of Organic Chemistry");
    nomenclature1971.setSubtitle("Sections A, B, C");
    nomenclature1971.setJournal("Butterworths");
    nomenclature1971.setPlace("London");
    nomenclature1971.setYear(1971);
    nomenclature1971.setEdition("3rd ed.");

    nomenclature1979 = new Citation(CitationType.BOOK);
    nomenclature1979.addAuthor(new Author("J", "Rigaudy"));
    nomenclature1979.addAuthor(new Author("S", "P", "Klesney"));
    nomenclature1979.setTitle("Nomenclature of Organic Chemistry");
    nomenclature1979.setSubtitle("Sections A, B, C, D, E, F and H");
    nomenclature1979.setJournal("Pergamon Press");
    nomenclature1979.setPlace("Oxford");
    nomenclature1979.setYear(1979);
    nomenclature1979.setEdition("4th ed.");

    nomenclature1993 = new Citation(CitationType.BOOK);
    nomenclature1993.addAuthor(new Author("R", "Panico"));
    nomenclature1993.addAuthor(new Author("W", "H", "Powell"));
    nomenclature1993.addAuthor(new Author("Jean-Claude", "Richer"));
    nomenclature1993.setTitle("Nomenclature of Organic Chemistry");
    nomenclature1993.setSubtitle("Recommendations 1993");
    nomenclature1993.setJournal("Blackwell Scientific Publications");
    nomenclature1993.setPlace("Oxford");
    nomenclature1993.setYear(1993);

    /**
     * Preferred names in the nomenclature of organic compounds.
     */

    preferredNames2004 = new Citation(CitationType.BOOK);
    preferredNames2004.setTitle("Preferred names in the nomenclature of organic compounds");
    preferredNames2004.setSubtitle("Draft 7 October 2004");
    preferredNames2004.setJournal("IUPAC");
    preferredNames2004.setYear(2004);

    /**
     * Nomenclature of Inorganic Chemistry.
     */

    inorganicNomenclature2005 = new Citation(CitationType.BOOK);
    inorganicNomenclature2005.addAuthor(new Author("Neil", "G", "Connelly"));
    inorganicNomenclature2005.addAuthor(new Author("Ture", "Damhus"));
    inorganicNomenclature2005.addAuthor(new Author("Richard", "M", "Hartshorn"));
    inorganicNomenclature2005.addAuthor(new Author("Alan", "T", "Hutton"));
    inorganicNomenclature2005.setTitle("Nomenclature of Inorganic Chemistry");
    inorganicNomenclature2005.setSubtitle("IUPAC Recommendations 2005");
    inorganicNomenclature2005.setJournal("RSC Publishing");
    inorganicNomenclature2005.setPlace("Norfolk, UK");
    inorganicNomenclature2005.setYear(2005);

    /**
     * Principles of Chemical Nomenclature.
     */

    principlesOfNomenclature1998 = new Citation(CitationType.BOOK);
    principlesOfNomenclature1998.addAuthor(new Author("G", "J", "Leigh"));
    principlesOfNomenclature1998.addAuthor(new Author("H", "A", "Favre"));
    principlesOfNomenclature1998.addAuthor(new Author("W", "V", "Metanomski"));
    principlesOfNomenclature1998.setTitle("Principles of Chemical Nomenclature");
    principlesOfNomenclature1998.setSubtitle("A Guide to IUPAC Recommendations");
    principlesOfNomenclature1998.setJournal("Blackwell Science Ltd");
    principlesOfNomenclature1998.setPlace("Oxford");
    principlesOfNomenclature1998.setYear(1998);

    /**
     * Corrections to A Guide to IUPAC Nomenclature of Organic Compounds (IUPAC Recommendations 1993).
     */

    corrections1999 = new Citation(CitationType.JOURNAL_ARTICLE);
    corrections1999.addAuthor(new Author("Henri", "A", "Favre"));
    corrections1999.addAuthor(new Author("Karl-Heinz", "Hellwich"));
    corrections1999.addAuthor(new Author("G", "P", "Moss"));
    corrections1999.addAuthor(new Author("Warren", "H", "Powell"));
    corrections1999.addAuthor(new Author("James", "G", "Traynham"));
    corrections1999.setTitle("Corrections to A Guide to IUPAC Nomenclature of Organic Compounds (IUPAC Recommendations 1993)");
    corrections1999.setJournal("Pure Appl. Chem.");
    corrections1999.setYear(1999);
    // Journal-article citations carry a volume and a first and last page, which none of the book
    // citations in this block set.
    corrections1999.setVolume(71);
    corrections1999.setFirstPage(1327);
    corrections1999.setLastPage(1330);

    /**
     * Nomenclature of Organic Chemistry.
     */

    nomenclature2013 = new Citation(CitationType.BOOK);
    nomenclature2013.addAuthor(new Author("Henri", "A", "Favre"));
    nomenclature2013.addAuthor(new Author("Warren", "H", "Powell"));
    nomenclature2013.setTitle("Nomenclature of Organic Chemistry");
    nomenclature2013.setSubtitle("IUPAC Recommendations and Preferred Names 2013");
    nomenclature2013.setJournal("Royal Society of Chemistry");
    nomenclature2013.setPlace("Cambridge");
    nomenclature2013.setYear(2014);

    /**
     * Extension and revision of the von Baeyer system for naming polycyclic compounds
     * (including bicyclic compounds).
     */

    vonBaeyerSystem1999 = new Citation(CitationType.JOURNAL_ARTICLE);
    vonBaeyerSystem1999.addAuthor(new Author("G", "P", "Moss"));
    vonBaeyerSystem1999.setTitle("Extension and Revision of the von Baeyer System for Naming Polycyclic Compounds (Including Bicyclic Compounds) (IUPAC Recommendations 1999)");
    vonBaeyerSystem1999.setJournal("Pure Appl. Chem.");
    vonBaeyerSystem1999.setYear(1999);
    vonBaeyerSystem1999.setVolume(71);
    vonBaeyerSystem1999.setFirstPage(513);
    vonBaeyerSystem1999.setLastPage(529);

    /**
     * Extension and revision of the nomenclature for spiro compounds
     * (including bicyclic compounds).
     */

    spiroCompounds1999 = new Citation(CitationType.JOURNAL_ARTICLE);
    spiroCompounds1999.addAuthor(new Author("G", "P", "Moss"));
    spiroCompounds1999.setTitle("Extension and Revision of the Nomenclature for Spiro Compounds (Including Bicyclic Compounds) (IUPAC Recommendations 1999)");
    spiroCompounds1999.setJournal("Pure Appl. Chem.");
    spiroCompounds1999.setYear(1999);
    spiroCompounds1999.setVolume(71);
    spiroCompounds1999.setFirstPage(531);
    spiroCompounds1999.setLastPage(558);

    /**
     * Nomenclature of fused and bridged fused ring systems.
     */

    fusedRingSystems1998 = new Citation(CitationType.JOURNAL_ARTICLE);
    fusedRingSystems1998.addAuthor(new Author("G", "P", "Moss"));
    fusedRingSystems1998.setTitle("Nomenclature of Fused and Bridged Fused Ring Systems (IUPAC Recommendations 1998)");
    fusedRingSystems1998.setJournal("Pure Appl. Chem.");
    fusedRingSystems1998.setYear(1998);
    fusedRingSystems1998.setVolume(70);
    fusedRingSystems1998.setFirstPage(143);
    fusedRingSystems1998.setLastPage(216);

    /**
     * Revision of the extended Hantzsch-Widman system of nomenclature for heteromonocycles.
     */

    hantzschWidman1983 = new Citation(CitationType.JOURNAL_ARTICLE);
    hantzschWidman1983.addAuthor(new Author("G", "P", "Moss"));
    hantzschWidman1983.setTitle("Revision of the Extended Hantzsch-Widman System of Nomenclature for Heteromonocycles (Recommendations 1982)");
    hantzschWidman1983.setJournal("Pure Appl. Chem.");
    hantzschWidman1983.setYear(1983);
    hantzschWidman1983.setVolume(55);
    hantzschWidman1983.setFirstPage(409);
    hantzschWidman1983.setLastPage(416);

    /**
     * Treatment of variable valence in organic nomenclature (Lambda Convention).
     */

    lambdaConvention1984 = new Citation(CitationType.JOURNAL_ARTICLE);
    lambdaConvention1984.addAuthor(new Author("W", "H", "Powell"));
    lambdaConvention1984.setTitle("Treatment of Variable Valence in Organic Nomenclature (Lambda Convention) (Recommendations 1983)");
    lambdaConvention1984.setJournal("Pure Appl. Chem.");
    lambdaConvention1984.setYear(1984);
    lambdaConvention1984.setVolume(56);
    lambdaConvention1984.setFirstPage(769);
    lambdaConvention1984.setLastPage(778);
  }

  /**
   * Ring blocks as ChemicalNamingContext objects, in the order analyzeStructure names them; the
   * merge step removes blocks folded into a fused system and appends the merged context.
   * inSameRingBlock walks each entry as a list of Ring objects, while collectCandidates and
   * buildName read their names and alternate names.
   */
  private final ArrayList ringBlocks;
  /*
   * Maps each atom to its functional group pair (FunctionalGroup, ArrayList of atoms).
   */
  private final HashMap atomGroupMap;
  /**
   * Each entry is an AtomPair of a FunctionalGroup and the ArrayList of atoms it matched;
   * findFunctionalGroups fills it through addGroupIfUnique, analyzeStructure may clear and refill
   * it after masking, and buildName can append the parts of split special groups. atomGroupMap has
   * to be kept in step with it.
   */
  private final ArrayList functionalGroups;
  /**
   * Acyclic atoms found by findChainEndAtoms that may start or end a parent chain;
   * collectCandidates stops extending a chain as soon as it reaches one of them.
   */
  private final ArrayList chainEndAtoms;
  /**
   * Chain2 matches of ring templates, sorted with NameChainComparator and thinned so templates of
   * different sizes do not overlap; their atoms are tagged iupac_template, which keeps them out of
   * chain building and out of functional group matches.
   */
  private final ArrayList ringTemplates;
  /**
   * Maps each atom of the working copy to the atom of the caller's molecule with the same
   * COPY_ID_MOL property; filled only when atom mapping is enabled, otherwise left empty.
   */
  private final HashMap copiedAtomMap;
  /**
   * Supplies the settings that switch naming rules on and off and builds the names; it is null
   * after the protected constructor, so the methods that read settings need an instance made by
   * the public one.
   */
  private final IupacNameBuilder options;
  /**
   * Compared with NamingMode.STANDARD: in that mode buildName names from the neighbour of the
   * first atom, and findFunctionalGroups gives that first atom a temporary charge during the
   * pattern search.
   */
  private final int namingMode;
  /**
   * The working copy; reassigned when the expander returns an expanded molecule, and edited in
   * place by later steps through atom properties, bond types and temporary element changes.
   */
  private Molecule molecule;
  /**
   * Set true at the start of analyzeStructure and cleared when an acyclic heteroatom chain is
   * masked; while false, the same-element chain rule is not applied, a functional parent name is
   * refused, and selectChain may add a RingMembershipRule.
   */
  private boolean chainNamingEnabled;
  /**
   * Set when a masked heteroatom main chain plus its side chains account for every atom;
   * selectChain then skips inserting the functional group steps.
   */
  private boolean allAtomsNamed;
  /**
   * The chosen parent chain with its branches; null until buildName or nameFromAtom sets it.
   */
  private Chain2 result;


  /**
   * Default constructor.
   */
  protected IupacNamer()
  {
    // Only the collections are created; molecule, options and result stay null, so an instance
    // made here has no molecule or settings for the analysis and naming methods to read.
    ringBlocks = new ArrayList();

    atomGroupMap = new HashMap();

    functionalGroups = new ArrayList();

    chainEndAtoms = new ArrayList();

    ringTemplates = new ArrayList();

    copiedAtomMap = new HashMap();

    options = null;

    namingMode = 0;
  }


  /**
   * Constructs a new instance from the given molecule.
   * @param mol The molecule to construct from.
   * @param builder The options that set the naming rules.
   * @param mode The naming mode.
   * @throws NameException An error occurred while preparing the molecule.
   */
  public IupacNamer(Molecule mol, IupacNameBuilder builder, int mode) throws NameException
  {
    ringBlocks = new ArrayList();

    atomGroupMap = new HashMap();

    functionalGroups = new ArrayList();

    chainEndAtoms = new ArrayList();

    ringTemplates = new ArrayList();

    copiedAtomMap = new HashMap();

    // A null or empty molecule is rejected before anything is copied or checked.
    if (mol == null || mol.isEmpty())
    {
      throw new NameException("No molecule information is provided.");
    }

    // All later preparation edits this copy; the caller's mol is still read for the bond-order
    // check and, when atom mapping is on, for matching atoms by COPY_ID_MOL.
    molecule = mol.copy();

    options = builder;

    namingMode = mode;

    ringTemplates.clear();

    // Bond orders are checked on the caller's molecule: an order above 3 is rejected, and one
    // below 1 is rejected unless the type is ZERO or DATIVE. A bond type of order 0.5 other than
    // those two throws, and the message names the type.
    for (final Bond2 bond : (ArrayList<Bond2>)mol.getBonds())
    {
      final Bond2 bond1 = bond;

      if (bond1.getType().getOrder() > 3.0f)
      {
        throw new NameException("Cannot name molecules with bond orders greater than 3: " +
                bond1.getType().getName());
      }

      if ((bond1.getType().getOrder() < 1.0f) &&
          (bond1.getType() != BondType.ZERO) &&
          (bond1.getType() != BondType.DATIVE))
      {
        throw new NameException("Cannot name molecules with bond orders less than 1: " +
                bond1.getType().getName());
      }
    }

    /**
     * If the molecule is aromatic, expand it.
     */

    if (molecule instanceof BasicMoleculeGraph)
    {
      // Only BasicMoleculeGraph instances go through expansion; a graph that reports it cannot be
      // expanded stops construction, and one already expanded is kept as it is.
      if (!((BasicMoleculeGraph)molecule).isExpandable())
      {
        throw new NameException("Unable to expand molecule.");
      }

      if (!((BasicMoleculeGraph)molecule).isExpanded())
      {
        molecule = new MoleculeExpander().expand((BasicMoleculeGraph)molecule, false);
      }
    }

    /**
     * Resolve the resonance structure.
     */

    boolean hasResonance = false;

    // The scan stops at the first RESONANCE bond, so the resolver runs at most once, and only when
    // such a bond exists.
    for (final Bond2 bond : (ArrayList<Bond2>)molecule.getBonds())
    {
      if (bond.getType() == BondType.RESONANCE)
      {
        hasResonance = true;

        break;
      }
    }

    if (hasResonance)
    {
      new ResonanceResolver(molecule).resolve();
    }

    /**
     * Store unmodified bond orders.
     */

    for (final Bond2 bond : (ArrayList<Bond2>)molecule.getBonds())
    {
      // Records each bond's order as an integer string before normalize runs; the cast truncates,
      // so an order of 1.5 would be stored as "1".
      bond.getProperties().put("iupac_bondOrder", Integer.toString((int)bond.getType().getOrder()));
    }

    // Normalization comes after the bond orders are saved, so iupac_bondOrder holds the values
    // from before it.
    molecule.normalize();

    /*
     * Match atoms in copied molecule to original atoms.
     */

    if (options.isAtomMappingEnabled())
    {
      // For each atom of the copy the caller's atoms are searched from the start until one with an
      // equal COPY_ID_MOL is found, and the first hit wins; copy atoms without that property map
      // to nothing. Each caller atom visited on the way loses its IUPAC_LOCANT property.
      copiedAtomMap.clear();

      Iterator iterator = molecule.getAtoms().iterator();

      while (iterator.hasNext())
      {
        final Atom2 atom1 = (Atom2)iterator.next();

        for (final Atom2 atom2 : (ArrayList<Atom2>)mol.getAtoms())
        {
          atom2.getProperties().remove("IUPAC_LOCANT");

          if (atom1.getProperties().containsKey("COPY_ID_MOL") &&
              ((String)atom2.getProperties().get("COPY_ID_MOL")).equals(atom1.getProperties().get("COPY_ID_MOL")))
          {
            copiedAtomMap.put(atom1, atom2);

            break;
          }
        }
      }
    }

    /**
     * Store non-standard bonding numbers.
     */

    for (final Atom2 atom1 : (ArrayList<Atom2>)molecule.getAtoms())
    {
      // Only elements listed in NameUtils.valences are checked. The bonding number is the
      // truncated bond order sum plus hydrogens plus radicals, compared with the table's default
      // for the element.
      if (NameUtils.valences.containsKey(atom1.getElement()))
      {
        int nonStandardValence = ((int)atom1.getBondOrderSum()) + atom1.getHydrogenCount() + atom1.getRadicalCount();

        int defaultBondOrder = (Integer)NameUtils.valences.get(atom1.getElement());

        boolean nonStandard = false;

        // For a charged atom the absolute charge is used: if adding or subtracting it gives the
        // default, the difference is put down to the charge and nothing is stored; otherwise the
        // number is moved toward the default by the charge. With a default of 2, a bonding number
        // of 6 and charge 1, neither 5 nor 7 equals 2, and 6 is above 2, so 5 is kept.
        if (atom1.getCharge() != 0.0f)
        {
          int charge = (int)Math.abs(atom1.getCharge());

          if ((nonStandardValence - charge) == defaultBondOrder)
          {
            nonStandard = true;
          }
          else if ((nonStandardValence + charge) == defaultBondOrder)
          {
            nonStandard = true;
          }
          else if (nonStandardValence > defaultBondOrder)
          {
            nonStandardValence -= charge;
          }
          else
          {
            nonStandardValence += charge;
          }
        }

        // The property is written unless the number equals the default, the charge explains it, or
        // the atom is a carbon above its default with no implicit hydrogens.
        boolean found = true;

        if (nonStandardValence == defaultBondOrder)
        {
          /**
           * Standard bonding number.
           */

          found = false;
        }
        else if (nonStandard)
        {
          /**
           * Accounted for by the charge.
           */

          found = false;
        }
        else if (atom1.getElement().equals(Element2.CARBON.getSymbol()) &&
                 (defaultBondOrder < nonStandardValence) &&
                 (atom1.getImplicitHydrogenCount() == 0))
        {
          found = false;
        }

        if (found)
        {
          // Stored as a string; disconnect parses it back to test the valence and to decide which
          // side of a broken bond takes the positive charge.
          atom1.getProperties().put("iupac_nonStandardBondingNumber", Integer.toString(nonStandardValence));
        }
      }
    }

    /**
     * Run the CIP labeler unless disabled.
     */

    if (!options.isCipLabelingDisabled())
    {
      // CisTransBondStereo.cipFlag is a static switch shared by everything that reads it; it is
      // raised only around the labeler call when the setting asks for it, and lowered right after.
      if (options.getSettings().cisTransCipFlag.isEnabled())
      {
        CisTransBondStereo.cipFlag = true;
      }

      new CipLabeler(molecule).label();

      if (options.getSettings().cisTransCipFlag.isEnabled())
      {
        CisTransBondStereo.cipFlag = false;
      }
    }

    // A CIP configuration is copied into iupac_atomStereo, replaced by a fixed marker when the
    // atom is marked wavy; atoms with a configuration skip the next test, so only unlabelled atoms
    // whose tetrahedral stereo is unspecified get "U".
    for (final Atom2 atom1 : (ArrayList<Atom2>)molecule.getAtoms())
    {
      if (atom1.getProperties().containsKey("cip_resolver_configuration"))
      {
        atom1.getProperties().put("iupac_atomStereo", (atom1.getProperties().containsKey("cip_resolver_wavy") ?
                ("\u039E") : ((String)atom1.getProperties().get("cip_resolver_configuration"))));

        continue;
      }

      if (new TetrahedralAtomStereo(atom1).isUnspecified())
      {
        atom1.getProperties().put("iupac_atomStereo", "U");
      }
    }

    // Bonds get the same copy of their CIP configuration, with the same wavy marker; bonds without
    // one get no property.
    for (final Bond2 bond1 : (ArrayList<Bond2>)molecule.getBonds())
    {
      if (bond1.getProperties().containsKey("cip_resolver_configuration"))
      {
        bond1.getProperties().put("iupac_bondStereo", (bond1.getProperties().containsKey("cip_resolver_wavy") ?
                ("\u039E") : ((String)bond1.getProperties().get("cip_resolver_configuration"))));
      }
    }

    // Wedge, hash and wavy bond types are flattened to SINGLE only after the stereo labels are
    // written, so the flattening cannot change them; later steps then see these bonds as plain
    // single bonds.
    for (final Bond2 bond1 : (ArrayList<Bond2>)molecule.getBonds())
    {
      if ((bond1.getType() == BondType.RECESSED) ||
          (bond1.getType() == BondType.PROTRUDING) ||
          (bond1.getType() == BondType.WAVY))
      {
        bond1.setType(BondType.SINGLE);
      }
    }

    /**
     * Save the number of H and the hydrogen isotopes for each atom (except H).
     */

    for (final Atom2 atom1 : (ArrayList<Atom2>)molecule.getAtoms())
    {
      // For each non-hydrogen atom, hydrogen neighbours joined by a single bond and carrying an
      // isotope other than -1 are counted per isotope, and each counted hydrogen has its isotope
      // reset to -1. The result is stored as comma-separated isotope:count pairs in order of first
      // appearance, so two hydrogens of isotope 2 and one of isotope 3 give "2:2,3:1"; disconnect
      // mode 2 reads it back.
      if (!atom1.getElement().equals(Element2.HYDROGEN.getSymbol()))
      {
        ArrayList isotopeCount = new ArrayList(atom1.getBonds().size());

        for (final Bond2 bond1 : (Collection<Bond2>)atom1.getBonds())
        {
          Atom2 atom0;

          if ((bond1.getType().getOrder() == BondType.SINGLE.getOrder()) &&
              ((atom0 = bond1.getOtherAtom(atom1)).getIsotope() != -1) &&
              atom0.getElement().equals(Element2.HYDROGEN.getSymbol()))
          {
            AtomPair item = null;

            for (final AtomPair atomPair2 : (ArrayList<AtomPair>)isotopeCount)
            {
              if (((Integer)atomPair2.getFirst()).intValue() == atom0.getIsotope())
              {
                item = atomPair2;

                break;
              }
            }

            if (item == null)
            {
              isotopeCount.add(new AtomPair(Integer.valueOf(atom0.getIsotope()), Integer.valueOf(1)));
            }
            else
            {
              item.setSecond(((Integer)item.getSecond()).intValue() + 1);
            }

            atom0.setIsotope(-1);
          }
        }

        if (!isotopeCount.isEmpty())
        {
          StringBuilder sb = new StringBuilder();

          for (final AtomPair item : (ArrayList<AtomPair>)isotopeCount)
          {
            if (sb.length() != 0)
            {
              sb.append(',');
            }

            sb.append(item.getFirst());
            sb.append(':');
            sb.append(item.getSecond());
          }

          atom1.getProperties().put("iupac_hIsotopes", sb.toString());
        }

        // iupac_numH keeps the implicit hydrogen count as it was before HydrogenCounter runs on
        // the next line.
        atom1.getProperties().put("iupac_numH", Integer.toString(atom1.getImplicitHydrogenCount()));
      }
    }

    new HydrogenCounter(molecule).count();

    /**
     * Detect a molecule made of carbon and halogens only, with a prevailing halogen.
     */

    if ((options != null) && options.getSettings().halogenOrbit.isEnabled())
    {
      // Only carbon and the four halogens may occur and no atom may carry hydrogens; the loop
      // stops at the first atom that breaks either rule, so the counts are used only when every
      // atom was seen.
      boolean nonCH = false;
      boolean tooComplex = false;

      // One counter per halogen, in the fixed order fluorine, chlorine, bromine, iodine; on equal
      // counts the earlier halogen wins, because replacing a choice needs a strictly larger count.
      ArrayList halogenCount = new ArrayList(4);

      halogenCount.add(new AtomPair(Element2.FLUORINE, Integer.valueOf(0)));
      halogenCount.add(new AtomPair(Element2.CHLORINE, Integer.valueOf(0)));
      halogenCount.add(new AtomPair(Element2.BROMINE, Integer.valueOf(0)));
      halogenCount.add(new AtomPair(Element2.IODINE, Integer.valueOf(0)));

      for (final Atom2 atom1 : (ArrayList<Atom2>)molecule.getAtoms())
      {
        if (!atom1.getElement().equals(Element2.CARBON.getSymbol()) &&
            !atom1.getElement().equals(Element2.FLUORINE.getSymbol()) &&
            !atom1.getElement().equals(Element2.CHLORINE.getSymbol()) &&
            !atom1.getElement().equals(Element2.BROMINE.getSymbol()) &&
            !atom1.getElement().equals(Element2.IODINE.getSymbol()))
        {
          tooComplex = true;

          break;
        }

        if (atom1.getHydrogenCount() != 0)
        {
          nonCH = true;

          break;
        }

        // The element object is looked up so the counters can be matched by identity against the
        // Element2 constants.
        Element2 element = (Element2)AtomTypes.types.get(atom1.getElement());

        for (final AtomPair halogen : (ArrayList<AtomPair>)halogenCount)
        {
          if (halogen.getFirst() == element)
          {
            halogen.setSecond(((Integer)halogen.getSecond()).intValue() + 1);
          }
        }
      }

      if (!nonCH && !tooComplex)
      {
        AtomPair selectedAtom = null;

        boolean tie = false;

        for (final AtomPair halogen : (ArrayList<AtomPair>)halogenCount)
        {
          int count = ((Integer)halogen.getSecond()).intValue();

          if (count != 0)
          {
            if (selectedAtom != null)
            {
              tie = true;
            }

            // A halogen is chosen only with at least two atoms and more than the current choice;
            // tie is set as soon as a second halogen with any nonzero count appears, not only on
            // equal counts. With 3 fluorines and 2 chlorines fluorine is chosen and tie is true; a
            // single chlorine alone chooses nothing.
            if (((selectedAtom == null) || (count > ((Integer)selectedAtom.getSecond()).intValue())) &&
                (count > 1))
            {
              selectedAtom = halogen;
            }
          }
        }

        if (selectedAtom != null)
        {
          // The OrbitResult holds the halogen's prefix, the tie flag and the element;
          // attachBranches reads the last two to leave out branches of that element when there is
          // no tie.
          options.setOrbitResult(new OrbitResult(new GroupLookup().forElement((Element2)selectedAtom.getFirst()).getPrefix(),
                  Boolean.valueOf(tie), (Element2)selectedAtom.getFirst()));
        }
      }
    }
  }


  /**
   * Removes bonds from a working copy of the molecule, moving the bond orders into charges.
   * @param mode 0 for zero-order bonds, 1 for bonds around special or non-standard atoms, 2 for all bonds
   *             and hydrogens.
   * @return The resulting atoms of the working copy.
   */

  protected final ArrayList disconnect(int mode)
  {
    // Each call starts from a fresh normalized copy of the molecule, and all removals and charge
    // changes below are made on that copy's atoms and bonds.
    Molecule workingCopy = molecule.copy();

    workingCopy.normalize();

    // Bonds chosen for removal; the loop at the end turns the order of each non-zero bond into
    // opposite charges on its two atoms before dropping it.
    ArrayList ambiguousBonds = new ArrayList();

    switch (mode)
    {
      case 0:
        {
          // Mode 0 takes only ZERO bonds, which are dropped later without any charge change.
          for (final Bond2 bond1 : (ArrayList<Bond2>)workingCopy.getBonds())
          {
            if (bond1.getType() == BondType.ZERO)
            {
              ambiguousBonds.add(bond1);
            }
          }

          break;
        }

      case 1:
        {
          /**
           * Bonds of acyclic special elements.
           */

          for (final Atom2 atom1 : (ArrayList<Atom2>)workingCopy.getAtoms())
          {
            // First pass of mode 1: every non-dative bond of an acyclic atom whose element
            // NameUtils.isSpecialElement accepts, each bond listed once.
            Element2 element;

            if (atom1.getRings().isEmpty() &&
                ((element = (Element2)AtomTypes.types.get(atom1.getElement())) != null) &&
                NameUtils.isSpecialElement(element))
            {
              for (final Bond2 bond1 : (Collection<Bond2>)atom1.getBonds())
              {
                if ((bond1.getType() != BondType.DATIVE) && !ambiguousBonds.contains(bond1))
                {
                  ambiguousBonds.add(bond1);
                }
              }
            }
          }

          /**
           * Acyclic atoms with an invalid bonding number.
           */

          for (final Atom2 atom1 : (ArrayList<Atom2>)workingCopy.getAtoms())
          {
            // Second pass: an acyclic atom qualifies when it has a stored non-standard bonding
            // number that ValenceRules.checkValence scores 0 for its rounded charge, or when it is
            // nitrogen with bonding number 5.
            if (!atom1.getRings().isEmpty())
            {
              continue;
            }

            Element2 element = (Element2)AtomTypes.types.get(atom1.getElement());

            boolean preferLocant = false;

            if (atom1.getProperties().containsKey("iupac_nonStandardBondingNumber"))
            {
              int bondOrderCount = Integer.parseInt((String)atom1.getProperties().get("iupac_nonStandardBondingNumber"));

              if ((ValenceRules.checkValence(element, Math.round(atom1.getCharge()), bondOrderCount) == 0) ||
                  ((element == Element2.NITROGEN) && (bondOrderCount == 5)))
              {
                preferLocant = true;
              }
            }

            if (!preferLocant)
            {
              continue;
            }

            boolean foundAmbiguous = false;

            for (final Bond2 ambiguousBond : (ArrayList<Bond2>)ambiguousBonds)
            {
              if (ambiguousBond.containsAtom(atom1))
              {
                foundAmbiguous = true;

                break;
              }
            }

            // Only if no chosen bond touches the atom yet is one bond added: the first, in
            // AtomComparator order, of order at most single that joins two different elements, so
            // each qualifying atom contributes at most one bond.
            if (!foundAmbiguous)
            {
              ArrayList bonds = new ArrayList(atom1.getBonds());

              // The bond list is copied before sorting so the atom's own bond collection keeps its
              // order.
              bonds.sort(new AtomComparator());

              for (final Bond2 bond1 : (ArrayList<Bond2>)bonds)
              {
                if (bond1.getType().getOrder() > BondType.SINGLE.getOrder())
                {
                  continue;
                }

                if (!bond1.getFirstAtom().getElement().equals(bond1.getSecondAtom().getElement()))
                {
                  ambiguousBonds.add(bond1);

                  break;
                }
              }
            }
          }

          break;
        }

      case 2:
        {
          // Mode 2 removes every bond and also turns each atom's hydrogens into separate charged
          // hydrogen atoms.
          ambiguousBonds.addAll(workingCopy.getBonds());

          /**
           * Turn implicit hydrogens into separate charged hydrogen atoms, keeping their isotopes.
           */

          for (int i = workingCopy.getAtoms().size() - 1; i >= 0; i--)
          {
            // The start index is fixed before any hydrogen is appended, so the new atoms at the
            // end of the list are never visited.
            final Atom2 atom = (Atom2)workingCopy.getAtoms().get(i);

            Stack hIsotopes = new Stack();

            // The stored isotope:count pairs are expanded onto a stack, one entry per hydrogen;
            // each new hydrogen pops one, so with "2:1" and three hydrogens one gets isotope 2 and
            // two get none. The property is removed once read.
            if (atom.getProperties().containsKey("iupac_hIsotopes"))
            {
              StringTokenizer tokens = new StringTokenizer((String)atom.getProperties().get("iupac_hIsotopes"), ",");

              while (tokens.hasMoreTokens())
              {
                String item = tokens.nextToken();

                int separator = item.indexOf(':');

                int isotope = Integer.parseInt(item.substring(0, separator));
                int hydrogenCount = Integer.parseInt(item.substring(separator + 1));

                for (int j = 0; j < hydrogenCount; j++)
                {
                  hIsotopes.add(Integer.valueOf(isotope));
                }
              }

              atom.getProperties().remove("iupac_hIsotopes");
            }

            int hydrogenCount = atom.getHydrogenCount();

            for (int j = 0; j < hydrogenCount; j++)
            {
              // By default the heavy atom gains +1 per hydrogen and each hydrogen gets -1; when
              // the atom's element comes before hydrogen in NameUtils.electronegativityOrder the
              // signs swap.
              int chargeOffset = 1;
              int hydrogenCharge = -1;

              /**
               * The less electronegative partner gets the positive charge.
               */

              if (NameUtils.electronegativityOrder.indexOf(AtomTypes.types.get(atom.getElement())) <
                  NameUtils.electronegativityOrder.indexOf(Element2.HYDROGEN))
              {
                chargeOffset = -1;
                hydrogenCharge = 1;
              }

              atom.setCharge(atom.getCharge() + chargeOffset);

              // Each hydrogen is a DummySite added to the atom list only, with no bond to its
              // former atom.
              Atom2 hAtom = new DummySite(Element2.HYDROGEN.getSymbol());

              hAtom.setCharge((float)hydrogenCharge);

              if (!hIsotopes.isEmpty())
              {
                hAtom.setIsotope(((Integer)hIsotopes.pop()).intValue());
              }

              workingCopy.getAtoms().add(hAtom);
            }

            // The hydrogen count is zeroed after the explicit ions are made, so the hydrogens are
            // not counted twice.
            atom.setHydrogenCount(0);
          }

          break;
        }

      default:
        {
          break;
        }
    }

    // Every chosen bond is removed; for a bond that is not ZERO and joins two different elements,
    // atom1 gains +1 and atom2 -1 per unit of order, after deciding which atom takes the positive
    // side. Bonds between equal elements move no charge.
    for (final Bond2 bond : (ArrayList<Bond2>)ambiguousBonds)
    {
      if (bond.getType() != BondType.ZERO)
      {
        Atom2 atom1 = bond.getFirstAtom();

        Atom2 atom2 = bond.getSecondAtom();

        Element2 element1 = (Element2)AtomTypes.types.get(atom1.getElement());

        Element2 element2 = (Element2)AtomTypes.types.get(atom2.getElement());

        atom1.setHydrogenCount(atom1.getHydrogenCount());

        atom2.setHydrogenCount(atom2.getHydrogenCount());

        if (element1 != element2)
        {
          boolean exchange = false;

          // When ColorUtil.xor of the two special-element tests holds, only a special second atom
          // with a non-special first atom swaps, so the special atom ends up positive.
          if (ColorUtil.xor(NameUtils.isSpecialElement(element2), NameUtils.isSpecialElement(element1)))
          {
            if (NameUtils.isSpecialElement(element2) && !NameUtils.isSpecialElement(element1))
            {
              exchange = true;
            }
          }
          else if ((!options.getSettings().nonStandardForAllBonds.isEnabled() &&
                    (ambiguousBonds.size() == molecule.getBonds().size())) ||
                   !ColorUtil.xor(atom2.getProperties().containsKey("iupac_nonStandardBondingNumber"),
                                    atom1.getProperties().containsKey("iupac_nonStandardBondingNumber")))
          {
            // Reached when nonStandardForAllBonds is off and every bond of the molecule is being
            // removed, or when ColorUtil.xor of the two non-standard flags fails; the atom later
            // in NameUtils.electronegativityOrder is moved to atom1 and becomes positive.
            if (NameUtils.electronegativityOrder.indexOf(element2) >
                NameUtils.electronegativityOrder.indexOf(element1))
            {
              exchange = true;
            }
          }
          else if (atom2.getProperties().containsKey("iupac_nonStandardBondingNumber") &&
                   !atom1.getProperties().containsKey("iupac_nonStandardBondingNumber"))
          {
            // Otherwise the second atom moves to the positive side only when it alone carries a
            // non-standard bonding number.
            exchange = true;
          }

          if (exchange)
          {
            Atom2 swap = atom1;

            atom1 = atom2;

            atom2 = swap;
          }

          // The loop runs once per unit of bond order, so a double bond gives +2 to one atom and
          // -2 to the other.
          for (int i = 0; i < bond.getType().getOrder(); i++)
          {
            atom1.setCharge(atom1.getCharge() + 1.0f);

            atom2.setCharge(atom2.getCharge() - 1.0f);
          }
        }
      }

      /*
       * Remove bond.
       */

      workingCopy.getBonds().remove(bond);
    }

    // With the bonds gone and their orders moved into charges, the non-standard bonding flag is
    // removed from every atom of the copy.
    for (final Atom2 atom : (ArrayList<Atom2>)workingCopy.getAtoms())
    {
      atom.getProperties().remove("iupac_nonStandardBondingNumber");
    }

    // The result is the copy's atom list, including any hydrogen atoms added in mode 2.
    return workingCopy.getAtoms();
  }


  /**
   * Finds the templates, ring blocks, functional groups and chain end atoms of the molecule.
   * @throws NameException The molecule cannot be named.
   */

  public final void analyzeStructure() throws NameException
  {
    /*
     * Find the templates.
     */

    if (options.getSettings().templateSearch.isEnabled())
    {
      // Two matchers: TemplateRingMatcher is used for templates flagged as exact matches and
      // TemplateMatcher for the rest; the setting usePrimaryTemplates chooses which template table
      // is scanned.
      Constraint exactMatcher = new TemplateRingMatcher(molecule);

      TemplateMatcher matcher = new TemplateMatcher(molecule);

      for (final RingTemplate finder : (Iterable<RingTemplate>)(options.getSettings().usePrimaryTemplates.isEnabled() ?
              ChemTables.primaryTemplates : ChemTables.secondaryTemplates))
      {
        // Templates larger than the molecule in atoms or bonds cannot match and are skipped before
        // any search.
        if ((molecule.getAtoms().size() < finder.getStructure().getAtoms().size()) ||
            (molecule.getBonds().size() < finder.getStructure().getBonds().size()))
        {
          continue;
        }

        boolean applicable = true;

        boolean edited = false;

        // Templates needing a bond edit are first tried with a non-strict match; on success
        // RingSystemEditor edits the molecule before the real search and restore plus normalize
        // undo it afterwards, otherwise the template is skipped. The matcher is set back to strict
        // either way.
        if (finder.requiresBondEdit())
        {
          matcher.setStrict(false);

          if (matcher.matches(finder.getStructure()))
          {
            edited = true;

            new RingSystemEditor(molecule).edit();
          }
          else
          {
            applicable = false;
          }

          matcher.setStrict(true);
        }

        if (applicable)
        {
          // Matches are turned into Chain2 objects; allTemplateMatches decides whether toChains
          // keeps every match.
          ArrayList list = (finder.isExactMatch() ? exactMatcher : matcher).search(finder.getStructure());

          if (!list.isEmpty())
          {
            list = finder.toChains(list, options.getSettings().allTemplateMatches.isEnabled());

            // Walks backwards so list.remove(i) does not shift entries still to be checked.
            for (int i = list.size() - 1; i >= 0; i--)
            {
              final Chain2 item = (Chain2)list.get(i);

              boolean remove = false;

              // A match that starts at an atom already tagged iupac_template is dropped.
              if (((ChainNode)item.get(0)).getAtom().getProperties().containsKey("iupac_template"))
              {
                remove = true;
              }

              if (!remove)
              {
                // A menth match is dropped when any of its atoms has a carbon neighbour outside
                // the match.
                if ("menth".equals(finder.getName()))
                {
                  for (final ChainNode node : (Iterable<ChainNode>)item)
                  {
                    final Atom2 atom = node.getAtom();

                    for (final Bond2 bond1 : (Collection<Bond2>)atom.getBonds())
                    {
                      final Atom2 atom2 = bond1.getOtherAtom(atom);

                      if (!item.containsAtom(atom2) && atom2.getElement().equals(Element2.CARBON.getSymbol()))
                      {
                        remove = true;

                        break;
                      }
                    }

                    if (remove)
                    {
                      break;
                    }
                  }
                }
                else if ("thuj".equals(finder.getName()))
                {
                  // A thuj match is dropped once a second terminal carbon (one bond only, outside
                  // the match or acyclic) double-bonded to one of its atoms is found; the
                  // increment comes last in the condition, so only such carbons are counted. One
                  // such carbon keeps the match, a second drops it.
                  int alkeneCount = 0;

                  for (final ChainNode node : (Iterable<ChainNode>)item)
                  {
                    final Atom2 atom = node.getAtom();

                    for (final Bond2 bond1 : (Collection<Bond2>)atom.getBonds())
                    {
                      final Atom2 atom2 = bond1.getOtherAtom(atom);

                      if ((!item.containsAtom(atom2) || atom2.getRings().isEmpty()) &&
                          atom2.getElement().equals(Element2.CARBON.getSymbol()) &&
                          (bond1.getType().getOrder() == 2.0f) &&
                          (atom2.getBonds().size() == 1) &&
                          (++alkeneCount == 2))
                      {
                        remove = true;

                        break;
                      }
                    }

                    if (remove)
                    {
                      break;
                    }
                  }
                }
                else if (("car".equals(finder.getName())) ||
                         ("pin".equals(finder.getName())) ||
                         ("born".equals(finder.getName())))
                {
                  // car, pin and born use the same two-alkene test, and are dropped at once for
                  // any terminal carbon outside the match joined by a single bond.
                  int alkeneCount = 0;

                  for (final ChainNode node : (Iterable<ChainNode>)item)
                  {
                    final Atom2 atom = node.getAtom();

                    for (final Bond2 bond1 : (Collection<Bond2>)atom.getBonds())
                    {
                      final Atom2 atom2 = bond1.getOtherAtom(atom);

                      if ((!item.containsAtom(atom2) || atom2.getRings().isEmpty()) &&
                          atom2.getElement().equals(Element2.CARBON.getSymbol()) &&
                          (atom2.getBonds().size() == 1) &&
                          (bond1.getType().getOrder() == 2.0f) &&
                          (++alkeneCount == 2))
                      {
                        remove = true;

                        break;
                      }

                      if (!item.containsAtom(atom2) &&
                          atom2.getElement().equals(Element2.CARBON.getSymbol()) &&
                          (atom2.getBonds().size() == 1) &&
                          (bond1.getType().getOrder() == 1.0f))
                      {
                        remove = true;

                        break;
                      }
                    }

                    if (remove)
                    {
                      break;
                    }
                  }
                }
              }

              if (remove)
              {
                list.remove(i);
              }
            }

            // Matches from non-exact templates are marked as prefixed and aromatic chains.
            if (!finder.isExactMatch())
            {
              for (final Chain2 item1 : (ArrayList<Chain2>)list)
              {
                item1.setPrefixed(true);

                item1.setAromatic(true);
              }
            }

            ringTemplates.addAll(list);
          }

          // Restores the bonds changed by the edit and normalizes again, so the next template is
          // searched against the unedited molecule.
          if (edited)
          {
            new RingSystemEditor(molecule).restore();

            molecule.normalize();
          }
        }
      }

      // After sorting, templates are taken in order: each tags its atoms with iupac_template, and
      // any later template of a different size touching an already tagged atom is marked for
      // removal; later templates of the same size are kept even if they overlap.
      Collections.sort(ringTemplates, new NameChainComparator());

      ArrayList removedChains = new ArrayList(ringTemplates.size());

      for (int i = 0; i < ringTemplates.size(); i++)
      {
        Chain2 item = (Chain2)ringTemplates.get(i);

        for (final Object c : item)
        {
          final Atom2 atom = ((ChainNode)c).getAtom();

          atom.getProperties().put("iupac_template", "true");
        }

        for (int j = i + 1; j < ringTemplates.size(); j++)
        {
          Chain2 other = (Chain2)ringTemplates.get(j);

          if (item.size() != other.size())
          {
            /*
             * Drop a template of another size that overlaps an already taken one.
             */

            boolean remove = false;

            for (final Object c : other)
            {
              final Atom2 atom = ((ChainNode)c).getAtom();

              if (atom.getProperties().containsKey("iupac_template"))
              {
                remove = true;

                break;
              }
            }

            if (remove)
            {
              removedChains.add(other);
            }
          }
        }
      }

      // Removal happens after the loop so the indices stay valid while it runs.
      ringTemplates.removeAll(removedChains);
    }

    /**
     * Find the ring system in this molecule.
     */

    final ArrayList blocks = new RingBlockFinder(molecule).findBlocks();

    if (!blocks.isEmpty())
    {
      /**
       * Build ring block (fused system) one by one.
       */

      for (final ArrayList set : (ArrayList<ArrayList>)blocks)
      {
        // A block of more than 20 rings is refused before any naming work.
        if (set.size() > 20)
        {
          throw new NameException("Ring block is too large.");
        }

        // Spiro blocks with more than 10 spiro centres are refused; other blocks go straight to
        // nameRingBlock.
        final ChemicalNamingContext item = new ChemicalNamingContext(set);

        if (item.getSystem().isSpiro())
        {
          if (item.getSystem().getSpiros().size() > 10)
          {
            throw new NameException("Too many spiros in block to name.");
          }

          /*
           * Single cycles only.
           */

          boolean singleRingSystem = true;

          // singleRingSystem is true when every node of the spiro system holds one ring, so each
          // component can be named as a monocycle.
          for (final RingNode node1 : (ArrayList<RingNode>)item.getSystem().getNodes())
          {
            if (node1.getMembers().size() > 1)
            {
              singleRingSystem = false;

              break;
            }
          }

          // With fusedSpiroNodes on and some fused component, nodes with two or more neighbours
          // are counted; if at least two exist and one has more than two, the spiros are separated
          // and each fused node gets a spiro name built from skeletal names of its inner nodes.
          if (options.getSettings().fusedSpiroNodes.isEnabled() &&
              !singleRingSystem)
          {
            boolean branched = false;
            int atLeastTwoCount = 0;

            for (final RingNode node1 : (ArrayList<RingNode>)item.getSystem().getNodes())
            {
              int neighborCount = node1.getNeighbors().size();

              if (neighborCount >= 2)
              {
                atLeastTwoCount++;

                if (neighborCount > 2)
                {
                  branched = true;
                }
              }
            }

            if (branched &&
                (atLeastTwoCount > 1))
            {
              item.getSystem().separateSpiros();

              for (final RingNode node1 : (ArrayList<RingNode>)item.getSystem().getNodes())
              {
                if (node1.isFused())
                {
                  node1.getContext().getSystem();

                  for (final RingNode neighborNode : (ArrayList<RingNode>)node1.getContext().getSystem().getNodes())
                  {
                    neighborNode.getContext().useSkeletalName();
                  }

                  node1.getContext().buildSpiroName(true, false, false);
                }
              }
            }
          }

          // Each node gets a name: single-ring systems a skeletal monocycle name, fused nodes a
          // ring-system name with each candidate chain rebuilt by options, other nodes
          // nameRingBlock at level 0 with pass2 true.
          for (final RingNode node1 : (ArrayList<RingNode>)item.getSystem().getNodes())
          {
            if (singleRingSystem)
            {
              node1.getContext().useSkeletalName();

              IupacNameBuilder.nameMonocycle(node1.getContext());

              continue;
            }

            if (node1.isFused())
            {
              IupacNameBuilder.nameRingSystem(node1.getContext(), true, false);

              for (final Chain2 ringName : (ArrayList<Chain2>)node1.getContext().getNames())
              {
                ringName.setName(options.buildName(ringName, false, null));
              }

              continue;
            }

            nameRingBlock(node1.getContext(), 0, true);
          }

          // canPrefix ends false if any node context already has a name.
          boolean canPrefix = true;

          // sameNames is only tried for fewer than four nodes and stays true when all nodes share
          // one name, using the base name of each node's first chain when names are null; a null
          // name against a non-null one breaks it.
          boolean sameNames = item.getSystem().getNodes().size() < 4;

          if (!singleRingSystem)
          {
            for (final RingNode node1 : (ArrayList<RingNode>)item.getSystem().getNodes())
            {
              if (node1.getContext().getName() != null)
              {
                canPrefix = false;

                break;
              }
            }

            if (sameNames)
            {
              RingNode cycle = (RingNode)item.getSystem().getNodes().get(0);

              for (int i = 1; i < item.getSystem().getNodes().size(); i++)
              {
                RingNode other = (RingNode)item.getSystem().getNodes().get(i);

                String prefix1 = cycle.getContext().getName();

                String prefix2 = other.getContext().getName();

                if (ColorUtil.xor(prefix1 == null, prefix2 == null))
                {
                  sameNames = false;

                  break;
                }

                if (prefix1 == null)
                {
                  prefix1 = ((Chain2)cycle.getContext().getNames().get(0)).getBaseName();

                  prefix2 = ((Chain2)other.getContext().getNames().get(0)).getBaseName();
                }

                if (ColorUtil.xor(prefix1 == null, prefix2 == null) ||
                    ((prefix1 != null) && !prefix1.equals(prefix2)))
                {
                  sameNames = false;

                  break;
                }
              }
            }

            // Nodes without a name, or with a name starting with cyclo, are renamed: with
            // sameNames the base name, the formatted atom count and "an" are joined; otherwise
            // each candidate chain gets a rebuilt name and is marked prefixed when it was a cyclo
            // name.
            for (int i = 0; i < item.getSystem().getNodes().size(); i++)
            {
              ChemicalNamingContext context = ((RingNode)item.getSystem().getNodes().get(i)).getContext();

              boolean cyclo = (context.getName() != null) &&
                              context.getName().startsWith("cyclo");

              if ((context.getName() == null) ||
                  cyclo)
              {
                if (sameNames)
                {
                  context.setName(((Chain2)context.getNames().get(0)).getBaseName() +
                          AffixFormatter.formatCount(context.getAtoms().size(), null) + "an", null);
                }
                else
                {
                  for (final Chain2 other : (ArrayList<Chain2>)context.getNames())
                  {
                    if (cyclo)
                    {
                      other.setPrefixed(true);
                    }

                    /*
                     * Name the ring without its prefixes and brackets, then restore them.
                     */

                    ArrayList prefixes = new ArrayList(other.getPrefixes());

                    // Prefixes and brackets are saved, cleared for the buildName call and put back
                    // in their original order, so the stored name covers the bare ring only.
                    other.getPrefixes().clear();

                    ArrayList brackets = new ArrayList(other.getBrackets().getList());

                    other.getBrackets().getList().clear();

                    other.setName(options.buildName(other, false, null));

                    other.getBrackets().getList().addAll(brackets);

                    other.getPrefixes().addAll(prefixes);
                  }
                }
              }
            }
          }

          // The spiro name is built first, then nameRingSystem, whose last flag asks for same-name
          // handling only when sameNames holds and the system is not made of single rings.
          item.buildSpiroName(singleRingSystem, sameNames, canPrefix);

          IupacNameBuilder.nameRingSystem(item, singleRingSystem, sameNames && !singleRingSystem);
        }
        else
        {
          // Non-spiro blocks are named with pass2 false, so a large single-ring heterocycle among
          // them gets a replacement name rather than a skeletal one.
          nameRingBlock(item, 0, false);
        }

        ringBlocks.add(item);
      }

      /**
       * Merge separate ring blocks of the same name that are linked to each other.
       */

      if (options.getSettings().mergeRingBlocks.isEnabled() &&
          !ringBlocks.isEmpty())
      {
        // hetroBlockList[i] holds the index of the group leader for block i, or -1. A block can
        // lead only when named and either named benzen or with a first chain that is not a
        // replacement name; later blocks with the same name point to it. With blocks 0 and 2 named
        // alike and block 1 different, the array becomes [0, -1, 0].
        int[] hetroBlockList = new int[ringBlocks.size()];

        Arrays.fill(hetroBlockList, -1);

        for (int i = 0; i < ringBlocks.size(); i++)
        {
          if (hetroBlockList[i] == -1)
          {
            ChemicalNamingContext item = (ChemicalNamingContext)ringBlocks.get(i);

            Chain2 firstChain = (Chain2)item.getNames().get(0);

            if ((item.getName() != null) &&
                ("benzen".equals(item.getName()) || !firstChain.isReplacementName()))
            {
              for (int j = i + 1; j < ringBlocks.size(); j++)
              {
                ChemicalNamingContext other = (ChemicalNamingContext)ringBlocks.get(j);

                if ((other.getName() != null) &&
                    other.getName().equals(item.getName()))
                {
                  if (hetroBlockList[i] == -1)
                  {
                    hetroBlockList[i] = i;
                  }

                  hetroBlockList[j] = i;
                }
              }
            }
          }
        }

        final ArrayList removedBlocks = new ArrayList();

        // The array was sized before merging, so merged blocks appended to ringBlocks below are
        // never considered as new leaders.
        for (int i = 0; i < hetroBlockList.length; i++)
        {
          if (hetroBlockList[i] == i)
          {
            final ArrayList mergeSet = new ArrayList();

            mergeSet.add((ChemicalNamingContext)ringBlocks.get(i));

            for (int j = i + 1; j < hetroBlockList.length; j++)
            {
              if (hetroBlockList[j] == i)
              {
                mergeSet.add((ChemicalNamingContext)ringBlocks.get(j));
              }
            }

            // Each round clears link atoms, seeds mergedSet with the first remaining block and
            // grows it with blocks bonded to it; blocks that were not merged are put back and the
            // round repeats.
            while (!mergeSet.isEmpty())
            {
              for (final ChemicalNamingContext item1 : (ArrayList<ChemicalNamingContext>)mergeSet)
              {
                item1.getLinkAtoms().clear();
              }

              /*
               * Expand this merge set until nothing else merged.
               */

              final ArrayList mergedSet = new ArrayList(mergeSet.size());

              mergedSet.add((ChemicalNamingContext)mergeSet.remove(0));

              boolean merged = true;

// After each addition the scan restarts from the labelled loop, so link atoms are recorded only
// for the first bond found between a merged block and the new one.
merging:
              while (merged)
              {
                merged = false;

                for (int j = mergeSet.size() - 1; j >= 0; j--)
                {
                  ChemicalNamingContext blockN = (ChemicalNamingContext)mergeSet.get(j);

                  for (final ChemicalNamingContext mergedBlock : (ArrayList<ChemicalNamingContext>)mergedSet)
                  {
                    Iterator iterator = mergedBlock.getAtoms().iterator();

                    while (iterator.hasNext())
                    {
                      final Atom2 atom1B = (Atom2)iterator.next();

                      for (final Bond2 molecularBond : (Collection<Bond2>)atom1B.getBonds())
                      {
                        for (final Atom2 atom : (ArrayList<Atom2>)blockN.getAtoms())
                        {
                          if (molecularBond.containsAtom(atom))
                          {
                            mergedBlock.getLinkAtoms().add(atom1B);
                            blockN.getLinkAtoms().add(atom);

                            mergedSet.add((ChemicalNamingContext)mergeSet.remove(j));

                            merged = true;

                            continue merging;
                          }
                        }
                      }
                    }
                  }
                }
              }

              // Only sets of 2 to 10 connected blocks are merged; a lone block or a larger set is
              // not put back, which ends its part of the loop.
              if ((mergedSet.size() > 1) &&
                  (mergedSet.size() < 11))
              {
                FusedRingSystem fusedRing = new FusedRingSystem(mergedSet, options);

                final ChemicalNamingContext blockL = fusedRing.merge();

                // FusedRingSystem is a collection of the blocks it merged: they are scheduled for
                // removal from ringBlocks, the merged context, if any, is appended, and the
                // remaining ones go back to mergeSet.
                removedBlocks.addAll(fusedRing);

                if (blockL != null)
                {
                  ringBlocks.add(blockL);
                }

                mergedSet.removeAll(fusedRing);

                /*
                 * Put back those sub-blocks that were not merged.
                 */

                mergeSet.addAll(mergedSet);
              }
            }
          }
        }

        // Removing after all groups are handled keeps the indices used above valid.
        ringBlocks.removeAll(removedBlocks);
      }
    }

    /*
     * Find the functional groups.
     */

    findFunctionalGroups();

    /*
     * Collect atoms whose functional groups are to be ignored.
     */

    HashSet maskedAtoms = new HashSet();

    // unmatchedAtom records whether any atom is outside every functional group; radicalGroup
    // whether a group is ionic or has a radical atom.
    boolean unmatchedAtom = false;

    boolean radicalGroup = false;

    HashSet elements = new HashSet();

    for (final Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms())
    {
      elements.add((Element2)AtomTypes.types.get(atom.getElement()));

      if (!atomGroupMap.containsKey(atom))
      {
        unmatchedAtom = true;
      }
    }

    for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
    {
      if (((FunctionalGroup)pair.getFirst()).isIonic())
      {
        radicalGroup = true;

        break;
      }

      for (final Atom2 atom : (ArrayList<Atom2>)pair.getSecond())
      {
        if (atom.getRadicalCount() != 0)
        {
          radicalGroup = true;

          break;
        }
      }
    }

    // Builds the set of atoms to mask, whose groups the second search should not report.
    if (!functionalGroups.isEmpty())
    {
      Chain2 allAtoms = new Chain2();

      for (final Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms())
      {
        // Terminal oxygens (one bond or none) are left out of the common-element test unless the
        // molecule has a single element.
        if ((elements.size() != 1) &&
            atom.getElement().equals(Element2.OXYGEN.getSymbol()) &&
            (atom.getBonds().size() <= 1))
        {
          continue;
        }

        allAtoms.add(new ChainNode(atom));
      }

      Element2 commonElement = NameUtils.getCommonElement(allAtoms);

      if (commonElement != null)
      {
        // Without any carbon, groups made only of the common element are masked whole.
        if (!elements.contains(Element2.CARBON))
        {
          for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
          {
            boolean sameElement = true;

            for (final Atom2 atom : (ArrayList<Atom2>)pair.getSecond())
            {
              if (!atom.getElement().equals(commonElement.getSymbol()))
              {
                sameElement = false;

                break;
              }
            }

            if (sameElement)
            {
              maskedAtoms.addAll((Collection)pair.getSecond());
            }
          }
        }

        // When every atom is in some group and none is ionic or radical, atoms of the common
        // element without radicals are masked in groups that have no acid suffix.
        if (!unmatchedAtom && !radicalGroup)
        {
          for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
          {
            if (((FunctionalGroup)pair.getFirst()).getAcidSuffix() == null)
            {
              for (final Atom2 atom : (ArrayList<Atom2>)pair.getSecond())
              {
                if (atom.getElement().equals(commonElement.getSymbol()) && (atom.getRadicalCount() == 0))
                {
                  maskedAtoms.add(atom);
                }
              }
            }
          }
        }
      }
    }

    // Groups whose prefix or suffix is still the placeholder "[set later]" are masked.
    for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
    {
      if (!"[set later]".equals(((FunctionalGroup)pair.getFirst()).getPrefix()) &&
          !"[set later]".equals(((FunctionalGroup)pair.getFirst()).getSuffix()))
      {
        continue;
      }

      maskedAtoms.addAll((Collection)pair.getSecond());
    }

    // Runs of exactly two same-element atoms count only when pairsAllowed: a single non-ionic
    // group covering the whole molecule, or several groups that together cover every atom.
    boolean pairsAllowed = false;

    if ((functionalGroups.size() == 1) &&
        (((ArrayList)((AtomPair)functionalGroups.get(0)).getSecond()).size() == molecule.getAtoms().size()) &&
        !((FunctionalGroup)((AtomPair)functionalGroups.get(0)).getFirst()).isIonic())
    {
      pairsAllowed = true;
    }
    else if ((functionalGroups.size() > 1) && !unmatchedAtom)
    {
      pairsAllowed = true;
    }

    if (molecule.getAtoms().size() > 2)
    {
      /*
       * Acyclic runs of the same heteroatom.
       */

      ArrayList homoChains = new ArrayList();

      for (final Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms())
      {
        // A run starts at an acyclic non-carbon atom with at most two bonds that is either
        // terminal with a same-element neighbour or has two bonds with a neighbour of another
        // element; it grows along acyclic same-element neighbours of at most two bonds. In
        // C-S-S-S-C both outer sulfurs start a run of three, so each run is found once from each
        // end, while the middle sulfur starts none.
        if (!atom.getElement().equals(Element2.CARBON.getSymbol()) &&
            (atom.getBonds().size() <= 2) &&
            atom.getRings().isEmpty())
        {
          boolean foreignNeighbor = false;

          for (final Bond2 bond : (Collection<Bond2>)atom.getBonds())
          {
            if (!bond.getOtherAtom(atom).getElement().equals(atom.getElement()))
            {
              foreignNeighbor = true;
            }
          }

          if (((atom.getBonds().size() == 1) && !foreignNeighbor) ||
              ((atom.getBonds().size() == 2) && foreignNeighbor))
          {
            ArrayList run = new ArrayList();

            run.add(atom);

            boolean extended = true;

            while (extended)
            {
              extended = false;

              Atom2 next = null;

              Atom2 last = (Atom2)run.get(run.size() - 1);

              for (final Bond2 bond : (Collection<Bond2>)last.getBonds())
              {
                Atom2 neighbor = bond.getOtherAtom(last);

                if (neighbor.getElement().equals(atom.getElement()) &&
                    (neighbor.getBonds().size() <= 2) &&
                    neighbor.getRings().isEmpty() &&
                    !run.contains(neighbor))
                {
                  next = neighbor;

                  break;
                }
              }

              if (next != null)
              {
                extended = true;

                run.add(next);
              }
            }

            // Runs shorter than three are dropped unless pairs are allowed and the run is exactly
            // two atoms.
            if ((run.size() < 3) && (!pairsAllowed || (run.size() != 2)))
            {
              continue;
            }

            homoChains.add(run);
          }
        }
      }

      // A run is dropped when it equals the atoms of the group holding its first atom, or when all
      // its atoms are already masked.
      for (int i = homoChains.size() - 1; i >= 0; i--)
      {
        ArrayList run = (ArrayList)homoChains.get(i);

        AtomPair pair = (AtomPair)atomGroupMap.get(run.get(0));

        if ((pair == null) ||
            (((ArrayList)pair.getSecond()).size() != run.size()) ||
            !run.containsAll((Collection)pair.getSecond()))
        {
          boolean allMasked = true;

          for (final Atom2 atom : (ArrayList<Atom2>)run)
          {
            if (!maskedAtoms.contains(atom))
            {
              allMasked = false;

              break;
            }
          }

          if (allMasked)
          {
            homoChains.remove(i);
          }
        }
        else
        {
          homoChains.remove(i);
        }
      }

      // If any run remains, the mask is replaced by the runs alone, discarding the masks chosen
      // above.
      if (!homoChains.isEmpty())
      {
        maskedAtoms.clear();

        for (final ArrayList run : (ArrayList<ArrayList>)homoChains)
        {
          maskedAtoms.addAll(run);
        }
      }
    }

    // Both flags are reset on each call and may be changed by the hetero chain check below.
    chainNamingEnabled = true;

    allAtomsNamed = false;

    // Terminal atoms are chain candidates allowed to start a chain (carbon or a ring element) that
    // have exactly one candidate neighbour.
    if (options.getSettings().heteroChains.isEnabled() && (molecule.getAtoms().size() >= 3))
    {
      /*
       * Find acyclic chains between terminal candidate atoms.
       */

      ArrayList paths = new ArrayList();

      ArrayList terminalAtoms = new ArrayList();

      for (final Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms())
      {
        if (isChainCandidate(atom, true))
        {
          int candidateNeighbors = 0;

          for (final Bond2 bond : (Collection<Bond2>)atom.getBonds())
          {
            if (isChainCandidate(bond.getOtherAtom(atom), false))
            {
              candidateNeighbors++;
            }
          }

          if (candidateNeighbors == 1)
          {
            terminalAtoms.add(atom);
          }
        }
      }

      // Breadth-first search from each terminal atom over candidate atoms, skipping atoms marked
      // meta_dativeCenter; a path that reaches another terminal atom is recorded and not extended.
      // Every simple path is enumerated, and each chain is found from both of its ends.
      for (final Atom2 start : (ArrayList<Atom2>)terminalAtoms)
      {
        ArrayDeque queue = new ArrayDeque();

        ArrayList firstPath = new ArrayList();

        firstPath.add(start);

        queue.offer(firstPath);

        while (!queue.isEmpty())
        {
          ArrayList path = (ArrayList)queue.poll();

          Atom2 last = (Atom2)path.get(path.size() - 1);

          for (final Bond2 bond : (Collection<Bond2>)last.getBonds())
          {
            Atom2 neighbor = bond.getOtherAtom(last);

            if (!path.contains(neighbor) &&
                !neighbor.getProperties().containsKey("meta_dativeCenter") &&
                isChainCandidate(neighbor, false))
            {
              ArrayList newPath = new ArrayList(path);

              newPath.add(neighbor);

              if (terminalAtoms.contains(neighbor))
              {
                paths.add(newPath);

                continue;
              }

              queue.offer(newPath);
            }
          }
        }
      }

      // A path contained in an earlier path is removed, which drops the reverse copy of each
      // chain: when A-B-C was found before C-B-A, the later one goes.
      for (int i = paths.size() - 1; i >= 0; i--)
      {
        ArrayList path = (ArrayList)paths.get(i);

        for (int j = i - 1; j >= 0; j--)
        {
          if (((ArrayList)paths.get(j)).containsAll(path))
          {
            paths.remove(i);

            break;
          }
        }
      }

      /*
       * Group the paths that share atoms.
       */

      ArrayList groups = new ArrayList();

      // Paths are grouped: the last remaining path seeds a group, and a single backward pass adds
      // every remaining path that shares an atom with a chain already in the group.
      while (!paths.isEmpty())
      {
        ArrayList group = new ArrayList();

        groups.add(group);

        Chain2 firstChain = new Chain2();

        for (final Atom2 atom : (ArrayList<Atom2>)paths.remove(paths.size() - 1))
        {
          firstChain.add(new ChainNode(atom));
        }

        group.add(firstChain);

        for (int i = paths.size() - 1; i >= 0; i--)
        {
          ArrayList path = (ArrayList)paths.get(i);

outer:
          for (final Atom2 atom : (ArrayList<Atom2>)path)
          {
            for (final Chain2 chain : (ArrayList<Chain2>)group)
            {
              if (chain.containsAtom(atom))
              {
                Chain2 newChain = new Chain2();

                for (final Atom2 atom2 : (ArrayList<Atom2>)path)
                {
                  newChain.add(new ChainNode(atom2));
                }

                group.add(newChain);

                paths.remove(i);

                break outer;
              }
            }
          }
        }
      }

      // For each group the main chain is chosen with selectChain in locant-compare mode, against
      // the highest group attached to the group's chains.
      for (final ArrayList group : (ArrayList<ArrayList>)groups)
      {
        FunctionalGroup highestGroup = findHighestGroup(group);

        Chain2 mainChain = selectChain(new ArrayList(group), highestGroup, true);

        // carbonEnd is true when either end of the main chain is carbon.
        boolean carbonEnd = Element2.CARBON.getSymbol().equals(((ChainNode)mainChain.get(0)).getAtom().getElement()) ||
                            Element2.CARBON.getSymbol().equals(((ChainNode)mainChain.get(mainChain.size() - 1)).getAtom().getElement());

        // The chain qualifies when it has fewer than five atoms, when getUnitCount returns 0, or
        // when it has a carbon end and getUnitCount is at most 3; chains containing boron never
        // do.
        boolean qualifies = false;

        if (mainChain.size() < 5)
        {
          qualifies = true;
        }
        else if (mainChain.getUnitCount() == 0)
        {
          qualifies = true;
        }
        else if (carbonEnd && (mainChain.getUnitCount() <= 3))
        {
          qualifies = true;
        }

        if (!mainChain.getElements().contains(Element2.BORON) && qualifies)
        {
          group.remove(mainChain);

          // Side chains are sorted by ChainSizeComparator; each keeps only atoms that are neither
          // in the main chain nor in a side chain ahead of it in that order, and chains left empty
          // are dropped.
          group.sort(new ChainSizeComparator());

          /*
           * Keep in each side chain only the atoms not already used.
           */

          for (int i = group.size() - 1; i >= 0; i--)
          {
            Chain2 sideChain = (Chain2)group.get(i);

            for (int j = sideChain.size() - 1; j >= 0; j--)
            {
              ChainNode node = (ChainNode)sideChain.get(j);

              if (!mainChain.containsAtom(node.getAtom()))
              {
                for (int k = 0; k < i; k++)
                {
                  if (((Chain2)group.get(k)).containsAtom(node.getAtom()))
                  {
                    sideChain.remove(j);

                    break;
                  }
                }
              }
              else
              {
                sideChain.remove(j);
              }
            }

            if (sideChain.isEmpty())
            {
              group.remove(sideChain);
            }
          }

          // heteroBonds counts, for each chain atom with exactly two bonds, its in-chain
          // neighbours of another element, so a bond between two such atoms is counted from both
          // sides; hence the division by two, rounded up.
          int heteroBonds = 0;

          int heteroAtoms = 0;

          for (final ChainNode node : (Iterable<ChainNode>)mainChain)
          {
            Atom2 atom = node.getAtom();

            if (!atom.getElement().equals(Element2.CARBON.getSymbol()))
            {
              heteroAtoms++;
            }

            if (atom.getBonds().size() == 2)
            {
              for (final Bond2 bond : (Collection<Bond2>)atom.getBonds())
              {
                Atom2 neighbor = bond.getOtherAtom(atom);

                if (mainChain.containsAtom(neighbor) && !atom.getElement().equals(neighbor.getElement()))
                {
                  heteroBonds++;
                }
              }
            }
          }

          // The setting lowerHeteroThreshold lowers the needed heteroatom count from 3 to 2.
          int minHeteroAtoms = 3;

          if (options.getSettings().lowerHeteroThreshold.isEnabled())
          {
            minHeteroAtoms = 2;
          }

          // Without a carbon end the heteroatom count decides alone; with one, at least four
          // hetero bonds by the halved count are also needed. For C-O-C-O-C-O-C the five inner
          // atoms give 10 counts, ceil(10/2) = 5, which passes this test.
          if ((heteroAtoms >= minHeteroAtoms) && (!carbonEnd || (Math.ceil(heteroBonds / 2.0F) >= 4.0)))
          {
            // The main chain atoms are masked, and so are side chains with more than one
            // non-carbon atom and a unit count of 0.
            for (final ChainNode node : (Iterable<ChainNode>)mainChain)
            {
              maskedAtoms.add(node.getAtom());
            }

            for (final Chain2 sideChain : (ArrayList<Chain2>)group)
            {
              int nonCarbon = 0;

              for (final ChainNode node : (Iterable<ChainNode>)sideChain)
              {
                if (!Element2.CARBON.getSymbol().equals(node.getAtom().getElement()))
                {
                  nonCarbon++;
                }
              }

              if ((nonCarbon > 1) && (sideChain.getUnitCount() == 0))
              {
                for (final ChainNode node : (Iterable<ChainNode>)sideChain)
                {
                  maskedAtoms.add(node.getAtom());
                }
              }
            }

            // Once a heteroatom chain is taken, chainNamingEnabled is cleared, and allAtomsNamed
            // is set when the main chain and the trimmed side chains add up to every atom.
            chainNamingEnabled = false;

            int size = mainChain.size();

            for (final Chain2 sideChain : (ArrayList<Chain2>)group)
            {
              size += sideChain.size();
            }

            if (size == molecule.getAtoms().size())
            {
              allAtomsNamed = true;
            }
          }
        }
      }
    }

    // Masked atoms take a different element symbol while the group search runs again and get their
    // own symbols back right after, so the lasting result is the new group list and atom map.
    if (!maskedAtoms.isEmpty())
    {
      /*
       * Search the functional groups again with the masked atoms hidden as oganesson.
       */

      atomGroupMap.clear();

      functionalGroups.clear();

      // The map stores each atom's element once, before it is changed, so the restore puts back
      // the real symbol.
      HashMap originalElements = new HashMap();

      for (final Atom2 atom : (HashSet<Atom2>)maskedAtoms)
      {
        if (!originalElements.containsKey(atom))
        {
          originalElements.put(atom, atom.getElement());

          atom.setElement(Element2.OGANESSON.getSymbol());
        }
      }

      findFunctionalGroups();

      for (final Map.Entry entry : (Set<Map.Entry>)originalElements.entrySet())
      {
        ((Atom2)entry.getKey()).setElement((String)entry.getValue());
      }
    }

    // Chain end atoms are found only now because they depend on the final atom-group map.
    findChainEndAtoms();

    /**
     * Use the alternate ring names when a listed ring carries an accepted functional group.
     */

    if (options.getSettings().promoteAlternateNames.isEnabled() &&
        !options.getSettings().keepAlternateNames.isEnabled())
    {
      // For ring blocks whose name is in NameUtils.ringNames and that have alternate names, the
      // alternates are moved into the names when an atom bonded to the block from outside belongs
      // to a group with a suffix that DefaultGroupFilter accepts.
      FunctionalGroupSet parentGroups = new DefaultGroupFilter();

      for (final ChemicalNamingContext blockL : (ArrayList<ChemicalNamingContext>)ringBlocks)
      {
        if (NameUtils.ringNames.contains(blockL.getName()) &&
            !blockL.getAlternateNames().isEmpty())
        {
          boolean containsGroup = false;

outer:
          for (final Atom2 atom : (ArrayList<Atom2>)blockL.getAtoms())
          {
            for (final Bond2 bond : (Collection<Bond2>)atom.getBonds())
            {
              if (!blockL.getBonds().contains(bond))
              {
                final Atom2 atom2 = bond.getOtherAtom(atom);

                final AtomPair functionalGroupPair = (AtomPair)atomGroupMap.get(atom2);

                if ((functionalGroupPair != null) &&
                    (((FunctionalGroup)functionalGroupPair.getFirst()).getSuffix() != null) &&
                    parentGroups.accepts((FunctionalGroup)functionalGroupPair.getFirst()))
                {
                  containsGroup = true;

                  break outer;
                }
              }
            }
          }

          if (containsGroup)
          {
            blockL.getNames().addAll(blockL.getAlternateNames());
            blockL.getAlternateNames().clear();
          }
        }
      }
    }
  }


  /**
   * Names one ring block by trying methods in order until one succeeds: equal-size ring templates,
   * carbocyclic fused shapes (bicyclo, acene, phene, helicene, a ring fused on all bonds, a
   * central ring system), a benzo-fused heterocycle built from names of its two rings, then
   * heterocycle templates. Blocks with a triple bond or an atom with two double bonds skip all of
   * these. A block still unnamed gets an annulene, skeletal, replacement, heterocycle or
   * fused-system name, and some failures throw. level keeps atom tags of nested calls apart; pass2
   * picks skeletal over replacement names for large heterocycles.
   */
  private void nameRingBlock(ChemicalNamingContext context, final int level, final boolean pass2) throws NameException
  {
    // Four search constraints tied to this level: B and C for the first template pass, A and D for
    // the heterocycle pass, each chosen by whether the template is an exact match.
    Constraint blockB = new RingBlockNodeB(molecule, level);

    Constraint blockA = new RingBlockNodeA(molecule, level);

    Constraint blockC = new RingBlockNodeC(molecule, level);

    Constraint blockD = new RingBlockNodeD(molecule, level);

    ArrayList atoms = context.getAtoms();

    ArrayList bonds = context.getBonds();

    boolean heterocycle = false;

    // Atoms are tagged iupac_ringBlock plus the level so bonds inside the block can be told from
    // bonds leaving it; the level suffix stops a nested call from clearing the tags of its caller.
    for (final Atom2 atom1 : (ArrayList<Atom2>)atoms)
    {
      if (!atom1.getElement().equals(Element2.CARBON.getSymbol()))
      {
        heterocycle = true;
      }

      /*
       * Tag the atoms of this block.
       */

      atom1.getProperties().put("iupac_ringBlock" + level, "true");
    }

    /**
     * Check whether the block has a bond order higher than double or two double bonds on an atom.
     */

    boolean isMoreTripleBonds = false;

    boolean isMoreDoubleBonds = false;

    for (final Atom2 atom1 : (ArrayList<Atom2>)atoms)
    {
      int doubleBondCount = 0;

      for (final Bond2 bond1 : (Collection<Bond2>)atom1.getBonds())
      {
        final Atom2 atom2 = bond1.getOtherAtom(atom1);

        // Only bonds between tagged atoms are counted, so exocyclic double bonds do not block
        // template naming.
        if (!atom2.getProperties().containsKey("iupac_ringBlock" + level))
        {
          continue;
        }

        if (bond1.getType().getOrder() > 2.0f)
        {
          isMoreTripleBonds = true;

          break;
        }

        if (bond1.getType().getOrder() == 2.0f)
        {
          doubleBondCount++;
        }
      }

      if (doubleBondCount > 1)
      {
        isMoreDoubleBonds = true;
      }

      if (isMoreTripleBonds || isMoreDoubleBonds)
      {
        break;
      }
    }

    if (!isMoreTripleBonds && !isMoreDoubleBonds)
    {
      boolean match = false;

      if (options.getSettings().useRingTemplates.isEnabled())
      {
        for (final RingTemplate finder : (ArrayList<RingTemplate>)ChemRules.ringTemplates)
        {
          ArrayList list;

          // A template must have the same numbers of atoms and bonds as the block and a non-empty
          // search result; the first template that fits names the block and ends the loop.
          if ((atoms.size() != finder.getStructure().getAtoms().size()) ||
              (bonds.size() != finder.getStructure().getBonds().size()) ||
              (list = (finder.isExactMatch() ? blockB : blockC).search(finder.getStructure())).isEmpty())
          {
            continue;
          }

          match = true;

          context.setName(finder.getName(), finder.getVariant());

          context.getNames().addAll(finder.toChains(list, options.getSettings().allTemplateMatches.isEnabled()));

          // A benzen match at the top level marks every candidate chain aromatic and registers the
          // block with options; nested matches do neither.
          if ("benzen".equals(finder.getName()) && (level == 0))
          {
            for (final Chain2 item1 : (ArrayList<Chain2>)context.getNames())
            {
              item1.setAromaticFlag(true);
            }

            options.registerBenzeneRing(context);
          }

          // Non-exact matches also get applyNaming from options.
          if (!finder.isExactMatch())
          {
            context.applyNaming(options);
          }

          break;
        }
      }

      // Fused carbocycles without a template match are tested against fixed shapes by their atom
      // and bond counts; each atom first records, as a string, how many rings of this block it
      // belongs to.
      if (!match &&
          !heterocycle &&
          (context.size() > 1))
      {
        /**
         * Carbocyclic fused ring system: count the rings of each atom.
         */

        for (final Atom2 atom1 : (ArrayList<Atom2>)context.getAtoms())
        {
          int ringCount = 0;

          for (final Ring cycle1 : (Collection<Ring>)atom1.getRings())
          {
            if (context.contains(cycle1))
            {
              ringCount++;
            }
          }

          atom1.getProperties().put("iupac_ringCount", Integer.toString(ringCount));
        }

        Ring firstRing = (Ring)context.get(0);

        // Two rings of equal size n sharing exactly one bond have 2n-1 bonds in total: for two
        // six-membered rings 11 bonds, which selects the bicyclo form.
        if ((context.size() == 2) &&
            (firstRing.getAtoms().size() == ((Ring)context.get(1)).getAtoms().size()) &&
            (context.getBonds().size() == (2 * firstRing.getAtoms().size() - 1)))
        {
          /***
           * Bicyclo form.
           */

          if (options.getSettings().bicycloNaming.isEnabled())
          {
            IupacNameBuilder.nameBicycle(context);

            match = true;
          }
        }
        else if ((context.getAtoms().size() == ((firstRing.getAtoms().size() - 2) * context.size() + 2)) &&
                 (context.getBonds().size() == ((firstRing.getBonds().size() - 1) * context.size() + 1)))
        {
          /***
           * Catafused chain of six-membered rings.
           */

          Ring terminalCycle = null;

          // Rings fused in a row have (n-2)k+2 atoms and (n-1)k+1 bonds for k rings of size n,
          // e.g. 14 atoms and 16 bonds for three six-membered rings. Every ring must then be
          // six-membered, no bond may lie in more than two rings, no ring may share more than two
          // bonds, and a ring with a single shared bond serves as the starting end.
          boolean sixMembered = true;

outer:
          for (final Ring cycle1 : (Iterable<Ring>)context)
          {
            if (cycle1.getBonds().size() != 6)
            {
              sixMembered = false;

              break;
            }

            int sharedBondCount = 0;

            for (final Bond2 bond1 : (Collection<Bond2>)cycle1.getBonds())
            {
              if (bond1.getRings().size() > 2)
              {
                sixMembered = false;

                break outer;
              }

              if (bond1.getRings().size() == 2)
              {
                sharedBondCount++;
              }
            }

            if (sharedBondCount > 2)
            {
              sixMembered = false;

              break;
            }

            if (sharedBondCount == 1)
            {
              terminalCycle = cycle1;
            }
          }

          if (sixMembered)
          {
            /*
             * Walk from a terminal ring and record the distance between the shared bonds of each ring.
             */

            int[] ringMovements = new int[context.size()];

            // Walks from the end ring along shared bonds, storing for each ring the index distance
            // between the first two of its atoms lying on neither shared bond, and -1 for a ring
            // with only one. If a ring lists its atoms in ring order 0 to 5, shared bonds 0-1 and
            // 3-4 leave atoms 2 and 5, distance 3 (linear); 0-1 and 2-3 leave 4 and 5, distance 1,
            // and 1-2 with 3-4 leave 0 and 5, distance 5 (angular).
            int lastRingIndex = 0;

            Ring lastRing = null;

            Ring cycle = terminalCycle;

            while (cycle != null)
            {
              Bond2 lastBond = null;

              Bond2 nextBond = null;

              // Only the first two bonds shared by two rings are used, taken in the ring's own
              // bond order.
              for (final Bond2 bond1 : (Collection<Bond2>)cycle.getBonds())
              {
                if (bond1.getRings().size() != 2)
                {
                  continue;
                }

                if (lastBond != null)
                {
                  nextBond = bond1;

                  break;
                }

                lastBond = bond1;
              }

              if (nextBond != null)
              {
                int lastIndex = -1;

                int nextIndex = -1;

                for (int i = 0; i < cycle.getAtoms().size(); i++)
                {
                  Atom2 atom = (Atom2)cycle.getAtoms().get(i);

                  if (!lastBond.containsAtom(atom) &&
                      !nextBond.containsAtom(atom))
                  {
                    if (lastIndex != -1)
                    {
                      nextIndex = i;

                      break;
                    }

                    lastIndex = i;
                  }
                }

                ringMovements[lastRingIndex++] = nextIndex - lastIndex;
              }
              else
              {
                ringMovements[lastRingIndex++] = -1;
              }

              ArrayList twoBonds = new ArrayList(2);

              twoBonds.add(lastBond);

              if (nextBond != null)
              {
                twoBonds.add(nextBond);
              }

              boolean found = false;

              // The next ring is the first ring on one of the two shared bonds that is neither the
              // previous ring nor the current one; when none is found the walk ends.
              for (final Bond2 bond1 : (ArrayList<Bond2>)twoBonds)
              {
                for (final Ring ring1 : (Collection<Ring>)bond1.getRings())
                {
                  if ((lastRing != ring1) &&
                      (ring1 != cycle))
                  {
                    lastRing = cycle;

                    cycle = ring1;

                    found = true;

                    break;
                  }
                }

                if (found)
                {
                  break;
                }
              }

              if (!found)
              {
                cycle = null;
              }
            }

            // A connection stays linear when every movement is 3, or when exactly one is angular
            // (1 or 5), which sets the flag back to true; a second angular movement makes it
            // non-linear. It is acute only if every non-end movement is angular.
            // acuteRingConnectionIndex holds the position of the single angular ring, -1 for none
            // and -2 for several.
            boolean isLinearRingConnection = true;

            boolean isAcuteRingConnection = true;

            int acuteRingConnectionIndex = -1;

            for (int m = 0; m < ringMovements.length; m++)
            {
              final int ringMovement = ringMovements[m];

              if (ringMovement != -1)
              {
                if (ringMovement != 3)
                {
                  isLinearRingConnection = false;
                }

                if ((ringMovement != 1) && (ringMovement != 5))
                {
                  isAcuteRingConnection = false;
                }
                else if (acuteRingConnectionIndex == -1)
                {
                  acuteRingConnectionIndex = m;

                  isLinearRingConnection = true;
                }
                else
                {
                  acuteRingConnectionIndex = -2;

                  isLinearRingConnection = false;
                }
              }
            }

            if (isLinearRingConnection)
            {
              // With no angular ring the block gets an acene name.
              if (options.getSettings().aceneNaming.isEnabled() &&
                  (acuteRingConnectionIndex == -1))
              {
                IupacNameBuilder.nameAcene(context);

                match = true;
              }
              else if (options.getSettings().pheneNaming.isEnabled() &&
                       ((acuteRingConnectionIndex == context.size() / 2) ||
                        ((context.size() % 2 == 0) &&
                         (acuteRingConnectionIndex == context.size() / 2 - 1))))
              {
                // A single angular ring in the middle gives a phene name: for three rings the
                // movements are -1, then 1 or 5, then -1, and the angular index 1 equals 3/2. For
                // an even ring count the index just before the middle also passes.
                IupacNameBuilder.namePhene(context);

                match = true;
              }
            }
            else if (options.getSettings().heliceneNaming.isEnabled() &&
                     isAcuteRingConnection &&
                     (context.size() >= 6))
            {
              // Helicene naming needs every inner movement angular and at least six rings.
              IupacNameBuilder.nameHelicene(context);

              match = true;
            }
          }
        }
        else if ((context.getAtoms().size() == ((context.size() - 1) * 6)) &&
                 (context.getBonds().size() == ((context.size() - 1) * 7)))
        {
          /**
           * One central ring, fused to six-membered rings on all of its bonds.
           */

          Ring invalidRing = null;

          // A ring fused on each of its bonds: k rings with (k-1)*6 atoms and (k-1)*7 bonds. At
          // most one ring may be other than six-membered, no bond may lie in more than two rings,
          // each six-membered ring shares at most one bond, and the other ring shares k-1 bonds.
          boolean isAzulene = true;

outer:
          for (final Ring cycle1 : (Iterable<Ring>)context)
          {
            if (cycle1.getBonds().size() != 6)
            {
              if (invalidRing != null)
              {
                isAzulene = false;

                break;
              }

              invalidRing = cycle1;
            }

            int sharedBondCount = 0;

            for (final Bond2 bond1 : (Collection<Bond2>)cycle1.getBonds())
            {
              if (bond1.getRings().size() > 2)
              {
                isAzulene = false;

                break outer;
              }

              if (bond1.getRings().size() == 2)
              {
                sharedBondCount++;
              }
            }

            if (((cycle1 != invalidRing) && (sharedBondCount > 1)) ||
                ((cycle1 == invalidRing) && (sharedBondCount != context.size() - 1)))
            {
              isAzulene = false;

              break;
            }
          }

          // Each atom of the other ring must also have a stored ring count beginning with 2 before
          // the name is applied.
          if (isAzulene)
          {
            for (final Atom2 atom2 : (ArrayList<Atom2>)invalidRing.getAtoms())
            {
              if (((String)atom2.getProperties().get("iupac_ringCount")).charAt(0) != '2')
              {
                isAzulene = false;

                break;
              }
            }

            if (isAzulene &&
                options.getSettings().azuleneNaming.isEnabled())
            {
              IupacNameBuilder.nameAzuleneSystem(context);

              match = true;
            }
          }
        }
        else if ((context.size() > 5) &&
                 (context.getAtoms().size() == ((context.size() / 2) * 10)) &&
                 (context.getBonds().size() == ((context.size() - 1) * 6)))
        {
          // A second central-ring shape: more than five rings, (k/2)*10 atoms and (k-1)*6 bonds
          // with integer division, and exactly one ring that is not six-membered; a second such
          // ring resets invalidRing to null and the check is skipped.
          Ring invalidRing = null;

          for (final Ring ring1 : (Iterable<Ring>)context)
          {
            if (ring1.getBonds().size() == 6)
            {
              continue;
            }

            if (invalidRing != null)
            {
              invalidRing = null;

              break;
            }

            invalidRing = ring1;
          }

          if (invalidRing != null)
          {
            boolean isHepatene = true;

outer:
            for (final Ring cycle : (Iterable<Ring>)context)
            {
              if ((cycle != invalidRing) && (cycle.getBonds().size() != 6))
              {
                isHepatene = false;

                break;
              }

              int sharedBondCount = 0;

              boolean isNeighbor = false;

              // Each six-membered ring shares at most two bonds; one next to the other ring must
              // share exactly two, and one away from it must not share two. The other ring itself
              // must share exactly k/2 bonds.
              for (final Bond2 bond : (Collection<Bond2>)cycle.getBonds())
              {
                if (bond.getRings().size() > 2)
                {
                  isHepatene = false;

                  break outer;
                }

                if (bond.getRings().size() == 2)
                {
                  sharedBondCount++;
                }

                if (bond.getRings().contains(invalidRing))
                {
                  isNeighbor = true;
                }
              }

              if (((cycle != invalidRing) && (sharedBondCount > 2)) ||
                  ((cycle == invalidRing) && (sharedBondCount != context.size() / 2)))
              {
                isHepatene = false;

                break;
              }

              if ((cycle != invalidRing) && (isNeighbor ? sharedBondCount == 1 : sharedBondCount == 2))
              {
                isHepatene = false;

                break;
              }
            }

            if (isHepatene)
            {
              for (final Atom2 atom2 : (ArrayList<Atom2>)invalidRing.getAtoms())
              {
                if (((String)atom2.getProperties().get("iupac_ringCount")).charAt(0) != '2')
                {
                  isHepatene = false;

                  break;
                }
              }

              if (isHepatene &&
                  options.getSettings().centralRingNaming.isEnabled())
              {
                IupacNameBuilder.nameCentralRingSystem(context);

                match = true;
              }
            }
          }
        }

        // After any shape match the fusion is applied for this level; a helicene name is then
        // checked and may be dropped, and blocks with a ring lacking aromaticity get applyNaming.
        if (match)
        {
          context.applyFusion(null, level);

          boolean keepName = true;

          if (context.getName().endsWith("helicen"))
          {
            /*
             * The trailing atoms of the helicene name must all be shared by two rings.
             */

            int terminalAtomCount = 0;

            // Counts atoms from the end of the first name whose ring count begins with 2; unless
            // that count is one less than the number of rings, the helicene names are cleared and
            // the block is treated as unmatched.
            Chain2 c = (Chain2)context.getNames().get(0);

            for (int i = c.size() - 1;
                 (i >= 0) &&
                 (((String)((ChainNode)c.get(i)).getAtom().getProperties().get("iupac_ringCount")).charAt(0) == '2');
                 i--)
            {
              terminalAtomCount++;
            }

            if (terminalAtomCount != context.size() - 1)
            {
              keepName = false;

              match = false;

              context.getNames().clear();
            }
          }

          if (keepName)
          {
            // aromaticFlag turns false if any ring has no aromaticity value or has NONE.
            boolean aromaticFlag = true;

            for (final Ring cycle1 : (Iterable<Ring>)context)
            {
              if ((cycle1.getAromaticity() != null) &&
                  (cycle1.getAromaticity() != AromaticityType.NONE))
              {
                continue;
              }

              aromaticFlag = false;
            }

            if (!aromaticFlag)
            {
              context.applyNaming(options);
            }
          }
        }

        // The temporary ring counts are removed whether or not a shape matched.
        for (final Atom2 atom : (ArrayList<Atom2>)context.getAtoms())
        {
          atom.getProperties().remove("iupac_ringCount");
        }
      }

      if (!match && (context.size() > 1))
      {
        /**
         * Benzene fused to a heterocycle.
         */

        if (heterocycle &&
            (context.size() == 2))
        {
          // For a two-ring heterocycle each ring is named alone by a nested call one level deeper,
          // which tags atoms under its own key and leaves this level's tags in place.
          ArrayList separateRings = new ArrayList();

          Ring aromaBenzenRing = null;

          boolean fusedLarge = false;

          for (final Ring ring : (Iterable<Ring>)context)
          {
            ChemicalNamingContext ringContext = new ChemicalNamingContext();

            ringContext.add(ring);

            separateRings.add(ringContext);

            nameRingBlock(ringContext, level + 1, pass2);

            if ("benzen".equals(ringContext.getName()))
            {
              aromaBenzenRing = ring;

              continue;
            }

            // fusedLarge records a non-benzene ring of five or more atoms.
            if (ring.getAtoms().size() >= 5)
            {
              fusedLarge = true;
            }
          }

          // Benzo naming needs the setting, a ring named benzen and a large partner ring, and
          // below the two rings must share exactly two atoms.
          if (options.getSettings().benzoFusedNaming.isEnabled() &&
              (aromaBenzenRing != null) &&
              fusedLarge)
          {
            ChemicalNamingContext nonBenzeneRing = null;

            for (final ChemicalNamingContext ring : (ArrayList<ChemicalNamingContext>)separateRings)
            {
              if (ring.get(0) != aromaBenzenRing)
              {
                nonBenzeneRing = ring;

                break;
              }
            }

            int sharedAtomCount = 0;

            for (final Atom2 atom1 : (ArrayList<Atom2>)context.getAtoms())
            {
              int ringCount = 0;

              for (final Ring cycle1 : (Collection<Ring>)atom1.getRings())
              {
                if (context.contains(cycle1))
                {
                  ringCount++;
                }
              }

              atom1.getProperties().put("iupac_ringCount", Integer.toString(ringCount));

              if (ringCount > 1)
              {
                sharedAtomCount++;
              }
            }

            if (sharedAtomCount == 2)
            {
              match = true;

              context.applyFusion(nonBenzeneRing, level);

              for (final Chain2 name : (ArrayList<Chain2>)context.getNames())
              {
                // Every candidate name takes the stem of the partner ring's first name.
                name.setStem(((Chain2)nonBenzeneRing.getNames().get(0)).getStem());
              }

              // The block counts as aromatic only if every atom of the first name has a double
              // bond to another atom of that name; otherwise applyNaming runs.
              boolean aromaticRing = true;

              Chain2 ringName = (Chain2)context.getNames().get(0);

              for (final ChainNode ringAtom : (Iterable<ChainNode>)ringName)
              {
                final Atom2 a = ringAtom.getAtom();

                boolean doubleBondFound = false;

                for (final Bond2 bond1 : (Collection<Bond2>)a.getBonds())
                {
                  if (ringName.containsAtom(bond1.getOtherAtom(a)) &&
                      (bond1.getType().getOrder() == BondType.DOUBLE.getOrder()))
                  {
                    doubleBondFound = true;

                    break;
                  }
                }

                if (!doubleBondFound)
                {
                  aromaticRing = false;

                  break;
                }
              }

              if (!aromaticRing)
              {
                context.applyNaming(options);
              }

              // Bonds of the block are set to single after the aromatic test, which needs the
              // double bonds, and before nameBenzoFused.
              for (final Bond2 bond1 : (ArrayList<Bond2>)context.getBonds())
              {
                bond1.setType(BondType.SINGLE);
              }

              options.nameBenzoFused(context, nonBenzeneRing);
            }
          }
        }

        for (final Atom2 atom : (ArrayList<Atom2>)context.getAtoms())
        {
          atom.getProperties().remove("iupac_ringCount");
        }
      }

      if (!match &&
          heterocycle &&
          options.getSettings().useRingTemplates.isEnabled())
      {
        // Heterocycle templates: benzen is skipped when heterocycleNamingMode is 0, excluded
        // templates are skipped, and only the atom count must match here, not the bond count.
        for (final RingTemplate finder : (ArrayList<RingTemplate>)ChemRules.ringTemplates)
        {
          ArrayList list;

          if (("benzen".equals(finder.getName()) &&
               (((Integer)options.getSettings().heterocycleNamingMode.getValue()).intValue() == 0)) ||
              finder.isExcluded() ||
              (atoms.size() != finder.getStructure().getAtoms().size()) ||
              (list = (finder.isExactMatch() ? blockA : blockD).search(finder.getStructure())).isEmpty())
          {
            continue;
          }

          context.setName(finder.getName(), finder.getVariant());

          context.getNames().addAll(finder.toChains(list, options.getSettings().allTemplateMatches.isEnabled()));

          // Names from this pass are flagged as fused.
          for (final Chain2 item1 : (ArrayList<Chain2>)context.getNames())
          {
            item1.setFused(true);
          }

          if (!finder.isExactMatch())
          {
            context.applyNaming(options);
          }

          match = true;

          break;
        }
      }

      // Only the top level flattens the block's bonds to single, so nested calls leave the double
      // bonds that the benzo aromatic test above reads.
      if (match &&
          (level == 0))
      {
        for (final Bond2 bond1 : (ArrayList<Bond2>)context.getBonds())
        {
          bond1.setType(BondType.SINGLE);
        }
      }
    }

    /**
     * Remove the ring block tag.
     */

    for (final Atom2 atom : (ArrayList<Atom2>)atoms)
    {
      // The tags for this level are removed before the fallbacks, some of which return early.
      atom.getProperties().remove("iupac_ringBlock" + level);
    }

    // Fallbacks for a block still without names: single rings are named below, larger blocks by
    // nameFusedSystem.
    if (context.getNames().isEmpty())
    {
      if (context.size() == 1)
      {
        if (!heterocycle)
        {
          boolean simpleName = true;

          // An annulene name is tried for carbocycles of more than six atoms where each atom has
          // exactly two bonds and a bond order sum of at most 3, and the double bonds number half
          // the atoms rounded down; eight atoms with four double bonds give "[8]annulen".
          if (options.getSettings().annuleneNaming.isEnabled() && (atoms.size() > 6))
          {
            boolean irregular = false;

            for (final Atom2 atom : (ArrayList<Atom2>)atoms)
            {
              if ((atom.getBonds().size() != 2) || (atom.getBondOrderSum() > 3.0f))
              {
                irregular = true;

                break;
              }
            }

            if (!irregular)
            {
              Chain2 ring = new Chain2();

              for (final Atom2 atom : (ArrayList<Atom2>)atoms)
              {
                ring.add(new ChainNode(atom));
              }

              if (ring.getDoubleBonds().size() == atoms.size() / 2)
              {
                StringBuilder sb = new StringBuilder();

                // Odd-sized rings get an extra fixed text before the bracket.
                if (atoms.size() % 2 == 1)
                {
                  sb.append("1/H~/-");
                }

                sb.append('[');
                sb.append(atoms.size());
                sb.append("]annulen");

                ring.setName(sb.toString());

                context.getNames().add(ring);

                simpleName = false;
              }
            }
          }

          // Otherwise a skeletal monocycle name is used.
          if (simpleName)
          {
            context.useSkeletalName();

            IupacNameBuilder.nameMonocycle(context);
          }

          return;
        }

        // Heterocycles of more than 10 atoms, or any with a non-zero heterocycleNamingMode, get a
        // skeletal name in pass 2 and a replacement name otherwise.
        if ((atoms.size() > 10) ||
            (((Integer)options.getSettings().heterocycleNamingMode.getValue()).intValue() != 0))
        {
          if (pass2)
          {
            context.useSkeletalName();

            return;
          }

          context.useReplacementName();

          return;
        }

        // Smaller heterocycles are named by options.nameHeterocycle; no name at all throws.
        options.nameHeterocycle(context);

        if (context.getNames().isEmpty())
        {
          throw new NameException("Unable to name heterocycle system.");
        }

        Chain2 firstName = (Chain2)context.getNames().get(0);

        // Indicated hydrogens lead to applyNaming unless smallRingHydrogen is on and the name has
        // exactly one indicated hydrogen on a four- or five-atom ring.
        if (!firstName.getIndicatedHydrogens().isEmpty() &&
            (!options.getSettings().smallRingHydrogen.isEnabled() ||
             (firstName.getIndicatedHydrogens().size() != 1) ||
             ((firstName.size() != 4) && (firstName.size() != 5))))
        {
          context.applyNaming(options);

          return;
        }
      }
      else
      {
        // Multi-ring blocks without a name go to nameFusedSystem, and still having no name throws.
        IupacNameBuilder.nameFusedSystem(context);

        if (context.getNames().isEmpty())
        {
          throw new NameException("Unable to name complex embedded ring system.");
        }
      }
    }
  }


  /**
   * Searches every pattern of every group in FunctionalGroup.allGroups with ChainSearcher, whose
   * static searching flag is raised during the search. A match is kept only if none of its atoms
   * is tagged iupac_template, at most one atom has radicals, and no atom has more than one radical
   * unless the group is a SpecialGroup; addGroupIfUnique settles overlaps. Redundant groups,
   * sulfur-type groups and optionally mercapto groups are removed, and atomGroupMap maps each
   * remaining atom to its pair. In STANDARD mode the first atom holds a fixed charge during the
   * search and is set to zero afterwards.
   */
  private void findFunctionalGroups() throws NameException
  {
    if (options.getSettings().functionalGroupSearch.isEnabled())
    {
      if (namingMode == NamingMode.STANDARD)
      {
        ((Atom2)molecule.getAtoms().get(0)).setCharge(2.1474836E9f);
      }

      ChainSearcher.searching = true;

      final ChainSearcher matcher = new ChainSearcher(molecule);

      for (final FunctionalGroup functionalGroup : (ArrayList<FunctionalGroup>)FunctionalGroup.allGroups)
      {
        Iterator iterator = functionalGroup.getPatterns().iterator();

        while (iterator.hasNext())
        {
          final ArrayList mappings = matcher.findMatches((Pattern2)iterator.next());

          for (final HashMap map : (ArrayList<HashMap>)mappings)
          {
            boolean found = false;

            boolean isBadRadical = false;

            int radicalCount = 0;

            for (final Atom2 atom : (Collection<Atom2>)map.values())
            {
              if (atom.getProperties().containsKey("iupac_template"))
              {
                found = true;

                break;
              }

              if (atom.getRadicalCount() <= 0)
              {
                continue;
              }

              radicalCount++;

              if ((atom.getRadicalCount() > 1) &&
                  (functionalGroup.getClass() != SpecialGroup.class))
              {
                isBadRadical = true;

                break;
              }
            }

            if (!found &&
                (radicalCount <= 1) &&
                !isBadRadical)
            {
              addGroupIfUnique(map, functionalGroups, functionalGroup);
            }
          }
        }
      }

      if (namingMode == NamingMode.STANDARD)
      {
        ((Atom2)molecule.getAtoms().get(0)).setCharge(0.0f);
      }
    }

    ChainSearcher.searching = false;

    final FunctionalGroup sulfurGroup = new GroupLookup().forElement(Element2.SULFUR);

    if (!functionalGroups.isEmpty())
    {
      ArrayList remove = new ArrayList();

      for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
      {
        ArrayList removable = ((FunctionalGroup)pair.getFirst()).findRedundant(pair, functionalGroups);

        if (removable != null)
        {
          remove.addAll(removable);
        }
      }

      functionalGroups.removeAll(remove);

      for (int i = functionalGroups.size() - 1; i >= 0; i--)
      {
        final AtomPair pair = (AtomPair)functionalGroups.get(i);

        if (((FunctionalGroup)pair.getFirst()).isSameType(sulfurGroup) ||
            (options.getSettings().dropMercapto.isEnabled() &&
             "mercapto".equals(((FunctionalGroup)pair.getFirst()).getPrefix())))
        {
          functionalGroups.remove(i);
        }
      }

      Iterator iterator = functionalGroups.iterator();

      while (iterator.hasNext())
      {
        final AtomPair pair = (AtomPair)iterator.next();

        for (final Atom2 atom : (ArrayList<Atom2>)pair.getSecond())
        {
          atomGroupMap.put(atom, pair);
        }
      }
    }
  }


  /**
   * Adds a functional group to the list unless a group at least as large already holds one of its atoms.
   * @param map The atoms and their corresponding pattern.
   * @param collection The functional group collection.
   * @param group The functional group to be added.
   */

  private static void addGroupIfUnique(HashMap map, ArrayList collection, FunctionalGroup group)
  {
    // A match is refused if any of its atoms is already in a group of at least as many atoms; of
    // two equal-size overlapping matches the first found wins, so the order of
    // FunctionalGroup.allGroups decides ties.
    boolean unique = true;

outer:
    for (final Atom2 atom : (Collection<Atom2>)map.values())
    {
      for (int i = 0; i < collection.size(); i++)
      {
        final AtomPair pair = (AtomPair)collection.get(i);

        if (((ArrayList)pair.getSecond()).contains(atom) &&
            (((ArrayList)pair.getSecond()).size() >= map.size()))
        {
          unique = false;

          break outer;
        }
      }
    }

    // An accepted match removes every group sharing an atom with it, all of which are smaller: a
    // new three-atom match replaces a two-atom group on one of its atoms.
    if (unique)
    {
      for (final Atom2 atom : (Collection<Atom2>)map.values())
      {
        for (int i = collection.size() - 1; i >= 0; i--)
        {
          if (((ArrayList)((AtomPair)collection.get(i)).getSecond()).contains(atom))
          {
            collection.remove(i);
          }
        }
      }

      FunctionalGroup functionalGroup = group;

      // Each SpecialGroup match gets a new SpecialGroup object instead of the shared one from the
      // group table.
      if (group.getClass() == SpecialGroup.class)
      {
        functionalGroup = new SpecialGroup();
      }

      // The atoms are copied from the map values into a new list.
      collection.add(new AtomPair(functionalGroup, new ArrayList<>(map.values())));
    }
  }


  /**
   * Checks if an atom can be part of an acyclic chain.
   * @param atom The atom to be checked.
   * @param isFirst True if the atom must also be carbon or a chain element.
   * @return True if the atom can be used.
   */

  private boolean isChainCandidate(Atom2 atom, boolean isFirst)
  {
    // Ring atoms and template atoms never qualify, and with isFirst only carbon or an element in
    // NameUtils.ringElements does.
    if (!atom.getRings().isEmpty())
    {
      return false;
    }

    for (final Chain2 block : (ArrayList<Chain2>)ringTemplates)
    {
      if (block.containsAtom(atom))
      {
        return false;
      }
    }

    if (isFirst &&
        !Element2.CARBON.getSymbol().equals(atom.getElement()) &&
        !NameUtils.ringElements.contains(atom.getElement()))
    {
      return false;
    }

    // For an atom in a group: a terminal atom is refused, and in a group of several atoms it
    // qualifies only if every group atom has exactly two bonds. An atom in a one-atom group with
    // two or more bonds skips this block and qualifies.
    if (atomGroupMap.containsKey(atom) &&
        ((((ArrayList)((AtomPair)atomGroupMap.get(atom)).getSecond()).size() > 1) || (atom.getBonds().size() == 1)))
    {
      if (atom.getBonds().size() == 1)
      {
        return false;
      }

      boolean connected = true;

      for (final Atom2 atom0 : (ArrayList<Atom2>)((AtomPair)atomGroupMap.get(atom)).getSecond())
      {
        if (atom0.getBonds().size() != 2)
        {
          connected = false;

          break;
        }
      }

      if (!connected)
      {
        return false;
      }

      return true;
    }

    return true;
  }


  /**
   * Fills chainEndAtoms with acyclic atoms outside every group, not benzene-absorbed and not
   * template, none of whose neighbours is benzene-absorbed, that have at most one acyclic,
   * ungrouped, non-template neighbour. With chainNamingEnabled and homogeneousChains, neighbours
   * of another element are discounted: a carbon with one such carbon neighbour and one nitrogen
   * gives 2 - 1 = 1 and becomes an end. If no end is found, any acyclic ungrouped non-template
   * non-carbon atom makes the method throw, naming its element.
   */
  private void findChainEndAtoms() throws NameException
  {
    /**
     * Collect the acyclic atoms that can end a chain.
     */

    chainEndAtoms.clear();

    for (final Atom2 ringAtom : (ArrayList<Atom2>)molecule.getAtoms())
    {
      if (ringAtom.getRings().isEmpty() &&
          !atomGroupMap.containsKey(ringAtom) &&
          !ringAtom.getProperties().containsKey("iupac_benzeneAbsorbed") &&
          !ringAtom.getProperties().containsKey("iupac_template"))
      {
        int connectedAtoms = 0;

        boolean chainAbsorb = false;

        int otherElementCount = 0;

        for (final Bond2 ringBond : (Collection<Bond2>)ringAtom.getBonds())
        {
          final Atom2 neighbor = ringBond.getOtherAtom(ringAtom);

          if (neighbor.getProperties().containsKey("iupac_benzeneAbsorbed"))
          {
            chainAbsorb = true;

            break;
          }

          if (!atomGroupMap.containsKey(neighbor) &&
              !neighbor.getProperties().containsKey("iupac_template") &&
              neighbor.getRings().isEmpty())
          {
            connectedAtoms++;

            if (chainNamingEnabled &&
                options.getSettings().homogeneousChains.isEnabled() &&
                !neighbor.getElement().equals(ringAtom.getElement()))
            {
              otherElementCount++;
            }
          }
        }

        if (!chainAbsorb && ((connectedAtoms <= 1) || (connectedAtoms - otherElementCount <= 1)))
        {
          chainEndAtoms.add(ringAtom);
        }
      }
    }

    if (chainEndAtoms.isEmpty())
    {
      for (final Atom2 atom2 : (ArrayList<Atom2>)molecule.getAtoms())
      {
        if (!atom2.getElement().equals(Element2.CARBON.getSymbol()) &&
            atom2.getRings().isEmpty() &&
            !atom2.getProperties().containsKey("iupac_template") &&
            !atomGroupMap.containsKey(atom2))
        {
          throw new NameException("Unable to name functional group containing " + atom2.getElement() + ".");
        }
      }
    }
  }


  /**
   * Builds the name of the molecule.
   * @throws NameException The molecule cannot be named.
   */

  public final void buildName() throws NameException
  {
    // Outside STANDARD mode the parent chain is chosen from the whole structure; in STANDARD mode
    // it is built from the neighbour of the first atom.
    if (namingMode != NamingMode.STANDARD)
    {
      // The functional parent attempt needs the setting, no ring templates and at least one group.
      if (options.getSettings().functionalParent.isEnabled() &&
          ringTemplates.isEmpty() &&
          !functionalGroups.isEmpty())
      {
        /**
         * Try to name the molecule from a single functional group.
         */

        ArrayList preferredFunctionalGroups = new ArrayList();

        ArrayList implicitFunctionalGroups = new ArrayList();

        // Groups of a type in FunctionalGroup.matchGroups are preferred; other groups with a
        // suffix are implicit when one of their atoms touches a carbon with another carbon
        // neighbour, each of the two carbons being ungrouped or part of an acid group.
        for (final AtomPair item : (ArrayList<AtomPair>)functionalGroups)
        {
          boolean specialCarbonyl = false;

          for (final FunctionalGroup matchGroup : (ArrayList<FunctionalGroup>)FunctionalGroup.matchGroups)
          {
            if (matchGroup.isSameType((FunctionalGroup)item.getFirst()))
            {
              specialCarbonyl = true;

              preferredFunctionalGroups.add(item);

              break;
            }
          }

          if (!specialCarbonyl && (((FunctionalGroup)item.getFirst()).getSuffix() != null))
          {
            /*
             * Does the group touch a carbon that continues into another carbon?
             */

            boolean touchesCarbonChain = false;

outer:
            for (final Atom2 atom : (ArrayList<Atom2>)item.getSecond())
            {
              for (final Bond2 bond : (Collection<Bond2>)atom.getBonds())
              {
                final Atom2 neighbor = bond.getOtherAtom(atom);

                if (neighbor.getElement().equals(Element2.CARBON.getSymbol()) &&
                    (!atomGroupMap.containsKey(neighbor) ||
                     (((FunctionalGroup)((AtomPair)atomGroupMap.get(neighbor)).getFirst()).getAcidSuffix() != null)))
                {
                  for (final Bond2 bond1 : (Collection<Bond2>)neighbor.getBonds())
                  {
                    final Atom2 a = bond1.getOtherAtom(neighbor);

                    if (a.getElement().equals(Element2.CARBON.getSymbol()) &&
                        (!atomGroupMap.containsKey(a) ||
                         (((FunctionalGroup)((AtomPair)atomGroupMap.get(a)).getFirst()).getAcidSuffix() != null)))
                    {
                      touchesCarbonChain = true;

                      break outer;
                    }
                  }
                }
              }
            }

            if (touchesCarbonChain)
            {
              implicitFunctionalGroups.add(item);
            }
          }
        }

        // One preferred group is taken as is; among several, the lowest priority value wins, the
        // first on ties, and the attempt is dropped when another preferred group has the same
        // type. Two preferred groups of one type, both at priority 2, give a count of 2 and no
        // group.
        AtomPair pair = null;

        if (preferredFunctionalGroups.size() == 1)
        {
          pair = (AtomPair)preferredFunctionalGroups.get(0);
        }
        else if (preferredFunctionalGroups.size() > 1)
        {
          for (final AtomPair pair2 : (ArrayList<AtomPair>)preferredFunctionalGroups)
          {
            if ((pair != null) &&
                (FunctionalGroup.priority((FunctionalGroup)pair2.getFirst()) >=
                 FunctionalGroup.priority((FunctionalGroup)pair.getFirst())))
            {
              continue;
            }

            pair = pair2;
          }

          if (pair != null)
          {
            /*
             * Give up when several groups share the top priority.
             */

            int counter = 0;

            for (final AtomPair pair3 : (ArrayList<AtomPair>)preferredFunctionalGroups)
            {
              if (((FunctionalGroup)pair3.getFirst()).isSameType((FunctionalGroup)pair.getFirst()))
              {
                counter++;
              }
            }

            if (counter > 1)
            {
              pair = null;
            }
          }
        }

        // The group must not cover every atom, must be preferred over the implicit groups, and
        // chain naming must still be enabled.
        if ((pair != null) &&
            (((ArrayList)pair.getSecond()).size() != molecule.getAtoms().size()))
        {
          final FunctionalGroup group = (FunctionalGroup)pair.getFirst();

          boolean pass = true;

          if (!implicitFunctionalGroups.isEmpty())
          {
            pass = group.isPreferredOver((ArrayList)pair.getSecond(), implicitFunctionalGroups);
          }

          if (pass &&
              !chainNamingEnabled)
          {
            pass = false;
          }

          if (pass)
          {
            // Atoms outside the group must have no radicals. If no group atom is charged they must
            // be neutral; if one is, they may not be negative and any charged one must belong to a
            // group.
            boolean isCharged = false;

            for (final Atom2 a0 : (ArrayList<Atom2>)pair.getSecond())
            {
              if (a0.getCharge() != 0.0f)
              {
                isCharged = true;

                break;
              }
            }

            /*
             * No radicals and no incompatible charges outside the functional group.
             */

            for (final Atom2 atom : (ArrayList<Atom2>)molecule.getAtoms())
            {
              if (!((ArrayList)pair.getSecond()).contains(atom) &&
                  !((atom.getRadicalCount() <= 0) &&
                    (isCharged || (atom.getCharge() == 0.0f)) &&
                    (!isCharged ||
                     (!(atom.getCharge() < 0.0f) &&
                      ((atom.getCharge() == 0.0f) || atomGroupMap.containsKey(atom))))))
              {
                pass = false;

                break;
              }
            }
          }

          if (pass)
          {
            // Three endings, each attaching branches, naming and returning: a prefix name when the
            // chain has prefixes and the group is not always a suffix; ExtraGroup as functional
            // parent for a one-atom chain whose group matches ExtraCheck, is the only group and
            // has hydrogens; otherwise the group's suffix.
            result = group.buildChain((ArrayList)pair.getSecond());

            if (!result.getPrefixes().isEmpty() && !group.isAlwaysSuffix())
            {
              result.setName(group.getPrefix());

              attachBranches(result);

              nameChain(result);

              return;
            }

            if ((result.size() == 1) &&
                result.getFunctionalGroup().isSameType(new ExtraCheck()) &&
                (functionalGroups.size() == 1) &&
                (((ChainNode)result.get(0)).getAtom().getHydrogenCount() > 0))
            {
              FunctionalGroup extraGroup = new ExtraGroup();

              result.setFunctionalGroup(extraGroup);

              result.setName(extraGroup.getSuffix());

              result.setFunctionalParent(true);

              attachBranches(result);

              nameChain(result);

              return;
            }

            result.setName(group.getSuffix());

            attachBranches(result);

            nameChain(result);

            return;
          }
        }
      }

      // wholeSpecialGroup means a single SpecialGroup covering every atom; unless that holds
      // without radicals, special groups are split into their parts.
      boolean wholeSpecialGroup = (functionalGroups.size() == 1) &&
                                  (((AtomPair)functionalGroups.get(0)).getFirst() instanceof SpecialGroup) &&
                                  (((ArrayList)((AtomPair)functionalGroups.get(0)).getSecond()).size() == molecule.getAtoms().size());

      boolean radicalFound = false;

      for (final Atom2 atom2 : (ArrayList<Atom2>)molecule.getAtoms())
      {
        if (atom2.getRadicalCount() != 0)
        {
          radicalFound = true;

          break;
        }
      }

      if (!wholeSpecialGroup || radicalFound)
      {
        /*
         * Split the special groups into their parts.
         */

        ArrayList list = new ArrayList();

        // Parts are gathered first and added after the loop, since adding to functionalGroups
        // while the for-each loop runs over it would throw a ConcurrentModificationException;
        // their atoms leave the special group's list and are remapped to the part.
        for (final AtomPair pair : (ArrayList<AtomPair>)functionalGroups)
        {
          ArrayList list0;

          if ((pair.getFirst() instanceof SpecialGroup) &&
              ((list0 = ((SpecialGroup)pair.getFirst()).splitGroups()) != null))
          {
            list.addAll(list0);

            for (final AtomPair obj2 : (ArrayList<AtomPair>)list0)
            {
              ((ArrayList)pair.getSecond()).removeAll((Collection)obj2.getSecond());
            }
          }
        }

        for (final AtomPair obj : (ArrayList<AtomPair>)list)
        {
          functionalGroups.add(obj);

          for (final Atom2 ringAtom : (ArrayList<Atom2>)obj.getSecond())
          {
            atomGroupMap.put(ringAtom, obj);
          }
        }
      }

      // Chain ends are copied so the shared list is not changed; ringsOverChains empties the copy
      // when ring blocks exist.
      ArrayList chainEnds = new ArrayList(chainEndAtoms);

      if (options.getSettings().ringsOverChains.isEnabled() &&
          !ringBlocks.isEmpty())
      {
        chainEnds.clear();
      }

      // Candidate chains start as the ring templates plus the names of each named ring block;
      // atoms of an unnamed block are added as chain ends instead.
      ArrayList block = new ArrayList(ringTemplates);

      for (final ChemicalNamingContext namingContext : (ArrayList<ChemicalNamingContext>)ringBlocks)
      {
        if (namingContext.getNames().isEmpty())
        {
          /**
           * Unnamed ring block: its atoms become chain ends.
           */

          chainEnds.addAll(namingContext.getAtoms());

          continue;
        }

        block.addAll(namingContext.getNames());
      }

      // The starting highest group is taken from the groups attached to these candidates.
      FunctionalGroup predominantAvailableGroup = findHighestGroup(block);

      for (final AtomPair functionalGroupPair : (ArrayList<AtomPair>)functionalGroups)
      {
        final FunctionalGroup functionalGroup = (FunctionalGroup)functionalGroupPair.getFirst();

        // For acid groups whose carbon has no carbon neighbour outside the group, a chain of the
        // group is added, named by replacing "carbox" with "form" in the suffix; that group
        // becomes the highest when its priority value is lower.
        if (functionalGroup.getAcidSuffix() != null)
        {
          for (final Atom2 carbonylAtom : (ArrayList<Atom2>)functionalGroupPair.getSecond())
          {
            if (carbonylAtom.getElement().equals(Element2.CARBON.getSymbol()))
            {
              boolean untouched = true;

              for (final Bond2 bond2 : (Collection<Bond2>)carbonylAtom.getBonds())
              {
                final Atom2 neighbor = bond2.getOtherAtom(carbonylAtom);

                if (neighbor.getElement().equals(Element2.CARBON.getSymbol()) &&
                    !((ArrayList)functionalGroupPair.getSecond()).contains(neighbor))
                {
                  untouched = false;

                  break;
                }
              }

              if (untouched)
              {
                Chain2 formChain = functionalGroup.buildChain((ArrayList)functionalGroupPair.getSecond());

                formChain.setName(functionalGroup.getSuffix().replace("carbox", "form"));

                block.add(formChain);

                if ((predominantAvailableGroup != null) &&
                    ((functionalGroup == predominantAvailableGroup) ||
                     (FunctionalGroup.priority(functionalGroup) >= FunctionalGroup.priority(predominantAvailableGroup))))
                {
                  continue;
                }

                predominantAvailableGroup = functionalGroup;
              }
            }
          }
        }
      }

      // With no chain ends, no candidates and one group, that group alone forms the parent chain,
      // named by its prefix when it has prefixes and is not always a suffix or has no suffix,
      // otherwise by its suffix with the same "carbox" replacement.
      if (chainEnds.isEmpty() &&
          block.isEmpty() &&
          (functionalGroups.size() == 1))
      {
        AtomPair pair = (AtomPair)functionalGroups.get(0);

        FunctionalGroup functionalGroup = (FunctionalGroup)pair.getFirst();

        Chain2 firstChain = functionalGroup.buildChain((ArrayList)pair.getSecond());

        if ((!firstChain.getPrefixes().isEmpty() && !functionalGroup.isAlwaysSuffix()) ||
            (functionalGroup.getSuffix() == null))
        {
          firstChain.setName(functionalGroup.getPrefix());
        }
        else
        {
          firstChain.setName(functionalGroup.getSuffix().replace("carbox", "form"));
        }

        block.add(firstChain);
      }
      else
      {
        for (final AtomPair functionalGroupPair : (ArrayList<AtomPair>)functionalGroups)
        {
          final FunctionalGroup functionalGroup = (FunctionalGroup)functionalGroupPair.getFirst();

          boolean radicalGroup = false;

          for (final Atom2 groupAtom : (ArrayList<Atom2>)functionalGroupPair.getSecond())
          {
            // A group with a radical atom is named by its prefix on the candidate holding that
            // atom, built from the group if none exists, and the radical atom is moved to the
            // front.
            if (groupAtom.getRadicalCount() != 0)
            {
              Chain2 radicalChain = null;

              for (final Chain2 chain : (ArrayList<Chain2>)block)
              {
                if (chain.containsAtom(groupAtom))
                {
                  radicalChain = chain;

                  break;
                }
              }

              if (radicalChain == null)
              {
                radicalChain = functionalGroup.buildChain((ArrayList)functionalGroupPair.getSecond());

                block.add(radicalChain);
              }

              radicalChain.setName(functionalGroup.getPrefix());

              int indexOf = radicalChain.indexOfAtom(groupAtom);

              if (indexOf != 0)
              {
                radicalChain.add(0, (ChainNode)radicalChain.remove(indexOf));
              }

              radicalGroup = true;

              break;
            }
          }

          // A group without radicals whose first form contains "-" and which has a suffix, with
          // every neighbour of its atoms in some group, names the candidate holding its first
          // atom, built if needed, by its suffix.
          if (!radicalGroup &&
              ((String)functionalGroup.getForms().get(0)).contains("-") &&
              (functionalGroup.getSuffix() != null))
          {
            /*
             * Only when every neighbor of the group belongs to a functional group.
             */

            boolean functionalGroupOnly = true;

outer:
            for (final Atom2 a2 : (ArrayList<Atom2>)functionalGroupPair.getSecond())
            {
              for (final Bond2 bond2 : (Collection<Bond2>)a2.getBonds())
              {
                if (!atomGroupMap.containsKey(bond2.getOtherAtom(a2)))
                {
                  functionalGroupOnly = false;

                  break outer;
                }
              }
            }

            if (functionalGroupOnly)
            {
              Chain2 appendChain = null;

              for (final Chain2 chain : (ArrayList<Chain2>)block)
              {
                if (chain.containsAtom((Atom2)((ArrayList)functionalGroupPair.getSecond()).get(0)))
                {
                  appendChain = chain;

                  break;
                }
              }

              if (appendChain == null)
              {
                appendChain = functionalGroup.buildChain((ArrayList)functionalGroupPair.getSecond());

                block.add(appendChain);
              }

              appendChain.setName(functionalGroup.getSuffix());
            }
          }
        }
      }

      // findParentChain collects chains from the chain ends and adds these candidates before
      // selecting.
      result = findParentChain(chainEnds, null, block, predominantAvailableGroup);
    }
    else
    {
      /**
       * Name from the neighbor of the first atom.
       */

      Atom2 atom = (Atom2)molecule.getAtoms().get(0);

      // The first atom must have at least one bond, since the first bond is taken from its
      // iterator; that bond is excluded from the chain built from the neighbour.
      ArrayList bondList = new ArrayList(1);

      Bond2 bond = (Bond2)atom.getBonds().iterator().next();

      bondList.add(bond.getOtherAtom(atom));

      result = findParentChain(bondList, bond, null, null);
    }

    // Both paths end by attaching branches and naming the result.
    attachBranches(result);

    nameChain(result);
  }


  /**
   * Sets result to a one-atom chain on firstAtom and attaches branches recursively from it; unlike
   * buildName it does not call nameChain, so no full name is set here.
   */
  protected final void nameFromAtom(Atom2 firstAtom) throws NameException
  {
    result = new Chain2();

    result.add(new ChainNode(firstAtom));

    attachBranches(result);
  }


  /**
   * Creates and returns the parent chain based on a list of base atoms.
   * @param chainEnds A list of base atoms.
   * @param bond The bond not to be included.
   * @param simpleChains Additional candidate chains.
   * @param functionalGroup The priority functional group.
   * @return The chain for the name.
   * @throws NameException The structure does not result in a meaningful name.
   */

  private Chain2 findParentChain(ArrayList chainEnds, Bond2 bond, ArrayList simpleChains, FunctionalGroup functionalGroup) throws NameException
  {
    // With no chain ends the given candidates are selected from directly.
    if (chainEnds.isEmpty())
    {
      return selectChain(simpleChains, functionalGroup, false);
    }

    // collectCandidates returns null only for empty chain ends, ruled out above; the extra
    // candidates join its chains, and its highest group, which starts from functionalGroup, guides
    // the selection.
    AtomPair pair = collectCandidates(chainEnds, bond, functionalGroup);

    if (simpleChains != null)
    {
      ((ArrayList)pair.getFirst()).addAll(simpleChains);
    }

    return selectChain((ArrayList)pair.getFirst(), (FunctionalGroup)pair.getSecond(), false);
  }


  /**
   * Collects the candidate chains starting from the given atoms.
   * @param chainEnds The start atoms.
   * @param bond The bond not to be included.
   * @param chain The highest functional group known so far.
   * @return The candidate chains and the highest functional group met.
   */

  private AtomPair collectCandidates(ArrayList chainEnds, Bond2 bond, FunctionalGroup chain) throws NameException
  {
    if (chainEnds.isEmpty())
    {
      return null;
    }

    ArrayList possibleChains = new ArrayList();

    // functionalGroup may be raised while chains are extended and is returned with the candidates.
    FunctionalGroup functionalGroup = chain;

    Atom2 lowestAtom = (Atom2)chainEnds.get(0);

    // For a single start atom reached through a bond inside a group, the candidate is the group's
    // chain with that atom moved to the front: atoms [A, B, C] entered at C become [C, A, B].
    if ((chainEnds.size() == 1) &&
        (bond != null) &&
        atomGroupMap.containsKey(lowestAtom))
    {
      /*
       * The start atom belongs to a functional group: use that group.
       */

      AtomPair pair = (AtomPair)atomGroupMap.get(lowestAtom);

      Chain2 finalChain = ((FunctionalGroup)pair.getFirst()).buildChain((ArrayList)pair.getSecond());

      int indexOf = finalChain.indexOfAtom(lowestAtom);

      if (indexOf != 0)
      {
        finalChain.add(0, (ChainNode)finalChain.remove(indexOf));
      }

      possibleChains.add(finalChain);
    }
    else
    {
      boolean hydrocarbonOnly = true;

      // A single start atom inside ring templates takes copies of the templates that contain it
      // but not the atom across the bond.
      if (chainEnds.size() == 1)
      {
        for (final Chain2 block : (ArrayList<Chain2>)ringTemplates)
        {
          if (block.containsAtom(lowestAtom) && !block.containsAtom(bond.getOtherAtom(lowestAtom)))
          {
            possibleChains.add(block.copy());

            hydrocarbonOnly = false;
          }
        }

        if (hydrocarbonOnly)
        {
          // Otherwise the ring block holding the atom supplies candidates: with a bond and
          // alternate names, the alternates starting at this atom, or if none, copies of the block
          // names renamed "phen"; without them, copies of all block names.
          ChemicalNamingContext block = null;

          for (final ChemicalNamingContext item : (ArrayList<ChemicalNamingContext>)ringBlocks)
          {
            if (item.containsAtom(lowestAtom))
            {
              block = item;

              break;
            }
          }

          if (block != null)
          {
            if ((bond != null) && !block.getAlternateNames().isEmpty())
            {
              if (!block.getAlternateNames().isEmpty())
              {
                hydrocarbonOnly = false;

                for (final Chain2 block0 : (ArrayList<Chain2>)block.getAlternateNames())
                {
                  if (((ChainNode)block0.get(0)).getAtom() == lowestAtom)
                  {
                    possibleChains.add(block0.copy());
                  }
                }

                if (possibleChains.isEmpty())
                {
                  for (final Chain2 block0 : (ArrayList<Chain2>)block.getNames())
                  {
                    final Chain2 block1N = block0.copy();

                    block1N.setName("phen");

                    possibleChains.add(block1N);
                  }
                }
              }
            }
            else
            {
              // hydrocarbonOnly stays true only if the block has no names, so chain building below
              // still runs.
              hydrocarbonOnly = block.getNames().isEmpty();

              for (final Chain2 block0 : (ArrayList<Chain2>)block.getNames())
              {
                possibleChains.add(block0.copy());
              }
            }
          }
        }
      }

      // Chain building: hetero chains come first, and chain ends not in any of them start one-atom
      // chains extended breadth-first.
      if (hydrocarbonOnly)
      {
        ArrayList outsideChains = new ArrayList();

        ArrayDeque branchingChains = new ArrayDeque();

        possibleChains.addAll(findHeteroChains(chainEnds, bond));

        for (final Atom2 atom : (ArrayList<Atom2>)chainEnds)
        {
          boolean skipped = false;

          for (final Chain2 list : (ArrayList<Chain2>)possibleChains)
          {
            if (list.containsAtom(atom))
            {
              skipped = true;

              break;
            }
          }

          if (!skipped)
          {
            branchingChains.add(new Chain2(atom));
          }
        }

        /*
         * Extend the chains atom by atom.
         */

        while (!branchingChains.isEmpty())
        {
          final Chain2 poll = (Chain2)branchingChains.poll();
          final Atom2 ringAtom = ((ChainNode)poll.get(poll.size() - 1)).getAtom();

          boolean continued = false;

          for (final Bond2 bond2 : (Collection<Bond2>)ringAtom.getBonds())
          {
            // The excluded bond is never followed.
            if (bond2 == bond)
            {
              continue;
            }

            final Atom2 neighbor = bond2.getOtherAtom(ringAtom);

            // An atom already in the chain closes a ring candidate only when it is the first atom
            // and the chain has more than two atoms.
            if (poll.containsAtom(neighbor))
            {
              /**
               * Ring back to the first atom.
               */

              if ((poll.size() > 2) && (neighbor == ((ChainNode)poll.get(0)).getAtom()))
              {
                possibleChains.add(poll);
              }

              continue;
            }

            // Group atoms are never added; they may raise the highest group to one with a suffix,
            // of a different type and a lower priority value.
            if (atomGroupMap.containsKey(neighbor))
            {
              FunctionalGroup associatedFunctionalGroup = (FunctionalGroup)((AtomPair)atomGroupMap.get(neighbor)).getFirst();

              if ((associatedFunctionalGroup.getSuffix() != null) &&
                  ((functionalGroup == null) ||
                   (!associatedFunctionalGroup.isSameType(functionalGroup) &&
                    (FunctionalGroup.priority(associatedFunctionalGroup) < FunctionalGroup.priority(functionalGroup)))))
              {
                functionalGroup = associatedFunctionalGroup;
              }

              continue;
            }

            // A neighbour is added when both atoms are acyclic and the neighbour is not a template
            // atom, or both lie in the same ring block; with chain naming and homogeneousChains on
            // it must also be of the same element.
            if (((!neighbor.getProperties().containsKey("iupac_template") &&
                  ringAtom.getRings().isEmpty() &&
                  neighbor.getRings().isEmpty()) ||
                 inSameRingBlock(neighbor, ringAtom)) &&
                (!chainNamingEnabled ||
                 !options.getSettings().homogeneousChains.isEnabled() ||
                 ringAtom.getElement().equals(neighbor.getElement())))
            {
              Chain2 newChain = new Chain2(poll);

              newChain.add(new ChainNode(neighbor));

              // Reaching a chain end atom records the chain as a candidate and an outside chain
              // without extending it. In C1-C2-C3 with ends C1 and C3, [C1, C2] is queued and then
              // [C1, C2, C3] recorded, while [C1, C2] itself is not, since it continued.
              if (chainEndAtoms.contains(neighbor))
              {
                possibleChains.add(newChain);

                outsideChains.add(newChain);
              }
              else
              {
                branchingChains.offer(newChain);
              }

              continued = true;
            }
          }

          // A chain that could not be extended is itself a candidate.
          if (!continued)
          {
            possibleChains.add(poll);
          }
        }

        // Only for top-level chains with an acid group and the acidChains setting, outside chains
        // are cut at atoms bearing that same group object.
        if ((bond == null) &&
            (functionalGroup != null) &&
            (functionalGroup.getAcidSuffix() != null) &&
            options.getSettings().acidChains.isEnabled())
        {
          /**
           * Cut the chains at the atoms bearing the acid group.
           */

          for (final Chain2 list : (ArrayList<Chain2>)outsideChains)
          {
            // removeFirst is the first position, not counting the last, that has such a group
            // outside the chain; the part from there on is then searched from its end for the last
            // such position above 0.
            int removeFirst = -1;

            for (int i = 0; i < list.size() - 1; i++)
            {
              final Atom2 ringAtom = ((ChainNode)list.get(i)).getAtom();

              for (final Bond2 b : (Collection<Bond2>)ringAtom.getBonds())
              {
                final Atom2 neighbor = b.getOtherAtom(ringAtom);

                if (!list.containsAtom(neighbor) &&
                    atomGroupMap.containsKey(neighbor) &&
                    (((AtomPair)atomGroupMap.get(neighbor)).getFirst() == functionalGroup))
                {
                  removeFirst = i;

                  break;
                }
              }

              if (removeFirst != -1)
              {
                break;
              }
            }

            if (removeFirst != -1)
            {
              Chain2 removablePart = list.copy();

              for (int i = 0; i < removeFirst; i++)
              {
                removablePart.remove(0);
              }

              int removeLast = -1;

              for (int i = removablePart.size() - 1; i > 0; i--)
              {
                final Atom2 ringAtom = ((ChainNode)removablePart.get(i)).getAtom();

                for (final Bond2 bond0 : (Collection<Bond2>)ringAtom.getBonds())
                {
                  final Atom2 neighbor = bond0.getOtherAtom(ringAtom);

                  if (!removablePart.containsAtom(neighbor) &&
                      atomGroupMap.containsKey(neighbor) &&
                      (((AtomPair)atomGroupMap.get(neighbor)).getFirst() == functionalGroup))
                  {
                    removeLast = i;

                    break;
                  }
                }

                if (removeLast != -1)
                {
                  break;
                }
              }

              // For chain [a, b, c, d, e] with the group on b and d: removeFirst is 1, the part is
              // [b, c, d, e] and removeLast is 2. The part is added, then trimmed to [b, c, d];
              // being the same object, the added candidate is shortened too, and the reversed copy
              // [d, c, b] is added as well.
              if ((removeFirst > 0) ||
                  ((removeLast != -1) &&
                   (removeLast != removablePart.size() - 1)))
              {
                possibleChains.add(removablePart);
              }

              if ((removeLast != -1) &&
                  (removeLast != removablePart.size() - 1))
              {
                for (int i = removablePart.size() - 1; i > removeLast; i--)
                {
                  removablePart.remove(i);
                }

                Chain2 reversedPart = removablePart.copy();

                Collections.reverse(reversedPart);

                possibleChains.add(reversedPart);
              }
            }
          }

          // Candidates whose first atom has exactly two outside neighbours in that group add a
          // one-atom chain on that atom; these are gathered first and added after the loop, which
          // iterates possibleChains.
          ArrayList secondaryChain = new ArrayList();

          for (final Chain2 list : (ArrayList<Chain2>)possibleChains)
          {
            final Atom2 ringAtom = ((ChainNode)list.get(0)).getAtom();

            int matchCount = 0;

            for (final Bond2 bond0 : (Collection<Bond2>)ringAtom.getBonds())
            {
              final Atom2 neighbor = bond0.getOtherAtom(ringAtom);

              if (!list.containsAtom(neighbor) &&
                  atomGroupMap.containsKey(neighbor) &&
                  (((AtomPair)atomGroupMap.get(neighbor)).getFirst() == functionalGroup))
              {
                matchCount++;
              }
            }

            if (matchCount == 2)
            {
              secondaryChain.add(new Chain2(ringAtom));
            }
          }

          possibleChains.addAll(secondaryChain);
        }
      }
    }

    // Every candidate records the excluded bond as its attachment bond, which selectChain reads to
    // treat it as a branch.
    if (bond != null)
    {
      for (final Chain2 atomChain : (ArrayList<Chain2>)possibleChains)
      {
        atomChain.setAttachmentBond(bond);
      }
    }

    return new AtomPair(possibleChains, functionalGroup);
  }


  /**
   * Finds acyclic chains of alternating heteroatoms.
   * @param chains The potential start atoms.
   * @param bond Bond not to be included in chain.
   * @return A list of chains.
   */

  private ArrayList findHeteroChains(ArrayList chains, Bond2 bond)
  {
    ArrayList chainList = new ArrayList();

    ArrayList list2 = new ArrayList();

    /*
     * Acyclic non-carbon atoms outside templates.
     */

    for (final Atom2 ringAtom : (ArrayList<Atom2>)molecule.getAtoms())
    {
      // Gathers acyclic, non-template, non-carbon atoms; chains are searched only when there are
      // more than three.
      if (ringAtom.getRings().isEmpty() &&
          !ringAtom.getProperties().containsKey("iupac_template") &&
          !ringAtom.getElement().equals(Element2.CARBON.getSymbol()))
      {
        list2.add(ringAtom);
      }
    }

    if (list2.size() > 3)
    {
      // Each outer round picks the main element, the ring element with the highest
      // NameUtils.ringPriority still present, and removes all its atoms at the end, so rounds run
      // out; with no ring element left the list is cleared.
      while (!list2.isEmpty())
      {
        String mainElement = null;

        int rankMax = Integer.MIN_VALUE;

        for (final Atom2 atom : (ArrayList<Atom2>)list2)
        {
          int rank;

          if (NameUtils.ringElements.contains(atom.getElement()) &&
              ((rank = NameUtils.ringPriority((Element2)AtomTypes.types.get(atom.getElement()))) > rankMax))
          {
            rankMax = rank;

            mainElement = atom.getElement();
          }
        }

        if (mainElement == null)
        {
          list2.clear();

          continue;
        }

        ArrayList blockList = new ArrayList();

        ArrayList skipList = new ArrayList();

        // Inner rounds try one link element at a time, the highest-ranked non-main element among
        // atoms with at least two main neighbours, recorded in skipList so it is never tried
        // again; rounds go on while a chain was found.
        boolean atLeastOneFound = true;

        while (atLeastOneFound)
        {
          atLeastOneFound = false;

          ArrayList list4 = new ArrayList();

          for (final Atom2 atom : (ArrayList<Atom2>)list2)
          {
            if (!atom.getElement().equals(mainElement))
            {
              int connectingAtoms = 0;

              for (final Bond2 ringBond2 : (Collection<Bond2>)atom.getBonds())
              {
                if (ringBond2.getOtherAtom(atom).getElement().equals(mainElement))
                {
                  connectingAtoms++;
                }
              }

              if (connectingAtoms >= 2)
              {
                list4.add(atom);
              }
            }
          }

          if (!list4.isEmpty())
          {
            String linkElement = null;

            int linkRankMax = Integer.MIN_VALUE;

            for (final Atom2 atom5 : (ArrayList<Atom2>)list4)
            {
              int rank;

              if (!skipList.contains(atom5.getElement()) &&
                  ((rank = NameUtils.ringPriority((Element2)AtomTypes.types.get(atom5.getElement()))) > linkRankMax))
              {
                linkRankMax = rank;

                linkElement = atom5.getElement();
              }
            }

            if (linkElement != null)
            {
              skipList.add(linkElement);

              ArrayList list5 = new ArrayList();

              // Start atoms are main-element atoms among the given chain ends with exactly one
              // link neighbour that is itself bonded to two or more main atoms, not counting the
              // excluded bond.
              for (final Atom2 ringAtom6 : (ArrayList<Atom2>)list2)
              {
                if (ringAtom6.getElement().equals(mainElement) && chains.contains(ringAtom6))
                {
                  int connectingHeteroatoms = 0;

                  for (final Bond2 ringBond3 : (Collection<Bond2>)ringAtom6.getBonds())
                  {
                    Atom2 a7;

                    if (((bond != null) && (ringBond3 == bond)) ||
                        !(a7 = ringBond3.getOtherAtom(ringAtom6)).getElement().equals(linkElement))
                    {
                      continue;
                    }

                    int connectingAtoms2 = 0;

                    for (final Bond2 ringBond4 : (Collection<Bond2>)a7.getBonds())
                    {
                      if (ringBond4.getOtherAtom(a7).getElement().equals(mainElement))
                      {
                        connectingAtoms2++;
                      }
                    }

                    if (connectingAtoms2 >= 2)
                    {
                      connectingHeteroatoms++;
                    }
                  }

                  /*
                   * Possible starting point.
                   */

                  if (connectingHeteroatoms == 1)
                  {
                    list5.add(ringAtom6);
                  }
                }
              }

              // Breadth-first growth alternates main and link elements over the gathered atoms;
              // reaching another start atom closes a chain. With main element M and link L,
              // M-L-M-L-M between two start atoms gives one five-atom chain.
              ArrayDeque queue = new ArrayDeque();

              for (final Atom2 atom : (ArrayList<Atom2>)list5)
              {
                queue.add(new Chain2(atom));
              }

              while (!queue.isEmpty())
              {
                Chain2 workingChain = (Chain2)queue.poll();

                Atom2 prevA = ((ChainNode)workingChain.get(workingChain.size() - 1)).getAtom();

                String nextElement = prevA.getElement().equals(mainElement) ? linkElement : mainElement;

                boolean foundNextAtom = false;

                for (final Bond2 ringBond5 : (Collection<Bond2>)prevA.getBonds())
                {
                  Atom2 neighbor3;

                  if (((bond != null) && (ringBond5 == bond)) ||
                      !(neighbor3 = ringBond5.getOtherAtom(prevA)).getElement().equals(nextElement) ||
                      !list2.contains(neighbor3) ||
                      workingChain.containsAtom(neighbor3))
                  {
                    continue;
                  }

                  Chain2 extendedChain = new Chain2(workingChain);

                  extendedChain.add(new ChainNode(neighbor3));

                  foundNextAtom = true;

                  if (list5.contains(neighbor3))
                  {
                    blockList.add(extendedChain);

                    atLeastOneFound = true;

                    continue;
                  }

                  queue.offer(extendedChain);
                }

                // For a branch search, a dead end of at least three atoms also counts as a chain.
                if (!foundNextAtom && (bond != null) && (workingChain.size() >= 3))
                {
                  blockList.add(workingChain);

                  atLeastOneFound = true;
                }
              }
            }
          }
        }

        // ChainFinisher is applied to the found chains; the atoms of the chains left afterwards
        // leave the gathered list.
        new ChainFinisher().apply(blockList);

        for (final Object possibleChain : blockList)
        {
          final Chain2 atomChain = (Chain2)possibleChain;

          for (final Object o : atomChain)
          {
            list2.remove(((ChainNode)o).getAtom());
          }

          chainList.add(atomChain);
        }

        // Remaining main-element atoms are removed so the next round uses another element.
        for (int i = list2.size() - 1; i >= 0; i--)
        {
          if (((Atom2)list2.get(i)).getElement().equals(mainElement))
          {
            list2.remove(i);
          }
        }
      }
    }

    return chainList;
  }


  /**
   * Checks if two atoms belong to the same ring block.
   * @param neighborAtom The first atom.
   * @param ringAtom The second atom.
   * @return True if both atoms are in the same ring block.
   */

  private boolean inSameRingBlock(Atom2 neighborAtom, Atom2 ringAtom)
  {
    // Entries of ringBlocks are read as lists of Ring; two atoms match when both lie in rings of
    // one block, not necessarily the same ring.
    for (final ArrayList atomBlock : (ArrayList<ArrayList>)ringBlocks)
    {
      boolean foundFirst = false;

      boolean foundSecond = false;

      for (final Ring ring : (ArrayList<Ring>)atomBlock)
      {
        if (ring.getAtoms().contains(neighborAtom))
        {
          foundFirst = true;
        }

        if (ring.getAtoms().contains(ringAtom))
        {
          foundSecond = true;
        }
      }

      if (foundFirst && foundSecond)
      {
        return true;
      }
    }

    return false;
  }


  /**
   * Attaches the branches to every atom of the chain, recursively.
   * @param chain The chain to be completed.
   * @throws NameException A branch cannot be named.
   */

  private void attachBranches(Chain2 chain) throws NameException
  {
    // isBranched stops a second pass over the same chain.
    if (!chain.isBranched())
    {
      for (int j = 0; j < chain.size(); j++)
      {
        final ChainNode node = (ChainNode)chain.get(j);

        final Atom2 selectedAtom = node.getAtom();

        for (final Bond2 bond : (Collection<Bond2>)selectedAtom.getBonds())
        {
          // Every bond of every chain atom is followed except the chain's attachment bond and
          // bonds to atoms already in the chain.
          if (bond != chain.getAttachmentBond())
          {
            final Atom2 neighbor = bond.getOtherAtom(selectedAtom);

            // With an OrbitResult and no tie, neighbours of the chosen halogen are not attached as
            // branches.
            if (!chain.containsAtom(neighbor) &&
                ((options.getOrbitResult() == null) ||
                 (Boolean)options.getOrbitResult().getSecond() ||
                 (options.getOrbitResult().getThird() != AtomTypes.types.get(neighbor.getElement()))))
            {
              final ArrayList chainList = new ArrayList(1);

              chainList.add(neighbor);

              // Each branch is the best chain from the neighbour with the bond excluded, and is
              // then branched itself.
              Chain2 neighborChain = findParentChain(chainList, bond, null, null);

              node.getBranches().add(neighborChain);

              attachBranches(neighborChain);
            }
          }
        }
      }

      chain.setBranched(true);
    }
  }


  /**
   * Names the branches and then the chain itself.
   * @param chain The chain to be named.
   * @throws NameException The chain cannot be named.
   */

  protected final void nameChain(Chain2 chain) throws NameException
  {
    // Branches are named first, depth first, so their full names exist before options.buildName
    // builds this chain's full name.
    Iterator iterator = chain.iterator();

    while (iterator.hasNext())
    {
      ChainNode node = (ChainNode)iterator.next();

      for (final Chain2 subName : (ArrayList<Chain2>)node.getBranches())
      {
        nameChain(subName);
      }
    }

    chain.setFullName(options.buildName(chain, true, null));
  }


  /**
   * Selects the parent chain among the candidates by applying the naming steps in order.
   * @param nameChains The candidate chains.
   * @param highestFunctionalGroup The highest functional group, or null.
   * @param isLocantCompare True when choosing among acyclic heteroatom chains.
   * @return The chain for the name.
   * @throws NameException The structure does not result in a meaningful name.
   */

  private Chain2 selectChain(ArrayList nameChains, FunctionalGroup highestFunctionalGroup, boolean isLocantCompare) throws NameException
  {
    String groupAssignments = "CANDIDATES " + nameChains;

    String validationString = "HIGHEST FG " + highestFunctionalGroup;

    // No candidates throws; a single candidate is returned without running any step.
    if (nameChains.isEmpty())
    {
      throw new NameException("There is no base nucleus to name this structure from.");
    }

    if (nameChains.size() == 1)
    {
      return (Chain2)nameChains.get(0);
    }

    // Steps run in this order; each narrows nameChains in place, and the first time one candidate
    // is left it is returned, so moving a step changes which rule decides.
    ArrayList selectors = new ArrayList();

    selectors.add(new InitialStep());

    // An early LocantStep is added only when the highest group's first form contains "-".
    if ((highestFunctionalGroup != null) &&
        ((String)highestFunctionalGroup.getForms().get(0)).contains("-"))
    {
      selectors.add(new LocantStep(atomGroupMap, highestFunctionalGroup));
    }

    selectors.add(new ChainLengthStep());
    selectors.add(new RingPriorityStep());
    selectors.add(new ChargeSignRule(true));
    selectors.add(new HeteroStep());
    selectors.add(new TerminalStep(options.getSettings().dropMercapto.isEnabled()));
    selectors.add(new UnsaturationStep());
    selectors.add(new AromaticRingRule(highestFunctionalGroup, atomGroupMap, options.getSettings()));
    selectors.add(new SubstituentStep());
    selectors.add(new SortedSelector(0));
    selectors.add(new NumberingStep());
    selectors.add(new PrefixStep(!options.getSettings().disablePrefixRule.isEnabled()));
    selectors.add(new ElementStep());

    // Whether the candidates are branches is judged by the first candidate's attachment bond;
    // MinCountRule is added only for branches.
    if (((Chain2)nameChains.get(0)).getAttachmentBond() != null)
    {
      selectors.add(new MinCountRule());
    }

    // Unless all atoms were named by a heteroatom chain, functional group steps go right after
    // HeteroStep for top-level candidates, in the order LocantStep, AcidStep, RingMembershipRule,
    // and at the end for branches. Without the early LocantStep HeteroStep sits at index 4, so
    // they land at 5, 6 and 7.
    if (!allAtomsNamed &&
        (highestFunctionalGroup != null))
    {
      boolean useEndingNames = ((Chain2)nameChains.get(0)).getAttachmentBond() == null;

      /**
       * Without an attachment bond, the functional group steps follow the HeteroStep.
       */

      int finalStepIndex = 0;

      for (int i = 0; i < selectors.size(); i++)
      {
        if (selectors.get(i) instanceof HeteroStep)
        {
          finalStepIndex = i + 1;

          break;
        }
      }

      int index;

      if (useEndingNames)
      {
        index = finalStepIndex;

        finalStepIndex++;
      }
      else
      {
        index = selectors.size();
      }

      selectors.add(index, new LocantStep(atomGroupMap, highestFunctionalGroup));

      if ((highestFunctionalGroup.getAcidSuffix() != null) &&
          options.getSettings().acidChains.isEnabled())
      {
        if (useEndingNames)
        {
          index = finalStepIndex;

          finalStepIndex++;
        }
        else
        {
          index = selectors.size();
        }

        selectors.add(index, new AcidStep(atomGroupMap, highestFunctionalGroup));
      }

      // RingMembershipRule is added here only outside locant-compare mode and after a heteroatom
      // chain was masked; with lateRingMembership it goes to the end instead.
      if (!isLocantCompare &&
          !chainNamingEnabled)
      {
        selectors.add((useEndingNames && !options.getSettings().lateRingMembership.isEnabled()) ? finalStepIndex : selectors.size(),
                new RingMembershipRule(atomGroupMap, highestFunctionalGroup));
      }
    }

    // Top-level candidates are counted as cyclic or acyclic by their first atom; when both kinds
    // exist, FunctionalStep is used if there are at least two ring blocks and all cyclic
    // candidates share one size, else FallbackStep. ringChainSize becomes -2 once two sizes
    // differ.
    if (((Chain2)nameChains.get(0)).getAttachmentBond() == null)
    {
      /*
       * Mixed acyclic and cyclic candidates.
       */

      int acyclicCount = 0;

      int cyclicCount = 0;

      int ringChainSize = -1;

      for (final Chain2 name : (ArrayList<Chain2>)nameChains)
      {
        if (((ChainNode)name.get(0)).getAtom().getRings().isEmpty())
        {
          acyclicCount++;

          continue;
        }

        cyclicCount++;

        if (ringChainSize == -1)
        {
          ringChainSize = name.size();

          continue;
        }

        if (ringChainSize != name.size())
        {
          ringChainSize = -2;
        }
      }

      if ((cyclicCount > 0) && (acyclicCount > 0))
      {
        if ((ringBlocks.size() >= 2) && (ringChainSize >= 0))
        {
          selectors.add(new FunctionalStep());
        }
        else
        {
          selectors.add(new FallbackStep());
        }
      }
    }

    // finishChainsFirst swaps the order of ChainFinisher and RingNameStep.
    if (options.getSettings().finishChainsFirst.isEnabled())
    {
      selectors.add(new ChainFinisher());
      selectors.add(new RingNameStep());
    }
    else
    {
      selectors.add(new RingNameStep());
      selectors.add(new ChainFinisher());
    }

    selectors.add(new ChargeSignRule(false));
    selectors.add(new ChargeRule());
    selectors.add(new OrderStep());

    // earlySortStep moves SortedSelector(2) ahead of RingMembershipRule and SortedSelector(1).
    if (options.getSettings().earlySortStep.isEnabled())
    {
      selectors.add(new SortedSelector(2));
    }

    // RingMembershipRule is added unless the group's suffix contains a space and the first
    // candidate has suffixes or prefixes.
    if ((highestFunctionalGroup != null) &&
        (!highestFunctionalGroup.getSuffix().contains(" ") ||
         (((Chain2)nameChains.get(0)).getSuffixes().isEmpty() &&
          ((Chain2)nameChains.get(0)).getPrefixes().isEmpty())))
    {
      selectors.add(new RingMembershipRule(atomGroupMap, highestFunctionalGroup));
    }

    selectors.add(new SortedSelector(1));

    if (!options.getSettings().earlySortStep.isEnabled())
    {
      selectors.add(new SortedSelector(2));
    }

    selectors.add(new SeniorityStep());
    selectors.add(new DoubleBondCollector());

    // earlyStereoRules runs the isotope, hydrogen and stereo rules in this first stage instead of
    // the third.
    if (options.getSettings().earlyStereoRules.isEnabled())
    {
      selectors.add(new IsotopeStep());
      selectors.add(new HydrogenStep());
      selectors.add(new StereoStep());
      selectors.add(new HydrogenIsotopeRule());
      selectors.add(new HydrogenCountRule());
      selectors.add(new IsotopeMassRule());
    }

    for (final NamingStep rule : (ArrayList<NamingStep>)selectors)
    {
      // Before the mode 0 sort, options.buildName is called for candidates with brackets; the
      // returned name is not stored here.
      if ((rule instanceof SortedSelector) &&
          (((SortedSelector)rule).getMode() == 0))
      {
        for (final Chain2 enclosure : (ArrayList<Chain2>)nameChains)
        {
          if (!enclosure.getBrackets().getList().isEmpty())
          {
            options.buildName(enclosure, false, null);
          }
        }
      }

      rule.apply(nameChains);

      String s = "a- " + String.valueOf(rule.getClass()) + " " + nameChains.size() + " " + nameChains;

      if (nameChains.size() == 1)
      {
        return (Chain2)nameChains.get(0);
      }
    }

    // Second stage: branches are attached to every remaining candidate before these steps run.
    selectors.clear();

    for (final Chain2 name : (ArrayList<Chain2>)nameChains)
    {
      attachBranches(name);
    }

    selectors.add(new FunctionalStep());
    selectors.add(new LigandStep());
    selectors.add(new LocantStep(atomGroupMap, null));
    selectors.add(new ElisionStep());
    selectors.add(new FinalStep());

    for (final NamingStep rule : (ArrayList<NamingStep>)selectors)
    {
      rule.apply(nameChains);

      String s = "b- " + String.valueOf(rule.getClass()) + " " + nameChains;

      if (nameChains.size() == 1)
      {
        return (Chain2)nameChains.get(0);
      }
    }

    // Third stage: each remaining candidate gets its full name first.
    for (final Chain2 approveCursor : (ArrayList<Chain2>)nameChains)
    {
      nameChain(approveCursor);
    }

    selectors.clear();
    selectors.add(new SpiroStep());

    // RadicalStep is added only when the first candidate has a radical.
    if (((Chain2)nameChains.get(0)).getRadical() != null)
    {
      selectors.add(new RadicalStep());
    }

    selectors.add(new NonStandardBondRule());
    selectors.add(new BondStep());

    if (!options.getSettings().earlyStereoRules.isEnabled())
    {
      selectors.add(new IsotopeStep());
      selectors.add(new HydrogenStep());
      selectors.add(new StereoStep());
      selectors.add(new HydrogenIsotopeRule());
      selectors.add(new HydrogenCountRule());
      selectors.add(new IsotopeMassRule());
    }

    selectors.add(new CarbonStep());
    selectors.add(new ChainBreakStep(false));
    selectors.add(new NonStandardBondPairRule());
    selectors.add(new ClosingStep());
    selectors.add(new ChainBreakStep(true));

    for (final NamingStep rule : (ArrayList<NamingStep>)selectors)
    {
      rule.apply(nameChains);

      String s = "c- " + String.valueOf(rule.getClass()) + " " + nameChains;

      if (nameChains.size() == 1)
      {
        return (Chain2)nameChains.get(0);
      }
    }

    String s = "d- " + nameChains;

    // If no step leaves a single candidate, the first remaining one is returned.
    return (Chain2)nameChains.get(0);
  }


  /**
   * Finds the highest priority functional group attached to a list of chains.
   * @param nameList The chains to be checked.
   * @return The highest priority functional group.
   */

  private FunctionalGroup findHighestGroup(ArrayList nameList)
  {
    // Looks at atoms bonded to the chains but outside them; among their groups with a suffix the
    // lowest priority value wins, and an equal value keeps the one found first.
    FunctionalGroup highestFunctionalGroup = null;

    for (final Chain2 chain : (ArrayList<Chain2>)nameList)
    {
      Iterator iterator = chain.iterator();

      while (iterator.hasNext())
      {
        final Atom2 atom = ((ChainNode)iterator.next()).getAtom();

        for (final Bond2 functionalGroupBond : (Collection<Bond2>)atom.getBonds())
        {
          final Atom2 neighbor = functionalGroupBond.getOtherAtom(atom);

          FunctionalGroup candidateGroup;

          if (atomGroupMap.containsKey(neighbor) &&
              !chain.containsAtom(neighbor) &&
              ((candidateGroup = (FunctionalGroup)((AtomPair)atomGroupMap.get(neighbor)).getFirst()).getSuffix() != null) &&
              ((highestFunctionalGroup == null) ||
               ((candidateGroup != highestFunctionalGroup) &&
                (FunctionalGroup.priority(candidateGroup) < FunctionalGroup.priority(highestFunctionalGroup)))))
          {
            highestFunctionalGroup = candidateGroup;
          }
        }
      }
    }

    return highestFunctionalGroup;
  }


  /**
   * Gets the working molecule.
   * @return The molecule.
   */

  public final Molecule getMolecule()
  {
    return molecule;
  }


  /**
   * Gets the IUPAC base name.
   * @return The base name.
   */

  public final Chain2 getResult()
  {
    // Null until buildName or nameFromAtom has run.
    return result;
  }


  /**
   * Gets the atom-group map for this structure.
   * @return The atom-group map.
   */

  public final HashMap getAtomGroupMap()
  {
    // Returns the field itself, not a copy, so changes made by a caller reach later steps.
    return atomGroupMap;
  }


  /**
   * Gets the atom map between this structure and the original structure.
   * @return The copied-atom map.
   */

  public final HashMap getCopiedAtomMap()
  {
    // Empty unless atom mapping was enabled at construction; keys are atoms of the working copy,
    // values the caller's atoms.
    return copiedAtomMap;
  }
}
