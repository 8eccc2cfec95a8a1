package unnamed;

/**
 * A volume texture whose values alternate between 0 and 1 in bands along the
 * Y index, so that the stacking of the layers can be seen.
 */
public final class CheckerGrid extends VolumeTexture{
	public CheckerGrid(final int size){
		super(size);
	}

	/**
	 * Generates the grid so that bands along the Y index alternate, making it
	 * look checkered.
	 */
	@Override
	protected final void generate(){
		for(int x = 0; x < size; x++)
			for(int y = 0; y < size; y++)
				for(int z = 0; z < size; z++)
					values[x][y][z] = ((double) y / size * 20) % 2 < 1 ? 0F : 1F;
	}
}
