package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Represents a single symbol node in the naming system.
 * Symbol nodes describe a specific fragment of the symbol
 * string that describes a Molecule.
 */
public final class SymbolNode implements Comparable
{
    /**
     * Symbol substrings which are removed from the name
     * before name-based comparison.
     */
    public static final ArrayList ignoredTags;

    /**
     * These markers are stripped from every name in normalizedName. The list is public, static and
     * mutable, so changing it alters every comparison.
     */
    static
    {
        ignoredTags = new ArrayList();

        ignoredTags.add("/H~/-");
        ignoredTags.add("/p~/-");
        ignoredTags.add("/o~/-");
        ignoredTags.add("/m~/-");
        ignoredTags.add("/sec~/-");
        ignoredTags.add("/tert~/-");
    }

    /**
     * A list containing the symbols (locants) for this node.
     */
    private final SymbolList symbols;

    /**
     * The base name of this symbol.
     */
    private String name;

    /**
     * The corresponding functional group for this symbol,
     * if any.
     */
    private final FunctionalGroup functionalGroup;

    /**
     * The prefix of this symbol, which is removed from the
     * name before name-based comparison.
     */
    private String prefix;

    /**
     * Flag indicating that the sequence of symbols has been
     * processed and should be ignored.
     */
    private boolean sealed;

    /**
     * Flag indicating that this symbol node is currently marked.
     */
    private boolean marked;

    /**
     * Flag specifying whether the name of this SymbolNode
     * should be used for name-based comparison.
     */
    private boolean nameBased = true;

    /**
     * Flag for arbitrary marking of a node.
     */
    private boolean flagged;

    /**
     * Flag marking this node as special.
     * Special nodes are ordered before all non-special nodes.
     */
    private boolean special;

    /**
     * Flag indicating that this SymbolNode is terminal.
     */
    private boolean terminal;

    /**
     * Flag indicating that this SymbolNode is pending.
     */
    private boolean pending;

    /**
     * The list of children for this symbol node.
     */
    private final ArrayList children;

    /**
     * The parent for this symbol node, if any.
     */
    private SymbolNode parent;

    /**
     * Flag indicating whether the SymbolNode
     * is available.
     */
    private boolean available = true;

    /**
     * Integer rank assigned to this SymbolNode.
     */
    private int rank;

    /**
     * The substituent kind assigned to this SymbolNode.
     */
    private SubstituentKind type;

    /**
     * The associated alternate entries corresponding
     * to this symbol node.
     */
    private final ArrayList altEntries = new ArrayList();

    /**
     * The associated OrbitResults for this SymbolNode.
     */
    private final ArrayList entries = new ArrayList();

    /**
     * Creates a new SymbolNode with the specified
     * name and corresponding functional group.
     * @param name The name of the Symbol.
     * @param functionalGroup The FunctionalGroup.
     */
    public SymbolNode(String name, FunctionalGroup functionalGroup)
    {
        this.symbols = new SymbolList();
        this.children = new ArrayList();

        // normalizedName and compareTo call methods on the name, so a null name throws once the
        // node is compared.
        this.name = name;
        this.functionalGroup = functionalGroup;
    }

    /**
     * Returns the symbol list for this
     * symbol node.
     * @return The symbol list.
     */
    public final SymbolList getSymbols()
    {
        return this.symbols;
    }

    /**
     * Returns the name of this SymbolNode.
     * @return The name of the symbol.
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * Returns the corresponding FunctionalGroup
     * for this Symbol, if any.
     * @return The corresponding FunctionalGroup, or null.
     */
    public final FunctionalGroup getFunctionalGroup()
    {
        return this.functionalGroup;
    }

    /**
     * Formats the symbols contained in this symbol
     * node as a string.
     * @param includeBounds Flag indicating whether a leading hyphen is added.
     * @param sort Flag indicating whether the symbols should be sorted.
     * @return The symbols formatted as a string.
     */
    public final String formatSymbols(final boolean includeBounds, final boolean sort)
    {
        // A sealed node or an empty list gives an empty string, with no hyphens at all.
        if (this.sealed || this.symbols.isEmpty())
            return "";

        final StringBuilder builder = new StringBuilder();

        if (includeBounds)
            builder.append('-');

        boolean used = false;

        // Sorting reorders this node's own list in place, so later reads and comparisons see the
        // sorted order.
        if (sort)
            Collections.sort(this.symbols);

        for (final Locant l : (Iterable<Locant>) this.symbols)
        {
            if (used)
                builder.append(',');

            builder.append(l);

            used = true;
        }

        // The parent's locants are appended in parentheses, each followed by "/H~/". For example,
        // with bounds, own locants that print as 2 and 3 and a parent locant that prints as 1 give
        // "-2,3(1/H~/)-".
        if (this.parent != null)
        {
            used = false;
            builder.append('(');

            for (final Locant l : (Iterable<Locant>) this.parent.symbols)
            {
                if (used)
                    builder.append(',');

                builder.append(l);
                builder.append("/H~/");

                used = true;
            }

            builder.append(')');
        }

        // The trailing hyphen is always added once anything is produced.
        builder.append('-');

        return builder.toString();
    }

