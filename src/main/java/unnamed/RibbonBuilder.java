/*
 * Splits each residue list of a chain into runs and turns each run into a sheet ribbon, swept tube
 * or coil tube, chosen by the run's last residue. The constructor centers the chain and feeds each
 * run to addSegment, which also caps and bridges neighbouring pieces, then calls init. dispose
 * builds every piece's vertex data, and render draws the three groups when ribbons are shown and
 * the representation setting is 2.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.util.ArrayList;

public class RibbonBuilder extends RenderableObject
{
	private final Chain structure;
	private ArrayList coils = new ArrayList();
	private ArrayList sheets = new ArrayList();
	private ArrayList helices = new ArrayList();
	/**
	 * Holds the last piece built in the current list; the constructor resets it to null for each
	 * list.
	 */
	private ArrowGeometry lastSegment;

	public RibbonBuilder(Chain chain)
	{
		this.structure = chain;
		chain.center();
		for (int i = 0; i < chain.getResidueLists().size(); ++i)
		{
			this.lastSegment = null;
			ArrayList chainResidues = (ArrayList) chain.getResidueLists().get(i);
			// A list is built only when the upper-cased type of its fourth residue is a key of
			// ColorLibrary.colorSets.
			if (ColorLibrary.colorSets.containsKey(((Residue) chainResidues.get(3)).getType().toUpperCase()))
			{
				ArrayList segment = null;

				for (int position = 0; position < chainResidues.size(); ++position)
				{
					Residue residue = (Residue) chainResidues.get(position);
					if (segment == null)
					{
						segment = new ArrayList();
					}
					else if (!segment.isEmpty() && (residue.isSingleLink() || residue.isDoubleLink()) && !((Residue) segment.get(0)).isSingleLink() && !((Residue) segment.get(0)).isDoubleLink())
					{
						this.addSegment(segment, i, null);
						segment = new ArrayList();
					}

					segment.add(residue);
					if (residue.isEndLink())
					{
						// position minus the run's size is the index just before the run: a run
						// over positions 4 to 7 has size 4, so residue 3 is passed as its
						// preceding residue.
						this.addSegment(segment, i, (Residue) chainResidues.get(position - segment.size()));
						segment = null;
					}
				}

				if (segment != null)
				{
					this.addSegment(segment, i, chainResidues.size() - 1 - segment.size() >= 0 ? (Residue) chainResidues.get(chainResidues.size() - 1 - segment.size()) : null);
				}
			}
		}

		this.init();
	}

	/**
	 * Each piece gets index divided by the list count, so list 1 of 4 gives 0.25, and with a
	 * single list it gets -1.0. residue is read only for double-link runs.
	 */
	private void addSegment(ArrayList residues, int index, Residue residue)
	{
		Residue end = (Residue) residues.get(residues.size() - 1);

		int listCount = this.structure.getResidueLists().size();
		if (listCount == 1)
		{
			index = -1;
		}

		ArrowGeometry geometry;
		if (end.isSingleLink())
		{
			SheetRibbon ribbon;
			geometry = ribbon = new SheetRibbon(residues, (float) index / listCount);
			this.sheets.add(ribbon);
		}
		else if (end.isDoubleLink())
		{
			// A missing C atom is made by stepping back from the first C atom by the vector from
			// the second C atom to the first, and its base atom keeps the first residue's base
			// offset. C atoms (1,0,0) and (2,0,0) with a base at (1,1,0) give (0,0,0) and (0,1,0).
			if (residue.getCAtom() == null)
			{
				Atom cAtom = ((Residue) residues.get(0)).getCAtom();
				Atom baseAtom = ((Residue) residues.get(0)).getBaseAtom();
				float dx = baseAtom.getX() - cAtom.getX();
				float dy = baseAtom.getY() - cAtom.getY();
				float dz = baseAtom.getZ() - cAtom.getZ();

				Atom cAtom2 = ((Residue) residues.get(1)).getCAtom();
				float dx1 = cAtom.getX() - cAtom2.getX();
				float dy1 = cAtom.getY() - cAtom2.getY();
				float dz1 = cAtom.getZ() - cAtom2.getZ();
				Atom o = new Atom(Element2.CARBON.getSymbol(), cAtom.getX() + dx1, cAtom.getY() + dy1, cAtom.getZ() + dz1);
				residue.setCAtom(o);
				residue.setBaseAtom(new Atom(Element2.OXYGEN.getSymbol(), o.getX() + dx, o.getY() + dy, o.getZ() + dz));
			}

			residues.add(0, residue);
			SweptTube tube;
			geometry = tube = new SweptTube(residues, (float) index / listCount);
			this.helices.add(tube);
		}
		else
		{
			TubeChain chain;
			geometry = chain = new TubeChain(residues, (float) index / listCount);
			chain.setStartCap(this.lastSegment);
			this.coils.add(chain);
		}

		// A previous coil takes the new piece as its end cap. When neither piece is a coil, a
		// two-point coil capped on both sides is added between them. A new coil after a non-coil
		// already has its start cap.
		if (this.lastSegment instanceof TubeChain)
		{
			((TubeChain) this.lastSegment).setEndCap(geometry);
		}
		else
		{
			if (!(geometry instanceof TubeChain))
			{
				ArrayList link = new ArrayList(2);
				link.add(this.lastSegment.getItems().get(this.lastSegment.getItems().size() - 1));
				link.add(geometry.getItems().get(0));
				TubeChain chain = new TubeChain(link, (float) index / listCount);
				chain.setStartCap(this.lastSegment);
				chain.setEndCap(geometry);
				this.coils.add(chain);
			}
		}

		this.lastSegment = geometry;
	}

	@Override
	public final void init()
	{
		for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
		{
			sheet.smooth();
		}

		for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
		{
			helix.buildSections();
		}

		for (TubeChain chain : (ArrayList<TubeChain>) this.coils)
		{
			chain.buildSections();
		}
	}

	@Override
	public final void dispose()
	{

		for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
		{
			sheet.buildGeometry();
		}

		for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
		{
			helix.buildGeometry();
		}

		for (TubeChain chain : (ArrayList<TubeChain>) this.coils)
		{
			chain.buildGeometry();
		}

	}

	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapeCache, MatrixStack matrixStack, Camera camera)
	{
		if (Settings2.instance.showRibbons.value && Settings2.instance.proteinRepresentation.value == 2)
		{
			// TubeChain

			shader.setModelView(gl, matrixStack.getMatrix());
			shader.setVariableColors(gl, Settings2.instance.coilVariableColors.value);
			shader.setDiffuseColor(gl, Settings2.instance.coilColor.value);

			for (TubeChain chain : (ArrayList<TubeChain>) this.coils)
			{
				chain.draw(gl, shader, shapeCache, matrixStack);
			}

			// SheetRibbon

			shader.setDiffuseColor(gl, Settings2.instance.helixColor.value);

			for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
			{
				sheet.render(gl, shader, matrixStack);
			}

			// SweptTube

			shader.setDiffuseColor(gl, Settings2.instance.sheetColor.value);

			for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
			{
				helix.draw(gl, shader, shapeCache, matrixStack);
			}

		}
	}

	public final ArrayList getCoils()
	{
		return this.coils;
	}
}
