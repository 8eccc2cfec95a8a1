/*
 * Orders fonts so that those with more distinct styled faces come earlier, with ties broken by
 * font name.
 */
package unnamed;

import java.awt.Font;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

final class FontComparator implements Comparator
{
    private static final int[] STYLE_ORDER = {0, 2, 1, 3};

    // Fonts with more distinct styled faces come first, then by name.
    @Override
    public final int compare(Object first, Object second)
    {
        Font firstFont = (Font) first;
        Font secondFont = (Font) second;

        if (firstFont == secondFont)
            return 0;

        // Different styles that share a PostScript name collapse into one set entry, so each count
        // ranges from 1 to 4.
        Set firstFaces = new HashSet();
        Set secondFaces = new HashSet();

        for (int style : STYLE_ORDER)
        {
            firstFaces.add(firstFont.deriveFont(style).getPSName());
            secondFaces.add(secondFont.deriveFont(style).getPSName());
        }

        // The font with fewer faces compares greater, so ascending order puts richer fonts first.
        if (firstFaces.size() < secondFaces.size())
            return 1;

        if (firstFaces.size() > secondFaces.size())
            return -1;

        return firstFont.getName().compareTo(secondFont.getName());
    }
}
