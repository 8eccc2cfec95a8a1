package unnamed;
public class AxialBondStereo {}
