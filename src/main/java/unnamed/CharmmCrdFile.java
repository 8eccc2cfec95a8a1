/*
 * Reads and writes fixed-column CRD coordinate files. Reading skips the starred title lines, finds
 * the atom count, picks the short or extended column layout, builds one atom per row from its type
 * name and scaled coordinates, then builds bonds from those atoms. Writing emits a title, the
 * count and one row per atom in the layout chosen by atom count. Both directions share the same
 * scale ratio and y-sign flip, so a written file reads back to the same positions.
 */
package unnamed;

import java.time.Month;
import java.io.BufferedWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

/**
 * <p>
 * Reads and writes CHARMM coordinate (CRD) files.
 */
public final class CharmmCrdFile extends AbstractBondBuilder {
  public static final Citation citation;

  /**
   * Reference citation for the format, exposed as a public constant.
   */
  static
  {
    citation = new Citation(CitationType.WEBSITE);
    CharmmCrdFile.citation.setTitle("CHARMM documentation for c32b2");
    CharmmCrdFile.citation.setJournal("CHARMM c32b2 io.doc");
    CharmmCrdFile.citation
                 .setUrl("http://www.charmm.org/documentation/c32b2/io.html");
    CharmmCrdFile.citation.setDay(29);
    CharmmCrdFile.citation.setMonth(Month.JANUARY);
    CharmmCrdFile.citation.setYear(2012);
  }

  private static FormatParser shortFormat;

  private static FormatParser longFormat;

  // line formats of the regular and the extended (EXT) layout
  static
  {
    try {
      CharmmCrdFile.shortFormat =
        new FormatParser("(2I5,1X,A4,1X,A4,3F10.5,1X,A4,1X,A4,F10.5)");
      CharmmCrdFile.shortFormat.getOptions().setLenient(true);
      CharmmCrdFile.shortFormat.getOptions().setTrimmed(true);
      CharmmCrdFile.longFormat =
        new FormatParser("(2I10,2X,A8,2X,A8,3F20.10,2X,A8,2X,A8,F20.10)");
      CharmmCrdFile.longFormat.getOptions().setLenient(true);
      CharmmCrdFile.longFormat.getOptions().setTrimmed(true);
    } catch (ParseException e) {
      ParseException e1 = e;
      e.printStackTrace();
    }
  }

  public CharmmCrdFile() {
    super(FileFormat2.CRD);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void writeFromDocument(Document2 document) {
    this.prepare((AppContext) document, (String) null);
    populateFromDocument(document);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void writeFromScene(Workspace workspace) {
    this.prepare((AppContext) workspace, (String) null);
    populateFromWorkspace(workspace);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  @SneakyThrows
  public final void read(InputSource input)
  {
    if (input == null) {
      throw new FormatException();
    }
    reset();
    LineTokenizer lines = new LineTokenizer(input.getReader());
    // Title lines begin with "*" and are skipped.
    lines.readLine();
    while (lines.getLine().startsWith("*")) {
      lines.readLine();
    }
    // The first non-title line is kept as the header.
    metadata.setHeader(lines.getLine());
    // In the short layout a line that is not purely digits is skipped, and the count is read from
    // the next one; an EXT line keeps the count on the same line.
    if (!lines.getLine().contains("EXT")) {
      Matcher matcher = Formats.matcher;
      String trimmed = lines.getLine().trim();
      if (!trimmed.matches("[0-9]+")) {
        lines.readLine();
      }
    }
    // The first token is the atom count.
    int count = Integer.parseInt(new StringTokenizer(lines.getLine())
      .nextToken());
    float scale = MoleculeUtils.getRatio(flipY);
    FormatParser parser =
      ((count < 100000) && (!lines.getLine().contains("EXT"))) ? CharmmCrdFile.shortFormat
        : CharmmCrdFile.longFormat;
    // A count of 0 reads rows until the input ends; otherwise reading stops after count rows or at
    // end of input.
    for (int i = 0; (count == 0 || i < count) && lines.readLine() != null; i++) {
      ArrayList fields = parser.parse(lines.getLine());
      // Field 3 is the atom type name with trailing digits removed, so "HB12" becomes "HB".
      String symbol = ((String) fields.get(3)).replaceAll("\\d*$", "");
      // Fields 4 to 6 are x, y, z; y is negated unless flipY is set, and write divides and negates
      // in the same way.
      atoms.add(new Atom3(symbol, ((Float) fields.get(4)).floatValue()
        * scale,
        ((Float) fields.get(5)).floatValue()
          * scale
          * (flipY ? 1 : -1),
        ((Float) fields.get(6)).floatValue() * scale));
    }
    // Bonds are built only after every atom has been read.
    buildBonds();
    input.close();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  @SneakyThrows
  public final void write(BufferedWriter writer, String title, ArrayList atoms,
      ArrayList bonds, ExportOptions options, AppSettings settings)
  {
    if ((writer == null) || (title == null) || (atoms == null) || (bonds == null)
        || (options == null)) {
      // The exception carries all the arguments.
      throw new FormatException(writer, title, atoms, bonds, options);
    }
    reset();
    populate(atoms, bonds);
    Molecule molecule = new BasicMoleculeGraph(this.atoms, this.bonds);
    // Centering moves the molecule built from the populated lists before any coordinates are
    // written.
    if (Settings.centerAtOrigin.value) {
      molecule.setOrigin(new Point3f());
    }
    // A title in the options overrides the title argument.
    writer.write((options.getTitle() == null) ? title : options.getTitle());
    // 10 is the newline character.
    writer.write(10);
    writer.write(Integer.toString(molecule.getAtoms().size()));
    writer.write(10);
    float scale = MoleculeUtils.getRatio(flipY);
    // The layout is chosen by atom count alone.
    FormatParser parser =
      (molecule.getAtoms().size() < 100000) ? CharmmCrdFile.shortFormat
        : CharmmCrdFile.longFormat;
    for (int i = 0; i < molecule.getAtoms().size(); i++) {
      Atom2 atom = (Atom2) molecule.getAtoms().get(i);
      ArrayList fields = new ArrayList();
      // Numbering is 1-based; nulls fill columns that have no value.
      fields.add(Integer.valueOf(i + 1));
      fields.add(null);
      fields.add(null);
      // Atoms whose element is not a known type are written as carbon.
      fields.add(AtomTypes.types
        .containsKey(atom.getElement()) ? atom.getElement()
        : Element2.CARBON.getSymbol());
      fields.add(Float.valueOf(atom.getPosition().x / scale));
      fields.add(Float.valueOf(atom.getPosition().y
        / scale
        * (flipY ? 1 : -1)));
      fields.add(Float.valueOf(atom.getPosition().z / scale));
      fields.add(null);
      fields.add(null);
      fields.add(null);
      writer.append(parser.format(fields));
    }
    writer.close();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void addOptions(AppContext context, OptionsBuilder options) {}
}
