/*
 * Tab whose workspace, title and duplicate hooks do nothing, apart from duplicate returning null;
 * only autosave does real work. When this tab is the selected editor tab, autosave first stores
 * its state, then writes a fresh document carrying this tab's path and properties to the autosave
 * file as UTF-8.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class AutoSaveDocument extends Tab
{
    private ChemApplication application;

    @Override
    protected final void readFromWorkspace( boolean selected )
    {

    }

    @Override
    protected final void writeToWorkspace()
    {
    }

    @Override
    public final void updateTitle()
    {
    }

    /**
     * Writes this tab's content to its autosave file.
     */
    @Override
    public final void autosave()
    {
        // ensure that we're the current document
        if ( this.application.getMainWindow().getEditor().getSelectedTab() == this )
        {
            storeState( true );
        }

        ChemDocument document = new ChemDocument();
        Exporter exporter = document;
        document.setPath( this.filePath );

        ResourceLoader.prepare( ActionKeys.autosaveDirectory );

        // FileOutputStream replaces any earlier autosave contents. Try-with-resources closes the
        // whole writer chain even when writing fails, and an IOException or FormatException is
        // only printed, never rethrown to the caller.
        try ( BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( new BufferedOutputStream(
                new FileOutputStream( this.getAutosaveFile() ) ), "UTF-8" ) ) )
        {
            exporter.write( writer, "autosave", EmptyLists.EMPTY, EmptyLists.EMPTY,
                    this.properties, null );
        }
        catch ( FormatException | IOException e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public final Tab duplicate()
    {
        return null;
    }
}
