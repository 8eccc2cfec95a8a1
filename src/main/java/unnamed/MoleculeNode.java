package unnamed;
public class MoleculeNode {}
