package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.vecmath.Vector2d;

/**
 * <p>This class is responsible for building the Carbon Nanotube Parameters Dialog,
 * which allows a user to specify the chirality indices and other criteria to
 * build a carbon nanotube.</p>
 * @see unnamed.NanotubeBuilder
 * @see unnamed.GenerateActionListener
 **/
public final class CarbonNanotubeDialog extends ModalDialog {

    /**Static carbon nanotube builder object.*/
    static final NanotubeBuilder nanotubeBuilder = new NanotubeBuilder(false);

    static {
        // The builder is static, so every dialog instance shares it and this template.
        // GenerateActionListener reads the builder's result right after calling build.
        nanotubeBuilder.setTemplate(new MoleculeRenderable());
    }

    /**
     * Chiral n-index spinner.
     */
    final JSpinner nSpinner;
    /**
     * Chiral m-index spinner.
     */
    final JSpinner mSpinner;

    /**
     * The field specifying the carbon-carbon bond length.
     */
    final DecimalField bondLengthField;
    /**
     * The field specifying the cell buffer along the x-axis.
     */
    final DecimalField cellAField;
    /**
     * The field specifying the cell buffer along the y-axis.
     */
    final DecimalField cellBField;
    /**
     * The field specifying the cell buffer along the z-axis.
     */
    final DecimalField cellCField;

    /**Chirality indices label.*/
    private final JLabel chiralityLabel;
    /**Bond length label.*/
    private final JLabel bondLengthLabel;
    /**Chirality angle label.*/
    private final JLabel chiralityAngleLabel;
    /**Nanotube radius label.*/
    private final JLabel radiusLabel;
    /**Nanotube circumference label.*/
    private final JLabel circumferenceLabel;
    /**Nanotube unit cell height label.*/
    private final JLabel cellHeightLabel;
    /**The number of atoms in a single nanotube unit cell.*/
    private final JLabel atomCountLabel;
    /** The number of rings in a single cell of the given nanotube.*/
    private final JLabel ringCountLabel;

    /**
     * Element field A where different elemental combinations can
     * be plugged in to build the desired carbon nanotube.
     */
    final JTextField elementFieldA;
    /**
     * Element field B where different elemental combinations can
     * be plugged in to build the desired carbon nanotube.
     */
    final JTextField elementFieldB;

