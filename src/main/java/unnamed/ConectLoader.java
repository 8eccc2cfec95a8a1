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

final class ConectLoader extends ArrayList {
	private String fileName;
	private int index;
	private Node2 lastO3;
	private final ArrayList bonds;
	
	public ConectLoader(ArrayList bonds) {
		this.bonds = bonds;
	}
	
	final void flushConnections() {
		Node2 lastO3Found = null;
		LicenseStore.createDirectories(LicensePaths.monomerDirectory);
		Path base = LicensePaths.monomerDirectory.toAbsolutePath().normalize();
		Path path = Paths.get(base + "/" + fileName).normalize();
		boolean insideBase = path.startsWith(base);
		boolean exists = insideBase && Files.exists(path);
		// fetch the monomer template when it is not cached yet
		if (fileName != null && insideBase && !exists) {
			String url = PdbFileReader.monomerUrlBase + "/" + fileName;
			String localPath = path.toAbsolutePath().toString();
			String urlString = url;
			URL source;
			try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(localPath));
					InputStream in = (source = URI.create(urlString).toURL()).openConnection().getInputStream()) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} catch (IOException e) {
				IOException ex = e;
				e.printStackTrace();
			}
			exists = Files.exists(path);
		}

		if (exists) {
			try (BufferedReader reader = Files.newBufferedReader(path)) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(RecordType.CONECT.getTag())) {
						StringTokenizer tokenizer;
						tokenizer = new StringTokenizer(line);
						tokenizer.nextToken();
						String from = tokenizer.nextToken();
						tokenizer.nextToken();
						while (tokenizer.hasMoreTokens()) {
							String to = tokenizer.nextToken();
							ArrayList nodes = this;
							String toName = to;
							String fromName = from;
							Node2 firstNode = null;
							Node2 secondNode = null;
							Iterator iter2 = nodes.iterator();
							while (iter2.hasNext()) {
								Node2 pick;
								Node2 vertex = (Node2) iter2.next();
								if ((pick = (Node2) vertex).getName().equals(fromName)) {
									firstNode = pick;
								} else if (pick.getName().equals(toName)) {
									secondNode = pick;
								}
							}
							if (firstNode != null && secondNode != null) {
								boolean match = false;
								Iterator iter4 = this.bonds.iterator();
								while (iter4.hasNext()) {
									ChemDocument ch;
									Bond2 bond = (Bond2) iter4.next();
									if ((ch = (ChemDocument) bond).contains(firstNode) && ch.contains(secondNode)) {
										match = true;
									}
								}
								if (!match) {
									this.bonds.add(new ChemDocument(firstNode, secondNode, BondType.SINGLE));
								}
							}
						}
					}
				}
			} catch (IOException e) {
				IOException ex = e;
				e.printStackTrace();
			}
		}
		if (!isEmpty()) {
			// link the previous residue's O3' to this residue's phosphorus
			Node2 phosphate = null;
			for (Iterator iter = iterator(); iter.hasNext();) {
				Node2 n = (Node2) iter.next();
				if ("P".equals(n.getName())) {
					phosphate = n;
				}
			}
			if (phosphate != null && this.lastO3 != null) {
				bonds.add(new ChemDocument(this.lastO3, phosphate, BondType.SINGLE));
			}
			for (Iterator iter = iterator(); iter.hasNext();) {
				Node2 n = (Node2) iter.next();
				if ("O3'".equals(n.getName())) {
					lastO3Found = n;
				}
				n.setState(n.computeState());
			}
			clear();
		}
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

	public final void resetLastO3(Node2 node) {
		this.lastO3 = null;
	}
}
