package unnamed;

/**
 * <p>This class is an edit action associated with updating
 * the value of a repeat unit.</p>
 * @see unnamed.RepeatUnit
 * @see unnamed.EditAction
 **/
public final class RepeatUnitEdit extends EditAction {

    /**The repeat unit being changed. */
    private final RepeatUnit repeatUnit;
    /**The repeat unit's previous value. */
    private final String previousValue;
    /**The repeat unit's new assigned value. */
    private final String newValue;

    /**
     * Root constructor for repeat unit edit actions.
     * @param doc
     * The parent document this action is associated with.
     * @param repeatUnit
     * The repeat unit whose value is being changed.
     * @param newValue
     * The new value of the repeat unit.
     **/
    public RepeatUnitEdit(Document2 doc, RepeatUnit repeatUnit, String newValue) {
        super(doc);
        this.repeatUnit = repeatUnit;
        // The previous value is captured at construction, so the edit must be created before the
        // unit's value changes.
        this.previousValue = repeatUnit == null ? null : repeatUnit.getValue();
        this.newValue = newValue;
    }

    /**
     * <p>Redoes the edit.</p>
     */
    @Override
    public final void redo()
    {
        // With a null repeat unit, both redo and undo do nothing.
        if (repeatUnit != null) {
            repeatUnit.setValue(newValue);
        }
    }

    /**
     * <p>Describes the action in simple terms.</p>
     */
    @Override
    public final String describe()
    {
        return "Edited repeat unit value";
    }

    /**
     * <p>Undoes the edit action.</p>
     */
    @Override
    public final void undo()
    {
        if (repeatUnit != null) {
            repeatUnit.setValue(previousValue);
        }
    }
}
