package unnamed;

import java.util.Comparator;

import org.jdom2.Element;

/**
 * <p>
 * Orders elements by tag: chemical structures first, electron flows and
 * polylines after the rest.
 */
final class ElementOrderComparator implements Comparator {
  /**
   * Ranks tags: chemical structure -1, electron flow 1, polyline 5, anything else 0.
   */
  private static int orderOf(final String name) {
    int order = 0;
    if (name.equals(XmlTag.CHEMICAL_STRUCTURE.getName())) {
      order = -1;
    } else if (name.equals(XmlTag.ELECTRON_FLOW.getName())) {
      order = 1;
    } else if (name.equals(XmlTag.POLYLINE.getName())) {
      order = 5;
    }
    return order;
  }

  /**
   * <p>
   * {@inheritDoc}
   */
  @Override
  public final int compare(final Object obj1, final Object obj2)
  {
    final Element e1 = (Element) obj1;
    final Element e2 = (Element) obj2;
    final int order1 = orderOf(e1.getName());
    final int order2 = orderOf(e2.getName());
    // Ascending rank: a structure against a polyline gives -1 against 5, so the structure sorts
    // first. Equal ranks compare as 0, so a stable sort keeps their document order.
    return Integer.valueOf(order1).compareTo(
        Integer.valueOf(order2));
  }
}
