/*
 * Builds a colored surface mesh from a scalar field. createGenerator picks a generator by the mode
 * value and runs it; refresh passes palette, resolution and scheme to it and loads either its
 * regular or alternate geometry into the mesh. colorize samples a LipophilicityPotential at every
 * vertex and turns the samples into per-vertex RGB colors. createGenerator must run before
 * refresh, and refresh before colorize, because each uses state the earlier one sets.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.IntStream;

import javax.vecmath.Point3f;

public final class ColoredMesh extends BufferedMesh {
    
    private final ScalarField source;

    private Generator generator;

    /**
     * Initial values are read from the global settings at construction; the setters only affect
     * the next createGenerator or refresh.
     */
    private int mode = Settings2.instance.polygonalization.value;
    private int scheme = Settings2.instance.normalsMode.value;
    private int palette = Settings2.instance.smoothingAlgorithm.value;
    private int resolution = Settings2.instance.smoothingPasses.value;
    
    private ArrayList positions;

    public ColoredMesh(ScalarField source) {
        this.source = source;
    }

    public final void createGenerator() {
        // Modes 0, 1 and 2 select the three generators.
        generator = switch (mode) {
            case 0 -> new CubeGenerator(source);
            case 1 -> new RadialGenerator(source);
            case 2 -> new ParametricGenerator(source);
            default -> null;
        };
        generator.generate();
    }

    public final void refresh() {
        generator.setPalette(palette);
        generator.setResolution(resolution);
        generator.setScheme(scheme);
        // Scheme 1 loads the generator's alternate geometry; positions keeps the chosen vertex
        // list for colorize.
        if (scheme == 1) {
            positions = generator.getAlternateVertices();
            setData(positions, generator.getAlternateNormals(), generator.getAlternateIndices());
        } else {
            positions = generator.getVertices();
            setData(positions, generator.getNormals(), generator.getIndices());
        }
    }
    
    public final void colorize(LipophilicityPotential lp) {
        ArrayList<Float> v = new ArrayList<>();
        // The parallel path pre-fills v with zeros so each task sets its own slot by index and
        // results stay in vertex order.
        if (AppOptions.parallelizeSurfaceFunctions.value) {
            int s = positions.size() / 3;
            v.addAll(Collections.nCopies(s, 0f));
            IntStream.range(0, s).parallel().forEach(i -> {
                float x = (float) positions.get(i*3);
                float y = (float) positions.get(i*3+1);
                float z = (float) positions.get(i*3+2);
                Point3f p = new Point3f(x, y, z);
                // In COLOR mode the sample is a packed RGB int carried as a float; otherwise it is
                // the potential value.
                v.set(i, (lp.getSurfaceMode() == SurfaceMode.COLOR) ? lp.colorAt(p) : lp.potentialAt(p));
            });
        } else {
            for (int i = 0; i < positions.size(); i += 3) {
                float x = (float) positions.get(i);
                float y = (float) positions.get(i + 1);
                float z = (float) positions.get(i + 2);
                Point3f p = new Point3f(x, y, z);
                v.add((lp.getSurfaceMode() == SurfaceMode.COLOR) ? lp.colorAt(p) : lp.potentialAt(p));
            }
        }
        ArrayList<Float> cs = new ArrayList<>(positions.size());
        if (lp.getSurfaceMode() == SurfaceMode.COLOR) {
            for (float f : v) {
                // Truncating back to int and new Color(i) unpack the RGB, ignoring alpha.
                int i = (int) f;
                Color cs2 = new Color(i);
                float[] cf = cs2.getColorComponents(new float[4]);
                cs.add(cf[0]); cs.add(cf[1]); cs.add(cf[2]);
            }
        } else {
            ColorScheme2 cscheme2 = lp.getColorScheme();
            ColorRamp posRamp = new ColorRamp(cscheme2.getRamp(lp.getColor(), true));
            ColorRamp negRamp = new ColorRamp(cscheme2.getRamp(lp.getColor(), false));
            // When isShowSurface is true the positive and negative ramps are swapped.
            if (lp.isShowSurface()) {
                ColorRamp swap = posRamp;
                posRamp = negRamp;
                negRamp = swap;
            }

            float maxWeight = Float.NEGATIVE_INFINITY;
            float minWeight = Float.POSITIVE_INFINITY;
            for (float weight : v) {
                if (weight < minWeight) {
                    minWeight = weight;
                }
                if (weight > maxWeight) {
                    maxWeight = weight;
                }
            }
            // Positive weights are divided by the largest and negative ones by the smallest, so
            // both fall in (0, 1]; with range -2 to 4, weight 2 gives 0.5 on the positive ramp and
            // -1 gives 0.5 on the negative. Exactly zero takes the potential's base color.
            for (float weight : v) {
                Color c;
                if (weight == 0) {
                    c = lp.getColor();
                } else if (weight > 0) {
                    c = new Color(posRamp.getColor(weight / maxWeight));
                } else {
                    c = new Color(negRamp.getColor(weight / minWeight));
                }
                float[] cf = c.getColorComponents(new float[4]);
                cs.add(cf[0]); cs.add(cf[1]); cs.add(cf[2]);
            }
        }
        setColors(cs);
    }

    public final void setMode(int newMode) {
        mode = newMode;
    }

    public final void setScheme(int newScheme) {
        scheme = newScheme;
    }

    public final void setPalette(int newPalette) {
        palette = newPalette;
    }

    public final void setResolution(int newRes) {
        resolution = newRes;
    }

    public final ScalarField getSource() {
        return source;
    }
}
