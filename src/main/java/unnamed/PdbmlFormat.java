/*
 * Converts between PDBML XML and the program's structures. read(InputSource) fills this builder's
 * molecule from atom_site entries, keeping only the first alternate location. When those are
 * absent, it uses the chem_comp atoms and bonds instead. read(InputStream) fills chains, residues,
 * hetero atoms and helix and sheet ranges for the structure loader. Write emits a single chemical
 * component with its atoms and bonds, the form both readers accept through their chem_comp
 * fallback. Coordinates are scaled by the ratio and y-flipped in read(InputSource) and write, but
 * read(InputStream) keeps them as written in the file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.vecmath.Point3f;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;

public final class PdbmlFormat extends AbstractStructureLoader {

  /**
   * Its prefix is used both to look up the namespace declared on a file's root and to build
   * qualified element names in write.
   */
  private static final Namespace pdbxNamespace =
      Namespace.getNamespace("PDBx", "http://pdbml.pdb.org/schema/pdbx-v50.xsd");
  private static final Namespace xsiNamespace =
      Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

  public PdbmlFormat() {
    super(FileFormat2.PDBML);
  }

  @Override
  public final String formatName(final String name) {
    // For a name such as "abc", this yields the configured server followed by "/download/abc.xml".
    return AppOptions.rcsbServer.value + "/download/" + name + ".xml";
  }

  public static final Citation citation;

  static {
    citation = new Citation(CitationType.JOURNAL_ARTICLE);
    citation.addAuthor(new Author("John", "Westbrook"));
    citation.addAuthor(new Author("Nobutoshi", "Ito"));
    citation.addAuthor(new Author("Haruki", "Nakamura"));
    citation.addAuthor(new Author("Kim", "Henrick"));
    citation.addAuthor(new Author("Helen", "M", "Berman"));
    citation.setTitle("PDBML: the representation of archival macromolecular structure data in XML");
    citation.setJournal("Bioinformatics");
    citation.setYear(2005);
    citation.setVolume(21);
    citation.setFirstPage(988);
    citation.setLastPage(992);
  }

  @Override
  @SneakyThrows
  public final void read(final InputSource source) {

    if (source == null) throw new FormatException();

    reset();

    // The builder is non-validating, with DTD loading and external entities switched off, so
    // parsing does not fetch external DTDs or expand external entities.
    SAXBuilder documentBuilder = new SAXBuilder(XMLReaders.NONVALIDATING);
    documentBuilder.setFeature("http://xml.org/sax/features/validation", false);
    documentBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
    documentBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    documentBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    documentBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    try {
      final float ratio = MoleculeUtils.getRatio(this.flipY);

      final Document document = documentBuilder.build(source.getReader());
      final Element rootElement = document.getRootElement();

      // The namespace is looked up by the prefix declared on the root, so matching depends on the
      // prefix rather than on the exact schema URI in the file.
      Namespace namespace = rootElement.getNamespace(pdbxNamespace.getPrefix());

      // The data is defined within atom_siteCategory nodes in each atom_site.

      Element atomSiteCategory = rootElement.getChild("atom_siteCategory", namespace);

      if (atomSiteCategory != null) {
        for (Element element : atomSiteCategory.getChildren("atom_site", namespace)) {
          Element labelAlternate = element.getChild("label_alt_id", namespace);
          String id = labelAlternate == null ? "" : labelAlternate.getText();
          // Entries with an empty or missing alternate location, or alternate "A", are kept; for
          // example, an atom with alternate "B" is skipped.
          if (id.length() != 0 && !"A".equals(id)) continue;

          // Each coordinate is multiplied by the ratio, and y is negated unless flipY is set,
          // which is the inverse of what write does.
          Atom2 atom = this.molecule.newAtom(normalizeCase(element.getChild("type_symbol", namespace).getText()),
              new Point3f(Float.parseFloat(element.getChild("Cartn_x", namespace).getText()) * ratio,
                  Float.parseFloat(element.getChild("Cartn_y", namespace).getText()) * ratio * (this.flipY ? 1 : -1),
                  Float.parseFloat(element.getChild("Cartn_z", namespace).getText()) * ratio));
          Element authorComponent = element.getChild("auth_comp_id", namespace);
          // Water residues are marked with the property "HOH" set to "t" on the atom.
          if (authorComponent != null && authorComponent.getText().equals("HOH")) {
            atom.getProperties().put("HOH", "t");
          }
          Element formalCh = element.getChild("pdbx_formal_charge", namespace);
          if (formalCh != null) {
            String s = formalCh.getText();
            if (s != null) {
              // The formal charge is parsed as an integer, and a zero charge leaves the atom's
              // charge untouched.
              int i = Integer.parseInt(s);
              if (i != 0) {
                atom.setCharge((float) i);
              }
            }
          }
          this.addAtom(atom);
        }
      } else {

        // Otherwise read the chemical component atoms and bonds.

        atomSiteCategory = rootElement.getChild("chem_comp_atomCategory", namespace);
        if (atomSiteCategory != null) {

          // Atoms are keyed by their atom_id attribute so the bond entries below can find their
          // two ends; a repeated id keeps the last atom.
          HashMap<String, Atom2> atomMap = new HashMap<>();
          for (Element element : (List<Element>)atomSiteCategory.getChildren("chem_comp_atom", namespace)) {
            Atom2 atom = this.molecule.newAtom(normalizeCase(element.getChild("type_symbol", namespace).getText()),
                new Point3f(Float.parseFloat(element.getChild("model_Cartn_x", namespace).getText()) * ratio,
                    Float.parseFloat(element.getChild("model_Cartn_y", namespace).getText()) * ratio * (this.flipY ? 1 : -1),
                    Float.parseFloat(element.getChild("model_Cartn_z", namespace).getText()) * ratio));
            final Element formalCh = element.getChild("charge", namespace);
            if (formalCh != null) {
              String s = formalCh.getText();
              if (s != null) {
                int i = Integer.parseInt(s);
                if (i != 0) {
                  atom.setCharge((float) i);
                }
              }
            }
            this.addAtom(atom);
            // The atom_id is read as an attribute, matching the attribute that write sets.
            atomMap.put(element.getAttributeValue("atom_id"), atom);
          }

          Element bondCategory = rootElement.getChild("chem_comp_bondCategory", namespace);
          if (bondCategory != null) {
            for (Element element : (List<Element>)bondCategory.getChildren("chem_comp_bond", namespace)) {
              // value_order text is converted by codeToBondType, the counterpart of the
              // bondTypeToCode call in write.
              this.addBond(this.molecule.newBond(
                  atomMap.get(element.getAttributeValue("atom_id_1")),
                  atomMap.get(element.getAttributeValue("atom_id_2")),
                  codeToBondType(element.getChild("value_order", namespace).getText())));
            }
          }
        }
      }
    } catch (UnknownHostException e) {
      // Only an UnknownHostException is caught and printed, and buildBonds still runs afterwards;
      // other exceptions propagate through SneakyThrows.
      e.printStackTrace();
    }
    // buildBonds runs for either branch and also when the file has neither category.
    this.buildBonds();
  }

  /**
   * Names the element prefix:name from the namespace prefix; a null content leaves the element
   * without text, which suits container elements.
   */
  private static org.w3c.dom.Element createElement(final XmlCodec codec, final Namespace namespace, final String name, final String content) {
    final org.w3c.dom.Element element = codec.createElement(namespace.getPrefix() + ':' + name);
    if (content != null) {
      element.setTextContent(content);
    }
    return element;
  }

  @Override
  @SneakyThrows
  public final void write(final BufferedWriter writer, final String name,
      final ArrayList atoms, final ArrayList bonds, final ExportOptions option,
      final AppSettings pref) {

    if (writer == null || name == null || atoms == null || bonds == null || option == null)
      throw new FormatException(writer, name, atoms, bonds, option);

    reset();

    this.populate(atoms, bonds);
    // The molecule wraps this builder's atom and bond lists, so centering takes effect before
    // coordinates are read out below.
    Molecule molecule = new BasicMoleculeGraph(this.atoms, this.bonds);

    if (Settings.centerAtOrigin.value) { // center about origin
      molecule.setOrigin(new Point3f());
    }

    try {

      final XmlCodec codec = new XmlCodec(writer);

      // Create root node.

      final org.w3c.dom.Element root = createElement(codec, pdbxNamespace, "datablock", null);
      // Namespace declarations are added as plain attributes because elements are created by
      // qualified name rather than bound to a namespace.
      root.setAttribute("datablockName", this.getMoleculeName());
      root.setAttribute("xmlns:" + pdbxNamespace.getPrefix(),
          "http://pdbml.pdb.org/schema/pdbx-v50.xsd");
      root.setAttribute("xmlns:" + xsiNamespace.getPrefix(),
          "http://www.w3.org/2001/XMLSchema-instance");
      root.setAttribute("xsi:schemaLocation",
          "http://pdbml.pdb.org/schema/pdbx-v50.xsd pdbx-v50.xsd");

      // The root is handed to the codec before its children are appended, and codec.finish at the
      // end completes the output.
      codec.writeRoot(root);

      // Create chemical component category.

      final org.w3c.dom.Element chemComponentCategory = createElement(codec, pdbxNamespace, "chem_compCategory", null);
      root.appendChild(chemComponentCategory);

      // Add chemical component.

      final org.w3c.dom.Element chemicalComp = createElement(codec, pdbxNamespace, "chem_comp", null);
      chemComponentCategory.appendChild(chemicalComp);
      // Every atom and bond refers to the same component id "c0".
      chemicalComp.setAttribute("id", "c0");
      chemicalComp.appendChild(createElement(codec, pdbxNamespace, "type", "non-polymer"));
      if (option.getTitle() != null) {
        chemicalComp.appendChild(createElement(codec, pdbxNamespace, "name", option.getTitle()));
      }

      // The atom category is written only when there are atoms, and the bond category is nested
      // inside that check, so bonds are never written without atoms.
      if (!molecule.getAtoms().isEmpty()) {

        final float scale = MoleculeUtils.getRatio(this.flipY);

        // Create the atom node collection.

        final org.w3c.dom.Element atomCategory = createElement(codec, pdbxNamespace, "chem_comp_atomCategory", null);
        root.appendChild(atomCategory);

        for (int i = 0; i < molecule.getAtoms().size(); i++) {
          final Atom2 atom = (Atom2) molecule.getAtoms().get(i);
          final org.w3c.dom.Element atomElement = createElement(codec, pdbxNamespace, "chem_comp_atom", null);
          atomCategory.appendChild(atomElement);
          atomElement.setAttribute("comp_id", "c0");
          // Atom ids come from list positions, so the third atom gets id "a2" and pdbx_ordinal 3;
          // the bond ids below use the same numbering through indexOf.
          atomElement.setAttribute("atom_id", "a" + i);
          atomElement.appendChild(createElement(codec, pdbxNamespace, "type_symbol", atom.getElement()));
          // The charge is rounded to the nearest integer, so 0.6 is written as 1 and -0.4 as 0.
          atomElement.appendChild(createElement(codec, pdbxNamespace, "charge", Integer.toString(java.lang.Math.round(atom.getCharge()))));
          atomElement.appendChild(createElement(codec, pdbxNamespace, "model_Cartn_x", Float.toString(atom.getPosition().x / scale)));
          // The position is divided by the ratio, and y is negated unless flipY is set, so a later
          // read(InputSource) restores the in-memory value.
          atomElement.appendChild(createElement(codec, pdbxNamespace, "model_Cartn_y", Float.toString(atom.getPosition().y / scale * (this.flipY ? 1 : -1))));
          atomElement.appendChild(createElement(codec, pdbxNamespace, "model_Cartn_z", Float.toString(atom.getPosition().z / scale)));
          atomElement.appendChild(createElement(codec, pdbxNamespace, "pdbx_component_atom_id", "a" + i));
          atomElement.appendChild(createElement(codec, pdbxNamespace, "pdbx_component_comp_id", "c0"));
          atomElement.appendChild(createElement(codec, pdbxNamespace, "pdbx_ordinal", Integer.toString(i + 1)));
        }

        if (!molecule.getBonds().isEmpty()) {

          // Create the bond node collection.

          final org.w3c.dom.Element bondCategory = createElement(codec, pdbxNamespace, "chem_comp_bondCategory", null);
          root.appendChild(bondCategory);

          for (int i = 0; i < molecule.getBonds().size(); i++) {

            final Bond3 bond = (Bond3) molecule.getBonds().get(i);

            final org.w3c.dom.Element bondElement = createElement(codec, pdbxNamespace, "chem_comp_bond", null);
            bondCategory.appendChild(bondElement);

            bondElement.setAttribute("comp_id", "c0");
            // Bond ends are written as the "a" id of each atom's index in the molecule's atom
            // list, matching the atom_id values written above.
            bondElement.setAttribute("atom_id_1", "a" + molecule.getAtoms().indexOf(bond.getFirstAtom()));
            bondElement.setAttribute("atom_id_2", "a" + molecule.getAtoms().indexOf(bond.getSecondAtom()));
            bondElement.appendChild(createElement(codec, pdbxNamespace, "value_order", bondTypeToCode(bond.getType())));
            bondElement.appendChild(createElement(codec, pdbxNamespace, "pdbx_ordinal", Integer.toString(i + 1)));
          }
        }
      }

      codec.finish();
      writer.close();

    } catch (final IOException e) {
      // An IOException is printed, not rethrown, and the writer close after the catch still runs.
      // Closing a BufferedWriter that is already closed has no effect.
      e.printStackTrace();
    }
    writer.close();
  }

  @Override
  @SneakyThrows
  public final void read(final InputStream in) {

    // Both readers wrap the stream and are closed by try-with-resources when parsing ends.
    try (final InputStreamReader inr = new InputStreamReader(in); final BufferedReader rea = new BufferedReader(inr)) {

      SAXBuilder documentBuilder = new SAXBuilder(XMLReaders.NONVALIDATING);
      documentBuilder.setFeature("http://xml.org/sax/features/validation", false);
      documentBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
      documentBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      documentBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      documentBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      try {
        final Document document = documentBuilder.build(rea);
        final Element rootElement = document.getRootElement();

        Namespace namespace = rootElement.getNamespace(pdbxNamespace.getPrefix());

        // Read in the secondary structure ranges.

        Element structConfCategory = rootElement.getChild("struct_confCategory", namespace);
        if (structConfCategory != null) {
          List<Element> structConfList = structConfCategory.getChildren("struct_conf", namespace);
          for (Element structConf : structConfList) {
            entries.add(new StructureRange(
                LinkKind.SINGLE,
                structConf.getChild("beg_label_asym_id", namespace).getText(),
                Integer.parseInt(structConf.getChild("beg_label_seq_id", namespace).getText()),
                Integer.parseInt(structConf.getChild("end_label_seq_id", namespace).getText())));
          }
        }

        Element structSheetRangeCategory = rootElement.getChild("struct_sheet_rangeCategory", namespace);
        if (structSheetRangeCategory != null) {
          List<Element> structSheetRangeList = structSheetRangeCategory.getChildren("struct_sheet_range", namespace);
          for (Element structConf : structSheetRangeList) {
            entries.add(new StructureRange(
                LinkKind.DOUBLE,
                structConf.getChild("beg_label_asym_id", namespace).getText(),
                Integer.parseInt(structConf.getChild("beg_label_seq_id", namespace).getText()),
                Integer.parseInt(structConf.getChild("end_label_seq_id", namespace).getText())));
          }
        }

        Element atomSiteCategory = rootElement.getChild("atom_siteCategory", namespace);

        if (atomSiteCategory != null) {
          List<Element> atomSiteList = atomSiteCategory.getChildren("atom_site", namespace);
          for (Element atomSite : atomSiteList) {

            // The model number selects the chain that this atom goes into.
            final int modelIdentifier = Integer.parseInt(atomSite.getChild("pdbx_PDB_model_num", namespace).getText());
            this.currentChain = this.getChain(modelIdentifier);

            final String groupCode = atomSite.getChild("group_PDB", namespace).getText();

            // Load the type symbol.

            String atomSymbol = normalizeCase(atomSite.getChild("type_symbol", namespace).getText());
            // Symbols not found in AtomTypes fall back to carbon.
            if (!AtomTypes.types.containsKey(atomSymbol)) {
              atomSymbol = "C";
            }

            // Create the atom.

            Atom atom = new Atom(atomSymbol,
                Float.parseFloat(atomSite.getChild("Cartn_x", namespace).getText()),
                Float.parseFloat(atomSite.getChild("Cartn_y", namespace).getText()),
                Float.parseFloat(atomSite.getChild("Cartn_z", namespace).getText()));

            // Coordinates are used as read, with no ratio or y flip. The model number doubles as
            // the atom index, and the selected flag marks HETATM records.
            atom.setIndex(modelIdentifier);
            atom.setSelected(groupCode.equals(RecordType.HETATM.getCode()));

            if (groupCode.equals(RecordType.ATOM.getCode())) {
              Element labelAlternate = atomSite.getChild("label_alt_id", namespace);
              String id = labelAlternate == null ? "" : labelAlternate.getText();

              // The same alternate-location rule as in read(InputSource) applies, but only to ATOM
              // records.
              if (id.length() != 0 && !"A".equals(id)) continue;

              final String atomName = atomSite.getChild("label_atom_id", namespace).getText();
              final int identifier = Integer.parseInt(atomSite.getChild("label_seq_id", namespace).getText());
              final String chainIdentifier = atomSite.getChild("label_asym_id", namespace).getText();

              // The first ATOM record opens a residue list through selectResidue.
              if (this.currentResidues == null) {
                this.selectResidue(atom, modelIdentifier, chainIdentifier);
              }

              // A new residue begins whenever the sequence number changes. If the chain id differs
              // from the current residue's name, the open list is finished and a new one selected.
              // Otherwise the residue just ended is audited before beginResidue.
              if (this.currentResidue.getNumber() != identifier) {
                if (!this.currentResidue.getName().equals(chainIdentifier)) {

                  // The chain identifier is different from the current. The current residue should be finished.

                  this.finishResidue();
                  this.selectResidue(atom, modelIdentifier, chainIdentifier);
                } else {

                  // The chain identifier is the same. The number of atoms in the current residue should be
                  // audited. If there are no atoms, then the residue should be removed. If there is no link
                  // atom for the current residue, then one should be added.

                  if (this.currentResidue.getSugarAtom() == null) {
                    // A residue without a sugar atom is dropped from the list. currentResidue
                    // still points to it for the base atom check that follows.
                    this.currentResidues.remove(this.currentResidues.size() - 1);
                  }
                  if (this.currentResidue.getBaseAtom() == null) {
                    // A missing base atom becomes the chain's second-to-last atom. For example,
                    // with five chain atoms index 3 is used, and with one atom max(0, -1) gives
                    // index 0.
                    this.currentResidue.setBaseAtom(
                        (Atom) this.currentChain.getAtoms().get(Math.max(0, this.currentChain.getAtoms().size() - 2)));
                  }
                }

                this.beginResidue(modelIdentifier, chainIdentifier, identifier,
                    atomSite.getChild("label_comp_id", namespace).getText());
              }

              this.addAtom(atom, atomName);

              this.currentChain.getAtoms().add(atom);
            } else if (groupCode.equals(RecordType.HETATM.getCode())) {
              // A HETATM record closes any open residue list, so the next ATOM record starts a
              // fresh one through selectResidue.
              if (this.currentResidues != null) {
                this.finishResidue();
              }
              if ("HOH".equals(atomSite.getChild("label_comp_id", namespace).getText())) {
                // Water is flagged as hetero on the atom.
                atom.setHetero(true);
              }
              // HETATM atoms are indexed by their integer id attribute in lookup and stored among
              // the chain's hetero atoms.
              this.lookup.put(atomSite.getAttribute("id").getIntValue(), atom);
              this.currentChain.getHetAtoms().add(atom);
            }
          }
          // The residue list still open after the last record is finished here.
          if (this.currentResidues != null) {
            this.finishResidue();
          }
        }
        Element componentCategory = rootElement.getChild("chem_comp_atomCategory", namespace);
        // This branch only runs when there is no atom_site data, which is the layout that write
        // produces. All atoms go into chain 1 as selected hetero atoms, and bonds are resolved
        // through atomMap.
        if (atomSiteCategory == null && componentCategory != null) {
          // a chemical component, as this format writes a molecule: its atoms are hetero atoms
          this.currentChain = this.getChain(1);
          HashMap<String, Atom> atomMap = new HashMap<>();
          for (Element element : componentCategory.getChildren("chem_comp_atom", namespace)) {
            Atom atom = new Atom(normalizeCase(element.getChild("type_symbol", namespace).getText()),
                Float.parseFloat(element.getChild("model_Cartn_x", namespace).getText()),
                Float.parseFloat(element.getChild("model_Cartn_y", namespace).getText()),
                Float.parseFloat(element.getChild("model_Cartn_z", namespace).getText()));
            atom.setIndex(1);
            atom.setSelected(true);
            atomMap.put(element.getAttributeValue("atom_id"), atom);
            this.currentChain.getHetAtoms().add(atom);
          }
          Element bondCategory = rootElement.getChild("chem_comp_bondCategory", namespace);
          // A missing bond category becomes an empty list, so the loop runs zero times.
          for (Element element : bondCategory == null ? List.<Element>of() : bondCategory.getChildren("chem_comp_bond", namespace)) {
            this.currentChain.getExtraBonds().add(new Bond(atomMap.get(element.getAttributeValue("atom_id_1")), atomMap.get(element.getAttributeValue("atom_id_2"))));
          }
        }
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
      // Connections are computed after parsing, also when an UnknownHostException was caught and
      // printed.
      this.computeConnections(true, false);
    }
  }
}
