package unnamed;

import java.util.ArrayList;

final class CyclicAtom
  extends Atom2
{
  public ArrayList atoms;
  public ArrayList order;
  public int index = 0;
  
  public CyclicAtom(ArrayList atoms, ArrayList order)
  {
    this.atoms = atoms;
    this.order = order;
  }
  
  // returns the atoms in the given 1-based order, starting over after the last one
  public final Atom2 nextAtom()
  {
    // The wrap happens before the read, so index may rest at order.size() between calls; an empty
    // order list throws on get.
    if (this.index >= this.order.size()) {
      this.index = 0;
    }
    return (Atom2)this.atoms.get(((Integer)this.order.get(this.index++)).intValue() - 1);
  }
  
  @Override
  public final Annotated copyNode()
  {
    return null;
  }
}
