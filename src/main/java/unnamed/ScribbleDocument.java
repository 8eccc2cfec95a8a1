/*
 * One open drawing tab, created with the extension string "scrb". It keeps its own stroke, text,
 * line, shape and image lists, along with a canvas offset, a zoom and a copy of the view styles,
 * and swaps them with the shared ScribbleModel. readFromWorkspace takes the model's current list
 * references and origin into the tab, and writeToWorkspace gives them back and restores zoom,
 * selection and styles, so between the two calls the model and the tab share the same list
 * objects. autosave writes the strokes to the tab's autosave file, and duplicate builds a new tab
 * from copies of its items.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class ScribbleDocument extends Tab {
    private final ScribbleApp context;
    /**
     * Per-tab canvas origin, copied by value in both directions, so this Point2f object is not
     * shared with the model.
     */
    private final Point2f offset;
    private ArrayList strokes;
    /**
     * Snapshot of the items that were selected when state was last read, or null when nothing was
     * selected.
     */
    private ArrayList selection;
    private ArrayList textItems;
    private ArrayList lines;
    private ArrayList shapes;
    private ArrayList images;
    private double zoom;
    /**
     * Index into ZoomLevels.levels of the preset equal to zoom, or -1 when zoom matches no preset.
     */
    private int zoomIndex;

    public ScribbleDocument(ScribbleApp context, String title) {
        super(context, title, "scrb");
        offset = new Point2f();
        strokes = new ArrayList();
        textItems = new ArrayList();
        lines = new ArrayList();
        shapes = new ArrayList();
        images = new ArrayList();
        zoom = 1.0;
        // zoom is replaced from the settings just below; zoomIndex stays -1 unless the search
        // finds a preset.
        zoomIndex = -1;
        this.context = context;
        // Each tab starts with its own copy of the current view settings; writeToWorkspace copies
        // these back into the shared settings.
        styles = AppSettings.ViewSettings.copy();
        zoom = Settings.zoomFactor.value;
        // remember which preset zoom level matches the current zoom, if any
        int i = 0;
        // The comparison is exact: if levels held 0.5, 1.0 and 2.0 and zoom were 1.0, the loop
        // would stop at i = 1, while a zoom of 1.25 would leave zoomIndex at -1.
        while (i < ZoomLevels.levels.length) {
            if (ZoomLevels.levels[i] == zoom) {
                zoomIndex = i;
                break;
            }
            i++;
        }
    }

    @Override
    public final void updateTitle() {
        if (DebugFlags.enabled) {
            final boolean flag = AppFlags.ready;
        }
        StringBuilder builder = new StringBuilder();
        context.getWindows().getFrame().setTitle(builder.toString());
        if (DebugFlags.enabled) {
            // With the debug flag on, the frame's root pane also gets client properties for the
            // tab's file (null when the tab has no path) and for unsaved changes, which is the
            // inverse of saved.
            context.getWindows().getFrame().getRootPane().putClientProperty("Window.documentFile", (this.filePath == null) ? null : new File(this.filePath));
            context.getWindows().getFrame().getRootPane().putClientProperty("Window.documentModified", Boolean.valueOf(!this.saved));
        }
    }

    @Override
    protected final void readFromWorkspace(boolean flag) {
        // These are reference copies: the tab now holds the model's own list objects, not
        // snapshots of them.
        strokes = context.getModel().getStrokes();
        textItems = context.getModel().getTextItems();
        lines = context.getModel().getLines();
        images = context.getModel().getImages();
        shapes = context.getModel().getShapes();
        offset.set(context.getModel().getOrigin());
        // The selection is copied into a new list because SelectionManager empties and refills its
        // own list in place.
        if (context.getSelection().hasSelection()) {
            selection = new ArrayList(context.getSelection().getSelectedItems());
        } else {
            selection = null;
        }
        context.getNavigator().getSecondaryTool();
        throw null;
    }

    @Override
    public final void autosave() {
        // storeState(true) runs only when this tab is the one currently selected in the tab panel.
        if (context.getWindows().getTabPanel().getSelectedTab() == this) {
            storeState(true);
        }
        final ChemDocument chemDocument = new ChemDocument();
        final Exporter exporter = chemDocument;
        chemDocument.setPath(filePath);
        // The autosave directory is prepared before the file stream is opened.
        ResourceLoader.prepare(ActionKeys.autosaveDirectory);
        // try-with-resources closes the whole writer chain even when the export fails; the text is
        // encoded as UTF-8.
        try (final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(getAutosaveFile())), "UTF-8"))) {
            // The exporter gets a shallow copy of the stroke list rather than the live list.
            final ArrayList list = new ArrayList<>(strokes);
            exporter.write(bufferedWriter, "autosave", EmptyLists.EMPTY, list, properties, null);
        }
        catch (FormatException | IOException ex) {
            ((Throwable)ex).printStackTrace();
        }
    }

    @Override
    protected final void writeToWorkspace() {
        // The model takes this tab's list objects rather than copies, so later edits in the
        // workspace go into the tab's lists.
        context.getModel().setStrokes(strokes);
        context.getModel().setTextItems(textItems);
        context.getModel().setLines(lines);
        context.getModel().setImages(images);
        context.getModel().setShapes(shapes);
        // The origin is copied into the model's existing Point2f instead of replacing it, so code
        // holding getOrigin, such as the selection repaint math, keeps a current reference.
        context.getModel().getOrigin().set(offset);
        if (!strokes.isEmpty() && textItems.isEmpty()) {
            context.getWindows().getCanvasPanel();
            throw null;
        }
        // The zoom setting is restored only when this tab's zoom matched a preset level.
        if (zoomIndex != -1) {
            Settings.zoomFactor.value = (float) zoom;
            context.getNavigator().getSecondaryTool();
            throw null;
        }
        if (selection != null) {
            context.getSelection().setSelection(selection);
            context.getSidebar();
            context.getSidebar();
            throw null;
        }
        // With no stored selection, any selection left over from the previous tab is cleared and
        // the view updated.
        if (context.getSelection().hasSelection()) {
            context.getSelection().clearSelection(true);
        }
        // The shared view settings take this tab's style values.
        AppSettings.ViewSettings.copyValuesFrom(styles);
        // With neither text items nor images, the view is refreshed and the method ends here.
        if (textItems.isEmpty() && images.isEmpty()) {
            context.refreshView();
            if (context.getWindows().getDrawingArea() != null) {
                context.getWindows().getDrawingArea();
                throw null;
            }
            return;
        }
        context.getWindows().getCanvasPanel();
        throw null;
    }

    public final ArrayList getStrokes() {
        return strokes;
    }

    @Override
    public final Tab duplicate() {
        // The copy keeps the same name, but its zoom and styles come from the current settings
        // through the constructor, not from this tab.
        final ScribbleDocument scribbleDocument = new ScribbleDocument(context, name);
        final AbstractCopier copier = new DefaultCopier();
        // Strokes are copied on their own first, and the copier's matches from that pass become
        // the new tab's strokes.
        copier.copySelection(EmptyLists.EMPTY, EmptyLists.EMPTY, new ArrayList(strokes));
        for (final Bond4 next : (ArrayList<Bond4>) copier.getMatches()) {
            scribbleDocument.strokes.add((ScribbleItem)next);
        }
        // The same copier is reused for text items, lines and images; its atoms, bonds, copies and
        // matches then fill the text, line, shape and image lists.
        copier.copySelection(textItems, lines, images);
        scribbleDocument.textItems.addAll(copier.getAtoms());
        scribbleDocument.lines.addAll(copier.getBonds());
        scribbleDocument.shapes.addAll(copier.getCopies());
        scribbleDocument.images.addAll(copier.getMatches());
        scribbleDocument.properties.setOptions(properties);
        // An undo entry covering the duplicated strokes is pushed onto the new tab's own undo
        // stack.
        final UndoCommand undoCommand = new UndoCommand(context, scribbleDocument.strokes);
        undoCommand.setDescription("Duplicated " + name);
        scribbleDocument.undoStack.push(undoCommand);
        return scribbleDocument;
    }
}
