package unnamed;
public class CisTransBondStereo {}
