package unnamed;

/**
 * An action for adding a symbol.
 */
public final class AddSymbolAction extends EditAction
{
    /**
     * The Symbol to be added.
     */
    private final Symbol symbol;

    /**
     * Constructs an AddSymbolAction with the specified argument.
     * @param document The document.
     * @param symbol The Symbol.
     */
    public AddSymbolAction(final Document2 document, final Symbol symbol)
    {
        super(document);
        this.symbol = symbol;
    }

    /**
     * Redoes the action.
     */
    @Override
    public final void redo()
    {
        // Redo and undo both work through the symbol's owner, so a symbol without an owner makes
        // either call do nothing. The owner must be an Atom3, or the cast fails.
        if (this.symbol != null && this.symbol.getOwner() != null)
        {
            ((Atom3) this.symbol.getOwner()).getElements().add(this.symbol);
        }
    }

    /**
     * Undoes the action.
     */
    @Override
    public final void undo()
    {
        // This mirrors redo and removes the same instance from the owner's element list, so the
        // owner must be unchanged since redo.
        if (this.symbol != null && this.symbol.getOwner() != null)
        {
            ((Atom3) this.symbol.getOwner()).getElements().remove(this.symbol);
        }
    }

    /**
     * Returns a description of what this action does.
     * @return The description.
     */
    @Override
    public final String describe()
    {
        return "Added a symbol";
    }
}
