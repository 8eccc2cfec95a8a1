/*
 * Symbols dialog that gathers six palette tabs and a button that opens the Unicode character
 * dialog. Palette buttons route chosen symbols through selectSymbol. While the mouse is over a
 * button, previewText is set and paint draws it large over the tab area. The Unicode dialog is
 * created lazily by UnicodeButtonListener and kept in unicodeDialog.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public final class SymbolsPanel extends DoodleWidgetDialog
{
	/**
	 * Hidden toggle kept in toggleGroup. Selecting it clears any other toggle in the group,
	 * because a ButtonGroup allows at most one selected button.
	 */
	private final JToggleButton noneToggle;
	private final ButtonGroup toggleGroup;
	private final JTabbedPane tabs;
	private final AbbreviationPalette abbreviationsTab;
	private String previewText;
	UnicodeCharacterDialog unicodeDialog;
	
	public SymbolsPanel(Document2 parent)
	{
		super(parent, 280, 220, "Symbols", "symbols");
		noneToggle = new JToggleButton();
		toggleGroup = new ButtonGroup();
		tabs = new JTabbedPane();
		
		toggleGroup.add(noneToggle);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridConstraints gridBagConstraints = new GridConstraints();
		
		abbreviationsTab = new AbbreviationPalette(this);
		
		// Policy 1 is JTabbedPane.SCROLL_TAB_LAYOUT, which keeps the six tabs on one scrolling row
		// instead of wrapping.
		tabs.setTabLayoutPolicy(1);
		
		String[] tabNames =
			{"Abbreviations", "Arrows", "Greek", "Letterlike Symbols", "Mathematical", "Punctuation"};
		JComponent[] components =
			{abbreviationsTab, new ArrowPalette(parent, this), new GreekPalette(parent, this), new LetterlikeSymbolPalette(parent, this), new MathematicalPalette(parent, this), new PunctuationPalette(parent, this)};
		
		// The names and components arrays are paired by index, so both must stay the same length
		// and in the same order.
		for (int i = 0; i < tabNames.length; i++)
			tabs.addTab(tabNames[i], components[i]);
		
		// Fill 1 is BOTH, and the vertical weight gives the tabs all spare height above the button
		// row.
		gridBagConstraints.fill = 1;
		gridBagConstraints.weighty = 1.0f;
		panel.add(tabs, gridBagConstraints);
		
		JButton button = new JButton("Unicode Character Selection");
		button.addActionListener(new UnicodeButtonListener(this, parent));
		GridConstraints buttonConstraints = gridBagConstraints.nextRow().asLabel();
		buttonConstraints.anchor = 10;
		panel.add(button, buttonConstraints);
		GridConstraints panelConstraints = gridBagConstraints.reset();
		panelConstraints.fill = 1;
		content.add(panel, panelConstraints);
	}
	
	@Override
	public final void layoutContent() { /* Intentional. */ }
	
	protected final String getPreviewText()
	{
		return previewText;
	}
	
	protected final void setPreviewText(String text)
	{
		previewText = text;
	}
	
	/**
	 * Tries three routes in order. First it inserts the symbol into the active text editor. Next
	 * it inserts into the primary or secondary label of the edited item. When neither applies and
	 * requireFocus is true, it arms the symbol tool with this symbol instead.
	 */
	public final void selectSymbol(String symbol, JToggleButton toggleButton, boolean requireFocus)
	{
		if (doodleMediator.getTextEditor().insertText(symbol))
			noneToggle.setSelected(true);
		else if (doodleMediator.getTextEditor().getEditedItem() != null)
		{
			LabeledItem labeled = doodleMediator.getTextEditor().getEditedItem();
			// An edit mode of 1 targets the primary label; any other mode targets the secondary
			// label.
			TextBearer chemicallyLabeledItem =
				(labeled.getEditMode() == 1 ? labeled.getPrimaryLabel() : labeled.getSecondaryLabel());
			chemicallyLabeledItem.insertText(symbol);
			noneToggle.setSelected(true);
		}
		else
		{
			// With requireFocus false and no text target, the call does nothing.
			if (requireFocus)
			{
				doodleMediator.getTools().getSymbolTool().setSymbol(symbol);
				doodleMediator.getTools().setActiveTool(doodleMediator.getTools().getSymbolTool());
				doodleMediator.getViewArea().refresh();
			}
		}
	}
	
	@Override
	public final void paint(Graphics graphics)
	{
		super.paint(graphics);
		if (previewText != null)
		{
			Font dialogFont;
			Font preferredFont = Settings.getFont(25.0f);
			
			if (preferredFont.canDisplay(previewText.charAt(0)))
				dialogFont = preferredFont;
			else
				dialogFont = new Font(Settings.fallbackFont.value, Font.PLAIN, 25);
			
			graphics.setFont(dialogFont);
			Dimension textSize =
				Formats.measure((Graphics2D)graphics, previewText, dialogFont);
			Graphics2D g2d = (Graphics2D)graphics;
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			// The tab pane's screen position minus the panel's own gives its offset in the panel's
			// coordinates, where this graphics draws.
			Point tabbedPaneLocation = tabs.getLocationOnScreen();
			Point componentLocation = getLocationOnScreen();
			tabbedPaneLocation.x -= componentLocation.x;
			tabbedPaneLocation.y -= componentLocation.y;
			
			Stroke originalStroke = g2d.getStroke();
			g2d.setStroke(new BasicStroke(2.0f));
			g2d.setColor(Color.BLACK);
			// The white fill covers the inner half of the 2-pixel outline, leaving a 1-pixel black
			// border. For text 20 wide and 30 high, the box is 30 by 42 at an offset of 5, and the
			// baseline sits 40 below the tab pane's top.
			g2d.drawRect(tabbedPaneLocation.x + 5, tabbedPaneLocation.y + 5, textSize.width + 10, textSize.height + 12);
			g2d.setColor(Color.WHITE);
			g2d.fillRect(tabbedPaneLocation.x + 5, tabbedPaneLocation.y + 5, textSize.width + 10, textSize.height + 12);
			g2d.setColor(Color.BLACK);
			g2d.drawString(previewText, tabbedPaneLocation.x + 10, tabbedPaneLocation.y + 10 + textSize.height);
			g2d.setStroke(originalStroke);
		}
	}
	
	@Override
	public final void onShown() { /* Intentional. */}
	
	@Override
	public final DocumentTransferable createMediatorPanel()
	{
		return null;
	}
	
	public final AbbreviationPalette getAbbreviationsTab()
	{
		return abbreviationsTab;
	}
}
