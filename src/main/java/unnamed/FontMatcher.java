/*
 * Replaces a Java logical font with an installed physical font whose text layout is identical.
 * findMatchingFont lays out a fixed sample once in the logical font. It then measures the same
 * text in each installed non-logical font at the same style and size. Exact matches go into a
 * priority queue ordered by FontComparator, and the method returns the head, or the original font
 * when nothing matches.
 */
package unnamed;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.PriorityQueue;
import java.util.Queue;

public final class FontMatcher
{
    /**
     * One shared context with no transform, no antialiasing and fractional metrics serves both the
     * reference and the candidate layouts, so their measurements are comparable.
     */
    private static final FontRenderContext renderContext = new FontRenderContext(null, false, true);
    private static final FontComparator fontComparator = new FontComparator();

    /**
     * True only for the five logical family names; the chain of checks falls through to the
     * Monospaced test.
     */
    private static boolean isStandardFamily(String family)
    {
        if (!"Dialog".equals(family))
            if (!"DialogInput".equals(family))
                if (!"SansSerif".equals(family))
                    if (!"Serif".equals(family))
                        return "Monospaced".equals(family);
        return true;
    }

    // Finds a physical font that lays out a sample text exactly like the given logical font.
    public static Font findMatchingFont(Font font)
    {
        // The sample includes umlauts and ß, so a candidate must also match on these non-ASCII
        // glyphs.
        String sampleText = "Falsches Üben von Xylophonmusik quält jeden größeren Zwerg";
        Font original = font;

        // Fonts that are already physical are returned unchanged.
        if (!isStandardFamily(font.getFamily()))
            return original;

        TextLayout referenceLayout = new TextLayout(sampleText, original, renderContext);
        Queue candidates = new PriorityQueue<>(1, fontComparator);

        for (Font installedFont : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts())
            if (!isStandardFamily(installedFont.getFamily()))
            {
                Font derivedFont = installedFont.deriveFont(original.getStyle(), original.getSize2D());
                TextLayout layout = new TextLayout(sampleText, derivedFont, renderContext);

                // Every metric must be exactly equal, floating-point values included, so any
                // sub-pixel difference rejects a candidate.
                if (layout.getBounds().equals(referenceLayout.getBounds()))
                    if (layout.getAscent() == referenceLayout.getAscent())
                        if (layout.getDescent() == referenceLayout.getDescent())
                            if (layout.getLeading() == referenceLayout.getLeading())
                                if (layout.getAdvance() == referenceLayout.getAdvance())
                                    if (layout.getVisibleAdvance() == referenceLayout.
                                            getVisibleAdvance())
                                        candidates.add(derivedFont);
            }

        if (candidates.isEmpty())
            return original;

        // poll returns the candidate with the most distinct styled faces, with ties going to the
        // alphabetically first name.
        return (Font) candidates.poll();
    }
}
