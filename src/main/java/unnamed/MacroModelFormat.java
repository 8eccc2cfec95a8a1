/*
 * Reads and writes MacroModel text, where each block is a title record with an atom count and a
 * name, followed by that many fixed-column atom records listing up to six bond partners each or,
 * when the count is negative, by coordinate-only records. Reading fills the exporter's atoms and
 * bonds lists block by block until end of input or a blank line, applying later coordinate blocks
 * to copies of the structure already read. Writing fills the same lists from the arguments and
 * emits one title and one record per atom.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

public final class MacroModelFormat extends Exporter {

  public MacroModelFormat() {
    super(FileFormat2.MMD);
  }

  private static FormatParser titleFormat, atomFormat, coordFormat;

  static {
    try {
      titleFormat = new FormatParser("(1X,I5,2X,A70)");
      // Field positions used below: 0 type code, 1 to 12 six partner-and-order pairs, 13 to 15
      // coordinates, 16 an integer, 17 and 18 single characters, 19 color index, 20 charge, 21 a
      // real, 22 and 23 four-character text.
      atomFormat = new FormatParser("(1X,I3,6(1X,I5,1X,I1),1X,3(F11.6,1X),I5,2A1,I4,2F9.5,1X,A4,1X,A4)");
      coordFormat = new FormatParser("(I5, 1X, 3(F11.6,1X), I4)");
      
      titleFormat.getOptions().setTrimmed(true);
      titleFormat.getOptions().setSigned(true);
      atomFormat.getOptions().setTrimmed(true);
      atomFormat.getOptions().setBlankAsZero(true);
      atomFormat.getOptions().setSigned(true);
      coordFormat.getOptions().setTrimmed(true);
      coordFormat.getOptions().setBlankAsZero(true);
    }
    catch(ParseException pe) {
      // the format descriptors are constant, so this should not occur
      pe.printStackTrace();
    }
  }

  public final static Citation header = new Citation(CitationType.BOOK);

  static {
    header.setTitle("MacroModel Interactive Molecular Modeling System Version 7.0");
    header.setJournal("MacroModel User Manual");
    header.addAuthor(new Author(null, "Schrödinger, Inc"));
    header.setYear(1999);
  }

  @Override
  public final void writeFromDocument(Document2 source) {
    populateFromDocument(source);
  }

  @Override
  public final void writeFromScene(Workspace source) {
    populateFromWorkspace(source);
  }

  @SneakyThrows
  @Override
  public final void read(InputSource input) {
    // validate arguments
    if(input==null)
      throw new FormatException();

    // reset the state of this exporter
    reset();

    // Snapshot of the atoms and bonds already read, taken once, at the first block that finds
    // atoms loaded; each coordinate block edits a fresh copy, so the snapshot keeps the first
    // geometry.
    BasicMoleculeGraph molecule1d = null;
    BufferedReader reader = input.getReader();
    String line;

    // A line made only of spaces and tabs ends reading just as end of input does.
    while(((line = reader.readLine()) != null) && (line.replaceAll("[ \t]","").length()>0)) {

      int atomCount, coordCount = -1;

      ArrayList<Object> title = titleFormat.parse(line);
      // A negative count marks a coordinate-only block of that many records.
      atomCount = (Integer)title.get(0);

      // Only a non-blank name is taken; a later title's name replaces an earlier one.
      if(title.size()==2 && ((String)title.get(1)).replace(" ","").length()>0)
        metadata.setName((String)title.get(1));

      // coordinates for an existing molecule?
      Molecule molecule2d = null;
      if(molecule1d==null && ! atoms.isEmpty())
        molecule1d = (BasicMoleculeGraph) new BasicMoleculeGraph(atoms, bonds).copy();
      if(molecule1d!=null)
        molecule2d = molecule1d.copy();

      // Read multiplies coordinates by this ratio and write divides by it, and y is negated unless
      // flipY is set: with flipY false, a file y of 1.5 becomes -1.5 times the ratio.
      float factor = MoleculeUtils.getRatio(flipY);
      if(atomCount<0) {
        // omit bond section; coordinate data only
        coordCount = -atomCount;
        for(int i = 0; i < coordCount; i++) {

          ArrayList<Object> fields = coordFormat.parse(reader.readLine());

          // init an empty atom record
          if(molecule2d == null) {
            Atom3 newAtom = new Atom3(((Float)fields.get(1)).floatValue()*factor, ((Float)fields.get(2)).floatValue()*factor*(flipY?(1):(-1)), ((Float)fields.get(3)).floatValue()*factor);
            newAtom.setColor(ColorTable.palette[ ((Integer)fields.get(4)).intValue()]);
            atoms.add(newAtom);
          }
          // write the new coordinate data back into the struct
          else {
            int index = ((Integer)fields.get(0)).intValue()-1;
            ((Atom3)molecule2d.getAtoms().get(index)).getPosition().set(((Float)fields.get(1)).floatValue()*factor, ((Float)fields.get(2)).floatValue()*factor*(flipY?(1):(-1)), ((Float)fields.get(3)).floatValue()*factor);
            ((Atom3)molecule2d.getAtoms().get(index)).setColor(ColorTable.palette[ ((Integer)fields.get(4)).intValue()]);
          }

        } // coord data loop

        // Each edited copy is appended whole, so the lists gain one full copy of the structure per
        // coordinate block.
        if(molecule2d!=null) {
          atoms.addAll(molecule2d.getAtoms());
          bonds.addAll(molecule2d.getBonds());
        }

        continue;
      }

      // atom and bond data
      else {
        for(int i = 0; i < atomCount; i++) {

          ArrayList<Object> fields = atomFormat.parse(reader.readLine());
          // The type code must be a key of the template table, which supplies the element, label
          // and charge.
          AtomTemplateTable template = (AtomTemplateTable)AtomTemplateTable.templates.get(fields.get(0));
          Atom3 newAtom = new Atom3((template.getElement()==null)?(Element2.CARBON.getSymbol()):(template.getElement().getSymbol()), ((Float)fields.get(13)).floatValue()*factor, ((Float)fields.get(14)).floatValue()*factor*(flipY?(1):(-1)), ((Float)fields.get(15)).floatValue()*factor);
          // A template charge of zero or Integer.MIN_VALUE defers to the charge column when
          // present; any other template charge wins over the file.
          if(template.getCharge()==Integer.MIN_VALUE || template.getCharge()==0) {
            if(fields.get(20)!=null)
            newAtom.setCharge(((Float)fields.get(20)).floatValue());
          }
          else
            newAtom.setCharge((float)template.getCharge());
          newAtom.setElement(template.getLabel());
          if(fields.get(19)!=null)
            newAtom.setColor(ColorTable.palette[((Integer)fields.get(19)).intValue()]);
          atoms.add(newAtom);

          // bonds only to atoms read before this one
          int ai;
          // Partner 0 is an empty slot, and a partner numbered at or after this atom is skipped,
          // so each bond is built once, from the later atom: if atom 3 lists atoms 1 and 5, the
          // bond to 1 is made now and the bond to 5 when atom 5 lists 3.
          for(int j = 1; j < 13; j = j+2) {
            if(((ai = ((Integer)fields.get(j)).intValue()) == 0) || (ai >= atoms.size()))
              continue;
            bonds.add(new Bond3((Atom3)atoms.get(ai-1), newAtom, BondType.fromOrder(((Integer)fields.get(j+1)).intValue())));
          }

        } // atom data loop
      }

    } // main loop

    input.close();
  }

  @SneakyThrows
  @Override
  public final void write(BufferedWriter output_stream, String name, ArrayList atoms, ArrayList bonds, ExportOptions options, AppSettings settings) {
    if(output_stream==null || name==null || atoms==null || bonds==null || options==null)
      throw new FormatException(output_stream, name, atoms, bonds, options);

    // reset the state of this exporter
    reset();

    populate(atoms, bonds);
    Molecule molecule = new BasicMoleculeGraph(this.atoms, this.bonds);

    if(Settings.centerAtOrigin.value)
      molecule.setOrigin(new Point3f());

    ArrayList<Object> out;
    // The sign of the count tells a reader which record form follows: 12 atoms are written as -12
    // when coordinate records are on, matching read's negative-count branch.
    int atomCount = molecule.getAtoms().size()*((Settings.coordinateRecords.value)?(-1):(1));
    String mol_name = ((options.getName()==null)?(name):(options.getName()));
    (out = new ArrayList<Object>()).add(Integer.valueOf(atomCount));
    out.add(mol_name);
    output_stream.append(titleFormat.format(out));

    float factor = MoleculeUtils.getRatio(flipY);
    for(Atom3 a: (ArrayList<Atom3>)molecule.getAtoms()) {

      out.clear();

      // Coordinate records carry the 1-based atom number, the scaled-back coordinates and a color
      // index, 0 when the color has no index.
      if(Settings.coordinateRecords.value) {

        // omit the bond section
        out.add(Integer.valueOf(molecule.getAtoms().indexOf(a)+1));
        out.add(Float.valueOf(a.getPosition().x/factor));
        out.add(Float.valueOf(a.getPosition().y/factor*(flipY?(1):(-1))));
        out.add(Float.valueOf(a.getPosition().z/factor));
        out.add(Integer.valueOf((ColorTable.colorIndex.containsKey(a.getColor())?(((Integer)ColorTable.colorIndex.get(a.getColor())).intValue()):(0))));
        output_stream.append(coordFormat.format(out));
        continue;

      }

      out.add(Integer.valueOf(AtomTemplateTable.forAtom(a).getTypeCode()));

      int idx = 0;
      // Each bond adds the partner's 1-based number and its order capped at 3; a partner missing
      // from the list gets index -1, written as 0, which read treats as an empty slot.
      for(Bond2 b: (Collection<Bond2>)a.getBonds()) {
        idx++;
        out.add(Integer.valueOf((int)molecule.getAtoms().indexOf(b.getOtherAtom(a))+1));
        out.add(Integer.valueOf((int)Math.min(b.getType().getOrder(), 3)));
      }
      // fill empty bond slots
      if(idx < 6) {
        for(int c = idx; c < 6; c++) {
          out.add(Integer.valueOf(0));
          out.add(Integer.valueOf(0));
        }
      }
      out.add(Float.valueOf(a.getPosition().x/factor));
      out.add(Float.valueOf(a.getPosition().y/factor*(flipY?(1):(-1))));
      out.add(Float.valueOf(a.getPosition().z/factor));
      out.add(Integer.valueOf((00000000000)));
      out.add(SymbolType.UNKNOWN.getCode());
      out.add(" ");
      out.add(Integer.valueOf((ColorTable.colorIndex.containsKey(a.getColor())?(((Integer)ColorTable.colorIndex.get(a.getColor())).intValue()):(0))));
      out.add(Float.valueOf(a.getCharge()));
      out.add(Double.valueOf(0d));
      out.add(SymbolType.UNKNOWN.getName());
      out.add(" ");
      output_stream.append(atomFormat.format(out));

    } // atom loop

    output_stream.close();
  }

  @Override
  public final void addOptions(AppContext source, OptionsBuilder target_window) {
    // nothing to do
  }
}
