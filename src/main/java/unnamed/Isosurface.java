/*
 * Holds one or more scalar grids as meshes cut at an adjustable iso value, draws the selected one
 * through a lighting shader, and exposes its settings in an options panel. Each entry in surfaces
 * pairs a key with one ColoredMesh, or two in dual mode, where the second is cut at the negated
 * iso value and drawn in the negative color. Rebuilds cascade: updateGeometry regenerates the
 * meshes and calls updateNormals, which reapplies smoothing and normals and calls updateRendering
 * to recolor. The listeners in this package each enter that chain at the stage their setting
 * affects. The per-object settings are registered as children in the constructor and read on every
 * render.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;

/**
 * A 3D isosurface.
 */

public final class Isosurface extends AbstractSurface
{
    /**
     * Entries are AtomPair objects whose first element is the key string and whose second is an
     * ArrayList of one or two ColoredMesh objects; index 0 is the positive mesh and index 1, when
     * present, the negative one.
     */
    private ArrayList surfaces;
    private BooleanOption visibility;
    private ColorSetting specularColor;
    private ColorSetting positiveColor;
    private ColorSetting negativeColor;
    private DimensionValue shininess;
    private DimensionValue displayType;
    private DimensionValue normalsMode;
    private DimensionValue polygonalizationMode;
    private DimensionValue smoothingAlgorithm;
    private DimensionValue smoothingPasses;
    private FloatSetting lineWidth;
    private FloatSetting pointSize;
    private FloatSetting opacity;
    private FloatSetting isoValue;
    private FloatSetting metalness;
    private FloatSetting roughness;
    /**
     * Index into surfaces of the entry that render, drawBounds and populateOptions use; it is
     * never range-checked, so it must stay below surfaces.size().
     */
    private int selectedIndex;

    /** Creates an empty isosurface. */
    public Isosurface()
    {
        surfaces = new ArrayList();
        selectedIndex = 0;

        // Each setting starts as copy() of the matching Settings2.instance default and is
        // registered in children; the negative color has no Settings2 default and starts black.
        children.add(visibility = Settings2.instance.renderSurfaces.copy());
        children.add(specularColor = Settings2.instance.surfaceSpecularColor.copy());
        children.add(positiveColor = Settings2.instance.mainSurfaceColor.copy());
        children.add(negativeColor = new ColorSetting(Color.BLACK, "render_surfaces_color_2", "ris1"));
        children.add(shininess = Settings2.instance.surfaceShininess.copy());
        children.add(metalness = Settings2.instance.surfaceMetalness.copy());
        children.add(roughness = Settings2.instance.surfaceRoughness.copy());
        children.add(displayType = Settings2.instance.surfaceType.copy());
        children.add(lineWidth = Settings2.instance.meshThickness.copy());
        children.add(pointSize = Settings2.instance.surfacePointSize.copy());
        children.add(normalsMode = Settings2.instance.normalsMode.copy());
        children.add(polygonalizationMode = Settings2.instance.polygonalization.copy());
        children.add(opacity = Settings2.instance.surfaceOpacity.copy());
        children.add(smoothingAlgorithm = Settings2.instance.smoothingAlgorithm.copy());
        children.add(smoothingPasses = Settings2.instance.smoothingPasses.copy());
        children.add(isoValue = Settings2.instance.isoValue.copy());
        selection = new LipophilicityPotential(null);
    }

    /** Adds a surface built from the grid values; in dual mode a second mesh is added for the negative side. */
    public final void addSurface(GridAxis xAxis, GridAxis yAxis, GridAxis zAxis, float[] values, String key, boolean dualMode)
    {
        // The key becomes the pair's first element; the positive mesh is added first, so index 0
        // is the one later read for bounds, sample points and copying.
        AtomPair entry = new AtomPair(key, new ArrayList());

        Grid grid = new Grid(values, xAxis, yAxis, zAxis);
        ((ArrayList) entry.getSecond()).add(new ColoredMesh(grid));

        // Dual mode builds a second Grid over the same values and axes and switches the colors to
        // red and blue for the two signs; updateGeometry later cuts this grid at the negated iso
        // value.
        if (dualMode)
        {
            positiveColor.value = Color.RED;
            negativeColor.value = Color.BLUE;

            Grid negativeGrid = new Grid(values, xAxis, yAxis, zAxis);
            ((ArrayList) entry.getSecond()).add(new ColoredMesh(negativeGrid));
        }

        // Every call resets the shared iso value to 0.01 for all entries, not just the new one.
        // The grids get their offset only in updateGeometry, so callers need to run it after
        // adding, as copyIsosurface does.
        isoValue.value = 0.01f;
        surfaces.add(entry);
    }

