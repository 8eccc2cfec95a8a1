/*
 * Tab panel that holds scene documents around the shared 3D canvas. It starts with one empty
 * SceneDocument, accepts dropped files, retitles the active document on resize, and applies the
 * configured startup tool. refresh restores each autosave file in the autosave directory as a new
 * tab and moves unreadable ones aside. confirmClose offers to save an unsaved, non-empty scene
 * before removing it. setTitleState creates a new scene tab, optionally after a style-sheet
 * dialog, and drops an untouched empty second tab.
 */
package gui.threed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ActionKeys;
import unnamed.AutosaveErrorMessage;
import unnamed.BondType;
import unnamed.BooleanOption;
import unnamed.ButtonBar;
import unnamed.CloseResult;
import unnamed.CompoundAction;
import unnamed.FileFormat2;
import unnamed.DuplicateAction;
import unnamed.FileDropListener;
import unnamed.GridConstraints;
import unnamed.InputSource;
import unnamed.MessageDialog;
import unnamed.MessageType;
import unnamed.MinimizerSymmetrySettings;
import unnamed.ModalDialog;
import unnamed.MoleculeRenderable;
import unnamed.OpenFileEdit;
import unnamed.ResourceLoader;
import unnamed.Scene3DDocument;
import unnamed.SeparatorComboBox;
import unnamed.Settings;
import unnamed.StyleLoader;
import unnamed.Settings2;
import unnamed.Tab;
import unnamed.TabbedDocumentPanel;
import unnamed.TabLifecycleListener;
import unnamed.MessageContent;
import unnamed.Workspace;
import unnamed.WidgetTrayButton;

public final class SceneTabPanel extends TabbedDocumentPanel {
	final Workspace window;

	public SceneTabPanel(Workspace workspace, TabLifecycleListener tabListener) {
		// The panel starts with one empty-named scene document.
		super(workspace, tabListener, new SceneDocument(workspace, ""), "Scene", FileFormat2.IC3.getDescriptor().getDefaultExtension());
		this.window = workspace;
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(MinimizerSymmetrySettings.defaultSize);
		// Files dropped with the copy action (1) go to a FileDropListener bound to the workspace.
		new DropTarget(this, 1, new FileDropListener(workspace), true);
	}

	@Override
	public final void componentShown(ComponentEvent event) {
	}

	@Override
	public final void componentHidden(ComponentEvent event) {
	}

	@Override
	public final void componentMoved(ComponentEvent event) {
	}

	@Override
	public final void componentResized(ComponentEvent event) {
		((SceneDocument) this.selectedTab).updateTitle();
		if (WidgetTrayButton.current != null) WidgetTrayButton.current.getTray().updatePosition();
	}

	public final void applyToolPreset() {
		// "transform", "select" and "single_bond" each pick a tool and a toolbar item. Any other
		// value leaves the current tool unchanged.
		switch (Settings.startupTool.value) {
			case "transform":
				this.window.getTools().setActiveTool(this.window.getTools().getTransformTool());
				this.window.getToolBars().getContentBar().getAtomItem().setSelected(true);
				return;
			case "select":
				this.window.getTools().setActiveTool(this.window.getTools().getSelectTool());
				this.window.getToolBars().getContentBar().getLabelItem().setSelected(true);
				return;
			case "single_bond":
				this.window.getTools().setActiveTool(this.window.getTools().getBondTool());
				this.window.getTools().getBondTool().setBondType(BondType.SINGLE);
				this.window.getToolBars().getContainerBar().setSelectedItem(this.window.getToolBars().getContainerBar().updateTooltip());
		}
	}