    /**
     * Sets the name for this symbol node.
     * @param name The new name.
     */
    public final void setName(final String name)
    {
        this.name = name;
    }

    /**
     * Gets the normalized name which only contains
     * lowercase alphabetic characters.
     * @return The normalized name.
     */
    private String normalizedName()
    {
        // The steps run in order: ignored tags, then the prefix, then bracketed spans and
        // underscores, then everything but letters. Because tags go first, a prefix that
        // overlapped a tag may no longer be found.
        String newName = this.name;

        final Iterator itr = ignoredTags.iterator();

        while (itr.hasNext())
        {
            newName = newName.replace((String) itr.next(), "");
        }

        // replace removes every occurrence of the prefix, not only a leading one.
        if (this.prefix != null && newName.contains(this.prefix))
        {
            newName = newName.replace(this.prefix, "");
        }

        final ArrayList discard = new ArrayList();

        Point current = null;
        // The indicator records whether a '^' or '/' appeared since the last opening bracket. Only
        // such spans are cut, brackets included.
        boolean indicator = false;

        for (int i = 0; i < newName.length(); i++)
        {
            final char c = newName.charAt(i);

            // determine if the current bracketed span should be removed
            final boolean start = c == '(' || c == '[' ||
                            c == '{';
            final boolean end = current != null && (c == ')' ||
                            c == ']' || c == '}');

            // An inner opening bracket restarts the span. For example, "(a[b/c])" loses only
            // "[b/c]" and becomes "(a)", because the outer closing bracket finds no open span and
            // is kept.
            if (start)
            {
                current = new Point(i, -1);
                indicator = false;
            }
            else if (end)
            {
                if (indicator)
                {
                    current.y = i;
                    discard.add(current);
                }

                indicator = false;
                current = null;
            }
            else if (c == '^')
            {
                indicator = true;
            }
            else if (c == '/')
            {
                indicator = true;
            }
            else
            {
                // An underscore outside any span is cut together with the character before it, so
                // "ab_c" becomes "ac". At index 0 only the underscore goes, and underscores inside
                // brackets are kept.
                if (current == null && c == '_')
                {
                    // remove the underscore together with the character before it
                    discard.add(new Point(Math.max(i - 1, 0), i));
                }
            }
        }

        // Cuts go from the last recorded span to the first, because each cut shifts only the
        // characters after it.
        for (int i = discard.size() - 1; i >= 0; i--)
        {
            final Point p = (Point) discard.get(i);
            newName = newName.substring(0, p.x) + newName.substring(p.y + 1);
        }

        // keep letters only for name-based comparison
        return newName.replaceAll("[^a-zA-Z]", "").toLowerCase();
    }

    /**
     * Returns an integer representing the priority of the
     * specified character. The value bears no significance
     * beyond this ordering.
     * @param c The character to test.
     * @return The numerical priority.
     */
    private static int charPriority(final char c)
    {
        // alphanumeric characters come first, then brackets and punctuation
        if (Character.isAlphabetic(c) || Character.isDigit(c))
            return 0;

        // Alphanumerics, including non-ASCII letters such as λ, rank 0. The listed brackets and
        // punctuation rank 1 to 8, and every other character, such as '/', '~', '_' or a space,
        // ranks 100 and comes last.
        switch (c)
        {
            case '{':
            case '}':
                return 1;
            case '[':
            case ']':
                return 2;
            case '(':
            case ')':
                return 3;
            case '.':
                return 4;
            case ',':
                return 5;
            case ';':
                return 6;
            case ':':
                return 7;
            case '-':
                return 8;
            default:
                return 100;
        }
    }

    /**
     * Marks this SymbolNode as sealed.
     * @param use Ignored; the node is always sealed.
     */
    public final void markSealed(final boolean use)
    {
        // Nothing in this class clears the flag, so once sealed, formatSymbols returns an empty
        // string for good.
        this.sealed = true;
    }

    /**
     * Determines whether this node is sealed.
     * @return Whether this node is sealed.
     */
    public final boolean isSealed()
    {
        return this.sealed;
    }

    /**
     * Returns a string representation of this object.
     * @return A string representation.
     */
    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder();