    /** Rebuilds every mesh at the current iso value; the second mesh uses the negated value. */
    public final void updateGeometry()
    {
        for (Iterator iterator = surfaces.iterator(); iterator.hasNext();)
        {
            AtomPair entry = (AtomPair) iterator.next();

            for (int i = 0; i < ((ArrayList) entry.getSecond()).size(); i++)
            {
                ColoredMesh render = (ColoredMesh) ((ArrayList) entry.getSecond()).get(i);
                Grid grid = (Grid) render.getSource();

                // Mesh 0 is cut at +isoValue and mesh 1 at -isoValue; an iso value of 0.01 gives
                // 0.01 and -0.01.
                grid.setOffset((i == 1 ? -1 : 1) * isoValue.value);
                grid.update();
                render.setMode(polygonalizationMode.value);
                render.createGenerator();
            }
        }

        // Chains into the normals stage, which in turn recolors, so one call leaves every mesh
        // fully rebuilt.
        updateNormals();
    }

    /**
     * Reapplies the smoothing and normals settings to every mesh of every entry and refreshes
     * each, then recolors through updateRendering; used alone when only these settings change.
     */
    public final void updateNormals()
    {
        for (Iterator iterator = surfaces.iterator(); iterator.hasNext();)
        {
            AtomPair entry = (AtomPair) iterator.next();

            for (int i = 0; i < ((ArrayList) entry.getSecond()).size(); i++)
            {
                ColoredMesh render = (ColoredMesh) ((ArrayList) entry.getSecond()).get(i);

                // The smoothing algorithm goes to setPalette, the pass count to setResolution and
                // the normals mode to setScheme; refresh() runs after all three are set.
                render.setPalette(smoothingAlgorithm.value);
                render.setResolution(smoothingPasses.value);
                render.setScheme(normalsMode.value);
                render.refresh();
            }
        }

        updateRendering();
    }

