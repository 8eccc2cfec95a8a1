package unnamed;
public class Edge {}
