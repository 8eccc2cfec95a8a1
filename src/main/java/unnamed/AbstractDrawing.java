/*
 * Prepares an exporter's drawing state for a paginated output: a fixed 120-byte header, a colour
 * palette and font-family table gathered from the content, cleaned-up atom and bond data, and the
 * page and canvas size. initPalette fills the colors list and the fontFamilies map and tags arrow
 * heads with a stroke-width property, which removeStrokeWidthTags takes off again. normalizeAtoms
 * needs atomsById to be filled first, because it resolves atom ids through it. reset clears all
 * four pieces of cached state, so they must be rebuilt before the next write.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;

public abstract class AbstractDrawing extends Exporter
{
	/**
	 * Grid used only when fit-to-page is off and either count is above one; set through setGrid.
	 */
	protected int columns = 1, rows = 1;
	/**
	 * Palette in index order; getColor looks colours up by their position in this list.
	 */
	protected ArrayList colors;
	/**
	 * fontFamilies maps integer ids, starting at 21, to family names; atomsById maps integer ids
	 * to Atom3 objects.
	 */
	protected HashMap atomsById, fontFamilies;
	/**
	 * Set once by setPageSize; writeFromDocument divides it and adds margins to it in place.
	 */
	protected Dimension pageSize;

	/**
	 * Each option is a copy of the shared setting, so changing it here leaves the global default
	 * as it was.
	 */
	private BooleanOption fitToPageSetting = Settings.FIT_TO_PAGE.copy(),
		hidesInvalidAtoms = Settings.HIDE_INVALID_ATOMS.copy(),
		removesWarnedAtoms = Settings.REMOVE_WARNED_ATOMS.copy();

	public AbstractDrawing(FileFormat2 format)
	{
		super(format);
	}

	/**
	 * Drops the palette, font table, atom lookup and page size so that nothing from an earlier
	 * export carries over.
	 */
	protected final void reset()
	{
		super.reset();
		colors = null;
		fontFamilies = null;
		atomsById = null;
		pageSize = null;
	}

	/**
	 * The buffer is 120 bytes, or 60 two-byte slots. Bytes that are never written stay zero,
	 * because ByteBuffer.allocate zero-fills its array. Writing past 120 bytes throws
	 * BufferOverflowException.
	 */
	public final byte[] buildHeader()
	{
		ByteBuffer buffer = ByteBuffer.allocate(120);
		
		// With the debug flag on, a header is filled in from the page size and margins; with it
		// off, the whole header is zeros.
		if (DebugFlags.enabled)
		{
			buffer.putShort((short) 3);
			buffer.putShort((short) 0);
			
			// Image quality (dpi)
			buffer.putShort((short) 600);
			buffer.putShort((short) 600);
			
			buffer.putShort((short) 0);
			buffer.putShort((short) 0);
			
			// Layout margin (width, height, top, left, bottom, right)
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageWidth.value - settings.marginTop.value - settings.marginBottom.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageHeight.value - settings.marginLeft.value - settings.marginRight.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(-settings.marginTop.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(-settings.marginLeft.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageWidth.value - settings.marginBottom.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageHeight.value - settings.marginRight.value), 2));
			
			// Page orientation
			buffer.putShort((short) (settings.pageHeight.value > settings.pageWidth.value ? 869 : 871));
			
			// Per-page layout margin (width, height)
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageWidth.value - settings.marginTop.value - settings.marginBottom.value), 2));
			buffer.put(ByteEncoder.intToBytes(toPoints(settings.pageHeight.value - settings.marginLeft.value - settings.marginRight.value), 2));

			for (int i = 0; i < 9; i++)
			{
				buffer.putShort((short) 0);
			}

			buffer.putShort((short) 100);
			buffer.putShort((short) 100);
			
			for (int i = 0; i < 34; i++)
			{
				buffer.putShort((short) 0);
			}
		}
		else
		{
			// 60 shorts of two bytes each fill exactly the 120 allocated bytes.
			for (int i = 0; i < 60; i++)
			{
				buffer.putShort((short) 0);
			}
		}
		
		// The backing array is returned whole, whatever the buffer position is.
		return buffer.array();
	}

	/**
	 * Scales by 600/72 and rounds to the nearest integer; for example, 72 gives 600 and 36 gives
	 * 300.
	 */
	private static int toPoints(int n)
	{ return Math.round(n * 600.0F / 72.0F); }

	/**
	 * Pushes the export settings into the shared view settings and refreshes the view, then sizes
	 * the canvas from pageSize.
	 */
	public final void writeFromDocument(Document2 document)
	{
		// With no settings, the view keeps its current values.
		if (settings != null)
		{
			AppSettings.ViewSettings.copyValuesFrom(settings);
		}
		
		document.getViewArea().refresh();
		
		if (pageSize != null)
		{
			// Under fit-to-page the full page size is kept and no grid spacing is set.
			if (!fitToPageSetting.value)
			{
				if (columns > 1 || rows > 1)
				{
					GridSpec grid = document.getViewArea().getPageView().getLayoutSpec();
					grid.setSpacing(rows, columns);
					
					// Integer division: a width of 1000 over 3 columns gives 333.
					pageSize.width /= columns;
					pageSize.height /= rows;
				}
			}
			
			// Margins go on after the division, so each grid cell gets its own full margin.
			// pageSize is changed in place, so a later call on the same instance starts from these
			// adjusted values.
			pageSize.width += settings.marginLeft.value + settings.marginRight.value;
			pageSize.height += settings.marginTop.value + settings.marginBottom.value;
			document.getViewArea().getCanvas().setSize(pageSize.width, pageSize.height, true, true);
			
			// Bounds of the atoms and objects; a null result skips the repositioning check.
			Rectangle2D bounds = ExportSettings.getBounds(atoms, null, objects, false);
			
			if (bounds != null)
			{
				// Because max is never below min, this holds when the content starts past the
				// right or bottom edge. For example, on a page 500 wide, bounds from x=600 to
				// x=700 trigger normalize.
				if (bounds.getMinX() > pageSize.width && bounds.getMaxX() > pageSize.width ||
					bounds.getMinY() > pageSize.height && bounds.getMaxY() > pageSize.height)
				{
					document.getViewArea().getCanvas().normalize(true, molecules, objects, Axis.BOTH);
				}
			}
		}
	}

	public final void writeFromScene(Workspace workspace)
	{
		
	}

	/**
	 * Builds the palette and the font table in traversal order: settings first, then the atoms,
	 * positioned elements and text runs of each molecule, then its bonds, then the objects.
	 * Colours and families are added only when not already present, except for the first fixed
	 * entries.
	 */
	protected final void initPalette()
	{
		int n, m;
		colors = new ArrayList();
		
		// Black, white, primary and secondary always take indices 0 to 3, even when they repeat
		// one another.
		colors.add(Color.BLACK);
		colors.add(Color.WHITE);
		colors.add(settings.primaryColor.value);
		colors.add(settings.secondaryColor.value);
		
		if (!colors.contains(settings.tertiaryColor.value))
		{ colors.add(settings.tertiaryColor.value); }
		
		if (!colors.contains(settings.quaternaryColor.value))
		{ colors.add(settings.quaternaryColor.value); }
		
		fontFamilies = new HashMap();
		// Ids go up by one for each new family, so the two settings fonts get 21 and 22 and later
		// new families get 23, 24 and so on.
		int id = 21;
		
		fontFamilies.put(id++, settings.font.value.getFamily());
		fontFamilies.put(id++, settings.secondaryFont.value.getFamily());
		
		n = molecules.size();
		for (int i = 0; i < n; i++)
		{
			Molecule component = (Molecule) molecules.get(i);
			m = component.getAtoms().size();
			
			for (int j = 0; j < m; j++)
			{
				Atom3 atom = (Atom3) component.getAtoms().get(j);
				
				if (!colors.contains(atom.getColor()))
				{ colors.add(atom.getColor()); }
				
				if (!fontFamilies.containsValue(atom.getFont().getFamily()))
				{ fontFamilies.put(id++, atom.getFont().getFamily()); }
				
				int o = atom.getElements().size();
				for (int k = 0; k < o; k++)
				{
					PositionedElement element = (PositionedElement) atom.getElements().get(k);
					
					if (!colors.contains(element.getColor()))
					{ colors.add(element.getColor()); }
					
					if (!fontFamilies.containsValue(element.getFont().getFamily()))
					{ fontFamilies.put(id++, element.getFont().getFamily()); }
				}
				
				// Only atoms with a text bearer that has a format contribute run colours and
				// families; runs with a null colour are skipped.
				if (atom.getTextBearer() != null && atom.getTextBearer().getFormat() != null)
				{
					TextFormat format = atom.getTextBearer().getFormat();
					o = format.getRuns().size();
					
					for (int k = 0; k < o; k++)
					{
						TextRun run = (TextRun) format.getRuns().get(k);
						
						if (run.getColor() != null && !colors.contains(run.getColor()))
						{ colors.add(run.getColor()); }
						
						if (!fontFamilies.containsValue(run.getFamily()))
						{ fontFamilies.put(id++, run.getFamily()); }
					}
				}
			}
			
			m = component.getBonds().size();
			
			for (int j = 0; j < m; j++)
			{
				Bond3 bond = (Bond3) component.getBonds().get(j);
				
				if (!colors.contains(bond.getColor()))
				{ colors.add(bond.getColor()); }
				
				int o = bond.getElements().size();
				
				for (int k = 0; k < o; k++)
				{
					PositionedElement element = (PositionedElement) bond.getElements().get(k);
					
					if (!colors.contains(element.getColor()))
					{ colors.add(element.getColor()); }
					
					if (!fontFamilies.containsValue(element.getFont().getFamily()))
					{ fontFamilies.put(id++, element.getFont().getFamily()); }
				}
			}
		}
		
		// Line, fill and hover colours are added only when non-null, and every object contributes
		// its font family.
		n = objects.size();
		
		for (int i = 0; i < n; i++)
		{
			Bond4 unit = (Bond4) objects.get(i);
			
			if (unit.getLineColor() != null && !colors.contains(unit.getLineColor()))
			{ colors.add(unit.getLineColor()); }
			
			if (unit.getFillColor() != null && !colors.contains(unit.getFillColor()))
			{ colors.add(unit.getFillColor()); }
			
			if (unit.getHoverColor() != null && !colors.contains(unit.getHoverColor()))
			{ colors.add(unit.getHoverColor()); }
			
			if (!fontFamilies.containsValue(unit.getFont().getFamily()))
			{ fontFamilies.put(id++, unit.getFont().getFamily()); }
			
			if (unit instanceof TextUnit)
			{
				TextUnit text = (TextUnit) unit;
				
				if (text.getLabel() != null)
				{
					m = text.getLabel().getFormat().getRuns().size();
					
					for (int j = 0; j < m; j++)
					{
						TextRun run = (TextRun) text.getLabel().getFormat().getRuns().get(j);
						
						if (run.getColor() != null && !colors.contains(run.getColor()))
						{ colors.add(run.getColor()); }
						
						if (!fontFamilies.containsValue(run.getFamily()))
						{ fontFamilies.put(id++, run.getFamily()); }
					}
				}
			}
			
			// Each existing arrow head gets the object's stroke width as a string property;
			// removeStrokeWidthTags takes it off again.
			if (unit instanceof ArrowObject)
			{
				ArrowObject arrow = (ArrowObject) unit;
				
				if (arrow.getEndHead() != null)
				{ arrow.getEndHead().getProperties().put("chemdraw_arrowable_stroke_width", Float.toString(unit.getStrokeWidth())); }
				
				if (arrow.getStartHead() != null)
				{ arrow.getStartHead().getProperties().put("chemdraw_arrowable_stroke_width", Float.toString(unit.getStrokeWidth())); }
			}
		}
	}

	/**
	 * Replaces any existing settings with a fresh AppSettings holding fixed scale, antialiasing,
	 * render and font-embedding values.
	 */
	protected final void initDefaults()
	{
		settings = new AppSettings();
		settings.scaleMode.value = 2;
		settings.antialiasing.value = false;
		settings.renderMode.value = 0;
		settings.embedFonts.value = true;
	}

	/**
	 * Removes the stroke-width property that initPalette added to arrow heads, walking the same
	 * objects list.
	 */
	protected final void removeStrokeWidthTags()
	{
		int n = objects.size();
		
		for (int i = 0; i < n; i++)
		{
			Bond4 unit = (Bond4) objects.get(i);
			
			if (unit instanceof ArrowObject)
			{
				ArrowObject arrow = (ArrowObject) unit;
				
				if (arrow.getEndHead() != null)
				{ arrow.getEndHead().getProperties().remove("chemdraw_arrowable_stroke_width"); }
				
				if (arrow.getStartHead() != null)
				{ arrow.getStartHead().getProperties().remove("chemdraw_arrowable_stroke_width"); }
			}
		}
	}

	public final void initOptions(AppContext context, OptionsBuilder builder)
	{
		
	}

	/**
	 * Any index outside the palette, negative or too large, falls back to black. colors must
	 * already be set by initPalette or setColors.
	 */
	public final Color getColor(int i)
	{
		if (i >= 0 && i < colors.size())
		{ return (Color) colors.get(i); }
		else
		{ return Color.BLACK; }
	}

	public final ArrayList getColors()
	{
		return colors;
	}

	public final void setColors(ArrayList colors)
	{
		this.colors = colors;
	}

	public final HashMap getAtomsById()
	{
		return atomsById;
	}

	public final HashMap getFontFamilies()
	{
		return fontFamilies;
	}

	public final void setFontFamilies(HashMap families)
	{
		this.fontFamilies = families;
	}

	/**
	 * Only the first size given after a reset is kept; later calls are ignored while pageSize is
	 * non-null.
	 */
	public final void setPageSize(Dimension size)
	{
		if (pageSize == null)
		{ pageSize = size; }
	}

	/**
	 * The rows come first in the argument order, then the columns.
	 */
	public final void setGrid(int rows, int cols)
	{
		this.rows = rows;
		this.columns = cols;
	}

	/**
	 * Runs in order: resolves placeholder bond ends, drops warned atoms, fixes element labels,
	 * hydrogen counts and isotopes, builds attachment bonds, and finally sorts objects and group
	 * members by z-order. atomsById must be filled before this is called.
	 */
	protected final void normalizeAtoms()
	{
		// Resolve NULL atoms
		
		int n = bonds.size(), m;
		
		for (int i = 0; i < n; i++)
		{
			Bond3 bond = (Bond3) bonds.get(i);
			
			// A bond end that carries the null-atom id property is replaced by the atom registered
			// under that id in atomsById.
			if (bond.getFirstAtom().getProperties().containsKey("chemdraw_nullAtom_id"))
			{
				int id = Integer.parseInt((String) bond.getFirstAtom().getProperties().get("chemdraw_nullAtom_id"));
				bond.setFirstAtom((Atom3) atomsById.get(Integer.valueOf(id)));
			}
			
			if (bond.getSecondAtom().getProperties().containsKey("chemdraw_nullAtom_id"))
			{
				int id = Integer.parseInt((String) bond.getSecondAtom().getProperties().get("chemdraw_nullAtom_id"));
				bond.setSecondAtom((Atom3) atomsById.get(Integer.valueOf(id)));
			}
		}
		
		if (removesWarnedAtoms.value)
		{
			// Walking backwards keeps the indices still to be visited valid after atoms.remove(i).
			for (int i = atoms.size() - 1; i >= 0; i--)
			{
				Atom3 atom = (Atom3) atoms.get(i);
				
				if (atom.getProperties().containsKey("chemdraw_warning"))
				{
					String value = (String) atom.getProperties().get("chemdraw_warning");
					
					// Only atoms whose warning is exactly this text are removed; any other warning
					// leaves the atom in place.
					switch (value)
					{
						case "This unlabeled atom is connected to no bonds, and may appear to be invisible.":
							atoms.remove(i);
					}
				}
			}
		}
		
		n = atoms.size();
		
		for (int i = 0; i < n; i++)
		{
			Atom3 atom = (Atom3) atoms.get(i);
			String label = atom.getElement();
			
			// A trailing charge sign is cut from labels longer than one character, so "N+" becomes
			// "N" while a lone "+" stays.
			if (label.length() > 1 && (label.endsWith("+") || label.endsWith("-")))
			{
				atom.setElement(label.substring(0, label.length() - 1));
			}
			
			// The bond count is read again for each atom, because attachment handling below can
			// add bonds; every bond is refreshed once per atom.
			m = bonds.size();
			
			for (int j = 0; j < m; j++)
			{
				Bond3 bond = (Bond3) bonds.get(j);
				bond.refresh();
			}
			
			// -1 means no explicit hydrogen count.
			if (atom.getHydrogenCount() != -1)
			{
				int h = atom.getHydrogenCount();
				// The count is cleared before the implicit count is read, so that value is worked
				// out without it.
				atom.setHydrogenCount(-1);
				
				String n1 = atom.getElement();
				// h=0 gives no suffix, h=1 gives "H" and h=2 gives "H2". So "NH2" with h=2 becomes
				// "N" and "OH" with h=1 becomes "O".
				String n2 = h == 0 ? null : "H" + (h < 2 ? "" : Integer.valueOf(h));
				
				if (n1.length() > 1 && n2 != null && n1.endsWith(n2))
				{
					atom.setElement(n1.substring(0, n1.length() - n2.length()));
				}
				
				int v = atom.getImplicitHydrogenCount();
				
				// If the implicit count differs, the explicit count is put back. If it matches and
				// stripping left a bare carbon symbol, the full label is restored, so "CH3" with a
				// matching count of 3 stays "CH3".
				if (v != h)
				{
					atom.setHydrogenCount(h);
				}
				else if (atom.getElement().equals(Element2.CARBON.getSymbol()) &&
					!n1.equals(Element2.CARBON.getSymbol()))
				{
					atom.setElement(n1);
				}
			}
			
			if (atom.getIsotope() != -1)
			{
				String n1 = atom.getElement(), n2 = Integer.toString(atom.getIsotope());
				
				// A leading isotope number is cut off, so isotope 13 on "13C" gives "C".
				if (n1.startsWith(n2))
				{
					atom.setElement(n1.substring(n2.length()));
				}
				
				// The switch tests the label before that cut. "T" with isotope 3 and "D" with
				// isotope 2 have their isotope cleared.
				switch (n1)
				{
					case "T":
						if (atom.getIsotope() == 3)
						{ atom.setIsotope(-1); }
						break;
					case "D":
						if (atom.getIsotope() == 2)
						{ atom.setIsotope(-1); }
						break;
				}
			}
			
			if (atom.getAttachmentType() == 1)
			{
				// The temporary atom-list property is removed here and read as
				// whitespace-separated atom ids.
				String text = (String) atom.getProperties().remove("ICXML_TMP_ATOM_LIST");
				StringTokenizer tokens = new StringTokenizer(text);
				
				while (tokens.hasMoreTokens())
				{
					atom.getCenterAtoms().add((Atom3) atomsById.get(Integer.valueOf(tokens.nextToken())));
				}
				
				if (!atom.getCenterAtoms().isEmpty())
				{
					// One zero-order bond, marked coordinative, joins the first centre atom to
					// this atom. It is added to bonds, so the next atom's refresh pass includes
					// it.
					Bond3 bond = new Bond3((Atom3) atom.getCenterAtoms().get(0), atom, BondType.ZERO);
					bond.setCoordinative(true);
					
					bonds.add(bond);
				}
			}
		}
		
		// Objects and each group's members are ordered by their z-order property; see
		// ZOrderComparator.
		ZOrderComparator comparator = new ZOrderComparator();
		Collections.sort(objects, comparator);
		
		n = objects.size();
		for (int i = 0; i < n; i++)
		{
			Bond4 unit = (Bond4) objects.get(i);
			
			if (unit instanceof GroupUnit)
			{
				Collections.sort( ((GroupUnit) unit).getMembers(), comparator);
			}
		}
	}

	public final boolean isFitToPage()
	{ return fitToPageSetting.value; }

	public final boolean isHidingInvalidAtoms()
	{ return hidesInvalidAtoms.value; }
}
