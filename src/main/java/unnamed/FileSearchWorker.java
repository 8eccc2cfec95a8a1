/*
 * Searches a directory tree on a background thread for files whose parsed molecules match the
 * panel's query molecules, and hands each hit to the Swing event thread. doInBackground resets the
 * shared counters and the result list, then scanDirectory recurses depth-first and parses only
 * files whose extension maps to a known format and whose size is in range. The counters and
 * currentPath are plain fields written here and read by StatusTask on the event thread. Static
 * flags on SearchPanel block a second run and cancel the walk. Result rows, status text and
 * dialogs are delivered through Runnable tasks queued with EventQueue.invokeLater.
 */
package unnamed;

import java.awt.EventQueue;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.SwingWorker;
import javax.vecmath.Point3f;

final class FileSearchWorker extends SwingWorker {

	final Document2 owner;
	final SearchPanel searchPanel;

	/**
	 * Path of the current file relative to the root; null before the first file is reached.
	 */
	String currentPath;
	/**
	 * matchCount, parsedCount and fileCount are shown by StatusTask as matched/parsed/seen;
	 * fileCount includes skipped files.
	 */
	int matchCount;
	int parsedCount;
	int fileCount;

	/**
	 * Returned by StyleUtils.capture at the start and passed back to StyleUtils.apply after each
	 * parse and at the end.
	 */
	private String progressToken;

	public FileSearchWorker(final Document2 owner, final SearchPanel searchPanel) {

		this.owner = owner;
		this.searchPanel = searchPanel;
	}

	@Override
	protected final Object doInBackground() {

		// running stays true for the whole scan, so a worker started meanwhile returns at once;
		// active is the cancel flag polled per entry.
		if (SearchPanel.running) {
			return null;
		} else {
			SearchPanel.active = true;
			SearchPanel.running = true;
		}

		progressToken = StyleUtils.capture(AppSettings.ViewSettings, null,
				null);

		((DefaultListModel) searchPanel.getResultList().getModel()).clear();
		// Reset on each run because StatusTask reads these same fields.
		currentPath = null;
		matchCount = 0;
		parsedCount = 0;
		fileCount = 0;

		searchPanel.getViewport().setLocation(0, 0);
		searchPanel.getResults().clear();

		EventQueue.invokeLater(new RepaintTask(this));

		refreshStatus();
		scanDirectory(searchPanel.getRootPath());

		refreshStatus();

		// Queued before running is cleared, so the finished message follows the last status update
		// in the event queue.
		EventQueue.invokeLater(new FinishedTask(this));

		StyleUtils.apply(AppSettings.ViewSettings, progressToken);
		SearchPanel.running = false;

		return null;
	}

	private void refreshStatus() {

		EventQueue.invokeLater(new StatusTask(this));
	}

