/*
 * Renders a fixed set of characters into one glyph atlas image and turns strings into textured
 * quads that sample it. rebuildAtlas measures each glyph, records its slot in glyphMetrics, and
 * draws it with an optional black outline in the configured text colour; reloadFont rebuilds from
 * the current settings. layoutText reads glyphMetrics and the atlas size to emit per-vertex
 * anchors, texture coordinates and offsets. upload creates the GL texture once and sends the image
 * whenever a rebuild has set uploadPending, so the GL texture keeps the old atlas until upload
 * runs.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

public final class FontTexture extends Texture
{
    /**
     * Shared by every instance: character codes 32 to 126 followed by the degree and Angstrom
     * symbols.
     */
    private static final StringBuilder glyphChars;
    /**
     * The grid width comes from the square root of 1.5 times the character count; for example, 97
     * characters give ceil(sqrt(145.5)) = 13 glyphs per row.
     */
    private static int glyphsPerRow;
    /**
     * Fraction of the line height kept below the baseline; with a 12 pt font the line is 18 units,
     * and the row-0 baseline sits at 18 - 4.5 = 13.5.
     */
    private final float ascentRatio = 0.25F;
    /**
     * Maps each atlas character to five floats; layoutText skips characters that have no entry.
     */
    private final HashMap glyphMetrics = new HashMap<>();
    private BufferedImage image;
    private int lineHeight;
    private Font font;
    /**
     * Set by rebuildAtlas and cleared by upload once the image has been sent.
     */
    private boolean uploadPending;

    static
    {
        glyphChars = new StringBuilder();

        for (int i = 32; i < 127; i++)
            glyphChars.append((char) i);

        glyphChars.append(Symbols.DEGREE_SIGN.toString());
        glyphChars.append(Symbols.ANGSTROM_SIGN.toString());
        glyphsPerRow = (int) Math.ceil(Math.sqrt(glyphChars.length() * 1.5D));
    }

    public FontTexture()
    {
        this.reloadFont();
    }

    private void rebuildAtlas(Font newFont)
    {
        this.font = newFont;
        // The line height is 1.5 times the point size, which leaves room above and below the
        // glyphs in each row.
        this.lineHeight = (int) (newFont.getSize() * 1.5D);
        FontTexture texture = this;
        float x = 4.0F;
        float maxX = -1.0F;
        GlyphRenderer glyphRenderer = new GlyphRenderer();
        glyphRenderer.setFont(texture.font);
        // Glyphs are measured with the same stroke that the outline pass draws later.
        BasicStroke outlineStroke = new BasicStroke(1.5F, 0, 2);
        glyphRenderer.setStroke(outlineStroke);

        for (int i = 0; i < glyphChars.length(); i++)
        {
            char c = glyphChars.charAt(i);
            int row = i / glyphsPerRow;

            // Each row restarts 4 units from the left edge, and glyphs within a row are separated
            // by 4 units of padding.
            if (i % glyphsPerRow == 0)
                x = 4.0F;

            String glyphStr = Character.toString(c);
            TextLayout textLayout = new TextLayout(glyphStr, texture.font, new FontRenderContext(
                    null, false, false));
            glyphRenderer.reset();
            glyphRenderer.draw(textLayout.getOutline(new AffineTransform()));
            float glyphWidth;

            // When the renderer reports no bounds, a third of the font size is reserved as the
            // width, and the left bearing below is 0.
            if (glyphRenderer.getBounds() == null)
                glyphWidth = texture.font.getSize2D() / 3.0F;
            else
                glyphWidth = (float) glyphRenderer.getBounds().getWidth();

            float glyphMinX;

            if (glyphRenderer.getBounds() == null)
                glyphMinX = 0.0F;
            else
                glyphMinX = (float) glyphRenderer.getBounds().getMinX();

            // metrics: x, baseline y, width, row, left bearing
            texture.glyphMetrics.put(c, new float[]{x,
                    texture.lineHeight * (row + 1) - texture.lineHeight * texture.ascentRatio, glyphWidth, row,
                    glyphMinX});
            // Moves x past the glyph and its padding and keeps the largest row end seen, which
            // becomes the atlas width.
            maxX = Math.max(x += glyphWidth + 4.0F, maxX);
        }

        int width = (int) Math.ceil(maxX);
        // One line per row, with the row count rounded up; 97 characters at 13 per row need 8
        // rows.
        int height = texture.lineHeight * (int) Math.ceil((float) glyphChars.length() / glyphsPerRow);

        // On scaled displays the image is enlarged by displayScale and the graphics transform
        // below scales the drawing to match, so the metrics stay in unscaled units; layoutText
        // divides the size back before computing texture coordinates.
        if (DebugFlags.displayScale != 1.0D)
        {
            width = (int) Math.round(width * DebugFlags.displayScale);
            height = (int) Math.round(height * DebugFlags.displayScale);
        }

        BufferedImage atlasImage;
        Graphics2D graphics = (atlasImage = new BufferedImage(width, height, 7)).createGraphics();
        graphics.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (DebugFlags.displayScale != 1.0D)
        {
            double scale = DebugFlags.displayScale;
            graphics.scale(scale, scale);
        }

        graphics.setFont(texture.font);

        // The outline pass strokes and fills each glyph in black, and the coloured pass below then
        // draws over it.
        if (Settings2.instance.textOutline.value)
        {
            graphics.setColor(Color.BLACK);
            graphics.setStroke(outlineStroke);

            for (int i = 0; i < glyphChars.length(); i++)
            {
                char c = glyphChars.charAt(i);
                float[] metrics = (float[]) texture.glyphMetrics.get(Character.valueOf(c));
                String glyphStr = Character.toString(c);
                TextLayout textLayout = new TextLayout(glyphStr, texture.font,
                        new FontRenderContext(null, false, false));
                AffineTransform transform = new AffineTransform();
                // Subtracting the left bearing puts the glyph's left ink edge at the slot's x,
                // where its recorded width begins.
                transform.translate(metrics[0] - metrics[4], metrics[1]);
                graphics.draw(textLayout.getOutline(transform));
                graphics.drawString(glyphStr, metrics[0] - metrics[4], metrics[1]);
            }
        }

        graphics.setColor(Settings2.instance.textColor.value);

        for (int i = 0; i < glyphChars.length(); i++)
        {
            char c = glyphChars.charAt(i);
            float[] metrics = (float[]) texture.glyphMetrics.get(Character.valueOf(c));
            graphics.drawString(Character.toString(c), metrics[0] - metrics[4], metrics[1]);
        }

        graphics.dispose();
        this.image = atlasImage;
        // Marks the new image for sending on the next upload call.
        this.uploadPending = true;
    }

    public final void reloadFont()
    {
        // Style bits follow java.awt.Font: bold adds 1 and italic adds 2, so both together give 3.
        int style = 0;

        if (Settings2.instance.fontBold.value)
            style++;

        if (Settings2.instance.fontItalic.value)
            style += 2;

        rebuildAtlas(new Font(Settings2.instance.fontFamily.value, style, Settings2.instance.fontSize.value));
    }

    // Returns three lists: anchor positions, texture coordinates and vertex offsets, six vertices per glyph.
    public final ArrayList layoutText(String text, Point3f position, float depth)
    {
        ArrayList buffers = new ArrayList(3);
        ArrayList positions = new ArrayList();
        ArrayList texCoords = new ArrayList();
        ArrayList vertices = new ArrayList();
        buffers.add(positions);
        buffers.add(texCoords);
        buffers.add(vertices);
        float textWidth = 0.0F;

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            float[] metrics;

            if ((metrics = (float[]) this.glyphMetrics.get(Character.valueOf(c))) != null)
                textWidth += metrics[2];
        }

        float totalWidth;
        // The total adds a 1-unit gap between neighbours, and starting at minus half of it centres
        // the string on the anchor. For "AB" with widths 8 and 7 the total is 16, so A spans -8 to
        // 0 and B spans 1 to 8. Characters missing from the atlas still count in the gap term but
        // add no quad.
        float left = -(totalWidth = textWidth + (text.length() - 1)) / 2.0F;
        // Quads are also centred vertically, from -lineHeight/2 to +lineHeight/2.
        float bottom = -this.lineHeight / 2.0F;
        int atlasWidth = this.image.getWidth();
        int atlasHeight = this.image.getHeight();

        if (DebugFlags.displayScale != 1.0D)
        {
            atlasWidth = (int) Math.round(atlasWidth / DebugFlags.displayScale);
            atlasHeight = (int) Math.round(atlasHeight / DebugFlags.displayScale);
        }

        for (int n = 0; n < text.length(); n++)
        {
            char c = text.charAt(n);
            float[] metrics;

            if ((metrics = (float[]) this.glyphMetrics.get(Character.valueOf(c))) != null)
            {
                // u covers the glyph's slot horizontally, while v covers its whole row, with v0 at
                // the row's top edge in the image.
                float u0 = metrics[0] / atlasWidth;
                float u1 = (metrics[0] + metrics[2]) / atlasWidth;
                float v0 = metrics[3] * this.lineHeight / atlasHeight;
                float v1 = v0 + (float) this.lineHeight / atlasHeight;

                // All six vertices of a glyph carry the same anchor position, three floats each.
                for (int vertex = 0; vertex < 6; vertex++)
                {
                    positions.add(Float.valueOf(position.x));
                    positions.add(Float.valueOf(position.y));
                    positions.add(Float.valueOf(position.z));
                }

                float right = left + metrics[2];
                float top = bottom + this.lineHeight;
                // The texture coordinates follow the vertex order below, pairing v0 with top and
                // v1 with bottom, for triangles (left top, right bottom, right top) and (left top,
                // left bottom, right bottom).
                texCoords.add(Float.valueOf(u0));
                texCoords.add(Float.valueOf(v0));
                texCoords.add(Float.valueOf(u1));
                texCoords.add(Float.valueOf(v1));
                texCoords.add(Float.valueOf(u1));
                texCoords.add(Float.valueOf(v0));
                texCoords.add(Float.valueOf(u0));
                texCoords.add(Float.valueOf(v0));
                texCoords.add(Float.valueOf(u0));
                texCoords.add(Float.valueOf(v1));
                texCoords.add(Float.valueOf(u1));
                texCoords.add(Float.valueOf(v1));
                vertices.add(Float.valueOf(left));
                vertices.add(Float.valueOf(top));
                vertices.add(Float.valueOf(depth));
                vertices.add(Float.valueOf(right));
                vertices.add(Float.valueOf(bottom));
                vertices.add(Float.valueOf(depth));
                vertices.add(Float.valueOf(right));
                vertices.add(Float.valueOf(top));
                vertices.add(Float.valueOf(depth));
                vertices.add(Float.valueOf(left));
                vertices.add(Float.valueOf(top));
                vertices.add(Float.valueOf(depth));
                vertices.add(Float.valueOf(left));
                vertices.add(Float.valueOf(bottom));
                vertices.add(Float.valueOf(depth));
                vertices.add(Float.valueOf(right));
                vertices.add(Float.valueOf(bottom));
                vertices.add(Float.valueOf(depth));
                // The next glyph starts one unit after this one's right edge, which matches the
                // gap counted in totalWidth.
                left = right + 1.0F;
            }
        }

        return buffers;
    }

    @Override
    public final boolean isCreated()
    {
        return this.textureId != -1;
    }

    public final void upload(GL2 gl)
    {
        // A GL texture name is generated only on the first call; later calls reuse it.
        if (!isCreated())
        {
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            this.textureId = ids[0];
        }

        if (this.uploadPending)
        {
            gl.glActiveTexture(33984);
            gl.glBindTexture(3553, this.textureId);
            gl.glTexParameteri(3553, 10242, 33071);
            gl.glTexParameteri(3553, 10243, 33071);
            gl.glTexParameteri(3553, 10241, 9728);
            gl.glTexParameteri(3553, 10240, 9728);
            byte[] pixels;
            // The raster is read as bytes, and each pixel's byte order is reversed by
            // flipRgbaBytes before the bytes are copied into a direct buffer in native order.
            ByteBuffer buffer = ByteBuffer.allocateDirect(
                    (pixels = flipRgbaBytes(((DataBufferByte) this.image.getRaster().getDataBuffer()).
                            getData())).length);
            buffer.order(ByteOrder.nativeOrder());
            buffer.put(pixels, 0, pixels.length);
            // Rewinding resets the position left by put, so the GL call reads the buffer from its
            // first byte.
            buffer.rewind();
            gl.glTexImage2D(3553, 0, 6408, this.image.getWidth(), this.image.getHeight(), 0, 6408, 5121,
                    buffer);
            gl.glBindTexture(3553, 0);
            // Later calls skip the upload until rebuildAtlas sets the flag again.
            this.uploadPending = false;
        }
    }

    @Override
    public final BufferedImage getImage()
    {
        return this.image;
    }

    public final boolean isUploadPending()
    {
        return this.uploadPending;
    }
}
