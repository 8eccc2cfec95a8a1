/*
 * Menu action that builds an HTML report of the running application's version and of the Java
 * runtime and libraries it bundles, then shows it in a dialog. perform appends section headings
 * and one VersionEntry per component to a single StringBuilder. Each version comes from the
 * library's own version call, from a literal string, or from findManifestProperty, which searches
 * META-INF resources on the class path. A graphics section with OpenGL details is added only when
 * the current application is the 3D host type.
 */
package unnamed;

import com.jacob.com.JacobReleaseInfo;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.JoglVersion;
import com.lowagie.text.Document;

import io.github.dan2097.jnainchi.JnaInchi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import gui.threed.GlInfo;
import gui.threed.MoleculeCanvas;

import org.ojalgo.OjAlgoUtils;

import uk.ac.cam.ch.wwmm.opsin.NameToStructure;

public class VersionsAction extends MenuAction {
    public VersionsAction(AppContext context) {
        super(context, "Versions");
    }

    @Override
    public final void perform() {
        StringBuilder builder = new StringBuilder();
        builder.append("<h1>Current Application</h1>");
        // Each VersionEntry is appended through StringBuilder.append(Object), which inserts its
        // toString output.
        VersionEntry entry = new VersionEntry();
        entry.setTitle(AppInfo.current.getName());
        // The first section always shows the running application's own name and version.
        entry.setVersion(AppInfo.current.getVersion());
        builder.append(entry);
        if (DebugFlags.enabled) {
            ChemDoodle3DHost host = (ChemDoodle3DHost) AppInfo.current;
        }
        builder.append("<br><br><h1>Java</h1>");
        entry = new VersionEntry();
        entry.setTitle("JRE");
        entry.setDescription("This is bundled in with the application.");
        // Combines the VM name, the Java version and the OS architecture from system properties,
        // with the architecture in parentheses.
        entry.setVersion(System.getProperty("java.vm.name") + " " + System.getProperty("java.version") + " (" + System.getProperty("os.arch") + ")");
        builder.append(entry);
        builder.append("<br><br><h1>Windows Specific Packages</h1>");
        entry = new VersionEntry();
        entry.setTitle("JACOB");
        entry.setDescription("JACOB is a Java-COM bridge used to implement connections with our OLE server.");
        // The heading is fixed text; the JACOB version is queried whatever the operating system.
        entry.setVersion(JacobReleaseInfo.getBuildVersion());
        entry.setUrl("https://github.com/freemansoft/jacob-project");
        builder.append(entry);
        builder.append("<br><br><h1>Image Packages</h1>");
        entry = new VersionEntry();
        entry.setTitle("OpenPDF/OpenRTF");
        entry.setDescription("OpenPDF (forked from iText with iText-rtf) is a third party PDF and RTF package that allows the creation of PDF for controlled vector pasting into iWork, control over text in PDF images, and RTF in TGF files. The iText MPL licensed version was killed off by the producer.");
        // OpenPDF reports its version through its Document class.
        entry.setVersion(Document.getVersion());
        entry.setUrl("https://github.com/LibrePDF/OpenPDF");
        builder.append(entry);
        entry = new VersionEntry();
        entry.setTitle("Batik");
        entry.setDescription("Batik is an Apache package that allows the display of SVG images in Swing components.");
        entry.setVersion(org.apache.batik.Version.getVersion());
        entry.setUrl("http://xmlgraphics.apache.org/batik/");
        builder.append(entry);
        entry = new VersionEntry();
        entry.setTitle("PDFRenderer");
        entry.setDescription("PDFRenderer renders PDFs ;). We use the fork from katjas as the original project is now dead.");
        entry.setVersion("1.5.0.1");
        // Every literal version in this method is followed by markVersionStatic; runtime-queried
        // versions are not.
        entry.markVersionStatic();
        entry.setUrl("https://github.com/katjas/PDFrenderer");
        builder.append(entry);
        entry = new VersionEntry();
        entry.setTitle("Commons-Imaging/Sanselan");
        entry.setDescription("Commons-Imaging (previously called Sanselan) is a bitmap image library.");
        // The version is read from a Maven pom.properties packaged on the class path; a null key
        // pair accepts the first such file that has the property.
        entry.setVersion(findManifestProperty("maven/org.apache.commons/commons-imaging/pom.properties", null,"version"));
        entry.setUrl("http://commons.apache.org/proper/commons-imaging/");
        builder.append(entry);
        entry = new VersionEntry();
        entry.setTitle("VectorGraphics2D");
        entry.setDescription("For EPS/SVG/PDF output, although we only use a few classes to help facilitate EPS output.");
        entry.setVersion("0.13");
        entry.markVersionStatic();
        entry.setUrl("https://github.com/eseifert/vectorgraphics2d");
        builder.append(entry);
        builder.append("<br><br><h1>Chemical Packages</h1>");
        entry = new VersionEntry();
        entry.setTitle("ciftools-java");
        entry.setDescription("ciftools-java is created by the RCSB to facilitate the IO of MMCIF and BinaryCIF");
        entry.setVersion(findManifestProperty("maven/org.rcsb/ciftools-java/pom.properties", null,"version"));
        entry.setUrl("https://github.com/rcsb/ciftools-java");
        builder.append(entry);
        VersionEntry e = new VersionEntry();
        e.setTitle("jna-inchi");
        e.setDescription("Wrapper to access InChI from Java. This wraps the latest version of InChI using JNA. A simple native Java interface can then be used to call InChI. Java 8 or higher is required.");
        // Combines the wrapper version with the InChI native library version in parentheses.
        e.setVersion(JnaInchi.getJnaInchiVersion()+ "(InChI v" + JnaInchi.getInchiLibraryVersion() + ")");
        e.setUrl("https://github.com/dan2097/jna-inchi");
        builder.append(e);
        VersionEntry v = new VersionEntry();
        v.setTitle("OPSIN");
        v.setDescription("OPSIN parses IUPAC names.");
        v.setVersion(NameToStructure.getVersion());
        v.setUrl("https://github.com/dan2097/opsin");
        builder.append(v);
        builder.append("<br><br><h1>XML Packages</h1>");
        entry = new VersionEntry();
        entry.setTitle("JDOM");
        entry.setDescription("JDOM is an all-purpose Java XML library.");
        // Many jars carry a MANIFEST.MF, so the key pair narrows the search to the one whose
        // Automatic-Module-Name is org.jdom2.
        entry.setVersion(findManifestProperty("MANIFEST.MF", new AtomPair("Automatic-Module-Name", "org.jdom2"),"Implementation-Version"));
        entry.setUrl("http://www.jdom.org/");
        builder.append(entry);
        builder.append("<br><br><h1>Other</h1>");
        entry = new VersionEntry();
        entry.setTitle("FlatLaF");
        entry.setDescription("FlatLaF is an open source Java Swing look and feel.");
        // Here the manifest is chosen by its Implementation-Vendor entry instead.
        entry.setVersion(findManifestProperty("MANIFEST.MF", new AtomPair("Implementation-Vendor", "FormDev Software GmbH"), "Implementation-Version"));
        entry.setUrl("https://www.formdev.com/flatlaf/");
        builder.append(entry);
        entry = new VersionEntry();
        entry.setTitle("Vecmath");
        entry.setDescription("Vecmath is a vector mathematics package.");
        entry.setVersion(findManifestProperty("maven/javax.vecmath/vecmath/pom.properties", null,"version"));
        entry.setUrl("http://download.oracle.com/docs/cd/E17802_01/j2se/javase/technologies/desktop/java3d/forDevelopers/j3dapi/javax/vecmath/package-summary.html");
        builder.append(entry);
        entry = new VersionEntry();
        // ojAlgo supplies both the title and the version.
        entry.setTitle(OjAlgoUtils.getTitle());
        entry.setDescription("ojAlgo is a linear algebra mathematics package.");
        entry.setVersion(OjAlgoUtils.getVersion());
        entry.setUrl("https://ojalgo.org/");
        builder.append(entry);
        builder.append("<br><br><h1>Graphics Packages</h1>");
        // The whole graphics section, including its JOGL entry, is emitted only for the 3D host
        // application; other applications get just the heading.
        if (AppInfo.current instanceof ChemDoodle3DHost) {
            entry = new VersionEntry();
            entry.setTitle("JOGL");
            entry.setDescription(JoglVersion.getInstance().getImplementationTitle());
            entry.setVersion(JoglVersion.getInstance().getImplementationBuild());
            entry.setUrl("https://jogamp.org/deployment/");
            builder.append(entry);
            // GLProfile.glAvailabilityToString describes which GL profiles are available on this
            // machine.
            builder.append(GLProfile.glAvailabilityToString());
            builder.append("<br><br><em>These values are set at runtime after the OpenGL context is created. Only ChemDoodle 3D will show values.</em><br>");
            // When the static glSupport is null, every label below is still printed but with no
            // value after it.
            GlInfo glSupport = MoleculeCanvas.glSupport;
            builder.append("<br><strong>GL_VENDOR</strong>: ");
            if (glSupport != null) {
                builder.append(glSupport.getVendor());
            }
            builder.append("<br><strong>GL_RENDERER</strong>: ");
            if (glSupport != null) {
                builder.append(glSupport.getRenderer());
            }
            builder.append("<br><strong>GL_VERSION</strong>: ");
            if (glSupport != null) {
                builder.append(glSupport.getVersion());
            }
            builder.append("<br><strong>GL_MAX_TEXTURE_SIZE</strong>: ");
            if (glSupport != null) {
                builder.append(glSupport.getMaxTextureSize());
            }
            builder.append("<br><strong>GL_EXTENSIONS</strong>: ");
            if (glSupport != null) {
                // StringTokenizer splits on whitespace by default, so each extension name becomes
                // one list item.
                StringTokenizer tokenizer = new StringTokenizer(glSupport.getExtensions());
                builder.append("<ul>");
                while (tokenizer.hasMoreTokens()) {
                    builder.append("<li>");
                    builder.append(tokenizer.nextToken());
                    builder.append("</li>");
                }
                builder.append("</ul>");
            }
        }
        ButtonBar.showHtml("Versions", builder.toString(), this.getContext().getWindow().getFrame(), true);
    }

