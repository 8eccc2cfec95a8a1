/*
 * Reads and writes Tripos Mol2 text. Reading walks the file line by line: lines starting with #
 * carry key and value metadata, lines starting with @< open a named section, and other non-empty
 * lines inside a known section go to that section's reader along with one state map for the whole
 * file. Writing emits a # header from the export options, then the MOLECULE, ATOM, BOND and
 * SUBSTRUCTURE sections in that order.
 */
package unnamed;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

public final class Mol2Format extends Exporter {

  public Mol2Format() {
    super(FileFormat2.MOL2);
  }

  @Override
  public final void writeFromDocument(Document2 source) {
    populateFromDocument(source);
  }

  @Override
  public final void writeFromScene(Workspace source) {
    populateFromWorkspace(source);
  }

  public final static Citation header = new Citation(CitationType.BOOK);

  static {
    header.setTitle("Tripos Mol2 File Format");
    header.addAuthor(new Author(null, "Tripos"));
    header.setYear(2005);
  }

  @SneakyThrows
  @Override
  public final void read(InputSource input) {
    // validate arguments
    if(input==null)
      throw new FormatException();

    // reset the state of this exporter
    reset();

    String current = null;

    LineTokenizer tokens = new LineTokenizer(input.getReader());
    tokens.setDelimiters(" \t"," \t");

    // One map for the whole file, so whatever a section reader stores survives into later lines
    // and sections.
    HashMap state = new HashMap();
    while(tokens.readLine() != null) {

      // title and metadata
      if(tokens.getLine().startsWith("#")) {
        // Splits the text after # on colons: "#\tName: benzene" gives key Name and value benzene,
        // a line without a colon is skipped, and a value containing a colon keeps only its part
        // before that colon.
        StringTokenizer keyValuePair = new StringTokenizer(tokens.getLine().substring(1), ":");
        if(keyValuePair.countTokens()<2)
          continue;
        String key = keyValuePair.nextToken().trim();
        String value = keyValuePair.nextToken().trim();;
        // Only the name and creator keys, as write emits them, are read back; other keys are
        // ignored.
        if("Name".equals(key))
          metadata.setName(value);
        else if("Creating user name".equals(key))
          metadata.setCreator(value);
        continue;
      }
      // new section?
      if(tokens.getLine().startsWith("@<")) {
        // The section name is the text after the first '>', so "@<TRIPOS>ATOM" selects ATOM; an
        // unknown name still becomes current, but its lines are then ignored.
        current = tokens.getLine().substring(tokens.getLine().indexOf('>')+1).trim();
        continue;
      }
      // got table
      if(current!=null && tokens.getLine().length() > 0 && Mol2Section.sectionsByName.containsKey(current))
        ((Mol2Section)Mol2Section.sectionsByName.get(current)).read(tokens, this, state);
    }

    input.close();
  }

  @SneakyThrows
  @Override
  public final void write(BufferedWriter output_stream, String name, ArrayList atoms, ArrayList bonds, ExportOptions options, AppSettings settings) {
    // Every argument but settings must be non-null.
    if(output_stream==null || name==null || atoms==null || bonds==null || options==null)
      throw new FormatException(output_stream, name, atoms, bonds, options);

    // reset the state of this exporter
    reset();

    populate(atoms, bonds);
    BasicMoleculeGraph molecule = new BasicMoleculeGraph(this.atoms, this.bonds);

    if(Settings.centerAtOrigin.value)
      molecule.setOrigin(new Point3f());

    if(options.getName()!=null)
      output_stream.append("#\tName: "+options.getName()+"\n");
    if(options.getCreator()!=null)
      output_stream.append("#\tCreating user name: "+options.getCreator()+"\n");
    // Creation time is always written, with US English day and month names.
    output_stream.append("#\tCreation time: "+new java.text.SimpleDateFormat("EEE MMM d hh:mm:ss yyyy", java.util.Locale.US).format(new java.util.Date())+"\n");
    if(options.getDescription()!=null)
      output_stream.append("#\tDescription: "+options.getDescription().replace('\n',' ')+"\n");
    if(options.getKeywords()!=null)
      output_stream.append("#\tKeywords: "+options.getKeywords().replace('\n',' ')+"\n");
    if(options.getCopyrightStatus()!=null || options.getCopyrightNotice()!=null || options.getCopyrightUrl()!=null) {
      output_stream.append("\n");
      if(options.getCopyrightStatus()!=null)
        output_stream.append("#\tCopyright status: "+options.getCopyrightStatus()+"\n");
      if(options.getCopyrightNotice()!=null)
        output_stream.append("#\tCopyright notice: "+options.getCopyrightNotice().replace('\n',' ')+"\n");
      if(options.getCopyrightUrl()!=null)
        output_stream.append("#\tCopyright url: "+options.getCopyrightUrl()+"\n");
    }

    Mol2Section.MOLECULE.write(output_stream, this, molecule);
    Mol2Section.ATOM.write(output_stream, this, molecule);
    Mol2Section.BOND.write(output_stream, this, molecule);
    Mol2Section.SUBSTRUCTURE.write(output_stream, this, molecule);
    output_stream.close();
  }

  @Override
  public final void addOptions(AppContext source, OptionsBuilder target_window) {
    // nothing to do
  }
}
