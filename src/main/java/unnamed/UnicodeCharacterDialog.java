/*
 * A block picker sits above a scrolling grid with one button per defined code point of the chosen
 * block, and choosing another block refills the same grid. Each button gets the document, the
 * symbols panel and this dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Unicode character selection of the Symbols widget: the characters of a
 * chosen Unicode block as buttons that insert them like the widget's own.
 */
public final class UnicodeCharacterDialog extends JDialog {

	/** The blocks offered: name, first and last code point. */
	private static final Object[][] BLOCKS = { { "Basic Latin", 0x20, 0x7e }, { "Latin-1 Supplement", 0xa0, 0xff }, { "Latin Extended-A", 0x100, 0x17f },
			{ "Greek and Coptic", 0x370, 0x3ff }, { "Cyrillic", 0x400, 0x4ff }, { "General Punctuation", 0x2000, 0x206f },
			{ "Superscripts and Subscripts", 0x2070, 0x209f }, { "Currency Symbols", 0x20a0, 0x20cf }, { "Letterlike Symbols", 0x2100, 0x214f },
			{ "Number Forms", 0x2150, 0x218f }, { "Arrows", 0x2190, 0x21ff }, { "Mathematical Operators", 0x2200, 0x22ff },
			{ "Miscellaneous Technical", 0x2300, 0x23ff }, { "Box Drawing", 0x2500, 0x257f }, { "Geometric Shapes", 0x25a0, 0x25ff },
			{ "Miscellaneous Symbols", 0x2600, 0x26ff }, { "Supplemental Arrows-A", 0x27f0, 0x27ff } };

	private final Document2 document;
	private final SymbolsPanel symbolsPanel;
	/**
	 * Zero rows with 16 columns lets the grid add a row for every 16 buttons, so Basic Latin's 95
	 * characters take six rows.
	 */
	private final JPanel grid = new JPanel(new GridLayout(0, 16));

	public UnicodeCharacterDialog(Document2 document, SymbolsPanel symbolsPanel) {
		super(symbolsPanel, "Unicode Character Selection");
		this.document = document;
		this.symbolsPanel = symbolsPanel;
		// Combo entries follow BLOCKS order, so the selected index is also the BLOCKS row that
		// showBlock reads.
		String[] names = new String[BLOCKS.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) BLOCKS[i][0];
		}
		JComboBox blocks = new JComboBox(names);
		blocks.addActionListener(event -> showBlock(blocks.getSelectedIndex()));
		JScrollPane scroll = new JScrollPane(this.grid);
		scroll.setPreferredSize(new Dimension(520, 320));
		getContentPane().add(blocks, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		// Fills the grid for index 0, the combo box's first selection, before pack() sizes the
		// dialog.
		showBlock(0);
		pack();
		setLocationRelativeTo(symbolsPanel);
	}

	private void showBlock(int index) {
		// Old buttons go first; revalidate and repaint afterwards make layout and screen follow
		// the new children.
		this.grid.removeAll();
		for (int c = (Integer) BLOCKS[index][1]; c <= (Integer) BLOCKS[index][2]; c++) {
			// Undefined code points get no button; a null name falls back to U+ and at least four
			// hex digits, e.g. U+20AC.
			if (Character.isDefined(c)) {
				String name = Character.getName(c);
				this.grid.add(new SymbolButton(this.document, this.symbolsPanel, new String(Character.toChars(c)), name == null ? String.format("U+%04X", c) : name, 12, this));
			}
		}
		this.grid.revalidate();
		this.grid.repaint();
	}
}
