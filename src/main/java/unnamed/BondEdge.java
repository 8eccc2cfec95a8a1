package unnamed;
public class BondEdge {}