	@Override
	public final void refresh() {
		// Nothing is restored unless the autosave directory exists; one reader is reused for every
		// file.
		if (Files.exists(ActionKeys.autosaveDirectory) && Files.isDirectory(ActionKeys.autosaveDirectory)) {
			Scene3DDocument reader = new Scene3DDocument();
			reader.setRenderable(new MoleculeRenderable());

			try (DirectoryStream<Path> stream = Files.newDirectoryStream(ActionKeys.autosaveDirectory)) {
				for (Path path : stream) {
					String fileName;
					// Only names ending in "-autosave.ic3" are processed; other files are left
					// untouched.
					if ((fileName = path.getFileName().toString()).endsWith("-autosave.ic3")) {
						try {
							// Each autosave gets a new, unformatted tab named after the file
							// without its extension; this also stores the previously selected tab.
							this.setTitleState(ResourceLoader.stripExtension(fileName), false);
							try (InputSource input = new InputSource(path)) {
								reader.read(input);
							}

							Path original;
							// If the stored title names an existing file, the tab just created at
							// index 0 is removed and the original file is opened in its place.
							if (reader.getTitle() != null && Files.exists(original = Paths.get(reader.getTitle()))) {
								this.tabs.remove(0);
								this.window.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(original, false, false);
							}

							CompoundAction restore = new CompoundAction(this.window, "Restored from autosave");
							// With the original present, the restore action records the file
							// opening. Otherwise the tab is renamed, so "mol-autosave.ic3" becomes
							// "mol.ic3".
							if (reader.getTitle() != null && Files.exists(Paths.get(reader.getTitle()))) {
								restore.getActions().add(new OpenFileEdit(this.window, true));
							} else {
								// drop the 13-character "-autosave.ic3" suffix
								((SceneDocument) this.selectedTab).setTitle(fileName.substring(0, fileName.length() - 13) + ".ic3");
							}

							restore.getActions().add(new DuplicateAction(this.window, reader.getMolecules(), reader.getSurfaces()));
							// The restored molecules and surfaces are applied at once through
							// redo, then recorded in history, and the tab is marked saved.
							restore.redo();
							reader.writeFromScene(this.window);
							this.window.getHistory().execute(restore, true);
							((SceneDocument) this.selectedTab).setSaved(true);
						} catch (Exception e) {
							// On any failure the user sees an error and the file is renamed with
							// ".corrupted", replacing any earlier one, or deleted if the move
							// fails, so it is not read again next time.
							new MessageDialog(MessageType.ERROR, new AutosaveErrorMessage(path), this.window.getWindow()
									.getFrame(), null).show();
							try {
								Files.move(path, path.resolveSibling(fileName + ".corrupted"), StandardCopyOption.REPLACE_EXISTING);
							} catch (IOException moveError) {
								try {
									Files.delete(path);
								} catch (IOException deleteError) {
									deleteError.printStackTrace();
								}

								moveError.printStackTrace();
							}

							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs whether or not the directory existed or could be listed.
		this.window.getWindow().getMenuBar().updateSelectionState();
	}

	@Override
	public final CloseResult confirmClose(Tab tab) {
		SceneDocument document = (SceneDocument) tab;
		SceneTabPanel panel = this;
		// Stored counts are used for background tabs; the selected tab counts from the live model.
		// An unsaved tab with 3 atoms and 0 bonds prompts, while a saved or empty tab is removed
		// at once with YES.
		int contentCount = document.getAtoms().size() + document.getBonds().size();
		boolean isCurrent;
		if (isCurrent = document == panel.selectedTab) {
			contentCount = panel.window.getModel().getAtoms().size() + panel.window.getModel().getBonds().size();
		}

		if (!document.isSaved() && contentCount > 0) {
			if (!isCurrent) {
				panel.selectTab(document);
			}

			MessageDialog dialog = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Unsaved Changes", document.getTitle() + " has unsaved changes, would you like to save?"), panel.window
					.getWindow().getFrame(), null);
			dialog.setButtons(MessageDialog.SAVE_BUTTONS);
			dialog.show();
			CloseResult result;
			if ((result = dialog.getResult()) == CloseResult.YES) {
				boolean saved;
				// The tab is removed only when the save succeeds and tabs remain; a cancelled or
				// failed save keeps it.
				if ((saved = panel.window.getWindow().getMenuBar().getFileActions().getSaveAction().save()) && panel.tabs.size() > 0) {
					panel.removeTab(document);
				}
			} else if (result == CloseResult.NO) {
				panel.removeTab(document);
			}

			// Any result other than YES or NO, such as cancel, leaves the tab open and is returned
			// to the caller.
			return result;
		} else {
			panel.removeTab(document);
			return CloseResult.YES;
		}
	}

	@Override
	public final void setTitleState(String title, boolean formatted) {
		// The syncing flag stays true for the whole switch and is reset on both exit paths.
		TabLifecycleListener.selectionSyncing = true;
		((SceneDocument) this.selectedTab).storeState(false);
		SceneDocument previous = (SceneDocument) this.selectedTab;
		String name = title;
		if (title == null) {
			name = this.generateUniqueTitle();
		}

		SceneDocument document;
		// The new document is made current before the dialog, so FormatDialogListener copies
		// styles into it rather than into the previous tab.
		this.selectedTab = document = new SceneDocument(this.window, name);
		BooleanOption accepted = new BooleanOption(false, "", "");
		if (formatted) {
			ModalDialog dialog;
			JComponent content = (dialog = new ModalDialog(this.window.getWindow().getFrame(), "New Formatted Scene")).getContentPanel();
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(ButtonBar.border);
			GridConstraints constraints = new GridConstraints();
			SeparatorComboBox styleChooser = new SeparatorComboBox();
			styleChooser.setPreferredSize(new Dimension(200, styleChooser.getPreferredSize().height));
			Workspace.getStyleSheets().fill(styleChooser, true);
			styleChooser.setSelectedIndex(0);
			JLabel label = ButtonBar.createLabel("Chemical Style Sheet", "h4");
			constraints.anchor = 22;
			panel.add(label, constraints);
			GridConstraints nextConstraints = constraints.nextColumn();
			nextConstraints.anchor = 21;
			panel.add(styleChooser, nextConstraints);
			JButton acceptButton = new JButton("Accept");
			dialog.getRootPane().setDefaultButton(acceptButton);
			acceptButton.addActionListener(new FormatDialogListener(this, accepted, styleChooser, dialog));
			content.add(panel, "Center");
			content.add(ButtonBar.createBar(new Component[]{ButtonBar.createButton(dialog, null, false), acceptButton}, null), "South");
			dialog.setVisible(true);
			// If the dialog closes without Accept, the previous tab is restored and the new
			// document is never added.
			if (!accepted.value) {
				this.selectedTab = previous;
				TabLifecycleListener.selectionSyncing = false;
				return;
			}

			// New tabs are inserted at index 0 and selected.
			this.tabs.add(0, document);
			this.tabbedPane.setSelectedIndex(0);
		} else {
			if (Files.exists(ActionKeys.defaultStyleFile)) {
				(new StyleLoader(this.window)).load();
			} else {
				Settings2.instance.resetAll();
			}

			((SceneDocument) this.selectedTab).getStyleSettings().copyValuesFrom(Settings2.instance);
			this.tabs.add(0, document);
			this.tabbedPane.setSelectedIndex(0);
		}

		((SceneDocument) this.selectedTab).activate();
		SceneDocument second;
		// When a named scene makes exactly two tabs, the other tab is removed if it has no file
		// path, at most one history entry and no atoms or bonds.
		if (title != null && this.tabs.size() == 2 && (second = (SceneDocument) this.tabs.get(1)).getFilePath() == null
				&& second.getEditHistory().size() <= 1 && second.getAtoms().isEmpty() && second.getBonds().isEmpty()) {
			this.tabs.remove(1);
		}

		// After any new tab the view is reset and the history display updated before the syncing
		// flag is cleared.
		this.window.getWindow().getCanvas().resetView();
		this.window.getHistory().update();
		TabLifecycleListener.selectionSyncing = false;
	}
}
