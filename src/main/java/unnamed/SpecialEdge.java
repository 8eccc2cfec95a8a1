package unnamed;
public class SpecialEdge {}
