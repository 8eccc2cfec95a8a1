package unnamed;
public class HullFace {}
