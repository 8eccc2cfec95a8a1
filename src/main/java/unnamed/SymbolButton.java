/*
 * Palette button that shows one symbol string as its icon. When activated, it hands the symbol to
 * its SymbolsPanel. A SymbolButtonMouseListener is added at construction to drive the hover
 * preview. The tooltip doubles as the button's label, while getSymbol returns the drawn text.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

public final class SymbolButton extends ToolbarAction
{
	private final SymbolsPanel symbolsPanel;
	private final String tooltip;
	private String label;
	private final int fontSize;
	UnicodeCharacterDialog dialog;
	
	/**
	 * Forwards a fixed font size of 12 rather than the fontSize argument, then records the Unicode
	 * dialog. The listener and activate use that dialog to decide where to repaint and whether to
	 * insert.
	 */
	public SymbolButton(Document2 parent, SymbolsPanel symbolsPanel, String label, String tooltip, int fontSize, UnicodeCharacterDialog dialog)
	{
		this(parent, symbolsPanel, label, tooltip, 12);
		this.dialog = dialog;
	}
	
	public SymbolButton(Document2 parent, SymbolsPanel symbolsPanel, String label, String tooltip, int fontSize)
	{
		super(parent);
		
		this.symbolsPanel = symbolsPanel;
		iconSize = 15;
		setFireOnRelease(false);
		
		if (tooltip != null)
			setToolTipText(tooltip);
		
		this.fontSize = fontSize;
		this.label = label;
		this.tooltip = tooltip;
		
		addMouseListener(new SymbolButtonMouseListener(this, symbolsPanel));
		syncState();
	}
	
	/**
	 * Removes every action listener before taking the new label, then syncState rebuilds the
	 * button's state for it.
	 */
	public final void setLabel(String label)
	{
		ActionListener[] actionListeners = getActionListeners();
		for (int i = actionListeners.length - 1; i >= 0; i--)
			removeActionListener(actionListeners[i]);
		
		this.label = label;
		syncState();
	}
	
	@Override
	public final void paint(Graphics2D g2d)
	{
		if (label == null || label.length() == 0)
			return;
		
		// The font is chosen by whether it can display the first character. Only that character is
		// tested, so later characters in the label may still fall back when drawn.
		int fontSize = this.fontSize;
		int imageWidth = iconSize;
		Font dialogFont;
		Font preferredFont = Settings.getFont(fontSize);
		
		if (preferredFont.canDisplay(label.charAt(0)))
			dialogFont = preferredFont;
		else
			dialogFont = new Font(Settings.fallbackFont.value, Font.PLAIN, fontSize);
		
		GlyphRenderer glyphRenderer = new GlyphRenderer();
		glyphRenderer.setFont(dialogFont);
		glyphRenderer.drawString(label, 0, 0);
		
		Rectangle2D bounds = glyphRenderer.getBounds();
		if (bounds != null)
		{
			// Shrink the font until the glyph fits the icon, but not below 6
			while ((bounds.getWidth() > imageWidth || bounds.getHeight() > imageWidth) && fontSize > 6)
			{
				glyphRenderer.reset();
				// The size is decremented after use, so the first pass redraws at the starting
				// size. From 12, the passes derive 12, 11, 10 and so on. The loop stops once the
				// glyph fits in 15 pixels or after deriving 7, the smallest size it can reach.
				dialogFont = dialogFont.deriveFont((float)fontSize--);
				glyphRenderer.setFont(dialogFont);
				glyphRenderer.drawString(label, 0, 0);
				bounds = glyphRenderer.getBounds();
			}
			
			g2d.setFont(dialogFont);
			// Centers the text in the icon: 15/2 is 7 in integer math. For bounds 10 wide and 12
			// high, the text is drawn at x 2 with its baseline at y 13.
			g2d.drawString(label, imageWidth / 2 - (float)bounds.getWidth() / 2f, imageWidth / 2 + (float)bounds.getHeight() / 2f);
		}
	}
	
	public final String getSymbol()
	{
		return label;
	}
	
	@Override
	public final String getLabel()
	{
		return tooltip;
	}
	
	@Override
	public final String getIconPath()
	{
		return null;
	}
	
	@Override
	public final void activate()
	{
		// In the Unicode dialog, control characters are not inserted
		if (dialog == null || label.charAt(0) >= '!')
			symbolsPanel.selectSymbol(label, null, false);
	}
}
