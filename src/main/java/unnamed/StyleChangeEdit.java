package unnamed;

import java.util.ArrayList;

/**
 * Undoable style edit holding the settings from before and after a style dialog.
 */
public final class StyleChangeEdit extends EditAction {
	private final OptionList sourceStyle;
	
	private final String originalState;
	private String changedState;		
	
	/**
	 * The user changed the style of the document. Stores the original state.
	 * @param m Document whose style settings are modified.
	 */
	public StyleChangeEdit(final Document2 m) {
		super(m);
		sourceStyle = AppSettings.ViewSettings;
		// Captured at construction, so the edit must be created before the dialog changes
		// anything.
		originalState = StyleUtils.capture(sourceStyle, null, null);		
	}
	
	/**
	 * The user changed the style of the scene. Stores the original state.
	 * @param w Workspace whose style settings are modified.
	 */
	public StyleChangeEdit(final Workspace w) {
		super(w);
		sourceStyle = Settings2.instance;
		originalState = StyleUtils.capture(sourceStyle, null, null);		
	}
	
	/**
	 * After invoking the dialog, this method is called to store the new style values.
	 */
	public final void captureChangedState() {
		// redo applies changedState, which stays null until this runs.
		changedState = StyleUtils.capture(sourceStyle, null, null);		
	}

	@Override
	public final void redo() {
		StyleUtils.apply(sourceStyle, changedState);
		// Both owners are checked; whichever the constructor received gets refreshed.
		if (molecule != null) {
			molecule.getViewArea().refresh(); // Apply style to the current document
		}
		if (workspace != null) {
			refreshScene();
		}
	}
	
	@Override
	public final String describe() {			
		if (workspace != null) {
			return "Changed scene styles";
		}else if(molecule != null) {
			return "Changed document styles";
		}		
		return "Changed styles";
	}

	@Override
	public final void undo() {
		StyleUtils.apply(sourceStyle, originalState);
		if (molecule != null) {
			molecule.getViewArea().refresh(); // Apply style to the current document
		}
		if (workspace != null) {
			refreshScene();
		}		
	}
	
	public final void refreshScene() {
		// Clear cached render data
		workspace.getWindow().getCanvas().getScene().setEnabled(true);			
		// Reset all scene objects so their data is rebuilt
		final ArrayList list = workspace.getModel().getModels();
		for (final Object obj : list) {
			// Every model must be a RenderableObject, or the cast throws ClassCastException.
			final RenderableObject object = (RenderableObject)obj;
			object.init();
			object.dispose();
		}		
	}	
}
