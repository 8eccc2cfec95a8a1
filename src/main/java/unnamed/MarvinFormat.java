/*
 * Adapts the CML reader and writer to a related XML dialect, at format version 2. After a CML
 * read, postProcess turns superatom groups back into abbreviated atoms and multicenter groups into
 * star atoms, merges paired single-electron arrows, corrects charges, appends R-group numbers and
 * drops some symbols by display mode, then calls finish. Coordinates are scaled by 0.055 and
 * negated on the source side. nextAtomNumber numbers atoms from 1, and reset restarts that
 * numbering.
 */
package unnamed;

import java.time.Month;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class MarvinFormat extends CmlFormat {
  public static final Citation citation;
  public static int            MODE_DEFAULT   = 0;

  public static int            MODE_ALTERNATE = 1;

  public static int            MODE_EXPLICIT  = 2;

  static {
    citation = new Citation(CitationType.WEBSITE);
    MarvinFormat.citation.setTitle("Marvin Documents");
    MarvinFormat.citation.setUrl("https://docs.chemaxon."
        + "com/display/docs/marvin-documents-mrv.md");
    MarvinFormat.citation.setDay(11);
    MarvinFormat.citation.setMonth(Month.JUNE);
    MarvinFormat.citation.setYear(2021);
  }

  private int                  atomCounter    = 0;

  public MarvinFormat() {
    super(FileFormat2.MRV);
    setVersion(2);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void reset() {
    super.reset();
    atomCounter = 0;
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void writeFromDocument(final Document2 document) {
    // Normalizes the canvas and purges the undo history.
    document.getViewArea().getCanvas().normalize(false, null, null, Axis.BOTH);
    document.getHistory().purge();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final float scaleCoordinate(final float length, final boolean source) {
    // 20 becomes 1.1, or -1.1 when source is true; unscaleCoordinate inverts this.
    return (source ? -1 : 1) * length * 0.055f;
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final float unscaleCoordinate(final float length, final boolean source) {
    return (source ? -1 : 1) * length / 0.055f;
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void write(final BufferedWriter writer, final String title,
      final ArrayList atoms, final ArrayList bonds,
      final ExportOptions options, final AppSettings appSettings)
      throws FormatException {
    if ((writer == null) || (title == null) || (atoms == null) || (bonds == null)
        || (options == null)) {
      // Arguments are checked here, before the CML writer sees them.
      throw new FormatException(writer, title, atoms, bonds, options);
    }
    super.write(writer, title, atoms, bonds, options, appSettings);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final void read(final InputSource source) {
    super.read(source);
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  protected final void postProcess() {
    // Molecules are walked backwards so that remove(i) does not shift entries still to be visited.
    if (molecule instanceof BasicMoleculeGraph) {
      for (int i = molecules.size() - 1; i >= 0; i--) {
        final BasicMoleculeGraph graph = (BasicMoleculeGraph) molecules.get(i);
        if (graph.getProperties().containsKey("meta_cml_role")) {
          final String role = (String) graph.getProperties().remove("meta_cml_role");
          // Atoms that point to this group's id take the abbreviation as their element. The
          // group's own atoms and bonds are removed whether or not the abbreviation and id were
          // present.
          if (role.equals("SuperatomSgroup")) {
            final String abbreviation = (String) graph.getProperties().remove("meta_cml_title");
            final String sgroupId = (String) graph.getProperties().remove("meta_cml_id");
            if ((abbreviation != null) && (sgroupId != null)) {
              for (final Atom3 atom : (ArrayList<Atom3>) atoms) {
                if (atom.getProperties().containsKey("meta_mrv_sgroupRef")) {
                  final String sgroupRef = (String) atom
                    .getProperties()
                    .get("meta_mrv_sgroupRef");
                  if (sgroupRef.equals(sgroupId)) {
                    atom.setElement(abbreviation);
                    atom.getProperties().remove("meta_mrv_sgroupRef");
                  }
                }
              }
            }
            atoms.removeAll(graph.getAtoms());
            bonds.removeAll(graph.getBonds());
          } else if (role.equals("MulticenterSgroup")) {
            // The atom refs are whitespace-separated ids. The center id has to be in atomsById and
            // at least one ref is needed, since the first center atom anchors the new bond.
            final String atRefs = (String) graph.getProperties().remove("meta_cml_atomRefs");
            final String centerId = (String) graph.getProperties().remove("meta_mrv_center");
            if ((atRefs != null) && (centerId != null)) {
              final Atom3 atom = (Atom3) atomsById.get(centerId);
              atom.setAttachmentType(1);
              atom.setElement("*");
              final StringTokenizer tokenizer = new StringTokenizer(atRefs);
              while (tokenizer.hasMoreTokens()) {
                atom
                  .getCenterAtoms()
                  .add((Atom3) atomsById.get(tokenizer.nextToken()));
              }
              // A zero-order coordinative bond from the first center atom to the star atom is
              // added to both the bond list and the atom's molecule.
              final Bond3 bond = new Bond3((Atom3) atom
                .getCenterAtoms()
                .get(0), atom, BondType.ZERO);
              bond.setCoordinative(true);
              bonds.add(bond);
              atom
                .getMolecule()
                .getBonds()
                .add(bond);
              // The star atom is placed at the centroid of its center atoms.
              atom
                .getPosition()
                .set(AngleCalculator.centroid(atom.getCenterAtoms()));
            }
          }
        }
        // Graphs left empty are dropped.
        if (graph.isEmpty()) {
          molecules.remove(i);
        }
      }
      // pairs of single-electron arrows between the same atoms become one arrow
      final ArrayList remove = new ArrayList();
      final ArrayList add = new ArrayList();
      for (int i = 0; i < objects.size(); i++) {
        final Bond4 temp = (Bond4) objects.get(i);
        if (temp instanceof FlowArrow) {
          final FlowArrow bond = (FlowArrow) temp;
          if ((bond.getElectronCount() == 1) && (bond.getPartner() != null)) {
            for (int j = i + 1; j < objects.size(); j++) {
              final Bond4 temp2 = (Bond4) objects.get(j);
              if (temp2 instanceof FlowArrow) {
                final FlowArrow bond2 = (FlowArrow) temp2;
                // Matches either the same target and partner, or the two swapped; each match
                // yields a new arrow between the two origins, with -1 passed as its third
                // argument.
                if ((bond2.getElectronCount() == 1)
                    && (bond2.getPartner() != null)
                    && (((bond.getTarget() == bond2
                        .getTarget())
                        && (bond
                          .getPartner() == bond2
                          .getPartner())) || ((bond
                        .getPartner() == bond2
                        .getTarget())
                        && (bond
                          .getTarget() == bond2
                          .getPartner())))) {
                  add.add(new FlowArrow(bond
                    .getOrigin(), bond2
                    .getOrigin(), -1));
                  remove.add(temp);
                  remove.add(temp2);
                }
              }
            }
          }
        }
      }
      // Removals and additions wait until the scan ends, so indices stay valid during the loops.
      objects.removeAll(remove);
      objects.addAll(add);
      // Molecules are cleared before finishRead.
      molecules.clear();
      finishRead();
      for (final Atom3 atom : (ArrayList<Atom3>) atoms) {
        if (settings != null) {
          settings.mergeFrom(atom, null);
        }
        // -1 is left as it is; otherwise the rounded offset is subtracted, e.g. charge 2 with
        // offset 0.6 becomes 1.
        if (atom.getCharge() != -1) {
          atom.setCharge(atom.getCharge() - Math.round(atom.getChargeOffset()));
        }
        if (atom.getProperties().containsKey("meta_mrv_rgroupRef")) {
          // The R-group number is appended to the element, so "R" with ref "1" becomes "R1".
          atom.setElement(atom.getElement()
              + (String) atom
                .getProperties()
                .remove("meta_mrv_rgroupRef"));
        }
        // Explicit mode keeps every symbol.
        boolean delete = Settings.SYMBOL_MODE.value == MarvinFormat.MODE_EXPLICIT;
        if (!delete) {
          boolean noBond = true;
          for (final Bond4 neighbor : (ArrayList<Bond4>) objects) {
            if (neighbor instanceof FlowArrow) {
              final FlowArrow bond = (FlowArrow) neighbor;
              if ((bond.getOrigin() == atom)
                  || (bond.getTarget() == atom)) {
                noBond = false;
                break;
              }
            }
          }
          // Mode 0, or an atom that no flow arrow touches, loses its type-1 symbols; the loop runs
          // backwards so removal is index-safe.
          if ((Settings.SYMBOL_MODE.value == 0)
              || noBond) {
            for (int k = atom
              .getElements()
              .size() - 1; k >= 0; k--) {
              final PositionedElement element = (PositionedElement) atom
                .getElements()
                .get(k);
              if ((element instanceof Symbol)
                  && (((Symbol) element).getType() == 1)) {
                atom
                  .getElements()
                  .remove(k);
              }
            }
          }
        }
      }
      for (final Bond3 bond : (ArrayList<Bond3>) bonds) {
        if (settings != null) {
          settings.mergeFrom(bond, null);
        }
      }
    }
    // finish runs even when the molecule is not a BasicMoleculeGraph.
    finish();
  }

  /**
   * Pre-increment gives 1 on the first call after reset.
   */
  public final int nextAtomNumber() {
    return ++atomCounter;
  }
}
