/*
 * Base for GL-backed textures. It holds the texture name, with -1 meaning none has been generated
 * yet, and provides binding helpers and a byte-swapping helper used for pixel upload.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.image.BufferedImage;

public abstract class Texture
{
    protected int textureId = -1;

    public boolean isCreated()
    {
        return this.textureId != -1;
    }

    // Reverses the byte order of every 4-byte pixel.
    protected static byte[] flipRgbaBytes(byte[] source)
    {
        byte[] flipped = new byte[source.length];

        // The source length must be a multiple of 4, or reading i + 3 runs past the end; bytes a b
        // c d become d c b a.
        for (int i = 0; i < source.length; i += 4)
        {
            flipped[i] = source[(i + 3)];
            flipped[(i + 1)] = source[(i + 2)];
            flipped[(i + 2)] = source[(i + 1)];
            flipped[(i + 3)] = source[i];
        }

        return flipped;
    }

    public final void bindTexture(GL2 gl)
    {
        gl.glBindTexture(3553, this.textureId);
    }

    /**
     * Static because binding name 0 does not depend on which texture was bound.
     */
    public static void unbindTexture(GL2 gl)
    {
        gl.glBindTexture(3553, 0);
    }

    public final int getTextureId()
    {
        return this.textureId;
    }

    public abstract BufferedImage getImage();
}
