/*
 * Builds the elements tray button from two grids. The periodic table fills a 180-slot array, 18 by
 * 10 with null slots as gaps, which goes to buildTray with its oxygen button as the option. The 7
 * by 5 organic grid becomes the tray's toolbar, with its oxygen button preselected. Both arrays go
 * into elementButtons for lookup by symbol.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

/**
 * Tray panel with a periodic table of element buttons and a 7x5 grid of
 * common organic elements and groups.
 */
public final class ElementsPanel extends WidgetTrayButton {

    /** the buttons of the periodic table and of the organic elements and groups */
    private final ArrayList<MediatedToggleButton> elementButtons = new ArrayList<>();

    /**
     * Constructs a new elements panel for the given context.
     *
     * @param context The owner context.
     */
    public ElementsPanel(final AppContext context) {
        super(context, "Elements", context.getTools().getDefaultMediator());
        final MediatedToggleButton[] buttons =
                new MediatedToggleButton[180];
        int lastIndex = 0;

        MediatedToggleButton organicOxygen = null;
        for (final Element2 e : Element2.values()) {
            int div = 0;
            if (e.getAtomicNumber() == 2) {
                div = 16;
            } else if (e.getAtomicNumber() == 5 || e.getAtomicNumber() == 13) {
                div = 10;
            }
            // The jumps leave the gaps in the top rows. Taking elements in atomic-number order,
            // hydrogen lands at 0 and helium's jump of 16 puts it at 17, the last column. Boron's
            // jump of 10 takes it from 20 to 30.
            lastIndex += div;
            // Lanthanides 58 to 71 and actinides 90 to 103 wait for the second pass, and atomic
            // numbers above 118 are dropped.
            if ((e.getAtomicNumber() < 58
                    || e.getAtomicNumber() > 71
                            && e.getAtomicNumber() < 90
                    || e.getAtomicNumber() > 103)
                    && e.getAtomicNumber() < 119) {
                buttons[lastIndex++] = new ElementButton(context, null,
                        e.getSymbol(), e.getName(), true);
                if (e == Element2.OXYGEN) {
                    organicOxygen = buttons[lastIndex - 1];
                }
            }
        }
        // With element 118 at 125, the counter goes from 126 to 147. This leaves row 7 blank and
        // starts the lanthanides at row 8, column 3, counting from 0.
        lastIndex += 21;
        for (final Element2 e : Element2.values()) {
            int div = 0;
            if (e.getAtomicNumber() == 90) {
                div = 4;
            }
            // After lutetium at 160, thorium's jump moves the counter from 161 to 165, column 3 of
            // row 9, so the actinides end at 178.
            lastIndex += div;
            if (e.getAtomicNumber() >= 58 && e.getAtomicNumber() <= 71
                    || e.getAtomicNumber() >= 90 && e.getAtomicNumber() <= 103) {
                buttons[lastIndex++] = new ElementButton(context, null,
                        e.getSymbol(), e.getName(), true);
            }
        }

        buildTray(18, 10, organicOxygen, buttons);
        // Nulls are stored too; setSelectedElement passes over them through its instanceof test.
        this.elementButtons.addAll(Arrays.asList(buttons));

        MediatedToggleButton[] part;
        // There are 35 cells for the 7 by 5 grid: 20 entries from p, three of them blank, plus 15
        // group labels.
        part = new MediatedToggleButton[35];
        int i = 0;
        final ArrayList<Element2> p = new ArrayList<>();
        p.add(Element2.HYDROGEN);
        p.add(Element2.CARBON);
        p.add(Element2.OXYGEN);
        p.add(Element2.NITROGEN);
        p.add(Element2.FLUORINE);
        p.add(Element2.BORON);
        p.add(Element2.SILICON);
        p.add(Element2.PHOSPHORUS);
        p.add(Element2.SULFUR);
        p.add(Element2.CHLORINE);
        // These blanks are the first three cells of the third row; selenium and bromine fill the
        // rest of it.
        p.add(null);
        p.add(null);
        p.add(null);
        p.add(Element2.SELENIUM);
        p.add(Element2.BROMINE);
        p.add(Element2.LITHIUM);
        p.add(Element2.MAGNESIUM);
        p.add(Element2.ZINC);
        p.add(Element2.ALUMINUM);
        p.add(Element2.IODINE);

        MediatedToggleButton organicOxygen2 = null;
        for (final Element2 e : p) {
            if (e != null) {
                part[i] = new ElementButton(context, null, e.getSymbol(),
                        e.getName());
                if (e == Element2.OXYGEN) {
                    organicOxygen2 = part[i];
                }
            }
            // The index advances for nulls too, so each blank keeps its cell.
            i++;
        }
        part[i++] = new ElementButton(context, null, "Me", "Methyl Group");
        part[i++] = new ElementButton(context, null, "Et", "Ethyl Group");
        part[i++] = new ElementButton(context, null, "Pr", "Propyl Group");
        part[i++] = new ElementButton(context, null, "Bu",
                "<html><i>n</i>-Butyl Group</html>");
        part[i++] = new ElementButton(context, null, "Ph", "Phenyl Group");
        part[i++] = new ElementButton(context, null, "Ac", "Acetyl Group");
        part[i++] = new ElementButton(context, null, "Ar", "Aryl Group");
        part[i++] = new ElementButton(context, null, "Bn", "Benzyl Group");
        part[i++] = new ElementButton(context, null, "Bz", "Benzoyl Group");
        part[i++] = new ElementButton(context, null, "Boc",
                "<html><i>tert</i>-butyloxycarbonyl</html>");
        part[i++] = new ElementButton(context, null, "E",
                "Methoxycarbonyl Group");
        part[i++] = new ElementButton(context, null, "M", "Metal");
        part[i++] = new ElementButton(context, null, "R", "Alkyl Group");
        part[i++] = new ElementButton(context, null, "X", "Halogen Group");
        part[i] = new ElementButton(context, null, "Z",
                "Benzyloxycarbonyl Group");

        final NonFloatingToolBar orgPane = new NonFloatingToolBar(0);
        orgPane.setLayout(new GridLayout(7, 5));
        orgPane.setBackground(null);
        // Only organic-grid buttons join this group, so at most one of them is selected at a time.
        final ButtonGroup optionGroup = new ButtonGroup();

        for (final MediatedToggleButton b : part) {
            if (b != null) {
                orgPane.add(b);
                optionGroup.add(b);
                b.setActive(true);
                b.addActionListener(event -> select(b));
            } else {
                // An empty label fills a blank cell so that later buttons keep their grid
                // positions.
                orgPane.add(new JLabel());
            }
        }
        // Oxygen must stay in p, or organicOxygen2 is still null here.
        organicOxygen2.setSelected(true);
        // These are added after the periodic table, so a symbol found on both grids matches the
        // periodic-table button first.
        this.elementButtons.addAll(Arrays.asList(part));

        getTray().setToolbar(orgPane);
        addMouseListener(new ElementsMouseListener(this));
    }

    /**
     * Chooses the button of the given element or group as a click on it would, without showing the tray or starting
     * the atom tool; nothing changes when it is the chosen one already.
     */
    public final void setSelectedElement(final String symbol) {
        // Searches in insertion order and stops at the first button with the symbol, even when
        // nothing needs to change. An unknown symbol leaves everything as it was.
        for (final MediatedToggleButton b : this.elementButtons) {
            if (b instanceof ElementButton && ((ElementButton) b).getSymbol().equals(symbol)) {
                if (!b.isSelected() || !isSelected()) {
                    select(b);
                    closeTray();
                }
                return;
            }
        }
    }
}