        builder.append(this.type);
        builder.append(':');
        builder.append(this.symbols);
        builder.append('-');
        builder.append(this.name);
        builder.append(" Functional Group: ");
        builder.append(this.functionalGroup);

        return builder.toString();
    }

    /**
     * Determines whether this SymbolNode is marked.
     * @return Whether this SymbolNode is marked.
     */
    public final boolean isMarked()
    {
        return this.marked;
    }

    /**
     * Sets the marked status of this SymbolNode.
     * @param marked Whether this SymbolNode is marked.
     */
    public final void setMarked(final boolean marked)
    {
        this.marked = marked;
    }

    /**
     * Returns the list of children for this SymbolNode.
     * @return The list of children.
     */
    public final ArrayList getChildren()
    {
        return this.children;
    }

    /**
     * Returns the rank of this SymbolNode.
     * @return The rank.
     */
    public final int getRank()
    {
        return this.rank;
    }

    /**
     * Sets the rank of this SymbolNode.
     * @param rank The new rank.
     */
    public final void setRank(final int rank)
    {
        this.rank = rank;
    }

    /**
     * Determines if this SymbolNode is flagged.
     * @return Whether this SymbolNode is flagged.
     */
    public final boolean isFlagged()
    {
        return this.flagged;
    }

    /**
     * Sets the flagged status of this SymbolNode.
     * @param flagged New flag status.
     */
    public final void setFlagged(final boolean flagged)
    {
        this.flagged = flagged;
    }

    /**
     * Returns whether this SymbolNode is special.
     * @return Whether this SymbolNode is special.
     */
    public final boolean isSpecial()
    {
        return this.special;
    }

    /**
     * Marks this SymbolNode as special.
     * @param special Ignored; the node is always marked special.
     */
    public final void markSpecial(final boolean special)
    {
        // Nothing clears this flag, so the node stays ahead of every non-special node in
        // compareTo.
        this.special = true;
    }

    /**
     * Adds a new OrbitResult entry
     * for this node.
     * @param result The OrbitResult to add.
     */
    public final void addEntry(final OrbitResult result)
    {
        this.entries.add(result);
    }

    /**
     * Gets the entries associated with this SymbolNode.
     * @return The entries.
     */
    public final ArrayList getEntries()
    {
        return this.entries;
    }

    /**
     * Returns whether this SymbolNode is terminal.
     * @return Whether this SymbolNode is terminal.
     */
    public final boolean isTerminal()
    {
        return this.terminal;
    }

    /**
     * Returns the prefix associated with this
     * SymbolNode, if any.
     * @return The prefix, or null.
     */
    public final String getPrefix()
    {
        return this.prefix;
    }

    /**
     * Sets the prefix associated with this
     * SymbolNode. This prefix may be null.
     * @param prefix The prefix, or null.
     */
    public final void setPrefix(final String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * Returns the alternate entries associated with this
     * SymbolNode. The entries may be empty.
     * @return The alternate entries, or an empty list.
     */
    public final ArrayList getAltEntries()
    {
        return this.altEntries;
    }

    /**
     * Returns whether this Symbol is pending.
     * @return Whether the Symbol is pending.
     */
    public final boolean isPending()
    {
        return this.pending;
    }

    /**
     * Sets the pending status of this Symbol.
     * @param pending Whether this Symbol should be pending.
     */
    public final void setPending(final boolean pending)
    {
        this.pending = pending;
    }

    /**
     * Returns whether this SymbolNode is currently
     * available.
     * @return Whether this SymbolNode is currently available.
     */
    public final boolean isAvailable()
    {
        return this.available;
    }

    /**
     * Marks this SymbolNode as unavailable.
     * @param disable Ignored; the node is always disabled.
     */
    public final void disable(final boolean disable)
    {
        // Nothing sets the flag back to true.
        this.available = false;
    }

    /**
     * Returns the substituent kind corresponding to this
     * SymbolNode, or null if none is set.
     * @return The corresponding SubstituentKind.
     */
    public final SubstituentKind getType()
    {
        return this.type;
    }

    /**
     * Sets the corresponding substituent kind for this
     * SymbolNode. By default no such type is set.
     * @param substituent The type.
     */
    public final void setType(final SubstituentKind substituent)
    {
        this.type = substituent;
    }

    /**
     * Sets the parent for this SymbolNode.
     * @param parent The new parent, which may be null.
     */
    public final void setParent(final SymbolNode parent)
    {
        this.parent = parent;
    }

    /**
     * Returns the parent for this SymbolNode.
     * @return The parent, or null.
     */
    public final SymbolNode getParent()
    {
        return this.parent;
    }

    /**
     * Compares this SymbolNode with another object.
     * @param o The object to compare against.
     * @return A negative value if this SymbolNode
     *         should be included before the given value,
     *         zero if the objects should be on equal ground,
     *         and a positive value if otherwise.
     */
    @Override
    public final int compareTo(final Object o)
    {
        // The order of tests is: special nodes, then normalized names, then leading markers, then
        // letters and digits, then punctuation priority.
        final SymbolNode node = (SymbolNode) o;

        // special nodes come first
        if (this.special != node.special)
        {
            // A non-special node is placed after a special one.
            return !this.special ? 1 : -1;
        }

        if (!this.nameBased)
        {
            // This sorts both nodes' symbol lists in place as a side effect of comparing them.
            Collections.sort(this.symbols);
            Collections.sort(node.symbols);

            return this.symbols.compareLocants(node.symbols);
        }

        final String normalizedA = this.normalizedName();
        final String normalizedB = node.normalizedName();

        // carry out name-based check first
        if (!normalizedA.equals(normalizedB))
        {
            // Different normalized names decide the order by themselves, using String.compareTo.
            return normalizedA.compareTo(normalizedB);
        }

        // names match, so order next by the name's leading marker
        int subA = -1;
        // A value of -1 means no marker. The o, m and p markers rank 1, 2 and 3, stereo labels
        // rank 100 plus their enum index, and a λ name ranks far below all of these.
        int subB = -1;

        if (this.name.startsWith("/o~/-"))
        {
            subA = 1;
        }
        else if (this.name.startsWith("/m~/-"))
        {
            subA = 2;
        }
        else if (this.name.startsWith("/p~/-"))
        {
            subA = 3;
        }
        else if (this.name.startsWith("λ"))
        {
            // This reads the number from index 2 up to two characters before the first hyphen, so
            // a value of 3 gives -100003. A λ name without a hyphen, or with non-digits there,
            // throws. Setting the other side to 0 lets a λ name still win against an unmarked one.
            subA = -100000 - Integer.parseInt(this.name.substring(2, this.name.indexOf('-') - 2));
            // This 0 is provisional and is overwritten below if the other name has its own marker.
            subB = 0;
        }
        else
        {
            for (int i = 0; i < StereoConstant.values().length; i++)
            {
                final StereoConstant constant = StereoConstant.values()[i];

                // The loop does not stop at a match, so if several labels match, the last in enum
                // order wins. Both the label_ form and the (/label~/)- form count.
                if (this.name.startsWith(constant.getLabel() + "_") ||
                                this.name.startsWith("(/" + constant.getLabel() + "~/)-"))
                    subA = 100 + i;
            }
        }

        if (node.name.startsWith("/o~/-"))
        {
            subB = 1;
        }
        else if (node.name.startsWith("/m~/-"))
        {
            subB = 2;
        }
        else if (node.name.startsWith("/p~/-"))
        {
            subB = 3;
        }
        else if (node.name.startsWith("λ"))
        {
            subB = -100000 - Integer.parseInt(node.name.substring(2, node.name.indexOf('-') - 2));

            // This mirrors the λ case above: an unmarked name becomes 0 so the λ ordering still
            // applies.
            if (subA == -1)
                subA = 0;
        }
        else
        {
            for (int i = 0; i < StereoConstant.values().length; i++)
            {
                final StereoConstant constant = StereoConstant.values()[i];

                if (node.name.startsWith(constant.getLabel() + "_") ||
                                node.name.startsWith("(/" + constant.getLabel() + "~/)-"))
                    subB = 100 + i;
            }
        }

        if (subA != -1 && subB != -1)
        {
            // The difference is used only when both sides hold a value. For example, "/o~/-"
            // against "/p~/-" gives 1 - 3 = -2, so o comes first.
            return subA - subB;
        }

        // try comparison without symbols
        final String a = this.name.replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
        final String b = node.name.replaceAll("[^a-zA-Z0-9]", "").toLowerCase();

        // These strings keep digits as well as letters. When they are equal, only positions within
        // the shorter raw name are scanned for a difference in punctuation priority.
        if (a.equals(b))
        {
            final int length = Math.min(this.name.length(), node.name.length());

            for (int i = 0; i < length; i++)
            {
                final char firstA = this.name.charAt(i);
                final char firstB = node.name.charAt(i);

                // need to check for special characters
                final int charA = charPriority(firstA);
                final int charB = charPriority(firstB);

                // Characters of equal priority, such as two different letters, do not end the
                // scan; only the priority class decides here.
                if (charA != charB)
                    return charA - charB;
            }
        }

        // When the scan finds no difference, this returns 0, so distinct names can compare as
        // equal.
        return a.compareTo(b);
    }
}
