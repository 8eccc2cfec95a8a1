/*
 * Writes and reads ORCA input files built around a Cartesian coordinate block. Write copies the
 * given atoms and bonds into this builder's lists and emits a header and a "* xyz" line with the
 * rounded total charge and a multiplicity of 1. It then emits one fixed-width line per atom and a
 * closing "*". Read skips lines until one starts with "* xyz", then turns each following line into
 * an atom until a line starts with "*", and builds bonds there. Both directions use the same ratio
 * and y-sign rule, so writing divides by what reading multiplies.
 */
package unnamed;

import java.io.BufferedWriter;
import java.text.ParseException;
import java.util.ArrayList;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

public final class OrcaInputFormat extends AbstractBondBuilder {

  private static FormatParser coordinateFormat;

  public OrcaInputFormat() {
    super(FileFormat2.ORCA_INPUT);
  }

  static {
    try {
      // Fortran-style layout: a four-character symbol field followed by three fields 15 wide with
      // five decimals. Numbers are right-aligned and untrimmed so the columns stay fixed.
      coordinateFormat = new FormatParser("(A4,3F15.5)");
      coordinateFormat.getOptions().setTrimNumbers(false);
      coordinateFormat.getOptions().setRightAligned(true);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void addOptions(final AppContext context, final OptionsBuilder options) {

  }

  public static final Citation citation;

  static {
    citation = new Citation(CitationType.BOOK);
    citation.setTitle("ORCA Manual");
    citation.setEdition("Release 6.0");
    citation.setJournal("Max-Planck-Institut für Kohlenforschung");
    citation.setPlace("Germany");
    citation.setYear(2025);
  }

  @Override
  public final void writeFromDocument(final Document2 document) {
    this.prepare((AppContext) document, (String) null);
    this.populateFromDocument(document);
  }

  @Override
  public final void writeFromScene(final Workspace supply) {
    this.prepare((AppContext) supply, (String) null);
    this.populateFromWorkspace(supply);
  }

  @Override
  @SneakyThrows
  public final void write(final BufferedWriter writer, final String name,
      final ArrayList atoms, final ArrayList bonds, final ExportOptions options,
      final AppSettings settings) {

    if (writer == null || name == null || atoms == null || bonds == null || options == null)
      throw new FormatException(writer, name, atoms, bonds, options);

    this.reset();

    this.populate(atoms, bonds);
    Molecule molecule = new BasicMoleculeGraph(this.atoms, this.bonds);

    if (Settings.centerAtOrigin.value) { // center about origin
      molecule.setOrigin(new Point3f());
    }

    writer.append("# ORCA Input File\n");
    writer.append("! [INCLUDE ORCA COMMANDS HERE]\n");

    final ChargeCalculator calculator = new TotalChargeCalculator();
    calculator.apply(molecule);
    // The charge calculator's double result is rounded to an int, so a total of -0.9999 is written
    // as "* xyz -1 1".
    writer.append("* xyz ")
        .append(Integer.toString((int) java.lang.Math.round(((Double) calculator.result()).doubleValue())))
        .append(" 1\n");

    final float ratio = MoleculeUtils.getRatio(this.flipY);

    ArrayList<Object> data;
    for (Atom2 atom : (ArrayList<Atom2>) this.atoms) {
      data = new ArrayList<>();
      data.add(formatSymbol(atom.getElement()));
      data.add(Float.valueOf(atom.getPosition().x / ratio));
      // The y value is negated when flipY is false, which undoes the negation applied by read
      // under the same setting.
      data.add(Float.valueOf(atom.getPosition().y / ratio * (this.flipY ? 1 : -1)));
      data.add(Float.valueOf(atom.getPosition().z / ratio));
      writer.append(coordinateFormat.format(data));
    }

    writer.append("*\n");

    // The writer is closed here, so the caller cannot append to it after this method returns.
    writer.close();
  }

  @Override
  @SneakyThrows
  public final void read(final InputSource source) {

    if (source == null) throw new FormatException();

    this.reset();

    final LineTokenizer tokenizer = new LineTokenizer(source.getReader());
    tokenizer.setDelimiters(" \t", " ");
    while (tokenizer.readLine() != null) {
      // Everything before the "* xyz" line, including the "!" command line, is ignored.
      if (tokenizer.getLine().startsWith("* xyz")) {

        // Read in the coordinates...

        final float ratio = MoleculeUtils.getRatio(this.flipY);
        while (tokenizer.readLine() != null) {
          // Bonds are built from the collected atoms only when the closing "*" line is reached;
          // the method then returns without reading further.
          if (tokenizer.getLine().startsWith("*")) {
            buildBonds();
            source.close();
            return;
          }
          // Each coordinate line is taken as a symbol followed by three numbers, split on spaces
          // or tabs.
          String symbol = tokenizer.nextToken();
          float x = ratio * tokenizer.nextFloat();
          float y = ratio * tokenizer.nextFloat() * (this.flipY ? 1 : -1);
          float z = ratio * tokenizer.nextFloat();
          this.addAtom(this.molecule.newAtom(symbol, new Point3f(x, y, z)));
        }
      }
    }
    source.close();
  }
}
