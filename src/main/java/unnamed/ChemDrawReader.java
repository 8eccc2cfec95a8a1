/*
 * Parses a line-based text document into the atoms, bonds, shapes and attached labels of a
 * drawing, along with page settings and document metadata; the write side only applies those
 * settings to the view and refreshes the document. read works through four sections in order, and
 * each ends at a COMPLETE line. The first section holds PREFERENCES, ANNOTATIONS and ATOM records,
 * followed by the bond, shape and IDENTIFIER sections. Later sections refer back to earlier ones
 * by list index: bonds name atoms, and identifiers name atoms or bonds. Every position goes
 * through toCoordinate, which reads the page size from the AppSettings that read builds. Any
 * failure is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.vecmath.Point2f;

import org.apache.commons.imaging.Imaging;
import org.jdom2.DataConversionException;
import org.jdom2.Element;

/**
 * Extends Exporter and uses the inherited settings, metadata, skipHeader, atoms, bonds and objects
 * members, which read fills.
 */
public final class ChemDrawReader extends Exporter {
    /**
     * Passed to LineTokenizer as the first delimiter. IMAGEEMBED data on PdfShape and
     * EmbeddedObject shapes keeps running over following lines until a line contains this string.
     */
    private static String enquiry = Symbols.CONTROL_ENQUIRY.toString();
    /**
     * Passed to LineTokenizer as the second delimiter. Joined with "TEXTEND", it also marks the
     * end of the multi-line reaction text in a shape record.
     */
    public static final String acknowledge = Symbols.CONTROL_ACKNOWLEDGE.toString();
    /**
     * Each reader owns its own list. writeFromDocument opens the error dialog only when the list
     * is non-empty at that moment.
     */
    private final WarningList warningList = new WarningList();

    /**
     * Ties this reader to the FileFormat2.ICL constant through the Exporter constructor.
     */
    protected ChemDrawReader() {
        super(FileFormat2.ICL);
    }

    /**
     * Applies the settings from the last read to the global view settings, selects the printer
     * those settings name, and refreshes the document.
     */
    @Override
    public final void writeFromDocument(Document2 document) {
        // settings is assigned in read, so before any read it may be null, and the global view
        // settings are then left unchanged.
        if (this.settings != null)
            AppSettings.ViewSettings.copyValuesFrom(this.settings);
        // Runs after the copy, so a printer name loaded from the file takes effect here.
        DocumentPrinter.selectPrinter(AppSettings.ViewSettings.printerName.value);
        document.refresh();
        // The dialog offers a "File Preferences" button and is attached to the document window's
        // frame.
        if (this.warningList.size() > 0) {
            this.warningList.clear();
            MessageDialog messageDialog = new MessageDialog(MessageType.ERROR, this.warningList, document.getWindow().getFrame(), new JButton[]{ButtonBar.create("File Preferences", "files")});
            messageDialog.show();
        }
    }

    @Override
    public final void writeFromScene(Workspace workspace) {
    }

    /**
     * Converts a file coordinate to a page coordinate by multiplying by 30; x and y are also
     * shifted by half the page width or height, so file origin (0,0) lands at the page centre.
     * Example with a 600-wide page: x 1.5 gives 45 + 300 = 345. Callers negate y first, so file y
     * 2 on an 800-high page gives -60 + 400 = 340. Any other axis letter (callers pass 'z') is
     * only scaled, so 2 gives 60. this.settings must be non-null, which read ensures before any
     * call.
     */
    private float toCoordinate(float c, char xy) {
        if (xy == 'x')
            c = c * 30.0F + this.settings.pageWidth.value / 2.0F;
        else if (xy == 'y')
            c = c * 30.0F + this.settings.pageHeight.value / 2.0F;
        else
            c *= 30.0F;
        return c;
    }

