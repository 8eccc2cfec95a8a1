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
	private ArrowGeometry lastSegment;

	public RibbonBuilder(Chain chain)
	{
		this.structure = chain;
		chain.center();
		for (int i = 0; i < chain.getResidueLists().size(); ++i)
		{
			this.lastSegment = null;
			ArrayList arrayList0 = (ArrayList) chain.getResidueLists().get(i);
			if (ColorLibrary.colorSets.containsKey(((Residue) arrayList0.get(3)).getType().toUpperCase()))
			{
				ArrayList arrayList1 = null;

				for (int int0 = 0; int0 < arrayList0.size(); ++int0)
				{
					Residue residue2 = (Residue) arrayList0.get(int0);
					if (arrayList1 == null)
					{
						arrayList1 = new ArrayList();
					}
					else if (!arrayList1.isEmpty() && (residue2.isSingleLink() || residue2.isDoubleLink()) && !((Residue) arrayList1.get(0)).isSingleLink() && !((Residue) arrayList1.get(0)).isDoubleLink())
					{
						this.addSegment(arrayList1, i, null);
						arrayList1 = new ArrayList();
					}

					arrayList1.add(residue2);
					if (residue2.isEndLink())
					{
						this.addSegment(arrayList1, i, (Residue) arrayList0.get(int0 - arrayList1.size()));
						arrayList1 = null;
					}
				}

				if (arrayList1 != null)
				{
					this.addSegment(arrayList1, i, arrayList0.size() - 1 - arrayList1.size() >= 0 ? (Residue) arrayList0.get(arrayList0.size() - 1 - arrayList1.size()) : null);
				}
			}
		}

		this.init();
	}

	private void addSegment(ArrayList residues, int index, Residue residue)
	{
		Residue residue2 = (Residue) residues.get(residues.size() - 1);

		int int0;
		boolean boolean0 = (int0 = this.structure.getResidueLists().size()) == 1;
		if (boolean0)
		{
			index = -1;
		}

		ArrowGeometry cartoonGeomtry;
		if (residue2.isSingleLink())
		{
			SheetRibbon ribbon;
			cartoonGeomtry = ribbon = new SheetRibbon(residues, (float) index / int0);
			this.sheets.add(ribbon);
		}
		else if (residue2.isDoubleLink())
		{
			Residue last = residue;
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

			residues.add(0, last);
			SweptTube tube;
			cartoonGeomtry = tube = new SweptTube(residues, (float) index / int0);
			this.helices.add(tube);
		}
		else
		{
			TubeChain chain;
			cartoonGeomtry = chain = new TubeChain(residues, (float) index / int0);
			chain.setStartCap(this.lastSegment);
			this.coils.add(chain);
		}

		if (this.lastSegment instanceof TubeChain)
		{
			TubeChain chain1;
			(chain1 = (TubeChain) this.lastSegment).setEndCap(cartoonGeomtry);
		}
		else
		{
			boolean boolean2 = !(cartoonGeomtry instanceof TubeChain);
			if (boolean2)
			{
				ArrayList arrayList2;
				(arrayList2 = new ArrayList(2)).add((Residue) this.lastSegment.getItems().get(this.lastSegment.getItems().size() - 1));
				arrayList2.add((Residue) cartoonGeomtry.getItems().get(0));
				TubeChain chain2;
				(chain2 = new TubeChain(arrayList2, (float) index / int0)).setStartCap(this.lastSegment);
				chain2.setEndCap(cartoonGeomtry);
				this.coils.add(chain2);
			}
		}

		this.lastSegment = cartoonGeomtry;
	}

	@Override
	public final void init()
	{
		for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
		{
			SheetRibbon sheet2;
			(sheet2 = sheet).smooth();
		}

		for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
		{
			SweptTube sweptTube;
			(sweptTube = helix).buildSections();
		}

		for (TubeChain chain : (ArrayList<TubeChain>) this.coils)
		{
			TubeChain tubeChain;
			(tubeChain = chain).buildSections();
		}
	}

	@Override
	public final void dispose()
	{

		for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
		{
			SheetRibbon sheet2;
			(sheet2 = sheet).buildGeometry();
		}

		for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
		{
			SweptTube sweptTube;
			(sweptTube = helix).buildGeometry();
		}

		for (TubeChain chain : (ArrayList<TubeChain>) this.coils)
		{
			TubeChain tubeChain;
			(tubeChain = chain).buildGeometry();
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
				TubeChain tubeChain;
				(tubeChain = chain).draw(gl, shader, shapeCache, matrixStack);
			}

			// SheetRibbon

			shader.setDiffuseColor(gl, Settings2.instance.helixColor.value);

			for (SheetRibbon sheet : (ArrayList<SheetRibbon>) this.sheets)
			{
				SheetRibbon sheet2;
				(sheet2 = sheet).render(gl, shader, matrixStack);
			}

			// SweptTube

			shader.setDiffuseColor(gl, Settings2.instance.sheetColor.value);

			for (SweptTube helix : (ArrayList<SweptTube>) this.helices)
			{
				SweptTube sweptTube;
				(sweptTube = helix).draw(gl, shader, shapeCache, matrixStack);
			}

		}
	}

	public final ArrayList getCoils()
	{
		return this.coils;
	}
}
