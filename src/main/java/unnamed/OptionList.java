/*
 * Serves as the base for option lists: an ArrayList of Option objects plus a map from each
 * option's name and key to that option, filled by registerKeys once a subclass has added its
 * entries. Whole-list operations walk the entries in order, while load and mergeFrom reach options
 * through the map. Values persist as XML in a file named after the subclass.
 */
package unnamed;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom2.Element;
import org.jdom2.JDOMException;

public abstract class OptionList extends ArrayList {
	private final HashMap optionsByKey;

	public OptionList() {
		this.optionsByKey = new HashMap();
	}

	protected final void registerKeys() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			// Names and keys share one map, so a key equal to another option's name would
			// overwrite that entry.
			this.optionsByKey.put(o.getName(), o);
			this.optionsByKey.put(o.getKey(), o);
		}
	}

	public abstract OptionList createEmpty();
	
	public final OptionList copy() {
		OptionList list = this.createEmpty();
		list.copyValuesFrom(this);
		
		return list;
	}

	/**
	 * Does nothing when the lists are of different classes. Within one class, options are paired
	 * by index, which relies on the subclass constructor always adding them in the same order.
	 */
	public final void copyValuesFrom(OptionList other) {
		if (other.getClass() != this.getClass()) {
			return;
		}

		for (int i = 0; i < this.size(); i++) {
			Option o = (Option)this.get(i);
			o.copyFrom((Option)other.get(i));
		}
	}

	public final void resetAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.reset();
		}
	}

	public final void restoreAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.restore();
		}
	}

	public final void saveAll() {
		Iterator iterator = this.iterator();
		Option o;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			o.save();
		}
	}

	/**
	 * Pushes this list's values into a BondSegment's segment options or a Renderable's children.
	 * Each child whose name is registered here, and is not named in exclusions, copies the value
	 * of the matching option in this list. Other object types are ignored.
	 */
	public final void mergeFrom(Object o, ArrayList exclusions) {
		if (o == null) {
			return;
		}

		ArrayList options;

		if (o instanceof BondSegment) {
			options = ((BondSegment)o).getSegmentOptions();
		} else if (o instanceof Renderable) {
			options = ((Renderable)o).getChildren();
		} else {
			return;
		}

		Iterator iterator = options.iterator();
		Option o2;
		while (iterator.hasNext()) {
			o = (Option)iterator.next();
			if (this.optionsByKey.containsKey(((Option)o).getName())) {
				boolean contains = false;
				if (exclusions != null) {
					Iterator iterator2 = exclusions.iterator();
					while (iterator2.hasNext()) {
						o2 = (Option)iterator2.next();
						if (((Option)o).getName().equals(o2.getName())) {
							contains = true;
							break;
						}
					}
				}

				if (!contains) {
					((Option)o).copyFrom((Option)this.optionsByKey.get(((Option)o).getName()));
				}
			}
		}
	}

	/** The file the values are kept in between sessions. */
	protected Path getFile() {
		// For AppOptions this resolves to appoptions.xml under ActionKeys.dataPath.
		return ActionKeys.dataPath.resolve(this.getClass().getSimpleName().toLowerCase() + ".xml");
	}

	/** Reads the values written by {@link #save()}; options the file does not name keep their values. */
	public final void load() {
		Path path = this.getFile();
		if (!Files.exists(path)) {
			return;
		}

		try {
			// Each element's name attribute is looked up among both names and keys, and unmatched
			// elements are skipped. A bad value ends the loop, because DataConversionException is
			// a JDOMException, and options read before it keep their new values.
			Iterator iterator = XmlCodec.parse(Files.readString(path)).getChildren().iterator();
			while (iterator.hasNext()) {
				Element e = (Element)iterator.next();
				Option o = (Option)this.optionsByKey.get(e.getAttributeValue("name"));
				if (o != null) {
					o.readXml(e);
				}
			}
		} catch (IOException | JDOMException e) {
			e.printStackTrace();
		}
	}

	/** Writes every value to {@link #getFile()}. */
	public final void save() {
		Path path = this.getFile();
		try {
			// Creates the data directory first, so saving works even before the directory exists.
			Files.createDirectories(path.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(path)) {
				XmlCodec codec = new XmlCodec(writer);
				org.w3c.dom.Element root = codec.createRoot("options");
				Iterator iterator = this.iterator();
				while (iterator.hasNext()) {
					root.appendChild(((Option)iterator.next()).writeXml(codec));
				}
				codec.finish();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final Path exportToFile(String fileName, String header, Option[] options, Font[] fonts) {
		ActionTracker.record(ActionKeys.EXPORT_OPTIONS);

		Path path = Paths.get(fileName);

		try (BufferedWriter writer = Files.newBufferedWriter(path)) {
			writer.write(header + "\n");
			writer.write(StyleUtils.capture(this, options, fonts));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The requested path is returned even if the write failed, since the exception is only
		// printed.
		return path;
	}
}
