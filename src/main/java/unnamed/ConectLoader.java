/*
 * Collects the atoms of one residue in the list itself and, on each flush, adds single bonds
 * between them as named by the CONECT lines of a monomer template file. The template is read from
 * the cached monomer directory and, when absent, first downloaded from the monomer URL into that
 * directory. Each flush also bonds the previous residue's O3' atom to this residue's P atom,
 * remembers this residue's O3' for the next flush, and empties the list. The bond list is shared
 * with the caller, so new bonds land in the caller's list. The caller fills the atoms and sets
 * fileName before each flush.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Holds Atom2 entries of the residue being built; a flush clears it when it is not empty.
 */
final class ConectLoader extends ArrayList {
	private String fileName;
	private int index;
	/**
	 * Carried from one flush to the next so consecutive residues can be linked.
	 */
	private Atom2 lastO3;
	private final ArrayList bonds;
	
	public ConectLoader(ArrayList bonds) {
		this.bonds = bonds;
	}
	
	final void flushConnections() {
		Atom2 lastO3Found = null;
		ResourceLoader.prepare(ActionKeys.monomerDirectory);
		Path base = ActionKeys.monomerDirectory.toAbsolutePath().normalize();
		Path path = Paths.get(base + "/" + fileName).normalize();
		// The path is normalized before the check, so a file name whose ".." segments lead outside
		// the base directory is neither downloaded nor read.
		boolean insideBase = path.startsWith(base);
		boolean exists = insideBase && Files.exists(path);
		// fetch the monomer template when it is not cached yet
		if (fileName != null && insideBase && !exists) {
			String url = PdbFileReader.monomerUrlBase() + "/" + fileName;
			String localPath = path.toAbsolutePath().toString();
			String urlString = url;
			URL source;
			try (InputStream in = (source = URI.create(urlString).toURL()).openConnection().getInputStream();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(localPath))) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Removes a partly written file so it is not taken as a cached template on the
				// next flush.
				try {
					Files.deleteIfExists(path);
				} catch (IOException ignored) {
				}
			}
			// Rechecked because the download may have failed and removed the file.
			exists = Files.exists(path);
		}

		if (exists) {
			try (BufferedReader reader = Files.newBufferedReader(path)) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(RecordType.CONECT.getTag())) {
						StringTokenizer tokenizer;
						tokenizer = new StringTokenizer(line);
						// Tokens are the tag, the from-atom name, one skipped token, then any
						// number of partner names.
						tokenizer.nextToken();
						String from = tokenizer.nextToken();
						tokenizer.nextToken();
						while (tokenizer.hasMoreTokens()) {
							String to = tokenizer.nextToken();
							ArrayList nodes = this;
							String toName = to;
							String fromName = from;
							Atom2 firstNode = null;
							Atom2 secondNode = null;
							Iterator iter2 = nodes.iterator();
							// With repeated names the last match wins; because of the else-if, an
							// atom whose name equals both from and to fills only firstNode, so no
							// self-bond is made.
							while (iter2.hasNext()) {
								Atom2 pick;
								Atom2 vertex = (Atom2) iter2.next();
								if ((pick = (Atom2) vertex).getName().equals(fromName)) {
									firstNode = pick;
								} else if (pick.getName().equals(toName)) {
									secondNode = pick;
								}
							}
							if (firstNode != null && secondNode != null) {
								boolean match = false;
								Iterator iter4 = this.bonds.iterator();
								// Both atoms are tested with containsAtom, so an existing bond in
								// either direction counts as a match.
								while (iter4.hasNext()) {
									Bond2 ch;
									Bond2 bond = (Bond2) iter4.next();
									if ((ch = (Bond2) bond).containsAtom(firstNode) && ch.containsAtom(secondNode)) {
										match = true;
									}
								}
								if (!match) {
									this.bonds.add(new Bond2(firstNode, secondNode, BondType.SINGLE));
								}
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!isEmpty()) {
			// link the previous residue's O3' to this residue's phosphorus
			Atom2 phosphate = null;
			for (Iterator iter = iterator(); iter.hasNext();) {
				Atom2 n = (Atom2) iter.next();
				// If several atoms are named P, the last one is linked.
				if ("P".equals(n.getName())) {
					phosphate = n;
				}
			}
			// On the first residue lastO3 is still null, so no link is made.
			if (phosphate != null && this.lastO3 != null) {
				bonds.add(new Bond2(this.lastO3, phosphate, BondType.SINGLE));
			}
			for (Iterator iter = iterator(); iter.hasNext();) {
				Atom2 n = (Atom2) iter.next();
				if ("O3'".equals(n.getName())) {
					lastO3Found = n;
				}
			}
			clear();
		}
		// An empty flush sets lastO3 to null, so the next residue is not linked back.
		this.lastO3 = lastO3Found;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void resetLastO3(Atom2 node) {
		this.lastO3 = null;
	}
}
