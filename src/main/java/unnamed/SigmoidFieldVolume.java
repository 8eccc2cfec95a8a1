/*
 * Fills the volume from a noise field passed through a falling logistic curve, so higher noise
 * gives values nearer 0.
 */
package unnamed;

public final class SigmoidFieldVolume extends VolumeTexture
{
    private double sharpness = 30.0D;

    public SigmoidFieldVolume(int resolution)
    {
        super(resolution);
    }

    @Override
    protected final void generate()
    {
        setLevel(Settings2.instance.textureSmoothness.value);
        getNoiseGrid();
        getNoise();
        // With scale 64, noiseScale is 2, which doubles the cached noise before the 110 threshold
        // applies.
        float noiseScale = 128.0F / this.scale;

        for (int i = 0; i < this.size; i++)
            for (int j = 0; j < this.size; j++)
                for (int k = 0; k < this.size; k++)
                {
                    // Scaled noise of 110 gives an exponent of 0, a sigmoid of 0.5 and a value of
                    // 0.5; the factor -0.2 sets how fast values move away from that point.
                    float sigmoid = 1.0F / (1.0F + (float) Math.pow(2.7179999351501465D,
                            -0.2F * (this.cachedNoise[i][j][k] * noiseScale - 110.0F)));
                    float value = 1.0F - sigmoid;
                    this.values[i][j][k] = value;
                }
    }
}
