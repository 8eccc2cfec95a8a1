/*
 * Reads and writes XML scene documents. readXml parses the input into a tree and hands each
 * recognised element to its object type, passing this document so that handlers can reach the id
 * map, pending lists and version setters through its getters. writeElements moves the given atoms
 * and bonds into the inherited exporter collections and serializes them under a root object type.
 * idOf gives written objects integer ids for cross references. reset has to run before each read
 * or write so ids restart at 1 and version fields are cleared; checkVersionCompatibility then
 * compares the version fields set while reading with the running application.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.input.sax.XMLReaders;

import lombok.SneakyThrows;

public abstract class AbstractXmlDocument extends Exporter {
  /**
   * Last id handed out by idOf; 0 means none yet, so the first id given is 1.
   */
  private int                idCounter;

  /**
   * Objects keyed by numeric id; Scene3DDocument looks a surface's selected index up here, so keys
   * have to be boxed Integers for the lookup to match.
   */
  private final HashMap      idMap        = new HashMap();

  /**
   * Object to Integer id, filled by idOf; lookups use the objects' equals and hashCode.
   */
  private final HashMap      objectIds    = new HashMap();

  private final ArrayList    pendingAtoms = new ArrayList();

  private final ArrayList    pendingBonds = new ArrayList();

  protected String           title;

  private String             creatorVersion;

  protected String           minVersion;

  private String             sourceVersion;

  /**
   * Replaced by a fresh AppSettings on every reset.
   */
  protected AppSettings settings;

  /** The 3D scene settings read from or written to the document. */
  protected Settings2         sceneSettings;

  public AbstractXmlDocument(final FileFormat2 format) {
    super(format);
    idCounter = 0;
  }

  /**
   * <p>
   * Walks the XML tree breadth first and hands every known element to its
   * object type; children of known elements are left to that type.
   */
  @SneakyThrows
  protected final void readXml(final InputSource source) {
    // External general entities, parameter entities and external DTD loading are switched off, so
    // the parse uses only the text of the input.
    final SAXBuilder builder = new SAXBuilder(XMLReaders.NONVALIDATING);
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    final Document document = builder.build(source
      .getReader());
    final Element rootElement = document.getRootElement();
    // A FIFO queue, so elements are visited level by level from the root.
    final ArrayDeque deque = new ArrayDeque();
    deque.offer(rootElement);
    while (!deque.isEmpty()) {
      final Element current = (Element) deque.poll();
      // A known element is read with a null parent scope, and its subtree is not queued here.
      if (ObjectType.BY_NAME.containsKey(current
        .getName())) {
        ((ObjectType) ObjectType.BY_NAME
          .get(current.getName()))
          .read(current, this, (ObjectType) null);
      } else {
        for (final Element child : current.getChildren()) {
          deque.offer(child);
        }
      }
    }
  }

  protected final void writeElements(final ObjectType scope,
      final BufferedWriter writer, final ArrayList atoms,
      final ArrayList bonds, final ExportOptions options)
      throws IOException
  {
    // The type of the first entry decides how the whole list is treated, so the list is assumed to
    // hold one type; a list of neither type adds nothing.
    if (!atoms.isEmpty()) {
      if (atoms.get(0) instanceof BasicMoleculeGraph) {
        for (final Molecule atom : (ArrayList<Molecule>) atoms) {
          molecules.add((BasicMoleculeGraph) atom);
        }
      } else if (atoms.get(0) instanceof MoleculeRenderable) {
        for (final Molecule atom : (ArrayList<Molecule>) atoms) {
          molecules.add((MoleculeRenderable) atom);
        }
      }
    }
    if (!bonds.isEmpty()) {
      if (bonds.get(0) instanceof Bond4) {
        for (final Connection bond : (ArrayList<Connection>) bonds) {
          objects.add((Bond4) bond);
        }
      } else if (bonds.get(0) instanceof AbstractSurfaceObject) {
        for (final Connection bond : (ArrayList<Connection>) bonds) {
          surfaces.add((AbstractSurfaceObject) bond);
        }
      }
    }
    // Options are set before the root element is built, so toElement can see them.
    metadata.setOptions(options);
    final XmlCodec codec = new XmlCodec(writer);
    codec.writeRoot(scope.toElement(codec, this, this));
    // The codec is finished before the writer is closed; the caller's writer is unusable
    // afterwards.
    codec.finish();
    writer.close();
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  protected void reset() {
    // The base state is cleared first, then this class's lists, settings, versions and ids.
    super.reset();
    pendingAtoms.clear();
    pendingBonds.clear();
    settings = new AppSettings();
    creatorVersion = null;
    minVersion = null;
    sourceVersion = null;
    idCounter = 0;
    objectIds.clear();
    idMap.clear();
  }

  protected final void checkVersionCompatibility() throws MessageContent {
    // The check runs only when the running application is of the 3D host type and this is a scene
    // document.
    final boolean ic3 = (AppInfo.current instanceof ChemDoodle3DHost) && (this instanceof Scene3DDocument);
    // A creator name that differs from the running application's name skips every check.
    if (ic3
        && ((creatorVersion == null) || creatorVersion
          .equals(AppInfo.current.getName()))) {
      // MAJOR VERSION OF THE RUNNING APPLICATION
      final int creatorVersionNumber = Integer
        .parseInt(AppInfo.current
          .getVersion()
          .substring(
            0,
            AppInfo.current
              .getVersion()
              .indexOf('.')));
      // Majors are the digits before the first dot, so each version string needs a dot. Running
      // "3.2" gives 3: a source of "4.0" throws, and so does "3.5", because equal majors fall back
      // to string comparison with "3.2".
      if (sourceVersion != null) {
        final int sourceVersionNumber = Integer
          .parseInt(sourceVersion.substring(
            0,
            sourceVersion.indexOf('.')));
        if ((sourceVersionNumber > creatorVersionNumber)
            || ((sourceVersionNumber == creatorVersionNumber) && (sourceVersion
              .compareTo(AppInfo.current.getVersion()) > 0))) {
          // DOCUMENT WRITTEN USING HIGHER VERSION
          throw new MessageContent("Version Incompatibility",
              "This "
                  + AppInfo.current.getName()
                  + " Document "
                  + "cannot be correctly opened with this version of "
                  + AppInfo.current.getName()
                  + ". " + "Please upgrade to a more recent version.");
        }
      }
      // CHECK MINIMUM VERSION
      if (minVersion != null) {
        // Only majors are compared here: a minimum of "4.1" against a running "3.2" throws, while
        // "3.9" passes.
        final int minVersionNumber = Integer
          .parseInt(minVersion.substring(
            0,
            minVersion.indexOf('.')));
        if (minVersionNumber > creatorVersionNumber) {
          throw new MessageContent("Older Version Compatibility",
              "This "
                  + AppInfo.current.getName()
                  + " Document "
                  + "was created with a more recent version of "
                  + AppInfo.current.getName()
                  + ". "
                  + "Some objects or properties may be missing.");
        }
      }
    }
  }

  public final HashMap getIdMap() {
    return idMap;
  }

  public final ArrayList getPendingAtoms() {
    return pendingAtoms;
  }

  public final ArrayList getPendingBonds() {
    return pendingBonds;
  }

  public final AppSettings getSettings() {
    return settings;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

  public final void setCreatorVersion(final String creatorVersion) {
    this.creatorVersion = creatorVersion;
  }

  public final void setMinVersion(final String minVersion) {
    this.minVersion = minVersion;
  }

  public final void setSourceVersion(final String sourceVersion) {
    this.sourceVersion = sourceVersion;
  }

  public final HashMap getObjectIds() {
    return objectIds;
  }

  /**
   * <p>
   * Returns the id of the given object, assigning the next free id on first
   * use; -1 for null.
   */
  public final int idOf(final Object object) {
    // -1 marks null; ids of real objects start at 1.
    int id = -1;
    if (object != null) {
      boolean containsKey = false;
      if (containsKey = objectIds.containsKey(object)) {
        id = ((Integer) objectIds.get(object)).intValue();
      } else {
        // Pre-increment after reset gives 1, 2, 3 in order of first use; asking again for the
        // first object returns 1 again.
        id = ++idCounter;
        objectIds.put(object, Integer.valueOf(id));
      }
    }
    return id;
  }
}