    // Reads a property from the first META-INF resource that has it, optionally requiring a matching key/value pair
    private static String findManifestProperty(String fileEnding, AtomPair keyPair, String propName) {
        try {
            // getResources returns every resource with this path across the class path, so several
            // jars may be checked in the order the class loader returns them.
            Enumeration<URL> manifestList = VersionsAction.class.getClassLoader().getResources("META-INF/" + fileEnding);
            while (manifestList.hasMoreElements()) {
                URL url = manifestList.nextElement();
                // Each resource is loaded as a Properties file; MANIFEST.MF lines in "Name: value"
                // form parse as key/value pairs too, because Properties accepts a colon separator.
                try (InputStream stream = url.openStream()) {
                    Properties p = new Properties();
                    p.load(stream);
                    // && binds tighter than ||, so a null keyPair accepts every file, while a
                    // non-null pair requires its key to be present with an equal value.
                    if (keyPair == null||p.containsKey(keyPair.getFirst()) && p.get(keyPair.getFirst()).equals(keyPair.getSecond())) {
                        String property = p.getProperty(propName);
                        // A matching file without the property is dumped to standard error through
                        // a second stream, and the search moves on to the next resource instead of
                        // returning.
                        if (property == null) {
                            System.err.println("========");
                            System.err.println(ResourceLoader.readText(url.openStream()));
                            System.err.println("file (/META-INF/" + fileEnding + ") does not contain property \"" + propName + "\"");
                        } else {
                            return property;
                        }
                    }
                } catch (IOException e) {
                    // An unreadable resource is logged and skipped, so one bad jar does not end
                    // the search.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no resource matched; the null result becomes the entry's version.
        System.err.println("File with property (" + propName + ") not found: META-INF/" + fileEnding);
        return null;
    }

    @Override
    public final void configureMenuItem(JMenuItem item) {
    }
    @Override
    public final void updateMenuItem(JMenuItem item, int index) {
    }
    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }
    @Override
    public final String getTooltip() {
        return null;
    }
}
