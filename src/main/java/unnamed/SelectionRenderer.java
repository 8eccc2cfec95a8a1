/*
 * Draws a coloured outline around selected atoms, electrons, bonds and surfaces with a two-pass
 * stencil technique. renderSelectionLayers draws each group with the mesh it needs bound, and both
 * passes draw the same lists. The GL state changed for the passes is reset at the end.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

public final class SelectionRenderer
{
    public final void renderSelection(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack, final ArrayList atoms, final ArrayList electrons, final ArrayList bonds, final ArrayList surfaces, final Color highlightColor) {
        // When all four lists are empty, nothing is drawn and no GL state changes; none of the
        // lists may be null, since isEmpty is called on each.
        if (atoms.isEmpty() && electrons.isEmpty() && bonds.isEmpty() && surfaces.isEmpty()) {
            return;
        }
        shader.setModelView(gl, stack.getMatrix());
        shader.setIgnoreNormals(gl, true);
        // first pass: mark the selected shapes in the stencil buffer only
        gl.glClearStencil(0);
        gl.glClear(1024);
        gl.glEnable(2960);
        gl.glStencilFunc(519, 1, -1);
        gl.glStencilOp(7680, 7680, 7681);
        gl.glColorMask(false, false, false, false);
        gl.glDepthMask(false);
        gl.glDisable(2929);
        shader.setDiffuseColor(gl, Color.BLUE);
        renderSelectionLayers(gl, shader, cache, stack, atoms, electrons, bonds, surfaces);
        // second pass: draw thick wireframe edges outside the marked area to form an outline
        gl.glColorMask(true, true, true, true);
        gl.glStencilFunc(517, 1, -1);
        gl.glStencilOp(7680, 7680, 7681);
        gl.glPolygonMode(1028, 6913);
        gl.glLineWidth(10.0f);
        shader.setDiffuseColor(gl, highlightColor);
        shader.setDisabled(true);
        // This static flag is shared by all meshes, and it is cleared right after the second pass
        // so that it covers only these draws.
        BufferedMesh.globalWireframe = true;
        renderSelectionLayers(gl, shader, cache, stack, atoms, electrons, bonds, surfaces);
        BufferedMesh.globalWireframe = false;
        shader.setDisabled(false);
        gl.glEnable(2929);
        // Depth writes and normals are restored, and the stencil test is switched off again.
        gl.glDepthMask(true);
        gl.glDisable(2960);
        gl.glPolygonMode(1032, 6914);
        shader.setIgnoreNormals(gl, false);
    }
    
    /**
     * Groups that are null or empty are skipped.
     */
    private static void renderSelectionLayers(final GL2 gl, final LightingShader shader, final ShapeCache cache, final MatrixStack stack, final ArrayList atoms, final ArrayList electrons, final ArrayList bonds, final ArrayList surfaces) {
        if (atoms != null && !atoms.isEmpty()) {
            cache.getBody().bindAttributes(gl, shader);
            for (final RenderableAtom a : (ArrayList<RenderableAtom>)atoms) {
                a.renderOverlay(gl, shader, cache, stack);
            }
            cache.getBody().unbindAttributes(gl, shader);
        }
        if (electrons != null && !electrons.isEmpty()) {
            // ElectronRenderable.renderOverlay draws cache.getSphere() without binding it, so the
            // sphere mesh is bound around this loop, as the body mesh is for atoms.
            cache.getSphere().bindAttributes(gl, shader);
            for (final ElectronRenderable e : (ArrayList<ElectronRenderable>)electrons) {
                e.renderOverlay(gl, shader, cache, stack);
            }
            cache.getSphere().unbindAttributes(gl, shader);
        }
        if (bonds != null && !bonds.isEmpty()) {
            cache.getLineA().bindAttributes(gl, shader);
            for (final BondRenderable b : (ArrayList<BondRenderable>)bonds) {
                b.renderOverlay(gl, shader, cache, stack);
            }
            cache.getLineA().unbindAttributes(gl, shader);
        }
        if (surfaces != null && !surfaces.isEmpty()) {
            // No mesh is bound here before the surface overlays are drawn.
            for (final AbstractSurfaceObject sw : (ArrayList<AbstractSurfaceObject>)surfaces) {
                sw.renderOverlay(gl, shader, cache, stack);
            }
        }
    }
}
