package unnamed;
public class DoubleBondEndStereo {}
