/*
 * Draws the model's atoms, electrons, bonds, rings, surfaces and models with OpenGL in separate
 * passes. renderWithFlags (or renderScene) draws opaque geometry, and the array renderWithFlags
 * returns tells whether a highlight pass and a transparent pass are needed; renderPasses takes
 * those flags and draws highlights, outlines and transparent objects through renderOverlay; render
 * adds text labels with its own shader. The bucket lists, highlighted and hasOutline are instance
 * state reused across calls, filled by renderQuadList and renderBucketed and read by
 * renderWithFlags.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import gui.threed.Camera;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class SceneRenderer
{
	private final Workspace context;
	
	/**
	 * Atoms set aside by renderQuadList to be drawn after the rest of the list; cleared at the
	 * start of each call.
	 */
	private final ArrayList deferredObjects = new ArrayList();
	/**
	 * The five bond buckets are refilled by renderBucketed for every list, grouping bonds by type
	 * and dash state so each mesh is bound once per group.
	 */
	private final ArrayList defaultBucket = new ArrayList();
	private final ArrayList zeroBucket = new ArrayList();
	private final ArrayList halfBucket = new ArrayList();
	private final ArrayList halfFrontBucket = new ArrayList();
	private final ArrayList zeroFrontBucket = new ArrayList();
	/**
	 * Atoms with the selected flag and filled electrons gathered during a pass; renderWithFlags
	 * clears it and draws a red square around each entry.
	 */
	private final ArrayList highlighted = new ArrayList();
	/**
	 * Set by any selected, hovered or marked item met during a pass; renderWithFlags resets it and
	 * returns it as flags[0].
	 */
	private boolean hasOutline;

	public SceneRenderer(Workspace context)
	{
		this.context = context;
	}
	
	/**
	 * Draws text after the geometry: atom, bond and surface labels, the symbol of a pending atom,
	 * and axis labels.
	 */
	public final void render(GL2 gl, TextShader textShader, FontTexture fontTexture, ShapeCache shapeCache, MatrixStack matrixStack, R064Store viewStore, Camera camera, R064Store normal, OrientationAxes axes, OrientationAxes axesOverlay)
	{
		// The font texture is uploaded on first use or whenever an upload is pending, and must be
		// uploaded before it is bound.
		if(!fontTexture.isCreated() || fontTexture.isUploadPending())
		{
			fontTexture.upload(gl);
		}
		
		fontTexture.bindTexture(gl);
		textShader.use(gl);
		textShader.setScreenSize(gl, context.getWindow().getCanvas().getWidth(), context.getWindow().getCanvas().getHeight());
		
		// Standard alpha blending with depth writes off, so labels blend over the scene and do not
		// write into the depth buffer.
		gl.glEnable(GL2.GL_BLEND);
		gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthMask(false);
		
		textShader.setProjection(gl, viewStore);
		textShader.setModelView(gl, matrixStack.getMatrix());
		
		for(RenderableAtom atom : (ArrayList<RenderableAtom>) context.getModel().getAtoms())	atom.renderLabel(gl, textShader, fontTexture, shapeCache, matrixStack);
		for(BondRenderable bond : (ArrayList<BondRenderable>) context.getModel().getBonds()) bond.renderLabel(gl, textShader, fontTexture, shapeCache, matrixStack);
		
		// The pending atom's symbol is drawn only while the atom tool is active; the model view is
		// translated to the atom and drawText receives its radius plus 0.01.
		if(context.getModel().getSelection().getPendingAtom() != null && context.getTools().getActiveTool() == context.getTools().getAtomTool())
		{
			matrixStack.push();
			RenderableAtom selected = context.getModel().getSelection().getPendingAtom();
			matrixStack.translate(selected.getPosition().x, selected.getPosition().y, selected.getPosition().z);
			textShader.setModelView(gl, matrixStack.getMatrix());
			
			shapeCache.getViewState().drawText(gl, textShader, fontTexture, selected.getSymbol(), new Point3f(), selected.getRadius() + 0.01f);
			
			matrixStack.pop();
		}
		
		for(AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) context.getModel().getSurfaces()) surface.renderLabel(gl, textShader, fontTexture, shapeCache, matrixStack);

		if(context.getWindow().getCanvas() != null && context.getWindow().getCanvas().isShowing() && context.getWindow().getCanvas().getActiveSurface() != null)
		{
			context.getWindow().getCanvas().getActiveSurface().renderLabel(gl, textShader, fontTexture, shapeCache, matrixStack);
		}
		
		// axesMode -1 skips axis labels; 0 draws the overlay axes with depth test off, restoring
		// it afterwards; 1 draws the scene axes with a fresh MatrixStack, so the current model
		// view is not applied. Other values draw nothing but still switch the projection.
		if(Settings2.instance.axesMode.value != -1)
		{
			textShader.setProjection(gl, normal);
			switch(Settings2.instance.axesMode.value)
			{
				case 0:
					gl.glDisable(GL2.GL_DEPTH_TEST);
					axesOverlay.drawLabels(gl, matrixStack, shapeCache, textShader, fontTexture, camera);
					gl.glEnable(GL2.GL_DEPTH_TEST);
					break;
				case 1:
					axes.drawLabels(gl, new MatrixStack(), shapeCache, textShader, fontTexture, camera);
					break;
			}
		}
		
		// Undoes the state set above so later passes start with blending off and depth writes on.
		TextShader.unbind(gl);
		FontTexture.unbindTexture(gl);
		gl.glDisable(GL2.GL_BLEND);
		gl.glDepthMask(true);
	}
	
	/**
	 * Runs the passes renderWithFlags asked for: flags[0] (outline) gives the highlight pass,
	 * which also runs while an atom is pending, and flags[1] (alpha) gives the transparent pass.
	 */
	public final void renderPasses(boolean[] flags, GL2 gl, LightingShader program, ShapeCache shapeCache, SelectionRenderer selectionRenderer, MatrixStack matrixStack, MatrixStore normal)
	{
		// Hover & selection
		if(flags[0] || context.getModel().getSelection().getPendingAtom() != null)
		{
			// Additive blending at alpha 0.7 with no specular light, and no depth writes, so
			// highlights add light over the geometry.
			gl.glEnable(GL2.GL_BLEND);
			gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE);
			gl.glDepthMask(false);
			
			program.setAlpha(gl, 0.7f);
			program.setMaterialSpecularColor(gl, Color.BLACK);
			program.setShininess(gl, 0.0f);
			
			ArrayList selAtoms = new ArrayList();
			ArrayList hovAtoms = new ArrayList();
			ArrayList selElecs = new ArrayList();
			ArrayList hovElecs = new ArrayList();
			ArrayList selBonds = new ArrayList();
			ArrayList hovBonds = new ArrayList();
			ArrayList selSurfaces = new ArrayList();
			ArrayList hovSurfaces = new ArrayList();
			
			// Each kind is drawn with its own mesh bound: body for atoms, sphere for electrons,
			// lineA for bonds; every bind must stay paired with its unbind.
			shapeCache.getBody().bindAttributes(gl, program);
			
			for(RenderableAtom atom : (ArrayList<RenderableAtom>) context.getModel().getAtoms())
			{
				atom.renderHighlight(gl, program, shapeCache, matrixStack);
				// Selected takes precedence: an atom both selected and hovered lands only in the
				// selected list.
				if(atom.isSelected())
				{
					selAtoms.add(atom);
				}
				else if(atom.isHovered())
				{
					hovAtoms.add(atom);
				}
			}
			for(RenderableAtom atom : (ArrayList<RenderableAtom>) context.getModel().getLooseAtoms())
			{
				atom.renderHighlight(gl, program, shapeCache, matrixStack);
				if(atom.isSelected())
				{
					selAtoms.add(atom);
				}
				else if(atom.isHovered())
				{
					hovAtoms.add(atom);
				}
			}
			
			if(context.getModel().getSelection().getPendingAtom() != null) context.getModel().getSelection().getPendingAtom().renderHighlight(gl, program, shapeCache, matrixStack);
			shapeCache.getBody().unbindAttributes(gl, program);
			
			shapeCache.getSphere().bindAttributes(gl, program);
			
			for(RenderableAtom atom : (ArrayList<RenderableAtom>) context.getModel().getAtoms())
			{
				for(ElectronRenderable elec : (ArrayList<ElectronRenderable>) atom.getElectrons())
				{
					elec.renderHighlight(gl, program, shapeCache, matrixStack);
					if(elec.isSelected())
					{
						selElecs.add(elec);
					}
					else if(elec.isHovered())
					{
						hovElecs.add(elec);
					}
				}
			}
			
			shapeCache.getSphere().unbindAttributes(gl, program);
			
			shapeCache.getLineA().bindAttributes(gl, program);
			
			for(BondRenderable bond : (ArrayList<BondRenderable>) context.getModel().getBonds())
			{
				bond.renderHighlight(gl, program, shapeCache, matrixStack);
				// For bonds the first list takes marked bonds and the second takes selected ones.
				if(bond.isMarked())
				{
					selBonds.add(bond);
				}
				else if(bond.isSelected())
				{
					hovBonds.add(bond);
				}
			}
			// Loose bonds get a highlight but are not collected, so no outline is drawn for them.
			for(BondRenderable bond : (ArrayList<BondRenderable>) context.getModel().getLooseBonds())
			{
				bond.renderHighlight(gl, program, shapeCache, matrixStack);
			}
			if(context.getModel().getSelection().getPendingBond() != null) context.getModel().getSelection().getPendingBond().renderHighlight(gl, program, shapeCache, matrixStack);
			shapeCache.getLineA().unbindAttributes(gl, program);
			
			for(AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) context.getModel().getSurfaces())
			{
				surface.renderHighlight(gl, program, shapeCache, matrixStack);
				// For surfaces the first list takes hovered surfaces and the second takes selected
				// ones.
				if(surface.isHovered())
				{
					selSurfaces.add(surface);
				}
				else if(surface.isSelected())
				{
					hovSurfaces.add(surface);
				}
			}
			
			program.setAlpha(gl, 1.0f);
			gl.glDepthMask(true);
			gl.glDisable(GL2.GL_BLEND);
			
			// Outlines are drawn only when enabled and only for a group under 80 items in total;
			// for example 50 atoms and 29 bonds (79) are outlined, one more item skips that group.
			if(AppOptions.applicationShowSelectionOutlines.value)
			{
				if(selAtoms.size() + selElecs.size() + selBonds.size() + selSurfaces.size() < 80)
				{
					selectionRenderer.renderSelection(gl, program, shapeCache, matrixStack, selAtoms, selElecs, selBonds, selSurfaces, Settings.selectedColor.value);
				}
				
				if(hovAtoms.size() + hovElecs.size() + hovBonds.size() + hovSurfaces.size() < 80)
				{
					selectionRenderer.renderSelection(gl, program, shapeCache, matrixStack, hovAtoms, hovElecs, hovBonds, hovSurfaces, Settings.hoverColor.value);
				}
			}
		}
		
		if(flags[1])
		{
			gl.glEnable(GL2.GL_BLEND);
			gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
			gl.glDepthMask(false);
	
			// In two-sided mode transparent objects are drawn twice: first with the winding
			// flipped to clockwise and normals negated, then normally, so the back faces are
			// blended before the front faces.
			if(Settings2.instance.twoSided.value)
			{
				gl.glFrontFace(GL2.GL_CW);
				program.setNegateNormals(gl, true);
				renderOverlay(gl, program, shapeCache, matrixStack, normal);
				program.setNegateNormals(gl, false);
				gl.glFrontFace(GL2.GL_CCW);
			}
			renderOverlay(gl, program, shapeCache, matrixStack, normal);
			
			program.setAlpha(gl, 1.0f);
			gl.glDepthMask(true);
			gl.glDisable(GL2.GL_BLEND);
		}
	}
	
	/**
	 * Draws the translucent parts: electron overlays with the sphere mesh bound, then each
	 * transparent surface, then the canvas's active surface when it is showing and transparent.
	 */
	public final void renderOverlay(GL2 gl, LightingShader program, ShapeCache shapeCache, MatrixStack matrixStack, MatrixStore normal)
	{
		shapeCache.getSphere().bindAttributes(gl, program);
		for(RenderableAtom atom : (ArrayList<RenderableAtom>) context.getModel().getAtoms())
		{
			for(ElectronRenderable elec : (ArrayList<ElectronRenderable>) atom.getElectrons())
			{
				elec.renderOverlay(gl, program, shapeCache, matrixStack);
			}
		}
		shapeCache.getSphere().unbindAttributes(gl, program);
		for(AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) context.getModel().getSurfaces())
		{
			if(surface.isTransparent())
			{
				surface.renderTransparent(gl, program, shapeCache, matrixStack, normal);
			}
		}
		if(context.getWindow().getCanvas() != null && context.getWindow().getCanvas().isShowing() && context.getWindow().getCanvas().getActiveSurface() != null && context.getWindow().getCanvas().getActiveSurface().isTransparent())
		{
			context.getWindow().getCanvas().getActiveSurface().renderTransparent(gl, program, shapeCache, matrixStack, normal);
		}
	}
	
	/**
	 * Draws the opaque scene like renderWithFlags but without the red squares and flags; it draws
	 * surfaces that are drawable and not transparent, and does not reset hasOutline or
	 * highlighted.
	 */
	public final void renderScene(GL2 gl, LightingShader program, ShapeCache shapeCache, MatrixStack matrixStack, Camera camera, MatrixStore normal)
	{
		if(!context.getModel().getModels().isEmpty())
		{
			// The model material is set once before all models are drawn, and only when there are
			// any.
			program.setMaterialSpecularColor(gl, Settings2.instance.modelSpecularColor.value);
			program.setShininess(gl, (float) Settings2.instance.modelShininess.value);
			program.setMetalness(gl, (float) Settings2.instance.modelMetalness.value);
			program.setRoughness(gl, (float) Settings2.instance.modelRoughness.value);
			
			for(RenderableObject marker : (ArrayList<RenderableObject>) context.getModel().getModels()) marker.render(gl, program, shapeCache, matrixStack, camera);
		}
		
		renderQuadList(context.getModel().getAtoms(), gl, program, shapeCache, matrixStack, normal);
		renderQuadList(context.getModel().getLooseAtoms(), gl, program, shapeCache, matrixStack, normal);
		renderBucketed(context.getModel().getBonds(), gl, program, shapeCache, matrixStack, normal);
		renderBucketed(context.getModel().getLooseBonds(), gl, program, shapeCache, matrixStack, normal);
		
		for(MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) context.getModel().getMolecules())
		{
			for(RingRenderable ring : (ArrayList<RingRenderable>) molecule.getRings()) ring.render(gl, program, shapeCache, matrixStack, normal);
		}
		
		for(AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) context.getModel().getSurfaces())
		{
			if(surface.isDrawable() && !surface.isTransparent()) surface.render(gl, program, shapeCache, matrixStack, normal);
		}
	}
	
	/**
	 * Draws the opaque geometry and returns {hasOutline, hasAlpha}, the order renderPasses reads
	 * its flags in.
	 */
	public final boolean[] renderWithFlags(GL2 gl, LightingShader program, ShapeCache shapeCache, MatrixStack matrixStack, Camera camera, MatrixStore normal)
	{
		if(!context.getModel().getModels().isEmpty())
		{
			program.setMaterialSpecularColor(gl, Settings2.instance.modelSpecularColor.value);
			program.setShininess(gl, (float) Settings2.instance.modelShininess.value);
			program.setMetalness(gl, (float) Settings2.instance.modelMetalness.value);
			program.setRoughness(gl, (float) Settings2.instance.modelRoughness.value);

			for(RenderableObject marker : (ArrayList<RenderableObject>) context.getModel().getModels()) marker.render(gl, program, shapeCache, matrixStack, camera);
		}

		// Reset before the lists are drawn, because renderQuadList and renderBucketed only ever
		// set them.
		hasOutline = false;
		highlighted.clear();

		renderQuadList(context.getModel().getAtoms(), gl, program, shapeCache, matrixStack, normal);
		renderQuadList(context.getModel().getLooseAtoms(), gl, program, shapeCache, matrixStack, normal);
		renderBucketed(context.getModel().getBonds(), gl, program, shapeCache, matrixStack, normal);
		renderBucketed(context.getModel().getLooseBonds(), gl, program, shapeCache, matrixStack, normal);
		if(!highlighted.isEmpty())
		{
			shapeCache.getSquare().bindAttributes(gl, program);
			gl.glLineWidth(2.0f);

			program.setDiffuseColor(gl, Color.RED);
			
			for(Annotated anno : (ArrayList<Annotated>) highlighted)
			{
				matrixStack.push();
				Point3f pos = anno.getPosition();
				matrixStack.translate(pos.x, pos.y, pos.z);
				matrixStack.multiplyRight(normal);
				
				// Atom squares are scaled to the atom's diameter plus 0.2, e.g. radius 0.5 gives
				// 1.2; electron squares keep unit size.
				if(anno instanceof RenderableAtom) matrixStack.scale(((RenderableAtom)anno).getRadius() * 2.0f + 0.2f);
				program.setModelView(gl, matrixStack.getMatrix());
				
				shapeCache.getSquare().draw(gl);
				
				matrixStack.pop();
			}
			
			shapeCache.getSquare().unbindAttributes(gl, program);
		}
		
		boolean hasAlpha = false;
		
		for(MoleculeRenderable molecule : (ArrayList<MoleculeRenderable>) context.getModel().getMolecules())
		{
			// hasAlpha turns true as soon as one molecule atom carries electrons; the scan is
			// skipped once found, but rings are still drawn for every molecule.
			if(!hasAlpha)
			{
				// Atoms with electrons need the transparent pass
				for(RenderableAtom atom : (ArrayList<RenderableAtom>) molecule.getAtoms())
				{
					if(!atom.getElectrons().isEmpty())
					{
						hasAlpha = true;
						break;
					}
				}
			}
			for(RingRenderable ring : (ArrayList<RingRenderable>) molecule.getRings()) ring.render(gl, program, shapeCache, matrixStack, normal);
		}
		
		for(AbstractSurfaceObject surface : (ArrayList<AbstractSurfaceObject>) context.getModel().getSurfaces())
		{
			// Opaque surfaces are drawn now; transparent ones only set hasAlpha and are left for
			// renderOverlay.
			if(!hasOutline && (surface.isHovered() || surface.isSelected()))	hasOutline = true;
			if(surface.isTransparent()) hasAlpha = true;
			if(surface.isOpaque()) surface.render(gl, program, shapeCache, matrixStack, normal);
		}
		if(context.getWindow().getCanvas() != null && context.getWindow().getCanvas().isShowing() && context.getWindow().getCanvas().getActiveSurface() != null)
		{
			if(context.getWindow().getCanvas().getActiveSurface().isOpaque()) context.getWindow().getCanvas().getActiveSurface().render(gl, program, shapeCache, matrixStack, normal);
			if(context.getWindow().getCanvas().getActiveSurface().isTransparent()) hasAlpha = true;
		}
		
		return new boolean[] { hasOutline, hasAlpha };
	}
	
	/**
	 * Draws a list of atoms and then their electrons, each with its own material, updating
	 * hasOutline and highlighted on the way.
	 */
	private void renderQuadList(ArrayList atoms, GL2 gl, LightingShader program, ShapeCache shapeCache, MatrixStack matrixStack, MatrixStore normal)
	{
		deferredObjects.clear();
		
		shapeCache.getBody().bindAttributes(gl, program);
		
		program.setMaterialSpecularColor(gl, Settings2.instance.atomSpecularColor.value);
		program.setShininess(gl, (float) Settings2.instance.atomShininess.value);
		program.setMetalness(gl, (float) Settings2.instance.atomMetalness.value);
		program.setRoughness(gl, (float) Settings2.instance.atomRoughness.value);
		
		for(Object obj : atoms)
		{
			RenderableAtom atom = ((RenderableAtom)obj);
			if(!hasOutline && (atom.isSelected() || atom.isHovered())) hasOutline = true;
			// An atom whose isStereoVisible is true goes to the deferred loop when
			// deferDisplayAtoms is on and is not drawn in this call when it is off; every other
			// atom is drawn at once.
			if(atom.isStereoVisible())
			{
				if(Settings2.instance.deferDisplayAtoms.value) deferredObjects.add(atom);
			}
			else
			{
				atom.render(gl, program, shapeCache, matrixStack, normal);
			}
			if(atom.isSelectedFlag()) highlighted.add(atom);
		}
		
		if(!deferredObjects.isEmpty())
		{
			// With alternateShader the deferred atoms use the disc mesh, so the body mesh is
			// unbound first; each branch below unbinds exactly the mesh left bound.
			if(Settings2.instance.alternateShader.value)
			{
				shapeCache.getBody().unbindAttributes(gl, program);
				shapeCache.getDiscMesh().bindAttributes(gl, program);
			}
			
			for(Object obj : deferredObjects) ((RenderableAtom)obj).render(gl, program, shapeCache, matrixStack, normal);
			
			if(Settings2.instance.alternateShader.value)
			{
				shapeCache.getDiscMesh().unbindAttributes(gl, program);
			}
			else
			{
				shapeCache.getBody().unbindAttributes(gl, program);
			}
		}
		else
		{
			shapeCache.getBody().unbindAttributes(gl, program);
		}
		
		// Electrons need their own material, so body is bound again after the atom pass and
		// unbound at the end.
		shapeCache.getBody().bindAttributes(gl, program);
		
		program.setMaterialSpecularColor(gl, Settings2.instance.electronSpecularColor.value);
		program.setShininess(gl, (float) Settings2.instance.electronShininess.value);
		program.setMetalness(gl, (float) Settings2.instance.electronMetalness.value);
		program.setRoughness(gl, (float) Settings2.instance.electronRoughness.value);
		
		for(RenderableAtom atom : (ArrayList<RenderableAtom>) atoms)
		{
			for(ElectronRenderable elec : (ArrayList<ElectronRenderable>) atom.getElectrons())
			{
				if(!hasOutline && (elec.isSelected() || elec.isHovered())) hasOutline = true;
				elec.render(gl, program, shapeCache, matrixStack, normal);
				if(elec.isFilled()) highlighted.add(elec);
			}
		}
		
		shapeCache.getBody().unbindAttributes(gl, program);
	}
	
	/**
	 * Sorts bonds into buckets by type and dash state and draws each non-empty bucket with its
	 * mesh bound once.
	 */
	private void renderBucketed(ArrayList bonds, GL2 gl, LightingShader program, ShapeCache shapeCache, MatrixStack matrixStack, MatrixStore normal)
	{
		defaultBucket.clear();
		zeroBucket.clear();
		halfBucket.clear();
		halfFrontBucket.clear();
		zeroFrontBucket.clear();
		
		for(Object obj : bonds)
		{
			BondRenderable bond = (BondRenderable)obj;
			switch(bond.getType())
			{
				// Dashed ZERO bonds go to zeroFront and every other dashed bond to halfFront;
				// undashed bonds go to zero, half or default by type.
				case ZERO:
					(bond.isDashed() ? zeroFrontBucket : zeroBucket).add(bond);
					break;
				case HALF_SINGLE:
					(bond.isDashed() ? halfFrontBucket : halfBucket).add(bond);
					break;
				default:
					(bond.isDashed() ? halfFrontBucket : defaultBucket).add(bond);
				break;
			}
		}
		
		// Front buckets are drawn before the bond material is set, so they use whatever material
		// the previous drawing left set.
		if(!halfFrontBucket.isEmpty())
		{
			shapeCache.getAxes().bindAttributes(gl, program);
			for(BondRenderable bond : (ArrayList<BondRenderable>) halfFrontBucket)
			{
				if(!hasOutline && (bond.isMarked() || bond.isSelected())) hasOutline = true;
				bond.render(gl, program, shapeCache, matrixStack, normal);
			}
			shapeCache.getAxes().unbindAttributes(gl, program);
		}
		
		if(!zeroFrontBucket.isEmpty())
		{
			shapeCache.getPointMesh().bindAttributes(gl, program);
			for(BondRenderable bond : (ArrayList<BondRenderable>) zeroFrontBucket)
			{
				if(!hasOutline && (bond.isMarked() || bond.isSelected())) hasOutline = true;
				bond.render(gl, program, shapeCache, matrixStack, normal);
			}
			shapeCache.getPointMesh().unbindAttributes(gl, program);
		}
		
		// Bond material is set once for the three undashed buckets, and only if one of them holds
		// bonds.
		if(!defaultBucket.isEmpty() || !zeroBucket.isEmpty() || !halfBucket.isEmpty())
		{
			program.setMaterialSpecularColor(gl, Settings2.instance.bondSpecularColor.value);
			program.setShininess(gl, (float) Settings2.instance.bondShininess.value);
			program.setMetalness(gl, (float) Settings2.instance.bondMetalness.value);
			program.setRoughness(gl, (float) Settings2.instance.bondRoughness.value);
			
			if(!defaultBucket.isEmpty())
			{
				shapeCache.getLineA().bindAttributes(gl, program);
				for(BondRenderable bond : (ArrayList<BondRenderable>) defaultBucket)
				{
					if(!hasOutline && (bond.isMarked() || bond.isSelected())) hasOutline = true;
					bond.render(gl, program, shapeCache, matrixStack, normal);
				}
				shapeCache.getLineA().unbindAttributes(gl, program);
			}
			
			if(!zeroBucket.isEmpty())
			{
				shapeCache.getBody().bindAttributes(gl, program);
				for(BondRenderable bond : (ArrayList<BondRenderable>) zeroBucket)
				{
					if(!hasOutline && (bond.isMarked() || bond.isSelected())) hasOutline = true;
					bond.render(gl, program, shapeCache, matrixStack, normal);
				}
				shapeCache.getBody().unbindAttributes(gl, program);
			}
			
			if(!halfBucket.isEmpty())
			{
				shapeCache.getLineB().bindAttributes(gl, program);
				for(BondRenderable bond : (ArrayList<BondRenderable>) halfBucket)
				{
					if(!hasOutline && (bond.isMarked() || bond.isSelected())) hasOutline = true;
					bond.render(gl, program, shapeCache, matrixStack, normal);
				}
				shapeCache.getLineB().unbindAttributes(gl, program);
			}
		}
	}
}
