package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.vecmath.Point2f;

/**
 * Reads and writes reaction identifiers built from InChI strings. parse strips the header, takes
 * the direction and no-structure layers off the end, and splits the rest into reactant, product
 * and agent groups. Each component is read by a shared InChIFormat into this format's atoms and
 * bonds, and linked to one arrow. write works the other way: it turns each molecule on an arrow
 * into InChI lines and sorts them. It then emits the identifier and, depending on the options, the
 * aux line and a key. Errors are rethrown unchecked through sneakyThrow.
 */
public final class RInChIFormat
  extends ChemFormat
{
  /**
   * Filled in once by the static block below.
   */
  public static final Citation CITATION = new Citation(CitationType.JOURNAL_ARTICLE);
  /**
   * Per-instance options: write reads them and addOptions offers them.
   */
  private BooleanOption includeAuxInfo = Settings.rinchiAuxInfo.copy();
  private BooleanOption includeKey = Settings.rinchiKey.copy();
  private DimensionValue keyType = Settings.rinchiKeyType.copy();
  
  static
  {
    CITATION.addAuthor(new Author("Guenter", "Grethe"));
    CITATION.addAuthor(new Author("Gerd", "Blanke"));
    CITATION.addAuthor(new Author("Hans", "Kraut"));
    CITATION.addAuthor(new Author("Jonathan", "M", "Goodman"));
    CITATION.setTitle("International chemical identifier for reactions (RInChI)");
    CITATION.setJournal("J. Cheminform.");
    CITATION.setYear(2018);
    CITATION.setVolume(10);
    CITATION.setIssue(1);
    CITATION.setFirstPage(9);
  }
  
  public RInChIFormat()
  {
    super(FileFormat2.RINCHI);
  }
  
  @Override
  protected final void writeHeader() {}
  
  @Override
  protected final void writeFooter() {}
  
  @Override
  protected final void writeContent(ArrayList graphs, ArrayList graphicObjects) {}
  
  /**
   * Reads a bare InChI as a single molecule, or a full identifier as a reaction drawn with one
   * arrow.
   */
  @Override
  protected final void parse(StringReader reader)
  {
    try
    {
      // The whole input is read first because layers are taken off its end.
      StringBuilder builder = new StringBuilder();
      int read;
      while ((read = reader.read()) != -1) {
        builder.append((char)read);
      }
      String text = builder.toString();
      InChIFormat inchiFormat = new InChIFormat();
      inchiFormat.setLenient(lenient);
      inchiFormat.setRenderable(this.molecule);
      // A bare InChI is read as one molecule with no arrow and no reaction layers.
      if (text.startsWith("InChI=1S"))
      {
        parseComponent(inchiFormat, text);
        return;
      }
      if ((text == null) || (!text.startsWith("RInChI=1.00.1S/"))) {
        throw new IllegalArgumentException("Expected RInChI 1.00 Standard header");
      }
      // index 4 holds the direction layer, index 5 the no-structure layer
      String[] layers = new String[] { "RInChI=1.00.1S", "", "", "", "", "" };
      String remainder = text.substring("RInChI=1.00.1S/".length());
      int slash;
      // trailing layers are taken off the end until a component group is reached
      while ((slash = remainder.lastIndexOf('/')) >= 0)
      {
        String layer = remainder.substring(slash + 1);
        int index;
        if (layer.startsWith("d"))
        {
          index = 4;
          if (!layer.matches("d[+=-]")) {
            throw new IllegalArgumentException("Invalid direction layer: " + layer);
          }
        }
        else
        {
          if (!layer.startsWith("u")) {
            // Any other last segment is part of the final component's InChI, so peeling stops
            // here.
            break;
          }
          index = 5;
          if (!layer.matches("u[0-9]+-[0-9]+(?:-[0-9]+)?")) {
            throw new IllegalArgumentException("Invalid no-structure layer: " + layer);
          }
        }
        // Each of the two trailing layers may appear only once.
        if (!layers[index].isEmpty()) {
          throw new IllegalArgumentException("Duplicate reaction layer: " + layer);
        }
        layers[index] = layer;
        remainder = remainder.substring(0, slash);
      }
      // The -1 limit keeps empty groups, so "A<>" still gives two groups. The groups fill layers 1
      // to 3 as reactants, products and agents.
      String[] groups = remainder.split("<>", -1);
      if (groups.length > 3) {
        throw new IllegalArgumentException("More than three component groups");
      }
      System.arraycopy(groups, 0, layers, 1, groups.length);
      ArrowObject arrow = new ArrowObject(new Point2f(), new Point2f());
      arrow.setEndHead(new ArrowHead());
      // The arrow is added only for a BasicMoleculeGraph target, but the components are read
      // either way.
      if ((this.molecule instanceof BasicMoleculeGraph)) {
        this.objects.add(arrow);
      }
      String reactants = layers[1];
      String products = layers[2];
      // "d-" means the groups were written product-first, so they are swapped back. "d+" or no
      // layer keeps the written order.
      if (layers[4].equals("d-"))
      {
        String swap = reactants;
        reactants = products;
        products = swap;
      }
      else if (layers[4].equals("d="))
      {
        // An equilibrium is drawn as one arrow with opposed half heads.
        arrow.setEquilibrium(true);
        ArrowHead startHead = new ArrowHead();
        startHead.setStyle(ArrowHeadStyle.HALF_BOTTOM);
        arrow.setStartHead(startHead);
        arrow.getEndHead().setStyle(ArrowHeadStyle.HALF_TOP);
      }
      // An empty group splits into one empty string, which is read as a bare "InChI=1S/". Only
      // non-null results are linked to the arrow.
      for (String component : reactants.split("!", -1))
      {
        Atom2 node = parseComponent(inchiFormat, component);
        if (node != null) {
          arrow.getReactants().add(node);
        }
      }
      for (String component : products.split("!", -1))
      {
        Atom2 node = parseComponent(inchiFormat, component);
        if (node != null) {
          arrow.getProducts().add(node);
        }
      }
      String agents = layers[3];
      for (String component : agents.split("!", -1))
      {
        Atom2 node = parseComponent(inchiFormat, component);
        if (node != null) {
          arrow.getAgents().add(node);
        }
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Reads one component and merges what it read into this format, returning a node that stands for
   * it.
   */
  private Atom2 parseComponent(InChIFormat inchiFormat, String inchi)
  {
    if (!inchi.startsWith("InChI=1S")) {
      // Components inside a reaction carry no InChI prefix, so it is added back before reading.
      inchi = "InChI=1S/" + inchi;
    }
    try (InputSource source = new InputSource(inchi))
    {
      // The same InChIFormat is reused for every component. Its atoms, bonds and objects are
      // copied here after each read.
      inchiFormat.read(source);
      for (Atom2 atom : (ArrayList<Atom2>)inchiFormat.getAtoms()) {
        addAtom(atom);
      }
      for (Bond2 bond : (ArrayList<Bond2>)inchiFormat.getBonds()) {
        addBond(bond);
      }
      this.objects.addAll(inchiFormat.getObjects());
      if (!inchiFormat.getReadNodes().isEmpty()) {
        // The first read node represents the whole component on the arrow.
        return (Atom2)inchiFormat.getReadNodes().get(0);
      }
    }
    catch (Exception e)
    {
      // A failure is printed and gives null, so one bad component does not stop the others.
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Writes one identifier per arrow, separated by newlines, each followed by optional aux and key
   * lines.
   */
  @Override
  public final void write(BufferedWriter writer, String title, ArrayList graphs, ArrayList graphicObjects, ExportOptions options, AppSettings settings)
  {
    try
    {
      if ((writer == null) || (title == null) || (graphs == null) || (graphicObjects == null) || (options == null)) {
        throw new FormatException(writer, title, graphs, graphicObjects, options);
      }
      reset();
      InChIFormat inchiFormat = new InChIFormat();
      // Aux info and key are switched on for the per-component output that the RAuxInfo line and
      // the long key draw from.
      inchiFormat.setWriteAuxInfo(true);
      inchiFormat.setWriteKey(true);
      // Starts with every graph and removes each molecule reached from any arrow. Whatever is left
      // has no reaction.
      ArrayList remaining = new ArrayList(graphs);
      ArrayList<ArrowObject> arrows = new ArrayList<>();
      for (Bond4 object : (ArrayList<Bond4>)graphicObjects)
      {
        if (object.getType() == ObjectType.ARROW)
        {
          ArrowObject arrow = (ArrowObject)object;
          arrows.add(arrow);
          for (Atom2 node : (ArrayList<Atom2>)arrow.getReactants()) {
            remaining.remove(node.getMolecule());
          }
          for (Atom2 node : (ArrayList<Atom2>)arrow.getProducts()) {
            remaining.remove(node.getMolecule());
          }
          for (Atom2 node : (ArrayList<Atom2>)arrow.getAgents()) {
            remaining.remove(node.getMolecule());
          }
        }
      }
      // molecules not attached to any arrow are written as reactants of one extra reaction
      if (!remaining.isEmpty())
      {
        // Each non-empty leftover molecule is represented by its first atom.
        ArrowObject arrow = new ArrowObject(new Point2f(), new Point2f());
        for (BasicMoleculeGraph moleculeGraph : (ArrayList<BasicMoleculeGraph>)remaining)
        {
          if (!moleculeGraph.isEmpty()) {
            arrow.getReactants().add((Atom2)moleculeGraph.getAtoms().get(0));
          }
        }
        if (!arrow.getReactants().isEmpty()) {
          arrows.add(arrow);
        }
      }
      for (int i = 0; i < arrows.size(); i++)
      {
        ArrowObject arrow = arrows.get(i);
        if (i > 0) {
          writer.append('\n');
        }
        // The direction is held as the character written after "/d": '+' (43) by default, '=' (61)
        // when the arrow has both heads, and '-' (45) once swapped below.
        int direction = 43;
        if ((arrow.getStartHead() != null) && (arrow.getEndHead() != null)) {
          direction = 61;
        }
        ArrayList<String[]> reactantLines = new ArrayList<>();
        ArrayList<String[]> productLines = new ArrayList<>();
        ArrayList<String[]> agentLines = new ArrayList<>();
        for (Atom2 node : (ArrayList<Atom2>)arrow.getReactants()) {
          reactantLines.add(toInChILines(inchiFormat, node.getMolecule()));
        }
        for (Atom2 node : (ArrayList<Atom2>)arrow.getProducts()) {
          productLines.add(toInChILines(inchiFormat, node.getMolecule()));
        }
        for (Atom2 node : (ArrayList<Atom2>)arrow.getAgents()) {
          agentLines.add(toInChILines(inchiFormat, node.getMolecule()));
        }
        // Sorting on the InChI text puts components in the same order however they were drawn.
        Comparator<String[]> comparator = (left, right) -> left[0].compareTo(right[0]);
        Collections.sort(reactantLines, comparator);
        Collections.sort(productLines, comparator);
        Collections.sort(agentLines, comparator);
        writer.write("RInChI=1.00.1S");
        writer.write(47);
        ArrayList<String[]> firstLines = reactantLines;
        StringBuilder firstGroup = new StringBuilder();
        for (String[] lines : firstLines)
        {
          if (firstGroup.length() > 0) {
            firstGroup.append("!");
          }
          firstGroup.append(lines[0]);
        }
        ArrayList<String[]> secondLines = productLines;
        StringBuilder secondGroup = new StringBuilder();
        for (String[] lines : secondLines)
        {
          if (secondGroup.length() > 0) {
            secondGroup.append("!");
          }
          secondGroup.append(lines[0]);
        }
        StringBuilder agentGroup = new StringBuilder();
        for (String[] lines : agentLines)
        {
          if (agentGroup.length() > 0) {
            agentGroup.append("!");
          }
          agentGroup.append(lines[0]);
        }
        // the two main groups are written in sorted order; a reversed one-way reaction is marked "d-"
        if (firstGroup.compareTo(secondGroup) > 0)
        {
          ArrayList<String[]> swapLines = firstLines;
          firstLines = secondLines;
          secondLines = swapLines;
          StringBuilder swapGroup = firstGroup;
          firstGroup = secondGroup;
          secondGroup = swapGroup;
          // Example: "C2H6O/..." against "C2H4O/..." differ at '6' versus '4', so the groups swap
          // and a forward arrow is written as d-. An equilibrium stays d=.
          if (direction == 43) {
            direction = 45;
          }
        }
        writer.write(firstGroup.toString());
        writer.write("<>");
        writer.write(secondGroup.toString());
        // With no agents only two groups are written, which parse reads back as an empty agent
        // layer.
        if (agentGroup.length() > 0)
        {
          writer.write("<>");
          writer.write(agentGroup.toString());
        }
        // Writes "/d" followed by the direction character.
        writer.write(47);
        writer.write(100);
        writer.write(direction);
        if (includeAuxInfo.value)
        {
          writer.write("\n");
          writer.write("RAuxInfo=1.00.1");
          writer.write(47);
          // The builders are reused in the possibly swapped group order, so each aux entry lines
          // up with its InChI.
          firstGroup.setLength(0);
          for (String[] lines : firstLines)
          {
            if (firstGroup.length() > 0) {
              firstGroup.append("!");
            }
            firstGroup.append(lines[1]);
          }
          secondGroup.setLength(0);
          for (String[] lines : secondLines)
          {
            if (secondGroup.length() > 0) {
              secondGroup.append("!");
            }
            secondGroup.append(lines[1]);
          }
          agentGroup.setLength(0);
          for (String[] lines : agentLines)
          {
            if (agentGroup.length() > 0) {
              agentGroup.append("!");
            }
            agentGroup.append(lines[1]);
          }
          writer.write(firstGroup.toString());
          writer.write("<>");
          writer.write(secondGroup.toString());
          if (agentGroup.length() > 0)
          {
            writer.write("<>");
            writer.write(agentGroup.toString());
          }
        }
        if (includeKey.value)
        {
          writer.write("\n");
          // Choice values 0, 1 and 2 give the Long, Short and Web prefixes; any other value writes
          // no prefix.
          switch (keyType.value)
          {
          case 0: 
            writer.write("Long");
            break;
          case 1: 
            writer.write("Short");
            break;
          case 2: 
            writer.write("Web");
          }
          writer.write("-RInChIKey=");
          if (keyType.value == 2) {
            // The Web key is the hash alone, followed by "SA".
            writer.write(new RInChIKeyHasher(firstLines, secondLines, agentLines, true).hash());
          }
          writer.write("SA");
          if (keyType.value != 2)
          {
            writer.write(45);
            // direction letter: B = backward, E = equilibrium, F = forward, U = unknown
            switch (direction)
            {
            case 45: 
              writer.write(66);
              break;
            case 61: 
              writer.write(69);
              break;
            case 43: 
              writer.write(70);
              break;
            default: 
              writer.write(85);
            }
            writer.write("UHFF-");
            if (keyType.value == 0)
            {
              firstGroup.setLength(0);
              for (String[] lines : firstLines)
              {
                if (firstGroup.length() > 0) {
                  firstGroup.append('-');
                }
                firstGroup.append(lines[2]);
              }
              secondGroup.setLength(0);
              for (String[] lines : secondLines)
              {
                if (secondGroup.length() > 0) {
                  secondGroup.append('-');
                }
                secondGroup.append(lines[2]);
              }
              agentGroup.setLength(0);
              for (String[] lines : agentLines)
              {
                if (agentGroup.length() > 0) {
                  agentGroup.append('-');
                }
                agentGroup.append(lines[2]);
              }
              writer.write(firstGroup.toString());
              writer.write("--");
              writer.write(secondGroup.toString());
              if (agentGroup.length() > 0)
              {
                writer.write("--");
                writer.write(agentGroup.toString());
              }
            }
            else if (keyType.value == 1)
            {
              // The short key replaces the component keys with a hash of the three sorted groups.
              writer.write(new RInChIKeyHasher(firstLines, secondLines, agentLines, false).hash());
              writer.write("-ZZZ");
            }
          }
        }
      }
      // The writer passed in is closed once every reaction is written.
      writer.close();
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Writes one molecule as InChI and returns the output lines. write uses index 0 as the InChI, 1
   * as aux info and 2 as the key.
   */
  private static String[] toInChILines(InChIFormat inchiFormat, Molecule moleculeGraph)
  {
    StringWriter stringWriter = new StringWriter();
    try (BufferedWriter bufferedWriter = new BufferedWriter(stringWriter))
    {
      // lets the catch clause below name checked exceptions the writer does not declare
      if (false) {
        throw (ParseException)null;
      }
      if (false) {
        throw (ExportException)null;
      }
      // An exception here is printed, leaving whatever output was buffered, which may be nothing.
      inchiFormat.write(bufferedWriter, "From Widget", moleculeGraph.getAtoms(), moleculeGraph.getBonds(), null, new ExportOptions(), null);
    }
    catch (IOException|ParseException|FormatException|ExportException e)
    {
      e.printStackTrace();
    }
    String[] lines = stringWriter.toString().split("\n");
    if ((lines[0] != null) && (lines[0].startsWith("InChI=1S"))) {
      // The +1 also drops the slash: "InChI=1S/CH4/h1H4" becomes "CH4/h1H4".
      lines[0] = lines[0].substring("InChI=1S".length() + 1);
    }
    if ((lines.length > 1) && (lines[1] != null) && (lines[1].startsWith("AuxInfo=1/"))) {
      lines[1] = lines[1].substring("AuxInfo=1/".length());
    }
    return lines;
  }
  
  @Override
  protected final String atomLabel(Atom2 atom)
  {
    return null;
  }
  
  @Override
  protected final String formatSymbol(int value, boolean flag)
  {
    return null;
  }
  
  @Override
  protected final String bondLabel(Bond2 bond)
  {
    return null;
  }
  
  /**
   * Context writing is handed to a plain InChIFormat, so this path gives InChI rather than a
   * reaction identifier.
   */
  @Override
  public final void writeWithContext(BufferedWriter writer, String title, ArrayList graphs, ArrayList graphicObjects, ExportOptions options, Settings2 settings)
    throws IOException, FormatException
  {
    InChIFormat inchiFormat = new InChIFormat();
    inchiFormat.writeWithContext(writer, title, graphs, graphicObjects, options, settings);
  }
  
  @Override
  protected final String getTitle()
  {
    return null;
  }
  
  @Override
  public final void addOptions(AppContext context, OptionsBuilder builder)
  {
    builder.addOption("Include Auxiliary Information", new CheckBoxSetting(includeAuxInfo, ""));
    builder.addOption("Include Key", new CheckBoxSetting(includeKey, ""));
    // The values 0, 1 and 2 are the ones write switches on when choosing the key.
    builder.addOption("Key Type", new ChoiceOption(keyType, new int[] { 0, 1, 2 }, new String[] { "Long", "Short", "Web" }));
  }
  
  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    // The cast to T is unchecked, so the throwable leaves unchanged. Callers write "throw
    // sneakyThrow(...)" so the compiler sees their method end.
    throw (T)thrown;
  }
}