	/**
	 * Recursively walks the directory, parsing every readable file and
	 * collecting those that match the query molecules.
	 */
	private void scanDirectory(final Path directory) {

		// An IOException from opening this directory, or from isHidden or size inside it, is
		// printed and ends only this directory; the caller's loop goes on.
		try (final DirectoryStream<Path> stream = Files.newDirectoryStream(directory)) {

			for (Path path : stream) {

				// break leaves only this level, so each enclosing level that still has entries
				// sees active false too and calls done() again.
				if (!SearchPanel.active) {

					done();
					break;
				}

				if (Files.isHidden(path)) {

					continue;
				}

				if (Files.isDirectory(path)) {

					scanDirectory(path);
					continue;
				}

				// Strips the root prefix by length, e.g. root /data and file /data/a/x.mol give
				// /a/x.mol.
				currentPath = path.toAbsolutePath().toString();
				currentPath = currentPath
						.substring(searchPanel.getRootPath().toAbsolutePath().toString().length());
				fileCount++;

				long size;

				// Empty files and files of 1000 * maxFileSize bytes or more are counted but not
				// parsed; maxFileSize 500 skips 500000 bytes and up.
				if ((size = Files.size(path)) <= 0L) {
					continue;
				} else if (size >= 1000 * SearchWidgetSettings.maxFileSize.value) {
					continue;
				}

				final String fileName = path.getFileName().toString();
				// With no dot in the name, lastIndexOf gives -1 and the whole name is used as the
				// extension.
				final FileFormat2 format = FileFormat2
						.fromExtension(fileName.substring(fileName.lastIndexOf('.') + 1));

				if (format != null && (format != FileFormat2.PDB || !SearchWidgetSettings.excludePdb.value)) {

					// Queued before parsing so the label names the file being read.
					refreshStatus();
					parsedCount++;

					try {

						final Exporter exporter = format.getExporter();
						try (final InputSource source = new InputSource(path)) {
							exporter.read(source);
						}

						StyleUtils.apply(AppSettings.ViewSettings, progressToken);

						final ArrayList<BasicMoleculeGraph> molecules = exporter.getMolecules();
						// One flag per query molecule, set once any molecule in the file matches
						// it and never cleared.
						final boolean[] result = new boolean[searchPanel.getMolecules().size()];

						final GraphMatcher matcher = new GraphMatcher();
						matcher.setStrict(true);

						for (final BasicMoleculeGraph mol : molecules) {

							final Constraint constraint = new Constraint(matcher.prepare(mol));

							for (int j = 0; j < searchPanel.getMolecules().size(); j++) {

								final Molecule prepared = matcher.prepare(
										(Molecule) searchPanel.getMolecules().get(j));

								if (searchPanel.getMatchModeBox().isSelected()) {

									if (constraint.matches(prepared)) {

										result[j] = true;
									}
								} else {

									if (constraint.matchesAny(prepared)) {

										result[j] = true;
									}
								}
							}
						}

						// && binds tighter than ||: the file counts if All is selected and every
						// flag is set, or Any is selected and at least one is.
						if (searchPanel.getAllBox().isSelected() && ColorUtil.allTrue(result)
								|| searchPanel.getAnyBox().isSelected() && ColorUtil.anyTrue(result)) {

							matchCount++;

							final String path2 = currentPath;

							for (int j = 0; j < molecules.size(); j++) {

								final BasicMoleculeGraph mol = molecules.get(j);

								float length = 0f;

								for (final Bond2 b : (ArrayList<Bond2>) mol.getBonds()) {
									length += b.getLength();
								}

								// Mean bond length; every atom is then scaled by bondLength /
								// mean, e.g. mean 2.0 and setting 1.5 scale by 0.75.
								length /= mol.getBonds().size();

								// normalize to the configured bond length
								for (final Atom2 a : (ArrayList<Atom2>) mol.getAtoms()) {
									a.getPosition().scale(AppSettings.ViewSettings.bondLength.value / length);
								}

								(new MoleculeView(mol.getAtoms(), mol.getBonds())).layout().apply();

								mol.setOrigin(new Point3f());

								if (mol.getAtoms().size() == 1) {

									((Atom3) mol.getAtoms().get(0)).getPosition().set(0f, 0f, 0f);
								}

								AppSettings.ViewSettings.mergeFrom(mol, null);
								mol.normalize();

								// Rebuilt from the laid-out molecule so the sites found below
								// refer to the atoms that will be drawn.
								final Constraint constraint = new Constraint(matcher.prepare(mol));

								for (final BasicMoleculeGraph refMol : (ArrayList<BasicMoleculeGraph>) searchPanel
										.getMolecules()) {

									ArrayList constSites;

									if (searchPanel.getMatchModeBox().isSelected()) {

										constSites = constraint.findSites(matcher.prepare(refMol));

									} else {

										constSites = constraint.findOrderedSites(matcher.prepare(refMol));
									}

									if (constSites != null) {

										boolean tutelary = false;

										// highlight the matched atoms and the bonds between them
										for (final HashMap atoms : (ArrayList<HashMap>) constSites) {

											tutelary = true;

											for (final Atom2 a : (Collection<Atom2>) atoms.values()) {

												// Site atoms are tied back to mol's atoms by equal
												// COPY_ID_MOL values, not by identity.
												final String id = (String) a.getProperties().get("COPY_ID_MOL");

												for (final Atom3 aa : (ArrayList<Atom3>) (ArrayList) mol.getAtoms()) {

													if (((String) aa.getProperties().get("COPY_ID_MOL")).equals(id)) {

														aa.setColor(Settings.defaultColor.value);
													}
												}
											}

											// A bond is colored only when both ends already hold
											// the highlight color.
											for (final Bond3 b : (ArrayList<Bond3>) (ArrayList) mol.getBonds()) {

												if (b.getFirstAtom().getColor() == Settings.defaultColor.value
														&& b.getSecondAtom().getColor() == Settings.defaultColor.value) {

													b.setColor(Settings.defaultColor.value);
												}
											}
										}

										if (tutelary) {

											// remove(j) then add(0) shifts entries 0..j-1 up by
											// one, so index j+1 still holds the next unprocessed
											// molecule.
											molecules.add(0, molecules.remove(j));
										}
									}
								}
							}

							EventQueue.invokeLater(new ResultTask(this, path2, molecules));

							// Reaching maxResults sets active false, so the walk stops at the next
							// entry.
							if (matchCount == SearchWidgetSettings.maxResults.value) {

								SearchPanel.active = false;
							}
						}

					} catch (final OutOfMemoryError error) {

						// Out of memory cancels the whole search; any other failure is printed and
						// only this file is skipped.
						SearchPanel.active = false;
						EventQueue.invokeLater(new OutOfMemoryTask(this));
						error.printStackTrace();

					} catch (Error | Exception e2) {

						e2.printStackTrace();
					}
				}

				// Refreshes status every thousandth entry seen, parsed or not.
				if (fileCount % 1000 == 0) {
					refreshStatus();
				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected final void done() {

		// SwingWorker also calls done() on the event thread after doInBackground returns, so
		// DoneTask can run more than once per search.
		EventQueue.invokeLater(new DoneTask(this));
	}
}