    /**
     * Fills the reader from the input in section order, so preferences already read affect the
     * centring of every later coordinate. Atoms must precede the bonds and identifiers that index
     * them, and bonds must precede identifiers. Each record line splits into tokens and sub-tokens
     * by the two delimiter strings, and a keyword sub-token picks the setter. Unrecognised
     * keywords are skipped without error.
     */
    @Override
    public final void read(InputSource inputSource) {
        try {
            // A null source raises FormatException, which the catch below passes on unchanged.
            if (inputSource == null)
                throw new FormatException();
            reset();
            // A fresh AppSettings per read; toCoordinate takes the page size from it, so it has to
            // exist before the first ATOM record.
            this.settings = new AppSettings();
            LineTokenizer line = new LineTokenizer(inputSource.getReader());
            // When skipHeader is set, exactly one leading line is dropped before section parsing
            // starts.
            if (this.skipHeader)
                line.readLines(1);
            line.setDelimiters(enquiry, acknowledge);
            // The first section runs until a line equal to COMPLETE; the first token of each line
            // names the record kind.
            while (!"COMPLETE".equals(line.readLine())) {
                String token;
                if ("PREFERENCES".equals(token = line.nextToken())) {
                    // Joins the rest of the PREFERENCES line with the first token of each
                    // following line, one newline after each appended token, until the joined text
                    // contains COMPLETE. The tokenizer below then stops at the entry that equals
                    // COMPLETE.
                    StringBuilder stringBuilder = new StringBuilder(line.nextToken());
                    while (!stringBuilder.toString().contains("COMPLETE")) {
                        line.readLine();
                        stringBuilder.append(line.nextToken()).append('\n');
                    }
                    String str;
                    AppSettings appSettings = this.settings;
                    if ((str = stringBuilder.toString()) != null) {
                        StringTokenizer stringTokenizer = new StringTokenizer(str, "\n");
                        String nextToken;
                        while (!"COMPLETE".equals(nextToken = stringTokenizer.nextToken())) {
                            StringTokenizer stringTokenizer2;
                            // Splits an entry on '<', '>' and '=': the first piece is the setting
                            // name and the second is its value, so "Page Width=600" gives "Page
                            // Width" and "600".
                            String token1 = (stringTokenizer2 = new StringTokenizer(nextToken, "<>=")).nextToken();
                            // Entries whose value contains the negative-acknowledge symbol are
                            // skipped and keep the default.
                            if (!(token = stringTokenizer2.nextToken()).contains(Symbols.CONTROL_NEGATIVE_ACKNOWLEDGE.toString())) {
                                // Wraps the value in a throwaway element's "value" attribute so
                                // the option's own readXml does the type conversion.
                                Element element = new Element("tmp");
                                element.setAttribute("value", token);
                                Option option = null;
                                if ("Page Width".equals(token1)) {
                                    option = appSettings.pageWidth;
                                } else if ("Page Height".equals(token1)) {
                                    option = appSettings.pageHeight;
                                } else if ("Margin Top".equals(token1)) {
                                    option = appSettings.marginTop;
                                } else if ("Margin Left".equals(token1)) {
                                    option = appSettings.marginLeft;
                                } else if ("Margin Bottom".equals(token1)) {
                                    option = appSettings.marginBottom;
                                } else if ("Margin Right".equals(token1)) {
                                    option = appSettings.marginRight;
                                }
                                // Names other than the four margins and the page width and height
                                // are ignored. A value that fails conversion is printed as a stack
                                // trace and parsing goes on.
                                if (option != null)
                                    try {
                                        option.readXml(element);
                                    } catch (DataConversionException dataConversionException) {
                                        dataConversionException.printStackTrace();
                                    }
                            }
                        }
                    }
                    // The next pass of the outer loop reads a new line, so the checks below never
                    // see the preferences line.
                    continue;
                }
                if ("ANNOTATIONS".equals(token)) {
                    // The first pass uses the ANNOTATIONS line itself; later passes read one more
                    // line each, and the loop ends once a whole raw line contains COMPLETE. On
                    // each line one token is skipped, the next sub-token names the field, and the
                    // one after it is the value.
                    for (token = ""; !token.contains("COMPLETE"); token = line.readLine()) {
                        line.nextToken();
                        token = line.nextSubToken();
                        if ("TITLE".equals(token)) {
                            this.metadata.setTitle(line.nextSubToken());
                            continue;
                        }
                        if ("AUTHOR".equals(token)) {
                            this.metadata.setAuthor(line.nextSubToken());
                            continue;
                        }
                        if ("DESCRIPTION".equals(token)) {
                            this.metadata.setDescription(line.nextSubToken().replaceAll(TextBlock.LINE_BREAK, "\n"));
                            continue;
                        }
                        if ("KEYWORDS".equals(token)) {
                            this.metadata.setKeywords(line.nextSubToken().replaceAll(TextBlock.LINE_BREAK, "\n"));
                            continue;
                        }
                        if ("COPYRIGHTSTATUS".equals(token)) {
                            this.metadata.setCopyrightStatus(line.nextSubToken());
                            continue;
                        }
                        if ("COPYRIGHTINFOURL".equals(token)) {
                            this.metadata.setCopyrightInfoUrl(line.nextSubToken());
                            continue;
                        }
                        if ("COPYRIGHTNOTICE".equals(token)) {
                            this.metadata.setCopyrightNotice(line.nextSubToken().replaceAll(TextBlock.LINE_BREAK, "\n"));
                            continue;
                        }
                        // Each COMMENT line adds one more entry to the metadata comment list
                        // rather than replacing an earlier one.
                        if ("COMMENT".equals(token))
                            this.metadata.getComments().add(new IntegerPref(line.nextSubToken().replaceAll(TextBlock.LINE_BREAK, "\n"), "", true, ""));
                    }
                    continue;
                }
                // An ATOM record is expected to open with a POSITION token holding x and y. Every
                // later property writes to the atom built from it.
                if ("ATOM".equals(token)) {
                    Atom3 atom3 = null;
                    line.nextToken();
                    if ("POSITION".equals(line.nextSubToken())) {
                        float f1 = Float.parseFloat(line.nextSubToken());
                        float f2 = Float.parseFloat(line.nextSubToken());
                        // Example on a 600 by 800 page: POSITION 1 and 2 give x = 30 + 300 = 330
                        // and y = -60 + 400 = 340.
                        atom3 = new Atom3(toCoordinate(f1, 'x'), toCoordinate(-f2, 'y'));
                        // mergeFrom runs before the record's own properties, so values read below
                        // are applied after whatever it sets on the atom.
                        this.settings.mergeFrom(atom3, null);
                    }
                    // Each remaining token is one property, named by its first sub-token.
                    while (line.hasMoreTokens()) {
                        line.nextToken();
                        String token1;
                        if ("LABEL".equals(token1 = line.nextSubToken())) {
                            atom3.setElement(line.nextSubToken());
                            continue;
                        }
                        if ("Z".equals(token1)) {
                            // Z is only scaled by 30, with no page offset, and goes straight into
                            // the position's z field.
                            float f1 = Float.parseFloat(line.nextSubToken());
                            (atom3.getPosition()).z = toCoordinate(f1, 'z');
                            continue;
                        }
                        if ("CHARGE".equals(token1)) {
                            // CHARGE carries the charge value followed by the x and y of the
                            // charge label, which are converted like the atom position.
                            atom3.setCharge(Float.parseFloat(line.nextSubToken()));
                            float f2 = Float.parseFloat(line.nextSubToken());
                            float f3 = Float.parseFloat(line.nextSubToken());
                            atom3.getChargePosition().setPosition(toCoordinate(f2, 'x'), toCoordinate(-f3, 'y'));
                            continue;
                        }
                        if ("RADICAL".equals(token1)) {
                            // Only a flag of 1 places a radical, and it is always taken from
                            // element 0 of the atom's elements list. Width and height are optional
                            // trailing sub-tokens.
                            if (Integer.parseInt(line.nextSubToken()) == 1) {
                                Symbol symbol = (Symbol) atom3.getElements().get(0);
                                float f1 = Float.parseFloat(line.nextSubToken());
                                float f2 = Float.parseFloat(line.nextSubToken());
                                if (line.hasMoreSubTokens()) {
                                    symbol.setWidth(Float.parseFloat(line.nextSubToken()));
                                    symbol.setHeight(Float.parseFloat(line.nextSubToken()));
                                }
                                symbol.setPosition(toCoordinate(f1, 'x'), toCoordinate(-f2, 'y'));
                            }
                            continue;
                        }
                        if ("SYMBOL".equals(token1)) {
                            // The first sub-token is a zero-based index into the atom's elements
                            // list, and the element at that index must be a Symbol.
                            Symbol symbol = (Symbol) atom3.getElements().get(Integer.parseInt(line.nextSubToken()));
                            float f1 = Float.parseFloat(line.nextSubToken());
                            float f2 = Float.parseFloat(line.nextSubToken());
                            if (line.hasMoreSubTokens()) {
                                symbol.setWidth(Float.parseFloat(line.nextSubToken()));
                                symbol.setHeight(Float.parseFloat(line.nextSubToken()));
                            }
                            symbol.setPosition(toCoordinate(f1, 'x'), toCoordinate(-f2, 'y'));
                            continue;
                        }
                        if ("COLOR".equals(token1)) {
                            // "NULL" clears the colour. Otherwise three integers form an RGB
                            // colour, and java.awt.Color rejects any component outside 0 to 255
                            // with IllegalArgumentException.
                            if ("NULL".equals(token1 = line.nextSubToken())) {
                                atom3.setColor((Color) null);
                                continue;
                            }
                            int red = Integer.parseInt(token1);
                            int green = Integer.parseInt(line.nextSubToken());
                            int blue = Integer.parseInt(line.nextSubToken());
                            atom3.setColor(new Color(red, green, blue));
                            continue;
                        }
                        if ("FONT".equals(token1)) {
                            String fontName = line.nextSubToken();
                            // Style and size go straight to the java.awt.Font constructor, where
                            // style 0 is plain, 1 bold and 2 italic.
                            int fontStyle = Integer.parseInt(line.nextSubToken());
                            int fontSize = Integer.parseInt(line.nextSubToken());
                            atom3.setFont(new Font(fontName, fontStyle, fontSize));
                            continue;
                        }
                        if ("MASSNUMBER".equals(token1)) {
                            atom3.setIsotope(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("IGNOREWARNINGS".equals(token1)) {
                            // A flag keyword with no value; its presence alone turns the setting
                            // on.
                            atom3.setIgnoreWarnings(true);
                            continue;
                        }
                        if ("ROTATION".equals(token1)) {
                            atom3.setAngle(Double.parseDouble(line.nextSubToken()));
                            continue;
                        }
                        if ("USECIRCLE".equals(token1)) {
                            atom3.setUseCircle(Boolean.parseBoolean(line.nextSubToken()));
                            continue;
                        }
                        if ("RADIUSCONVENTION".equals(token1)) {
                            atom3.setRadiusConvention(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("ELEMENTCOLOR".equals(token1)) {
                            atom3.setElementColor(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("CARBONLABELS".equals(token1)) {
                            atom3.setCarbonLabels(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("CONSTANTRADIUS".equals(token1)) {
                            atom3.setConstantRadius(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("ATOMLABELBUFFER".equals(token1))
                            atom3.setAtomLabelBuffer(Float.parseFloat(line.nextSubToken()));
                    }
                    // Atoms are appended in file order, and that zero-based position is what BOND
                    // and IDENTIFIER records refer to.
                    this.atoms.add(atom3);
                }
            }
            // The bond section runs until the next line equal to COMPLETE.
            while (!"COMPLETE".equals(line.readLine())) {
                if ("BOND".equals(line.nextToken())) {
                    Bond3 bond3 = null;
                    line.nextToken();
                    if ("ATOMS".equals(line.nextSubToken())) {
                        // Zero-based indices into the atoms list; an index past its end throws and
                        // ends the whole read.
                        int atomIndex1 = Integer.parseInt(line.nextSubToken());
                        int atomIndex2 = Integer.parseInt(line.nextSubToken());
                        // The bond order is compared exactly with each BondType's getOrder in
                        // declaration order, and the first match wins. For example, 2.0 takes the
                        // first type whose order is 2.0, while a value such as 1.7 with no
                        // matching type falls back to SINGLE.
                        float f1 = Float.parseFloat(line.nextSubToken());
                        BondType bondType = BondType.SINGLE;
                        BondType[] arrayOfBondType;
                        int i;
                        int j;
                        for (j = (arrayOfBondType = BondType.values()).length, i = 0; i < j; ) {
                            BondType bondType1 = arrayOfBondType[i];
                            if (bondType1.getOrder() == f1) {
                                bondType = bondType1;
                                break;
                            }
                            i++;
                        }
                        bond3 = new Bond3((Atom3) this.atoms.get(atomIndex1), (Atom3) this.atoms.get(atomIndex2), bondType);
                        // As with atoms, mergeFrom runs before the bond's own properties, so those
                        // properties are applied after it.
                        this.settings.mergeFrom(bond3, null);
                    }
                    String token;
                    while (line.hasMoreTokens()) {
                        line.nextToken();
                        if ("COLOR".equals(token = line.nextSubToken())) {
                            // Same colour rule as for atoms: "NULL" clears, otherwise three 0 to
                            // 255 integers.
                            if ("NULL".equals(token = line.nextSubToken())) {
                                bond3.setColor((Color) null);
                                continue;
                            }
                            int i = Integer.parseInt(token);
                            int j = Integer.parseInt(line.nextSubToken());
                            int k = Integer.parseInt(line.nextSubToken());
                            bond3.setColor(new Color(i, j, k));
                            continue;
                        }
                        if ("THICKNESS".equals(token)) {
                            bond3.setThickness(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("TEXTURE".equals(token)) {
                            bond3.setStrokeTexture(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("STROKESTYLE".equals(token)) {
                            bond3.setStrokeStyle(line.nextSubToken());
                            continue;
                        }
                        if ("BOLDTHICKNESS".equals(token)) {
                            bond3.setBoldThickness(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("HASHOFFSET".equals(token)) {
                            bond3.setHashOffset(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("HASHSPACING".equals(token)) {
                            bond3.setHashSpacing(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("HASHWIDTH".equals(token)) {
                            bond3.setHashWidth(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("WEDGETHICKNESS".equals(token)) {
                            bond3.setWedgeThickness(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("SATSPACING".equals(token)) {
                            bond3.setSatSpacing(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("SATSPACINGREL".equals(token)) {
                            bond3.setSatSpacingRel(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("CLIPANGLE".equals(token)) {
                            bond3.setClipAngle(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("ELECTRONDIAMETER".equals(token)) {
                            bond3.setElectronDiameter(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("BONDEND".equals(token)) {
                            // BONDEND and DOUBLESYMMETRY are integer codes passed through
                            // unchanged.
                            bond3.setBondEnd(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("DOUBLESYMMETRY".equals(token)) {
                            bond3.setDoubleSymmetry(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("EVENTHINHASH".equals(token)) {
                            bond3.setEvenThinHash(Boolean.parseBoolean(line.nextSubToken()));
                            continue;
                        }
                        if ("ABSOLUTESATURATIONWIDTH".equals(token)) {
                            bond3.setAbsoluteSaturationWidth(Boolean.parseBoolean(line.nextSubToken()));
                            continue;
                        }
                        // BONDBREAKER is skipped, and only TURNEDAROUND acts here, with no value.
                        if (!"BONDBREAKER".equals(token) && "TURNEDAROUND".equals(token))
                            bond3.setTurnedAround(true);
                    }
                    // Bonds are appended in file order, and that zero-based position is what
                    // IDENTIFIER records use with the BOND kind.
                    this.bonds.add(bond3);
                }
            }
            // Reads the first line of the shape section. That loop tests the current line through
            // getLine and reads the next line at the end of each pass, stopping at COMPLETE or at
            // end of input.
            line.readLine();
            while (line.getLine() != null && !"COMPLETE".equals(line.getLine())) {
                if ("SHAPE".equals(line.nextToken())) {
                    Bond4 unit2 = null;
                    line.nextToken();
                    String token1;
                    TextBlock textBlock = null;
                    String token = null;
                    // POSITION holds two corner points and a shape type code. The raw code string
                    // stays in token for the FLIP rule below.
                    if ("POSITION".equals(token1 = line.nextSubToken())) {
                        float f1 = Float.parseFloat(line.nextSubToken());
                        float f2 = Float.parseFloat(line.nextSubToken());
                        float f3 = Float.parseFloat(line.nextSubToken());
                        float f4 = Float.parseFloat(line.nextSubToken());
                        int i;
                        // Codes 6 and 8 are both mapped to 1 before the ShapeKind lookup. The
                        // unmapped string in token is not changed.
                        if ((i = Integer.parseInt(token = line.nextSubToken())) == 6 || i == 8)
                            i = 1;
                        ShapeKind shapeFactory = ShapeKind.forType(i);
                        // Both corners go through toCoordinate with y negated, in the same way as
                        // atom positions.
                        unit2 = shapeFactory.createShape(new Point2f(toCoordinate(f1, 'x'), toCoordinate(-f2, 'y')), new Point2f(toCoordinate(f3, 'x'), toCoordinate(-f4, 'y')));
                    }
                    while (line.hasMoreTokens()) {
                        line.nextToken();
                        if ("ROTATION".equals(token1 = line.nextSubToken())) {
                            // The rotation value is always consumed, but it is applied only to
                            // LabeledItem shapes.
                            float f1 = Float.parseFloat(line.nextSubToken());
                            if (unit2 instanceof LabeledItem)
                                ((LabeledItem) unit2).setRotation(f1);
                            continue;
                        }
                        if ("BORDERCOLOR".equals(token1)) {
                            // Border and fill colours follow the same rule: "NULL" clears,
                            // otherwise three 0 to 255 integers.
                            if ("NULL".equals(token1 = line.nextSubToken())) {
                                unit2.setLineColor((Color) null);
                                continue;
                            }
                            int i = Integer.parseInt(token1);
                            int j = Integer.parseInt(line.nextSubToken());
                            int k = Integer.parseInt(line.nextSubToken());
                            unit2.setLineColor(new Color(i, j, k));
                            continue;
                        }
                        if ("FILLCOLOR".equals(token1)) {
                            if ("NULL".equals(token1 = line.nextSubToken())) {
                                unit2.setFillColor((Color) null);
                                continue;
                            }
                            int i = Integer.parseInt(token1);
                            int j = Integer.parseInt(line.nextSubToken());
                            int k = Integer.parseInt(line.nextSubToken());
                            unit2.setFillColor(new Color(i, j, k));
                            continue;
                        }
                        if ("STROKE".equals(token1)) {
                            unit2.setStrokeWidth(Float.parseFloat(line.nextSubToken()));
                            continue;
                        }
                        if ("DASH".equals(token1)) {
                            // DASH turns dashing on and carries length, gap and offset in that
                            // order.
                            unit2.setDashed(true);
                            float f1 = Float.parseFloat(line.nextSubToken());
                            float f2 = Float.parseFloat(line.nextSubToken());
                            float f3 = Float.parseFloat(line.nextSubToken());
                            unit2.setDashLength(f1);
                            unit2.setDashGap(f2);
                            unit2.setDashOffset(f3);
                            continue;
                        }
                        if ("SHADOWED".equals(token1)) {
                            float f1 = Float.parseFloat(line.nextSubToken());
                            float f2 = Float.parseFloat(line.nextSubToken());
                            unit2.setShadowed(true);
                            unit2.setShadowOffsetX(f1);
                            unit2.setShadowOffsetY(f2);
                            continue;
                        }
                        // ROUNDED casts without a check, so it is valid only on WedgeBond shapes.
                        // ARROWS, IMAGEURL, PENVECTOR, the reaction texts, ARCANGLE, BRACKETTYPE,
                        // FLIP and WAVY likewise need the matching shape kind, and a mismatch
                        // raises ClassCastException out of read.
                        if ("ROUNDED".equals(token1)) {
                            float f1 = Float.parseFloat(line.nextSubToken());
                            float f2 = Float.parseFloat(line.nextSubToken());
                            ((WedgeBond) unit2).setRounded(true);
                            ((WedgeBond) unit2).setCornerWidth(f1);
                            ((WedgeBond) unit2).setCornerHeight(f2);
                            continue;
                        }
                        if ("ARROWS".equals(token1)) {
                            // The six sub-tokens are: start head wanted, end head wanted, filled,
                            // head width, head length, and a flag that, when false, gives the
                            // HALF_TOP style. Both heads share the same width, length, fill and
                            // style.
                            boolean bool1 = Boolean.parseBoolean(line.nextSubToken());
                            boolean bool2 = Boolean.parseBoolean(line.nextSubToken());
                            boolean bool3 = Boolean.parseBoolean(line.nextSubToken());
                            float f1 = Float.parseFloat(line.nextSubToken());
                            float f2 = Float.parseFloat(line.nextSubToken());
                            boolean bool4 = Boolean.parseBoolean(line.nextSubToken());
                            if (bool1) {
                                ArrowObject arrowObject = (ArrowObject) unit2;
                                ArrowHead arrowHead = new ArrowHead();
                                // mergeFrom runs on each new head before the values from the
                                // record are set.
                                this.settings.mergeFrom(arrowHead, null);
                                arrowHead.setHeadWidth(f1);
                                arrowHead.setHeadLength(f2);
                                if (!bool4)
                                    arrowHead.setStyle(ArrowHeadStyle.HALF_TOP);
                                arrowHead.setFilled(bool3);
                                arrowObject.setStartHead(arrowHead);
                            }
                            if (bool2) {
                                ArrowObject arrowObject = (ArrowObject) unit2;
                                ArrowHead arrowHead = new ArrowHead();
                                this.settings.mergeFrom(arrowHead, null);
                                arrowHead.setHeadWidth(f1);
                                arrowHead.setHeadLength(f2);
                                if (!bool4)
                                    arrowHead.setStyle(ArrowHeadStyle.HALF_TOP);
                                arrowHead.setFilled(bool3);
                                arrowObject.setEndHead(arrowHead);
                            }
                            continue;
                        }
                        if ("GRADIENT".equals(token1)) {
                            unit2.setShaded(true);
                            continue;
                        }
                        if ("IMAGEEMBED".equals(token1)) {
                            // The first sub-token holds the payload, or the start of it when it
                            // spans lines.
                            String str1 = line.nextSubToken();
                            StringBuilder stringBuilder;
                            if (unit2 instanceof PdfShape) {
                                stringBuilder = new StringBuilder(str1);
                                // Lines are read until one contains the enquiry delimiter, so a
                                // multi-line payload is passed over and the next property starts
                                // after it.
                                while (!(str1 = line.readLine()).contains(enquiry))
                                    stringBuilder.append("\n" + str1);
                                stringBuilder.append(line.nextToken());
                                continue;
                            }
                            if (unit2 instanceof EmbeddedObject) {
                                stringBuilder = new StringBuilder(str1);
                                while (!(str1 = line.readLine()).contains(enquiry))
                                    stringBuilder.append("\n" + str1);
                                stringBuilder.append(line.nextToken());
                                continue;
                            }
                            if (unit2 instanceof ImageShape)
                                try {
                                    // Image bytes are Base64 text decoded by java.util.Base64.
                                    // Malformed text raises IllegalArgumentException, which is not
                                    // caught here and so ends the read. A decoding IOException or
                                    // an OutOfMemoryError is only printed, and the shape keeps no
                                    // image.
                                    byte[] arrayOfByte = Base64.getDecoder().decode(str1);
                                    BufferedImage bufferedImage = Imaging.getBufferedImage(arrayOfByte);
                                    ((ImageShape) unit2).setImage(bufferedImage, null);
                                } catch (OutOfMemoryError | IOException throwable) {
                                    throwable.printStackTrace();
                                }
                            continue;
                        }
                        if ("IMAGEURL".equals(token1)) {
                            String str1 = line.nextSubToken();
                            ((ImageShape) unit2).setImageUrl(str1);
                            continue;
                        }
                        if ("PENVECTOR".equals(token1)) {
                            // Reads x and y pairs until the token has no sub-tokens left; each
                            // pair becomes one control point converted like other positions.
                            ArrayList<ControlPoint> arrayList = new ArrayList<>();
                            while (line.hasMoreSubTokens()) {
                                float f1 = Float.parseFloat(line.nextSubToken());
                                float f2 = Float.parseFloat(line.nextSubToken());
                                arrayList.add(new ControlPoint(toCoordinate(f1, 'x'), toCoordinate(-f2, 'y')));
                            }
                            ((ScribbleItem) unit2).setPoints(arrayList);
                            continue;
                        }
                        // SAVEPOINTS, HTML, CSS and TEXT are accepted and ignored.
                        if ("SAVEPOINTS".equals(token1)) {
                            continue;
                        }
                        if ("HTML".equals(token1)) {
                            continue;
                        }
                        if ("CSS".equals(token1)) {
                            continue;
                        }
                        if ("TEXT".equals(token1)) {
                            continue;
                        }
                        if ("REACTION_TEXT_1".equals(token1)) {
                            // initText runs before the label is fetched, so the primary label
                            // exists when the TextBlock wraps it.
                            ArrowObject arrowObject = (ArrowObject) unit2;
                            LabeledItem labeledItem = arrowObject;
                            arrowObject.initText();
                            String str1;
                            // Appends the first token of each following line plus a newline until
                            // the text contains the acknowledge-TEXTEND marker. The substring
                            // below then drops the last nine characters.
                            for (str1 = line.nextSubToken(); !str1.contains(acknowledge + "TEXTEND"); str1 = str1 + line.nextToken() + "\n")
                                line.readLine();
                            str1 = str1.substring(0, str1.length() - 9);
                            // textBlock now points at this label, so a later ALIGNMENT or BOOLEANS
                            // in the same record styles it.
                            textBlock = new TextBlock(labeledItem.getPrimaryLabel());
                            textBlock.setText(str1);
                            continue;
                        }
                        if ("REACTION_TEXT_2".equals(token1)) {
                            ArrowObject arrowObject = (ArrowObject) unit2;
                            LabeledItem labeledItem = arrowObject;
                            arrowObject.initText();
                            String str1;
                            for (str1 = line.nextSubToken(); !str1.contains(acknowledge + "TEXTEND"); str1 = str1 + line.nextToken() + "\n")
                                line.readLine();
                            str1 = str1.substring(0, str1.length() - 9);
                            // Same as the first reaction text, but it wraps the secondary label.
                            textBlock = new TextBlock(labeledItem.getSecondaryLabel());
                            textBlock.setText(str1);
                            continue;
                        }
                        if ("ALIGNMENT".equals(token1)) {
                            // When no reaction text came before it in this record, the value is
                            // not read and the setting is dropped.
                            if (textBlock != null)
                                textBlock.setAlignment(Integer.parseInt(line.nextSubToken()));
                            continue;
                        }
                        if ("BOOLEANS".equals(token1)) {
                            // Passes eight raw sub-tokens in file order; they are read only when a
                            // text block exists.
                            if (textBlock != null)
                                textBlock.setFlags(line.nextSubToken(), line.nextSubToken(), line
                                        .nextSubToken(), line.nextSubToken(), line
                                        .nextSubToken(), line.nextSubToken(), line
                                        .nextSubToken(), line.nextSubToken());
                            continue;
                        }
                        if ("FONT".equals(token1)) {
                            String fontName = line.nextSubToken();
                            int fontStyle = Integer.parseInt(line.nextSubToken());
                            int fontSize = Integer.parseInt(line.nextSubToken());
                            unit2.setFont(new Font(fontName, fontStyle, fontSize));
                            continue;
                        }
                        if ("ARCANGLE".equals(token1)) {
                            float f1 = Float.parseFloat(line.nextSubToken());
                            ((ArrowObject) unit2).setArcAngle(f1);
                            continue;
                        }
                        if ("BRACKETTYPE".equals(token1)) {
                            // The integer goes to the RepeatUnit shape setter unchanged.
                            int i = Integer.parseInt(line.nextSubToken());
                            ((RepeatUnit) unit2).setShape(i);
                            continue;
                        }
                        if ("FLIP".equals(token1)) {
                            ArrowObject arrowObject = (ArrowObject) unit2;
                            // Uses the raw POSITION type code: "3" flips vertically, and any other
                            // code, or no POSITION at all, flips horizontally.
                            if ("3".equals(token))
                                arrowObject.setFlipVertical(true);
                            else
                                arrowObject.setFlipHorizontal(true);
                            continue;
                        }
                        if ("WAVY".equals(token1)) {
                            ((ArrowObject) unit2).setWavy(true);
                            continue;
                        }
                        if ("DATA".equals(token1)) {
                            // Besides storing the data, a ChemicalData shape is also registered in
                            // the chemical data list of the Document2 singleton's model, so
                            // reading changes that global document.
                            if (unit2 instanceof ChemicalData) {
                                ((ChemicalData) unit2).setData(line.nextSubToken());
                                Document2.getInstance().getModel().getChemicalData().add((ChemicalData) unit2);
                                continue;
                            }
                            if (unit2 instanceof DataItem)
                                ((DataItem) unit2).setData(line.nextSubToken());
                            continue;
                        }
                        if ("CLOSED".equals(token1)) {
                            if (unit2 instanceof ScribbleItem)
                                ((ScribbleItem) unit2).setClosed(true);
                            continue;
                        }
                        if ("SMOOTHED".equals(token1)) {
                            if (unit2 instanceof ScribbleItem)
                                ((ScribbleItem) unit2).setSmoothed(true);
                            continue;
                        }
                        if ("MAJORTICKS".equals(token1)) {
                            if (unit2 instanceof ChartAxis)
                                ((ChartAxis) unit2).setMajorTicks(Boolean.parseBoolean(line.nextSubToken()));
                            continue;
                        }
                        if ("MINORTICKS".equals(token1)) {
                            if (unit2 instanceof ChartAxis)
                                ((ChartAxis) unit2).setMinorTicks(Boolean.parseBoolean(line.nextSubToken()));
                            continue;
                        }
                        // UNIT acts only on ChartAxis shapes, and any other unknown keyword falls
                        // through and is ignored.
                        if (!"UNIT".equals(token1) || !(unit2 instanceof ChartAxis))
                            continue;
                        ((ChartAxis) unit2).setUnit(line.nextSubToken());
                    }
                    // Shapes are appended in file order.
                    this.objects.add(unit2);
                }
                // Moves to the next line for the loop test, which checks getLine rather than
                // reading.
                line.readLine();
            }
            String token;
            // The identifier section ends at CLOSING, at COMPLETE, or at end of input.
            while ((token = line.readLine()) != null && !"CLOSING".equals(token) && !"COMPLETE".equals(token)) {
                if ("IDENTIFIER".equals(line.nextToken())) {
                    PositionedElement label = null;
                    line.nextToken();
                    if ("POSITION".equals(line.nextSubToken())) {
                        // POSITION carries the label text, x, y, owner kind and owner index. The
                        // index is zero-based into atoms or bonds, depending on the kind.
                        String str1 = line.nextSubToken();
                        float f1 = Float.parseFloat(line.nextSubToken());
                        float f2 = Float.parseFloat(line.nextSubToken());
                        String str2 = line.nextSubToken();
                        int i = Integer.parseInt(line.nextSubToken());
                        Annotated owner = null;
                        if ("ATOM".equals(str2)) {
                            owner = (Atom3) this.atoms.get(i);
                        } else if ("BOND".equals(str2)) {
                            owner = (Bond3) this.bonds.get(i);
                        }
                        // An owner kind other than ATOM or BOND creates no label, and then the
                        // record's remaining properties are skipped.
                        if (owner != null) {
                            // mergeFrom runs on the label before its COLOR, FONT and LABEL
                            // properties are set.
                            label = new PositionedElement(str1, toCoordinate(f1, 'x'), toCoordinate(-f2, 'y'), "", owner);
                            this.settings.mergeFrom(label, null);
                            (owner instanceof Atom3 ? ((Atom3) owner).getElements() : ((Bond3) owner).getElements()).add(label);
                        }
                    }
                    if (label != null)
                        while (line.hasMoreTokens()) {
                            line.nextToken();
                            token = line.nextSubToken();
                            if ("COLOR".equals(token)) {
                                String str = line.nextSubToken();
                                if ("NULL".equals(str)) {
                                    label.setColor((Color) null);
                                    continue;
                                }
                                int i = Integer.parseInt(str);
                                int j = Integer.parseInt(line.nextSubToken());
                                int k = Integer.parseInt(line.nextSubToken());
                                label.setColor(new Color(i, j, k));
                                continue;
                            }
                            if ("FONT".equals(token)) {
                                String fontName = line.nextSubToken();
                                int fontStyle = Integer.parseInt(line.nextSubToken());
                                int fontSize = Integer.parseInt(line.nextSubToken());
                                label.setFont(new Font(fontName, fontStyle, fontSize));
                                continue;
                            }
                            // LABEL replaces the text given in POSITION.
                            if ("LABEL".equals(token)) {
                                label.setLabel(line.nextSubToken());
                            }
                        }
                }
            }
            inputSource.close();
        } catch (Throwable throwable) {
            // Every Throwable, checked ones included, leaves read as the same object through
            // sneakyThrow, so callers see the original NumberFormatException,
            // IndexOutOfBoundsException and so on.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void write(BufferedWriter bufferedWriter, String str, ArrayList shapes2, ArrayList nodes2, ExportOptions options, AppSettings settings) {
    }

    @Override
    public final void addOptions(AppContext appContext, OptionsBuilder optionsBuilder) {
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as-is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), although the
        // method never returns.
        throw (T) thrown;
    }
}
