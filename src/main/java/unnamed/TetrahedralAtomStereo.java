package unnamed;
public class TetrahedralAtomStereo {}
