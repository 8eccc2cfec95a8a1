package unnamed;

/**
 * A volume texture whose values are copied from the noise grid.
 */
public final class CopyGrid extends VolumeTexture{
	public CopyGrid(final int size){
		super(size);
	}

	/**
	 * Generates the grid so that it's simply a direct copy of the noise grid.
	 */
	@Override
	protected final void generate(){
		// The noise grid must be at least size along each axis, or the copy throws
		// ArrayIndexOutOfBoundsException.
		final float[][][] noiseGrid = getNoiseGrid();

		for(int x = 0; x < size; x++)
			for(int y = 0; y < size; y++)
				for(int z = 0; z < size; z++)
					values[x][y][z] = noiseGrid[x][y][z];
	}
}
