package unnamed;
public class ConvexHull {}
