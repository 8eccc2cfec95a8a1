/*
 * Hosts the orbital canvas above a control area and holds the view settings that the canvas reads
 * through the getters on every frame. Three chained combo boxes pick n, l and m from the static
 * orbital list. The color cells, Clip Front box and axes choice redraw the canvas through a shared
 * SettingsListener, while projection and sensitivity changes use their own listeners. export
 * writes a screen capture of the canvas to a file.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A dialog with a 3D view of a chosen atomic orbital.
 */
public final class OrbitalPanel extends DoodleWidgetDialog implements ComponentListener,
  ExportableView {

  /**
   * User choice of perspective or orthographic projection.
   */
  private final DimensionValue projectionSetting = new DimensionValue(1, "", "");

  /**
   * User choice of axis style.
   */
  private final DimensionValue axesSetting = new DimensionValue(0, "", "");

  /**
   * The color for positive regions.
   */
  private final ColorSetting redColor = new ColorSetting(Color.RED, "", "");

  /**
   * The color for negative regions.
   */
  private final ColorSetting blueColor = new ColorSetting(Color.BLUE, "", "");

  /**
   * The color for the inside of positive regions.
   */
  private final ColorSetting yellowColor = new ColorSetting(Color.YELLOW, "", "");

  /**
   * The color for the inside of negative regions.
   */
  private final ColorSetting greenColor = new ColorSetting(Color.GREEN, "", "");

  /**
   * A multiplier applied when building the orbital surfaces.
   */
  private final FloatSetting sensitivity = new FloatSetting(1, "", "");

  /**
   * All the orbitals that can be chosen.
   */
  static final ArrayList orbitals;
  static {
    // Built once when the class loads. It holds 59 entries: s for n 1–7, each p orbital for n 2–7,
    // each d for n 3–6, and each f for n 4–5. Labels use sub and font markup, and n stays within
    // the canvas radius table's index range.
    orbitals = new ArrayList();
    orbitals.add(new QuantumState(1, 0, 0, "1s"));
    orbitals.add(new QuantumState(2, 0, 0, "2s"));
    orbitals.add(new QuantumState(3, 0, 0, "3s"));
    orbitals.add(new QuantumState(4, 0, 0, "4s"));
    orbitals.add(new QuantumState(5, 0, 0, "5s"));
    orbitals.add(new QuantumState(6, 0, 0, "6s"));
    orbitals.add(new QuantumState(7, 0, 0, "7s"));
    orbitals.add(new QuantumState(2, 1, 0, "2p<sub>z</sub>"));
    orbitals.add(new QuantumState(3, 1, 0, "3p<sub>z</sub>"));
    orbitals.add(new QuantumState(4, 1, 0, "4p<sub>z</sub>"));
    orbitals.add(new QuantumState(5, 1, 0, "5p<sub>z</sub>"));
    orbitals.add(new QuantumState(6, 1, 0, "6p<sub>z</sub>"));
    orbitals.add(new QuantumState(7, 1, 0, "7p<sub>z</sub>"));
    orbitals.add(new QuantumState(2, 1, 1, "2p<sub>x</sub>"));
    orbitals.add(new QuantumState(3, 1, 1, "3p<sub>x</sub>"));
    orbitals.add(new QuantumState(4, 1, 1, "4p<sub>x</sub>"));
    orbitals.add(new QuantumState(5, 1, 1, "5p<sub>x</sub>"));
    orbitals.add(new QuantumState(6, 1, 1, "6p<sub>x</sub>"));
    orbitals.add(new QuantumState(7, 1, 1, "7p<sub>x</sub>"));
    orbitals.add(new QuantumState(2, 1, -1, "2p<sub>y</sub>"));
    orbitals.add(new QuantumState(3, 1, -1, "3p<sub>y</sub>"));
    orbitals.add(new QuantumState(4, 1, -1, "4p<sub>y</sub>"));
    orbitals.add(new QuantumState(5, 1, -1, "5p<sub>y</sub>"));
    orbitals.add(new QuantumState(6, 1, -1, "6p<sub>y</sub>"));
    orbitals.add(new QuantumState(7, 1, -1, "7p<sub>y</sub>"));
    orbitals.add(new QuantumState(3, 2, 0, "3d<sub>z</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(4, 2, 0, "4d<sub>z</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(5, 2, 0, "5d<sub>z</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(6, 2, 0, "6d<sub>z</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(3, 2, 1, "3d<sub>xz</sub>"));
    orbitals.add(new QuantumState(4, 2, 1, "4d<sub>xz</sub>"));
    orbitals.add(new QuantumState(5, 2, 1, "5d<sub>xz</sub>"));
    orbitals.add(new QuantumState(6, 2, 1, "6d<sub>xz</sub>"));
    orbitals.add(new QuantumState(3, 2, -1, "3d<sub>yz</sub>"));
    orbitals.add(new QuantumState(4, 2, -1, "4d<sub>yz</sub>"));
    orbitals.add(new QuantumState(5, 2, -1, "5d<sub>yz</sub>"));
    orbitals.add(new QuantumState(6, 2, -1, "6d<sub>yz</sub>"));
    orbitals.add(new QuantumState(3, 2, 2, "3d<sub>xy</sub>"));
    orbitals.add(new QuantumState(4, 2, 2, "4d<sub>xy</sub>"));
    orbitals.add(new QuantumState(5, 2, 2, "5d<sub>xy</sub>"));
    orbitals.add(new QuantumState(6, 2, 2, "6d<sub>xy</sub>"));
    orbitals.add(new QuantumState(3, 2, -2, "3d<sub>x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(4, 2, -2, "4d<sub>x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(5, 2, -2, "5d<sub>x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(6, 2, -2, "6d<sub>x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(4, 3, 0, "4f<sub>z</sub><font size=1>3</font>"));
    orbitals.add(new QuantumState(5, 3, 0, "5f<sub>z</sub><font size=1>3</font>"));
    orbitals.add(new QuantumState(4, 3, 1, "4f<sub>xz</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(5, 3, 1, "5f<sub>xz</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(4, 3, -1, "4f<sub>yz</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(5, 3, -1, "5f<sub>yz</sub><font size=1>2</font>"));
    orbitals.add(new QuantumState(4, 3, 2, "4f<sub>xyz</sub>"));
    orbitals.add(new QuantumState(5, 3, 2, "5f<sub>xyz</sub>"));
    orbitals.add(new QuantumState(4, 3, -2, "4f<sub>z(x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font><sub>)</sub>"));
    orbitals.add(new QuantumState(5, 3, -2, "5f<sub>z(x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font><sub>)</sub>"));
    orbitals.add(new QuantumState(4, 3, 3, "4f<sub>x(x</sub><font size=1>2</font><sub>-3y</sub><font size=1>2</font><sub>)</sub>"));
    orbitals.add(new QuantumState(5, 3, 3, "5f<sub>x(x</sub><font size=1>2</font><sub>-3y</sub><font size=1>2</font><sub>)</sub>"));
    orbitals.add(new QuantumState(4, 3, -3, "4f<sub>y(3x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font><sub>)</sub>"));
    orbitals.add(new QuantumState(5, 3, -3, "5f<sub>y(3x</sub><font size=1>2</font><sub>-y</sub><font size=1>2</font><sub>)</sub>"));
  }

  /**
   * The view of orbitals.
   */
  final OrbitalCanvas canvas;

  /**
   * The description of this shell configuration.
   */
  final JLabel infoLabel;

  /**
   * Whether everything has initialized yet.
   */
  boolean initialized = false;

  /**
   * The handler of control settings changes.
   */
  private final SettingsListener changeListener;

  /**
   * The option to clip out the front half.
   */
  private final JCheckBox clipFrontBox;

  /**
   * Creates the dialog.
   *
   * @param workspace The document to consider.
   */
  public OrbitalPanel(Workspace workspace) {
    // Opens at 360 by 600 with the given title and key.
    super(workspace, 360, 600, "Orbitals", "orbitals");
    addComponentListener(this);
    // Created before the canvas so the color cells and other controls below can share one redraw
    // handler.
    changeListener = new SettingsListener(this);
    // The canvas constructor already reads this panel's sensitivity setting, which is available
    // because field initializers run before this body.
    canvas = new OrbitalCanvas(this);
    JPanel content = this.content;
    OrbitalCanvas viewport = canvas;
    GridConstraints gc = layoutConstraints.nextRow();
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.BOTH;
    // The canvas spans the full width and takes all spare height; the control row added last has
    // weight 0.
    gc.weighty = 1;
    content.add(viewport, gc);
    OptionsBuilder controls = new OptionsBuilder();
    controls.setBorder(new EmptyBorder(0, 10, 5, 3));
    infoLabel = new JLabel();
    JComboBox shells = new JComboBox();
    JComboBox subshells = new JComboBox();
    JComboBox orbitals = new JComboBox();
    ArrayList<Integer> added = new ArrayList<>();
    // Collects each distinct principal number once, giving a sorted list 1 through 7 for the shell
    // box.
    for (QuantumState o : (ArrayList<QuantumState>) OrbitalPanel.orbitals) {
      if (!added.contains(o.getPrincipalNumber())) {
        added.add(o.getPrincipalNumber());
      }
    }
    Collections.sort(added);
    for (Integer o : added) {
      shells.addItem(o);
    }
    // Each listener gets all three boxes; they are attached after the shell items are added, so
    // filling the shell box does not trigger them.
    shells.addActionListener(new ComboRefreshListener(this, subshells, orbitals, shells));
    subshells.addActionListener(new SecondComboRefreshListener(this, orbitals, shells, subshells));
    orbitals.addActionListener(new AddEntryListener(this, shells, subshells, orbitals));
    // initialized is set before the first selection. JComboBox fires action listeners on
    // setSelectedIndex even when addItem has already selected that item, so the shell listener
    // runs here once.
    initialized = true;
    shells.setSelectedIndex(0);
    // The save button works through this panel's export method.
    NamedToolbarAction save = ButtonBar.createButton(doodleMediator, false, "Save As Image", "toolbars/snapshot", new SaveImageListener(workspace,
      this), false);
    NonFloatingToolBar toolbar = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
    toolbar.add(save);
    JPanel labelBox = new JPanel();
    labelBox.add(new JLabel("𝓃"));
    labelBox.add(shells);
    labelBox.add(new JLabel(Symbols.SCRIPT_SMALL_L.toString()));
    labelBox.add(subshells);
    labelBox.add(new JLabel("𝓂"));
    labelBox.add(orbitals);
    controls.addRow(toolbar, infoLabel);
    controls.addComponent(labelBox);
    SliderSetting slider = new SliderSetting(workspace, sensitivity, 0, 200, "Small", "Large", 100, null, false, false);
    slider.setAdvanced(false);
    slider.setUnit("x");
    // Sensitivity changes go to ClearSelectionListener instead of the shared redraw handler.
    slider.addChangeListener(new ClearSelectionListener(this));
    controls.addComponent(ButtonBar.createLabel("Sensitivity", "h4"));
    controls.addComponent(slider);
    // Add the color selection options.
    JPanel l2 = new JPanel(new GridBagLayout());
    GridConstraints gc2 = new GridConstraints(0);
    gc2.padded();
    l2.add(new JLabel("\uff0b"), gc2);
    l2.add(new JLabel(Symbols.EN_DASH.toString()), gc2.nextColumn());
    ColorSetting2 redCell;
    l2.add(redCell = new ColorSetting2(redColor), gc2.nextRow());
    redCell.addActionListener(changeListener);
    ColorSetting2 blueCell;
    l2.add(blueCell = new ColorSetting2(blueColor), gc2.nextColumn());
    blueCell.addActionListener(changeListener);
    JLabel outLabel = new JLabel("Outside");
    GridConstraints gc3 = gc2.nextColumn();
    gc3.anchor = GridBagConstraints.LINE_START;
    l2.add(outLabel, gc3);
    ColorSetting2 yellowCell;
    l2.add(yellowCell = new ColorSetting2(yellowColor), gc2.nextRow());
    yellowCell.addActionListener(changeListener);
    ColorSetting2 greenCell;
    l2.add(greenCell = new ColorSetting2(greenColor), gc2.nextColumn());
    greenCell.addActionListener(changeListener);
    JLabel inLabel = new JLabel("Inside");
    GridConstraints gc4 = gc2.nextColumn();
    gc4.anchor = GridBagConstraints.LINE_START;
    l2.add(inLabel, gc4);
    JPanel extraCommands = new JPanel();
    extraCommands.add(ButtonBar.createLabel("Colors", "h4"));
    extraCommands.add(l2);

    JPanel cutLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    cutLine.add(ButtonBar.createLabel("Clip Front", "h4"));
    cutLine.add(Box.createHorizontalStrut(5));
    cutLine.add(clipFrontBox = new JCheckBox());
    controls.addRow(cutLine, extraCommands);
    // The canvas reads this checkbox on each frame, so a redraw is enough to apply it.
    clipFrontBox.addActionListener(changeListener);

    // Add the transformation type options.
    ChoiceOption mode;
    // Values 0 and 1 are what the canvas compares against. Its projection is cached, so a plain
    // redraw would keep the old matrix, and this choice uses its own listener.
    controls.addRow(ButtonBar.createLabel("Projection", "h4"), mode = new ChoiceOption(projectionSetting, new int[] { 0,
      1 }, new String[] { "Perspective", "Orthographic" }));
    mode.addActionListener(new RefreshDisplayListener(this));
    // Add the axes style options.
    ChoiceOption sizing;
    // -1 skips the axes; 0 draws them at the origin over the lobes; 1 draws them with their own
    // identity transform.
    controls.addRow(ButtonBar.createLabel("Axes", "h4"), sizing = new ChoiceOption(workspace, axesSetting, new int[] { -1, 0,
      1 }, new String[] { "None", "Origin", "Corner" }));
    sizing.addActionListener(changeListener);

    GridConstraints gc1 = layoutConstraints.nextRow();
    gc1.fill = GridBagConstraints.BOTH;
    gc1.weighty = 0;
    content.add(controls, gc1);
  }

  @Override
  public final void componentHidden(ComponentEvent evt) {
  }

  @Override
  public final void componentMoved(ComponentEvent evt) {
  }

  @Override
  public final void componentResized(ComponentEvent evt) {
  }

  @Override
  public final void componentShown(ComponentEvent evt) {
  }

  @Override
  public final DocumentTransferable createMediatorPanel() {
    return null;
  }

  @Override
  public final void export(Object format, Path path) throws IOException, EncodeException {
    // A format of any other type fails this cast with ClassCastException.
    ImageFormat imageFormat = (ImageFormat) format;
    ImageExporter exporter = (ImageExporter) imageFormat.getExporter();
    // Captures the canvas as it looks now, so the file matches the screen.
    exporter.setRenderedImage(ImageUtil.captureComponent(canvas));
    // The try-with-resources closes the stream even if writing fails; Files.newOutputStream
    // creates the file or truncates it.
    try (BufferedOutputStream stream = new BufferedOutputStream(Files.newOutputStream(path))) {
      exporter.write(stream, null, null, null);
    }
  }

  @Override
  public final void layoutContent() {
    // Do nothing.
  }

  @Override
  public final void onShown() {
    // Do nothing.
  }

  /**
   * @return Perspective or orthographic setting.
   */
  public final DimensionValue getProjection() {
    return projectionSetting;
  }

  /**
   * @return The color for positive regions.
   */
  public final ColorSetting getRedColor() {
    return redColor;
  }

  /**
   * @return The color for negative regions.
   */
  public final ColorSetting getBlueColor() {
    return blueColor;
  }

  /**
   * @return The color for the inside of positive regions.
   */
  public final ColorSetting getYellowColor() {
    return yellowColor;
  }

  /**
   * @return The color for the inside of negative regions.
   */
  public final ColorSetting getGreenColor() {
    return greenColor;
  }

  /**
   * @return The axes style setting.
   */
  public final DimensionValue getAxes() {
    return axesSetting;
  }

  /**
   * @return Whether to clip out the front half.
   */
  public final boolean isClipFront() {
    // Reads the checkbox at each call, so the canvas sees changes on its next frame.
    return clipFrontBox.isSelected();
  }

  /**
   * @return The sample multiplier.
   */
  public final FloatSetting getSensitivity() {
    return sensitivity;
  }
}
