/*
 * An edit whose redo and undo are empty; its description says there is nothing to perform.
 */
package unnamed;

public class NoOpOperation
extends EditAction
{
//Constructor
//≡≡≡≡≡≡≡≡≡≡≡
	public NoOpOperation(final AppContext appContext)
	{
		super(appContext);
	}

//Methods
//≡≡≡≡≡≡≡≡≡
	@Override
	public final void redo(){}

	@Override
	public final void undo(){}

	@Override
	public String describe()
	{
		return "There is nothing to perform";
	}
}