    /**
     * Root constructor for the carbon nanotube parameters dialog.
     * This sets up the user interface, registers the necessary
     * listeners and displays the initial calculated values.
     * @param workspace
     * Main window.
     * */
    public CarbonNanotubeDialog(Workspace workspace) {
        super(workspace.getWindow().getFrame(), "Carbon Nanotube Parameters");

        /*Initialize the main section for chirality parameters.*/
        OptionsBuilder parameters = new OptionsBuilder();
        parameters.addSection("Parameters");
        JPanel indicesPanel = new JPanel();
        indicesPanel.add(new JLabel("("));
        // n has a minimum of 1, so the (0,0) pair the description forbids cannot be entered. m may
        // be 0, giving the zigzag (n,0) tubes.
        indicesPanel.add(nSpinner = new JSpinner(new SpinnerNumberModel(3, 1, 20, 1)));
        indicesPanel.add(new JLabel(","));
        indicesPanel.add(mSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 20, 1)));
        indicesPanel.add(new JLabel(")"));
        parameters.addOption("Chirality Indices (n,m)", indicesPanel);
        JPanel elementalBasisPanel = new JPanel();
        // Both basis fields start as carbon. GenerateActionListener falls back to carbon for any
        // symbol it does not recognise.
        elementalBasisPanel.add(elementFieldA = new JTextField(Element2.CARBON.getSymbol(), 3));
        elementalBasisPanel.add(new JLabel(Character.toString(Symbols.EM_DASH.getSymbol())));
        elementalBasisPanel.add(elementFieldB = new JTextField(Element2.CARBON.getSymbol(), 3));
        parameters.addOption("Elemental Basis", elementalBasisPanel);
        JPanel bondLengthPanel = new JPanel();
        bondLengthPanel.add(bondLengthField = new DecimalField(6));
        bondLengthField.setRequired(true);
        // This is the default bond length in ångströms. init() reads this field at the end of
        // construction, so it must already hold a number by then.
        bondLengthField.setText(Formats.decimal.format(1.421f));
        bondLengthPanel.add(new JLabel(Character.toString(Symbols.ANGSTROM_SIGN.getSymbol())));
        parameters.addOption("Bond Length", bondLengthPanel);
        // These item strings are matched literally in CrystalFamilyListener and
        // GenerateActionListener. A renamed item must be renamed in both places.
        JComboBox familyCombo = new JComboBox(new String[] { "Hexagonal", "Cubic", "Planar (unrolled)" });
        familyCombo.addActionListener(new CrystalFamilyListener(this, familyCombo));
        parameters.addOption("Crystal Family", familyCombo);
        JPanel cellBuffersPanel = new JPanel();
        cellBuffersPanel.add(new JLabel("("));
        cellBuffersPanel.add(cellAField = new DecimalField(6));
        cellAField.setRequired(true);
        // The initial buffers match the values CrystalFamilyListener sets for the hexagonal and
        // cubic families, which suits the first combo item.
        cellAField.setText(Formats.decimal.format(1.6735f));
        cellBuffersPanel.add(new JLabel(","));
        cellBuffersPanel.add(cellBField = new DecimalField(6));
        cellBField.setRequired(true);
        cellBField.setText(Formats.decimal.format(1.6735f));
        cellBuffersPanel.add(new JLabel(","));
        cellBuffersPanel.add(cellCField = new DecimalField(6));
        cellCField.setRequired(true);
        cellCField.setText(Formats.decimal.format(0L));
        cellBuffersPanel.add(new JLabel(") " + Symbols.ANGSTROM_SIGN.getSymbol()));
        parameters.addOption("Cell Buffers (a,b,c)", cellBuffersPanel);

        /* Right side panel for calculated information. */
        OptionsBuilder calculations = new OptionsBuilder();
        calculations.startSection();
        calculations.addSection("Calculations");
        calculations.addOption("Chirality Indices:", chiralityLabel = new JLabel());
        calculations.addOption("Bond Length:", bondLengthLabel = new JLabel());
        calculations.addOption("Chirality Angle:", chiralityAngleLabel = new JLabel());
        calculations.addOption("Radius:", radiusLabel = new JLabel());
        calculations.addOption("Circumference:", circumferenceLabel = new JLabel());
        calculations.addOption("Cell Height:", cellHeightLabel = new JLabel());
        calculations.addOption("#Atoms in Unit Cell:", atomCountLabel = new JLabel());
        calculations.addOption("#Rings in Unit Cell:", ringCountLabel = new JLabel());

        /* Descriptive information and combined spanning parameter / calculation sections. */
        GridConstraints constraints = new GridConstraints();
        JPanel descriptionPanel = new JPanel(new GridBagLayout());
        descriptionPanel.setBorder(ButtonBar.border);
        JLabel descriptionLabel = new JLabel("<html>You may set any value to <em>n</em> and <em>m</em> (except 0,0), " +
                "but standardized indices always have <em>n</em>>=<em>m</em>. The <em>n</em> index should" +
                "<br>be greater than 1 to ensure there are enough carbons along the circumference to form a tube, " +
                "and <em>n</em>+<em>m</em>>=3<br>for a physically relevant structure.<html>");
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.BOTH;
        descriptionPanel.add(descriptionLabel, constraints);
        GridConstraints parameterConstraints = constraints.nextRow();
        parameterConstraints.anchor = GridBagConstraints.NORTH;
        parameterConstraints.fill = GridBagConstraints.BOTH;
        descriptionPanel.add(parameters, parameterConstraints);
        GridConstraints calculationConstraints = constraints.nextColumn();
        calculationConstraints.anchor = GridBagConstraints.NORTH;
        calculationConstraints.fill = GridBagConstraints.BOTH;
        descriptionPanel.add(calculations, calculationConstraints);
        add(descriptionPanel, BorderLayout.CENTER);

        /* Recalculate whenever the indices or the bond length change. */
        NanotubeChangeListener changeListener = new NanotubeChangeListener(this);
        nSpinner.addChangeListener(changeListener);
        mSpinner.addChangeListener(changeListener);
        bondLengthField.addKeyListener(new NanotubeKeyListener(this));

        /* Render calculated information. */
        init();

        /* The generate button, set as the default button of this dialog. */
        JButton generateButton = new JButton("Generate");
        // Pressing Enter in the dialog triggers Generate.
        getRootPane().setDefaultButton(generateButton);
        generateButton.addActionListener(new GenerateActionListener(this, familyCombo, workspace));

        /*Build the button bar at the bottom of the modal dialog.*/
        add(ButtonBar.createBar(new Component[] {
                ButtonBar.createButton(this, null, false),
                generateButton
        }, null), BorderLayout.SOUTH);
    }

    /**
     * Recalculates and displays the nanotube information for the
     * current parameters. This does not perform any process related
     * to actually generating the nanotube object, it simply
     * uses the parameters with the carbon nanotube builder to
     * calculate and render necessary information to the user.
     * */
    protected final void init()
    {
        //Properties
        int n = (Integer) nSpinner.getValue();
        int m = (Integer) mSpinner.getValue();
        float bondLength = bondLengthField.getNumber().floatValue();

        //Calculations
        Vector2d[] basis = NanotubeBuilder.computeBasis(bondLength);
        Vector2d vector = NanotubeBuilder.computeVector(n, m, basis);
        // The translation vector's length is shown as the cell height, the repeat distance along
        // the tube axis.
        Vector2d transVector = NanotubeBuilder.computeTranslationVector(n, m, basis, new int[2]);
        // The chiral vector's length is the circumference, so the radius is that length over 2π.
        // For example, a 10 Å circumference gives about 1.59 Å.
        double radius = vector.length() / (Math.PI * 2);
        double circumference = vector.length();
        double cellHeight = transVector.length();

        //Labels
        chiralityLabel.setText("<html><em>(" + n + "," + m + ")</em></html>");
        bondLengthLabel.setText("<html><em>" + Formats.decimal.format(bondLength) + Symbols.ANGSTROM_SIGN.getSymbol() + "</em></html>");
        chiralityAngleLabel.setText(Formats.decimal.format(Math.toDegrees(NanotubeBuilder.computeChiralAngle(n, m))) + Symbols.DEGREE_SIGN.getSymbol());
        radiusLabel.setText(Formats.decimal.format(radius) + Symbols.ANGSTROM_SIGN.getSymbol());
        circumferenceLabel.setText(Formats.decimal.format(circumference) + Symbols.ANGSTROM_SIGN.getSymbol());
        cellHeightLabel.setText(Formats.decimal.format(cellHeight) + Symbols.ANGSTROM_SIGN.getSymbol());
        int ringCount = NanotubeBuilder.computeRingCount(n, m);
        ringCountLabel.setText(Integer.toString(ringCount));
        // The atom count is the ring count shifted left by one, i.e. doubled. For example, 14
        // rings show 28 atoms.
        atomCountLabel.setText(Integer.toString(ringCount << 1));
    }
}
