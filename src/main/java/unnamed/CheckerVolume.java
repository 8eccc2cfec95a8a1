/*
 * Fills the volume with a binary 3D checkerboard of 0 and 1 values.
 */
package unnamed;

public final class CheckerVolume extends VolumeTexture
{
    public CheckerVolume(int resolution)
    {
        super(resolution);
    }

    // Three-dimensional checkerboard with 20 bands along each axis.
    @Override
    protected final void generate()
    {
        for (int i = 0; i < this.size; i++)
            for (int j = 0; j < this.size; j++)
                for (int k = 0; k < this.size; k++)
                {
                    // Bands alternate every size/20 cells, so with size 40, i = 0 and 1 give bandX
                    // 1 while i = 2 and 3 give 0.
                    int bandX = (double) i / this.size * 20.0D % 2.0D < 1.0D ? 1 : 0;
                    int bandY = (double) j / this.size * 20.0D % 2.0D < 1.0D ? 1 : 0;
                    int bandZ = (double) k / this.size * 20.0D % 2.0D < 1.0D ? 1 : 0;
                    // A cell is 1 when an odd number of bands is set, for example (1,0,0) or
                    // (1,1,1).
                    float value = (bandX + bandY + bandZ) % 2 == 0 ? 0.0F : 1.0F;
                    this.values[i][j][k] = value;
                }
    }
}
