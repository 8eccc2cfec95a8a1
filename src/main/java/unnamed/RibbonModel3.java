/*
 * Builds and renders smoothed backbone curves for a centered Chain. init keeps each residue list
 * whose fourth residue's type has a ColorLibrary entry and turns its residues into RibbonResidue
 * frames from sugar and base atom positions. It then interpolates curves through the frame centers
 * and trims the ends. dispose turns each resulting list into a TubeMesh3, commits its buffers, and
 * render draws those meshes. init runs in the constructor, but meshes stays empty until dispose is
 * called.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;
import java.util.Iterator;

import gui.threed.Camera;

public class RibbonModel3 extends RenderableObject
{
	private final ArrayList residues = new ArrayList();
	private final ArrayList meshes = new ArrayList();
	private final Chain source;

	public RibbonModel3(Chain ch)
	{
		this.source = ch;
		this.source.center();
		this.init();
	}

	@Override
	public final void init()
	{
		this.residues.clear();
		Iterator it = this.source.getResidueLists().iterator();

		while (it.hasNext())
		{
			ArrayList residueList = (ArrayList)it.next();

			// Requires at least four residues in the list, since index 3 is read.
			if (ColorLibrary.colorSets.containsKey(((Residue) residueList.get(3)).getType().toUpperCase()))
			{
				ArrayList spline = new ArrayList(residueList.size());

				for (int i = 0; i < residueList.size(); ++i)
				{
					Residue residue = (Residue)residueList.get(i);
					RibbonResidue ribbonResidue = new RibbonResidue(residue.getType());
					ribbonResidue.setArrow(residue.isSingleLink());
					residue.isDoubleLink();
					ribbonResidue.getPosition().set(residue.getSugarAtom().getX(), residue.getSugarAtom().getY(), residue.getSugarAtom().getZ());
					ribbonResidue.getSidePoint().set(residue.getBaseAtom().getX(), residue.getBaseAtom().getY(), residue.getBaseAtom().getZ());
					spline.add(ribbonResidue);
				}

				// All frames must exist before any curve is computed, because computeCurve reads
				// the centers of two earlier residues and one later one.
				if (!spline.isEmpty())
				{
					for (int j = 0; j < spline.size() - 1; ++j)
					{
						((RibbonResidue)spline.get(j)).computeFrame(((RibbonResidue)spline.get(j + 1)).getPosition());
					}

					// Curves are computed for positions 2 through size - 4, and the trim below
					// keeps positions 3 through size - 4; for example, 10 residues keep positions
					// 3 to 6, each with a curve. The trim needs at least six residues, otherwise
					// remove throws IndexOutOfBoundsException.
					for (int j = 2; j < spline.size() - 3; ++j)
					{
						((RibbonResidue)spline.get(j)).computeCurve((RibbonResidue)spline.get(j - 2), (RibbonResidue)spline.get(j - 1), (RibbonResidue)spline.get(j + 1), Settings2.instance.curveResolution.value);
					}

					for (int j = 0; j < 3; ++j)
					{
						spline.remove(0);
						spline.remove(spline.size() - 1);
					}
				}

				this.residues.add(spline);
			}
		}
	}

	@Override
	public final void dispose()
	{
		this.meshes.clear();

		for (int i = 0; i < this.residues.size(); ++i)
		{
			// i and the list count are passed to TubeMesh3, where they set its place among the
			// meshes.
			TubeMesh3 tubeMesh = new TubeMesh3((ArrayList)this.residues.get(i), i, this.residues.size());
			tubeMesh.build();
			Iterator it = tubeMesh.getMeshes().iterator();

			while (it.hasNext())
			{
				GeometryBuffers buffer = (GeometryBuffers)it.next();
				buffer.commit();
			}

			this.meshes.add(tubeMesh);
		}
	}

	@Override
	public final void render(GL2 gl, LightingShader shader, ShapeCache shapecache, MatrixStack matrixStack, Camera camera)
	{
		// Meshes are drawn only when ribbons are shown and proteinRepresentation is 4; the
		// model-view is set once for all of them.
		if (Settings2.instance.showRibbons.value && Settings2.instance.proteinRepresentation.value == 4)
		{
			shader.setModelView(gl, matrixStack.getMatrix());
			Iterator it = this.meshes.iterator();

			while (it.hasNext())
			{
				TubeMesh3 mesh = (TubeMesh3)it.next();
				mesh.draw(gl, shader, shapecache, matrixStack);
			}
		}
	}

	public final ArrayList getResidues()
	{
		return this.residues;
	}
}