    /**
     * Colors every mesh of every entry, not only the selected one, from the shared selection
     * object; this is the last stage of the rebuild chain.
     */
    public final void updateRendering()
    {
        for (Iterator iterator = surfaces.iterator(); iterator.hasNext();)
        {
            AtomPair entry = (AtomPair) iterator.next();

            for (int i = 0; i < ((ArrayList) entry.getSecond()).size(); i++)
            {
                ColoredMesh render = (ColoredMesh) ((ArrayList) entry.getSecond()).get(i);
                render.colorize(selection);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void render(GL2 gl, LightingShader lightingShader, ShapeCache shapeCache, MatrixStack matrixStack, MatrixStore modelViewMatrix)
    {
        // Nothing is drawn while the Show option is off or before any surface has been added; the
        // empty check also keeps the get below from failing.
        if (!visibility.value || surfaces.isEmpty())
            return;

        AtomPair entry = (AtomPair) surfaces.get(selectedIndex);

        // The debug voxel overlay samples only the first mesh's grid.
        if (AppOptions.debugRenderSurfaceVoxels.value)
            AbstractSurfaceObject.drawSamplePoints(gl, lightingShader, shapeCache, matrixStack, (Grid) ((ColoredMesh) ((ArrayList) entry.getSecond()).get(0)).getSource());

        // Alpha is sent to the shader only when opacity differs from exactly 1, the same test
        // isTransparent uses.
        if (opacity.value != 1f)
            lightingShader.setAlpha(gl, opacity.value);

        lightingShader.setMaterialSpecularColor(gl, specularColor.value);
        lightingShader.setShininess(gl, (float) shininess.value);
        lightingShader.setMetalness(gl, metalness.value);
        lightingShader.setRoughness(gl, roughness.value);
        // Per-vertex colors are enabled only when the selection's surface mode is not NONE; the
        // flag is switched off again after the loop so following draws start with it off.
        lightingShader.setVariableColors(gl, selection != null && selection.getSurfaceMode() != SurfaceMode.NONE);

        gl.glLineWidth(lineWidth.value);
        gl.glPointSize(pointSize.value);

        lightingShader.setModelView(gl, matrixStack.getMatrix());

        for (int i = 0; i < ((ArrayList) entry.getSecond()).size(); i++)
        {
            // Mesh 1 takes the negative color and every other index the positive one.
            lightingShader.setDiffuseColor(gl, i == 1 ? negativeColor.value : positiveColor.value);

            BufferedMesh mesh = (ColoredMesh) ((ArrayList) entry.getSecond()).get(i);

            // Values match the Type choices in populateOptions: 0 Dots, 1 Mesh, 2 Solid; any other
            // value leaves the mesh's previous flags as they were.
            switch (displayType.value)
            {
                case 0:
                    mesh.setDrawAsPoints(true);
                    mesh.setWireframe(false);
                    break;
                case 1:
                    mesh.setWireframe(true);
                    mesh.setDrawAsPoints(false);
                    break;
                case 2:
                    mesh.setWireframe(false);
                    mesh.setDrawAsPoints(false);
                    break;
            }

            // Upload happens lazily here, on the first draw of a mesh not yet uploaded, since it
            // needs the gl handle passed to render.
            if (!mesh.isUploaded())
                mesh.upload(gl);

            // Bind, draw and unbind stay paired for each mesh so attributes are released before
            // the next mesh binds its own.
            mesh.bindAttributes(gl, lightingShader);
            mesh.draw(gl);
            mesh.unbindAttributes(gl, lightingShader);
        }

        lightingShader.setVariableColors(gl, false);
    }

    /** {@inheritDoc} */
    @Override
    public final void renderHighlight(GL2 gl, ShaderProgram shaderProgram, ShapeCache shapeCache, MatrixStack matrixStack)
    {
        if (surfaces.isEmpty())
            return;

        // hidden and selected come from the base class; when both are true the hidden color wins.
        if (hidden || selected)
        {
            shaderProgram.setDiffuseColor(gl, hidden ? Settings.hiddenColor.value : Settings.selectedColor.value);
            drawBounds(gl, shaderProgram, shapeCache, matrixStack);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void renderOverlay(GL2 gl, ShaderProgram shaderProgram, ShapeCache shapeCache, MatrixStack matrixStack)
    {
        if (surfaces.isEmpty())
            return;

        drawBounds(gl, shaderProgram, shapeCache, matrixStack);
    }

    /** {@inheritDoc} */
    @Override
    public final void renderLabel(GL2 gl, TextShader state, FontTexture fontTexture, ShapeCache shapeCache, MatrixStack matrixStack) { }

    /**
     * Draws the cached cone shape transformed to the selected entry's grid box: centered on the x
     * and z midpoints, at the upper y bound, and scaled on each axis by lower minus upper. The
     * push and pop keep this transform from leaking into later drawing.
     */
    private void drawBounds(GL2 gl, ShaderProgram program, ShapeCache shapeCache, MatrixStack matrixStack)
    {
        AtomPair entry = (AtomPair) surfaces.get(selectedIndex);

        Grid source = (Grid) ((ColoredMesh) ((ArrayList) entry.getSecond()).get(0)).getSource();
        GridAxis xAxis = source.getXAxis();
        GridAxis yAxis = source.getYAxis();
        GridAxis zAxis = source.getZAxis();

        matrixStack.push();

        // For an x axis from -2 to 4 the x translation is 1 and the x scale factor -6.
        matrixStack.translate((xAxis.getLower() + xAxis.getUpper()) / 2, yAxis.getUpper(), (zAxis.getLower() + zAxis.getUpper()) / 2);
        matrixStack.scaleAxes(xAxis.getLower() - xAxis.getUpper(), yAxis.getLower() - yAxis.getUpper(), zAxis.getLower() - zAxis.getUpper());

        program.setModelView(gl, matrixStack.getMatrix());

        shapeCache.getCone().bindAttributes(gl, program);
        shapeCache.getCone().draw(gl);
        shapeCache.getCone().unbindAttributes(gl, program);

        matrixStack.pop();
    }

    /** {@inheritDoc} */
    @Override
    public final String getDisplayName()
    {
        return "Isosurface";
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isOpaque()
    {
        // Opaque exactly when not transparent, so only an opacity of exactly 1 counts as opaque.
        return !isTransparent();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isTransparent()
    {
        return opacity.value != 1f;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isDrawable()
    {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final ArrayList getChildren2()
    {
        // At most one point is returned: the center of the first entry's first grid, e.g. an x
        // axis from -2 to 4 gives x 1. The list stays empty when there is no surface or the first
        // entry has no mesh, and entry 0 is used regardless of selectedIndex.
        ArrayList result = new ArrayList(1);

        if (!surfaces.isEmpty() && !((ArrayList) ((AtomPair) surfaces.get(0)).getSecond()).isEmpty())
        {
            Grid source = (Grid) ((ColoredMesh) ((ArrayList) ((AtomPair) surfaces.get(0)).getSecond()).get(0)).getSource();
            result.add(new Point3f((source.getXAxis().getLower() + source.getXAxis().getUpper()) / 2,
                               (source.getYAxis().getLower() + source.getYAxis().getUpper()) / 2,
                               (source.getZAxis().getLower() + source.getZAxis().getUpper()) / 2));
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final void populateOptions(SurfaceSettingsPanel container, Workspace workspace)
    {
        // Dual mode is judged from the first entry alone and decides whether one or two color
        // pickers are shown.
        boolean dualMode = hasTwoSurfaces();

        container.addSection("General");

        container.addOption("Show", new CheckBoxSetting(workspace, visibility, ""));

        container.addSection("Colors");

        if (dualMode)
        {
            container.addOption("Positive", new ColorSetting2(workspace, positiveColor));
            container.addOption("Negative", new ColorSetting2(workspace, negativeColor));
        }
        else container.addOption("Main", new ColorSetting2(workspace, positiveColor));

        container.addSection("Strokes");

        SliderSetting pointOption = new SliderSetting(workspace, pointSize, 0, 100, "Small", "Large", 10, null, false, false);
        container.addOption("Point Size", pointOption);
        pointOption.setUnit("pixel");

        SliderSetting lineOption = new SliderSetting(workspace, lineWidth, 0, 100, "Thin", "Thick", 10, null, false, false);
        container.addOption("Thickness", lineOption);
        lineOption.setUnit("pixel");

        container.addSection("Display");

        container.addOption("Type", new ChoiceOption(workspace, displayType, new int[] {0, 1, 2}, new String[] {"Dots", "Mesh", "Solid"}));

        ChoiceOption normalsOption = new ChoiceOption(workspace, normalsMode, new int[] {0, 1, 2}, new String[] {"None", "Flat", "Smooth"});
        container.addOption("Normals", normalsOption);
        // Changing the normals choice reruns only the normals and coloring stages, not mesh
        // generation.
        normalsOption.addActionListener(new NormalsListener(this, workspace));

        SliderSetting opacityOption = new SliderSetting(workspace, opacity, 0, 100, "Invisible", "Visible", 1, null, false, true);
        container.addOption("Opacity", opacityOption);
        opacityOption.setAdvanced(true);

        container.addSection("Isosurface Options");

        // Requires at least one surface; with an empty list this get throws.
        Grid source = (Grid) ((ColoredMesh) ((ArrayList) ((AtomPair) surfaces.get(selectedIndex)).getSecond()).get(0)).getSource();

        // Slider bounds are the grid's min and max times 1000, truncated toward zero by the int
        // cast, so a min of -0.0456 becomes -45. In dual mode the lower bound is fixed at 0
        // because the negated value already produces the negative side.
        SliderSetting isosurfaceSlider = new SliderSetting(workspace, isoValue, dualMode ? 0 : (int) (source.getMin() * 1000), (int) (source.getMax() * 1000), "Min", "Max", 1000, null, false, false);
        container.addOption("Isosurface Value", isosurfaceSlider);
        isosurfaceSlider.setUnit("");
        isosurfaceSlider.setAdvanced(true);

        // A single surface whose data reach below zero gets an inverted slider.
        if (!dualMode && source.getMin() < 0)
            isosurfaceSlider.setInverted(true);

        // Moving the iso value reruns the full geometry stage.
        isosurfaceSlider.addChangeListener(new IsoValueListener(this, workspace));

        container.addSection("Meshes");

        ChoiceOption polyOption = new ChoiceOption(workspace, polygonalizationMode, new int[] {0, 1, 2}, new String[] {"Marching Tetrahedra", "Marching Cubes", "Surface Nets"});
        container.addOption("Polygonalization", polyOption);
        // A new polygonalization method needs the meshes regenerated, so its listener calls
        // updateGeometry.
        polyOption.addActionListener(new PolygonalizationListener(this, workspace));

        ChoiceOption smoothAlgoOption = new ChoiceOption(workspace, smoothingAlgorithm, new int[] {0, 1, 2},  new String[] {"Laplacian", "HC", "Taubin"});
        container.addOption("Smoothing Algorithm", smoothAlgoOption);
        // The smoothing algorithm choice reruns from the normals stage onward.
        smoothAlgoOption.addActionListener(new SmoothingAlgorithmListener(this, workspace));

        SliderSetting smoothingOption = new SliderSetting(workspace, smoothingPasses, 0, 10, "Rough", "Smooth", 1, null, false, false);
        container.addOption("Smoothing Passes", smoothingOption);
        smoothingOption.setAdvanced(true);
        // The pass count slider also reruns from the normals stage onward.
        smoothingOption.addChangeListener(new SmoothingPassesListener(this, workspace));
        smoothingOption.setUnit("x");

        container.addSection("Material Variables*");

        container.addOption("Specular Color", new ColorSetting2(workspace, specularColor));

        SliderSetting shininessOption = new SliderSetting(workspace, shininess, 0, 256, "Diffuse", "Focused", 1, null, false, false);
        container.addOption("Shininess", shininessOption);
        shininessOption.setAdvanced(true);
        shininessOption.setUnit("");

        SliderSetting metallicOption = new SliderSetting(workspace, metalness, 0, 100, "Dielectric", "Conductor", 100, null, false, false);
        container.addOption("Metalness", metallicOption);
        metallicOption.setAdvanced(true);
        metallicOption.setUnit("");

        SliderSetting roughOption = new SliderSetting(workspace, roughness, 0, 100, "Smooth", "Rough", 100, null, false, false);
        container.addOption("Roughness", roughOption);
        roughOption.setAdvanced(true);
        roughOption.setUnit("");
    }

    /** {@inheritDoc} */
    @Override
    public final ObjectType getType()
    {
        return ObjectType.ISOSURFACE_3D;
    }

    /**
     * Builds a new Isosurface with fresh grids over the same axes and values for each entry,
     * keeping each key; dual mode for every entry is taken from the first entry.
     */
    private Isosurface copyIsosurface()
    {
        Isosurface isosurface = new Isosurface();
        boolean dualMode = hasTwoSurfaces();

        for (Iterator iterator = surfaces.iterator(); iterator.hasNext();)
        {
            AtomPair entry = (AtomPair) iterator.next();
            Grid source = (Grid) ((ColoredMesh) ((ArrayList) entry.getSecond()).get(0)).getSource();

            // addSurface resets the copy's iso value and colors; copyTo runs afterwards and
            // updateGeometry last, so meshes are built from the copy's settings as they stand once
            // copying is done.
            isosurface.addSurface(source.getXAxis(), source.getYAxis(), source.getZAxis(), source.getValues(), (String) entry.getFirst(), dualMode);
        }

        isosurface.getSelection().copySettings(selection);

        super.copyTo(isosurface);

        isosurface.updateGeometry();

        return isosurface;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean restoreFrom(AbstractSurfaceObject abstractSurfaceObject, ArrayList atoms, ArrayList aligned)
    {
        if (!(abstractSurfaceObject instanceof Isosurface))
            return false;

        return true;
    }

    public final boolean hasTwoSurfaces()
    {
        // Only the first entry is checked; false when there are no surfaces.
        return !surfaces.isEmpty() && ((ArrayList) ((AtomPair) surfaces.get(0)).getSecond()).size() == 2;
    }

    public final ArrayList getSurfaces()
    {
        // Returns the internal list itself, so callers' changes are seen by render and the rebuild
        // methods.
        return surfaces;
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index)
    {
        // No bounds check; an index past the end makes render, drawBounds and populateOptions
        // throw.
        selectedIndex = index;
    }

    /** {@inheritDoc} */
    @Override
    public final void setOpacity(float opacity)
    {
        this.opacity.value = 0.5f;
    }

    /** {@inheritDoc} */
    @Override
    public final AbstractSurfaceObject copySurface()
    {
        return copyIsosurface();
    }

    /** {@inheritDoc} */
    @Override
    public final Annotated copyNode()
    {
        return copyIsosurface();
    }

    public final float getIsoValue()
    {
        return isoValue.value;
    }
}
