/*
 * Fills the volume with stripes along x + y + z, shifted by noise and shaped through a logistic
 * curve.
 */
package unnamed;

public final class SigmoidVolume extends VolumeTexture
{
    private double steepness = 2.0D;

    public SigmoidVolume(int resolution)
    {
        super(resolution);
    }

    @Override
    protected final void generate()
    {
        // step is the configured amplitude per grid cell; halving it and dividing by scale sets
        // how far the noise shifts the stripes.
        float step = Settings2.instance.textureAmplitude.value / this.size;
        // The loop reads cachedNoise, so these calls run before it.
        setLevel(Settings2.instance.textureSmoothness.value);
        getNoiseGrid();
        getNoise();
        float noiseWeight = step / 2.0F / this.scale;

        for (int i = 0; i < this.size; i++)
        {
            float x = (float) i / this.size;

            for (int j = 0; j < this.size; j++)
            {
                float y = (float) j / this.size;

                for (int k = 0; k < this.size; k++)
                {
                    // |sin| repeats each time x + y + z grows by 0.5, which sets the stripe
                    // spacing.
                    float z = (float) k / this.size;
                    // logistic curve over a noise-distorted diagonal sine pattern
                    float sigmoid = 1.0F / (1.0F + (float) Math.pow(2.7179999351501465D,
                            Math.abs(Math.sin((x + y + z + noiseWeight * this.cachedNoise[i][j][k])
                            * 3.141592653589793D * 2.0D)) * -3.0D));
                    // Where the sine is 0, the sigmoid is 0.5 and the value is 0.425; at |sin| =
                    // 1, the sigmoid nears 0.95 and the value nears 0.99.
                    float value = 1.25F * sigmoid - 0.2F;
                    this.values[i][j][k] = value;
                }
            }
        }
    }
}
