/*
 * Reads and writes SMD files by handing each record to its SmdRecordType. Read checks the first
 * five characters of each line against the known record keys. A matching line is parsed by that
 * record type together with a count taken from the fixed columns after the key. Records fill the
 * shared atoms, bonds and metadata before finishRead. Write copies the given atoms and bonds and
 * rewrites unknown elements as carbon. It then centers the molecule if enabled and writes the
 * records in a fixed order, with an optional text record last.
 */
package unnamed;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

public final class SmdFormat extends Exporter {

  public SmdFormat() {
    super(FileFormat2.SMD);
  }

  /**
   * Maps each SMD record identifier to its record type.
   */
  private static HashMap recordsByKey;

  static {

    // Keys come from each record type's key(); if two types shared a key, the later one would win.
    recordsByKey = new HashMap(SmdRecordType.values().length);

    SmdRecordType[] recordTypes = SmdRecordType.values();
    for (SmdRecordType smdRecordType : recordTypes) {
      SmdFormat.recordsByKey.put(smdRecordType.key(), smdRecordType);
    }
  }

  @Override
  public final void addOptions(final AppContext context, final OptionsBuilder options) {

  }

  @Override
  public final void writeFromDocument(final Document2 document) {
    this.populateFromDocument(document);
  }

  @Override
  public final void writeFromScene(final Workspace supply) {
    this.populateFromWorkspace(supply);
  }

  public static final Citation citation;

  static {
    citation = new Citation(CitationType.JOURNAL_ARTICLE);
    citation.addAuthor(new Author("H", "Bebak"));
    citation.addAuthor(new Author("C", "Buse"));
    citation.addAuthor(new Author("W", "T", "Donner"));
    citation.addAuthor(new Author("P", "Hoever"));
    citation.addAuthor(new Author("H", "Jacob"));
    citation.addAuthor(new Author("H", "Klaus"));
    citation.addAuthor(new Author("J", "Pesch"));
    citation.addAuthor(new Author("J", "Roemelt"));
    citation.addAuthor(new Author("P", "Schilling"));
    citation.addAuthor(new Author("B", "Woost"));
    citation.addAuthor(new Author("C", "Zirz"));
    citation.setTitle("The Standard Molecular Data Format (SMD Format) as an Integration Tool in Computer Chemistry");
    citation.setJournal("J. Chem. Inf. Model.");
    citation.setYear(1989);
    citation.setVolume(29);
    citation.setFirstPage(1);
    citation.setLastPage(5);
  }

  @Override
  @SneakyThrows
  public final void read(final InputSource source) {

    if (source == null) throw new FormatException();

    this.reset();

    final LineTokenizer tokenizer = new LineTokenizer(source.getReader());
    while (tokenizer.readLine() != null) {
      // A length of at least 5 keeps the five-character substring in bounds; a line such as "ABC"
      // is skipped.
      if (tokenizer.getLine().length() > 4) {
        String word = tokenizer.getLine().substring(0, 5);
        if (SmdFormat.recordsByKey.containsKey(word)) {
          int columnDigit = 0;
          // Characters 17 to 21 hold the count only when made up entirely of digits. For example,
          // "00012" gives 12, while "   12" fails the pattern because of its spaces and leaves 0.
          if (tokenizer.getLine().length() >= 22) {
            Matcher matcher = Formats.matcher;
            String column = tokenizer.getLine().substring(17, 22);
            if (column.matches("[0-9]+")) {
              columnDigit = Integer.parseInt(tokenizer.getLine().substring(17, 22));
            }
          }
          ((SmdRecordType)SmdFormat.recordsByKey.get(word)).parse(tokenizer, columnDigit, this.atoms, this.bonds, this.metadata);
        }
      }
    }
    source.close();

    this.finishRead();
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

    for (Atom3 atom : (ArrayList<Atom3>) this.atoms) {
      if (!AtomTypes.types.containsKey(atom.getElement())) {
        // Rewriting happens before any record is written, so every record sees the carbon symbol.
        atom.setElement(Element2.CARBON.getSymbol());
      }
    }

    Molecule molecule = new BasicMoleculeGraph(this.atoms, this.bonds);

    if (Settings.centerAtOrigin.value) { // center about origin
      molecule.setOrigin(new Point3f());
    }

    // The export title is used as the start record's name when it is set, and the file name
    // otherwise.
    SmdRecordType.START.write(writer, options.getTitle() == null ? name : options.getTitle());
    SmdRecordType.CREATION_DATE.write(writer, null);
    SmdRecordType.LAST_MODIFICATION.write(writer, null);
    SmdRecordType.CONNECTION_TABLE.write(writer, molecule);
    SmdRecordType.CARTESIAN_COORDINATES.write(writer, molecule);
    SmdRecordType.LABELS.write(writer, molecule);
    SmdRecordType.EMPIRICAL_FORMULA.write(writer, molecule);

    // Write out notes.

    if (!options.getComments().isEmpty()) {
      // Only the first comment entry is written, taken as its value field.
      SmdRecordType.TEXT.write(writer, ((IntegerPref) options.getComments().get(0)).value);
    }

    // The writer is closed here, so callers cannot append after write returns.
    writer.close();
  }
}
