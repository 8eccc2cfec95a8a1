/*
 * An undoable edit that sets one font on a group of atoms and graphic objects. The constructor
 * copies both lists and records each item's fonts in an AtomFonts snapshot before any change. redo
 * applies the font to each item and, for atoms, to their positioned elements. undo restores the
 * snapshots by index, reapplying each text run's family, size and style.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;

public final class FontChangeAction extends EditAction
{
	private final ArrayList atoms = new ArrayList(), graphics = new ArrayList();
	/**
	 * Snapshots in the same order as the copied lists, so index i in an array matches item i in
	 * its list.
	 */
	private final AtomFonts[] previousAtomFonts;
	private final AtomFonts[] previousGraphicFonts;
	private Font font;

	/**
	 * A null list is treated as empty and gets a zero-length snapshot array.
	 */
	public FontChangeAction(Document2 document, ArrayList atoms, ArrayList graphics, Font font)
	{
		super(document);
		this.font = font;
		
		if (atoms != null)
		{
			this.atoms.addAll(atoms);
			previousAtomFonts = new AtomFonts[atoms.size()];
			
			for (int i = 0; i < previousAtomFonts.length; i++)
			{
				previousAtomFonts[i] = new AtomFonts((Atom3) atoms.get(i));
			}
		}
		else
		{
			previousAtomFonts = new AtomFonts[0];
		}
		
		if (graphics != null)
		{
			this.graphics.addAll(graphics);
			previousGraphicFonts = new AtomFonts[graphics.size()];
			
			for (int i = 0; i < previousGraphicFonts.length; i++)
			{
				previousGraphicFonts[i] = new AtomFonts((Bond4) graphics.get(i));
			}
		}
		else
		{
			previousGraphicFonts = new AtomFonts[0];
		}
	}

	/**
	 * Text units also get the font as their secondary font.
	 */
	public final void redo()
	{
		if (atoms != null)
		{
			int n = atoms.size();
			
			for (int i = 0; i < n; i++)
			{
				Atom3 atom = (Atom3) atoms.get(i);
				atom.setFont(font);
				
				int m = atom.getElements().size();
				
				for (int j = 0; j < m; j++)
				{
					PositionedElement element = (PositionedElement) atom.getElements().get(j);
					element.setFont(font);
				}
			}
		}
		
		if (graphics != null)
		{
			int n = graphics.size();
			
			for (int i = 0; i < n; i++)
			{
				Bond4 unit = (Bond4) graphics.get(i);
				unit.setFont(font);
				
				if (unit instanceof TextUnit)
				{
					((TextUnit) unit).setSecondaryFont(font);
				}
			}
		}
	}

	public final String describe()
	{
		return "Changed the fonts of " + describeChanges(atoms, null, graphics, null, null);
	}

	/**
	 * Restores from the snapshots by index; each atom's label font is always restored.
	 */
	public final void undo()
	{
		if (atoms != null)
		{
			for (int i = 0; i < previousAtomFonts.length; i++)
			{
				Atom3 atom = (Atom3) atoms.get(i);
				atom.setFont(previousAtomFonts[i].getLabelFont());
				
				// Run styles are reapplied only when the snapshot recorded any.
				if (previousAtomFonts[i].getFontStyles() != null)
				{
					applyFonts(atom.getTextBearer(), previousAtomFonts[i].getFontStyles());
				}
			}
		}
		
		if (graphics != null)
		{
			for (int i = 0; i < previousGraphicFonts.length; i++)
			{
				Bond4 unit = (Bond4) graphics.get(i);
				unit.setFont(previousGraphicFonts[i].getLabelFont());
				
				if (unit instanceof TextUnit)
				{
					TextUnit text = (TextUnit) unit;
					text.setSecondaryFont(previousGraphicFonts[i].getSecondaryFont());
					
					applyFonts(text.getLabel(), previousGraphicFonts[i].getFontStyles());
				}
			}
		}
	}

	/**
	 * Font i is applied to run i, so the format needs at least fonts.length runs. Parts and then
	 * the bearer are updated after all runs change.
	 */
	private static void applyFonts(TextBearer bearer, Font[] fonts)
	{
		int n = fonts.length;
		
		for (int i = 0; i < n; i++)
		{
			TextRun run = (TextRun) bearer.getFormat().getRuns().get(i);
			
			run.setFontFamily(fonts[i].getFamily());
			run.setFontSize(fonts[i].getSize());
			
			int style = fonts[i].getStyle();
			
			// Font.ITALIC is 2 and Font.BOLD is 1. A style of 3 sets italic and leaves 1, which
			// sets bold; 2 gives italic only; 1 gives bold only.
			if (style >= Font.ITALIC)
			{
				run.setItalic(true);
				style -= Font.ITALIC;
			}
			else
			{
				run.setItalic(false);
			}
			
			if (style > 0)
			{
				run.setBold(true);
			}
			else
			{
				run.setBold(false);
			}
		}
		
		// Shapes are refreshed after the runs change so that they reflect the new fonts.
		n = bearer.getParts().size();
		
		for (int i = 0; i < n; i++)
		{
			TextShape part = (TextShape) bearer.getParts().get(i);
			part.update();
		}
		
		bearer.update();
	}

	public final void setFont(Font font)
	{
		this.font = font;
	}
}
