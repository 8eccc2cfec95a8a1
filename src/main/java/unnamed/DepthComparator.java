/*
 * Orders atoms and bonds by the ascending z of their position, so sorting a draw list puts the
 * lowest z first; any other Annotated counts as z zero.
 */
package unnamed;

import java.util.Comparator;

final class DepthComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    Annotated a1 = (Annotated)o1;
    Annotated a2 = (Annotated)o2;

    float z1 = 0f, z2 = 0f;

    if(a1 instanceof Atom2)
      z1 = ((Atom2)a1).getPosition().z;
    else if(a1 instanceof Bond2)
      z1 = ((Bond2)a1).getPosition().z;

    if(a2 instanceof Atom2)
      z2 = ((Atom2)a2).getPosition().z;
    else if(a2 instanceof Bond2)
      z2 = ((Bond2)a2).getPosition().z;

    return Float.valueOf(z1).compareTo(Float.valueOf(z2));
  }
}
