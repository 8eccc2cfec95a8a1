/*
 * Holds one material's three colors, shininess and transparency and writes them as an MTL entry.
 * equals compares those five values, so exporters can reuse an existing entry instead of adding a
 * duplicate.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;

public final class MtlMaterial {

    private Color diffuse, ambient, specular;

    private float shininess, transparency;

    private int index;

    /**
     * Writes a newmtl block with the ambient, diffuse and specular colors, shininess as Ns,
     * opacity as d = 1 - transparency and transparency itself as Tr. For example, transparency
     * 0.25 writes d 0.75 and Tr 0.25. Ni and illum are fixed, and a blank line ends the entry.
     */
    public final void writeTo(final BufferedWriter bw) throws IOException {
        bw.write("newmtl ");
        bw.write(getName());
        bw.write('\n');

        // One three-element array is reused for all three color lines, since each call overwrites
        // every element.
        final float[] t = new float[3];
        writeColor(bw, " Ka ", ambient, t);
        writeColor(bw, " Kd ", diffuse, t);
        writeColor(bw, " Ks ", specular, t);

        bw.write(" Ns ");
        bw.write(Float.toString(shininess));
        bw.write('\n');

        bw.write(" d ");
        bw.write(Float.toString(1f - transparency));
        bw.write('\n');

        bw.write(" Tr ");
        bw.write(Float.toString(transparency));
        bw.write('\n');

        bw.write(" Ni ");
        bw.write(Float.toString(1.45f));
        bw.write('\n');

        bw.write(" illum ");
        bw.write(Integer.toString(2));
        bw.write('\n');

        bw.write('\n');
    }

    private static void writeColor(final BufferedWriter bw, final String s, final Color c, final float[] t)
            throws IOException {
        bw.write(s);
        // getRGBColorComponents yields red, green and blue as floats from 0 to 1, so pure red
        // writes 1.0 0.0 0.0; alpha is not written.
        c.getRGBColorComponents(t);
        for (int i = 0; i < t.length; i++) {
            bw.write(Float.toString(t[i]));
            bw.write(i < 2 ? ' ' : '\n');
        }
    }

    @Override
    public final boolean equals(final Object other) {
        if (! (other instanceof MtlMaterial)) {
            return false;
        }
        final MtlMaterial om = (MtlMaterial) other;
        if (colorsDiffer(diffuse, om.diffuse)) {
            return false;
        } else if (colorsDiffer(ambient, om.ambient)) {
            return false;
        } else if (colorsDiffer(specular, om.specular)) {
            return false;
        } else if (om.shininess != shininess) {
            return false;
        } else if (om.transparency != transparency) {
            return false;
        }
        return true;
    }

    /**
     * Two nulls count as equal and a single null differs; otherwise Color.equals decides, and it
     * also compares alpha.
     */
    private static boolean colorsDiffer(final Color c1, final Color c2) {
        if (ColorUtil.xor(c1 == null, c2 == null)) {
            return true;
        } else if (c1 != null && ! c2.equals(c1)) {
            return true;
        }
        return false;
    }

    /**
     * The index set by the exporter makes each name unique, e.g. index 0 gives cd3dmtl0; usemtl
     * lines in the OBJ refer to this name.
     */
    public final String getName() {
        return "cd3dmtl" + index;
    }

    public final void setDiffuse(final Color diffuse) {
        this.diffuse = diffuse;
    }

    public final void setAmbient(final Color ambient) {
        this.ambient = ambient;
    }

    public final void setSpecular(final Color specular) {
        this.specular = specular;
    }

    public final void setShininess(final float shininess) {
        this.shininess = shininess;
    }

    public final void setTransparency(final float transparency) {
        this.transparency = transparency;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

}
