/*
 * Orders objects by their z-order property as an integer, ascending; objects without the property
 * count as -1 and sort first.
 */
package unnamed;

import java.util.Comparator;

final class ZOrderComparator implements Comparator
{
	public final int compare(Object a, Object b)
	{
		Bond4 ba = (Bond4) a, bb = (Bond4) b;
		int za, zb;
		
		// The property is stored as a string and parsed here.
		if (ba.getProperties().containsKey("chemdraw_z_order"))
		{ za = Integer.valueOf((String) ba.getProperties().get("chemdraw_z_order")).intValue(); }
		else
		{ za = -1; }

		if (bb.getProperties().containsKey("chemdraw_z_order"))
		{ zb = Integer.valueOf((String) bb.getProperties().get("chemdraw_z_order")).intValue(); }
		else
		{ zb = -1; }
		
		// A positive result puts a after b; equal values return 0.
		return za - zb;
	}
}
